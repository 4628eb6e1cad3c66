package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class HCO1821_66 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface,
        OptionPanelListener, ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider
{
    /**
     * One row of the global alarms table; enable1, current1 and ledColor stay 0 until the device
     * reports them.
     */
    class GlobalStatusItem
    {
        String title;
        int    alarmIndex;
        int    enable1;
        int    current1;
        int    ledColor;

        GlobalStatusItem(String title, int alarmIndex)
        {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        /**
         * The key is matched against the three parameter names for this alarmIndex; any other key
         * leaves the item unchanged.
         */
        void processMsg(String key, int value)
        {
            if ( key.equals(PARAMS_ST[alarmIndex]) )
            {
                current1 = value;
            }
            else if ( key.equals(PARAMS_E[alarmIndex]) )
            {
                enable1 = value;
            }
            else if ( key.equals(PARAMS_LED[alarmIndex]) )
            {
                ledColor = value;
            }
        }
    }

    class GlobalAlarmsPanel extends JPanel
    {
        JTable               table;
        GlobalAlarmsTableModel model;

        GlobalAlarmsPanel()
        {
            setLayout(new MTGridLayout(20, 2));
            model = new GlobalAlarmsTableModel();
            table = new JTable(model);
            table.getTableHeader().setReorderingAllowed(false);

            JComboBox comboBox = new JComboBox();

            comboBox.setFont(MTBeanConstants.fnt10);

            for (int i = 0; i < LED_COLORS.length; i++)
            {
                comboBox.addItem(LED_COLORS[i]);
            }

            // The combo box lists LED_COLORS in array order, so an item's position is the index
            // that setValueAt sends.
            table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));

            JScrollPane scrollPane = new JScrollPane(table);

            add(scrollPane, new MTGridLayoutConstraint(0, 0, 10, 2));

            // Row i is built from GLOBAL_TGL_TO_PARAM_CONV[i], and setValueAt maps a row back
            // through the same array, so both arrays must keep this order.
            for (int i = 0; i < GLOBAL_NAMES.length; i++)
            {
                model.addAlarm(GLOBAL_TGL_TO_PARAM_CONV[i], GLOBAL_NAMES[i]);
            }

            GlobalAlarmCellRenderer cellRenderer = new GlobalAlarmCellRenderer();

            // The status column gets the whole GlobalStatusItem from getValueAt, not a plain
            // value.
            table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);

            GlobalAlarmCellRendererTxt cellRenderer2 = new GlobalAlarmCellRendererTxt();

            table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer2);
            table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer2);
        }

        void updateASIMode()
        {
            boolean alarmsEnabled = (panelOpMode == 0);
        }
    }

    class GlobalAlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener
    {
        ArrayList list      = new ArrayList();
        HashMap   acessMap  = new HashMap();

        public int getColumnCount()
        {
            return GLOBAL_ALARMS_TABLE_NAME.length;
        }

        public int getRowCount()
        {
            return list.size();
        }

        public String getColumnName(int col)
        {
            return GLOBAL_ALARMS_TABLE_NAME[col];
        }

        public Object getValueAt(int row, int col)
        {
            // Rows come only from addAlarm, so the row index stays within the list.
            GlobalStatusItem stItem = (GlobalStatusItem) list.get(row);

            if ( stItem == null )
            {
                return null;
            }

            if ( col == 0 )
            {
                return stItem.title;
            }
            else if ( col == 1 )
            {
                // In op mode 1 the first two rows always show unchecked, whatever the device
                // reports, matching isCellEditable and the greyed text renderer.
                if ( (panelOpMode == 1) && (row < 2) )
                {
                    return Boolean.FALSE;
                }

                return (stItem.enable1 == 1) ? Boolean.TRUE : Boolean.FALSE;
            }
            else if ( col == 2 )
            {
                // ledColor is used as a direct index, so a reported value outside LED_COLORS
                // throws here.
                return LED_COLORS[stItem.ledColor];
            }
            else
            {
                return stItem;
            }
        }

        /**
         * Edits are not stored in the item; they are sent to the device, and the table changes
         * only when newVal brings the value back.
         */
        public void setValueAt(Object value, int row, int col)
        {
            try
            {
                if ( col == 1 )
                {
                    // The first two rows are read-only in op mode 1, so an edit that still arrives
                    // is dropped.
                    if ( (panelOpMode == 1) && (row < 2) )
                    {
                        return;
                    }

                    String key = PARAMS_E[GLOBAL_TGL_TO_PARAM_CONV[row]];

                    sendProxyMessage(key, ((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
                }
                else if ( col == 2 )
                {
                    // The chosen value is matched by equals against LED_COLORS; a value not in the
                    // list sends nothing.
                    int idx = -1;

                    for (int i = 0; i < LED_COLORS.length; i++)
                    {
                        if ( LED_COLORS[i].equals(value) )
                        {
                            idx = i;

                            break;
                        }
                    }

                    if ( idx != -1 )
                    {
                        String key = PARAMS_LED[GLOBAL_TGL_TO_PARAM_CONV[row]];

                        sendProxyMessage(key, new Integer(idx));
                    }
                }
            }
            catch (Exception eX)
            {
                // A wrong value type, such as a non-Boolean in column 1, fails the cast and is
                // only logged.
                log.error("setValueAt", eX);
            }
        }

        /**
         * Only the enable and LED columns are ever editable.
         */
        public boolean isCellEditable(int row, int col)
        {
            if ( panelOpMode == 0 )
            {
                return (col == 1 || col == 2);
            }
            else
            {
                // Any mode but 0, including the initial -1, locks rows 0 and 1.
                return (col == 1 || col == 2) && (row > 1);
            }
        }

        /* (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnClass(int)
         */
        public Class getColumnClass(int col)
        {
            // Returning Boolean for column 1 makes JTable use a check box renderer and editor. The
            // Class is looked up once and cached in the static field.
            if ( col == 1 )
            {
                return (class$java$lang$Boolean == null) ? (class$java$lang$Boolean = class$("java.lang.Boolean")) : class$java$lang$Boolean;
            }
            else
            {
                return super.getColumnClass(col);
            }
        }

        public void newVal(String key, Object val)
        {
            // Keys not registered through addAlarm are ignored.
            GlobalStatusItem stItem = (GlobalStatusItem) acessMap.get(key);

            if ( stItem != null )
            {
                // The value must be an Integer; any other type throws ClassCastException.
                int value = ((Integer) val).intValue();

                stItem.processMsg(key, value);

                int row = list.indexOf(stItem);

                // Only the changed row is repainted.
                if ( row != -1 )
                {
                    fireTableRowsUpdated(row, row);
                }
            }
        }

        public void newInfo(String key, Object val)
        {
        }

        /**
         * One item gets three parameters, status, enable and LED, and all three keys point to it
         * in acessMap so that any of them finds the row. If alarmIndex repeats, the later row
         * replaces the earlier one in the map and the earlier row stops updating.
         */
        void addAlarm(int alarmIndex, String title)
        {
            GlobalStatusItem stItem = new GlobalStatusItem(title, alarmIndex);

            list.add(stItem);

            GenericProxyProcessor pp = new GenericProxyProcessor(PARAMS_ST[alarmIndex], this);

            // The status processor goes into components, while enable and LED go into beansCloned
            // under their parameter names.
            components.add(pp);

            acessMap.put(PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(PARAMS_E[alarmIndex], this);
            beansCloned.put(PARAMS_E[alarmIndex], pp);
            acessMap.put(PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(PARAMS_LED[alarmIndex], this);
            beansCloned.put(PARAMS_LED[alarmIndex], pp);
            acessMap.put(PARAMS_LED[alarmIndex], stItem);
        }
    }

    /**
     * One panel instance draws every cell, so each call must set every label, or text from the
     * previous cell would remain.
     */
    class AlarmCellRenderer extends JPanel implements TableCellRenderer
    {
        JLabel lblProbing = new JLabel();
        JLabel lblLevel   = new JLabel();
        JLabel lblCurrent = new JLabel();

        AlarmCellRenderer()
        {
            setLayout(new MTGridLayout(1, 10));
            lblProbing.setFont(MTBeanConstants.fnt10);
            add(lblProbing, new MTGridLayoutConstraint(0, 0, 1, 4));

            lblLevel.setFont(MTBeanConstants.fnt10);
            add(lblLevel, new MTGridLayoutConstraint(0, 4, 1, 3));

            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add(lblCurrent, new MTGridLayoutConstraint(0, 7, 1, 2));
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            StatusItem stItem = (StatusItem) value;

            if ( column == 1 )
            {
                lblCurrent.setBackground(getColor(stItem.current1));
                lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable1) : null);
                lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level1) : null);

                // The level is greyed when probing is off.
                lblLevel.setEnabled(stItem.enable1 == 1);
            }
            else
            {
                lblCurrent.setBackground(getColor(stItem.current2));

                if ( alarmMode == 0 )
                {
                    lblProbing.setText(stItem.showEnabled ? getEnableText(stItem.enable2) : null);
                    lblLevel.setText(stItem.showLevel ? getLevelText(stItem.level2) : null);
                    lblLevel.setEnabled(stItem.enable2 == 1);
                }
                else
                {
                    // other alarm mode: show the first set of values in brackets
                    lblProbing.setText(stItem.showEnabled ? "[" + getEnableText(stItem.enable1) + "]" : null);
                    lblLevel.setText(stItem.showLevel ? "[" + getLevelText(stItem.level1) + "]" : null);
                    lblLevel.setEnabled(stItem.enable1 == 1);
                }
            }

            return this;
        }

        private String getEnableText(int enableValue)
        {
            if ( enableValue == 1 )
            {
                return " ON";
            }
            else
            {
                return " OFF";
            }
        }

        /**
         * An index out of range gives null, which leaves the label empty.
         */
        private String getLevelText(int levelValue)
        {
            if ( (levelValue >= 0) && (levelValue < LEVEL_VALUES.length) )
            {
                return LEVEL_VALUES[levelValue];
            }
            else
            {
                return null;
            }
        }
    }

    class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer
    {
        JLabel lblCurrent = new JLabel();

        GlobalAlarmCellRenderer()
        {
            setLayout(new MTGridLayout(1, 10));
            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add(lblCurrent, new MTGridLayoutConstraint(0, 4, 1, 2));
        }

        /**
         * Only column 3 updates the colour; this renderer is installed on column 3 only.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            GlobalStatusItem stItem = (GlobalStatusItem) value;

            if ( column == 3 )
            {
                lblCurrent.setBackground(getColor(stItem.current1));
            }

            return this;
        }
    }

    /**
     * Greys the name and LED cells of the two rows that op mode 1 makes read-only.
     */
    class GlobalAlarmCellRendererTxt extends DefaultTableCellRenderer
    {
        /* (non-Javadoc)
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            boolean enabled = true;

            if ( panelOpMode == 1 )
            {
                if ( column == 0 || column == 2 )
                {
                    enabled = (row > 1);
                }
            }

            c.setEnabled(enabled);

            return c;
        }
    }

    public interface AlarmSelectListener
    {
        void alarmSelected(AlarmsPanel ap, int alarmIndex);
    }

    /**
     * Adds the format-type combo for one input. Its key is INPUT_PREFIX[input] + "vFormatTypeIn"
     * and its info key adds "_INFO".
     */
    class FormatSelectionParameterPanel extends LevelAlarmPanel
    {
        MTComboBox cmb;

        FormatSelectionParameterPanel(int input)
        {
            super();

            try
            {
                this.cmb = (MTComboBox) HCO1821_66.this.insertItem(this, 
                                                   new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[input]).append("vFormatTypeIn").toString(), 
                                                   new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[input]).append("vFormatTypeIn").append("_INFO").toString(), 2, 0, 1, 5, 7);
                this.cmb.setCellsForComponents(3, 3);
                this.cmb.setFramed(false);
                this.cmb.setUseInset(false);
            }
            catch (Exception e)
            {
            }
        }

        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            this.cmb.setBeanEnabled(b);
        }
    }

    /**
     * Duration panel whose slider only sends values; its text comes from getDurationSecValue.
     */
    class DurationAlarmPanel2 extends DurationAlarmPanel implements CustomizedTextProvider
    {
        DurationAlarmPanel2()
        {
            super();
            sldrDuration.setSendModeOnly(true);
            sldrDuration.showMinMax(false);
            sldrDuration.getTextField().setEditable(false);
            sldrDuration.setCustomizedTextProvider(this);
        }

        public String getCustomizedText(Object source, int valueToCustomize)
        {
            if ( source == sldrDuration )
            {
                return HCO1821_66.getDurationSecValue(valueToCustomize);
            }

            return "";
        }

        public void newVal(String key, Object val)
        {
            if ( (this.idxParam == -1) || (key == null) )
            {
                return;
            }

            if ( isCorrectKey(PARAMS_D, key) )
            {
                int v = ((Integer) val).intValue();

                // Values above 13 are clamped, so a report of 20 shows and stores 13.
                if ( v > 13 )
                {
                    v = 13;
                }

                this.sldrDuration.updateValue(v);
                this.sldrDuration.setStringValue(HCO1821_66.getDurationSecValue(v));
                this.durationValue = v;
            }
        }
    }

    /**
     * Threshold and duration sliders that follow whichever parameter index setParamIndex selects.
     */
    class ThresholdDuration extends LevelAlarmPanel implements RangeControlledListener, ProxyProcessorListener, CustomizedTextProvider
    {
        RangeProxyProcessor pp_Threshold;
        Slider2             sldrThreshold;
        /**
         * This starts bound to input 0 and PARAMS_D[1]; setParamIndex rebinds it when the chosen
         * index has a duration parameter.
         */
        RangeProxyProcessor pp_Duration  = new RangeProxyProcessor(new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[0]).append(HCO1821_0066Interface.PARAMS_D[1]).toString(), this);
        Slider2             sldrDuration;
        int                 durVal;

        ThresholdDuration()
        {
            super();
            HCO1821_66.this.components.add(this.pp_Duration);
            this.sldrDuration = new Slider2(true, "Duration", true, false, 1, 1, 0, 0, 1, 1, false);
            add(this.sldrDuration, new MTGridLayoutConstraint(3, 0, 2, 5));
            this.pp_Threshold = new RangeProxyProcessor(new StringBuffer().append(HCO1821_0066Interface.INPUT_PREFIX[0]).append(HCO1821_0066Interface.PARAMS_V[5]).toString(), this);
            HCO1821_66.this.components.add(this.pp_Threshold);
            this.sldrThreshold = new Slider2(true, "Threshold", true, false, 1, 1, 0, 0, 1, 1, false);
            add(this.sldrThreshold, new MTGridLayoutConstraint(1, 0, 2, 5));
            this.sldrDuration.addRangeControlledListener(this);
            this.sldrThreshold.addRangeControlledListener(this);
        }

        public String getCustomizedText(Object source, int valueToCustomize)
        {
            // Under firmware 140 or later, duration value 0 for index 6 is labelled "0.5 sec".
            // Every other value shows as its plain number.
            if ( (this.idxParam == 6) && (valueToCustomize == 0) )
            {
                return "0.5 sec";
            }
            else
            {
                return String.valueOf(valueToCustomize);
            }
        }

        void setParamIndex(int input, int index)
        {
            super.setParamIndex(input, index);

            // An index with no duration or threshold parameter keeps the earlier binding.
            if ( HCO1821_0066Interface.PARAMS_D[index] != null )
            {
                assignParameter2(this.pp_Duration, getMyKey(HCO1821_0066Interface.PARAMS_D), getMyKey(HCO1821_0066Interface.PARAMS_D_INFO));
            }

            if ( HCO1821_0066Interface.PARAMS_V[index] != null )
            {
                assignParameter2(this.pp_Threshold, getMyKey(HCO1821_0066Interface.PARAMS_V), getMyKey(HCO1821_0066Interface.PARAMS_V_INFO));
            }

            // Below firmware 140 the slider keeps whatever text provider and send mode it had
            // before.
            if ( HCO1821_66.this.fwVersion >= 140 )
            {
                if ( this.idxParam == 6 )
                {
                    this.sldrDuration.setCustomizedTextProvider(this);
                    this.sldrDuration.setSendModeOnly(true);
                }
                else
                {
                    this.sldrDuration.setCustomizedTextProvider(null);
                    this.sldrDuration.setSendModeOnly(false);
                }
            }
        }

        public void valueSelected(RangeControlledObject source, int value)
        {
            if ( source == this.sldrDuration )
            {
                HCO1821_66.this.sendProxyMessage(getMyKey(HCO1821_0066Interface.PARAMS_D), new Integer(value));
            }
            else if ( source == this.sldrThreshold )
            {
                HCO1821_66.this.sendProxyMessage(getMyKey(HCO1821_0066Interface.PARAMS_V), new Integer(value));
            }
        }

        public int getLastReceivedValue(RangeControlledObject source)
        {
            // A value of -1 means no last value is given; only index 6 under firmware 140 or later
            // returns the stored duration.
            if ( (HCO1821_66.this.fwVersion >= 140) && (this.idxParam == 6) )
            {
                return this.durVal;
            }

            return -1;
        }

        public void newInfo(String key, Object val)
        {
            if ( (this.idxParam == -1) || (key == null) )
            {
                return;
            }

            if ( val instanceof MTSliderInfo )
            {
                MTSliderInfo sl = (MTSliderInfo) val;

                if ( isCorrectKey(PARAMS_D, key) )
                {
                    this.sldrDuration.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
                }
                else if ( isCorrectKey(PARAMS_V, key) )
                {
                    this.sldrThreshold.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
                }
            }
        }

        public void newVal(String key, Object val)
        {
            if ( (this.idxParam == -1) || (key == null) )
            {
                return;
            }

            if ( isCorrectKey(PARAMS_D, key) )
            {
                this.durVal = ((Integer) val).intValue();
                this.sldrDuration.updateValue(this.durVal);

                // Same rule as getCustomizedText, applied when the device reports 0.
                if ( (HCO1821_66.this.fwVersion >= 140) && (this.idxParam == 6) && (this.durVal == 0) )
                {
                    this.sldrDuration.setStringValue("0.5 sec");
                }
            }
            else if ( isCorrectKey(PARAMS_V, key) )
            {
                this.sldrThreshold.updateValue(((Integer) val).intValue());
            }
        }

        protected void setBeanEnabled(boolean b)
        {
            super.setBeanEnabled(b);
            this.sldrDuration.setBeanEnabled(b);
            this.sldrThreshold.setBeanEnabled(b);
        }

        /**
         * Releases both processors and sliders before the parent's own cleanup.
         */
        protected void cleanUp()
        {
            cleanUp(this.pp_Threshold);
            cleanUp(this.sldrThreshold);
            cleanUp(this.pp_Duration);
            cleanUp(this.sldrDuration);
            super.cleanUp();
        }
    }

    class AlarmSelectListenerImpl implements AlarmSelectListener
    {
        public void alarmSelected(AlarmsPanel ap, int alarmIndex)
        {
            // The panel is chosen by identity; a panel other than video or audio is ignored.
            if ( ap == pnlVideo )
            {
                refreshAlarmControl_V(alarmIndex);
            }
            else if ( ap == pnlAudio )
            {
                refreshAlarmControl_A(alarmIndex);
            }
        }
    }

    class InputTableHeader extends JPanel
    {
        /**
         * Splits the width into 11 units: 4 for probing, 3 for level and 4 for status. With w =
         * 110, wid = 10, so the boxes start at x = 2, 42 and 72 and are 38, 28 and 38 wide.
         */
        public void paint(Graphics g)
        {
            int w = getWidth();
            int h = getHeight();
            double wid = w / 11d;

            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
            g.fill3DRect(2, 0, (int) (wid * 4d - 2d), h, true);
            g.fill3DRect((int) (wid * 4d + 2d), 0, (int) (wid * 3d - 2d), h, true);
            g.fill3DRect((int) (wid * 7d + 2d), 0, (int) (wid * 4d - 2d), h, true);
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(atProbing.getIterator(), 5, h - 2);
            g.drawString(atLevel.getIterator(), (int) (wid * 4d + 5d), h - 2);
            g.drawString(atStatus.getIterator(), (int) (wid * 7d + 5d), h - 2);
        }
    }

    static AttributedString atProbing;
    static AttributedString atLevel;
    static AttributedString atStatus;
    public final static BevelBorder ALARM_BORDER;
    private static String[] LEVEL_VALUES;

    final static Font                       fntStatus;
    private static final String[]           GLOBAL_ALARMS_TABLE_NAME;
    final static String[]                   GLOBAL_NAMES;
    final static int[]                      GLOBAL_TGL_TO_PARAM_CONV;
    private AlarmsPanel                     pnlVideo;
    private AlarmsPanel                     pnlAudio;
    private int                             alarmMode;
    /**
     * Stays -1 until a mode is set; only 0 and 1 change behaviour here, and -1 is treated like 1
     * for editability.
     */
    int                                     panelOpMode       = -1;
    private int                             fwVersion;
    static Class                            class$java$lang$Boolean;
}
