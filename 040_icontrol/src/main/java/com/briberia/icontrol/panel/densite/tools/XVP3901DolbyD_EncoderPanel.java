/*
 * Builds the Swing panel for one encoder module. It holds a shuffler-input group with six combo
 * boxes and name labels, an output-channel group, a drawn block diagram, a configuration group and
 * a status group. Bound controls come from the owner's insertItem_2, keyed by the module's MODULES
 * entry plus a suffix, so one class serves several modules by index. Shuffler names are read once
 * from the proxy at construction, then refreshed through a GenericProxyProcessor whose listener,
 * Adapter, relabels the six labels. Callers set the version labels through two setters, and
 * cleanUp drops the owner.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class XVP3901DolbyD_EncoderPanel extends JPanel {
  static private final Logger log =
      Logger.getLogger(XVP3901DolbyD_EncoderPanel.class);
  /**
   * Supplies insertItem_2, the proxy and the cloned-beans map; cleanUp sets it to null, so the
   * constructor and addPP must run before that.
   */
  private MTGenericPanelInterface owner;
  /**
   * Indexes MODULES and CH_OUT_ASSIGN, so it must lie within both arrays; Adapter also uses it to
   * match incoming keys.
   */
  private int module;

  /**
   * One label per shuffler input, rewritten whenever updateAC3EncShufflerNames runs.
   */
  JLabel[] dolbyD_Enc_shufflerLbl;
  private JLabel lblVersion;
  private JLabel lblDolbyVersionSupported;

  public XVP3901DolbyD_EncoderPanel(MTGenericPanelInterface ownerPanel,
      int moduleIdx) {
    // Output channels are not configurable here, so the output group shows fixed text from
    // CH_OUT_ASSIGN.
    this(ownerPanel, moduleIdx, false);
  }

  public XVP3901DolbyD_EncoderPanel(MTGenericPanelInterface ownerPanel,
      int moduleIdx, boolean OutChannelsConfigurable) {

    // Any exception during construction, such as a failed cast or an index out of range, is logged
    // and swallowed, which leaves the panel partly built.
    try {
      owner = ownerPanel;
      module = moduleIdx;

      this.setLayout(new MTGridLayout(20, 11));

      JPanel pnlShuffler =
          MTGenericPanel.createGroupPane(this, "Shuffler Inputs", 31, 20, 0, 0,
              9, 11);
      lblVersion = new JLabel();
      lblVersion.setFont(MTBeanConstants.fnt10);
      lblVersion.setHorizontalAlignment(JLabel.RIGHT);
      pnlShuffler.add(lblVersion, new MTGridLayoutConstraint(0, 13, 2, 7));

      lblDolbyVersionSupported = new JLabel();
      lblDolbyVersionSupported.setHorizontalAlignment(JLabel.RIGHT);
      pnlShuffler.add(lblDolbyVersionSupported, new MTGridLayoutConstraint(2,
          11, 2, 9));
      lblDolbyVersionSupported.setFont(MTBeanConstants.fnt10);
      MTComboBox[] dolbyD_Enc_shufflerCmb = new MTComboBox[6];
      dolbyD_Enc_shufflerLbl = new JLabel[6];
      for (int i = 0; i < 6; i++) {
        // The first placement argument is i*5+1, giving 1, 6, 11, 16, 21 and 26 for inputs 0 to 5;
        // each name label below uses the same coordinate.
        dolbyD_Enc_shufflerCmb[i] =
            (MTComboBox) owner.insertItem_2(pnlShuffler, XVP1801_0073Interface.MODULES[module]
                + XVP1801_0073Interface.DOLBYD_ENC_IN_SEL_SRC[i],
                XVP1801_0073Interface.MODULES[module] + XVP1801_0073Interface.DOLBYD_ENC_IN_SEL_SRC_I[i],
                i * 5 + 1, 0, 5, 4, 7);
        dolbyD_Enc_shufflerCmb[i].setCellsForComponents(0, 1);
        dolbyD_Enc_shufflerCmb[i].setFramed(false);
        // This JLabel will be updated with the Shuffler names
        dolbyD_Enc_shufflerLbl[i] = new JLabel("None");
        // The text "None" is the value updateAC3EncShufflerNames shows disabled, but this label
        // stays enabled until the first update.
        dolbyD_Enc_shufflerLbl[i].setFont(MTBeanConstants.fnt10);
        dolbyD_Enc_shufflerLbl[i].setHorizontalAlignment(JLabel.LEFT);
        pnlShuffler.add(dolbyD_Enc_shufflerLbl[i], new MTGridLayoutConstraint(
            i * 5 + 1, 4, 5, 2));
      }

      JPanel pnlOutCh =
          MTGenericPanel.createGroupPane(pnlShuffler, "Output channels", 1, 1,
              12, 14, 8, 6);
      // When the output is configurable, a combo is bound to the module's dOutChannel parameter;
      // otherwise a plain label is shown.
      if (OutChannelsConfigurable) {
        MTComboBox cmb =
            (MTComboBox) owner.insertItem_2(pnlOutCh, XVP1801_0073Interface.MODULES[module]
                + "dOutChannel", XVP1801_0073Interface.MODULES[module] + "dOutChannel_INFO", 0, 0, 1, 1, 7);
        cmb.setCellsForComponents(0, 1);
        cmb.setFramed(false);
      } else {
        JLabel lbl = new JLabel(XVP1801_0073Interface.CH_OUT_ASSIGN[module]);
        lbl.setFont(MTBeanConstants.fnt10);
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlOutCh.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
      }

      DolbyDGraphPanel dolbyDGraph = new DolbyDGraphPanel();
      pnlShuffler.add(dolbyDGraph, new MTGridLayoutConstraint(0, 6, 30, 8));

      JPanel pnlConfig =
          MTGenericPanel.createGroupPane(this, "Configuration", 38, 20, 9, 0,
              11, 7);

      // cmb is reused for every configuration combo. The first placement argument runs 0, 7, 12,
      // 17, 22, 27, 32, each being the previous one plus the previous third argument.
      MTComboBox cmb =
          (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncEncoderMode", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncEncoderMode_INFO", 0, 0, 7, 20, 7);
      cmb.setCellsForComponents(0, 1);
      cmb.setTitle("Encoder Control");

      cmb =
          (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncDataRate", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncDataRate_INFO", 7, 0, 5, 20, 7);
      cmb.setCellsForComponents(3, 5);
      cmb.setFramed(false);

      cmb =
          (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncStreamNumber", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncStreamNumber_INFO", 12, 0, 5, 20, 7);
      cmb.setCellsForComponents(3, 5);
      cmb.setFramed(false);

      cmb =
          (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncBitstreamFormat", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncBitstreamFormat_INFO", 17, 0, 5, 20, 7);
      cmb.setCellsForComponents(3, 5);
      cmb.setFramed(false);

      // This metadata key carries no module prefix: index 0 binds dMDCfgEncA and any other index
      // binds dMDCfgEncB.
      if (moduleIdx == 0) {
        cmb =
            (MTComboBox) owner.insertItem_2(pnlConfig, "dMDCfgEncA", "dMDCfgEncA_INFO", 22, 0,
                5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);
      } else {
        cmb =
            (MTComboBox) owner.insertItem_2(pnlConfig, "dMDCfgEncB", "dMDCfgEncB_INFO", 22, 0,
                5, 20, 7);
        cmb.setCellsForComponents(3, 5);
        cmb.setFramed(false);
      }

      cmb =
          (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncMetaSource", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncMetaSource_INFO", 27, 0, 5, 20, 7);
      cmb.setCellsForComponents(3, 5);
      cmb.setFramed(false);

      cmb =
          (MTComboBox) owner.insertItem_2(pnlConfig, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncMetaReversionMode", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncMetaReversionMode_INFO", 32, 0, 5, 20, 7);
      cmb.setCellsForComponents(3, 5);
      cmb.setFramed(false);

      // Each status row pairs a plain JLabel name with an MTStatusLabel value bound to a
      // module-prefixed parameter.
      JPanel pnlStatus =
          MTGenericPanel.createGroupPane(this, "Status", 32, 20, 9, 7, 11, 4);

      JLabel stName = new JLabel("Encoder");
      stName.setFont(MTBeanConstants.fnt10);
      stName.setHorizontalAlignment(JLabel.LEFT);
      pnlStatus.add(stName, new MTGridLayoutConstraint(0, 0, 4, 20));

      MTStatusLabel stVal =
          (MTStatusLabel) owner.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncEncoderStatus", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncEncoderStatus_INFO", 4, 0, 4, 20, 11);

      stName = new JLabel("Metadata Bitstream");
      stName.setFont(MTBeanConstants.fnt10);
      stName.setHorizontalAlignment(JLabel.LEFT);
      pnlStatus.add(stName, new MTGridLayoutConstraint(10, 0, 4, 20));

      MTStatusLabel bitstrD_Lbl =
          (MTStatusLabel) owner.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncBitstreamStatus", XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncBitstreamStatus_INFO", 14, 0, 7, 20, 11);

      JLabel prgConfName = new JLabel("Coding Mode");
      prgConfName.setFont(MTBeanConstants.fnt10);
      prgConfName.setHorizontalAlignment(JLabel.LEFT);
      pnlStatus.add(prgConfName, new MTGridLayoutConstraint(23, 0, 4, 20));

      MTStatusLabel prgConfVal =
          (MTStatusLabel) owner.insertItem_2(pnlStatus, XVP1801_0073Interface.MODULES[module]
              + "dDolbyDEncInProgram",
              XVP1801_0073Interface.MODULES[module]
                  + "dDolbyDEncInProgram_INFO", 27, 0, 4, 20, 11);

      // Add a proxyProcessor
      Adapter adapter = new Adapter();
      // Registers a processor for the module's shuffler-label parameter, so later value changes
      // reach Adapter.newVal.
      addPP(XVP1801_0073Interface.MODULES[module] + "dDolbyEncInSelLabels",
          XVP1801_0073Interface.MODULES[module] + "dDolbyEncInSelLabels" + "_INFO",
          adapter);
      // Check the Actual value of the property
      MTParameter p =
          (MTParameter) owner.getProxy().getParameter(XVP1801_0073Interface.MODULES[module]
              + "dDolbyEncInSelLabels");
      // If the proxy has no such parameter, the labels keep "None". Otherwise the value must be a
      // String[] with at least six entries, or the failure is caught and logged.
      if (p != null) {
        String[] s = (String[]) p.getValue();
        updateAC3EncShufflerNames(s);
      }
    } catch (Exception ex) {
      log.error("DUP701Panel.cinit", ex);
    }
  }

  /**
   * Update the AC3Enc Shuffler Names and Status.
   * 
   * @param names the names of the six shuffler inputs
   */
  private void updateAC3EncShufflerNames(String[] names) {
    // Needs at least six non-null names. The match with "None" ignores case, so "none" disables
    // its label while any other text enables it.
    for (int i = 0; i < 6; i++) {
      boolean enabled = !(names[i].equalsIgnoreCase("None"));
      dolbyD_Enc_shufflerLbl[i].setText(names[i]);
      dolbyD_Enc_shufflerLbl[i].setEnabled(enabled);
    }
  }

  /**
   * Update the Module Version in the GUI.
   */
  public void setModuleVersion(String moduleVersion) {
    this.lblVersion.setText(moduleVersion);
  }

  /**
   * Update the module min supported version by this GUI.
   */
  public void setMinSupportedModuleVersion(String moduleVersion) {
    // For example, "2.1" displays as "Minimum Ver. Required: 2.1".
    this.lblDolbyVersionSupported.setText("Minimum Ver. Required: "
        + moduleVersion);
  }

  /**
   * Listens for values of the shuffler-label parameter and ignores info updates; it reads module
   * from the enclosing panel.
   */
  class Adapter implements ProxyProcessorListener {
    public void newVal(String key, Object val) {
      // Matches the same prefixed key that the constructor passed to addPP, so only that parameter
      // relabels the inputs.
      if (key.equals(XVP1801_0073Interface.MODULES[module] + "dDolbyEncInSelLabels")) {
        String[] s = (String[]) val;
        updateAC3EncShufflerNames(s);
      }
    }

    public void newInfo(String key, Object val) {
    }
  }

  /**
   * Creates a processor whose parameter ID is key and attaches the owner's proxy. It stores the
   * processor in the owner's bean map under key and, when keyI is non-null, also under keyI, so
   * both keys resolve to the same processor.
   */
  private void addPP(String key, String keyI, Adapter deAdapter) throws Exception {
    GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
    pp.setParameterID(key);
    pp.setProxy(owner.getProxy());
    owner.getBeansCloned().put(key, pp);
    if (keyI != null) {
      owner.getBeansCloned().put(keyI, pp);
    }
  }

  public void init() throws Exception {

  }

  public void cleanUp() {
    // Only the owner reference is cleared; nothing is removed from the owner's bean map.
    owner = null;
  }

  /**
   * Draws the encoder diagram: six input arrows across the left third, a box in the middle third
   * and one output arrow across the right third. Sizes are recomputed on every paint, so the
   * drawing follows resizes.
   */
  class DolbyDGraphPanel extends JPanel {

    int width, height;

    public DolbyDGraphPanel() {
    }

    public void paint(Graphics g) {
      super.paint(g);
      width = this.getWidth();
      height = this.getHeight() + 3;
      // width / 3 is integer division done before the float conversion, so hw is always whole; a
      // width of 100 gives 33.0.
      float hw = width / 3;
      // Pins sit at hho + hh*i for i from 1 to 6. With height 120 after the +3, hh is 20 and hho
      // is 4-10 = -6, placing pins at 14, 34, 54, 74, 94 and 114.
      int hh = height / 6;
      int hho = 4 - height / 12;
      g.setFont(MTBeanConstants.fnt10);
      // Encoder box
      g.drawRect((int) hw, 8, (int) hw, height - 12);
      // Input pins
      for (int i = 1; i < 7; i++) {
        g.drawLine(0, hho + hh * i, (int) hw, hho + hh * i);
        // Each arrowhead is two lines from a point 10% of hw back and 10% of hh above or below to
        // the tip at the box edge. With hw 33 and hh 20, they start at x 29 (29.7 truncated) and 2
        // pixels off the pin line.
        g.drawLine((int) (hw - hw * .1), (int) (hho + hh * i - hh * .1),
            (int) hw, hho + hh * i);
        g.drawLine((int) (hw - hw * .1), (int) (hho + hh * i + hh * .1),
            (int) hw, hho + hh * i);
      }

      // Output pin
      int half = height / 2 + 4;
      // (int) hw * 2 casts before multiplying; because hw is already whole, this equals hw*2. The
      // output line sits 4 pixels below the vertical centre.
      g.drawLine((int) hw * 2, half, (int) (hw * 3), half);
      g.drawLine((int) (hw * 3 - hw * .1), (int) (half - hh * .1),
          (int) (hw * 3), half);
      g.drawLine((int) (hw * 3 - hw * .1), (int) (half + hh * .1),
          (int) (hw * 3), half);
      // Text
      g.drawString("Dolby", (int) (hw + (hw / 8) * 2), half - 12);
      // The three text lines are spaced 12 pixels apart around half, indented from the box's left
      // edge by hw/4, hw/6 and hw/16.
      g.drawString("Digital", (int) (hw + hw / 6), half);
      g.drawString("Encoder", (int) (hw + hw / 16), half + 12);

    }

  }
}
