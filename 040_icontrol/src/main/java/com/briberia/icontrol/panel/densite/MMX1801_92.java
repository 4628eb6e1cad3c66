/*
 * Builds a Swing panel for one device card that shows which aspect-ratio signalling (AFD, VLI,
 * WSS) was detected on the input, and lets the user set the output AFD mode, the AFD code and
 * whether each signal type is passed or blanked. initComponents builds the tabs and registers
 * twelve GenericProxyProcessors that all feed one Status_Choice_Adapter. Its newVal stores each
 * incoming value in a field and then calls processImage_* or processBlanking to redraw. User
 * choices go back out through setParameter, from the blanking radios and from the AFD selection
 * dialog. The fields afdMode2, afdValue2, inStatus and afd_afd/afd_vli/afd_wss are shared by these
 * paths, and removeConfigPanel undoes the timer registration and the profile window.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.NumberedComboBoxList;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.AMX1881_0064Interface;
import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * Configuration panel for the card. It gets device values through the proxy adapter and drives the
 * AFD dialog, the timer callbacks and the profile window through the listener interfaces it
 * implements.
 */
public class MMX1801_92 
	extends MultiMenuCollapsablePanel  
	implements AMX1881_0071Interface, ActionListener, MillisCountTimerClient, 
		NumberedComboBoxList.Listener, 
		com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE.Listener { 
	
	private static final Logger log = Logger.getLogger(MMX1801_92.class);    
		
	/**
	 * Twenty image files, one per drawable AFD index. Indexes 0 to 9 are 4:3 frames and 10 to 19
	 * are 16:9 frames, which is why showImage uses idx > 9 as the 16:9 flag.
	 */
	private final static String[] imageNames = {
			"4_3_2.gif", "4_3_3.gif", "4_3_4.gif", "4_3_8.gif","4_3_9.gif", "4_3_10.gif", "4_3_11.gif", 
			"4_3_13.gif", "4_3_14.gif", "4_3_15.gif", 
			"16_9_2.gif", "16_9_3.gif", "16_9_4.gif", "16_9_8.gif", "16_9_9.gif", "16_9_10.gif", "16_9_11.gif",
			"16_9_13.gif", "16_9_14.gif", "16_9_15.gif"
		}	;			
	
	/**
	 * Twenty two-line captions in the same order as imageNames, so row i describes image i.
	 */
	public final static String[][] AFD_STR2 = { // Image descriptions, indexed like imageNames
		{"16:9 LB Top Image", "in a 4:3 Frame"},	// AFD 2		
		{"14:9 LB Top Image","in a 4:3 Frame"},	// AFD 3		
		{">16:9 LB Center Image","in a 4:3 Frame"},	// AFD 4		
		{"4:3 FF Image","in a 4:3 Frame"},   // AFD 8		
		{"4:3 FF Image","in a 4:3 Frame"},   // AFD 9		
		{"16:9 LB Image","in a 4:3 Frame"},  // AFD 10		
		{"14:9 LB Image","in a 4:3 Frame"},  // AFD 11		
		{"4:3 Image S&P 14:9","in a 4:3 Frame"}, // AFD 13		
		{"16:9 LB Image S&P 14:9","in a 4:3 Frame"}, // AFD 14		
		{"16:9 LB Image S&P 4:3","in a 4:3 Frame"},  // AFD 15		
		
		{"16:9 FF Image","in a 16:9 Frame"},	// AFD 2		
		{"14:9 PB Image","in a 16:9 Frame"},	// AFD 3		
		{">16:9 LB Center Image","in a 16:9 Frame"}, // AFD 4		
		{"16:9 FF Image","in a 16:9 Frame"},   // AFD 8			
		{"4:3 PB Image","in a 16:9 Frame"},   // AFD 9			
		{"Protected 16:9 FF Image","in a 16:9 Frame"}, // AFD 10			
		{"14:9 PB Image","in a 16:9 Frame"},  // AFD 11			
		{"4:3 PB Image S&P 14:9","in a 16:9 Frame"}, // AFD 13			
		{"16:9 Image S&P 14:9", "in a 16:9 Frame"}, // AFD 14		
		{"16:9 Image S&P 4:3", "in a 16:9 Frame"},  // AFD 15				
	};
	
 
	/**
	 * Maps an Integer index from 0 to 19 to the loaded Image. It is filled once in the static
	 * block below and then only read by showImage.
	 */
	private static HashMap mapImages = new HashMap();
		
	/**
	 * Background colour that ImagePanel.paint fills before drawing the image and text.
	 */
	private static Color bg;
	
	/**
	 * Both attribute maps set 24-point SansSerif and differ only in colour: blue here, black in
	 * the _NA map.
	 */
	static private HashMap attStringMapProperty;
	static private HashMap attStringMapProperty_NA;
	
	static{
		// Loads every entry of imageNames from the classpath folder under the same index, so
		// mapImages.get(i) matches imageNames[i] and AFD_STR2[i].
		for (int i = 0; i < imageNames.length; i++) {
			Integer index = new Integer(i);
			ImageIcon img = new ImageIcon( 
					MMX1801_92.class.getResource(
							"/com/briberia/icontrol/images/afd/" + imageNames[i])); 		
			mapImages.put(index, img.getImage());
		}
		
		bg = new Color( 175, 139, 189);
		attStringMapProperty = new HashMap();
		attStringMapProperty_NA = new HashMap();
		attStringMapProperty.put( TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty.put( TextAttribute.SIZE, new Float(24.0f));
		attStringMapProperty.put( TextAttribute.FOREGROUND, Color.BLUE);
		
		attStringMapProperty_NA.put( TextAttribute.FAMILY, "SansSerif");
		attStringMapProperty_NA.put( TextAttribute.SIZE, new Float(24.0f));
		attStringMapProperty_NA.put( TextAttribute.FOREGROUND,Color.BLACK);
	}
	
	private static final long serialVersionUID = -7871203856564907276L;
	
	// LINE
	private static final int LINE_META = 1;
	/**
	 * Row positions in the collapsible tabs panel, passed to insertTab or MTGridLayoutConstraint.
	 * LINE_PRESET_MODE is the row where the User Presets block is placed directly, and the
	 * Profiles button uses row 19.
	 */
	private static final int LINE_AFD = 0;
	private static final int LINE_INPUT_ERROR = 5;
	private static final int LINE_TEST = 6;
	private static final int LINE_FACTORY = 12;
	private static final int LINE_INFO = 14;	
	private static final int LINE_PRESET_MODE = 15;	

	// ComboBoxList for AFD
	final static String[] AFD_MODES = {
		LEX.GenericKeys[62], LEX.GenericKeys[64], 
		LEX.GenericKeys[341], LEX.GenericKeys[75]
	};	
	
	final static String[] AFD_VALUES_Normalized = {
			"4:3_8", "4:3_10", "4:3_11", "4:3_13", "4:3_14",
			"4:3_4", "4:3_2", "4:3_3", 
			"16:9_8","16:9_9", "16:9_11", "16:9_14", "16:9_13", "16:9_15", 
			"N/A"};
	
	protected String[][] PARAMETER_VALUES;
	
	private JLabel tabName;
	private JButton btnProfiles;
	private ProfileTransferPanel profiler;
	
	private CustomizedRadio	radioAFD, radioWSS, radioVLI;
	
	/**
	 * Image panels for the three detected input signals and for the output AFD selection.
	 */
	private ImagePanel pnlMonitorContainerAFD_IN, pnlMonitorContainerWSS_IN, pnlMonitorContainerVLI_IN, 
		pnlMonitorContainer2;
	
	/**
	 * The idxImage* fields hold the index last shown in each image panel. They start at -2, which
	 * differs from -1 (N/A) and from every image index, so the first processImage_* call always
	 * finds a change and paints.
	 */
	private int idxImageAFD_IN, 
		afdStatus, afdStatusValue; // last in status
	private int idxImageVLI_IN, 
		afdStatus_VLI, afdStatus_VLIValue;
	private int idxImageWSS_IN, 
		afdStatus_WSS, afdStatus_WSSValue;
		
	private int idxImage2;	// index of image matching AFD code for Out2	
	/**
	 * afdMode2 is the output AFD mode: 0 turns the output image off, and 1, 2 and 3 select AFD,
	 * VLI and WSS in processBlanking. afdValue2 is the output AFD code, and values of 20 or more
	 * have no image.
	 */
	private int afdValue2, afdMode2; // AFD code for Out2	
	/**
	 * Last avStatusIn value, starting at -1. It decides the dialog width and whether VLI and WSS
	 * blanking can be used.
	 */
	protected int inStatus; // -1 -> unknown
	// selection AFD
	protected AFDSelectionPanelSMPTE afdSelPanel;
	private JButton btnSelect;
	/**
	 * One listener shared by the three blanking radios. It tells them apart by source in select.
	 */
	private SelectionListenerImpl selListener;
	
	private MTComboBox cmboLineSelect;
	
	/**
	 * Builds the whole panel and is the only place the image index sentinels and inStatus are set
	 * up. selListener must exist before setupAFDPanel because the radios register it there. Any
	 * exception is logged and leaves the panel partly built.
	 */
	protected void initComponents() {		
		try { 						
			idxImageVLI_IN = idxImageWSS_IN = idxImageAFD_IN = idxImage2 = -2;
			initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, new double[]{15D, 20D,5D,80D}, new boolean[]{true,false,true,false}); 
			selListener = new  SelectionListenerImpl();
			inStatus = -1;
			
			/////////// top panel
			tabName = new JLabel();			
			addInsideRightPanel(tabName, new MTGridLayoutConstraint( 2, 0, 1, 1));						
			tabName.setHorizontalAlignment(SwingConstants.CENTER);
			
			setupDB();
			setupProxyProcessor();
			
			setupAFDPanel();
			setupMetaDataPanel();
			setupTestPanel();			
			addAlarmControl(tabsPanel, 13, 0, 1, 1, getBasicServiceTypeName()); // alarm/status
			setupPresetsPanel();
			
			// Registers the panel as a timer client. afdApply starts counts on it, newVal stops
			// them, and removeConfigPanel unregisters it.
			MillisCountTimer.register(this, 1);
			
			setSize(530, 530);
		}
		catch( Exception e) {
			log.error("initComponents", e);    			
		}
	}
	
	/**
	 * Routes twelve parameter names to one shared adapter: output mode and value, the three detect
	 * flags with their indexes, the input status, and the three blanking modes. Each processor is
	 * added to components alongside the widgets built by insertItem.
	 */
	private void setupProxyProcessor(){
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		GenericProxyProcessor pp = new GenericProxyProcessor("dAFDMode2", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dAFDValue", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dDetect_AFD", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dDetect_AFD_INDEX", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dDetect_VLI", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dDetect_VLI_INDEX", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dDetect_WSS", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dDetect_WSS_INDEX", adapter);
		components.add(pp);
		
		pp = new GenericProxyProcessor("avStatusIn", adapter);
		components.add(pp);
		
		pp = new GenericProxyProcessor("dAFDMode_AFD", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dAFDMode_VLI", adapter);
		components.add(pp);
		pp = new GenericProxyProcessor("dAFDMode_WSS", adapter);
		components.add(pp);
	}
	
	/**
	 * Builds an Input Error tab at row LINE_INPUT_ERROR holding one vAutoBlack checkbox titled
	 * Video Output.
	 */
	private void setupInputErrorPanel() throws Exception{
		JPanel pnlIR = insertTab(LINE_INPUT_ERROR, "Input Error",
				12, 6);
		MTCheckBox ch = (MTCheckBox)insertItem(pnlIR, "vAutoBlack", "vAutoBlack_INFO", 1,2,2,2, 2);
		ch.setTitle("Video Output");
	}	
	
	/**
	 * Metadata tab. A detection indicator, the RS-422 group and the GPI group are placed side by
	 * side at columns 0, 2 and 7.
	 */
	private void setupMetaDataPanel() throws Exception {
		JPanel pnlMeta = insertTab(LINE_META, "Metadata",
				20, 1);
		JPanel pnlx = new JPanel();
		pnlx.setLayout(new MTGridLayout(1, 10));
		JPanel pnlxx = createGroupPane(pnlx, null, 1, 1,0, 2, 1, 6);
		
		insertItem(pnlxx, "dDetect_META", "dDetect_META_INFO", 0, 0, 1, 1, 0);
		pnlMeta.add(pnlx, new MTGridLayoutConstraint(0, 0, 2, 1));
		pnlMeta.add(createRS422Panel(), new MTGridLayoutConstraint(2, 0, 4, 1));
		pnlMeta.add(createGPIPanel(), new MTGridLayoutConstraint(7, 0, 7, 1));
	}  
	
	private JPanel createRS422Panel()  throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(4, 10));
		
		JPanel pnl2= createGroupPane(pnl, "RS-422", 2, 1,0, 2, 4, 6);
		MTComboBox cmbo = (MTComboBox)insertItem(pnl2, 
				"aRs422Embed", "aRs422Embed_INFO", 0, 0, 1, 1, 7);		
		cmbo.setFramed(false);
		cmbo = (MTComboBox)insertItem(pnl2, 
				"aRs422MetaLine", "aRs422MetaLine_INFO", 1, 0, 1, 1, 7);	
		cmbo.setFramed(false);
		return pnl;
	}
	
	private JPanel createGPIPanel()  throws Exception {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(4, 10));
		JPanel gpiPanel= createGroupPane(pnl, "GPI", 4, 1,0, 2, 4, 6);
		MTComboBox cmbo = (MTComboBox)insertItem(gpiPanel, 
				"dGPIEmbedMode", "dGPIEmbedMode_INFO", 0, 0, 1, 1, 7);	
		cmbo.setFramed(false);
		cmbo = (MTComboBox)insertItem(gpiPanel, 
				"dGPIEmbed1", "dGPIEmbed1_INFO", 2, 0, 1, 1, 7);	
		cmbo.setFramed(false);
		cmbo = (MTComboBox)insertItem(gpiPanel, 
				"dGPIEmbed2", "dGPIEmbed2_INFO", 3, 0, 1, 1, 7);
		cmbo.setFramed(false);
		
		// Kept in a field, unlike the other GPI combos, which are only local.
		cmboLineSelect = (MTComboBox)insertItem(gpiPanel, 
				"dGPIEmbedLine", "dGPIEmbedLine_INFO", 1, 0, 1, 1, 7);		
		cmboLineSelect.setFramed(false);
		return pnl;
	}	
	
	private void setupTestPanel() throws Exception{
		JPanel pnlTest = insertTab(LINE_TEST, "Test",
				12, 6);
		MTCheckBox ch = (MTCheckBox)insertItem(pnlTest, 
				"vTest", "vTest_INFO", 1,2,2,2, 2);
		ch.setTitle("Video");
	}
	
	/**
	 * The Factory tab holds the factory preset button. The User Presets block (mode combo plus
	 * load and save) and the Profiles button are added straight to tabsPanel at their own rows.
	 */
	private void setupPresetsPanel() throws Exception{				
		JPanel pnl = insertTab(LINE_FACTORY, "Factory", 10, 6);					
		insertItem(pnl, "dLoadFactory", "dLoadFactory_INFO", 1,2,1,2, 18); // Factory Preset
		
		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(3, 2));
		tabsPanel.add(x, new MTGridLayoutConstraint( LINE_PRESET_MODE, 0, 4, 1));						
		
		JLabel lbl = new JLabel("User Presets");
		lbl.setFont(MTBeanConstants.fnt12);
		x.add(lbl , new MTGridLayoutConstraint(0, 0,1,2));
		
		MTComboBox cmb = (MTComboBox)insertItem(x, 
				"dUserMode", "dUserMode_INFO", 1,0, 1, 2, 7);			
		cmb.setFramed(false);
		 cmb.setCellsForComponents( 0, 1);
		 
		 insertItem(x, "dLoadConfig", "dLoadConfig_INFO", 2,0,1,1, 18);
		insertItem(x, "dSaveConfig", "dSaveConfig_INFO", 2,1,1,1, 18);
		
		btnProfiles = new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		
		btnProfiles.addActionListener(this);
		tabsPanel.add(btnProfiles, new MTGridLayoutConstraint(19, 0, 1, 1));
		
		
	}		
	
	/**
	 * Top-right dashboard with three status items: local config, input status shown through a
	 * 16-entry icon table, and test mode with two icons mapped to choices 1 and 2. It is also
	 * added to components like the proxy processors.
	 */
	private void setupDB() throws Exception{
		
		MTDashBoard3 db = new MTDashBoard3();
		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);	
		
		int[] inputIcons = {66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 6, 7, 0, 0, 0};
		DashItemInfo ii = new DashItemInfo("avStatusIn", "avStatusIn_INFO", inputIcons);
		
		int[] icons = {25, 14};		
		DashItemInfo test = new DashItemInfo("vTest", "vTest_INFO", icons);
		test.setChoicesStatus(new int[]{1, 2});		
		
		db.setCategories(new DashItemInterface[]{lc, ii, test });
		
		addInsideRightPanel(db, new MTGridLayoutConstraint( 0, 0, 2, 1));		
		components.add(db);		
	}
	
	/**
	 * AFD tab. The input group stacks three pairs of detect indicator and ImagePanel, for AFD, VLI
	 * and WSS, at positions 0, 10 and 20. The output group holds the mode selector, the blanking
	 * grid, the output image, the Change... button and the two line combos.
	 */
	private void setupAFDPanel() throws Exception {
		JPanel pnlAFD = insertTab(LINE_AFD, "AFD",
				1, 2);
		
		MTComboBox cmbo;
		
		//input
		JPanel pnlInputAFD = createGroupPane(pnlAFD, "Input Aspect Ratio",  30, 10, 0, 0, 1, 1);
		insertItem(pnlInputAFD, "dDetect_AFD", "dDetect_AFD_INFO", 0, 0, 2, 10, 0);
		pnlMonitorContainerAFD_IN = new ImagePanel();
		pnlInputAFD.add(pnlMonitorContainerAFD_IN, new MTGridLayoutConstraint(2, 0, 7, 10));
		insertItem(pnlInputAFD, "dDetect_VLI", "dDetect_VLI_INFO", 10, 0, 2, 10, 0);
		pnlMonitorContainerVLI_IN = new ImagePanel();
		pnlInputAFD.add(pnlMonitorContainerVLI_IN, new MTGridLayoutConstraint(12, 0, 7, 10));
		insertItem(pnlInputAFD, "dDetect_WSS", "dDetect_WSS_INFO", 20, 0, 2, 10, 0);
		pnlMonitorContainerWSS_IN = new ImagePanel();
		pnlInputAFD.add(pnlMonitorContainerWSS_IN, new MTGridLayoutConstraint(22, 0, 7, 10));
		
		// output
		JPanel pnlOutputAFD = createGroupPane(pnlAFD, "Output Aspect Ratio",  30, 10, 0, 1, 1, 1);
		insertItem(pnlOutputAFD, "dAFDMode2", "dAFDMode2_INFO", 0, 2, 6, 6, 4);
		
		// blanking
		JPanel pnlBlanking = createGroupPane(pnlOutputAFD, "",  4, 3, 6, 2, 6, 6);
		JLabel lbl = new JLabel("Pass");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(0,1,1,1));
		lbl = new JLabel("Blank");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(0,2,1,1));
		
		lbl = new JLabel("AFD");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(1,0,1,1));
		lbl = new JLabel("VLI");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(2,0,1,1));
		lbl = new JLabel("WSS");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlBlanking.add(lbl, new MTGridLayoutConstraint(3,0,1,1));
		
		// Each blanking radio has two cells in one column, lined up with the Pass and Blank
		// labels. The index it reports is sent as the dAFDMode_* value in select.
		radioAFD = new CustomizedRadio(1, 2, new int[][]{{0,0}, {0,1}});
		radioAFD.setOpaque(false);
		radioAFD.addSelectionListener(selListener);	
		pnlBlanking.add(radioAFD, new MTGridLayoutConstraint(1,1,1,2));
		
		radioVLI = new CustomizedRadio(1, 2, new int[][]{{0,0}, {0,1}});
		radioVLI.setOpaque(false);
		radioVLI.addSelectionListener(selListener);	
		pnlBlanking.add(radioVLI, new MTGridLayoutConstraint(2,1,1,2));
		
		radioWSS = new CustomizedRadio(1, 2, new int[][]{{0,0}, {0,1}});
		radioWSS.setOpaque(false);
		radioWSS.addSelectionListener(selListener);	
		pnlBlanking.add(radioWSS, new MTGridLayoutConstraint(3,1,1,2));
		
		btnSelect = new JButton("Change...");
		// Keeps the default top and bottom margins but drops the side margins so the label fits a
		// narrow cell.
		btnSelect.setMargin(new Insets(btnSelect.getMargin().top, 0, btnSelect.getMargin().bottom, 0));
		btnSelect.setFont(MTBeanConstants.fnt10);
		pnlOutputAFD.add(btnSelect, new MTGridLayoutConstraint(19, 3,2,4) );
		btnSelect.addActionListener(this);
		
		pnlMonitorContainer2 = new ImagePanel();
		pnlOutputAFD.add(pnlMonitorContainer2, new MTGridLayoutConstraint(12, 0, 7, 10));
		
		cmbo = (MTComboBox)insertItem(pnlOutputAFD, "dAFDLineF1_AFD", "dAFDLineF1_AFD_INFO", 22, 1, 2, 8, 7);
		cmbo.setFramed(false);
		
		cmbo = (MTComboBox)insertItem(pnlOutputAFD, "dAFDLineF2_AFD", "dAFDLineF2_AFD_INFO", 24, 1, 2, 8, 7);
		cmbo.setFramed(false);
    }
	
	/**
	 * Draws one AFD index into a panel. -1 and any value of 20 or more show "N/A" with no image.
	 * Otherwise the caption comes from AFD_STR_SMPTE2016[idx] and the image from mapImages; for
	 * example idx 12 gives 16_9_4.gif drawn with the 16:9 offsets because 12 > 9.
	 */
	private void showImage(int idx, ImagePanel pnl){
		if(idx == -1 || idx>=20) { // not available
			pnl.setText(new String[]{"N/A",""});
			pnl.setImage(null, true);
		}else{
			pnl.setText(new String[]{AFD_STR_SMPTE2016[idx], ""});
			pnl.setImage((Image)mapImages.get(new Integer(idx)),  idx>9);
		}
		pnl.repaint();
	}
	
	/**
	 * Mode 0 or a value of 20 or more both become -1. For example mode 1 with value 20 shows N/A.
	 * The panel is repainted only when this index differs from the last one shown.
	 */
	private void processImage2(){
		int tmp = afdMode2 == 0?-1:(
				(afdValue2 >= 20)?-1:afdValue2);
		if(idxImage2 != tmp){
			idxImage2 = tmp;
			showImage(idxImage2, pnlMonitorContainer2);
		}
	}
	
	/**
	 * Called on both the flag and the index update, so whichever arrives last wins. Flag 0 forces
	 * N/A whatever the index is, and showImage clamps indexes of 20 or more.
	 */
	private void processImage_AFD(){		
		int tmp = afdStatus == 0?-1:afdStatusValue;
		if(idxImageAFD_IN != tmp){
			idxImageAFD_IN = tmp;
			showImage(idxImageAFD_IN, pnlMonitorContainerAFD_IN);
		}
	}
	
	/**
	 * Same rule as processImage_AFD, applied to the VLI flag and index.
	 */
	private void processImage_VLI(){		
		int tmp = afdStatus_VLI == 0?-1:afdStatus_VLIValue;
		if(idxImageVLI_IN != tmp){
			idxImageVLI_IN = tmp;
			showImage(idxImageVLI_IN, pnlMonitorContainerVLI_IN);
		}
	}
	
	/**
	 * Same rule as processImage_AFD, applied to the WSS flag and index.
	 */
	private void processImage_WSS(){
		int tmp = afdStatus_WSS == 0?-1:afdStatus_WSSValue;
		if(idxImageWSS_IN != tmp){
			idxImageWSS_IN = tmp;
			showImage(idxImageWSS_IN, pnlMonitorContainerWSS_IN);
		}			
	}
	
    // IMPLEMENTATION	
	public String getPanelVersion() {
		return "1.00";
	}
		
	/**
	 * Mirrors the text of the selected toggle in the top label.
	 */
	protected void tabSelected(Toggle t){		
		tabName.setText(t.getText());
	}	
	
	// ------------ AFD selection
	private void showAFDDialog(){
		boolean complete = inStatus >= 11;
		afdSelPanel = new AFDSelectionPanelSMPTE(complete);
		afdSelPanel.setAFDSelectionListener(this);
		int w;
		if(complete)
			w = 490;
		else
			w = 300;
		int tmp = 
			(afdValue2 >= 20)?-1:afdValue2;
		afdSelPanel.showDialog(this, "Select AFD", tmp, w, 560);
		
		// Once showDialog returns, the dialog is disposed here unless newVal has already cleaned
		// it up and cleared the field, hence the null check.
		if(afdSelPanel != null){
			afdSelPanel.cleanUp();
			afdSelPanel = null;
		}
	}		

	/**
	 * Dispatches by button: Profiles opens the profile window, and Change... opens the AFD dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == btnProfiles) {						
			showProfile();
		}else if(e.getSource() == btnSelect){
			showAFDDialog();
		}
	}
	
	
    /**
     * Allows one profile window at a time. The profiler field is cleared by ProfileOwner when the
     * window closes, or in removeConfigPanel. If the firmware data request returns null, nothing
     * is shown, and errors are only logged.
     */
    private void showProfile() {
        if (profiler != null) 
        	return;         
        
        try {        	
        	MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
        	if(fw != null){        	
		        profiler = new ProfileTransferPanel(super.proxy, "MMX1801", true, new ProfileOwner(), fw);
		        // The profile ids and labels are parallel arrays: the current profile followed by
		        // user slots 1 to 5.
		        profiler.setProfilesList(new Integer[]{
		        		MTProfileData.CURRENT_PROFILE,
		        		MTProfileData.USER1_PROFILE,
		        		MTProfileData.USER2_PROFILE,
		        		MTProfileData.USER3_PROFILE,
		        		MTProfileData.USER4_PROFILE,
		        		MTProfileData.USER5_PROFILE}
		        , new String[]{
								"Current",
								"User1",
								"User2",
								"User3",
								"User4",
								"User5"
							});				        
		        profiler.setVisible(true);
		        profiler.setResizable(false);
		        profiler.pack();
        	}
        } catch (Exception x) {
            log.error("showProfile", x);
        } 
    }	
    
 // ----------------------------------------------------------------------------
	class ProfileOwner implements ProfileOwnerWindow{    					
		/**
		 * Callback from the profile window; clearing the field lets showProfile open a new one.
		 */
		public void profileWIndowClosed() {
			profiler = null;
		}

		/**
		 * Returns false once the window is gone. Otherwise it defers to ProfileTransferPanel's
		 * content comparison.
		 */
		public boolean isEquals(Object outgoingData, Object incomingData) {
			if(profiler == null) return false;
			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
		
	}  
	
	/**
	 * Sends the armed index as the new dAFDValue only when it differs from the device's current
	 * one and is not -1. For example, armed 5 and real 3 sends 5. A failed send is ignored, but
	 * the timer count is still started.
	 */
	public void afdApply(com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE source){
		int idx = source.getArmedPanelIndex() ;
		if(idx != source.getRealSelectedIndex() && idx != -1){
			try {
				setParameter("dAFDValue", "SET", new Integer(idx));
			} catch (Exception exc) {}						
				
			synchronized(this){
				MillisCountTimer.startCount(this, 1, 1000);
			}
		}
	}				
	
	/* timeout
	 * 
	 * @param timerid
	 * - 0 to refresh the AFD selection
	 * 
	 * */
	
	public void timeout(int timerid){
		if(timerid == 0 && afdSelPanel != null){
			afdSelPanel.refreshSelectedIndex();
		}
	}
	
	/**
	 * Runs the superclass teardown first, then, under the same lock used for timer start and stop,
	 * unregisters the timer, closes any profile window and detaches this panel from both buttons.
	 */
	public void removeConfigPanel(){
		super.removeConfigPanel();
		synchronized(this){
			MillisCountTimer.unregister(this);
			
	        if (profiler != null) {
	        	profiler.exit();
	        	profiler = null;
	        }
	        
	        if(btnProfiles != null){
	        	btnProfiles.removeActionListener(this);
	        	btnProfiles = null;
	        }
	        if(btnSelect != null){
	        	btnSelect.removeActionListener(this);
	        }
		}
	}
	
		
	/**
	 * Single receiver for every parameter registered in setupProxyProcessor. newInfo is ignored,
	 * and newVal casts each value to Integer.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {
        public void newInfo(String p, Object e) {
            
        }
        
        public void newVal(String p, Object e) { 
        	if(p != null){		
        		if(p.equals("dAFDMode2")){
        			// Change... is enabled only for modes above 0. Modes 0 and 1 close an open
        			// dialog. Blanking is redone because the mode decides which radio is forced.
        			afdMode2 = (Integer)e;
        			btnSelect.setEnabled(afdMode2 > 0);
					if(afdMode2 < 2 && afdSelPanel != null){
						afdSelPanel.cleanUp();
						afdSelPanel = null;
					}
        			processBlanking();
        			processImage2(); // out2				
        			
        		} else if(p.equals("dAFDValue")){        			
        			afdValue2 = (Integer)e;
        			// Value 20 closes an open dialog, since it has no selectable image.
        			if(afdValue2 == 20 && afdSelPanel != null){
        				afdSelPanel.cleanUp();
        				afdSelPanel = null;
        			}
        					
        			processImage2(); // out2
        			
        			// timeout has not been raised, stop
        			synchronized(MMX1801_92.this){
            			MillisCountTimer.stopCount(MMX1801_92.this, 0);
        			}
        			
					if(afdSelPanel != null){					
						// values >= 20 have no selection index
						int tmp = 
							(afdValue2 >= 20)?-1:afdValue2;
						afdSelPanel.setRealSelectedIndex(tmp);
					}
           			
        		} else if(p.equals("avStatusIn")){        			
        			// Reacts only to a real change of input status, because it triggers the
        			// subclass hook and a blanking refresh, since VLI and WSS availability depends
        			// on inStatus.
        			if(inStatus != ((Integer)e).intValue()){
        				inStatus = (Integer)e;
        				updateInStatusDependents();
        				processBlanking();
        			}
        		} else if(p.equals("dDetect_AFD")){        			
        			afdStatus = ((Integer)e).intValue();
        			processImage_AFD();
        		} else if(p.equals("dDetect_AFD_INDEX")){        			
        			afdStatusValue = ((Integer)e).intValue();
        			processImage_AFD(); 
        		}else if(p.equals("dDetect_VLI")){        			
        			afdStatus_VLI = ((Integer)e).intValue();
        			processImage_VLI();
        		} else if(p.equals("dDetect_VLI_INDEX")){        			
        			afdStatus_VLIValue = ((Integer)e).intValue();
        			processImage_VLI(); 
        		}else if(p.equals("dDetect_WSS")){        			
        			afdStatus_WSS = ((Integer)e).intValue();
        			processImage_WSS();
        		} else if(p.equals("dDetect_WSS_INDEX")){        			
        			afdStatus_WSSValue = ((Integer)e).intValue();
        			processImage_WSS(); 
        		} else if(p.equals("dAFDMode_AFD")){        			
        			// Each blanking mode is stored and the three radios are redrawn together,
        			// because processBlanking reads all three values at once.
        			afd_afd = ((Integer)e).intValue();
        			processBlanking();
        		} else if(p.equals("dAFDMode_VLI")){        			
        			afd_vli = ((Integer)e).intValue();
        			processBlanking();
        		} else if(p.equals("dAFDMode_WSS")){        			
        			afd_wss = ((Integer)e).intValue();
        			processBlanking();
        		}
        	}
	 				
        }        
	}
	
	/**
	 * Empty hook called when inStatus changes. Subclasses can override it to refresh controls that
	 * depend on the input.
	 */
	protected void updateInStatusDependents(){
	}
	
	/**
	 * Service name passed to addAlarmControl; subclasses can return their own.
	 */
	protected String getBasicServiceTypeName(){
		return "MMX1801_92";
	}
	
	public void comboBoxSelectedTextChanged(NumberedComboBoxList source, int comboIndex, String newString){
		
	}
	
	/**
	 * Labels and enable flags for the two cells of each blanking radio, passed to updateGui.
	 */
	static final String LBLS[] = {"", ""};
	static final boolean BOOL_ON[] = {true, true};
	static final boolean BOOL_OFF[] = {false, false};
	
	/**
	 * For output mode 1, 2 or 3, the radio of the matching source gets BOOL_OFF and is forced to
	 * index 1. The other radios show their stored mode, where value 2 is shown as -1 (no
	 * selection). checkActivateSD rewrites the VLI and WSS state, so its own mode checks keep the
	 * forced radio disabled. Modes outside 0 to 3 change nothing.
	 */
	private void processBlanking(){
		
		if(afdMode2 == 0){
			radioAFD.updateGui(LBLS, BOOL_ON, true);            			
			checkActivateSD();
			radioAFD.updateIndex(afd_afd == 2?-1:afd_afd);
			radioVLI.updateIndex(afd_vli == 2?-1:afd_vli);
			radioWSS.updateIndex(afd_wss == 2?-1:afd_wss);				
		}else if(afdMode2 == 1){ // AFD
			radioAFD.updateGui(LBLS, BOOL_OFF,false);
			radioAFD.updateIndex(1);
			checkActivateSD();
			radioVLI.updateIndex(afd_vli == 2?-1:afd_vli);
			radioWSS.updateIndex(afd_wss == 2?-1:afd_wss);
		}else if(afdMode2 == 2){// VLI
    			radioVLI.updateGui(LBLS, BOOL_OFF, false);
    			radioVLI.updateIndex(1);
    			checkActivateSD();
    			radioAFD.updateGui(LBLS, BOOL_ON, false);
			radioAFD.updateIndex(afd_afd == 2?-1:afd_afd);
			radioWSS.updateIndex(afd_wss == 2?-1:afd_wss);
		}else if(afdMode2 == 3){ // WSS
			radioWSS.updateGui(LBLS, BOOL_OFF, false);
			radioWSS.updateIndex(1);
			checkActivateSD();
			radioAFD.updateGui(LBLS, BOOL_ON, false);
			radioAFD.updateIndex(afd_afd == 2?-1:afd_afd);
			radioVLI.updateIndex(afd_vli == 2?-1:afd_vli);
		}
	}
	
	/**
	 * VLI is on only when inStatus is 11 or 12 and the mode is not 2. WSS is on only when inStatus
	 * is 12 and the mode is not 3. For example inStatus 11 with mode 0 turns VLI on and WSS off.
	 */
	private void checkActivateSD(){
		if((inStatus != 11) && (inStatus != 12)|| afdMode2 == 2){
			radioVLI.updateGui(LBLS, BOOL_OFF, false);
		}else{
			radioVLI.updateGui(LBLS, BOOL_ON, true);
		}
		
		if(inStatus == 12 && afdMode2 != 3){
			radioWSS.updateGui(LBLS, BOOL_ON, true);
		}else{
			radioWSS.updateGui(LBLS, BOOL_OFF, false);
		}
		
	}
	
	/**
	 * Last dAFDMode_AFD, _WSS and _VLI values received from the device, read by processBlanking.
	 */
	private int afd_afd, afd_wss, afd_vli;
	class SelectionListenerImpl implements SelectionListener {
		/**
		 * Sends the chosen index of whichever radio fired to its dAFDMode_* parameter. The echo
		 * returns through newVal, which redraws the radios. Send errors are only logged.
		 */
		public void select(SelectableObject source, int selectedIndex) {
			try {
				if(source == radioAFD){
					setParameter("dAFDMode_AFD", "SET", new Integer( selectedIndex));
				}else if(source == radioVLI){
					setParameter("dAFDMode_VLI", "SET", new Integer( selectedIndex));
				}
				
				if(source == radioWSS){
					setParameter("dAFDMode_WSS", "SET", new Integer( selectedIndex));
				}				
			} catch (Exception ex) {
				log.error("SelectionListenerImpl.select REF_TYPE ", ex);
			}
		}
	}
	
	/**
	 * Draws a background, a centred AFD image and a caption. is169 picks the text offset, and the
	 * caption is built by setText.
	 */
	class ImagePanel extends JPanel{
		Image img;
		boolean is169;
		boolean drawFrame = false;
		AttributedString attrStr;
		int gap = 0;
		boolean active = true;
		
		ImagePanel(){
			this(true, 0);
		}
		
		ImagePanel(boolean drawFrame, int gap){
			this.drawFrame = false;
			this.gap = gap;
			if(!drawFrame)
				gap += 3;
		}
		
		boolean isActive(){
			return active;
		}
		
		void setImage(Image img, boolean is169){
			this.img = img;
			this.is169 = is169;
		}
		
		/**
		 * Joins the two caption lines with a space in the blue 24-point style. With the empty
		 * second line passed by showImage, the text ends in a trailing space.
		 */
		void setText(String[] desc){
			attrStr = new AttributedString(desc[0]+" "+desc[ 1],
					attStringMapProperty);
		}
		
		/**
		 * Fills with bg, then centres the image; for example a 200 px panel with a 120 px image
		 * gives left = 40. The caption sits at half height minus 2, offset from the image's left
		 * edge by 40 or 50 for 16:9 and 20 for 4:3. Without an image the offsets are absolute, 40
		 * or 50 and 30.
		 */
		public void paint(Graphics g){
			super.paint(g);
			g.setColor(bg);
			g.fillRect( 0, 0, getWidth(), getHeight());
			if(img != null){	
				// center the image
				int left = (getWidth()-img.getWidth(null))/2;
				int top = (getHeight()-img.getHeight(null))/2;
				g.drawImage( img, left, top, null);
				
				// write AFD Text
	    		if(attrStr != null){
	    			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
	        		if(drawFrame)
	        			((Graphics2D)g).drawString(attrStr.getIterator(), left+(is169?50:20), getHeight()/2-2);
	        		else
	        			((Graphics2D)g).drawString(attrStr.getIterator(), left+(is169?40:20), getHeight()/2-2);
	        	}
				
			}else{
				if(attrStr != null){
					g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
					
	        		if(drawFrame)
	        			((Graphics2D)g).drawString(attrStr.getIterator(),is169?50:30, getHeight()/2-2);
	        		else
	        			((Graphics2D)g).drawString(attrStr.getIterator(),is169?40:30, getHeight()/2-2);
	        	}
			}
		}
	}
	
	/**
	 * Titled panel for one AES pair: a level slider and phase box for the left and right channels,
	 * then lock, mute, swap and sample-rate conversion boxes keyed by the pair index. Errors are
	 * logged and leave the panel partly filled.
	 */
	class AesProcPanel extends JPanel{
		AesProcPanel(String title, int idxAes){
			try {
				setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
				setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title ,TitledBorder.LEADING,
						TitledBorder. TOP,new Font("Lucida Sans", Font.PLAIN, 10), MetalLookAndFeel.getControlTextColor()));
				InsetPanel pnl = new InsetPanel(10,0,0,0);
				add(pnl);
				pnl.setLayout(new MTGridLayout(3,20));
				// Channel keys are two per pair. For example idxAes 1 uses channels 2 and 3, while
				// the pair-level keys use idxAes directly.
				int idxCh1 = idxAes*2;
				int idxCh2 = idxAes*2+1;
				
				JLabel lbl = new JLabel("LEFT");
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(0,0,1,2));
				MTSliderH sl1 = (MTSliderH)insertItem(pnl, 
						AMX1881_0064Interface.AUDIO_LVL_KEYS[idxCh1], 
						AMX1881_0064Interface.AUDIO_LVL_KEYS_I[idxCh1], 0, 2,1,13,5);				
				sl1.setFramed(false);
				MTCheckBox chk = (MTCheckBox)insertItem(pnl, 
							AMX1881_0064Interface.AUDIO_PHASE_KEYS[idxCh1], 
							AMX1881_0064Interface.AUDIO_PHASE_KEYS_I[idxCh1], 0,15+0,1,5,2);
				chk.setFramed(false);
				
				lbl = new JLabel("RIGHT");
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(1,0,1,2));
				sl1 = (MTSliderH)insertItem(pnl, 
						AMX1881_0064Interface.AUDIO_LVL_KEYS[idxCh2], 
						AMX1881_0064Interface.AUDIO_LVL_KEYS_I[idxCh2], 1,2,1,13,5);
				sl1.setFramed(false);
				chk = (MTCheckBox)insertItem(pnl, 
							AMX1881_0064Interface.AUDIO_PHASE_KEYS[idxCh2], 
							AMX1881_0064Interface.AUDIO_PHASE_KEYS_I[idxCh2], 1,15+0,1,5,2);
				chk.setFramed(false);
				
				chk = (MTCheckBox)insertItem(pnl, 
						AMX1881_0064Interface.AUDIO_LOCK_KEYS[idxAes], 
						AMX1881_0064Interface.AUDIO_LOCK_KEYS_I[idxAes], 2,0,1,4,2);
				chk.setFramed(false);	
				
				chk = (MTCheckBox)insertItem(pnl, 
						AMX1881_0064Interface.AUD_MUTE_AES[idxAes], 
						AMX1881_0064Interface.AUD_MUTE_AES_I[idxAes], 2,4,1,4,2);
				chk.setFramed(false);	
				
				chk = (MTCheckBox)insertItem(pnl, 
						AMX1881_0064Interface.AUD_SWAP_AES[idxAes], 
						AMX1881_0064Interface.AUD_SWAP_AES_I[idxAes], 2,8,1,4,2);
				chk.setFramed(false);
				
				chk = (MTCheckBox)insertItem(pnl, 
						AMX1881_0064Interface.AUD_SAMPLE_RATE_CONV_AES[idxAes], 
						AMX1881_0064Interface.AUD_SAMPLE_RATE_CONV_AES_I[idxAes], 2,12,1,8,2);
				chk.setFramed(false);
			} catch (Exception e) {
				log.error("AesProcPanel.<init>",e);
			}
			
		}
	}
		
}
