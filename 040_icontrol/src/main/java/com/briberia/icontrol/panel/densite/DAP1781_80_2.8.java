package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;

public class DAP1781_80_2
    extends MultiMenuCollapsablePanel
    implements DAP1781_0080Interface, AudioScaleControlParent, ActionListener, TextField2.Listener,
    ChangeListener, OptionPanelListener, CustomizedTextProvider {

  /**
   * Sixteen channel titles, looked up as pair * 4 + channel within the pair, so callers must pass
   * pair 0 to 3 or the lookup throws ArrayIndexOutOfBoundsException.
   */
  public static final String[] CH_FIX_DLY = {
      "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11",
      "CH 12", "CH 13", "CH 14", "CH 15", "CH 16"};

  private ImageIcon imgGray;
  private ImageIcon ImgGreen;

  JButton btnProfiles;

  private MTButtonChoice btnUserLoad;
  private BeanConfirmationListenerImpl confirmatonListener;

  private CustomizedRadio chkRefAuto;
  private SelectionListenerImpl selListener;
  private CustomizedRadio refTypeRadio;
  private JLabel[] lblRefUsedImage;

  private MTDashBoard3 dBoard;
  private JPanel pnlDB;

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

  private JCheckBox chkFactoryParameters;
  private JCheckBox chkFactoryAlarms;
  private JButton btnFactory;

  /**
   * Audio Delay panel
   */
  protected void fillAudioDelayPanel(JPanel pnl, int pair) {
    JPanel pnl2 = null;
    JPanel pnl3 = null;

    // Each pair builds four group panes for channels pair * 4 to pair * 4 + 3, placed at columns
    // 0, 2, 4 and 6, each two columns wide. For example, pair 1 gives CH 5 to CH 8 (indexes 4 to
    // 7).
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
      // Same channel mapping as the delay panel: i picks the channel within the pair, and i * 2 is
      // the column of its pane. Any exception ends the loop, and the remaining channels of the
      // pair are left out with nothing logged.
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
            (MTSliderH) (Object) insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair],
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
    JPanel pnlAbus = insertTab(12, "ABUS", 10, 8);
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

    JPanel pnlRef = insertTab(13, "Reference Input", 20, 10);
    // Rows 1 to 6 of this pane hold the six reference sources in a fixed order, from ABUS - Video
    // to Free-Run. Every index into the inside panel and lblRefUsedImage follows that order.
    JPanel pnl = createGroupPane(pnlRef, "Reference", 7, 6, 3, 1, 10, 8);
    JLabel lbl = createLabel(0, SwingConstants.CENTER);
    lbl.setText("Current");
    pnl.add(lbl, new MTGridLayoutConstraint(0, 2, 1, 1));

    lbl = createLabel(0, SwingConstants.CENTER);
    lbl.setText("Presence");
    pnl.add(lbl, new MTGridLayoutConstraint(0, 3, 1, 1));

    // "Desired" spans columns 4 and 5 with a label and the Auto radio side by side. The Auto radio
    // therefore sits above column 5, where the per-source radio column falls.
    JPanel pnlDesired = new JPanel();
    pnlDesired.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    pnlDesired.setLayout(new MTGridLayout(1, 2));
    lbl = new JLabel("Desired");
    lbl.setFont(MTBeanConstants.fnt10);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    pnlDesired.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
    pnl.add(pnlDesired, new MTGridLayoutConstraint(0, 4, 1, 2));

    // The Auto choice is a separate one-option radio. It shares selListener with refTypeRadio, so
    // both report through the same listener, and processRefType keeps only one of them selected.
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

    // Placed at row 1, column 2 of the outer pane and spanning 6 x 4 cells, so inside row i lines
    // up with outer row i + 1. Inside column 0 falls under "Current", column 1 under "Presence"
    // and column 3 under the Auto radio.
    JPanel pnlRefInside = new JPanel();
    pnlRefInside.setLayout(new MTGridLayout(6, 4));

    // The radio fills column 3 on all six inside rows so that its options line up with the source
    // labels.
    pnlRefInside.add(refTypeRadio, new MTGridLayoutConstraint(0, 3, 6, 1));

    MTOneImageStatus oneImg = null;
    oneImg = (MTOneImageStatus) (Object) insertItem(pnlRefInside,
                                           "vUrsRefPresSlot10", "vUrsRefPresSlot10_INFO",
                                           2, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) (Object) insertItem(pnlRefInside,
                                           "vUrsRefPresSlot20", "vUrsRefPresSlot20_INFO",
                                           3, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) (Object) insertItem(pnlRefInside,
                                           "dAES1RefPresence", "dAES1RefPresence_INFO",
                                           4, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    // The ABUS items sit at inside rows 0 and 1 although they are added after the URS and AES
    // items; the row argument sets the position, not the order of insertion. The Free-Run row (5)
    // has no presence item.
    oneImg = (MTOneImageStatus) (Object) insertItem(pnlRefInside,
                                           "vAbusDetOut", "vAbusDetOut_INFO",
                                           0, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);
    oneImg = (MTOneImageStatus) (Object) insertItem(pnlRefInside,
                                           "aAbusDetExternal", "aAbusDetExternal_INFO",
                                           1, 1, 1, 1, 0);
    oneImg.setShowImageOnly(true);
    oneImg.setOpaque(false);

    // One "in use" indicator per source row, six in all, including Free-Run. All start gray until
    // processRefOrigin marks one green.
    lblRefUsedImage = new JLabel[6];
    for (int i = 0; i < lblRefUsedImage.length; i++) {
      lblRefUsedImage[i] = new JLabel();
      lblRefUsedImage[i].setHorizontalAlignment(SwingConstants.CENTER);
      pnlRefInside.add(lblRefUsedImage[i],
                       new MTGridLayoutConstraint(i, 0, 1, 1));
      lblRefUsedImage[i].setIcon(imgGray);
    }

    pnl.add(pnlRefInside, new MTGridLayoutConstraint(1, 2, 6, 4));
    pnlRefInside.setUI(new RefPanelUI());

    try {
      MTStatusLabel stLabel =
          (MTStatusLabel) (Object) insertItem(pnlRef,
                                     "dCurrentFrameRate", "dCurrentFrameRate_INFO",
                                     1, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);
      stLabel = (MTStatusLabel) (Object) insertItem(pnlRef,
                                           ABUS_FRAME_RATE[1], ABUS_FRAME_RATE_I[1], 14, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);

      stLabel = (MTStatusLabel) (Object) insertItem(pnlRef,
                                           URS_REF_TYPES[0], URS_REF_TYPES_I[0], 15, 1, 1, 6, 11);
      stLabel.setFramed(false);
      stLabel.setCellsForComponents(1, 1);
      stLabel = (MTStatusLabel) (Object) insertItem(pnlRef,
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
    // Exactly one of the two controls gets a non-negative index. For example, val 3 gives Auto -1
    // and refTypeRadio 2.
    chkRefAuto.updateIndex((val == 0) ? 0 : -1);
    refTypeRadio.updateIndex((val == 0) ? -1 : val - 1);
  }

  /**
   * val is the row of the source in use: 0 ABUS - Video up to 5 Free-Run. Every indicator is reset
   * to gray first, so at most one is green. A val outside 0 to 5 throws
   * ArrayIndexOutOfBoundsException after the reset, which leaves all indicators gray.
   */
  private void processRefOrigin(int val) {
    for (int i = 0; i < lblRefUsedImage.length; i++) {
      lblRefUsedImage[i].setIcon(imgGray);
    }
    lblRefUsedImage[val].setIcon(ImgGreen);
  }

  /**
   * Rear type
   */
  private void setupRearPanel() {
    JPanel pnlRef = insertTab(14, "Rear Type", 12, 8);
    insertItem(pnlRef, "dRearType", "dRearType_INFO", 2, 1, 7, 6, 1);
  }

  /**
   * Factory / User presets
   */
  private void setupPresetsPanel() throws Exception {
    MTComboBox cmbUserConfig;
    MTButtonChoice btnUserSave;

    JPanel pnl = insertTab(16, "Factory / Presets", 15, 10);
    JPanel framePresets = null;
    JPanel frameFactory = null;

    // The factory check boxes report to this panel through item events, and the load button
    // through action events.
    frameFactory = createGroupPane(pnl, "Factory", 3,10, 1, 1, 3, 4);
    chkFactoryParameters = new JCheckBox("Card Parameters");
    chkFactoryParameters.setFont(MTBeanConstants.fnt10);
    frameFactory.add(chkFactoryParameters,
                     new MTGridLayoutConstraint(0, 0, 1, 10));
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

    btnUserLoad = (MTButtonChoice) (Object) insertItem(
        framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
    btnUserLoad.setOpaque(false);
    // Only the load button gets the confirmation listener; the save button is added without one.
    btnUserLoad.setBeanConfirmationListener(confirmatonListener);

    btnUserSave =
        (MTButtonChoice) (Object) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO",
                                    5, 5, 6, 5, 18);
    btnUserSave.setOpaque(false);

    insertUserDefaults(pnl, 7, 1, 2, 4, "DAP1781_80");

    btnProfiles = new JButton("Profiles");
    btnProfiles.setFont(MTBeanConstants.fnt10);
    btnProfiles.addActionListener(this);
    pnl.add(btnProfiles, new MTGridLayoutConstraint(10, 3, 1, 4));

    // A transparent filler panel in rows 20 and 21 of tabsPanel; no components are added to it
    // here.
    JPanel x = new JPanel();
    x.setBackground(Color.GRAY);
    x.setOpaque(false);
    x.setLayout(new MTGridLayout(2, 1));
    tabsPanel.add(x, new MTGridLayoutConstraint(20, 0, 2, 1));

    // The GPI pane has 12 columns. Enable check boxes take columns 1 to 8 (cp1 = 1, cl1 = 8), and
    // state images start right after them at cp2 = 9 and take two columns (9 and 10).
    int cp1 = 1;
    int cl1 = 8;
    int cp2 = cp1 + cl1;
    int cl2 = 2;

    // Row 0 holds the "Enable" and "State" headers, and GPI n goes on row n for n = 1 to 6.
    frameGPIConfig = createGroupPane(pnl, "GPI", 7, 12, 1, 5, 6, 4);
    JLabel lblSelectGPI = new JLabel("     Enable");
    lblSelectGPI.setFont(MTBeanConstants.fnt10);

    JLabel lblStatusGPI = new JLabel("   State");
    lblStatusGPI.setFont(MTBeanConstants.fnt10);

    frameGPIConfig.add(lblSelectGPI, new MTGridLayoutConstraint(0, 0, 1, 6));

    frameGPIConfig.add(lblStatusGPI,
                       new MTGridLayoutConstraint(0, 8, 1, 3));

    chBoxGPI1 = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfig1",
                                        "dGpiConfig1_INFO", 1, cp1, 1, cl1, 2);
    chBoxGPI1.setFramed(false);
    chBoxGPI2 = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfig2",
                                        "dGpiConfig2_INFO", 2, cp1, 1, cl1, 2);
    chBoxGPI2.setFramed(false);
    chBoxGPI3 = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfig3",
                                        "dGpiConfig3_INFO", 3, cp1, 1, cl1, 2);
    chBoxGPI3.setFramed(false);
    chBoxGPI4 = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfig4",
                                        "dGpiConfig4_INFO", 4, cp1, 1, cl1, 2);
    chBoxGPI4.setFramed(false);
    chBoxGPI5 = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfig5",
                                        "dGpiConfig5_INFO", 5, cp1, 1, cl1, 2);
    chBoxGPI5.setFramed(false);
    chBoxGPI6 = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfig6",
                                        "dGpiConfig6_INFO", 6, cp1, 1, cl1, 2);
    chBoxGPI6.setFramed(false);

    imStGPI1 = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatus1",
                                             "dGpiStatus1_INFO", 1, cp2, 1, cl2, 0);
    imStGPI1.setShowImageOnly(true);
    imStGPI2 = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatus2",
                                             "dGpiStatus2_INFO", 2, cp2, 1, cl2, 0);
    imStGPI2.setShowImageOnly(true);
    imStGPI3 = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatus3",
                                             "dGpiStatus3_INFO", 3, cp2, 1, cl2, 0);
    imStGPI3.setShowImageOnly(true);
    imStGPI4 = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatus4",
                                             "dGpiStatus4_INFO", 4, cp2, 1, cl2, 0);
    imStGPI4.setShowImageOnly(true);
    imStGPI5 = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatus5",
                                             "dGpiStatus5_INFO", 5, cp2, 1, cl2, 0);
    imStGPI5.setShowImageOnly(true);
    imStGPI6 = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatus6",
                                             "dGpiStatus6_INFO", 6, cp2, 1, cl2, 0);
    imStGPI6.setShowImageOnly(true);
  }

  /**
   * Returns -1 when the parameter is missing, when its value is null or not an Integer, and when
   * the proxy throws. A parameter whose real value is -1 cannot be told apart from these cases.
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

  private void setupDB() {
    try {
      dBoard = new MTDashBoard3();
      DashItemStatus refStatus1 = new DashItemStatus(AUD_PRESENCE_AES[0], AUD_PRESENCE_AES_I[0], 8);
      DashItemStatus refStatus2 = new DashItemStatus(AUD_PRESENCE_AES[1], AUD_PRESENCE_AES_I[1], 9);
      DashItemStatus refStatus3 = new DashItemStatus(AUD_PRESENCE_AES[2], AUD_PRESENCE_AES_I[2], 10);
      DashItemStatus refStatus4 = new DashItemStatus(AUD_PRESENCE_AES[3], AUD_PRESENCE_AES_I[3], 11);
      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
      DashItemStatus refStatus = new DashItemStatus("avRefStatus", "avRefStatus_INFO", 13);

      // The order of this array is the order of the categories on the dashboard: local config
      // first, then the four AES presence items, then the reference status.
      dBoard.setCategories(new DashItemInterface[] {lc, refStatus1, refStatus2, refStatus3,refStatus4, refStatus});
      // The dashboard is added to the inherited component list; pnlDB itself is added to the right
      // panel empty.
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

}
