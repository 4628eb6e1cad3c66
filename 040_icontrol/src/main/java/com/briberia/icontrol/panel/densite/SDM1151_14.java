/*
 * Builds the configuration panel for five inputs: a dashboard with local configuration plus one
 * status item per input, five identical tabs IN1 to IN5, an Alarms tab and a factory-reset item.
 * Each input's parameter IDs come from arrays in the implemented interface, indexed 0 to 4, so
 * each of those arrays needs at least five entries. The whole build runs in one try block, so a
 * failed cast or any other exception stops it at that step without report.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.densite.interfaces.SDM1151_0014Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SDM1151_14 extends MTGenericPanel implements SDM1151_0014Interface
{
    @Override
    protected void initComponents()
    {
	this.setLayout(new MTGridLayout(13,1));
	JTabbedPane tabPanel = createTabbedPane(2,0,10,1);

	try
	{
	    MTDashBoard3 board = addDashBoard();

	    DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69); // Common parameter
	    // Index i here matches index i of INPUT_STATUS and INPUT_STATUS_INFO. This order sets the
	    // dashboard order after lc.
	    DashItemStatus[] dinput = new DashItemStatus[5];
	    for(int i = 0; i < 5; i++)
		dinput[i] = new DashItemStatus(INPUT_STATUS[i],INPUT_STATUS_INFO[i],0);
	    board.setCategories( new DashItemInterface[] { lc,dinput[0],dinput[1],dinput[2],dinput[3],dinput[4] });

	    // ---------------- > Input configuration tabs
	    for(int i = 0; i < 5; i++)
	    {
		// The tab title counts from 1, so i = 0 gives "IN1" and i = 4 gives "IN5".
		JPanel pnl = createTab(tabPanel,"IN"+(i+1),8,8);
		// The casts rely on insertItem returning the widget type that fits each parameter. A
		// mismatch throws ClassCastException into the outer catch and ends the build.
		MTComboBox cmb = (MTComboBox)insertItem(pnl,VID_FORMAT_TYPE_OUT[i],VID_FORMAT_TYPE_OUT_INFO[i],0,0,1,6,7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3,2);

		MTCheckBox chk;
		chk = (MTCheckBox)insertItem(pnl,VID_NTSC_SETUP[i],VID_NTSC_SETUP_INFO[i],1,0,1,4,2);
		chk.setFramed(false);
		chk = (MTCheckBox)insertItem(pnl,VID_Y_ONLY[i],VID_Y_ONLY_INFO[i],1,4,1,4,2);
		chk.setFramed(false);
		chk = (MTCheckBox)insertItem(pnl,VID_TEST[i],VID_TEST_INFO[i],2,0,1,4,2);
		chk.setFramed(false);

                // The slider starts at second coordinate 0 with span 6, which ends where the unit
                // choice, placed below at second coordinate 6, begins.
                MTSliderH slider = (MTSliderH)insertItem(pnl,LENGTH[i],LENGTH_INFO[i],4,0,2,6,5);
		slider.setDecimalLength(0);

		InsetPanel insets = new InsetPanel(10,0,10,1);
                insets.setLayout(new BoxLayout(insets,BoxLayout.X_AXIS));
		// Built by hand rather than through insertItem, so its parameter IDs are set explicitly.
		// It is added to the inherited components collection as well as to the inset panel.
		MTBChoice choice = new MTBChoice(false,false);
		choice.setParamID(LENGTH_UNIT[i]);
		choice.setParamIDInfo(LENGTH_UNIT_INFO[i]);
		components.add(choice);
		insets.add(choice);
                pnl.add(insets,new MTGridLayoutConstraint(4,6,2,2));
	    }

	    // ---------------- > Alarms tab
	    JPanel alarms = createTab(tabPanel,"Alarms",10,4);
	    addAlarmControl(alarms,1,1,1,2,"SDM1151_14",0);

	    insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
	}
	catch(Exception e) {}
    }

    @Override
    public String getPanelVersion()
    {
        // Returns the fixed version string declared below.
        return PANEL_VERSION;
    }

    private static final String PANEL_VERSION = "1.00";
}
