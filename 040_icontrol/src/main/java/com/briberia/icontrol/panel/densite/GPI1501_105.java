/*
 * Builds the collapsible control panel for the GPI1501_105 card: a dashboard with a title label,
 * an alarm control, and tabs for status, GPI configuration, time stamp source and factory reset.
 * The GPI Configuration tab nests its own tabbed pane with an I/O page, showing eight I/O lines
 * plus a separate control group, and an input page showing twenty inputs. initComponents must
 * create mDB and mConfigTab before the setup methods that fill them, and tabSelected writes into
 * mPaneTitle. The factory-reset button gets a confirmation listener that returns a warning title
 * and message only for that button.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTText;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.densite.interfaces.GPI1501_0105Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.service.LEX;

import java.awt.Font;

import javax.media.Manager;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class GPI1501_105 extends MultiMenuCollapsablePanel implements GPI1501_0105Interface {

	private static final Logger log = Logger.getLogger(GPI1501_105.class);
	
	/**
	 * mConfigTab holds the two GPI configuration pages; mLoadFact is kept so the confirmation
	 * listener can recognise the factory button by identity.
	 */
	private JTabbedPane mConfigTab;
	private JPanel mConfigPane;
	private JPanel mDB;
	private JLabel mPaneTitle;
	private MTButtonChoice mLoadFact;
	
	protected void initComponents() {
		// This Java Media Framework hint is global: it makes players created afterwards anywhere
		// in the process use lightweight renderers.
		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);
		try {

			//initialize collapsable layout
			initCollapseableLayout(20, 20, 1, 3, 0, 19, new double[]{15,20,5,80}, new boolean[] {true,false,true,false});

			//module dashboard
			mDB = new JPanel();
			mDB.setLayout(new MTGridLayout(6, 1));

			mPaneTitle = new JLabel();
			mDB.add(mPaneTitle, new MTGridLayoutConstraint(2, 0, 3, 1));
			mPaneTitle.setHorizontalAlignment(SwingConstants.CENTER);

			this.addInsideRightPanel(mDB, new MTGridLayoutConstraint(0, 0, 3 + 1, 1));

			JLabel tabName = new JLabel();
			this.addInsideRightPanel(tabName, new MTGridLayoutConstraint(4, 0, 1, 1));
			tabName.setHorizontalAlignment(SwingConstants.CENTER);

			//add alarm panel
			addAlarmControl(super.tabsPanel, 18, 0, 1, 1, getBasicServiceType(), 10, false);

			mConfigPane = insertTab(2, "GPI Configuration", 23 + 23, 23);

			mConfigTab = new JTabbedPane();
			// The nested tabbed pane fills the whole 46 by 23 grid of the configuration tab.
			mConfigPane.add(mConfigTab, new MTGridLayoutConstraint(0, 0, 23 + 23, 23));
			mConfigTab.setFont(MTBeanConstants.fnt10);

			//load dashboard beans
			setupDB();
			// These two methods add their pages to mConfigTab, so they must follow its creation,
			// and page order follows call order.
			setupGPIIOConfig();
			setupGPIINConfig();
			setupHealthStatus();
			setupTimeStampSrc();
			setupPresetsPanel();

			setSize(530, 560);
		}
		catch(Exception ex) {
			log.error("initComponents", ex);
		}
	}
	
	private void setupHealthStatus(){
		JPanel panel = insertTab(0, "Status", 15, 9);
		JPanel healthStatus = createGroupPane(panel, "Status", 2, 1, 2, 2, 2, 4);
		
		insertItem(healthStatus, "dURSState", "dURSState_INFO", 0, 0, 1, 1, 0);
		insertItem(healthStatus, "dLTCState", "dLTCState_INFO", 1, 0, 1, 1, 0);
	}
	
	/**
	 * Catches its own exceptions and prints them, so a dashboard failure does not stop the
	 * remaining setup steps in initComponents.
	 */
	private void setupDB() {
		try{

			MTDashBoard3 db = new MTDashBoard3();
			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus ref = new DashItemStatus("dRearType", "dRearType_INFO", 0);
			DashItemStatus card = new DashItemStatus("dHealthCard", "dHealthCard_INFO", 76);		

			db.setCategories(new DashItemInterface[] { lc, ref, card});

			mDB.add(db, new MTGridLayoutConstraint(0, 0, 3, 1));
			components.add(db);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	
	protected void tabSelected(MultiMenuCollapsablePanel.Toggle t) {
		mPaneTitle.setText(t.getText());
	}

	private void setupGPIIOConfig() {		
		JPanel tab1 = new JPanel();
		mConfigTab.addTab("GPI I/O Config", tab1);
		// 46 rows by 24 columns: the Configuration group takes rows 0 to 21 at full width and the
		// Control group starts at row 22 in the left 12 columns.
		tab1.setLayout(new MTGridLayout(23 + 23, 24));
		JPanel iogpiConfig = createGroupPane(tab1, "Configuration", 19, 24, 0, 0, 22, 24);
		
		int row = 0;
		// ---------------- Header
		JLabel label = new JLabel("Label");
		label.setFont(new Font("times new roman", Font.BOLD, 11));
		iogpiConfig.add(label, new MTGridLayoutConstraint(row, 3, 2, 4));
		
		JLabel io = new JLabel("I/O");
		io.setFont(new Font("times new roman", Font.BOLD, 11));
		iogpiConfig.add(io, new MTGridLayoutConstraint(row, 9, 2, 4));
		
		JLabel alarm1 = new JLabel("Trigger");
		alarm1.setFont(new Font("times new roman", Font.BOLD, 11));
		iogpiConfig.add(alarm1, new MTGridLayoutConstraint(row, 13, 2, 4));
		
		JLabel alarm2 = new JLabel("Alarm On");
		alarm2.setFont(new Font("times new roman", Font.BOLD, 11));
		// Placed one row below "Trigger" in the same column to form a two-line heading.
		iogpiConfig.add(alarm2, new MTGridLayoutConstraint(row + 1, 13, 2, 4));
		
		JLabel state = new JLabel("State");
		state.setFont(new Font("times new roman", Font.BOLD, 11));
		iogpiConfig.add(state, new MTGridLayoutConstraint(row, 19, 2, 4));
		
		// Data rows start at 3, after the two header rows, and each line is two rows tall, so line
		// i sits at row 3 + 2i and I/O 8 ends at row 18.
		row = 3;
		for (int i = 0; i < 8; i++) {
			// Captions are 1-based while item names use 0 to 7, so "I/O 1" pairs with
			// dGPIIOLabel-0.
			JLabel gpilbl = new JLabel("I/O " + (i+1));
			gpilbl.setFont(MTBeanConstants.fnt10);
			iogpiConfig.add(gpilbl, new MTGridLayoutConstraint(row, 0, 2, 3));
			
			// Each cast assumes insertItem returns that bean type for this item; if not, a
			// ClassCastException ends setup through the catch in initComponents.
			MTText text = (MTText)insertItem(iogpiConfig, "dGPIIOLabel-" + i, "dGPIIOLabel-" + i + "_INFO", row, 3, 2, 6, 9);
			text.setCharNumber(25);
			text.setCellsForComponents(0, 7);
			MTComboBox cmb = (MTComboBox)insertItem(iogpiConfig, "dGPIIOConfig-" + i, "dGPIIOConfig-" + i + "_INFO", row, 9, 2, 4, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(0, 4);
			cmb = (MTComboBox)insertItem(iogpiConfig, "dGPIIOAlarmState-" + i, "dGPIIOAlarmState-" + i + "_INFO", row, 13, 2, 5, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(0, 5);
			MTLabelStatus lbl = (MTLabelStatus)insertItem(iogpiConfig, "dGPIIOState-" + i, "dGPIIOState-" + i + "_INFO", row, 18, 2, 5, 16);
			row += 2;
		}
		
		row = 0;
		JPanel iogpiCtrl = createGroupPane(tab1, "Control", 19, 12, 22, 0, 22, 12);
		JLabel name = new JLabel("Label");
		name.setFont(new Font("times new roman", Font.BOLD, 11));
		iogpiCtrl.add(name, new MTGridLayoutConstraint(row, 0, 2, 6));
		
		JLabel ctrl = new JLabel("State");
		ctrl.setFont(new Font("times new roman", Font.BOLD, 11));
		iogpiCtrl.add(ctrl, new MTGridLayoutConstraint(row, 6, 2, 5));
		
		row = 2;
		// Control rows start at 2, right after the one header row, giving row 2 + 2i for output i.
		for (int i = 0; i < 8; i++) {
			// Uses the same dGPIIOLabel item names as the configuration group, shown here as a
			// non-focusable MTLabel beside each output state.
			MTLabel lbl = (MTLabel)insertItem(iogpiCtrl, "dGPIIOLabel-" + i, "dGPIIOLabel-" + i + "_INFO", row, 0, 2, 6, 10);
			lbl.setFocusable(false);
			lbl.setCellsForComponents(0, 7);
			MTComboBox cmb = (MTComboBox)insertItem(iogpiCtrl, "dGPIOutState-" + i, "dGPIOutState-" + i + "_INFO", row, 6, 2, 5, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(0, 5);
			row += 2;
		}
	}

	private void setupGPIINConfig() {
		JPanel tab2 = new JPanel();
		mConfigTab.addTab("GPI IN Config", tab2);
		tab2.setLayout(new MTGridLayout(23 + 23, 24));
		// The group spans the whole 46-row page: twenty inputs at two rows each plus the header.
		JPanel ingpiConfig = createGroupPane(tab2, "GPI IN", 21 + 23, 24, 0, 0, 23 + 23, 24);
		
		int row = 0;
		// ---------------- Header
		JLabel label = new JLabel("Label");
		label.setFont(new Font("times new roman", Font.BOLD, 11));
		ingpiConfig.add(label, new MTGridLayoutConstraint(row, 3, 2, 4));
		
		JLabel alarm1 = new JLabel("Trigger");
		alarm1.setFont(new Font("times new roman", Font.BOLD, 11));
		ingpiConfig.add(alarm1, new MTGridLayoutConstraint(row, 9, 2, 4));
		
		JLabel alarm2 = new JLabel("Alarm On");
		alarm2.setFont(new Font("times new roman", Font.BOLD, 11));
		ingpiConfig.add(alarm2, new MTGridLayoutConstraint(row + 1, 9, 2, 4));
		
		JLabel state = new JLabel("State");
		state.setFont(new Font("times new roman", Font.BOLD, 11));
		ingpiConfig.add(state, new MTGridLayoutConstraint(row, 15, 2, 4));
		
		for (int i = 0; i < 20; i++) {
			// Input i goes to row 2i + 3: IN 1 (i = 0) at row 3 and IN 20 (i = 19) at row 41,
			// below the two-row header.
			row = (i+1)*2+1;
			JLabel gpilbl = new JLabel("IN " + (i+1));
			gpilbl.setFont(MTBeanConstants.fnt10);
			ingpiConfig.add(gpilbl, new MTGridLayoutConstraint(row, 0, 2, 3));
			
			MTText text = (MTText)insertItem(ingpiConfig, "dGPIInLabel-" + i, "dGPIInLabel-" + i + "_INFO", row, 3, 2, 6, 9);
			text.setFiltration(false);
			text.setCellsForComponents(0, 6);
			MTComboBox cmb = (MTComboBox)insertItem(ingpiConfig, "dGPIINAlarmState-" + i, "dGPIINAlarmState-" + i + "_INFO", row, 9, 2, 5, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(0, 5);
			MTLabelStatus lbl = (MTLabelStatus)insertItem(ingpiConfig, "dGPIINState-" + i, "dGPIINState-" + i + "_INFO", row, 14, 2, 5, 16);
		}
	}
	
	private void setupTimeStampSrc() {
		JPanel panel = insertTab(3, "Time Stamp Source", 20, 6);
		insertItem(panel, "dTSSrc", "dTSSrc_INFO", 1, 1, 2, 4, 7);
	}
	
	
	private void setupPresetsPanel() throws Exception {
		JPanel pnl = insertTab(17, "Factory", 15, 6);
		BeanConfirmationListener confirmatonListener = new BeanConfirmationListenerImpl();
        mLoadFact = (MTButtonChoice)insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18);
        // Attaching the listener makes the button ask for the message pair from
        // BeanConfirmationListenerImpl before a value is sent.
        mLoadFact.setBeanConfirmationListener(confirmatonListener);
	}
	
	public String getPanelVersion() {
		return "1.00";
	}
	
	
	
	/**
	 * An inner, non-static class, so it can compare against the outer panel's mLoadFact.
	 */
	class BeanConfirmationListenerImpl implements BeanConfirmationListener {

		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
			// The check is by reference, so only the exact button stored in mLoadFact gets the
			// title and warning pair; any other source gets null.
			if (source == mLoadFact) {
				return new String[] {"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
			}
			
			return null;
		}
	}
	
	
	

	
	/**
	 * Also used as the alarm control's service type in initComponents.
	 */
	protected String getBasicServiceType() {
		return "GPI1501_105";
	}
	
	protected void notifyAllDataArrived() {
		super.notifyAllDataArrived();
	}
}
