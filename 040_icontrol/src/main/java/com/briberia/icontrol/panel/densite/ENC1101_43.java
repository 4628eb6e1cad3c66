/*
 * Builds the Swing control panel for an ENC1101_43 card on top of MultiMenuCollapsablePanel, with
 * tabs of parameter-bound widgets plus a status dashboard, option licensing panels and a thumbnail
 * stream player. initComponents first registers one proxy processor per watched parameter, all
 * feeding a single Status_Choice_Adapter, and then builds each tab. The adapter dispatches
 * incoming values by key to the video-processing layout, the blanking panel, the option panels and
 * the player. The Video Processing tab is rebuilt by setMode whenever vOutFormat or vFormatIn
 * changes, except during the bulk load in notifyAllDataArrived, which defers the rebuild to a
 * single call at its end. removeConfigPanel must run last: it stops the player, detaches listeners
 * and kills widgets before the superclass cleanup.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.ENC1101_0043Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.BlankingPanel;
import com.briberia.icontrol.panel.densite.tools.BlankingPanelParent;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.streaming.mediaplayer.player.StreamPlayer;
import com.briberia.streaming.mediaplayer.player.VideoViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.media.Manager;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class ENC1101_43 extends MultiMenuCollapsablePanel implements ENC1101_0043Interface, OptionPanelListener, BlankingPanelParent, ActionListener {

	/**
	 * Output mode indices serve both as setMode arguments and as indices into outputModes, which
	 * supplies the Video Processing tab title.
	 */
	private static final int OUT_MODE_COMPOSITE = 0;
	private static final int OUT_MODE_GBR = 1;
	private static final int OUT_MODE_BETACAM = 2;
	private static final int OUT_MODE_YUV = 3;
    
    
    public static final String  TXT_ACTIVATION_1  = "IP Scope activation";
    public static final String  BE_CAREFUL_1  = "Warning: If you disable the IP Scope option, you will need to enter the license key again to reactivate it.";
    public static final String OPTION_ACT_1 = "IP Scope is Activated";
    public static final String OPTION_NACT_1 = "IP Scope is not Activated";
    protected String TXT_OPTION_1;
    
    public static final String  TXT_ACTIVATION_2  = "Frame Sync activation";
    public static final String  BE_CAREFUL_2  = "Warning: If you disable the Frame Sync option, you will need to enter the license key again to reactivate it.";
    public static final String OPTION_ACT_2 = "Frame Sync is Activated";
    public static final String OPTION_NACT_2 = "Frame Sync is not Activated";
    protected String TXT_OPTION_2;
    
    public static final int CONTAIN_SPACE = 100;
    public static final int KEY_OK=101;
    public static final int NOT_4_CHAR=102;
    public static final int KEY_INVALID=103;

    /**
     * Indexed by the vThumb_F value, so that value must be 0, 1 or 2; for example, 1 gives a 160
     * by 120 viewer.
     */
    public static final int[] WIDTH_PLAYER = {80,160,320}; 	// default size: small / medium / big
    public static final int[] HEIGHT_PLAYER = {60,120,240}; // default size: small / medium / big

    /**
     * Title suffixes indexed by the OUT_MODE constants, so the array length of 4 must cover every
     * mode value setMode can receive.
     */
    private static String[] outputModes = new String[4];
    static {
    	outputModes[OUT_MODE_COMPOSITE] = "Composite Mode";
    	outputModes[OUT_MODE_GBR] = "GBR Mode";
    	outputModes[OUT_MODE_BETACAM] = "Betacam Mode";
    	outputModes[OUT_MODE_YUV] = "YUV Mode";
    }

    
	
    private static final String VPROC_TXT = "Video Processing";
    private static final String APROC_TXT = "Audio Processing";
    
	/**
	 * Rows of the tabs panel used by insertTab; tabSelected compares Toggle.line with LINE_VP (0)
	 * to give the video tab its mode-specific title.
	 */
	private static final int LINE_VP = 0;
	private static final int LINE_AP = 1;
	private static final int LINE_OUTPUT = 2;
	private static final int LINE_BLANKING = 6;
	
	private static final int LINE_OPTIONS = 11;
	private static final int LINE_TIMING = 7;
	private static final int LINE_REF = 8;
	private static final int LINE_IN_ERR = 9;
	private static final int LINE_THUMB = 3;
	private static final int LINE_FACTORY = 13;
    private static final int LINE_INFO = 15;
    private static final int LINE_ABUS = 12;
    private static final int LINE_PRESET_MODE = 16;
    
    private static final String LINE_AUD_ABUS_TXT = "ABUS";
    
    JPanel pnlVideoProc;
    JPanel pnlAudioProc;
	/**
	 * Last vOutFormat value received; -1 matches no branch in processSelectionChanged, so the
	 * video tab stays empty until a real value arrives.
	 */
	int outSelectionVal;
	
	int uiSelectionMode;
	
	MTSliderH sliderAllGain;
	MTSliderH sliderLuma;
	MTSliderH sliderChroma;
	
	MTSliderH sliderG;
	MTSliderH sliderB;
	MTSliderH sliderR;
	
	MTSliderH sliderHue;
	MTSliderH sliderBlack;
	
	MTCheckBox chkPreFilter;
	
	/**
	 * Slots 0 to 5 of row 0 in the video-processing grid, shared by setMode so that each mode
	 * fills the same positions in order.
	 */
	static MTGridLayoutConstraint sl1Cons;
	static MTGridLayoutConstraint sl2Cons;
	static MTGridLayoutConstraint sl3Cons;
	static MTGridLayoutConstraint sl4Cons;
	static MTGridLayoutConstraint sl5Cons;
	static MTGridLayoutConstraint sl6Cons;
	static {
		sl1Cons = new MTGridLayoutConstraint(0,0,1,1);
		sl2Cons = new MTGridLayoutConstraint(1,0,1,1);
		sl3Cons = new MTGridLayoutConstraint(2,0,1,1);
		sl4Cons = new MTGridLayoutConstraint(3,0,1,1);
		sl5Cons = new MTGridLayoutConstraint(4,0,1,1);
		sl6Cons = new MTGridLayoutConstraint(5,0,1,1);

	}

    /**
     * True only while super.notifyAllDataArrived runs, so the adapter stores format values without
     * rebuilding the video tab once per key.
     */
    protected boolean allDataInProgress;

	private BlankingPanel blankingControl;
	
	private GenericProxyProcessor vbiLineData_PP;
	
	private OptionPanel oppScope;
	private OptionPanel oppFrameSync;
	
	/**
	 * Starts at -1 so the first vThumb_F value always differs and applies a viewer size.
	 */
	int thumbSize=-1;
    JPanel pnlPlayer;
    VideoViewer thViewer;
    StreamPlayer player;
    
    /**
     * Guards processMMClick against adding and starting the player a second time when Thumbnail is
     * selected again.
     */
    boolean mediaPlayerStarted;

    CustomizedRadio mmRadio;
    /**
     * Index chosen in the player radio: 0 is OFF and 1 is Thumbnail.
     */
    int mmDisplay;
    /**
     * Last vThumb_M value; -1 means none received yet, and processVideo ignores that state.
     */
    int streamEnableVal=-1;
    String[] mmRadioLabels;
    boolean[] mmRadioStates;
    SelectionListenerImpl selListener;

    JLabel tabName;
    int selectedTab;
    
    /**
     * Last mode given to setMode; it defaults to 0, so the title reads "Composite Mode" before any
     * mode is set.
     */
    int displayedMode;
    
    ChoiceProxyProcessor  chProxyProcessorTake;
    ChoiceProxyProcessor  chProxyProcessorTake_SLOT;
	CheckBox2 chkTakeControl;

    JButton btnProfiles;
    ProfileTransferPanel profiler;
    
    JPanel pnlPresets;
    
    private JPanel pnlTake;
	    
	/**
	 * Must run before setupOptionPanel, because the OptionPanel constructors receive these
	 * instance texts; each text ends by asking for the card serial number.
	 */
	protected void initOptionText () {

		TXT_OPTION_1 = "ENC-1101-OPT-LS (Line Scope Option).\n" +
        "ENC-1101-OPT-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the ENC-1011 Encoder.\n" +
        "The displays are created from data generated by a line scope embedded in the ENC-1101 Encoder, and can be viewed on a standard PC using the Streaming Player provided with iControl.\n" +
        "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
        "To activate the option on this card, please contact Example Vendor Customer Service " +
        "at +1-555-010-0199, and specify card serial number: ";
	    
        TXT_OPTION_2 = "ENC-1101-OPT-FS(Frame Sync Option).\n"
                + "ENC-1101-OPT-FS is a software option that enables the Frame Sync functions on the ENC-1101 Encoder.\n"
                + "For additional details, please consult our Web site at http://www.vendor.example.\n\n"
                + "To activate the option on this card, please contact Example Vendor Customer Service "
                + "at +1-555-010-0199, and specify card serial number: ";
	   
	}

	/**
	 * Order matters: proxy processors exist before the tabs, tabName before any setMode title
	 * update, and the sliders from setupVideoProcPanel before setMode can place them.
	 */
	protected void initComponents() {
		
		initOptionText();
	
		
		initCollapseableLayout(20,21,1,3,0,LINE_INFO,new double[] {15,20,5,80},new boolean[] {true,false,true,false});
		
		// Java Media Framework hint asking players to create lightweight renderers, which mix
		// correctly with the Swing components around the thumbnail.
		Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);
    
		tabName = new JLabel();
		// Title label in the right panel; its text is changed only by setMode and tabSelected.
		addInsideRightPanel(tabName, new MTGridLayoutConstraint(2,0,1,1));
		tabName.setHorizontalAlignment(JLabel.CENTER);
		
		setupProxyProcessors();
		setupDB();
		setupVideoProcPanel();
		setupAudioProcPanel();
		setupConfigPanel();
		
		setupBlankingPanel();
		setupOptionPanel();
		setupTimingPanel();
		setupRefPanel();
		
		setupInputErrorPanel();
    	setupAbusPanel();
    	setupPresetsPanel();
		
		setupThumbnailPanel();
		
		addAlarmControl(tabsPanel, 14, 0, 1,1,getCardName());		
		setSize(530,530);
	}
	
    
	protected String getCardName() {
		return "ENC1101_43";
	}
	
	/**
	 * Audio ABUS tab: a system-config combo beside two presence items; any cast or setter failure
	 * is printed and the tab keeps whatever was already added.
	 */
	private void setupAbusPanel() {
		JPanel pnlAbus = insertTab(ENC1101_43.LINE_ABUS,ENC1101_43.LINE_AUD_ABUS_TXT,18,6);

		try {
			JPanel config = createGroupPane(pnlAbus,"Multiple Card Config",8,1,2,1,4,4);
			
			MTComboBox cmb = (MTComboBox) insertItem(config,"dCardSystemConfig","dCardSystemConfig_INFO",5,0,3,1,7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			
			
			insertItem(config,"dAbusA1Pres","dAbusA1Pres_INFO",0,0,2,1,0);
			insertItem(config,"dAbusA2Pres","dAbusA2Pres_INFO",2,0,2,1,0);
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void setupVideoProcPanel() {
		
		outSelectionVal=-1;
		
		// Only the sliders with a fixed parameter are bound here; Luma, Chroma, G, B and R get
		// their IDs in setMode, because which set is shown depends on the output mode.
		pnlVideoProc = insertTab(LINE_VP,ENC1101_43.VPROC_TXT,8, 1);
		

		// All eight sliders are created up front and kept in fields, so setMode can swap them in
		// and out without recreating them.
		sliderAllGain = new MTSliderH();
		sliderLuma = new MTSliderH();
		sliderChroma = new MTSliderH();
		
		sliderG = new MTSliderH();
		sliderB = new MTSliderH();
		sliderR = new MTSliderH();
		
		
		sliderHue = new MTSliderH();
		sliderBlack = new MTSliderH();
		
		chkPreFilter = new MTCheckBox();
		
		
		try {
			
			// Registered in components here, unlike the mode-dependent sliders, which instead
			// receive the proxy directly in notifyAllDataArrived.
			sliderAllGain.setParamID("vAllGain");
			sliderAllGain.setParamIDInfo("vAllGain_INFO");
			components.add( sliderAllGain);

			sliderHue.setParamID("vHue");
			sliderHue.setParamIDInfo("vHue_INFO");
			components.add(sliderHue);
		
			sliderBlack.setParamID("vSetup");
			sliderBlack.setParamIDInfo("vSetup_INFO");
			components.add(sliderBlack);

			chkPreFilter.setParamID("vPreFilter");
            chkPreFilter.setParamIDInfo("vPreFilter_INFO");
            components.add(chkPreFilter);
            chkPreFilter.setFramed(false);
		
			
		} catch (Exception e) {
			
		}
	
	
		
	}
	
	private void setupAudioProcPanel() {
		
		outSelectionVal=-1;
		
		// Audio tab with a de-embedding group: group detection flags above two combos that pick
		// the group for channels 1-4 and 5-8.
		pnlAudioProc = insertTab(LINE_AP,ENC1101_43.APROC_TXT,12, 4);
		
		JPanel pnlDeembed = createGroupPane(pnlAudioProc,"Audio De-Embedding",1,4,0,0,2,4);
		
		insertGroupDetected(pnlDeembed, "aDetectGrp1","aDetectGrp1_INFO","aDetectGrp2","aDetectGrp2_INFO","aDetectGrp3","aDetectGrp3_INFO","aDetectGrp4","aDetectGrp4_INFO",0,0,1,2);
		
		MTComboBox cmb = (MTComboBox) insertItem(pnlDeembed,"aGrpToDeMux1","aGrpToDeMux1_INFO",0,2,1,1,7);
		try {
			cmb.setFramed(true);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("CH 1,2,3,4");
		} catch (Exception e) {
			
		}
		
		cmb = (MTComboBox) insertItem(pnlDeembed,"aGrpToDeMux2","aGrpToDeMux2_INFO",0,3,1,1,7);
		try {
			cmb.setFramed(true);
			cmb.setCellsForComponents(0,1);
			cmb.setTitle("CH 5,6,7,8");
		} catch (Exception e) {
			
		}

		
			
		
		
	}
	
	private void setupConfigPanel() {
		
		// Output tab: format, composite setup and blanking, closed caption, output gain and a
		// test-signal checkbox.
		JPanel pnlConfig = insertTab(LINE_OUTPUT,"Output",12,6);
		insertItem(pnlConfig,"vOutFormat","vOutFormat_INFO",0,0,4,2,4);
		insertItem(pnlConfig,"vCompositeSetup","vCompositeSetup_INFO",0,2,2,2,4);
		insertItem(pnlConfig,"vCompositeHBlank","vCompositeHBlank_INFO",0,4,2,2,4);

		insertItem(pnlConfig,"vCC","vCC_INFO",2,2,2,4,2);
		
		insertItem(pnlConfig,"vOutGain","vOutGain_INFO",4,0,2,6,5);
		
		try {
			MTCheckBox ch = (MTCheckBox) insertItem(pnlConfig,"vTest","vTest_INFO",6,0,1,2,2);
			ch.setFramed(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void setupBlankingPanel() {
		// The extra true argument is used only for this tab; the BlankingPanel receives this panel
		// as its BlankingPanelParent and is fed line data and line choices by the adapter.
		JPanel pnlBlanking = insertTab(LINE_BLANKING,"Blanking",12,6,true);
		
		insertItem(pnlBlanking,"vVBlankMode","vVBlankMode_INFO",0,0,4,2,4);
		
		blankingControl = new BlankingPanel(this);
		pnlBlanking.add(blankingControl,new MTGridLayoutConstraint(0,2,12,4));
		
		MTCheckBox chk = (MTCheckBox) insertItem(pnlBlanking,"vVbiSetup","vVbiSetup_INFO",4,0,1,2,2);		
		try {
			chk.setFramed(false);
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Two inner tabs, Frame Sync first and then IP Scope; both OptionPanels report back to this
	 * object, which tells them apart by identity in sendOptionKeyMessage and cancelOption.
	 */
	private void setupOptionPanel() {

		JPanel pnlOptions= insertTab(LINE_OPTIONS,"Options",1,1);
		
		JTabbedPane pane = new JTabbedPane();
		pnlOptions.add(pane,new MTGridLayoutConstraint(0,0,1,1));
		pane.setFont(MTBeanConstants.fnt10);
		
		
		JPanel option2 = createTab(pane,"Frame Sync Option",13,1);
		
		
		oppFrameSync = new OptionPanel(10,4,ENC1101_43.TXT_ACTIVATION_2,TXT_OPTION_2,ENC1101_43.BE_CAREFUL_2,ENC1101_43.OPTION_ACT_2,ENC1101_43.OPTION_NACT_2);
		oppFrameSync.setOptionPanelListener(this);
		option2.add(oppFrameSync,new MTGridLayoutConstraint(0,0,8,1));
		
		
		JPanel option1 = createTab(pane,"IP Scope Option",13,1);
		
		oppScope = new OptionPanel(10,4,ENC1101_43.TXT_ACTIVATION_1,TXT_OPTION_1,ENC1101_43.BE_CAREFUL_1,ENC1101_43.OPTION_ACT_1,ENC1101_43.OPTION_NACT_1);
		oppScope.setOptionPanelListener(this);
		option1.add(oppScope,new MTGridLayoutConstraint(0,0,8,1));
		
		// Line-grabber controls sit under the IP Scope option panel in the same inner tab.
		JPanel lineGrabberPanel = createGroupPane(option1, "Waveform Monitor & Vector Scope" , 7 , 4, 8, 0, 5, 1);
		 
		MTCheckBox chk = (MTCheckBox) insertItem(lineGrabberPanel, "vLineGrabberEnable","vLineGrabberEnable_INFO",0,0,1,2,2);
		try {
			chk.setFramed(false);
		} catch (Exception e) {
		}
		 
		insertItem(lineGrabberPanel, "vLineGrabberLine" , "vLineGrabberLine_INFO" , 1 ,0, 3, 3, 5); 
		
		 MTComboBox  cmb = (MTComboBox) insertItem(lineGrabberPanel, "vLineGrabberRate" , "vLineGrabberRate_INFO" , 4 ,0, 2, 1, 7);
		 try {
            cmb.setFramed(true);
            cmb.setCellsForComponents(0,1);
            cmb.setTitle("Refresh Rate");
		} catch (Exception e) {
            
		}
   	}
	
	private void setupTimingPanel() {
		
		JPanel pnlTiming = insertTab(LINE_TIMING,"Timing",30,6);
		
		
		insertItem(pnlTiming,"vVTiming","vVTiming_INFO",0,0,4,6,5);
		insertItem(pnlTiming,"vHTiming","vHTiming_INFO",4,0,4,6,5);
		insertItem(pnlTiming,"vFineTiming","vFineTiming_INFO",8,0,4,6,5);
		insertItem(pnlTiming,"vFrameDelayTiming","vFrameDelayTiming_INFO",12,0,3,3,7);
		

	}
	
	private void setupRefPanel() {
		
		JPanel pnlRef = insertTab(LINE_REF,"Reference Input",12,6);
		
		insertItem(pnlRef,"avRefOrigin","avRefOrigin_INFO",0,2,4,2,4);
		insertItem(pnlRef,"dUrsType","dUrsType_INFO",4,2,3,2,4);
		
	}
	
	private void setupInputErrorPanel() {
		
		JPanel pnl = insertTab(LINE_IN_ERR,"Input Error",12,6);
		insertItem(pnl,"vFrzType","vFrzType_INFO",0,2,4,2,4);
	}
	
	private void setupThumbnailPanel() {
		
		// Columns 0-7 are left free for the player, which addPlayer inserts only while Thumbnail
		// is selected; the control column starts at 8.
		pnlPlayer = insertTab(LINE_THUMB,"Thumbnail",12,6);
		// In solo mode the tab is created but its toggle is disabled.
		if (isSolo) {
		    pnlTabs[LINE_THUMB].setEnabled(false);
		}
		
		  JPanel pnlPlayerControl = new JPanel();
		  pnlPlayerControl.setLayout(new MTGridLayout(10,6));
		  pnlPlayer.add(pnlPlayerControl, new MTGridLayoutConstraint(8,0,4,6));
		  
		  insertItem(pnlPlayerControl,"vThumb_M","vThumb_M_INFO",0,0,4,2,4);
		  insertItem(pnlPlayerControl,"vThumb_F","vThumb_F_INFO",0,2,4,2,4);
		  
		  
		  MTComboBox cmb = (MTComboBox) insertItem(pnlPlayerControl,"vThumb_Q","vThumb_Q_INFO",4,0,2,2,7);
          try {
            cmb.setFramed(false);
            cmb.setCellsForComponents(3,5);
            cmb.setTitle("Quality");            
          } catch (Exception e) {
              e.printStackTrace();
          }
          
          cmb = (MTComboBox) insertItem(pnlPlayerControl,"vThumb_R","vThumb_R_INFO",4,2,2,2,7);
          try {
            cmb.setFramed(false);
            cmb.setCellsForComponents(3,5);
            cmb.setTitle("Refresh Rate");
        } catch (Exception e) {
            e.printStackTrace();
        }


		  
		  // setup the player
		 player = new StreamPlayer();
		 // thViewer is kept so the adapter can push the stream URL and size into it.
		 player.addViewer(thViewer = new VideoViewer("ENC1101", "SOUTHWEST", 0));
		
		 
		 selListener = new SelectionListenerImpl();
		 // Two choices at grid cells (0,0) and (1,0); its initial value 0 (OFF) matches the
		 // default mmDisplay of 0.
		 mmRadio = new CustomizedRadio("Player", 2, 1, new int[][] {{0, 0}, {1, 0}});
		 mmRadioLabels = new String[] {"OFF","Thumbnail"};
 		 // Both choices start enabled; refreshMMRadio later disables Thumbnail when vThumb_M is 0.
 		 mmRadioStates = new boolean[] {true,true};
		 mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		 mmRadio.updateValue(new int[] {0});
		 mmRadio.addSelectionListener(selListener);
		 pnlPlayerControl.add(mmRadio, new MTGridLayoutConstraint(0, 4, 4, 2));
		 
		 pnlTake = new JPanel();
		 pnlTake.setLayout(new BoxLayout(pnlTake,BoxLayout.X_AXIS));
		 TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, null);
		 pnlTake.setBorder(takeBorder);
		 
		 pnlPlayerControl.add(pnlTake, new MTGridLayoutConstraint(6,0,3,6));
		 
		 // Placeholder text, replaced once dTakeStreamCtrlSlot arrives; selections go through
		 // selListener to dTakeStreamCtrl.
		 chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
		 chkTakeControl.addSelectionListener(selListener);
		 pnlTake.add(chkTakeControl);
	}

	/**
	 * Occupies the columns left free in setupThumbnailPanel; validate lays out the newly added
	 * component.
	 */
	private void addPlayer() {
		pnlPlayer.add(player, new MTGridLayoutConstraint(0,0,8, 6));
			pnlPlayer.validate();
	}
	
	/**
	 * repaint clears the area the video occupied, since removing it alone leaves the old pixels
	 * visible.
	 */
	private void removePlayer() {
		pnlPlayer.remove(player);
		pnlPlayer.validate();
		pnlPlayer.repaint();
	}

	private void setupPresetsPanel() {
		
		// Factory tab holding only the load-factory item.
		JPanel pnl = insertTab(LINE_FACTORY,"Factory",10,6);
		insertItem(pnl,"dLoadFactory","dLoadFactory_INFO",1,2,1,2,18);

		pnlPresets = new JPanel();
		pnlPresets.setLayout(new MTGridLayout(4,2));
		// The presets panel goes straight into tabsPanel at row LINE_PRESET_MODE rather than into
		// a tab; its row 3 is left for the Profiles button added in notifyAllDataArrived.
		this.tabsPanel.add(pnlPresets, new MTGridLayoutConstraint(ENC1101_43.LINE_PRESET_MODE,0,4,1));
		 JLabel lbl = new JLabel("User Presets");
		 lbl.setFont(MTBeanConstants.fnt12);
		 pnlPresets.add(lbl,new MTGridLayoutConstraint(0,0,1,2));


		
		MTComboBox cmb = (MTComboBox) insertItem(pnlPresets,"dUserMode","dUserMode_INFO",1,0,1,2,7);
		try {
			cmb.setFramed(false);
			cmb.setCellsForComponents(0,1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		insertItem(pnlPresets,"dLoadConfig","dLoadConfig_INFO",2,0,1,1,18);
		insertItem(pnlPresets,"dSaveConfig","dSaveConfig_INFO",2,1,1,1,18);
		
		
		
		
	}
	
	private void setupProxyProcessors() {
		// Every processor watches one parameter key and forwards to this single adapter, which
		// dispatches by key in newVal and newInfo.
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();


		// The processors not stored in fields are held only through the components list.
		ChoiceProxyProcessor inSel_PP = new ChoiceProxyProcessor("vOutFormat",adapter);
		super.components.add(inSel_PP);
		
		
		StatusProxyProcessor inStatusPP = new StatusProxyProcessor("vFormatIn",adapter);
		super.components.add(inStatusPP);
		

		
		
		// Delivers choice info for dRCP_LineSelect, which newInfo passes to the blanking panel.
		GenericProxyProcessor vbiLines_PP = new GenericProxyProcessor("dRCP_LineSelect",adapter);
		super.components.add(vbiLines_PP);
		
		// Kept in a field because setParam writes blanking line data through it; incoming
		// vVbiLineData arrays go to blankingControl.processData.
		vbiLineData_PP = new GenericProxyProcessor("vVbiLineData",adapter);
		super.components.add(vbiLineData_PP);
		
		
		StatusProxyProcessor option_PP = new StatusProxyProcessor("dScopeStatus",adapter);
		super.components.add(option_PP);
		
		StatusProxyProcessor option_PP_fs = new StatusProxyProcessor("dFrameSyncStatus",adapter);
		super.components.add(option_PP_fs);

		GenericProxyProcessor serialNumberPP = new GenericProxyProcessor("serialNumber",adapter);
		super.components.add(serialNumberPP);
		
		GenericProxyProcessor rtspStringPP = new GenericProxyProcessor("rtspURL_Thumb",adapter);
		super.components.add(rtspStringPP);

		GenericProxyProcessor chProxyProcessorSize = new GenericProxyProcessor("vThumb_F",adapter);
		super.components.add(chProxyProcessorSize);

		GenericProxyProcessor restartTH = new GenericProxyProcessor("vThumb_Restart",adapter);
		super.components.add(restartTH);
	
		GenericProxyProcessor enableTH = new GenericProxyProcessor("vThumb_M",adapter);
		super.components.add(enableTH);
		
		// Both take-control processors are stored: one receives writes from the checkbox, the
		// other only feeds the slot label.
		chProxyProcessorTake = new ChoiceProxyProcessor("dTakeStreamCtrl",adapter);
	    super.components.add(chProxyProcessorTake);
	    
        chProxyProcessorTake_SLOT = new ChoiceProxyProcessor("dTakeStreamCtrlSlot",adapter);
        super.components.add(chProxyProcessorTake_SLOT);

	}
	
	/**
	 * Dashboard of five items in the right panel; any construction failure is printed and the
	 * dashboard is then left out.
	 */
	private void setupDB() {

		try {
			MTDashBoard3 db = new MTDashBoard3();
			int[] icons = {6,7,6,7,0,0};
			DashItemInfo inStatus = new DashItemInfo("avStatusIn","avStatusIn_INFO",icons);
			DashItemStatus refStatus = new DashItemStatus("vRefType","vRefType_INFO",13);
			DashItemStatus lc = new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			DashItemStatus cardSysStatus = new DashItemStatus("dCardSystemStatus","dCardSystemStatus_INFO",71);
			
			icons=new int[] {25,14};
			DashItemInfo testStatus = new DashItemInfo("vTest","vTest_INFO",icons);
			// Two choice statuses paired with the two icons in the array above.
			testStatus.setChoicesStatus(new int[] {1,2});
			testStatus.setTitle("Test");
			
			db.setCategories(new DashItemInterface[] {lc,inStatus,refStatus,testStatus,cardSysStatus});
			
			// insert db
			addInsideRightPanel(db,new MTGridLayoutConstraint(0,0,2,1));
			
			super.components.add(db);			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public String getPanelVersion() {
		return "1.00";
	}

	/**
	 * Reads vFormatIn fresh from the proxy and maps outSelectionVal to a mode, and the mapping
	 * depends on the input. With input 0, values 0 and 1 give Composite, 2 GBR, 3 YUV and 4
	 * Betacam; otherwise 0 gives Composite, 1 GBR, 2 YUV and 3 Betacam. For example, 3 yields YUV
	 * with input 0 but Betacam otherwise. Unmatched values such as -1 leave the layout unchanged,
	 * and a missing parameter or a non-Integer value is printed.
	 */
	protected void processSelectionChanged() { // PROCESS PANEL VIEW UPON FORMAT SELECTION (based on vFormatIn + vOutFormat)
		MTParameter param;
		try {
		
			param = (MTParameter) super.proxy.getParameter("vFormatIn");
			int inputFormat = ((Integer)param.getValue()).intValue();

			// the output selection maps to a different mode depending on the input format
			if (inputFormat == 0) {
				if (outSelectionVal==0 || outSelectionVal==1) {
					setMode(ENC1101_43.OUT_MODE_COMPOSITE);
				}
				else if (outSelectionVal==2) {
					setMode(ENC1101_43.OUT_MODE_GBR);
				}
				else if (outSelectionVal==4) {
					setMode(ENC1101_43.OUT_MODE_BETACAM);
				}
				else if (outSelectionVal==3) {
					setMode(ENC1101_43.OUT_MODE_YUV);
				}
				
			} else {
				if (outSelectionVal==0) {
					setMode(ENC1101_43.OUT_MODE_COMPOSITE);
				}
				else if (outSelectionVal==1) {
					setMode(ENC1101_43.OUT_MODE_GBR);
				}
				else if (outSelectionVal==3) {
					setMode(ENC1101_43.OUT_MODE_BETACAM);
				}
				else if (outSelectionVal==2) {
					setMode(ENC1101_43.OUT_MODE_YUV);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Composite / GBR / Betacam / YUV
	private void setMode(int mode) {

		// The tab is cleared and rebuilt, with overall gain always in the first slot.
		pnlVideoProc.removeAll();
		pnlVideoProc.add(sliderAllGain,ENC1101_43.sl1Cons);
		
		switch (mode) {
		case OUT_MODE_COMPOSITE:
			pnlVideoProc.add(sliderLuma,ENC1101_43.sl2Cons);
			pnlVideoProc.add(sliderChroma,ENC1101_43.sl3Cons);
			pnlVideoProc.add(sliderHue,ENC1101_43.sl4Cons);
			pnlVideoProc.add(sliderBlack,ENC1101_43.sl5Cons);
			pnlVideoProc.add(chkPreFilter,ENC1101_43.sl6Cons);
			pnlVideoProc.validate();
			
			sliderLuma.invalidate();
			sliderChroma.invalidate();
			sliderHue.invalidate();
			sliderBlack.invalidate();
			chkPreFilter.invalidate();
			
			// Binding after placement lets setParamID refresh the sliders with current values from
			// the new keys.
			setParamID(sliderLuma,"vLuma","vLuma_INFO");
			setParamID(sliderChroma,"vChroma","vChroma_INFO");
			
			break;

		// Betacam and YUV share the GBR slider layout and parameter keys; they differ only in the
		// title text.
		case OUT_MODE_GBR:
		case OUT_MODE_BETACAM:
		case OUT_MODE_YUV:
			
			pnlVideoProc.add(sliderG,ENC1101_43.sl2Cons);
			pnlVideoProc.add(sliderB,ENC1101_43.sl3Cons);
			pnlVideoProc.add(sliderR,ENC1101_43.sl4Cons);
			pnlVideoProc.add(sliderHue,ENC1101_43.sl5Cons);
			pnlVideoProc.add(sliderBlack,ENC1101_43.sl6Cons);
			pnlVideoProc.validate();
			
			sliderG.invalidate();
			sliderB.invalidate();
			sliderR.invalidate();
			sliderHue.invalidate();
			sliderBlack.invalidate();
			
			
			setParamID(sliderG,"vGGain","vGGain_INFO");
			setParamID(sliderB,"vBGain","vBGain_INFO");
			setParamID(sliderR,"vRGain","vRGain_INFO");

			
			break;

		}
		
		// Stored so tabSelected can rebuild the title later; the label is changed here only while
		// the video tab is shown.
		displayedMode = mode;
	    
		if (selectedTab == 0) {
	        tabName.setText(ENC1101_43.VPROC_TXT + " " + outputModes[displayedMode]);
	    }

	}


	/**
	 * Rebinds a bean to new keys and registers it in beans under both the value key and the info
	 * key, so incoming updates for either reach it. A failure is printed and can leave the bean
	 * partly rebound.
	 */
	private void setParamID(ProxyProcessor bean, String key, String key_INFO) {

		try {
			bean.setParamID(key);
			bean.setParamIDInfo(key_INFO);
			
			super.beans.put(key,bean);
			super.beans.put(key_INFO,bean);
			
			// force l'update des donnes
			bean.processAllData();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * The flag makes per-key format callbacks only store values during the bulk delivery;
	 * afterwards the five mode-dependent sliders, which are not in components, get the proxy, and
	 * a single processSelectionChanged builds the video tab.
	 */
	protected void notifyAllDataArrived() {
	    allDataInProgress = true;
		 super.notifyAllDataArrived();
	    allDataInProgress = false;
	    
	    sliderG.setProxy(super.proxy);
	    sliderB.setProxy(super.proxy);
	    sliderR.setProxy(super.proxy);
	    sliderLuma.setProxy(super.proxy);
	    sliderChroma.setProxy(super.proxy);
	    
	    processSelectionChanged();
        
        try {
            MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
            // Packs the firmware version into one number, so 2.0.0 gives 200 and enables profiles
            // while 1.9.9 gives 199 and does not; a result of 0 is also accepted.
            int x = fwCard.major*100 + fwCard.middle*10 + fwCard.minor;
            if (x>=200 || x==0) {
                // user interface for profiles available
                btnProfiles = new JButton("Profiles");
                btnProfiles.setFont(MTBeanConstants.fnt10);
                btnProfiles.addActionListener(this);
                // Placed in row 3 of pnlPresets, the row left free in setupPresetsPanel.
                pnlPresets.add(btnProfiles, new MTGridLayoutConstraint(3,0,1,2));
                pnlPresets.validate();
                pnlPresets.invalidate();
            
                // The take-control panel is shown only when dTakeAccess equals 1; if the parameter
                // is absent, visibility is left unchanged.
                MTParameter p = (MTParameter) proxy.getParameter("dTakeAccess");
                if (p!=null) {
                    pnlTake.setVisible(((Integer)p.getValue()).intValue()==1);
                }
            }
       
        } catch (Exception e) {
        }
        
	    
	}

	
	/**
	 * Public entry that sends a blanking line value to the card as a SET on vVbiLineData.
	 */
	public void setParam(Object val) {
		try {
			vbiLineData_PP.setServiceParam("SET",val);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Routes a license key to the card parameter of whichever option panel sent it; any other
	 * source is ignored.
	 */
	public void sendOptionKeyMessage(OptionPanel source, String key) {

        if (source == oppScope) {
            sendMessageToService("dScopeKey", "SET", key);
        } else if (source == oppFrameSync) {
            sendMessageToService("dFrameSyncKeys", "SET", key);
        }
    }
	
	/**
	 * Cancelling sends the value 1 to the matching cancel parameter.
	 */
	public void cancelOption(OptionPanel source) {
        if (source == oppScope) {
            sendMessageToService("dScopeCancel", "SET", new Integer(1));
	    } else if (source == oppFrameSync) {
	        sendMessageToService("dFrameSyncCancel", "SET", new Integer(1));
	    }
   }

	
	/**
	 * Wraps setParameter so that failures are printed instead of reaching the option panel
	 * callbacks.
	 */
	void sendMessageToService(String key, String type, Object val) {

		try {
			setParameter(key, type, val);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inside the lock, the profile window is closed, the player is stopped and dropped, and
	 * listeners are detached before each widget is killed; the superclass cleanup runs after the
	 * lock is released.
	 */
	public void removeConfigPanel() {
		
		synchronized (this) {			
			if (profiler != null) {
				profiler.exit();
			}
			
			 if (player != null) {				
				player.stop();
				player = null;
				
			}
			 if (thViewer != null) {				
				 thViewer = null;	
			}
			chkTakeControl.addSelectionListener(null);
			chkTakeControl.killIt();
			mmRadio.addSelectionListener(null);
			mmRadio.killIt();
			
			 if (blankingControl != null) {
				blankingControl.cleanup();
				blankingControl = null;
			}
			oppScope.setOptionPanelListener(null);
			oppFrameSync.setOptionPanelListener(null);
			oppScope = null;
			oppFrameSync = null;
			if (btnProfiles != null) btnProfiles.removeActionListener(this);
			
			remSlider(sliderAllGain);
			remSlider(sliderLuma);
			remSlider(sliderChroma);
			remSlider(sliderG);
			remSlider(sliderB);
			remSlider(sliderR);
			remSlider(sliderHue);
			remSlider(sliderBlack);
		}
		super.removeConfigPanel();
	}
	/**
	 * Kills a slider if one exists; sliders never created are skipped.
	 */
	private void remSlider(MTSliderH sl){
		if (sl!=null){
			sl.killIt();
			sl=null;
		}
	}
	

	/**
	 * Dispatches proxy updates by key; a null key is ignored, and unknown keys fall through with
	 * no effect.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			Integer v;
			if (key != null) {
				if (key.equals("vOutFormat")) {
					
					v = (Integer) val;
					// The rebuild runs only on an actual change, and is skipped while the bulk
					// load is in progress.
					if (outSelectionVal != v.intValue()) {
						outSelectionVal = v.intValue();
						if (!allDataInProgress)  processSelectionChanged();
					}
				} else if (key.equals("vFormatIn")) {
					// read on demand in processSelectionChanged
					if (!allDataInProgress)  processSelectionChanged();
				} else if (key.equals("vVbiLineData")) {
					int[] values = (int[]) val;
					blankingControl.processData(values);
				} else if (key.equals("serialNumber")) {
					// Both option panels show the same serial number in their activation text.
					oppScope.setSerialNumber((String)val);
					oppFrameSync.setSerialNumber((String)val);
				} else if (key.equals("dScopeStatus")) {
			        // Only a status of 1 marks the option active; any other value shows it as not
			        // activated.
			        oppScope.setOptionEnabled(((Integer) val).intValue() == 1);
			    
                } else if (key.equals("dFrameSyncStatus")) {
                    oppFrameSync.setOptionEnabled(((Integer) val).intValue() == 1);
                    
                

				}else if (key.equals("rtspURL_Thumb")) {
				    thViewer.sourceURL((String)val);

				}else if (key.equals("vThumb_Restart")) {
					;
				}else if (key.equals("vThumb_F")) {
					v = (Integer) val;
					if (thumbSize != v.intValue()){
						thumbSize = v.intValue();
						// For example, a value of 2 sizes the viewer to 320 by 240.
						thViewer.setDimension(ENC1101_43.WIDTH_PLAYER[thumbSize], ENC1101_43.HEIGHT_PLAYER[thumbSize]);
						
						// The stream is restarted only while the thumbnail is displayed, so the
						// new size takes effect at once.
						if (mmDisplay == 1) {
						    player.restart(); // restart the running stream with the new size
						}
					}
				}else if (key.equals("vThumb_M")) {
					int value = ((Integer) val).intValue();
					// Repeated identical values are ignored; a change reconciles the radio and the
					// player in processVideo.
					if (streamEnableVal !=value) {
						streamEnableVal = value;
						processVideo();
					}
					
				}else if (key.equals("dTakeStreamCtrl")) {
				    chkTakeControl.updateValue(new int[] {((Integer)val).intValue()});	
				    
				}else if (key.equals("dTakeStreamCtrlSlot")) {
				    int x = ((Integer)val).intValue();
				    // Slot 0 is shown as NONE, and any other slot by its number, for example "Take
				    // Control From Slot [ 5 ]".
				    chkTakeControl.setCheckBoxText("Take Control From Slot [ "+(x==0?"NONE":String.valueOf(x))+" ]");
				}
			}

		}

		/**
		 * Only choice info for dRCP_LineSelect is handled; it supplies the blanking panel with its
		 * line choices.
		 */
		public void newInfo(String key, Object val) {
			if (key != null && key.equals("dRCP_LineSelect")) {
				MTChoiceInfo info = (MTChoiceInfo) val;
				blankingControl.processInfo(info);
			}

		}

	}
	
	/**
	 * Shared by the player radio and the take-control checkbox, which it tells apart by identity.
	 */
	class SelectionListenerImpl implements SelectionListener {
        
        
        public void select(SelectableObject source, int selectedIndex) {
            if (source == mmRadio) {
            	mmDisplay = selectedIndex;
            	processMMClick();
                return;
            } if (source == chkTakeControl) {
                // Sends only the selection; the checkbox later shows the card's answer through
                // dTakeStreamCtrl in the adapter.
                chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
                return;
            }
        }
        

    }
	
	/**
	 * Echoes the selection to the radio. OFF stops and removes the player and clears the started
	 * flag; Thumbnail adds and starts it only if it is not already running.
	 */
	private void processMMClick(){
		mmRadio.updateValue(new int[] {mmDisplay});
		
		if (mmDisplay == 0) {
			player.stop();
			removePlayer();
			mediaPlayerStarted = false;
		}else if (mmDisplay == 1) {
			if (!mediaPlayerStarted) {
				mediaPlayerStarted = true;
				addPlayer();
				player.start();
			}
		}
	}
	
	/**
	 * The Thumbnail choice stays enabled unless vThumb_M is 0, and the current mmDisplay is
	 * reapplied after the states change.
	 */
	private void refreshMMRadio() {

		mmRadioStates = new boolean[] {true,(streamEnableVal != 0)};
		mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
		mmRadio.updateValue(new int[] {mmDisplay});
	}
	
	/**
	 * When the card disables streaming while Thumbnail is shown, the display is forced to OFF
	 * before the radio is refreshed; while no value has arrived (-1), nothing happens.
	 */
	private void processVideo() {
		
		if (streamEnableVal != -1) {
			if (streamEnableVal == 0) {
				if (mmDisplay != 0) {
				    mmDisplay = 0;
					removePlayer();
					player.stop();
					mediaPlayerStarted = false;
				}
				
				refreshMMRadio();
			} else if (streamEnableVal != 0) {
				refreshMMRadio();

			}
		}
	}
	
    /**
     * The video tab's title is rebuilt from displayedMode; other tabs use their toggle text.
     */
    protected void tabSelected(Toggle t) {
        selectedTab = t.line;
        if (selectedTab == 0) { // special case: video processing
        	tabName.setText(ENC1101_43.VPROC_TXT + " " + outputModes[displayedMode]);    
        } else {
            tabName.setText(t.getText());
        }
    }
    
    /**
     * Only the Profiles button is handled.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnProfiles) {
            showProfile();            
        }
    }

	 protected String getProfileCardName() {
	     return "ENC1101";
	 }

	 /**
	  * At most one profile window is open at a time; it opens only if firmware data is available
	  * and lists the current profile plus five user profiles, each paired with a label.
	  */
	 private void showProfile() {
	        if (profiler != null) return;
	        
	        try {
	            MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
	            if (fw != null) {
	                profiler = new ProfileTransferPanel(super.proxy, getProfileCardName(), true, new ProfileOwner(), fw);
                    profiler.setProfilesList(new Integer[] {MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE, MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE}, new String[] {"Current", "User1", "User2", "User3", "User4", "User5"});
	                profiler.setVisible(true);
	                profiler.setResizable(false);
	                profiler.pack();
	            }
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	 }

	 /**
	  * Owner callbacks for the profile window: closing it clears profiler so it can be reopened,
	  * and the content comparison reports false once the window has closed.
	  */
	 class ProfileOwner implements ProfileOwnerWindow {

        public void profileWIndowClosed() {
            profiler = null;            
        }

        public boolean isEquals(Object outgoingData, Object incomingData) {
            if (profiler==null) return false;

            return ProfileTransferPanel.isContentEquals(outgoingData,incomingData);
        }	     
	 }
	
}
