/*
 * Builds the configuration panel for one card as a 13-row grid with a tabbed pane, a dashboard and
 * a dLoadFactory item at the bottom. The dashboard shows three status items. The Config tab holds
 * the distribution mode, an input group with two level sliders and a lock check box, the no-signal
 * alarm delay and two threshold combo boxes. Status and Alarms tabs follow, and getPanelVersion
 * reports a fixed version string.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.ADA1031_0252Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ADA1031_252 extends MTGenericPanel implements ADA1031_0252Interface {
	
	protected void initComponents() {
		setLayout(new MTGridLayout(13, 1));
		
		JTabbedPane tabPanel = createTabbedPane(2, 0, 10 , 1);
			
		MTDashBoard3 db = addDashBoard();
			
		// Every item is added inside this one try block, so an exception from any call or cast
		// ends the layout at that point and nothing after it is created.
		try {
			
			DashItemStatus in1 = new DashItemStatus("aStatusIn1L", "aStatusIn1L_INFO", 0);
			DashItemStatus in2 = new DashItemStatus("aStatusIn1R", "aStatusIn1R_INFO", 0);
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			
			db.setCategories(new DashItemInterface[]{lc, in1, in2});
					
			// add a tab
			JPanel config = createTab(tabPanel, "Config", 10, 4);
			
			// x and y move by dx and dy as the Config tab fills: x becomes 2 after the first item,
			// and y goes 0, 4, 8.
			int x = 0, y = 0, dx = 2, dy = 4;
			
			insertItem(config, "aDistMode", "aDistMode_INFO", x, y, dx, dy, 1);
			x+=dx;
			
			JPanel inAes1 = createGroupPane(config, "Analog Input 1&2(dB)", 5, 1, x, y, 4, 4);
			
		    // The cast expects kind 5 to yield an MTSliderH, and kind 2 below an MTCheckBox; any
		    // other type throws ClassCastException and ends the try block.
		    JComponent cmp = insertItem(inAes1, "aLevelIn1L", "aLevelIn1L_INFO", 0, y, 2, 1, 5);
			((MTSliderH)cmp).setFramed(false);
		    
		    cmp = insertItem(inAes1, "aLevelIn1R", "aLevelIn1R_INFO", 2, y, 2, 1, 5);
			((MTSliderH)cmp).setFramed(false);
			cmp = insertItem(inAes1, "aLockIn1", "aLockIn1_INFO", 4, y, 1, 1, 2);
			((MTCheckBox)cmp).setFramed(false);
			
			y+=dy;
			
			insertItem(config, "aNSAlarmDelay", "aNSAlarmDelay_INFO", y + 2, 0, 2, 4, 5);
			
			// The y+=dy argument runs before the call, so y is 8 here and the overload combo on
			// the next call reuses that 8; the delay item above used y + 2, which is 6.
			MTComboBox cmbSignal = (MTComboBox)insertItem(config, "aNoSignalThreshold", "aNoSignalThreshold_INFO", y+=dy, 0, 2, 2, 7);
			cmbSignal.setCellsForComponents(0,1);
			cmbSignal.setTitle("Signal Threshold");

			cmbSignal = (MTComboBox)insertItem(config, "aOvldThreshold", "aOvldThreshold_INFO", y, 2, 2, 2, 7);
			cmbSignal.setCellsForComponents(0,1);
			cmbSignal.setTitle("Overload Threshold");
			
			JPanel status = createTab(tabPanel, "Status", 10, 4);
			insertItem(status, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);
					
			JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
			addAlarmControl(alarms, 1, 1, 1, 2, "ADA1031_252", 0);
			
			// This item is placed on the panel itself at index 12, the last row of the 13-row
			// layout, not on a tab.
			insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
				
		}catch(Exception e){
		}			
			
	}


	public String getPanelVersion() {
		return "1.01";
	}
}
