/*
 * Builds a small device panel: a dashboard with local configuration and an input-status item built
 * from a five-entry number array, a Status tab showing the rear type, an Alarms tab and a
 * factory-reset item on the panel. The alarm control is named by the literal "VDA1002_38", which
 * equals what getBasicServiceTypeName returns. One try block wraps the build, so an exception
 * leaves every later component unplaced.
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

public class VDA1002_38 extends MTGenericPanel implements VDA1001_0010Interface
{
    @Override
    protected void initComponents()
    {
	this.setLayout(new MTGridLayout(13,1));
	JTabbedPane tabPanel = createTabbedPane(2,0,10,1);

	try
	{
	    MTDashBoard3 board = addDashBoard();
	    // Passed unchanged to DashItemInfo. This array has five entries.
	    int[] cats =  { 0, 3, 2, 66, 0 };
	    DashItemInfo dinput = new DashItemInfo("avStatusIn","avStatusIn_INFO",cats);
	    
	    DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69); // Common parameter
	    board.setCategories( new DashItemInterface[] { lc, dinput });

	    // ---------------- > Status and configuration tab
	    JPanel status = createTab(tabPanel,"Status",10,4);
	    insertItem(status,"dRearType","dRearType_INFO",0,0,3,4,1);

	    // ---------------- > Alarms tab
	    JPanel alarms = createTab(tabPanel,"Alarms",10,4);
	    // The name is given as a literal. It matches BASIC_SERVICE_TYPE_NAME below only as long as
	    // both are edited together.
	    addAlarmControl(alarms,1,1,1,2,"VDA1002_38",0);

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
     * Returns BASIC_SERVICE_TYPE_NAME. It is protected, so a subclass may override it.
     */
    protected String getBasicServiceTypeName()
    {
        return BASIC_SERVICE_TYPE_NAME;
    }

    private static final String PANEL_VERSION = "1.01";
    private static final String BASIC_SERVICE_TYPE_NAME = "VDA1002_38";
}
