package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Model for the SNMP Alarm Map table.
 */
public class AlarmMapTableModel extends DefaultTableModel {
    /** Specifies the UID.*/
    private static final long serialVersionUID  = -3360041526385762376L;

    /**
     * Defines the index of Name Column.
     */
    public static final int NAME_COLUMN_INDEX = 0;

    /**
     * Defines the index of Value Column.
     */
    public static final int VALUE_COLUMN_INDEX = NAME_COLUMN_INDEX + 1;

    /**
     * Holds the no. of columns.
     */
    private static final int TOTAL_NO_VALUES = VALUE_COLUMN_INDEX + 1;

    /*This index is used to get the mapping rules from the table model*/
    private static final int ALARM_MAP_RULES_INDEX = TOTAL_NO_VALUES;
    /**
     * Defines default alarm map name.
     */
    public static final String DEFAULT_ALARMMAP_NAME = "Default";

    /**
     * Defines default alarm map value.
     */
    public static final String DEFAULT_ALARMMAP_VALUE = "None";

    /**
     * Used for notifying its listeners the changes occurred to the table.
     */
    private EventListenerList listeners
               = new EventListenerList();

    /**
     * Holds every map except the default one at row 0, so entry i matches table row i + 1.
     */
    private List<AlarmMap> alarmMapsAndCommentList;

    /**
     * Specifies whether the model has changed.
     */
    private boolean modelChanged;

    /**
     * Called whenever an existing row is replaced, including row 0, so it must be non-null before
     * any replacement.
     */
    private ChangeCellListener cellChangeListener = null;

    /**
     * Constructs the model with the default alarm map.
     *
     * @param cellListner Notified when an existing alarm map is replaced.
     */
    public AlarmMapTableModel(ChangeCellListener cellListner) {
        super();
        this.cellChangeListener = cellListner;

        // Sets the Default alarm map and mapping rules.
        columnIdentifiers.add("Name");
        alarmMapsAndCommentList = new ArrayList<AlarmMap>();

        AlarmMap defaultMap = new AlarmMap();
        defaultMap.setAlarmMapName(DEFAULT_ALARMMAP_NAME);
        // On the empty vector row 0 is appended. Row 0 never enters alarmMapsAndCommentList.
        setValueAt(defaultMap, 0, 0);
        // setValueAt marked the model as changed, so that flag is cleared here for the initial
        // state.
        setModelChanged(false);
    }

    /**
     * Used to add a notification event for change.
     *
     * @param changeListener The listener that should be notified.
     */
    public void addTableChangeListener(SNMPTableModelChangeListener changeListener) {
        listeners.add(SNMPTableModelChangeListener.class, changeListener);
    }

