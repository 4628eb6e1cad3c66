/*
 * Builds and drives the Swing configuration panel for one monitoring card. A collapsible layout
 * holds a status dashboard, a media tab set and a parameter area. The media tabs are status,
 * thumbnail, ALM meters, the freeze and black zone views, and, on firmware major 2 or later, a
 * macroblock detection graph. The parameter area holds a profile tree, toggle card decks and alarm
 * configuration cards. Proxy processors feed parameter values through newVal callbacks into shared
 * fields such as validVideoFormat, frameRate, inStatus and the MBD packets. A tree selection sets
 * cl_ToggleKey and cl_AlarmControlKey, and refreshAlarmControl then shows a card and rebinds it to
 * keys built from FORMAT_PREFIX and the parameter index arrays. notifyAllDataArrived finishes the
 * build, with allDataInProgress holding refreshes back until then, and removeConfigPanel releases
 * players, listeners, timers and viewers.
 */
package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.blockartifact.BlockArtifactModel;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.mbd.MBDViewer;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.mbd.MbdDataPacket;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import com.briberia.icontrol.beans.MTBeanConstants;
import java.awt.font.TextAttribute;
import javax.swing.plaf.metal.MetalLabelUI;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.ProxyProcessor;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.BoxLayout;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.ObjectProxyProcessor;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import java.awt.Insets;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.metal.MetalLookAndFeel;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.sun.image.codec.jpeg.JPEGCodec;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import java.awt.geom.Line2D;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplayModel;
import java.awt.Dimension;
import com.briberia.icontrol.common.gui.plaf.InsetsTabbedPaneUI;
import java.net.InetAddress;
import java.util.Iterator;
import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;

/**
 * Main panel for module type HCP1801 CLR PAL NTSC A
 */
