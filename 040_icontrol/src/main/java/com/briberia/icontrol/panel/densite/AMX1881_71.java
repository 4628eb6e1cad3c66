/*
 * Defines the AMX1881_71 variant of AMX1881_64. It adds a Namedropper tab at tab index 3, holding
 * a mode combo, a GPI item and three element combos. It shows the GPI embed mode as a combo and
 * switches the AFD value list to its normalized form. The Namedropper tab is disabled while
 * inStatus is 11 or 12.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AMX1881_71 extends AMX1881_64
  implements AMX1881_0071Interface
{
  private static final Logger log = Logger.getLogger(AMX1881_71.class);
  private static final int LINE_NAME_DROPPER = 3;

  protected void setupNameDropperPanel()
  {
    // The tab is created at index 3, the same slot that updateInStatusDependents enables or
    // disables through pnlTabs[3].
    JPanel pnlNameDropper = insertTab(3, "Namedropper", 10, 10);

    JPanel pnl2 = createGroupPane(pnlNameDropper, "Today Show", 11, 1, 2, 2, 5, 4);

    // Each combo cast assumes insertItem returns an MTComboBox for these parameter names,
    // otherwise a ClassCastException is thrown.
    MTComboBox cmbo = (MTComboBox)insertItem(pnl2, "dNameDropMode", "dNameDropMode_INFO", 0, 0, 2, 1, 7);

    cmbo.setFramed(false);
    insertItem(pnl2, "dNameDropGPI1", "dNameDropGPI1_INFO", 2, 0, 1, 1, 0);

    JPanel pnl3 = createGroupPane(pnl2,
                                  "Elements",
                                  3,
                                  1,
                                  4,
                                  0,
                                  7,
                                  1);

    cmbo = (MTComboBox)insertItem(pnl3, "dNameDropTime", "dNameDropTime_INFO", 0, 0, 1, 1, 7);
    cmbo.setFramed(false);

    cmbo = (MTComboBox)insertItem(pnl3, "dNameDropCrawl", "dNameDropCrawl_INFO", 1, 0, 1, 1, 7);
    cmbo.setFramed(false);

    cmbo = (MTComboBox)insertItem(pnl3, "dNameDropAnimation", "dNameDropAnimation_INFO", 2, 0, 1, 1, 7);
    cmbo.setFramed(false);
  }

  protected void createGpiModeItem()
  {
    MTComboBox cmbo = (MTComboBox)insertItem(this.gpiPanel, "dGPIEmbedMode", "dGPIEmbedMode_INFO", 0, 0, 1, 1, 7);

    cmbo.setFramed(false);
  }

  protected void setPanelExtra()
  {
    // The normalized value list and the afdNormalized flag are set together, pairing each AFD mode
    // with normalized values.
    this.PARAMETER_VALUES = new String[][] { this.AFD_MODES, this.AFD_VALUES_Normalized };
    this.afdNormalized = true;
  }

  protected void notifyAllDataArrived()
  {
    super.notifyAllDataArrived();
  }

  protected String getBasicServiceTypeName()
  {
    return "AMX1881_71";
  }

  protected void updateInStatusDependents() {
    super.updateInStatusDependents();
    // Any inStatus other than 11 or 12 enables the tab, so a value of 11 disables it and 0 enables
    // it.
    boolean b = (this.inStatus != 11) && (this.inStatus != 12);
    this.pnlTabs[3].setEnabled(b);
  }
}
