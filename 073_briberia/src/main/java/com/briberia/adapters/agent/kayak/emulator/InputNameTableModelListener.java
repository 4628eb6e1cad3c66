/*
 * Forwards edits of the input name table to the protocol layer as an input name response: the row
 * index is the input number, column 1 gives the short name and column 2 the long name. Edits to
 * any other column are ignored, and send failures are logged, not passed on.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * InputNameTableModelListener
 */
public class InputNameTableModelListener implements TableModelListener{

	private final static Log log =  LogFactory.getLog(InputNameTableModelListener.class);
	
	private ProtocolLayer protocolLayer; 
	
	/**
	 * @param protocolLayer
	 */
	public InputNameTableModelListener(ProtocolLayer protocolLayer) {
		super();
		this.protocolLayer = protocolLayer;
	}

    /* (non-Javadoc)
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e) {
        int column = e.getColumn();
        // Only the first row of the event is read; a whole-table event has column -1
        // (TableModelEvent.ALL_COLUMNS) and so matches neither branch.
        int row = e.getFirstRow();
        Object source = e.getSource();

        if (source instanceof InputNameTableModel) {
            InputNameTableModel tableModel = (InputNameTableModel) source;
            
            Object value = tableModel.getValueAt(row, column);
            
            if (column == 1) {
            	// E.g. typing "CAM" into row 5, column 1 sends (5, "CAM", false).
            	updateLabel(row, (String)value, false);
            } else if (column == 2) {
            	updateLabel(row, (String)value, true);
            }
        }
    }
    
	private void updateLabel(int inputNumber, String label, boolean isLong){
		try{
			
			// With no protocol layer nothing is sent, yet the debug line below still reports the
			// update.
			if(protocolLayer!=null)
				protocolLayer.sendInputNameResponse(inputNumber, label, isLong);
			
			log.debug("updated label src=" + inputNumber + " label=" + label);
		} catch(Exception ex) {
			log.error("unable to update label src=" + inputNumber + " label=" + label + " ex=" + ex);
		}
	}
}
