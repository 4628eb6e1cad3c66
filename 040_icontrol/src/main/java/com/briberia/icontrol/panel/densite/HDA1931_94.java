/*
 * Builds a tabbed panel of parameter-bound controls and a dashboard, then adds one more control
 * once the parameter data has arrived. initComponents lays out Status, Rear, Input, Output,
 * Presets and Alarms tabs, plus a factory-load item placed on the panel itself. Each item is tied
 * to a parameter ID and its matching "_INFO" ID. notifyAllDataArrived runs the inherited data
 * handling, then reads the service version and rear type from the proxy. Only for certain
 * combinations of those two values does it add an operating-mode item to the Input tab held in the
 * input field.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTMultipleImageStatus;
import com.briberia.icontrol.common.gui.plaf.InsetsTabbedPaneUI;
import com.briberia.icontrol.densite.interfaces.HDA19X1_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Panel used to render UI to manage HDA1931 card
 */
public class HDA1931_94 extends MTGenericPanel implements HDA19X1_Interface{

    private static final long serialVersionUID = -146205839387810872L;
    private static Logger log = Logger.getLogger(HDA1931_94.class);

    //attributes allowing indicators management
    MTMultipleImageStatus input2Status;
    MTMultipleImageStatus optStatus;
    /**
     * Kept as a field because notifyAllDataArrived adds an item to this tab later; it stays null
     * if initComponents failed before the Input tab was created.
     */
    JPanel input;

    /**
     * Both start at 0, which matches no allowed case in notifyAllDataArrived, so a missing
     * parameter keeps the operating-mode item hidden.
     */
    private int serviceVersion = 0;
    private int rearType = 0;

    /**
     * 
     *
     * @see com.briberia.icontrol.panel.MTGenericPanel#initComponents()
     */
    @Override
    protected void initComponents(){

        	//setting my board
		 	setLayout(new MTGridLayout(13, 1));

		 	//creating the main tabbed pane
		 	final JTabbedPane tabPanel = createTabbedPane(2, 0, 10, 1);
		 	// The wrap policy stacks tab titles in several rows instead of scrolling them, and the
		 	// custom tab UI is given all-zero insets.
		 	tabPanel.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
		 	tabPanel.setUI(new InsetsTabbedPaneUI(new Insets(0,0,0,0)));

	        // Everything below shares one try block: an exception at any step prints its trace and
	        // skips the remaining items, while those already added stay in place.
	        try{
	            //categories list building...

	            //the dash board allows to make parameter collect by categories
	            MTDashBoard3 board = addDashBoard();
	            //categories are described by a list
	            final int[] cats = {0, 0, 0, 0, 0};
	            final DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
	            final DashItemInfo dInputA = new DashItemInfo("vPresIn1", "vPresIn1_INFO", cats);
                final DashItemInfo dInputB = new DashItemInfo("vPresIn2", "vPresIn2_INFO", cats);
	            // The board receives these three items in this order: the local-config status
	            // item, then the two input-presence items that share the all-zero category list.
	            board.setCategories(new DashItemInterface[]{lc, dInputA, dInputB});


			 	//---------------//
	            //the status tab //
	            //---------------//

			 	final JPanel status = createTab(tabPanel, "Status", 12, 9);

			 	final JPanel inputStatus = createGroupPane(status, "Input Status", 5, 4, 1, 0, 6, 9);
                final JPanel fiber = createGroupPane(status, "Fiber", 1, 4, 7, 0, 2, 9);

                insertItem(inputStatus, "avStatusIn1", "avStatusIn1_INFO", 0, 0, 5, 2, 1);
                input2Status = (MTMultipleImageStatus)insertItem(inputStatus, "avStatusIn2", "avStatusIn2_INFO", 0, 2, 5, 2, 1);
                final JLabel modTypeLbl = new JLabel("Module Type");
                modTypeLbl.setFont(MTBeanConstants.fnt10);
                fiber.add(modTypeLbl, new MTGridLayoutConstraint(0, 0, 1, 2));
                insertItem(fiber, "dOptModuleType", "dOptModuleType_INFO", 0, 2, 1, 2, 16);

                ///////////////
			 	//  REAR   //
			 	///////////////

                final JPanel rear = createTab(tabPanel, "Rear", 12, 36);
                // Built by hand rather than through insertItem, so its parameter IDs are set here
                // and it is added both to the inherited components list and to the Rear tab.
                final MTLabelStatus lblStatus = new MTLabelStatus(true, 1, 2);
                lblStatus.setParamID("dRearType");
                lblStatus.setParamIDInfo("dRearType_INFO");
                components.add(lblStatus);
                rear.add(lblStatus, new MTGridLayoutConstraint(2, 1, 1, 34));

			 	//------------//
			 	// the Input  //
			 	//------------//

                input = createTab(tabPanel, "Input", 15, 4);

                //input config
                final JPanel inputConfig = createGroupPane(input, "Input Config", 3, 2, 1, 0, 5, 4);
                insertItem(inputConfig, "vInputConfig_1", "vInputConfig_1_INFO", 0, 0, 3, 1, 4);
                insertItem(inputConfig, "vInputConfig_2", "vInputConfig_2_INFO", 0, 1, 3, 1, 4);
                //reclocker
                final JPanel reclocker = createGroupPane(input, "Reclocker", 2, 2, 7, 0, 4, 4);
                insertItem(reclocker, "vReclockerEnabled_1", "vReclockerEnabled_1_INFO", 0, 0, 2, 1, 4);
                insertItem(reclocker, "vReclockerEnabled_2", "vReclockerEnabled_2_INFO", 0, 1, 2, 1, 4);

			 	//------------//
			 	//   Output   //
			 	//------------//

                final JPanel output = createTab(tabPanel, "Output", 15, 4);
                //output config
                final JPanel outputConfig = createGroupPane(output, "Output Config", 3, 2, 1, 0, 5, 4);
                insertItem(outputConfig, "vOpticalConfig_1", "vOpticalConfig_1_INFO", 0, 0, 3, 1, 4);
                insertItem(outputConfig, "vOpticalConfig_2", "vOpticalConfig_2_INFO", 0, 1, 3, 1, 4);
                insertItem(output, "dMsbConfig", "dMsbConfig_INFO", 7, 1, 3, 2, 4);

			 	//------------//
			 	//  Presets   //
			 	//------------//

			 	final JPanel preset = createTab(tabPanel, "Presets", 12, 5);

			 	//User presets
			 	final JPanel framePresets = createGroupPane(preset, "User Presets", 10, 10, 1, 1, 4, 3);
			 	// The cast depends on insertItem returning a combo box for dUserMode; any other
			 	// type throws, and the catch below then skips the load, save, alarms and factory
			 	// items.
			 	MTComboBox combo = (MTComboBox)insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
			 	combo.setUseInset(false);
			 	combo.setFramed(false);
			 	combo.setCellsForComponents(0, 1);
				insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 5, 5, 18);
				insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 5, 5, 18);

