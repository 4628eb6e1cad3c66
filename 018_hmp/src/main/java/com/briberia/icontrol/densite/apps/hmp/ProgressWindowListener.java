/*
 * Asks, when the progress dialog's window is being closed, whether to abort the export, and stores
 * the answer in the forceStop field of the HMPUtility given to the constructor.
 */
package com.briberia.icontrol.densite.apps.hmp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class ProgressWindowListener extends WindowAdapter {
	
    public void windowClosing(WindowEvent e)
    {
        HMPUtility.log.info("closing progressDialog window");

        int selectValue = JOptionPane.showConfirmDialog(utility, "Do you want to abort export?", "Import audio essence",
                JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
        
        // Dismissing the prompt returns CLOSED_OPTION, which neither case matches, so forceStop
        // keeps its prior value.
        switch(selectValue){
            case JOptionPane.YES_OPTION:
                utility.forceStop = true;
                break;
            case JOptionPane.NO_OPTION:
                utility.forceStop = false;
                return;
        }
    }

	private final HMPUtility utility;

	ProgressWindowListener(HMPUtility hmpUtility) {
		this.utility = hmpUtility;
	}
    
}
