/*
 * Builds a device control panel from a 13-row grid. The grid holds a dashboard with local-config
 * and input status, a tabbed area with Status and Alarms tabs, and a load-factor item.
 * initComponents places each piece through helpers inherited from MTGenericPanel.
 * getBasicServiceTypeName supplies the name the alarm control is bound to.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.VEA1001_0011Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VEA1002_37 extends MTGenericPanel implements VEA1001_0011Interface
{
	protected void initComponents() 
  	{
  		setLayout(new MTGridLayout(13, 1));
    	JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);

        try
        {
        	// The dashboard is created before its items so that setCategories can be given both of
        	// them in one call once they are built.
        	MTDashBoard3 board = addDashBoard();
        	int[] cats =
			{
        			  0,
        			  7,
        			  6,
        			  66,
        			  0,
			};        	

			DashItemInfo dinput = new DashItemInfo("avStatusIn", "avStatusIn_INFO" , cats);

            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
            board.setCategories(new DashItemInterface[]{lc, dinput });

        	JPanel status = createTab(tabPanel, "Status", 10, 4);
            insertItem(status, "dRearType", "dRearType_INFO" , 0, 0, 3, 4, 1);


            JPanel  alarms = createTab(tabPanel, "Alarms", 10, 4);
            // The alarm control is named by calling getBasicServiceTypeName rather than a literal.
            // A subclass that overrides that method gets its own name here through virtual
            // dispatch, without touching this code.
            addAlarmControl(alarms, 1, 1, 1, 2, getBasicServiceTypeName(), 0);

            insertItem(this, "dLoadFactory", "dLoadFactory_INFO" , 12, 0, 1, 1, 18);
        }
        catch (Exception e) {}        
  	}

	//----------------------------------------------------------------------
  	public String getPanelVersion()
    {
         return "1.00";
    }

    public String getBasicServiceTypeName()
    {
    	return "VEA1002_37";
    }
}