				final JPanel alarms = createTab(tabPanel, "Alarms", 10, 4);
				addAlarmControl(alarms, 1, 1, 1, 2, "HDA1931_94", 0);

			 	//--------------//
			 	//  BOARD-TAB   //
			 	//--------------//

		 	 	//for board config ...
			 	insertItem(this, "dLoadFactory", "dLoadFactory_INFO", 12, 0, 1, 1, 18);
	        }
	        catch(Exception e){
	            e.printStackTrace();
	        }
    }

    public String getPanelVersion() {
        return "1.00";
    }

    /**
     * this is the first and needed method that's dedicated to get data after the initCOmpents method
     * here, the super class is call first.
     *
     * @see com.briberia.icontrol.panel.MTGenericPanel#notifyAllDataArrived()
     */
    @Override
    protected void notifyAllDataArrived(){
        try {
            super.notifyAllDataArrived();

            // A missing parameter leaves the previous value, which is 0 on first use; a value that
            // is not an Integer throws and is logged by the catch below.
            MTParameter p = (MTParameter) proxy.getParameter("dServiceVersion");

            if (p != null) {
            	serviceVersion = ((Integer) p.getValue()).intValue();
            }

            p = (MTParameter) proxy.getParameter("dRearType");
            if (p != null) {
            	rearType = ((Integer)p.getValue()).intValue();
            }
            boolean isOpModeAllowed = false;
            // Version 105 is enough for rear type 2, while rear type 13 needs 106: for example,
            // version 105 with rear type 13 gives false, and version 106 with rear type 2 gives
            // true.
            if (((serviceVersion >= 105) && rearType == 2) || ((serviceVersion >= 106) && rearType == 13)) {
            	isOpModeAllowed = true;
            }

            // The null check covers an initComponents that failed before creating the Input tab.
            if (input != null && isOpModeAllowed) {
            	// The item is added to the already built Input tab, and the tab's layout is then
            	// redone.
            	insertItem_2(input, "dOperatingMode", "dOperatingMode_INFO", 12, 0, 3, 4, 4);
            	input.validate();
            	input.invalidate();
            }
        }
        catch (Exception e) {
            log.error("notifyAllDataArrived", e);
        }
    }// end notifyAllDataArrived()


}// end class
