/*
 * Turns edits in the source column of the mixing-effect table into crosspoint status reports sent
 * through the protocol layer. tableChanged reacts only to events from a MeTableModel on column
 * index 2. It reads the level and destination labels from columns 0 and 1 of the same row. The
 * private lookup helpers map all three cells to integers, and updateCrosspoint sends the report
 * and logs the outcome.
 */
package com.briberia.adapters.agent.kayak.emulator;

import com.briberia.adapters.agent.kayak.ProtocolLayer;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MeTableModelListener implements TableModelListener {

    private static final Log log = LogFactory.getLog(MeTableModelListener.class);

    private ProtocolLayer protocolLayer;

    public MeTableModelListener(ProtocolLayer protocolLayer) {
        this.protocolLayer = protocolLayer;
    }

    /**
     * Only the event's first row is read, so a change that spans several rows reports just that
     * one row.
     */
    public void tableChanged(TableModelEvent e) {

      int column = e.getColumn();
      int row = e.getFirstRow();
	  Object source = e.getSource();
	
	  if(source instanceof MeTableModel) {
		  MeTableModel tableModel = (MeTableModel)source;

		  if (column == 2) { // only care if the source column is changed
		      // the changed value is the source 
			  Object src = tableModel.getValueAt(row, column);
              // the destination is in the second column, the level in the first column
			  Object destination = tableModel.getValueAt(row, 1);
			  Object level = tableModel.getValueAt(row, 0);
			  
			  // convert everything to int
			  int aDest = getDest((String)destination);
			  int aLevel = getLevel((String)level);
			  int aSource = getSource((String)src);
			  
			  // Example: a row with level "ME1", destination "PST" and source "5" sends the report
			  // (level 1, destination 1, source 5).
			  updateCrosspoint(aLevel, aDest, aSource);
		  }
	  }
    }
    
    private void updateCrosspoint(int level, int destination, int source) {
    	
    	// Any exception from the send is caught and logged as a warning, so it never reaches the
    	// Swing code that fired the table event.
    	try {
            // Without a protocol layer nothing is sent, but the debug line still logs "updated
            // crosspoint".
            if (protocolLayer != null) {
                protocolLayer.sendCrosspointStatusReport(level, destination, source);
            }

            log.debug("updated crosspoint" +
                      " level=" + level +
                      " destination=" + destination +
                      " source=" + source);
    	} catch (Exception ex) {
            log.warn("unable to update crosspoint" +
                     " level=" + level +
                     " destination=" + destination +
                     " source=" + source + " ex=" + ex);
    	}
    	   	
    }
    
    /**
     * Parses the cell as a decimal integer, so "12" gives 12. Null, empty or non-numeric text
     * makes the constructor throw, the catch swallows it, and the result is 0, so "abc" gives 0.
     */
    private static int getSource(String src) {

    	int myInt = 0;

        try {
            myInt = new Integer(src);
        } catch (Exception ex) {
            // not a number: keep source 0
        }

        return myInt;
    }
    
    /**
     * Matching is exact and case-sensitive. PP gives 0, ME1 to ME3 give 1 to 3 and MEH gives 4.
     * Any other label gives -1, which is still passed on to the report.
     */
    private static int getLevel(String level) {
    	
    	int aLevel = -1;
    	
        if (level.equals("PP")) aLevel = 0;
        else if (level.equals("ME1")) aLevel = 1;
        else if (level.equals("ME2")) aLevel = 2;
        else if (level.equals("ME3")) aLevel = 3;
        else if (level.equals("MEH")) aLevel = 4;
        
        return aLevel;
    }
    
    /**
     * PGM is 0 and PST is 1. Key n fill is 2n and key n cut is 2n+1, so "KEY3 CUT" gives 7. An
     * unknown label gives -1.
     */
    private static int getDest(String dest) {
    	
    	int aDest = -1;
    	
        if (dest.equals("PGM")) aDest = 0;
        else if (dest.equals("PST")) aDest = 1;
        else if (dest.equals("KEY1 FILL")) aDest = 2;
        else if (dest.equals("KEY1 CUT")) aDest = 3;
        else if (dest.equals("KEY2 FILL")) aDest = 4;
        else if (dest.equals("KEY2 CUT")) aDest = 5;
        else if (dest.equals("KEY3 FILL")) aDest = 6;
        else if (dest.equals("KEY3 CUT")) aDest = 7;
        else if (dest.equals("KEY4 FILL")) aDest = 8;
        else if (dest.equals("KEY4 CUT")) aDest = 9;
        
        return aDest;
     }
    
}
