/*
 * Builds a control panel with a dashboard showing local-config and input status, and tabs for
 * Levels, Status and Alarms. The Levels tab stacks two horizontal sliders above a nested row that
 * pairs a label with a calibration choice button. Two protected hooks can be overridden:
 * createDashItem_Input supplies the input dashboard item, and getBasicServiceTypeName names the
 * service for the alarm control. A subclass can therefore reuse the whole layout under another
 * name.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.VEA1021_0012Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VEA1021_12 extends MTGenericPanel implements VEA1021_0012Interface
{
	protected void initComponents() 
  	{
  		setLayout(new MTGridLayout(13, 1));
    	JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);

        try
        {
        	MTDashBoard3 board = addDashBoard();
        	DashItemInfo dinput = createDashItem_Input();

            DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
            board.setCategories(new DashItemInterface[]{lc, dinput});

            //Levels
        	JPanel levels = createTab(tabPanel, "Levels", 10, 4);
            // The cast assumes insertItem builds an MTSliderH for this item. Any other component
            // type would throw ClassCastException at this line.
            MTSliderH slider = (MTSliderH) insertItem(levels, "vGain", "vGain_INFO" , 0, 0, 2, 4, 5);
            slider.showNominal(false);
            slider = (MTSliderH) insertItem(levels, "vEqualization", "vEqualization_INFO" , 2, 0, 2, 4, 5);
            slider.showNominal(false);

            JPanel pnlC = new JPanel();
            // One row of three columns: the label takes columns 0-1 and the calibration button
            // takes column 2.
            pnlC.setLayout(new MTGridLayout(1, 3));
            JLabel lbl = new JLabel("Auto-Calibration(Color Bars)");
            lbl.setFont(MTBeanConstants.fnt10);
            pnlC.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
            MTButtonChoice calib = (MTButtonChoice) insertItem(pnlC, "vCalibration", "vCalibration_INFO" , 0, 2, 1, 1, 18);
            calib.setChoicesStatus(new int[] {0, 2, 2, 1, 3});
            // The sliders fill rows 0-1 and 2-3, so this nested row goes in row 4 and spans all
            // four columns.
            levels.add(pnlC, new MTGridLayoutConstraint(4, 0, 1, 4));

        	//Status
        	JPanel status = createTab(tabPanel, "Status", 10, 4);
            insertItem(status, "dRearType", "dRearType_INFO" , 0, 0, 3, 4, 1);


            //Alarms
            JPanel  alarms = createTab(tabPanel, "Alarms", 10, 4);
            addAlarmControl(alarms, 1, 1, 1, 2, getBasicServiceTypeName(), 0);

            insertItem(this, "dLoadFactory", "dLoadFactory_INFO" , 12, 0, 1, 1, 18);
        }
        catch (Exception e) {}
  	}

  	/**
  	 * Protected so that a subclass can return a different input item or category set without
  	 * rewriting initComponents.
  	 */
  	protected DashItemInfo createDashItem_Input()
  	{
        int[] cats =
		{
        		  0,
        		  7,
        		  6,
        		  0,
		};        	

        return (new DashItemInfo("avStatusIn", "avStatusIn_INFO", cats));
  	}

  	public String getPanelVersion()
    {
        return "1.01";
    }

  	/**
  	 * VEA1023_41 overrides this. initComponents calls it virtually, so the subclass name is the
  	 * one that reaches the alarm control.
  	 */
  	protected String getBasicServiceTypeName()
  	{
  		return "VEA1021_12";
  	}
}
