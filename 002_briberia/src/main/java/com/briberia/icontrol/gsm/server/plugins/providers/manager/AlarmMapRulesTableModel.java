package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.AlarmMapRule;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

/**
 * TableModel for the alarm map rules related to each alarm map.
 */
public class AlarmMapRulesTableModel extends AbstractTableModel {
    /**
     * ID for serialization.
     */
    private static final long serialVersionUID = -3360041526385762376L;

    /**
     * Index for Operator / + sign column.
     */
    public static final int OPERATOR_COLUMN_INDEX = 0;

    /**
     * Index for MIB value column.
     */
    public static final int MIB_VALUE_COLUMN_INDEX = 1;

    /**
     * Index for GSM status code column.
     */
    public static final int GSM_STATUS_COLUMN_INDEX = 2;

    /**
     * Index for GSM text column.
     */
    public static final int GSM_TEXT_COLUMN_INDEX = 3;

    /**
     * Holds the number of column names known for an SNMP map.
     */
    private static final int TOTAL_NO_VALUES = SNMPMap.COLUMN_NAMES.length;

    /**
     * Index for alarm map rules collection column, containing Object type.
     */
    protected static final int OBJECT_TABLE_INDEX = 4;

    /**
     * the alarm map rule list holding the alarm map rule details.
     */
    private List<AlarmMapRule> dataVector;

    /**
     * Mapping rule type: 3 shows both the GSM status and the text,
     * 1 shows only the text, in the status column.
     */
    private int mappingType;

    /**
     * Specifies if the SNMP map has enumerated value or not.
     */
    private boolean enumeratedValue = false;

