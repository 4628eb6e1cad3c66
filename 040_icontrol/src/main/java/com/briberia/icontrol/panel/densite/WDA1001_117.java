/*
 * Builds a control panel with a dashboard and a General tab. The tab groups two read-only status
 * labels, two threshold combo boxes and an alarm control. A separate info panel shows the rear
 * type. initComponents lays out the main view and then calls setupPanel_Info, which creates
 * pnlInfoTab. addInfoTab later places a caller's panel under the rear-type row and hands the
 * combined panel to the base class, so it needs setupPanel_Info to have run, since pnlInfoTab is
 * null until then.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.densite.interfaces.WDA1001_0117Interface;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class WDA1001_117 extends MTGenericPanel implements WDA1001_0117Interface
{
	private static final long serialVersionUID = -5526481088621572052L;
	JTabbedPane tabPanel ;
	/**
	 * Created by setupPanel_Info and filled further by addInfoTab, so the two methods share this
	 * panel.
	 */
	protected JPanel pnlInfoTab;

	protected void initComponents() 
  	{
  		setLayout(new MTGridLayout(13, 1));
    	tabPanel = createTabbedPane(2, 0, 10, 1);

        
        try 
        {
        	MTDashBoard3 db = addDashBoard();
        	DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
            DashItemStatus dinput = new DashItemStatus("avStatusIn", "avStatusIn_INFO" , 0);
            db.setCategories(new DashItemInterface[]{lc, dinput});

            JPanel general = createTab(tabPanel, "General", 20, 4);
            JPanel pnlStatus = createGroupPane(general, "Status", 2, 10, 1, 0, 6, 4);
            MTLabel lblType = (MTLabel)insertItem(pnlStatus, "aOutSignalType", "aOutSignalType_INFO" , 0, 1, 1, 8, 10);
            // The labels only display values, so they are removed from keyboard focus traversal.
            lblType.setFocusable(false);
            lblType.setCellsForComponents(3, 2);
            lblType.setHPosition(0);
 
            MTLabel lblAmplitude = (MTLabel)insertItem(pnlStatus, "aOutSignalUnloadedValue", "aOutSignalUnloadedValue_INFO" , 1, 1, 1, 8, 10);
            lblAmplitude.setFocusable(false);
            lblAmplitude.setCellsForComponents(3, 2);
            lblAmplitude.setHPosition(0);

            JPanel pnlConfig = createGroupPane(general, "Configuration (Unloaded Output)", 2, 10, 8, 0, 6, 4);
            
            MTComboBox cmb = (MTComboBox)insertItem(pnlConfig, "aOvldThreshold", "aOvldThreshold_INFO", 0, 1, 1, 8, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);
            
            cmb = (MTComboBox)insertItem(pnlConfig, "aNoSignalThreshold", "aNoSignalThreshold_INFO", 1, 1, 1, 8, 7);
            cmb.setFramed(false);
            cmb.setCellsForComponents(3, 2);

        	// The alarm control uses a literal service name here. It stays WDA1001_117 even if a
        	// subclass is made.
        	addAlarmControl(general, 16, 1, 2, 2, "WDA1001_117", 0);


            insertItem(this, "dLoadFactory", "dLoadFactory_INFO" , 12, 0, 1, 1, 18);
            
            // This call is inside the try block. If an earlier step throws, it is skipped and
            // pnlInfoTab stays null for any later addInfoTab call.
            setupPanel_Info();
        }
        catch (Exception e) 
        {
        }
  	}

  	public void addInfoTab(JPanel pnl, String tabName)
  	{
  		// The caller's panel takes rows 3 to 22 across all 34 columns of the 23-by-34 grid (3 + 20
  		// = 23), below the rear-type row.
  		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 20, 34));
  		// pnlInfoTab is passed instead of pnl, so the base class shows the rear-type header
  		// together with the added content.
  		super.addInfoTab(pnlInfoTab, tabName);
  	}
  		
  	protected void setupPanel_Info()
  	{
  		pnlInfoTab = new JPanel();
  		pnlInfoTab.setLayout(new MTGridLayout(23, 34));
  		
  	    JLabel lbl = new JLabel("Rear Type:");
  	    lbl.setHorizontalAlignment(SwingConstants.LEADING);
  	    // The label spans rows 1-2 and columns 0-9. The rear-type item starts at column 11 and
  	    // spans 23 columns, which reaches the grid's last column (11 + 23 = 34).
  	    pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1, 0, 2, 10));
  		insertItem(pnlInfoTab, "dRearType", "dRearType_INFO", 1, 11, 2, 23, 16);
  	}
}
