package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class XVP3901_102
		extends
			MultiMenuCollapsablePanel
		implements
			XVP1801_0073Interface,
			ActionListener,
			OptionPanelListener,
			AudioScaleControlParent,
			DoubleRangeControlledListener,
			BeanValueChangeListener,
			YCbCrPaletteListener,
			MillisCountTimerClient,
			AFDSelectionPanelSMPTE.Listener,
			ItemListener,
			ChangeListener


{
	  
	   

	  // Factory panel
	   private static String SET_S = "SET";
	   // End of Factory panel
	  
	  // video proc panel
		private boolean allDataInProgress;  
		private BeanConfirmationListenerImpl confirmatonListener;
		private JButton btnProfiles;
	   
	   private JTabbedPane videoProcPane;
	   
	   private JPanel vProcBasicPanel,vProcAdvPanel;
	   private int rgbMode;
	   private MTSliderH sliderAllGain,sliderChroma,sliderLuma_G,sliderLuma_Copy,sliderB,sliderR,sliderBlack_Offset_G,slider_Offset_B,slider_Offset_R,sliderHue;
	   // End of video proc panel

	   // Presets panel
	   private JLabel lblCurrentPreset;
	   private MTButtonChoice btnUserLoad,btnUserSave;
	   private JCheckBox chkFactoryParameters,chkFactoryAlarms;
	   private JButton btnFactory;
	   // End of Presets panel
	        
	
	private void updateVideoProc(){
		// Does nothing while a full data load is running, before videoProcPane exists, or while
		// rgbMode is -1. Only tab index 0 (basic) and 1 (advanced) are rebuilt; any other selected
		// index changes nothing.
		if(allDataInProgress || videoProcPane==null || rgbMode==-1)
			return;

		final int idx = videoProcPane.getSelectedIndex();
		if(idx == 0){
			vProcBasicPanel.removeAll();
			// sliderB, sliderR, sliderBlack_Offset_G and the luma sliders appear on both tabs, but
			// a Swing component can have only one parent, so adding one here takes it off the
			// other tab; this is why only the selected tab is rebuilt each time.
			if(rgbMode == 0){
				vProcBasicPanel.add(sliderAllGain,new MTGridLayoutConstraint(0,0,2,4));
				vProcBasicPanel.add(sliderLuma_G,new MTGridLayoutConstraint(3,0,2,4));
				vProcBasicPanel.add(sliderChroma,new MTGridLayoutConstraint(5,0,2,4));
				vProcBasicPanel.add(sliderBlack_Offset_G,new MTGridLayoutConstraint(8,0,2,4));
				vProcBasicPanel.add(sliderHue,new MTGridLayoutConstraint(11,0,2,4));
				// Each slider re-added to the panel gets processAllData and a new layout pass, so
				// it is brought up to date after moving between tabs.
				refresh(sliderAllGain);
				refresh(sliderLuma_G);
				refresh(sliderChroma);
				refresh(sliderBlack_Offset_G);
				refresh(sliderHue);
			}else{
				vProcBasicPanel.add(sliderAllGain,new MTGridLayoutConstraint(0,0,2,4));
				vProcBasicPanel.add(sliderLuma_G,new MTGridLayoutConstraint(3,0,2,4));
				vProcBasicPanel.add(sliderB,new MTGridLayoutConstraint(5,0,2,4));
				vProcBasicPanel.add(sliderR,new MTGridLayoutConstraint(7,0,2,4));
				refresh(sliderAllGain);
				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);
			}
			vProcBasicPanel.validate();
			vProcBasicPanel.invalidate();
			vProcBasicPanel.repaint();
		}else if(idx == 1){
			vProcAdvPanel.removeAll();
			if(rgbMode == 0){
				// In mode 0 this tab uses sliderLuma_Copy rather than sliderLuma_G; in any other
				// mode sliderLuma_G is moved here from the basic tab.
				vProcAdvPanel.add(sliderLuma_Copy,new MTGridLayoutConstraint(0,0,2,4));
				vProcAdvPanel.add(sliderB,new MTGridLayoutConstraint(2,0,2,4));
				vProcAdvPanel.add(sliderR,new MTGridLayoutConstraint(4,0,2,4));
				vProcAdvPanel.add(sliderBlack_Offset_G,new MTGridLayoutConstraint(7,0,2,4));
				vProcAdvPanel.add(slider_Offset_B,new MTGridLayoutConstraint(9,0,2,4));
				vProcAdvPanel.add(slider_Offset_R,new MTGridLayoutConstraint(11,0,2,4));
				refresh(sliderLuma_Copy);
				refresh(sliderB);
				refresh(sliderR);
				refresh(sliderBlack_Offset_G);
				refresh(slider_Offset_B);
				refresh(slider_Offset_R);
			}else{
				vProcAdvPanel.add(sliderLuma_G,new MTGridLayoutConstraint(0,0,2,4));
				vProcAdvPanel.add(sliderB,new MTGridLayoutConstraint(2,0,2,4));
				vProcAdvPanel.add(sliderR,new MTGridLayoutConstraint(4,0,2,4));
				vProcAdvPanel.add(sliderBlack_Offset_G,new MTGridLayoutConstraint(7,0,2,4));
				vProcAdvPanel.add(slider_Offset_B,new MTGridLayoutConstraint(9,0,2,4));
				vProcAdvPanel.add(slider_Offset_R,new MTGridLayoutConstraint(11,0,2,4));
				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);
				refresh(sliderBlack_Offset_G);
				refresh(slider_Offset_B);
				refresh(slider_Offset_R);
			}
			vProcAdvPanel.validate();
			vProcAdvPanel.invalidate();
			vProcAdvPanel.repaint();
		}
		videoProcPane.repaint();
	}
	
	/**
	 * Used only on sliders just re-added in updateVideoProc.
	 */
	private void refresh(final MTSliderH bean){
		bean.processAllData();
		bean.validate();
		bean.invalidate();
	}

	 /**
	  * Builds the Factory / Presets tab with three groups (Factory, User Presets, GPI), the
	  * dGpiConfig item, and the Profiles button.
	  */
	 private void setupPresetsPanel() throws Exception{
		   	JPanel presetsPanel = insertTab(16, "Factory / Presets",15,10);

		   	JPanel frameFactory = createGroupPane(presetsPanel, "Factory", 3, 10, 1, 1,3, 4);
	        
		   	JPanel framePresets= createGroupPane(presetsPanel, "User Presets", 10, 10, 4, 1,3, 4);

		   	JPanel frameGPIConfig= createGroupPane(presetsPanel, "GPI", 7, 12, 1, 5,6, 4);

		   	chkFactoryParameters = new JCheckBox("Card Parameters");
		   	chkFactoryParameters.setFont(MTBeanConstants.fnt10);
		   	frameFactory.add(chkFactoryParameters,new MTGridLayoutConstraint(0,0,1,10));
        	chkFactoryParameters.addItemListener(this);
        	
        	chkFactoryAlarms = new JCheckBox("Card Alarms");
        	chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
        	frameFactory.add(chkFactoryAlarms,new MTGridLayoutConstraint(1,0,1,10));
        	chkFactoryAlarms.addItemListener(this);
        	
        	btnFactory = new JButton("Load Factory...");
        	btnFactory.setFont(MTBeanConstants.fnt10);
        	frameFactory.add(btnFactory,new MTGridLayoutConstraint(2,1,1,8));
        	btnFactory.addActionListener(this);

        	
        	
        	final JLabel lblSelectGPI = new JLabel("     Enable");
        	lblSelectGPI.setFont(MTBeanConstants.fnt10);
        	frameGPIConfig.add(lblSelectGPI, new MTGridLayoutConstraint(0, 0, 1, 6));
        			
        	final JLabel lblStatusGPI = new JLabel("   State");
        	lblStatusGPI.setFont(MTBeanConstants.fnt10);
        	frameGPIConfig.add(lblStatusGPI, new MTGridLayoutConstraint(0, 8, 1, 3));
        	
        	// column position and width of the enable check boxes (cp1, cl1) and of the state images (cp2, cl2)
        	int cp1 = 1;   int cl1 = 8;   int cp2 = 9;   int cl2 = 2;
        	MTCheckBox chk; MTOneImageStatus imItem;
        	
        	// Each GPI row pairs an enable check box with a state image on the same row. Rows 1 to
        	// 6 are In1, In2, then User1 to User4.
        	chk = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfigIn1", "dGpiConfigIn1_INFO", 1, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatusIn1", "dGpiStatusIn1_INFO", 1, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);
        	
        	chk = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfigIn2", "dGpiConfigIn2_INFO", 2, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatusIn2", "dGpiStatusIn2_INFO", 2, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);
        	
        	chk = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfigUser1", "dGpiConfigUser1_INFO", 3, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatusUser1", "dGpiStatusUser1_INFO", 3, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);

        	chk = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfigUser2", "dGpiConfigUser2_INFO", 4, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatusUser2", "dGpiStatusUser2_INFO", 4, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);

        	chk = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfigUser3", "dGpiConfigUser3_INFO", 5, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatusUser3", "dGpiStatusUser3_INFO", 5, cp2, 1, cl2, 0);
        	imItem.setShowImageOnly(true);

        	chk = (MTCheckBox) (Object) insertItem(frameGPIConfig, "dGpiConfigUser4", "dGpiConfigUser4_INFO", 6, cp1, 1, cl1, 2);
        	chk.setFramed(false);
        	imItem = (MTOneImageStatus) (Object) insertItem(frameGPIConfig, "dGpiStatusUser4", "dGpiStatusUser4_INFO", 6, cp2, 1, cl2, 0);
		imItem.setShowImageOnly(true);

        	final MTComboBox cmbUserConfig = (MTComboBox)insertItem(framePresets, "dUserMode", "dUserMode_INFO", 1, 2, 4, 6, 7);
        	cmbUserConfig.setUseInset(false); 
        	cmbUserConfig.setFramed(false);
        	cmbUserConfig.setCellsForComponents(0,1);
		
        	btnUserLoad = (MTButtonChoice) (Object) insertItem(framePresets, "dLoadConfig", "dLoadConfig_INFO", 5, 0, 6, 5, 18);
		btnUserLoad.setOpaque(false);
		// Load and save both go through the same confirmation listener, so both actions are
		// confirmed the same way.
		btnUserLoad.setBeanConfirmationListener(confirmatonListener);

		btnUserSave = (MTButtonChoice) (Object) insertItem(framePresets, "dSaveConfig", "dSaveConfig_INFO", 5, 5, 6, 5, 18);
		btnUserSave.setOpaque(false);
		btnUserSave.setBeanConfirmationListener(confirmatonListener);
		
		insertItem(presetsPanel, "dGpiConfig", "dGpiConfig_INFO", 9, 1, 2, 8, 4);

        	btnProfiles = new JButton("Profiles...");
        	btnProfiles.setFont(MTBeanConstants.fnt10);
        	btnProfiles.addActionListener(this);
        	presetsPanel.add(btnProfiles,new MTGridLayoutConstraint(12, 3, 1, 4));

        	final JPanel x = new JPanel();
       	x.setBackground(Color.gray);
       	x.setOpaque(false);
       	x.setLayout(new MTGridLayout(2, 1));
       	// The current preset display goes into tabsPanel, not into presetsPanel. It is placed at
       	// row 20, below the tab content.
       	tabsPanel.add(x,new MTGridLayoutConstraint(20, 0, 2, 1));

       	final JLabel lbl = new JLabel("Current Preset");
       	lbl.setHorizontalAlignment(SwingConstants.CENTER);
       	lbl.setFont(MTBeanConstants.fnt12);
       	x.add(lbl,new MTGridLayoutConstraint(0,0,1,1));
       	
       	lblCurrentPreset = new JLabel();
       	lblCurrentPreset.setFont(MTBeanConstants.fnt12);
       	lblCurrentPreset.setHorizontalAlignment(SwingConstants.CENTER);
    	lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
    	x.add(lblCurrentPreset,new MTGridLayoutConstraint(1,0,1,1));
		
	   }

	   /**
	    * For example, ticking both boxes sends 3, and ticking only Card Alarms sends 2. With
	    * neither box ticked, no dialog is shown and nothing is sent.
	    */
	   private void loadFactory(){
       	// bit flags: 1 = card parameters, 2 = card alarms
       	int factoryType = 0;
		
		// Each box sets its own bit, so the two choices combine without overwriting each other.
		if (chkFactoryAlarms.isSelected()){
		    factoryType |= 2;
		}
		if (chkFactoryParameters.isSelected()){
		    factoryType |= 1;
		}
		if (factoryType != 0) {
		    // The parameter is sent only if the user picks OK. A failure to send is only logged,
		    // and the user sees no error.
		    if (JOptionPane.showConfirmDialog(this, LEX.LOAD_FACTORY_WARNING_MSG_SEL,"Load Factory Settings Confirmation", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
	                try {                    
	                    setParameter("dLoadFactory", SET_S, new Integer(factoryType)); 
	                } catch (Exception e) {
	                    log.error("loadFactory", e);
	                }
	            }
		}
		
	}

	   /**
	    * Load Factory is enabled only while at least one of the two check boxes is ticked.
	    */
	   private void processFactorySelection(){
	      btnFactory.setEnabled(
	      		chkFactoryParameters.isSelected() 
	      		||
	              chkFactoryAlarms.isSelected());
	   }

	   /**
	    * The two factory check boxes are handled here. Events from any other source go to the
	    * superclass handler.
	    */
	   public void itemStateChanged(final ItemEvent itemEvent)
	   {
	   		if (itemEvent.getSource() == chkFactoryParameters){
		    processFactorySelection();
	        }else if (itemEvent.getSource() == chkFactoryAlarms){
		    processFactorySelection();
	        }else{
	            super.itemStateChanged(itemEvent);
	        }
	   }
	   
	   /**
	    * Every value in the table from getBeans must be an MTColorBoxStatus, or the cast throws
	    * ClassCastException. An empty table changes nothing.
	    */
	   private void useAllColorInMTAESDetected(final MTAESDetected aesD){
		   final Hashtable table =  aesD.getBeans();
		   final Iterator it = table.values().iterator();
		   while(it.hasNext()){
			   final MTColorBoxStatus st = (MTColorBoxStatus)it.next();
			   st.useDefaultColors();   
		   }
	   }

}
