/*
 * Configures a single-receiver AbstractFIO19XX panel. The first channel is labelled "RX-A" and the
 * second entry is null. The label array is set before the base initComponents runs. The dashboard
 * lists only local config and the first input's signal status, above the tab-name label.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FIO19R_122 extends AbstractFIO19XX{
    
    /**
	 * serial ID
	 */
	private static final long serialVersionUID = -5087015172667978293L;

	public FIO19R_122() {
		
	}
	
	protected void initComponents(){
		// The second entry is null here, where the two-channel variants give a second label.
		String text[] = {"RX-A", null};
		setChannelText(text);
		
		super.initComponents();
                
	}
        
        protected void setupDashBoard() {
        JPanel pnlDB_Title = new JPanel();
        pnlDB_Title.setLayout(new MTGridLayout(9, 1));
		 tabName	 	= new JLabel();
		 pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
		 tabName.setHorizontalAlignment(JLabel.CENTER);
		 addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));
		 
	     MTDashBoard3   db = new MTDashBoard3();
         DashItemStatus	lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 
                 69);
         DashItemStatus  input1Signal = new DashItemStatus("dDBSignalStatusInput1", 
                 "dDBSignalStatusInput1_INFO", 89);
         
         // Two categories only, matching the single channel; the two-input variants add
         // dDBSignalStatusInput2.
         db.setCategories(new DashItemInterface[] { lc, input1Signal });
         pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
         
         components.add(db);

     }
	
}
