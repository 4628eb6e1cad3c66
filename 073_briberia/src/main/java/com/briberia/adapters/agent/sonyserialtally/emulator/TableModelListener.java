/*
 * Turns each edit in the emulator's TableModel into a protocol update. A label change becomes a
 * source name update, and a tally checkbox change becomes a tally push. Failures are logged rather
 * than thrown, and with a null ProtocolLayer every update is only logged.
 */
package com.briberia.adapters.agent.sonyserialtally.emulator;

import com.briberia.adapters.agent.sonyserialtally.ProtocolLayer;
import com.briberia.adapters.agent.sonyserialtally.TallyId;

import javax.swing.event.TableModelEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableModelListener implements javax.swing.event.TableModelListener {

	private static final Log log = LogFactory.getLog(TableModelListener.class);
	private ProtocolLayer protocolLayer;


	public TableModelListener(ProtocolLayer protocolLayer) {
		this.protocolLayer = protocolLayer;
	}

	public void tableChanged(TableModelEvent e) {
		int column 	= e.getColumn();
		// Only the first row of the event is handled, and a single cell edit reports exactly one
		// row.
		int row 	= e.getFirstRow();
		Object source = e.getSource();

		if( source instanceof TableModel) {
			TableModel tableModel = (TableModel) source;

			Object value = tableModel.getValueAt(row, column);

			// label column: push the new source name, other columns: push the tally state
			if (column == 1) {
				updateLabel(row+1, (String)value );
			} else if (column >= 2 && column <= 10 ) {
				// Example: a tick in row 4 under the R1 column calls pushTally with source 5, the
				// TallyId found from that column's name, and the Boolean from the checkbox editor.
				updateTally(row+1, tableModel.getColumnName(column), (Boolean)value);
			}
		}
	}

	/**
	 * Any exception from the push is caught and logged with the source and label only, without its
	 * stack trace. The "updated" info line is written even when protocolLayer is null.
	 */
	private void updateLabel(int sourceId, String label) {
		try {
			if (protocolLayer != null) 
				protocolLayer.pushSourceNameUpdate(sourceId, label);
			log.info("updated label " +
					"src="	+ sourceId +
					" label=" + label);
		} catch(Exception ex) {
			log.error("unable to update label " +
					"src=" 	+ sourceId +
					" label=" + label);
		}	
	}
	
	/**
	 * The column name is turned back into a TallyId via TallyId.getEnum. An exception there or in
	 * the push is logged, not rethrown, as in updateLabel.
	 */
	private void updateTally(int sourceId, String columnName, Boolean value) {
		try {
			if (protocolLayer !=null) 
				protocolLayer.pushTally(sourceId,TallyId.getEnum(columnName), value);
			log.info("updated tally " +
					"src="		+ sourceId +
					" tallyid=" + columnName +
					" value="	+ value);
		} catch(Exception ex) {
			log.error("unable to update tally " +
					"src="		+ sourceId +
					" tallyid="	+ columnName +
					" value="	+ value);
		}	
	}

}
