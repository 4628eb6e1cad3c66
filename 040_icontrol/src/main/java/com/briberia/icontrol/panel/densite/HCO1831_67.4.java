package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HCO1831_67
    extends MultiMenuCollapsablePanel
    implements HCO1821_0066Interface, OptionPanelListener, ActionListener,
    SelectionListener, AudioScaleControlParent, CustomizedTextProvider,
    ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener {

  private static String msec = LEX.GenericUnits[2];

  static final String[] INPUT_NAMES_VID;

  static final int[] INPUT_TGL_TO_PARAM_CONV;

  static final String[] INPUT_NAMES_AUD;

  static DecimalFormat decimalTimingFormat;

  private JTabbedPane paneAlarms;
  private AlarmsPanel pnlVideo;
  private AlarmsPanel pnlAudio;
  private LevelAlarmPanel basicPanel1_V, basicPanel2_V;
  private LevelAlarmPanel levelPanel1_V, levelPanel2_V;
  private FormatSelectionParameterPanel formatPanel1, formatPanel2;
  private DurationAlarmPanel durationPanel1_V, durationPanel2_V;
  private DurationAlarmPanel2 durationPanelCustom1_V, durationPanelCustom2_V;
  private ThresholdDuration thDurationPanel1_V, thDurationPanel2_V;
  private AlarmSelectListener alarmClickListener;
  private JPanel pnlAlarmControlContainer1;
  private JPanel pnlAlarmControlContainer2;
  private CardLayout cl_AlarmConfig1, cl_AlarmConfig2;
  private int selectedAlarmVideo,
      selectedAlarmAudio;

  private GlobalAlarmsPanel globalAlarms;

  private int[] inToRefTiming_Lines;
  private double[] inToRefTiming_Microsec;

  private JLabel lblTIming1, lblTIming2;
  private JPanel pnlDisplay;

  private boolean allDataInProgress;

  private OptionPanel csOptionPanel, oppIAP, oppAV;

  private JPanelSwitch pnlSwitch;
  private JButton btnTake;
  private JLabel lblTake;
  private BeanConfirmationListenerImpl confirmationListener;
  private JLabel lblStatus;
  private MTCheckBox chkAlarmMode;

  private int timingAlarm1, timingAlarm2;

  private JTabbedPane dynaPane18, dynaPane916;
  private JPanel[] pnls18, pnls916;
  private AudioCompressorLimiter audioPresicion1, audioPresicion2;

  private String slateText, overlayText, failText;

  private ControlButton tglIn1, tglIn2, tglSlate, tglOverlay;

  private int refStatus;
  private int serviceVersion;
  private int singleModeInput;
  private JPanel pnlManual;
  private JPanel pnlOpMode;

  /**
   * Routes a row click to the video or audio refresh by comparing the source panel's identity.
   */
  class AlarmSelectListenerImpl
      implements AlarmSelectListener {
    public void alarmSelected(AlarmsPanel source, int row) {
      if (source == pnlVideo) {
        refreshAlarmControl_V(row);
      }
      else if (source == pnlAudio) {
        refreshAlarmControl_A(row);
      }
    }
  }

  /**
   * Alarm control panel that adds a format combo bound to the parameter INPUT_PREFIX[input] +
   * "vFormatTypeIn" for the given input.
   */
  class FormatSelectionParameterPanel
      extends LevelAlarmPanel {
    MTComboBox cmb;

    FormatSelectionParameterPanel(int input) {
      super();
      try {
        cmb = (MTComboBox) HCO1831_67.this.insertItem(this,
            HCO1821_0066Interface.INPUT_PREFIX[input] + "vFormatTypeIn",
            HCO1821_0066Interface.INPUT_PREFIX[input] + "vFormatTypeIn" + "_INFO", 2, 0, 1,
            5,
            7);
        cmb.setCellsForComponents(3, 3);
        cmb.setFramed(false);
        cmb.setUseInset(false);
      }
      catch (Exception e) {}
    }

    /**
     * The combo is not covered by the parent's enable handling, so it is switched here as well.
     */
    protected void setBeanEnabled(boolean b) {
      super.setBeanEnabled(b);
      cmb.setBeanEnabled(b);
    }
  }

  /**
   * Builds the Options tab with one license panel each for Clean Switch, Dynamic Processing and
   * Audio/Video proc-amp.
   */
  private void setupOptionPanel() {
    JPanel pnlOptions = insertTab(16, "Options", 1, 1);

    JTabbedPane pane = new JTabbedPane();
    pnlOptions.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
    pane.setFont(MTBeanConstants.fnt10);
    // Clean Switch panel
    JPanel option1 = createTab(pane, "Clean Switch", 13, 1);

    csOptionPanel =
        new OptionPanel(
        10, 4, "Clean Switch activation",
        "HCO-1831-OPT-CS" +
        "(Clean Switch Option).\n" +
        "HCO-1831-OPT-CS enables the Clean Switch option on the HCO-1831. " +
        "It allows clean transitions between two video sources of the same format.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Broadcast Customer Service at +1-000-555-0100, and specify card serial number: ",
        "Warning: If you disable the Clean Switch option, you will need to enter the license key again " +
        "to reactivate it.", "Clean Switch is Activated", "Clean Switch is not Activated");
    csOptionPanel.setOptionPanelListener(this);
    option1.add(csOptionPanel, new MTGridLayoutConstraint(0, 0, 8, 1));

    // Dynamic Processing option panel
    JPanel option2 = createTab(pane, "Dynamic Processing", 13, 1);
    oppIAP =
        new OptionPanel(
        10, 4, "Dynamic Processing activation",
        "HCO-1831-OPT-DP " +
        "( Dynamic Processing Option ).\n" +
        "HCO-1831-OPT-DP is optional software that adds Dynamics Processing functions to the HCO-1831 Card.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
          "To activate the option on this card, please contact Example Broadcast Customer Service at +1-000-555-0100, and specify card serial number: ",
        "Warning: If you disable the DYNAMICS PROCESSING option, you will need to enter the license key again " +
        "to reactivate it.", "DYNAMICS PROCESSING is Activated", "DYNAMICS PROCESSING is not Activated");
    oppIAP.setOptionPanelListener(this);
    option2.add(oppIAP, new MTGridLayoutConstraint(0, 0, 8, 1));

    // Audio/Video proc-amp option panel
    JPanel option3 = createTab(pane, "Audio/Video Proc", 13, 1);
    oppAV =
        new OptionPanel(
        10, 4, "Audio/Video proc-amp activation",
        "HCO-1831-OPT-PROC " +
        "(Audio/Video proc-amp option).\n" +
        "HCO-1831-OPT-PROC is a software option that enables the audio and video proc-amp functions " +
        "on the HCO-1831 card.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
          "To activate the option on this card, please contact Example Broadcast Customer Service at +1-000-555-0100, and specify card serial number: ",
        "Warning: If you disable the Audio/Video option, you will need to enter the license key again " +
        "to reactivate it.", "Audio/Video proc amp is Activated", "Audio/Video proc amp is not Activated");
    oppAV.setOptionPanelListener(this);
    option3.add(oppAV, new MTGridLayoutConstraint(0, 0, 8, 1));

  }

  /**
   * Each option panel sends its key under its own proxy message name. Sources that match none of
   * the three panels are ignored.
   */
  public void sendOptionKeyMessage(OptionPanel source, String key) {
    if (source == csOptionPanel) {
      sendProxyMessage("dCleanSwitchKeys", key);
    }
    else if (source == oppAV) {
      sendProxyMessage("dVidOptionKeys", key);
    }
    else if (source == oppIAP) {
      sendProxyMessage("dIAPKeys", key);
    }
  }

  /**
   * Only the Clean Switch option sends a cancel message.
   */
  public void cancelOption(OptionPanel source) {
    if (source == csOptionPanel) {
      sendProxyMessage("dCleanSwitchCancel", new Integer(1));
    }
  }

  private void setupAlarmsPanel() {
    JPanel pnl = insertTab(1, "Alarms", 1, 1);

    paneAlarms = new JTabbedPane();
    pnl.add(paneAlarms, new MTGridLayoutConstraint(0, 0, 1, 1));
    paneAlarms.setFont(MTBeanConstants.fnt10);

    alarmClickListener = new AlarmSelectListenerImpl();
    pnlAlarmControlContainer1 = new JPanel();
    pnlAlarmControlContainer2 = new JPanel();
    pnlAlarmControlContainer1.setLayout(cl_AlarmConfig1 = new CardLayout());
    pnlAlarmControlContainer2.setLayout(cl_AlarmConfig2 = new CardLayout());

    // Video panel;
    pnlVideo = new AlarmsPanel(alarmClickListener);
    // Video alarm IDs come from INPUT_TGL_TO_PARAM_CONV, so both it and INPUT_NAMES_VID need at
    // least 6 entries.
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[0], INPUT_NAMES_VID[0], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[1], INPUT_NAMES_VID[1], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[2], INPUT_NAMES_VID[2], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[3], INPUT_NAMES_VID[3], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[4], INPUT_NAMES_VID[4], true, true);
    pnlVideo.model.addAlarm(INPUT_TGL_TO_PARAM_CONV[5], INPUT_NAMES_VID[5], true, true);

    // Audio panel;
    pnlAudio = new AlarmsPanel(alarmClickListener);

    // Audio alarm IDs run from 7 to 26 (20 alarms), paired with INPUT_NAMES_AUD[0..19], so that
    // array needs at least 20 entries.
    for (int i = 7, j = 0; i < 27; i++, j++) {
      pnlAudio.model.addAlarm(i, INPUT_NAMES_AUD[j], true, true);
    }

    paneAlarms.addTab("Video", pnlVideo);
    paneAlarms.addTab("Audio", pnlAudio);
    paneAlarms.addTab("Global", globalAlarms = new GlobalAlarmsPanel());
    // Alarm mode tab
    try {
      JPanel pnlMode = new JPanel();
      pnlMode.setLayout(new MTGridLayout(10, 6));
      paneAlarms.addTab("IN1 -> IN2", pnlMode);

      chkAlarmMode = (MTCheckBox) (Object) insertItem(pnlMode, "dAlarmMode", "dAlarmMode_INFO", 1, 1, 1, 4,
                                             2);
      chkAlarmMode.setBeanConfirmationListener(confirmationListener);
    }
    catch (Exception ex) {}

    paneAlarms.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent ch) {
        int idx = paneAlarms.getSelectedIndex();
        if (idx == 0) {
          // The two control containers are shared by the video and audio panels. A Swing component
          // has only one parent, so they are re-added to whichever tab is now selected.
          pnlVideo.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
          if (selectedAlarmVideo == -1 || pnlVideo.model.list.size() >= selectedAlarmVideo) {
            selectedAlarmVideo = 0;
          }
          pnlVideo.table.setRowSelectionInterval(selectedAlarmVideo, selectedAlarmVideo);
          refreshAlarmControl_V(selectedAlarmVideo);
        }
        else if (idx == 1) {
          pnlAudio.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
          // -1 means no row has been chosen yet, so the first row is selected.
          if (selectedAlarmAudio == -1) {
            selectedAlarmAudio = 0;
          }
          pnlAudio.table.setRowSelectionInterval(selectedAlarmAudio, selectedAlarmAudio);
          refreshAlarmControl_A(selectedAlarmAudio);
        }
      }
    });

    // Video static panels
    basicPanel1_V = new LevelAlarmPanel();
    // The basic panels only display state: enable, LED colour and level cannot be edited.
    basicPanel1_V.chkEnable.setBeanEnabled(false);
    basicPanel1_V.cmbLedColor.setBeanEnabled(false);
    basicPanel1_V.rbLevel.setBeanEnabled(false);
    levelPanel1_V = new LevelAlarmPanel();
    durationPanel1_V = new DurationAlarmPanel();
    durationPanelCustom1_V = new DurationAlarmPanel2();
    thDurationPanel1_V = new ThresholdDuration();
    formatPanel1 = new FormatSelectionParameterPanel(0);

    basicPanel2_V = new LevelAlarmPanel();
    basicPanel2_V.chkEnable.setBeanEnabled(false);
    basicPanel2_V.cmbLedColor.setBeanEnabled(false);
    basicPanel2_V.rbLevel.setBeanEnabled(false);
    levelPanel2_V = new LevelAlarmPanel();
    durationPanel2_V = new DurationAlarmPanel();
    durationPanelCustom2_V = new DurationAlarmPanel2();
    thDurationPanel2_V = new ThresholdDuration();
    formatPanel2 = new FormatSelectionParameterPanel(1);

    // Both containers use the same card names, so the same name selects the matching panel for
    // each input.
    pnlAlarmControlContainer1.add(basicPanel1_V, "BASIC_PANEL");
    pnlAlarmControlContainer1.add(levelPanel1_V, "LEVEL_PANEL");
    pnlAlarmControlContainer1.add(durationPanel1_V, "DURATION_PANEL");
    pnlAlarmControlContainer1.add(durationPanelCustom1_V, "DURATION_PANEL_CUSTOM");
    pnlAlarmControlContainer1.add(thDurationPanel1_V, "THRESHOLD_DURATION_PANEL");
    pnlAlarmControlContainer1.add(formatPanel1, "FORMAT_PANEL");

    pnlAlarmControlContainer2.add(basicPanel2_V, "BASIC_PANEL");
    pnlAlarmControlContainer2.add(levelPanel2_V, "LEVEL_PANEL");
    pnlAlarmControlContainer2.add(durationPanel2_V, "DURATION_PANEL");
    pnlAlarmControlContainer2.add(durationPanelCustom2_V, "DURATION_PANEL_CUSTOM");
    pnlAlarmControlContainer2.add(thDurationPanel2_V, "THRESHOLD_DURATION_PANEL");
    pnlAlarmControlContainer2.add(formatPanel2, "FORMAT_PANEL");
    pnlVideo.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
  }

  protected void notifyAllDataArrived() {
    // While this flag is set, processTiming returns at once, so the timing labels are built only
    // once, at the explicit call below, rather than during the bulk update.
    allDataInProgress = true;
    super.notifyAllDataArrived();
    allDataInProgress = false;

    // Once all data has arrived the first video alarm row is dropped, and the selection is then
    // reset to row 0 so it points at a row that still exists.
    pnlVideo.model.list.remove(0);
    pnlVideo.table.setRowSelectionInterval(0, 0);
    refreshAlarmControl_V(0);
    processTiming();
    processAlarmLevel();
    refreshAlmMMRadio(0);
    refreshAlmMMRadio(1);
    lblStatus.setText(null);

    updateVideoProc();

    // Each pane has one shared compressor/limiter view, which is moved into the selected tab. Tabs
    // with no panel are skipped.
    JPanel pnl = pnls18[dynaPane18.getSelectedIndex()];
    if (pnl != null) {
      pnl.add(audioPresicion1, new MTGridLayoutConstraint(0, 4, 15, 2));
      refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
    }
    pnl = pnls916[dynaPane916.getSelectedIndex()];
    if (pnl != null) {
      pnl.add(audioPresicion2, new MTGridLayoutConstraint(0, 4, 15, 2));
      // Indices for the second pane follow on from the first, e.g. its third tab is refreshed as
      // index 10.
      refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
    }
    // Null texts become empty strings before the refresh calls below use them.
    if (slateText == null) {
      slateText = "";
    }
    if (failText == null) {
      failText = "";
    }
    if (overlayText == null) {
      overlayText = "";
    }
    processBGColor_Slate();
    processBGColor_Fail();
    refreshSlateText();
    refreshFailText();
    refreshOverlayText();
    refreshOverlayPosition();

    processControlButtons();

    try {
      MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
      if (fwCard != null) {
        // Packs the firmware version into one number, e.g. 2.1.3 gives 213. A missing record
        // counts as 100, and on an exception the previous value is kept.
        serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;
      }
      else {
        serviceVersion = 100;
      }
    }
    catch (Exception e) {
      log.error("notifyAllDataArrived", e);
    }
    updateFWrelatedParameters();
    updateStatusLabel(0);
    updateStatusLabel(1);

    refreshRear();
    processAlarmMode();
    setTabsEnabled();
  }

  private void updateFWrelatedParameters() {
    // Below 200, the audio/video and dynamic processing options are enabled directly. From 200 up,
    // the single input mode choice is built instead.
    if (serviceVersion < 200) { // old firmware;
      oppAV.setOptionEnabled(true);
      oppIAP.setOptionEnabled(true);
    }
    else {
      processSingleModeInput();
      MTBChoice ch = new MTBChoice();
      try {
        ch.setParamID("vSingleInputMode");
        ch.setParamIDInfo("vSingleInputMode_INFO");
      }
      catch (Exception ex) {
        log.error("updateFWrelatedParameters", ex);
      }
      // The choice is registered under both the value ID and the info ID, so updates for either
      // one reach the same bean.
      beansCloned.put("vSingleInputMode", ch);
      beansCloned.put("vSingleInputMode_INFO", ch);
      // The proxy must be set before processAllData so the choice can read its current values.
      ch.setProxy(proxy);
      pnlOpMode.add(ch, new MTGridLayoutConstraint(5, 2, 2, 4));
      ch.processAllData();
      pnlOpMode.validate();
      pnlOpMode.invalidate();
      pnlOpMode.repaint();
    }
  }

  private void processSingleModeInput() {
    // -1 means the mode is not yet known, and the manual layout is left as it is.
    if (singleModeInput != -1) {
      pnlSwitch.lvlPanel2.showLevels = singleModeInput == 0;
      pnlManual.removeAll();
      // Mode 0 places both input toggles at 3 cells each. Any other mode gives tglIn1 the full 6
      // cells and leaves tglIn2 out of the layout.
      if (singleModeInput == 0) {
        pnlManual.add(tglIn1, new MTGridLayoutConstraint(0, 0, 3, 2));
        pnlManual.add(tglIn2, new MTGridLayoutConstraint(3, 0, 3, 2));
        pnlManual.add(tglSlate, new MTGridLayoutConstraint(6, 0, 5, 2));
        pnlManual.add(tglOverlay, new MTGridLayoutConstraint(0, 2, 6, 2));
        pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));
        pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));
        tglIn1.validate();
        tglIn1.invalidate();
        tglIn2.validate();
        tglIn2.invalidate();
      }
      else {
        pnlManual.add(tglIn1, new MTGridLayoutConstraint(0, 0, 6, 2));
        pnlManual.add(tglSlate, new MTGridLayoutConstraint(6, 0, 5, 2));
        pnlManual.add(tglOverlay, new MTGridLayoutConstraint(0, 2, 6, 2));
        pnlManual.add(btnTake, new MTGridLayoutConstraint(0, 4, 6, 2));
        pnlManual.add(lblTake, new MTGridLayoutConstraint(6, 2, 5, 4));
        tglIn1.validate();
        tglIn1.invalidate();
      }
      pnlManual.validate();
      pnlManual.invalidate();
      pnlManual.repaint();
      pnlSwitch.repaint();
    }
  }


  private void processTiming() {
    // Skipped during the bulk data update; notifyAllDataArrived calls this again once the flag is
    // cleared.
    if (allDataInProgress) {
      return;
    }
    processTimingInput(0);
    processTimingInput(1);
    String text;
    // Timing is shown only when this input's timing alarm is not gray and refStatus is 1;
    // otherwise the label reads "Not applicable".
    if (getColor(timingAlarm1) != Color.GRAY && refStatus == 1) {
      // The offsets are shown negated. A zero is written as "0" directly, so a negated 0.0
      // microsecond value never shows as "-0".
      text = (inToRefTiming_Lines[0] == 0 ? "0" : String.valueOf( -inToRefTiming_Lines[0])) +
          " line and " +
          (inToRefTiming_Microsec[0] == 0 ? "0" : decimalTimingFormat.format( -inToRefTiming_Microsec[0])) +
          " " + msec;
    }
    else {
      text = "Not applicable";
    }
    lblTIming1.setText(text);
    if (getColor(timingAlarm2) != Color.GRAY && refStatus == 1) {
      text = (inToRefTiming_Lines[1] == 0 ? "0" : String.valueOf( -inToRefTiming_Lines[1])) +
          " line and " +
          (inToRefTiming_Microsec[1] == 0 ? "0" : decimalTimingFormat.format( -inToRefTiming_Microsec[1])) +
          " " + msec;
    }
    else {
      text = "Not applicable";
    }
    lblTIming2.setText(text);
    pnlDisplay.repaint();
  }

}
