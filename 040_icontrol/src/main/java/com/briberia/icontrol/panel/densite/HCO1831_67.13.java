package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.ToggleGroup;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.MTQueue;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Panel for a two-input device: fields are filled from keyed device values in
 * Status_Choice_Adapter, and per-input arrays use index 0 for input 1 and index 1 for input 2.
 */
public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener, ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener
{

    int thumbSize = -1;
    CheckBox2 chkTakeControl;
    int[] meterStatus;
    ProfileTransferPanel profiler;
    private AlarmsPanel pnlVideo;
    private GlobalAlarmsPanel globalAlarms;
    private int[] lines;
    private int[] pixels;
    private int outTiming;
    private int[] workingFormat;
    private int[] lastWorkingFormat;
    private boolean allDataInProgress;
    private OptionPanel csOptionPanel;
    private OptionPanel oppIAP;
    private OptionPanel oppAV;
    private JPanelSwitch pnlSwitch;
    private int inToOut;
    private ToggleGroup tglSwitch;
    private int payLoad;
    private String[] rtspStrings;
    private JLabel lblStatus;
    private int alarmMode;
    private int timingAlarm1;
    private int timingAlarm2;
    private Slider2 spin1Interval;
    private int spin1IntervalValue;
    private ThumbnailPlayer[] thPlayer;
    private CheckBox2[] thChk;
    int panelCsEnabled = -1;
    int panelOpMode = -1;
    private int[] inputStatus;
    private int csOption;
    private int iapOption;
    private int procOption;
    private MTQueue playerStateQueue;
    private int rgbMode;
    private JTabbedPane dynaPane18;
    private JTabbedPane dynaPane916;
    private AudioCompressorLimiter audioPresicion1;
    private AudioCompressorLimiter audioPresicion2;
    private int overlayPosition;
    private String slateText;
    private String overlayText;
    private String failText;
    private int overlayEnable;
    private int slateEnable;
    private Object TAKE_OBJ;
    private int refStatus;
    private int serviceVersion;
    private int singleModeInput;
    private int rearVal;

    /**
     * Every call returns the same panel whatever the cell arguments, so each header column needs
     * its own instance.
     */
    class TitleTableHeaderRenderer implements TableCellRenderer
    {

        JPanel pnl = new JPanel();

        TitleTableHeaderRenderer(String input)
        {
            // Two stacked rows: the input title above an InputTableHeader.
            pnl.setLayout(new MTGridLayout(2, 1));
            JLabel lblInput1 = new JLabel(input);
            lblInput1.setHorizontalAlignment(JLabel.CENTER);
            lblInput1.setFont(MTBeanConstants.fnt10);
            pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));
            JPanel pnlEL1 = new InputTableHeader();
            pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
        }

        public Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            return pnl;
        }
    }

    /**
     * Alarm list and detail area on a 20-row, 2-column grid: the table takes rows 0-9, the alarm
     * name row 10, and the two input panels rows 11-19 side by side.
     */
    class AlarmsPanel extends JPanel
    {

        JTable table;
        AlarmsTableModel model;
        JLabel lblAlarmControlName;
        AlarmSelectListener listener;
        MTGenericPanel.InsetBorderedPanel borderPanel1;
        MTGenericPanel.InsetBorderedPanel borderPanel2;

        AlarmsPanel(AlarmSelectListener listener)
        {
            this.listener = listener;
            setLayout(new MTGridLayout(20, 2));
            model = new AlarmsTableModel();
            table = new JTable(model);
            table.getTableHeader().setReorderingAllowed(false);
            JTableHeader th = table.getTableHeader();
            // Header height is raised to 30 so the two-row header renderer fits.
            th.setPreferredSize(new Dimension(th.getPreferredSize().width, 30));
            TitleTableHeaderRenderer tableHeadRend = new TitleTableHeaderRenderer("INPUT 1");
            // Only columns 1 and 2 get the per-input header and alarm cell renderer; column 0
            // keeps the table defaults.
            table.getColumnModel().getColumn(1).setHeaderRenderer(tableHeadRend);
            TitleTableHeaderRenderer tableHeadRend2 = new TitleTableHeaderRenderer("INPUT 2");
            table.getColumnModel().getColumn(2).setHeaderRenderer(tableHeadRend2);
            AlarmCellRenderer cellRenderer = new AlarmCellRenderer();
            table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
            table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
            JScrollPane scrollPane = new JScrollPane(table);
            add(scrollPane, new MTGridLayoutConstraint(0, 0, 10, 2));
            table.addMouseListener(new MouseAdapter()
            {

                public void mouseClicked(MouseEvent me)
                {
                    clickEvent();
                }
            });
            lblAlarmControlName = new JLabel();
            add(lblAlarmControlName, new MTGridLayoutConstraint(10, 0, 1, 2));
            lblAlarmControlName.setHorizontalAlignment(JLabel.CENTER);
            borderPanel1 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 1");
            borderPanel2 = new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 2");
            borderPanel1.setLayout(new MTGridLayout(1, 1));
            borderPanel2.setLayout(new MTGridLayout(1, 1));
            add(borderPanel1, new MTGridLayoutConstraint(11, 0, 9, 1));
            add(borderPanel2, new MTGridLayoutConstraint(11, 1, 9, 1));
        }

        void setAlarmName(String txt)
        {
            lblAlarmControlName.setText(txt);
        }

        /**
         * Places each panel in its input's bordered area and has the containers lay out again.
         */
        void addPanels(JPanel panel1, JPanel panel2)
        {

            borderPanel1.add(panel1, new MTGridLayoutConstraint(0, 0, 1, 1));
            borderPanel2.add(panel2, new MTGridLayoutConstraint(0, 0, 1, 1));
            borderPanel1.validate();
            borderPanel1.invalidate();
            borderPanel2.validate();
            borderPanel2.invalidate();
            panel1.validate();
            panel2.validate();
        }

        /**
         * Clicks that leave no row selected (row -1) do nothing.
         */
        void clickEvent()
        {
            int row = table.getSelectedRow();
            if (row != -1)
            {
                if (listener != null)
                {
                    // The listener is told first, so input 2 visibility below is set after it has
                    // reacted.
                    listener.alarmSelected(this, row);
                }
                // Only the video alarms panel hides input 2: it shows only in alarm mode 0, and
                // from service version 200 also only when single-input mode is 0.
                if (pnlVideo == this)
                {
                    if (serviceVersion < 200)
                    {
                        borderPanel2.setVisible(alarmMode == 0);
                    }
                    else
                    {
                        borderPanel2.setVisible(alarmMode == 0 && singleModeInput == 0);
                    }
                }
            }
        }
    }

    /**
     * Dispatches device values by key; a null key is ignored, and each value is cast to the type
     * its key carries, so a value of another type throws.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener
    {

        public void newVal(String key, Object val)
        {
            if (key != null)
            {
                if (key.equals("dInstantMeter"))
                {
                    // Meter and limiter refreshes are dropped while allDataInProgress is set.
                    if (allDataInProgress)
                    {
                        return;
                    }
                    refreshMeter((byte[]) val);
                }
                else if (key.equals("dAudioLimiterUpdate"))
                {
                    if (allDataInProgress)
                    {
                        return;
                    }
                    refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
                    // The second tab pane's tabs start at index 8, so its third tab (index 2)
                    // refreshes index 10.
                    refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
                }
                else if (key.equals("dDynamicAlmEnabled"))
                {
                    int value = ((Integer) val).intValue();
                    processDynamicAlmEnabled(value);
                }
                else if (key.equals("vInputAlarm1"))
                {
                    pnlSwitch.setLevels(0, (int[]) val);
                    processAlarmLevel();
                }
                else if (key.equals("vInputAlarm2"))
                {
                    pnlSwitch.setLevels(1, (int[]) val);
                    processAlarmLevel();
                }
                else if (key.equals("dLineTiming1"))
                {
                    lines[0] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dLineTiming2"))
                {
                    lines[1] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dPixelTiming1"))
                {
                    pixels[0] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dPixelTiming2"))
                {
                    pixels[1] = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("vVTiming"))
                {
                    outTiming = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("vFormatInCh1"))
                {
                    int v = ((Integer) val).intValue();
                    // Work happens only when the format changes.
                    if (workingFormat[0] != v)
                    {
                        // On a switch to 13 the previous format is kept, with -1 kept as 0: 5 to
                        // 13 keeps 5, -1 to 13 keeps 0.
                        if (v == 13)
                        {
                            lastWorkingFormat[0] = workingFormat[0] == -1 ? 0 : workingFormat[0];
                        }
                        workingFormat[0] = v;
                        updateStatusLabel(0);
                        processTiming();
                        refreshPlayerSize();
                    }
                }
                else if (key.equals("vFormatInCh2"))
                {
                    int v = ((Integer) val).intValue();
                    if (workingFormat[1] != v)
                    {
                        if (v == 13)
                        {
                            lastWorkingFormat[1] = workingFormat[1] == -1 ? 0 : workingFormat[1];
                        }
                        workingFormat[1] = v;
                        updateStatusLabel(1);
                        processTiming();
                        refreshPlayerSize();
                    }
                }
                else if (key.equals("serialNumber"))
                {
                    csOptionPanel.setSerialNumber((String) val);
                    oppAV.setSerialNumber((String) val);
                    oppIAP.setSerialNumber((String) val);
                }
                else if (key.equals("dCleanSwitchStatus"))
                {
                    csOption = ((Integer) val).intValue();
                    csOptionPanel.setOptionEnabled(csOption == 1);
                    setTabsEnabled();
                }
                else if (key.equals("vOutput1"))
                {
                    inToOut = ((Integer) val).intValue();
                    pnlSwitch.setOutput(inToOut);
                    processAlarmLevel();
                    processTiming();
                    refreshPlayerSize();
                    // The take/overlay/slate button state is changed only while holding TAKE_OBJ,
                    // as in the overlay and slate branches below, so updates under that lock do
                    // not interleave.
                    synchronized (TAKE_OBJ)
                    {
                        processControlButtons();
                    }
                }
                else if (key.equals("vOverlayEnabled"))
                {
                    synchronized (TAKE_OBJ)
                    {
                        overlayEnable = ((Integer) val).intValue();
                        processOverlayButton();
                    }
                }
                else if (key.equals("vSlateEnabled"))
                {
                    synchronized (TAKE_OBJ)
                    {
                        slateEnable = ((Integer) val).intValue();
                        processSlateButton();
                    }
                }
                else if (key.equals("vPresIn1"))
                {
                    int value = ((Integer) val).intValue();
                    inputStatus[0] = value;
                    updateStatusLabel(0);
                    processAlarmLevel();
                    processTiming();
                }
                else if (key.equals("vPresIn2"))
                {
                    int value = ((Integer) val).intValue();
                    inputStatus[1] = value;
                    updateStatusLabel(1);
                    processAlarmLevel();
                    processTiming();
                }
                else if (key.equals("vPayLoad"))
                {
                    payLoad = ((Integer) val).intValue();
                    // The toggle takes its value as a one-element array.
                    tglSwitch.updateValue(new int[]
                            {
                                payLoad
                            });
                    activeControlButton();
                }
                else if (key.equals("vFormatTypeIn"))
                {
                    panelOpMode = ((Integer) val).intValue();
                    setTabsEnabled();
                    globalAlarms.updateASIMode();
                }
                else if (key.equals("vCSOEnabled"))
                {
                    panelCsEnabled = ((Integer) val).intValue();
                    setTabsEnabled();
                }
                else if (key.equals("vVideoMode"))
                {
                    // The video processing view is rebuilt only when the mode changes.
                    if (rgbMode != ((Integer) val).intValue())
                    {
                        rgbMode = ((Integer) val).intValue();
                        updateVideoProc();
                    }
                }
                else if (key.equals("ALM_DYNAMIC_STATE"))
                {
                    // Expects a two-element array of text and a Boolean; any other shape leaves
                    // the label as it is, and false clears it.
                    Object[] x = (Object[]) val;
                    if (x != null && x.length == 2)
                    {
                        if (((Boolean) x[1]).booleanValue())
                        {
                            lblStatus.setText(x[0].toString());
                        }
                        else
                        {
                            lblStatus.setText(null);
                        }
                    }
                }
                else if (key.equals("rtspURL_Audio"))
                {
                    rtspStrings = (String[]) val;
                    processRTSPStrings();
                }
                else if (key.equals("dAlarmMode"))
                {
                    alarmMode = ((Integer) val).intValue();
                    processAlarmMode();
                }
                else if (key.equals(HCO1821_0066Interface.TIMING_1_key))
                {
                    timingAlarm1 = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals(HCO1821_0066Interface.TIMING_2_key))
                {
                    timingAlarm2 = ((Integer) val).intValue();
                    processTiming();
                }
                else if (key.equals("dSwitchToRet_D"))
                {
                    // The value is also kept in spin1IntervalValue so newInfo can put it back
                    // after resetting the slider range.
                    spin1Interval.updateValue(((Integer) val).intValue());
                    int x = ((Integer) val).intValue();
                    spin1Interval.setStringValue(getIntervalStr(x));
                    spin1IntervalValue = x;
                }
                else if (key.equals("dTakeStreamCtrl"))
                {
                    chkTakeControl.updateValue(new int[]
                            {
                                ((Integer) val).intValue()
                            });
                }
                else if (key.equals("dTakeStreamCtrlSlot"))
                {
                    int x = ((Integer) val).intValue();
                    // Slot 0 reads as NONE, any other slot as its number, e.g. 3 gives "[ 3 ]".
                    chkTakeControl.setCheckBoxText(new StringBuffer("Streaming Priority Control - Take Control From Slot [ ").append(x == 0 ? "NONE" : String.valueOf(x)).append(" ]").toString());
                }
                else if (key.equals("dThumbnailInput1"))
                {
                    int x = ((Integer) val).intValue();
                    // The thumbnail box is checked only when the value is 1.
                    thChk[0].updateGui(null, null, x == 1);
                    updateThCheck(0, x);
                }
                else if (key.equals("dThumbnailInput2"))
                {
                    int x = ((Integer) val).intValue();
                    thChk[1].updateGui(null, null, x == 1);
                    updateThCheck(1, x);
                }
                else if (key.equals("rtspURL_Thumb"))
                {
                    // Needs at least two URLs; entry 0 goes to input 1's player and entry 1 to
                    // input 2's.
                    String[] urls = (String[]) val;
                    thPlayer[0].setURL(urls[0]);
                    thPlayer[1].setURL(urls[1]);
                }
                else if (key.equals("vThumb_F"))
                {
                    int v = ((Integer) val).intValue();
                    // Player size is refreshed only when the thumbnail size changes.
                    if (thumbSize != v)
                    {
                        thumbSize = v;
                        refreshPlayerSize();
                    }
                }
                else if (key.equals("thDynaState"))
                {
                    // Player state is passed to the queue only when one exists; a failed send is
                    // logged and not rethrown.
                    if (playerStateQueue != null)
                    {
                        try
                        {
                            playerStateQueue.send(val);
                        }
                        catch (Exception e)
                        {
                            log.error("newData", e);
                        }
                    }
                }
                else
                {
                    // Keys not matched above are first looked up in METER_ENABLED; the checks
                    // after it run only when no meter key matches.
                    int idx = -1;
                    for (int i = 0; i < METER_ENABLED.length; i++)
                    {
                        if (key.equals(METER_ENABLED[i]))
                        {
                            idx = i;
                            break;
                        }
                    }
                    if (idx != -1)
                    {
                        int value = ((Integer) val).intValue();
                        // Streams and both inputs' alarm radio groups are refreshed only when the
                        // meter state changes.
                        if (meterStatus[idx] != value)
                        {
                            meterStatus[idx] = value;
                            processRTSPStrings();
                            refreshAlmMMRadio(0);
                            refreshAlmMMRadio(1);
                        }
                    }
                    else if (key.equals("vBG_COLOR"))
                    {
                        bgColorUpdate_Slate(val);
                    }
                    else if (key.equals("vSlateText"))
                    {
                        slateText = new String(convertEditor((byte[]) val));
                        refreshSlateText();
                    }
                    else if (key.equals("vOverlayText"))
                    {
                        overlayText = new String(convertEditor((byte[]) val));
                        refreshOverlayText();
                    }
                    else if (key.equals("vFailText"))
                    {
                        failText = new String(convertEditor((byte[]) val));
                        refreshFailText();
                    }
                    else if (key.equals("vBG_COLOR_Fail"))
                    {
                        bgColorUpdate_Fail(val);
                    }
                    else if (key.equals("vOverlayPosition"))
                    {
                        overlayPosition = ((Integer) val).intValue();
                        refreshOverlayPosition();
                    }
                    else if (key.equals("dIAPStatus"))
                    {
                        iapOption = ((Integer) val).intValue();
                        oppIAP.setOptionEnabled(iapOption == 1);
                        setTabsEnabled();
                    }
                    else if (key.equals("dVidOptionStatus"))
                    {
                        procOption = ((Integer) val).intValue();
                        oppAV.setOptionEnabled(procOption == 1);
                        setTabsEnabled();
                    }
                    else if (key.equals("vSingleInputMode"))
                    {
                        // Single-input mode affects input 2's status label and whether its alarm
                        // panel shows, so both are refreshed here.
                        singleModeInput = ((Integer) val).intValue();
                        processSingleModeInput();
                        updateStatusLabel(1);
                        processAlarmMode();
                    }
                    else if (key.equals("dRearType"))
                    {
                        // Only stored here; nothing in this listener uses it.
                        rearVal = ((Integer) val).intValue();
                    }
                }
            }
        }

        public void newInfo(String key, Object val)
        {
            if (key != null)
            {
                if (key.equals("vPayLoad"))
                {
                    // Labels and active flags are built as arrays parallel to the choices, in the
                    // same order.
                    MTChoiceInfo chInfo = (MTChoiceInfo) val;
                    String[] labels = new String[chInfo.choices.length];
                    boolean[] state = new boolean[chInfo.choices.length];
                    for (int i = 0; i < labels.length; i++)
                    {
                        labels[i] = chInfo.choices[i].label;
                        state[i] = chInfo.choices[i].active;
                    }
                    tglSwitch.updateGui(labels, state, true);
                }
                else if (key.equals("dSwitchToRet_D"))
                {
                    MTSliderInfo sl = (MTSliderInfo) val;
                    spin1Interval.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, sl.isActive);
                    // Once a value has been received it is put back, since updateGui sets the
                    // range again.
                    if (spin1IntervalValue != -1)
                    {
                        spin1Interval.updateValue(spin1IntervalValue);
                    }
                }
                else if (key.equals("avRefStatus"))
                {
                    MTStatusInfo stInfo = (MTStatusInfo) val;
                    // Only the first status entry is read, and timing is redone only when it
                    // changes.
                    if (refStatus != stInfo.status[0].status)
                    {
                        refStatus = stInfo.status[0].status;
                        processTiming();
                    }
                }
            }
        }
    }

    class ProfileOwner implements ProfileOwnerWindow
    {

        /**
         * Called when the profile window closes; clearing profiler makes isEquals return false
         * from then on.
         */
        public void profileWIndowClosed()
        {
            profiler = null;
        }

        /**
         * The data passed in is not compared: the result is true exactly while a profile window is
         * open.
         */
        public boolean isEquals(Object outgoingData, Object incomingData)
        {
            if (profiler == null)
            {
                return false;
            }
            return true;

        }
    }

    public interface AlarmSelectListener extends EventListener
    {

        /**
         * index is the table row selected in panel.
         */
        void alarmSelected(AlarmsPanel panel, int index);
    }
}
