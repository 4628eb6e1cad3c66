/*
 * Builds and runs a Swing configuration panel for a frame controller card, with tabs for status,
 * network, restore points, time, options and factory reset. setupProxyProcessors registers every
 * parameter key with one Status_Choice_Adapter, and newVal in that adapter is the single entry
 * point through which values from the proxy update the widgets and the cached fields. User input
 * comes back through selectText, select, valueChanged and actionPerformed, and each sends a "SET"
 * request through setParameter. Network edits are staged in the new_ fields against a baseline.
 * Between controller time messages a java.util.Timer advances a UTC Calendar once per second.
 * Panels that depend on firmware version are added only in notifyAllDataArrived.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.services.MTDensiteFrameInterface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Controller class for Densite ETH2
 */
public class Controller2 extends MultiMenuCollapsablePanel implements MTDensiteFrameInterface, TextField2.Listener,
        SelectionListener, OptionPanelListener, BeanValueChangeListener, ActionListener {

    private static final long serialVersionUID = -2762290353127438877L;

    private static final Logger log = Logger.getLogger(Controller2.class);

    private static final String TXT_ACTIVATION_1 = "DENSITE-CPU-ETH2-OPT-LINK (Ethernet Link Redundancy)";

    private static final String TXT_OPTION_1 = "DENSITE-CPU-ETH2-OPT-LINK is a software option that enables the Ethernet"
            + " link redundancy function on the Densite CPU-ETH2.\n"
            + "This is achieved by using channel bonding. Channel bonding is"
            + " an arrangement in which two or more network interfaces are combined for"
            + " redundancy or increased throughput. The Densite CPU-ETH2 offers two bonding"
            + " mode: Round-Robin or Active-Backup."
            + "For additional details, please consult our Web site at http://www.vendor.example.\n\n"
            + "To activate the option on this card, please contact Acme Video Customer"
            + " Service at +1-555-0100, and specify card serial number: ";

    private static final String BE_CAREFUL_1 = "Warning: If you disable the DENSITE-CPU-ETH2-OPT-LINK option,"
            + " you will need to enter the license key again to reactivate it.";

    private static final String OPTION_ACT_1 = "Ethernet Link Redundancy Option is Activated";

    private static final String OPTION_NACT_1 = "Ethernet Link Redundancy Option is not Activated";

    /**
     * Front LED icons by color code: index 0 to 2 are shown for steady LED values 0 to 2, and the
     * flashing thread alternates between index 2 and index 3.
     */
    ImageIcon[] images;

    JLabel lblImage;

    /**
     * Last LED color received. It starts at -1, which no real value matches, so the first
     * dLedColor message always counts as a change and sets an icon.
     */
    int ledVal = -1;

    /**
     * Polled by the dLedColor handler, which waits on it for at most about one second before it
     * sets a steady LED icon.
     */
    boolean threadFinished;

    /**
     * Loop flag shared with LedFlashingThread. It is volatile so the thread sees a stop request
     * made from another thread. Setting it false ends the loop after the current 750 ms sleep.
     */
    volatile boolean running = true;

    boolean allDataInProgress;

    JLabel lblBitRateValue;

    long byteCount;

    Font panelFont = MTBeanConstants.fnt10;

    DecimalFormat decimalFormatter;

    DecimalFormat decimalFormatter2;

    JLabel lblTotalBitRateDesc;

    JLabel lblTotalBitRate;

    StringBuffer strByteCount;

    JLabel lblMsgPerSecValue;

    JLabel lblCpuMainLoop;

    JLabel lblPeak;

    JLabel lblCpuImmediate;

    /**
     * Time value last received from the controller. The clock task and timeout(0) each increment
     * it by one per tick.
     */
    private long simulatedTime;

    /**
     * Value built by checkTime or checkDate and sent as dControllerTime. Despite its name, it
     * holds seconds since the epoch, not milliseconds.
     */
    private long newTimeMillis;

    /**
     * The three clock display states. ON lets displayTime write the date and time fields. OFF
     * means the user is typing in them. WAIT means an edit was submitted and the panel is waiting
     * for the controller's answer.
     */
    private static final int CLOCK_ON = 0;

    private static final int CLOCK_OFF = 1;

    private static final int CLOCK_WAIT = 2;

    /**
     * Current clock display state, moved between the CLOCK_ constants by the key, focus, submit
     * and updateTime handlers.
     */
    private int clock_state = CLOCK_ON;

    // Panel tabs
    private static final int LINE_STATUS = 0;

    /**
     * The LINE_ values are tab row indices passed to insertTab. LINE_NETWORK also indexes pnlTabs
     * when refreshBondingChanged recolors the Network tab.
     */
    private static final int LINE_NETWORK = 4;

    private static final int LINE_RESTORE_POINT = 5;

    private static final int LINE_TIME = 6;

    private static final int LINE_INFO = 13;

    private static final int LINE_OPTIONS = 14;

    private static final int LINE_FACTORY = 15;

    /**
     * Display names indexed by the dDensiteFrameType value. updateETH1Components reads it
     * directly, so a frame type outside 0..3 throws an index exception there.
     */
    private static String[] FRAME_TYPE = { "Densite 1", "Densite 2", "Densite 3", "Densite 3 mini" };

    JPanel pnlStatus;

    // bandwidth status
    JTextField eth0_Rx;

    JTextField eth0_Tx;

    JTextField eth1_Tx;

    JTextField eth1_Rx;

    // resources
    JTextField cpuUsageStatus;

    JTextField load1MinStatus;

    JTextField load5MinStatus;

    JTextField load15MinStatus;

    JTextField memUsageStatus;

    JTextField cfUsageStatus;

    JTextField flashUsageStatus;

    // card throughput
    JTextField slot_Rx[];

    JTextField slot_Tx[];

    JTextField slot_BaudRate[];

    JLabel slot_label[];

    // time
    TextField2 txtDate;

    TextField2 txtTime;

    TextField2 ntpIP_1;

    TextField2 ntpIP_2;

    TextField2 ntpIP_3;

    // Network ETH 1
    TextField2 txtIP_eth0;

    TextField2 txtNetMask_eth0;

    TextField2 txtGateway_eth0;

    TextField2 txtMAC_eth0;

    // Network ETH 2
    TextField2 txtIP_eth1;

    TextField2 txtNetMask_eth1;

    TextField2 txtGateway_eth1;

    TextField2 txtMAC_eth1;

    TextField2 txtHostname;

    // Network validate
    JButton btnApplyNet;

    JButton btnCancelNet;

    // network
    long new_dhcp_eth0;

    long new_dhcp_eth1;

    /**
     * The new_ fields hold pending network values taken from user edits. They are sent only by
     * applyNetworkSettings, and cancelNetworkSettings resets them to the baseline.
     */
    long new_ip_eth0;

    long new_ip_eth1;

    long new_netmask_eth0;

    long new_netmask_eth1;

    long new_gateway_eth0;

    long new_gateway_eth1;

    /**
     * Baseline network values last reported by the controller or last applied. Edits are compared
     * against these to decide whether network_changed is set.
     */
    long dhcp_eth0;

    long dhcp_eth1;

    long ip_eth0;

    long ip_eth1;

    long netmask_eth0;

    long netmask_eth1;

    long gateway_eth0;

    long gateway_eth1;

    /**
     * True once any pending IP, mask or gateway value differs from its baseline. Both apply and
     * cancel do nothing while it is false.
     */
    boolean network_changed = false;

    // SNMP
    TextField2 snmpIP_1;

    TextField2 snmpIP_2;

    TextField2 snmpIP_3;

    // restore points
    CheckBox2 card_restoreAll;

    CheckBox2 card_restorePoint[];

    JTextField restorePoint_status[];

    JButton btnLoad;

    JButton btnSave;

    /**
     * Last presence code per slot from dCardsPresence. It stays -1 until that message arrives, so
     * selectAllSlots affects no slot before then.
     */
    int[] slots_status;

    private JLabel tabName;

    Date date;

    /**
     * Clock model kept in UTC. The controller time overwrites it and each timer tick advances it
     * by one second. The date and time parsers clone it to keep the fields the user did not type.
     */
    Calendar cal;

    private Timer clockTimer;

    private StringBuffer sbDate = new StringBuffer();

    private StringBuffer sbTime = new StringBuffer();

    /**
     * The single active clock task. Both start and stop cancel it first, so only one task ever
     * ticks the calendar.
     */
    ClockRefreshTask rtsk = null;

    boolean timeRefreshEnable = true;

    boolean waitingForTime = false;

    /**
     * Scratch buffer shared by ipToString and macToString. Both are synchronized on this panel, so
     * two conversions never interleave in it.
     */
    private StringBuffer sbIP = new StringBuffer();

    /**
     * Frame type from dDensiteFrameType. It stays 0 until that message arrives, and it decides
     * which second-port, fan and slot widgets stay visible.
     */
    int frameType;

    private OptionPanel ethRedundancyOption;

    /**
     * Firmware version packed as major*100 + middle*10 + minor. From 200 upward the options tab,
     * the bonding controls and the extended restore schedule are built.
     */
    private int serviceVersion;

    private JPanel pnlConfigRestorePoint;

    private Status_Choice_Adapter adapter;

    private JPanel pnlETH;

    // bond reboot
    private JLabel txtRebootWarning;

    private JButton btnReboot;

    private JButton btnCancel;

    /**
     * True when the Ethernet redundancy option is reported active (status value 1).
     * refreshBondingChanged uses it to gate the reboot and cancel controls.
     */
    private boolean ethOptionStatus;

    /**
     * True when the controller reports pending bonding changes (value 1). These changes need a
     * reboot or a rollback.
     */
    private boolean ethBondingChanged;

    // panel
    private JTextField lblFrameType;

    JPanel statusFramePanel;

    JPanel statusCardsPanel;

    MTOneImageStatus fan2Status;

    MTOneImageStatus fanPS1Status;

    MTOneImageStatus fanPS2Status;

    JPanel pnlCardsRestorePoint;

    JPanel restoreCardsPanel;

    private JPanel pnlSchedule;

    private CardLayout cl_schedule;

    private MTComboBox cmbShedule;

    private TextField2 txtHour;

    private TextField2 txtMin;

    private String rp_hour;

    private String rp_min;

    private MTCheckBox chkAutoSave;

    /**
     * CardLayout names for the daily, weekly and monthly schedule cards chosen by
     * refreshSchedulePanel.
     */
    private static final String RP_DAY = "RP_DAY";

    private static final String RP_WEEK = "RP_WEEK";

    private static final String RP_MONTH = "RP_MONTH";

    private static final String BONDING_MSG = "Changes require controller reboot";

    private static final String BONDING_MSG_2 = "You should Reboot or Cancel.";

    private static final String MSG_CONFIRM_REBOOT = "<HTML>Controller will reboot now.<BR>"
            + "Do you want to continue ? <BR><HTML>";

    private static final String MSG_CONFIRM_CANCEL = "<HTML>Bonding changes will rollback to initial values.<BR>"
            + "Do you want to continue ? <BR><HTML>";

    /**
     * Initialize components
     */
    protected void initComponents() {
        try {
            // The proxy processors are registered first, so their keys are already in the
            // component list when the widgets built below are added to it.
            setupProxyProcessors();

            initCollapseableLayout(17, 18, 1, 3, 0, LINE_INFO, new double[] { 15, 20, 5, 80 }, new boolean[] { true,
                    false, true, false });

            tabName = new JLabel();
            addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0, 1, 1));
            tabName.setHorizontalAlignment(SwingConstants.CENTER);

            setupDashboard();
            setupStatusPanel();
            setupNetworkPanel();
            setupRestorePointPanel();

            setupTimePanel();
            setupFactoryPanel();

            addAlarmPanel();
            setSize(400, 440);

            // The timer is created here but only scheduled once a dControllerTime message arrives.
            // An exception in an earlier step skips this line and the lines after it, because
            // everything sits in one try block.
            clockTimer = new Timer();

            date = new Date();
            cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("UTC"));

            // One entry per slot, 20 in all, matching the slot arrays built in createCardsPanel
            // and createRestoreCardsPanel.
            slots_status = new int[20];
            Arrays.fill(slots_status, -1);

        } catch (Exception e) {
            log.error("initComponents", e);
        }
    }

    /**
     * Puts the alarm control inside the tabs panel at row 12, under the name "Controller2".
     */
    protected void addAlarmPanel() {
        addAlarmControl(tabsPanel, 12, 0, 1, 1, "Controller2");

    }

    /**
     * Registers one GenericProxyProcessor per parameter key, each with the shared adapter. Every
     * value the proxy delivers for these keys ends up in Status_Choice_Adapter.newVal. A key
     * missing from this list never reaches the adapter, even when newVal has a branch for it.
     */
    private void setupProxyProcessors() {
        adapter = new Status_Choice_Adapter();

        GenericProxyProcessor ledColor_PP = new GenericProxyProcessor("dLedColor", adapter);
        super.components.add(ledColor_PP);

        // Bandwidth status panel
        GenericProxyProcessor pp = new GenericProxyProcessor("dEth0RxThroughput", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dEth0TxThroughput", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dEth1RxThroughput", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dEth1TxThroughput", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dCpuUsage", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dCpuLoad_1Min", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dCpuLoad_5Min", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dCpuLoad_15Min", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dMemUsage", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dCFUsage", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dFlashUsage", adapter);
        super.components.add(pp);

        // Bandwidth card panel
        for (int i = 0; i < 20; i++) {
            pp = new GenericProxyProcessor(MTDensiteFrameInterface.SLOTS_Rx[i], adapter);
            super.components.add(pp);

            pp = new GenericProxyProcessor(MTDensiteFrameInterface.SLOTS_Tx[i], adapter);
            super.components.add(pp);

            pp = new GenericProxyProcessor(MTDensiteFrameInterface.SLOTS_BAUD_RATE[i], adapter);
            super.components.add(pp);

        }

        // Time panel
        pp = new GenericProxyProcessor("dControllerTime", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dNTPState", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dNTPadressIP1", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dNTPadressIP2", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dNTPadressIP3", adapter);
        super.components.add(pp);

        // hostname
        pp = new GenericProxyProcessor("dHostname", adapter);
        super.components.add(pp);

        // Network panel Ethernet 1 and 2
        for (int i = 0; i < 2; i++) {
            pp = new GenericProxyProcessor(MTDensiteFrameInterface.DHCP_STATE[i], adapter);
            super.components.add(pp);

            pp = new GenericProxyProcessor(MTDensiteFrameInterface.IP_ADDR[i], adapter);
            super.components.add(pp);

            pp = new GenericProxyProcessor(MTDensiteFrameInterface.NET_MASK[i], adapter);
            super.components.add(pp);

            pp = new GenericProxyProcessor(MTDensiteFrameInterface.GATEWAY[i], adapter);
            super.components.add(pp);

            pp = new GenericProxyProcessor(MTDensiteFrameInterface.MAC_ADDRESS[i], adapter);
            super.components.add(pp);

        }

        // Network panel SNMP
        pp = new GenericProxyProcessor("dSNMPState", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dSNMPadressIP1", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dSNMPadressIP2", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dSNMPadressIP3", adapter);
        super.components.add(pp);

        // card restore
        pp = new GenericProxyProcessor("dCardsPresence", adapter);
        super.components.add(pp);

        for (int i = 0; i < 20; i++) {
            pp = new GenericProxyProcessor(MTDensiteFrameInterface.CARD_SELECTED[i], adapter);
            super.components.add(pp);

        }

        pp = new GenericProxyProcessor("dCardsRestoreStatus", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dDensiteFrameType", adapter);
        super.components.add(pp);

        // Ethernet Redundancy Option
        pp = new GenericProxyProcessor("dEthRedundancyStatus", adapter);
        super.components.add(pp);

        // restore point freq
        pp = new GenericProxyProcessor("dRestorePointFreqHr", adapter);
        super.components.add(pp);

        pp = new GenericProxyProcessor("dRestorePointFreqMn", adapter);
        super.components.add(pp);

        // bonding changed
        pp = new GenericProxyProcessor("dBondingChanged", adapter);
        super.components.add(pp);

    }

    /**
     * Adds a dashboard with the status items for the two power supplies. It also registers the
     * dashboard as a component, so it receives those parameter values.
     */
    private void setupDashboard() throws Exception {
        MTDashBoard3 dashboard = new MTDashBoard3();

        DashItemStatus ps1 = new DashItemStatus("dPs1Status", "dPs1Status_INFO", 18);
        DashItemStatus ps2 = new DashItemStatus("dPs2Status", "dPs2Status_INFO", 18);
        dashboard.setCategories(new DashItemInterface[] { ps1, ps2 });

        addInsideRightPanel(dashboard, new MTGridLayoutConstraint(0, 0, 2, 1));
        super.components.add(dashboard);
    }

    private void setupStatusPanel() throws Exception {
        // The status tab holds four inner tabs, each wrapping one panel built by a create method
        // below.
        pnlStatus = insertTab(LINE_STATUS, "Status", 1, 1);
        JTabbedPane statusPane = new JTabbedPane();
        statusPane.setFont(MTBeanConstants.fnt10);
        pnlStatus.add(statusPane, new MTGridLayoutConstraint(0, 0, 1, 1));

        // frame tab
        JPanel pnlFrame = new JPanel();
        pnlFrame.setLayout(new MTGridLayout(10, 1));
        statusFramePanel = createFramePanel();
        pnlFrame.add(statusFramePanel, new MTGridLayoutConstraint(0, 0, 10, 1));
        statusPane.addTab("Frame", pnlFrame);

        // network tab
        JPanel pnlNetwork = new JPanel();
        pnlNetwork.setLayout(new MTGridLayout(10, 1));
        pnlNetwork.add(createNetworkPanel(), new MTGridLayoutConstraint(0, 0, 10, 1));
        statusPane.addTab("Network", pnlNetwork);

        // cards tab
        JPanel pnlCards = new JPanel();
        pnlCards.setLayout(new MTGridLayout(10, 1));
        statusCardsPanel = createCardsPanel();
        pnlCards.add(statusCardsPanel, new MTGridLayoutConstraint(0, 0, 10, 1));
        statusPane.addTab("Cards", pnlCards);

        // advanced tab
        JPanel pnlAdvanced = new JPanel();
        pnlAdvanced.setLayout(new MTGridLayout(10, 1));
        pnlAdvanced.add(createAdvancedPanel(), new MTGridLayoutConstraint(0, 0, 10, 1));
        statusPane.addTab("Advanced", pnlAdvanced);

    }

    /**
     * Builds the frame status tab: frame type text, general status items, the front LED icon and
     * the two power supply groups. The fan widgets are kept in fields so updateFrameTypeComponents
     * can hide them for smaller frames.
     */
    private JPanel createFramePanel() throws Exception {

        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(15, 20));

        JLabel lbl = new JLabel("Frame Type:");
        lbl.setFont(MTBeanConstants.fnt10);
        pnl.add(lbl, new MTGridLayoutConstraint(1, 1, 1, 6));

        lblFrameType = new JTextField();
        lblFrameType.setEditable(false);
        pnl.add(lblFrameType, new MTGridLayoutConstraint(1, 7, 1, 11));
        lblFrameType.setHorizontalAlignment(SwingConstants.CENTER);

        JPanel pnlGeneral = createGroupPane(pnl, "General", 5, 4, 2, 1, 6, 18);

        insertItem(pnlGeneral, "dCPUStatus", "dCPUStatus_INFO", 0, 0, 1, 4, 0);

        insertItem(pnlGeneral, "dGPI", "dGPI_INFO", 2, 0, 1, 4, 0);

        insertItem(pnlGeneral, "dFan1Status", "dFan1Status_INFO", 3, 0, 1, 4, 0);

        // Densite 1/2
        fan2Status = (MTOneImageStatus) insertItem(pnlGeneral, "dFan2Status", "dFan2Status_INFO", 4, 0, 1, 4,
                0);

        // LED color
        lbl = new JLabel("Front LED color");
        lbl.setFont(MTBeanConstants.fnt10);
        lblImage = new JLabel();
        lblImage.setHorizontalAlignment(SwingConstants.CENTER);

        pnlGeneral.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 3));
        pnlGeneral.add(lblImage, new MTGridLayoutConstraint(1, 3, 1, 1));

        // The icons load from the classpath. A missing resource makes getResource return null, and
        // constructing the ImageIcon then fails, which aborts initComponents from this point on.
        images = new ImageIcon[4];

        images[0] = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif"));
        images[1] = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/yellow.gif"));
        images[2] = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"));
        images[3] = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif"));

        // Power supply
        JPanel pnlPower = createGroupPane(pnl, "Power supply", 6, 4, 8, 1, 7, 18);
        MTLabelStatus lblStatus = createLabelStatus("dPs1Type", "dPs1Type_INFO", 1, 1);
        pnlPower.add(lblStatus, new MTGridLayoutConstraint(0, 0, 1, 4));
        insertItem(pnlPower, "dPs1Status", "dPs1Status_INFO", 1, 0, 1, 4, 0);

        fanPS1Status = (MTOneImageStatus) insertItem(pnlPower, "dFanPs1Status", "dFanPs1Status_INFO", 2, 0,
                1, 4, 0);

        lblStatus = createLabelStatus("dPs2Type", "dPs2Type_INFO", 1, 1);
        pnlPower.add(lblStatus, new MTGridLayoutConstraint(3, 0, 1, 4));

        insertItem(pnlPower, "dPs2Status", "dPs2Status_INFO", 4, 0, 1, 4, 0);

        fanPS2Status = (MTOneImageStatus) insertItem(pnlPower, "dFanPs2Status", "dFanPs2Status_INFO", 5, 0,
                1, 4, 0);

        return pnl;
    }

    /**
     * Builds a grid of link status, duplex, speed and throughput for the two ports. Link, duplex
     * and speed are bound items. Rx and Tx are plain read-only fields that the adapter fills from
     * the throughput keys.
     */
    private JPanel createNetworkPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 20));

        // network status
        JPanel pnlNetwork = createGroupPane(pnl, "Network status", 8, 1, 1, 1, 6, 18);

        // row headers
        JPanel pnlTop = new JPanel();
        pnlTop.setLayout(new MTGridLayout(7, 4));
        pnlNetwork.add(pnlTop, new MTGridLayoutConstraint(1, 0, 7, 1));

        JLabel lblCol1 = new JLabel("ETH 1");
        lblCol1.setHorizontalAlignment(SwingConstants.CENTER);
        lblCol1.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblCol1, new MTGridLayoutConstraint(0, 2, 1, 1));

        JLabel lblCol2 = new JLabel("ETH 2");
        lblCol2.setHorizontalAlignment(SwingConstants.CENTER);
        lblCol2.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblCol2, new MTGridLayoutConstraint(0, 3, 1, 1));

        JLabel lblLine1 = new JLabel(" Link status");
        lblLine1.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine1.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblLine1, new MTGridLayoutConstraint(1, 0, 1, 2));

        JLabel lblLine2 = new JLabel(" Duplex");
        lblLine2.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine2.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblLine2, new MTGridLayoutConstraint(2, 0, 1, 2));

        JLabel lblLine3 = new JLabel(" Speed");
        lblLine3.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine3.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblLine3, new MTGridLayoutConstraint(3, 0, 1, 2));

        JLabel lblLine4 = new JLabel(" Rx throughput");
        lblLine4.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine4.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblLine4, new MTGridLayoutConstraint(4, 0, 1, 2));

        JLabel lblLine5 = new JLabel(" Tx throughput");
        lblLine5.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine5.setFont(MTBeanConstants.fnt10);
        pnlTop.add(lblLine5, new MTGridLayoutConstraint(5, 0, 1, 2));

        // Eth 1
        insertItem(pnlTop, "dEth0LinkStatus", "dEth0LinkStatus_INFO", 1, 2, 1, 1, 16);
        insertItem(pnlTop, "dEth0DuplexMode", "dEth0DuplexMode_INFO", 2, 2, 1, 1, 16);
        insertItem(pnlTop, "dEth0Speed", "dEth0Speed_INFO", 3, 2, 1, 1, 16);
        eth0_Rx = createLabelStatus();
        pnlTop.add(eth0_Rx, new MTGridLayoutConstraint(4, 2, 1, 1));

        eth0_Tx = createLabelStatus();
        pnlTop.add(eth0_Tx, new MTGridLayoutConstraint(5, 2, 1, 1));

        // Eth 2
        insertItem(pnlTop, "dEth1LinkStatus", "dEth1LinkStatus_INFO", 1, 3, 1, 1, 16);
        insertItem(pnlTop, "dEth1DuplexMode", "dEth1DuplexMode_INFO", 2, 3, 1, 1, 16);
        insertItem(pnlTop, "dEth1Speed", "dEth1Speed_INFO", 3, 3, 1, 1, 16);
        // Tx is added before Rx here, but the grid constraints place Rx on row 4 and Tx on row 5,
        // as in the first column.
        eth1_Tx = createLabelStatus();
        pnlTop.add(eth1_Tx, new MTGridLayoutConstraint(5, 3, 1, 1));

        eth1_Rx = createLabelStatus();
        pnlTop.add(eth1_Rx, new MTGridLayoutConstraint(4, 3, 1, 1));

        return pnl;

    }

    /**
     * Builds the 20-row slot throughput table. The per-slot widgets are kept in arrays indexed
     * from 0, which the adapter fills and updateFrameTypeComponents hides.
     */
    private JPanel createCardsPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 20));

        // Card throughput panel
        JPanel pnlCards = createGroupPane(pnl, "Cards throughput", 21, 4, 0, 1, 10, 18);

        // headers
        JLabel lblCol1 = new JLabel("Rx [bps]");
        lblCol1.setHorizontalAlignment(SwingConstants.CENTER);
        lblCol1.setFont(MTBeanConstants.fnt10);
        pnlCards.add(lblCol1, new MTGridLayoutConstraint(0, 1, 1, 1));

        JLabel lblCol2 = new JLabel("Tx [bps]");
        lblCol2.setHorizontalAlignment(SwingConstants.CENTER);
        lblCol2.setFont(MTBeanConstants.fnt10);
        pnlCards.add(lblCol2, new MTGridLayoutConstraint(0, 2, 1, 1));

        JLabel lblCol3 = new JLabel("Speed");
        lblCol3.setHorizontalAlignment(SwingConstants.CENTER);
        lblCol3.setFont(MTBeanConstants.fnt10);
        pnlCards.add(lblCol3, new MTGridLayoutConstraint(0, 3, 1, 1));

        // slots
        slot_Rx = new JTextField[20];
        slot_Tx = new JTextField[20];
        slot_BaudRate = new JTextField[20];
        slot_label = new JLabel[20];

        JTextField txt;
        // The loop runs from 1 to 20 so row i and the label "Slot i" match the 1-based slot
        // number, while the arrays use index i-1.
        for (int i = 1; i < 21; i++) {

            slot_label[i - 1] = new JLabel(new String(" Slot " + i));
            slot_label[i - 1].setHorizontalAlignment(SwingConstants.LEFT);
            slot_label[i - 1].setFont(MTBeanConstants.fnt10);
            pnlCards.add(slot_label[i - 1], new MTGridLayoutConstraint(i, 0, 1, 1));

            txt = createLabelStatus();
            slot_Rx[i - 1] = txt;
            pnlCards.add(slot_Rx[i - 1], new MTGridLayoutConstraint(i, 1, 1, 1));

            txt = createLabelStatus();
            slot_Tx[i - 1] = txt;
            pnlCards.add(slot_Tx[i - 1], new MTGridLayoutConstraint(i, 2, 1, 1));

            txt = createLabelStatus();
            slot_BaudRate[i - 1] = txt;
            pnlCards.add(slot_BaudRate[i - 1], new MTGridLayoutConstraint(i, 3, 1, 1));

        }

        return pnl;
    }

    /**
     * Builds the resource status labels. Each value field is filled by the adapter from the
     * matching CPU, load, memory or storage key.
     */
    private JPanel createAdvancedPanel() throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 20));

        // resource status

        JPanel pnlAdvanced = createGroupPane(pnl, "Resource status", 8, 4, 1, 1, 7, 18);

        JLabel lblLine1 = new JLabel(" CPU use average 2 min");
        lblLine1.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine1.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine1, new MTGridLayoutConstraint(1, 0, 1, 2));

        JLabel lblLine2 = new JLabel(" Load average 1 min");
        lblLine2.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine2.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine2, new MTGridLayoutConstraint(2, 0, 1, 2));

        JLabel lblLine3 = new JLabel(" Load average 5 min");
        lblLine3.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine3.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine3, new MTGridLayoutConstraint(3, 0, 1, 2));

        JLabel lblLine4 = new JLabel(" Load average 15 min");
        lblLine4.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine4.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine4, new MTGridLayoutConstraint(4, 0, 1, 2));

        JLabel lblLine5 = new JLabel(" Memory usage");
        lblLine5.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine5.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine5, new MTGridLayoutConstraint(5, 0, 1, 2));

        JLabel lblLine6 = new JLabel(" Compact Flash usage");
        lblLine6.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine6.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine6, new MTGridLayoutConstraint(6, 0, 1, 2));

        JLabel lblLine7 = new JLabel(" Flash (disk 0) usage");
        lblLine7.setHorizontalAlignment(SwingConstants.LEFT);
        lblLine7.setFont(MTBeanConstants.fnt10);
        pnlAdvanced.add(lblLine7, new MTGridLayoutConstraint(7, 0, 1, 2));

        cpuUsageStatus = createLabelStatus();
        pnlAdvanced.add(cpuUsageStatus, new MTGridLayoutConstraint(1, 2, 1, 2));

        load1MinStatus = createLabelStatus();
        pnlAdvanced.add(load1MinStatus, new MTGridLayoutConstraint(2, 2, 1, 2));

        load5MinStatus = createLabelStatus();
        pnlAdvanced.add(load5MinStatus, new MTGridLayoutConstraint(3, 2, 1, 2));

        load15MinStatus = createLabelStatus();
        pnlAdvanced.add(load15MinStatus, new MTGridLayoutConstraint(4, 2, 1, 2));

        memUsageStatus = createLabelStatus();
        pnlAdvanced.add(memUsageStatus, new MTGridLayoutConstraint(5, 2, 1, 2));

        cfUsageStatus = createLabelStatus();
        pnlAdvanced.add(cfUsageStatus, new MTGridLayoutConstraint(6, 2, 1, 2));

        flashUsageStatus = createLabelStatus();
        pnlAdvanced.add(flashUsageStatus, new MTGridLayoutConstraint(7, 2, 1, 2));

        return pnl;
    }

    private void setupNetworkPanel() throws Exception {
        JPanel pnlNetwork = insertTab(LINE_NETWORK, "Network", 1, 1);

        JTabbedPane networkPane = new JTabbedPane();
        networkPane.setFont(MTBeanConstants.fnt10);
        pnlNetwork.add(networkPane, new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel pnl = new JPanel();
        pnl.setLayout(new MTGridLayout(10, 1));

        pnl.add(createETHPanel(), new MTGridLayoutConstraint(0, 0, 10, 1));

        networkPane.addTab("ETH", pnl);

        // SNMP Tab
        JPanel pnlSNMP = new JPanel();
        pnlSNMP.setLayout(new MTGridLayout(10, 1));
        pnlSNMP.add(createSNMPPanel(), new MTGridLayoutConstraint(0, 0, 10, 1));
        networkPane.addTab("SNMP", pnlSNMP);

    }

    /*
     * ETH tab panel
     */
    private JPanel createETHPanel() throws Exception {
        // Builds the ETH tab and keeps it in pnlETH, because notifyAllDataArrived later adds the
        // redundancy group to this same panel.
        pnlETH = new JPanel();
        pnlETH.setLayout(new MTGridLayout(10, 20));

        // Hostname
        JPanel pnlHost = createGroupPane(pnlETH, 1, 5, 0, 1, 1, 18);
        // The hostname is submitted through selectText and sent at once, with no staging.
        txtHostname = new TextField2(false, 1, 2, null, " Hostname:");
        pnlHost.add(txtHostname, new MTGridLayoutConstraint(0, 0, 1, 2));
        txtHostname.setListener(this);

        txtHostname.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtHostname);
            }
        });

        // Ethernet 1 panel
        JPanel pnlEth0 = createGroupPane(pnlETH, "Eth 1 ", 4, 5, 4, 1, 3, 18);
        // The address fields start enabled and not editable. The DHCP state handler and
        // updateETH1Components later toggle their enabled state.
        txtIP_eth0 = new TextField2(false, 2, 2, null, " IP address:");
        txtIP_eth0.getTextField().setEnabled(true);
        txtIP_eth0.getTextField().setEditable(false);
        pnlEth0.add(txtIP_eth0, new MTGridLayoutConstraint(0, 0, 1, 4));
        txtNetMask_eth0 = new TextField2(false, 2, 2, null, " Subnet mask:");
        txtNetMask_eth0.getTextField().setEnabled(true);
        txtNetMask_eth0.getTextField().setEditable(false);
        pnlEth0.add(txtNetMask_eth0, new MTGridLayoutConstraint(1, 0, 1, 4));
        txtGateway_eth0 = new TextField2(false, 2, 2, null, " Gateway:");
        txtGateway_eth0.getTextField().setEnabled(true);
        txtGateway_eth0.getTextField().setEditable(false);
        pnlEth0.add(txtGateway_eth0, new MTGridLayoutConstraint(2, 0, 1, 4));
        txtMAC_eth0 = new TextField2(false, 2, 2, null, " MAC address:");
        txtMAC_eth0.getTextField().setEnabled(true);
        txtMAC_eth0.getTextField().setEditable(false);
        pnlEth0.add(txtMAC_eth0, new MTGridLayoutConstraint(3, 0, 1, 4));

        txtIP_eth0.setListener(this);
        txtNetMask_eth0.setListener(this);
        txtGateway_eth0.setListener(this);

        // A wait time of 300 is given to the editable IP, mask and gateway fields. The SNMP and
        // NTP fields use longer values.
        txtIP_eth0.setWaitTime(300);
        txtNetMask_eth0.setWaitTime(300);
        txtGateway_eth0.setWaitTime(300);

        txtIP_eth0.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtIP_eth0);
            }
        });
        txtNetMask_eth0.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtNetMask_eth0);
            }
        });
        txtGateway_eth0.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtGateway_eth0);
            }
        });

        // Ethernet 2 panel
        JPanel pnlEth1 = createGroupPane(pnlETH, "Eth 2 ", 4, 5, 7, 1, 3, 18);
        txtIP_eth1 = new TextField2(false, 2, 2, null, " IP address:");
        txtIP_eth1.getTextField().setEnabled(true);
        txtIP_eth1.getTextField().setEditable(false);
        pnlEth1.add(txtIP_eth1, new MTGridLayoutConstraint(0, 0, 1, 4));
        txtNetMask_eth1 = new TextField2(false, 2, 2, null, " Subnet mask:");
        txtNetMask_eth1.getTextField().setEnabled(true);
        txtNetMask_eth1.getTextField().setEditable(false);
        pnlEth1.add(txtNetMask_eth1, new MTGridLayoutConstraint(1, 0, 1, 4));
        txtGateway_eth1 = new TextField2(false, 2, 2, null, " Gateway:");
        txtGateway_eth1.getTextField().setEnabled(true);
        txtGateway_eth1.getTextField().setEditable(false);
        pnlEth1.add(txtGateway_eth1, new MTGridLayoutConstraint(2, 0, 1, 4));

        txtMAC_eth1 = new TextField2(false, 2, 2, null, " MAC address:");
        txtMAC_eth1.getTextField().setEnabled(true);
        txtMAC_eth1.getTextField().setEditable(false);
        pnlEth1.add(txtMAC_eth1, new MTGridLayoutConstraint(3, 0, 1, 4));

        txtIP_eth1.setListener(this);
        txtNetMask_eth1.setListener(this);
        txtGateway_eth1.setListener(this);

        txtIP_eth1.setWaitTime(300);
        txtNetMask_eth1.setWaitTime(300);
        txtGateway_eth1.setWaitTime(300);

        txtIP_eth1.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtIP_eth1);
            }
        });
        txtNetMask_eth1.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtNetMask_eth1);
            }
        });
        txtGateway_eth1.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(txtGateway_eth1);
            }
        });

        return pnlETH;
    }

    /**
     * Sends all eight staged values in one dApplyNetworkSettings array, in the order DHCP, IP,
     * mask, gateway for port 1 and then for port 2. After that the pending values become the new
     * baseline, so a later cancel goes back to what was applied.
     */
    private void applyNetworkSettings() {
        if (!network_changed) {
            return;
        }

        // The array layout is positional, so the receiver depends on this exact order and size.
        long[] x = new long[8];
        x[0] = new_dhcp_eth0;
        x[1] = new_ip_eth0;
        x[2] = new_netmask_eth0;
        x[3] = new_gateway_eth0;
        x[4] = new_dhcp_eth1;
        x[5] = new_ip_eth1;
        x[6] = new_netmask_eth1;
        x[7] = new_gateway_eth1;
        sendToProxy("dApplyNetworkSettings", x);

        // The flag is cleared before the baseline is copied, so a second call does nothing until
        // another edit differs from the new baseline.
        network_changed = false;

        dhcp_eth0 = new_dhcp_eth0;
        dhcp_eth1 = new_dhcp_eth1;
        ip_eth0 = new_ip_eth0;
        ip_eth1 = new_ip_eth1;
        netmask_eth0 = new_netmask_eth0;
        netmask_eth1 = new_netmask_eth1;
        gateway_eth0 = new_gateway_eth0;
        gateway_eth1 = new_gateway_eth1;

    }

    /**
     * Resets the pending values to the baseline and rewrites the six address fields. The DHCP
     * values are left alone because only the DHCP handler writes them, and it always writes
     * baseline and pending together.
     */
    private void cancelNetworkSettings() {
        if (!network_changed) {
            return;
        }

        new_ip_eth0 = ip_eth0;
        new_ip_eth1 = ip_eth1;
        new_netmask_eth0 = netmask_eth0;
        new_netmask_eth1 = netmask_eth1;
        new_gateway_eth0 = gateway_eth0;
        new_gateway_eth1 = gateway_eth1;

        txtIP_eth0.setText(ipToString(ip_eth0));
        txtNetMask_eth0.setText(ipToString(netmask_eth0));
        txtGateway_eth0.setText(ipToString(gateway_eth0));
        txtIP_eth1.setText(ipToString(ip_eth1));
        txtNetMask_eth1.setText(ipToString(netmask_eth1));
        txtGateway_eth1.setText(ipToString(gateway_eth1));

        network_changed = false;

    }

    /**
     * Builds the SNMP enable checkbox and three trap target fields. The fields are enabled only
     * while dSNMPState is nonzero, and they submit through selectText.
     */
    private JPanel createSNMPPanel() throws Exception {

        JPanel pnLSNMP = new JPanel();
        pnLSNMP.setLayout(new MTGridLayout(10, 20));

        JPanel pnlSNMP1 = createGroupPane(pnLSNMP, 1, 5, 1, 1, 1, 18);
        MTCheckBox checkbox = (MTCheckBox) insertItem(pnlSNMP1, "dSNMPState", "dSNMPState_INFO", 1, 0, 1, 1,
                2);
        checkbox.setFramed(false);

        JPanel pnlSNMP2 = createGroupPane(pnLSNMP, " SNMP trap targets", 5, 5, 4, 1, 4, 18);
        snmpIP_1 = new TextField2(false, 2, 2, null, " SNMP manager 1:");
        pnlSNMP2.add(snmpIP_1, new MTGridLayoutConstraint(1, 0, 1, 4));
        snmpIP_2 = new TextField2(false, 2, 2, null, " SNMP manager 2:");
        pnlSNMP2.add(snmpIP_2, new MTGridLayoutConstraint(2, 0, 1, 4));
        snmpIP_3 = new TextField2(false, 2, 2, null, " SNMP manager 3:");
        pnlSNMP2.add(snmpIP_3, new MTGridLayoutConstraint(3, 0, 1, 4));

        snmpIP_1.setListener(this);
        snmpIP_2.setListener(this);
        snmpIP_3.setListener(this);

        // The trap target fields use a wait time of 6000, much longer than the ETH fields.
        snmpIP_1.setWaitTime(6000);
        snmpIP_2.setWaitTime(6000);
        snmpIP_3.setWaitTime(6000);

        snmpIP_1.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(snmpIP_1);
            }
        });
        snmpIP_2.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(snmpIP_2);
            }
        });
        snmpIP_3.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(snmpIP_3);
            }
        });

        return pnLSNMP;
    }

    private void setupRestorePointPanel() throws Exception {

        // The Config tab starts empty. setupRestorePointConfigPanel fills it once all data has
        // arrived, because its layout depends on serviceVersion.
        JPanel pnlRestore = insertTab(LINE_RESTORE_POINT, "Restore point", 1, 1);

        JTabbedPane restorePane = new JTabbedPane();
        restorePane.setFont(MTBeanConstants.fnt10);
        pnlRestore.add(restorePane, new MTGridLayoutConstraint(0, 0, 1, 1));

        // restore configuration, filled once all data has arrived
        pnlConfigRestorePoint = new JPanel();
        pnlConfigRestorePoint.setLayout(new MTGridLayout(10, 1));

        restorePane.addTab("Config", pnlConfigRestorePoint);

        // restore cards
        pnlCardsRestorePoint = new JPanel();
        pnlCardsRestorePoint.setLayout(new MTGridLayout(10, 1));
        restoreCardsPanel = createRestoreCardsPanel();
        pnlCardsRestorePoint.add(restoreCardsPanel, new MTGridLayoutConstraint(0, 0, 10, 1));

        restorePane.addTab("Cards", pnlCardsRestorePoint);

    }

    /**
     * Builds a select-all box, 20 slot checkboxes with status fields, and the load and save
     * buttons. The checkboxes report to select() because this panel is their SelectionListener.
     */
    private JPanel createRestoreCardsPanel() throws Exception {
        JPanel pnlRestoreCards = new JPanel();
        pnlRestoreCards.setLayout(new MTGridLayout(10, 20));

        JPanel pnlSlots = createGroupPane(pnlRestoreCards, "", 24, 5, 0, 1, 10, 18);
        // header, check, status, btnLoad, btnSave
        card_restoreAll = new CheckBox2(" Select all", 1, 1, 0, 0, false, null);
        card_restoreAll.addSelectionListener(this);
        pnlSlots.add(card_restoreAll, new MTGridLayoutConstraint(0, 0, 1, 2));

        restorePoint_status = new JTextField[20];
        card_restorePoint = new CheckBox2[20];

        // Slot i sits on grid row i+2, because rows 0 and 1 belong to the select-all box. The
        // buttons go on row 22.
        for (int i = 0; i < 20; i++) {
            card_restorePoint[i] = new CheckBox2(" Slot " + (i + 1), 1, 1, 0, 0, false, null);

            pnlSlots.add(card_restorePoint[i], new MTGridLayoutConstraint(i + 2, 0, 1, 2));

            card_restorePoint[i].addSelectionListener(this);
            JTextField status = createLabelStatus();
            restorePoint_status[i] = status;
            restorePoint_status[i].setText("");
            pnlSlots.add(restorePoint_status[i], new MTGridLayoutConstraint(i + 2, 2, 1, 2));

        }
        // buttons load and save
        btnLoad = new JButton("Load to cards ");
        btnLoad.setFont(MTBeanConstants.fnt10);
        // Keeps the default top and bottom margins and removes the side margins so the label fits.
        btnLoad.setMargin(new Insets(btnLoad.getMargin().top, 0, btnLoad.getMargin().bottom, 0));
        btnLoad.setToolTipText("<html><body>Load the cards with data<br>from the controller\u2019s memory</html>");

        pnlSlots.add(btnLoad, new MTGridLayoutConstraint(22, 0, 2, 2));
        btnLoad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                load_RestorePoint();
            }
        });

        btnSave = new JButton("Save to controller");
        btnSave.setFont(MTBeanConstants.fnt10);
        btnSave.setMargin(new Insets(btnSave.getMargin().top, 0, btnSave.getMargin().bottom, 0));
        btnSave.setToolTipText("<html><body>Copy restorable card settings<br>into controller's memory</body></html>");

        pnlSlots.add(btnSave, new MTGridLayoutConstraint(22, 2, 2, 2));

        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                save_RestorePoint();

            }
        });

        return pnlRestoreCards;
    }

    /**
     * Builds the UTC date and time fields and the NTP group. The date and time fields drive the
     * clock state machine through key and focus listeners, and both submit through selectText.
     */
    private void setupTimePanel() throws Exception {
        JPanel pnlTime = insertTab(LINE_TIME, "Time", 10, 20);

        JPanel pnlLocal = createGroupPane(pnlTime, "Time (UTC)", 2, 4, 1, 1, 2, 18);

        txtDate = new TextField2(false, 3, 1, null, " Date  (YYYY-MM-DD)");
        pnlLocal.add(txtDate, new MTGridLayoutConstraint(0, 0, 1, 4));

        txtTime = new TextField2(false, 3, 1, null, " Time  (HH:MM:SS)");
        pnlLocal.add(txtTime, new MTGridLayoutConstraint(1, 0, 1, 4));

        txtDate.setListener(this);
        txtTime.setListener(this);

        // Leaving the date field restores the live display even when nothing was submitted.
        txtDate.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                txtDate_FocusLost();
            }
        });

        txtDate.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txtDate_keyTyped();
            }
        });

        txtTime.getTextField().addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                txtTime_FocusLost();
            }
        });

        txtTime.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txtTime_keyTyped();
            }
        });

        // NTP
        JPanel pnlNTP = createGroupPane(pnlTime, "NTP IP address", 5, 5, 4, 1, 4, 18);
        MTCheckBox checkbox = (MTCheckBox) insertItem(pnlNTP, "dNTPState", "dNTPState_INFO", 0, 0, 1, 2, 2);
        checkbox.setFramed(false);

        ntpIP_1 = new TextField2(false, 2, 2, null, " NTP server 1:");
        pnlNTP.add(ntpIP_1, new MTGridLayoutConstraint(1, 0, 1, 4));

        ntpIP_2 = new TextField2(false, 2, 2, null, " NTP server 2:");
        pnlNTP.add(ntpIP_2, new MTGridLayoutConstraint(2, 0, 1, 4));

        ntpIP_3 = new TextField2(false, 2, 2, null, " NTP server 3:");
        pnlNTP.add(ntpIP_3, new MTGridLayoutConstraint(3, 0, 1, 4));

        ntpIP_1.setListener(this);
        ntpIP_2.setListener(this);
        ntpIP_3.setListener(this);

        // The NTP server fields use the longest wait time of all the text fields, 9000.
        ntpIP_1.setWaitTime(9000);
        ntpIP_2.setWaitTime(9000);
        ntpIP_3.setWaitTime(9000);

        ntpIP_1.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(ntpIP_1);
            }
        });
        ntpIP_2.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(ntpIP_2);
            }
        });
        ntpIP_3.getTextField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txt_keyTyped(ntpIP_3);
            }
        });

    }

    /**
     * Called only from notifyAllDataArrived when serviceVersion >= 200. It creates the option
     * panel and registers this panel as its listener, so activation keys arrive in
     * sendOptionKeyMessage.
     */
    private void setupOptionPanel() throws Exception {
        JPanel pnlOptions = insertTab(LINE_OPTIONS, "Options", 1, 1);

        JTabbedPane paneOptions = new JTabbedPane();
        paneOptions.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        pnlOptions.add(paneOptions, new MTGridLayoutConstraint(0, 0, 1, 1));
        paneOptions.setFont(MTBeanConstants.fnt10);

        JPanel option = createTab(paneOptions, "Ethernet Link Redundancy", LINE_INFO, 1);
        ethRedundancyOption = new OptionPanel(12, 3, TXT_ACTIVATION_1, TXT_OPTION_1, BE_CAREFUL_1, OPTION_ACT_1,
                OPTION_NACT_1);

        ethRedundancyOption.setOptionPanelListener(this);
        option.add(ethRedundancyOption, new MTGridLayoutConstraint(0, 0, LINE_INFO, 1));

    }

    /**
     * Adds only the bound factory reset item (dLoadFactory).
     */
    private void setupFactoryPanel() throws Exception {
        JPanel pnlFactory = insertTab(LINE_FACTORY, "Factory", 10, 6);

        insertItem(pnlFactory, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 1, 2, 18);

    }

    /**
     * Only timer index 0 advances simulatedTime. Every other index is ignored.
     */
    public void timeout(int idx) {

        if (idx == 0) {
            simulatedTime++;
        }
    }

    /**
     * Runs once the proxy has delivered the initial values. It reads the firmware version and
     * builds the version-dependent parts. The bonding and option state are read straight from the
     * proxy here, because their messages may have reached newVal before these widgets existed.
     */
    protected void notifyAllDataArrived() {

        super.notifyAllDataArrived();

        try {
            MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
            // Example: major 2, middle 1, minor 3 gives 213, which is at least 200 and enables the
            // option and bonding controls. Version 1.9.9 gives 199 and does not.
            serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;

            if (serviceVersion >= 200) {
                setupOptionPanel();

                MTParameter p = (MTParameter) proxy.getParameter("serialNumber");
                if (p != null) {
                    ethRedundancyOption.setSerialNumber((String) p.getValue());
                    p = (MTParameter) proxy.getParameter("dEthRedundancyStatus");
                    if (p != null) {
                        Integer val = (Integer) p.getValue();
                        // Only a status of exactly 1 counts as active. Any other value shows the
                        // option as not activated.
                        ethOptionStatus = val.intValue() == 1;
                        ethRedundancyOption.setOptionEnabled(ethOptionStatus);
                    }
                }

                // redundancy settings in the ETH panel
                JPanel pnlRedundancy = createGroupPane(pnlETH, "Redundancy (Option)", 4, 4, 1, 1, 3, 18);
                // The bonding mode and type combos are bound items, so their later changes come
                // through the component machinery rather than newVal.
                MTComboBox cmb = (MTComboBox) insertItem_2(pnlRedundancy, "dBondingEnabled",
                        "dBondingEnabled_INFO", 0, 0, 2, 2, 7);
                cmb.setFramed(true);
                cmb.setTitle("Mode");
                cmb.setCellsForComponents(0, 1);

                cmb = (MTComboBox) insertItem_2(pnlRedundancy, "dBondingType", "dBondingType_INFO", 0, 2, 2, 2, 7);
                cmb.setFramed(true);
                cmb.setTitle("Type");
                cmb.setCellsForComponents(0, 1);

                txtRebootWarning = new JLabel(BONDING_MSG);
                btnReboot = new JButton("Reboot..");
                btnReboot.setMargin(new Insets(0, 0, 0, 0));
                btnReboot.addActionListener(this);

                txtRebootWarning.setFont(MTBeanConstants.fnt10);
                btnReboot.setFont(MTBeanConstants.fnt10);

                btnCancel = new JButton("Cancel..");
                btnCancel.setMargin(new Insets(0, 0, 0, 0));
                btnCancel.addActionListener(this);
                btnCancel.setFont(MTBeanConstants.fnt10);

                pnlRedundancy.add(txtRebootWarning, new MTGridLayoutConstraint(2, 0, 1, 4));
                pnlRedundancy.add(btnReboot, new MTGridLayoutConstraint(3, 1, 1, 1));
                pnlRedundancy.add(btnCancel, new MTGridLayoutConstraint(3, 2, 1, 1));

                // The initial bonding state is read here and applied through
                // refreshBondingChanged, which now has widgets to update.
                p = (MTParameter) proxy.getParameter("dBondingChanged");
                if (p != null) {
                    Integer val = (Integer) p.getValue();
                    ethBondingChanged = val.intValue() == 1;
                    refreshBondingChanged();
                }

                // Relays out the ETH panel after the redundancy group was added to it at run time.
                pnlETH.validate();
                pnlETH.invalidate();
            }

            // Both steps run for every firmware version. updateFrameTypeComponents uses the
            // frameType held at this moment, so a frame type message that arrives later does not
            // hide widgets again.
            setupRestorePointConfigPanel();
            updateFrameTypeComponents();

        } catch (Exception e) {
            log.error("notifyAllDataArrived", e);
        }
    }

    /**
     * Sets the flag before starting a new flashing thread, so the thread does not exit at once.
     */
    private void startThread() {
        running = true;
        new LedFlashingThread().start();
    }

    /**
     * Only clears the flag. The thread finishes on its own after its current sleep.
     */
    private void stopThread() {
        running = false;

    }

    /**
     * Frame type 0 has no second Ethernet port, so its address fields stay disabled whatever the
     * DHCP state. For other frames, the editable fields follow access and the MAC field is always
     * enabled.
     */
    private void updateETH1Components(int frame, boolean access) {
        // Densite 1 frames have no second Ethernet port
        boolean allowed = (frame == 0) ? false : access;

        txtIP_eth1.getTextField().setEnabled(allowed);
        txtNetMask_eth1.getTextField().setEnabled(allowed);
        txtGateway_eth1.getTextField().setEnabled(allowed);

        txtMAC_eth1.getTextField().setEnabled((frame == 0) ? false : true);

        // The frame type name is refreshed here as well, because this method runs both on frame
        // type messages and on second-port DHCP messages.
        lblFrameType.setText(FRAME_TYPE[frame]);
    }

    /**
     * Shows per-slot progress text from a byte status array, for checked slots only. Codes: 2 is
     * saving, 3 is loading, 4 is success, 5 is failed. Codes 0 and 1 leave the text as it is. Any
     * exception, such as an array longer than 20 or a value of the wrong type, is caught and
     * logged.
     */
    private void updateRestoreStatus(String key, Object val) {
        log.debug("updateRestoreStatus");
        boolean enable = true;
        try {

            byte[] status = (byte[]) val;

            for (int i = 0; i < status.length; i++) {
                // only slots that are checked
                if (card_restorePoint[i].getIntValue() != 0) {

                    if (status[i] == 0) { // 0 - undetermined
                        enable &= true;
                    } else if (status[i] == 1) { // 1 - Ready
                        enable &= true;
                    } else if (status[i] == 2) { // 2 - Saving..
                        restorePoint_status[i].setText("Saving...");
                        enable &= false;
                    } else if (status[i] == 3) { // 3 - loading..
                        restorePoint_status[i].setText("Loading...");
                        enable &= false;
                    } else if (status[i] == 4) { // 4 - Success
                        restorePoint_status[i].setText("Success");
                        enable &= true;
                    } else if (status[i] == 5) { // 5 - Failed
                        restorePoint_status[i].setText("Failed");
                        enable &= true;

                    }
                }
            }
        } catch (Exception e) {
            log.error("updateRestoreStatus", e);

        }

    }

    /**
     * When b is true the select-all box is cleared. Then every slot whose status is 4 (success) is
     * deselected on the controller by sending 0 for its CARD_SELECTED key.
     */
    private void enablePanelComponents(byte[] status, boolean b) {

        if (b) {
            card_restoreAll.updateValue(new int[] { 0 });
        }

        for (int i = 0; i < status.length; i++) {
            if (status[i] == 4) {
                sendToProxy(CARD_SELECTED[i], new Integer(0));
            }
        }

    }

    /**
     * Takes one presence code per slot, and arrays of any length other than 20 are ignored. Code 2
     * makes a slot restorable: its checkbox is enabled and shown as "Ready". Code 0 greys the slot
     * label. Example: codes [0,2,1,...] grey slot 1, enable slot 2's checkbox and keep slot 3's
     * label active.
     */
    private void updateCardsPresence(int[] cardsArray) {
        if (cardsArray.length != 20) {
            return;
        }
        log.debug("updateCardsPesence");
        boolean anyReady = false;
        boolean isReady = false;
        for (int i = 0; i < 20; i++) {
            // The codes are cached so selectAllSlots can tell which slots may be checked.
            slots_status[i] = cardsArray[i];

            if (cardsArray[i] == 2) {
                anyReady = true;
                isReady = true;
            } else {
                isReady = false;
            }
            card_restorePoint[i].updateGui(null, null, isReady);
            restorePoint_status[i].setText(isReady ? "Ready" : "");

            if (cardsArray[i] == 0) {
                slot_label[i].setEnabled(false);
            } else if (cardsArray[i] == 1) {
                slot_label[i].setEnabled(true);
            } else {
                slot_label[i].setEnabled(true);
            }
        }

        // With no restorable slot, the select-all box is unchecked and disabled, and both buttons
        // are disabled too.
        if (!anyReady) {
            card_restoreAll.updateValue(new int[] { 0 });
        }
        card_restoreAll.updateGui(null, null, anyReady);

        btnLoad.setEnabled(anyReady);
        btnSave.setEnabled(anyReady);
    }

    /**
     * Applies val only to slots whose presence code is 2, so absent or non-restorable slots are
     * never checked. Clearing a slot also resets its status text to "Ready".
     */
    private void selectAllSlots(int val) {
        for (int i = 0; i < 20; i++) {
            if (slots_status[i] == 2) {
                card_restorePoint[i].updateValue(new int[] { val });
                if (val == 0) {
                    restorePoint_status[i].setText("Ready");
                }
            }
        }
    }

    /**
     * The checkbox value is committed before it is acted on. The select-all box propagates to all
     * restorable slots, and a slot checkbox cleared to 0 gets its status text reset to "Ready".
     */
    public void select(SelectableObject source, int selectedIndex) {
        boolean access = true;
        source.updateValue(new int[] { selectedIndex });
        if (source == card_restoreAll) {
            selectAllSlots(selectedIndex);
        } else {
            for (int i = 0; i < card_restorePoint.length; i++) {
                if (source == card_restorePoint[i] && selectedIndex == 0) {
                    restorePoint_status[i].setText("Ready");
                }
            }
        }
    }

    /**
     * Tears the panel down: stops the clock task, kills each text field and slot checkbox, stops
     * the LED thread and detaches this panel as a listener. The fields are set to null here, so
     * nothing may use these widgets after this call.
     */
    public void removeConfigPanel() {
        super.removeConfigPanel();
        stopClockTimer();

        txtDate.killIt();
        txtDate = null;
        txtTime.killIt();
        txtTime = null;

        ntpIP_1.killIt();
        ntpIP_1 = null;

        ntpIP_2.killIt();
        ntpIP_2 = null;

        ntpIP_3.killIt();
        ntpIP_3 = null;

        txtIP_eth0.killIt();
        txtIP_eth0 = null;
        txtNetMask_eth0.killIt();
        txtNetMask_eth0 = null;
        txtGateway_eth0.killIt();
        txtGateway_eth0 = null;
        txtMAC_eth0.killIt();
        txtMAC_eth0 = null;

        txtIP_eth1.killIt();
        txtIP_eth1 = null;
        txtNetMask_eth1.killIt();
        txtNetMask_eth1 = null;
        txtGateway_eth1.killIt();
        txtGateway_eth1 = null;
        txtMAC_eth1.killIt();
        txtMAC_eth1 = null;

        txtHostname.killIt();
        txtHostname = null;

        snmpIP_1.killIt();
        snmpIP_1 = null;
        snmpIP_2.killIt();
        snmpIP_2 = null;
        snmpIP_3.killIt();
        snmpIP_3 = null;

        card_restoreAll.killIt();
        card_restoreAll = null;

        if (card_restorePoint != null) {
            for (int i = 0; i < card_restorePoint.length; i++) {
                if (card_restorePoint[i] != null) {
                    card_restorePoint[i].killIt();
                    card_restorePoint[i] = null;
                }
            }
        }

        // Stops the LED flashing thread if one is running.
        running = false;

        // The bonding buttons exist only when notifyAllDataArrived built them, which needs
        // firmware 200 or later.
        if (btnReboot != null) {
            btnReboot.removeActionListener(this);
            btnCancel.removeActionListener(this);
        }

        if (ethRedundancyOption != null) {
            ethRedundancyOption.setOptionPanelListener(null);
            ethRedundancyOption = null;
        }

    }

    /**
     * Creates a read-only, centered text field in the small panel font, used for all values the
     * adapter writes directly.
     */
    private JTextField createLabelStatus() {
        JTextField lblStatus = new JTextField();
        lblStatus.setEditable(false);
        lblStatus.setFont(MTBeanConstants.fnt10);
        lblStatus.setHorizontalAlignment(SwingConstants.CENTER);
        return lblStatus;
    }

    /**
     * Shows the title of the selected tab in the header label above the tabs.
     */
    protected void tabSelected(Toggle t) {
        tabName.setText(t.getText());
    }

    /**
     * load Restore points
     */
    private void load_RestorePoint() {

        boolean sendAllowed = false;
        // The array holds one byte per slot, 1 when checked and 0 when not. Example: slots 1 and 3
        // checked gives [1,0,1,0,...]. Nothing is sent when no slot is checked.
        byte[] x = new byte[card_restorePoint.length];
        for (int i = 0; i < card_restorePoint.length; i++) {
            x[i] = (byte) card_restorePoint[i].getIntValue();

            if (x[i] > 0) {
                sendAllowed = true;
            }
        }

        if (sendAllowed) {
            sendToProxy("dLoadRestorePoint", x);
        }
    }

    /**
     * save Restore points
     */
    private void save_RestorePoint() {

        boolean sendAllowed = false;
        // Same slot mask as in load_RestorePoint, sent under the save key instead of the load key.
        byte[] x = new byte[card_restorePoint.length];
        for (int i = 0; i < card_restorePoint.length; i++) {
            x[i] = (byte) card_restorePoint[i].getIntValue();

            if (x[i] > 0) {
                sendAllowed = true;
            }
        }

        if (sendAllowed) {
            sendToProxy("dSaveRestorePoint", x);
        }

    }

    /**
     * Send to the proxy.
     */
    void sendToProxy(String key, Object val) {
        // Wraps setParameter with "SET" and logs failures instead of passing them on, so callers
        // do not need their own try blocks.
        try {
            this.setParameter(key, "SET", val);
        } catch (Exception ex) {
            log.error("sendProxy", ex);
        }
    }

    /**
     * Transform long value IP to printable value.
     */
    private synchronized String ipToString(long ip) {
        sbIP.delete(0, sbIP.length());
        for (int i = 0; i < 4; i++) {
            sbIP.append((ip >> (24 - (i * 8))) & 0xFF);
            if (i < 3) {
                sbIP.append(".");
            }
        }

        return sbIP.toString();
    }

    private long stringToIP(String strIP) {
        // Returns -1 for any invalid input. A valid address is at most 4294967295 and never
        // negative, so -1 cannot collide with a real address.
        long ip = 0;

        int g1, g2, g3, g4;

        try {

            String s = strIP.trim();

            if (s.length() < 7) {
                return -1;
            }

            // The split uses a regex that matches a literal dot. Trailing empty parts are dropped,
            // so "1.2.3." gives three chunks and is rejected.
            String[] chunks = s.split("\\.");

            if (chunks.length != 4) {
                return -1;
            }

            g1 = Integer.parseInt(chunks[0]);
            g2 = Integer.parseInt(chunks[1]);
            g3 = Integer.parseInt(chunks[2]);
            g4 = Integer.parseInt(chunks[3]);

            // check number
            if (g1 < 0 || g1 >= 256) {
                return -1;
            }

            if (g2 < 0 || g2 >= 256) {
                return -1;
            }
            if (g3 < 0 || g3 >= 256) {
                return -1;
            }
            if (g4 < 0 || g4 >= 256) {
                return -1;
            }

            ip = ((long) (g1 & 0xFF) << 24) | ((g2 & 0xFF) << 16) | ((g3 & 0xFF) << 8) | (g4 & 0xFF);

        } catch (Exception e) {
            return -1;
        }

        return ip;

    }

    /*
     * Mac address string
     */
    private synchronized String macToString(long macAddress) {
        // Reads six bytes from the low 48 bits. Each byte is printed in hex with no leading zero,
        // so 0x0A prints as "A" and 0x00 as "0". Example: 0x001A2B3C4D5E becomes
        // "0:1A:2B:3C:4D:5E".
        sbIP.delete(0, sbIP.length());
        for (int i = 0; i < 6; i++) {
            sbIP.append(Long.toHexString((macAddress >> (40 - (i * 8))) & 0xFF));
            if (i < 5) {
                sbIP.append(":");
            }
        }

        return sbIP.toString().toUpperCase();
    }

    /**
     * Cancels only the task. The Timer thread itself is left running.
     */
    private void stopClockTimer() {
        if (rtsk != null) {
            rtsk.cancel();
        }
        rtsk = null;

    }

    /**
     * Replaces any running task before scheduling a new one, so two tasks never add seconds at the
     * same time.
     */
    private void startClockTimer() {

        try {
            if (rtsk != null) {
                rtsk.cancel();
            }

        } catch (Exception e) {
            log.error("clockTimer", e);
        }

        rtsk = new ClockRefreshTask();
        // The first tick comes one second after the controller time arrives, and then one every
        // second.
        clockTimer.scheduleAtFixedRate(rtsk, 1000, 1000);

    }

    // Display time

    private void displayTime() {
        // In OFF and WAIT the fields are left alone, so the ticking clock does not overwrite what
        // the user is typing or has just submitted.
        if (clock_state != CLOCK_ON) {
            return;
        }

        sbDate.delete(0, sbDate.length());
        sbTime.delete(0, sbTime.length());

        sbDate.append(cal.get(Calendar.YEAR));
        sbDate.append("-");

        // Calendar.MONTH counts from 0, so 1 is added. Month, day, hour, minute and second get a
        // leading zero below 10, giving forms such as "2030-03-07" and "04:05:06".
        int mnth = cal.get(Calendar.MONTH) + 1;
        if (mnth < 10) {
            sbDate.append("0");
        }

        sbDate.append(mnth);

        sbDate.append("-");
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            sbDate.append("0");
        }

        sbDate.append(day);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            sbTime.append("0");
        }
        sbTime.append(hour);

        sbTime.append(":");

        int min = cal.get(Calendar.MINUTE);
        if (min < 10) {
            sbTime.append("0");
        }
        sbTime.append(min);

        sbTime.append(":");

        int sec = cal.get(Calendar.SECOND);
        if (sec < 10) {
            sbTime.append("0");
        }
        sbTime.append(sec);

        txtDate.setText(sbDate.toString());
        txtTime.setText(sbTime.toString());

    }

    /**
     * Runs on the Timer's own thread once per second, moving the local clock forward between
     * controller time messages.
     */
    class ClockRefreshTask extends TimerTask {
        public void run() {
            // The calendar is advanced by a full second on each tick, so the display follows the
            // controller clock without asking for it again.
            simulatedTime++;
            cal.add(Calendar.SECOND, 1);
            displayTime();
        }
    }

    /**
     * Resets the clock from a controller time value, which setTimeInMillis treats as milliseconds.
     * A pending WAIT returns to ON so the answer is shown at once. It is synchronized on the panel
     * together with the IP and MAC formatters.
     */
    private synchronized void updateTime(long newTime) {

        if (clock_state == CLOCK_WAIT) {
            clock_state = CLOCK_ON;
        }
        simulatedTime = newTime;

        cal.clear();
        // clear is called before the time is set, so no earlier field values stay in the calendar.
        cal.setTimeInMillis(simulatedTime);
        displayTime();

    }

    public String getPanelVersion() {
        return "1.00";
    }

    /**
     * Callback for a submitted text field, dispatched by identity. Time, NTP, SNMP and hostname
     * values go to the controller at once. Ethernet values are only staged in the new_ fields.
     * Restore schedule hours and minutes go through setRP_Time.
     */
    public void selectText(TextField2 source, String text) {
        long ip;

        // The date is sent only when it parses, but the state goes to WAIT either way, so the
        // display stays frozen until the next controller time or until focus is lost.
        if (source == txtDate) {
            // verify format and send time
            if (checkDate(text)) {
                try {
                    proxy.setParameter("dControllerTime", "SET", new Long(newTimeMillis));
                } catch (RemoteException e) {
                    log.error("proxy.setParameter", e);
                }
            }
            // pause the display until the next controller time message

            clock_state = CLOCK_WAIT;
        } else if (source == txtTime) {
            // verify format and send time

            if (checkTime(text)) {
                try {
                    setParameter("dControllerTime", "SET", new Long(newTimeMillis));

                } catch (Exception e) {
                    log.error("proxy.setParameter", e);
                }
            }
            clock_state = CLOCK_WAIT;
        } else if (source == ntpIP_1) {
            // An invalid NTP entry sends nothing. It only restores the normal text color, and the
            // typed text stays in the field.
            ip = stringToIP(text);

            if (ip != -1) {
                try {
                    setParameter("dNTPadressIP1", "SET", new Long(ip));
                } catch (Exception e) {
                    log.error("proxy.setParameter", e);
                }
            } else {
                ntpIP_FocusLost(ntpIP_1);
            }
        } else if (source == ntpIP_2) {
            ip = stringToIP(text);

            if (ip != -1) {
                try {
                    proxy.setParameter("dNTPadressIP2", "SET", new Long(ip));
                } catch (RemoteException e) {
                    log.error("proxy.setParameter", e);

                }
            } else {
                ntpIP_FocusLost(ntpIP_2);
            }
        } else if (source == ntpIP_3) {
            ip = stringToIP(text);

            if (ip != -1) {

                try {
                    proxy.setParameter("dNTPadressIP3", "SET", new Long(ip));
                } catch (RemoteException e) {
                    log.error("proxy.setParameter", e);
                }
            } else {
                ntpIP_FocusLost(ntpIP_3);
            }
        } else if (source == txtIP_eth0) {
            // A valid IP is staged, and network_changed is set only when it differs from the
            // baseline. Example: typing back the current address stages it without marking a
            // change.
            ip = stringToIP(text);
            if (ip != -1) {

                new_ip_eth0 = ip;
                txtIP_eth0.setText(text);

                if (new_ip_eth0 != ip_eth0) {
                    network_changed = true;
                }

            } else {
                ethIP_FocusLost(txtIP_eth0);
            }

        } else if (source == txtIP_eth1) {
            ip = stringToIP(text);

            if (ip != -1) {
                new_ip_eth1 = ip;
                txtIP_eth1.setText(text);

                if (new_ip_eth1 != ip_eth1) {
                    network_changed = true;
                }

            } else {
                ethIP_FocusLost(txtIP_eth1);
            }

        } else if (source == txtNetMask_eth0) {
            ip = stringToIP(text);

            if (ip != -1) {

                new_netmask_eth0 = ip;
                txtNetMask_eth0.setText(text);

                if (new_netmask_eth0 != netmask_eth0) {
                    network_changed = true;
                }

            } else {
                ethIP_FocusLost(txtNetMask_eth0);
            }

        } else if (source == txtNetMask_eth1) {
            ip = stringToIP(text);
            if (ip != -1) {

                new_netmask_eth1 = ip;
                txtNetMask_eth1.setText(text);

                if (new_netmask_eth1 != netmask_eth1) {
                    network_changed = true;
                }

            } else {
                ethIP_FocusLost(txtNetMask_eth1);
            }

        } else if (source == txtGateway_eth0) {

            ip = stringToIP(text);

            if (ip != -1) {
                new_gateway_eth0 = ip;
                txtGateway_eth0.setText(text);

                if (new_gateway_eth0 != gateway_eth0) {
                    network_changed = true;
                }

            } else {
                ethIP_FocusLost(txtGateway_eth0);
            }

        } else if (source == txtGateway_eth1) {
            ip = stringToIP(text);

            if (ip != -1) {
                new_gateway_eth1 = ip;
                txtGateway_eth1.setText(text);

                if (new_gateway_eth1 != gateway_eth1) {
                    network_changed = true;
                }

            } else {
                ethIP_FocusLost(txtGateway_eth1);
            }
        }

        else if (source == txtHostname) {

            // The hostname is sent as typed, without validation.
            try {
                setParameter("dHostname", "SET", text);
            } catch (Exception e) {
                log.error("proxy.setParameter", e);
            }

        }

        else if (source == snmpIP_1) {
            ip = stringToIP(text);

            if (ip != -1) {
                try {
                    setParameter("dSNMPadressIP1", "SET", new Long(ip));

                } catch (Exception e) {
                    log.error("proxy.setParameter", e);
                }
            } else {
                ntpIP_FocusLost(snmpIP_1);
            }
        } else if (source == snmpIP_2) {
            ip = stringToIP(text);

            if (ip != -1) {
                try {
                    setParameter("dSNMPadressIP2", "SET", new Long(ip));
                } catch (Exception e) {
                    log.error("proxy.setParameter", e);
                }
            } else {
                ntpIP_FocusLost(snmpIP_2);
            }
        } else if (source == snmpIP_3) {
            ip = stringToIP(text);
            if (ip != -1) {
                try {
                    setParameter("dSNMPadressIP3", "SET", new Long(ip));

                } catch (Exception e) {
                    log.error("proxy.setParameter", e);
                }
            } else {
                ntpIP_FocusLost(snmpIP_3);
            }
        }

        else if (source == txtHour) {
            // The restore schedule fields exist only on firmware 200 or later, so before that
            // these branches never match a real source.
            setRP_Time(text, "dRestorePointFreqHr");
        } else if (source == txtMin) {
            setRP_Time(text, "dRestorePointFreqMn");
        }
    }

    // returns true if the time is valid
    private boolean checkTime(String val) {

        // Accepts exactly "HH:MM:SS" with hours 0..23 and minutes and seconds 0..59. Example:
        // "07:05:09" passes, and "7:05:09" fails the length check of 8. A non-numeric part is
        // caught and gives false. A null argument is not caught here.
        boolean ret = false;
        String s = "";

        try {

            s = val.trim();
            if (s.length() == 8) {

                String[] chunks = s.split(":");

                if (chunks.length == 3) {

                    int hour = Integer.parseInt(chunks[0]);
                    int minute = Integer.parseInt(chunks[1]);
                    int second = Integer.parseInt(chunks[2]);
                    // Non-short-circuit & is used, which is harmless here because every operand is
                    // a plain comparison.
                    if ((hour >= 0 && hour < 24) & (minute >= 0 && minute < 60) & (second >= 0 && second < 60)) {
                        ret = true;
                        // newTimeMillis is set only on success, so a failed check leaves the
                        // previous value untouched.
                        newTimeMillis = setNewTimeMillis(hour, minute, second);
                    }

                }
            }

        } catch (NumberFormatException e) {
            log.debug("time format error");
        }

        return ret;

    }

    // returns true if the date is valid
    private boolean checkDate(String val) {

        // Accepts exactly "YYYY-MM-DD" with years 1970..2037, months 1..12 and days 1..31. The day
        // is not checked against the month, and the default lenient Calendar rolls day 31 of a
        // 30-day month into the 1st of the next month.
        boolean ret = false;
        String s = "";

        try {

            s = val.trim();
            if (s.length() == 10) {

                String[] chunks = s.split("-");

                if (chunks.length == 3) {

                    int year = Integer.parseInt(chunks[0]);
                    int month = Integer.parseInt(chunks[1]);
                    int day = Integer.parseInt(chunks[2]);

                    if ((year > 1969 && year < 2038) & (month > 0 && month < 13) & (day > 0 && day < 32)) {
                        ret = true;
                        // One is subtracted because Calendar months count from 0.
                        newTimeMillis = setNewDateMillis(year, month - 1, day);
                    }
                }
            }

        } catch (NumberFormatException e) {
            log.debug("date format error");
        }

        return ret;

    }

    /**
     * Clones the clock so the current UTC date is kept and only hour, minute and second change.
     * Milliseconds are zeroed. The result is in whole seconds: for example, 1500 ms becomes 1.
     */
    private long setNewTimeMillis(int hour, int minute, int second) {
        Calendar newCal = (Calendar) cal.clone();
        newCal.set(Calendar.MILLISECOND, 0);
        newCal.set(Calendar.HOUR_OF_DAY, hour);
        newCal.set(Calendar.MINUTE, minute);
        newCal.set(Calendar.SECOND, second);

        // seconds since the epoch
        long time = newCal.getTimeInMillis() / 1000;

        return time;

    }

    /**
     * Same as setNewTimeMillis, but keeps the current time of day and replaces year, month and
     * day.
     */
    private long setNewDateMillis(int year, int month, int day) {
        Calendar newCal = (Calendar) cal.clone();
        newCal.set(Calendar.MILLISECOND, 0);
        newCal.set(Calendar.YEAR, year);
        newCal.set(Calendar.MONTH, month);
        newCal.set(Calendar.DAY_OF_MONTH, day);

        // seconds since the epoch
        long time = newCal.getTimeInMillis() / 1000;

        return time;

    }

    /**
     * Leaving the field always brings the live clock display back and clears the edit color.
     */
    private void txtDate_FocusLost() {
        if (clock_state == CLOCK_OFF || clock_state == CLOCK_WAIT) {
            clock_state = CLOCK_ON;
        }
        txtDate.getTextField().setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

    }

    private void txtTime_FocusLost() {

        if (clock_state == CLOCK_OFF || clock_state == CLOCK_WAIT) {
            clock_state = CLOCK_ON;
        }
        txtTime.getTextField().setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

    }

    /**
     * The first key typed while the clock runs freezes the display (ON to OFF). Typing during WAIT
     * gives up waiting (WAIT to ON). The magenta color marks an unsent edit.
     */
    private void txtDate_keyTyped() {
        if (clock_state == CLOCK_ON) {
            clock_state = CLOCK_OFF;
        } else if (clock_state == CLOCK_WAIT) {
            clock_state = CLOCK_ON;
        }
        txtDate.getTextField().setForeground(Color.MAGENTA);
    }

    private void txtTime_keyTyped() {
        if (clock_state == CLOCK_ON) {
            clock_state = CLOCK_OFF;
        } else if (clock_state == CLOCK_WAIT) {
            clock_state = CLOCK_ON;
        }
        txtTime.getTextField().setForeground(Color.MAGENTA);

    }

    /**
     * Marks a field as edited and not yet submitted. ntpIP_FocusLost and ethIP_FocusLost undo the
     * color.
     */
    private void txt_keyTyped(TextField2 item) {
        item.getTextField().setForeground(Color.MAGENTA);
    }

    private void ntpIP_FocusLost(TextField2 item) {
        item.getTextField().setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
    }

    private void ethIP_FocusLost(TextField2 item) {
        item.getTextField().setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

    }

    /**
     * Activation keys typed in the option panel are sent unchanged under dEthRedundancyKeys. Keys
     * from any other option panel are ignored.
     */
    public void sendOptionKeyMessage(OptionPanel source, String key) {
        if (source == ethRedundancyOption) {
            try {
                setParameter("dEthRedundancyKeys", "SET", key);
            } catch (Exception ex) {
                log.error("sendOptionKeyMessage", ex);
            }
        }
    }

    /**
     * Cancelling in the option panel needs no action here.
     */
    public void cancelOption(OptionPanel source) {
    }

    /**
     * Called from notifyAllDataArrived, so serviceVersion is known when the version-dependent
     * config panel is chosen.
     */
    private void setupRestorePointConfigPanel() {
        try {
            JPanel pnl = createRestoreConfigPanel();
            pnlConfigRestorePoint.add(pnl, new MTGridLayoutConstraint(0, 0, 10, 1));
            pnlConfigRestorePoint.validate();
            pnlConfigRestorePoint.invalidate();
        } catch (Exception ex) {
            log.error("setupRestorePointConfigPanel", ex);
        }
    }

    /**
     * Firmware below 200 gets only the default-on-insert checkbox under its older key. From 200
     * upward it uses a different key and adds the auto save checkbox, the start time fields and a
     * schedule card per frequency.
     */
    private JPanel createRestoreConfigPanel() throws Exception {
        JPanel pnlConfig = new JPanel();
        pnlConfig.setLayout(new MTGridLayout(10, 20));

        if (serviceVersion < 200) {
            JPanel pnlDefault = createGroupPane(pnlConfig, "Default action on card insert", 3, 5, 1, 1, 3, 18);
            MTCheckBox checkbox = (MTCheckBox) insertItem_2(pnlDefault, "dRestoreDefaultAction",
                    "dRestoreDefaultAction_INFO", 0, 0, 1, 5, 2);
            checkbox.setFramed(false);

            JTextArea note = new JTextArea(" If selected, the restore data previously saved on ETH2 controller will be transferred on a newly inserted card of the same type");
            note.setEditable(false);
            note.setLineWrap(true);
            note.setWrapStyleWord(true);
            note.setFont(MTBeanConstants.fnt10);
            pnlDefault.add(note, new MTGridLayoutConstraint(1, 0, 2, 5));
        } else {
            JPanel pnlDefault = createGroupPane(pnlConfig, "Default action on card insert", 3, 5, 0, 0, 3, 20);
            MTCheckBox checkbox = (MTCheckBox) insertItem_2(pnlDefault, "dRestorePointDefAct",
                    "dRestorePointDefAct_INFO", 0, 0, 1, 5, 2);
            checkbox.setFramed(false);

            JTextArea note = new JTextArea(" If selected, the restore data previously saved on ETH2 controller will be transferred on a newly inserted card of the same type");
            note.setEditable(false);
            note.setLineWrap(true);
            note.setWrapStyleWord(true);
            note.setFont(MTBeanConstants.fnt10);
            pnlDefault.add(note, new MTGridLayoutConstraint(1, 0, 2, 5));

            // auto save
            pnlDefault = createGroupPane(pnlConfig, "", 1, 5, 3, 0, 1, 20);
            // Auto save and the schedule combo report to valueChanged, which enables the time
            // fields and switches the schedule card.
            chkAutoSave = (MTCheckBox) insertItem_2(pnlDefault, "dRestorePointAutoSave",
                    "dRestorePointAutoSave_INFO", 0, 0, 1, 2, 2);
            chkAutoSave.setFramed(false);
            chkAutoSave.setBeanValueChangeListener(this);

            // schedule
            pnlDefault = createGroupPane(pnlConfig, "Auto Save Schedule", 10, 20, 4, 0, 4, 20);
            cmbShedule = (MTComboBox) insertItem_2(pnlDefault, "dRestorePointFreq", "dRestorePointFreq_INFO", 0, 0, 3,
                    10, 7);
            cmbShedule.setFramed(false);
            cmbShedule.setBeanValueChangeListener(this);

            JLabel lbl = new JLabel("Start Time (UTC):");
            lbl.setFont(MTBeanConstants.fnt10);
            pnlDefault.add(lbl, new MTGridLayoutConstraint(3, 0, 2, 7));

            // The start time fields have no label of their own. They submit through selectText,
            // which routes them to setRP_Time.
            txtHour = new TextField2(false, 0, 1, null, null);
            pnlDefault.add(txtHour, new MTGridLayoutConstraint(3, 7, 2, 2));
            txtHour.setListener(this);
            txtHour.setKeyTypeColor(Color.MAGENTA);
            txtHour.getTextField().addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent event) {
                    txtHour_FocusLost();
                }
            });

            lbl = new JLabel(":");
            lbl.setHorizontalAlignment(SwingConstants.CENTER);
            lbl.setFont(MTBeanConstants.fnt10);
            pnlDefault.add(lbl, new MTGridLayoutConstraint(3, 9, 2, 1));

            txtMin = new TextField2(false, 0, 1, null, null);
            pnlDefault.add(txtMin, new MTGridLayoutConstraint(3, 10, 2, 2));
            txtMin.setListener(this);
            txtMin.setKeyTypeColor(Color.MAGENTA);
            txtMin.getTextField().addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent event) {
                    txtMin_FocusLost();
                }
            });

            txtMin.getTextField().setHorizontalAlignment(SwingConstants.CENTER);
            txtHour.getTextField().setHorizontalAlignment(SwingConstants.CENTER);

            // one card per schedule frequency
            pnlSchedule = new JPanel();
            // The layout is kept in cl_schedule so refreshSchedulePanel can switch cards by name.
            pnlSchedule.setLayout(cl_schedule = new CardLayout());
            pnlDefault.add(pnlSchedule, new MTGridLayoutConstraint(5, 0, 3, 20));

            JPanel pnlDay = new JPanel();
            pnlDay.setLayout(new MTGridLayout(3, 20));
            MTComboBox cmb = (MTComboBox) insertItem_2(pnlDay, "dRestorePointDailyDay", "dRestorePointDailyDay_INFO",
                    0, 0, 3, 10, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(1, 2);

            JPanel pnlWeek = new JPanel();
            pnlWeek.setLayout(new MTGridLayout(3, 20));
            cmb = (MTComboBox) insertItem_2(pnlWeek, "dRestorePointWeeklyDay", "dRestorePointWeeklyDay_INFO", 0, 0, 3,
                    10, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(1, 2);

            JPanel pnlMonth = new JPanel();
            pnlMonth.setLayout(new MTGridLayout(3, 20));
            cmb = (MTComboBox) insertItem_2(pnlMonth, "dRestorePointMonthlyWeek", "dRestorePointMonthlyWeek_INFO", 0,
                    0, 3, 9, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(1, 2);
            cmb = (MTComboBox) insertItem_2(pnlMonth, "dRestorePointMonthlyDay", "dRestorePointMonthlyDay_INFO", 0,
                    10, 3, 9, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(1, 2);

            pnlSchedule.add(pnlDay, RP_DAY);
            pnlSchedule.add(pnlWeek, RP_WEEK);
            pnlSchedule.add(pnlMonth, RP_MONTH);

            // The current values are read from the proxy because their newVal messages may have
            // come before these widgets existed. rp_hour and rp_min are filled here for the same
            // reason.
            MTParameter p = (MTParameter) proxy.getParameter("dRestorePointFreq");
            if (p != null) {
                refreshSchedulePanel((Integer) p.getValue());
            }
            p = (MTParameter) proxy.getParameter("dRestorePointFreqHr");
            if (p != null) {
                rp_hour = p.getValue().toString();
            }
            p = (MTParameter) proxy.getParameter("dRestorePointFreqMn");
            if (p != null) {
                rp_min = p.getValue().toString();
            }
            refreshRP_hour();
            refreshRP_min();
            refreshAutoSave();
        }

        return pnlConfig;
    }

    /**
     * Leaving the hour field without submitting shows the last known hour again.
     */
    private void txtHour_FocusLost() {
        refreshRP_hour();
    }

    private void txtMin_FocusLost() {
        refreshRP_min();
    }

    /**
     * Matches the combo text against RP_FREQUENCIES: the first entry is daily and the second is
     * weekly. Any other non-null text shows the monthly card.
     */
    public void valueChanged(ValueGetSupported source, int type) {
        if (source == cmbShedule) {
            String s = cmbShedule.getStringValue();
            if (s != null) {
                if (s.equals(RP_FREQUENCIES[0])) {
                    refreshSchedulePanel(0);
                } else if (s.equals(RP_FREQUENCIES[1])) {
                    refreshSchedulePanel(1);
                } else {
                    refreshSchedulePanel(2);
                }
            }
        } else if (source == chkAutoSave) {
            refreshAutoSave();
        }
    }

    /**
     * Values outside 0..2 leave the current card showing.
     */
    private void refreshSchedulePanel(int val) {
        if (val == 0) {
            cl_schedule.show(pnlSchedule, RP_DAY);
        } else if (val == 1) {
            cl_schedule.show(pnlSchedule, RP_WEEK);
        } else if (val == 2) {
            cl_schedule.show(pnlSchedule, RP_MONTH);
        }
    }

    /**
     * Guarded because the hour message can arrive before, or without, the field: firmware below
     * 200 never creates it.
     */
    private void refreshRP_hour() {
        if (txtHour != null) {
            txtHour.setText(rp_hour);
        }
    }

    private void refreshRP_min() {
        if (txtMin != null) {
            txtMin.setText(rp_min);
        }
    }

    /**
     * Sends a non-empty integer without any range check. On success it returns at once and the
     * field keeps the typed text. Blank, non-numeric or failed sends fall through and restore both
     * fields to the last known values.
     */
    private void setRP_Time(String text, String key) {
        if (text != null && text.trim().length() > 0) {
            try {
                int val = Integer.parseInt(text);
                proxy.setParameter(key, "SET", new Integer(val));
                return;
            } catch (Exception e) {
                log.error("setRP_Time", e);
            }
        }
        // invalid entry: show the last known values again
        refreshRP_hour();
        refreshRP_min();
    }

    /**
     * The start time fields are editable only while auto save is checked (value 1). Firmware below
     * 200 has no checkbox and skips this.
     */
    private void refreshAutoSave() {
        if (chkAutoSave != null) {
            boolean en = chkAutoSave.getIntValue() == 1;
            txtHour.getTextField().setEnabled(en);
            txtMin.getTextField().setEnabled(en);
        }
    }

    /**
     * Resets the warning and the Network tab title to the normal color, then picks one of three
     * states. Without the option, everything is disabled. With the option and no pending change,
     * only the warning is enabled. With a pending change, the buttons are enabled and the warning
     * and tab turn magenta.
     */
    private void refreshBondingChanged() {
        if (txtRebootWarning != null) {
            txtRebootWarning.setText(BONDING_MSG);
            txtRebootWarning.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            pnlTabs[LINE_NETWORK].setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            if (ethOptionStatus) {
                txtRebootWarning.setEnabled(true);
                if (ethBondingChanged) {
                    btnReboot.setEnabled(true);
                    btnCancel.setEnabled(true);
                    txtRebootWarning.setText(BONDING_MSG_2);
                    txtRebootWarning.setForeground(Color.MAGENTA);
                    pnlTabs[LINE_NETWORK].setForeground(Color.MAGENTA);
                } else {
                    btnReboot.setEnabled(false);
                    btnCancel.setEnabled(false);
                }
            } else {
                txtRebootWarning.setEnabled(false);
                btnReboot.setEnabled(false);
                btnCancel.setEnabled(false);
            }
        }
    }

    /**
     * Each button asks for confirmation and then sends a flag of 1. Reboot uses dBondingChanged
     * and cancel uses dBondingCancelled. With && the dialog is shown only when the source is
     * btnCancel.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == btnReboot) {
            if (JOptionPane.showConfirmDialog(this, MSG_CONFIRM_REBOOT) == JOptionPane.YES_OPTION) {
                try {
                    setParameter("dBondingChanged", "SET", new Integer(1));
                } catch (Exception ex) {
                    log.error("actionPerformed dBondingChanged", ex);
                }
            }
        } else if (ae.getSource() == btnCancel
                && JOptionPane.showConfirmDialog(this, MSG_CONFIRM_CANCEL) == JOptionPane.YES_OPTION) {
            try {
                setParameter("dBondingCancelled", "SET", new Integer(1));
            } catch (Exception ex) {
                log.error("actionPerformed dBondingChanged", ex);
            }
        }
    }

    /**
     * Frame type 3 shows only slots 1 and 2 and hides the extra fan widgets. Frame type 2 hides
     * only the second fan. Other types keep everything visible.
     */
    private void updateFrameTypeComponents() {
        // Densite 3 mini: two slots and no extra fans
        if (frameType == 3) {
            fan2Status.setVisible(false);
            fanPS1Status.setVisible(false);
            fanPS2Status.setVisible(false);
            statusFramePanel.repaint();

            // Slots from index 2 upward are hidden in both the throughput table and the restore
            // table.
            for (int i = 2; i < 20; i++) {
                slot_label[i].setVisible(false);
                slot_Rx[i].setVisible(false);
                slot_Tx[i].setVisible(false);
                slot_BaudRate[i].setVisible(false);
            }
            statusCardsPanel.repaint();

            for (int i = 2; i < 20; i++) {
                restorePoint_status[i].setVisible(false);
                card_restorePoint[i].setVisible(false);
            }
        }
        // Densite 3: no second fan
        if (frameType == 2) {
            fan2Status.setVisible(false);
            statusFramePanel.repaint();
        }
    }

    /**
     * Builds a bound label item and adds it to the component list, so it receives the values for
     * paramID and paramIDInfo.
     */
    private MTLabelStatus createLabelStatus(String paramID, String paramIDInfo, int cellsForLabel, int cellsForValue)
            throws Exception {
        MTLabelStatus lblStatus = new MTLabelStatus(true, cellsForLabel, cellsForValue);
        lblStatus.setParamID(paramID);
        lblStatus.setParamIDInfo(paramIDInfo);
        super.components.add(lblStatus);
        return lblStatus;
    }

    /*
     * Dispatches proxy values to the panel components
     */
    class Status_Choice_Adapter implements ProxyProcessorListener {

        /**
         * Scratch values shared across newVal calls. access is recomputed by each branch that uses
         * it.
         */
        int idx;

        String str;

        boolean access = true;

        long val = 0;

        /**
         * Dispatches one proxy value by key and casts it to the type expected for that key:
         * Integer for states and codes, Long for addresses and time, String for rates and usage,
         * arrays for slot data. A value of another type throws ClassCastException to the caller. A
         * null key is ignored.
         */
        public void newVal(String key, Object v) {

            if (key == null) {
                return;
            }

            if (key.equals("dLedColor")) {
                // LED color, 3 = flashing
                int val = ((Integer) v).intValue();
                // A repeated color is ignored. Leaving value 3 stops the flashing thread and
                // entering it starts one.
                if (ledVal != val) {
                    if (ledVal == 3) {
                        stopThread();
                    } else if (val == 3) {
                        startThread();
                    }

                    ledVal = val;

                    if (ledVal <= 2) {
                        try {

                            // Polls threadFinished for at most 10 times 100 ms, so this call can
                            // block for about one second before the steady icon is set. Values
                            // above 2 other than 3 set no icon.
                            int count = 0;
                            while (!threadFinished & count < 10) {
                                Thread.sleep(100);
                                count++;
                            }

                            lblImage.setIcon(images[ledVal]);

                        } catch (Exception ie) {

                        }
                    }
                }
            } else if (key.equals("dEth0RxThroughput")) {
                // bandwidth status
                eth0_Rx.setText((String) v);

            } else if (key.equals("dEth0TxThroughput")) {

                eth0_Tx.setText((String) v);

            } else if (key.equals("dEth1RxThroughput")) {
                eth1_Rx.setText((String) v);

            } else if (key.equals("dEth1TxThroughput")) {
                eth1_Tx.setText((String) v);

            } else if (key.equals("dCpuUsage")) {
                // resources
                cpuUsageStatus.setText((String) v);

            } else if (key.equals("dCpuLoad_1Min")) {
                load1MinStatus.setText((String) v);

            } else if (key.equals("dCpuLoad_5Min")) {
                load5MinStatus.setText((String) v);

            } else if (key.equals("dCpuLoad_15Min")) {
                load15MinStatus.setText((String) v);

            } else if (key.equals("dMemUsage")) {
                memUsageStatus.setText((String) v);

            } else if (key.equals("dCFUsage")) {
                cfUsageStatus.setText((String) v);

            } else if (key.equals("dFlashUsage")) {
                flashUsageStatus.setText((String) v);

            } else if (key.startsWith("dSlotRx_")) {

                // The text after the first underscore is the 1-based slot number. Example:
                // "dSlotRx_5" writes to index 4.
                idx = (new Integer(key.substring(key.indexOf('_') + 1))).intValue() - 1;
                slot_Rx[idx].setText((String) v);

            } else if (key.startsWith("dSlotTx_")) {
                idx = (new Integer(key.substring(key.indexOf('_') + 1))).intValue() - 1;
                slot_Tx[idx].setText((String) v);

            } else if (key.startsWith("dSlotBaudRate_")) {
                idx = (new Integer(key.substring(key.indexOf('_') + 1))).intValue() - 1;
                slot_BaudRate[idx].setText((String) v);

            } else if (key.equals("dControllerTime")) {
                // The clock is reset first, then the timer restarts so its ticks count from this
                // controller value.
                updateTime(((Long) v).longValue());
                // restart the local clock
                startClockTimer();

            } else if (key.equals("dNTPState")) {
                // manual date and time only when NTP is off

                idx = ((Integer) v).intValue();
                // A nonzero NTP state enables the server fields and makes the manual date and time
                // read-only. A state of 0 does the reverse.
                access = (idx != 0);

                ntpIP_1.getTextField().setEnabled(access);
                ntpIP_2.getTextField().setEnabled(access);
                ntpIP_3.getTextField().setEnabled(access);
                txtDate.getTextField().setEditable(!access);
                txtTime.getTextField().setEditable(!access);

            } else if (key.equals("dNTPadressIP1")) {
                str = ipToString(((Long) v).longValue());
                ntpIP_1.setText(str);

            } else if (key.equals("dNTPadressIP2")) {
                str = ipToString(((Long) v).longValue());
                ntpIP_2.setText(str);

            } else if (key.equals("dNTPadressIP3")) {
                str = ipToString(((Long) v).longValue());
                ntpIP_3.setText(str);

            } else if (key.equals(MTDensiteFrameInterface.DHCP_STATE[0])) {
                idx = ((Integer) v).intValue();

                dhcp_eth0 = idx;
                new_dhcp_eth0 = idx;
                // DHCP state 0 means static addressing, so the address fields become enabled.
                // Baseline and pending are written together, so a DHCP change alone never sets
                // network_changed.
                access = (idx == 0);

                txtIP_eth0.getTextField().setEnabled(access);
                txtNetMask_eth0.getTextField().setEnabled(access);
                txtGateway_eth0.getTextField().setEnabled(access);

            } else if (key.equals(MTDensiteFrameInterface.DHCP_STATE[1])) {

                idx = ((Integer) v).intValue();
                dhcp_eth1 = idx;
                new_dhcp_eth1 = idx;
                access = (idx == 0);
                // The second port goes through updateETH1Components so frame type 0 keeps its
                // fields disabled.
                updateETH1Components(frameType, access);
            } else if (key.equals(MTDensiteFrameInterface.IP_ADDR[0])) {
                val = ((Long) v).longValue();

                // An incoming address overwrites both baseline and pending, which drops any
                // unapplied edit of this field. network_changed is not cleared here.
                ip_eth0 = val;
                new_ip_eth0 = val;

                str = ipToString(val);
                txtIP_eth0.setText(str);

            } else if (key.equals(MTDensiteFrameInterface.IP_ADDR[1])) {
                val = ((Long) v).longValue();

                ip_eth1 = val;
                new_ip_eth1 = val;

                str = ipToString(val);
                txtIP_eth1.setText(str);

            }

            else if (key.equals(MTDensiteFrameInterface.NET_MASK[0])) {
                val = ((Long) v).longValue();

                netmask_eth0 = val;
                new_netmask_eth0 = val;

                str = ipToString(val);
                txtNetMask_eth0.setText(str);

            } else if (key.equals(MTDensiteFrameInterface.NET_MASK[1])) {
                val = ((Long) v).longValue();

                netmask_eth1 = val;
                new_netmask_eth1 = val;

                str = ipToString(val);
                txtNetMask_eth1.setText(str);

            }

            else if (key.equals(MTDensiteFrameInterface.GATEWAY[0])) {
                val = ((Long) v).longValue();

                gateway_eth0 = val;
                new_gateway_eth0 = val;

                str = ipToString(val);
                txtGateway_eth0.setText(str);

            } else if (key.equals(MTDensiteFrameInterface.GATEWAY[1])) {
                val = ((Long) v).longValue();

                gateway_eth1 = val;
                new_gateway_eth1 = val;

                str = ipToString(val);
                txtGateway_eth1.setText(str);

            }

            else if (key.equals(MTDensiteFrameInterface.MAC_ADDRESS[0])) {
                str = macToString(((Long) v).longValue());
                txtMAC_eth0.setText(str);

            } else if (key.equals(MTDensiteFrameInterface.MAC_ADDRESS[1])) {
                str = macToString(((Long) v).longValue());
                txtMAC_eth1.setText(str);

            }

            else if (key.equals("dHostname")) {
                str = (String) v;
                txtHostname.setText(str);
            }

            // SNMP
            else if (key.equals("dSNMPadressIP1")) {
                str = ipToString(((Long) v).longValue());
                snmpIP_1.setText(str);

            } else if (key.equals("dSNMPadressIP2")) {
                str = ipToString(((Long) v).longValue());
                snmpIP_2.setText(str);

            } else if (key.equals("dSNMPadressIP3")) {
                str = ipToString(((Long) v).longValue());
                snmpIP_3.setText(str);

            }

            // enable/disable ip addr
            else if (key.equals("dSNMPState")) {
                idx = ((Integer) v).intValue();
                access = (idx != 0);
                snmpIP_1.getTextField().setEnabled(access);
                snmpIP_2.getTextField().setEnabled(access);
                snmpIP_3.getTextField().setEnabled(access);

            } else if (key.equals("dCardsPresence")) {

                updateCardsPresence((int[]) v);

            } else if (key.equals("dCardsRestoreStatus")) {

                updateRestoreStatus(key, v);

            } else if (key.equals("dDensiteFrameType")) {
                frameType = ((Integer) v).intValue();
                updateETH1Components(frameType, true);
            }

            else if (key.startsWith("dCardSelected")) {
                // restore checkboxes
                int val = ((Integer) v).intValue();
                // The slot number after the first underscore is 1-based. The checkbox takes the
                // controller's value, and 0 resets the slot text to "Ready".
                idx = (new Integer(key.substring(key.indexOf('_') + 1))).intValue() - 1;
                Controller2.log.info("HEAD_CARD_SELECTED_" + idx + " val=" + val);
                card_restorePoint[idx].updateValue(new int[] { val });

                if (val == 0) {
                    restorePoint_status[idx].setText("Ready");
                }

            }

            // Ethernet Redundancy Option
            else if (key.equals("dEthRedundancyStatus")) {
                // The option status is ignored until the option panel exists, which needs all data
                // to have arrived and firmware 200 or later.
                if (ethRedundancyOption != null) {

                    ethOptionStatus = ((Integer) v).intValue() == 1;
                    ethRedundancyOption.setOptionEnabled(ethOptionStatus);
                }
            }

            // restore point hour and min
            else if (key.equals("dRestorePointFreqHr")) {
                rp_hour = v.toString();
                refreshRP_hour();

            } else if (key.equals("dRestorePointFreqMn")) {
                rp_min = v.toString();
                refreshRP_min();

            } else if (key.equals("dBondingChanged")) {
                // Only 1 counts as a pending change. refreshBondingChanged then updates the
                // warning and buttons.
                ethBondingChanged = ((Integer) v).intValue() == 1;
                refreshBondingChanged();
            }
        }

        /**
         * Info values for these keys are ignored.
         */
        public void newInfo(String key, Object val) {
        }
    }

    // Flashes the front LED image
    class LedFlashingThread extends Thread {
        boolean on;

        LedFlashingThread() {
            super("com.briberia.icontrol.panel.densite.Controller.LedFlashingThread");
        }

        /**
         * Toggles between icon 2 and icon 3 every 750 ms while running is true. Exceptions from
         * sleep or from setting the icon are swallowed, and the loop goes on.
         */
        public void run() {
            threadFinished = false;

            while (running) {
                try {
                    Thread.sleep(750);
                    on = !on;
                    lblImage.setIcon(on ? images[2] : images[3]);

                } catch (Exception ie) {

                }
            }
            threadFinished = false;
        }
    }
}
