/*
 * Builds the monitoring panel for this card. A dashboard at the top shows the local-config item
 * and two input status items. Below it, a tab pane holds Input, Rear Type, MSB and Alarms tabs,
 * and a dLoadFactory item sits directly on the panel. Every widget is created in initComponents
 * through helpers inherited from MTGenericPanel, keyed by a parameter ID and its matching "_INFO"
 * ID. Each tab panel must be created before items are inserted into it.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.FIO18XX_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FIO1841_26 extends MTGenericPanel implements FIO18XX_Interface {

    /** Creates a new instance of FIO1841_26 */
	public FIO1841_26() {
    }
    
    protected void initComponents(){
        // The tab pane and the dLoadFactory item added to this panel itself both sit in this
        // 13-by-1 grid. Resizing the grid means rechecking their positions.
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
            // IDs and IDsInfo are paired by index, so the two arrays must keep the same length and
            // order.
            String[] IDsInfo = { "vInput1_INFO", "vInput2_INFO" };
            insertMultiMultipleImageStatus(pnlInput, "RX", IDs, IDsInfo, 0, 0, 5*2, 4);
            
            JPanel      pnlRear = createTab(tabPanel, "Rear Type", 5*2, 4);
            insertItem(pnlRear, "dRearType", "dRearType_INFO", 0, 0, 3, 4, 1);
            
            
            JPanel      tabMntr = createTab(tabPanel, "MSB", 5*2, 4);
            
            insertItem(tabMntr, "vSelectTypeIn", "vSelectTypeIn_INFO", 1, 0, 2, 4, 7);
            
            JPanel alarms = createTab(tabPanel, "Alarms", 5*2, 4);
            // The string passed here is this class's own name.
            addAlarmControl(alarms, 1, 1, 1, 2, "FIO1841_26",0);
            insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
        }catch(Exception ex){
        }
        
    }
    
    public String getPanelVersion(){
        return "1.00";
    }   
}
