/*
 * Builds a Swing control panel with a three-item dashboard and Status, Config, Presets and Alarms
 * tabs, showing two progress bars: RF signal strength and input optical signal strength.
 * initComponents registers four proxied keys on one shared Status_Choice_Adapter. The adapter
 * stores each Integer value and redraws only the bar that the key affects: the RF bar for the
 * level and no-output keys, and the optical bar for the level and optical-input keys. During
 * notifyAllDataArrived the allDataInProgress flag suppresses these redraws, and both bars are then
 * drawn once in turn.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

public class FOL1601_87 extends MTGenericPanel {
	private static final long serialVersionUID = 5001412075489439993L;
	/**
	 * RF level in dBm for the first bar, set from vSigRFLevel.
	 */
	private int rfVal;
	/**
	 * Optical input level in dBm for the second bar, set from vSigOPTLevel.
	 */
	private int optVal;
	/**
	 * Only the value 1 turns the RF bar red; any other value leaves it green.
	 */
	private int rfNoOutput;
	/**
	 * Uses the opposite test from rfNoOutput: only 0 is green, and any other value turns the
	 * optical bar red.
	 */
	private int optInput;
	private javax.swing.JProgressBar rfLevelPBar;
	private javax.swing.JProgressBar rfLevelPBarOPT;
	/**
	 * Guards both display methods while super.notifyAllDataArrived runs.
	 */
	private boolean allDataInProgress;

	/*------------------------------------------------------------------ Methods */
	protected void initComponents() {
		setLayout(new MTGridLayout(13,1));
		JTabbedPane tabPanel = createTabbedPane(2,0,10,1);
		// register status/choice proxies
		ProxyProcessorListener adapter;
		GenericProxyProcessor pp;
		// Each registered key must match a branch in the adapter's newVal; an unmatched key is
		// silently dropped.
		adapter = new Status_Choice_Adapter();
		pp = new GenericProxyProcessor("vSigRFLevel", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("vSigOPTLevel", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dOpticalInput", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dNoRFOutput", adapter);
		components.add(pp);

		try {
			// SYSTEM INFORMATION
			MTDashBoard3 board=addDashBoard();
			int cato[]={0,0,0};
			int catr[]={12,12,12};
			DashItemStatus lc=new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			DashItemInfo dOpticalInput=new DashItemInfo("dOpticalInput","dOpticalInput_INFO",cato);
			DashItemInfo dRFOutput=new DashItemInfo("dRFOutput","dRFOutput_INFO",catr);
			board.setCategories(new DashItemInterface[] {lc,dOpticalInput,dRFOutput});
			// STATUS TAB
			JPanel pnlInput = createTab(tabPanel,"Status",10,4);
			// RF range is -61 to +5 dBm, so -28 fills (-28+61)/66, exactly 50% of the bar.
			rfLevelPBar = new JProgressBar(-61,+5);
			pnlInput.add(rfLevelPBar , new MTGridLayoutConstraint( 3, 0, 1, 4 ));
			rfLevelPBar.setString("RF Signal Strength");
			rfLevelPBar.setStringPainted(true);
			// Optical range is -24 to 0 dBm, so a reading of -12 fills half the bar.
			rfLevelPBarOPT = new JProgressBar(-24,0);
			pnlInput.add(rfLevelPBarOPT , new MTGridLayoutConstraint( 4, 0, 1, 4 ));
			rfLevelPBarOPT.setString("Input Optical signal strength");
			rfLevelPBarOPT.setStringPainted(true);

			// CONFIG TAB
			JPanel pnlOptOut = createTab(tabPanel,"Config",10,4);
			insertItem(pnlOptOut,"dMGCValue","dMGCValue_INFO",1,0,2,4,5);

			// PRESETS TAB 
			JPanel preset = createTab(tabPanel,"Presets",12,5);
			// *** PRESETS PANEL***
			JPanel framePresets = createGroupPane(preset,"User Presets",10,10,1,1,4,3);
			// If this cast or any later call throws, the catch below swallows it, and the
			// remaining presets, factory and alarm items are not built.
			MTComboBox combo = (MTComboBox)insertItem(framePresets,"dUserMode","dUserMode_INFO",1,2,4,6,7);
			combo.setUseInset(false);
			combo.setFramed(false);
			combo.setCellsForComponents(0,1);
			insertItem(framePresets,"dLoadConfig","dLoadConfig_INFO",5,0,5,5,18);
			insertItem(framePresets,"dSaveConfig","dSaveConfig_INFO",5,5,5,5,18);
			// ***** FACTORY PANEL *****
			JPanel frameFactory = createGroupPane(preset,"Factory",1,10,6,1,2,3);
			insertItem(frameFactory,"dLoadFactory","dLoadFactory_INFO",0,1,1,8,18);

			// ALARMS TAB
			JPanel alarms = createTab(tabPanel, "Alarms",10,4);

			int id = 0;
			// The single alarm control gets id 0, and id ends at 1.
			addAlarmControl(alarms, 1, 1, 1, 2,       "FOL1601_87", id++);
		} catch (Exception e) {
		}
	}
	/*---------------------------------------------------- processRFDisplay */
	private void processRFDisplay() {
		// No-op during batch arrival; notifyAllDataArrived redraws after clearing the flag.
		if (allDataInProgress) return;
		rfLevelPBar.setValue(rfVal);
		rfLevelPBar.setString("RF Signal Strength "+Integer.toString(rfVal)+" dBm");

		if (rfNoOutput == 1){
			rfLevelPBar.setForeground(MTBeanConstants.ALARM_RED);

		} else {
			rfLevelPBar.setForeground(MTBeanConstants.ALARM_GREEN);

		}
	}
	/*---------------------------------------------------- processOPTDisplay */
	private void processOPTDisplay() {
		// Same batch guard as processRFDisplay, so both bars stay consistent with the final field
		// values.
		if (allDataInProgress) return;
		rfLevelPBarOPT.setValue(optVal);
		rfLevelPBarOPT.setString("Input Optical Signal Strength "+Integer.toString(optVal)+" dBm");
		if (optInput == 0){
			rfLevelPBarOPT.setForeground(MTBeanConstants.ALARM_GREEN);
		}else{
			rfLevelPBarOPT.setForeground(MTBeanConstants.ALARM_RED);
		}
	}
	/*---------------------------------------------- notifyAllDataArrived */
	protected void notifyAllDataArrived() {
		// Setting the flag before the base call and clearing it after lets the two redraws below
		// run once, from the complete data.
		allDataInProgress = true;
		super.notifyAllDataArrived();
		allDataInProgress = false;
		// The two bars read separate fields, so their drawing order does not matter.
		processRFDisplay();
		processOPTDisplay();
	}
	/*-------------------------------------------------------- getPanelVersion */
	public String getPanelVersion() {
		return "1.00";
	}
	//
	//  *******************************************************
	//  ******             inner classes              *********
	//  *******************************************************
	//
	/*--------------------------------------------- Status_Choice_Adapter */
	class Status_Choice_Adapter implements ProxyProcessorListener {
		/*-------------------------------------------- newVal */
		public void newVal(String key, Object val) {
			// A null key, or a key that matches no branch, causes no update and no redraw.
			if (key != null) {
				if (key.equals("vSigRFLevel")) {
					// The value must be an Integer, or the cast throws a ClassCastException here,
					// before any field changes.
					rfVal = ((Integer) val).intValue();
					processRFDisplay();
				} else if (key.equals("vSigOPTLevel")) {
					optVal = ((Integer) val).intValue();
					processOPTDisplay();
				} else if (key.equals("dOpticalInput")) {
					optInput = ((Integer) val).intValue();
					processOPTDisplay();
				} else if (key.equals("dNoRFOutput")) {
					rfNoOutput = ((Integer) val).intValue();
					processRFDisplay();
				}
			}
		}
		/*-------------------------------------------- newInfo */
		public void newInfo(String key,Object val){
		}
	}

}
