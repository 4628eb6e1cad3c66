/*
 * Configures an AbstractFIO19XX panel with one receive and one transmit channel, labelled "RX-A"
 * and "TX-A". The labels are set before the base initComponents runs, and no fail-over panel is
 * added. Its dashboard shows local config and two input signal statuses above the tab-name label.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FIO19RT_121 extends AbstractFIO19XX {
    /**
	 * serial ID
	 */
	private static final long serialVersionUID = 8647181589879670499L;

	public FIO19RT_121() {
		
	}
	
	protected void initComponents(){
		String text[] = {"RX-A", "TX-A"};
		setChannelText(text);
		
		super.initComponents();
		
	}
	
	protected void setupDashBoard() {
        JPanel pnlDB_Title = new JPanel();
        pnlDB_Title.setLayout(new MTGridLayout(9, 1));
        tabName = new JLabel();
        // The label takes grid units 7–8, below the dashboard's units 0–6.
        pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
        tabName.setHorizontalAlignment(JLabel.CENTER);
		addInsideRightPanel(pnlDB_Title,
				new MTGridLayoutConstraint(0, 0, 3, 1));

		MTDashBoard3 db = new MTDashBoard3();
		DashItemStatus lc = new DashItemStatus("dLocalConfig",
				"dLocalConfig_INFO", 69);
		DashItemStatus input1Signal = new DashItemStatus(
				"dDBSignalStatusInput1", "dDBSignalStatusInput1_INFO", 89);
		DashItemStatus input2Signal = new DashItemStatus(
				"dDBSignalStatusInput2", "dDBSignalStatusInput2_INFO", 90);
		db.setCategories(new DashItemInterface[] { lc, input1Signal, input2Signal });
		
		pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
		
         components.add(db);
    }
	
	protected void setupAdvancedSFPInfoPanel(){
		// Keeps the base layout as is, with no Ch2 rows, unlike the RX/RX and TX/TX variants.
		super.setupAdvancedSFPInfoPanel();
	}
}