    /**
     * Returns whether the specified cell is editable or not.
     * Only the value cell of the default alarm map is editable.
     *
     * @param rowIndex The row of the cell.
     * @param columnIndex The column of the cell.
     */
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        //Only the default value needs to be editable.
        if (columnIndex == VALUE_COLUMN_INDEX && rowIndex == 0) {
            return true;
        }
        return false;

    }

    /**
     * {@inheritDoc}
     */
    public Object getValueAt(int row, int column) {
        // The row is read before the column check, so a bad row index throws for any column.
        AlarmMap rowVal = (AlarmMap) ((java.util.Vector) dataVector).get(row);
       Object cellValue = null;
       if ((column < 0) || (column > VALUE_COLUMN_INDEX)) {
           //immediate return;
           return null;
       }

       switch (column) {
       case NAME_COLUMN_INDEX :
           cellValue = rowVal.getAlarmMapName();
           break;
       case VALUE_COLUMN_INDEX :
           // The value column returns the whole AlarmMap, which getColumnClass reports as a
           // JButton.
           cellValue = rowVal;
           break;
       case ALARM_MAP_RULES_INDEX :
           cellValue = rowVal.getAlarmMapRules();
           break;
       default :
       }

       return cellValue;
    }

    /**
     * Set the data value in the model.
     *
     * @param dataVal Model data.
     * @param row     Table row.
     * @param col     Table col.
     */
    public final void setValueAt(Object dataVal, int row, int col) {
        if ((col < 0) || (col > VALUE_COLUMN_INDEX)) {
            //immediate return;
            return;
        }

        if (dataVal != null && dataVal instanceof AlarmMap) {
            final AlarmMap alarmmap = (AlarmMap) dataVal;
            // Row 0 must keep the name Default. Any other name only shows an error dialog and
            // leaves the model untouched.
            if (row == 0 && !alarmmap.getAlarmMapName().equals(DEFAULT_ALARMMAP_NAME)) {
                JOptionPane.showMessageDialog(null,
                        "Default alarm map cannot be changed",
                         "Error accessing Alarm Map Table",
                         JOptionPane.ERROR_MESSAGE);
                 return;
            }
            // A row index past the end appends at the end of the vector. Only non-default rows are
            // mirrored in the list.
            if (row > dataVector.size() - 1) {
                ((java.util.Vector) dataVector).add( alarmmap);
                if (row != 0) {
                alarmMapsAndCommentList.add(alarmmap);
                }
           } else {
               if (row != 0) {

               // Listeners receive the old and new names so they can follow the rename.
               final AlarmMap alarmmapOldValue = (AlarmMap) ((java.util.Vector) dataVector).get(row);
               listeners.fireEvent(SNMPTableModelChangeListener.class, new EventListenerList.Callback<SNMPTableModelChangeListener>() {
                   public void invoke(SNMPTableModelChangeListener listener) {
                       listener.updateTable((byte) 2, alarmmapOldValue.getAlarmMapName(), alarmmap.getAlarmMapName());
                   }
               });

               // List entries are offset by one from table rows, because the default map is kept
               // out of the list.
               alarmMapsAndCommentList.set(row - 1, alarmmap);
               }
               ((java.util.Vector) dataVector).set(row, alarmmap);
               cellChangeListener.repopulateCombo();
           }
           // Any accepted AlarmMap marks the model as changed, even when it equals the current
           // value.
           setModelChanged(true);
           fireTableDataChanged();
        }

    }

    /**
     * {@inheritDoc}
     */
    public void removeRow(int row) {
        final AlarmMap value = (AlarmMap) ((java.util.Vector) dataVector).get(row);
        listeners.fireEvent(SNMPTableModelChangeListener.class, new EventListenerList.Callback<SNMPTableModelChangeListener>() {
            public void invoke(SNMPTableModelChangeListener listener) {
                // A null new name tells listeners that the map was deleted.
                listener.updateTable((byte) 2, value.getAlarmMapName(), null);
            }
        });

        // The map is removed from the list by object, not by index. For row 0 the list stays
        // unchanged.
        alarmMapsAndCommentList.remove(value);
        super.removeRow(row);
    }
    /**
     * Removes all rows from the table and resets it with default values.
     */
    public void removeAll() {
        // The default map is re-added through setValueAt, and the list is then cleared. The flag
        // is reset afterwards because setValueAt set it.
        dataVector.clear();
        AlarmMap defaultMap = new AlarmMap();
        defaultMap.setAlarmMapName(DEFAULT_ALARMMAP_NAME);
        setValueAt(defaultMap, 0, 0);
         if (alarmMapsAndCommentList != null) {
            alarmMapsAndCommentList.clear();
        }
         setModelChanged(false);
        fireTableDataChanged();
    }

    /**
     * Get the source code for the alarm map table.
     *
     * @return        Source representation for the alarm map
     */
    public CharSequence getCode() {

        StringBuilder alarmMapCode = new StringBuilder();
        Object currentObject;
        // When only the default map exists, the result is empty, and the default map is never
        // written out.
        if (alarmMapsAndCommentList.size() > 0) {
            alarmMapCode.append("\n\n").append("/** ").append("Start of Alarm Map Declaration.").append(" */");

            int rowCount = alarmMapsAndCommentList.size();
            for (int i = 0; i < rowCount; i++) {
                 currentObject = alarmMapsAndCommentList.get(i);
                // Each map contributes its toString form on its own line.
                alarmMapCode.append('\n').append(currentObject);
            }
            alarmMapCode.append('\n').append("/** ").append("End of Alarm Map Declaration.").append(" */");
        }
        // Producing the code counts as saving: afterwards isModelChanged returns false until the
        // next edit.
        setModelChanged(false);
        return alarmMapCode;
    }

    /**
     * Sets the model changed indicator.
     * @param modelChanged True when model is changed false otherwise.
     */
    private void setModelChanged(boolean modelChanged) {
        this.modelChanged = modelChanged;
    }

    /**
     * To see if the SNMP map model has changed or not.
     * @return true if model has changed
     * false otherwise
     */
    public boolean isModelChanged() {
        return modelChanged;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return String.class;
         } else {
            return JButton.class;
        }

    }

    /**
     * Default is always read from row 0, and other names are found by a linear search of the list.
     * Returns null when no map matches; name must be non-null.
     */
    public AlarmMap getAlarmMap(String name) {
        if (name.equals(DEFAULT_ALARMMAP_NAME)) {
            return (AlarmMap) ((java.util.Vector) dataVector).get(0);
        }
        Object currentObject = null;

        for (int i = 0; i < alarmMapsAndCommentList.size(); i++) {
            currentObject = alarmMapsAndCommentList.get(i);
            if ((currentObject instanceof AlarmMap)
                    && ((AlarmMap) currentObject).getAlarmMapName().equals(name)) {
                return (AlarmMap) currentObject;
            }
        }
        return null;
    }
}
