/*
 * Shows an always-on-top, undecorated window in the bottom-right corner of a head frame's bounds.
 * It holds one tab of system details per assigned layer, with an alarm message area above the
 * tabs. updateDashboardInfo builds the tabs from the cascade configuration and from data held by
 * DashBoardMBeanImpl. updateAlarms merges each layer's active alarms into HTML text and an overall
 * state, and that state decides visibility through setMessage. Non-forced shows are gated by
 * allowDashboard and the configuration, and every hide starts a one-hour snooze timer that
 * re-shows the window if the state still calls for it. When not offline, each instance registers
 * with DashBoardMBeanImpl on creation and unregisters in dispose.
 */
package com.briberia.kaleido.app.dashboard;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.ui.LineBorder;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.alarm.StatusColorModel;
import com.briberia.icontrol.widget.alarm.StatusEnum;
import com.briberia.icontrol.widget.util.HeadNumberProvider;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Head;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.bean.head.HeadBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements HeadNumberProvider by delegating the head number to the owning HeadFrame.
 */
public class DashBoard
        extends JWindow
        implements HeadNumberProvider
{
    private static final Log log = LogFactory.getLog(DashBoard.class);

    /**
     * Time (one hour) the dashboard stays hidden after being dismissed.
     */
    private static final int SNOOZE_TIMEOUT = 3600000;

    private final HeadFrame frame;
    private final HeadProxyMBean headProxy;
    private final Rectangle headBounds;

    /**
     * Started by hideDashBoard, and its listener stops it after the first firing, so each hide
     * gives one delayed re-show check.
     */
    private Timer snoozeTimer;

    /**
     * True only while the window is up because of manuallyShowDashBoard. Any later showDashBoard
     * clears it, and manuallyHideDashBoard reads it to decide whether the remote DashBoardManager
     * must also be told to hide.
     */
    private boolean manuallyShown = false;

    private JLabel messageLabel;
    private AutoHideHeaderTabbedPane infoTabbedPane;

    /**
     * Scaled value used as the HTML FONT size attribute in every format below and in the info
     * table.
     */
    private static final int fontSize = ScalerManager.getProvider().getScaled(4);

    /**
     * Arguments are {0} an HTML colour from colorToHTML, {1} the alarm name and {2} the frame
     * name; this variant shows the frame name in parentheses before the coloured bold name.
     */
    private static MessageFormat alarmTooltipFormatCascade =
            new MessageFormat("<FONT size=\"" + fontSize + "\">" +
                    "({2}) <FONT color=\"{0}\"><b>{1}</b></FONT>" +
                    "</FONT>");
    /**
     * Same argument order as the cascade format, but {2} is not used, so no frame name appears.
     */
    private static MessageFormat alarmTooltipFormat =
            new MessageFormat("<FONT size=\"" + fontSize + "\" " +
                    "            color=\"{0}\"><b>{1}</b> " +
                    "      </FONT>");
    /**
     * Bold tab title for the layer on the local frame; titleFormat below is the plain title for
     * other frames.
     */
    private static MessageFormat titleFormatLocal =
            new MessageFormat("<HTML><FONT size=\"" + fontSize + "\"><b>{0}</b></FONT></HTML>");
    private static MessageFormat titleFormat =
            new MessageFormat("<HTML><FONT size=\"" + fontSize + "\">{0}</FONT></HTML>");

    private StatusColorModel statusColor = new StatusColorModel("Check Indicator");
    /**
     * Set from the highest counted alarm state in updateAlarms. It starts as PENDING, so
     * shouldBeVisible is false until alarms are evaluated, unless offline.
     */
    private StatusEnum overallState = StatusEnum.PENDING;

    private static final Color NORMAL_COLOR = new Color(0, 200, 0);

    /**
     * Defaults to false, so non-forced shows do nothing until setAllowDashboard(true) is called.
     */
    private boolean allowDashboard;
    /**
     * Read once at construction; when true, shouldBeVisible always holds and the info tabs show an
     * OFFLINE marker.
     */
    private final boolean offline = NativeInfo.isOffline();

    public DashBoard(HeadFrame frame)
    {
        // Built on the frame's graphics configuration so the window opens on the same screen as
        // the head.
        super(frame.getGraphicsConfiguration());
        this.frame = frame;
        this.headProxy = frame.getHeadProxy();
        // Must be captured before initGui, because initGui ends in checkLocation, which positions
        // the window from these bounds.
        headBounds = frame.getBounds();

        // Each status gets a fixed default colour; updateAlarms and the OFFLINE marker turn these
        // into HTML colours.
        statusColor.setDefaultColor(StatusEnum.WARNING,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        new Color(200, 200, 0), 0)));
        statusColor.setDefaultColor(StatusEnum.ERROR,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        new Color(200, 0, 0), 0)));
        statusColor.setDefaultColor(StatusEnum.NORMAL,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        NORMAL_COLOR, 0)));
        statusColor.setDefaultColor(StatusEnum.UNKNOWN,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        Color.GRAY, 0)));
        statusColor.setDefaultColor(StatusEnum.DISABLED,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        Color.BLACK, 0)));
        statusColor.setDefaultColor(StatusEnum.NON_EXISTENT,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        new Color(0, 0, 200), 0)));
        statusColor.setDefaultColor(StatusEnum.PENDING,
                new OverridableTransparencyColor(TransparencyHelper.computeTransparency(
                        Color.WHITE, 0)));

        initGui();

        // hideDashBoard starts this timer, so it must exist before any hide; initGui only lays out
        // and positions the window.
        snoozeTimer = new Timer(SNOOZE_TIMEOUT, new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // The state may have cleared during the snooze, so the window is re-shown only if
                // alarms or offline mode still call for it, and the show is still subject to
                // allowDashboard.
                if (shouldBeVisible())
                {
                    showDashBoard(false);
                }
                // Stopping here makes the timer fire once per hide instead of repeating every
                // hour.
                snoozeTimer.stop();
            }
        });

        // Offline, a non-forced show is tried at once. Online, the window registers with
        // DashBoardMBeanImpl, whose getDashBoardInfo and getActiveAlarms the update methods read.
        if (offline)
        {
            showDashBoard(false);
        }
        else
        {
            DashBoardMBeanImpl.getInstance().addDashBoard(this);
        }
    }

    private void initGui()
    {
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // Kept above other windows, including the head frame it overlays.
        setAlwaysOnTop(true);

        JPanel dashPanel = new JPanel(new BorderLayout());
        dashPanel.setBackground(TransparencyHelper.computeTransparency(Color.BLACK, 0));
        dashPanel.setOpaque(true);
        dashPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        getContentPane().add(dashPanel);

        // The X button goes through manuallyHideDashBoard, which hides the window and starts the
        // snooze.
        JButton hide = new JButton("X");
        hide.setOpaque(false);
        hide.setFont(ScalerManager.getProvider().getUIScaledFont(
                hide.getFont().deriveFont(12)).deriveFont(Font.BOLD));
        hide.setMargin(new Insets(0, 5, 0, 5));
        hide.setBorderPainted(true);
        hide.setHorizontalAlignment(SwingConstants.CENTER);
        hide.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                manuallyHideDashBoard();
            }
        });
        hide.setToolTipText("Hide the dashboard");
        dashPanel.add(hide, BorderLayout.EAST);

        messageLabel = new JLabel();
        messageLabel.setBorder(BorderFactory.createCompoundBorder(new LineBorder(Color.GRAY, 1, 2),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // Hidden until setMessage gets non-blank text; hasMessage reports this visibility.
        messageLabel.setVisible(false);
        dashPanel.add(messageLabel, BorderLayout.NORTH);

        // Holds one tab per assigned layer, filled and trimmed by updateDashboardInfo.
        infoTabbedPane = new AutoHideHeaderTabbedPane();
        dashPanel.add(infoTabbedPane, BorderLayout.CENTER);

        // Builds the tabs, then sizes and places the window before it is first shown.
        updateDashboardInfo();
    }

    /**
     * Acts only when the value changes. Disallowing hides the window at once and starts the
     * snooze; allowing shows it only if shouldBeVisible holds.
     */
    public void setAllowDashboard(boolean allowDashboard)
    {
        if (allowDashboard != this.allowDashboard)
        {
            this.allowDashboard = allowDashboard;
            if (!allowDashboard)
            {
                hideDashBoard();
            }
            else if (shouldBeVisible())
            {
                showDashBoard(false);
            }
        }
    }

    /**
     * Rebuilds the information tab of each assigned layer.
     */
    public void updateDashboardInfo()
    {
        log.debug("Updating info.");

        // Retrieve the HeadBean
        HeadBean display = CascadeConfiguration.getInstance().getHeadBean(frame.getHeadId());
        if (display != null)
        {
            // Counts assigned layers only, so a tab index can be lower than the layer's position
            // in listLayerHeads. For example, layers [unassigned, assigned] put the second layer
            // in tab 0.
            int layerIndex = -1;
            for (HeadBean.LayerHead layer : display.listLayerHeads())
            {
                if (!layer.isAssigned())
                {
                    continue;
                }
                layerIndex++;

                // Create the corresponding Layer in the tabbed pane if not exists
                JLabel infoLabel = (JLabel)this.infoTabbedPane.getComponentAt(layerIndex);
                // A null component is taken to mean there is no tab at this index yet. An existing
                // label is reused, and only its text and title change.
                if (infoLabel == null)
                {
                    // We use a JLabel as an easy way to get HTML support (lines breaks).
                    infoLabel = new JLabel();
                    this.infoTabbedPane.add(layerIndex, infoLabel);
                    // The tab is selected only when it is first created, so a refresh does not
                    // override a later choice of tab.
                    if (layer.isLocalFrame())
                    {
                        infoTabbedPane.setSelectedIndex(layerIndex);
                    }
                }

                String frameName = layer.getFrameName();
                // An empty frame name means the local frame, so the native frame name is used both
                // for the title and for the lookups below.
                if (StringUtils.isEmpty(frameName))
                {
                    frameName = NativeInfo.getFrameName();
                }
                int slotNumber = layer.getSlotNumber();
                int headNumber = layer.getHeadNumber();

                MessageFormat format = layer.isLocalFrame() ? titleFormatLocal : titleFormat;
                String title = format.format(new Object[] {frameName});
                this.infoTabbedPane.setTitle(layerIndex, title);

                StringBuffer info = new StringBuffer(
                        "<html><FONT size=\"" + fontSize + "\"><TABLE align=\"right\" cellpadding=\"3\">");

                // Null when no info is known for this frame and slot. The title is then disabled
                // and a fallback table shows the system name and, if the configuration has one,
                // the card address.
                DashBoardInfo dashBoardInfo =
                        DashBoardMBeanImpl.getInstance().getDashBoardInfo(frameName, slotNumber);
                if (dashBoardInfo == null)
                {
                    infoTabbedPane.setTitleEnabled(layerIndex, false);
                    info.append("<TR><TD colspan=2 align=left>Information not available.</TD></TR>");
                    info.append("<TR>");
                    info.append("<TD align=left>System:</TD>");
                    info.append("<TD align=left>").append(frameName).append("</TD>");
                    info.append("</TR>");
                    String ipAddress = CascadeConfiguration.getInstance().getCardIp(frameName,
                            slotNumber);
                    if (ipAddress != null)
                    {
                        info.append("<TR>");
                        info.append("<TD align=left>Address:</TD>");
                        info.append("<TD align=left>").append(ipAddress).append("</TD>");
                        info.append("</TR>");
                    }
                }
                else
                {
                    infoTabbedPane.setTitleEnabled(layerIndex, true);
                    // Layout, room and head name are looked up by the layer's head number; a null
                    // layout or room name is shown as empty bold text.
                    String layoutName = dashBoardInfo.getLayoutName(headNumber);
                    String roomName = dashBoardInfo.getRoomName(headNumber);
                    String ipAddress = dashBoardInfo.getFrameIpAddress();
                    String slotName = dashBoardInfo.getHeadName(headNumber);
                    String version = dashBoardInfo.getVersion();

                    info.append("<TR>");
                    info.append("<TD align=left>Layout:</TD>");
                    info.append("<TD align=left><b>")
                            .append(layoutName == null ? "" : layoutName)
                            .append("</b> (").append(slotName).append(")").append("</TD>");
                    info.append("</TR>");

                    info.append("<TR>");
                    info.append("<TD align=left>Room:</TD>");
                    // Shows frame name, one backslash, then room name and the frame address.
                    // Offline mode appends a bold OFFLINE in the ERROR colour.
                    info.append("<TD align=left><b>").append(frameName).append("\\")
                            .append(roomName == null ? "" : roomName)
                            .append("</b> (").append(ipAddress).append(")")
                            .append((offline ? " <b><FONT color=\"" +
                                    colorToHTML(statusColor.getColor(StatusEnum.ERROR)) +
                                    "\">OFFLINE</FONT></b>" : ""))
                            .append("</TD>");
                    info.append("</TR>");

                    info.append("<TR>");
                    info.append("<TD align=left>Version:</TD>");
                    info.append("<TD align=left><i>").append(version).append("</i></TD>");
                    info.append("</TR>");
                }

                info.append("</TABLE></FONT></html>");

                String newText = info.toString();
                infoLabel.setText(newText);
                // The HTML text can change the label's preferred size, so the parent is
                // revalidated; a label not yet added has no parent.
                if (infoLabel.getParent() != null)
                {
                    infoLabel.getParent().invalidate();
                    infoLabel.getParent().validate();
                }
            }

            // Remove remaining tabs if any
            for (layerIndex++; layerIndex < 3; layerIndex++)
            {
                // Runs for each index from just after the last assigned layer up to 2. With two
                // assigned layers only index 2 is removed; with none, the index goes from -1 to 0
                // and indices 0 to 2 are removed.
                infoTabbedPane.removeTab(layerIndex);
            }
        }
        else
        {
            log.debug("Display is null.");
        }

        // Update window size
        checkLocation();
    }

    /**
     * Builds "frame - slot - head" from the DAQ model, matching the slot by logical id and the
     * head by signal number minus one, so head number 0 matches signal 1. The frame part appears
     * only when the cluster has more than one frame. Returns an empty string when no slot, card or
     * head matches, or when the DAQ factory fails.
     */
    public static String getHeadFriendlyName(HeadInfo headInfo)
    {
        try
        {
            String framePrefix = "";

            Slot slot = null;
            Data[] slots = DAQManager.getDAQFactory().getDAQBridge().getAllData(DataClassEnum.SLOT);
            for (Data data : slots)
            {
                if (((Slot)data).getLogicalId().intValue() == headInfo.getSlotNumber())
                {
                    slot = (Slot)data;
                    break;
                }
            }
            if (slot == null)
            {
                log.warn("Got null slot for slot number " + headInfo.getSlotNumber());
                return "";
            }

            Frame frame = (Frame)slot.getParent();
            Cluster cluster = (Cluster)frame.getParent();
            Frame[] frames = cluster.getFrameArray();
            if (frames.length > 1)
            {
                framePrefix = frame.getFriendlyName() + " - ";
            }

            Card card = slot.getCard();
            if (card == null)
            {
                return "";
            }

            Head[] heads = slot.getCard().getHeads();
            for (Head head : heads)
            {
                if (head.getSignalNumber() - 1 == headInfo.getHeadNumber())
                {
                    return framePrefix + slot.getFriendlyName() + " - " + head.getFriendlyName();
                }
            }

            return "";
        }
        catch (DAQFactoryException e)
        {
            log.error("Could not get head name", e);
            return "";
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see java.awt.Window#dispose()
     */
    @Override
    public void dispose()
    {
        // Stopping the timer keeps its listener from calling showDashBoard after disposal; the
        // window is also dropped from DashBoardMBeanImpl.
        super.dispose();

        if (snoozeTimer != null)
        {
            snoozeTimer.stop();
        }
        DashBoardMBeanImpl.getInstance().removeDashBoard(this);
    }

    private void showDashBoard(boolean force)
    {
        // force bypasses both allowDashboard and the configuration's per-head permission. Each
        // show repositions the window first and clears manuallyShown, so a caller that wants the
        // flag set must set it afterwards.
        if (force || allowDashboard &&
                CascadeConfiguration.getInstance().shouldAllowDashBoard(frame.getHeadId()))
        {
            checkLocation();
            setVisible(true);
            manuallyShown = false;
        }
    }

    public void manuallyShowDashBoard()
    {
        showDashBoard(true);
        // Set after showDashBoard, because showDashBoard resets it to false.
        manuallyShown = true;
    }

    /**
     * A window that was shown manually is only closed locally. One shown by alarms or offline mode
     * also asks the remote DashBoardManager to hide the dashboard for this head's room, identified
     * by its UUID. Lookup failures are logged rather than thrown.
     */
    private void manuallyHideDashBoard()
    {
        hideDashBoard();

        if (manuallyShown)
        {
            manuallyShown = false;
        }
        else
        {
            try
            {
                VroomConnector.getInstance().getDashBoardManager().hideDashBoard(
                        headProxy.getRoomBean().getUUID());
            }
            catch (ServiceException ex)
            {
                log.warn("Cannot hide dashboard since the DashBoardManager could not be found");
            }
            catch (UndeclaredThrowableException ex)
            {
                // The remote call wraps checked exceptions in UndeclaredThrowableException. A
                // missing MBean instance is logged as a warning, and anything else as an error.
                Throwable t = ex.getCause();
                if (t instanceof InstanceNotFoundException)
                {
                    log.warn("Cannot hide dashboard since the DashBoardManager could not be found");
                }
                else
                {
                    log.error("Cannot hide dashboard.", ex);
                }
            }
        }
    }

    public void hideDashBoard()
    {
        setVisible(false);
        // Every hide starts the one-hour snooze, including hides triggered by setMessage or
        // setAllowDashboard.
        snoozeTimer.start();
    }

    public void setMessage(String message)
    {
        // Blank or whitespace-only text is treated as null.
        if (message != null)
        {
            if (message.trim().length() == 0)
            {
                message = null;
            }
        }
        if (message != null)
        {
            messageLabel.setText(message);
            messageLabel.setVisible(true);
        }
        else
        {
            messageLabel.setVisible(false);
        }
        if (messageLabel.getParent() != null)
        {
            messageLabel.getParent().invalidate();
            messageLabel.getParent().validate();
        }
        // Non-null text asks for a non-forced show. Null hides the window unless shouldBeVisible
        // still holds, in which case the window is only resized to drop the label.
        if (message != null)
        {
            showDashBoard(false);
        }
        else if (!shouldBeVisible())
        {
            hideDashBoard();
        }
        else
        {
            checkLocation();
        }
    }

    public boolean hasMessage()
    {
        // True when the last setMessage call had non-blank text.
        return messageLabel.isVisible();
    }

    private void checkLocation()
    {
        // pack must run before the position is computed so the new preferred size is used. For
        // example, bounds (0, 0, 1920, 1080) and a 400x200 window give the location (1520, 880),
        // the head's bottom-right corner.
        pack(); // Update dashboard size
        Dimension size = getSize();

        // Display at the bottom right of the screen
        int x = headBounds.x + headBounds.width - size.width;
        int y = headBounds.y + headBounds.height - size.height;
        setLocation(x, y);
    }

    public void update()
    {
        // Update info from DB if necessary
        updateDashboardInfo();

        // Check for alarms
        updateAlarms();
    }

    /**
     * Walks the same assigned layers as updateDashboardInfo and sorts each layer's active alarms
     * by name with the locale's Collator. Each alarm of state 20 or more becomes one coloured HTML
     * line. The highest state seen becomes overallState, and the text reaches setMessage only when
     * shouldBeVisible holds.
     */
    public void updateAlarms()
    {
        log.debug("Updating alarms.");

        // Seed for the running Math.max over alarm states; if no alarm is counted it stays -4, and
        // that value is passed to StatusEnum.getEnum.
        byte globalStatus = -4;
        StringBuffer alarmText = new StringBuffer("<html>");

        // Retrieve the HeadBean
        HeadBean display = CascadeConfiguration.getInstance().getHeadBean(frame.getHeadId());
        if (display != null)
        {
            // Puts the br separator only between alarm lines, across all layers.
            boolean first = true;

            for (HeadBean.LayerHead layer : display.listLayerHeads())
            {
                if (!layer.isAssigned())
                {
                    continue;
                }

                String frameName = layer.getFrameName();
                if (StringUtils.isEmpty(frameName))
                {
                    frameName = NativeInfo.getFrameName();
                }
                int slotNumber = layer.getSlotNumber();

                // Null when no alarms are known for this frame and slot; the layer then adds
                // nothing.
                Map<URI, Alarm> currentAlarms =
                        DashBoardMBeanImpl.getInstance().getActiveAlarms(frameName, slotNumber);

                // Check for active alarms on each layer
                if (currentAlarms != null)
                {
                    List<Alarm> states = new ArrayList<Alarm>(currentAlarms.values());

                    // Sort the alarms
                    Collections.sort(states, new Comparator<Alarm>()
                    {
                        public int compare(Alarm alarm1, Alarm alarm2)
                        {
                            // Sorted by the same fully qualified name that is displayed.
                            String name1 = getFullyQualifiedAlarmName(alarm1);
                            String name2 = getFullyQualifiedAlarmName(alarm2);

                            return Collator.getInstance().compare(name1, name2);
                        }
                    });

                    for (Object element : states)
                    {
                        Alarm alarm = (Alarm)element;
                        // Alarms in state 40 count neither toward the overall state nor toward the
                        // listed text.
                        if (alarm.getState() == 40)
                        {
                            continue;
                        }
                        // Alarms below 20 still raise the overall state but add no line.
                        globalStatus = (byte)Math.max(globalStatus, alarm.getState());
                        // Only list alarms from state 20 upwards
                        if (alarm.getState() >= 20)
                        {
                            Color color = statusColor.getColor(StatusEnum.getEnum(alarm.getState()));
                            if (!first)
                            {
                                alarmText.append("<br>");
                            }
                            // Cascade heads use the format that shows the frame name; the format
                            // appends directly into alarmText.
                            MessageFormat format =
                                    display.isCascade() ? alarmTooltipFormatCascade : alarmTooltipFormat;
                            format.format(
                                    new Object[] { colorToHTML(color),
                                            getFullyQualifiedAlarmName(alarm),
                                            frameName },
                                    alarmText, null);
                            first = false;
                        }
                    }
                }
            }
        }
        else
        {
            log.debug("Display is null.");
        }
        alarmText.append("</html>");
        overallState = StatusEnum.getEnum(globalStatus);

        if (log.isDebugEnabled())
        {
            log.debug("Alarm text:" + alarmText.toString());
        }

        // When neither offline mode nor an ERROR or WARNING state applies, the built text is
        // discarded and setMessage(null) hides the label and the window.
        if (shouldBeVisible())
        {
            setMessage(alarmText.toString());
        }
        else
        {
            setMessage(null);
        }
    }

    private boolean shouldBeVisible()
    {
        // Offline mode alone is enough; otherwise only an overall ERROR or WARNING state counts.
        return offline || (overallState != null &&
                (overallState.equals(StatusEnum.ERROR) || overallState.equals(StatusEnum.WARNING)));
    }

    private String getFullyQualifiedAlarmName(Alarm alarm)
    {
        // Uses the descriptor's name for the default locale. When the native frame model id is "3"
        // and the path has at least three elements, the third-last element is prefixed, so path
        // [a, b, c, d] with name N gives "b / N".
        AlarmDescriptor descriptor = alarm.getDescriptor();
        String friendlyName = descriptor.getFriendlyName(Locale.getDefault().toString());

        if (NativeInfo.getFrameModelId().equals("3"))
        {
            String[] path = descriptor.getPath();
            if (path != null)
            {
                int index = path.length - 3;
                if (index >= 0)
                {
                    return path[index] + " / " + friendlyName;
                }
            }
        }

        return friendlyName;
    }

    /**
     * Convert a color object to an HTML safe hex color string
     */
    static String colorToHTML(Color color)
    {
        // Each channel becomes two uppercase hex digits, zero-padded below 16, so NORMAL_COLOR (0,
        // 200, 0) gives "#00C800". Alpha is ignored, and a null colour returns null.
        if (color != null)
        {
            StringBuffer htmlColor = new StringBuffer("#");
            int c = color.getRed();
            if (c < 16)
            {
                htmlColor.append("0");
            }
            htmlColor.append(Integer.toString(c, 16).toUpperCase());
            c = color.getGreen();
            if (c < 16)
            {
                htmlColor.append("0");
            }
            htmlColor.append(Integer.toString(c, 16).toUpperCase());
            c = color.getBlue();
            if (c < 16)
            {
                htmlColor.append("0");
            }
            htmlColor.append(Integer.toString(c, 16).toUpperCase());
            return htmlColor.toString();
        }

        return null;
    }

    public HeadFrame getFrame()
    {
        return frame;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.briberia.icontrol.widget.util.HeadNumberProvider#getHeadNumber()
     */
    public int getHeadNumber()
    {
        // Delegates to the HeadFrame, as the head id and slot number getters below also do.
        return frame.getHeadNumber();
    }

    public int getHeadId()
    {
        return frame.getHeadId();
    }

    public int getSlotNumber()
    {
        return frame.getSlotNumber();
    }
}
