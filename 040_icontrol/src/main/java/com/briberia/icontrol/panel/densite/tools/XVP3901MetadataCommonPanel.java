/*
 * Builds the Swing panel of metadata controls: a VANC extractor group with two stream sub-panes,
 * an inserter group with four output/stream sub-panes, two ABUS groups, an output serial stream
 * group and two status labels. Every parameter control is created through the owner's insertItem,
 * using a key and its matching _INFO key, so the owner must be set before any control is added.
 * After construction, callers toggle the SDID conflict label with setSDIDWarningVisible and drive
 * the message label with updateMetadataPath1_2. If any step of construction throws, the error is
 * logged and the panel stays partly built.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel that displays the common metadata controls.
 */
public class XVP3901MetadataCommonPanel
    extends JPanel {

  /**
   * Written to only by the constructor's catch block.
   */
  private static final Logger log = Logger.getLogger(XVP3901MetadataCommonPanel.
      class);

  /**
   * Assigned only in the constructor; setSDIDWarningVisible dereferences it, so construction must
   * have reached its creation first.
   */
  private JLabel lblSDIDWarning;
  /**
   * Starts empty and is changed only by updateMetadataPath1_2.
   */
  private JLabel lblWarningMessage;
  private final static String SDID_INSERTION_CONFLICT_MSG =
      "SDID insertion conflict! VANC Stream 2 will not be inserted";
  /**
   * <b>Description :</b><br>
   * This constructor create XVP3901 Common Panel.
   * @param ownerPanel a MTGenericPanelInterface owns this Panel
   */
  public XVP3901MetadataCommonPanel(MTGenericPanelInterface ownerPanel) {

    // One try block wraps the whole build, so a failure at any control skips every control after
    // it.
    try {
      // Set first because every insertItem call below goes through it.
      owner = ownerPanel;
      // Sets the general layout.
      this.setLayout(new MTGridLayout(21, 8));

      // The extractor pane holds two sub-panes, one per VANC stream, created with the same size
      // arguments and column 0 versus 1.
      JPanel pnlIn = MTGenericPanel.createGroupPane(this,
                                                    "VANC Metadata Extractor", 1,
                                                    2, 0, 0, 4, 8);

      JPanel pnlIn1 = MTGenericPanel.createGroupPane(pnlIn, "VANC Stream 1", 20,
          1, 0, 0, 1, 1);

      JPanel pnlIn2 = MTGenericPanel.createGroupPane(pnlIn, "VANC Stream 2", 20,
          1, 0, 1, 1, 1);

      // Presence indicators pass 0 as the last insertItem argument, while every combo below passes
      // 7.
      owner.insertItem(pnlIn1, "dMdPresenceEmbed1", "dMdPresenceEmbed1_INFO", 0,
                       0, 8, 1,
                       0);
      // The cast assumes insertItem returns an MTComboBox for this key; otherwise the
      // ClassCastException is caught below and the rest of the panel is not built.
      MTComboBox cmb = (MTComboBox) owner.insertItem(pnlIn1,
          "aDolbyDetect_SDID1_HD",
          "aDolbyDetect_SDID1_HD_INFO", 8,
          0, 12, 1, 7);
      cmb.setCellsForComponents(1, 1);
      cmb.setFramed(false);

      owner.insertItem(pnlIn2, "dMdPresenceEmbed2", "dMdPresenceEmbed2_INFO", 0,
                       0, 9, 1,
                       0);
      // The cmb variable is reused for each combo, and each is configured right after it is
      // inserted.
      cmb = (MTComboBox) owner.insertItem(pnlIn2, "aDolbyDetect_SDID2_HD",
          "aDolbyDetect_SDID2_HD_INFO", 9,
          0, 11, 1, 7);
      cmb.setCellsForComponents(1, 1);
      cmb.setFramed(false);

      // The inserter pane is split into four sub-panes: 3G/HD and SD outputs, each for VANC
      // streams 1 and 2.
      JPanel pnlOutput = MTGenericPanel.createGroupPane(this,
                                                        "VANC Metadata Inserter",
                                                        11, 2, 4, 0, 11, 8);

      JPanel pnlOutput1Embed1 = MTGenericPanel.createGroupPane(pnlOutput,
          "3G / HD Output - VANC Stream 1",
          3, 1, 0, 0, 5, 1);

      JPanel pnlOutput1Embed2 = MTGenericPanel.createGroupPane(pnlOutput,
          "3G / HD Output - VANC Stream 2",
          3, 1, 5, 0, 5, 1);

      JPanel pnlOutput2Embed1 = MTGenericPanel.createGroupPane(pnlOutput,
          "SD Output - VANC Stream 1",
          3, 1, 0, 1, 5, 1);

      JPanel pnlOutput2Embed2 = MTGenericPanel.createGroupPane(pnlOutput,
          "SD Output - VANC Stream 2",
          3, 1, 5, 1, 5, 1);

      // Indexes 0 to 3 of the METADATA_CONFIG arrays go, in order, to the 3G/HD stream 1, 3G/HD
      // stream 2, SD stream 1 and SD stream 2 sub-panes, so each array needs at least four
      // entries.
      cmb = (MTComboBox) owner.insertItem(pnlOutput1Embed1,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED[0],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED_INFO[0], 0, 0,
                                          1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput1Embed1,
                                          "aDolbyLineInsert_HD",
                                          "aDolbyLineInsert_HD_INFO", 1, 0, 1, 1,
                                          7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput1Embed1,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID[0],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID_INFO[0], 2, 0, 1,
                                          1, 7);
      cmb.setFramed(false);
      // Of the inserter combos, only the SDID ones get enable/disable mode.
      cmb.setEnableDisableMode();

      cmb = (MTComboBox) owner.insertItem(pnlOutput1Embed2,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED[1],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED_INFO[1], 0, 0,
                                          1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput1Embed2,
                                          "aDolbyLineInsert_HD2",
                                          "aDolbyLineInsert_HD2_INFO", 1, 0, 1, 1,
                                          7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput1Embed2,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID[1],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID_INFO[1], 2, 0, 1,
                                          1, 7);
      cmb.setFramed(false);
      cmb.setEnableDisableMode();

      cmb = (MTComboBox) owner.insertItem(pnlOutput2Embed1,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED[2],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED_INFO[2], 0, 0,
                                          1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput2Embed1,
                                          "aDolbyLineInsert_SD",
                                          "aDolbyLineInsert_SD_INFO", 1, 0, 1, 1,
                                          7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput2Embed1,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID[2],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID_INFO[2], 2, 0, 1,
                                          1, 7);
      cmb.setFramed(false);
      cmb.setEnableDisableMode();

      cmb = (MTComboBox) owner.insertItem(pnlOutput2Embed2,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED[3],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_EMBED_INFO[3], 0, 0,
                                          1, 1, 7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput2Embed2,
                                          "aDolbyLineInsert_SD2",
                                          "aDolbyLineInsert_SD2_INFO", 1, 0, 1, 1,
                                          7);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlOutput2Embed2,
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID[3],
                                          XVP1801_0073Interface.
                                          METADATA_CONFIG_SDID_INFO[3], 2, 0, 1,
                                          1, 7);
      cmb.setFramed(false);
      cmb.setEnableDisableMode();

      // Added directly to the inserter pane rather than through the owner, so it is tied to no
      // parameter key; a JLabel is visible by default, so the warning shows until
      // setSDIDWarningVisible(false) is called.
      lblSDIDWarning = new JLabel(SDID_INSERTION_CONFLICT_MSG);
      lblSDIDWarning.setFont(MTBeanConstants.fnt10);
      lblSDIDWarning.setForeground(Color.RED);
      pnlOutput.
          add(lblSDIDWarning, new MTGridLayoutConstraint(10, 0, 1, 2));

      // The pane titled "To Audio Cards" receives the two configuration combos, and the "From
      // Audio Cards" pane receives the two presence indicators.
      JPanel pnlAbusIn = MTGenericPanel.createGroupPane(this,
                                                        "ABUS (To Audio Cards)",
                                                        20, 1, 15, 0, 4, 4);

      JPanel pnlAbusOut = MTGenericPanel.createGroupPane(this,
                                                         "ABUS (From Audio Cards)",
                                                         20, 1, 15, 4, 4, 4);

      // The two indicators share a row, with column arguments 0 and 10.
      owner.insertItem(pnlAbusOut, "dMdPresenceAbusA1", "dMdPresenceAbusA1_INFO",
                       0, 0, 8, 1,
                       0);
      owner.insertItem(pnlAbusOut, "dMdPresenceAbusA2", "dMdPresenceAbusA2_INFO",
                       10, 0, 8, 1,
                       0);

      // Both ABUS combos get 2-by-3 cells and no frame, unlike the 1-by-1 extractor combos.
      cmb = (MTComboBox) owner.insertItem(pnlAbusIn, "dMDCfgAbusIn",
                                          "dMDCfgAbusIn_INFO", 0, 0, 8, 1,
                                          7);
      cmb.setCellsForComponents(2, 3);
      cmb.setFramed(false);

      cmb = (MTComboBox) owner.insertItem(pnlAbusIn, "dMDCfgAbusOut",
                                          "dMDCfgAbusOut_INFO", 10, 0, 8, 1,
                                          7);
      cmb.setCellsForComponents(2, 3);
      cmb.setFramed(false);

      // Holds the single RS422 configuration combo.
      JPanel pnlMdSource = MTGenericPanel.createGroupPane(this,
          "Output Serial Stream", 1, 1, 19, 0, 2, 4);

      cmb = (MTComboBox) owner.insertItem(pnlMdSource, "dMDCfgRS422",
                                          "dMDCfgRS422_INFO", 0, 0, 1, 1,
                                          7);
      cmb.setFramed(false);
      // This is the only combo here that turns off its inset.
      cmb.setUseInset(false);

      // Centered and empty at creation; it shares the serial stream pane's row and size arguments
      // but sits at column 4 instead of 0.
      lblWarningMessage = new JLabel();
      lblWarningMessage.setFont(MTBeanConstants.fnt10);
      lblWarningMessage.setHorizontalAlignment(JLabel.CENTER);
      this.add(lblWarningMessage, new MTGridLayoutConstraint(19, 4, 2, 4));

    }
    catch (Exception ex) {
      // The exception is not rethrown, so the caller still gets a panel, possibly with controls
      // missing.
      log.error("XVP3901MetadataCommonPanel.cinit", ex);
    }
  }

  /**
   * <b>Description :</b><br>
   *  Makes the SDID conflict warning label visible/invisible.
   * */
  public void setSDIDWarningVisible(boolean visible) {
    // If construction failed before the warning label was created, this call throws a
    // NullPointerException.
    lblSDIDWarning.setVisible(visible);
  }

  /**
   * <b>Description :</b><br>
   * Call this method when someone wants to set the owner of this panel of Object null.
   */
  public void cleanUp() {
    // Owner is used only during construction here, so clearing it drops the reference without
    // affecting the controls already built.
    owner = null;
  }

  /**
   * <b>Description :</b><br>
   * Shows the message in the given color, or clears it for ids 0, 3, 6, 7 and 10.
   */
  public void updateMetadataPath1_2(String msg, Color c, int id) {

    // Ids 0, 3, 6, 7 and 10 clear the label whatever msg is; any other id, including negative
    // ones, shows msg. For example, id 3 with "Error" leaves the label blank, while id 1 with
    // "Error" and red shows "Error" in red.
    if ( (id == 0) ||
        (id == 3) ||
        (id == 6) ||
        (id == 7) ||
        (id == 10)
        ) {
      // Only the text is cleared; the foreground keeps the color from the last shown message.
      lblWarningMessage.setText(null);
    }
    else {

      // The color is set before the text, so the new message appears in its own color.
      lblWarningMessage.setForeground(c);
      lblWarningMessage.setText(msg);
    }
  }
  /**
   * Set once in the constructor and cleared by cleanUp.
   */
  private MTGenericPanelInterface owner;



}
