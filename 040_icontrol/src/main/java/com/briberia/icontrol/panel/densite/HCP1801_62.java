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

public class HCP1801_62 extends MTGenericPanel implements HCP1801_0062Interface, CollapsablelayoutListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener, OptionPanelListener {

  /**
   * Index 0 is Sunday and index 6 is Saturday.
   */
  private static final String[] DAYS_OF_WEEK = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
  /**
   * One slot per hour, indexes 0 to 23. Entries stay null until they are assigned.
   */
  private static final String[] HOURS_OF_DAY = new String[24];

  public static final String TXT_ACTIVATION_1 = "MBD activation";

  /**
   * The text ends with "serial number: " so that the card's serial number can be appended straight
   * after it.
   */
  public static final String TXT_OPTION_1 = "HCP-1801-MBD (Macroblock Detection Option).\n" +
                                            "HCP-1801-MBD is a software option that enables the macroblock detection for the HCP-1801\n" +
                                            "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
                                            "To activate the option on this card, please contact Northfield Video Customer Service at +1-555-0100, and specify card serial number: ";
  public static final String BE_CAREFUL_1 = "Warning: If you disable the MBD option, you will need to enter the license key again to reactivate it.";

  public static final String OPTION_ACT_1 = "MBD is Activated";
  public static final String OPTION_NACT_1 = "MBD is not Activated";

  private static final String BLOCK_ARTEFACT_STR = "Macroblock detect";

  // Clears the "MBD data in progress" flag when the service does not answer in time.
  class TimeClient implements MillisCountTimerClient
  {
	  TimeClient()
	  {
		  // Registers with a count of 1. startCount and stopCount below use only counter index 0.
		  MillisCountTimer.register(this, 1);
	  }
	  
	  /**
	   * The index is ignored, so any counter that expires clears the flag.
	   */
	  public void timeout(int idx)
	  {
		  gettingMBDDataFromService = false;
	  }
	  
	  void startCount()
	  {
		  // The delay is 20000 ms. If stopCount is not called within 20 s of this call, timeout
		  // resets gettingMBDDataFromService to false.
		  MillisCountTimer.startCount(this, 0, 20000);
	  }
	  
	  void stopCount()
	  {
		  MillisCountTimer.stopCount(this, 0);
	  }
	  
