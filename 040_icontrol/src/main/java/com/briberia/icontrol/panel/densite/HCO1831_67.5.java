package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener, ActionListener, SelectionListener,
AudioScaleControlParent, CustomizedTextProvider, ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener {

  /**
   * The profile window is tracked through the profiler field. Closing it clears the field so
   * showProfile can open a new one.
   */
  class ProfileOwner implements ProfileOwnerWindow {
    public void profileWIndowClosed() {
      profiler = null;
    }

    /**
     * This ignores both data arguments and reports equal whenever a profile window is open.
     */
    public boolean isEquals(Object outgoingData, Object incomingData) {
      if (profiler == null)
        return false;
      return true;
    }
  }

  /**
   * These are output timing offsets in line units, chosen by outTiming. Index 3 means no offset.
   */
  static final double TIMING_OUT[] = {-2, -1, -0.5, 0, 0.5, 1, 2};
  static final String INPUT_NAMES_VID[];
  static final int INPUT_TGL_TO_PARAM_CONV[];

  JLabel tabName;
  ChoiceProxyProcessor chProxyProcessorTake;
  AlmPlayer vuMeters[];
  JButton btnReset[];
  JButton btnProfiles;
  ProfileTransferPanel profiler;

  private JPanel pnlDB;
  private MTDashBoard3 dBoard;
  private JTabbedPane paneAlarms;
  private AlarmsPanel pnlVideo;
  private AlarmsPanel pnlAudio;

  //--Video alarms
  private LevelAlarmPanel basicPanel1_V;
  private LevelAlarmPanel basicPanel2_V;
  private FormatSelectionParameterPanel formatPanel1;
  private FormatSelectionParameterPanel formatPanel2;
  private DurationAlarmPanel2 durationPanelCustom1_V;
  private DurationAlarmPanel2 durationPanelCustom2_V;
  private ThresholdDuration thDurationPanel1_V;
  private ThresholdDuration thDurationPanel2_V;
  private JPanel pnlAlarmControlContainer1;
  private JPanel pnlAlarmControlContainer2;
  private CardLayout cl_AlarmConfig1;
  private CardLayout cl_AlarmConfig2;
  private int selectedAlarmVideo;

  private final static String DURATION_CONST[];

  private int lines[];
  private int pixels[];
  private int outTiming;
  private int workingFormat[];
  private int inToRefTiming_Lines[];
  private double inToRefTiming_Microsec[];
  private double inToRefTiming[];

  private boolean allDataInProgress;

  private JPanelSwitch pnlSwitch;
  private int inToOut;

  private ToggleGroup tglSwitch;
  private JButton btnTake;

  private int alarmMode;

  int panelCsEnabled = -1, panelOpMode = -1;

  private int csOption;
  private int iapOption;
  private int procOption;

  private JButton btnStartAlm18, btnStartAlm916;
  private JButton btnBg_Slate, btnBg_Fail;
  private JButton btnShowSlate, btnShowFail, btnShowOveraly;
  private JButton btnCancel;
  private ControlButton tglIn1, tglIn2, tglSlate, tglOverlay;
  private int serviceVersion;
  private int singleModeInput;

  private void processTimingInput(int input) {

    if (workingFormat[input] == -1) {
      return;
    }

    if ((workingFormat[input] < 13) && (workingFormat[inToOut] < 13)) {
      // Inputs whose format index is 13 or more, on either this input or the output input, are
      // skipped, and the previous timing values stay as they were.
      double count = lines[input] * NB_PIXELS_MAX[workingFormat[input]] + pixels[input];
      // The output offset is in line units, scaled by the output line length and the ratio of the
      // two sampling frequencies. At TIMING_OUT index 3 (zero) the correction is 0, so with 2200
      // pixels per line, 3 lines and 100 pixels give 6700 / 2200 = 3.045 lines.
      double corr = TIMING_OUT[outTiming] * NB_PIXELS_MAX[workingFormat[inToOut]] * SAMPLING_FREQ[workingFormat[input]] / SAMPLING_FREQ[workingFormat[inToOut]];
      double tmp = ((count - corr) / NB_PIXELS_MAX[workingFormat[input]]);
      // This wraps the offset once into about half a frame on either side of the reference. An
      // offset of more than one whole frame below zero stays negative after one addition.
      if (tmp < 0.0d) {
        tmp += NB_LINES_MAX[workingFormat[input]];
      }
      if (tmp > (NB_LINES_MAX[workingFormat[input]] / 2d)) {
        tmp -= NB_LINES_MAX[workingFormat[input]];
      }

      // The cast truncates toward zero, so a tmp of -1.25 gives -1 line and a -0.25 line fraction.
      // The microsecond part then has the same sign as the line part.
      inToRefTiming_Lines[input] = (int) tmp;
      inToRefTiming_Microsec[input] = (tmp - inToRefTiming_Lines[input]) * NB_PIXELS_MAX[workingFormat[input]] / SAMPLING_FREQ[workingFormat[input]];

      inToRefTiming[input] = tmp;
    }
  }

  /**
   * Process the new alarm level received and display it on the swicth.
   */
  private void processAlarmLevel() {
    // The switch is not repainted while a full data load is in progress.
    if (allDataInProgress) {
      return;
    }

    pnlSwitch.repaint();
  }

  /**
   * @return the dashboard
   */
  private MTDashBoard3 createDashboard() {

    MTDashBoard3 board = new MTDashBoard3();

    DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
    int cats[] = new int[] {6, 7,
        66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
    };
    DashItemInfo inVideo1 = new DashItemInfo("vPresIn1", "vPresIn1_INFO", cats);
    DashItemInfo inVideo2 = new DashItemInfo("vPresIn2", "vPresIn2_INFO", cats);
    DashItemStatus diRef = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 13);
    int[] catOpMode = new int[] {25, 25, 24, 0};
    DashItemInfo dOpMode = new DashItemInfo("vBckBypassStatus", "vBckBypassStatus_INFO", catOpMode);
    DashItemStatus dFan = new DashItemStatus("vCardHealth", "vCardHealth_INFO", 76);

    // set the categories of the dash board
    board.setCategories(new DashItemInterface[] {lc, diRef, inVideo1, inVideo2,
        dOpMode, dFan});

    super.components.add(board);

    this.pnlDB = new JPanel();
    // This is an empty holder; showProgressBar fills it with either the progress bar or the
    // dashboard.
    pnlDB.setLayout(new MTGridLayout(1, 1));

    super.addInsideRightPanel(pnlDB, new MTGridLayoutConstraint(0, 0, 2, 1));

    return board;
  }

  /**
   * This swaps the single cell of pnlDB between the progress bar and the dashboard. It needs
   * createDashboard to have run first, and dBoard to be set before hiding.
   */
  protected void showProgressBar(boolean b) {

    synchronized (pnlDB) {
      if (b) // show
      {
        pnlDB.removeAll();
        pnlDB.add(this.pb, new MTGridLayoutConstraint(0, 0, 1, 1));
        pnlDB.validate();
        pnlDB.invalidate();
        this.pb.invalidate();
      }
      else // hide
      {
        pnlDB.removeAll();
        if (pb != null) {
          this.pb.setVisible(false);
        }
        pnlDB.add(dBoard, new MTGridLayoutConstraint(0, 0, 1, 1));
        dBoard.setVisible(true);
        // The dashboard is refreshed when it comes back, since data may have arrived while the
        // progress bar was shown.
        dBoard.processAllData();
        pnlDB.validate();
        pnlDB.invalidate();
        dBoard.validate();
        dBoard.invalidate();
      }
    }

  }

  /**
   * Setup all of the Proxy processors.
   */
  private void setupProxyProcessors() {
    GenericProxyProcessor pp;
    // All processors share one adapter, so every key is handled by the same status and choice
    // logic.
    Status_Choice_Adapter adapter = new Status_Choice_Adapter();
    pp = new GenericProxyProcessor("dLineTiming1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dRearType", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("avRefStatus", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dLineTiming2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dPixelTiming1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dPixelTiming2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vVTiming", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vFormatInCh1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vFormatInCh2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("serialNumber", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dCleanSwitchStatus", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vInputAlarm1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vInputAlarm2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vOutput1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vPresIn1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vPresIn2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vPayLoad", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vFormatTypeIn", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("ALM_DYNAMIC_STATE", adapter);
    super.components.add(pp);
    GenericProxyProcessor rtspAlmStringPP = new GenericProxyProcessor("rtspURL_Audio", adapter);
    super.components.add(rtspAlmStringPP);

    for (int i = 0; i < METER_ENABLED.length; i++) {
      pp = new GenericProxyProcessor(METER_ENABLED[i], adapter);
      super.components.add(pp);
    }

    // connect to alarm mode and timing ctrl
    pp = new GenericProxyProcessor("dAlarmMode", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor(TIMING_1_key, adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor(TIMING_2_key, adapter);
    super.components.add(pp);
    // connect to SWITCH_TO_RET
    pp = new GenericProxyProcessor("dSwitchToRet_D", adapter);
    super.components.add(pp);
    // connect to TAKE STREAM
    chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl", adapter);
    super.components.add(chProxyProcessorTake);
    // connect to TAKE STREAM SLOT
    ChoiceProxyProcessor chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot", adapter);
    super.components.add(chProxyProcessorTake_SLOT);

    // Thumbnail
    pp = new GenericProxyProcessor("dThumbnailInput1", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dThumbnailInput2", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dThumbnailProgram", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dThumbnailPreview", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("rtspURL_Thumb", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vThumb_M", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vThumb_F", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("thDynaState", adapter);
    super.components.add(pp);
    pp = new GenericProxyProcessor("vCSOEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vVideoMode", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dAudioLimiterUpdate", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dInstantMeter", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dDynamicAlmEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vOverlayText", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vSlateText", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vFailText", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vBG_COLOR", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vBG_COLOR_Fail", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vOverlayPosition", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vOverlayEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vSlateEnabled", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dIAPStatus", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("dVidOptionStatus", adapter);
    super.components.add(pp);

    pp = new GenericProxyProcessor("vSingleInputMode", adapter);
    super.components.add(pp);
  }

  /**
   * Sends a proxy message with the given information
   * @param key variable name
   * @param val new value for this variable
   */
  private void sendProxyMessage(String key, Object val) {
    // A remote failure is only logged, and the caller is not told whether the value was set.
    try {
      super.proxy.setParameter(key, "SET", val);
    }
    catch (RemoteException rex) {
      log.error("sendProxyMessage", rex);
    }
  }

  private void setTabsEnabled() {
    // Op mode 0 enables the tabs. The initial value -1 leaves them disabled until a mode arrives.
    boolean b = panelOpMode == 0;

    paneAlarms.setEnabledAt(0, b);
    paneAlarms.setEnabledAt(1, b);
    paneAlarms.setEnabledAt(3, b);
    // In op mode 1, alarm tab 2 is the only one of the first four left enabled, so it is forced to
    // be the selected tab.
    if (panelOpMode == 1) {
      paneAlarms.setSelectedIndex(2);
    }

    super.pnlTabs[4].setEnabled(b);
    if (!isSolo) {
      super.pnlTabs[13].setEnabled(b);
      super.pnlTabs[12].setEnabled(b);
    }
    // The CS tab needs op mode 0, the CS panel enabled and the CS option all at once.
    super.pnlTabs[2].setEnabled(b & panelCsEnabled == 1 & csOption == 1); // CS

    // Services below version 200 ignore the proc amp and IAP option flags.
    if (serviceVersion < 200) {
      super.pnlTabs[6].setEnabled(b);
      super.pnlTabs[8].setEnabled(b);
      super.pnlTabs[9].setEnabled(b);
      super.pnlTabs[7].setEnabled(b);
    }
    else {
      super.pnlTabs[6].setEnabled(b && procOption == 1); // proc amp
      super.pnlTabs[8].setEnabled(b && iapOption == 1); // IAP
      super.pnlTabs[9].setEnabled(b && iapOption == 1);
      super.pnlTabs[7].setEnabled(b && procOption == 1);
    }
    super.pnlTabs[10].setEnabled(b);

  }

  /**
   * Shows the input 2 alarm panels only when alarms are set per input.
   */
  private void processAlarmMode() {
    // Panel visibility is not changed while a full data load is in progress.
    if (allDataInProgress) {
      return;
    }

    // Alarm mode 0 means separate alarms per input. Any other mode shows one shared panel titled
    // "Input 1&2".
    boolean in1In2 = alarmMode == 0;
    pnlVideo.borderPanel2.setVisible(in1In2);
    pnlAudio.borderPanel2.setVisible(in1In2);

    pnlVideo.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
    pnlAudio.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");

    if (serviceVersion >= 200) {
      // For service version 200 and above, this overrides the visibility set above. The input 2
      // panels stay hidden unless single input mode is 0.
      pnlVideo.borderPanel2.setVisible(singleModeInput == 0 && in1In2);
      pnlAudio.borderPanel2.setVisible(singleModeInput == 0 && in1In2);
    }
  }

  // ---
  // SelectionListener
  public void select(SelectableObject source, int selectedIndex) {
    try {
      if (source == tglSwitch) {
        int n = JOptionPane.showConfirmDialog(this, "<html><font size=3>"
            + "Are You sure you want to change this parameter?</font></html>", "Confirmation", JOptionPane.OK_CANCEL_OPTION);
        // With OK_CANCEL_OPTION, OK returns OK_OPTION, which has the same value as YES_OPTION. Any
        // other answer, including closing the dialog, reverts the toggle.
        if (n == JOptionPane.YES_OPTION) {
          proxy.setParameter("vPayLoad", "SET", new Integer(selectedIndex));
        }
        else {
          this.tglSwitch.updateValue(null);
        }
      }
    }
    catch (Exception ex) {
      log.error("select", ex);
    }
  }

  // ===
  protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
    tabName.setText(t.getText());
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == btnProfiles) {
      showProfile();
    }
    else if (e.getSource() == btnTake) {
      take();
    }
    else if (e.getSource() == btnCancel) {
      cancel();
    }
    else if (e.getSource() == btnBg_Slate) {
      openBGDialog_Slate();
    }
    else if (e.getSource() == btnShowSlate) {
      showSlate();
    }
    else if (e.getSource() == btnBg_Fail) {
      openBGDialog_Fail();
    }
    else if (e.getSource() == btnShowFail) {
      showFail();
    }
    else if (e.getSource() == btnShowOveraly) {
      showOverlay();
    }
    else if (e.getSource() == tglIn1) {
      ap_tglIn1();
    }
    else if (e.getSource() == tglIn2) {
      ap_tglIn2();
    }
    else if (e.getSource() == tglSlate) {
      ap_tglSlate();
    }
    else if (e.getSource() == tglOverlay) {
      ap_tglOverlay();
    }
    else if (e.getSource() == this.btnStartAlm18 || e.getSource() == this.btnStartAlm916) {
      // Both start buttons set the same parameter, and any failure is silently dropped.
      try {
        setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
      }
      catch (Exception ex) {}
    }
    else {
      int idx = -1;
      // btnReset needs at least 4 entries, and each match resets the meter at the same index.
      for (int i = 0; i < 4; i++) {
        if (e.getSource() == btnReset[i]) {
          idx = i;
        }
      }

      if (idx != -1) {
        vuMeters[idx].resetCounter();
      }
    }
  }

  private void showProfile() {
    // Only one profile window is open at a time. A second click does nothing while the first
    // window is still open.
    if (profiler != null) {
      return;
    }
    try {
      MTFirmwareData fw = (MTFirmwareData) super.proxy.getParameter(new MTFirmwareData(100));
      // If no firmware data comes back, no window opens and the button can be clicked again.
      if (fw != null) {
        profiler = new ProfileTransferPanel(super.proxy, "HCO1831", true,
            new ProfileOwner(), fw);
        // The profile ids and the labels are parallel arrays and must stay in the same order.
        profiler.setProfilesList(
            new Integer[] {
                MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
                MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE
            }, new String[] {"Current", "User1", "User2", "User3", "User4",
                "User5"});
        profiler.setCompareExtraParameters(true);
        profiler.setVisible(true);
        profiler.setResizable(false);
        profiler.pack();
      }
    }
    catch (Exception e) {
      log.error("showProfile", e);
    }
  } // end

  private byte[] convertEditor(byte x[]) {
    // The output is one byte longer than the input and always ends with a newline, so "ab" becomes
    // "ab\n". Newline bytes are copied unchanged.
    byte b[] = new byte[x.length + 1];
    for (int i = 0; i < x.length; i++) {
      if (x[i] == '\n') {
        b[i] = (byte) '\n';
      }
      else {
        b[i] = x[i];
      }
    }
    b[b.length - 1] = (byte) '\n';

    return b;
  }

  private static String getDurationSecValue(int value) {
    // Values above 8 are read as a plain number offset by 8, so 10 gives "2". Values 0 to 8 index
    // DURATION_CONST, which needs 9 entries, and a negative value throws.
    if (value > 8) {
      return String.valueOf(value - 8);
    }
    else {
      return DURATION_CONST[value];
    }
  }

  /**
   * Shows the configuration panels of the selected video alarm for both inputs.
   */
  private void refreshAlarmControl_V(int index) {

    // Toggle positions are shifted by one before indexing INPUT_TGL_TO_PARAM_CONV and
    // INPUT_NAMES_VID. Both tables must cover index + 1.
    index += 1;

    // For index 3, the basic panel's enable, LED color and level controls are all made read-only.
    if (index == 3) {
      basicPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // SDI1
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "BASIC_PANEL");

      basicPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "BASIC_PANEL");

      this.basicPanel1_V.chkEnable.setBeanEnabled(false);
      this.basicPanel1_V.cmbLedColor.setBeanEnabled(false);
      this.basicPanel1_V.rbLevel.setBeanEnabled(false);
      this.basicPanel2_V.chkEnable.setBeanEnabled(false);
      this.basicPanel2_V.cmbLedColor.setBeanEnabled(false);
      this.basicPanel2_V.rbLevel.setBeanEnabled(false);
    }
    else if (index == 1 || index == 0) {
      durationPanelCustom1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // SDI1
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "DURATION_PANEL_CUSTOM");

      durationPanelCustom2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "DURATION_PANEL_CUSTOM");

      boolean b = (index == 1);
      this.durationPanelCustom1_V.chkEnable.setBeanEnabled(b);
      this.durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
      this.durationPanelCustom1_V.rbLevel.setBeanEnabled(b);
      this.durationPanelCustom2_V.chkEnable.setBeanEnabled(b);
      this.durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);
      this.durationPanelCustom2_V.rbLevel.setBeanEnabled(b);

      // This overrides the enable state just set for chkEnable and cmbLedColor. For index 1 those
      // two end up disabled, and for index 0 enabled, while rbLevel keeps the opposite state.
      b = (index != 1);
      this.durationPanelCustom1_V.chkEnable.setBeanEnabled(b);
      this.durationPanelCustom2_V.chkEnable.setBeanEnabled(b);

      this.durationPanelCustom1_V.cmbLedColor.setBeanEnabled(b);
      this.durationPanelCustom2_V.cmbLedColor.setBeanEnabled(b);

      b = true;
      this.durationPanelCustom1_V.sldrDuration.setVisible(b);
      this.durationPanelCustom2_V.sldrDuration.setVisible(b);
    }
    else if (index == 4 || index == 5) {
      thDurationPanel1_V.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // SDI1
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "THRESHOLD_DURATION_PANEL");

      thDurationPanel2_V.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "THRESHOLD_DURATION_PANEL");

    }
    else if (index == 2) {
      formatPanel1.setParamIndex(0, INPUT_TGL_TO_PARAM_CONV[index]); // FORMAT
      cl_AlarmConfig1.show(pnlAlarmControlContainer1, "FORMAT_PANEL");

      formatPanel2.setParamIndex(1, INPUT_TGL_TO_PARAM_CONV[index]); // SDI2
      cl_AlarmConfig2.show(pnlAlarmControlContainer2, "FORMAT_PANEL");
    }

    this.selectedAlarmVideo = index;

    pnlVideo.setAlarmName(INPUT_NAMES_VID[index]);
  }
}
