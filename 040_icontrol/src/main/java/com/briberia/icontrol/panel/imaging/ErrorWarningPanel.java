/*
 * Builds a panel whose tabbed pane holds a Status tab with error and warning items and an alarm
 * control, keyed by a service type name that each subclass supplies; a notice label goes on the
 * outer panel.
 */
package com.briberia.icontrol.panel.imaging;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;

public abstract class ErrorWarningPanel extends MTGenericPanel {

  protected static org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(
      ErrorWarningPanel.class);

  protected void initComponents() {

    setLayout(new MTGridLayout(13, 1));

    javax.swing.JTabbedPane tabbedPanel = createTabbedPane(2, 0, 10, 1);
    try {
      /*************************************************
       * Status Tab
       **************************************************/
      javax.swing.JPanel statusPanel = createTab(tabbedPanel, "Status", 10, 4);
      insertItem(statusPanel, "avError", "avError_INFO", 0, 0, 2, 2, 1);
      insertItem(statusPanel, "avWarning", "avWarning_INFO", 0, 2, 2, 2, 1);
      JLabel lab1 = new JLabel("THIS SERVICE SUPPORTS ONLY ERROR AND WARNING");
      lab1.setFont(MTBeanConstants.fnt9);
      // The label is added to this panel itself, not to statusPanel.
      add(lab1, new MTGridLayoutConstraint(0, 0, 1, 2));

      addAlarmControl(statusPanel, 3, 1, 1, 2, getBasicServiceTypeName(), 0);
    } catch (Exception e) {
      // Any exception is logged and not rethrown, so components added before the failure stay in
      // place.
      log.error("initComponents", e);
    }
  }

  /**
   * Passed to addAlarmControl on the Status tab.
   */
  protected abstract String getBasicServiceTypeName();

}
