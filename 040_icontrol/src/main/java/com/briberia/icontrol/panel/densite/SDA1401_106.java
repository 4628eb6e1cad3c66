/*
 * Builds the device panel's Swing layout: a dashboard with two status items, a tab pane holding
 * Status, Reclocker and Alarms tabs, and a factory-reset item placed on the panel itself.
 * initComponents does all of this inside one try block, so an exception at any step leaves every
 * later component unplaced and nothing is reported. notifyAllDataArrived adds nothing to the
 * inherited behaviour.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.HDA1832_0040Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SDA1401_106 extends MTGenericPanel implements HDA1832_0040Interface
{
    /**
     * Held as a field so the tab pane stays reachable after initComponents returns.
     */
    JTabbedPane tabPanel;

    @Override
    protected void initComponents()
    {
	this.setLayout(new MTGridLayout(13,1));
	tabPanel = createTabbedPane(2,0,10,1);

	try
	{
	    MTDashBoard3 board = addDashBoard();
	    DashItemStatus dinput = new DashItemStatus("avStatusIn","avStatusIn_INFO", 0);

	    DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69); // Common parameter
	    // Sets the dashboard order: local configuration first, then input status.
	    board.setCategories( new DashItemInterface[] { lc,dinput });

	    // ---------------- > Status and configuration tab
	    JPanel status = createTab(tabPanel,"Status",10,3);
	    JLabel lbl = new JLabel("Signal Status");
	    lbl.setFont(MTBeanConstants.fnt10);
	    status.add(lbl,new MTGridLayoutConstraint(0,0,1,1));
	    // The value shares the first grid coordinate, 0, with its label so it sits on the label's
	    // row. The Data Rate and Rear Type rows below repeat this with 1 and 2.
	    insertItem(status,"vPresIn","vPresIn_INFO",0,1,1,2,16);

	    lbl = new JLabel("Data Rate");
	    lbl.setFont(MTBeanConstants.fnt10);
	    status.add(lbl,new MTGridLayoutConstraint(1,0,1,1));
	    insertItem(status,"vVBitRate","vVBitRate_INFO",1,1,1,2,16);

	    lbl = new JLabel("Rear Type");
	    lbl.setFont(MTBeanConstants.fnt10);
	    status.add(lbl,new MTGridLayoutConstraint(2,0,1,1));
	    insertItem(status,"dRearType","dRearType_INFO",2,1,1,2,16);

	    JPanel reclocker = createTab(tabPanel,"Reclocker",6,1);
	    insertItem(reclocker,"dReclocker","dReclocker_INFO",0,0,1,1,7);

	    // ---------------- > Alarms tab
	    JPanel alarms = createTab(tabPanel,"Alarms",10,4);
	    addAlarmControl(alarms,1,1,1,2,"SDA1401_106",0);

	    // Added to the panel rather than to a tab, so it is not tied to whichever tab is selected.
	    insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
	}
	catch(Exception e) {}
    }

    /**
     * Only delegates to the superclass, so this override changes nothing.
     */
    protected void notifyAllDataArrived()
    {
	super.notifyAllDataArrived();
    }
}