	  /**
	   * Removes this client from MillisCountTimer, undoing the registration made in the
	   * constructor.
	   */
	  void cleanUp()
	  {
		  MillisCountTimer.unregister(this);
	  }
  }
  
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
          g2D.setRenderingHint(
              RenderingHints.KEY_ANTIALIASING, 
              RenderingHints.VALUE_ANTIALIAS_ON);
          super.paint(g, c);
          g2D.setRenderingHint(
              RenderingHints.KEY_ANTIALIASING, 
              RenderingHints.VALUE_ANTIALIAS_DEFAULT);
      }
  }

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
  static final String ZONE = "ZONE";
  static final String AUDIO = "AUDIO";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////        Top level ALARM CONTROL ENTRIES                         ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final String NO_SIGNAL_PANEL = "NO_SIGNAL_PANEL";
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
  static final String GENERAL_AES = "GENERAL_AES";
  static final String GENERAL_THUMB = "GENERAL_THUMB";
  static final String GENERAL_ALM = "GENERAL_ALM";
  static final String GENERAL_OPTION = "GENERAL_OPTION";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                MEDIA TAB TOGGLES & CAPTION                       ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final String TOGGLE_SIGNAL = "TOGGLE_SIGNAL";
  static final String TOGGLE_VIDEO_525 = "TOGGLE_VIDEO_525";
  static final String TOGGLE_VIDEO_625 = "TOGGLE_VIDEO_625";
  static final String TOGGLE_VIDEO_HD = "TOGGLE_VIDEO_HD";
  static final String TOGGLE_AUDIO = "TOGGLE_AUDIO";
  static final String TOGGLE_GENERAL = "TOGGLE_GENERAL";

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                   FORMAT GENERAL PARAMETERS                      ///////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final int FORMAT_PREFIX_NODE_525 = 0;
  static final int FORMAT_PREFIX_NODE_625 = 1;
  static final int FORMAT_PREFIX_NODE_1080 = 2;
  static final int FORMAT_PREFIX_NODE_720 = 3;

  //////////////////////////////////////////////////////////////////////////////////////////////
  ///////////                    Indicator ARRAYS                            ///////////////////
  //////////////////////////////////////////////////////////////////////////////////////////////
  static final int AR_43 = 0;
  static final int AR_169 = 1;

  static final String[] CH_PAIRS;

  static final String[] CHANNEL_NAME;

  static final MTGridLayout TOGGLE_GRID_LAYOUT;

  static final String[][] ONE_CHANNEL;
  static final String[][] TWO_CHANNEL;

  static final String[] ZONE_NAME;

  static final String[] VIDEO_TOGGLE_NAMES_525;
  static final String[] VIDEO_TOGGLE_NAMES_625;
  static final String[] VIDEO_TOGGLE_NAMES_HD;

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

  static int[]
          TOGGLES_VBI_525;

  static int[]
          TOGGLES_VBI_625;

  static int[]
          TOGGLES_VBI_HD;

  static final int[]
          TOGGLE_IDX_V_TO_PARAM;

  static final String[] AUDIO_TOGGLE_NAMES;

  static final int[] TOGGLE_IDX_A_TO_PARAM;

  static final String[] ALARM_STATUS_NAMES;

  JLabel[]
          LABEL_SCALE;

  static final Color[]
          STATUS_COLORS;

  static final int MIN_ZONE_MARGE = 10;

  static String[] ALM_PLAYER_TXT;

  static final int METER_W = 60;
  static final int METER_H = 300;

  static final int[][] WIDTH_PLAYER;
  static final int[][] HEIGHT_PLAYER;

  static final int[] FORMAT_LINES;
  static final int[] FORMAT_PIXELS;

  static final Color[]
          COLOR_ZONES;

  static Map attrStringZoneMap;

  private static final String PAUSE_STATE = "Analyse";
  private static final String PLAY_STATE = "Display data";

  static int WIDTH_STATUS;

  static final int MONITOR_TB_GAP = 23;
  static final int MONITOR_LR_GAP = 9;

  static final String[] imageNames;

  static final String[] AFD_STR2;

  /**
   * This field is static, so images loaded here are shared by every instance of this panel. Keys
   * are Integer positions in imageNames, and the map must exist before loadImages runs.
   */
  static HashMap mapImages;

  static ImageLoader loader;
  // ///////////////////////////////////////////////////////////////////////////////////////////////////////
  static final String[] DOLBY_PROGRAM_NAMES;

  static final String[][] DOLBY_PROGRAM_ASSIGNMENTS;

  final static Font fntStatus;

  final static BevelBorder brdr;
  final static BevelBorder brdrLbl;

  static final _LabelUI LABEL_UI;
  static AttributedString CURRENT_AS;
  static AttributedString LATCH_AS;
  final static String[] L_R;

  static final String[] ZOOM_60;
  static final String[] ZOOM_50;
  static final String[] SCALE_VALUES;

  /**
   * Extends Component only so that it can be given to MediaTracker as the owning component.
   */
  static class ImageLoader extends Component {
    void loadImages() {
      // Each image gets its own tracker and uses ID 0. waitForID blocks until that image has
      // finished loading, so images load one at a time in array order. The key stored in mapImages
      // is the image's position in imageNames.
      for (int i = 0; i < imageNames.length; i++) {
        Integer index = new Integer(i);
        MediaTracker tracker = new MediaTracker(this);
        ImageIcon img = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/afd/" + imageNames[i]));
        tracker.addImage(img.getImage(), 0);
        try {
          tracker.waitForID(0);
        }
        catch (InterruptedException e) {
          e.printStackTrace();
          break;
        }
        mapImages.put(index, img.getImage());
      }
    }
  }

  class Combobox_VbiAlarmControl extends BasicVbiAlarmControl {

    MTComboBox combo = new MTComboBox();

    Combobox_VbiAlarmControl(boolean extractPresent) {
      super(1, extractPresent);
      // The combo is placed in the layout and also added to components, alongside the controls the
      // base class manages.
      add(combo, new MTGridLayoutConstraint(1, 0, 2, 4));
      components.add(combo);
    }

    /**
     * The enable keys are handed to the base class, and the combo keys are bound separately
     * through assignParameter1.
     */
    void setKeys(String key_E, String key_Combo, String key_I_E, String key_I_Combo) {
      super.setKeys(key_E, key_I_E);
      assignParameter1(combo, key_Combo, key_I_Combo);
    }
  }

  class Slider_VbiAlarmControl extends BasicVbiAlarmControl {

    MTSliderH slider = new MTSliderH();
    MTOneImageStatus status;

    Slider_VbiAlarmControl(boolean extractPresent, String stKey, String stKeyI) {
      super(1, extractPresent);
      add(slider, new MTGridLayoutConstraint(1, 0, 2, 4));
      components.add(slider);
    }

    /**
     * Same split as the combo variant: the base class gets the enable keys, and the slider is
     * bound with its own pair.
     */
    void setKeys(String key_E, String key_Slider, String key_I_E, String key_I_Slider) {
      super.setKeys(key_E, key_I_E);
      assignParameter1(slider, key_Slider, key_I_Slider);
    }
  }

  class SelectionListenerImpl implements SelectionListener {

    public void select(SelectableObject source, int selectedIndex) {
      // mmRadio and chkTakeControl are checked first and return early, so they never reach the
      // alarm radio search below.
      if (source == mmRadio) {
        mmDisplay = selectedIndex;
        processMMClick();
        return;
      }
     
      else if (source == chkTakeControl) {
        // The checkbox selection index is sent unchanged as the value of SET.
        chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
        return;
      }

      int idx = -1;
      // Only the first 8 alarm radios are compared, so mmAlmRadio and mmAlmDisplay need at least 8
      // entries. A source that matches none of them is ignored.
      for (int i = 0; i < 8; i++) {
        if (source == mmAlmRadio[i]) idx = i;
      }
      if (idx == -1) return;
      // The chosen index is stored before processAlmMMClick runs, so that method sees the new
      // value.
      mmAlmDisplay[idx] = selectedIndex;
      processAlmMMClick(idx);

    }
  }

  class FreezeZone extends ZonePanel {

    FreezeZone(int initialZoneParamIndex) {
      // Freeze zones pass no unit to ZonePanel; instead, the two ends of the threshold slider are
      // labelled.
      super(initialZoneParamIndex, null);
      sldrThreshold.setMinMaxExternalNames("Noisy", "HiQ");
    }
  }

  class BlackZone extends ZonePanel {

    BlackZone(int initialZoneParamIndex) {
      // Black zone values are shown in mV.
      super(initialZoneParamIndex, "mV");
    }
  }
  
  // /// GLOBAL LAYOUTS
 
  ItemListener itemListener;
  JTabbedPane tabbedPaneMedia;
  JPanel panelInfo;
  JPanel pnlParams;
  CollapsablePanel collapsablePanel;
  GenericTree tree;
  GenericTreeNode current;
  String[] menuCurrent;
  GenericTreeNode nodeUser1;
  GenericTreeNode nodeUser2;
  GenericTreeNode nodeUser3;
  GenericTreeNode nodeUser4;
  GenericTreeNode nodeUser5;
  GenericTreeNode nodeFactory;
  GenericTreeNode[] currentNodes;
  // //// LAYOUTS ///////////////////////////////////////////////////
  JComponent pnlToggle;
  JComponent pnlConfig;
  CardLayout cl_AlarmConfig;
  CardLayout cl_Toggle;
  VideoPanel videoPanel;
  OneChannelPanel noSignalPanel;
  OneChannelPanel oneChannelPanel;
  TwoChannelPanel twoChannelPanel;
  ZoneContainer zoneContainer;
  BlackZone blackZonePanel;
  FreezeZone freezeZonePanel;
  AudioPanel audioPanel;

  // toggles
  JToggleButton tglSignalPresence;
  JToggleButton[] tglVideo_525;
  JToggleButton[] tglVideo_625;
  JToggleButton[] tglVideo_HD;
  JToggleButton[] tglAudio;
  JToggleButton tglWantedFormat;
  JToggleButton tglAES;
  JToggleButton tglThumb;
  JToggleButton tglALM;
  JToggleButton tglOption;

  // Generic panels
  JPanel pnlWantedFormat;
  JPanel pnlAES;
  AlarmPanel alarmPanel;
  private String cl_AlarmControlKey;
  private String cl_ToggleKey;
  private int validVideoFormat;
  private int treeNodeFormatIndex;
  int thumbSize;
  JPanel pnlThumbnail;
  JPanel pnlALM;
  ThumbnailPlayer thPlayer;
  boolean mediaPlayerStarted;

  int thumbSize_Val = -1;
  CustomizedRadio mmRadio;
  int mmDisplay;
  int streamEnableVal = -1;
  String[] mmRadioLabels;
  boolean[] mmRadioStates;
  SelectionListenerImpl selListener;
  JLabel tabName;
  int selectedTab;
  int displayedMode;
  ChoiceProxyProcessor chProxyProcessorTake;
  ChoiceProxyProcessor chProxyProcessorTake_SLOT;
  CheckBox2 chkTakeControl;
  AudioScaleControl asc;
  AlmPlayer[] vuMeters;
  CustomizedRadio[] mmAlmRadio;
  int[] mmAlmDisplay;

  //////////////////////////////
  JButton btnReset;
  int[] meterStatus;
  JButton btnProfiles;
  ProfileTransferPanel profiler;
  ZoneDisplayModelImpl freezeModel;
  ZoneDisplayModelImpl blackModel;
  MultiZoneDisplay pnlFreezeZones;
  MultiZoneDisplay pnlBlackZones;
  boolean allDataInProgress;
  private Slider_VbiAlarmControl vbiPanel_CC_Det;
  private Slider_VbiAlarmControl vbiPanel_CC_Ext;
  private Combobox_VbiAlarmControl vbiPanel_VITC;
  private BasicVbiAlarmControl vbiPanel_WSS;
  private BasicVbiAlarmControl vbiPanel_VLI;
  private BasicVbiAlarmControl vbiPanel_AFD;
  private Combobox_VbiAlarmControl vbiPanel_DOLBY;
  private WST_VbiAlarmControl vbiPanel_WST;
  private BasicVbiAlarmControl vbiPanel_CCS;
  private BAI_AlarmControl baiPanel;
  private JCheckBox chkDisplayhCC;
  private JCheckBox chkDisplayhXDS;

  AFDDisplay afdData;
  DolbyEDisplay dolbyData;
  WSSDisplay wssData;
  VLIDisplay vliData;

  private Image img43;
  private Image img169;
  private int inStatus;
  private int frameRate;
  private int lastSelectedFreezeBlack;
  
  /////////////////////////////////////////
  private JComboBox cmbZoom;

  private JComboBox cmbScale;
  private GraphRenderer view;
  private JLabel lblBAIValue;
  private BlockArtifactModel baiModel;
  private int baiEnabled;
  private int baiAlarmEnabled;
  private JPanel pnlVerticalScale;

  /////////////////////////////////
  private boolean baiOptEnabled;
  private int serviceVersion;
  private ButtonGroup buttonGroupGeneral;
  private JPanel pnlGeneralToggle;
  
  /////////////////////////////////////////////
  private OptionPanel oppMBD;
  private String sNumber;
  private int mbdOption;
 
  private JButton btnOpenMBD;
  private long newInsertPosition;
  private long lastInsertPosition;
  private JPanel pnlTake;

  /**
   * TimeClient.timeout sets this back to false.
   */
  boolean gettingMBDDataFromService = false;
  private MbdDataPacket MbdDataPacket_sec;
  private MbdDataPacket MbdDataPacket_frame;
  private MBDViewer mbdView;
  int cmbBackupDay_val;
  int cmbBackupHour_val;
  String txtBackupFileNamePrefix_val;
  int cmbBackupEnabled_val;
  private JComboBox cmbBackupDay;
  private JComboBox cmbBackupHour;
  private JTextField txtBackupFileNamePrefix;
  private JButton btnApply;
  private TimeClient timeClient;
  private JCheckBox cmbBackupEnabled;
  private boolean refreshBackupInprogress;
 
}
