/*
 * Builds a Swing control panel for a card, built once by initComponents. It has a status dashboard
 * across the top and tabs for room layouts, two outputs, network settings, status lights and info.
 * Most widgets are bound to card parameters by key through insertItem. Six other keys (rear type,
 * IP, mask, gateway, MAC, Ethernet speed) arrive through GenericProxyProcessor objects that all
 * feed one ProxyProcessorImpl, which routes each value to a method that fills a text field. On the
 * network tab, Apply validates the edited IP fields, asks for confirmation, packs them into twelve
 * bytes and sends them as dIPConfig. Cancel restores the values last received from the card.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.densite.interfaces.KMV3901_0111Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Also serves as the ActionListener for its own Apply and Cancel buttons on the network tab.
 */
public class KMV3901_111
    extends MultiMenuCollapsablePanel
    implements KMV3901_0111Interface, ActionListener {

  private static final long serialVersionUID = 1L;
  private static Logger log = Logger.getLogger(KMV3901_111.class);
  /**
   * Size handed to initCollapseableLayout; the LINE_ constants below are positions passed to
   * insertTab and addAlarmControl, each less than LINES.
   */
  private final static int LINES = 20;
  private final static int LINES_DB = 3;

  private final static int LINE_LAYOUT = 0;
  private final static int LINE_OUTPUT = 7;
  private final static int LINE_NETWORK = 8;
  private final static int LINE_ALARMS = 13;
  private final static int LINE_STATUS = 18;
  private final static int LINE_INFO = 19;

  /**
   * One listener shared by all six proxy processors; it must exist before setupProxyProcessors
   * hands it out.
   */
  private ProxyProcessorImpl ppImpl;

  private JPanel pnlDB_Title;
  private JLabel tabName;

  private JPanel pnlInfoTab;
  private JTextField lblRearType;

  /**
   * Copies of the last IP values received from the card, kept apart from the editable fields so
   * cancelIPSettings can put them back.
   */
  private String strIP;
  private String strMask;
  private String strGateway;
  private String strMAC;

  private JTextField txtIPAddress;
  private JTextField txtIPMask;
  private JTextField txtIPGateway;
  private JTextField txtMacAddress;
  private int ethSpeed;

  private JButton cancelButton;
  private JButton applyButton;
  JLabel txtIPStatus;

  protected void initComponents() {
    // Created before setupProxyProcessors because every processor built there is given this
    // instance.
    ppImpl = new ProxyProcessorImpl();
    setupProxyProcessors();

    try {
      initCollapseableLayout(LINES, LINES, 1, LINES_DB, 0, LINES - 1,
                             new double[] {
                             15, 20, 5, 80},
                             new boolean[] {
                             true, false, true, false});

      // The title panel must exist before setupDB runs, because setupDB places the dashboard in it
      // beside tabName.
      pnlDB_Title = new JPanel();
      pnlDB_Title.setLayout(new MTGridLayout(9, 1));
      tabName = new JLabel();
      pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
      tabName.setHorizontalAlignment(JLabel.CENTER);
      addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));
      /* ---------------------------------------------------------
        Setup common top panel
       ---------------------------------------------------------*/
      setupDB();
      /* ---------------------------------------------------------
        Setup specific tabs
       ---------------------------------------------------------*/
      setupPanel_LayoutControls();
      setupPanel_Output();
      setupPanel_Network();
      setupPanel_Status();
      setupPanel_Info();

      // The alarm control goes into tabsPanel at the LINE_ALARMS position rather than through
      // insertTab.
      addAlarmControl(tabsPanel, LINE_ALARMS, 0, 1, 1, "KMV3901_111", 10, true);

      setSize(530, 530);
    }
    catch (Exception ex) {
      // Any failure while building is only logged, so a partly built panel can still be shown.
      log.error("initComponents", ex);
    }
  }

  /**
   * Keeps the header label in step with the caption of the selected tab.
   */
  protected void tabSelected(Toggle t) {
    tabName.setText(t.getText());
  }

  public void removeConfigPanel() {
    super.removeConfigPanel();
  }

  private void setupDB() {
    try {
      MTDashBoard3 db = new MTDashBoard3();
      DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
      DashItemStatus refStatus = new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);

      // Indexes 0 to 7 are read, so VID_INPUT_FORMAT must hold at least eight entries.
      DashItemStatus inStatus1 = new DashItemStatus(VID_INPUT_FORMAT[0], VID_INPUT_FORMAT[0] + "_INFO", 89);
      DashItemStatus inStatus2 = new DashItemStatus(VID_INPUT_FORMAT[1], VID_INPUT_FORMAT[1] + "_INFO", 90);
      DashItemStatus inStatus3 = new DashItemStatus(VID_INPUT_FORMAT[2], VID_INPUT_FORMAT[2] + "_INFO", 91);
      DashItemStatus inStatus4 = new DashItemStatus(VID_INPUT_FORMAT[3], VID_INPUT_FORMAT[3] + "_INFO", 92);
      DashItemStatus inStatus5 = new DashItemStatus(VID_INPUT_FORMAT[4], VID_INPUT_FORMAT[4] + "_INFO", 93);
      DashItemStatus inStatus6 = new DashItemStatus(VID_INPUT_FORMAT[5], VID_INPUT_FORMAT[5] + "_INFO", 94);
      DashItemStatus inStatus7 = new DashItemStatus(VID_INPUT_FORMAT[6], VID_INPUT_FORMAT[6] + "_INFO", 95);
      DashItemStatus inStatus8 = new DashItemStatus(VID_INPUT_FORMAT[7], VID_INPUT_FORMAT[7] + "_INFO", 96);
      DashItemStatus outStatus1 = new DashItemStatus("vOutput1", "vOutput1_INFO", 97);
      DashItemStatus outStatus2 = new DashItemStatus("vOutput2", "vOutput2_INFO", 98);


      // The array order sets the order of the twelve dashboard items: local config, reference,
      // eight inputs, then two outputs.
      db.setCategories(new DashItemInterface[]{
          lc,
          refStatus,
          inStatus1, inStatus2, inStatus3, inStatus4, inStatus5, inStatus6, inStatus7, inStatus8,
          outStatus1, outStatus2
          });
      pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
      // Registered in the inherited components list, in the same way as the proxy processors.
      super.components.add(db);
    }
    catch (Exception e) {
      log.error("setupDB-", e);
    }
  }

  private void setupPanel_LayoutControls() throws Exception {
    JPanel pnl = insertTab(LINE_LAYOUT, "Layout Controls", 16, 30);

    JPanel pnlRoom1 = createGroupPane(pnl, 1, LINES, 1, 1, 2, 28, true);
    MTLabel lbl1 = (MTLabel) insertItem(pnlRoom1, "dRoom1", "dRoom1_INFO", 0, 0, 1, 7, 10);
    lbl1.setFocusable(false);
    lbl1.setFramed(true);
    lbl1.setTitle("Room");
    lbl1.setCellsForComponents(0, 1);
    lbl1.setHPosition(JLabel.LEFT);

    MTComboBox cmb1 = (MTComboBox) insertItem(pnlRoom1, "dLayout1", "dLayout1_INFO", 0, 7, 1, 13, 7);
    cmb1.setCellsForComponents(0, 1);
    cmb1.setTitle("Layout");
    // Uses a 15000 ms timeout, longer than the 10000 ms given to the output resolution combos.
    cmb1.setTimeoutMillis(15000);

    JPanel pnlRoom2 = createGroupPane(pnl, 1, LINES, 4, 1, 2, 28, true);
    MTLabel lbl2 = (MTLabel) insertItem(pnlRoom2, "dRoom2", "dRoom2_INFO", 0, 0, 1, 7, 10);
    lbl2.setFramed(true);
    lbl2.setTitle("Room");
    lbl2.setCellsForComponents(0, 1);
    lbl2.setHPosition(JLabel.LEFT);

    MTComboBox cmb2 = (MTComboBox) insertItem(pnlRoom2, "dLayout2", "dLayout2_INFO", 0, 7, 1, 13, 7);
    cmb2.setCellsForComponents(0, 1);
    cmb2.setTitle("Layout");
    cmb2.setTimeoutMillis(15000);
  }

  private void setupPanel_Output() throws Exception {
    JPanel pnl = insertTab(LINE_OUTPUT, "Output Settings", 18, 10);

    JPanel pnlOutput1 = createGroupPane(pnl, "Output 1", 3, 10, 1, 1, 4, 8);

    // Each output group holds the same three bound items: the use-detected checkbox, the
    // detected-resolution label and the resolution combo, with keys ending in the output number.
    MTCheckBox ch = (MTCheckBox) insertItem(pnlOutput1, "vUseDetectedResolution1", "vUseDetectedResolution1_INFO", 0, 0, 1, 10, 2);
    ch.setFramed(false);

    MTLabel lbl = (MTLabel) insertItem(pnlOutput1, "vDetectedResolution1", "vDetectedResolution1_INFO", 1, 0, 1, 10, 10);
    lbl.setFocusable(false);
    lbl.setCellsForComponents(1, 2);
    lbl.setHPosition(JLabel.LEFT);

    MTComboBox cmb = (MTComboBox) insertItem(pnlOutput1, "vResolution1", "vResolution1_INFO", 2, 0, 1, 10, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(1, 2);
    cmb.setTimeoutMillis(10000);

    JPanel pnlOutput2 = createGroupPane(pnl, "Output 2", 3, 10, 6, 1, 4, 8);
    ch = (MTCheckBox) insertItem(pnlOutput2, "vUseDetectedResolution2", "vUseDetectedResolution2_INFO", 0, 0, 1, 10, 2);
    ch.setFramed(false);

    lbl = (MTLabel) insertItem(pnlOutput2, "vDetectedResolution2", "vDetectedResolution2_INFO", 1, 0, 1, 10, 10);
    lbl.setFocusable(false);
    lbl.setCellsForComponents(1, 2);
    lbl.setHPosition(JLabel.LEFT);

    cmb = (MTComboBox) insertItem(pnlOutput2, "vResolution2", "vResolution2_INFO", 2, 0, 1, 10, 7);
    cmb.setFramed(false);
    cmb.setCellsForComponents(1, 2);
    cmb.setTimeoutMillis(10000);
  }

  private void setupPanel_Network() throws Exception {
    JPanel pnl = insertTab(LINE_NETWORK, "Network Settings", 18, 10);
    // These IP fields are plain JTextFields, not bound widgets; they are filled only by the
    // process_CARD_ methods and read by applyIPSettings.
    JPanel pnlIP = createGroupPane(pnl, "IP Config", 4, 2, 2, 2, 5, 6);

    JLabel lbl = new JLabel("IP Address");
    lbl.setFont(MTBeanConstants.fnt10);
    pnlIP.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
    txtIPAddress = new JTextField();
    txtIPAddress.setFont(MTBeanConstants.fnt10);
    pnlIP.add(txtIPAddress, new MTGridLayoutConstraint(0, 1, 1, 1));

    lbl = new JLabel("Mask");
    lbl.setFont(MTBeanConstants.fnt10);
    pnlIP.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 1));
    txtIPMask = new JTextField();
    txtIPMask.setFont(MTBeanConstants.fnt10);
    pnlIP.add(txtIPMask, new MTGridLayoutConstraint(1, 1, 1, 1));

    lbl = new JLabel("Gateway");
    lbl.setFont(MTBeanConstants.fnt10);
    pnlIP.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 1));
    txtIPGateway = new JTextField();
    txtIPGateway.setFont(MTBeanConstants.fnt10);
    pnlIP.add(txtIPGateway, new MTGridLayoutConstraint(2, 1, 1, 1));

    lbl = new JLabel("MAC Address");
    lbl.setFont(MTBeanConstants.fnt10);
    pnlIP.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 1));
    txtMacAddress = new JTextField();
    txtMacAddress.setFont(MTBeanConstants.fnt10);
    pnlIP.add(txtMacAddress, new MTGridLayoutConstraint(3, 1, 1, 1));
    // The MAC address is shown but cannot be edited, and it is not part of the bytes that sendIP
    // sends.
    txtMacAddress.setEnabled(false);

    cancelButton = new JButton("Cancel");
    cancelButton.setFont(MTBeanConstants.fnt10);
    pnl.add(cancelButton, new MTGridLayoutConstraint(8, 2, 1, 3));
    cancelButton.addActionListener(this);
    applyButton = new JButton("Apply");
    applyButton.setFont(MTBeanConstants.fnt10);
    pnl.add(applyButton, new MTGridLayoutConstraint(8, 5, 1, 3));
    applyButton.addActionListener(this);
    // Stays empty until sendIP has passed the new settings to setParameter without an exception.
    txtIPStatus = new JLabel();
    txtIPStatus.setHorizontalAlignment(JLabel.CENTER);
    txtIPStatus.setFont(MTBeanConstants.fnt10);
    pnl.add(txtIPStatus, new MTGridLayoutConstraint(11, 2, 1, 6));
  }

  private void setupPanel_Status() {
    JPanel pnl = insertTab(LINE_STATUS, "Status", 24, 10);
    JPanel pnlVideoStatus = createGroupPane(pnl, "Video Input Status", 8, 15, 1, 2, 8, 6);
    // Each input gets an image-only status item and a text label; label keys count from 1, so i =
    // 0 gives vInputStatus1.
    for (int i = 0; i < VID_INPUT_FORMAT.length; i++) {
      MTOneImageStatus img = (MTOneImageStatus) insertItem(pnlVideoStatus, VID_INPUT_FORMAT[i], VID_INPUT_FORMAT[i] + "_INFO", i, 0, 1, 2, 0);
      img.setShowImageOnly(true);
      MTLabel lbl = (MTLabel) insertItem(pnlVideoStatus, "vInputStatus" + (i+1), "vInputStatus" +(i+1) +"_INFO", i, 2, 1, 12, 10);
      lbl.setFocusable(false);
      lbl.setCellsForComponents(2, 5);
    }
    JPanel pnlGpiStatus = createGroupPane(pnl, "GPI Status", 10, 15, 9, 2, 10, 6);
    // Ten bound labels, keyed dGPIStatus1 through dGPIStatus10.
    for (int i = 0; i < 10; i++) {
      MTLabel lbl = (MTLabel) insertItem(pnlGpiStatus, "dGPIStatus" + (i+1), "dGPIStatus" + (i+1) + "_INFO", i, 2, 1, 12, 10);
      lbl.setFocusable(false);
      lbl.setCellsForComponents(1, 3);
    }
    JPanel pnlSystemStatus = createGroupPane(pnl, "System Status", 3, 15, 19, 2, 4, 6);
    // The same avRefFormat key also drives a dashboard item.
    MTOneImageStatus img = (MTOneImageStatus) insertItem(pnlSystemStatus, "avRefFormat", "avRefFormat_INFO", 0, 0, 1, 2, 0);
    img.setShowImageOnly(true);
    MTLabel lbl = (MTLabel) insertItem(pnlSystemStatus, "vRefStatus", "vRefStatus_INFO", 0, 2, 1, 12, 10);
    lbl.setFocusable(false);
    lbl.setCellsForComponents(1, 2);

    img = (MTOneImageStatus) insertItem(pnlSystemStatus, "dFanStatus", "dFanStatus_INFO", 1, 0, 1, 2, 0);
    img.setShowImageOnly(true);
    // Plain caption, not bound to any key.
    JLabel label = new JLabel("FAN");
    label.setFont(MTBeanConstants.fnt10);
    pnlSystemStatus.add(label, new MTGridLayoutConstraint(1, 2, 1, 3));

    lbl = (MTLabel) insertItem(pnlSystemStatus, "dSoftwareVer", "dSoftwareVer_INFO", 2, 2, 1, 12, 10);
    lbl.setFocusable(false);
    lbl.setCellsForComponents(6, 7);
  }

  private void setupPanel_Info() {
    pnlInfoTab = insertTab(LINE_INFO, "Info", 23, 34);

    JLabel lbl = new JLabel("Rear Type:");
    lbl.setHorizontalAlignment(JLabel.LEADING);
    pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));

    // Read-only field that only updateRear writes to.
    lblRearType = new JTextField();
    lblRearType.setFont(MTBeanConstants.fnt10);
    lblRearType.setEditable(false);
    pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 13, 1, 21));
  }

  /**
   * x indexes KMV_3901_REARS, and a value outside that array's range throws
   * ArrayIndexOutOfBoundsException. Index 0 is shown in red and any other index in the normal text
   * colour.
   */
  private void updateRear(int x) {
    lblRearType.setText(KMV_3901_REARS[x]);
    if (x == 0) {
      lblRearType.setForeground(Color.RED);
    }
    else {
      lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    }
  }

  /**
   * Requires setupPanel_Info to have run, since pnlInfoTab receives the caller's panel below the
   * rear type row. The superclass is then given pnlInfoTab itself, not pnl.
   */
  public void addInfoTab(javax.swing.JPanel pnl, java.lang.String tabName) {

    pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 34));
    super.addInfoTab(pnlInfoTab, tabName);
  }

  /**
   * Each of these six keys is handled by ppImpl.newVal, which picks the update method by comparing
   * the key string.
   */
  private void setupProxyProcessors() {
    GenericProxyProcessor pp = new GenericProxyProcessor("dRearType", ppImpl);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dIPAddress", ppImpl);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dIPMask", ppImpl);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dIPGateway", ppImpl);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dMACAddress", ppImpl);
    super.components.add(pp);
    pp = new GenericProxyProcessor("dEthSpeed", ppImpl);
    super.components.add(pp);
  }

  /**
   * val must be non-null. Its text is cached in strIP before it is shown, so Cancel can restore
   * it; the three methods below follow the same pattern.
   */
  public void process_CARD_IP_ADDR(Object val) {
    strIP = val.toString();
    txtIPAddress.setText(strIP);
  }

  public void process_CARD_IP_MASK(Object val) {
    strMask = val.toString();
    txtIPMask.setText(strMask);
  }

  public void process_CARD_IP_GATEWAY(Object val) {
    strGateway = val.toString();
    txtIPGateway.setText(strGateway);
  }

  public void process_CARD_MAC_ADDRESS(Object val) {
    strMAC = val.toString();
    txtMacAddress.setText(strMAC);
  }

  protected void notifyAllDataArrived() {
    try {
      super.notifyAllDataArrived();
      if (proxy != null) {
      }
    }
    catch (Exception e) {
      // Exceptions from the superclass's handling are logged and not rethrown.
      log.error("notifyAllDataArrived", e);
    }
  }

  /**
   * Picks the action by comparing the event source to each button; events from other sources are
   * ignored.
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource() == applyButton) {
      applyIPSettings();
    }
    else if (ae.getSource() == cancelButton) {
      cancelIPSettings();
    }
  }

  private boolean isIPValid(String txt) {
    if (txt != null) {
      return txt.matches("\\b(?:(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|[01]?\\d?\\d)\\b");
    }
    return false;
  }

  /**
   * Fields are checked in the order IP, gateway, mask. The first invalid one shows a message and
   * stops, so nothing is sent and the fields keep the user's text.
   */
  private void applyIPSettings() {
    if (!isIPValid(txtIPAddress.getText())) {
      JOptionPane.showMessageDialog(this, "IP address is invalid.");
      return;
    }
    if (!isIPValid(txtIPGateway.getText())) {
      JOptionPane.showMessageDialog(this, "Gateway address is invalid.");
      return;
    }
    if (!isIPValid(txtIPMask.getText())) {
      JOptionPane.showMessageDialog(this, "Mask is invalid.");
      return;
    }
    String MSG_CONFIRM_REBOOT = "<HTML>Changing IP settings will reboot the card.<BR>" +
        "The new parameters are:<BR><BR>" + "IP Address: " + txtIPAddress.getText() + "<BR>" +
        "Mask: " + txtIPMask.getText() + "<BR>" +
        "Gateway: " + txtIPGateway.getText() + "<BR><BR>" +
        "Do you want to continue?" + "<BR>" +
        "<HTML>";

    int option = JOptionPane.showConfirmDialog(this,
                                               MSG_CONFIRM_REBOOT,
                                               "Select an Option",
                                               JOptionPane.YES_NO_OPTION);
    // OK_OPTION and YES_OPTION are both 0, so Yes sends the settings. No, or closing the dialog,
    // restores the last received values.
    if (option == JOptionPane.OK_OPTION) {
      sendIP();
    }
    else {
      cancelIPSettings();
    }
  }


  private void sendIP() {
    // 12 bytes needed
    // 0 - 3 : IP
    // 4 - 7 : mask
    // 8 - 11: gateway
    byte[] ip = getIPAddress(txtIPAddress.getText());
    // All three texts have already passed isIPValid, so each one splits into exactly four numbers.
    byte[] mask = getIPAddress(txtIPMask.getText());
    byte[] gateway = getIPAddress(txtIPGateway.getText());

    byte[] msg = new byte[12];
    System.arraycopy(ip, 0, msg, 0, 4);
    System.arraycopy(mask, 0, msg, 4, 4);
    System.arraycopy(gateway, 0, msg, 8, 4);
    try {
      setParameter("dIPConfig", "SET", msg);
      // Only reached if setParameter does not throw; a failure is logged and the status label is
      // left unchanged.
      txtIPStatus.setText("The card will reboot shortly...");
    }
    catch (Exception ex) {
      log.error("sendIP", ex);
    }
  }

  /**
   * Returns the four octets in text order, or null if the text does not split into exactly four
   * tokens or a token is not an integer. StringTokenizer skips empty tokens, so "1..2.3" yields
   * three tokens and gives null.
   */
  private byte[] getIPAddress(String text) {
    StringTokenizer stToken = new StringTokenizer(text, ".");
    if (stToken.countTokens() == 4) {
      try {
        byte[] toSendIP = new byte[4];
        int i = 0;
        while (stToken.hasMoreTokens()) {
          // The narrowing cast keeps the low eight bits, so 192 is stored as -64.
          toSendIP[i++] = (byte) Integer.parseInt(stToken.nextToken());
        }
        return toSendIP;
      }
      catch (Exception ex) {
        log.error("getIPAddress", ex);
      }
    }
    return null;
  }

  private void cancelIPSettings() {
    // If no value has arrived from the card yet, the cached string is null and setText clears the
    // field. The MAC field is left alone because it cannot be edited.
    txtIPAddress.setText(strIP);
    txtIPMask.setText(strMask);
    txtIPGateway.setText(strGateway);
  }

  /**
   * Receives every value from the six proxy processors and routes each one by key to the matching
   * update method on the enclosing panel.
   */
  class ProxyProcessorImpl
      implements ProxyProcessorListener {
    public void newVal(String key, Object val) {
      if (key != null) {
        if (key.equals("dRearType")) {
          // The dRearType value must be an Integer, because it is unboxed and used as an index
          // into KMV_3901_REARS.
          updateRear( (Integer) val);
        }
        else if (key.equals("dIPAddress")) {
          process_CARD_IP_ADDR(val);
        }
        else if (key.equals("dIPMask")) {
          process_CARD_IP_MASK(val);
        }
        else if (key.equals("dIPGateway")) {
          process_CARD_IP_GATEWAY(val);
        }
        else if (key.equals("dMACAddress")) {
          process_CARD_MAC_ADDRESS(val);
        }
        else if (key.equals("dEthSpeed")) {
        }
      }
    }

    public void newInfo(String key, Object val) {
      if (key != null) {
        if (key.equals("dEthSpeed")) {
        }
      }
    }
  }
}
