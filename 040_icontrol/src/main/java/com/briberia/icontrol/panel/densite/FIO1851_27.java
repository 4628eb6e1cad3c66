/*
 * Builds the monitoring panel for this card. It follows the same layout as the 1841 panel but adds
 * an Output tab. A dashboard shows local config and two input statuses. The tab pane holds Input,
 * Output, Rear Type, MSB and Alarms tabs, and dLoadFactory sits directly on the panel. All widgets
 * come from MTGenericPanel helpers keyed by parameter IDs and their "_INFO" partners, and each tab
 * panel is created before anything is inserted into it.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FIO1851_27 extends MTGenericPanel implements FIO18XX_Interface {

    /** Creates a new instance of FIO1851_27 */
	public FIO1851_27() {
    }
    
    protected void initComponents(){
        // The tab pane and the dLoadFactory item placed on this panel share this 13-by-1 grid.
        setLayout(new MTGridLayout(13, 1));
        JTabbedPane   tabPanel = createTabbedPane(2, 0, 10, 1);
        
        try{
            MTDashBoard3    board = addDashBoard();
            
            DashItemStatus	lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 
                                                        69);
            DashItemStatus  dinput1 = new DashItemStatus("vInput1",
                            "vInput1_INFO", 0);
            DashItemStatus  dinput2 = new DashItemStatus("vInput2",
                            "vInput2_INFO", 0);

            board.setCategories(new DashItemInterface[] { lc, dinput1, dinput2 });
            
            
            JPanel      pnlInput = createTab(tabPanel, "Input", 5*2, 4);
            
            String[] IDs = { "vInput1", "vInput2" };
            // Entries in IDs and IDsInfo are matched by index, so both arrays must stay the same
            // length and order.
            String[] IDsInfo = { "vInput1_INFO", "vInput2_INFO" };
            insertMultiMultipleImageStatus(pnlInput, "HD/SD", IDs, IDsInfo, 0, 0, 5*2, 4);
            
            
            JPanel      pnlOutput = createTab(tabPanel, "Output", 5*2, 4);
            
            // The arrays are reassigned rather than changed in place, so the Input tab's call
            // keeps its original arrays.
            IDs = new String[] { "vOutput1", "vOutput2" };
            IDsInfo = new String[] { "vOutput1_INFO", "vOutput2_INFO" };
            insertMultiMultipleImageStatus(pnlOutput, "Status", IDs, IDsInfo, 0, 0, 3, 4);
            MTComboBox combo = null;
            // insertItem returns the component it created, and this cast requires it to be an
            // MTComboBox. Both output combos then have their frame and inset turned off.
            combo = (MTComboBox)insertItem(pnlOutput, "vConfigOutput1", "vConfigOutput1_INFO", 3, 1, 1, 2, 7);
            combo.setFramed(false);
            combo.setUseInset(false);
            
            combo = (MTComboBox)insertItem(pnlOutput, "vConfigOutput2", "vConfigOutput2_INFO", 4, 1, 1, 2, 7);
            combo.setFramed(false);
            combo.setUseInset(false);
            
            JPanel      pnlRear = createTab(tabPanel, "Rear Type", 5*2, 4);
            insertItem(pnlRear, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);
            
            
            JPanel      tabMntr = createTab(tabPanel, "MSB", 5*2, 4);
            insertItem(tabMntr, "vSelectTypeIn", "vSelectTypeIn_INFO", 1, 0, 2, 4, 7);
            
            
            JPanel alarms = createTab(tabPanel, "Alarms", 5*2, 4);
            // The string passed here is this class's own name.
            addAlarmControl(alarms, 1, 1, 1, 2, "FIO1851_27", 0);
            insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
        }catch(Exception ex){
        }
        
    }
    
    public String getPanelVersion(){
        return "1.00";
    }
}
