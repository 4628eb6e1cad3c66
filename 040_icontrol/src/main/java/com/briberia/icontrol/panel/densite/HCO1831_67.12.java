package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class HCO1831_67 extends MultiMenuCollapsablePanel implements HCO1821_0066Interface, OptionPanelListener,
        ActionListener, SelectionListener, AudioScaleControlParent, CustomizedTextProvider, ChangeListener,
        YCbCrPaletteListener, SlateOverlayPanel.Listener
{

    /**
     * Zero enables the alarm controls of every input. Any other value leaves only input 0's
     * controls enabled; see refreshAlarmMode.
     */
    private int alarmMode = 0;

    class DurationAlarmPanel extends LevelAlarmPanel implements RangeControlledListener, ProxyProcessorListener {
        /**
         * Starts bound to input 0 and index 1 of PARAMS_D. setParamIndex later rebinds it to this
         * panel's own key through assignParameter2.
         */
        RangeProxyProcessor pp_Duration = new RangeProxyProcessor(INPUT_PREFIX[0] + HCO1821_0066Interface.PARAMS_D[1], this);

        Slider2 sldrDuration;

        int durationValue;

        DurationAlarmPanel() {
            components.add(pp_Duration);
            sldrDuration = new Slider2(true, "Duration", true, false, 1, 1, 0, 0, 1, 1, false);

            add(sldrDuration, new MTGridLayoutConstraint(1, 0, 2, 5));
            sldrDuration.addRangeControlledListener(this);

        }

        /**
         * Calls super first so that in and idxParam are set before getMyKey builds the duration
         * keys.
         */
        @Override
        void setParamIndex(int input, int index) {
            super.setParamIndex(input, index);

            // A null entry means this alarm has no duration parameter, so the processor keeps its
            // initial key.
            if (PARAMS_D[index] != null) assignParameter2(pp_Duration, getMyKey(PARAMS_D), getMyKey(PARAMS_D_INFO));

        }

        /**
         * Sends the chosen value under this panel's own input and index key. Events from any other
         * source are ignored.
         */
        public void valueSelected(RangeControlledObject source, int value) {
            if (source == sldrDuration) {
                sendProxyMessage(getMyKey(PARAMS_D), new Integer(value));
            }

        }

        public int getLastReceivedValue(RangeControlledObject source) {
            if (source == sldrDuration) {
                return durationValue;
            }
            // -1 is returned for any source other than the duration slider.
            return -1;
        }

        public void newInfo(String key, Object val) {
            // Messages are dropped until setParamIndex has run and while the key is null.
            // isCorrectKey calls key.equals, so the key must not be null.
            if (idxParam != -1 && key != null) {
                if (val instanceof MTSliderInfo) {

                    MTSliderInfo sl = (MTSliderInfo) val;

                    if (isCorrectKey(PARAMS_D, key)) sldrDuration.updateGui(sl.min, sl.max, sl.step, sl.fstep, sl.nominal, sl.unit, true);
                }
            }
        }

        public void newVal(String key, Object val) {
            if (idxParam != -1 && key != null) {

                // The value must be an Integer, or the cast throws.
                if (isCorrectKey(PARAMS_D, key)) sldrDuration.updateValue(((Integer) val).intValue());
            }
        }

        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            sldrDuration.setBeanEnabled(b);

        }

        /**
         * Releases the slider and its processor before the inherited controls.
         */
        protected void cleanUp() {
            cleanUp(sldrDuration);
            cleanUp(pp_Duration);
            super.cleanUp();

        }

    }

    class LevelAlarmPanel extends BasicAlarmPanel {
        MTComboBox rbLevel = new MTComboBox();

        LevelAlarmPanel() {
            super();

            try {

                // A failure here is only logged, and the combo box is still added to the layout.
                rbLevel.setCellsForComponents(2, 3);
            } catch (Exception ex) {
                log.error("LevelAlarmPanel", ex);
            }
            add(rbLevel, new MTGridLayoutConstraint(0, 2, 1, 3));

            try {
                rbLevel.setFramed(false);
                rbLevel.setUseInset(false);
            } catch (Exception e) {
            }

        }

        @Override
        void setParamIndex(int input, int index) {
            super.setParamIndex(input, index);

            if (PARAMS_LEVEL[index] != null) assignParameter1(rbLevel, getMyKey(PARAMS_LEVEL), getMyKey(PARAMS_LEVEL_INFO));

        }

        protected void setBeanEnabled(boolean b) {
            super.setBeanEnabled(b);
            rbLevel.setBeanEnabled(b);

        }

        protected void cleanUp() {
            super.cleanUp();
            cleanUp(rbLevel);

        }

    }

    class BasicAlarmPanel extends JPanel {

        MTCheckBox chkEnable;

        int idxParam = -1;

        int in = -1;

        MTComboBox cmbLedColor;

        BasicAlarmPanel() {

            setLayout(new MTGridLayout(6, 5));

            chkEnable = new MTCheckBox();
            add(chkEnable, new MTGridLayoutConstraint(0, 0, 1, 2));

            cmbLedColor = new MTComboBox();
            add(cmbLedColor, new MTGridLayoutConstraint(5, 0, 1, 5));

            try {
                chkEnable.setDescription("Enable");
                chkEnable.setFramed(false);
                cmbLedColor.setCellsForComponents(2, 3);
                cmbLedColor.setFramed(false);
                cmbLedColor.setUseInset(false);
            } catch (Exception e) {
            }

        }

        /**
         * The input and index must be stored first, because every getMyKey call below reads them.
         * The method ends by refreshing the enabled state so it matches the new input.
         */
        void setParamIndex(int input, int index) {
            idxParam = index;
            in = input;

            // Null entries in the PARAMS arrays mark parameters this alarm does not have, so those
            // controls stay unbound.
            if (PARAMS_E[index] != null) assignParameter1(chkEnable, getMyKey(PARAMS_E), getMyKey(PARAMS_E_INFO));

            if (PARAMS_LED[index] != null) assignParameter1(cmbLedColor, getMyKey(PARAMS_LED), getMyKey(PARAMS_LED_INFO));

            refreshAlarmMode();
        }

        /**
         * The same processor is registered under both the value key and the info key, so a lookup
         * by either reaches it. The proxy is set before processAllData and processUpdate.
         * Exceptions are logged and not rethrown, which can leave a control partly wired.
         */
        protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo) {
            if (pp != null) {

                try {
                    pp.setParamID(key);
                    pp.setParamIDInfo(keyInfo);
                    beans.put(key, pp);
                    beans.put(keyInfo, pp);

                    pp.setProxy(proxy);
                    pp.processAllData();
                    pp.processUpdate(key);

                } catch (Exception e) {
                    log.error("assignParameter1", e);
                }

            }
        }

        /**
         * Does the same wiring as assignParameter1 for range processors, but without catching
         * exceptions.
         */
        protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo) {
            if (pp != null) {
                pp.setParameterID(key);

                beans.put(key, pp);
                beans.put(keyInfo, pp);

                pp.setProxy(proxy);
                pp.processAllData();
                pp.processUpdate(key);

            }
        }

        // Inputs 0 and 1 get their input prefix; any other input uses the bare parameter name
        protected String getMyKey(String[] params) {
            if (in == 0 || in == 1) return INPUT_PREFIX[in] + params[idxParam];
            else return params[idxParam];
        }

        /**
         * Returns false when this alarm has no parameter of the given kind, whatever the key.
         */
        protected boolean isCorrectKey(String[] params, String key) {
            if (params[idxParam] != null) {
                String myKey = getMyKey(params);
                return key.equals(myKey);
            }

            return false;
        }

        protected void refreshAlarmMode() {
            // Input 0 is always enabled. Other inputs are enabled only while alarmMode is 0.
            setBeanEnabled(in == 0 || alarmMode == 0);
        }

        protected void setBeanEnabled(boolean b) {
            chkEnable.setBeanEnabled(b);
            cmbLedColor.setBeanEnabled(b);
        }

        protected void cleanUp() {
            cleanUp(chkEnable);
            cleanUp(cmbLedColor);

        }

        protected void cleanUp(ProxyProcessor pp) {
            if (pp != null) {
                pp.killIt();
                pp = null;
            }
        }

        protected void cleanUp(Slider2 slider) {
            if (slider != null) {
                slider.killIt();
                slider = null;
            }
        }

        protected void cleanUp(Slider3 slider) {
            if (slider != null) {
                slider.killIt();
                slider = null;
            }
        }

    }

    /**
     * Fields ending in 1 hold the last values for INPUT_PREFIX[0], and fields ending in 2 hold
     * those for INPUT_PREFIX[1].
     */
    class StatusItem {
        int current1, current2, enable1, level1, enable2, level2, led1, led2;

        String title;

        int alarmIndex;

        boolean showLevel, showEnabled;

        StatusItem(String title, int alarmIndex) {

            this.title = title;
            this.alarmIndex = alarmIndex;

        }

        void setShowLevel(boolean showLevel) {
            this.showLevel = showLevel;
        }

        void setShowEnable(boolean showEnabled) {
            this.showEnabled = showEnabled;
        }

        /**
         * Each of the eight keys sets one field. A key that matches none of them is ignored.
         */
        void processMsg(String key, int value) {

            if (key.equals(INPUT_PREFIX[0] + PARAMS_ST[alarmIndex])) {

                current1 = value;
            } else if (key.equals(INPUT_PREFIX[0] + PARAMS_E[alarmIndex])) {

                enable1 = value;
            } else if (key.equals(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex])) {

                level1 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_ST[alarmIndex])) {

                current2 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_E[alarmIndex])) {

                enable2 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex])) {

                level2 = value;
            } else if (key.equals(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex])) {

                led1 = value;
            } else if (key.equals(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex])) {

                led2 = value;
            }

        }

        public String toString() {

            // The LED values are not included.
            return "StatusItem " + current1 + ", " + current2 + ", " + enable1 + ", " + enable2 + ", " + level1 + ", " + level2;
        }
    }

    /**
     * One shared panel holds the input label above an InputTableHeader.
     */
    class TitleTableHeaderRenderer implements TableCellRenderer {

        JPanel pnl = new JPanel();

        TitleTableHeaderRenderer(String input) {
            pnl.setLayout(new MTGridLayout(2, 1));
            JLabel lblInput1 = new JLabel(input);
            lblInput1.setHorizontalAlignment(SwingConstants.CENTER);

            lblInput1.setFont(MTBeanConstants.fnt10);
            pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));

            JPanel pnlEL1 = new InputTableHeader();
            pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
        }

        /**
         * Returns the same panel for every column and state, ignoring all arguments.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return pnl;
        }

    }

    class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener {

        ArrayList list = new ArrayList();

        HashMap acessMap = new HashMap();

        public int getColumnCount() {
            return 3;
        }

        public int getRowCount() {
            return list.size();
        }

        /**
         * Only column 0 has a name. Columns 1 and 2 return null.
         */
        public String getColumnName(int col) {
            if (col == 0) return "Parameter";
            else return null;

        }

        /**
         * Column 0 gives the title. Columns 1 and 2 both give the whole StatusItem, and the
         * renderer picks the fields.
         */
        public Object getValueAt(int row, int col) {

            StatusItem stItem = (StatusItem) list.get(row);
            if (stItem == null) return null;

            if (col == 0) {
                return stItem.title;
            }

            return stItem;
        }

        /**
         * Keys not registered by addAlarm are ignored. The value must be an Integer. Only the
         * affected row is repainted.
         */
        public void newVal(String key, Object val) {

            StatusItem stItem = (StatusItem) acessMap.get(key);

            if (stItem != null) {
                int value = ((Integer) val).intValue();
                stItem.processMsg(key, value);
                int row = list.indexOf(stItem);
                if (row != -1) {
                    this.fireTableRowsUpdated(row, row);
                }

            }
        }

        /**
         * Info messages are ignored by this model.
         */
        public void newInfo(String key, Object val) {

        }

        /**
         * Maps all eight keys of the alarm, for both inputs, to one new row. Status processors go
         * into components, while enable, level and LED processors go into beansCloned. If the same
         * alarm index is added twice, the later put wins: the earlier row stays in the table but
         * no longer receives updates.
         */
        void addAlarm(int alarmIndex, String title, boolean showEnable, boolean showLevel) {

            StatusItem stItem = new StatusItem(title, alarmIndex);
            stItem.setShowLevel(showLevel);
            stItem.setShowEnable(showEnable);
            list.add(stItem);

            GenericProxyProcessor pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_ST[alarmIndex], this);
            components.add(pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_ST[alarmIndex], this);
            components.add(pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_E[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[0] + PARAMS_E[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_E[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[1] + PARAMS_E[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_E[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_LEVEL[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_LEVEL[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[0] + PARAMS_LED[alarmIndex], stItem);

            pp = new GenericProxyProcessor(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex], this);
            beansCloned.put(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex], pp);
            acessMap.put(INPUT_PREFIX[1] + PARAMS_LED[alarmIndex], stItem);

        }

    }
}
