/*
 * Swing panel that shows and edits the loudness-control parameters of one device module: a Config
 * tab with input selectors, output labels and a signal-flow diagram, one tab for each active
 * program, and an upmix settings tab. The constructor registers GenericProxyProcessors for the
 * module's state parameters and reads their current values. init() must then be called to build
 * the tabs, start the loudness updater thread and paint the first diagram. Parameter changes
 * arrive through the inner Adapter, which updates shared fields such as dupEnabled, progConfig,
 * programs and presets and calls refreshImage, updatePrograms or refreshPreset to turn that state
 * into visible tabs, labels and images. Instant loudness frames take a separate path: Adapter
 * splits each frame and queues it, and LoudnessUpdaterThread takes it from the queue and writes
 * the meters. cleanUp stops the updater loop and detaches the button listeners.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.common.gui.LoudnessDynamicCorrectionMeter;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.PanelUI;

import org.apache.log4j.Logger;

public class DSP700_JAPanel extends JPanel
  implements ActionListener, BeanValueChangeListener,
  PresetNameDialog.PresetNameDialogParent, BeanConfirmationListener {
  private static final long serialVersionUID = 1L;
  private final static String TXT_DBFS_IN = "Input (dBFS)";
  private final static String TXT_DBFS_OUT = "Output (dBFS)";
  private final static String TXT_DBFS_TARGET = "Target Loudness (dBFS)";
  private final static String TXT_LKFS_IN = "Input (LKFS)";
  private final static String TXT_LKFS_OUT = "Output (LKFS)";
  private final static String TXT_LKFS_TARGET = "Target Loudness (LKFS)";
  /**
   * Large font for the read-only input and output loudness fields built by createTextMesure.
   */
  private final static Font fnt24 = new Font( "Default", Font.PLAIN, 24 );
  private final static Logger log = Logger.getLogger( DSP700_JAPanel.class );
  static int[] VALUES = new int[49];
  /**
   * Text attributes for the program labels drawn on the diagram: bold SansSerif at SIZE_TITLE
   * points, applied through AttributedString in refreshImage.
   */
  static HashMap mapText;
  static float SIZE_TITLE = 12.0f;

  static {
    for (int i = 0; i < VALUES.length; i++) {
      VALUES[i] = i;
    }
    mapText = new HashMap();
    mapText.put(TextAttribute.FAMILY, "SansSerif");
    mapText.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
    mapText.put(TextAttribute.SIZE, new Float(SIZE_TITLE));
  }

  /**
   * Returned by getConfirmationMessage as the warning text whenever the program configuration
   * combo is about to send a value.
   */
  private static final String MSG_PROG_CHANGE =
    "<HTML>You are about to change the program configuration. <br>" +
    "ALC configurations for existing programs may be affected by this change. <br>" +
    "Please review each program to ensure they have the right configuration. <br>" +
    "Click OK to proceed with the new program configuration or <br>" +
    "Cancel to keep the previous program configuration.</HTML>";
  /**
   * Returned by getConfirmationMessage only when the filter combo is about to send a non-zero
   * value.
   */
  private final static String MSG_FILTER_CHANGE =
    "<HTML>You are about to enable the ITU-R BS1770 filter. <br>" +
    "The current Link Mode parameter is not valid with this filter and will be changed.  <br>" +
    "Click OK to proceed or Cancel to keep the previous ALC filter.</HTML>";

  private final static int START_Y = 22;
  /**
   * The position of a name in this array is its key in mapImages, because ImageLoader stores image
   * i under Integer i. The IMG_IDX_* constants, the indices 12 to 23 in refreshLinkModeImage and
   * S_atCH5Index (24, "JA_40_2.png") all address this array.
   */
  private static final String[] imageNames =
    {
      "JA_10.PNG", "JA_10_bot.PNG", "JA_20.PNG", "JA_20_bot.PNG", "JA_20_DUP_Auto_Meta.PNG",
      "JA_20_DUP_Pass.PNG", "JA_20_DUP_Upmix.PNG", "JA_30.PNG", "JA_40.png", "JA_51.png", "meta.PNG",
      "JA_20_DUP_Pass20.PNG", "JA-Mono.PNG", "JA-Stereo.PNG", "JA-All-3.PNG", "JA-All-4.PNG", "JA-All.PNG", "JA-Live.PNG",
      "JA-Movie.PNG", "JA-Quad.PNG", "JA-All-LFE.PNG", "JA-Live-LFE.PNG", "JA-Movie-LFE.PNG", "JA-Quad-LFE.PNG", "JA_40_2.png"
    };
  private final static int IDX_IMG_MONO = 12;
  private final static int IDX_IMG_ALL = 16;
  final static int IMG_GREY = 12;
  final static int IMG_GREEN = 13;
  final static int IMG_RED = 14;
  /**
   * Integer index to Image, shared by every instance and filled once by the static loader; drawing
   * code skips any index that has no entry.
   */
  private static HashMap mapImages = new HashMap();
  private static ImageLoader loader = new ImageLoader();

  static {
    // Runs at class initialisation and waits on each image in turn, so the first use of this class
    // blocks until the image files are read.
    DSP700_JAPanel.loader.loadImages();
  }

  /**
   * Diagram shown centred in every program tab by JAImagePanel; set by ImageLoader after the
   * indexed images.
   */
  private static Image jaImage;
  /**
   * Compared against 12, 14 and 16 to decide upmix support and which diagram branches refreshImage
   * takes.
   */
  private int moduleID;
  private MTGenericPanelInterface owner;
  /**
   * Index into XVP1801_0073Interface.MODULES; that entry prefixes nearly every parameter key this
   * panel reads or writes, and module 0 also picks the output numbering that starts at CH 17.
   */
  private int module;
  private JLabel lblVersion;
  private JLabel lblDolbyVersionSupported;
  private JLabel lblCurrentPreset[];
  private JLabel[] lblOut;
  private MTComboBox[] cmbChannels;
  private LoudnessDynamicCorrectionMeter[] pnlCorrection;
  /**
   * Hand-off between Adapter.newVal, which runs on the proxy's notification path, and
   * LoudnessUpdaterThread, which writes the meters.
   */
  private MTQueue loudnessQueue;
  /**
   * Volatile because cleanUp writes it while the updater thread reads it in its loop condition.
   */
  private volatile boolean running;
  private DSP700_JAPanel.LoudnessUpdaterThread loudnessThread;
  private DSP700_JAPanel.Adapter deAdapter;
  private MTCheckBox chkMonitor;
  /**
   * Cached copy of the monitor checkbox taken by refreshMeters; refreshLoudness reads it on the
   * updater thread and writes meters only while it is 1.
   */
  private int chkMonitorValue;
  private javax.swing.JTextField[] txtInputMesure;
  private javax.swing.JTextField[] txtOutputMesure;
  private int[] idxIMG;
  private JPanel[] pnlInLKFS;
  private JPanel[] pnlOutLKFS;
  private DSP700_JAPanel.LoudnessDynamicLimiterMeter[] pnlLimiter;
  /**
   * Label for each drawn program slot; pgmText[i] is paired with idxChannels[i] when ImagePanelUI
   * paints.
   */
  private java.text.AttributedString[] pgmText;
  /**
   * Row index into ALC_8 and IDX_CHANNELS_NO_DUP, taken from dDSP700JaHardProgConfig; it selects
   * how many channels PGM1 and the later programs use.
   */
  private int progConfig;
  private JTabbedPane panePgm;
  private JButton[] btnLoadPreset;
  private JButton[] btnSavePreset;
  /**
   * Current preset of each program: 0 shows "Custom", n above 0 shows name or label n-1, and -1
   * leaves the label unchanged (see refreshPreset).
   */
  private int[] presets;
  private String instantMeterKey;
  private JPanel[] pnlPgm;
  private JPanel pnlConfig;
  /**
   * Set only at the end of init; updatePrograms returns at once until then, because the Adapter
   * can deliver program changes before the tabs exist.
   */
  private boolean dataReady;
  private MTComboBox[] cmbPresets;
  private JButton[] btnEditLabels;
  private PresetNameDialog presetDialog;
  /**
   * Labels from the preset choice info; refreshPreset falls back to them only when the preset
   * number is past the end of presetLabelsNames.
   */
  private String[] presetLabels;
  private String[] presetLabelsNames;
  /**
   * Panel indices of the active programs in tab order, where 8 stands for the upmix panel;
   * programsMonitor is the same list without 8, so its position i matches program group i of a
   * loudness frame.
   */
  private int[] programs;
  private int[] programsMonitor;
  private String[] programNames;
  /**
   * Value of dDUPUpMixGlobalEnable; 1 switches refreshImage to the upmix layouts and also enables
   * the metadata indicator logic.
   */
  private int dupEnabled;
  private boolean upMixSupported;
  private JLabel lblMetadaPres;
  private JLabel lblMetadaPresStatus;
  private ImageIcon gray;
  private ImageIcon green;
  private int ituFilter;
  private MTComboBox cmbFilter;
  private MTComboBox cmbProgConfig;
  private DSP700_JAPanel.LinkModeImagePanel pnlImageLinkMode;
  private MTComboBox cmbLinkMode;
  /**
   * When true, init builds the output-channel combo and renames the output labels from
   * dOutChannel.
   */
  private boolean outChannelsConfigurable;
  private MTComboBox cmbOutChannels;
  /**
   * One input-selector parameter per output row; entry i becomes cmbChannels[i], and CMB_KEYS_I[i]
   * is its matching info key.
   */
  final static String[] CMB_KEYS =
    {"dDUPLSelect", "dDUPRSelect", "dDUPCSelect", "dDUPLFESelect", "dDUPLsSelect", "dDUPRsSelect", "dDUPL2Select", "dDUPR2Select"};

  final static String[] CMB_KEYS_I =
    {"dDUPLSelect_INFO", "dDUPRSelect_INFO", "dDUPCSelect_INFO", "dDUPLFESelect_INFO", "dDUPLsSelect_INFO", "dDUPRsSelect_INFO", "dDUPL2Select_INFO",
      "dDUPR2Select_INFO"};

  // background of panels
  Color BG_COLOR = MTBeanConstants.TEXTFIELD_BACKCOLOR;
  // ordinea programelor in progConfig
  final static int[][] PROG_CONFIG_CH =
    {
      {5, 1, 2},
      {4, 1, 1, 2},
      {2, 1, 1, 2, 2},
      {3, 1, 2, 2},
      {1, 1, 1, 1, 1, 1, 1, 1},
    };

  // indexul imaginilor pentru fiecare program
  final static int[][] PROG_CONFIG_TO_IMG_IDX =
    {
      {5, 1, 2},
      {4, 1, 1, 2},
      {2, 1, 1, 2, 2},
      {3, 1, 2, 2},
      {1, 1, 1, 1, 1, 1, 1, 1},
    };
  /**
   * Meter colours in three brightness steps: OFF for idle blocks, MIDDLE for the tick lines and ON
   * for lit blocks.
   */
  static Color clrRed_OFF = new Color(128, 0, 0);
  static Color clrRed_MIDDLE = new Color(192, 0, 0);
  static Color clrRed_ON = new Color(255, 0, 0);
  static Color clrYellow_OFF = new Color(128, 128, 0);
  static Color clrYellow_MIDDLE = new Color(192, 192, 0);
  static Color clrYellow_ON = new Color(255, 255, 0);
  static Color clrGreen_OFF = new Color(0, 128, 0);
  static Color clrGreen_MIDDLE = new Color(0, 192, 0);
  static Color clrGreen_ON = new Color(0, 255, 0);
  /**
   * Seven-slot palettes for LoudnessDynamicLimiterMeter: offPaints when disabled, idlePaints when
   * enabled but unlit, onPaints when lit. Slot 0 is black in all three, so the top block never
   * shows colour.
   */
  static Paint[] offPaints;
  static Paint[] onPaints;
  static Paint[] idlePaints;
  /**
   * Identity map 0..6 from meter level to the slot that lights.
   */
  static int[] l2dIndexPositive;
  /**
   * Scale labels drawn beside the limiter meter at fontPosition[0] and fontPosition[1].
   */
  static String[] labels;

  static {
    offPaints = new Paint[7];
    offPaints[0] = Color.BLACK;
    for (int i = 1; i < 7; i++)
      offPaints[i] = Color.GRAY;
    onPaints = new Paint[]
      {
        Color.BLACK, clrGreen_ON, clrGreen_ON, clrYellow_ON, clrYellow_ON, clrYellow_ON, clrRed_ON
      };
    idlePaints = new Paint[]
      {
        Color.BLACK, clrGreen_OFF, clrGreen_OFF, clrYellow_OFF, clrYellow_OFF, clrYellow_OFF, clrRed_OFF
      };
    l2dIndexPositive = new int[]{0, 1, 2, 3, 4, 5, 6};
    labels = new String[]
      {
        "0", "-5"
      };
  }

  /**
   * Keys into mapImages for the diagram parts, matching positions in imageNames.
   */
  private final static int IMG_IDX_B_1CH = 0;
  private final static int IMG_IDX_1CH = 1;
  private final static int IMG_IDX_B_2CH = 2;
  private final static int IMG_IDX_2CH = 3;
  private final static int IMG_IDX_B_DUP_5_UPMIX = 4;
  private final static int IMG_IDX_B_DUP_5_PASS = 5;
  private final static int IMG_IDX_B_DUP_2_UPMIX = 6;
  private final static int IMG_IDX_B_3CH = 7;
  private final static int IMG_IDX_B_4CH = 8;
  private final static int IMG_IDX_B_5CH = 9;
  private final static int S_atCH5Index = 24;
  private final static int IMG_IDX_META = 10;
  private final static int IMG_IDX_B_DUP_2_PASS = 11;
  /**
   * Indexed by image number and filled only for images 1 and 3, the 1.0 and 2.0 later-program
   * strips; HEIGHT_IMG_CH gives the vertical step, START_IMG_X the x offset and NUM_OF_CH the
   * channel text in the label. Any other image number in a later slot reads -1 or an empty string.
   */
  private final static int[] HEIGHT_IMG_CH =
    {-1, 18 + 3, -1, 40 + 3};
  private final static int[] START_IMG_X =
    {-1, 1, -1, 0};
  private final static String[] NUM_OF_CH =
    {
      "", "1.0", "", "2.0"
    };

  /**
   * Height of each of the first ten images; TEXT_Y puts a label's baseline at half that height
   * plus 6, so image 3 (height 40) gets 26 and image 9 (height 174) gets 93.
   */
  private final static int[] IMG_H = {60, 18, 80, 40, 0, 0, 0, 87 * 2, 87 * 2, 87 * 2};
  private final static int[] TEXT_Y;

  static {
    TEXT_Y = new int[IMG_H.length];
    for (int i = 0; i < IMG_H.length; i++)
      TEXT_Y[i] = IMG_H[i] / 2 + 6;
  }

  // indexul imaginilor pentru fiecare configuratie de programe
  private final static int[][] IDX_CHANNELS_NO_DUP =
    {
      {9},
      {9, 3},
      {9, 1},
      {9, 1, 1},
      {8},
      {8, 3},
      {8, 1},
      {8, 1, 1},
      {7},
      {7, 3},
      {7, 1},
      {7, 1, 1},
      {2},
      {2, 3},
      {2, 1},
      {2, 1, 1},
      {2, 3, 3},
      {2, 3, 1},
      {2, 3, 1, 1},
      {2, 1, 1, 1},
      {2, 1, 1, 1, 1},
      {2, 3, 3, 3},
      {2, 3, 3, 1},
      {2, 3, 3, 1, 1},
      {2, 3, 1, 1, 1},
      {2, 3, 1, 1, 1, 1},
      {2, 1, 1, 1, 1, 1},
      {2, 1, 1, 1, 1, 1, 1},
      {0},
      {0, 1},
      {0, 1, 1},
      {0, 1, 1, 1},
      {0, 1, 1, 1, 1},
      {0, 1, 1, 1, 1, 1},
      {0, 1, 1, 1, 1, 1, 1},
      {0, 1, 1, 1, 1, 1, 1, 1}
    };

  /**
   * Values of dupConfig as getUpMix treats them: 0 pass-through, 1 upmix, 2 auto, and any other
   * value follows the follow branch.
   */
  private static final int DUP_PASS = 0;
  private static final int DUP_UPMIX = 1;
  private static final int DUP_AUTO = 2;
  private static final int DUP_FOLLOW = 3;

  /**
   * Values of idxTopSmall: BLACK paints a black box over the small indicator area, META draws the
   * metadata image there, and AUTO draws nothing.
   */
  private static final int DUP_TOP_SMALL_BLACK = 0;
  private static final int DUP_TOP_SMALL_AUTO = 1;
  private static final int DUP_TOP_SMALL_META = 2;
  // y pozitii start pentru programe
  private int START_Y_5 = 300;
  private int START_Y_2 = 100;
  private int START_Y_1 = 50;
  /**
   * Value of dDUPCurrentProc; only 0, 1 and 2 produce a result in getUpMix, and the constructor
   * keeps it only if it is below LEX.DOLBY_PROGRAM_ASSIGNMENTS.length.
   */
  private int dupImage;
  /**
   * Background image used in upmix mode; -1 makes ImagePanelUI use the layout without upmix, drawn
   * from idxChannels alone.
   */
  private int idxBG = -1;
  /**
   * One of the DUP_TOP_SMALL_* values, or -1 for no indicator; it is read only when idxBG is set.
   */
  private int idxTopSmall = -1;
  // index pentru idxChannels care este configuratia curenta
  private int[] idxChannels;
  /**
   * Y position where the programs after PGM1 start on the diagram (173, 86 or 64 depending on
   * PGM1's height); -1 draws no later programs.
   */
  private int startP2 = -1;
  /**
   * Panel painted by ImagePanelUI; refreshImage repaints it after recomputing the layout fields.
   */
  private JPanel pnlUpMax;
  /**
   * Value of dDUPUpMixEnable; it selects the getUpMix branch, and values of 3 or more enable the
   * metadata-presence label.
   */
  private int dupConfig;
  /**
   * Value of aJAMetadataPres; any non-zero value turns the indicator green while upmix is enabled.
   */
  private int metadataPres;
  /**
   * When set, a 4.0 PGM1 lights outputs 0, 1, 2 and 4 instead of 0 to 3 and is drawn with image 24
   * instead of image 8.
   */
  private boolean useS_atCH5;

  static final Color BG_COLOR_D = new Color(150, 150, 150);

  // number of channels of each program, for every program configuration
  private final static int[][] ALC_8 =
    {
      {6},
      {6, 2},
      {6, 1},
      {6, 1, 1},
      {4},
      {4, 2},
      {4, 1},
      {4, 1, 1},
      {3},
      {3, 2},
      {3, 1},
      {3, 1, 1},
      {2},
      {2, 2},
      {2, 1},
      {2, 1, 1},
      {2, 2, 2},
      {2, 2, 1},
      {2, 2, 1, 1},
      {2, 1, 1, 1},
      {2, 1, 1, 1, 1},
      {2, 2, 2, 2},
      {2, 2, 2, 1},
      {2, 2, 2, 1, 1},
      {2, 2, 1, 1, 1},
      {2, 2, 1, 1, 1, 1},
      {2, 1, 1, 1, 1, 1},
      {2, 2, 1, 1, 1, 1, 1},
      {1},
      {1, 1},
      {1, 1, 1},
      {1, 1, 1, 1},
      {1, 1, 1, 1, 1},
      {1, 1, 1, 1, 1, 1},
      {1, 1, 1, 1, 1, 1, 1},
      {1, 1, 1, 1, 1, 1, 1, 1}
    };

  /**
   * Registers a proxy processor for each state parameter through addPP and reads its current
   * value. A read of -1, meaning missing or unreadable, leaves the field at its default of 0.
   * addPP can throw, and the outer catch then logs and abandons the rest of the registrations. No
   * Swing components are built here; init() must follow.
   */
  public DSP700_JAPanel(MTGenericPanelInterface ownerPanel, int moduleIdx, int moduleID, boolean outChannelsConfigurable) {
    try {
      gray = new ImageIcon( getClass().getResource( "/com/briberia/icontrol/images/gray.gif" ) );
      green = new ImageIcon( getClass().getResource( "/com/briberia/icontrol/images/green.gif" ) );
      this.owner = ownerPanel;
      this.module = moduleIdx;
      this.moduleID = moduleID;
      this.outChannelsConfigurable = outChannelsConfigurable;
      idxIMG = new int[8];
      presets = new int[8];
      pgmText = new java.text.AttributedString[8];
      // Only these module IDs get the upmix controls in the Config tab.
      upMixSupported = (moduleID == 12 || moduleID == 14 || moduleID == 16);
      deAdapter = new DSP700_JAPanel.Adapter();
      // upmix
      addPP( XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc", XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc" + "_INFO", deAdapter );
      // Out-of-range processor numbers are ignored so that getUpMix only sees known values.
      int tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc" );
      if (tmp != -1 && tmp < LEX.DOLBY_PROGRAM_ASSIGNMENTS.length) {
        dupImage = tmp;
      }
      addPP( XVP1801_0073Interface.MODULES[module] + "dDUPUpMixGlobalEnable", null, deAdapter );
      tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + "dDUPUpMixGlobalEnable" );
      if (tmp != -1) {
        dupEnabled = tmp;
      }
      addPP( XVP1801_0073Interface.MODULES[module] + "dDSP700JaHardProgConfig", null, deAdapter );
      tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + "dDSP700JaHardProgConfig" );
      if (tmp != -1) {
        progConfig = tmp;
      }
      addPP( XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable", null, deAdapter );
      tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable" );
      if (tmp != -1) {
        dupConfig = tmp;
      }
      addPP( XVP1801_0073Interface.MODULES[module] + "aJAMetadataPres", null, deAdapter );
      tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + "aJAMetadataPres" );
      if (tmp != -1) {
        metadataPres = tmp;
      }
      addPP( XVP1801_0073Interface.MODULES[module] + "dDSP700JaActiveProg", null, deAdapter );
      // The active-program value is a List rather than an Integer, so it is read directly instead
      // of through getProxyParam.
      try {
        MTParameter p = (MTParameter) owner.getProxy().getParameter( XVP1801_0073Interface.MODULES[module] + "dDSP700JaActiveProg" );
        if (p != null) readPrograms( p.getValue() );
      }
      catch (Exception ex) {
        DSP700_JAPanel.log.error( "getProxyParam", ex );
      }

      // preset jA
      for (int i = 0; i < 8; i++) {
        // One current-preset parameter per program slot; its value feeds presets[i] and the
        // "Current" label.
        addPP( XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[i], null, deAdapter );
        tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[i] );
        if (tmp != -1) {
          presets[i] = tmp;
        }
      }
      // The user-defined preset names arrive as a String[] and go to readPresetNames2.
      addPP( XVP1801_0073Interface.JA_PRESETS[0], null, deAdapter );
      try {
        MTParameter p = (MTParameter) owner.getProxy().getParameter( XVP1801_0073Interface.JA_PRESETS[0] );
        if (p != null) readPresetNames2( p.getValue() );
      }
      catch (Exception ex) {
        DSP700_JAPanel.log.error( "getProxyParam", ex );
      }
      // The info of the first load/save parameter carries the preset choice labels that
      // readPresetNames extracts.
      addPP( XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[0], null, deAdapter );
      try {
        MTParameter p = (MTParameter) owner.getProxy().getParameter( XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[0] );
        if (p != null) readPresetNames( p.getValue() );
      }
      catch (Exception ex) {
        DSP700_JAPanel.log.error( "getProxyParam", ex );
      }
      addPP( XVP1801_0073Interface.MODULES[module] + "aJAAgcITUFilterEnabledPGM1", null, deAdapter );
      tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + "aJAAgcITUFilterEnabledPGM1" );
      if (tmp != -1) {
        ituFilter = tmp;
      }
    }
    catch (Exception ex) {
      DSP700_JAPanel.log.error( "DSP_700_JA_2_DUP.cinit", ex );
    }
  }

  /**
   * Same as the main constructor with outChannelsConfigurable false, so the output labels keep
   * their fixed "CH n" text.
   */
  public DSP700_JAPanel(MTGenericPanelInterface ownerPanel, int moduleIdx, int moduleID) {
    this(ownerPanel, moduleIdx, moduleID, false);
  }

  /**
   * Read only by refreshImage and ImagePanelUI, so a change shows after the next refreshImage and
   * repaint.
   */
  public void setUseS_atCH5(boolean b) {
    useS_atCH5 = b;
  }

  private void refreshUnitFilter() {
  }

  /**
   * Expects a List whose element 0 is an int[] of panel indices and whose optional element 1 is a
   * String[] of tab titles. For example programs {0, 8, 1} gives programsMonitor {0, 1}, since
   * entry 8 is the upmix panel, which has no meters.
   */
  private void readPrograms(Object x) {
    List l = (List) x;
    programs = (int[]) l.get(0);
    boolean _8Found = false;
    for (int i = 0; i < programs.length; i++) {
      if (programs[i] == 8)
        _8Found = true;
    }
    if (_8Found) {
      programsMonitor = new int[programs.length - 1];
      int idx = 0;
      for (int i = 0; i < programs.length; i++) {
        if (programs[i] != 8) {
          programsMonitor[idx++] = programs[i];
        }
      }
    }
    else
      programsMonitor = programs;
    // Tab titles are used only when the list has exactly two elements; otherwise updatePrograms
    // makes its own titles.
    if (l.size() == 2)
      programNames = (String[]) l.get(1);
    else
      programNames = null;
  }

  /**
   * Ignores anything that is not a String[]; on success it refreshes all eight "Current" labels
   * and pushes the names into the open name dialog.
   */
  private void readPresetNames2(Object x) {
    if (x instanceof String[]) {
      presetLabelsNames = (String[]) x;
      for (int i = 0; i < 8; i++)
        refreshPreset( i );
      if (presetDialog != null) {
        presetDialog.setData( presetLabelsNames );
      }
    }
  }

  /**
   * Copies the label of every choice in order, so label k belongs to preset k+1, then refreshes
   * all eight "Current" labels.
   */
  private void readPresetNames(Object x) {
    if (x instanceof MTChoiceInfo) {
      MTChoiceInfo info = (MTChoiceInfo) x;
      presetLabels = new String[info.choices.length];
      for (int i = 0; i < presetLabels.length; i++) {
        presetLabels[i] = info.choices[i].label;
      }
      for (int i = 0; i < 8; i++)
        refreshPreset( i );
    }
  }

  /**
   * Valid only after init(), which creates lblVersion in initPanel_Config.
   */
  public void setModuleVersion(String moduleVersion) {
    lblVersion.setText( moduleVersion );
  }

  public void setMinSupportedModuleVersion(String moduleVersion) {
    lblDolbyVersionSupported.setText( "Minimum Version Required: " + moduleVersion );
  }

  /**
   * Returns the parameter's Integer value, or -1 when the parameter is absent, its value is not an
   * Integer, or any exception is thrown, so callers cannot tell a real -1 from a failure.
   */
  private int getProxyParam(String key) {
    try {
      MTParameter p = (MTParameter) owner.getProxy().getParameter( key );
      if (p == null)
        return -1;
      return ( (Integer) p.getValue()).intValue();
    }
    catch (Exception ex) {
      DSP700_JAPanel.log.error( "getProxyParam", ex );
      return -1;
    }
  }

  /**
   * Creates a GenericProxyProcessor that reports to the given adapter and stores it in the owner's
   * bean map under the key, and under the info key when one is given, so proxy updates for either
   * key reach Adapter.newVal or newInfo.
   */
  private void addPP(String key, String keyI, DSP700_JAPanel.Adapter deAdapter) throws Exception {
    GenericProxyProcessor pp = new GenericProxyProcessor( key, deAdapter );
    pp.setParameterID( key );
    pp.setProxy( owner.getProxy() );
    owner.getBeansCloned().put( key, pp );
    if (keyI != null)
      owner.getBeansCloned().put( keyI, pp );
  }

  /**
   * Builds the UI and starts live updates; the order matters. The queue and updater thread exist
   * before the instant-meter key is registered, because Adapter.newVal sends to the queue. The
   * Config tab creates lblOut and pnlUpMax, which refreshImage needs. dataReady is set only after
   * all nine panels exist, so updatePrograms can add them as tabs.
   */
  public void init() throws Exception {
    setLayout( new MTGridLayout( 1, 1 ) );
    panePgm = new JTabbedPane();
    add( panePgm, new MTGridLayoutConstraint( 0, 0, 1, 1 ) );
    panePgm.setFont( MTBeanConstants.fnt10 );
    panePgm.setUI( new CompactTabbedPaneUI( 1, 1 ) );
    pnlInLKFS = new JPanel[8];
    pnlOutLKFS = new JPanel[8];
    txtInputMesure = new javax.swing.JTextField[8];
    txtOutputMesure = new javax.swing.JTextField[8];
    pnlCorrection = new LoudnessDynamicCorrectionMeter[8];
    pnlLimiter = new DSP700_JAPanel.LoudnessDynamicLimiterMeter[8];
    loudnessQueue = new MTQueue();
    running = true;
    loudnessThread = new DSP700_JAPanel.LoudnessUpdaterThread();
    loudnessThread.start();
    // The instant loudness parameter delivers byte[] frames that Adapter splits and queues.
    instantMeterKey = XVP1801_0073Interface.MODULES[module] + "dInstantLoudnessJA";
    addPP( instantMeterKey, XVP1801_0073Interface.MODULES[module] + "dInstantLoudnessJA" + "_INFO", deAdapter );
    // The Config tab is always tab 0; updatePrograms removes and re-adds only the tabs after it.
    pnlConfig = MTGenericPanel.createTab( panePgm, "Config", 60, 72 );
    initPanel_Config( pnlConfig );
    lblCurrentPreset = new JLabel[8];
    btnLoadPreset = new JButton[8];
    btnSavePreset = new JButton[8];
    // Panels 0 to 7 are the programs and panel 8 holds the upmix settings; a value of 8 in
    // programs selects panel 8.
    pnlPgm = new JPanel[8 + 1];
    cmbPresets = new MTComboBox[8];
    btnEditLabels = new JButton[8];
    for (int i = 0; i < 8; i++) {
      pnlPgm[i] = new JPanel();
      pnlPgm[i].setLayout( new MTGridLayout( 50, 10 ) );
      initPanel_PGM( pnlPgm[i], i );
    }
    pnlPgm[8] = new JPanel();
    pnlPgm[8].setLayout( new MTGridLayout( 120, 12 ) );
    initPanelUpMix( pnlPgm[8] );
    // Starts the first tab build and the refresh calls below from the values read in the
    // constructor.
    dataReady = true;
    updatePrograms();
    for (int i = 0; i < 8; i++) {
      refreshPreset( i );
    }
    refreshImage();
    refreshUnitFilter();
    if (outChannelsConfigurable) {
      refreshOutChannels();
    }
  }

  /**
   * Places the upmix controls; each owner.insertItem_2 call creates a bean bound to the given
   * parameter and info keys at the given grid cell, and the returned beans are cast to adjust
   * their framing and cell split.
   */
  private void initPanelUpMix(JPanel pnl) throws Exception {
    owner.insertItem_2( pnl, XVP1801_0073Interface.MODULES[module] + "dDUPCWidth",
      XVP1801_0073Interface.MODULES[module] + "dDUPCWidth_INFO", 0, 0, 13, 6, 5 );
    owner.insertItem_2( pnl, XVP1801_0073Interface.MODULES[module] + "dDUPSurrDepth",
      XVP1801_0073Interface.MODULES[module] + "dDUPSurrDepth_INFO", 13, 0, 13, 6, 5 );

    JPanel pnlLFE = MTGenericPanel.createGroupPane( pnl, "LFE Output Channel", 10, 10, 26, 0, 30, 6 );
    MTCheckBox chk = (MTCheckBox) owner.insertItem_2( pnlLFE,
      XVP1801_0073Interface.MODULES[module] + "dDUPLFEEnable",
      XVP1801_0073Interface.MODULES[module] + "dDUPLFEEnable_INFO", 0, 0, 4, 10, 2 );
    chk.setFramed( false );
    owner.insertItem_2( pnlLFE, XVP1801_0073Interface.MODULES[module] + "dDUPLFELevel",
      XVP1801_0073Interface.MODULES[module] + "dDUPLFELevel_INFO", 4, 0, 6, 10, 5 );

    owner.insertItem_2( pnl, XVP1801_0073Interface.MODULES[module] + "dDUPThresh",
      XVP1801_0073Interface.MODULES[module] + "dDUPThresh_INFO", 0, 6, 13, 6, 5 );

    JPanel pnlTransition = MTGenericPanel.createGroupPane( pnl, "AutoMAX-II Transition Speed", 10, 10, 13, 6, 24, 6 );
    MTComboBox cmb = (MTComboBox) owner.insertItem_2( pnlTransition, XVP1801_0073Interface.MODULES[module] + "dDUPUpPassSpeed",
      XVP1801_0073Interface.MODULES[module] + "dDUPUpPassSpeed_INFO", 1, 0, 4, 10, 7 );
    cmb.setFramed( false );
    cmb.setCellsForComponents( 1, 1 );

    cmb = (MTComboBox) owner.insertItem_2( pnlTransition, XVP1801_0073Interface.MODULES[module] + "dDUPPassUpSpeed",
      XVP1801_0073Interface.MODULES[module] + "dDUPPassUpSpeed_INFO", 6, 0, 4, 10, 7 );
    cmb.setFramed( false );
    cmb.setCellsForComponents( 1, 1 );

  }

  /**
   * Builds the tab for program pgm: the JA diagram, a bypass checkbox, a Monitoring/Presets
   * sub-tab holding the loudness fields, the correction meters and the preset controls, and an
   * Advanced sub-tab holding the leveler, transient and limiter parameters. Every parameter key is
   * picked from the interface's per-program arrays by pgm.
   */
  private void initPanel_PGM(final JPanel pnlPGM, final int pgm) throws Exception {
    JAImagePanel pnl = new JAImagePanel();
    pnlPGM.add( pnl, new MTGridLayoutConstraint( 0, 0, 9, 10 ) );

    MTCheckBox chk = (MTCheckBox) owner.insertItem_2( pnlPGM, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_BYPASS[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_BYPASS_I[pgm], 9, 7, 2, 3, 2 );
    chk.setFramed( false );

    JTabbedPane pane = new JTabbedPane();
    pnlPGM.add( pane, new MTGridLayoutConstraint( 11, 0, 39, 10 ) );
    pane.setFont( MTBeanConstants.fnt10 );

    JPanel pnlM_P = new JPanel();
    pane.addTab( "Monitoring / Presets", pnlM_P );
    pnlM_P.setLayout( new MTGridLayout( 30, 1 ) );
    JPanel pnlMonitoring = MTGenericPanel.createGroupPane( pnlM_P, "Loudness Monitoring", 20, 10, 0, 0, 16, 1 );
    pnlInLKFS[pgm] = MTGenericPanel.createGroupPane( pnlMonitoring, "Input ( LKFS )", 10, 10, 10, 0, 10, 3 );
    txtInputMesure[pgm] = createTextMesure();
    pnlInLKFS[pgm].add( txtInputMesure[pgm], new MTGridLayoutConstraint( 0, 1, 10, 8 ) );

    pnlOutLKFS[pgm] = MTGenericPanel.createGroupPane( pnlMonitoring, "Output ( LKFS )", 10, 10, 10, 7, 10, 3 );
    txtOutputMesure[pgm] = createTextMesure();
    pnlOutLKFS[pgm].add( txtOutputMesure[pgm], new MTGridLayoutConstraint( 0, 1, 10, 8 ) );
    JLabel lbl = new JLabel( "<HTML>Dynamic<br>Correction (dB)</HTML>" );
    lbl.setHorizontalAlignment( JLabel.CENTER );
    lbl.setFont( MTBeanConstants.fnt9 );
    pnlMonitoring.add( lbl, new MTGridLayoutConstraint( 0, 4, 3, 2 ) );
    pnlCorrection[pgm] = new LoudnessDynamicCorrectionMeter();
    pnlMonitoring.add( pnlCorrection[pgm], new MTGridLayoutConstraint( 3, 4, 17, 2 ) );
    lbl = new JLabel( "<HTML>Limiter<br>Correction (dB)</HTML>" );
    lbl.setHorizontalAlignment( JLabel.CENTER );
    lbl.setFont( MTBeanConstants.fnt9 );
    pnlMonitoring.add( lbl, new MTGridLayoutConstraint( 0, 7, 3, 2 ) );
    pnlLimiter[pgm] = new DSP700_JAPanel.LoudnessDynamicLimiterMeter();
    pnlMonitoring.add( pnlLimiter[pgm], new MTGridLayoutConstraint( 3, 7, 5, 2 ) );

    JPanel pnlPresets = MTGenericPanel.createGroupPane( pnlM_P, "ALC Presets", 20, 30, 16, 0, 7, 1 );
    JLabel lblC = new JLabel( "Preset" );
    lblC.setFont( MTBeanConstants.fnt10 );
    pnlPresets.add( lblC, new MTGridLayoutConstraint( 0, 0, 9, 4 ) );
    // The preset selector also reports to this panel through setBeanValueChangeListener.
    cmbPresets[pgm] = (MTComboBox) owner.insertItem_2( pnlPresets, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[pgm],
      XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[pgm], 0, 4, 9, 14, 7 );
    cmbPresets[pgm].setCellsForComponents( 0, 1 );
    cmbPresets[pgm].setFramed( false );
    cmbPresets[pgm].setUseInset( false );
    cmbPresets[pgm].setBeanValueChangeListener( this );

    btnLoadPreset[pgm] = new JButton( "Load..." );
    btnLoadPreset[pgm].setFont( MTBeanConstants.fnt10 );
    btnLoadPreset[pgm].setMargin( new Insets( 0, 0, 0, 0 ) );
    pnlPresets.add( btnLoadPreset[pgm], new MTGridLayoutConstraint( 0, 19, 9, 5 ) );
    btnLoadPreset[pgm].addActionListener( this );

    btnSavePreset[pgm] = new JButton( "Save.." );
    btnSavePreset[pgm].setFont( MTBeanConstants.fnt10 );
    btnSavePreset[pgm].setMargin( new Insets( 0, 0, 0, 0 ) );
    btnSavePreset[pgm].addActionListener( this );
    pnlPresets.add( btnSavePreset[pgm], new MTGridLayoutConstraint( 0, 24, 9, 5 ) );

    lblC = new JLabel( "Current" );
    lblC.setFont( MTBeanConstants.fnt10 );
    pnlPresets.add( lblC, new MTGridLayoutConstraint( 10, 0, 9, 4 ) );

    lblCurrentPreset[pgm] = new JLabel();
    lblCurrentPreset[pgm].setFont( MTBeanConstants.fnt10 );
    lblCurrentPreset[pgm].setHorizontalAlignment( JLabel.CENTER );
    lblCurrentPreset[pgm].setBorder( BorderFactory.createLoweredBevelBorder() );
    pnlPresets.add( lblCurrentPreset[pgm], new MTGridLayoutConstraint( 10, 4, 9, 14 ) );

    btnEditLabels[pgm] = new JButton( "Edit Labels.." );
    btnEditLabels[pgm].setFont( MTBeanConstants.fnt10 );
    btnEditLabels[pgm].addActionListener( this );
    pnlPresets.add( btnEditLabels[pgm], new MTGridLayoutConstraint( 10, 19, 9, 10 ) );
    refreshPreset( pgm );

    JPanel pnlAdv = new JPanel();
    pane.addTab( "Advanced", pnlAdv );

    pnlAdv.setLayout( new MTGridLayout( 330, 2 ) );
    JPanel pnlOpLevel = MTGenericPanel.createGroupPane( pnlAdv, "Leveler (AGC)", 12, 4, 5, 0, 325, 1 );

    MTComboBox cmb = (MTComboBox) owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS_I[pgm], 0, 0, 1, 4, 7 );
    cmb.setFramed( false );
    cmb.setCellsForComponents( 4, 3 );

    owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_I[pgm], 1, 0, 2, 4, 5 );
    owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_ZERO_GAIN_ZONE_B_I[pgm], 3, 0, 2, 4, 5 );
    owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_MAX_GAIN[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_MAX_GAIN_I[pgm], 5, 0, 2, 4, 5 );
    owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_FREEZE_LEVEL_I[pgm], 7, 0, 2, 4, 5 );
    owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_SILENT_LEVEL_I[pgm], 9, 0, 2, 4, 5 );
    cmb = (MTComboBox) owner.insertItem_2( pnlOpLevel, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_RELEASE_TIME_I[pgm], 11, 0, 1, 3, 7 );
    cmb.setFramed( false );
    cmb.setCellsForComponents( 1, 2 );

    owner.insertItem_2( pnlAdv, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_INPUT_GAIN[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_INPUT_GAIN_I[pgm], 0, 1, 60, 1, 5 );

    JPanel pnlTrans = MTGenericPanel.createGroupPane( pnlAdv, "Transient Processor", 3, 4, 60, 1, 105, 1 );
    JPanel pnlLimiter = MTGenericPanel.createGroupPane( pnlAdv, "Limiter", 3, 4, 165, 1, 105, 1 );

    owner.insertItem_2( pnlTrans, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_TRANS_MAX_GAIN_I[pgm], 0, 0, 2, 4, 5 );

    cmb = (MTComboBox) owner.insertItem_2( pnlTrans, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_TRANS_RESPONSE_I[pgm], 2, 0, 1, 3, 7 );
    cmb.setFramed( false );
    cmb.setCellsForComponents( 4, 5 );

    owner.insertItem_2( pnlLimiter, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_LIMITER_PEAK_LEVEL_I[pgm], 0, 0, 2, 4, 5 );

    cmb = (MTComboBox) owner.insertItem_2( pnlLimiter, XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_LIMITER_PROC[pgm],
      XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DSP700_JA_LIMITER_PROC_I[pgm], 2, 0, 1, 3, 7 );
    cmb.setFramed( false );
    cmb.setCellsForComponents( 4, 5 );

    // save is only allowed for the first presets
    addPP( XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[pgm], null, deAdapter );
    int tmp = getProxyParam( XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[pgm] );
    if (tmp != -1) {
      // Enables Save only for preset selections 1 to 4 (value 4 or below); a selection of 5
      // disables it, and a failed read leaves the button as it is.
      btnSavePreset[pgm].setEnabled( tmp <= 4 );
    }
  }

  /**
   * Builds the Config tab: eight input selectors, eight output labels, the optional output-channel
   * combo, the module config group, and the PGM1 link mode with its image. It also adds the upmix
   * group when the module supports it.
   */
  private void initPanel_Config(JPanel pnlConfig) throws Exception {
    pnlUpMax = new JPanel();
    pnlUpMax.setUI( new DSP700_JAPanel.ImagePanelUI() );
    pnlConfig.add( pnlUpMax, new MTGridLayoutConstraint( 2, 14, 29, 46 ) );

    JPanel pnlInSel = new JPanel();
    pnlConfig.add( pnlInSel, new MTGridLayoutConstraint( 2, 0, 28, 14 ) );

    JPanel pnlOut = new JPanel();
    pnlConfig.add( pnlOut, new MTGridLayoutConstraint( 2, 60, 28, 11 ) );
    pnlInSel.setLayout( new MTGridLayout( 64, 1 ) );
    cmbChannels = new MTComboBox[8];
    // Each selector takes 7 grid rows, so rows 8, 15, 22 and so on line up with the output labels
    // built below with the same stepping.
    int start = 8;
    for (int i = 0; i < 8; i++) {
      cmbChannels[i] = (MTComboBox) owner.insertItem_2( pnlInSel, XVP1801_0073Interface.MODULES[module] + CMB_KEYS[i],
        XVP1801_0073Interface.MODULES[module] + CMB_KEYS_I[i], start, 0, 7, 1, 7 );
      cmbChannels[i].setFramed( false );
      cmbChannels[i].setCellsForComponents( 0, 1 );
      cmbChannels[i].setUseInset( false );
      cmbChannels[i].setBeanValueChangeListener( this );
      start += 7;
    }

    lblVersion = new JLabel();
    lblVersion.setHorizontalAlignment( JLabel.LEFT );

    pnlConfig.add( lblVersion, new MTGridLayoutConstraint( 0, 4, 2, 18 ) );
    lblVersion.setFont( MTBeanConstants.fnt10 );

    lblDolbyVersionSupported = new JLabel();
    lblDolbyVersionSupported.setHorizontalAlignment( JLabel.LEFT );
    pnlConfig.add( lblDolbyVersionSupported, new MTGridLayoutConstraint( 0, 26, 2, 40 ) );
    lblDolbyVersionSupported.setFont( MTBeanConstants.fnt10 );

    pnlOut.setLayout( new MTGridLayout( 64, 1 ) );
    lblOut = new JLabel[8];
    start = 8;
    // Module 0 numbers its outputs CH 17 to CH 24 and any other module CH 25 to CH 32;
    // refreshOutChannels may later replace these texts, and refreshImage hides inactive ones.
    int startCh = module == 0 ? 17 : 25;
    for (int i = 0; i < 8; i++) {
      lblOut[i] = new JLabel( "CH " + String.valueOf( startCh++ ) );
      lblOut[i].setFont( MTBeanConstants.fnt10 );
      lblOut[i].setBorder( BorderFactory.createBevelBorder( 1 ) );
      lblOut[i].setHorizontalAlignment( JLabel.CENTER );
      pnlOut.add( lblOut[i], new MTGridLayoutConstraint( start, 0, 7, 1 ) );
      start += 7;
    }

    if (outChannelsConfigurable) {
      cmbOutChannels = (MTComboBox) owner.insertItem_2( pnlConfig, XVP1801_0073Interface.MODULES[module]
        + "dOutChannel", XVP1801_0073Interface.MODULES[module] + "dOutChannel_INFO", 31, 40, 3, 32, 7 );
      cmbOutChannels.setFramed( false );
      cmbOutChannels.setUseInset( false );
      cmbOutChannels.setBeanValueChangeListener( this );
    }

    JPanel pnlModuleConfig = MTGenericPanel.createGroupPane( pnlConfig, "Module Config", 20, 2, 34, 0, 8, 72 );
    cmbFilter = (MTComboBox) owner.insertItem_2( pnlModuleConfig, XVP1801_0073Interface.MODULES[module] + "aJAAgcITUFilterEnabledPGM1",
      XVP1801_0073Interface.MODULES[module] + "aJAAgcITUFilterEnabledPGM1" + "_INFO", 10, 0, 10, 1, 7 );
    cmbFilter.setCellsForComponents( 4, 7 );

    cmbFilter.setFramed( false );
    cmbFilter.setUseInset( false );
    // Makes the combo ask getConfirmationMessage before sending a new value.
    cmbFilter.setBeanConfirmationListener( this );

    cmbProgConfig = (MTComboBox) owner.insertItem_2( pnlModuleConfig, XVP1801_0073Interface.MODULES[module] + "dDSP700JaProgConfig",
      XVP1801_0073Interface.MODULES[module] + "dDSP700JaProgConfig" + "_INFO", 0, 0, 10, 1, 7 );
    cmbProgConfig.setCellsForComponents( 4, 7 );

    cmbProgConfig.setFramed( false );
    cmbProgConfig.setUseInset( false );
    cmbProgConfig.setBeanConfirmationListener( this );
    // The program configuration combo both asks for confirmation and reports value changes, so the
    // link-mode image follows it.
    cmbProgConfig.setBeanValueChangeListener( this );

    chkMonitor = (MTCheckBox) owner.insertItem_2( pnlModuleConfig, XVP1801_0073Interface.MODULES[module] + "dDSP700JaMonitor",
      XVP1801_0073Interface.MODULES[module] + "dDSP700JaMonitor" + "_INFO", 0, 1, 10, 1, 2 );
    chkMonitor.setFramed( false );
    chkMonitor.setBeanValueChangeListener( this );

    if (upMixSupported) {
      MTCheckBox chk2 = (MTCheckBox) owner.insertItem_2( pnlModuleConfig, XVP1801_0073Interface.MODULES[module] + "dDUPUpMixHardEnable",
        XVP1801_0073Interface.MODULES[module] + "dDUPUpMixHardEnable" + "_INFO", 10, 1, 10, 1, 2 );
      chk2.setFramed( false );
    }

    JPanel pnlPGM1 = MTGenericPanel.createGroupPane( pnlConfig, "PGM1", 50, 50, 42, 0, 18, 40 );
    cmbLinkMode = (MTComboBox) owner.insertItem_2( pnlPGM1, XVP1801_0073Interface.MODULES[module] + "dDSP700JaLinkMode",
      XVP1801_0073Interface.MODULES[module] + "dDSP700JaLinkMode" + "_INFO", 0, 0, 10, 50, 7 );
    cmbLinkMode.setCellsForComponents( 10, 21 );
    cmbLinkMode.setFramed( false );
    cmbLinkMode.setUseInset( false );
    cmbLinkMode.setDisableTextWithCombo( true );
    cmbLinkMode.setBeanValueChangeListener( this );

    pnlImageLinkMode = new DSP700_JAPanel.LinkModeImagePanel();
    pnlPGM1.add( pnlImageLinkMode, new MTGridLayoutConstraint( 10, 0, 40, 50 ) );

    if (upMixSupported) {
      JPanel pnlPGM1UpMix = MTGenericPanel.createGroupPane( pnlConfig, "PGM1 - Upmix", 50, 50, 42, 40, 18, 32 );
      MTComboBox cmb = (MTComboBox) owner.insertItem_2( pnlPGM1UpMix,
        XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable", XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable" + "_INFO", 0, 0, 18, 50, 7 );
      cmb.setCellsForComponents( 0, 1 );
      cmb.setDisableTextWithCombo( true );
      cmb.setTitle( "Upmix Mode" );

      cmb = (MTComboBox) owner.insertItem_2( pnlPGM1UpMix,
        XVP1801_0073Interface.MODULES[module] + "dDUPReversionMode", XVP1801_0073Interface.MODULES[module] + "dDUPReversionMode" + "_INFO", 18, 0, 18, 50, 7 );
      cmb.setCellsForComponents( 0, 1 );
      cmb.setDisableTextWithCombo( true );
      cmb.setTitle( "Reversion" );

      lblMetadaPres = new JLabel( " Metadata Presence" );
      lblMetadaPres.setFont( MTBeanConstants.fnt10 );
      pnlPGM1UpMix.add( lblMetadaPres, new MTGridLayoutConstraint( 38, 0, 10, 30 ) );

      lblMetadaPresStatus = new JLabel();
      pnlPGM1UpMix.add( lblMetadaPresStatus, new MTGridLayoutConstraint( 38, 35, 10, 15 ) );

      refreshMetadata();

    }
    // Requires cmbLinkMode and cmbProgConfig, both created above.
    refreshLinkModeImage();
  }

  /**
   * Returns null to send the value without asking, or a two-element title and message pair to show
   * first.
   */
  public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
    if (source == cmbFilter) {
      // Selecting filter value 0 needs no confirmation; any other filter value triggers the
      // link-mode warning.
      if ( ( (Integer) valueToSend).intValue() == 0)
        return null;
      return new String[]
        {
          "Warning", MSG_FILTER_CHANGE
        };
    }
    else if (source == cmbProgConfig) {
      // Any change of program configuration asks for confirmation.
      return new String[]
        {
          "Warning", MSG_PROG_CHANGE
        };
    }
    return null;
  }

  /**
   * Enables the metadata-presence caption only when upmix is on and dupConfig is 3 or more, the
   * follow branch of getUpMix; it does nothing before the upmix group exists.
   */
  private void refreshMetadataPres() {
    if (lblMetadaPres != null)
      lblMetadaPres.setEnabled( dupEnabled == 1 && dupConfig >= 3 );
  }

  /**
   * Dialog callback: sends the new name with index preset + 15, so preset 0 is sent as 15.
   */
  public void setPresetName(int preset, String name) {
    try {
      owner.getProxy().setParameter( "dPresetsName", "SET", new Object[]
        {
          new Integer(preset + 15), name
        } );
    }
    catch (Exception ex) {
      log.error( "setPresetName", ex );
    }
  }

  /**
   * Skips slots whose label does not exist yet. For presets[i] = 3 with five user names, the label
   * shows presetLabelsNames[2]; with only two names it shows presetLabels[2]. When either name
   * list is missing, or the value is -1, the text stays as it was.
   */
  private void refreshPreset(int preset) {
    if (lblCurrentPreset == null || lblCurrentPreset[preset] == null)
      return;
    if (presets[preset] == 0) {
      lblCurrentPreset[preset].setText( "Custom" );
    }
    else if (presetLabelsNames != null && presetLabels != null && presets != null && presets[preset] != -1) {
      if (presets[preset] - 1 < presetLabelsNames.length) {
        lblCurrentPreset[preset].setText( presetLabelsNames[presets[preset] - 1] );
      }
      else
        lblCurrentPreset[preset].setText( presetLabels[presets[preset] - 1] );
    }
  }

  /**
   * Drops the owner reference, clears running so the updater loop ends at its next check, closes
   * the queue and detaches this panel from every preset button.
   */
  public void cleanUp() {
    owner = null;
    running = false;
    if (loudnessQueue != null)
      loudnessQueue.close();
    if (btnLoadPreset != null) {
      for (int i = 0; i < 8; i++)
        if (btnLoadPreset[i] != null)
          btnLoadPreset[i].removeActionListener( this );
    }
    if (btnSavePreset != null) {
      for (int i = 0; i < 8; i++)
        if (btnSavePreset[i] != null)
          btnSavePreset[i].removeActionListener( this );
    }
    if (btnEditLabels != null) {
      for (int i = 0; i < 8; i++)
        if (btnEditLabels[i] != null)
          btnEditLabels[i].removeActionListener( this );
    }
  }

  /**
   * Finds the source button by identity in the load, save and edit arrays in that order; idx stays
   * -1 until a match.
   */
  public void actionPerformed(ActionEvent ae) {
    JButton src = (JButton) ae.getSource();
    int idx = -1;
    for (int i = 0; i < 8; i++) {
      if (src == btnLoadPreset[i]) {
        idx = i;
        break;
      }
    }
    if (idx != -1) {
      // Option type 2 is OK/Cancel and 0 is OK, so anything but OK aborts before a parameter is
      // sent.
      if (JOptionPane.showConfirmDialog(
          this,
          "<html><font size=3>Are you sure you want to load selected JA preset settings?</font></html>",
          "Load Settings Confirmation", 2)
          != 0)
        return;
      try {
        // Loading is triggered by a SET with no value on the program's load parameter; saving,
        // below, does the same on its save parameter.
        owner.getProxy().setParameter( XVP1801_0073Interface.MODULES[module] +
          XVP1801_0073Interface.DSP700_JA_PRESET_LOAD[idx],
          "SET", null );
      }
      catch (Exception ex) {
        DSP700_JAPanel.log.error( "loadMDPreset", ex );
      }
      return;
    }
    for (int i = 0; i < 8; i++) {
      if (src == btnSavePreset[i]) {
        idx = i;
        break;
      }
    }
    if (idx != -1) {
      if (JOptionPane.showConfirmDialog(
          this,
          "<html><font size=3>Are you sure you want to save selected JA preset settings?</font></html>",
          "Save Settings Confirmation", 2)
          != 0)
        return;
      try {
        owner.getProxy().setParameter( XVP1801_0073Interface.MODULES[module] +
          XVP1801_0073Interface.DSP700_JA_PRESET_SAVE[idx],
          "SET", null );
      }
      catch (Exception ex) {
        DSP700_JAPanel.log.error( "loadMDPreset", ex );
      }
      return;
    }
    for (int i = 0; i < 8; i++) {
      if (src == btnEditLabels[i]) {
        idx = i;
        break;
      }
    }
    if (idx != -1) {
      showPresetEditor();
    }
  }

  // Start PresetNameDialogParent Methods
  private void showPresetEditor() {
    // A new dialog is made on each request; presetDialog stays set until panelClosed, so
    // readPresetNames2 can push name updates into the open dialog.
    presetDialog = new PresetNameDialog( this, true, 5, 16 );
    presetDialog.setPresetNameDialogParent( this );
    if (presetLabelsNames != null) {
      presetDialog.setData( presetLabelsNames );
    }
    presetDialog.setVisible( true );
  }

  /**
   * Clears the reference so later name updates are no longer pushed to a closed dialog.
   */
  public void panelClosed(PresetNameDialog panel) {
    presetDialog = null;
  }

  // Meters********************************************************************************
  //Monitoring
  private void refreshMeters() {
    // Resets all eight meters to disabled, value 0 and "N/A", then enables the correction meters
    // of the programs in programsMonitor if monitoring is on; the text fields stay "N/A" until the
    // next loudness frame.
    chkMonitorValue = chkMonitor.getIntValue();
    for (int i = 0; i < 8; i++) {
      pnlCorrection[i].setEnabled( false );
      pnlCorrection[i].setValue( 0 );
      pnlLimiter[i].setEnabled( false );
      pnlLimiter[i].setValue( 0 );
      txtInputMesure[i].setText( "N/A" );
      txtOutputMesure[i].setText( "N/A" );
    }
    // Without an active-program list no meter is enabled, even with monitoring on.
    if (chkMonitorValue == 1 && programsMonitor != null) {
      for (int i = 0; i < programsMonitor.length; i++) {
        pnlCorrection[programsMonitor[i]].setEnabled( true );
        pnlLimiter[programsMonitor[i]].setEnabled( true );
      }
    }
  }

  /**
   * Reads four signed bytes per program: input, output, dynamic correction and limiter. Group i
   * goes to the panel programsMonitor[i]. For example {-23, -24, -2, -1} shows "-23" and "-24",
   * sets correction to -2 and limiter to -1. Groups beyond programsMonitor and trailing bytes
   * short of four are ignored.
   */
  private void refreshLoudness(byte[] data) {
    // per program: input, output, dynamic correction, limiter
    int numberOfPgm = data.length / 4;
    int arIndex = 0;
    for (int i = 0; i < numberOfPgm; i++) {
      int start = i * 4;
      int in = data[start++];
      int out = data[start++];
      int corr = data[start++];
      int limiter = data[start++];
      // Writes nothing while monitoring is off, so the "N/A" set by refreshMeters stays.
      if (programsMonitor != null && programsMonitor.length > arIndex && chkMonitorValue == 1 && programsMonitor[arIndex] != -1) {
        txtInputMesure[programsMonitor[arIndex]].setText(String.valueOf( in ) );
        txtOutputMesure[programsMonitor[arIndex]].setText( String.valueOf( out ) );
        pnlCorrection[programsMonitor[arIndex]].setValue( corr );
        pnlLimiter[programsMonitor[arIndex]].setValue( limiter );
      }
      arIndex++;
    }
  }

  /**
   * Shows the two halves of one frame in turn; when no further frame is waiting it sleeps
   * sleepTime ms between them, which spreads the two readings over time instead of showing only
   * the second.
   */
  private void refreshLoudness(byte[][] d, int sleepTime) {
    refreshLoudness( d[0] );
    if (sleepTime > 0) {
      try {
        Thread.sleep( sleepTime );
      }
      catch (Exception ex) {
        DSP700_JAPanel.log.debug( "LoudnessUpdaterThread.sleep ", ex );
      }
    }
    refreshLoudness( d[1] );
  }

  //Listeners************************************************************************
  public void valueChanged(ValueGetSupported source, int type) {
    // Called for the beans that registered this panel as their value-change listener; any other
    // source is ignored.
    if (source == chkMonitor)
      refreshMeters();
    else if (source == cmbLinkMode || source == cmbProgConfig)
      refreshLinkModeImage();
    else if (source == cmbOutChannels) {
      refreshOutChannels();
    }
  }

  /**
   * Uses the dOutChannel value as a row of OUTPUT_CHANNEL_NAMES, which must hold at least eight
   * names; on a failed read the labels keep their text.
   */
  private void refreshOutChannels() {
    int outChannels = getProxyParam( XVP1801_0073Interface.MODULES[module] + "dOutChannel" );
    if (outChannels != -1) {
      String[] names = XVP1801_0073Interface.OUTPUT_CHANNEL_NAMES[outChannels];
      for (int i = 0; i < 8; i++) {
        lblOut[i].setText( names[i] );
      }
    }
  }

  // the image depends on the program configuration first, then on the link mode
  private void refreshLinkModeImage() {
    // Program configuration strings beginning with 1 to 4 choose images 12 to 15 regardless of
    // mode; otherwise a link-mode title equal to LINK_MODES_TITLE[2] to [9] chooses images 16 to
    // 23. For example a configuration starting with "3" gives image 14, "JA-All-3.PNG".
    String mode = cmbLinkMode.getStringValue();
    String progConfig = cmbProgConfig.getStringValue();
    if (progConfig == null || mode == null)
      return;
    int idx = -1;
    if (progConfig.startsWith( "1" ))
      idx = 12;
    else if (progConfig.startsWith( "2" ))
      idx = 13;
    else if (progConfig.startsWith( "3" ))
      idx = 14;
    else if (progConfig.startsWith( "4" ))
      idx = 15;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[2] ))
      idx = 16;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[3] ))
      idx = 17;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[4] ))
      idx = 18;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[5] ))
      idx = 19;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[6] ))
      idx = 20;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[7] ))
      idx = 21;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[8] ))
      idx = 22;
    else if (mode.equals( XVP1801_0073Interface.LINK_MODES_TITLE[9] ))
      idx = 23;
    // With no match the panel draws no image.
    if (idx != -1)
      pnlImageLinkMode.idxImg = new Integer( idx );
    else
      pnlImageLinkMode.idxImg = null;
    pnlImageLinkMode.repaint();
  }

  /**
   * Receives the proxy's updates for every key registered by addPP and dispatches them by key;
   * values are Integer except the instant meter (byte[]), the active programs (List) and the
   * preset names (String[]).
   */
  class Adapter implements ProxyProcessorListener {
    //this key is called from proxy when a parameter is changed
    public void newVal(String key, Object val) {
      // Drops the first byte and splits the rest into two equal halves; a 17-byte value gives two
      // 8-byte frames of two programs each, and with an odd remainder the last byte is dropped.
      // The halves are queued instead of drawn here.
      if (key.equals( instantMeterKey )) {
        byte[] data = (byte[]) val;
        byte[] tmp = new byte[data.length - 1];
        System.arraycopy( data, 1, tmp, 0, tmp.length );
        int len = tmp.length / 2;
        byte[][] b = new byte[2][len];
        System.arraycopy( tmp, 0, b[0], 0, len );
        System.arraycopy( tmp, len, b[1], 0, len );
        loudnessQueue.send( b );
      }
      else if (key.equals( XVP1801_0073Interface.MODULES[module] + "dDUPUpMixGlobalEnable" )) {
        // A global upmix change affects the metadata caption, the tabs, the diagram and the
        // indicator, so all four are refreshed.
        dupEnabled = ( (Integer) val).intValue();
        refreshMetadataPres();
        updatePrograms();
        refreshImage();
        refreshMetadata();
      }
      else if (key.equals( XVP1801_0073Interface.MODULES[module] + "dDSP700JaHardProgConfig" )) {
        progConfig = ( (Integer) val).intValue();
        refreshImage();
      }
      else if (key.equals( XVP1801_0073Interface.MODULES[module] + "dDSP700JaActiveProg" )) {
        readPrograms( val );
        updatePrograms();
      }
      else if (key.equals( XVP1801_0073Interface.MODULES[module] + "dDUPUpMixEnable" )) {
        dupConfig = ( (Integer) val).intValue();
        refreshMetadataPres();
        refreshImage();
      }
      else if (key.equals( XVP1801_0073Interface.MODULES[module] + "dDUPCurrentProc" )) {
        dupImage = ( (Integer) val).intValue();
        refreshImage();
      }
      else if (key.equals( XVP1801_0073Interface.MODULES[module] + "aJAAgcITUFilterEnabledPGM1" )) {
        ituFilter = ( (Integer) val).intValue();
        refreshUnitFilter();
      }
      else {
        // Each remaining key type returns after its first match: current preset per program, user
        // preset names, load/save selection (which gates Save for values 4 or below), and metadata
        // presence.
        for (int i = 0; i < 8; i++) {
          if (key.equals( XVP1801_0073Interface.MODULES[module] +
            XVP1801_0073Interface.DSP700_JA_CURRENT_PRESET[i] )) {
            presets[i] = ( (Integer) val).intValue();
            refreshPreset( i );
            return;
          }
        }
        if (key.equals( XVP1801_0073Interface.JA_PRESETS[0] )) {
          readPresetNames2( (String[]) val );
          return;
        }
        for (int i = 0; i < 8; i++) {
          if (key.equals( XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.JA_PRESET_LOAD_SAVE[i] )) {
            btnSavePreset[i].setEnabled( ( (Integer) val).intValue() <= 4 );
            return;
          }
        }
        if (key.equals( XVP1801_0073Interface.MODULES[module] + "aJAMetadataPres" )) {
          metadataPres = ( (Integer) val).intValue();
          refreshMetadata();
          return;
        }

      }
    }

    /**
     * Only the preset choice info is handled; other info keys are ignored.
     */
    public void newInfo(String key, Object val) {
      if (key.equals( XVP1801_0073Interface.JA_PRESET_LOAD_SAVE_INFO[0] )) {
        readPresetNames( val );
      }
    }
  }

  // LAYOUT *************************************************************************************
  private JTextField createTextMesure() {
    // Starts as "N/A", the same text refreshMeters restores when a meter is disabled.
    JTextField txt = new JTextField( "N/A" );
    txt.setFont( fnt24 );
    txt.setEditable( false );
    txt.setHorizontalAlignment( JTextField.CENTER );
    return txt;
  }

  /**
   * Rebuilds the program tabs after the Config tab from programs and programNames, then resets the
   * meters.
   */
  private void updatePrograms() {
    if (!dataReady)
      return;

    Arrays.fill( idxIMG, -1 );
    int[] pgms = new int[]
      {
        -1, -1, -1, -1, -1, -1, -1, -1
      };
    String[] pgmTitle = new String[8 + 1];
    // Does nothing while programs is null, so the tabs stay as they were.
    if (programs != null) {
      if (programNames != null) {
        // The given titles are copied one for one, so programNames needs at least programs.length
        // entries and programs may hold at most eight.
        System.arraycopy( programs, 0, pgms, 0, programs.length );
        System.arraycopy( programNames, 0, pgmTitle, 0, programs.length );
      }
      else {
        // Numbers only the entries other than 8; for example programs {0, 8, 1} gives "PGM 1",
        // "PGM1-Upmix", "PGM 2".
        int prog = 0;
        for (int i = 0; i < programs.length; i++) {
          if (programs[i] == 8)
            pgmTitle[i] = "PGM1-Upmix";
          else {
            pgmTitle[i] = "PGM " + (prog + 1);
            prog++;
          }
          pgms[i] = programs[i];
        }
      }

      int count = panePgm.getTabCount();
      // Always removes index 1 so the following tabs shift down; count - 1 removals leave only
      // Config.
      for (int i = 1; i < count; i++)
        panePgm.removeTabAt( 1 );

      // Slots left at -1 are skipped, so the tab order follows programs.
      for (int i = 0; i < 8; i++) {
        if (pgms[i] == -1)
          continue;
        panePgm.addTab( pgmTitle[i], pnlPgm[pgms[i]] );
      }
      panePgm.validate();
      panePgm.invalidate();
      validate();
      invalidate();
      refreshMeters();
      return;
    }
  }

