package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class DCO1781_99 extends MultiMenuCollapsablePanel implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider, OptionPanelListener, BeanValueChangeListener, AudioScaleControlParent {

	private static final Font fntStatus = new Font("SansSerif", Font.PLAIN, 9);

    private static final BevelBorder ALARM_BORDER = new _BevelBorder(new Color(0xcc,0xcc, 0xcc), new Color(0x99, 0x99, 0x99));
    
    /**
     * Parallel to GLOBAL_TGL_TO_PARAM_CONV: row i of the global alarms table takes its title from
     * here and its parameter index from there. Both arrays must keep the same length and order.
     * The parameter indexes are not ascending (Card System is 72), so neither array can be sorted
     * alone.
     */
    private static final String[] GLOBAL_NAMES = new String[] {
            "Backup Input",
            "Bypass Mode",
            "GPI Power Box",
            "Card System",
            "Test Signal"
    };

    // parameter index of each row of the global alarms table
    private static final int[] GLOBAL_TGL_TO_PARAM_CONV = new int[] {
            73,
            74,
            75,
            72,
            76
    };
    
    private static final String[] GLOBAL_ALARMS_TABLE_NAME = {
        "Parameter",
        "Enable",
        "LED Color",
        "Status"
    };
    
    private SelectionListenerImpl selListener;
    
    private AudioScaleControl asc;

    private AlmPlayer[] vuMeters;
    
    private CheckBox2[] mmAlmRadio;
    
    private int[] mmAlmDisplay;
    
    private JButton btnResetG1, btnResetG2;
    
    private int[] meterStatus;
    
    private MTCheckBox[] chBoxStreamControl;
    
    private JLabel[] lblRalmChannel;
 
    private void setupALM() throws Exception {
        // build the RALM panel
        JPanel pnlALM = insertTab(11, "RALM", 15, 10);
        // In solo mode the tab is still built in full and only disabled, so every field below
        // exists either way.
        if (isSolo)
            pnlTabs[11].setEnabled(false);

        // -1 is neither 0 nor 1, so it marks a channel whose state has not been reported yet.
        meterStatus = new int[] {
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1
        };
        
        mmAlmDisplay = new int[] {
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1,
                -1
        };

        mmAlmRadio = new CheckBox2[8];

        {
            JPanel pnlMeters = new JPanel();
            pnlMeters.setLayout(new MTGridLayout(15, 8));
            // The RALM tab is a 15-row grid: the meters take rows 0 to 7, the tabbed pane rows 8
            // to 13, and the two meter combo boxes row 14.
            pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 8, 10));
            pnlMeters.setOpaque(true);
            pnlMeters.setBackground(Color.black);
            
            // =================
            // display setup start
            // =================
            
            vuMeters = new AlmPlayer[8];

            vuMeters[0] = new AlmPlayer("DCO17x1_0");
            vuMeters[0].setPlayerSize(50, 224);
            vuMeters[0].setHorizontalRendererAlignment(0);
            // In the 15-by-8 meter grid, each meter fills rows 0 to 13 of its column and its
            // channel label sits in row 14.
            pnlMeters.add(vuMeters[0],
                    new MTGridLayoutConstraint(0, 0, 14, 1));
            
            lblRalmChannel = new JLabel[8];
            lblRalmChannel[0] = new JLabel();
            lblRalmChannel[0].setFont(MTBeanConstants.fnt10);
            lblRalmChannel[0].setForeground(Color.WHITE);
            lblRalmChannel[0].setOpaque(false);
            lblRalmChannel[0].setHorizontalAlignment(SwingConstants.CENTER);
            pnlMeters.add(lblRalmChannel[0], new MTGridLayoutConstraint(14, 0, 1, 1));
            for (int i = 1; i < 8; i++) {
                // Meters 1 to 7 share meter 0's audio scale. The AudioScaleControl built on that
                // scale therefore changes all eight meters at once.
                vuMeters[i] = new AlmPlayer(
                        "DCO17x1_" + i, vuMeters[0].getAudioScale());
                vuMeters[i].setPlayerSize(50, 224);
                vuMeters[i].setHorizontalRendererAlignment(0);
                pnlMeters.add(vuMeters[i],
                            new MTGridLayoutConstraint(0, i, 14, 1));
                
                lblRalmChannel[i] = new JLabel();
                lblRalmChannel[i].setFont(MTBeanConstants.fnt10);
                lblRalmChannel[i].setForeground(Color.WHITE);
                lblRalmChannel[i].setOpaque(false);
                lblRalmChannel[i].setHorizontalAlignment(SwingConstants.CENTER);
                pnlMeters.add(lblRalmChannel[i], new MTGridLayoutConstraint(14, i, 1, 1));
            }

            // ====================
            // display setup end
            // ====================
        }

        // build the Meters panel / start
        {
            final String[] str = new String[] {
                "1", "2", "3", "4"
            };
            JTabbedPane tabbedPane = new JTabbedPane();
            tabbedPane.setFont(MTBeanConstants.fnt10);
            pnlALM.add(tabbedPane,
                    new MTGridLayoutConstraint(8, 0, 6, 10));
            
            // -- pnlActivation - starts
            JPanel pnlActivation = new JPanel();
            tabbedPane.addTab(
                    "RALM",
                    pnlActivation
            );
            pnlActivation.setLayout(new MTGridLayout(10, 2));
            JPanel pnlRALMIn1 = createGroupPane(
                    pnlActivation, "Group 1",
                    10, 10,
                    0, 0, 10, 1
            );
            JPanel pnlRALMIn2 = createGroupPane(
                    pnlActivation, "Group 2",
                    10, 10,
                    0, 1, 10, 1
            );
            
            // -- pnlRALMInx - starts
            {
                JPanel pnlRALMIn1Player = createGroupPane(
                        pnlRALMIn1, "Player (AES x)",
                        2, 4,
                        0, 0, 4, 10
                );
                mmAlmRadio[0] = new CheckBox2(str[0], 1, 1, 0, 0, false, null);
                mmAlmRadio[0].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[0],
                        new MTGridLayoutConstraint(0, 0, 1, 1));
                mmAlmRadio[1] = new CheckBox2(str[1], 1, 1, 0, 0, false, null);
                mmAlmRadio[1].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[1],
                        new MTGridLayoutConstraint(0, 1, 1, 1));
                mmAlmRadio[2] = new CheckBox2(str[2], 1, 1, 0, 0, false, null);
                mmAlmRadio[2].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[2],
                        new MTGridLayoutConstraint(0, 2, 1, 1));
                mmAlmRadio[3] = new CheckBox2(str[3], 1, 1, 0, 0, false, null);
                mmAlmRadio[3].addSelectionListener(selListener);
                pnlRALMIn1Player.add(mmAlmRadio[3],
                        new MTGridLayoutConstraint(0, 3, 1, 1));
                btnResetG1 = new JButton("Reset counters");
                btnResetG1.setFont(MTBeanConstants.fnt10);
                btnResetG1.addActionListener(this);
                pnlRALMIn1Player.add(btnResetG1,
                        new MTGridLayoutConstraint(1, 0, 1, 3));
                JPanel pnlRALMIn2Player = createGroupPane(
                        pnlRALMIn2, "Player (AES x)",
                        2, 4,
                        0, 0, 4, 10
                );
                
                // Group 2 reuses the labels "1" to "4" for channels 5 to 8. Its range title is
                // therefore set literally as "5 to 8" below.
                mmAlmRadio[4] = new CheckBox2(str[0], 1, 1, 0, 0, false, null);
                mmAlmRadio[4].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[4],
                        new MTGridLayoutConstraint(0, 0, 1, 1));
                mmAlmRadio[5] = new CheckBox2(str[1], 1, 1, 0, 0, false, null);
                mmAlmRadio[5].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[5],
                        new MTGridLayoutConstraint(0, 1, 1, 1));
                mmAlmRadio[6] = new CheckBox2(str[2], 1, 1, 0, 0, false, null);
                mmAlmRadio[6].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[6],
                        new MTGridLayoutConstraint(0, 2, 1, 1));
                mmAlmRadio[7] = new CheckBox2(str[3], 1, 1, 0, 0, false, null);
                mmAlmRadio[7].addSelectionListener(selListener);
                pnlRALMIn2Player.add(mmAlmRadio[7],
                        new MTGridLayoutConstraint(0, 3, 1, 1));
                btnResetG2 = new JButton("Reset counters");
                btnResetG2.setFont(MTBeanConstants.fnt10);
                btnResetG2.addActionListener(this);
                pnlRALMIn2Player.add(btnResetG2,
                        new MTGridLayoutConstraint(1, 0, 1, 3));
                
                MTComboBox cmb = (MTComboBox) insertItem(
                        pnlRALMIn1,
                        METER_INPUT_ENABLED[0], METER_INPUT_ENABLED_INFO[0],
                        4, 0, 3, 10, 7
                );
                cmb.setCellsForComponents(0, 1);
                // With str running from "1" to "4", this gives "1 to 4".
                cmb.setTitle(str[0] + " to " + str[str.length - 1]);
                
                cmb = (MTComboBox) insertItem(
                        pnlRALMIn2,
                        METER_INPUT_ENABLED[1], METER_INPUT_ENABLED_INFO[1],
                        4, 0, 3, 10, 7
                );
                cmb.setCellsForComponents(0, 1);
                cmb.setTitle("5 to 8");
            }
            // -- pnlRALMInx - ends
            
            // -- pnlRALMInxStreams - starts
            {
                JPanel pnlRALMIn1Streams = createGroupPane(
                        pnlRALMIn1, "Streams (AES x)",
                        1, 4,
                        7, 0, 3, 10
                );
                JPanel pnlRALMIn2Streams = createGroupPane(
                        pnlRALMIn2, "Streams (AES x)",
                        1, 4,
                        7, 0, 3, 10
                );
                chBoxStreamControl = new MTCheckBox[8];
                // The intermediate Object cast lets the compile-time type check pass. At run time
                // the cast still fails if the item is not an MTCheckBox.
                chBoxStreamControl[0] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[0], METER_ENABLED_INFO[0],
                        0, 0, 1, 1, 2
                        );
                chBoxStreamControl[0].setFramed(false);
                chBoxStreamControl[1] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[1], METER_ENABLED_INFO[1],
                        0, 1, 1, 1, 2
                        );
                chBoxStreamControl[1].setFramed(false);
                chBoxStreamControl[2] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[2], METER_ENABLED_INFO[2],
                        0, 2, 1, 1, 2
                        );
                chBoxStreamControl[2].setFramed(false);
                chBoxStreamControl[3] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn1Streams,
                        METER_ENABLED[3], METER_ENABLED_INFO[3],
                        0, 3, 1, 1, 2
                        );
                chBoxStreamControl[3].setFramed(false);
                
                chBoxStreamControl[4] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[4], METER_ENABLED_INFO[4],
                        0, 0, 1, 1, 2
                        );
                chBoxStreamControl[4].setFramed(false);
                chBoxStreamControl[5] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[5], METER_ENABLED_INFO[5],
                        0, 1, 1, 1, 2
                        );
                chBoxStreamControl[5].setFramed(false);
                chBoxStreamControl[6] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[6], METER_ENABLED_INFO[6],
                        0, 2, 1, 1, 2
                        );
                chBoxStreamControl[6].setFramed(false);
                chBoxStreamControl[7] = (MTCheckBox) (Object) insertItem(
                        pnlRALMIn2Streams,
                        METER_ENABLED[7], METER_ENABLED_INFO[7],
                        0, 3, 1, 1, 2
                        );
                chBoxStreamControl[7].setFramed(false);
                
            }
            // -- pnlRALMInxStreams - ends
            
            // -- pnlActivation - ends
            
            MTComboBox cmb = (MTComboBox) insertItem(
                    pnlALM, "aMeter_freq", "aMeter_freq_INFO", 
                    14, 0, 1, 4, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(2, 3);
            
            cmb = (MTComboBox) insertItem(
                    pnlALM, "aMeter_viewType", "aMeter_viewType_INFO", 
                    14, 5, 1, 5, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(1, 3);
            
            asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, false);
            JPanel pnlBalistics = new JPanel();
            pnlBalistics.setLayout(new MTGridLayout(10, 1));
            pnlBalistics.add(asc, new MTGridLayoutConstraint(0, 0, 6, 1));
            tabbedPane.addTab("Meter Balistics Config", pnlBalistics);
            
        }
        // build the Meters panel / end
    }
    
    public void refreshScale() {
        for (int i = 0; i < vuMeters.length; i++)
            if (vuMeters[i] != null)
                vuMeters[i].refreshScale();
    }
    
    public void setAudioScaleIndex(int scaleIdx) {
        // Meter 0 is used without a null check, since every other meter was built on its scale.
        vuMeters[0].setAudioScaleIndex(scaleIdx);
        for (int i = 1; i < vuMeters.length; i++)
            if (vuMeters[i] != null)
                vuMeters[i].setAudioScaleIndex(scaleIdx);
    }

    private void processAlmMMClick(int i) {
        mmAlmRadio[i].updateValue(new int [] {
                mmAlmDisplay[i]
        });
        // Only 0 stops the meter and only 1 starts it. Any other value, such as the initial -1,
        // updates the check box but leaves the meter as it is. Index i covers 0 to 7 across
        // mmAlmRadio, mmAlmDisplay and vuMeters alike.
        if (mmAlmDisplay[i] == 0) {
            vuMeters[i].stop();
        } else if (mmAlmDisplay[i] == 1) {
            vuMeters[i].start();
        }

    }

    private class GlobalAlarmCellRenderer extends JPanel implements TableCellRenderer {

        JLabel lblCurrent;

        GlobalAlarmCellRenderer() {
            lblCurrent = new JLabel();
            setLayout(new MTGridLayout(1, 10));
            lblCurrent.setFont(fntStatus);
            lblCurrent.setBorder(ALARM_BORDER);
            lblCurrent.setOpaque(true);
            add(lblCurrent, new MTGridLayoutConstraint(0, 4, 1, 2));
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            GlobalStatusItem stItem = (GlobalStatusItem) value;
            // Swing reuses this single component for every row, so the background is set on each
            // call. The renderer is installed only on column 3, where the value is the
            // GlobalStatusItem itself.
            if (column == 3) {
                lblCurrent.setBackground(DCO1781_99.getColor(stItem.current1));
            }
            return this;
        }
    }

    private class GlobalStatusItem {
        
        int current1;
        String title;
        int alarmIndex;
        int enable1;
        int ledColor;

        GlobalStatusItem(String title, int alarmIndex) {
            this.title = title;
            this.alarmIndex = alarmIndex;
        }

        /**
         * Keys are compared in the order status, enable, LED, and a key matching none of them is
         * ignored.
         */
        void processMsg(String key, int value) {
            if (key.equals(PARAMS_ST[alarmIndex])) {
                current1 = value;
            } else if (key.equals(PARAMS_E[alarmIndex])) {
                enable1 = value;
            } else if (key.equals(PARAMS_LED[alarmIndex])) {
                ledColor = value;
            }
        }
    }

    class GlobalAlarmsPanel extends JPanel {

        JTable table;
        GlobalAlarmsTableModel model;

        GlobalAlarmsPanel() {
            setLayout(new MTGridLayout(20, 2));
            model = new GlobalAlarmsTableModel();
            table = new JTable(model);
            table.getTableHeader().setReorderingAllowed(false);

            JComboBox comboBox = new JComboBox();
            comboBox.setFont(MTBeanConstants.fnt10);
            for (int i = 0; i < LED_COLORS.length; i++)
                comboBox.addItem(LED_COLORS[i]);

            // Column 2 edits through a combo box of LED_COLORS. setValueAt turns the chosen string
            // back into its index.
            table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(comboBox));
            JScrollPane scrollPane = new JScrollPane(table);
            add(scrollPane, new MTGridLayoutConstraint(0, 0, 6, 2));

            // Rows are added in GLOBAL_NAMES order. setValueAt depends on this order when it maps
            // a row to its parameter.
            for (int i = 0; i < GLOBAL_NAMES.length; i++) {
                model.addAlarm(GLOBAL_TGL_TO_PARAM_CONV[i], GLOBAL_NAMES[i]);
            }
            
            GlobalAlarmCellRenderer cellRenderer = new GlobalAlarmCellRenderer();
            table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
        }
    }


    class GlobalAlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener {

        ArrayList list = new ArrayList();
        HashMap acessMap = new HashMap();

        public int getColumnCount() {
            return GLOBAL_ALARMS_TABLE_NAME.length;
        }

        public int getRowCount() {
            return list.size();
        }

        public String getColumnName(int col) {
            return GLOBAL_ALARMS_TABLE_NAME[col];
        }

        public Object getValueAt(int row, int col) {
            GlobalStatusItem stItem = (GlobalStatusItem) list.get(row);
            if (stItem == null)
                return null;

            if (col == 0)
                return stItem.title;
            else if (col == 1)
                return stItem.enable1 == 1 ? Boolean.TRUE : Boolean.FALSE;
            else if (col == 2)
                return LED_COLORS[stItem.ledColor];
            // Column 3 returns the whole item, because GlobalAlarmCellRenderer casts the value to
            // GlobalStatusItem and reads current1 from it.
            return stItem;
        }

        public void setValueAt(Object value, int row, int col) {
            try {
                if (col == 1) {
                    // The row index is mapped through GLOBAL_TGL_TO_PARAM_CONV rather than read
                    // from the item's alarmIndex. This holds only while rows stay in the order
                    // addAlarm was called from GlobalAlarmsPanel. Only a message is sent here; the
                    // cell shows the new value once newVal reports it back and processMsg updates
                    // the item.
                    String key = PARAMS_E[GLOBAL_TGL_TO_PARAM_CONV[row]];
                    sendProxyMessage(key, ((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
                } else if (col == 2) {
                    // The editor combo box holds exactly the LED_COLORS entries, so a match is
                    // expected. If nothing matches, idx stays -1 and nothing is sent.
                    int idx = -1;
                    for (int i = 0; i < LED_COLORS.length; i++)
                        if (LED_COLORS[i].equals(value)) {
                            idx = i;
                            break;
                        }
                    if (idx != -1) {
                        String key = PARAMS_LED[GLOBAL_TGL_TO_PARAM_CONV[row]];
                        sendProxyMessage(key, new Integer(idx));
                    }
                    return;
                }
            } catch (Exception eX) {
            	log.error("setValueAt", eX);
            }
        }

        public boolean isCellEditable(int row, int col) {
            return col == 1 || col == 2;
        }

        /**
         * Returning Boolean for column 1 gives it the JTable check box renderer and editor. The
         * value from getValueAt must stay a Boolean to match.
         */
        public Class getColumnClass(int col) {
            if (col == 1)
                return Boolean.class;
            return super.getColumnClass(col);
        }

        public void newVal(String key, Object val) {
            // Keys that belong to no added alarm are ignored. The value must be an Integer, or the
            // cast throws.
            GlobalStatusItem stItem = (GlobalStatusItem) acessMap.get(key);
            if (stItem != null) {
            	int value = ((Integer) val).intValue();
                stItem.processMsg(key, value);
                int row = list.indexOf(stItem);
                if (row != -1)
                    fireTableRowsUpdated(row, row);
            }
        }

        public void newInfo(String key, Object val) {
            // not used
        }

        /**
         * All three parameter names of one alarm map to the same item in acessMap, so newVal can
         * route any of them and processMsg picks the field by key. The status key is added to
         * components, while the enable and LED keys go into beansCloned.
         */
        void addAlarm(int alarmIndex, String title) {
            GlobalStatusItem stItem = new GlobalStatusItem(title, alarmIndex);
            list.add(stItem);
            GenericProxyProcessor pp = new GenericProxyProcessor(PARAMS_ST[alarmIndex], this);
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
     * Ten-second countdown. startCount sets counter to 10, and each tick one second later
     * decrements it and re-arms. Ticks with counter at 9 down to 1 display and re-arm. The tenth
     * tick reaches 0, stops and displays once more: ten display calls in about ten seconds.
     */
    class TakeTimer implements MillisCountTimerClient {
        
        volatile boolean stopped;
        int counter = 10;
        TakeTimer () {
            MillisCountTimer.register(this, 1);
        }
      
        /**
         * Not synchronized. The volatile stopped flag makes a tick that arrives after stopCount or
         * stop do nothing.
         */
        public void timeout(int idx) {
            if(!stopped) {
              counter--;
              if (counter == 0) {
                stopCount();
                display();
              }
              else {
                display();
                MillisCountTimer.startCount(this, 0, 1000);
              }
            }
          }

          synchronized void startCount(){
              counter = 10;
              stopped = false;
              MillisCountTimer.startCount(this, 0, 1000);
              return;
          }

          /**
           * The stopped check makes a second call harmless, so the count is stopped only once.
           * startCount and stopCount both use timer index 0.
           */
          synchronized void stopCount(){
            if (!stopped) {
                stopped = true;
                counter = 0;
                MillisCountTimer.stopCount(this, 0);
            }
          }

          /**
           * Unregisters the timer, which the constructor registered. The flag is set afterwards,
           * so a tick already running may still display once.
           */
          void stop() {
        	MillisCountTimer.unregister(this);
            stopped = true;
          }
    }
    
}