    /**
     * Constructor.
     */
    public AlarmMapRulesTableModel() {
        super();
        this.dataVector = new ArrayList<AlarmMapRule>();
        setEnumeratedValue(false);
        // Type 3 shows both the status and the text column. The setter also fires a structure
        // change, so the table rebuilds its columns from this default.
        setMappingRuleType(3);
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Class<?> getColumnClass(int columnIndex) {
        // The operator column always uses a combo box. The MIB value column uses one only while
        // the map has enumerated values.
        if ((columnIndex == OPERATOR_COLUMN_INDEX) || (columnIndex == MIB_VALUE_COLUMN_INDEX && enumeratedValue)) {
            return JComboBox.class;
        } else if (columnIndex==GSM_STATUS_COLUMN_INDEX && mappingType != 1) {
            // With type 1 the status column holds text, so only other types edit it as a Byte.
            return Byte.class;
        } else {
            return String.class;
        }
    }
    /**
     * retrieve enumeratedValue.
     * @return boolean.
     */
    public final boolean isEnumeratedValue() {
        return enumeratedValue;
    }

    /**
     * sets whether mib table has enumerated values or not.
     * @param enumeratedValue boolean value.
     */
    public final void setEnumeratedValue(boolean enumeratedValue) {
        this.enumeratedValue = enumeratedValue;
    }
    /**
     * Sets mapping rule type that specifies which GSM columns are displayed.
     * @param mappingRuleType  3 for status and text,
     * 1 for text only.
     */
    public void setMappingRuleType(int mappingRuleType) {
        this.mappingType = mappingRuleType;
        // Column count, column names and column classes all depend on the mapping type, so a
        // data-changed event would not be enough here.
        fireTableStructureChanged();
    }

    /**
     * Returns the mapping rule type.
     * @return 3 for status and text,
     * 1 for text only.
     */
    public int getMappingRuleType() {
        return this.mappingType;
    }

    /**
     * Set the data value in the model.
     *
     * @param dataVal  the model data.
     * @param row     the table row.
     * @param col     the table column.
     */
    public final void setValueAt(Object dataVal, int row, int col) {
        AlarmMapRule alarmMapRule = null;
        // Columns at or beyond the length of SNMPMap.COLUMN_NAMES are ignored without any event.
        if ((col < 0) || (col > TOTAL_NO_VALUES - 1)) {
            //immediate return;
            return;
        }
       if (dataVal != null) {
           // A whole AlarmMapRule replaces the row, whatever the column. Any row index past the
           // end appends instead; for example, row 7 on a 2-row list becomes row 2.
           if (dataVal instanceof AlarmMapRule) {
               alarmMapRule = (AlarmMapRule) dataVal;
               if (row > dataVector.size() - 1) {
                   dataVector.add(alarmMapRule);
               } else {
                   dataVector.set(row, alarmMapRule);
               }
       }  else {
           // Any other value edits one field of an existing row, so the row must already exist.
           alarmMapRule = dataVector.get(row);

           switch (col) {
           case OPERATOR_COLUMN_INDEX :
               alarmMapRule.setOperator(dataVal.toString());
               break;
           case MIB_VALUE_COLUMN_INDEX :
               alarmMapRule.setMibValue(dataVal.toString());
               break;
           case GSM_STATUS_COLUMN_INDEX :
               // For type 1 the status column shows the text, so edits there go to the text field.
               if (mappingType != 1) {
                   // The value must be a Byte here, matching getColumnClass for this column.
                   alarmMapRule.setStatus((Byte) dataVal);
                   break;
               } else {

                   alarmMapRule.setText(dataVal.toString());
                   break;
               }
           case GSM_TEXT_COLUMN_INDEX :
                   alarmMapRule.setText(dataVal.toString());
                   break;
           default :
           }
       }
       // A null value skips this, so nulls change nothing and fire no event.
       fireTableDataChanged();
      }
    }

    /**
     * Retrieve the value at the specified row and column.
     *
     * @param row     the row value.
     * @param column  the column value.
     * @return        the cell value.
     */
    public Object getValueAt(int row, int column) {
        // The row is read before the column is checked, so a bad row index throws even for an
        // out-of-range column.
        AlarmMapRule rowVal =  dataVector.get(row);
        Object cellValue = null;
        if ((column < 0) || (column > OBJECT_TABLE_INDEX)) {
            //immediate return;
            return null;
        }

      switch (column)
      {
      case OPERATOR_COLUMN_INDEX :
          cellValue = rowVal.getOperator();
          break;
      case MIB_VALUE_COLUMN_INDEX :
          cellValue = rowVal.getMibValue();
          break;
      case GSM_STATUS_COLUMN_INDEX :
          if (mappingType != 1) {
          // For type 1 there is no break, so control falls into the text case and the status
          // column shows the text.
          cellValue = rowVal.getStatus();
          break;
          } else {
          //fall through
          }
      case GSM_TEXT_COLUMN_INDEX :
          cellValue = rowVal.getText();
          break;
      case OBJECT_TABLE_INDEX :
          // Index 4 returns the whole rule. It lies past getColumnCount, so only code that asks
          // for it by index sees it.
          cellValue = rowVal;
          break;
      default :
          break;
      }

      return cellValue;
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        //Had to add so that the 4th column would actually show 'Text' as its header.
        //GetColumnCount has reduced the column count for table creation.
       if (mappingType == 1 &&  column == GSM_STATUS_COLUMN_INDEX) {
           // With type 1 there is one column fewer, so index 2 takes the header stored at index 3,
           // the text header.
           return SNMPMap.COLUMN_NAMES[column + 1];
       } else {
        return SNMPMap.COLUMN_NAMES[column];
       }
    }

    /**
     * {@inheritDoc}
     */
    public int getColumnCount() {
        // Only type 3 gives 4 columns; any other type gives 3 (operator, MIB value and
        // text-as-status).
        return ((GSM_TEXT_COLUMN_INDEX + 1) - (mappingType ==  3 ? 0 : 1));
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        return dataVector.size();
    }

    /**
     * Removes all rows from the table.
     */
    public void removeAll() {
        dataVector.clear();
        fireTableDataChanged();
    }

    /**
     * Removes row from the table and the rule list.
     */
    public void removeRow(int selectedRow) {
        dataVector.remove(selectedRow);
        fireTableRowsDeleted(selectedRow, selectedRow);
    }
 }
