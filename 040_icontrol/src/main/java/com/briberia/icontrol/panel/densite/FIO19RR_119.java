/*
 * Configures a two-receiver variant of the AbstractFIO19XX panel. It labels the channels "RX-A"
 * and "RX-B", runs the base setup, then adds the fail-over panel. Its dashboard shows local config
 * and the signal status of two inputs above the tab-name label. Its advanced SFP panel extends the
 * base layout with a second channel's temperature, voltage and power items.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FIO19RR_119 extends AbstractFIO19XX {
    /**
	 * serial ID
	 */
	private static final long serialVersionUID = 2579611670426450390L;

	public FIO19RR_119() {
		
	}
	
	protected void initComponents(){
		
		// The channel text is set before super.initComponents() so it is already in place when the
		// base setup runs. setupFailOverPanel is called only after the base setup has finished.
		String text[] = {"RX-A", "RX-B"};
		setChannelText(text);
				
		super.initComponents();
		setupFailOverPanel();
		
	}
	
	 protected void setupDashBoard(){
		 JPanel pnlDB_Title = new JPanel();
		 pnlDB_Title.setLayout(new MTGridLayout(9, 1));
		 tabName	 	= new JLabel();
		 // The dashboard, placed below at (0, 0, 7, 1), and tabName at (7, 0, 2, 1) together cover
		 // the 9 units of this grid.
		 pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
		 tabName.setHorizontalAlignment(JLabel.CENTER);
		 addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));
		 
	     MTDashBoard3   db = new MTDashBoard3();
         // The third arguments 69, 89 and 90 repeat unchanged across the FIO19 variants here.
         DashItemStatus	lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 
                 69);
         DashItemStatus  input1Signal = new DashItemStatus("dDBSignalStatusInput1",
        		 "dDBSignalStatusInput1_INFO", 89);
         DashItemStatus  input2Signal = new DashItemStatus("dDBSignalStatusInput2",
        		 "dDBSignalStatusInput2_INFO", 90);
         db.setCategories(new DashItemInterface[] { lc, input1Signal, input2Signal });
         
         pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
         
         // db is added to the inherited components collection, alongside whatever the base setup
         // keeps there.
         components.add(db);
         

     }
	
	protected void setupAdvancedSFPInfoPanel() {
		super.setupAdvancedSFPInfoPanel();
		
		// dCHBName is placed twice in row 3, at columns 9 and 17, above the two columns that the
		// following rows fill.
		insertItem(advancedSFPInfoPanel, "dCHBName", "dCHBName_INFO", 3, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dCHBName", "dCHBName_INFO", 3, 17, 1, 3, 16);
		// Ch2 Temperature
		insertItem(advancedSFPInfoPanel, "dFiberStatusCh2Temp", "dFiberStatusCh2Temp_INFO", 4, 9, 1, 3, 16);
		// Each Ch2 group takes three rows: the reading at column 9, then low/high warnings and
		// low/high alarms at columns 9 and 17. Temperature uses rows 4–6, voltage rows 7–9 and
		// power rows 10–12.
		insertItem(advancedSFPInfoPanel, "dTTCh2LowWarning", "dTTCh2LowWarning_INFO", 5, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dTTCh2HighWarning", "dTTCh2HighWarning_INFO", 5, 17, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dTTCh2LowAlarm", "dTTCh2LowAlarm_INFO", 6, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dTTCh2HighAlarm", "dTTCh2HighAlarm_INFO", 6, 17, 1, 3, 16);
		
		//	Ch2 Voltage
		insertItem(advancedSFPInfoPanel, "dFiberStatusCh2Voltage", "dFiberStatusCh2Voltage_INFO", 7, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dVCCTCh2LowWarning", "dVCCTCh2LowWarning_INFO", 8, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dVCCTCh2HighWarning", "dVCCTCh2HighWarning_INFO", 8, 17, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dVCCTCh2LowAlarm", "dVCCTCh2LowAlarm_INFO", 9, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dVCCTCh2HighAlarm", "dVCCTCh2HighAlarm_INFO", 9, 17, 1, 3, 16);
		
		// Ch2Power
		insertItem(advancedSFPInfoPanel, "dFiberStatusCh2Power", "dFiberStatusCh2Power_INFO", 10, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dPWRTCh2LowWarning", "dPWRTCh2LowWarning_INFO", 11, 9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dPWRTCh2HighWarning", "dPWRTCh2HighWarning_INFO", 11, 17, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dPWRTCh2LowAlarm", "dPWRTCh2LowAlarm_INFO", 12,9, 1, 3, 16);
		insertItem(advancedSFPInfoPanel, "dPWRTCh2HighAlarm", "dPWRTCh2HighAlarm_INFO", 12, 17, 1, 3, 16);
	}
}