// Start Image **********************************************************************
  private int[] getUpMix() {
    // Encodes the upmix state for refreshImage: element 0 picks the background (0 pass, 1 upmix)
    // and an optional element 1 picks the indicator (2 auto, 3 follow). For example dupConfig 2
    // with dupImage 2 returns {1, 2}.
    if (dupConfig == 0)
      return new int[]
        {
          0
        };
    else if (dupConfig == 1)//UpMix
      return new int[]
        {
          1
        };
    else if (dupConfig == 2) { //AUTO
      if (dupImage == 0)
        return new int[]
          {
            0
          };
      else if (dupImage == 1)
        return new int[]
          {
            0, 2
          };
      else if (dupImage == 2)
        return new int[]
          {
            1, 2
          };
    }
    else { //FOLLOW
      if (dupImage == 0)
        return new int[]
          {
            0
          };
      else if (dupImage == 1)
        return new int[]
          {
            0, 3
          };
      else if (dupImage == 2)
        return new int[]
          {
            1, 3
          };
    }
    // Reached when dupConfig is 2 or more and dupImage is not 0, 1 or 2.
    return null;
  }

  /**
   * Shows gray unless upmix is enabled and metadata is present; skipped before the upmix group
   * exists.
   */
  private void refreshMetadata() {
    if (lblMetadaPresStatus == null)
      return;
    if (dupEnabled == 0 || metadataPres == 0) {
      lblMetadaPresStatus.setIcon( gray );
    }
    else
      lblMetadaPresStatus.setIcon( green );
  }

  /**
   * Which output labels are visible; refreshImage clears and refills it on every call.
   */
  boolean[] outChannelActive = new boolean[8];

  /**
   * Marks outputs st to end, both ends included.
   */
  private void enableOutCh(int st, int end) {
    for (int i = st; i <= end; i++)
      outChannelActive[i] = true;
  }

  /**
   * Recomputes every diagram field and the output label visibility from dupEnabled, dupConfig,
   * dupImage, progConfig and moduleID, then repaints pnlUpMax. Without upmix, progConfig ranges
   * pick the PGM1 size and later programs take the following outputs. For example progConfig 17,
   * ALC_8 {2, 2, 1} and images {2, 3, 1}, lights outputs 0 and 1 for PGM1, 2 and 3 for PGM2 (2.0)
   * and 4 for PGM3.
   */
  private void refreshImage() {
    idxBG = -1;
    startP2 = -1;
    idxTopSmall = -1;
    Arrays.fill( pgmText, null );
    Arrays.fill( outChannelActive, false );
    // In upmix mode PGM1 is drawn as part of the background, so only a 6- or 2-channel PGM1 sets
    // idxBG; other sizes leave -1.
    if (dupEnabled == 1) {
      int[] pgmConfig = ALC_8[progConfig];
      // Module 12 ignores getUpMix and chooses only between the pass and upmix stereo backgrounds.
      if (moduleID == 12) { // daca am un singur program
        if (dupConfig == 0) {
          idxBG = IMG_IDX_B_DUP_2_PASS;
          enableOutCh(0, 1);
          //VISIBLE 2.0
        }
        else { // sau upmix sau auto+follow
          // VISIBLE 5.1
          idxBG = IMG_IDX_B_DUP_2_UPMIX;
          enableOutCh(0, 5);
        }
      }
      else {
        int[] upMix = getUpMix();
        // A 6-channel PGM1 always lights outputs 0 to 5; the background follows the pass/upmix
        // element and the indicator follows element 1.
        if (pgmConfig[0] == 6) {
          enableOutCh(0, 5);
          // VISIBLE 5.1
          if (upMix[0] == 0) idxBG = IMG_IDX_B_DUP_5_PASS;
          else if (upMix[0] == 1) idxBG = IMG_IDX_B_DUP_5_UPMIX;
          if (upMix.length == 2) {
            if (upMix[1] == 2)
              idxTopSmall = DUP_TOP_SMALL_AUTO;
            else
              idxTopSmall = DUP_TOP_SMALL_META;
          }
          else
            idxTopSmall = DUP_TOP_SMALL_BLACK;
        }
        else if (pgmConfig[0] == 2) {
          //VISIBLE 2.0
          if (upMix[0] == 0) {
            idxBG = IMG_IDX_B_DUP_2_PASS;
            enableOutCh(0, 1);
          }
          else if (upMix[0] == 1) {
            idxBG = IMG_IDX_B_DUP_2_UPMIX;
            // VISIBLE 5.1
            enableOutCh(0, 5);
          }
          if (upMix.length == 2) {
            if (upMix[1] == 2)
              idxTopSmall = DUP_TOP_SMALL_AUTO;
            else
              idxTopSmall = DUP_TOP_SMALL_META;
          }
          else
            idxTopSmall = DUP_TOP_SMALL_BLACK;
        }
      }
      // RIGHT PANEL 8 CH
      if (moduleID == 16) {
        // Only module 16 draws the programs after PGM1 on an upmix diagram.
        if (pgmConfig.length > 1) {
          startP2 = 173;
          idxChannels = new int[pgmConfig.length - 1];
          System.arraycopy( IDX_CHANNELS_NO_DUP[progConfig], 1, idxChannels, 0, idxChannels.length );
          // Programs after PGM1 take output channels from index 6 up; a 2.0 program (image 3) uses
          // two outputs and a 1.0 program uses one. For progConfig 1, row {9, 3} leaves
          // idxChannels {3}, labelled "PGM 2 (2.0)" and lighting outputs 6 and 7. A program past
          // the eighth output lights none.
          int startOutChIndex = 6;
          for (int i = 0; i < idxChannels.length; i++) {
            String str = "PGM " + (i + 2) + " (" + NUM_OF_CH[idxChannels[i]] + ")";
            pgmText[i] = new AttributedString( str, mapText );
            if (startOutChIndex >= outChannelActive.length) continue;
            if (idxChannels[i] == 3)  {
              outChannelActive[startOutChIndex++] = true ;
              outChannelActive[startOutChIndex++] = true ;
            } else
            outChannelActive[startOutChIndex++] = true ;
          }
        }
      }
    }
    else { // DUP DISABLE
      // Shares the static row instead of copying it, so idxChannels must not be written to.
      idxChannels = IDX_CHANNELS_NO_DUP[progConfig];
      int startOutChIndex = 6;
      // Thresholds follow the ALC_8 rows: rows 0 to 3 have 6 channels, 4 to 7 have 4, 8 to 11 have
      // 3, 12 to 27 have 2 and 28 on have 1.
      if (progConfig < 4) {
        startP2 = 173;
        pgmText[0] = new AttributedString( "PGM 1 (5.1)", mapText );
        enableOutCh(0, 5);
      }
      else if (progConfig < 8) {
        startP2 = 173;
        pgmText[0] = new AttributedString( "PGM 1 (4.0)", mapText );
        if (useS_atCH5) {
          enableOutCh(0, 2);
          outChannelActive[4] = true ;
        } else
        enableOutCh(0, 3);
      }
      else if (progConfig < 12) {
        startP2 = 173;
        pgmText[0] = new AttributedString( "PGM 1 (3.0)", mapText );
        enableOutCh(0, 2);
      }
      else if (progConfig < 28) {
        // The later programs move up to y 86 and take outputs from index 2, right after the stereo
        // PGM1.
        startP2 = 86;
        pgmText[0] = new AttributedString( "PGM 1 (2.0)", mapText );
        enableOutCh(0, 1);
        startOutChIndex = 2;
      }
      else {
        startP2 = 64;
        pgmText[0] = new AttributedString( "PGM 1 (1.0)", mapText );
        outChannelActive[0] = true ;
        startOutChIndex = 1;
      }
      // Each later program takes two outputs for image 3 and one for image 1; the label text comes
      // from NUM_OF_CH.
      for (int i = 1; i < idxChannels.length; i++) {
        String str = "PGM " + (i + 1) + " (" + NUM_OF_CH[idxChannels[i]] + ")";
        pgmText[i] = new AttributedString( str, mapText );
        if (idxChannels[i] == 3) {
          outChannelActive[startOutChIndex++] = true ;
          outChannelActive[startOutChIndex++] = true ;
        }  else outChannelActive[startOutChIndex++] = true ;
      }
    }
    // Hides the output labels of unused outputs.
    for (int i = 0; i < 8; i++) {
      lblOut[i].setVisible(outChannelActive[i]);
    }
    pnlUpMax.repaint();
  }

  /**
   * Draws mapImages[idxImg] right-aligned with a 2-pixel margin at y 10; a null index or a missing
   * image draws only the plain panel.
   */
  private class LinkModeImagePanel extends JPanel {
    Integer idxImg;

    public void paint(Graphics g) {
      super.paint( g );
      if (idxImg != null) {
        Image image = (Image) mapImages.get( idxImg );
        if (image != null)
          g.drawImage( image, getWidth() - image.getWidth( null ) - 2, 10, null );
      }
    }
  }

  /**
   * Painter installed on pnlUpMax. With idxBG set, it draws the background at y 4 and then the
   * later programs from idxChannels[0] on, starting at startP2 - 17. Otherwise it draws PGM1 from
   * idxChannels[0] at y 4 and the others from startP2 - 18, one pixel apart. Each step uses
   * HEIGHT_IMG_CH; a 2.0 program advances y by 43, plus the gap.
   */
  class ImagePanelUI
    extends PanelUI {
    public void paint(java.awt.Graphics g, JComponent c) {
      if (c.getWidth() == 0 || c.getHeight() == 0)
        return;
      Graphics2D g2D = (Graphics2D) g;
      g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
      // The top margin shared by the background and by PGM1 in the layout without upmix.
      int y = 4;
      if (idxBG != -1) {
        drawImage( idxBG, 0, y, g );
        // In upmix mode idxChannels holds only the programs after PGM1, so index 0 here is PGM2,
        // matching pgmText[0] as refreshImage filled it.
        if (idxChannels != null && idxChannels.length > 0 && startP2 != -1) {
          y = startP2 - 17;
          for (int i = 0; i < idxChannels.length; i++) {
            drawImage( idxChannels[i], START_IMG_X[idxChannels[i]], y, g );
            if (pgmText[i] != null) {
              int yText = y + TEXT_Y[idxChannels[i]];
              g.setColor( Color.WHITE );
              g.drawString( pgmText[i].getIterator(), 90, yText );
            }
            y += HEIGHT_IMG_CH[idxChannels[i]];
          }
        }
        // AUTO falls through both tests and draws nothing over the indicator area.
        if (idxTopSmall != -1) {
          if (idxTopSmall == DUP_TOP_SMALL_BLACK) {
            g.setColor( Color.BLACK );
            g.fillRect( 148, 32, 30, 20 );
            g.fillRect( 148, 32, 30, 20 );
          }
          else if (idxTopSmall == DUP_TOP_SMALL_META) {
            drawImage( IMG_IDX_META, 150, 34, g );
          }
        }
      }
      else if (idxChannels != null && idxChannels.length > 0) {
        // Swaps the 4.0 PGM1 image for image 24 when the surround channel is routed to output 5.
        if (idxChannels[0] == 8 && useS_atCH5)
          drawImage( S_atCH5Index, 0, y, g );
        else
          drawImage( idxChannels[0], 0, y, g );
        if (pgmText[0] != null) {
          int yText = y + TEXT_Y[idxChannels[0]];
          g.setColor( Color.WHITE );
          g.drawString( pgmText[0].getIterator(), 90, yText );
        }

        // The loop starts at 1 because slot 0 was drawn above as PGM1.
        if (startP2 != -1) {
          y = startP2 - 18;
          for (int i = 1; i < idxChannels.length; i++) {
            drawImage( idxChannels[i], START_IMG_X[idxChannels[i]], y, g );
            if (pgmText[i] != null) {
              int yText = y + TEXT_Y[idxChannels[i]];
              g.setColor( Color.WHITE );
              g.drawString( pgmText[i].getIterator(), 90, yText );
            }
            y += HEIGHT_IMG_CH[idxChannels[i]];
            y += 1;
          }
        }

      }
      g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT );
    }

    /**
     * Images missing from mapImages, for example after an interrupted load, are silently skipped.
     */
    void drawImage(int idx, int x, int y, Graphics g) {
      Image image = (Image) mapImages.get( new Integer( idx ) );
      if (image != null)
        g.drawImage( image, x, y, null );
    }
  }

  /**
   * Centres jaImage in the panel; an image larger than the panel gets negative offsets and is
   * clipped evenly on both sides.
   */
  class JAImagePanel
    extends JPanel {
    public void paint(java.awt.Graphics g) {
      super.paint( g );
      if (jaImage != null) {
        int w = getWidth();
        int h = getHeight();
        int wI = jaImage.getWidth( null );
        int hI = jaImage.getHeight( null );
        int x = (w - wI) / 2;
        int y = (h - hI) / 2;
        g.drawImage( jaImage, x, y, null );
      }
    }
  }

  /**
   * Extends Component only so it can serve as the MediaTracker's image observer.
   */
  static class ImageLoader
    extends Component {
    void loadImages() {
      // All images share tracker ID 0, and each wait covers everything added so far; the images
      // are loaded one at a time in array order.
      MediaTracker tracker = new MediaTracker( this );
      for (int i = 0; i < imageNames.length; i++) {
        Integer index = new Integer( i );
        ImageIcon img = new ImageIcon( getClass().getResource( "/com/briberia/icontrol/images/" + imageNames[i] ) );
        tracker.addImage( img.getImage(), 0 );
        try {
          // Wait until the image is fully loaded.
          tracker.waitForID( 0 );
        }
        catch (InterruptedException e) {
          // An interrupt stops the loading, so later indices and jaImage stay unset.
          DSP700_JAPanel.log.error( "ImageLoader.loadImages", e );
          return;
        }
        mapImages.put( index, img.getImage() );
      }
      ImageIcon img = new ImageIcon( getClass().getResource( "/com/briberia/icontrol/images/JA_Diagram.PNG" ) );
      tracker.addImage( img.getImage(), 0 );

      jaImage = img.getImage();
    }
  }

  /**
   * Blocks on the queue, then shows both halves of the frame; it sleeps 500 ms between them only
   * when no further frame is queued, so a backlog is drained without delay. Exceptions are logged
   * and the loop continues while running is true.
   */
  class LoudnessUpdaterThread
    extends Thread {
    public void run() {
      while (running) {
        try {
          byte[][] v = (byte[][]) loudnessQueue.get();
          int size = loudnessQueue.size();

          // size() is sampled after get(), so the pause is skipped whenever another frame arrived
          // in the meantime.
          refreshLoudness( v, size == 0 ? 500 : 0 );
        }
        catch (Exception e) {
          e.printStackTrace();
          DSP700_JAPanel.log.debug( "LoudnessUpdaterThread.run running is " + running, e );
        }
      }
    }
  }

  /**
   * Vertical limiter bar of six equal blocks plus one double-height block at the bottom, coloured
   * by l2dPaints; the geometry is rebuilt whenever the panel size changes.
   */
  class LoudnessDynamicLimiterMeter
    extends JPanel {
    Rectangle2D.Double[] l2d = new Rectangle2D.Double[6];
    Paint[] l2dPaints = new Paint[7];
    Rectangle2D.Double l2d5Plus;
    double numberOfBlocks = 8.0;
    int numberOfPixBetween = 8;
    int w;
    int h;

    int wBlock = 10;
    double hBlock;

    /**
     * Starts at a value no frame can carry, so the first setValue always repaints.
     */
    int value = Integer.MAX_VALUE;
    java.awt.Font font;
    int[] fontPosition = new int[2];
    boolean enabled;

    LoudnessDynamicLimiterMeter() {
      this.setBackground( Color.BLACK );
    }

    /**
     * Skips the repaint when the value equals the stored one.
     */
    public void setValue(int val) {
      if (value == val)
        return;
      value = val;
      refresh();
    }

    /**
     * Disabled copies offPaints (grey). Enabled copies idlePaints, negates the value, clamps it to
     * 0..6 and lights slots 0 to that value. For example -3 becomes 3 and lights black, green,
     * green, yellow; -9 becomes 6 and lights all slots, including the red double block.
     */
    private void refresh() {
      if (!enabled) {
        System.arraycopy( offPaints, 0, l2dPaints, 0, 7 );
      }
      else {
        System.arraycopy( idlePaints, 0, l2dPaints, 0, 7 );
        value = -value;
        if (value > 6)
          value = 6;
        if (value < 0)
          value = 0;
        for (int i = 0; i <= value; i++) {
          l2dPaints[l2dIndexPositive[i]] = onPaints[l2dIndexPositive[i]];
        }
      }
      repaint();
    }

    /**
     * Stores the flag in the meter's own field and recolours the blocks at once.
     */
    public void setEnabled(boolean b) {
      enabled = b;
      refresh();
    }

    public void paint(java.awt.Graphics g) {
      super.paint( g );
      int _w = getWidth();
      int _h = getHeight();
      if (_w == 0 || _h == 0)
        return;
      // Centres the 10-pixel-wide blocks horizontally.
      double startW = _w / 2 - 10;
      double startH = 1.0;
      // Layout work is redone only when the size changes; block rectangles, scale font and label
      // positions are cached in fields.
      if (_w != w || _h != h) {
        w = _w;
        h = _h;
        // Eight block heights (six single and one double) share the height after 8 pixels of gaps;
        // for h = 88, hBlock = 10, the blocks start at y 1, 12, 23, 34, 45 and 56, and the double
        // block spans 67 to 87.
        hBlock = (h - numberOfPixBetween) / numberOfBlocks;
        if (hBlock <= 0)
          return;
        for (int i = 0; i < l2d.length; i++) {
          l2d[i] = new Rectangle2D.Double(startW, startH, wBlock, hBlock);
          startH += hBlock;
          startH += 1;
        }
        l2d5Plus = new Rectangle2D.Double(startW, startH, wBlock, hBlock * 2);
        // Label baselines are at max(h / 12, 9) + 1 and three times that; for h = 88 that gives 10
        // and 30.
        double tmp = h / 12.0;
        if (tmp < 9)
          tmp = 9.0;
        font = new java.awt.Font("Default", java.awt.Font.PLAIN, 10);
        tmp += 1;
        fontPosition[0] = (int) tmp;
        fontPosition[1] = (int) (3 * tmp);
      }

      Graphics2D g2D = (Graphics2D) g;
      // line below the first block
      startH = 1.0 + hBlock;
      // Green tick at the bottom edge of the first block, from 5 pixels left of the block to 15
      // pixels right of it.
      g2D.setPaint( clrGreen_MIDDLE );
      startW -= 5;
      g2D.drawLine( (int) startW, (int) startH, (int) startW + 20, (int) startH );

      // Yellow tick five blocks and five pixels lower; for hBlock = 10 it lands at y 66, just
      // above the double block.
      double gap = hBlock * 5 + 5;
      startH += gap;
      g2D.setPaint( clrYellow_MIDDLE );
      g2D.drawLine( (int) startW, (int) startH, (int) startW + 20, (int) startH );

      for (int i = 0; i < l2d.length; i++) {
        g2D.setPaint( l2dPaints[i] );
        g2D.fill( l2d[i] );
      }
      // The double block uses slot 6, the red slot of onPaints and idlePaints.
      g2D.setPaint( l2dPaints[6] );
      g2D.fill( l2d5Plus );

      g.setFont( font );
      g.setColor( Color.WHITE );
      // Labels sit 30 pixels right of the tick start, past the blocks.
      int xLabel = (int) startW + 30;
      for (int i = 0; i < fontPosition.length; i++) {
        g.drawString( labels[i], xLabel, fontPosition[i] );
      }
    }
  }
}
