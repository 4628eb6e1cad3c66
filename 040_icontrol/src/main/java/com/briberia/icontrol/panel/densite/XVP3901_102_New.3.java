package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteBasic;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.beans.view.SpinButton3;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.aspectratio.OutputMonitor_AR;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.MediaTracker;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.media.Manager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * Device panel built by initComponents and torn down by removeConfigPanel. Listeners, timers and
 * the player-state thread registered in one are released in the other.
 */
public class XVP3901_102_New extends MultiMenuCollapsablePanel2
  implements XVP1801_0073Interface, XVP3901_0102Interface, ActionListener, OptionPanelListener,
  AudioScaleControlParent, DoubleRangeControlledListener, BeanValueChangeListener, YCbCrPaletteListener, MillisCountTimerClient,
  AFDSelectionPanelSMPTE.Listener, ItemListener, ChangeListener, PresetNameDialog.PresetNameDialogParent {

  protected String HD_VID_OUT;
  protected String LINE_MIXER_TEXT;

  static final String[][] IMG_PATH;
  static final String[][] IMG_PATH_AUDIO;
  static final String[] IMG_PATH_HARDWARE_FAILURE;

  private int videoFormat;
  private ProxyProcessorImpl ppImpl;
  private BeanConfirmationListenerImpl confirmatonListener;

  private JButton btnProfiles;
  private ProfileTransferPanel profiler;

  private JPanel pnlVideoProc;
  private OptionPanel oppAudioProcamp;
  private OptionPanel keyFillOption;
  private OptionPanel oppIAP;
  private OptionPanel oppFull;

  private ThumbnailPlayer[] thPlayer;

  private CheckBox2[] thChk;

  private int activeThCount;

  private int[] thChkVal;
  private int[] thBusyState;
  private int[] workingFormat;
  private int thumbSize = -1;

  private SelectionListenerImpl selListener;

  private AudioScaleControl asc;

  private AlmPlayer[] vuMeters;
  private CustomizedRadio[] mmAlmRadio;
  private JButton[] btnReset;

  private JPanel pnlDB_Title;
  private JLabel tabName;

  private InputMonitor_AR inMonitor_HD;
  private OutputMonitor_AR outMonitor_HD;
  private SpinButton3 hd_spin_vcrop;
  private SpinButton3 hd_spin_line;
  private SpinButton3 hd_spin_hcrop;
  private SpinButton3 hd_spin_col;
  private SpinButton3 hd_spin_side_lbox;
  private SpinButton3 hd_spin_ana;
  private SpinButton spin_maskRight_HD;
  private SpinButton spin_maskLeft_HD;
  private SpinButton spin_maskTop_HD;
  private SpinButton spin_maskBottom_HD;

  private InputMonitor_AR inMonitor_SD;
  private OutputMonitor_AR outMonitor_SD;
  private SpinButton3 sd_spin_vcrop;
  private SpinButton3 sd_spin_line;
  private SpinButton3 sd_spin_hcrop;
  private SpinButton3 sd_spin_col;
  private SpinButton3 sd_spin_side_lbox;
  private SpinButton3 sd_spin_ana;
  private SpinButton spin_maskRight_SD;
  private SpinButton spin_maskLeft_SD;
  private SpinButton spin_maskTop_SD;
  private SpinButton spin_maskBottom_SD;

  private RangeControlledImpl rcImpl;

  private ImageIcon img43;
  private ImageIcon img169;

  private ToggleGroup presetsToggle_HD;
  private ToggleGroup presetsToggle_SD;

  private JButton btnBg_HD;
   private YCbCrPaletteBasic yCbCrSelector_HD;
   private JButton btnBg_SD;
   private YCbCrPaletteBasic yCbCrSelector_SD;
   
  protected JButton btnAFDPreset;
  protected AFDSelectionPanelSMPTE afdSelPanel;

  private int outFormat;
  private int outAspectRatio;

  private MTComboBox cmbDetEnhMode;
  private MTComboBox cmbDetEnhModeV;
  private MTComboBox cmbMPegProc;
  private MTSliderH sldrDetEnhHD_SD;
  private MTSliderH sldrDetEnhSD;
  private ImageIcon[][] imgInputStatus_DashBoard;
  private ImageIcon[][] imgAudio_DashBoard;
  private ImageIcon[] imgHardware_DashBoard;

  private int model;

  private CustomizedRadio radioInput;

  private JCheckBox chkFactoryParameters;
  private JCheckBox chkFactoryAlarms;
  private JButton btnFactory;
  private JButton btnLoadUser;
  private JButton btnSaveUser;
  private JButton[] btnAutoDelay;

  private ComboBox2 toggleOutPos;
  private ComboBox2 toggleOutPos_SD;
   
  private MTQueue playerStateQueue;
  private PlayerStateUpdaterThread playerStateThread;
  private boolean running;
  private JTabbedPane dynaPane18;
  private JTabbedPane dynaPane916;
  private AudioCompressorLimiter audioPresicion1;
  private AudioCompressorLimiter audioPresicion2;
  private DynamicALMDisplay dynaAlmDisplay1;
  private DynamicALMDisplay dynaAlmDisplay2;
  private DynamicRALMDisplay dynaRalmDisplay1;
  private DynamicRALMDisplay dynaRalmDisplay2;
  private JButton btnStartAlm18;
  private JButton btnStartAlm916;
  private JButton btnStartAlm17_24;
  
  private JButton btnStartAlm25_32;

  protected int serviceVersion;

  protected AccessButton abVideo;
  protected AccessButton abAudio;

  private JPanel pnlAudioDowmix;
  private JPanel pnlAudioAESInputs;
  private JPanel pnlAudioStatus;
  private JPanel pnlAudioProc;


  private JButton btnPresetEdit;

  

  /**
   * Calls the superclass teardown first, then detaches this panel from every control it listens
   * to. The start-alarm, factory, load/save, background and AFD buttons, the two factory
   * checkboxes, vuMeters, thPlayer and thChk are used without null checks, so the setup methods
   * must have created them all.
   */
  public void removeConfigPanel() {
    super.removeConfigPanel();
    btnStartAlm18.removeActionListener(this);
    btnStartAlm916.removeActionListener(this);
    if (btnStartAlm17_24 != null)
      btnStartAlm17_24.removeActionListener(this);
    if (btnStartAlm25_32 != null)
      btnStartAlm25_32.removeActionListener(this);
    
    // Releases the profiler and the profile and preset-edit buttons while holding this panel's
    // monitor.
    synchronized (this) {
      if (profiler != null) {
        profiler.exit();
      }
      if (btnProfiles != null) {
        btnProfiles.removeActionListener(this);
      }
      if (btnPresetEdit != null) {
	btnPresetEdit.removeActionListener(this);
      }
    }
    if (btnAutoDelay != null) {
      // Assumes btnAutoDelay holds at least 8 buttons whenever it is non-null.
      for (int i = 0; i < 8; i++) {
        btnAutoDelay[i].removeActionListener(this);
      }
    }

    btnFactory.removeActionListener(this);
    btnLoadUser.removeActionListener(this);
    btnSaveUser.removeActionListener(this);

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

    // Assumes thPlayer has at least two slots. Each player is cleaned up and its slot cleared.
    for (int i = 0; i < 2; i++) {
      if (thPlayer[i] != null) {
        thPlayer[i].cleanUp();
        thPlayer[i] = null;
      }
    }

    if (asc != null) {
      asc.cleanUp();
      asc = null;
    }

    // Slots are cleared even when already null, so every entry is null afterwards.
    for (int i = 0; i < vuMeters.length; i++) {
      if (vuMeters[i] != null) {
        vuMeters[i].cleanUp();
      }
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
    
    //afd panel
    if(afdSelPanel != null){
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
    // These loop bounds (4x4, 2x4 and 4) match the array sizes allocated in initComponents.
    if (imgInputStatus_DashBoard != null) {
      for (int i = 0; i < 4; i++) {
        for (int j = 0; j < 4; j++) {
          imgInputStatus_DashBoard[i][j] = null;
        }
      }
    }
    if (imgAudio_DashBoard != null) {
      for (int i = 0; i < 2; i++) {
        for (int j = 0; j < 4; j++) {
          imgAudio_DashBoard[i][j] = null;
        }
      }
    }

    if (imgHardware_DashBoard != null) {
      for (int j = 0; j < 4; j++) {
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

    // Each checkbox is killed before its selection listener is cleared and the slot nulled.
    for (int i = 0; i < thChk.length; i++) {
      thChk[i].killIt();
      thChk[i].addSelectionListener(null);
      thChk[i] = null;
    }

    // The running flag is cleared before the thread is interrupted and its queue closed. Any
    // exception is only logged, so the remaining teardown still runs.
    try {
      running = false;
      if (playerStateThread != null) {
        playerStateThread.interrupt();
      }
      if (playerStateQueue != null) {
        playerStateQueue.close();
      }
    }
    catch (Exception ex) {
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
    // Pairs with MillisCountTimer.register(this, 1) in initComponents.
    MillisCountTimer.unregister(this);

  }

  /**
   * Subclasses may override this. initComponents copies the value into serviceVersion before any
   * setup method runs.
   */
  protected int getServiceVersion() {
    return 100;
  }

  /**
   * Runs first in initComponents. HD_VID_OUT must be set before setupVideo uses it as the first
   * tab label.
   */
  protected void initSpecificVars() {
    HD_VID_OUT = "HD Output";
    LINE_MIXER_TEXT = "HD Output";
  }

  protected void initComponents() {

    // Asks JMF for lightweight renderers. It is set before any setup step runs, so it applies to
    // players created afterwards.
    Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);

    initSpecificVars();

    serviceVersion = getServiceVersion();
    model = -1;
    Class _cl = getClass();

    // Both arrays hold two entries, one per thumbnail slot; thPlayer is torn down over the same
    // two slots.
    workingFormat = new int[] {
        -1, 0};

    thChkVal = new int[] {
        0, 0};
    thBusyState = new int[] {
        -1, -1};
    activeThCount = -1;

    //loadImages

    String imagePathName = UIManager.getString("frame_43");
    // A UIManager entry, when present, overrides the bundled image path.
    if (imagePathName == null) {
      imagePathName = "/com/briberia/icontrol/images/frame_43.png";
    }

    // All images share tracker ID 0, so waitForID blocks until every image added so far has
    // finished loading or failed.
    MediaTracker tracker = new MediaTracker(this);
    // getResource returns null for a missing resource, and ImageIcon(URL) then throws. This
    // happens outside the try block, so initComponents aborts.
    img43 = new ImageIcon(_cl.getResource(imagePathName));
    tracker.addImage(img43.getImage(), 0);

    imagePathName = UIManager.getString("frame_169");
    if (imagePathName == null) {
      imagePathName = "/com/briberia/icontrol/images/frame_169.png";
    }
    img169 = new ImageIcon(_cl.getResource(imagePathName));
    tracker.addImage(img169.getImage(), 0);

 
  
    imgInputStatus_DashBoard = new ImageIcon[4][4];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        imgInputStatus_DashBoard[i][j] = new ImageIcon(_cl.getResource(IMG_PATH[i][j]));
        tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(), 0);
      }
    }
    imgAudio_DashBoard = new ImageIcon[2][4];
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 4; j++) {
        imgAudio_DashBoard[i][j] = new ImageIcon(_cl.getResource(IMG_PATH_AUDIO[i][j]));
        tracker.addImage(imgAudio_DashBoard[i][j].getImage(), 0);
      }
    }
    // An interrupt is only logged. Construction continues, and some images may still be
    // incomplete.
    try {
      tracker.waitForID(0);
    }
    catch (InterruptedException e) {
      log.error("initComponents.loadImages", e);
    }

    // The hardware-failure icons are added after the first wait, so a second wait on ID 0 covers
    // them.
    imgHardware_DashBoard = new ImageIcon[4];
    for (int j = 0; j < 4; j++) {
      imgHardware_DashBoard[j] = new ImageIcon(_cl.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
      tracker.addImage(imgHardware_DashBoard[j].getImage(), 0);
    }
    try {
      tracker.waitForID(0);
    }
    catch (InterruptedException e) {
      log.error("initComponents.loadImages", e);
    }

    selListener = new SelectionListenerImpl();
    ppImpl = new ProxyProcessorImpl();
    confirmatonListener = new BeanConfirmationListenerImpl();
    rcImpl = new RangeControlledImpl();

    thumbSize = -1;
    videoFormat = -1;
    outFormat = -1;
    outAspectRatio = -1;

    setupProxyProcessors();

    // Everything from here on runs inside one try. A failure is only logged, and later setup
    // steps, timer registration and the player thread are all skipped.
    try {
      initCollapseableLayout(
        23, 24, 1, 3,
        20, new double[] {
        15, 20, 5, 80},
        new boolean[] {true, false, true, false});

      pnlDB_Title = new JPanel();
      pnlDB_Title.setLayout(new MTGridLayout(9, 1));
      tabName = new JLabel();
      pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
      tabName.setHorizontalAlignment(SwingConstants.CENTER);
      addInsideRightPanel(pnlDB_Title,
                          new MTGridLayoutConstraint(0, 0, 3, 1));

      audioPresicion1 = new AudioCompressorLimiter();
      audioPresicion2 = new AudioCompressorLimiter();
      dynaAlmDisplay1 = new DynamicALMDisplay(8, 15);
      dynaAlmDisplay2 = new DynamicALMDisplay(8, 15);
      dynaRalmDisplay1 = new DynamicRALMDisplay(4);
      dynaRalmDisplay2 = new DynamicRALMDisplay(4);
 
      // Setup order fixes the order in which panels are added, so it determines their layout and
      // menu order.
      setupDB();

      setupInputPanel();
      setupVideoProc();
      setupVideo();
      setupAudio();

      setupAudioStatus();
      setupAudioDyna();

      setupAudioOut();

      setupRefPanel();

      setupAbusPanel();
      setupMonitoring();
      setupTestPanel();
      setupPresetsPanel();

      setupOptionPanel();
      setupInfoTab();

      addAlarmControl(tabsPanel, 19, 0, 1, 1, "XVP3901_102_2", 10, true);
     
      setSize(530, 560);

      // Released by MillisCountTimer.unregister in removeConfigPanel.
      MillisCountTimer.register(this, 1);

      // The flag and the queue are set before start(), so the thread never sees running false or a
      // null queue at startup.
      running = true;
      playerStateQueue = new MTQueue();
      playerStateThread = new PlayerStateUpdaterThread();
      playerStateThread.start();
    }

    catch (Exception ex) {
      log.error("initComponents", ex);
    }

  }

  /**
   * Labels map to panels by index: panels[0] is the HD output and panels[1] the SD output. Both
   * panels use a 34x2 grid.
   */
  private void setupVideo() throws Exception {
    abVideo = insertButton(2, "Video Outputs", new String[] {
                           HD_VID_OUT, "SD Output"});

    JPanel pnlHD_ARC = abVideo.panels[0];
    pnlHD_ARC.setLayout(new MTGridLayout(34, 2));
    setupVideoOutput(pnlHD_ARC);

    JPanel pnlSD_ARC = abVideo.panels[1];
    pnlSD_ARC.setLayout(new MTGridLayout(34, 2));
    setupVideoOutput_SD(pnlSD_ARC);

  }

  
  /**
   * With null labels, insertButton is relied on to supply a single panel at index 0.
   */
  private void setupVideoProc() throws Exception {
    AccessButton ab = insertButton(1, "Video Processing", null);

    pnlVideoProc = ab.panels[0];
    pnlVideoProc.setLayout(new MTGridLayout(18, 6));
    setupVProcPanel();
  }

  /**
   * Panel indices follow the label order: 0 Audio Proc., 1 Downmix, 2 AES Inputs, 3 Status. Each
   * panel field must be assigned before its setup method fills it.
   */
  private void setupAudio() throws Exception {
    abAudio = insertButton(4, "Audio Processing", new String[] {
                           "Audio Proc.", "Downmix",
                           "AES Inputs", "Status"});

    pnlAudioProc = abAudio.panels[0];
    pnlAudioProc.setLayout(new MTGridLayout(36, 4));
    setupAudioProcPanel_1_32();

    pnlAudioDowmix = abAudio.panels[1];
    seupDownMixPanel();

    pnlAudioAESInputs = abAudio.panels[2];
    setupAudioInput();

    pnlAudioStatus = abAudio.panels[3];
    setupAudioStatus();
  }

}
