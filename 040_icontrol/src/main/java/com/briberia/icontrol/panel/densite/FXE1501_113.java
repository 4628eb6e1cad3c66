/*
 * Builds the collapsible control panel for the FXE1501_113 card: a title-and-dashboard strip
 * inside the right panel, an alarm control, a Config / Status tab, a Factory / Presets tab and an
 * info tab. initComponents runs the setup methods in a fixed order. setupDashBoard must run before
 * any tab selection, because it creates the tabName label that tabSelected writes the selected
 * toggle's text into. addInfoTab needs pnlInfoTab, which only setupInfoTab creates, and nests the
 * caller's panel below the rear and SFP type rows. An exception anywhere in setup is logged and
 * leaves the panel partly built.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.densite.interfaces.FXE1501_Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class FXE1501_113 extends MultiMenuCollapsablePanel implements FXE1501_Interface{

private static final long serialVersionUID = 7424810566943756748L;
private static Logger logger = Logger.getLogger(FXE1501_113.class);
	
	/**
	 * Grid size handed to initCollapseableLayout; COLUMNS also sets how wide the title strip
	 * spans.
	 */
	private static final int LINES 		= 25;
	private static final int COLUMNS 		= 3;

	/**
	 * Lines of the collapsible layout that hold each tab: config at 0, factory at 14, alarm at 16
	 * and info at 17, so the alarm control sits between the factory and info tabs.
	 */
	private static final int LINE_UTP_SFP_CONFIG = 0;
	
	private static final int LINE_FACTORY = 14;

	private static final int LINE_INFO = 17;

	private static final int LINE_ALARM = 16;
	
	private JLabel tabName;
	private JPanel pnlInfoTab;

	protected void initComponents() {
		try {
			// The double and boolean arrays each carry four entries, matched by position.
			initCollapseableLayout(20, LINES, 1, COLUMNS, LINE_UTP_SFP_CONFIG, LINE_INFO,  new double[]{15, 20,5,80},  new boolean[] {true,false,true,false});

			setupDashBoard();
			// The literal service type string is passed here; this class defines no
			// getBasicServiceType of its own.
			addAlarmControl(super.tabsPanel, LINE_ALARM, 0, 1, 1, "FXE1501_113");
			setupConfigAndStatusPanel();
			setupFactoryAndPresetsPanel();
			setupInfoTab();
			setSize(530, 530);
		} 
		catch (Exception e) {
			logger.error("Failed, initiliaization of components.", e);
		}
	}
	
	private void setupInfoTab(){
		pnlInfoTab = new JPanel();
		// 23 rows by 36 columns; each type row puts its caption in columns 0 to 9 and its value
		// item from column 13, starting at row 1.
		pnlInfoTab.setLayout(new MTGridLayout(17 + 6, 36));
		JLabel lbl = new JLabel("Rear type:");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt12);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(0 + 1, 0, 1, 10));
		insertItem(pnlInfoTab, "dRearType", "dRearType_INFO", 0 + 1, 12 + 1, 1, 17 + 6, 16);
		lbl = new JLabel("SFP type:");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt12);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(1 + 1, 0, 1, 10));
		insertItem(pnlInfoTab, "sfpType", "sfpType_INFO", 1 + 1, 12 + 1, 1, 17 + 6, 16);
	}

	public void addInfoTab(JPanel pnl, String tabName) {
		// The caller's panel starts at row 3, below the two type rows, spans 12 rows and all 36
		// columns, and the combined panel is then registered as the info tab under tabName.
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 10 + 2, 36));
		super.addInfoTab(pnlInfoTab, tabName);
	}

	private void setupConfigAndStatusPanel() throws Exception{
		
		JPanel configPanel = insertTab(LINE_UTP_SFP_CONFIG, "Config / Status", 15, 15);

		//---------- UTP and SFP config
        JPanel configGroup = createGroupPane(configPanel, "Config", 4, 12, 0, 1, 5, 12);

        // Three 4-column items fill the 12 columns of row 0; row 2 holds two more in columns 0 and
        // 4.
        insertItem(configGroup, "utpConfigNegotiation", "utpConfigNegotiation_INFO", 0, 0, 2, 4, 4);
        insertItem(configGroup, "utpConfigSpeed", "utpConfigSpeed_INFO", 0,4, 2, 4, 4);
        insertItem(configGroup, "utpConfigDuplex", "utpConfigDuplex_INFO", 0, 8, 2, 4, 4);
        
        insertItem(configGroup, "jumboPacketSize", "jumboPacketSize_INFO", 2, 0, 2, 4, 4);
        insertItem(configGroup, "linkLostFowardStatus", "linkLostFowardStatus_INFO", 2, 4, 2, 4, 4);
      
        //----------- UTP Status
        JPanel statusGroup = createGroupPane(configPanel, "Status", 2, 12, 6, 1, 3, 12);
        
        // UTP status takes the left 6 columns of the status group and fiber status the right 6,
        // each with a link row and an activity row.
        JPanel frameUTPStatus = createGroupPane(statusGroup, "UTP Status", 2, 2, 0, 0, 2, 6);
        insertItem(frameUTPStatus, "utpStatusSignalLink", "utpStatusSignalLink_INFO", 0, 0, 1, 2, 0);
        insertItem(frameUTPStatus, "utpStatusSignalActivity", "utpStatusSignalActivity_INFO", 1, 0, 1, 2, 0);
        
        //----------- SFP Status
        JPanel frameSFPStatus = createGroupPane(statusGroup, "Fiber Status", 2, 2, 0, 6, 2, 6);
        insertItem(frameSFPStatus, "fiberStatusSignalLink", "fiberStatusSignalLink_INFO", 0, 0, 1, 2, 0);
        insertItem(frameSFPStatus, "fiberStatusSignalActivity", "fiberStatusSignalActivity_INFO", 1, 0, 1, 2, 0);

    }
    
    private void setupFactoryAndPresetsPanel() throws Exception{
		// The tab height of 2 * 5 gives 10.
		JPanel pnl = insertTab(LINE_FACTORY, "Factory / Presets", 15, 2 * 5);
		
		insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 3, 1, 4, 18);
	
    }
    
    private void setupDashBoard() throws Exception {

    	JPanel pnlDB_Title = new JPanel();
    	// Nine rows by one column: the dashboard fills rows 0 to 6 and the tab title label rows 7
    	// and 8.
    	pnlDB_Title.setLayout(new MTGridLayout(9, 1));
    	
    	tabName = new JLabel();
    	pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
    	tabName.setHorizontalAlignment(SwingConstants.CENTER);

    	// The strip spans all COLUMNS columns at the top of the right panel.
    	this.addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, COLUMNS, 1));
    	
		MTDashBoard3 db = new MTDashBoard3();
		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
		DashItemStatus uTP = new DashItemStatus("utpStatusInput", "utpStatusInput_INFO", 99);		
		DashItemStatus sFP = new DashItemStatus("sfpStatusInput", "sfpStatusInput_INFO", 100);		
        db.setCategories(new DashItemInterface[] { lc, uTP, sFP});
		
        pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
        // The dashboard is built directly, not through insertItem, and is added to the inherited
        // components collection by hand.
        components.add(db);
        
	}

    /**
     * Shows the selected toggle's text under the dashboard; tabName is null if setupDashBoard did
     * not run.
     */
    protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
    	tabName.setText(t.getText());
    }

}
