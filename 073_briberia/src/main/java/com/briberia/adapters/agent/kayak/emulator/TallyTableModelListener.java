/*
 * Forwards each checkbox edit in the tally table to the protocol layer as a tally report.
 * tableChanged takes the edited cell of a TallyTableModel and skips the identifier column. It asks
 * the model to decode the tally system and colour from the column, then passes the row index as
 * the source number, together with the Boolean cell value, to updateTally, which sends the report
 * and logs it.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;
import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TallyTableModelListener implements TableModelListener {

    private static final Log log = LogFactory.getLog(TallyTableModelListener.class);

    private ProtocolLayer protocolLayer;

    public TallyTableModelListener(ProtocolLayer protocolLayer) {
        this.protocolLayer = protocolLayer;
    }

    public void tableChanged(TableModelEvent e) {

      int column = e.getColumn();
      // Only the event's first row is handled.
      int row = e.getFirstRow();
	  Object source = e.getSource();
	
	  if(source instanceof TallyTableModel) {
		  TallyTableModel tableModel = (TallyTableModel)source;
		  // Example: checking row 7, column 14 ("3 Green") leads to updateTally(7, 3, 2, true).
		  Object value = tableModel.getValueAt(row, column);

		  // This test also drops events whose column is TableModelEvent.ALL_COLUMNS, which is -1.
		  if (column >= 1) { // only care if one of the tallies was changed (the first column is not a tally so index starts from 1) 
			  try {
				  updateTally(row, tableModel.getTallySystem(row, column), tableModel.getTallyColor(row, column), (Boolean)value);
			  } catch (SwitcherAgentException ex) {
				  log.error("unable to update tally state");
			  }
		  }
	  }
    }
    
    private void updateTally(int sourceNumber, int tallySystem, int tallyColor, boolean state) {
    	
    	try {
            if (protocolLayer != null) {
                // Without a protocol layer nothing is sent, but "updated tally" is still logged at
                // info level.
                protocolLayer.sendTallyOutResponse(sourceNumber, tallySystem, tallyColor, state);
            }

            log.info("updated tally" +
                     " src=" + sourceNumber +
                     " tallySystem=" + tallySystem +
                     " tallyColor=" + tallyColor +
                     " state=" + state);
    	} catch (Exception ex) {
            // Send failures are logged and swallowed, so a toggled box stays checked even when no
            // report went out.
            log.error("unable to update tally" +
                      " src=" + sourceNumber +
                      " tallySystem=" + tallySystem +
                      " tallyColor=" + tallyColor +
                      " state=" + state);
    	}
    	   	
    }
    
}
