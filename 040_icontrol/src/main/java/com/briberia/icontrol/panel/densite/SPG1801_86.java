/*
 * Builds a device panel with a four-item status dashboard, Input, Output and Alarms tabs, and a
 * factory-reset item on the panel itself. The Input tab holds the reference-origin choice, two
 * format labels with their values, and a Timecode group. The Output tab holds two matching groups.
 * These differ only in title, placement, format parameter and in using index 0 or index 1 of the
 * interface's timing arrays. Everything is placed in one try block, so any exception stops the
 * build at that step with nothing reported.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.REF1701_0028Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SPG1801_86 extends MTGenericPanel implements REF1701_0028Interface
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
            DashItemStatus dRef1 = new DashItemStatus("avRefPres","avRefPres_INFO",13); // Common parameter
	    DashItemStatus dout1 =  new DashItemStatus("avRefMis1","avRefMis1_INFO",12); 
	    DashItemStatus dout2 =  new DashItemStatus("avRefMis2","avRefMis2_INFO",12); 

	    // Sets the dashboard order: local configuration, reference presence, then the two avRefMis
	    // items.
	    board.setCategories( new DashItemInterface[] { lc,dRef1,dout1,dout2 });

	    // ---------------- > Input tab
	    JPanel pnlInput = createTab(tabPanel,"Input",40,10);

	    MTComboBox cmb = (MTComboBox)insertItem(pnlInput,"avRefOrigin","avRefOrigin_INFO",0,0,4,8,7);
	    cmb.setFramed(false);
	    cmb.setUseInset(false);

	    JLabel lbl = new JLabel("Ext. Ref. Format");
            lbl.setFont(MTBeanConstants.fnt10);
            // The label and value share first coordinate 5 with span 3. The value's second
            // coordinate, 4, starts where the label's span of 4 ends. The URS row below repeats
            // this at 8.
            pnlInput.add( lbl,  new MTGridLayoutConstraint(5,0,3,4) );
	    insertItem(pnlInput,"dRefExtPres","dRefExtPres_INFO",5,4,3,6,16);

	    lbl = new JLabel("URS Ref. Format");
            lbl.setFont(MTBeanConstants.fnt10);
            pnlInput.add( lbl,  new MTGridLayoutConstraint(8,0,3,4) );
	    insertItem(pnlInput,"dRefURSPres","dRefURSPres_INFO",8,4,3,6,16);

	    // The inserts below target pnlTimecode, so their coordinates are laid out within this
	    // group rather than within pnlInput.
	    JPanel pnlTimecode = createGroupPane(pnlInput,"Timecode",8,10,11,0,29,10);

	    cmb = (MTComboBox)insertItem(pnlTimecode,"dTimecodeSrc","dTimecodeSrc_INFO",0,1,1,8,7);
	    cmb.setFramed(false);
	    cmb.setUseInset(false);

	    insertItem(pnlTimecode,"dLTCMonitoring","dLTCMonitoring_INFO",1,1,4,8,1);
	    // These two monitoring items share first coordinate 5 and split the row: second
	    // coordinates 0 and 5, each with span 5.
	    insertItem(pnlTimecode,"dDVITCMonitoring","dDVITCMonitoring_INFO",5,0,3,5,1);
	    insertItem(pnlTimecode,"dTcURSMonitoring","dTcURSMonitoring_INFO",5,5,3,5,1);

	    // ---------------- > Output tab
	    JPanel pnlOutput = createTab(tabPanel,"Output",10,4);
	    // Output1 and Output2 are created with the same arguments, except that the placement value
	    // is 0 here and 5 for Output2.
	    JPanel pnlOutput1 = createGroupPane(pnlOutput,"Output1",5,4,0,0,5,4);
	    cmb = (MTComboBox)insertItem(pnlOutput1,"dOut1Format","dOut1Format_INFO",0,0,1,3,7);
	    cmb.setFramed(false);
	    cmb.setUseInset(false);
	    cmb.setCellsForComponents(2,5);
	    // Index 0 of VID_VERT_TIMINGS and VID_HORIZ_TIMIGS belongs to Output1. Output2 uses index
	    // 1, so each array needs at least two entries.
	    insertItem(pnlOutput1,VID_VERT_TIMINGS[0],VID_VERT_TIMINGS_INFO[0],1,0,2,4,5);
	    insertItem(pnlOutput1,VID_HORIZ_TIMIGS[0],VID_HORIZ_TIMIGS_INFO[0],3,0,2,4,5);

	    JPanel pnlOutput2 = createGroupPane(pnlOutput,"Output2",5,4,5,0,5,4);
	    cmb = (MTComboBox)insertItem(pnlOutput2,"dOut2Format","dOut2Format_INFO",0,0,1,3,7);
	    cmb.setFramed(false);
	    cmb.setUseInset(false);
	    cmb.setCellsForComponents(2,5);
	    insertItem(pnlOutput2,VID_VERT_TIMINGS[1],VID_VERT_TIMINGS_INFO[1],1,0,2,4,5);
	    insertItem(pnlOutput2,VID_HORIZ_TIMIGS[1],VID_HORIZ_TIMIGS_INFO[1],3,0,2,4,5);

            // ---------------- > Alarms tab
	    JPanel alarms = createTab(tabPanel,"Alarms",10,4);
	    addAlarmControl(alarms,1,1,1,2,"SPG1801_86",0);

	    insertItem(this,"dLoadFactory","dLoadFactory_INFO",12,0,1,1,18);
	}
	catch(Exception e) {}
    }

    @Override
    public String getPanelVersion()
    {
        return PANEL_VERSION;
    }

    private static final String PANEL_VERSION = "1.01";
}
