/*
 * Configures a single-transmitter AbstractFIO19XX panel. It is labelled "TX-A" with a null second
 * entry, and the labels are set before the base initComponents runs. The dashboard shows local
 * config and the first input's signal status above the tab-name label. The advanced SFP panel
 * keeps the base layout.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FIO19T_123 extends AbstractFIO19XX {
    /**
	 * serial ID
	 */
	private static final long serialVersionUID = 7436215068349166021L;

	public FIO19T_123() {
		
	}
	
	protected void initComponents(){
		
		String text[] = {"TX-A", null};
		setChannelText(text);
		
		super.initComponents();
	}
	
	protected void setupDashBoard() {

        JPanel pnlDB_Title = new JPanel();
		pnlDB_Title.setLayout(new MTGridLayout(9, 1));
		tabName = new JLabel();
		pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
		tabName.setHorizontalAlignment(JLabel.CENTER);
		addInsideRightPanel(pnlDB_Title,
				new MTGridLayoutConstraint(0, 0, 3, 1));

		MTDashBoard3 db = new MTDashBoard3();
		DashItemStatus lc = new DashItemStatus("dLocalConfig",
				"dLocalConfig_INFO", 69);
		DashItemStatus input1Signal = new DashItemStatus(
				"dDBSignalStatusInput1", "dDBSignalStatusInput1_INFO", 89);
		// Only two categories, since this variant has a single channel.
		db.setCategories(new DashItemInterface[] { lc, input1Signal });
        
         pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
         components.add(db);
     }
	
	protected void setupAdvancedSFPInfoPanel(){
		// Adds no Ch2 rows, unlike the two-channel TX/TX variant.
		super.setupAdvancedSFPInfoPanel();
	}
}
