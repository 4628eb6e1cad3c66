/*
 * Shows a list of TrapMapVariableBindingRule rows as an editable table: each rule has a varbind,
 * an operator, a MIB value and a GSM status or text. The mapping rule type decides the columns.
 * Type 3 adds one column beyond SNMPMap.COLUMN_NAMES.length, and under type 1 the status column
 * reads and writes text instead. Column names come from SNMPMap.COLUMN_NAMES shifted by one past
 * the Varbind column, and setMappingRuleType fires a structure change so the table rebuilds its
 * columns.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.TrapMapVariableBindingRule;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class TrapVariableBindingTableModel extends AbstractTableModel {

    private static final Logger log = Logger.getLogger(TrapVariableBindingTableModel.class);

    private static final long serialVersionUID = -3360085762376L;

    public static final int VARBIND_COLUMN_INDEX = 0;

    public static final int OPERATOR_COLUMN_INDEX = 1;

    public static final int MIB_VALUE_COLUMN_INDEX = 2;

    public static final int GSM_STATUS_COLUMN_INDEX = 3;

    public static final int GSM_TEXT_COLUMN_INDEX = 4;

    private static final String VARBIND_COLUMN_NAME = "Varbind";

    /**
     * Index 5, one past the GSM text column; getValueAt returns the whole rule for it.
     */
    protected static final int OBJECT_TABLE_INDEX = MIB_VALUE_COLUMN_INDEX + 3;

    /**
     * Stays 0 until setMappingRuleType is called. That is neither 1 nor 3, so status is shown as a
     * Byte and no extra column is added.
     */
    private int mappingType;

    /**
     * While true, the MIB value column is typed as JComboBox instead of String.
     */
    private boolean enumeratedValue = false;

    private List<TrapMapVariableBindingRule> dataVector;

    public TrapVariableBindingTableModel() {
        dataVector = new ArrayList<TrapMapVariableBindingRule>();
    }

    @Override
    public final boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Every cell is editable, and each call is logged at debug level.
        if (log.isDebugEnabled())
            log.debug("isCellEditable - row:" + rowIndex+" col:"+columnIndex);
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Operator cells are typed as JComboBox. Status cells are Byte unless the type is 1, where
        // they hold text, and every other column falls back to String.
        switch (columnIndex) {
            case OPERATOR_COLUMN_INDEX:
                return JComboBox.class;
            case MIB_VALUE_COLUMN_INDEX:
                if(enumeratedValue)
                    return JComboBox.class;
                break;
            case GSM_STATUS_COLUMN_INDEX:
                if (mappingType != 1)
                    return Byte.class;
                break;
        }
        return String.class;
    }

    public final boolean isEnumeratedValue() {
        return enumeratedValue;
    }


    @Override
    public final void setValueAt(final Object dataVal,
                                 final int row, final int col) {
        // A negative column or one above getColumnCount() shows an error dialog. A null value is
        // ignored without any event.
        if (col < VARBIND_COLUMN_INDEX || col > getColumnCount()) {
            JOptionPane.showMessageDialog(null,
                    "There are only " + getColumnCount()
                            + " columns available inside " + this.getClass().getName(),
                    "Error accessing Trap Map Table", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (dataVal != null) {
            TrapMapVariableBindingRule trapMapRule = null;
            // A whole rule replaces the row, or is appended past the end. Other values edit one
            // field of the existing row and are stored as text, except the status, which must be a
            // Byte unless the type is 1, where it falls through to setText.
            if (dataVal instanceof TrapMapVariableBindingRule) {
                trapMapRule = (TrapMapVariableBindingRule) dataVal;
                if (row > dataVector.size() - 1) {
                    dataVector.add(trapMapRule);
                } else {
                    dataVector.set(row, trapMapRule);
                }
            } else {
                trapMapRule = dataVector.get(row);
                switch (col) {
                    case VARBIND_COLUMN_INDEX:
                        trapMapRule.setVarbind(dataVal.toString());
                        break;
                    case OPERATOR_COLUMN_INDEX:
                        trapMapRule.setOperator(dataVal.toString());
                        break;
                    case MIB_VALUE_COLUMN_INDEX:
                        trapMapRule.setMibValue(dataVal.toString());
                        break;
                    case GSM_STATUS_COLUMN_INDEX:
                        if (mappingType != 1) {
                            trapMapRule.setStatus((Byte) dataVal);
                            break;
                        }// else using GSM text instead
                    case GSM_TEXT_COLUMN_INDEX:
                        trapMapRule.setText(dataVal.toString());
                        break;
                }
            }
            fireTableDataChanged();
        }
    }

    public Object getValueAt(final int row, final int column) {
        final TrapMapVariableBindingRule rowVal = dataVector.get(row);
        Object cellValue = null;
        // Columns up to OBJECT_TABLE_INDEX are served, so column 5 hands callers the rule object
        // itself; higher columns give null.
        if (column < VARBIND_COLUMN_INDEX || column > OBJECT_TABLE_INDEX)
            return null;
        switch (column) {
            case VARBIND_COLUMN_INDEX:
                cellValue = rowVal.getVarbind();
                break;
            case OPERATOR_COLUMN_INDEX:
                cellValue = rowVal.getOperator();
                break;
            case MIB_VALUE_COLUMN_INDEX:
                cellValue = rowVal.getMibValue();
                break;
            case GSM_STATUS_COLUMN_INDEX:
                // Under type 1 the missing break falls through, so column 3 reads getText().
                if (mappingType != 1) {
                    cellValue = rowVal.getStatus();
                    break;
                } // else using GSM text instead
            case GSM_TEXT_COLUMN_INDEX:
                cellValue = rowVal.getText();
                break;
            case OBJECT_TABLE_INDEX:
                cellValue = rowVal;
                break;
        }
        return cellValue;
    }

    public void setMappingRuleType(final int mappingRuleType) {
        mappingType = mappingRuleType;
        fireTableStructureChanged();
    }

    public int getMappingRuleType() {
        return mappingType;
    }

    public void removeAll() {
        dataVector.clear();
        fireTableDataChanged();
    }

    public int getColumnCount() {
        // Adds one column only for type 3, on top of the length of the shared name array.
        return SNMPMap.COLUMN_NAMES.length
                + (getMappingRuleType() == 3 ? 1 : 0);
    }

    @Override
    public String getColumnName(final int column) {
        // Column 0 is always Varbind, so other names come from COLUMN_NAMES[column - 1]. Under
        // type 1, columns 3 and above use COLUMN_NAMES[column] instead: column 3 reads index 3
        // under type 1 but index 2 under other types.
        if (column == VARBIND_COLUMN_INDEX)
            return VARBIND_COLUMN_NAME;
        if (column >= GSM_STATUS_COLUMN_INDEX && mappingType == 1)
            return SNMPMap.COLUMN_NAMES[column];
        return SNMPMap.COLUMN_NAMES[column - 1];
    }

    public int getRowCount() {
        return dataVector.size();
    }

    public void removeRow(final int row) {
        dataVector.remove(row);
        fireTableRowsDeleted(row, row);
    }

}
