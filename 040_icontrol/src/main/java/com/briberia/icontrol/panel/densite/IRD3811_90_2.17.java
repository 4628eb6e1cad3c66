package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import java.awt.BorderLayout;
import java.util.Iterator;
import javax.swing.JPanel;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel
    implements IRD3801_0089Interface,
        com.briberia.icontrol.panel.tools.OptionPanelListener,
        com.briberia.icontrol.beans.view.TextField2.Listener,
        java.awt.event.ActionListener,
        com.briberia.icontrol.panel.tools.afd.AFDSelectionListener,
        com.briberia.icontrol.tools.timer.MillisCountTimerClient,
        com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {

    private static final int[] IMAGE_MONITOR_169_BOUNDS;
    private static final int[] IMAGE_MONITOR_43_BOUNDS;

    private javax.swing.ImageIcon img43;
    private javax.swing.ImageIcon img169;

    private com.briberia.icontrol.beans.view.CustomizedRadio chkRefAuto;
    private com.briberia.icontrol.beans.MTButtonChoice btnLoadFact;
    private com.briberia.icontrol.beans.MTButtonChoice btnUserLoad;
    private com.briberia.icontrol.beans.MTButtonChoice btnUserSave;
    private com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel profiler;
    private MTOneImageStatus asi1;
    protected boolean tr290ErrorTimeoutSupported;
    private int[] tr_Unrefstatus;
    protected String[] audioPrograms1;
    protected String[] audioPrograms2;
    private com.briberia.icontrol.beans.view.CustomizedRadio refTypeRadio;
    private com.briberia.icontrol.beans.view.ComboBox2 cmbDec_Program;
    protected com.briberia.icontrol.beans.view.ComboBox2 cmbDec_ProgramAudio1;
    protected com.briberia.icontrol.beans.view.ComboBox2 cmbDec_ProgramAudio2;
    protected String[] programs;
    protected int cardModel;

    private int selectedIndex;
    private com.briberia.icontrol.beans.view.ComboBox2 cmbSelectedChannels;
    private java.util.List cmbSelectedChannelsList;
    private int cmbSelectedChannelsStartAllIndex;
    protected boolean ethInputSupported_3811;
    protected String[] COLUMN_TR290Probing;
    protected String[] ALARMS_TIMEOUT;
    private MTBChoice chInputs;
    static Class class$java$lang$Boolean;

    /**
     * Table model with one row per StatusItem. It listens to every key registered in addAlarm.
     */
    class AlarmsTableModel extends javax.swing.table.AbstractTableModel implements ProxyProcessorListener {

        java.util.ArrayList list = new java.util.ArrayList();
        java.util.HashMap accessMap = new java.util.HashMap();
        private int startIndex = 0;

        com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer chkHeader;
        javax.swing.JTable table;

        AlarmsTableModel(int startIndex) {
            super();
            this.startIndex = startIndex;
        }

        public int getColumnCount() {
            return COLUMN_TR290Probing.length;
        }

        public int getRowCount() {
            return list.size();
        }

        public String getColumnName(int col) {
            return COLUMN_TR290Probing[col];
        }

        public Object getValueAt(int row, int col) {
            StatusItem stItem = (StatusItem) list.get(row);
            if (stItem == null)
                return null;
            if (col == 0) {
                return stItem.title;
            } else if (col == 1) {
                // The header checkbox is recomputed whenever an enable cell is read, so it follows
                // every enable change.
                processSelections();
                return stItem.enable == 1 ? Boolean.TRUE : Boolean.FALSE;
            } else {
                // The column layout depends on tr290ErrorTimeoutSupported. With it, columns are
                // title, enable, timeout, count, item. Without it, they are title, enable, count,
                // item. A timeout of -1 shows as "n/a".
                if (tr290ErrorTimeoutSupported) {
                    if (col == 2) {
                        if (stItem.timeoutVal != -1)
                            return String.valueOf(stItem.timeoutVal);
                        else
                            return "n/a";
                    } else if (col == 3) {
                        return String.valueOf(stItem.count);
                    } else if (col == 4) {
                        return stItem;
                    }
                } else {
                    if (col == 2) {
                        return String.valueOf(stItem.count);
                    } else if (col == 3) {
                        return stItem;
                    }
                }
            }
            return null;
        }

        public void setValueAt(Object value, int row, int col) {
            try {
                if (col == 1) {
                    // The table row is mapped through TR101290Order offset by startIndex. This
                    // assumes rows were added with addAlarm in that same order, starting at
                    // startIndex.
                    String key = ALARMS_EN[TR101290Order[startIndex + row]];
                    setParameter(key, "SET", ((Boolean) value).booleanValue() ? new Integer(1) : new Integer(0));
                } else if (col == 2) {
                    // Null or empty timeout text is ignored, and nothing is sent.
                    if ((value != null) && (value.toString() != null) && (value.toString().length() > 0)) {
                        int val = -1;
                        try {
                            val = Integer.parseInt(value.toString());
                        } catch (Exception parseEx) {
                            log.error("Error parsing " + value + " to int.", parseEx);
                        }
                        // An unparsable value leaves val at -1, so it is dropped along with zero
                        // and negatives. Values above 65535 are clamped to 65535 before sending.
                        if (val >= 1) {
                            if (val > 65535)
                                val = 65535;
                            String key = ALARMS_TIMEOUT[TR101290Order[startIndex + row]];
                            setParameter(key, "SET", new Integer(val));
                        }
                    }
                }

            } catch (Exception eX) {
                log.error("setValueAt", eX);
            }
        }

        public void newVal(String key, Object val) {
            StatusItem stItem = (StatusItem) accessMap.get(key);
            if (stItem != null) {
                // Values arriving here are expected to be Integer.
                int value = ((Integer) val).intValue();
                stItem.processMsg(key, value);
                // Keys whose StatusItem is no longer in the list update no row.
                int row = list.indexOf(stItem);
                if (row != -1)
                    fireTableRowsUpdated(row, row);
            }
        }

        public void newInfo(String key, Object val) {
        }

        void addAlarm(int alarmIndex, int idxPID) {
            StatusItem stItem = new StatusItem(alarmIndex, idxPID);
            list.add(stItem);

            // Every key of one alarm maps to the same StatusItem, so an update on any of them
            // refreshes that row. The PID key is registered only when idxPID is not -1. The
            // timeout key is registered only when timeouts are supported and the key is non-null.
            ProxyProcessor pp = new GenericProxyProcessor(ALARMS_EN[alarmIndex], this); // EN
            components.add(pp);
            accessMap.put(ALARMS_EN[alarmIndex], stItem);

            pp = new GenericProxyProcessor(ALARMS_ST[alarmIndex], this); // ST
            components.add(pp);
            accessMap.put(ALARMS_ST[alarmIndex], stItem);

            pp = new GenericProxyProcessor(ALARMS_COUNT[alarmIndex], this); // COUNT
            components.add(pp);
            accessMap.put(ALARMS_COUNT[alarmIndex], stItem);

            if (idxPID != -1) {
                pp = new GenericProxyProcessor(ALARMS_PID[alarmIndex], this); // PID
                components.add(pp);
                accessMap.put(ALARMS_PID[alarmIndex], stItem);
            }

            if (tr290ErrorTimeoutSupported && ALARMS_TIMEOUT[alarmIndex] != null) {
                pp = new GenericProxyProcessor(ALARMS_TIMEOUT[alarmIndex], this); // Timeout
                components.add(pp);

                accessMap.put(ALARMS_TIMEOUT[alarmIndex], stItem);
            }
        }

        void resetLatch() {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                StatusItem stItem = (StatusItem) it.next();
                stItem.resetLatch();
            }
            // Clears latched state on every row and then refreshes the table.
            fireTableRowsUpdated(0, list.size());
        }

        public Class getColumnClass(int col) {
            // Reporting Boolean makes JTable render and edit column 1 as a checkbox. The Class
            // object is cached in the static field on first use.
            if (col == 1)
                return class$java$lang$Boolean == null ? (class$java$lang$Boolean = class$("java.lang.Boolean")) : class$java$lang$Boolean;
            else
                return super.getColumnClass(col);
        }

        public boolean isCellEditable(int row, int col) {
            // Editability must match setValueAt. The enable column is always editable. The timeout
            // column is editable only when timeouts are supported and this alarm has a timeout
            // key.
            return col == 1 || ( tr290ErrorTimeoutSupported && col == 2 && ALARMS_TIMEOUT[TR101290Order[row + startIndex]] != null);
        }

        private void processSelections() {
            if (chkHeader != null) {
                boolean allStatus = true;
                for (int i = 0; i < list.size(); i++) {
                    StatusItem stItem = (StatusItem) list.get(i);
                    // The header is selected only if no row is disabled, and an empty list leaves
                    // it selected.
                    if (stItem.enable == 0) {
                        allStatus = false;
                        break;
                    }
                }
                chkHeader.setSelected(allStatus);
                table.getTableHeader().repaint();
            }
        }

        /**
         * After this call list and accessMap are null, so the model must not be used again.
         */
        void cleanUp() {
            if (chkHeader != null) {
                chkHeader.cleanUp();
                chkHeader = null;
            }
            table = null;
            if (list != null) {
                Iterator it = list.iterator();
                StatusItem si;
                while (it.hasNext()) {
                    si = (StatusItem) it.next();
                    si = null;
                }
                list.clear();
                list = null;
            }
            if (accessMap != null) {
                accessMap.clear();
                accessMap = null;
            }
        }

    }

    /**
     * A fixed 4 x 32 grid of values taken from tr_Unrefstatus. It is entirely blank while the
     * array is null.
     */
    class UnrefPIDTableModel extends javax.swing.table.AbstractTableModel {
        public int getColumnCount() {
            return 4;
        }

        public int getRowCount() {
            return 32;
        }

        public String getColumnName(int col) {
            return "PID";  // NO_TRANSLATE
        }

        public Object getValueAt(int row, int col) {
            if (tr_Unrefstatus == null)
                return null;
            // Cells are read column by column, 32 per column: column 2, row 5 reads index 69. The
            // 4 x 32 grid covers 128 entries, and indices past the array end show blank.
            int idx = col * 32 + row;
            if (idx >= tr_Unrefstatus.length)
                return null;
            int val = tr_Unrefstatus[idx];
            // Entries equal to 65535 or -2 render as empty cells, not as numbers.
            if ((val == 65535) || (val == -2))
                return null;
            return decAndHex(val, true);
        }

    }

    /**
     * Turns each selection into a parameter SET based on which component fired it.
     */
    class SelectionListenerImpl implements SelectionListener {
        public void select(com.briberia.icontrol.beans.view.SelectableObject source, int selectedIndex) {
            if (source == cmbDec_Program) {
                if (programs.length > selectedIndex) {
                    // Program entries are expected as "id:name", and only the id is sent. Entries
                    // that do not split into exactly two parts are ignored.
                    String[] id_name = programs[selectedIndex].split(":");
                    if (id_name != null && id_name.length == 2) {
                        int id = Integer.parseInt(id_name[0]);
                        try {
                            setParameter("dPognumberToDec", "SET", new Integer(id));
                        } catch (Exception ex) {
                            log.error("SelectionListenerImpl.select PROGNUMBER_TO_DEC", ex);
                        }
                    }
                }
            } else if (source == cmbDec_ProgramAudio1) {
                if (audioPrograms1.length > selectedIndex) {
                    // The number before "[" is sent as the PID, so "257 [x]" sends 257.
                    String s = audioPrograms1[selectedIndex].substring(0, audioPrograms1[selectedIndex].indexOf("["));
                    int id = Integer.parseInt(s.trim());
                    try {
                        setParameter("dDecodedAudPID", "SET", new Integer(id));
                    } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select DECODED_AUD_PID", ex);
                    }
                }
            } else if (source == cmbDec_ProgramAudio2) {
                if (audioPrograms2.length > selectedIndex) {
                    int id;
                    // "None" sends -1 as the auxiliary PID.
                    if (audioPrograms2[selectedIndex].equals("None"))
                        id = -1;
                    else {
                        String s = audioPrograms2[selectedIndex].substring(0, audioPrograms2[selectedIndex].indexOf("["));
                        id = Integer.parseInt(s.trim());
                    }
                    try {
                        setParameter("dDecodedAudAuxPID", "SET", new Integer(id));
                    } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select DECODED_AUD_AUX_PID", ex);
                    }
                }
            } else if (source == cmbSelectedChannels) {
                // Selection indices are split at cmbSelectedChannelsStartAllIndex. Indices below
                // it are shifted down by one before sending, so index 1 sends 0. Indices from it
                // send their offset, so with a start index of 5, index 7 sends 2. The two header
                // strings return early and never send anything.
                String selectedItem = (String) cmbSelectedChannelsList.get(selectedIndex);
                if (selectedItem != null) {
                    if (selectedItem.equals("Available Channels"))
                        return;
                    if (selectedItem.equals("All Channels"))
                        return;

                    try {
                        if (selectedIndex < cmbSelectedChannelsStartAllIndex) {
                            // available channel
                            selectedIndex--;
                            setParameter("dAvailChannels", "SET", new Integer(selectedIndex));
                        } else {
                            // All Channels
                            selectedIndex = selectedIndex - cmbSelectedChannelsStartAllIndex;
                            setParameter("dSelectChannel", "SET", new Integer(selectedIndex));
                        }
                    } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select SELECT_CHANNEL", ex);
                    }
                }
            } else if (source == chkRefAuto) {
                try {
                    // Card model 0 sends 3 when Ethernet input is supported and 2 otherwise. Other
                    // models always send 3.
                    if (cardModel == 0) {
                        setParameter("vSelectTypeIn", "SET", new Integer((ethInputSupported_3811 ? 3 : 2)));
                    } else {
                        // Auto
                        setParameter("vSelectTypeIn", "SET", new Integer(3));
                    }
                } catch (Exception ex) {
                    log.error("SelectionListenerImpl.select REF_TYPE ", ex);
                }
            } else if (source == refTypeRadio) {
                try {
                    // The radio index is sent unchanged as the input type.
                    setParameter("vSelectTypeIn", "SET", new Integer(selectedIndex));
                } catch (Exception ex) {
                        log.error("SelectionListenerImpl.select REF_TYPE", ex);
                }
            } else {
                // Sources not matched above are passed to selectSpecific.
                selectSpecific(source, selectedIndex);
            }
        }
    }

    class ProfileOwner implements ProfileOwnerWindow {
        public void profileWIndowClosed() {
            profiler = null;
        }

        public boolean isEquals(Object outgoingData, Object incomingData) {
            // Once the profile window has closed, profiler is null and content never compares
            // equal.
            if (profiler == null)
                return false;
            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }
    }

    public class XPanelUI extends javax.swing.plaf.basic.BasicPanelUI {

        boolean is_169;

        public void paint(java.awt.Graphics g, javax.swing.JComponent c) {
            java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;
            g2D.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            // The monitor image is drawn before super.paint so the panel's children paint over it.
            if (is_169) {
                g2D.drawImage(img169.getImage(),
                    IMAGE_MONITOR_169_BOUNDS[0],
                    IMAGE_MONITOR_169_BOUNDS[1],
                    IMAGE_MONITOR_169_BOUNDS[2],
                    IMAGE_MONITOR_169_BOUNDS[3],
                    null);
            } else {
                g2D.drawImage(img43.getImage(),
                    IMAGE_MONITOR_43_BOUNDS[0],
                    IMAGE_MONITOR_43_BOUNDS[1],
                    IMAGE_MONITOR_43_BOUNDS[2],
                    IMAGE_MONITOR_43_BOUNDS[3],
                    null);
            }
            super.paint(g, c);
        }
    }

    class Status_Choice_Adapter implements ProxyProcessorListener {
        public void newVal(String key, Object val) {
            // Null keys are dropped, and all others are dispatched through invokeMethod.
            if (key != null)
                invokeMethod(key, val);
        }

        public void newInfo(String key, Object val) {
            // When info for vSelectTypeIn arrives, asi1 is placed on the east side of the first
            // content panel of chInputs. The panel is then relaid out and repainted so the change
            // shows.
            if (key.equals("vSelectTypeIn")) {
                if (chInputs != null) {
                    JPanel[] pnl = chInputs.getContents();
                    pnl[0].add(asi1, BorderLayout.EAST);
                    asi1.validate();
                    asi1.invalidate();
                    pnl[0].validate();
                    pnl[0].invalidate();
                    pnl[0].repaint();
                }
            }
        }
    }

    class BeanConfirmationListenerImpl implements BeanConfirmationListener {
        public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
            if (source == btnLoadFact) {
                return new String[] {"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
            } else if (source == btnUserLoad) {
                // Only dUserMode values 0 through 5 select a warning message. Any other value
                // falls through to null.
                int x = (getValue("dUserMode"));
                if ((x >= 0) && (x <= 5))
                    return new String[] {"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
            } else if (source == btnUserSave) {
                int x = (getValue("dUserMode"));
                if ((x >= 0) && (x <= 5))
                    return new String[] {"Save User Settings Confirmation", LEX.SAVE_USERS_WARNING_MSG[x]};
            }
            return null;
        }

    }

}
