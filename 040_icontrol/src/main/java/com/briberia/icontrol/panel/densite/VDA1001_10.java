/*
 * Builds a small device panel: a dashboard with local configuration and an input-status item, a
 * Status tab showing the rear type, an Alarms tab and a factory-reset item on the panel. The alarm
 * control takes its name from getBasicServiceTypeName, so a subclass that overrides that method
 * changes the name without touching initComponents. Any exception during the build stops it at
 * that step without report.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.densite.interfaces.VDA1001_0010Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VDA1001_10 extends MTGenericPanel implements VDA1001_0010Interface
{
    @Override
    protected void initComponents()
    {
	this.setLayout(new MTGridLayout(13,1));
	JTabbedPane tabPanel = createTabbedPane(2,0,10,1);

	try
	{
	    MTDashBoard3 board = addDashBoard();
	    // These numbers are handed unchanged to DashItemInfo along with the avStatusIn parameter.
	    int[] cats =  { 0, 3, 2, 0 };
	    DashItemInfo dinput = new DashItemInfo("avStatusIn","avStatusIn_INFO",cats);
	    
	    DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69); // Common parameter
	    board.setCategories( new DashItemInterface[] { lc, dinput });

	    // ---------------- > Status and configuration tab
	    JPanel status = createTab(tabPanel,"Status",10,4);
	    insertItem(status,"dRearType","dRearType_INFO",0,0,3,4,1);

	    // ---------------- > Alarms tab
	    JPanel alarms = createTab(tabPanel,"Alarms",10,4);
	    addAlarmControl(alarms,1,1,1,2,getBasicServiceTypeName(),0);

	    insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
	}
	catch(Exception e) {}
    }


    @Override
    public String getPanelVersion()
    {
        return PANEL_VERSION;
    }

    /**
     * Returns BASIC_SERVICE_TYPE_NAME. initComponents passes this result to addAlarmControl.
     */
    protected String getBasicServiceTypeName()
    {
        return BASIC_SERVICE_TYPE_NAME;
    }

    private static final String PANEL_VERSION = "1.01";
    private static final String BASIC_SERVICE_TYPE_NAME = "VDA1001_10";
}