public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface, CollapsablelayoutListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, OptionPanelListener {

  /**
   * Indexed by the day combo's selected index, and that index is sent unchanged in the backup SET
   * built in actionPerformed, so Sunday goes out as 0 and Saturday as 6.
   */
  private static final String[] DAYS_OF_WEEK = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
  /**
   * Filled by the static block below with 24 labels whose index equals the hour, so index 5 holds
   * "05:00" and index 13 holds "13:00"; the hour combo's selected index is what the backup SET
   * sends.
   */
  private static final String[] HOURS_OF_DAY;

  public static final String TXT_ACTIVATION_1 = "MBD activation";

  public static final String TXT_OPTION_1 = "HCP-1801-MBD (Macroblock Detection Option).\n" +
                                            "HCP-1801-MBD is a software option that enables the macroblock detection for the HCP-1801\n" +
                                            "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                                            "To activate the option on this card, please contact Northfield Video Customer Service at +1-555-0100, and specify card serial number: ";
  public static final String BE_CAREFUL_1 = "Warning: If you disable the MBD option, you will need to enter the license key again to reactivate it.";

  public static final String OPTION_ACT_1 = "MBD is Activated";
  public static final String OPTION_NACT_1 = "MBD is not Activated";

  /**
   * processOption finds the macroblock tab by comparing tab titles with this wording, and
   * notifyAllDataArrived adds the tab with the same wording, so the texts have to stay equal for
   * the tab to be enabled or disabled.
   */
  private static final String BLOCK_ARTEFACT_STR = "Macroblock detect";

  // Clears the "MBD data in progress" flag when the service does not answer in time.
  class TimeClient implements MillisCountTimerClient
  {
  	/**
  	 * Registers itself with MillisCountTimer when created, which openMBD does each time the viewer
  	 * opens; cleanUp must run to unregister, and the viewer's close callback does that.
  	 */
  	TimeClient ()
	  {
  		MillisCountTimer.register ( this , 1 );
	  }
	  
	  /**
	   * Called back by MillisCountTimer when the count runs out. Clearing the flag lets
	   * getViewData start a new GET_MBD fetch even if the previous proxy call never returned.
	   */
	  public void timeout(int idx)
	  {
		  gettingMBDDataFromService = false;
	  }
	  
  	/**
  	 * Arms timer 0 with a count of 20*1000. GET_MBD calls this just before it queries the proxy
  	 * and calls stopCount right after the call returns, so the timeout only matters for a call
  	 * that hangs.
  	 */
  	void startCount () 
  	{ MillisCountTimer.startCount ( this, 0, 20*1000 ); }
  	void stopCount ()
  	{ MillisCountTimer.stopCount (this, 0 ); }
  	void cleanUp () 
  	{ MillisCountTimer.unregister(this);}
  }
  
  /**
   * Label UI shared through LABEL_UI by createJLabel and the alarm panel row labels; it keeps no
   * state, so one instance serves every label.
   */
  static class _LabelUI extends javax.swing.plaf.metal.MetalLabelUI
  {
      /**
       * An overriden method 
       */     
      public void paint(Graphics g, javax.swing.JComponent c) {
          Graphics2D g2D = (Graphics2D)g;
          // Antialiasing is turned on only around super.paint, so other painting on the same
          // Graphics is not smoothed. Afterwards the hint is set to the default value, not to
          // whatever value was in place before.
			// The hint is reset after painting because the Graphics can be shared with later
			// painting.
          g2D.setRenderingHint(
              RenderingHints.KEY_ANTIALIASING, 
              RenderingHints.VALUE_ANTIALIAS_ON);
          super.paint(g, c);
          g2D.setRenderingHint(
              RenderingHints.KEY_ANTIALIASING, 
              RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
  }

  /**
   * Positions of the children of the Current tree node, in the order createTree adds them to
   * currentNodes; nodeSelected and updateTreeItem rely on the same order.
   */
  static final int NODE_IDX_VIDEO_LOSS = 0;
  static final int NODE_IDX_525 = 1;
  static final int NODE_IDX_625 = 2;
  static final int NODE_IDX_1080i = 3;
  static final int NODE_IDX_720p = 4;
  static final int NODE_IDX_Audio = 5;  
  static final int NODE_IDX_General = 6;

  static Logger log = Logger.getLogger(HCP1801_62.class);

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                    Top level TOGGLES                           ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final String VIDEO = "VIDEO";
  /**
   * The ZONE card is the ZoneContainer, shown when toggle 3 or 4 (freeze or black) is selected in
   * a video deck; VIDEO and AUDIO are the other two general alarm cards.
   */
  static final String ZONE = "ZONE";
  static final String AUDIO = "AUDIO";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////        Top level ALARM CONTROL ENTRIES                         ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final String NO_SIGNAL_PANEL = "NO_SIGNAL_PANEL";
  /**
   * Names of the alarm configuration cards added to pnlConfig in initParams. cl_AlarmControlKey
   * holds one of these, or one of the GENERAL_ names below, to pick which card cl_AlarmConfig
   * shows.
   */
  static final String VBI_PANEL_CC_DETECT = "VBI_PANEL_CC_DETECT"; //Latch_MTOneImageStatus(slider)
  static final String VBI_PANEL_CC_EXTRACT = "VBI_PANEL_CC_EXTRACT"; //Latch_MTOneImageStatus(slider)
  static final String VBI_PANEL_VITC = "VBI_PANEL_VITC";
  static final String VBI_PANEL_WSS = "VBI_PANEL_WSS";
  static final String VBI_PANEL_VLI = "VBI_PANEL_VLI";
  static final String VBI_PANEL_AFD = "VBI_PANEL_AFD";
  static final String VBI_PANEL_DOLBY = "VBI_PANEL_DOLBY";
  static final String VBI_PANEL_WST = "VBI_PANEL_WST";
  static final String VBI_PANEL_CCS = "VBI_PANEL_CCS";
  static final String BAI_PANEL = "BAI_PANEL";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                        GENERAL TOGGLES                           ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final String GENERAL_FORMATS = "GENERAL_FORMATS";
  /**
   * Card names for the General deck; getSelectedGeneralToggleKey returns one of them. The
   * GENERAL_OPTION card exists only after notifyAllDataArrived builds the option panel on firmware
   * major 2 or later.
   */
  static final String GENERAL_AES = "GENERAL_AES";
  static final String GENERAL_THUMB = "GENERAL_THUMB";
  static final String GENERAL_ALM = "GENERAL_ALM";
  static final String GENERAL_OPTION = "GENERAL_OPTION";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                MEDIA TAB TOGGLES & CAPTION                       ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final String TOGGLE_SIGNAL = "TOGGLE_SIGNAL";
  /**
   * Card names of the toggle deck pnlToggle. nodeSelected shows one per tree node, and the 1080i
   * and 720p nodes both show TOGGLE_VIDEO_HD, so those two formats share one set of buttons.
   */
  static final String TOGGLE_VIDEO_525 = "TOGGLE_VIDEO_525";
  static final String TOGGLE_VIDEO_625 = "TOGGLE_VIDEO_625";
  static final String TOGGLE_VIDEO_HD = "TOGGLE_VIDEO_HD";
  static final String TOGGLE_AUDIO = "TOGGLE_AUDIO";
  static final String TOGGLE_GENERAL = "TOGGLE_GENERAL";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                   FORMAT GENERAL PARAMETERS                      ///////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final int FORMAT_PREFIX_NODE_525 = 0;
  /**
   * Same index order as treeNodeFormatIndex and validVideoFormat: 0 is 525, 1 is 625, 2 is 1080
   * and 3 is 720.
   */
  static final int FORMAT_PREFIX_NODE_625 = 1;
  static final int FORMAT_PREFIX_NODE_1080 = 2;
  static final int FORMAT_PREFIX_NODE_720 = 3;

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                    Indicator ARRAYS                            ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final int AR_43 = 0;
  /**
   * Aspect indexes, 0 for 4:3 and 1 for 16:9.
   */
  static final int AR_169 = 1;

	/**
	 * Titles of the AudioPanel tabs. Tab index i is the pair number that refreshAlarmControl adds
	 * to the audio parameter bases, so the order here must follow the parameter layout.
	 */
	static final String[] CH_PAIRS = { "AES1", "AES2", "AES3", "AES4", "AES5",
			"AES6", "AES7", "AES8" };

	static final String[] CHANNEL_NAME = { "CH 1", "CH 2", "CH 3", "CH 4",
			"CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", "CH 12",
			"CH 13", "CH 14", "CH 15", "CH 16" };

	/**
	 * One layout instance is set on all six toggle panels in initParams. Each panel places its
	 * buttons at row i, column 0, and the HD deck fills all 12 rows.
	 */
	static final MTGridLayout TOGGLE_GRID_LAYOUT = new MTGridLayout(12, 1);

	/**
	 * Row i covers CH 2i+1 and CH 2i+2, so row 2 reads "Enable CH 5 & 6". Both this table and
	 * TWO_CHANNEL have 8 rows, the same as CH_PAIRS.
	 */
	// enabled texts of the channel panels
	static final String[][] ONE_CHANNEL = { { "Enable CH 1 & 2" },
			{ "Enable CH 3 & 4" }, { "Enable CH 5 & 6" },
			{ "Enable CH 7 & 8" }, { "Enable CH 9 & 10" },
			{ "Enable CH 11 & 12" }, { "Enable CH 13 & 14" },
			{ "Enable CH 15 & 16" } };
	static final String[][] TWO_CHANNEL = { { "Enable CH 1", "Enable CH 2" },
			{ "Enable CH 3", "Enable CH 4" }, { "Enable CH 5", "Enable CH 6" },
			{ "Enable CH 7", "Enable CH 8" }, { "Enable CH 9", "Enable CH 10" },
			{ "Enable CH 11", "Enable CH 12" },
			{ "Enable CH 13", "Enable CH 14" },
			{ "Enable CH 15", "Enable CH 16" } };

	/**
	 * Titles of the ZoneContainer tabs. The selected tab index is the zone number that
	 * refreshVideoPanel adds to 108 for freeze zones or 112 for black zones.
	 */
	static final String[] ZONE_NAME = { "Zone 1", "Zone 2", "Zone 3", "Zone 4" };

	/**
	 * Names for the 525 deck. Indexes 0 to 4 pick the video card or a zone card. Indexes 5 to 8
	 * pick VBI cards, where the index minus 5 is the case in refreshVBIPanel_525. The last entry,
	 * MBD, is the one checkMBD and checkMBDAlarmDisplay act on.
	 */
	static final String[] VIDEO_TOGGLE_NAMES_525 = { "White Max",
			"Luma Min Exp.", "Luma Max Exp.", "Freeze", "Black",
			"CC Validity", "Closed Captions", "VLI", "VITC", "MBD" };
	/**
	 * Names for the 625 deck. Indexes 5 to 9 map to the WST, VLI, WSS, VITC and MBD cases 0 to 4
	 * in refreshVBIPanel_625.
	 */
	static final String[] VIDEO_TOGGLE_NAMES_625 = { "White Max",
			"Luma Min Exp.", "Luma Max Exp.", "Freeze", "Black",
		    "WST", "VLI",  "WSS", "VITC", "MBD" };
	/**
	 * Names for the HD deck, shared by the 1080i and 720p nodes. Indexes 5 to 11 give cases 0 to 6
	 * in refreshVBIPanel_HD, with MBD at 11 as the last entry.
	 */
	static final String[] VIDEO_TOGGLE_NAMES_HD = { "White Max",
		"Luma Min Exp.", "Luma Max Exp.", "Freeze", "Black",
		"CC Validity", "Closed Captions",  "CC Services", "VITC", "AFD", "Dolby-E", "MBD" };

  /**
   * Toggle positions that show the ZONE card in every video deck. FreezeZoneModel and
   * BlackZoneModel select these same positions through selectToggle when a zone is clicked in a
   * view.
   */
  static final int FREEZE_TOGGLE_IDX = 3;
  static final int BLACK_TOGGLE_IDX = 4;

  // control types.
  static final int TOGGLE_CC_VALIDITY = 0;
  static final int TOGGLE_CC_TEXT = 1;
  static final int TOGGLE_VLI = 2;
  static final int TOGGLE_VITC = 3;
  static final int TOGGLE_WST = 4;
  static final int TOGGLE_WSS = 5;
  static final int TOGGLE_CCS = 6;
  static final int TOGGLE_AFD = 7;
  static final int TOGGLE_BAI = 8;

	/**
	 * Per-format lists of the control-type constants above. For 625 the order WST, VLI, WSS, VITC,
	 * BAI follows the VBI toggles of that deck.
	 */
	static int[] TOGGLES_VBI_525 = {0, 1, 2, 3, 8};

	static int[] TOGGLES_VBI_625 = {4, 2, 5, 3, 8};

	static int[] TOGGLES_VBI_HD  = {0, 1, 6, 3, 7, 8};

	// toggle index to parameter index
	static final int[] TOGGLE_IDX_V_TO_PARAM = { 
		104, 105, 106,
		108, /* "Freeze"            */
		112,
		0
	};

	/**
	 * Audio deck names. refreshAlarmControl treats indexes 0 to 4 as channel-pair alarms with two
	 * parameters per AES input and 5 to 7 as single-value alarms with one parameter per input.
	 */
	static final String[] AUDIO_TOGGLE_NAMES = { "Silence", "Overload",
			"Min Level", "Max Level", "Dynamics", "Phase", "Stereo Width",
			"Imbalance" };

	/**
	 * Base parameter index of each audio toggle. Pair alarms take 16 consecutive indexes, two per
	 * AES input, and single alarms take 8. AlarmPanel builds the same layout with addDouble and
	 * addSimple from the same bases, so Overload covers 0 to 15 and Phase 80 to 87.
	 */
	static final int[] TOGGLE_IDX_A_TO_PARAM = { 
		16,   /* "Silence"          */
				0, /* "Overload"         */
				32, /* "Min Level"        */
				48, /* "Max Level"        */
				64, /* "Dynamics"         */
				80, /* "Phase"            */
				88, /* "Stereo Width"     */
				96 /* "Imbalance"        */ 
	 };

	/**
	 * Row labels of the video column in AlarmPanel, passed to addVideo in this order with status
	 * indexes 107, 104 to 106, 108 to 111 and 112 to 115.
	 */
	static final String[] ALARM_STATUS_NAMES = { "Signal", "White Max",
			"Luma Min Exp.", "Luma Max Exp", "Freeze Zone 1", "Freeze Zone 2",
			"Freeze Zone 3", "Freeze Zone 4", "Black Zone 1", "Black Zone 2",
			"Black Zone 3", "Black Zone 4" };
    /**
     * Seventeen labels "0" to "16" made in initComponents. scale() puts the first gridHeight + 1
     * of them on pnlVerticalScale, and 16 is the largest height it can ask for.
     */
    JLabel [] LABEL_SCALE;

	/**
	 * Indexed by an alarm status value through getColor: 0 gives green, 1 red, 2 black and 3 gray.
	 * The lamp displays pass received values straight in, so values must stay within 0 to 3.
	 */
	static final Color[] STATUS_COLORS = { MTBeanConstants.ALARM_GREEN,
			MTBeanConstants.ALARM_RED, Color.BLACK, Color.GRAY };

  static final int MIN_ZONE_MARGE = 10;

	/**
	 * Labels of each meter's OFF/RALM radio, given again by refreshAlmMMRadio whenever it updates
	 * a meter radio's enabled states.
	 */
	static String[] ALM_PLAYER_TXT = { "OFF", "RALM" };

  static final int METER_W = 60;
  static final int METER_H = 300;

	/**
	 * Rows share their index with FORMAT_LINES and FORMAT_PIXELS, and each row holds three sizes
	 * that roughly double. Rows keep the display aspect: row 0 is 320 by 240 (4:3) and row 2 is
	 * 480 by 270 (16:9).
	 */
    // player sizes, indexed by video format and thumbnail size
	static final int[][] WIDTH_PLAYER = { { 80, 160, 320 },
			{ 80, 160, 320 }, { 120, 240, 480 }, { 106, 213, 426 } };
	static final int[][] HEIGHT_PLAYER = { { 60, 120, 240 },
			{ 60, 120, 240 }, { 67, 135, 270 }, { 60, 120, 240 } };

	/**
	 * Active lines and pixels per format index. nodeSelected passes them to both zone models as
	 * the viewer area height and width.
	 */
	static final int[] FORMAT_LINES = { 480, 576, 1080, 720 };
	static final int[] FORMAT_PIXELS = { 720, 720, 1920, 1280 };

	static final Color[] COLOR_ZONES = { new Color(0, 51, 255),
			new Color(102, 153, 255), new Color(153, 153, 255),
			new Color(204, 204, 255) };

	/**
	 * Attribute map used to build CURRENT_AS and LATCH_AS; the static block at the end of the
	 * class puts the font size and family into it.
	 */
	static Map attrStringZoneMap = new HashMap();

  private static final String PAUSE_STATE = "Analyse";
  private static final String PLAY_STATE = "Display data";

	static int WIDTH_STATUS = 12;

  static final int MONITOR_TB_GAP = 23;
  static final int MONITOR_LR_GAP = 9;

	/**
	 * AFD images, loaded by ImageLoader and stored under their array position. AFDDisplay.imgIndex
	 * selects one, and the same index picks the matching text in AFD_STR2.
	 */
	static final String[] imageNames = new String[] {
			"00__4_3_FF_img_in_a_4_3_frm.gif",
			"01__16_9_LB_img_in_a_4_3_frm.gif",
			"02__14_9_LB_img_in_a_4_3_frm.gif",
			"03__4_3_img_S&P_14_9_in_a_4_3_frm.gif",
			"04__16_9_LB_img_S&P_14_9_in_a_4_3_frm.gif",
			"08__16_9_LB_center_img_in_a_4_3_frm.gif",
			"06__16_9_LB_top_img_in_a_4_3_frm.gif",
			"07__14_9_LB_top_img_in_a_4_3_frm.gif",
			"10__16_9_FF_img_in_a_16_9_frm.gif",
			"09__4_3_PB_img_in_a_16_9_frm.gif",
			"11__14_9_PB_img_in_a_16_9_frm.gif",
			"13__16_9_img_S&P_14_9_in_a_16_9_frm.gif",
			"12__4_3_PB_img_S&P_14_9_in_a_16_9_frm.gif",
			"14__16_9_img_S&P_4_3_in_a_16_9_frm.gif",
			"05__16_9_LB_img_S&P_4_3_in_a_4_3_frm.gif", };

	/**
	 * Description per image index, where entry i describes imageNames[i]; the two arrays must keep
	 * the same order and length, since AFDDisplay indexes both with imgIndex.
	 */
	static final String[] AFD_STR2 = {
			"4:3 FF Image in a 4:3 Frame [4:3_8]",
			"16:9 LB Image in a 4:3 Frame [4:3_10]",
			"14:9 LB Image in a 4:3 Frame [4:3_11]",
			"4:3 Image S&P 14:9 in a 4:3 Frame [4:3_13]",
			"16:9 LB Image S&P 14:9 in a 4:3 Frame [4:3_14]",
			">16:9 LB Center Image in a 4:3 Frame [4:3_4]",
			"16:9 LB Top Image in a 4:3 Frame [4:3_2]",
			"14:9 LB Top Image in a 4:3 Frame [4:3_3]",
			"16:9 FF Image in a 16:9 Frame [16:9_8]",
			"4:3 PB Image in a 16:9 Frame [16:9_9]",
			"14:9 PB Image in a 16:9 Frame [16:9_11]",
			"16:9 Image S&P 14:9 in a 16:9 Frame [16:9_14]",
			"4:3 PB Image S&P 14:9 in a 16:9 Frame [16:9_13]",
			"16:9 Image S&P 4:3 in a 16:9 Frame [16:9_15]",
			"16:9 Image S&P 4:3 in a 4:3 Frame [4:3_8]" };

	/**
	 * Filled once by the static loader block at the end of the class, with Integer keys;
	 * AFDDisplay.paint reads it, and an index with no image is skipped there.
	 */
	static HashMap mapImages = new HashMap();

	/**
	 * Component used only as the MediaTracker target while the static block loads the AFD images.
	 */
	static ImageLoader loader = new ImageLoader();
  // ///////////////////////////////////////////////////////////////////////////////////////////////////////
	static final String[] DOLBY_PROGRAM_NAMES = { "5.1 + 2",
		"5.1 + 1 + 1", "4 + 4", "4 + 2 + 2", "4 + 2 + 1 + 1",
		"4 + 1 + 1 + 1 + 1", "2 + 2 + 2 + 2", "2 + 2 + 2 + 1 + 1",
		"2 + 2 + 1 + 1 + 1 + 1", "2 + 1 + 1 + 1 + 1 + 1 + 1",
		"1 + 1 + 1 + 1 + 1 + 1 + 1 + 1", "5.1", "4 + 2", "4 + 1 + 1",
		"2 + 2 + 2", "2 + 2 + 1 + 1", "2 + 1 + 1 + 1 + 1",
		"1 + 1 + 1 + 1 + 1 + 1", "4", "2 + 2", "2 + 1 + 1",
		"1 + 1 + 1 + 1", "7.1", "7.1 Screen"};	

	/**
	 * Eight channel assignments per program index, where row i goes with DOLBY_PROGRAM_NAMES[i].
	 * refreshProgramIndex accepts 0 to 23, which covers the 24 rows here.
	 */
	static final String[][] DOLBY_PROGRAM_ASSIGNMENTS = {
		{ "1L", "1R", "1C", "1LFE", "1Ls", "1Rs", "2L", "2R" },
		{ "1L", "1R", "1C", "1LFE", "1Ls", "1Rs", "2C", "3C" },
		{ "1L", "1R", "1C", "1S", "2C", "2S", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "3L", "3R", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "3C", "4C", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "4C", "5C", "2C", "3C" },
		{ "1L", "1R", "3L", "3R", "4L", "4R", "2L", "2R" },
		{ "1L", "1R", "3L", "3R", "4C", "5C", "2L", "2R" },
		{ "1L", "1R", "3C", "4C", "5C", "6C", "2L", "2R" },
		{ "1L", "1R", "4C", "5C", "6C", "7C", "2C", "3C" },
		{ "1C", "2C", "3C", "4C", "5C", "6C", "7C", "8C" },
		{ "1L", "1R", "1C", "1LFE", "1Ls", "1Rs", "None", "None" },
		{ "1L", "1R", "1C", "1S", "None", "None", "2L", "2R" },
		{ "1L", "1R", "1C", "1S", "None", "None", "2C", "3C" },
		{ "1L", "1R", "3L", "3R", "None", "None", "2L", "2R" },
		{ "1L", "1R", "3C", "4C", "None", "None", "2L", "2R" },
		{ "1L", "1R", "4C", "5C", "None", "None", "2C", "3C" },
		{ "1C", "2C", "3C", "4C", "5C", "6C", "None", "None" },
		{ "1L", "1R", "1C", "1S", "None", "None", "None", "None" },
		{ "1L", "1R", "None", "None", "None", "None", "2L", "2R" },
		{ "1L", "1R", "None", "None", "None", "None", "2C", "3C" },
		{ "1C", "2C", "3C", "4C", "None", "None", "None", "None" },
		{ "0L", "0R", "0C", "0LFE", "0Ls", "0Rs", "0BsL", "0BsR" },
		{ "0L", "0R", "0C", "0LFE", "0Ls", "0Rs", "0LE", "0RE" },
		};

	final static Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);

	/**
	 * Raised border for the status lamps, drawn by _BevelBorder with the two given colours;
	 * brdrLbl uses the default colours and is put on row labels.
	 */
	static final BevelBorder brdr = new _BevelBorder(new Color( 204, 204, 204), new Color(153, 153, 153));
	static final BevelBorder brdrLbl = new _BevelBorder();

	static final _LabelUI LABEL_UI = new _LabelUI();
	/**
	 * Drawn by the Current/Latch header panels through getIterator on every paint, so one instance
	 * serves all headers.
	 */
	static AttributedString CURRENT_AS = new AttributedString("Current",
			attrStringZoneMap);
	static AttributedString LATCH_AS = new AttributedString("Latch",
			attrStringZoneMap);
	static final String[] L_R = { "L", "R" };

	/**
	 * Zoom labels for the macroblock graph. setArtifactMode fills cmbZoom from ZOOM_60 when
	 * frameRate is 0 and from ZOOM_50 otherwise, always three entries, and zoom() maps the
	 * selected index to view settings.
	 */
	static final String[] ZOOM_60 = { "1 min / div", "10 sec / div",
			"1 sec / div" };
	static final String[] ZOOM_50 = { "1 min / div", "12 sec / div",
			"1 sec / div" };
	/**
	 * Index i gives a graph height of 16 - 2i, so "0 to 16" gives 16 and "0 to 8" gives 8; scale()
	 * does this computation.
	 */
	static final String[] SCALE_VALUES = { "0 to 16", "0 to 14", "0 to 12",
			"0 to 10", "0 to 8" };

  /**
   * Extends Component only to serve as the MediaTracker target; it is never added to a container
   * or shown.
   */
  static class ImageLoader extends Component {

		void loadImages() {
            // Image i is stored under key i, which is the imgIndex AFDDisplay uses. Each image is
            // waited for before the next one loads.
      // Each image gets its own tracker and uses ID 0. waitForID blocks until that image has
      // finished loading, so images load one at a time in array order. The key stored in mapImages
      // is the image's position in imageNames.
			for (int i = 0; i < imageNames.length; i++) {
				Integer index = new Integer(i);
				// MediaTracker needs a Component to track against, which is why ImageLoader
				// extends Component.
                // A new tracker with ID 0 for each image makes waitForID wait for this image only.
				MediaTracker tracker = new MediaTracker(this);
				// getResource looks the file up on the class path under the afd image folder, and
				// ImageIcon starts loading from that URL.
				ImageIcon img = new ImageIcon(this.getClass().getResource(
						new StringBuffer().append(
								"/com/briberia/icontrol/images/afd/").append(
								imageNames[i]).toString()));
				tracker.addImage(img.getImage(), 0);
				try {
					tracker.waitForID(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// An interrupt stops the loop here, so mapImages keeps only the keys below i
					// and the later images are never loaded.
                    // An interrupt stops the loop, so later indexes stay absent from mapImages and
                    // paint skips them.
					return;
				}
				// Reached only after the wait succeeds, so every stored image has finished
				// loading.
				HCP1801_62.mapImages.put(index, img.getImage());
			}
		}

	}

	/**
	 * VBI card with an enable box, an optional extract box and a combo box in column 1. It is used
	 * for the VITC card and the program-configuration card.
	 */
	class Combobox_VbiAlarmControl extends BasicVbiAlarmControl {

		MTComboBox combo = new MTComboBox();

		/**
		 * The combo joins the outer panel's components list like every other proxy-bound control
		 * built here.
		 */
		Combobox_VbiAlarmControl(boolean extractPresent) {

			super(1, extractPresent);
				add(combo, new MTGridLayoutConstraint(1, 0, 2, 4));
			HCP1801_62.this.components.add(combo);
		}

    /**
     * Binds the enable box through the base class and the combo to its own value and info keys.
     * refreshVBIPanel_525, _625 or _HD calls it each time this card is shown, so the keys always
     * carry the shown format's prefix.
     */
    void setKeys(String key_E, String key_Combo, String key_I_E, String key_I_Combo) {
			super.setKeys(key_E, key_I_E);
            assignParameter1(combo, key_Combo , key_I_Combo);
		}
	}

    /**
     * VBI card with a horizontal slider beside the enable box, used for the closed-caption
     * detection and extraction cards.
     */
    class Slider_VbiAlarmControl extends BasicVbiAlarmControl {
        MTSliderH     slider = new MTSliderH();
		MTOneImageStatus status;

		Slider_VbiAlarmControl(boolean extractPresent, String stKey, String stKeyI) {

			super(1, extractPresent);
			add(slider, new MTGridLayoutConstraint(1, 0, 2, 4));
			HCP1801_62.this.components.add(slider);
		}

    /**
     * Binds the enable box through the base class and the slider to its own value and info keys;
     * the VBI refresh methods call it with format-prefixed keys each time the card is shown.
     */
    void setKeys(String key_E, String key_Slider, String key_I_E, String key_I_Slider) {

			super.setKeys(key_E, key_I_E);
            assignParameter1(slider, key_Slider , key_I_Slider);
		}
    }

    /**
     * One listener shared by the thumbnail radio, the take-control check box and the eight meter
     * radios; it tells the sources apart by identity and updates the matching state.
     */
    class SelectionListenerImpl implements SelectionListener {

        public void select(SelectableObject source, int selectedIndex) {
            
            // Sources are checked in order; anything that matches none of them is ignored.
      // mmRadio and chkTakeControl are checked first and return early, so they never reach the
      // alarm radio search below.
            if (source == mmRadio) {
                // The choice is stored before processMMClick, which reads mmDisplay to decide
                // whether to start or stop the player.
                mmDisplay = selectedIndex;
                processMMClick();
                return;
            }
            
                      
            if (source == chkTakeControl) {
                // The selected index of the checkbox is forwarded as the SET value.
        // The checkbox selection index is sent unchanged as the value of SET.
                chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
                return;
            }
            
			//alarm
            int i, idx = -1;
            
            // At most one radio matches, since each array slot holds a distinct radio.
			// A source that is none of the eight alarm radios is ignored.
      // Only the first 8 alarm radios are compared, so mmAlmRadio and mmAlmDisplay need at least 8
      // entries. A source that matches none of them is ignored.
            for (i = 0; i < 8; i++) {
                if (source == mmAlmRadio[i])
                    idx = i;
            }
           
            if (idx == -1) return;
            
            // The same index addresses mmAlmDisplay, mmAlmRadio, vuMeters and meterStatus.
      // The chosen index is stored before processAlmMMClick runs, so that method sees the new
            mmAlmDisplay[idx] = selectedIndex;
            processAlmMMClick(idx);
        }
    }

  /**
   * Freeze zone settings. The threshold slider ends are labelled "Noisy" and "HiQ", and because no
   * unit is passed the threshold label reads "Signal Quality".
   */
  class FreezeZone extends ZonePanel {
    FreezeZone(int initialZoneParamIndex) {
      super(initialZoneParamIndex, null);
		sldrThreshold
			.setMinMaxExternalNames("Noisy", "HiQ");
    }
  }

  class BlackZone extends ZonePanel {

    BlackZone(int initialZoneParamIndex) {
      // Black zone values are shown in mV.
			// The black zone threshold is given in mV.
      super(initialZoneParamIndex, "mV");
    }
  }
  
  // /// GLOBAL LAYOUTS
 
  ItemListener itemListener;
  /**
   * Media tab set, in the order the tabs are added in initComponents and notifyAllDataArrived:
   * Status 0, Thumbnail 1, ALM 2, Freeze Zones 3, Black Zones 4, then the macroblock tab at 5 when
   * present. The change listener, checkMBD and checkZonesSelectionTab rely on these positions.
   */
  JTabbedPane tabbedPaneMedia;
  /**
   * Set by addInfoTab and added as the last media tab in notifyAllDataArrived, after the
   * macroblock tab if there is one.
   */
  JPanel panelInfo;
	// user profile management
	// profile tree
  JPanel pnlParams;
  CollapsablePanel collapsablePanel;
	// tree
  GenericTree tree;
  /**
   * Directory node whose children are currentNodes; its popup holds the Save In User menu entries.
   */
  GenericTreeNode current;
  /**
   * Popup labels of the Current node. ppMenuSelected sends the position of the chosen label, 0 to
   * 4, as the save slot.
   */
  String[] menuCurrent;
  GenericTreeNode nodeUser1;
  GenericTreeNode nodeUser2;
  GenericTreeNode nodeUser3;
  GenericTreeNode nodeUser4;
  GenericTreeNode nodeUser5;
  GenericTreeNode nodeFactory;
  /**
   * Children of Current, indexed by the NODE_IDX_ constants. Entries 1 to 4 are the video nodes
   * whose icons updateTreeItem sets.
   */
  GenericTreeNode[] currentNodes;
  // //// LAYOUTS ///////////////////////////////////////////////////
  JComponent pnlToggle;
	// alarm configuration panels
  JComponent pnlConfig;
    /**
     * cl_AlarmConfig switches pnlConfig between alarm cards, and cl_Toggle switches pnlToggle
     * between toggle decks; both are CardLayouts keyed by the string constants above.
     */
    CardLayout
            cl_AlarmConfig,
            cl_Toggle;
	VideoPanel					videoPanel;
	/**
	 * Each card exists once. AudioPanel and ZoneContainer move the shared channel or zone panel
	 * into whichever tab is selected instead of making one per tab.
	 */
	OneChannelPanel				noSignalPanel;
	OneChannelPanel				oneChannelPanel;
	TwoChannelPanel				twoChannelPanel;
  ZoneContainer zoneContainer;
	BlackZone					blackZonePanel;
	FreezeZone					freezeZonePanel;
	AudioPanel					audioPanel;

  // toggles
  JToggleButton tglSignalPresence;
	// buttons
  JToggleButton[] tglVideo_525;
  JToggleButton[] tglVideo_625;
  JToggleButton[] tglVideo_HD;
	JToggleButton[]				tglAudio;
  /**
   * General deck toggles. They share buttonGroupGeneral, so at most one is selected, and
   * getSelectedGeneralToggleKey maps the selected one to a card name.
   */
  JToggleButton tglWantedFormat;
  JToggleButton tglAES;
  JToggleButton tglThumb;
  JToggleButton tglALM;
  JToggleButton tglOption;

  // Generic panels
  JPanel pnlWantedFormat;
  JPanel pnlAES;
  AlarmPanel alarmPanel;
	private String				cl_AlarmControlKey;							// panel key which
																			// follows toggle buttons
	private String				cl_ToggleKey;
    // push & video selection
  private int validVideoFormat;
  /**
   * 0 to 3 for a video node, -1 for any other node; it is reset on every selection.
   */
	/////////////////////////////////////////////////////////////////////////////
	// Information about tree selection
	/////////////////////////////////////////////////////////////////////////////
	
	private int					treeNodeFormatIndex;						// ie 0 represents 525
  /**
   * Thumbnail size index from vThumb_F, -1 until received. It is the second index into
   * WIDTH_PLAYER and HEIGHT_PLAYER.
   */
  int thumbSize;
  JPanel pnlThumbnail;
  JPanel pnlALM;
    // thumbnail  
  ThumbnailPlayer thPlayer;
  /**
   * Keeps processMMClick from starting the thumbnail player a second time while it is already
   * running.
   */
  boolean mediaPlayerStarted;

  int thumbSize_Val = -1;
  CustomizedRadio mmRadio;
  /**
   * Selected thumbnail radio index: 0 is OFF and 1 is Thumbnail.
   */
  int mmDisplay;
	/**
	 * vThumb_M value, -1 until the first update. A value of 0 disables the Thumbnail radio choice
	 * and stops a running player.
	 */
	int streamEnableVal=-1;
  String[] mmRadioLabels;
  boolean[] mmRadioStates;
  SelectionListenerImpl selListener;
  JLabel tabName;
  int selectedTab;
  int displayedMode;
  /**
   * Choice processors for the take-control value and for the slot number shown in the check box
   * text; the selection listener sends SET through the first one.
   */
  ChoiceProxyProcessor chProxyProcessorTake;
  ChoiceProxyProcessor chProxyProcessorTake_SLOT;
    // stream connections
  CheckBox2 chkTakeControl;
    // ALM balistics
  AudioScaleControl asc;
    // AlmPlayer
  AlmPlayer[] vuMeters;
    // VU-METERS
  CustomizedRadio[] mmAlmRadio;
  /**
   * Per-meter OFF/RALM choice, -1 until set. meterStatus holds the aMeter_E_n values, also -1
   * until each is received.
   */
  int[] mmAlmDisplay;

  //////////////////////////////
  JButton btnReset;
  int[] meterStatus;
    // profiler
  JButton btnProfiles;
  ProfileTransferPanel profiler;
  /**
   * Models behind the freeze and black zone views. They read zone coordinates and enable flags
   * from the proxy for the format of the selected tree node.
   */
  ZoneDisplayModelImpl freezeModel;
  ZoneDisplayModelImpl blackModel;
	// multiFreeze and multiblack zones panels
  MultiZoneDisplay pnlFreezeZones;
  MultiZoneDisplay pnlBlackZones;
  /**
   * True during notifyAllDataArrived. updateFrameRateDep, updateTreeItem, checkMBDAlarmDisplay and
   * the BAI data path skip their work while it is set, and notifyAllDataArrived runs the skipped
   * ones itself afterwards.
   */
  boolean allDataInProgress;
	// vbi data surveillance panels
  private Slider_VbiAlarmControl vbiPanel_CC_Det;
  private Slider_VbiAlarmControl vbiPanel_CC_Ext;
    private Combobox_VbiAlarmControl
            vbiPanel_VITC;
  private BasicVbiAlarmControl vbiPanel_WSS;
  private BasicVbiAlarmControl vbiPanel_VLI;
    private BasicVbiAlarmControl
            vbiPanel_AFD;
  private Combobox_VbiAlarmControl vbiPanel_DOLBY;
  private WST_VbiAlarmControl vbiPanel_WST;
  private BasicVbiAlarmControl vbiPanel_CCS;
	// bai control panel
  private BAI_AlarmControl baiPanel;
  private JCheckBox chkDisplayhCC;
  private JCheckBox chkDisplayhXDS;

  /**
   * Decoded VBI data displays. processVBIDisplay marks them active only when the tree shows the
   * incoming format.
   */
  AFDDisplay afdData;
    DolbyEDisplay
            dolbyData;
  WSSDisplay wssData;
  VLIDisplay vliData;

    // common resources
    private Image        img43;
    private Image        img169;
   /**
    * avStatusIn value. updateTreeItem marks the incoming format's node green when it is below 6
    * and red otherwise.
    */
   private int              inStatus;
  /**
   * vVidFrameRate value. A value of 0 selects the ZOOM_60 labels and the larger grid widths, and
   * any other value selects the ZOOM_50 set.
   */
  private int frameRate;
  /**
   * Format index last used when the zone tabs and the freeze/black toggles were synced.
   * checkZonesSelectionTab falls back to it when a non-video node is selected.
   */
  private int lastSelectedFreezeBlack;
  
  /////////////////////////////////////////
    // BAI
  private JComboBox cmbZoom;

  private JComboBox cmbScale;
  private GraphRenderer view;
  private JLabel lblBAIValue;
  private BlockArtifactModel baiModel;
  /**
   * vBAIEnabled value. Incoming graph data is dropped unless it is 1.
   */
  private int baiEnabled;
  private int baiAlarmEnabled;
  private JPanel pnlVerticalScale;

  /////////////////////////////////
  private boolean baiOptEnabled;
  /**
   * Set to 2 for firmware major 2 or more and to 1 otherwise. It decides whether the MBD toggles
   * can be enabled and how long the saved latch array is.
   */
  private int serviceVersion;
  private ButtonGroup buttonGroupGeneral;
  private JPanel pnlGeneralToggle;
  
  /////////////////////////////////////////////
  private OptionPanel oppMBD;
   private String           sNumber;
  /**
   * dMBD_Status value, -1 until received; 1 means the option is on.
   */
  private int mbdOption;
 
  private JButton btnOpenMBD;
  /**
   * newInsertPosition holds the latest value from dMbdDataNew. getViewData copies it to
   * lastInsertPosition before a frame fetch, so GET_MBD can ask afterwards for the data written
   * since then.
   */
  private long newInsertPosition;
  private long lastInsertPosition;
  private JPanel pnlTake;

		/**
		 * Set while a GET_MBD thread is querying the proxy. The thread clears it when the call
		 * returns, and the TimeClient timeout clears it if the call hangs.
		 */
		boolean                  gettingMBDDataFromService = false;
		/**
		 * Latest current-data packets at frame and second level. GET_MBD caches them, and MBD_PP
		 * extends them with live data.
		 */
		private MbdDataPacket          MbdDataPacket_sec;
		private MbdDataPacket          MbdDataPacket_frame;
		private MBDViewer	               mbdView;
  /**
   * Backup settings last received from the proxy; refreshBackup copies them into the controls.
   */
  int cmbBackupDay_val;
  int cmbBackupHour_val;
  String txtBackupFileNamePrefix_val;
  int cmbBackupEnabled_val;
    // MBD backup
  private JComboBox cmbBackupDay;
  private JComboBox cmbBackupHour;
  private JTextField txtBackupFileNamePrefix;
		private JButton      btnApply;
		private TimeClient   timeClient;
  private JCheckBox cmbBackupEnabled;
		/**
		 * Set while refreshBackup writes the controls, so that their change listeners do not
		 * enable the Apply button.
		 */
		private boolean      refreshBackupInprogress;
 


	static {
		// Hours below 10 get a leading zero so every label has the form HH:00.
		HOURS_OF_DAY = new String[24];
		for (int i = 0; i < 10; i++)
			HOURS_OF_DAY[i] = new StringBuffer().append("0").append(i).append(
					":00").toString();
		for (int i = 10; i < 24; i++)
			HOURS_OF_DAY[i] = new StringBuffer().append(i).append(":00")
					.toString();
	}


    /**
     * Builds the whole panel. Order matters: proxy processors are registered first, and
     * itemListener exists before any toggle or check box. setupThumbnailPanel creates selListener,
     * which setupALM reuses, and alarmPanel exists before the zone models that read it. initParams
     * builds the tree and decks that the collapsible panel and the tab listener use.
     */
    protected void initComponents()
    {
        // One label per value from 0 to 16, since 16 is the largest graph height scale() can ask
        // for.
        LABEL_SCALE = new JLabel[17];
        for (int i = 0; i < LABEL_SCALE.length; i++)
        {
            LABEL_SCALE[i] = new JLabel(String.valueOf(i));
            LABEL_SCALE[i].setFont(MTBeanConstants.fnt10);
        }
        // -1 means no option state yet for mbdOption and no video node selected for
        // treeNodeFormatIndex.
        mbdOption = -1;
        treeNodeFormatIndex = -1;
        validVideoFormat = USED_FORMATS_IDX[0];

        Class myClass = this.getClass();
        String imagePathName;
        //	 initialize application common resources
        imagePathName=UIManager.getString("frame_43");
        if (imagePathName==null)
            imagePathName="/com/briberia/icontrol/images/frame_43.png";
        img43 = new ImageIcon( myClass.getResource(imagePathName)).getImage();
        imagePathName=UIManager.getString("frame_169");
        if (imagePathName==null)
            imagePathName="/com/briberia/icontrol/images/frame_169.png";
        img169 = new ImageIcon( myClass.getResource(imagePathName)).getImage();


        // Registers the service-level processors that feed Status_Choice_Adapter and MBD_PP.
        setupProxyProcessors();

        this.setLayout(new MTGridLayout(1,1));

        // Created before any toggle or check box, since createToggle and setupThumbnailPanel
        // attach it.
        itemListener = new ItemListenerImpl();
        tabbedPaneMedia = new JTabbedPane();
        tabbedPaneMedia.setFont(MTBeanConstants.fnt10);
        this.pnlThumbnail = new JPanel();
        JPanel pnlThumbnailPlayer = new JPanel();
        pnlThumbnailPlayer.setLayout(new BoxLayout(pnlThumbnailPlayer, BoxLayout.X_AXIS));
        // Must run before setupALM, which attaches the selListener created here to the meter
        // radios.
        setupThumbnailPanel(pnlThumbnailPlayer);
        pnlALM = new JPanel();
        JPanel pnlAlmPlayer = new JPanel();
        setupALM(pnlAlmPlayer);
        // Created before the zone models are used, because their getZoneColor reads video alarm
        // status from it.
        alarmPanel = new AlarmPanel();
        MTDashBoard3 db = createDashboard();
        tabbedPaneMedia.addTab("Status", alarmPanel);
        // In solo mode FeatureDisabledPanel is used in place of the two player tabs; initParams
        // also disables the Thumbnail and RALM toggles there.
        if (isSolo)
        {
            new FeatureDisabledPanel().setupTab(tabbedPaneMedia, "Thumbnail");
            new FeatureDisabledPanel().setupTab(tabbedPaneMedia, "ALM");
        }
        else
        {
            tabbedPaneMedia.addTab("Thumbnail", pnlThumbnailPlayer);
            tabbedPaneMedia.addTab("ALM", pnlAlmPlayer);
        }
        // Index 108 ties the freeze model to its enable flags, since refresh reads PARAMS_E[108 +
        // zone] for each of the four zones.
        freezeModel = new FreezeZoneModel(ZONES_FREEZE);
        freezeModel.setParamIndex(108);
        pnlFreezeZones = new MultiZoneDisplay(freezeModel);
        pnlFreezeZones.setBackgroundImageRefreshDelay(5);
        tabbedPaneMedia.addTab("Freeze Zones", pnlFreezeZones);
        // Index 112 ties the black model to its enable flags in the same way, for zones 112 to
        // 115.
        blackModel = new BlackZoneModel(ZONES_BLACK);
        blackModel.setParamIndex(112);
        pnlBlackZones = new MultiZoneDisplay(blackModel);
        pnlBlackZones.setBackgroundImageRefreshDelay(5);
        tabbedPaneMedia.addTab("Black Zones", pnlBlackZones);
        // Keeps the parameter area in step with the chosen media tab. The zone tabs sync the
        // freeze or black toggle, tabs 1 and 2 jump to the General node and select the matching
        // toggle, and tab 5 jumps to the incoming format's node and selects its MBD toggle.
        tabbedPaneMedia.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int tab = tabbedPaneMedia.getSelectedIndex();
                if (tab == 3 || tab == 4)
                {
                    checkZonesSelectionTab(true);
                }
                //Setup Thumnail and ALM
                else if (tab == 1)
                {
                    if (!isSolo)
                    {
                        // Rows are counted as createTree adds the nodes under the root: Current is
                        // row 1, Signal row 2, 525 row 3, and so on down to General at row 8.
                        tree.selectRow(new int[]{0, 1}, 8);
                        tglThumb.setSelected(true);
                    }
                }
                else if (tab == 2)
                {
                    if (!isSolo)
                    {
                        tree.selectRow(new int[]{0, 1}, 8);
                        tglALM.setSelected(true);
                    }
                }
                else if (tab == 5)
                {
                    if (baiOptEnabled)
                    {
                        // validVideoFormat + 3 is the tree row of that format's node: 3 for 525, 4
                        // for 625, 5 for 1080i and 6 for 720p.
                        tree.selectRow(new int[]{0, 1}, validVideoFormat + 3);

                        // The MBD toggle is the last of each deck, and formats 2 and 3 share the
                        // HD deck.
                        if (validVideoFormat == 0)
                        {
                            tglVideo_525[tglVideo_525.length-1].setSelected(true);
                        }
                        else if (validVideoFormat == 1)
                        {
                            tglVideo_625[tglVideo_625.length-1].setSelected(true);
                        }
                        else
                        {
                            tglVideo_HD[tglVideo_HD.length-1].setSelected(true);
                        }
                    }
                }
            }
        });

        // Builds the tree, toggle decks and alarm cards into pnlParams, which the collapsible
        // panel needs next.
        initParams();


        // The dashboard, media tabs and parameters share the height in the ratio 10 : 50 : 40.
        collapsablePanel = new CollapsablePanel(new JComponent[] {db, tabbedPaneMedia, pnlParams},
                                                new double[] {10d, 50d, 40d}, 1, this);
        this.add(collapsablePanel ,new MTGridLayoutConstraint(0,0, 1,1));
        this.setSize(520, 660);
    }
    /**
     * Builds the macroblock detection tab with absolute positions. The graph takes x 200 to 500,
     * and the left 200 pixels hold the enable box, the scale and zoom combos, the BAI readout, the
     * backup settings and the viewer button. Only notifyAllDataArrived calls it, on firmware major
     * 2 or more.
     */
    private void buildArtifactPanel(JPanel pnl)
    {

        pnl.setLayout(null);
        baiModel = new BlockArtifactModel(300,30);
        // The view draws this model and reports pointer positions back to mousePointerInfo.
        view = new GraphRenderer(baiModel);
        view.setMousePointerInfoListener(this);
        pnl.add(view);
        view.setBounds(200, 0, 300, 300);

        view.setAlarmLineHeight(0.0714f);
        JPanel pnlControls = new JPanel();
        pnlControls.setLayout(new MTGridLayout(20,10));

        pnl.add(pnlControls);
        pnlControls.setBounds(0, 20, 200,280);
        JLabel lbl = new JLabel("Reported Errors");
        lbl.setBounds(110, 0, 100, 20);
        lbl.setFont(MTBeanConstants.fnt10);
        pnl.add(lbl);

        pnlVerticalScale = new JPanel();

        pnlControls.add(pnlVerticalScale, new MTGridLayoutConstraint(0,9,20,1));
        pnlVerticalScale.setOpaque(true);


        // BAI enabled
        MTCheckBox chkBAIEnabled = new MTCheckBox();
        // The check box is bound by hand rather than through insertItem. Both keys go into
        // beansCloned so value and info updates reach it, and processAllData then pulls the
        // current state.
        ProxyProcessor pp = chkBAIEnabled;
        try
        {
            chkBAIEnabled.setParamID("vBAIEnabled");
            chkBAIEnabled.setParamIDInfo("vBAIEnabled_INFO");
            chkBAIEnabled.setFramed(false);
        }
        catch(Exception exception)
        {
            log.error(exception);
        }
        beansCloned.put("vBAIEnabled", pp);
        beansCloned.put("vBAIEnabled_INFO", pp);
        pp.setProxy(proxy);

        pnlControls.add(chkBAIEnabled, new MTGridLayoutConstraint(0,0,2,8));
        pp.processAllData();


        JPanel pnlScale = createGroupPane(pnlControls, "Graph Scale", 13,3,2,0,7, 8);
        JLabel lblBAI2 = new JLabel(" BAI:");
        lblBAI2.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblBAI2, new MTGridLayoutConstraint(0, 0,4,1));
        JLabel lblTime2 = new JLabel(" Time:");
        lblTime2.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblTime2, new MTGridLayoutConstraint(5, 0,4,1));

        lblBAI2 = new JLabel(" BAI:");
        lblBAI2.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblBAI2, new MTGridLayoutConstraint(10, 0,3,1));
        lblBAIValue = new JLabel();
        lblBAIValue.setFont(MTBeanConstants.fnt10);
        pnlScale.add(lblBAIValue, new MTGridLayoutConstraint(10, 1,3,2));

        // Any change to the scale or zoom combo rebuilds the graph scale or zoom straight away.
        cmbScale = new JComboBox(SCALE_VALUES);
        cmbScale.setFont(MTBeanConstants.fnt10);
        cmbScale.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                scale();
            }
        });

        pnlScale.add(cmbScale, new MTGridLayoutConstraint(1,1, 4,2));
        cmbZoom = new JComboBox(ZOOM_60);
        cmbZoom.setFont(MTBeanConstants.fnt10);
        cmbZoom.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                zoom();
            }
        });

        pnlScale.add(cmbZoom, new MTGridLayoutConstraint(5,1, 4,2));


        // backup panel
        JPanel pnlBackup = createGroupPane(pnlControls, "Backup", 6,3,9,0,9,8);



        cmbBackupDay = new JComboBox(DAYS_OF_WEEK);
        cmbBackupHour = new JComboBox(HOURS_OF_DAY);
        txtBackupFileNamePrefix = new JTextField();

        cmbBackupDay.setFont(MTBeanConstants.fnt10);
        cmbBackupHour.setFont(MTBeanConstants.fnt10);
        txtBackupFileNamePrefix.setFont(MTBeanConstants.fnt10);

        lbl = new JLabel("Prefix file:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(lbl, new MTGridLayoutConstraint(1,0,1,3));
        pnlBackup.add(txtBackupFileNamePrefix, new MTGridLayoutConstraint(2,0,1,3));


        cmbBackupEnabled = new JCheckBox("Enable backup files");
        cmbBackupEnabled.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(cmbBackupEnabled, new MTGridLayoutConstraint(0,0,1,3));

        lbl = new JLabel("Day:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(lbl, new MTGridLayoutConstraint(3,0,1,1));
        pnlBackup.add(cmbBackupDay, new MTGridLayoutConstraint(3,1,1,2));
        lbl = new JLabel("Hour:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(lbl, new MTGridLayoutConstraint(4,0,1,1));
        pnlBackup.add(cmbBackupHour, new MTGridLayoutConstraint(4,1,1,2));

        btnApply = new JButton("Apply");
        btnApply.setFont(MTBeanConstants.fnt10);
        pnlBackup.add(btnApply, new MTGridLayoutConstraint(5,1,1,2));
        btnApply.addActionListener(this);

        // open 7-days Viewer button
        btnOpenMBD = new JButton("7-days Viewer...");
        btnOpenMBD.setFont(MTBeanConstants.fnt10);
        pnlControls.add(btnOpenMBD, new MTGridLayoutConstraint(18,0,2,8));

        btnOpenMBD.addActionListener(this);


        // Initial zoom and scale are applied once the combos and view exist, and refreshBackup
        // loads the last received backup values before the change listeners are attached.
        zoom();
        scale();
        refreshBackup();
        // Apply stays disabled until the user edits a backup field.
        btnApply.setEnabled(false);

        // Key presses and day, hour or enable changes only enable Apply; nothing is sent until
        // Apply is pressed.
        txtBackupFileNamePrefix.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent keyEvent)
            {
                mbdBackupChange();
            }
        });
        cmbBackupDay.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ev)
            {
                mbdBackupChange();
            }
        });
        cmbBackupHour.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent ev)
            {
                mbdBackupChange();
            }
        });
        cmbBackupEnabled.addItemListener(new ItemListener()
         {
             public void itemStateChanged(ItemEvent ev)
             {
                 mbdBackupChange();
             }
         });
    }
    /**
     * Enables Apply after a user edit and ignores the changes refreshBackup makes itself.
     */
    private void mbdBackupChange()
    {
        if (refreshBackupInprogress)
        {
            return;
        }
        btnApply.setEnabled(true);

    }
    /**
     * Graph pointer callback. A null time code clears the BAI readout, and otherwise the value
     * under the pointer is shown.
     */
    public void mousePointerInfo(float value, String tc) {
        if (tc == null) {
            this.clearCursorValues();
        }
        else {
            this.lblBAIValue.setText(String.valueOf(value));
        }
    }
    /**
     * Re-applies the zoom for a new frame rate, but only once the initial data has arrived and the
     * graph exists.
     */
    private void updateFrameRateDep()
    {
        if (allDataInProgress || !baiOptEnabled)
        {
            return;
        }
        this.setArtifactMode();
    }
    /**
     * Refills cmbZoom with the label set for the current frame rate, goes back to the first entry
     * and applies it.
     */
    public void setArtifactMode()
    {
        cmbZoom.removeAllItems();
        if (frameRate == 0)
        {
            for (int i=0; i<3; i++)
            {
                cmbZoom.addItem(ZOOM_60[i]);
            }
        }
        else
        {
            for (int i=0; i<3; i++)
            {
                cmbZoom.addItem(ZOOM_50[i]);
            }
        }
        cmbZoom.setSelectedIndex(0);
        zoom();
    }
    /**
     * Maps the zoom index to the view's sampling, scroll range and grid width. Index 0 samples 30
     * with a grid of 60 at frameRate 0 or 50 otherwise. Index 1 samples 6 with scroll (30, 6) and
     * a grid of 50. Index 2 samples 1 with scroll 300 and a second argument of 12 when frameRate
     * is 1 or 10 otherwise, with a grid of 30 or 25.
     */
    private void zoom()
    {
        final int index = cmbZoom.getSelectedIndex();
        if (index == 0)
        {
            view.setSampling(30);
            view.setMaxScroll(0, 1);
            view.setGridWidth(frameRate == 0 ? 60f : 50f);
        }
        else
        {
            if (index == 1)
            {
                view.setSampling(6);
                if (this.frameRate == 0)
                {
                    view.setMaxScroll(30, 6);
                }
                else
                {
                    view.setMaxScroll(30, 6);
                }
                view.setGridWidth(frameRate == 0 ? 50f : 50f);
            }
            else
            {
                view.setSampling(1);
                if (frameRate == 1)
                {
                    view.setMaxScroll(300, 12);
                }
                else
                {
                    view.setMaxScroll(300, 10);
                }


                view.setGridWidth(frameRate == 0 ? 30f : 25f);
            }
        }
        // After every change the scroll position goes back to its maximum and the view is given
        // the frame rate.
        view.setScrollMax();
        view.setFrameRate(frameRate);
    }
    /**
     * Rebuilds the left-hand scale with gridHeight = 16 - 2 * index. For index 1, gridHeight is 14
     * and the grid has 2 * 15 + 2 = 32 rows. Label i sits at row 1 + 2 * (14 - i), so 14 is at row
     * 1 and 0 at row 29.
     */
    private void scale()
    {
        pnlVerticalScale.removeAll();
        int gridHeight = 16 - (2* cmbScale.getSelectedIndex());

        view.setGridHeight(gridHeight);

        if (cmbScale.getSelectedIndex() < 3)
        {
            pnlVerticalScale.setLayout(new MTGridLayout(2 * (gridHeight+1) + 2,1));
            for (int i=0; i<gridHeight+1 ; i++)
            {
                pnlVerticalScale.add(LABEL_SCALE[i], new MTGridLayoutConstraint(1 + 2*(gridHeight-i) ,0,1,1));
            }
        }
        else
        {
            // From index 3 on, the grid drops the two extra rows and the row offset: index 3 gives
            // gridHeight 10, 22 rows, label 10 at row 0 and label 0 at row 20.
            pnlVerticalScale.setLayout(new MTGridLayout(2 * (gridHeight+1),1));
            for (int i=0; i<gridHeight+1 ; i++)
            {
                pnlVerticalScale.add(LABEL_SCALE[i], new MTGridLayoutConstraint(2*(gridHeight-i) ,0,1,1));
            }
        }
        pnlVerticalScale.validate();
        pnlVerticalScale.invalidate();
        pnlVerticalScale.repaint();
    }
    /**
     * Freeze zone model. Clicking a zone in the view selects the Freeze toggle (index 3) of the
     * current deck and that zone's tab.
     */
    class FreezeZoneModel extends ZoneDisplayModelImpl
    {
        FreezeZoneModel(String[] zonenNames_) {
            super(zonenNames_);
        }

        public void setSelectedZone(int zone, boolean moveToTop) {
            selectToggle(3);
            zoneContainer.tabbedPane_Zones.setSelectedIndex(zone);
        }

		public void setMovedZone(int zone,Rectangle rect){
        }

		/**
		 * Zones 0 to 3 map to video status indexes 108 to 111. A zone is red only while that alarm
		 * is 1 and the tree shows the incoming format, and blue in every other case.
		 */
		public Color getZoneColor(int zone){
			if(treeNodeFormatIndex==validVideoFormat){
				int status=alarmPanel.getStatus_Video(108+zone);
				if(status==1)
					return(Color.RED);
				}
			return(Color.BLUE);
		}
    }
    /**
     * Black zone model, the same as the freeze model but selecting toggle 4.
     */
    class BlackZoneModel extends ZoneDisplayModelImpl
    {
        BlackZoneModel(String[] zonenNames_) {
            super(zonenNames_);
        }

        public void setSelectedZone(int zone, boolean moveToTop) {
            selectToggle(4);
            zoneContainer.tabbedPane_Zones.setSelectedIndex(zone);
        }
		/**
		 * Zones map to video status indexes 112 to 115, with the same red and blue rule as the
		 * freeze model.
		 */
		public Color getZoneColor(int zone){
			if(treeNodeFormatIndex==validVideoFormat){
				int status=alarmPanel.getStatus_Video(112+zone);
				if(status==1)
					return(Color.RED);
				}
			return(Color.BLUE);
		}

        public void setMovedZone(int zone, Rectangle rect) {
        }
    }


	/**
	 * Creates one processor per service key and adds each to components. Status, format,
	 * thumbnail, meter, VBI, BAI and option keys share one Status_Choice_Adapter, and the MBD
	 * data, prefix and backup keys share one MBD_PP. The take-control processors are kept in
	 * fields so the selection listener can send SET through them.
	 */
	private void setupProxyProcessors() {
		Status_Choice_Adapter adapterStatus = new Status_Choice_Adapter();

		chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapterStatus);
		components.add(chProxyProcessorTake);

		chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapterStatus);
		components.add(chProxyProcessorTake_SLOT);

		// ppFormat, meterPP and gPP are reused, so only the components list keeps the earlier
		// processors.
		GenericProxyProcessor ppFormat = new GenericProxyProcessor("vFormatIn", adapterStatus);
		components.add(ppFormat);
		ppFormat = new GenericProxyProcessor("vVidFrameRate", adapterStatus);
		components.add(ppFormat);

		GenericProxyProcessor inStatusPP = new GenericProxyProcessor("avStatusIn", adapterStatus);
		components.add(inStatusPP);

		GenericProxyProcessor rtspStringPP = new GenericProxyProcessor("rtspURL_Thumb", adapterStatus);
		components.add(rtspStringPP);

		GenericProxyProcessor thumbFPP = new GenericProxyProcessor("vThumb_F", adapterStatus);
		components.add(thumbFPP);

		GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapterStatus);
		components.add(rtspAlmStringPP);

		GenericProxyProcessor meterPP = new GenericProxyProcessor("vThumb_M", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_1", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_2", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_3", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_4", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_5", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_6", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_7", adapterStatus);
		components.add(meterPP);
		meterPP = new GenericProxyProcessor("aMeter_E_8", adapterStatus);
		components.add(meterPP);

		GenericProxyProcessor ccDataPP = new GenericProxyProcessor("rtspURL_Line21", adapterStatus);
		components.add(ccDataPP);

		GenericProxyProcessor gPP = new GenericProxyProcessor("AFD_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("WSS_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("DOLBY_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("VLI_DATA", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("vBAIData", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("vBAIEnabled", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("vBAI_E", adapterStatus);
		components.add(gPP);

		gPP = new GenericProxyProcessor("serialNumber", adapterStatus);
		components.add(gPP);

		//Used for MBD
		gPP = new GenericProxyProcessor("dMBD_Status", adapterStatus);
		components.add(gPP);

		// One MBD_PP instance serves all six MBD keys and tells them apart by key name in newVal.
		MBD_PP mbdAdapter = new MBD_PP();
		ObjectProxyProcessor opp = new ObjectProxyProcessor("dMbdDataNew", mbdAdapter);
		components.add(opp);

		opp = new ObjectProxyProcessor("dMbdDataReplace", mbdAdapter);
		components.add(opp);

		opp = new ObjectProxyProcessor("dMbdPrefix", mbdAdapter);
		components.add(opp);

		gPP = new GenericProxyProcessor("dMbdSaveDay", mbdAdapter);
		components.add(gPP);

		gPP = new GenericProxyProcessor("dMbdSaveHour", mbdAdapter);
		components.add(gPP);

		gPP = new GenericProxyProcessor("dMbdSaveEnabled", mbdAdapter);
		components.add(gPP);
	}
	/**
	 * Finishes the build once all data is in. allDataInProgress is set around the
	 * version-dependent part so listeners that fire meanwhile skip their refreshes, and the
	 * skipped ones are run afterwards. Any exception in the first part is logged and the rest
	 * still runs.
	 */
	protected void notifyAllDataArrived() {
		allDataInProgress = true;
		super.notifyAllDataArrived();

		try {
			// Firmware data for id 100 decides the feature set. Major 2 or more gets the
			// macroblock tab, the MBD alarm row and the option toggle.
			MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			if (fwCard.major >= 2) {
				serviceVersion = 2;

				baiOptEnabled = true;
				// vBAIDataList holds the graph history. Element 0 is the data rows and element 1
				// an Integer, and both are passed to the model.
				Object[] baiDataList = (Object[]) proxy.getParameter("vBAIDataList");

				JPanel pnl = new JPanel();
				buildArtifactPanel(pnl);
				// Added after Freeze and Black Zones, so it lands at index 5, the index checkMBD
				// and the tab listener select.
				tabbedPaneMedia.addTab("Macroblock detect", pnl);

				baiModel.setDataList((Object[][]) baiDataList[0], (Integer) baiDataList[1]);
				// Scrolling follows the vBAIEnabled value, which may already have arrived during
				// the load.
				view.setScrolling((baiEnabled == 1), false);
				enableCursorZone();
				setArtifactMode();

				// The MBD alarm row is created here so refreshVBIStatus below includes it, and
				// processAllData then loads its current state.
				alarmPanel.addMDBAlarm();
				alarmPanel.mdbAlarmPP.processAllData();
				
				// The option toggle goes in row 4 of the General deck, after Format, AES,
				// Thumbnail and RALM.
				tglOption = createToggle("MBD Option");
				buttonGroupGeneral.add(tglOption);
				pnlGeneralToggle.add(tglOption, new MTGridLayoutConstraint(4, 0, 1, 1));

				buildPanelOption();
				
				pnlGeneralToggle.validate();
				pnlGeneralToggle.invalidate();
				tglOption.validate();
				tglOption.invalidate();

			} else {
				serviceVersion = 1;
			}

			// The Info tab, when one was given, comes last.
			if (panelInfo != null)
				tabbedPaneMedia.addTab("Info", panelInfo);

		} catch (Exception e) {
			log.error("notifyAllDataArrived", e);
		}

		// Cleared before the deferred refreshes, since each of them returns early while the flag
		// is set.
		allDataInProgress = false;
		checkMBDAlarmDisplay();

		// Selects the Signal node (row 2) so the panels start on a defined card.
		tree.selectRow(new int[] { 0, 1 }, 2);

		// Refresh order: VBI rows for the incoming format, tree icons, latched states from the
		// service, then the graph zoom for the frame rate.
		alarmPanel.refreshVBIStatus();
		updateTreeItem();
		alarmPanel.processLatch();

		updateFrameRateDep();
		
		try{
			// The 'Take' panel is shown only when take access is granted
			MTParameter p = (MTParameter) proxy.getParameter("dTakeAccess");
			if(p != null)
			    pnlTake.setVisible(((Integer)p.getValue()).intValue() == 1);
		}
		catch(Exception e){
			log.error("notifyAllDataArrived", e);
		}
		
	}
	/**
	 * Builds the MBD option card with the activation texts and adds it as GENERAL_OPTION. The
	 * serial number and option state may have arrived before the card existed, so both are applied
	 * straight away.
	 */
	private void buildPanelOption() {
		oppMBD = new OptionPanel(10, 4, "MBD activation", 
					"HCP-1801-MBD (Macroblock Detection Option).\n"+
					"HCP-1801-MBD is a software option that enables the macroblock detection for the HCP-1801\n"+
					"For additional details, please consult our Web site at http://www.vendor.example.\n\n"+			
					"To activate the option on this card, please contact Acme Broadcast Systems Customer " +
					"Service at +1-555-010-0199, and specify card serial number: ",
					"Warning: If you disable the MBD option, you will need to enter the" +
					" license key again to reactivate it."  , "MBD is Activated", "MBD is not Activated");


		oppMBD.setOptionPanelListener(this);
		pnlConfig.add(oppMBD, "GENERAL_OPTION");
					
		processSerialNumber();
		processOption();
	}
	// Nothing to enable for this card
	private void enableCursorZone() {
	}
	/**
	 * Empties the BAI value readout when the pointer is off the data.
	 */
	private void clearCursorValues() {
		lblBAIValue.setText(null);
	}
	/**
	 * Builds the status dashboard. Item 0 is local configuration, item 1 the video input status
	 * with the category list, and items 2 to 9 the AES input statuses with their dashboard indexes
	 * from aesIndex.
	 */
	private MTDashBoard3 createDashboard() {
		MTDashBoard3 board = new MTDashBoard3();

		int[] categories = new int[] { 6,
			7, 
			66, 
			66,
			66, 
			66, 
			0, 
			0, 
			0 };

		DashItemInfo inVideo = new DashItemInfo("avStatusIn", "avStatusIn_INFO", categories);

		int[] aesIndex = new int[] { 8,
			9, 
			10,
			11, 
			72, 
			73, 
			74, 
			75 };

		DashItemStatus[] inAudio = new DashItemStatus[8];

		for (int i = 0; i < AUDIO_INPUT_STATUS_INFO.length; i++) {
			inAudio[i] = new DashItemStatus(AUDIO_INPUT_STATUS[i], AUDIO_INPUT_STATUS_INFO[i], aesIndex[i]);
		}

		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);

		DashItemInterface[] items = new DashItemInterface[10];
		items[0] = lc;
		items[1] = inVideo;
		// Copies the eight AES items into slots 2 to 9.
		System.arraycopy(inAudio, 0, items, 2, 8);
		board.setCategories(items);
		components.add(board);

		return board;
	}


	/**
	 * Lays out the 14 by 24 parameter grid. The profile tree, the Profiles button and the alarm
	 * control sit in columns 0 to 5, the toggle deck in columns 6 to 9 and the alarm card deck in
	 * columns 10 to 23.
	 */
	private void initParams() {

	JScrollPane scroll;

		pnlParams = new JPanel();
		pnlParams.setLayout(new MTGridLayout(14, 24));

		// Tree with profiles
		createTree();

		// 13+1-1 is 13, so the tree spans rows 0 to 12 and row 13 holds the Profiles button and
		// alarm control.
		pnlParams.add(tree, new MTGridLayoutConstraint(0, 0, 13+1-1, 6));
			btnProfiles = new JButton("Profiles");
			btnProfiles.setMargin(new Insets(0, 0, 0, 0));
			btnProfiles.setFont(MTBeanConstants.fnt10);
			btnProfiles.addActionListener(this);
		pnlParams.add(btnProfiles, new MTGridLayoutConstraint(13+1-1, 0, 1, 2));

		addAlarmControl(pnlParams, 13+1-1, 2, 1, 4, "HCP1801_62", 0);

		// Card deck in center
		pnlToggle = new JPanel();
		pnlToggle.setLayout(cl_Toggle = new CardLayout());
		pnlParams.add(pnlToggle, new MTGridLayoutConstraint(0, 6, 14, 4));
			// Signal Selection
			JPanel pnlSignalToggle = new JPanel();
			// Each deck panel is wrapped in a scroll pane, and the card layout shows the scroll
			// pane.
			scroll = new JScrollPane(pnlSignalToggle);
		   	pnlToggle.add(scroll, "TOGGLE_SIGNAL");

			// 525
			JPanel pnlVideoToggle_525 = new JPanel();
			scroll = new JScrollPane(pnlVideoToggle_525);
			pnlToggle.add(scroll, "TOGGLE_VIDEO_525");

			// 625
			JPanel pnlVideoToggle_625 = new JPanel();
			scroll = new JScrollPane(pnlVideoToggle_625);
			pnlToggle.add(scroll, "TOGGLE_VIDEO_625");

			// HD
			JPanel pnlVideoToggle_HD = new JPanel();
			scroll = new JScrollPane(pnlVideoToggle_HD);
			pnlToggle.add(scroll, "TOGGLE_VIDEO_HD");

			// Audio Commands
			JPanel pnlAudioToggle = new JPanel();
			scroll = new JScrollPane(pnlAudioToggle);
			pnlToggle.add(scroll, "TOGGLE_AUDIO");

			// GENERAL
			pnlGeneralToggle = new JPanel();
			scroll = new JScrollPane(pnlGeneralToggle);
			pnlToggle.add(scroll, "TOGGLE_GENERAL");

		pnlSignalToggle.setLayout(TOGGLE_GRID_LAYOUT);
		pnlVideoToggle_525.setLayout(TOGGLE_GRID_LAYOUT);
		pnlVideoToggle_625.setLayout(TOGGLE_GRID_LAYOUT);
		pnlVideoToggle_HD.setLayout(TOGGLE_GRID_LAYOUT);
		pnlAudioToggle.setLayout(TOGGLE_GRID_LAYOUT);
		pnlGeneralToggle.setLayout(TOGGLE_GRID_LAYOUT);
		tglSignalPresence = createToggle("Sig. Presence");
		pnlSignalToggle.add(tglSignalPresence, new MTGridLayoutConstraint(0, 0, 1, 1));
		tglSignalPresence.setSelected(true);

		ButtonGroup buttonGroupV_525 = new ButtonGroup();
		tglVideo_525 = new JToggleButton[VIDEO_TOGGLE_NAMES_525.length];
		for (int i = 0; i < tglVideo_525.length; ++i) {

			tglVideo_525[i] = createToggle(VIDEO_TOGGLE_NAMES_525[i]);
			buttonGroupV_525.add(tglVideo_525[i]);
			pnlVideoToggle_525.add(tglVideo_525[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		// One toggle per deck starts selected, so getSelectedToggleIndex has a choice as soon as a
		// node is shown.
		tglVideo_525[0].setSelected(true);

		ButtonGroup buttonGroupV_625 = new ButtonGroup();
		tglVideo_625 = new JToggleButton[VIDEO_TOGGLE_NAMES_625.length];
		for (int i = 0; i < tglVideo_625.length; ++i) {

			tglVideo_625[i] = createToggle(VIDEO_TOGGLE_NAMES_625[i]);
			buttonGroupV_625.add(tglVideo_625[i]);
			pnlVideoToggle_625.add(tglVideo_625[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		tglVideo_625[0].setSelected(true);

		ButtonGroup buttonGroupV_HD = new ButtonGroup();
		tglVideo_HD = new JToggleButton[VIDEO_TOGGLE_NAMES_HD.length];
		for (int i = 0; i < tglVideo_HD.length; ++i) {

			tglVideo_HD[i] = createToggle(VIDEO_TOGGLE_NAMES_HD[i]);
			buttonGroupV_HD.add(tglVideo_HD[i]);
			pnlVideoToggle_HD.add(tglVideo_HD[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		tglVideo_HD[0].setSelected(true);

		ButtonGroup buttonGroupA = new ButtonGroup();
		tglAudio = new JToggleButton[AUDIO_TOGGLE_NAMES.length];
		for (int i = 0; i < tglAudio.length; ++i) {

			tglAudio[i] = createToggle(AUDIO_TOGGLE_NAMES[i]);
			buttonGroupA.add(tglAudio[i]);
			pnlAudioToggle.add(tglAudio[i], new MTGridLayoutConstraint(i, 0, 1, 1));
		}
		tglAudio[0].setSelected(true);

		buttonGroupGeneral = new ButtonGroup();

		tglWantedFormat = createToggle("Format");
		tglWantedFormat.setSelected(true);
		buttonGroupGeneral.add(tglWantedFormat);
		pnlGeneralToggle.add(tglWantedFormat, new MTGridLayoutConstraint(0, 0, 1, 1));

		tglAES = createToggle("AES");
		buttonGroupGeneral.add(tglAES);
		pnlGeneralToggle.add(tglAES, new MTGridLayoutConstraint(1, 0, 1, 1));

		tglThumb = createToggle("Thumbnail");
		if (isSolo)
			tglThumb.setEnabled(false);	// no thumbnail on SOLO
		buttonGroupGeneral.add(tglThumb);
		pnlGeneralToggle.add(tglThumb, new MTGridLayoutConstraint(2, 0, 1, 1));

		tglALM = createToggle("RALM");
		if (isSolo)
			tglALM.setEnabled(false);	// no ALM on SOLO
		buttonGroupGeneral.add(tglALM);
		pnlGeneralToggle.add(tglALM, new MTGridLayoutConstraint(3, 0, 1, 1));

		cl_Toggle.first(pnlToggle);

		// Alarm configuration card deck
		pnlConfig = new JPanel();
		pnlConfig.setLayout(cl_AlarmConfig = new CardLayout());
		pnlParams.add(pnlConfig, new MTGridLayoutConstraint(0, 10, 14, 14));

		// These indexes hold until refreshAlarmControl rebinds the cards. The video card starts on
		// 104, the first video toggle's parameter, the one-channel card on 80, the Phase base, and
		// the no-signal card on 107, the index refreshAlarmControl uses for it.
		videoPanel = new VideoPanel(true, "mV", new int[] {TOGGLE_IDX_V_TO_PARAM[0]});
		oneChannelPanel = new OneChannelPanel(true, "degrees", new int[] {TOGGLE_IDX_A_TO_PARAM[5]});
		twoChannelPanel = new TwoChannelPanel();
		blackZonePanel = new BlackZone(112);
		freezeZonePanel = new FreezeZone(108);
		audioPanel = new AudioPanel();
		// The no-signal card has no threshold slider.
		noSignalPanel = new OneChannelPanel(false, null, new int[] {107});
		zoneContainer = new ZoneContainer();
		createWantedFormatPanel();
		setupChannelStatus();

		// One instance per VBI card name, each bound to format-prefixed keys only when a
		// refreshVBIPanel method shows it. The CC services card has six enable rows and no extract
		// column.
		vbiPanel_CC_Det = new Slider_VbiAlarmControl(false, "vCCPresAlarm_Immediate", "vCCPresAlarm_Immediate_INFO");
		vbiPanel_CC_Ext = new Slider_VbiAlarmControl(false, null, null);
		vbiPanel_VITC = new Combobox_VbiAlarmControl(true);
		vbiPanel_WSS = new BasicVbiAlarmControl(1, true);
		vbiPanel_VLI = new BasicVbiAlarmControl(1, true);
		vbiPanel_AFD = new BasicVbiAlarmControl(1, true);
		vbiPanel_DOLBY = new Combobox_VbiAlarmControl(true);
		vbiPanel_WST = new WST_VbiAlarmControl();
		vbiPanel_CCS = new BasicVbiAlarmControl(6, false);
		baiPanel = new BAI_AlarmControl();

		afdData = new AFDDisplay();
		dolbyData = new DolbyEDisplay();
		wssData = new WSSDisplay();
		vliData = new VLIDisplay();

		// Decoded data displays are placed below the enable rows of their cards.
		vbiPanel_AFD.add(afdData, new MTGridLayoutConstraint(1, 0, 9, 4));
		vbiPanel_DOLBY.add(dolbyData, new MTGridLayoutConstraint(3, 0, 7, 4));
		vbiPanel_WSS.add(wssData, new MTGridLayoutConstraint(2, 0, 8, 4));
		vbiPanel_VLI.add(vliData, new MTGridLayoutConstraint(2, 0, 8, 4));

		pnlConfig.add(videoPanel, "VIDEO");
		pnlConfig.add(noSignalPanel, "NO_SIGNAL_PANEL");
		pnlConfig.add(audioPanel, "AUDIO");
		pnlConfig.add(zoneContainer, "ZONE");
		pnlConfig.add(pnlWantedFormat, "GENERAL_FORMATS");
		pnlConfig.add(pnlAES, "GENERAL_AES");
		pnlConfig.add(pnlThumbnail, "GENERAL_THUMB");
		pnlConfig.add(pnlALM, "GENERAL_ALM");
		pnlConfig.add(vbiPanel_CC_Det, "VBI_PANEL_CC_DETECT");
		pnlConfig.add(vbiPanel_CC_Ext, "VBI_PANEL_CC_EXTRACT");
		pnlConfig.add(vbiPanel_VITC, "VBI_PANEL_VITC");
		pnlConfig.add(vbiPanel_WSS, "VBI_PANEL_WSS");
		pnlConfig.add(vbiPanel_VLI, "VBI_PANEL_VLI");
		pnlConfig.add(vbiPanel_AFD, "VBI_PANEL_AFD");
		pnlConfig.add(vbiPanel_DOLBY, "VBI_PANEL_DOLBY");
		pnlConfig.add(vbiPanel_WST, "VBI_PANEL_WST");
		pnlConfig.add(vbiPanel_CCS, "VBI_PANEL_CCS");
		pnlConfig.add(baiPanel, "BAI_PANEL");

		// Starts on the no-signal card, to match the Sig. Presence deck, which cl_Toggle.first
		// shows.
		cl_AlarmConfig.show(pnlConfig, "NO_SIGNAL_PANEL");
	}
	/**
	 * Creates a left-aligned deck toggle with no side margins. Every toggle shares itemListener,
	 * so any click runs refreshAlarmControl.
	 */
	private JToggleButton createToggle(String text) {

		JToggleButton tgl = new JToggleButton(text);
		tgl.setForeground(MetalLookAndFeel.getControlTextColor());
		tgl.setFont(MTBeanConstants.fnt10);
		tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom, 0));
		tgl.addItemListener(itemListener);
		tgl.setHorizontalAlignment(SwingConstants.LEFT);
		tgl.updateUI();

		return tgl;
	}
	/**
	 * Builds the profile tree. Current has seven fixed children and a Save In User1 to User5
	 * popup, and five user nodes and Factory each get a Load In Current popup. In the icon lists
	 * index 0 is green, 1 gray and 2 red, which updateTreeItem relies on.
	 */
	private void createTree() {

		tree = new GenericTree("Profiles", new String[] {"barGreen.png", "barGray.png", "barRed.png"}, new String[] {"barGreen.png", "barGray.png", "barRed.png"}, this, this);

		current = tree.addDirectory("Current", tree.getRoot());
			currentNodes = new GenericTreeNode[7];
			currentNodes[0] = tree.addNode("Signal", 1, 1, current);
			currentNodes[1] = tree.addNode("525", 1, 1, current);
			currentNodes[2] = tree.addNode("625", 1, 1, current);
			currentNodes[3] = tree.addNode("1080i", 1, 1, current);
			currentNodes[4] = tree.addNode("720p", 1, 1, current);
			currentNodes[5] = tree.addNode("Audio", 1, 1, current);
			currentNodes[6] = tree.addNode("General", 1, 1, current);
			menuCurrent = new String[] {"Save In User1", "Save In User2", "Save In User3", "Save In User4", "Save In User5"};
			current.addPopupMenuItems(menuCurrent, this);

		String[] loadString = {"Load In Current"};
		nodeUser1 = tree.addDirectory("User1", tree.getRoot());
		nodeUser1.addPopupMenuItems(loadString, this);

		nodeUser2 = tree.addDirectory("User2", tree.getRoot());
		nodeUser2.addPopupMenuItems(loadString, this);

		nodeUser3 = tree.addDirectory("User3", tree.getRoot());
		nodeUser3.addPopupMenuItems(loadString, this);

		nodeUser4 = tree.addDirectory("User4", tree.getRoot());
		nodeUser4.addPopupMenuItems(loadString, this);

		nodeUser5 = tree.addDirectory("User5", tree.getRoot());
		nodeUser5.addPopupMenuItems(loadString, this);

		nodeFactory = tree.addDirectory("Factory", tree.getRoot());
		nodeFactory.addPopupMenuItems(loadString, this);
	}
	/**
	 * Releases every directory node before the tree itself. tree is set to null, so
	 * removeConfigPanel runs this at most once.
	 */
	private void destroyTree() {

		current.cleanUp();
		nodeUser1.cleanUp();
		nodeUser2.cleanUp();
		nodeUser3.cleanUp();
		nodeUser4.cleanUp();
		nodeUser5.cleanUp();
		nodeFactory.cleanUp();

		tree.cleanUp();
		tree = null;
	}
	/**
	 * User slots are 0 to 4 for User1 to User5.
	 */
	private void loadUser(int user) {

		sendProxyMessage("dLoadConfig", new Integer(user));
	}
	/**
	 * Sends a SET for the key and prints any failure to the console instead of passing it up.
	 */
	private void sendProxyMessage(String key, Object val) {

		try { setParameter(key, "SET", val); }
		catch (Exception rex) { rex.printStackTrace(); }
	}


	/**
	 * Take into account the selected toggle button.
	 */
	
	private void refreshAlarmControl() {
		// which panel is currently active ?
		if ( cl_AlarmControlKey != null ) {
			// the audio panel has the keys of the two other panels
			if ( cl_AlarmControlKey.equals("AUDIO")) {
				// which toggle is selected
				int idxToggle = getSelectedToggleIndex(tglAudio);
				// no toggle selected : nothing to do
				if ( idxToggle != -1 ) {
					// activate this channel panelAudio.tabbedPane_Channels
					int selectedTab = audioPanel.tabbedPane_Channels.getSelectedIndex();
					// No selected tab counts as the first pair.
					selectedTab = ( selectedTab == -1 )?0:selectedTab;
					AlarmControl pnl;
					int paramIndex[];
					String enabledText[];
					
					// show 1 channel panel
					if ( idxToggle > 4) {
						pnl = oneChannelPanel;
						// Single-value alarms use one parameter per pair: Phase (base 80) on the
						// AES3 tab (index 2) gives 82, with the text "Enable CH 5 & 6".
						paramIndex=new int[]{TOGGLE_IDX_A_TO_PARAM[idxToggle]+selectedTab};
						enabledText=ONE_CHANNEL[selectedTab];
					} // show 2 channels panel
					else {
						pnl = twoChannelPanel;
						// Pair alarms use two parameters per pair: Overload (base 0) on the AES3
						// tab gives 4 and 5, with the texts "Enable CH 5" and "Enable CH 6".
						paramIndex=new int[]{TOGGLE_IDX_A_TO_PARAM[idxToggle]+selectedTab*2, TOGGLE_IDX_A_TO_PARAM[idxToggle]+selectedTab*2+1};
						enabledText=TWO_CHANNEL[selectedTab];
					}
					// The panel is moved into the tab before setIndexOfParams rebinds its controls
					// to the new keys.
					audioPanel.setSelectedChannelPanel(pnl);
					pnl.setIndexOfParams(paramIndex);
					pnl.setEnabledText(enabledText);
				}
			}
			// the NO SIGNAL button was pushed
			else if (cl_AlarmControlKey.equals("NO_SIGNAL_PANEL")) {
				noSignalPanel.setIndexOfParams( new int[]{ 107 } );
			}

			//
			// video or zone panel
			//
			else if ( cl_AlarmControlKey.equals("VIDEO") || cl_AlarmControlKey.equals("ZONE") ) {
				if(cl_ToggleKey!=null){ // if it is filled
					if ( cl_ToggleKey.equals("TOGGLE_VIDEO_525") ) {
						int idxToggle = getSelectedToggleIndex(tglVideo_525);
						// refresh the video panel and set the MBD state
						refreshVideoPanel( idxToggle );
						// The MBD toggle is the last in the deck, so checkMBD compares against
						// length - 1.
						checkMBD( idxToggle, tglVideo_525.length - 1 );
					}
					else if ( cl_ToggleKey.equals("TOGGLE_VIDEO_625") ) {
						int idxToggle = getSelectedToggleIndex(tglVideo_625);
						// refresh the video panel and set the MBD state
						refreshVideoPanel( idxToggle );
						checkMBD( idxToggle, tglVideo_625.length - 1 );
					}
					else if ( cl_ToggleKey.equals("TOGGLE_VIDEO_HD") ) {
						int idxToggle = getSelectedToggleIndex(tglVideo_HD);
						// refresh the video panel and check update of MDB button behavior
						refreshVideoPanel( idxToggle );
						checkMBD( idxToggle, tglVideo_HD.length - 1 );
					}
				}
			}
			
			//
			// general or VBI panels
			//
			else {    // toggles
					// For the General deck the selected toggle decides the card; other decks fall
					// through to the VBI cards.
					if( cl_ToggleKey.equals("TOGGLE_GENERAL")){
						cl_AlarmControlKey = getSelectedGeneralToggleKey();
						cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
						pnlConfig.repaint();
					}
					else {
						refreshVBIPanel();
					}
			}
		}
		else { // allows empty key to select the VBI panel
			refreshVBIPanel();
		}
	}
	/**
	 * Called after each video deck refresh with that deck's last index.
	 */
	private void  checkMBD( int idxToggle, int idxMBD ) {
		// BAI option enabled and MBD toggle selected : show the MBD tab
		if ( baiOptEnabled && ( idxToggle == idxMBD ) )
			tabbedPaneMedia.setSelectedIndex( 5 );					
	}
	/**
	 * Maps a video toggle index to a card. Indexes 0 to 2 show the VIDEO card bound to the
	 * parameter from TOGGLE_IDX_V_TO_PARAM, 3 and 4 show the ZONE card, and 5 upward show a VBI
	 * card. An index of -1 leaves the card as it is.
	 */
	private void refreshVideoPanel( int idxToggle ) {
		// is one video button activated ?
		if ( idxToggle != -1 ) {
			// show the VIDEO panel
			if( idxToggle <= 2 ) {
				cl_AlarmControlKey = "VIDEO";
				cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
				pnlConfig.repaint();
				videoPanel.setIndexOfParams( new int[]{TOGGLE_IDX_V_TO_PARAM[idxToggle]});
			}
			// show the ZONE panel
			else if(( idxToggle == 3 ) || ( idxToggle == 4 )){
				cl_AlarmControlKey = "ZONE";
				cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
				pnlConfig.repaint();
				
				// The zone tab chooses the zone: tab 2 with Freeze gives parameter 110 and the
				// third freeze zone key.
				int selectedTab = zoneContainer.tabbedPane_Zones.getSelectedIndex();
				selectedTab = ( selectedTab == -1 )?0:selectedTab;
				ZonePanel pnl;
				int paramIndex[];
				String zoneKey;
				
				if ( idxToggle == 3 ) { // freeze zones
					pnl= freezeZonePanel;
					paramIndex=new int[]{108+selectedTab};
					zoneKey=ZONES_FREEZE[selectedTab];
					pnlFreezeZones.setZoneSelected( selectedTab, true );					
				}
				else {
					pnl = blackZonePanel;
					paramIndex=new int[]{112+selectedTab};
					zoneKey=ZONES_BLACK[selectedTab];
					pnlBlackZones.setZoneSelected( selectedTab, true );					
				}
				// Order matters. The panel is moved into the tab, its spin ranges are set for the
				// format, and the zone key is set before setIndexOfParams, whose refresh binds
				// pp_Zone to that key.
				zoneContainer.setSelectedChannelPanel(pnl);
				pnl.refreshZone_INFO();
				pnl.setZoneParamKey(zoneKey);
				pnl.setIndexOfParams(paramIndex);
				
				// show zones display
				refreshDisplayZone();
				// Passing false makes the media tab follow the toggle, rather than the toggle
				// following the tab.
				checkZonesSelectionTab( false );
			}
			// show the VBI panels
			else {
				refreshVBIPanel();
			}
		}
	}
	/**
	 * Keeps the Freeze Zones and Black Zones tabs (3 and 4) in step with the Freeze and Black
	 * toggles (3 and 4) of the active video deck. With fromTab true the tab drives the toggle, and
	 * with false the toggle drives the tab. For a non-video node it falls back to
	 * lastSelectedFreezeBlack and also reselects that format's tree row.
	 */
	private void checkZonesSelectionTab( boolean fromTab ) {
		JToggleButton btns[] = null;
		int tab = tabbedPaneMedia.getSelectedIndex();
		boolean refreshTree = false;
		// specific node selection :make Freeze/Black buttons available
		if ( treeNodeFormatIndex == 0 ) 		btns = tglVideo_525; 
		else if ( treeNodeFormatIndex == 1 ) 	btns = tglVideo_625; 
		else if ( treeNodeFormatIndex == 2 ) 	btns = tglVideo_HD; 
		else if ( treeNodeFormatIndex == 3 ) 	btns = tglVideo_HD; 
		else {   // group selection : check if a selection had been made to select the right freeze/black button
			if ( lastSelectedFreezeBlack != -1 ) {
				refreshTree = true;
				if ( lastSelectedFreezeBlack == 0 ) 		
					btns = tglVideo_525;
				else if ( lastSelectedFreezeBlack == 1 ) 	
					btns = tglVideo_625;
				else if ( lastSelectedFreezeBlack == 2 ) 	
					btns = tglVideo_HD;
				else if ( lastSelectedFreezeBlack == 3 ) 	
					btns = tglVideo_HD;				
			}
			else 
				return;
		}
		if ( ( btns != null ) && ( tab != -1 ) ) {
			if ( fromTab ) {
				if ( refreshTree ) {
					// lastSelectedFreezeBlack + 3 is the tree row of that format's node.
					tree.selectRow( new int[]{0,1}, lastSelectedFreezeBlack+3 );
				}
				if ( ( tab == 3 ) && ( !btns[3].isSelected() ) ) 
					btns[3].setSelected( true );
				else if ( ( tab == 4 ) && ( !btns[4].isSelected() ) ) 
					btns[4].setSelected( true );						
			}
			else {
				if( ( tab == 4 ) && ( btns[3].isSelected() ) ) 
					tabbedPaneMedia.setSelectedIndex( 3 );
				else if( ( tab == 3 ) && ( btns[4].isSelected() ) ) 
					tabbedPaneMedia.setSelectedIndex( 4 );
			}
			// Stores the current tree format as the fallback for later calls.
			lastSelectedFreezeBlack = treeNodeFormatIndex;
		}
	}
	/////////////////////////////////////////////////////////
	// Here is the code about VBI settings
	/////////////////////////////////////////////////////////

	private void refreshVBIPanel() {
		// Dispatches on the tree format; with no video node selected nothing changes.
		if ( treeNodeFormatIndex == 0 )
			refreshVBIPanel_525();
		else if ( treeNodeFormatIndex == 1 )
			refreshVBIPanel_625();
		else if ( treeNodeFormatIndex == 2 )
			refreshVBIPanel_1080();
		else if ( treeNodeFormatIndex == 3 )
			refreshVBIPanel_720();
	}
	/**
	 * The 525 VBI toggles start at index 5, so subtracting 5 gives 0 CC Validity, 1 Closed
	 * Captions, 2 VLI, 3 VITC and 4 MBD. Each case picks a card and rebinds it to keys built from
	 * FORMAT_PREFIX[0].
	 */
	private void refreshVBIPanel_525() {
		int idxToggle = getSelectedToggleIndex(tglVideo_525) - 5; 
		// vbi data detected
		if ( idxToggle == 0 ) {
			cl_AlarmControlKey = "VBI_PANEL_CC_DETECT";
			vbiPanel_CC_Det.setKeys(
						FORMAT_PREFIX[0] + "vCCPresAlarm_E",
						FORMAT_PREFIX[0] + "vCCPresAlarm_D",
						FORMAT_PREFIX[0] + "vCCPresAlarm_E_INFO",
						FORMAT_PREFIX[0] + "vCCPresAlarm_D_INFO"
			);
		}
		// vbi data extracted
		if ( idxToggle == 1 ) {
			cl_AlarmControlKey = "VBI_PANEL_CC_EXTRACT";
			vbiPanel_CC_Ext.setKeys(
						FORMAT_PREFIX[0] + "vCCTextAlarm_E",
						FORMAT_PREFIX[0] + "vCCTextAlarm_D",
						FORMAT_PREFIX[0]  + "vCCTextAlarm_E_INFO",
						FORMAT_PREFIX[0] + "vCCTextAlarm_D_INFO"
			);
		}
		// vbi data VLI
		else if ( idxToggle == 2 )
		{
			cl_AlarmControlKey = "VBI_PANEL_VLI";
			vbiPanel_VLI.setKeys(
					FORMAT_PREFIX[0] + "vVLI_E",
					FORMAT_PREFIX[0] + "vVLI_E_INFO"

			);
			vbiPanel_VLI.setKeys_X(
					FORMAT_PREFIX[0] + "vVLIExtract",
					FORMAT_PREFIX[0] + "vVLIExtract_INFO"
			);
		}
		// vbi data VITC
		else if ( idxToggle == 3 ) {
			cl_AlarmControlKey = "VBI_PANEL_VITC";
			vbiPanel_VITC.setKeys(
					FORMAT_PREFIX[0] + "vVITC_E",
					FORMAT_PREFIX[0] + "vVITC_Line",
					FORMAT_PREFIX[0] + "vVITC_E_INFO",
					FORMAT_PREFIX[0] + "vVITC_Line_INFO"
			);
			vbiPanel_VITC.setKeys_X(
					FORMAT_PREFIX[0] + "vVITCExtract",
					FORMAT_PREFIX[0] + "vVITCExtract_INFO"
			);
			// The VITC line combo is shown for 525 and 625 and hidden for HD.
			vbiPanel_VITC.combo.setVisible(true);
		}
		// vbi data BAI
		else if ( idxToggle == 4 )
		{
			cl_AlarmControlKey = "BAI_PANEL";
			baiPanel.setKeys(
					FORMAT_PREFIX[0] + "vBAI_D",
					FORMAT_PREFIX[0] + "vBAI_D_INFO", 
					FORMAT_PREFIX[0] + "vBAI_V",
					FORMAT_PREFIX[0] + "vBAI_V_INFO");				
		}
		// Now really show the panel
		if ( cl_AlarmControlKey != null ) {
			cl_AlarmConfig.show( pnlConfig, cl_AlarmControlKey );
			pnlConfig.repaint();
		}
	}
	/**
	 * For 625, the index minus 5 gives 0 WST, 1 VLI, 2 WSS, 3 VITC and 4 MBD, with keys prefixed
	 * by FORMAT_PREFIX[1]. The WST card was bound to FORMAT_PREFIX[1] keys when built, so it is
	 * not rebound here.
	 */
	private void refreshVBIPanel_625() {
		int idxToggle = getSelectedToggleIndex(tglVideo_625) - 5;

		if ( idxToggle == 0 ) { // vbi data detected : useless in case of teletext.
			cl_AlarmControlKey = "VBI_PANEL_WST";
		}
		// vbi data VLI
		if ( idxToggle == 1 ) {
			cl_AlarmControlKey = "VBI_PANEL_VLI";
			vbiPanel_VLI.setKeys(
					FORMAT_PREFIX[1] + "vVLI_E",
					FORMAT_PREFIX[1] + "vVLI_E_INFO"
				);
			vbiPanel_VLI.setKeys_X(
					FORMAT_PREFIX[1] + "vVLIExtract",
					FORMAT_PREFIX[1] + "vVLIExtract_INFO"
				);
		}
		// vbi data WSS
		else if ( idxToggle == 2 ) {
			cl_AlarmControlKey = "VBI_PANEL_WSS";
			vbiPanel_WSS.setKeys(
					FORMAT_PREFIX[1] + "vWSS_E",
					FORMAT_PREFIX[1] + "vWSS_E_INFO"
				);
			vbiPanel_WSS.setKeys_X(
					FORMAT_PREFIX[1]  + "vWSSExtract",
					FORMAT_PREFIX[1] + "vWSSExtract_INFO"
				);
		}
		// vbi data VITC
		else if ( idxToggle == 3 ) {
			cl_AlarmControlKey = "VBI_PANEL_VITC";
			vbiPanel_VITC.setKeys(
						FORMAT_PREFIX[1] + "vVITC_E",
						FORMAT_PREFIX[1] + "vVITC_Line",
						FORMAT_PREFIX[1] + "vVITC_E_INFO",
						FORMAT_PREFIX[1] + "vVITC_Line_INFO"
					);
			vbiPanel_VITC.setKeys_X(
					FORMAT_PREFIX[1] + "vVITCExtract",
					FORMAT_PREFIX[1] + "vVITCExtract_INFO"
				);
				vbiPanel_VITC.combo.setVisible(true);
		}
		// vbi data BAI
		else if ( idxToggle == 4 ) {
			cl_AlarmControlKey = "BAI_PANEL";
			baiPanel.setKeys(
					FORMAT_PREFIX[1] + "vBAI_D",
					FORMAT_PREFIX[1] + "vBAI_D_INFO",
					FORMAT_PREFIX[1] + "vBAI_V",
					FORMAT_PREFIX[1] + "vBAI_V_INFO"
				);				
		}
		if ( cl_AlarmControlKey != null ) {
			cl_AlarmConfig.show( pnlConfig, cl_AlarmControlKey );
			pnlConfig.repaint();
		}
	}
	/**
	 * 1080i and 720p share the HD deck and differ only in the key prefix, index 2 or 3.
	 */
	private void refreshVBIPanel_1080() {
		refreshVBIPanel_HD( 2 );			
	}
	private void refreshVBIPanel_720() {
		refreshVBIPanel_HD( 3 );	
	}


    /**
     * For HD, the index minus 5 gives 0 CC Validity, 1 Closed Captions, 2 CC Services, 3 VITC, 4
     * AFD, 5 program configuration and 6 MBD.
     */
    private void refreshVBIPanel_HD(int idxFormat) {
        // the VBI toggles follow the first five video toggles
        int idxToggle = getSelectedToggleIndex(tglVideo_HD) - 5;
        if (idxToggle == 0) {
            cl_AlarmControlKey = "VBI_PANEL_CC_DETECT";
            vbiPanel_CC_Det.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_E",
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_D",
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_E_INFO",
                    FORMAT_PREFIX[idxFormat] + "vCCPresAlarm_D_INFO");
        }

        if (idxToggle == 1) {
            cl_AlarmControlKey = "VBI_PANEL_CC_EXTRACT";
            vbiPanel_CC_Ext.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_E",
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_D",
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_E_INFO",
                    FORMAT_PREFIX[idxFormat] + "vCCTextAlarm_D_INFO");
        } else if (idxToggle == 2) {
            cl_AlarmControlKey = "VBI_PANEL_CCS";
            // The CC services card has one enable box per service key, each prefixed for the
            // format.
            String keys[] = new String[CC_SERVICES_E.length],
                    keys_I[] = new String[CC_SERVICES_E.length];
            for (int i = 0; i < CC_SERVICES_E.length; i++) {
                keys[i] = FORMAT_PREFIX[idxFormat] + CC_SERVICES_E[i];
                keys_I[i] = FORMAT_PREFIX[idxFormat] + CC_SERVICES_E_INFO[i];
            }
            vbiPanel_CCS.setKeys(keys, keys_I);
        } else if (idxToggle == 3) {
            cl_AlarmControlKey = "VBI_PANEL_VITC";
            // HD VITC binds only the enable and extract keys, since there is no line key here.
            vbiPanel_VITC.setKeys(FORMAT_PREFIX[idxFormat] + "vVITC_E", FORMAT_PREFIX[idxFormat] + "vVITC_E_INFO");
            vbiPanel_VITC.setKeys_X(FORMAT_PREFIX[idxFormat] + "vVITCExtract", FORMAT_PREFIX[idxFormat] + "vVITCExtract_INFO");
            vbiPanel_VITC.combo.setVisible(false);
        } else if (idxToggle == 4) {
            cl_AlarmControlKey = "VBI_PANEL_AFD";
            vbiPanel_AFD.setKeys(FORMAT_PREFIX[idxFormat] + "vAFD_E", FORMAT_PREFIX[idxFormat] + "vAFD_E_INFO");
            vbiPanel_AFD.setKeys_X(FORMAT_PREFIX[idxFormat] + "vAFDExtract", FORMAT_PREFIX[idxFormat] + "vAFDExtract_INFO");
        } else if (idxToggle == 5) {
            cl_AlarmControlKey = "VBI_PANEL_DOLBY";
            vbiPanel_DOLBY.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_E",
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_Line",
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_E_INFO",
                    FORMAT_PREFIX[idxFormat] + "vDOLBY_Line_INFO");
            vbiPanel_DOLBY.setKeys_X(FORMAT_PREFIX[idxFormat] + "vDOLBYExtract", FORMAT_PREFIX[idxFormat] + "vDOLBYExtract_INFO");
        } else if (idxToggle == 6) {
            cl_AlarmControlKey = "BAI_PANEL";
            baiPanel.setKeys(
                    FORMAT_PREFIX[idxFormat] + "vBAI_D",
                    FORMAT_PREFIX[idxFormat] + "vBAI_D_INFO",
                    FORMAT_PREFIX[idxFormat] + "vBAI_V",
                    FORMAT_PREFIX[idxFormat] + "vBAI_V_INFO");
        }
        if (cl_AlarmControlKey != null) {
            cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
            pnlConfig.repaint();
        }
    }
    /**
     * Returns the position of the first selected button, or -1 for none or a null array; the decks
     * use button groups, so at most one is selected.
     */
    private int getSelectedToggleIndex(JToggleButton[] btns) {
        if (btns != null) {
            for (int i = 0; i < btns.length; i++) {
                if (btns[i].isSelected()) {
                    return i;
                }
            }
        }
        return -1;
    }
    private void createWantedFormatPanel() {
        try {
            pnlWantedFormat = new JPanel();
            pnlWantedFormat.setLayout(new MTGridLayout(10, 4));

            JPanel
                    pnlWantedVideo = MTGenericPanel.addFrameToPanel(pnlWantedFormat, "Video", 0, 0, 2, 4);
            pnlWantedVideo.setLayout(new MTGridLayout(2, 3));
            MTCheckBox chk;
            int idxF = 0;
            for (int col = 0; col < 3; col++) {
                for (int line = 0; line < 2; line++) {
                    chk = (MTCheckBox) insertItem(pnlWantedVideo, VIDEO_WANTED_FORMAT[idxF], VIDEO_WANTED_FORMAT_INFO[idxF], line, col, 1, 1, 2);
                    chk.setFramed(false);
                    idxF++;
                }
            }
            JPanel
                    pnlWantedAudio = MTGenericPanel.addFrameToPanel(pnlWantedFormat, "Audio", 2, 0, 8, 4);
            pnlWantedAudio.setLayout(new MTGridLayout(8, 7));
            for (int i = 0; i < 8; i++) {
                JLabel lbl = new JLabel("AES " + (i + 1));
                lbl.setFont(MTBeanConstants.fnt10);
                pnlWantedAudio.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 1));
                lbl.setHorizontalAlignment(SwingConstants.LEADING);
                for (int format = 0; format < 3; format++) {
                    chk = (MTCheckBox) insertItem(pnlWantedAudio, AUDIO_FORMAT_PREFIX[format] + AUDIO_AES[i], AUDIO_FORMAT_PREFIX[format] + AUDIO_AES_INFO[i], i, 2 * format + 1, 1, 2, 2);
                    chk.setFramed(false);
                }

            }
        } catch (Exception ex) {
        }

    }
    public void sizeChanged(int w, int h) {
    }
    /**
     * For the Current node the position of the menu label is the save slot, and labels not in
     * menuCurrent are ignored. User nodes load their own slot and Factory loads the factory
     * settings.
     */
    public void ppMenuSelected(GenericTreeNode source, String label) {

        int x = -1;
        if (source == current) { // save the current config
            for (int i = 0; i < menuCurrent.length; i++) {
                if (label.equals(menuCurrent[i])) {
                    x = i;
                }
            }
            if (x == -1) {
                return;
            }
            sendProxyMessage("dSaveConfig", new Integer(x));
        } else if (source == nodeUser1) { //LOAD DES CONFIGS
            loadUser(0);
        } else if (source == nodeUser2) {
            loadUser(1);
        } else if (source == nodeUser3) {
            loadUser(2);
        } else if (source == nodeUser4) {
            loadUser(3);
        } else if (source == nodeUser5) {
            loadUser(4);
        } else if (source == nodeFactory) { // LOAD FACTORY SETTING
            sendProxyMessage("dLoadFactory", new Integer(1));
        }

    }
    /**
     * No popup entry is ever disabled.
     */
    public int[] getDisabledPPMenu(GenericTreeNode source) {
        return null;
    }
    /**
     * Records which deck and card the node needs, then shows them. For a video node the card
     * follows the deck's selected toggle: Freeze or Black gives ZONE, a VBI toggle gives null so
     * refreshAlarmControl picks the VBI card, and any other toggle gives VIDEO.
     */
    public void nodeSelected(GenericTreeNode node) {
        treeNodeFormatIndex = -1;
        if (node == currentNodes[0]) {
            cl_ToggleKey = "TOGGLE_SIGNAL";
            cl_AlarmControlKey = "NO_SIGNAL_PANEL";
        } else if (node == currentNodes[1]) {
            cl_ToggleKey = "TOGGLE_VIDEO_525";
            treeNodeFormatIndex = 0;
            if (tglVideo_525[3].isSelected() || tglVideo_525[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_525)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[2]) {
            cl_ToggleKey = "TOGGLE_VIDEO_625";
            treeNodeFormatIndex = 1;
            if (tglVideo_625[3].isSelected() || tglVideo_625[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_625)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[3]) {
            cl_ToggleKey = "TOGGLE_VIDEO_HD";
            treeNodeFormatIndex = 2;
            if (tglVideo_HD[3].isSelected() || tglVideo_HD[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_HD)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[4]) {
            cl_ToggleKey = "TOGGLE_VIDEO_HD";
            treeNodeFormatIndex = 3;
            if (tglVideo_HD[3].isSelected() || tglVideo_HD[4].isSelected()) {
                cl_AlarmControlKey = "ZONE";
            } else if (isVBIToggleSelected(tglVideo_HD)) {
                cl_AlarmControlKey = null;
            } else {
                cl_AlarmControlKey = "VIDEO";
            }
        } else if (node == currentNodes[5]) {
            cl_ToggleKey = "TOGGLE_AUDIO";
            cl_AlarmControlKey = "AUDIO";
        } else if (node == currentNodes[6]) {
            cl_ToggleKey = "TOGGLE_GENERAL";
            cl_AlarmControlKey = getSelectedGeneralToggleKey();
        }

        if (cl_ToggleKey != null) {
            cl_Toggle.show(pnlToggle, cl_ToggleKey);
            if (cl_AlarmControlKey != null) {
                cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
                pnlConfig.repaint();
            }
            refreshAlarmControl();
        }
        // Video nodes also resize the zone models to that format's lines and pixels; for 1080i
        // that is 1080 by 1920.
        if (treeNodeFormatIndex != -1) {
            freezeModel.setW_H(FORMAT_LINES[treeNodeFormatIndex], FORMAT_PIXELS[treeNodeFormatIndex]);
            blackModel.setW_H(FORMAT_LINES[treeNodeFormatIndex], FORMAT_PIXELS[treeNodeFormatIndex]);
            refreshDisplayZone();
        }
        // The decoded VBI displays follow every selection, since they depend on
        // treeNodeFormatIndex.
        processVBIDisplay();
    }
    /**
     * Decoded data applies only when the tree shows the incoming format; otherwise the displays
     * show Not Applicable or Not Available.
     */
    private void processVBIDisplay() {
        boolean b = treeNodeFormatIndex == validVideoFormat;
        afdData.setActive(b);
        dolbyData.setActive(b);
        wssData.setActive(b);
        vliData.setActive(b);
    }
    /**
     * Falls back to the Format card when no General toggle is selected; the option toggle is
     * checked only once it exists.
     */
    private String getSelectedGeneralToggleKey() {
        if (tglWantedFormat.isSelected()) {
            return "GENERAL_FORMATS";
        } else if (tglThumb.isSelected()) {
            return "GENERAL_THUMB";
        } else if (tglALM.isSelected()) {
            return "GENERAL_ALM";
        } else if (tglAES.isSelected()) {
            return "GENERAL_AES";
        } else if (tglOption != null && tglOption.isSelected()) {
            return "GENERAL_OPTION";
        }
        return "GENERAL_FORMATS";
    }
    /**
     * Builds the AES card: the input selector combo, the validity item, a header row, then ten
     * rows of channel status values for the two channels of the selected input.
     */
    private void setupChannelStatus() {
        pnlAES = new JPanel();
        pnlAES.setLayout(new MTGridLayout(16, 2));
        MTComboBox cmb = (MTComboBox) insertItem(pnlAES, "aAESSel", "aAESSel_INFO", 0, 0, 2, 1, 7);
        try {
            cmb.setFramed(false);
        } catch (Exception e) {
            e.printStackTrace();

        }
        JPanel chStatus = MTGenericPanel.addFrameToPanel(pnlAES, "Channel Status Bits", 2, 0, 14, 2);
        chStatus.setLayout(new MTGridLayout(11, 3));
        insertItem(chStatus, "aChStatusValidity", "aChStatusValidity_INFO", 0, 0, 1, 2, 0);
        JLabel txtparam = new JLabel("Parameter Name"), txtAes1 = new JLabel("Channel 1"), txtAes2 = new JLabel("Channel 2");
        txtparam.setFont(MTBeanConstants.fnt10);
        txtAes1.setFont(MTBeanConstants.fnt10);
        txtAes1.setHorizontalAlignment(SwingConstants.CENTER);
        txtAes2.setFont(MTBeanConstants.fnt10);
        txtAes2.setHorizontalAlignment(SwingConstants.CENTER);
        chStatus.add(txtparam, new MTGridLayoutConstraint(1, 0, 1, 1));
        chStatus.add(txtAes1, new MTGridLayoutConstraint(1, 1, 1, 1));
        chStatus.add(txtAes2, new MTGridLayoutConstraint(1, 2, 1, 1));
        int top = 2;
        insertChStateParam(chStatus, "Format Use", top++, "aFormatAES1", AUDIO_AES_INFO[0], "aFormatAES2", AUDIO_AES_INFO[1]);
        insertChStateParam(chStatus, "Data Type", top++, "aAES1DataType", "aAES1DataType_INFO", "aAES2DataType", "aAES2DataType_INFO");
        insertChStateParam(chStatus, "Emphasis", top++, "aEmphAES1", "aEmphAES1_INFO", "aEmphAES2", "aEmphAES2_INFO");
        insertChStateParam(chStatus, "Locking of Source", top++, "aAES1Lock", "aAES1Lock_INFO", "aAES2Lock", "aAES2Lock_INFO");
        insertChStateParam(chStatus, "Sampling Frequency", top++, "aSampleRateInAES1", "aSampleRateInAES1_INFO", "aSampleRateInAES2", "aSampleRateInAES2_INFO");
        insertChStateParam(chStatus, "Channel Mode", top++, "aModeDataAES1", "aModeDataAES1_INFO", "aModeDataAES2", "aModeDataAES2_INFO");
        insertChStateParam(chStatus, "User Bits Use", top++, "aAES1UserBits", "aAES1UserBits_INFO", "aAES2UserBits", "aAES2UserBits_INFO");
        insertChStateParam(chStatus, "Aux Bits Use", top++, "aAES1AuxBitsUse", "aAES1AuxBitsUse_INFO", "aAES2AuxBitsUse", "aAES2AuxBitsUse_INFO");
        insertChStateParam(chStatus, "Word Length", top++, "aWordLenAES1", "aWordLenAES1_INFO", "aWordLenAES2", "aWordLenAES2_INFO");
        insertChStateParam(chStatus, "Reference Signal", top++, "aAES1RefStatus", "aAES1RefStatus_INFO", "aAES2RefStatus", "aAES2RefStatus_INFO");


    }
    /**
     * Builds one row: a label in column 0 and the status labels for the two channels in columns 1
     * and 2. A failure is printed and can leave the row partly built.
     */
    private void insertChStateParam(JPanel parent, String label, int top, String aes1, String aes1_I, String aes2, String aes2_I) {
        MTStatusLabel lbl;
        try {
            JLabel lblLabel = new JLabel(label);
            lblLabel.setFont(MTBeanConstants.fnt10);
            parent.add(lblLabel, new MTGridLayoutConstraint(top, 0, 1, 1));

            lbl = (MTStatusLabel) insertItem(parent, aes1, aes1_I, top, 1, 1, 1, 11);
            lbl.setHPosition(0);
            lbl = (MTStatusLabel) insertItem(parent, aes2, aes2_I, top, 2, 1, 1, 11);
            lbl.setHPosition(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Re-reads the zone rectangles of both models before repainting their views.
     */
    private void refreshDisplayZone() {
        freezeModel.refresh();
        blackModel.refresh();
        pnlFreezeZones.repaint();
        pnlBlackZones.repaint();
    }
    /**
     * Fetches the latest thumbnail as JPEG bytes and decodes it. It returns null when the service
     * has none or decoding fails, and the zone views use the result as their background.
     */
    private Image getThumbnail() {
        try {
            byte[] b = (byte[]) (byte[]) proxy.getParameter("GET_TUMBNAIL");
            if (b == null) {
                return null;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(b);
            BufferedImage srcImage = JPEGCodec.createJPEGDecoder(inputStream).decodeAsBufferedImage();
            return srcImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
       
    }
    /**
     * VBI toggles start at index 5 in every deck.
     */
    private boolean isVBIToggleSelected(JToggleButton[] array) {
        return getSelectedToggleIndex(array) > 4;
    }


    /**
     * Callback object handed to the profile window.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        
        public void profileWIndowClosed() {
            // Clearing the field lets showProfile open a new window, since it returns early while
            // one is still referenced.
            // Clearing profiler makes isEquals return false after the window closes.
            profiler = null;
        }
        
        public boolean isEquals(Object array, Object usedAsArraysUpdatedArray) {
            if (profiler == null) {return false;}
            return ProfileTransferPanel.isContentEquals(array, usedAsArraysUpdatedArray);
        }
    }
    // setup thumbnail panel
    private void setupThumbnailPanel(JPanel pnlThumbnailPlayer) {
        
        // Builds the Thumbnail card (mode, size, quality and refresh combos, the player radio, the
        // take-control box and the CC and XDS boxes) and the player tab content. thumbSize -1
        // keeps resizePlayer idle until vThumb_F arrives.
        thumbSize = -1;
        
        pnlThumbnail.setLayout(new MTGridLayout(8, 6));
        
        // insert gui components to this pane
        
        insertItem(pnlThumbnail, "vThumb_M", "vThumb_M_INFO", 0, 0, 2, 2, 4);
        
        insertItem(pnlThumbnail, "vThumb_F", "vThumb_F_INFO", 0, 2, 2, 2, 4);
        
        MTComboBox cmb = (MTComboBox)insertItem(pnlThumbnail, "vThumb_Q", "vThumb_Q_INFO", 2, 0, 1, 3, 7);
        
        try {
            
            cmb.setFramed(false);
            cmb.setCellsForComponents(3,5);
            cmb.setTitle("Quality");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
        cmb = (MTComboBox)insertItem(pnlThumbnail, "vThumb_R", "vThumb_R_INFO", 2, 3, 1, 3, 7);
        
        try {
            cmb.setFramed(false);
            cmb.setCellsForComponents(3,5);
            cmb.setTitle("Refresh Rate");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
              
                
        // video channel 
        thPlayer = new ThumbnailPlayer("HCP1801");
        // The player goes into the media tab, not into the settings card.
        pnlThumbnailPlayer.add(thPlayer);
              
        // Created here and shared with the meter radios built later in setupALM.
        selListener = new SelectionListenerImpl();
                
        // insert thumbnail enable/disable radio button
        mmRadio = new CustomizedRadio("Player", 2, 1, new int[][] 
        { {0,0}, {1,0} });
        // Both choices start enabled; refreshMMRadio disables Thumbnail when streaming is off.
        mmRadioLabels = new String[] { "OFF", "Thumbnail" };
        mmRadioStates = new boolean[] { true, true };
        mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
        mmRadio.updateValue(new int[]{ 0 });
        mmRadio.addSelectionListener(selListener);
        
        pnlThumbnail.add(mmRadio, new MTGridLayoutConstraint(0, 4, 2, 2));
        
        // streaming take control
        pnlTake = new JPanel();
        pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
        TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_POSITION, TitledBorder.DEFAULT_JUSTIFICATION, MTBeanConstants.fnt10, null);
        pnlTake.setBorder(takeBorder);
        pnlThumbnail.add(pnlTake, new MTGridLayoutConstraint(3, 0, 2, 6));
        // The text is replaced with the slot number when dTakeStreamCtrlSlot arrives.
        chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
        chkTakeControl.addSelectionListener(selListener);
        pnlTake.add(chkTakeControl);
        
        // CC
        chkDisplayhCC = new JCheckBox("Display CC");
        chkDisplayhXDS = new JCheckBox("Display XDS");
        chkDisplayhCC.setFont(MTBeanConstants.fnt10);
        chkDisplayhXDS.setFont(MTBeanConstants.fnt10);
        
        chkDisplayhCC.addItemListener(itemListener);
        chkDisplayhXDS.addItemListener(itemListener);
        
        pnlThumbnail.add(chkDisplayhCC, new MTGridLayoutConstraint(5, 0, 1, 3));
        pnlThumbnail.add(chkDisplayhXDS, new MTGridLayoutConstraint(6, 0, 1, 3));
          
    }
    /**
     * Enabled only while the closed-caption alarm status is 0 or 1 (see SimpleAlarmDisplay_CC).
     * Disabling also unticks both boxes, which fires itemListener and turns the player's CC and
     * XDS overlays off.
     */
    private void processCCTextDependents(boolean b) {
        chkDisplayhCC.setEnabled(b);
        chkDisplayhXDS.setEnabled(b);
        if (b == false) {
            chkDisplayhCC.setSelected(false);
            chkDisplayhXDS.setSelected(false);
        }
    }
    private void ccDisplay() {
        thPlayer.setDisplayCC(chkDisplayhCC.isSelected() ? 1 : 0);
    }
    private void xdsDisplay() {
        thPlayer.setDisplayXDS(chkDisplayhXDS.isSelected());
    }
    /**
     * Applies mmDisplay: 0 stops the player, and 1 or 2 starts it unless it is already running.
     * The radio is updated first so it shows the choice even when the player state does not
     * change.
     */
    private void processMMClick() {
           
        mmRadio.updateValue(new int[]{ mmDisplay });
        
        if (mmDisplay == 0) {
            thPlayer.stop();
            mediaPlayerStarted = false;
        }
        else if ((mmDisplay == 1 || mmDisplay == 2) && !mediaPlayerStarted) {
            mediaPlayerStarted = true;
            thPlayer.start();
        }
    }
    private void refreshMMRadio() {
        // abilita e disabilita radiobutton
        mmRadioStates = new boolean[] { true, streamEnableVal == 0 ? false : true };        
        // The OFF choice always stays enabled, and the Thumbnail choice is enabled unless
        // streamEnableVal is 0.
        mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);        
        mmRadio.updateValue(new int[]{ mmDisplay });
    }
    // process video
    private void processVideo() {
        
        // Nothing happens until vThumb_M arrives. When streaming turns off, a running player is
        // stopped and the radio goes back to OFF.
        if (streamEnableVal == -1) return;
        
        if (streamEnableVal == 0) {
            // se lo stream è stato disabilitato
            
            if (mmDisplay != 0) {
                mmDisplay = 0;
                thPlayer.stop();
                mediaPlayerStarted = false;
           }
           refreshMMRadio();
        }
        else if (streamEnableVal != 0) {
            refreshMMRadio();
        }
    }
    private void resizePlayer() {
        
        if (thumbSize == -1) return;
        
        // Needs both the size index and the format: format 2 with size 1 gives 240 by 135, and
        // format 0 with size 2 gives 320 by 240.
        thPlayer.setPlayerSize(WIDTH_PLAYER[validVideoFormat][thumbSize], HEIGHT_PLAYER[validVideoFormat][thumbSize]);
    }
    // ALM -------------------------------------------------------------------------------------------
    
    
    private void setupALM(JPanel pnlPlayer) {
       
        // Builds the RALM card and the meter tab: eight meters, eight OFF/RALM radios four per
        // row, the reset button, and the remote-control boxes and frequency combo. The first meter
        // owns the audio scale that the other seven and the ballistics control share.
        pnlALM.setLayout(new MTGridLayout(12, 4));
        
        // -1 means no value yet; processAudio ignores a meter until its aMeter_E value arrives.
        meterStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        mmAlmDisplay = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        mmAlmRadio = new CustomizedRadio[8];
        
        btnReset = new JButton("Reset all overload counters");
        btnReset.setFont(MTBeanConstants.fnt10);
        btnReset.addActionListener(this);
        btnReset.setMargin(new Insets(0, 0, 0, 0));
               
        pnlPlayer.setLayout(new GridLayout(1, 8));
        
        vuMeters = new AlmPlayer[8];
        
        vuMeters[0] = new AlmPlayer("HCP1801_1");
        vuMeters[0].setPlayerSize(60,300);
        vuMeters[0].setHorizontalRendererAlignment(0);      
        pnlPlayer.add(vuMeters[0]);
       
        for (int i = 1; i < 8; i++) {
            // The later meters reuse vuMeters[0]'s scale, so one scale change reaches all eight.
            vuMeters[i] = new AlmPlayer("HCP1801_" + i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(60,300);
            vuMeters[i].setHorizontalRendererAlignment(0);      
            pnlPlayer.add(vuMeters[i]);
        }
       
       
        String[] names = { "AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8" };
        
        JPanel pnlClient = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
        
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);
        
        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(6, 4));
        
        for (int i = 0; i < 8; i++) {
            mmAlmRadio[i] = new CustomizedRadio(names[i], 2, 1, new int[][] 
            { {0,0}, {1,0} });
            String[] lbls = { "OFF", "RALM" };
            boolean[] stats = { true, true };
            mmAlmRadio[i].updateGui(lbls, stats, true);
            mmAlmRadio[i].updateValue(new int[]{ 0 });
            mmAlmRadio[i].addSelectionListener(selListener);
            // Radios 0 to 3 go in row 0 and 4 to 7 in row 2, in column i % 4.
            pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(i < 4 ? 0 : 2, i % 4, 2, 1));
        }
        
        pnlActivation.add(btnReset, new MTGridLayoutConstraint(4, 1, 1, 2));
        
        // The ballistics control edits the shared scale and calls back refreshScale and
        // setAudioScaleIndex on this panel.
        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
        
        JPanel pnlBalistics = new JPanel();
        pnlBalistics.setLayout(new com.briberia.icontrol.beans.MTGridLayout(6,1));
        pnlBalistics.add(asc, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0,0,3,1));
        tabbedPane.addTab("Meter Balistics Config", pnlBalistics);
        
        pnlALM.add(pnlClient, new MTGridLayoutConstraint(0, 0, 8, 4));
        
        JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control (Max 4 Pairs)", 3, 4, 8, 0, 4, 4);
        				 
        MTCheckBox ch; 
        MTComboBox cmb;
        
	   try {

            // check boxes
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO", 0, 0, 1, 1, 2);
			ch.setFramed(false);
				
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO", 0,1,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO", 0,2,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO", 0,3,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_5", "aMeter_E_5_INFO", 1,0,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_6", "aMeter_E_6_INFO", 1,1,1,1,2);
			ch.setFramed(false);
					
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_7", "aMeter_E_7_INFO", 1,2,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_8", "aMeter_E_8_INFO", 1,3,1,1,2);
			ch.setFramed(false);
          
			cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2,0,1,2,7);
			cmb.setFramed(false);
			cmb.setUseInset(false);			
				
		} catch (Exception e) {
			e.printStackTrace();
		}         
    }
    /**
     * Called back through AudioScaleControlParent after a scale change; each meter redraws its
     * scale.
     */
    public void refreshScale() {
        
        for (int i = 0; i < 8; i++) {
            vuMeters[i].refreshScale();
        }
    }
    /**
     * Applies the scale index to every meter, the first one first.
     */
    public void setAudioScaleIndex(int scaleIdx) {
        vuMeters[0].setAudioScaleIndex(scaleIdx);
         
        for (int i = 1; i < 8; i++) {
            vuMeters[i].setAudioScaleIndex(scaleIdx);
        }
    }
    /**
     * A value of 0 stops meter i and 1 starts it; other values only update the radio.
     */
    private void processAlmMMClick(int i) {
           
        mmAlmRadio[i].updateValue(new int[]{ mmAlmDisplay[i] });
        
        if (mmAlmDisplay[i] == 0) {            
            vuMeters[i].stop();
        }
        else if (mmAlmDisplay[i] == 1) {            
            vuMeters[i].start();
        }
    }
    /**
     * Meter status 0 disables the RALM choice, and any other value enables it.
     */
    private void refreshAlmMMRadio(int idx) {
        // abilita e disabilita radiobutton
        boolean[] b = { true, meterStatus[idx] == 0 ? false : true };  
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);           
    }
    // audio enable/disable 
    private void processAudio(int idx) {
        
        // A meter with no status yet is skipped. Status 0 forces the radio to OFF and stops the
        // meter before the RALM choice is disabled.
        if (meterStatus[idx] == -1) return;
        
        if (meterStatus[idx] == 0) {    
            // stream disabled
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        }
        else if (meterStatus[idx] == 1) {
            refreshAlmMMRadio(idx);
        }
    }
    /**
     * Handles this panel's own buttons by identity: profiles, counter reset, the MBD viewer and
     * backup Apply.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnProfiles) {
            showProfile();
        }
        else if (e.getSource() == btnReset) {
            // Each meter is reset separately, so one failure does not stop the others.
            for (int i = 0; i < vuMeters.length; i++) {
                try {
                    vuMeters[i].resetCounter();
                }
                catch(Exception ex) {
                }
            }
        }
        else if(e.getSource() == btnOpenMBD) {
            openMBD();
        }
        else if (e.getSource() == btnApply) {
        	// All four backup settings go in one SET on dMbdSaveEnabled as {prefix, enabled, day,
        	// hour}. For example, " cam " on Tuesday at 13:00 with backup on gives {"cam", 1, 2,
        	// 13}.
        	String prefix = txtBackupFileNamePrefix.getText();
        	prefix = prefix.trim();
        	
        	int cmbBackupDay_tmp = cmbBackupDay.getSelectedIndex();
        	int cmbBackupHour_tmp = cmbBackupHour.getSelectedIndex();
        	int cmbBackupEnabled_tmp = cmbBackupEnabled.isSelected() ? 1 : 0;
        	
        	try {
				setParameter("dMbdSaveEnabled", "SET", new Object[] {prefix, new Integer(cmbBackupEnabled_tmp), new Integer(cmbBackupDay_tmp), new Integer(cmbBackupHour_tmp) } );
			} catch (Exception ex) {
				log.error("actionPerformed" + ex);
			}
        }
    }
    /**
     * Opens the profile transfer window only while none is open; ProfileOwner clears profiler when
     * the window closes. Without firmware data nothing opens.
     */
    private void showProfile() {
        if (profiler != null) return;
        try {
            MTFirmwareData fw;
            fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            if (fw != null) {
                profiler = new ProfileTransferPanel(super.proxy, "HCP1801", true, new ProfileOwner(), fw);
                // Six profiles are offered, Current and User1 to User5, with matching display
                // names in the same order.
                profiler.setProfilesList(
	                new Integer[] { 
	                    MTProfileData.CURRENT_PROFILE,
	                    MTProfileData.USER1_PROFILE,
	                    MTProfileData.USER2_PROFILE,
	                    MTProfileData.USER3_PROFILE,
	                    MTProfileData.USER4_PROFILE,
	                    MTProfileData.USER5_PROFILE
                    },
	                new String[] {
                        "Current",
                        "User1",
                        "User2",
                        "User3",
                        "User4",
                        "User5"
	                }
                );
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.pack();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tears the panel down under the panel's lock. It closes the profile window, frees the
     * players, meters and radios, and removes this panel from its buttons. It also destroys the
     * tree and alarm panel, frees the zone views and graph, detaches the option card and closes
     * the MBD viewer, then lets the base class finish.
     */
    public void removeConfigPanel() {
        
        
        // thumbnail
        synchronized(this) {
            if (profiler != null) {
                profiler.exit();     
            }
            
            thPlayer.cleanUp();
            thPlayer = null;
            
            // A null listener is passed before killIt on each radio and box.
            chkTakeControl.addSelectionListener(null);
            chkTakeControl.killIt();
                      
            mmRadio.addSelectionListener(null);
            mmRadio.killIt();
            
            for (int i = 0; i < mmAlmRadio.length; i++) {
                mmAlmRadio[i].addSelectionListener(null);
                mmAlmRadio[i].killIt();
            }
            
            asc.cleanUp();
            asc = null;         
            
            for (int i = 0; i < vuMeters.length; i++) {
                vuMeters[i].cleanUp();
                vuMeters[i] = null;
            }
            btnReset.removeActionListener(this);
            
            if(btnProfiles != null) {
                btnProfiles.removeActionListener(this);
            }
            
            if(tree != null) {
            	destroyTree();
            }
            
            alarmPanel.cleanUp();
            alarmPanel = null;
            
            pnlFreezeZones.cleanUp();
            pnlBlackZones.cleanUp();
            
            if(view != null) {
                view.cleanUp();
                view = null;
            }
            
            if(oppMBD != null) {
                oppMBD.setOptionPanelListener(null);
                oppMBD = null;
            }
            
            if(btnApply != null) {
            	btnApply.removeActionListener(this);
            }
            
            if(btnOpenMBD != null) {
            	btnOpenMBD.removeActionListener(this);
            }
            
            if(mbdView != null) {
            	mbdView.close();
            	mbdView = null;
            }
        }
     
        // si può uscire
        super.removeConfigPanel();
    }
    /**
     * Only stores the panel; notifyAllDataArrived adds it as the last tab.
     */
    public void addInfoTab(JPanel pnl, String tabName) {
        panelInfo = pnl;
    }


   /**
    * Sets the icons of the four video nodes: all gray first, then the incoming format's node green
    * when inStatus is below 6 and red otherwise. While a video deck is shown, the tree also moves
    * to the incoming format's node at row validVideoFormat + 3.
    */
   private void updateTreeItem ()
   {
		   if ( allDataInProgress ) return;

      for ( int i = 1; i <= 4; i++ )
         currentNodes[i].setIdxIcons ( 1, 1 );
      
      if ( inStatus < 6 )
      {
      	currentNodes[1 + validVideoFormat].setIdxIcons ( 0,0 );
   	
      	if ( cl_ToggleKey!= null )
      	{
         	if ( cl_ToggleKey.equals("TOGGLE_VIDEO_525")
         		  || cl_ToggleKey.equals("TOGGLE_VIDEO_625")
         		  || cl_ToggleKey.equals("TOGGLE_VIDEO_HD") )
         	{
      	   tree.selectRow ( new int[]{ 0,1}  , validVideoFormat + 3 ); 
         	}
      	}
      }
      else 
      {
      	currentNodes[1 + validVideoFormat].setIdxIcons ( 2,2 );
      }
      
      // Only the incoming format's node is reported as changed.
      tree.structureChanged ( currentNodes[1 + validVideoFormat] );
	}
  /**
   * Selects a toggle by index in the deck of the tree's format. The zone models call it with 3 for
   * Freeze and 4 for Black.
   */
  void selectToggle ( int toggleIndex )
  {
		    if ( treeNodeFormatIndex == 0 )
		       tglVideo_525[ toggleIndex ].setSelected(true);
		    else if ( treeNodeFormatIndex == 1 )
		       tglVideo_625[ toggleIndex ].setSelected(true);
		    else if ( treeNodeFormatIndex == 2 )
		       tglVideo_HD[ toggleIndex ].setSelected(true);
		    else if ( treeNodeFormatIndex == 3 )
		       tglVideo_HD[ toggleIndex ].setSelected(true);
  }
  /**
   * Coordinates are {startLine, startPixel, stopLine, stopPixel}, and a zone must be at least 10
   * lines tall and 10 pixels wide: {0, 0, 9, 50} fails and {0, 0, 10, 10} passes.
   */
  static boolean isValidatedCoord( int[] coord )
  {
         if ( coord[2] - coord[0] < 10 ) return false;
         if ( coord[3] - coord[1] < 10 ) return false;
         
         return true;
  }
  static Color getColor ( int val )
  { return STATUS_COLORS[val]; }
  /**
   * Builds a label with the anti-aliased UI, the small status font and the plain raised border; it
   * is used for the VBI row names.
   */
  static JLabel createJLabel ( String txt )
  {
         JLabel lbl = new JLabel ( txt );
         lbl .setUI ( LABEL_UI );
         lbl .setFont ( fntStatus );
         lbl .setBorder ( brdrLbl );
         return lbl;
  }
  /******************************************************************************************
   ** OptionPanelListener
  *******************************************************************************************/
	public void sendOptionKeyMessage(OptionPanel source, String key) 
	{
	   // Only the MBD option card is handled, and its key goes out unchanged on dMBD_Keys.
	   if ( source == oppMBD )
			sendProxyMessage ( "dMBD_Keys", key );
	}
	public void cancelOption(OptionPanel source) 
	{
	   if ( source == oppMBD )
			sendProxyMessage ( "dMBD_Cancel", new Integer(1) );
	}
   /**
    * Needs both the serial number and the option card, so whichever of the two comes second
    * applies it.
    */
   private void processSerialNumber ()
   {
      if ( sNumber != null )
         if ( oppMBD != null )
            oppMBD .setSerialNumber ( sNumber );
   }
   /**
    * Applies dMBD_Status to the option card, the macroblock tab's enabled state and the MBD
    * toggles. While mbdOption is still -1 the tab is disabled.
    */
   private void processOption ()
   {
         
      if ( mbdOption != -1 )
         if ( oppMBD != null )
            oppMBD .setOptionEnabled ( mbdOption == 1 );
      
		// The tab is found by title because its index depends on which tabs were added.
		for ( int i = 0; i < tabbedPaneMedia.getTabCount ( ); i++ )
		{
			String s = tabbedPaneMedia.getTitleAt (i);
			if ( s != null )
				if ( s.equals("Macroblock detect") )
				{
					tabbedPaneMedia.setEnabledAt ( i, mbdOption == 1 );
					break;
				}
		}
      
		checkMBDAlarmDisplay ();
   }
   /**
    * The MBD toggles, last in each deck, are enabled only on service version 2 with the option on.
    */
   private void checkMBDAlarmDisplay ()
   {
   		if ( allDataInProgress ) return;
   		
      boolean disabled = (serviceVersion < 2 || mbdOption != 1);
      
	   tglVideo_525[tglVideo_525.length-1] .setEnabled ( ! disabled );
	   tglVideo_625[tglVideo_625.length-1] .setEnabled ( ! disabled );
	   tglVideo_HD [tglVideo_HD.length-1]  .setEnabled ( ! disabled );
   }
		/**
		 * Opens the seven-day viewer once, and further clicks do nothing while it is open. The
		 * owner callbacks serve cached packets, start background fetches and list files. A
		 * TimeClient is made for the fetch timeout and released when the window closes.
		 */
		private void openMBD ()
		{
			if ( mbdView == null )
			{
				mbdView = new MBDViewer( 1 );
				mbdView .setPanelOwner ( new MBDViewer.PanelOwner() {
					public void panelWindowClosed(MBDViewer source) 
					{ 
						mbdView = null; 
							if ( timeClient != null )
							{
								timeClient.cleanUp ();
								timeClient = null;
							}
					}
					public MbdDataPacket getViewData( String fileDataName, int frameSec )
					{
						// A name ending in mbd is served from the cached current packets when they
						// exist: frame level for frameSec 0 and second level for 1.
						if ( fileDataName .endsWith( "mbd" ) )
						{
							if ( frameSec == 0 )
								if ( MbdDataPacket_frame != null )
									return MbdDataPacket_frame;
							if ( frameSec == 1 )
								if ( MbdDataPacket_sec != null )
									return MbdDataPacket_sec;
						}
						// Only one fetch runs at a time. The viewer gets null now and the data
						// later through setData.
						if ( gettingMBDDataFromService ) return null;
						
						// For a frame fetch the last live position is kept, so GET_MBD can ask for
						// the data written after it.
						if ( frameSec == 0 )
							lastInsertPosition = newInsertPosition;
						
						// The request id is the file name and the level joined by a colon, so name
						// "x" at level 1 gives "x:1".
						GET_MBD  th = new GET_MBD ( fileDataName+":" + frameSec );
						th .start ();
						return null;
					}
					public String[] getFileList ()
					{
						try
						{
							// Returns the file names from dMbdDataFiles, or null when there are
							// none or the call fails.
							Object value = proxy.getParameter ( "dMbdDataFiles" );
							
							if ( value == null ) return null;
							
							String[] fNames =  (String[]) value;
							
							return fNames;
						}
						catch ( Exception ex )
						{
							log .error ( "getFileList" , ex);
						}
						return null;
					}
				} );

				timeClient = new TimeClient ( );
				String title = "HCP-1801 ";
				// The title gets the slot and id when m_DN is set.
				if ( m_DN != null )
					title += "Slot " + m_DN.slot + " ID " + m_DN.id.toString ( );
				// showDialog runs before initView.
				mbdView .showDialog ( this, title);
				mbdView .initView ();
			}
		}
		/**
		 * Copies the last received backup values into the controls, guarded so the change
		 * listeners ignore it, and disables Apply since the controls now match the service. Each
		 * control is checked for null because MBD_PP can call this before buildArtifactPanel
		 * creates them.
		 */
		private void refreshBackup()
		{
			refreshBackupInprogress = true;
			if ( txtBackupFileNamePrefix != null )
				txtBackupFileNamePrefix.setText ( txtBackupFileNamePrefix_val );
			if ( cmbBackupDay != null )
				cmbBackupDay .setSelectedIndex ( cmbBackupDay_val );
			if ( cmbBackupHour != null )
				cmbBackupHour .setSelectedIndex ( cmbBackupHour_val );
			if ( cmbBackupEnabled != null )
				cmbBackupEnabled.setSelected ( cmbBackupEnabled_val == 1 );
			refreshBackupInprogress = false;
			
			if ( btnApply != null)
		    	btnApply.setEnabled( false );
		}
	/**
	 * Listener for MBD data and backup settings, shared by all six MBD keys.
	 */
	class MBD_PP implements ProxyProcessorListener
 	{
	    public void newVal ( String key, Object val )
	    {
	    	// Live data only extends packets that a viewer fetch has cached. A seven-element value
	    	// is {data bytes, worst value, worst alarm, insert position, new insert position,
	    	// time, rate flag}. Flag 0 means 30 value bytes followed by 4 alarm bytes, and any
	    	// other flag means 25 followed by 4.
	    	if (  key .equals("dMbdDataNew") )
	    	{
	    		if ( MbdDataPacket_sec != null || MbdDataPacket_frame != null )
	    		{
				   	   Object o[] = (Object[]) val;
				    	if ( o .length == 7 )
				    	{
				    		byte[] d              = (byte[]) o[0];
				    		byte worstValue      = ((Byte) o[1]) .byteValue ();
				    		byte worstAlarmValue = ((Byte) o[2]) .byteValue ();
				    		long insertPosition  = ((Long) o[3]) .longValue ();
				    		newInsertPosition    = ((Long) o[4]) .longValue ();
				    		long t               = ((Long) o[5]) .longValue ();
				    		int frameCntSinceMidnight = ((Integer) o[6]) .intValue ();
				    			
				    		if ( frameCntSinceMidnight == 0 ) // 30 frames per second
				    		{
				    			// The block is split at 30: bytes 0 to 29 are values and bytes 30
				    			// to 33 are alarm bits.
				    			byte[] dataBytes = new byte[30];
				    			byte[] alarmBytes = new byte[4];
				    			
				    			System.arraycopy (d, 0, dataBytes, 0, 30);
				    			System.arraycopy (d, 30, alarmBytes, 0, 4);
						    		
				       		// A packet is extended only when its frameRate equals the data's rate
				       		// flag.
				       		if ( MbdDataPacket_frame != null )
				       			if ( MbdDataPacket_frame .frameRate == frameCntSinceMidnight )
				       				MbdDataPacket_frame .addDataRaw ( dataBytes, alarmBytes, insertPosition, newInsertPosition, t );
				       		
				       		// The second-level packet gets the precomputed worst values at
				       		// positions divided by 30, so frame position 900 becomes second 30.
				       		if ( MbdDataPacket_sec != null )
				           	if ( MbdDataPacket_sec .frameRate == frameCntSinceMidnight )
				           		MbdDataPacket_sec .addDataSec( worstValue, worstAlarmValue, insertPosition/30, newInsertPosition/30, t );
				           	
		                  if ( mbdView != null )
		                  	mbdView.refreshView();
				    		}
				    		else // 25 frames per second
				    		{
				    			// Same as the 30-frame case with 25 value bytes, alarm bytes 25 to
				    			// 28 and positions divided by 25.
				    			byte[] dataBytes = new byte[25];
				    			byte[] alarmBytes = new byte[4];
				    			
				    			System.arraycopy (d, 0, dataBytes, 0, 25);
				    			System.arraycopy (d, 25, alarmBytes, 0, 4);

				       		if ( MbdDataPacket_frame != null )
				           	if ( MbdDataPacket_frame .frameRate == frameCntSinceMidnight )
				           		MbdDataPacket_frame .addDataRaw ( dataBytes, alarmBytes, insertPosition, newInsertPosition, t );
				       		
				       		if ( MbdDataPacket_sec != null )
				           	if ( MbdDataPacket_sec .frameRate == frameCntSinceMidnight )
				           		MbdDataPacket_sec .addDataSec( worstValue, worstAlarmValue, insertPosition/25, newInsertPosition/25, t );
				           	
		                  if ( mbdView != null )
		                  	mbdView.refreshView();
				    		}
				    	}
	    		}
	    	}
	    	else if (  key .equals("dMbdDataReplace") )
	    	{
	    		// A six-element replace value is {data, alarm bits, insert position, new insert
	    		// position, time, rate flag} and carries a run of frames.
	    		Object o[] = (Object[]) val;
	    		if ( o .length == 6 )
	    		{
	    			byte[] data                = (byte[]) o[0];
	    			byte[] alarms              = (byte[]) o[1];
	    			long insertPosition        = ((Long) o[2]) .longValue ();
	    			long newInsertPosition     = ((Long) o[3]) .longValue ();
	    			long t                     = ((Long) o[4]) .longValue ();
				    		int frameCntSinceMidnight = ((Integer) o[5]) .intValue ();

	    			if ( frameCntSinceMidnight == 0 ) // 30 frames per second
	    			{
			       		if ( MbdDataPacket_frame != null )
			       			MbdDataPacket_frame .addDataRaw ( data, alarms, insertPosition, newInsertPosition, t );
			       		
			       		if ( MbdDataPacket_sec != null )
			           {
			    				// Frame positions become second positions: frame 900 becomes
			    				// second 30, and the next write position is 31.
			    				insertPosition  = insertPosition/30L;
			    				newInsertPosition = insertPosition + 1;
			    				
			    				// Each full group of 30 bytes becomes one second holding the
			    				// largest unsigned value and the first set alarm bit in that
			    				// group. Bytes after the last full group are left out.
			    				for ( int i = 0; i < data .length/30; i++ )
			    				{
			    					int worstVal = 0;
			    					byte worstAlarmVal = 0;
			    					int beginByteIndex = 	i * 30,
			    					    endByteIndex = beginByteIndex + 30;
			    					for ( int j = beginByteIndex ; j < endByteIndex; j++ )
			    					{
			             		  // Masking reads the byte as 0 to 255, so 0x80 counts as 128
			             		  // rather than -128.
			             		  int v = data[j] & 0x000000FF;
			    						if ( worstVal < v ) worstVal = v;
			    			         
							             if ( worstAlarmVal == 0 )
							             {
							            	 // Frame j's bit is in byte j / 8, so frame 10 reads
							            	 // byte 1 shifted right by 5.
							            	 int idxByte = j/8;
							            	 int idxBit = j%8;
							                // alarm bits are packed most significant bit first
							            	 worstAlarmVal = (byte) ((alarms[idxByte] >> (7-idxBit)) & 0x01);
							                
							             }
			    					}

			    					// Positions wrap modulo 2268000 before each write.
			    					insertPosition = insertPosition % 2268000L;
			    					newInsertPosition = newInsertPosition % 2268000L;
			    					MbdDataPacket_sec .addDataSecAtPosition ( (byte) worstVal, (byte) worstAlarmVal, insertPosition, newInsertPosition, t );
			    					insertPosition++;
			    					newInsertPosition++;
			    				}
			           }
			    		
		       		if ( mbdView != null )
		       			mbdView.refreshView();
	    			}
	    			else if ( frameCntSinceMidnight == 1 ) // 25 frames per second
	    			{
			       		if ( MbdDataPacket_frame != null )
			       			MbdDataPacket_frame .addDataRaw ( data, alarms, insertPosition, newInsertPosition, t );
			       		
			       		if ( MbdDataPacket_sec != null )
			           {
			    				// For 25 frames a second, frame 900 becomes second 36 and the next
			    				// write position is 37.
			    				insertPosition    = insertPosition/25L;
			    				newInsertPosition = insertPosition + 1;
			    				
			    				for ( int i = 0; i < data .length/25; i++ )
			    				{
			    					int worstVal = 0;
			    					byte worstAlarmVal = 0;
			    					int beginByteIndex =  i * 25,
			    					    endByteIndex = beginByteIndex + 25;
			    					for ( int j = beginByteIndex ; j < endByteIndex; j++ )
			    					{
			             		  int v = data[j] & 0x000000FF;
			    						if ( worstVal < v ) worstVal = v;
			    			         
							             if ( worstAlarmVal == 0 )
							             {
							            	 int idxByte = j/8;
							            	 int idxBit = j%8;
							                // alarm bits are packed most significant bit first
							            	 worstAlarmVal = (byte) ((alarms[idxByte] >> (7-idxBit)) & 0x01);
							                
							             }
			    					}

			    					// Positions wrap modulo 1890000 in the 25-frame case.
			    					insertPosition = insertPosition % 1890000L;
			    					newInsertPosition = newInsertPosition % 1890000L;
			    					MbdDataPacket_sec .addDataSecAtPosition ( (byte) worstVal, (byte) worstAlarmVal, insertPosition, newInsertPosition, t );
			    					insertPosition++;
			    					newInsertPosition++;
			    				}
			           }
			    		
		       		if ( mbdView != null )
		       			mbdView.refreshView();
	    			}
	    		}
	    	}
	    	else if (  key .equals("dMbdPrefix") )
	    	{
	    		// Each backup setting updates its field and refreshes the controls straight away.
	    		txtBackupFileNamePrefix_val = val .toString ( );
					refreshBackup();
	    	}
	    	else if (  key .equals("dMbdSaveDay") )
	    	{
	    		cmbBackupDay_val = ((Integer)val) .intValue ( );
					refreshBackup();
	    	}
	    	else if (  key .equals("dMbdSaveHour") )
	    	{
	    		cmbBackupHour_val = ((Integer)val) .intValue ( );
					refreshBackup();
	    	}
	    	else if (  key .equals("dMbdSaveEnabled") )
	    	{
	    		cmbBackupEnabled_val = ((Integer)val) .intValue ( );
					refreshBackup();
	    	}
	    }
	    public void newInfo ( String key, Object val ) {}
 	}
	/**
	 * Background fetch of one MBD packet by id, so the viewer callback can return at once.
	 */
	class GET_MBD extends Thread
	{
		String ID;
		
		GET_MBD ( String ID )
		{
			this.ID = ID;
		}
		public void run ()
		{
			// Repeats getViewData's check inside the thread.
			if ( gettingMBDDataFromService ) return;
		  	gettingMBDDataFromService = true;
		  	
		   	// The timer clears the flag if the proxy call hangs, and stopCount below cancels it
		   	// once the call returns.
		   	timeClient .startCount ();
		   	MbdDataPacket pckt = null;

		   	try
		   	{
		   		pckt = (MbdDataPacket) proxy .getParameter ( ID );
		   		
		   			if ( pckt != null )
		   		{
		   				// Only current-data packets are cached: pixelType 0 as the frame packet
		   				// and 1 as the second packet, which MBD_PP then extends live.
		   				if ( pckt .currentData )
		                  {
		                  	if ( pckt .pixelType == 0 ) 
		                  		MbdDataPacket_frame = pckt;
		                  	else if ( pckt .pixelType == 1 ) 
		                  		MbdDataPacket_sec = pckt;
		                  }
		                  
		   				// Every fetched packet goes to the viewer, whether it is cached or not.
		   				mbdView.setData ( pckt  );
		   		}
		   	}
		   	catch ( Exception ex )
		   	{
		   		log .error ( "GET_MBD " + ID, ex );
		   	}

		   	gettingMBDDataFromService = false;
		   	timeClient .stopCount();

		   	// After a frame fetch, when a live position was noted, lastInsertPosition is sent as a
		   	// SET on dMbdDataReplace, the same key whose values MBD_PP merges into the packets.
		   	if ( pckt != null && pckt .pixelType == 0 )
		   	{
		   		if ( lastInsertPosition != 0 )
        			try {
						proxy .setParameter ( "dMbdDataReplace", "SET", new Long(lastInsertPosition) );
					} catch (Exception ex) {
						log .error ( "Replace", ex );
					}
		   	}
		}
	}
   /**
    * Raised bevel drawn with anti-aliased lines at half-pixel offsets. The insets leave 2 pixels
    * at the top, 1 on each side and none at the bottom.
    */
   static class _BevelBorder extends BevelBorder
   {
      _BevelBorder ( ) { super ( RAISED ); }
      _BevelBorder ( Color c1, Color c2 )
      { super ( RAISED, c1, c2 ); }
      
	  protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) 
	  {
	      Color oldColor = g.getColor();
   		int h = height;
   		int w = width;
   		Graphics2D g2D = (Graphics2D) g;
   		
   		// Anti-aliasing is set back to the default at the end, not to the value it had before.
   		g2D.setRenderingHint ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

   		// Lines are drawn relative to the border's origin, and the translation is undone at the
   		// end.
   		g.translate(x, y);

   		g.setColor(getHighlightOuterColor(c));
   		Line2D.Double l1 = new Line2D.Double (0, 0, 0.5, h-1 );
   		Line2D.Double l2 = new Line2D.Double (0.5, 0, w, 0.5 );
   		
   		g2D.draw (l1);
   		g2D.draw (l2);
   		
   		g.setColor(getHighlightInnerColor(c));
   		l1 = new Line2D.Double (0.5, 0.5, 0.5, h-1 );
   		g2D.draw (l1);
   		
   		g.setColor(getShadowOuterColor(c));
   		l1 = new Line2D.Double (0, h - 0.5, w-0.5, h - 0.5);
   		l2 = new Line2D.Double (w-0.5, 0.5, w-0.5, h-1);
   		g2D.draw (l1);
   		g2D.draw (l2);

   		g.setColor(getShadowInnerColor(c));
   		l1 = new Line2D.Double (0.5, h-1, w-0.5, h-1);
   		l2 = new Line2D.Double (w-1, 0.5, w-0.5, h-2);
   		g2D.draw (l1);
   		g2D.draw (l2);

   		g.translate(-x, -y);
   		g.setColor(oldColor);
   		g2D.setRenderingHint ( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	  }
	  
	  public Insets getBorderInsets(Component c) 
	  {
		return new Insets(2, 1, 0, 1);
	  }
   }


    /**
     * Base of the decoded VBI displays. active tells whether the data belongs to the tree's
     * format, and subclasses override setRawData to decode.
     */
    class VBIExtractDisplayPanel extends JPanel {
        boolean    active = true;

        VBIExtractDisplayPanel(int lines, int cols) {
            setLayout(new MTGridLayout(lines, cols));
        }

        void setActive(boolean b) {
            active = b;
        }

        void setRawData(byte[] b) {
        }
    }
    /**
     * Shows the aspect ratio decoded from VLI data.
     */
    class VLIDisplay extends VBIExtractDisplayPanel {
        byte[] data;
        JTextField  txtAspectRatio;

        VLIDisplay() {
            super(10, 10);
            JLabel lbl = new JLabel("Aspect Ratio:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(2, 0, 1, 4));
            txtAspectRatio = new JTextField();
            txtAspectRatio.setEditable(false);
            add(txtAspectRatio, new MTGridLayoutConstraint(3, 0, 1, 6));
        }

        void setRawData(byte[] b) {
            super.setRawData(b);
            data = b;
            refresh();
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (b) {
                refresh();
            } else {
                txtAspectRatio.setText("Not Applicable");
            }
        }

        /**
         * A null buffer or a first byte of 0xFF means no data. Otherwise bit 2 of that byte picks
         * the ratio, so 0x04 shows 16:9 and 0x00 shows 4:3.
         */
        void refresh() {
            if (data == null || (data[0] == (byte)0xff)) {
                txtAspectRatio.setText("Not Available");
                
                return;
            }
            int idx = (data[0] >> 2) & 0x1;
            if (idx == 0)
                txtAspectRatio.setText("4:3");
            else if (idx == 1)
                txtAspectRatio.setText("16:9");
        }
    }
    /**
     * Shows the format description decoded from WSS data.
     */
    class WSSDisplay extends VBIExtractDisplayPanel {
        byte[] data;
        JTextField  txtAspectRatio;

        WSSDisplay() {
            super(10, 10);
            JLabel lbl = new JLabel("Aspect Ratio:");
            lbl.setFont(MTBeanConstants.fnt10);

            add(lbl, new MTGridLayoutConstraint(2, 0, 1, 3));
            txtAspectRatio = new JTextField();
            txtAspectRatio.setEditable(false);

            add(txtAspectRatio, new MTGridLayoutConstraint(3, 0, 1, 10));
        }

        void setRawData(byte[] b) {
            super.setRawData(b);
            data = b;
            refresh();
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (b) {
                refresh();
            } else {
                txtAspectRatio.setText("Not Applicable");
            }
        }

        /**
         * Uses the low nibble of the second byte: 0x08 gives AFD_STR2[0] and 0x0B gives
         * AFD_STR2[1], and values not listed show Not Available. A first byte of 0xFF still means
         * no data.
         */
        void refresh() {
            int    idx;
            
            if (data == null || (data[0] == (byte)0xff)) {
                txtAspectRatio.setText("Not Available");

                return;
            }
            idx = data[1] & 0x0F;
            if (idx == 0x8)
                txtAspectRatio.setText(AFD_STR2[0]);
            else if (idx == 0x1)
                txtAspectRatio.setText(AFD_STR2[2]);
            else if (idx == 0x2)
                txtAspectRatio.setText(AFD_STR2[7]);
            else if (idx == 0xB)
                txtAspectRatio.setText(AFD_STR2[1]);
            else if (idx == 0x4)
                txtAspectRatio.setText(AFD_STR2[6]);
            else if (idx == 0xD)
                txtAspectRatio.setText(AFD_STR2[5]);
            else if (idx == 0xE)
                txtAspectRatio.setText(AFD_STR2[4]);
            else if (idx == 0x7)
                txtAspectRatio.setText(AFD_STR2[8]);
            else
                txtAspectRatio.setText("Not Available");
        }
    }
    /**
     * Decodes one AFD byte into an image index and a text, and paints the frame with the image on
     * top. data starts at 0xFF, which means no data.
     */
    class AFDDisplay extends VBIExtractDisplayPanel {
        int        imgIndex = -1;
        boolean    is169;
        JTextField lblDesc = new JTextField();
        byte       data = (byte)0xFF;

        AFDDisplay() {
            super(10, 10);
            JLabel lbl = new JLabel(" AFD Value:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(8, 0, 1, 2));
            lblDesc.setEditable(false);
            add(lblDesc, new MTGridLayoutConstraint(9, 0, 1, 10));
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (!b) {
                lblDesc.setText("Not Applicable");
            } else {
                refresh();
            }
            repaint();
        }

        /**
         * Only the first byte is used. While inactive the value is stored, and setActive(true)
         * decodes it later.
         */
        void setRawData(byte[] b) {
            super.setRawData(b);
            data = b[0];
            if (active) {
                refresh();
            }
        }

        /**
         * Worked case: 0x44 has bit 2 set and (0x44 >> 3) & 0x0F = 8, so a 16:9 frame with image
         * 8; 0x40 gives a 4:3 frame with image 0.
         */
        void refresh() {
            int afdValue;

            if (data == (byte)0xff) {
                imgIndex = -1;
                lblDesc.setText("Not Available");
                repaint();
                return;
            }

            // bit 2 flags a 16:9 frame, bits 3..6 hold the AFD code
            is169    = (data & 0x04) != 0;
            afdValue = (data >> 3) & 0x0F;
            if (is169) {
                // Two 16:9 codes have no image and set only the text, with imgIndex -1 so paint
                // draws no image.
                if (afdValue == 4) {
                    imgIndex = -1;
                    lblDesc.setText(">16:9 LB Center Image in a 16:9 Frame");
                }
                else if (afdValue == 8) imgIndex = 8;
                else if (afdValue == 9) imgIndex = 9;
                else if (afdValue == 10) {
                    imgIndex = -1;
                    lblDesc.setText("16:9 Image S&P 16:9 in a 16:9 Frame (note 4.1)");			   
                }
                else if (afdValue == 11) imgIndex = 10;
                else if (afdValue == 13) imgIndex = 12;
                else if (afdValue == 14) imgIndex = 11;
                else if (afdValue == 15) imgIndex = 13;
            } else {
                if (afdValue == 2) {
                    imgIndex = 6;
                } else if (afdValue == 3) {
                    imgIndex = 7;
                } else if (afdValue == 4) {
                    imgIndex = 5;
                } else if (afdValue == 8) {
                    imgIndex = 0;
                } else if (afdValue == 10) {
                    imgIndex = 1;
                } else if (afdValue == 11) {
                    imgIndex = 2;
                } else if (afdValue == 13) {
                    imgIndex = 3;
                } else if (afdValue == 14) {
                    imgIndex = 4;
                } else if (afdValue == 15) {
                    imgIndex = 14;
                }
            }

            // The text comes from AFD_STR2 at the same index as the image.
            if (imgIndex != -1) {
                lblDesc.setText(AFD_STR2[imgIndex]);
                repaint();
            }
        }

        /**
         * Draws the 4:3 or 16:9 frame centred horizontally at y 40, then the AFD image 9 pixels in
         * from the frame's left at y 63. A panel 400 wide with a frame 200 wide puts the frame at
         * x 100 and the image at x 109.
         */
        public void paint(Graphics g) {
            int     left;

            super.paint(g);
            if ((imgIndex != -1) && active) {

                Image img  = (Image)mapImages.get(new Integer(imgIndex));

                if (img == null)
                    return;
                left = getWidth();

                if (is169) {
                    left = (left - img169.getWidth(null)) / 2;
                    g.drawImage(img169, left, 40, null);
                } else {
                    left = (left - img43.getWidth(null)) / 2;
                    g.drawImage(img43, left, 40, null);
                }
                g.drawImage(img, left + 9, 63, null);
            }
        }
    }
    /**
     * Shows the program configuration and the eight channel assignments for a program index.
     */
    class DolbyEDisplay extends VBIExtractDisplayPanel {
        JTextField[] txtProgDesc;
        JTextField   txtProgram;
        int          pgIndex;

        DolbyEDisplay() {
            super(7, 10);
            JLabel lbl = new JLabel("Program Configuration:");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(2, 0, 1, 4));
            txtProgram = new JTextField();
            txtProgram.setEditable(false);
            add(txtProgram, new MTGridLayoutConstraint(2, 4, 1, 6));

            txtProgDesc = new JTextField[8];
            for (int i = 0; i < 8; i++) {
                lbl = new JLabel("CH " + (i + 1));
                lbl.setFont(MTBeanConstants.fnt10);
                add(lbl, new MTGridLayoutConstraint(3, i, 1, 1));
                txtProgDesc[i] = new JTextField();
                txtProgDesc[i].setFont(MTBeanConstants.fnt10);
                txtProgDesc[i].setEditable(false);
                add(txtProgDesc[i], new MTGridLayoutConstraint(4, i, 1, 1));
            }
        }

        void setProgramIndex(int pg) {
            pgIndex = pg;
            refreshProgramIndex();
        }

        void setActive(boolean b) {
            super.setActive(b);
            if (b) {
                refreshProgramIndex();
            } else {
                txtProgram.setText("Not Available");
                for (int i = 0; i < 8; i++)
                    txtProgDesc[i].setText("N/A");
            }
        }

        /**
         * Index 0 to 23 selects a row of the program tables, so index 0 shows "5.1 + 2". Anything
         * outside shows Not Available, including negative values from the signed data byte.
         */
        void refreshProgramIndex() {
            if ((pgIndex < 0) || (pgIndex > 23)) {
                txtProgram.setText("Not Available");
                for (int i = 0; i < 8; i++)
                    txtProgDesc[i].setText("N/A");
            } else {
                txtProgram.setText(DOLBY_PROGRAM_NAMES[pgIndex]);
                for (int i = 0; i < 8; i++)
                    txtProgDesc[i].setText(DOLBY_PROGRAM_ASSIGNMENTS[pgIndex][i]);
            }
        }
    }
    /**
     * Teletext page card: four rows of enable box, magazine combo and page combo, then the
     * duration control. Keys are fixed at construction; the enable and duration keys carry
     * FORMAT_PREFIX[1], and the magazine and page keys are used as given.
     */
    class WST_VbiAlarmControl extends JPanel {
        WST_VbiAlarmControl() {
            JLabel      lbl;

            setLayout(new MTGridLayout(8, 3));
            lbl = new JLabel("   Enabled");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
            lbl = new JLabel(" Magazine");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 1, 1, 1));
            lbl = new JLabel(" Page");
            lbl.setFont(MTBeanConstants.fnt10);
            add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

            try {
                for (int i = 0; i < 4; i++) {
                    MTCheckBox chk;
                    MTComboBox cmb;

                    chk = (MTCheckBox)insertItem(this, FORMAT_PREFIX[1] + WST_PAGES_E[i], FORMAT_PREFIX[1] + WST_PAGES_E_INFO[i], i + 1, 0, 1, 1, 2);
                    chk.setFramed(false);

                    cmb = (MTComboBox)insertItem(this, WST_MAGAZINE[i], WST_MAGAZINE_INFO[i], i + 1, 1, 1, 1, 7);
                    cmb.setCellsForComponents(0,1);
                    cmb.setFramed(false);

                    cmb = (MTComboBox)insertItem(this, WST_PAGE[i], WST_PAGE_INFO[i], i + 1, 2, 1, 1, 7);
                    cmb.setCellsForComponents(0,1);
                    cmb.setFramed(false);
                }
                insertItem(this, FORMAT_PREFIX[1] + "vWST_Duration", FORMAT_PREFIX[1] + "vWST_Duration_INFO", 5, 0, 2, 3, 5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * MBD alarm card. The enable box and mode combo use fixed keys, and the threshold and duration
     * sliders start on FORMAT_PREFIX[0] keys and are rebound by setKeys for the shown format.
     */
    class BAI_AlarmControl extends JPanel {
        MTSliderH sliderDuration;
        MTSliderH sliderTreshold;
        
        BAI_AlarmControl() {
            MTCheckBox  chkEnable;
            MTComboBox  cmbo;
            
            
            try {
                setLayout(new MTGridLayout(10, 4));                                    
                chkEnable = (MTCheckBox)insertItem(this, "vBAI_E", "vBAI_E_INFO",0, 0, 1, 2, 2);
                chkEnable.setFramed(false);
                sliderTreshold = (MTSliderH)insertItem(this, FORMAT_PREFIX[0] + "vBAI_V", FORMAT_PREFIX[0] + "vBAI_V_INFO", 1, 0, 2, 4, 5);
                sliderDuration = (MTSliderH)insertItem(this, FORMAT_PREFIX[0] + "vBAI_D", FORMAT_PREFIX[0] + "vBAI_D_INFO", 3, 0, 2, 4, 5);
                cmbo = (MTComboBox)insertItem(this, "vBAI_Mode", "vBAI_Mode_INFO", 6, 0, 1, 2, 7);
                cmbo.setFramed(false);
                cmbo.setUseInset(true);
            } catch (Exception ex) {
            	log.error("BAI_AlarmControl.cinit", ex);
            }
        }
        
        
        void setKeys(String key_Duration, String key_Duration_I, String key_Threshold, String key_Threshold_I) {
            assignParameter1(sliderDuration, key_Duration , key_Duration_I);
            assignParameter1(sliderTreshold, key_Threshold , key_Threshold_I);
        }
        
        /**
         * Puts both keys into beans so value and info updates reach the processor, attaches the
         * proxy, then loads all data and the current value. Errors are printed and can leave the
         * binding partial.
         */
        void assignParameter1(ProxyProcessor pp, String key, String keyInfo) {
            if (pp != null) {
                try {
                    pp.setParamID(key);
                    pp.setParamIDInfo(keyInfo);
                    beans.put(key, pp);
                    beans.put(keyInfo, pp);
                    pp.setProxy(proxy);
                    pp.processAllData();
                    pp.processUpdate(key);
                } catch (Exception e) {
                    e.printStackTrace();
                } 
            }
        }
    } 
    /**
     * Header over the audio alarm grid: a Latch band on top, a Current label on the left of the
     * lower band and eight tabs over the AES columns. With width 190 and center 3/19, split is 30
     * and rest8 is 20, so tab i is filled at x = 30 + 20i, 10 wide.
     */
    class CurrentLatchTopPanel_A extends JPanel {
        double center;

        CurrentLatchTopPanel_A(double c) {
            center = c;
        }

        public void paint(Graphics g) {
            int        w = getWidth();
            int        h = getHeight();
            int        split = (int)(w * center);
            int        h2 = (int)Math.ceil(h / 2.0);
            int        rest;
            int        rest8;
            int        x;
            Color      c = MTBeanConstants.TEXTFIELD_BACKCOLOR.brighter();

            g.setColor(c);
            g.fillRect(1, 1, w - 3, h);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(LATCH_AS.getIterator(), 1, h2 - 2);

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            g.fillRect(0, h2, split, h2);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(CURRENT_AS.getIterator(), 1, h - 3);

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            rest = w - split;
            rest8 = (int)(rest / 8.00);
            for (int i = 0; i < 8; i++) {
                x = split + rest8 * i;
                g.fillRect(x, h2, rest8  / 2, h2);		
                if (i >= 7)
                    break;
                x += rest8 / 4;

                // An upturned U spanning one column pitch and 6 pixels tall joins neighbouring
                // tabs; the break before it leaves the eighth column without one.
                int   xP[] = new int[] { x - 2, x - 2, x + rest8 + 2, x + rest8 + 2, x + rest8 - 2, x + rest8 - 2, x + 2, x + 2 };
                int   yP[] = new int[] { h2, h2 - 6, h2 - 6, h2, h2, h2 - 2, h2 - 2, h2 };
                g.fillPolygon(xP, yP, 8);
            }
        }
    }
    /**
     * Video header with the same Latch and Current bands and no column tabs.
     */
    class CurrentLatchTopPanel_V extends JPanel {
        double center;

        CurrentLatchTopPanel_V(double c) {
            center = c;
        }

        public void paint(Graphics g) {
            int        w = getWidth();
            int        h = getHeight();
            int        split = (int)(w * center);
            int        h2 = (int)Math.ceil(h / 2.0);
            Color      c = MTBeanConstants.TEXTFIELD_BACKCOLOR.brighter();

            g.setColor(c);
            g.fillRect(1, 1, w - 3, h);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(LATCH_AS.getIterator(), 1, h2 - 2);

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            g.fillRect(0, h2, split, h2);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(CURRENT_AS.getIterator(), 1, h - 3);
        }
    }


		/**
		 * Generic VBI alarm card with numberOfItems rows of Enable boxes in column 0 and, when
		 * extractPresent is set, Extract boxes in column 2. Keys are bound later through setKeys
		 * and setKeys_X each time the card is shown.
		 */
		class BasicVbiAlarmControl extends JPanel{
			MTCheckBox[] chkEnable;
			MTCheckBox[] chkExtract;
			int numberOfItems;
			boolean extractPresent;
			
			
			BasicVbiAlarmControl(int numberOfItems,boolean extractPresent){
				this.numberOfItems=numberOfItems;
				this.extractPresent=extractPresent;
				setLayout(new MTGridLayout(10,4));
				chkEnable=new MTCheckBox[numberOfItems];
				try {
					for (int i = 0; i < numberOfItems; i++) {
						chkEnable[i]=new MTCheckBox();
						chkEnable[i].setDescription("Enable");
						chkEnable[i].setFramed(false);
						add(chkEnable[i],new MTGridLayoutConstraint(i,0,1,2));
						components.add(chkEnable[i]);
						}
				} catch (Exception e) {}

				if(extractPresent){
					chkExtract=new MTCheckBox[numberOfItems];
					try {
						for (int i = 0; i < numberOfItems; i++) {
							chkExtract[i]=new MTCheckBox();
							chkExtract[i].setDescription("Extract");
							chkExtract[i].setFramed(false);
							add(chkExtract[i],new MTGridLayoutConstraint(i,2,1,2));
							components.add(chkExtract[i]);
							}
					} catch (Exception e) {}
					
				}
				
				
			}
			
			/**
			 * The arrays need at least numberOfItems entries each.
			 */
			void setKeys(String[] keys_E,String[] keys_I_E){
				for (int i = 0; i < numberOfItems; i++) {
					assignParameter1(chkEnable[i], keys_E[i], keys_I_E[i]);
					}
			}
			
			/**
			 * The single-key forms bind the first row only.
			 */
			void setKeys(String key_E,String key_I_E){
				assignParameter1(chkEnable[0], key_E, key_I_E);
				
			}
			
			void setKeys_X(String[] keys_E,String[] keys_I_E){
				for (int i = 0; i < numberOfItems; i++) {
					assignParameter1(chkExtract[i], keys_E[i], keys_I_E[i]);
					}
			}
			
			/**
			 * Needs extractPresent, since chkExtract exists only then.
			 */
			void setKeys_X(String key_E,String key_I_E){
				assignParameter1(chkExtract[0], key_E, key_I_E);
				
			}
			
			void cleanUp(ProxyProcessor pp){
				if(pp!=null){
					pp.killIt();
					pp=null;
				}
			}
						
				/**
				 * Binds a control to a value key and an info key: both go into beans, then the
				 * proxy is attached and the data pulled.
				 */
				void assignParameter1(ProxyProcessor pp,String key ,String keyInfo ){
					if(pp!=null){
						try {
							pp.setParamID(key);
							pp.setParamIDInfo(keyInfo);
							beans.put(key, pp);
							beans.put(keyInfo, pp);
							pp.setProxy(proxy);
							pp.processAllData();
							pp.processUpdate(key);						
									}
								catch (Exception e) {e.printStackTrace();}
						}
					}
							
									
				
				void cleanUp(){
					for (int i = 0; i < numberOfItems; i++) {
						cleanUp(chkEnable[i]);
						// the extract boxes exist only when extractPresent was set
						if(chkExtract!=null)
							cleanUp(chkExtract[i]);
						
					}
				}
			
				
		}
	/**
	 * Shared zone model for the freeze and black views. It holds four rectangles read from the
	 * zone keys of the tree's format, per-zone display flags from the enable keys at paramIndex +
	 * zone, and the viewer area set by nodeSelected. All access is synchronized on the model.
	 */
	abstract class ZoneDisplayModelImpl implements MultiZoneDisplayModel{
		String[] zoneKeys;
		Rectangle[] zones=new Rectangle[4];
		Dimension vArea ;
		boolean[] display={true,true,true,true};
		int paramIndex=-1;
		boolean displayAll;
		
		ZoneDisplayModelImpl(String[] zoneKeys){
			this.zoneKeys=zoneKeys;
			for (int i = 0; i < 4; i++) {
				zones[i]=new Rectangle();

				
			}
			
		}
		
		synchronized void setParamIndex(int paramIndex){
			this.paramIndex=paramIndex;
		}
		
		/**
		 * Does nothing with no video node selected. It stops at the first zone whose parameter is
		 * missing and leaves later zones as they were. Coordinates {10, 20, 110, 220} become x 20,
		 * y 10, width 200, height 100.
		 */
		synchronized void refresh(){
			if(treeNodeFormatIndex==-1)
				return;
			
			try {
				for (int i = 0; i < 4; i++) {
					MTParameter p=(MTParameter)proxy.getParameter(new StringBuffer().append(FORMAT_PREFIX[treeNodeFormatIndex]).append(zoneKeys[i]).toString());
					if(p ==null){
						return;						
					}
		
					int[] coord =(int[]) p.getValue();
					
					zones[i].x=coord[1];
					zones[i].y=coord[0];					
					zones[i].height=coord[2]-coord[0];
					zones[i].width=coord[3]-coord[1];
					
					// Without a parameter index every zone is hidden. Otherwise a zone shows when
					// its enable value is 1, and a missing value keeps the previous flag.
					if(paramIndex==-1){
						display[i]=false;
					}
					else{
						p= (MTParameter)proxy.getParameter(new StringBuffer().append(FORMAT_PREFIX[treeNodeFormatIndex]).append(PARAMS_E[paramIndex+i]).toString());
						if(p!=null){
						Integer val=(Integer) p.getValue();
						if(val!=null){
							display[i]=val.intValue()==1;
							}
						}
					}


				}
			} catch (Exception eX) {eX.printStackTrace();}
			
		}
		
		/**
		 * Dimension takes width then height, so cols is the width: 1080i gives 1920 by 1080.
		 */
		synchronized void setW_H(int lines, int cols) {
			vArea=new Dimension(cols,lines);
			
		}
		
		synchronized void setDisplayAll(boolean b) {
			displayAll=b;
			
		}

		
		public synchronized Dimension getViewerArea() {
			return(vArea);
		}

		
		public synchronized Rectangle getZone(int zone) {
			
			return(zones[zone]);
		}

		
		public synchronized int getZoneCount() {
			
			return(4);
		}

		
		/**
		 * Inverse of refresh: the rectangle becomes {y, x, y + height, x + width} and is sent only
		 * if isValidatedCoord accepts it, so a drag to a zone 5 pixels wide is dropped.
		 */
		public synchronized void setZone(int zone, Rectangle rect) {
			if(treeNodeFormatIndex !=-1)	{	
				String key=new StringBuffer().append(FORMAT_PREFIX[treeNodeFormatIndex]).append(zoneKeys[zone]).toString();
				int[] coord={rect.y,rect.x,rect.y+rect.height,rect.x+rect.width};
				if(isValidatedCoord(coord))
					sendProxyMessage(key, coord);
			}
			
		}

		
		public synchronized boolean isDisplayZone(int zone) {
			
			return(display[zone]);
		}

		
		public synchronized boolean isZoneLocked(int zone) {
						
			return(false);
		}

		
		/**
		 * Reports true whenever a video node is selected.
		 */
		public synchronized boolean isDisplayAll() {			
			return(treeNodeFormatIndex != -1);
		}

		
		/**
		 * Each call fetches and decodes a fresh thumbnail from the proxy.
		 */
		public Image getBackgroundImage() {
			
			return(getThumbnail());
		}

		
	}
	/**
	 * Central handler for the service keys registered in setupProxyProcessors. Each key updates
	 * its field or widget and returns, and keys not matched earlier reach the aMeter_E_1 to 8
	 * check at the end.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener{

		
		public void newVal(String key, Object val) {
		if(key==null)
			return;
		// Reacts only to a real change of format. The VBI displays, player size, VBI status rows
		// and tree icons all depend on validVideoFormat.
		if(key.equals("vFormatIn")){
			int v=((Integer) val).intValue();
			if(validVideoFormat !=v){
				validVideoFormat=v;
				processVBIDisplay();
				resizePlayer();
				alarmPanel.refreshVBIStatus();
				updateTreeItem();
			}
			return;
		}
		if(key.equals("avStatusIn")){
			inStatus=((Integer) val).intValue();
			updateTreeItem();
			return;
		}
		
		if(key.equals("vVidFrameRate")){
			frameRate=((Integer) val).intValue();
			updateFrameRateDep();
			return;
		}
		
		// Graph points are added only after the initial data, with the option present and graphing
		// enabled. The value is {float samples, Long time, Integer, Integer flag}, and the flag is
		// passed as a boolean, true for 1.
		if(key.equals("vBAIData")){
			if(allDataInProgress || baiOptEnabled==false || baiEnabled !=1)
				return;
			Object[] x=(Object[])val;
			long time=((Long)x[1]).longValue();
			float[] f=(float[])x[0];
			baiModel.addNewData(f,time, ((Integer)x[2]).intValue(), (((Integer)x[3]).intValue()==1) );
			return;
		}
		
		// The value is stored even during the initial load so notifyAllDataArrived can apply it;
		// the view is touched only after that.
		if(key.equals("vBAIEnabled")){
			baiEnabled=((Integer)val).intValue();
			if(allDataInProgress || baiOptEnabled==false)
				return;
			view.setScrolling(baiEnabled==1, baiEnabled==1);			
			enableCursorZone();
			if(baiEnabled==1)
				view.setScrollMax();
			
			return;
		}
		
		if(key.equals("AFD_DATA")){
			byte[] theBytes=(byte[])val;
			afdData.setRawData(theBytes);
			return;
		}
		
		if(key.equals("DOLBY_DATA")){
			byte[] theBytes=(byte[])val;
			// Only the first byte is used, as a signed program index.
			dolbyData.setProgramIndex(theBytes[0]);
			return;
		}
		
		if(key.equals("VLI_DATA")){
			
			vliData.setRawData((byte[])val);
			return;
		}
		
		if(key.equals("WSS_DATA")){
			wssData.setRawData((byte[])val);
			return;
		}
		
		
		
		
		
		
		if(key.equals("dTakeStreamCtrl")){
			chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
			return;
			}
		if(key.equals("dTakeStreamCtrlSlot")){
			int x=((Integer)val).intValue();
			// Slot 0 reads "Take Control From Slot [ NONE ]" and slot 3 reads "Take Control From
			// Slot [ 3 ]".
			chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append(x==0?"NONE": String.valueOf (x)).append(" ]").toString() );
			return;
			}
		
		
		if(key.equals("rtspURL_Thumb")){
			thPlayer.setURL((String)val);
			return;
			}
		
		if(key.equals("rtspURL_Line21")){
			thPlayer.setCCURL((String)val);
			return;
			}
		
		// Resizes only on a real change.
		if(key.equals("vThumb_F")){
			int v=((Integer)val).intValue();			
			if(thumbSize !=v){
				thumbSize=v;
				resizePlayer();
				}
			return;
		}
		
		if(key.equals("vThumb_M")){
			int	value=((Integer) val).intValue();			
			if(streamEnableVal !=value){
				streamEnableVal=value;
				processVideo();
				}
			return;
			}

		if(key.equals("dTakeStreamCtrl")){
			chkTakeControl.updateValue(new int[]{((Integer)val).intValue()});
			return;
			}
		if(key.equals("serialNumber")){
			sNumber=(String)val;
			processSerialNumber();
			return;
			}
		if(key.equals("dMBD_Status")){
			mbdOption=((Integer)val).intValue();
			processOption();
			return;
			}
		if(key.equals("dTakeStreamCtrlSlot")){
			int x=((Integer)val).intValue();
			chkTakeControl.setCheckBoxText(new StringBuffer().append("Take Control From Slot [ ").append(x==0?"NONE": String.valueOf (x)).append(" ]").toString() );
			return;
			}
		// Eight stream URLs, one per meter in order.
		if(key.equals("rtspURL_Audio")){
			String[] v=(String[])val;			
			for (int i = 0; i < 8; i++) {
				vuMeters[i].setURL(v[i]);
				}

			return;
			}


		// Meter keys map to indexes 0 to 7, and a changed value goes through processAudio.
		int idx=-1;
		if(key.equals("aMeter_E_1"))
			idx=0;
		else if(key.equals("aMeter_E_2"))
			idx=1;
		else if(key.equals("aMeter_E_3"))
			idx=2;
		else if(key.equals("aMeter_E_4"))
			idx=3;
		else if(key.equals("aMeter_E_5"))
			idx=4;
		else if(key.equals("aMeter_E_6"))
			idx=5;
		else if(key.equals("aMeter_E_7"))
			idx=6;
		else if(key.equals("aMeter_E_8"))
			idx=7;
		if(idx!=-1){
			int value=((Integer) val).intValue();
			if(meterStatus[idx] !=value){
				meterStatus[idx]=value;
				processAudio(idx);
			}
			return;
		}

		
		

		
		
		}
		

		
		public void newInfo(String key, Object val) {
			
			
		}
		
	}	
	/**
	 * Shared by every deck toggle and the CC and XDS boxes. The boxes only switch the player's
	 * overlays. A toggle at index 4 or less on a video deck sets the VIDEO key first, so
	 * refreshAlarmControl goes into the video branch, which can still choose ZONE.
	 */
	class ItemListenerImpl implements ItemListener{

		
		public void itemStateChanged(ItemEvent e) {
			if(e.getSource()==chkDisplayhCC){
				ccDisplay();
				return;
			}
			if(e.getSource()==chkDisplayhXDS){
				xdsDisplay();
				return;
			}
			JToggleButton[] btns=null;
			if(treeNodeFormatIndex==0)
				btns=tglVideo_525;
			else if(treeNodeFormatIndex==1)
				btns=tglVideo_625;
			else if(treeNodeFormatIndex==2)
				btns=tglVideo_HD;
			else if(treeNodeFormatIndex==3)
				btns=tglVideo_HD;
			// getSelectedToggleIndex returns -1 when nothing is selected, and that counts here
			// too.
			if(btns!=null && getSelectedToggleIndex(btns)<=4 )
				cl_AlarmControlKey="VIDEO";
			
			refreshAlarmControl();
			
		}
		
	}


	/**
	 * Lamp pair for one AES input: left and right current lamps, then left and right latch lamps.
	 * A key equal to the first status key addresses the left channel, and any other key the right.
	 */
	class DoubleAlarmDisplay extends JComponent implements AlarmDisplay {
		String[] statusKey = new String[2];
		int[] current = {0,0};
		int[] latch   = {0,0};
		JLabel[] lblCurrent = new JLabel[2];
		JLabel[] lblLatch   = new JLabel[2];

		DoubleAlarmDisplay (String txt, int aes, String key1, String key2) {
			statusKey[0] = key1;
			statusKey[1] = key2;
			for (int i=0; i<2; i++) {
				lblCurrent[i] = new JLabel ();
				lblLatch[i]   = new JLabel ();
				lblCurrent[i].setFont(fntStatus);
				lblCurrent[i].setBorder(brdr);
				lblLatch[i].setFont(fntStatus);
				lblLatch[i].setBorder(brdr);
				lblCurrent[i].setOpaque (true);
				lblLatch[i].setOpaque (true);
				lblCurrent[i].setBackground (getColor(current[i]));
				lblLatch[i].setBackground (getColor(latch[i]));
				lblCurrent[i].setForeground (Color.white);
				lblLatch[i].setForeground (Color.white);
				lblCurrent[i].setToolTipText ("Current["+txt+", AES"+aes+" "+L_R[i]+"]");
				lblLatch[i].setToolTipText ("Latch["+txt+", AES"+aes+" "+L_R[i]+"]");
			}
			setLayout (new MTGridLayout (1, 4));
			add(lblCurrent[0], new MTGridLayoutConstraint(0, 0, 1, 1));
			add(lblCurrent[1], new MTGridLayoutConstraint(0, 1, 1, 1));
			add(lblLatch [0],  new MTGridLayoutConstraint(0, 2, 1, 1));
			add(lblLatch [1],  new MTGridLayoutConstraint(0, 3, 1, 1));
		}

		/**
		 * A current value of 1 also latches red; other values leave the latch as it is.
		 */
		public void processCurrentStatus(String key, int value) {
			int idx = 1;
			if (key.equals(statusKey[0])) idx = 0;
			current[idx] = value;
			lblCurrent[idx].setBackground (getColor(value));
			if (value == 1) {
				lblLatch[idx].setBackground (getColor(value));
				latch[idx] = value;
			}
		}

		/**
		 * A latch already at 1 is kept, so a stored latch never clears a red lamp.
		 */
		public void processLatchStatus(String key, int value) {
			int idx = 1;
			if (key.equals(statusKey[0])) idx = 0;
			if (latch[idx] != 1) {
				latch[idx] = value;
				lblLatch[idx].setBackground (getColor(value));
			}
		}

		/**
		 * Each channel's latch clears to 0 only if its current alarm is not 1.
		 */
		public void resetLatch() {
			if (current[0] != 1) {
				latch[0] = 0;
				lblLatch[0].setBackground (getColor(latch[0]));
			}
			if (current[1] != 1) {
				latch[1] = 0;
				lblLatch[1].setBackground (getColor(latch[1]));
			}
		}

		/**
		 * Any latch value other than 1 is reported as 0.
		 */
		public int getIntLatch (String key) {
			int idx = 1;
			if (key.equals(statusKey[0])) idx = 0;
			return (latch[idx] == 1) ? 1 : 0;
		}
	}
	/**
	 * Closed-caption lamp that also enables the CC and XDS boxes while its status is 0 or 1.
	 */
	class SimpleAlarmDisplay_CC extends SimpleAlarmDisplay {
		SimpleAlarmDisplay_CC (String txt, int aes, String key) {
			super (txt, aes, key);
		}
		public void processCurrentStatus(String key, int value) {
			super.processCurrentStatus(key, value);
			processCCTextDependents(value == 0 || value == 1);
		}
	}
	/**
	 * Single current and latch lamp pair. Once the current value reaches 1, the latch stays red
	 * until resetLatch runs while the current value is no longer 1, so for current values 0, 1, 0
	 * the latch shows red from the second value on.
	 */
	class SimpleAlarmDisplay extends JComponent implements AlarmDisplay {
		String statusKey;
		int current = 0;
		int latch   = 0;
		JLabel lblCurrent;
		JLabel lblLatch;

		SimpleAlarmDisplay (String txt, int aes, String key) {
			statusKey = key;
			lblCurrent = new JLabel ();
			lblLatch   = new JLabel ();
			lblCurrent.setFont(fntStatus);
			lblCurrent.setBorder(brdr);
			lblLatch.setFont(fntStatus);
			lblLatch.setBorder(brdr);
			lblCurrent.setOpaque (true);
			lblLatch.setOpaque (true);
			setLayout (new MTGridLayout(1,2));
			add(lblCurrent, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(lblLatch,   new MTGridLayoutConstraint(0, 1, 1, 1));
		 	lblCurrent.setBackground (getColor(current));
			lblLatch.setBackground (getColor(latch));
			// An aes of -1 leaves the AES part out of the tooltips.
			if (aes == -1) {
		 		lblCurrent.setToolTipText ("Current["+txt+"]");
				lblLatch.setToolTipText ("Latch["+txt+"]");
			}
			else {
		 		lblCurrent.setToolTipText ("Current["+txt+", AES"+aes+"]");
				lblLatch.setToolTipText ("Latch["+txt+", AES"+aes+"]");
			}
		}

		SimpleAlarmDisplay (String txt, String key) {
			this (txt, -1, key);
		}

		public void processCurrentStatus(String key, int value) {
			current = value;
			lblCurrent.setBackground (getColor(value));
			if (value == 1) {
				lblLatch.setBackground (getColor(value));
				latch = value;
			}
		}

		public void processLatchStatus(String key, int value) {
			if (latch != 1) {
				latch = value;
				lblLatch.setBackground (getColor(value));
			}
		}

		public void resetLatch() {
			if (current == 1) return;
			latch = 0;
			lblLatch.setBackground (getColor(latch));
		}

		public int getIntLatch (String key) {
			return (latch == 1) ? 1 : 0;
		}
	}
	/**
	 * Calls shared by the lamp displays; AlarmPanel stores the displays in its maps and drives
	 * them by key.
	 */
	static interface AlarmDisplay {
		public void processCurrentStatus (String key, int value);
		public void processLatchStatus   (String key, int value);
		public void resetLatch ();
		public int  getIntLatch (String key);
	}
    /**
     * Status tab with the audio and video alarm lamps, the VBI rows for the incoming format and
     * the reset buttons. Each status key has a processor with this panel as listener, and newVal
     * finds the lamp through one of three maps. Latched states are loaded from and saved to the
     * service under this host's IP address.
     */
    class AlarmPanel extends JPanel implements ProxyProcessorListener, ActionListener {
		/**
		 * Indexed by status parameter index; addDouble, addSimple and addVideo fill the slots.
		 */
		GenericProxyProcessor[] proxyProcs = new GenericProxyProcessor[PARAMS_ST.length];
        HashMap proxyProcToModelMap_V = new HashMap();
        HashMap proxyProcToModelMap_A = new HashMap();
		HashMap proxyProcToModelMap_VBI = new HashMap();

		JPanel pnlVideo;
		JPanel pnlAudio;
		JPanel pnlVBI;
		JButton btnResetV;
		JButton btnResetA;
		JButton btnResetAll;
		JButton btnResetV_Latch;
		JButton btnResetA_Latch;
		JButton btnResetAll_Latch;

		GenericProxyProcessor vbiPP_CC_Validity;
		GenericProxyProcessor vbiPP_CC_Text;
		GenericProxyProcessor vbiPP_VITC;
		GenericProxyProcessor vbiPP_WSS;
		GenericProxyProcessor vbiPP_VLI;
		GenericProxyProcessor vbiPP_AFD;
        GenericProxyProcessor vbiPP_Dolby;
		GenericProxyProcessor[] vbiPP_WST = new GenericProxyProcessor[8];
		GenericProxyProcessor vbiPP_CCS;
		GenericProxyProcessor mdbAlarmPP;

        /**
         * Lamps with no key of their own; they are reached through proxyProcToModelMap_VBI.
         */
        SimpleAlarmDisplay ccValidity_AD = new SimpleAlarmDisplay("CC Validity", -1, null);
        SimpleAlarmDisplay ccText_AD = new SimpleAlarmDisplay_CC("Closed Captions", -1, null);
        SimpleAlarmDisplay vitc_AD = new SimpleAlarmDisplay("VITC", -1, null);
        SimpleAlarmDisplay wss_AD = new SimpleAlarmDisplay("WSS", -1, null);
        SimpleAlarmDisplay vli_AD = new SimpleAlarmDisplay("VLI", -1, null);
        SimpleAlarmDisplay afd_AD = new SimpleAlarmDisplay("AFD", -1, null);
        SimpleAlarmDisplay dolby_AD = new SimpleAlarmDisplay("Dolby-E", -1, null);
        SimpleAlarmDisplay[] wst_AD = new SimpleAlarmDisplay[8];
        SimpleAlarmDisplay[] ccs_AD = new SimpleAlarmDisplay[6];
		SimpleAlarmDisplay mdbAlarm;

		JLabel lbl_CC_Validity;
		JLabel lbl_CC_Text;
		JLabel lbl_VITC;
		JLabel lbl_WSS;
		JLabel lbl_VLI;
		JLabel lbl_AFD;
        JLabel lbl_Dolby;
        JLabel[] lbl_WST = new JLabel[8];
        JLabel[] lbl_CCS = new JLabel[6];
		JLabel lbl_MDB;

		AlarmPanel () {
			int i, line;
			int startLine;

			initLayout ();

			line = 3;
			addDouble(  16, "Silence",      line++);
			addDouble(   0, "Overload",     line++);
			addDouble(  32, "Min Level",    line++);
			addDouble(  48, "Max Level",    line++);
			addDouble(  64, "Dynamics",     line++);
			addSimple(  80, "Phase",        line++);
			addSimple(  88, "Stereo Width", line++);
			addSimple(  96, "Imbalance",    line++);

			startLine = 2;
			addVideo(107, ALARM_STATUS_NAMES[0], startLine++);
			addVideo(104, ALARM_STATUS_NAMES[1], startLine++);
			addVideo(105, ALARM_STATUS_NAMES[2], startLine++);
			addVideo(106, ALARM_STATUS_NAMES[3], startLine++);
			addVideo(108, ALARM_STATUS_NAMES[4], startLine++);
			addVideo(109, ALARM_STATUS_NAMES[5], startLine++);
			addVideo(110, ALARM_STATUS_NAMES[6], startLine++);
			addVideo(111, ALARM_STATUS_NAMES[7], startLine++);
			addVideo(112, ALARM_STATUS_NAMES[8], startLine++);
			addVideo(113, ALARM_STATUS_NAMES[9], startLine++);
			addVideo(114, ALARM_STATUS_NAMES[10], startLine++);
			addVideo(115, ALARM_STATUS_NAMES[11], startLine);

			for (i=0; i<8; i++)
				wst_AD[i] = new SimpleAlarmDisplay(WST_PAGE_TXT[i], -1, null);
			for (i=0; i<6; i++)
				ccs_AD[i] = new SimpleAlarmDisplay(CC_SERVICES_TXT[i], -1, null);

			// VBI panel
            proxyProcToModelMap_VBI.put ("vCCValidity", ccValidity_AD);
            proxyProcToModelMap_VBI.put ("vCCPresAlarm", ccText_AD);
            proxyProcToModelMap_VBI.put ("vVITCPres", vitc_AD);
            proxyProcToModelMap_VBI.put ("vWSSPres", wss_AD);
            proxyProcToModelMap_VBI.put ("vVLIPres", vli_AD);
            proxyProcToModelMap_VBI.put ("vAFDPres", afd_AD);
            proxyProcToModelMap_VBI.put ("vDOLBYPres", dolby_AD);
			for (i=0; i<8; i++)
				proxyProcToModelMap_VBI.put(WST_PAGES_PRESENCE[i], wst_AD[i]);


            lbl_CC_Validity = createJLabel("CC Validity");
            lbl_CC_Text     = createJLabel("Closed Captions");
            lbl_VITC        = createJLabel("VITC");
            lbl_WSS         = createJLabel("WSS");
            lbl_VLI         = createJLabel("VLI");
            lbl_Dolby		= createJLabel("Dolby-E");
            lbl_AFD         = createJLabel("AFD");
			for (i=0; i<8; i++)
            	lbl_WST[i] = createJLabel(WST_PAGE_TXT[i]);
			for (i=0; i<6; i++)
				lbl_CCS[i] = createJLabel(CC_SERVICES_TXT[i]);
			lbl_MDB = createJLabel ("MBD");

            vbiPP_CC_Validity = new GenericProxyProcessor ("vCCValidity", this);
            vbiPP_CC_Text     = new GenericProxyProcessor ("vCCPresAlarm", this);
			vbiPP_VITC        = new GenericProxyProcessor ("vVITCPres", this);
			vbiPP_WSS         = new GenericProxyProcessor ("vWSSPres", this);
			vbiPP_VLI         = new GenericProxyProcessor ("vVLIPres", this);
			vbiPP_AFD         = new GenericProxyProcessor ("vAFDPres", this);
            vbiPP_Dolby       = new GenericProxyProcessor ("vDOLBYPres", this);
			for (i=0; i<8; i++)
                vbiPP_WST[i]  = new GenericProxyProcessor (WST_PAGES_PRESENCE[i], this);

			// CC services arrive as one int array on vCCServicePres_ALL, which the end of newVal
			// handles.
			vbiPP_CCS         = new GenericProxyProcessor ("vCCServicePres_ALL", this);
            GenericProxyProcessor wstPP = new GenericProxyProcessor ("vWST_A_Pres_ALL", this);

			components.add (vbiPP_CC_Validity);
			components.add (vbiPP_CC_Text);
			components.add (vbiPP_VITC);
			components.add (vbiPP_WSS);
			components.add (vbiPP_VLI);
			components.add (vbiPP_AFD);
            components.add (vbiPP_Dolby);
			for (i=0; i<8; i++)
				components.add (vbiPP_WST[i]);

			components.add (vbiPP_CCS);
            components.add (wstPP);
			// The MBD lamp processor exists from the start, but its lamp is mapped only when
			// addMDBAlarm runs, so values that arrive before then find no lamp.
			mdbAlarmPP = new GenericProxyProcessor ("vBAI_ST", this);
			components.add (mdbAlarmPP);
		}

		/**
		 * Called from notifyAllDataArrived on firmware major 2 or more; refreshVBIStatus then adds
		 * an MBD row.
		 */
		void addMDBAlarm () {
			mdbAlarm = new SimpleAlarmDisplay("MBD", -1, null);
			proxyProcToModelMap_VBI.put("vBAI_ST", mdbAlarm);
		}

		void cleanUp () {
			btnResetV.removeActionListener(this);
			btnResetV_Latch.removeActionListener(this);
			btnResetA.removeActionListener(this);
			btnResetA_Latch.removeActionListener(this);
			btnResetAll_Latch.removeActionListener(this);
			btnResetAll.removeActionListener(this);
		}

		/**
		 * Lays out a 16 by 16 grid: the video frame in columns 0 to 2, the audio frame in columns
		 * 3 to 15 over rows 0 to 9, the VBI rows inside the video frame from its row 14, and two
		 * rows of reset buttons at rows 14 and 15.
		 */
		void initLayout () {
			setLayout (new MTGridLayout (16, 16));
			pnlVideo = addFrameToPanel (this, "Video", 0, 0, 16,  3);
			pnlVideo.setLayout (new MTGridLayout (26, 14));
			pnlVideo.add(new CurrentLatchTopPanel_V (25d/28d), new MTGridLayoutConstraint(0, 0, 2, 14));

			pnlAudio = addFrameToPanel (this, "Audio", 0, 3, 10,  13);
			pnlAudio.setLayout (new MTGridLayout (11, 19));
			pnlAudio.add(new CurrentLatchTopPanel_A (3d/19d), new MTGridLayoutConstraint(1, 0, 2, 19));

			pnlVBI   = new JPanel ();
			pnlVBI.setLayout (new MTGridLayout (12, 14));
			pnlVideo.add(pnlVBI, new MTGridLayoutConstraint(14, 0, 12, 14));

			for (int i=1; i<9; i++) {
				JLabel lbl = new JLabel ("AES"+i);
				lbl.setFont (MTBeanConstants.fnt10);
				// Each AES label sits over two columns from column 3, one label per lamp pair.
				pnlAudio.add(lbl, new MTGridLayoutConstraint(0, i*2+1, 1, 2));
			}

			// reset buttons
			btnResetV = new JButton ("Reset Video");
			btnResetV.setMargin (new Insets(btnResetV.getMargin().top, 0, btnResetV.getMargin().bottom, 0));
			btnResetV.setFont (MTBeanConstants.fnt10);
			add(btnResetV, new MTGridLayoutConstraint(14, 3, 1, 4));
			btnResetA = new JButton ("Reset Audio");
			btnResetA.setFont (MTBeanConstants.fnt10);
			add(btnResetA, new MTGridLayoutConstraint(14, 7, 1, 4));
			btnResetAll = new JButton ("Reset All");
			btnResetAll.setFont (MTBeanConstants.fnt10);
			add(btnResetAll, new MTGridLayoutConstraint(14, 11, 1, 5));
			btnResetV_Latch = new JButton ("Reset Video Latch");
			btnResetV_Latch.setMargin (new Insets(btnResetV_Latch.getMargin().top, 0, btnResetV_Latch.getMargin().bottom, 0));
			btnResetV_Latch.setFont (MTBeanConstants.fnt10);
			add(btnResetV_Latch, new MTGridLayoutConstraint(15, 3, 1, 4));
			btnResetA_Latch = new JButton ("Reset Audio Latch");
			btnResetA_Latch.setFont (MTBeanConstants.fnt10);
			add(btnResetA_Latch, new MTGridLayoutConstraint(15, 7, 1, 4));
			btnResetAll_Latch = new JButton ("Reset All Latch");
			btnResetAll_Latch.setFont (MTBeanConstants.fnt10);
			add(btnResetAll_Latch, new MTGridLayoutConstraint(15, 11, 1, 5));

      		btnResetV.addActionListener(this);
      		btnResetV_Latch.addActionListener(this);
      		btnResetA.addActionListener(this);
      		btnResetA_Latch.addActionListener(this);
      		btnResetAll.addActionListener(this);
      		btnResetAll_Latch.addActionListener(this);
		}

		/**
		 * Returns the current value of a video lamp by status index, or -1 if that index has no
		 * lamp; the zone models use it to colour zones.
		 */
		int getStatus_Video (int paramIdx) {
			SimpleAlarmDisplay display = (SimpleAlarmDisplay)proxyProcToModelMap_V.get (PARAMS_ST[paramIdx]);
			if (display != null) return display.current;
			else                 return -1;
		}

        /**
         * Adds one row of eight lamp pairs, two status keys per AES input, with both keys mapped
         * to the same display. Overload (start 0) uses 0 to 15: AES1 gets 0 and 1, and AES8 gets
         * 14 and 15.
         */
        void addDouble(int startParamIdx, String name, int line) {
            JLabel lbl = new JLabel(name);
            lbl.setUI(LABEL_UI);
            lbl.setFont(fntStatus);

            lbl.setBorder(brdrLbl);
            pnlAudio.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 3));

            int col = 3;
            int idxAlarm = startParamIdx;
            int aes = 1;
            while (idxAlarm < startParamIdx + 16) {
                proxyProcs[idxAlarm] = new GenericProxyProcessor(PARAMS_ST[idxAlarm], this);
                proxyProcs[idxAlarm + 1] = new GenericProxyProcessor(PARAMS_ST[idxAlarm + 1], this);

                DoubleAlarmDisplay display = new DoubleAlarmDisplay(name, aes, PARAMS_ST[idxAlarm], PARAMS_ST[idxAlarm + 1]);

                proxyProcToModelMap_A.put(PARAMS_ST[idxAlarm], display);
                proxyProcToModelMap_A.put(PARAMS_ST[idxAlarm + 1], display);

                components.add(proxyProcs[idxAlarm]);
                components.add(proxyProcs[idxAlarm + 1]);

                pnlAudio.add(display, new MTGridLayoutConstraint(line, col, 1, 2));
                col += 2;

                idxAlarm += 2;
                aes++;
            }

        }
        /**
         * Adds one row of eight single lamps, one status index per AES input, so Phase uses 80 to
         * 87.
         */
        void addSimple(int startParamIdx, String name, int line) {
            JLabel lbl = new JLabel(name);
            lbl.setUI(LABEL_UI);
            lbl.setFont(fntStatus);
            lbl.setBorder(brdrLbl);
            pnlAudio.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 3));

            int col = 3;
            int idxAlarm = startParamIdx;
            int aes = 1;
            while (idxAlarm < startParamIdx + 8) {
                proxyProcs[idxAlarm] = new GenericProxyProcessor(PARAMS_ST[idxAlarm], this);

                SimpleAlarmDisplay display =
                        new SimpleAlarmDisplay(name, aes, PARAMS_ST[idxAlarm]);

                proxyProcToModelMap_A.put(PARAMS_ST[idxAlarm], display);
                components.add(proxyProcs[idxAlarm]);

                pnlAudio.add(display, new MTGridLayoutConstraint(line, col, 1, 2));
                col += 2;

                idxAlarm++;
                aes++;
            }
        }
        /**
         * One video row: the label in columns 0 to 10 and the lamp in columns 11 to 13.
         */
        void addVideo(int idxAlarm, String name, int line) {
            JLabel lbl = new JLabel(name);
            lbl.setFont(fntStatus);
            lbl.setUI(LABEL_UI);
            lbl.setBorder(brdrLbl);
            pnlVideo.add(lbl, new MTGridLayoutConstraint(line, 0, 1, 11));

            proxyProcs[idxAlarm] = new GenericProxyProcessor(PARAMS_ST[idxAlarm], this);

            SimpleAlarmDisplay display = new SimpleAlarmDisplay(name, PARAMS_ST[idxAlarm]);

            proxyProcToModelMap_V.put(PARAMS_ST[idxAlarm], display);
            components.add(proxyProcs[idxAlarm]);

            pnlVideo.add(display, new MTGridLayoutConstraint(line, 11, 1, 3));
        }
        public void newInfo(String key, Object val) {
        }
        /**
         * Looks a key up in the audio map, then the VBI map, then the video map. A video hit also
         * repaints the zone views, since their colours follow those alarms.
         */
        public void newVal(String key, Object val) {
            AlarmDisplay display;
            boolean callRefreshZones = false;
            display = (AlarmDisplay) proxyProcToModelMap_A.get(key);
            if (display == null) {
                display = (AlarmDisplay) proxyProcToModelMap_VBI.get(key);
                if (display == null) {
                    display = (AlarmDisplay) proxyProcToModelMap_V.get(key);
                    if (display != null) {
                        callRefreshZones = true;
                    }
                }
            }

            if (display != null) {
                display.processCurrentStatus(key, ((Integer) val).intValue());
                ((JComponent) display).repaint();
                if (callRefreshZones) {
                    pnlFreezeZones.repaint();
                    pnlBlackZones.repaint();
                }
            } else if (key.equals("vCCServicePres_ALL")) {
                int[] value = (int[]) val;
                for (int i = 0; i < value.length; i++) {
                    ccs_AD[i].processCurrentStatus(null, value[i]);
                    ccs_AD[i].repaint();
                }
            }
        }
        /**
         * Current resets go to the service. Latch resets are done locally and then stored with
         * saveLatch, so the service keeps them for this host.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == btnResetV) {
                /* video reset button */
                sendProxyMessage("dReset_Current_V", new Integer(0));
            } else if (e.getSource() == btnResetA) {
                /* audio reset button */
                sendProxyMessage("dReset_Current_A", new Integer(0));
            } else if (e.getSource() == btnResetV_Latch) {
                /* video latch reset button */
                resetLatch_V();
                saveLatch();
            } else if (e.getSource() == btnResetA_Latch) {
                /* audio latch reset button */
                resetLatch_A();
                saveLatch();
            } else if (e.getSource() == btnResetAll_Latch) {
                /* both video and audio reset button */
                resetLatch_A();
                resetLatch_V();
                saveLatch();
            } else if (e.getSource() == btnResetAll) {
                sendProxyMessage("dCurrent_Status", new Integer(0));
            }
        }
        /**
         * A video latch reset also covers the VBI lamps and the six CC service lamps, which are
         * not in any map.
         */
        private void resetLatch_V() {
            reset(proxyProcToModelMap_V);
            reset(proxyProcToModelMap_VBI);
            for (int i = 0; i < 6; i++) {
                ccs_AD[i].resetLatch();
            }
            repaint();
        }
        private void resetLatch_A() {
            reset(proxyProcToModelMap_A);
            repaint();
        }
        private void reset(Map map) {
            Iterator it = map.values().iterator();
            while (it.hasNext()) {
                AlarmDisplay display = (AlarmDisplay) it.next();
                display.resetLatch();
            }
        }
        /**
         * Rebuilds the VBI rows for validVideoFormat. 525 shows CC Validity, Closed Captions, VLI
         * and VITC; 625 shows eight teletext pages, VLI, WSS and VITC; both HD formats show CC,
         * six CC services, VITC, AFD and program data. The MBD row is added when it exists.
         */
        private void refreshVBIStatus() {
            /* remove all active vbi alarms */
            pnlVBI.removeAll();

            switch (validVideoFormat) {
                case 0:
                    addVBI(lbl_CC_Validity, ccValidity_AD, 0, 1);
                    addVBI(lbl_CC_Text, ccText_AD, 1, 1);
                    addVBI(lbl_VLI, vli_AD, 2, 1);
                    addVBI(lbl_VITC, vitc_AD, 3, 1);
                    if (mdbAlarm != null) {
                        addVBI(lbl_MDB, mdbAlarm, 4, 1);
                    }
                    break;
                case 1:

                    for (int i = 0; i < 8; i++) {
                        addVBI(lbl_WST[i], wst_AD[i], i, 1);
                    }

                    addVBI(lbl_VLI, vli_AD, 8, 1);
                    addVBI(lbl_WSS, wss_AD, 9, 1);
                    addVBI(lbl_VITC, vitc_AD, 10, 1);
                    if (mdbAlarm != null) {
                        addVBI(lbl_MDB, mdbAlarm, 11, 1);
                    }
                    break;
                case 2:

                case 3:
                    addVBI(lbl_CC_Validity, ccValidity_AD, 0, 1);
                    addVBI(lbl_CC_Text, ccText_AD, 1, 1);
                    for (int i = 0; i < 6; i++) {
                        addVBI(lbl_CCS[i], ccs_AD[i], 2 + i, 1);
                    }

                    addVBI(lbl_VITC, vitc_AD, 8, 1);

                    addVBI(lbl_AFD, afd_AD, 9, 1);
                    addVBI(lbl_Dolby, dolby_AD, 10, 1);

                    if (mdbAlarm != null) {
                        addVBI(lbl_MDB, mdbAlarm, 11, 1);
                    }

                    break;

            }


            pnlVBI.validate();
            pnlVBI.invalidate();
            pnlVBI.repaint();
        }
        /**
         * Puts the label in columns 0 to 10 and the lamp in columns 11 to 13 of the given line.
         */
        void addVBI(JComponent label, JComponent c, int line, int lines) {
            pnlVBI.add(label, new MTGridLayoutConstraint(line, 0, 1, 11));
            pnlVBI.add(c, new MTGridLayoutConstraint(line, 11, lines, 3));
        }
        /**
         * Loads the latched states saved for this host's IP. Audio (0 to 103) and zones (108 to
         * 115) keep their index. Signal is stored at 117, the level alarms 104 to 106 at 105 to
         * 107, VBI lamps at 118 to 138, and 139 holds MBD when the array is long enough. Any error
         * leaves the lamps as they are.
         */
        void processLatch() {
            try {
                String IP = InetAddress.getLocalHost().getHostAddress();

                Object latch = proxy.getParameter("getLatch" + IP);
                if (latch != null) {
                    MTParameter p = (MTParameter) latch;

                    int[] latchVal = (int[]) p.getValue();
                    for (int i = 0; i <= 103; i++) {
                        latchAlarm_A(PARAMS_ST[i], latchVal[i]);
                    }

                    latchAlarm_V(PARAMS_ST[107], latchVal[117]);
                    latchAlarm_V(PARAMS_ST[104], latchVal[105]);
                    latchAlarm_V(PARAMS_ST[105], latchVal[106]);
                    latchAlarm_V(PARAMS_ST[106], latchVal[107]);

                    for (int i = 0; i < 4; i++) {
                        latchAlarm_V(PARAMS_ST[108 + i], latchVal[108 + i]);
                        latchAlarm_V(PARAMS_ST[112 + i], latchVal[112 + i]);
                    }

                    ccValidity_AD.processLatchStatus(null, (latchVal[118] == 1) ? 1 : 0);
                    ccText_AD.processLatchStatus(null, (latchVal[138] == 1) ? 1 : 0);
                    vitc_AD.processLatchStatus(null, (latchVal[119] == 1) ? 1 : 0);
                    wss_AD.processLatchStatus(null, (latchVal[120] == 1) ? 1 : 0);
                    vli_AD.processLatchStatus(null, (latchVal[121] == 1) ? 1 : 0);

                    afd_AD.processLatchStatus(null, (latchVal[136] == 1) ? 1 : 0);
                    dolby_AD.processLatchStatus(null, (latchVal[137] == 1) ? 1 : 0);


                    for (int i = 0; i < 8; i++) {
                        wst_AD[i].processLatchStatus(null, (latchVal[122 + i] == 1) ? 1 : 0);
                    }
                    for (int i = 0; i < 6; i++) {
                        ccs_AD[i].processLatchStatus(null, (latchVal[130 + i] == 1) ? 1 : 0);
                    }
                    if (latchVal.length > 139) {
                        mdbAlarm.processLatchStatus(null, (latchVal[139] == 1) ? 1 : 0);
                    }
                }
            } catch (Exception e) {
            }
        }
        /**
         * Inverse of processLatch: fills the same positions and sends them under setLatch plus
         * this host's IP. The array is 140 long on service version 2, with MBD at 139, and 139
         * otherwise; slots not written stay 0.
         */
        void saveLatch() {
            try {
                String IP = InetAddress.getLocalHost().getHostAddress();

                int[] allLatchData = null;

                if (serviceVersion >= 2) {
                    allLatchData = new int[140];
                } else {
                    allLatchData = new int[139];
                }

                for (int i = 0; i <= 103; i++) {
                    allLatchData[i] = latchVal_A(PARAMS_ST[i]);
                }

                allLatchData[117] = latchVal_V(PARAMS_ST[107]);
                allLatchData[105] = latchVal_V(PARAMS_ST[104]);
                allLatchData[106] = latchVal_V(PARAMS_ST[105]);
                allLatchData[107] = latchVal_V(PARAMS_ST[106]);

                for (int i = 0; i < 4; i++) {
                    allLatchData[108 + i] = latchVal_V(PARAMS_ST[108 + i]);
                    allLatchData[112 + i] = latchVal_V(PARAMS_ST[112 + i]);
                }

                allLatchData[118] = ccValidity_AD.getIntLatch(null);
                allLatchData[138] = ccText_AD.getIntLatch(null);
                allLatchData[119] = vitc_AD.getIntLatch(null);
                allLatchData[120] = wss_AD.getIntLatch(null);
                allLatchData[121] = vli_AD.getIntLatch(null);

                allLatchData[136] = afd_AD.getIntLatch(null);
                allLatchData[137] = dolby_AD.getIntLatch(null);


                for (int i = 0; i < 8; i++) {
                    allLatchData[122 + i] = wst_AD[i].getIntLatch(null);
                }

                for (int i = 0; i < 6; i++) {
                    allLatchData[130 + i] = ccs_AD[i].getIntLatch(null);
                }

                if (serviceVersion >= 2) {
                    allLatchData[139] = mdbAlarm.getIntLatch(null);
                }


                setParameter("setLatch" + IP, "SET", allLatchData);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Stored latch values other than 1 count as 0.
         */
        void latchAlarm_A(String key, int latchValue) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_A.get(key);
            display.processLatchStatus(key, (latchValue == 1) ? 1 : 0);
        }
        void latchAlarm_V(String key, int latchValue) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_V.get(key);
            display.processLatchStatus(key, (latchValue == 1) ? 1 : 0);
        }
        int latchVal_A(String key) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_A.get(key);
            return display.getIntLatch(key);
        }
        int latchVal_V(String key) {
            AlarmDisplay display = (AlarmDisplay) proxyProcToModelMap_V.get(key);
            return display.getIntLatch(key);
        }
    }


    /**
     * Zone alarm card with four zone tabs sharing one ZonePanel, which is moved into the selected
     * tab. A tab change rebinds the panel to the new zone through refreshAlarmControl.
     */
    class ZoneContainer extends JPanel implements ChangeListener {
        JTabbedPane tabbedPane_Zones;
        JPanel[] zonePanels;
        ZonePanel zonePanel;

        ZoneContainer() {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            tabbedPane_Zones = new JTabbedPane();
            InsetsTabbedPaneUI ui = new InsetsTabbedPaneUI(new Insets(0, 0, 0, 0));
            tabbedPane_Zones.setUI(ui);
            tabbedPane_Zones.addChangeListener(this);
            tabbedPane_Zones.setFont(MTBeanConstants.fnt10);

            add(tabbedPane_Zones);

            zonePanels = new JPanel[4];

            for (int i = 0; i < zonePanels.length; i++) {
                zonePanels[i] = new JPanel();
                zonePanels[i].setLayout(new BoxLayout(zonePanels[i], BoxLayout.X_AXIS));
                tabbedPane_Zones.addTab(ZONE_NAME[i], zonePanels[i]);
            }
        }

        void setSelectedChannelPanel(ZonePanel panel) {
            this.zonePanel = panel;
            showAlarmPanel();
        }

        /**
         * Adding the panel to the selected tab takes it out of the tab that held it, since a Swing
         * component has only one parent.
         */
        void showAlarmPanel() {
            if (zonePanel != null) {
                int selectedTab = tabbedPane_Zones.getSelectedIndex();
                zonePanels[selectedTab].removeAll();
                zonePanels[selectedTab].add(zonePanel);
                zonePanel.validate();
                zonePanel.invalidate();
                zonePanels[selectedTab].validate();
                zonePanels[selectedTab].repaint();
            }
        }

        public void stateChanged(ChangeEvent e) {
            if (e.getSource() == tabbedPane_Zones){
                showAlarmPanel();
                refreshAlarmControl();
            }
        }
    }


	/**
	 * Audio alarm card with eight AES tabs sharing one channel panel; a tab change moves the panel
	 * and rebinds it to that input's parameters.
	 */
	class AudioPanel extends JPanel implements ChangeListener {
	    JTabbedPane tabbedPane_Channels;
	    JPanel[] audioProbePanels;
	    AlarmControl channelPanel;

	    AudioPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		tabbedPane_Channels = new JTabbedPane();
		tabbedPane_Channels
			.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane_Channels.addChangeListener(this);
		tabbedPane_Channels.setFont(MTBeanConstants.fnt10);
		add(tabbedPane_Channels);
		audioProbePanels = new JPanel[8];
		for (int i = 0; i < audioProbePanels.length; i++) {
		    audioProbePanels[i] = new JPanel();
		    audioProbePanels[i].setLayout(new BoxLayout(
			    audioProbePanels[i], BoxLayout.X_AXIS));
		    tabbedPane_Channels.addTab(CH_PAIRS[i], audioProbePanels[i]);
		}
	    }

	    void setSelectedChannelPanel(AlarmControl panel) {
		channelPanel = panel;
		showAlarmPanel();
	    }

	    void showAlarmPanel() {
		if (channelPanel != null) {
		    int selectedTab = tabbedPane_Channels.getSelectedIndex();
		    audioProbePanels[selectedTab].removeAll();
		    audioProbePanels[selectedTab].add(channelPanel);
		    channelPanel.validate();
		    channelPanel.invalidate();
		    audioProbePanels[selectedTab].validate();
		    audioProbePanels[selectedTab].repaint();
		}
	    }

	    public void stateChanged(ChangeEvent e) {
		if (e.getSource() == tabbedPane_Channels) {
		    showAlarmPanel();
		    refreshAlarmControl();
		}
	    }
	}
	/**
	 * Zone alarm settings: enable, threshold, duration, occurrence and interval, four spin buttons
	 * for the zone rectangle and a Full Screen button. Keys get the tree format's prefix, and
	 * setZoneParamKey sets the rectangle key before each refresh.
	 */
	class ZonePanel extends AlarmControl implements
		BeanValueChangeListener, ActionListener {
	    GenericProxyProcessor pp_Zone;
	    AbstractProxyProcessor pp_Threshold;
	    RangeProxyProcessor pp_Duration, pp_Occ, pp_Interval;
	    MTCheckBox chkEnable;
	    Slider3 sldrDuration, sldrOcc, sldrInterval;
	    Slider2 sldrThreshold;
	    SpinButton spinStartLine, spinStartPixel, spinStopLine,
		    spinStopPixel;
	    String zoneParamKey;
	    int intervalValue;
	    int[] zoneCoord = { 0, 0, 0, 0 };
	    JButton btnMax = new JButton("Full Screen");

	    ZonePanel(int initialZoneParamIndex, String thresholdUnit) {
		super();
		// The first processors use unprefixed keys for the given index; refresh rebinds them with
		// the format prefix.
		pp_Zone = new GenericProxyProcessor(PARAMS_V[initialZoneParamIndex],
			this);
		components.add(pp_Zone);
		pp_Duration = new RangeProxyProcessor(PARAMS_D[initialZoneParamIndex], this);
		components.add(pp_Duration);
		pp_Occ = new RangeProxyProcessor(PARAMS_O[initialZoneParamIndex], this);
		components.add(pp_Occ);
		pp_Interval = new RangeProxyProcessor(PARAMS_I[initialZoneParamIndex], this);
		components.add(pp_Interval);

		setLayout(new MTGridLayout(7, 4));
		chkEnable = new MTCheckBox();
		chkEnable.setBeanValueChangeListener(this);
		try {
		    chkEnable.setDescription("Enable");
		    chkEnable.setFramed(false);
		} catch (Exception e) {
		}
		add(chkEnable, new MTGridLayoutConstraint(0, 0, 1, 2));

		JPanel pnlFs = new JPanel();
		pnlFs.add(btnMax);
		add(pnlFs, new MTGridLayoutConstraint(0, 2, 1, 2));
		btnMax.addActionListener(this);

		components.add(chkEnable);
		JLabel lblStartLine = new JLabel("Start Line");
		lblStartLine.setFont(MTBeanConstants.fnt10);
		spinStartLine = new SpinButton(false, null, false, false,
			4, 12, 1, 5, 3, 5);
		add(spinStartLine, new MTGridLayoutConstraint(1, 0, 1, 2));
		spinStartLine.getInsidePanel().add(lblStartLine,
			new MTGridLayoutConstraint(0, 0, 3, 5));
		JLabel lblStopLine = new JLabel("Stop Line");
		lblStopLine.setFont(MTBeanConstants.fnt10);
		spinStopLine = new SpinButton(false, null, false, false,
			4, 12, 1, 6, 3, 5);
		add(spinStopLine, new MTGridLayoutConstraint(1, 2, 1, 2));
		spinStopLine.getInsidePanel().add(lblStopLine,
			new MTGridLayoutConstraint(0, 1, 3, 5));
		JLabel lblStartPixel = new JLabel("Start Pixel");
		lblStartPixel.setFont(MTBeanConstants.fnt10);
		spinStartPixel = new SpinButton(false, null, false, false,
			4, 12, 1, 5, 3, 5);
		add(spinStartPixel, new MTGridLayoutConstraint(2, 0, 1, 2));
		spinStartPixel.getInsidePanel().add(lblStartPixel,
			new MTGridLayoutConstraint(0, 0, 3, 5));
		JLabel lblStopPixel = new JLabel("Stop Pixel");
		lblStopPixel.setFont(MTBeanConstants.fnt10);
		spinStopPixel = new SpinButton(false, null, false, false,
			4, 12, 1, 6, 3, 5);
		add(spinStopPixel, new MTGridLayoutConstraint(2, 2, 1, 2));
		spinStopPixel.getInsidePanel().add(lblStopPixel,
			new MTGridLayoutConstraint(0, 1, 3, 5));
		JLabel lblDuration = new JLabel("Duration");
		JLabel lblOcc = new JLabel("Occurrence");
		JLabel lblInterval = new JLabel("Interval");
		lblDuration.setFont(MTBeanConstants.fnt10);
		lblOcc.setFont(MTBeanConstants.fnt10);
		lblInterval.setFont(MTBeanConstants.fnt10);
		sldrDuration = new Slider3(false, null, false, false, 1, 4, 0, 1,
			1, 3);
		sldrDuration.getInsidePanel().add(lblDuration,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		sldrOcc = new Slider3(false, null, false, false, 1, 4, 0, 1, 1, 3);
		sldrOcc.getInsidePanel().add(lblOcc,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		sldrInterval = new Slider3(false, null, false, false, 1, 4, 0, 1,
			1, 3);
		sldrInterval.getInsidePanel().add(lblInterval,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		add(sldrDuration, new MTGridLayoutConstraint(4, 0, 1, 4));
		add(sldrOcc, new MTGridLayoutConstraint(5, 0, 1, 4));
		add(sldrInterval, new MTGridLayoutConstraint(6, 0, 1, 4));
		sldrDuration.addRangeControlledListener(this);
		sldrOcc.addRangeControlledListener(this);
		sldrInterval.addRangeControlledListener(this);
		spinStartLine.addRangeControlledListener(this);
		spinStartPixel.addRangeControlledListener(this);
		spinStopLine.addRangeControlledListener(this);
		spinStopPixel.addRangeControlledListener(this);

		sldrInterval.setCustomizedTextProvider(this);
		sldrInterval.setSendModeOnly(true);
		sldrInterval.showMinMax(false);

		pp_Threshold = new RangeProxyProcessor(PARAMS_V[initialZoneParamIndex],
			this);
		components.add(pp_Threshold);
		sldrThreshold = new Slider2(false, null, false, false, 1, 4, 0, 1,
			1, 3, false);
		JLabel lblThreshold;
		if (thresholdUnit == null) {
		    lblThreshold = new JLabel("Signal Quality");
		} else
		    lblThreshold = new JLabel("Threshold(" + thresholdUnit + ")");
		lblThreshold.setFont(MTBeanConstants.fnt10);
		sldrThreshold.getInsidePanel().add(lblThreshold,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		add(sldrThreshold, new MTGridLayoutConstraint(3, 0, 1, 4));
		sldrThreshold.addRangeControlledListener(this);

	    }


	    /**
	     * Full Screen sends the format's zone limits with the first two entries lowered by 1.
	     */
	    public void actionPerformed(ActionEvent ae) {
		if (treeNodeFormatIndex != -1 && zoneParamKey != null) {
		    int[] mm = new int[4];
		    System.arraycopy(ZONE_DIM_BY_FORMAT[treeNodeFormatIndex],
			    0, mm, 0, 4);
		    mm[0]-- ;
		    mm[1]-- ;
		    String key = FORMAT_PREFIX[treeNodeFormatIndex]
			    + zoneParamKey;
		    sendProxyMessage(key, mm);
		}
	    }


	    void setZoneParamKey(String zoneParamKey) {
		this.zoneParamKey = zoneParamKey;
	    }


	    /**
	     * Sets the spin ranges from the format's limits: entries 0 and 2 bound the lines, and 1
	     * and 3 bound the pixels.
	     */
	    void refreshZone_INFO() {
		if (treeNodeFormatIndex != -1) {
		    int[] mm = ZONE_DIM_BY_FORMAT[treeNodeFormatIndex];
		    spinStartLine.updateGui(mm[0], mm[2], 1D,
			    1, 0D, null,
			    true);
		    spinStopLine.updateGui(mm[0], mm[2], 1D,
			    1, 0D, null, true);
		    spinStartPixel.updateGui(mm[1], mm[3], 1D,
			    1, 0D, null, true);
		    spinStopPixel.updateGui(mm[1], mm[3], 1D,
			    1, 0D, null, true);
		}
	    }


	    public void newVal(String key, Object val) {
		if (idxParams == null)
		    return;
		if (key != null) {
		    if (isEqual(key, PARAMS_V[idxParams[0]])) {
			sldrThreshold.updateValue(((Integer) val).intValue());
		    }
		    else if (isEqual(key, PARAMS_D[idxParams[0]])) {
			sldrDuration.updateValue(((Integer) val).intValue());
		    }
		    else if (isEqual(key, PARAMS_O[idxParams[0]])) {
			sldrOcc.updateValue(((Integer) val).intValue());
		    }
		    else if (isEqual(key, PARAMS_I[idxParams[0]])) {
			sldrInterval.updateValue(((Integer) val).intValue());
			// Interval codes are shown as value + 1: 0 reads 1mn, 58 reads 59mn, 59 reads 1H and
			// 70 reads 12H.
			int x = ((Integer) val).intValue();
			++x;
			// Sostituzione valore decodificato
			if (x < 60) {
			    sldrInterval.setStringValue(x + "mn");
			}
			else {
			    sldrInterval.setStringValue((x - 59) + "H");
			}
			intervalValue = x;
		    }
		    else if (zoneParamKey != null
			    && isEqual(key, zoneParamKey)) {
			// A zone value is {startLine, startPixel, stopLine, stopPixel}; it is kept for the
			// range checks in valueSelected.
			zoneCoord = (int[]) val;
			spinStartLine.updateValue(zoneCoord[0]);
			spinStartPixel.updateValue(zoneCoord[1]);
			spinStopLine.updateValue(zoneCoord[2]);
			spinStopPixel.updateValue(zoneCoord[3]);
			refreshDisplayZone();
		    }
		}
	    }


	    public void newInfo(String key, Object val) {
		if (idxParams == null)
		    return;
		if (val instanceof MTSliderInfo) {
		    if (key == null)
			return;
		    MTSliderInfo sl = (MTSliderInfo) val;
		    double min = sl.min;
		    double max = sl.max;
		    double step = sl.step;
		    int fstep = sl.fstep;
		    double nominal = sl.nominal;
		    String unit = sl.unit;
		    boolean enabled = sl.isActive;
		    if (isEqual(key, PARAMS_V[idxParams[0]])) {
			sldrThreshold.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		    else if (isEqual(key, PARAMS_D[idxParams[0]])) {
			sldrDuration.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		    else if (isEqual(key, PARAMS_O[idxParams[0]])) {
			sldrOcc.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		    else if (isEqual(key, PARAMS_I[idxParams[0]])) {
			sldrInterval.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		}
	    }


	    protected void assignParameter1(ProxyProcessor pp, String key,
		    String keyInfo) {
		if (treeNodeFormatIndex != -1)
		    super
			    .assignParameter1(
				    pp,
				    FORMAT_PREFIX[treeNodeFormatIndex] + key,
				    FORMAT_PREFIX[treeNodeFormatIndex]
					    + keyInfo);
	    }


	    protected void assignParameter2(AbstractProxyProcessor pp,
		    String key, String keyInfo) {
		if (treeNodeFormatIndex != -1)
		    super.assignParameter2(pp, FORMAT_PREFIX[treeNodeFormatIndex]
			    + key, FORMAT_PREFIX[treeNodeFormatIndex]
					    + keyInfo);
	    }


	    /**
	     * Incoming keys carry the format prefix, so the bare name is prefixed before comparing;
	     * with no video node selected nothing matches.
	     */
	    protected boolean isEqual(String from, String to) {
		if (treeNodeFormatIndex != -1)
		    return from
			    .equals(FORMAT_PREFIX[treeNodeFormatIndex] + to);
		return false;
	    }


	    /**
	     * Rebinds every processor to the current zone and format. pp_Zone is bound to
	     * zoneParamKey, so that key must be set first.
	     */
	    protected void refresh() {
		assignParameter2(pp_Threshold, PARAMS_V[idxParams[0]],
			PARAMS_V_INFO[idxParams[0]]);
		assignParameter1(chkEnable, PARAMS_E[idxParams[0]],
			PARAMS_E_INFO[idxParams[0]]);
		assignParameter2(pp_Duration, PARAMS_D[idxParams[0]],
			PARAMS_D_INFO[idxParams[0]]);
		assignParameter2(pp_Occ, PARAMS_O[idxParams[0]],
			PARAMS_O_INFO[idxParams[0]]);
		assignParameter2(pp_Interval, PARAMS_I[idxParams[0]],
			PARAMS_I_INFO[idxParams[0]]);
		assignParameter2(pp_Zone, zoneParamKey, zoneParamKey + "_INFO");
	    }


	    public void valueSelected(RangeControlledObject source, int value) {
		if (treeNodeFormatIndex != -1) {
		    String fp = FORMAT_PREFIX[treeNodeFormatIndex];
		    if (source == sldrThreshold) {
			sendProxyMessage(fp + PARAMS_V[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == sldrDuration) {
			sendProxyMessage(fp + PARAMS_D[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == sldrOcc) {
			sendProxyMessage(fp + PARAMS_O[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == sldrInterval) {
			sendProxyMessage(fp + PARAMS_I[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == spinStartLine) {
			if (checkZoneRange(2, value) && zoneCoord[2] > value)
			    sendZone(fp + zoneParamKey, value, 0);
		    }
		    else if (source == spinStartPixel) {
			if (checkZoneRange(3, value) && zoneCoord[3] > value)
			    sendZone(fp + zoneParamKey, value, 1);
		    }
		    else if (source == spinStopLine) {
			if (checkZoneRange(0, value) && value > zoneCoord[0])
			    sendZone(fp + zoneParamKey, value, 2);
		    }
		    else if (source == spinStopPixel) {
			if (checkZoneRange(1, value) && value > zoneCoord[1])
			    sendZone(fp + zoneParamKey, value, 3);
		    }
		}
	    }


	    /***
	     * Controllo range minima di rettangolo (almeno 10 dalla
	     * coordinata opposta)
	     */
	    private boolean checkZoneRange(int with, int nVal) {
		return Math.abs(nVal - zoneCoord[with]) >= 10;
	    }


	    // codice di invio con deltachange
	    private void sendZone(String key, int value, int coordIndex) {
		// Copies the last received zone and replaces one coordinate, so the other three go out
		// unchanged.
		int[] newCoord = new int[4];
		System.arraycopy(zoneCoord, 0, newCoord, 0, 4);
		newCoord[coordIndex] = value;
		sendProxyMessage(key, newCoord);
	    }


	    /**
	     * Returns the interval as displayed, value + 1, for the slider's text provider.
	     */
	    public int getLastReceivedValue(RangeControlledObject source) {
		return intervalValue;
	    }


	    protected void cleanUp() {
		cleanUp(chkEnable);
		cleanUp(sldrDuration);
		cleanUp(sldrOcc);
		cleanUp(sldrInterval);

		cleanUp(spinStartLine);
		cleanUp(spinStartPixel);
		cleanUp(spinStopLine);
		cleanUp(spinStopPixel);

		cleanUp(sldrThreshold);
		btnMax.removeActionListener(this);
	    }


	    /**
	     * Any check box change repaints the zone views.
	     */
	    public void valueChanged(ValueGetSupported source, int type) {
		refreshDisplayZone();
	    }
	}


	/**
	 * Pair alarm settings for two channels side by side, with channel 0 at index 0 and channel 1
	 * at index 1 of each array. The two sliders of each setting are value-locked, so moving one
	 * moves the other.
	 */
	class TwoChannelPanel extends AlarmControl {
		RangeProxyProcessor[] pp_Threshold = new RangeProxyProcessor[2];

		RangeProxyProcessor[] pp_Duration = new RangeProxyProcessor[2];

		RangeProxyProcessor[] pp_Occ = new RangeProxyProcessor[2];

		RangeProxyProcessor[] pp_Interval = new RangeProxyProcessor[2];

		MTCheckBox[] chkEnable = new MTCheckBox[2];

		Slider2[] sldrThreshold = new Slider2[2];

		Slider3[] sldrDuration = new Slider3[2];

		Slider3[] sldrOcc = new Slider3[2];

		Slider3[] sldrInterval = new Slider3[2];

		int[] intervalValue = new int[2];

		TwoChannelPanel() {
			super();
			setLayout(new MTGridLayout(5, 4));

			// All processors start on the PARAMS_AUDIO[0] keys, and refresh rebinds them once
			// idxParams is set.
			for (int i = 0; i < 2; i++) {
				// V
				pp_Threshold[i] = new RangeProxyProcessor(
						PARAMS_V[PARAMS_AUDIO[0]], this);
				components.add(pp_Threshold[i]);

				// D
				pp_Duration[i] = new RangeProxyProcessor(
						PARAMS_D[PARAMS_AUDIO[0]], this);
				components.add(pp_Duration[i]);

				// O
				pp_Occ[i] = new RangeProxyProcessor(PARAMS_O[PARAMS_AUDIO[0]],
						this);
				components.add(pp_Occ[i]);

				// I
				pp_Interval[i] = new RangeProxyProcessor(
						PARAMS_I[PARAMS_AUDIO[0]], this);
				components.add(pp_Interval[i]);

				chkEnable[i] = new MTCheckBox();
				try {
					chkEnable[i].setDescription("Enable");
					chkEnable[i].setFramed(false);
				} catch (Exception e) {
				}
				components.add(chkEnable[i]);
				add(chkEnable[i], new MTGridLayoutConstraint(0, i * 2, 1, 2));

				sldrThreshold[i] = new Slider2(false, null, false, false, 1, 1,
						0, 0, 1, 1, false);
				sldrDuration[i] = new Slider3(false, null, false, false, 1, 1,
						0, 0, 1, 1);
				sldrOcc[i] = new Slider3(false, null, false, false, 1, 1, 0, 0,
						1, 1);
				sldrInterval[i] = new Slider3(false, null, false, false, 1, 1,
						0, 0, 1, 1);

				sldrThreshold[i].addRangeControlledListener(this);
				sldrDuration[i].addRangeControlledListener(this);
				sldrOcc[i].addRangeControlledListener(this);
				sldrInterval[i].addRangeControlledListener(this);
				sldrInterval[i].setCustomizedTextProvider(this);
			}

			// Fifteen columns per group: channel 0 uses columns 0 to 6, channel 1 uses columns 8
			// to 14, and column 7 stays empty.
			int value_range = 15;
			int value_range_half = value_range / 2;

			JPanel jpnl;

			jpnl = createGroupPane(this, "Threshold ( dB )", 1, value_range,
					1, 0, 1, 4);
			jpnl.add(sldrThreshold[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrThreshold[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			jpnl = createGroupPane(this, "Duration ( sec )", 1, value_range,
					2, 0, 1, 4);
			jpnl.add(sldrDuration[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrDuration[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			jpnl = createGroupPane(this, "Occurrence", 1, value_range, 3, 0,
					1, 4);
			jpnl.add(sldrOcc[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrOcc[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			jpnl = createGroupPane(this, "Interval", 1, value_range, 4, 0, 1,
					4);
			jpnl.add(sldrInterval[0], new MTGridLayoutConstraint(0, 0, 1,
					value_range_half));
			jpnl.add(sldrInterval[1], new MTGridLayoutConstraint(0,
					value_range_half + 1, 1, value_range_half));

			// lock the values of both channels' sliders together
			sldrThreshold[0].setValueLockDestination(sldrThreshold[1]);
			sldrThreshold[1].setValueLockDestination(sldrThreshold[0]);
			sldrThreshold[0].setValueLockSource(sldrThreshold[1]);
			sldrThreshold[1].setValueLockSource(sldrThreshold[0]);

			sldrDuration[0].setValueLockDestination(sldrDuration[1]);
			sldrDuration[1].setValueLockDestination(sldrDuration[0]);
			sldrDuration[0].setValueLockSource(sldrDuration[1]);
			sldrDuration[1].setValueLockSource(sldrDuration[0]);

			sldrOcc[0].setValueLockDestination(sldrOcc[1]);
			sldrOcc[1].setValueLockDestination(sldrOcc[0]);
			sldrOcc[0].setValueLockSource(sldrOcc[1]);
			sldrOcc[1].setValueLockSource(sldrOcc[0]);

			sldrInterval[0].setValueLockDestination(sldrInterval[1]);
			sldrInterval[1].setValueLockDestination(sldrInterval[0]);
			sldrInterval[0].setValueLockSource(sldrInterval[1]);
			sldrInterval[1].setValueLockSource(sldrInterval[0]);

			sldrInterval[0].setSendModeOnly(true);
			sldrInterval[1].setSendModeOnly(true);
			sldrInterval[0].showMinMax(false);
			sldrInterval[1].showMinMax(false);
		}

		/**
		 * The texts come from TWO_CHANNEL, so strs needs two entries.
		 */
		void setEnabledText(String[] strs) {
			try {
				chkEnable[0].setDescription(strs[0]);
				chkEnable[1].setDescription(strs[1]);
			} catch (Exception eX) {
				eX.printStackTrace();
			}
		}

		/**
		 * Binds each channel's controls to its own parameter index from idxParams.
		 */
		protected void refresh() {
			for (int i = 0; i < 2; i++) {
				int idxParam = idxParams[i];

				// E
				assignParameter1(chkEnable[i], PARAMS_E[idxParam],
						PARAMS_E_INFO[idxParam]);

				// V
				assignParameter2(pp_Threshold[i], PARAMS_V[idxParam],
						PARAMS_V_INFO[idxParam]);

				// D
				assignParameter2(pp_Duration[i], PARAMS_D[idxParam],
						PARAMS_D_INFO[idxParam]);

				// O
				assignParameter2(pp_Occ[i], PARAMS_O[idxParam],
						PARAMS_O_INFO[idxParam]);

				// I
				assignParameter2(pp_Interval[i], PARAMS_I[idxParam],
						PARAMS_I_INFO[idxParam]);
			}
		}

		// interval shown as minutes below 60, as hours from there on
		private void updateInterval(int channel, Object val) {
			sldrInterval[channel].updateValue(((Integer) val).intValue());
			int x = ((Integer) val).intValue();
			if (++x < 60) {
				sldrInterval[channel].setStringValue(x + "mn");
			} else {
				sldrInterval[channel].setStringValue((x - 59) + "H");
			}
			// Stores the displayed value, one more than the received code.
			intervalValue[channel] = x;
		}

		/**
		 * Keys are compared unprefixed, unlike the video and zone cards.
		 */
		public void newVal(String key, Object val) {
			if (idxParams == null)
				return;

			if (key != null) {
				if (key.equals(PARAMS_V[idxParams[0]])) {
					sldrThreshold[0].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_D[idxParams[0]])) {
					sldrDuration[0].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_O[idxParams[0]])) {
					sldrOcc[0].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_I[idxParams[0]])) {
					updateInterval(0, val);
				} else if (key.equals(PARAMS_V[idxParams[1]])) {
					sldrThreshold[1].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_D[idxParams[1]])) {
					sldrDuration[1].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_O[idxParams[1]])) {
					sldrOcc[1].updateValue(((Integer) val).intValue());
				} else if (key.equals(PARAMS_I[idxParams[1]])) {
					updateInterval(1, val);
				}
			}
		}

		public void newInfo(String key, Object val) {
			if (idxParams == null)
				return;
			if (val instanceof MTSliderInfo) {
				if (key == null)
					return;

				MTSliderInfo sl = (MTSliderInfo) val;
				double min = sl.min;
				double max = sl.max;
				double step = sl.step;
				int fstep = sl.fstep;
				double nominal = sl.nominal;
				String unit = sl.unit;
				boolean enabled = sl.isActive;

				if (key.equals(PARAMS_V[idxParams[0]])) {
					sldrThreshold[0].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_D[idxParams[0]])) {
					sldrDuration[0].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_O[idxParams[0]])) {
					sldrOcc[0].updateGui(min, max, step, fstep, nominal, unit,
							enabled);
				} else if (key.equals(PARAMS_I[idxParams[0]])) {
					sldrInterval[0].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_V[idxParams[1]])) {
					sldrThreshold[1].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_D[idxParams[1]])) {
					sldrDuration[1].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				} else if (key.equals(PARAMS_O[idxParams[1]])) {
					sldrOcc[1].updateGui(min, max, step, fstep, nominal, unit,
							enabled);
				} else if (key.equals(PARAMS_I[idxParams[1]])) {
					sldrInterval[1].updateGui(min, max, step, fstep, nominal,
							unit, enabled);
				}
			}
		}

		/**
		 * Each slider sends to its own channel's key.
		 */
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == sldrThreshold[0]) {
				sendProxyMessage(PARAMS_V[idxParams[0]], new Integer(value));
			} else if (source == sldrDuration[0]) {
				sendProxyMessage(PARAMS_D[idxParams[0]], new Integer(value));
			} else if (source == sldrOcc[0]) {
				sendProxyMessage(PARAMS_O[idxParams[0]], new Integer(value));
			} else if (source == sldrInterval[0]) {
				sendProxyMessage(PARAMS_I[idxParams[0]], new Integer(value));
			} else if (source == sldrThreshold[1]) {
				sendProxyMessage(PARAMS_V[idxParams[1]], new Integer(value));
			} else if (source == sldrDuration[1]) {
				sendProxyMessage(PARAMS_D[idxParams[1]], new Integer(value));
			} else if (source == sldrOcc[1]) {
				sendProxyMessage(PARAMS_O[idxParams[1]], new Integer(value));
			} else if (source == sldrInterval[1]) {
				sendProxyMessage(PARAMS_I[idxParams[1]], new Integer(value));
			}
		}

		protected void cleanUp() {
			for (int i = 0; i < 2; i++) {
				cleanUp(chkEnable[i]);
				cleanUp(sldrThreshold[i]);
				cleanUp(sldrDuration[i]);
				cleanUp(sldrOcc[i]);
				cleanUp(sldrInterval[i]);
			}
		}
	}
	/**
	 * One-channel card for video alarms. It has the same controls with every key prefixed by the
	 * tree format, so newVal, newInfo and the sends all use keys such as FORMAT_PREFIX[0] + name.
	 */
	class VideoPanel extends OneChannelPanel {
		VideoPanel(boolean valueIncluded, String initialValUnit, int[] idxParams) {
			super(valueIncluded, initialValUnit, idxParams);
		}

		protected void assignParameter1(ProxyProcessor pp, String key,
				String keyInfo) {
			if (treeNodeFormatIndex != -1) {
				super.assignParameter1(pp, FORMAT_PREFIX[treeNodeFormatIndex]
						+ key, FORMAT_PREFIX[treeNodeFormatIndex] + keyInfo);
			}
		}

		protected void assignParameter2(AbstractProxyProcessor pp, String key,
				String keyInfo) {
			if (treeNodeFormatIndex != -1) {
				super.assignParameter2(pp, FORMAT_PREFIX[treeNodeFormatIndex]
						+ key, FORMAT_PREFIX[treeNodeFormatIndex] + keyInfo);
			}
		}

		protected boolean isEqual(String from, String to) {
			if (treeNodeFormatIndex != -1) {
				return from.equals(FORMAT_PREFIX[treeNodeFormatIndex] + to);
			} else {
				return false;
			}
		}

		public void valueSelected(RangeControlledObject source, int value) {
			if (treeNodeFormatIndex != -1) {
				String fp = FORMAT_PREFIX[treeNodeFormatIndex];

				if (source == sldrThreshold) {
					sendProxyMessage(fp + PARAMS_V[idxParams[0]], new Integer(
							value));
				} else if (source == sldrDuration) {
					sendProxyMessage(fp + PARAMS_D[idxParams[0]], new Integer(
							value));
				} else if (source == sldrOcc) {
					sendProxyMessage(fp + PARAMS_O[idxParams[0]], new Integer(
							value));
				} else if (source == sldrInterval) {
					sendProxyMessage(fp + PARAMS_I[idxParams[0]], new Integer(
							value));
				}
			}
		}

		protected void refresh() {
			super.refresh();
		}

		/**
		 * Hides or shows the threshold slider when there is one.
		 */
		void setValueControlVisible(boolean visible) {
			if (sldrThreshold != null)
				sldrThreshold.setVisible(visible);
		}

	}


    /**
     * Single alarm settings: enable, optional threshold, duration, occurrence and interval.
     * Without valueIncluded there is no threshold slider, and its processor is not rebound.
     */
    class OneChannelPanel extends AlarmControl
    {
        RangeProxyProcessor pp_Threshold = null;
        RangeProxyProcessor pp_Duration = null;
        RangeProxyProcessor pp_Occ = null;
        RangeProxyProcessor pp_Interval = null;

        MTCheckBox chkEnable;
        Slider2 sldrThreshold;
        Slider3 sldrDuration;
        Slider3 sldrOcc;
        Slider3 sldrInterval;

        int intervalValue;

        OneChannelPanel( boolean valueIncluded, String initialValUnit, int[] idxParams )
        {
            super();

            // idxParams is set before the processors are made, since they read idxParams[0].
            this.idxParams = idxParams;

            //_Enable, _Threshold, _Duration, _Occ, _Interval

            //Threshold
            pp_Threshold = new RangeProxyProcessor( PARAMS_V[idxParams[0]], this );
            components.add( pp_Threshold );

            //Duration
            pp_Duration = new RangeProxyProcessor( PARAMS_D[idxParams[0]], this );
            components.add( pp_Duration );

            //Occ
            pp_Occ = new RangeProxyProcessor( PARAMS_O[idxParams[0]], this );
            components.add( pp_Occ );

            //Interval
            pp_Interval = new RangeProxyProcessor( PARAMS_I[idxParams[0]], this );
            components.add( pp_Interval );


            setLayout( new MTGridLayout( 5, 4 ) );

            //Enable
            chkEnable = new MTCheckBox();

            try
            {
                chkEnable.setDescription("Enable");
                chkEnable.setFramed(false);
            }
            catch( Exception e )
            {
            }

            add( chkEnable, new MTGridLayoutConstraint( 0, 0, 1, 2 ) );
            components.add( chkEnable );

            if( valueIncluded)
                sldrThreshold = new Slider2( true, "Threshold", true, false, 1, 1, 0, 0, 1, 1, false );

            sldrDuration = new Slider3( true, "Duration", true, false, 1, 1, 0, 0, 1, 1 );
            sldrOcc = new Slider3( true, "Occurrence", true, false, 1, 1, 0, 0, 1, 1 );
            sldrInterval = new Slider3( true, "Interval", true, false, 1, 1, 0, 0, 1, 1 );

            if( valueIncluded)
                add( sldrThreshold, new MTGridLayoutConstraint( 1, 0, 1, 4 ) );

            add( sldrDuration, new MTGridLayoutConstraint( 2, 0, 1, 4) );
            add( sldrOcc, new MTGridLayoutConstraint( 3, 0, 1, 4 ) );
            add( sldrInterval, new MTGridLayoutConstraint( 4, 0, 1, 4 ) );

            if( sldrThreshold != null)
                sldrThreshold.addRangeControlledListener( this );
            sldrDuration.addRangeControlledListener( this );
            sldrOcc.addRangeControlledListener( this );
            sldrInterval.addRangeControlledListener( this );

            sldrInterval.setCustomizedTextProvider( this );

            sldrInterval.setSendModeOnly( true );
            sldrInterval.showMinMax( false );
        }

        void setEnabledText( String[] strs )
        {
            try
            {
                chkEnable.setDescription( strs[0] );
            }
            catch( Exception eX )
            {
                eX.printStackTrace();
            }
        }

        protected void refresh()
        {
            assignParameter1( chkEnable, PARAMS_E[idxParams[0]], PARAMS_E_INFO[idxParams[0]] );

            if( sldrThreshold != null)
                assignParameter2( pp_Threshold, PARAMS_V[idxParams[0]], PARAMS_V_INFO[idxParams[0]] );

            assignParameter2( pp_Duration, PARAMS_D[idxParams[0]], PARAMS_D_INFO[idxParams[0]] );
            assignParameter2( pp_Occ, PARAMS_O[idxParams[0]], PARAMS_O_INFO[idxParams[0]] );
            assignParameter2( pp_Interval, PARAMS_I[idxParams[0]], PARAMS_I_INFO[idxParams[0]] );
        }

        public void newVal( String paramName, Object value )
        {
            if( idxParams == null )
                return;

            if( paramName != null )
            {
                if( sldrThreshold != null && isEqual( paramName, PARAMS_V[idxParams[0]] ) )
                {
                    sldrThreshold.updateValue( ((Integer)value).intValue() );
                }
                else if( isEqual( paramName, PARAMS_D[idxParams[0]] ))
                {
                    sldrDuration.updateValue( ((Integer)value).intValue() );
                }

                else if( isEqual( paramName, PARAMS_O[idxParams[0]] ))
                {
                    sldrOcc.updateValue( ((Integer)value).intValue() );
                }

                else if( isEqual( paramName, PARAMS_I[idxParams[0]] ))
                {
                    sldrInterval.updateValue( ((Integer)value).intValue() );

                    // Shown as code + 1: 0 reads 1mn and 59 reads 1H.
                    int x = ((Integer)value).intValue()+1;

                    if ( x < 60)
                    {
                        sldrInterval.setStringValue(""+x+"mn");
                    }
                    else
                    {
                        sldrInterval.setStringValue(""+(x-59)+"H");
                    }

                    intervalValue = x;
                }
            }
        }

        public void newInfo( String paramID, Object infoObject )
        {
            if( idxParams == null )
                return;

            //Now we have the values.
            if( infoObject instanceof MTSliderInfo)
            {

                if( paramID == null )
                    return;

                double min, max, step, nominal;
                int fstep;
                String unit;
                boolean isActive;

                MTSliderInfo sl = ((MTSliderInfo)infoObject );

                min = sl.min;
                max = sl.max;
                step = sl.step;
                fstep = sl.fstep;
                nominal = sl.nominal;
                unit = sl.unit;
                isActive = sl.isActive;

                if( sldrThreshold != null && isEqual( paramID, HCP1801_0062Interface.PARAMS_V[idxParams[0]] ) )
                {
                    sldrThreshold.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
                else if( isEqual( paramID, HCP1801_0062Interface.PARAMS_D[idxParams[0]] ))
                {
                    sldrDuration.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
                else if( isEqual( paramID, HCP1801_0062Interface.PARAMS_O[idxParams[0]] ))
                {
                    sldrOcc.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
                else if( isEqual( paramID, HCP1801_0062Interface.PARAMS_I[idxParams[0]] ))
                {
                    sldrInterval.updateGui( min, max, step, fstep, nominal, unit, isActive );
                }
            }
        }

        /**
         * Keys are sent unprefixed; VideoPanel overrides this to add the format prefix.
         */
        public void valueSelected( RangeControlledObject rcObject, int value )
        {
            if( rcObject == sldrThreshold )
            {
                sendProxyMessage( PARAMS_V[idxParams[0]], new Integer( value ) );
            }
            else if( rcObject == sldrDuration )
            {
                sendProxyMessage( PARAMS_D[idxParams[0]], new Integer( value ) );
            }
            else if( rcObject == sldrOcc )
            {
                sendProxyMessage( PARAMS_O[idxParams[0]], new Integer( value ) );
            }
            else if( rcObject == sldrInterval )
            {
                sendProxyMessage( PARAMS_I[idxParams[0]], new Integer( value ) );
            }

        }

        public int getLastReceivedValue( RangeControlledObject rcObject )
        {
            return intervalValue;
        }

        protected void cleanUp()
        {
            cleanUp( chkEnable );
            cleanUp( sldrThreshold );
            cleanUp( sldrDuration );
            cleanUp( sldrOcc );
            cleanUp( sldrInterval );
        }
    }
    /**
     * Base of the alarm cards. It holds the parameter indexes, two ways to bind a processor to
     * keys, and the interval text shown by the sliders. setIndexOfParams stores the indexes and
     * calls refresh, which subclasses override to rebind.
     */
    class AlarmControl extends JPanel implements RangeControlledListener, CustomizedTextProvider, ProxyProcessorListener
    {

        void setIndexOfParams( int idx[] )
        {
            idxParams = idx;
            refresh();
        }

        int[] idxParams;

        protected void refresh()
        {
        }

        /**
         * For bean-style processors: sets the value and info ids, maps both keys in beans,
         * attaches the proxy and pulls all data and the current value.
         */
        protected void assignParameter1( ProxyProcessor pP, String paramID, String paramIDInfo )
        {
            if( pP != null )
            {
                try
                {
                    pP.setParamID( paramID );
                    pP.setParamIDInfo( paramIDInfo );
                    beans.put( paramID, pP );
                    beans.put( paramIDInfo, pP );
                    pP.setProxy( proxy );
                    pP.processAllData();
                    pP.processUpdate( paramID );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * For range processors, which take one id: only the value id is set, though both keys are
         * mapped in beans.
         */
        protected void assignParameter2( AbstractProxyProcessor aPP, String paramID, String paramIDInfo )
        {
            if( aPP != null )
            {
                aPP.setParameterID( paramID );
                beans.put( paramID, aPP );
                beans.put( paramIDInfo, aPP );
                aPP.setProxy( proxy );
                aPP.processAllData();
            }
        }

        /**
         * Removes both keys from beans.
         */
        protected void removeParameter( String paramID, String paramIDInfo )
        {
            beans.remove( paramID );
            beans.remove( paramIDInfo );
        }

        public int getLastReceivedValue( RangeControlledObject rcObject )
        {
            return -1;
        }

        public void valueSelected( RangeControlledObject rcObject, int value )
        {
        }

        public void newInfo( String info, Object ppInfo )
        {
        }

        public void newVal( String value, Object ppVal )
        {
        }

        void setEnabledText( String[] strs )
        {
        }

        protected boolean isEqual( String a, String b )
        {
            return a.equals( b );
        }

        /**
         * Turns an interval code into text: code 0 reads "1mn", 59 reads "1H" and 60 reads "2H".
         */
        public String getCustomizedText( Object custObject, int value )
        {
            value++;

            if ( value < 60)
            {
                return ""+value+"mn";
            }
            else
            {
                return ""+(value-59)+"H";
            }
        }

        protected void cleanUp()
        {
        }

        /**
         * Kills a control when it is present.
         */
        protected void cleanUp( ProxyProcessor pP )
        {
            if ( pP!=null)
            {
                pP.killIt();
                pP = null;
            }
        }

        protected void cleanUp( Slider2 slder)
        {
            if ( slder!=null)
            {
                slder.killIt();
                slder = null;
            }
        }

        protected void cleanUp( Slider3 slder)
        {
            if ( slder!=null)
            {
                slder.killIt();
                slder = null;
            }
        }

        protected void cleanUp( SpinButton spnbtn )
        {
            if ( spnbtn!=null)
            {
                spnbtn.killIt();
                spnbtn = null;
            }
        }
    }

    // static initialisers of the merged pieces
	static {
		// Sets a 9-point SansSerif font in the shared attribute map.
		attrStringZoneMap.put(TextAttribute.SIZE, new Float(9.0f));
		attrStringZoneMap.put(TextAttribute.FAMILY, "SansSerif");
	}

	static {
		// Runs last among the static initialisers, after imageNames, mapImages and loader exist.
		// Loading the class waits until every AFD image has loaded or the loop is interrupted.
		loader.loadImages();
	}
 
}
