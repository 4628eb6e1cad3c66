/*
 * Builds and drives a collapsible Swing control panel for a 3-D video card. Its access-button
 * sections cover video input and output, 3-D processing, reference, factory settings and presets,
 * licensed options, operating mode and card info, and each widget is bound to a device parameter
 * key. initComponents builds every section once, including separate pre-110 and 110 variants of
 * the video I/O, flip and factory panels; notifyAllDataArrived then attaches the variant that
 * matches the service version it reads. Incoming values reach three inner ProxyProcessorListener
 * classes, registered per key in setupProxyProcessors, which cache status objects and update
 * dashboard icons, labels, tab and button enablement, and the proc-amp slider layout. Outgoing
 * commands (factory load, operating mode, option keys, preset names) go through setParameter with
 * SET, and the allDataInProgress flag holds back the incremental update methods during the bulk
 * update so each runs once afterwards.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.DoubleRangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.ThumbnailKeys;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.interfaces._3DX3901_0132Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicPanelUI;

import org.apache.log4j.Logger;

/**
 * The class is its own ActionListener, ItemListener, OptionPanelListener, preset-dialog parent and
 * BeanValueChangeListener. Buttons, factory checkboxes, option panels and timing beans all call
 * back into methods further down, which tell them apart by the identity of the event source.
 * Constants used without a local declaration, such as FIBER_MODELS, _3DX3901_REARS, AUD_GRPS and
 * PROFILES_XVP, come from the implemented interfaces or the superclass.
 */
public class _3DX3901_132 extends MultiMenuCollapsablePanel2 implements 
	_3DX3901_0132Interface,
	ThumbnailKeys,
	AudioScaleControlParent,
	ActionListener,
	XVP1801_0073Interface,
	XVP3901_0102Interface,
	MillisCountTimerClient,
	ItemListener,
	OptionPanelListener,
	PresetNameDialog.PresetNameDialogParent,
	BeanValueChangeListener
{
	private static Logger log = Logger.getLogger(_3DX3901_132.class);
	
	/**
	 * Number of rows handed to initCollapseableLayout; every LINE_* index below must stay under
	 * it.
	 */
	private static final int LINES= 25;
	private static final int LINES_DB = 3;
	
	private static final int LINE_IN=0;//no line choice used 
	
	/**
	 * Row indices for insertButton, one access button per row. The handlers later enable
	 * buttons[3], buttons[17] and buttons[18], which carry the same numbers as LINE_3D_PROC,
	 * LINE_OPT and LINE_3D_OPERATING_MODE, whose access buttons are created disabled. Renumbering
	 * these rows therefore means checking those indices too.
	 */
	private static final int LINE_3D_PROC=3;
	private static final int LINE_BLOCK_DIAGRAM=4;
	
	private static final int LINE_REF = 12;
	
	private static final int LINE_THUMB = 14;
	private static final int LINE_TEST = 15;
	private static final int LINE_FACTORY = 16;
	private static final int LINE_OPT = 17;
	private static final int LINE_3D_OPERATING_MODE = 18;
	private static final int LINE_ALARMS = 19;
	private static final int LINE_INFO = 20;
	
	
	/**
	 * Command verb passed to setParameter for every value this panel sends itself: operating mode,
	 * factory load and option keys.
	 */
	private static String SET_S = "SET";
	private static String INC_S = "INC";
	private static String DEC_S = "DEC";

		
	/**
	 * Stays -1 only until initComponents runs. notifyAllDataArrived reads it again, and that
	 * second reading decides which version-specific panels are attached.
	 */
	private int serviceVersion = -1;
    /**
     * Static, so it counts setup3DProcessing calls across all instances of the panel; it only
     * feeds a log line.
     */
    private static int count=0;
	
	/**
	 * Returned by BeanConfirmationListenerImpl as the confirmation body when rgbChoice is about to
	 * change while any of the checked proc sliders is nonzero.
	 */
	private final static String PROCAMP_WARNING_MSG = "<HTML>You are about to change the proc-amp mode.<BR>" +
	"The current gain/offset values will be used. This may adversely affect the output picture. <BR><BR>" +
	"Are you sure you want to proceed?<BR><BR>" +
	" Click OK to change the proc-amp mode. <BR>" +
	"Click Cancel to keep the current proc-amp mode.</HTML>";
	
	/**
	 * Text of txtFiberWarning, which stays hidden until dFiberSelWarning reports 1.
	 */
	private final static String TXT_FIBER_WARNING = "Note: Selections in red are not valid according to the detected optic fiber module";
	
	/**
	 * Each option has five strings, passed in this order to its OptionPanel in setupOptions:
	 * activation title, description, warning, active text and inactive text. The description ends
	 * with a serial-number prompt; the serial itself is pushed to every OptionPanel through
	 * setSerialNumber when the serialNumber parameter arrives.
	 */
	private final static String TXT_ACTIVATION_XVP = "XVP mode activation";
	private final static String TXT_OPTION_XVP = "3DX-3901-OPT-XVP (XVP Mode Option).\n" +
											 "3DX-3901-OPT-XVP is a software option that enables XVP mode for the 3DX-3901.\n" + 
											 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
											 "To activate the option on this card, please contact Example Devices Customer Service at +1-555-555-0100, and specify card serial number: ";
											 
	private final static String BE_CAREFUL_XVP = "Warning: If you disable the XVP option, you will need to enter the license key again to reactivate it.";
	private final static String OPTION_ACT_XVP = "XVP Mode Option is Activated";
	private final static String OPTION_NACT_XVP = "XVP Mode Option is not Activated";		
	
	private final static String TXT_ACTIVATION_PROD = "PROD mode activation";
	private final static String TXT_OPTION_PROD = "3DX-3901-OPT-Prod (3D Processing Option).\n" +
											 "3DX-3901-OPT-Prod is a software option that enables 3D processing.\n" + 
											 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
											 "To activate the option on this card, please contact Example Devices Customer Service at +1-555-555-0100, and specify card serial number: ";
											 
	private final static String BE_CAREFUL_PROD = "Warning: If you disable the Prod option, you will need to enter the license key again to reactivate it.";
	private final static String OPTION_ACT_PROD = "Prod Option is Activated";
	private final static String OPTION_NACT_PROD = "Prod Option is not Activated";		
	
	private final static String TXT_ACTIVATION_SENSIO = "SENSIO mode activation";
	private final static String TXT_OPTION_SENSIO = "3DX-3901-OPT-Sensio (Sensio Option).\n" +
											 "3DX-3901-OPT-Sensio is a software option that enables Sensio algorigthm option.\n" + 
											 "For additional details, please consult our Web site at http://www.vendor.example.\n\n" +
											 "To activate the option on this card, please contact Example Devices Customer Service at +1-555-555-0100, and specify card serial number: ";
											 
	private final static String BE_CAREFUL_SENSIO = "Warning: If you disable the Sensio option, you will need to enter the license key again to reactivate it.";
	private final static String OPTION_ACT_SENSIO = "Sensio Option is Activated";
	private final static String OPTION_NACT_SENSIO = "Sensio Option is not Activated";						
	
	/**
	 * Shown in red by lblRefNote when the avRefOrigin info reports no active choice.
	 */
	private final static String REF_NOTE = 
		"<HTML>Note: Reference is not supported with this input video format.</HTML>";
		
	
	
	private static final String[] mmRadioLabels = new String[]{
		"OFF",
		"Thumbnail"
	};
	
/**
 * Input status icons indexed [row][state]. updateInDB parses the status value into the row, and
 * the four states are in the order setNone, setOK, setWarning and setError consume them. For
 * example, a status value of "3" selects the fourth row of four icons.
 */
static final String[][] IMG_PATH = new String[][]{
	{
		"/com/briberia/icontrol/images/png/status/InputStatus_NONE.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_OK.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_WARNING.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_ERROR.png"
	},
	{
		"/com/briberia/icontrol/images/png/status/InputStatus_525_NONE.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_525_OK.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_525_WARNING.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_525_ERROR.png"
	},
	{
		"/com/briberia/icontrol/images/png/status/InputStatus_625_NONE.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_625_OK.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_625_WARNING.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_625_ERROR.png"
	},
	{
		"/com/briberia/icontrol/images/png/status/InputStatus_hd_none.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_hd_ok.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_hd_warning.png",
		"/com/briberia/icontrol/images/png/status/InputStatus_hd_error.png"
	},

};

/**
 * Hardware icons in the same NONE, OK, WARNING, ERROR order as each IMG_PATH row;
 * updateHardFailureDB installs all four at fixed positions.
 */
static final String[] IMG_PATH_HARDWARE_FAILURE = new String[]{
		"/com/briberia/icontrol/images/png/status/Health_Monitoring_NONE.png",
		"/com/briberia/icontrol/images/png/status/Health_Monitoring_OK.png",
		"/com/briberia/icontrol/images/png/status/Health_Monitoring_WARNING.png",
		"/com/briberia/icontrol/images/png/status/Health_Monitoring_ERROR.png"
	};

	/**
	 * Size in pixels given to each of the four AlmPlayer meters in setupALM.
	 */
	private static final int METER_W = 90;
	private static final int METER_H = 260;
	
	private JPanel pnlInfoTab;
	private JTextField lblCardModel;
	private JTextField lblRearType;
	protected AccessButton monitoringAccessBtn;
	protected AccessButton videoIOAccessBtn;
	/**
	 * Host panel with a 1x1 grid. Each notifyAllDataArrived call adds either videoIOPanel_100 or
	 * videoIOPanel_110 into it, never both.
	 */
	private JPanel videoIOPanel;
	
	private JPanel videoIOPanel_100;
	private JPanel videoIOPanel_110;


	/**
	 * Read by BackgroundPlayerPanelUI when one thumbnail is active: 0 draws that group's name, any
	 * other value draws "Output".
	 */
	private int model;

	private MTCheckBox chkThumbnail2;

	boolean startupTh=true;
private ThumbnailPlayer[] thPlayer;
private CheckBox2[] thChk;
private JPanel pnlPlayerContainer;
/**
 * Painter state. activeThCount chooses between no title, one title and the two-title layout;
 * activeThIndex picks the TH_GRP name in the single case; thChkVal[i]==1 marks which group titles
 * are drawn in the two-title case.
 */
private int activeThCount;
private int activeThIndex;
private int[] thChkVal;
private int[] thBusyState;
private int[] workingFormat;
private int thumbSize=-1;
	
	private SelectionListenerImpl selListener;
/**
 * Bound to the first meter's audio scale, which the other three meters share, so an edit here
 * reaches all four.
 */
private AudioScaleControl asc;
private AlmPlayer[] vuMeters;
private CustomizedRadio[] mmAlmRadio;
private int[] mmAlmDisplay;
private JButton[] btnReset;
private int[] meterStatus;
private JPanel pnlDB_Title;
private JLabel tabName;
private JPanel pnlFib;
private JPanel pnlFibOut;
private JTextField lblFiberModuleType;
private JTextField txtFiberWarning;

protected JTabbedPane audioPaneMixerTab;

protected JTabbedPane audioPaneMixerTab_SD;
private JTabbedPane audioPaneMixerTab_AES;
private MTQueue playerStateQueue;
private boolean running;
private JTextField lblFiberModule;

	/***
	 * empty constructor
	 */
	public _3DX3901_132(){
		
	}
	
	/**
	 * Builds every section once, and the order matters. The dashboard images and
	 * confirmatonListener must exist before setupDB and setup3DProcessing use them, pnlDB_Title
	 * must exist before setupDB adds the dashboard to it, and tabSelected needs both tabName and
	 * videoIOAccessBtn. Any exception skips all remaining sections and is only logged.
	 */
	protected void initComponents() {
	try{
		// Without a proxy this reads 100. The version-dependent layout is chosen later in
		// notifyAllDataArrived, not here.
		serviceVersion = getServiceVersion();
		initCollapseableLayout(23,LINES,1,3,LINE_INFO,
			new double[]{15,20,5,80}
			,new boolean[]{true,false,true,false}
			);
		
		
		Class cls = this.getClass();
		MediaTracker tracker = new MediaTracker(this);
	
		// Loads all sixteen input-status icons once so updateInDB only swaps references; each
		// image is also registered with the MediaTracker under id 0.
		imgInputStatus_DashBoard = new ImageIcon[4][4];
		for(int i=0;i<4;i++)
			for(int j=0;j<4;j++){
				imgInputStatus_DashBoard[i][j] = new ImageIcon(cls.getResource(IMG_PATH[i][j]));
				tracker.addImage(imgInputStatus_DashBoard[i][j].getImage(),0);
			}
		imgHardware_DashBoard = new ImageIcon[4];
		for(int j=0;j<4;j++){
			imgHardware_DashBoard[j] = new ImageIcon(cls.getResource(IMG_PATH_HARDWARE_FAILURE[j]));
			tracker.addImage(imgHardware_DashBoard[j].getImage(),0);
		}
			
		// Created before setup3DProcessing because setupVProcPanel hands it to rgbChoice.
		confirmatonListener = new BeanConfirmationListenerImpl();
		// Puts the GenericProxyProcessor listeners for the status, option, preset, reference and
		// timing keys into the inherited components list.
		setupProxyProcessors();
		pnlDB_Title = new JPanel();
		// Nine cells: the dashboard takes cells 0 to 6 and tabName cells 7 and 8.
		pnlDB_Title.setLayout(new MTGridLayout(9, 1));
		tabName = new JLabel();
		pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
		tabName.setHorizontalAlignment(SwingConstants.CENTER);
		addInsideRightPanel(pnlDB_Title,new MTGridLayoutConstraint(0,0,3,1));
		setupDB();
		
		
		setupVideoIO();
		setup3DProcessing();
		setupBlockDiagram();
		setupRefPanel();
		setupMonitoring();
		setupTest();
		setupFactory();
		setupOptions();
		setup3DOperatingMode();
		setupInfoTab();
		// Shows the Video I/O title in tabName at startup, since no access button has been clicked
		// yet.
		tabSelected(videoIOAccessBtn);
		addAlarmControl(tabsPanel,LINE_ALARMS,0,1,1,"_3DX3901",10,true);
		setSize(530,560);
	}catch (Exception ex){
		log.error("initComponents",ex);
	}
}

	/**
	 * Besides the superclass cleanup, closes a profile window that is still open and detaches this
	 * panel from btnProfiles. Both null checks cover a panel whose profile window or factory
	 * section was never created.
	 */
	public void removeConfigPanel() {
		super.removeConfigPanel();
		if (profiler!=null) profiler.exit();
		if (btnProfiles!=null) btnProfiles.removeActionListener(this);
	}


	/**
	 * Copies the clicked access button's selected text into the header label; a null text keeps
	 * the previous title.
	 */
	protected void tabSelected(AccessButton t){
		String txt = t.getSelectedText();
		if(txt!=null){
			tabName.setText(txt);
		}
	}
	
	
	public void timeout(int idx){
	}
	
/**
 * allDataInProgress is raised around super.notifyAllDataArrived, so any per-key handler run during
 * that call skips the dashboard, proc and timing rebuilds. Each of those is then run once
 * afterwards with the final values. Below version 110, the fiber and timing fields are first
 * pointed back at the 100 components, so values delivered during the call land on the panels about
 * to be attached.
 */
protected void notifyAllDataArrived() {
	allDataInProgress=true;
	serviceVersion = getServiceVersion();
	// Example: a service version of 100 swaps the six fields here and later attaches
	// videoIOPanel_100, orientationFlipPanel_100 and factoryMainPanel_100. A version of 110 or
	// more keeps the fields on the 110 components, which were built last.
	if (serviceVersion<110){
		pnlFib = pnlFib_100;
		pnlFibOut = pnlFibOut_100;
		lblFiberModuleType = lblFiberModuleType_100;
		txtFiberWarning = txtFiberWarning_100;
		lblTimingValue = lblTimingValue_100;
		lblTimingValue2 = lblTimingValue2_100;
	}
	super.notifyAllDataArrived();
	allDataInProgress=false;
	// These run only now because every one of them returned early while allDataInProgress was
	// true.
	updateIn1DB();
	updateIn2DB();
	updateHardFailure();
	updateVideoProc();
	updateTimingDelayTotal_HD();

	if (serviceVersion<110){
		orientationFlipPanel.add(orientationFlipPanel_100,
			new MTGridLayoutConstraint(0,0,12,1));
		// Below 110, the 3-D processing button is enabled outright; from 110 on, it depends on
		// dProdOptStatus.
		buttons[3].setEnabled(true);
		videoIOPanel.add(videoIOPanel_100, new MTGridLayoutConstraint(0, 0, 1, 1));	
		factoryMainPanel.add(factoryMainPanel_100, new MTGridLayoutConstraint(0, 0, 1, 1));	

	}
	else{
		// Index 1 is the Deglitcher tab, which both builders add disabled. The Freeze tab is
		// appended after Timing, so it becomes index 3 of the 110 pane.
		paneInput.setEnabledAt(1, true);
		paneInput.addTab("Freeze",pnlFreeze);
		buttons[17].setEnabled(true); //options -- display only if >=110
		orientationFlipPanel.add(orientationFlipPanel_110,
			new MTGridLayoutConstraint(0,0,12,1));
			
		videoIOPanel.add(videoIOPanel_110, new MTGridLayoutConstraint(0, 0, 1, 1));	
		// factoryPanel and userPresetPanel were created inside factoryMainPanel_100. Adding them
		// here moves them, because a Swing component has only one parent at a time.
		factoryMainPanel_110.add(factoryPanel,new MTGridLayoutConstraint(1, 0, 3, 3));
		factoryMainPanel_110.add(userPresetPanel,new MTGridLayoutConstraint(1, 3, 3, 5));
		factoryMainPanel.add(factoryMainPanel_110, new MTGridLayoutConstraint(0, 0, 1, 1));	

	}	
	// Components were added to containers that may already be showing, so each host is invalidated
	// and repainted.
	factoryMainPanel.invalidate(); factoryMainPanel.repaint();
	videoIOPanel.invalidate(); videoIOPanel.repaint();
	orientationFlipPanel.invalidate(); orientationFlipPanel.repaint();
	
}

	/**
	 * Wraps a listener in a GenericProxyProcessor for one parameter key and puts it in the
	 * inherited components list, the same list the beans built below are placed in.
	 */
	private void addProxyProcessor(String key,ProxyProcessorListener l){
		GenericProxyProcessor pp = new GenericProxyProcessor(key,l);
		super.components.add(pp); 
	
	}

	/**
	 * Routing from parameter key to handler. The input and hardware status keys and the fiber
	 * module go to StatusChoiceAdapter, dTimingValue goes to ProxyProcessorImpl_Dyna, and the rest
	 * go to the shared ppImpl, which is kept in a field.
	 */
	protected void setupProxyProcessors() {
		StatusChoiceAdapter stChAdapter = new StatusChoiceAdapter();
		addProxyProcessor("dOpticFiberModule",stChAdapter);
		addProxyProcessor("dIn1St",stChAdapter);
		addProxyProcessor("dHardwareFailure",stChAdapter);
		addProxyProcessor("dIn2St",stChAdapter);
		ppImpl = new ProxyProcessorImpl();
		addProxyProcessor("vVideoMode",ppImpl);
		addProxyProcessor("dRearType",ppImpl);
		addProxyProcessor("dCurrentPreset",ppImpl);
		addProxyProcessor("v2D3DIsActive",ppImpl);
		addProxyProcessor("dXVPOptStatus",ppImpl);
		addProxyProcessor("dProdOptStatus",ppImpl);
		addProxyProcessor("dSensioOptStatus",ppImpl);
		addProxyProcessor("serialNumber",ppImpl);
		addProxyProcessor("dPresetsNames",ppImpl);
		addProxyProcessor("avRefPres",ppImpl);
		addProxyProcessor("dFiberSelWarning",ppImpl);
		ProxyProcessorImpl_Dyna dynaAd = new ProxyProcessorImpl_Dyna();
		addProxyProcessor("dTimingValue",dynaAd);
		addProxyProcessor("avRefOrigin",ppImpl);

	}  
	
	/**
	 * Handles only dTimingValue, passing the raw value to updateTimingValue; info updates are
	 * ignored.
	 */
	private class ProxyProcessorImpl_Dyna implements ProxyProcessorListener {
		public void newVal(String key, Object val) {
			if(key!=null){
				if(key.equals("dTimingValue")){
					updateTimingValue(val);
				}
			}
		}
		public void newInfo(String key, Object val) {
		}
	}
	
	
/**
 * Returns a title and message when the change should be confirmed, or null to send it directly.
 * Only rgbChoice asks, and only while isProcSlidersNotZero finds a nonzero gain or offset.
 * valueToSend must be an Integer, or the cast throws.
 */
private class BeanConfirmationListenerImpl implements BeanConfirmationListener{
	public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
		Integer obj = (Integer)valueToSend;
		int val = obj.intValue();
		if(source==rgbChoice){
			if(isProcSlidersNotZero()){
				return new String[]{"Please confirm your change",PROCAMP_WARNING_MSG};
			}
		}
		
		return null;
	}
}




	/**
	 * Handles value updates for the general keys, one branch per key, plus the avRefOrigin info
	 * update. Values arrive as Integer, Boolean, String or String[] depending on the key and are
	 * cast without checks.
	 */
	private class ProxyProcessorImpl implements ProxyProcessorListener{
		public void newVal(String key, Object val) {
			if(key!=null){
				if(key.equals("vVideoMode")){
					// rgbMode starts at -1, so the first vVideoMode value always differs and
					// triggers a slider re-layout; repeated equal values do nothing.
					if(rgbMode!=((Integer)val).intValue()){
						rgbMode=((Integer)val).intValue();
						updateVideoProc(); //<-- needs the signal
					}
				}
				else if(key.equals("dRearType")){
					updateRear((Integer)val);
				}else if(key.equals("dFiberSelWarning")){
					int v = ((Integer)val).intValue();
					// Only the exact value 1 shows the warning; any other value hides it.
					txtFiberWarning.setVisible(v==1);
				}
				else if(key.equals("v2D3DIsActive")){
					// Tab 0 (2-D to 3-D) is usable only while 2-D to 3-D is active, and tabs 1 and
					// 2 (Orientation, HIT) only while it is not; the Proc tab is never touched.
					// The selection is moved first so it never rests on a tab being disabled: with
					// Orientation selected and true arriving, tab 0 is selected, then tabs 1 and 2
					// are disabled.
					boolean is2DTo3DActive = ((Boolean)val).booleanValue();
					int selected = pane3DProcessing.getSelectedIndex();
					if (selected==0 && !is2DTo3DActive) pane3DProcessing.setSelectedIndex(1);
					else if ((selected==1 || selected==2) && is2DTo3DActive) pane3DProcessing.setSelectedIndex(0);
					pane3DProcessing.setEnabledAt(0,is2DTo3DActive);
					pane3DProcessing.setEnabledAt(1,!is2DTo3DActive);
					pane3DProcessing.setEnabledAt(2,!is2DTo3DActive);
				}
				else if(key.equals("dCurrentPreset")){
					// The label first gets the generic name from CURRENT_PRESETS_I indexed by the
					// value. updatePresetName, which runs when preset names arrive, may later
					// replace it with a user label.
					currentPreset = ((Integer)val).intValue();
					lblCurrentPreset.setText(XVP1801_0073Interface.CURRENT_PRESETS_I[((Integer)val).intValue()]);
				}
				else if(key.equals("dXVPOptStatus")){
					// A value of 1 enables the operating mode button (buttons[18]) and marks the
					// XVP option active; any other value disables both.
					boolean xvpModeEnabled = ((Integer)val).intValue()==1;
					buttons[18].setEnabled(xvpModeEnabled);
					optXVP.setOptionEnabled(xvpModeEnabled);
				}
				else if(key.equals("dProdOptStatus")){
					// Same rule for the 3-D processing button (buttons[3]) and the optProd panel.
					boolean prodModeEnabled = ((Integer)val).intValue()==1;
					buttons[3].setEnabled(prodModeEnabled);
					optProd.setOptionEnabled(prodModeEnabled);
				}
				else if(key.equals("dSensioOptStatus")){
					boolean sensioModeEnabled = ((Integer)val).intValue()==1;
					// Only the option panel changes here; no access button depends on this status.
					optSensio.setOptionEnabled(sensioModeEnabled);
				}
				else if(key.equals("dRealdOptStatus")){
					// Reald option status is ignored
				}
				else if(key.equals("serialNumber")){
					// One serial number is shared by all three option panels.
					serialNumber = (String)val;
					optXVP.setSerialNumber(serialNumber);
					optProd.setSerialNumber(serialNumber);
					optSensio.setSerialNumber(serialNumber);
				}
				else if(key.equals("dPresetsNames")){
					// Expects at least five names; a shorter array makes arraycopy throw. Only the
					// first five are kept, matching the five lblUserPresets.
					String[] pl = (String[])val;
					presetLabels = new String[5];
					System.arraycopy(pl,0,presetLabels,0,5);
					// in case window is open we must update content
					if(presetDialog!=null) presetDialog.setData(presetLabels);
					// A label is shown in parentheses only when it differs from the default "USER
					// n", ignoring case and outer spaces. For i=0, "user 1 " leaves
					// lblUserPresets[0] empty, "Studio" shows "(Studio)", and null also leaves it
					// empty.
					for(int i=0;i<5;i++)
					if(presetLabels[i]!=null&&
					!(presetLabels[i].trim().equalsIgnoreCase("USER "+(i+1)))){
						lblUserPresets[i].setText("("+presetLabels[i]+")");
					}
					else{
						lblUserPresets[i].setText("");
					}
					updatePresetName();
				}else if(key.equals("avRefPres")){
					// refPresence is always stored, but the total-delay text is recomputed only
					// outside the bulk update, because notifyAllDataArrived recomputes it
					// afterwards.
					refPresence = ((Integer)val).intValue()==1;
					if(allDataInProgress) return;
					updateTimingDelayTotal_HD();
				}
			}	
		}
		/**
		 * For avRefOrigin, scans the choice list and shows lblRefNote only when no choice is
		 * active; an empty list counts as none active and shows the note.
		 */
		public void newInfo(String key, Object val) {
			if(key!=null){
				if(key.equals("avRefOrigin")){
				MTChoiceInfo info = (MTChoiceInfo)val;
				boolean isActive=false;
				for(int i=0;i<info.choices.length;i++){
					if(info.choices[i].active){ 
						isActive=true;
						break;
					}
				}
					lblRefNote.setVisible(!isActive);
				return;
				}
			}	
		}
	}; 
	
	/**
	 * Caches each status MTStatusInfo in a field before refreshing its dashboard icon, so
	 * notifyAllDataArrived can replay the last value after the bulk update.
	 */
	private class StatusChoiceAdapter implements ProxyProcessorListener{
		public void newVal(String key, Object val) {
			if(key!=null && key.equals("dOpticFiberModule")){
				// dOpticFiberModule comes in as a plain value, unlike the three status keys, which
				// come in as info objects.
				processFiberModel(((Integer)val).intValue());
			}
		}
		public void newInfo(String key, Object val) {
			if(key!=null){
				if(key.equals("dIn1St")){
					in1StatusValue = (MTStatusInfo)val;
					updateIn1DB();
				}
				else if(key.equals("dIn2St")){
					in2StatusValue = (MTStatusInfo)val;
					updateIn2DB();
				}
				else if(key.equals("dHardwareFailure")){
					hardFailStatusValue = (MTStatusInfo)val;
					updateHardFailure();
				}
			}
		}
	}
	
	/**
	 * Empty implementation; a selection reported to it triggers nothing.
	 */
	private class SelectionListenerImpl implements SelectionListener{
		public void select(SelectableObject source, int selectedIndex) {
		}
	}

	/**
	 * One entry per thumbnail group. Its length sizes thPlayer and thChk, and the painter draws
	 * these names as titles.
	 */
	public static final String[] TH_GRP = new String[]{
		"HD Output",
		"SD Output"
	};

	
/**
 * Window size and title offset used by BackgroundPlayerPanelUI. One title is drawn at x = 400/2-30
 * = 170, y = 12. With two titles, width = 200 and height = 160, so both use x = 70, at y = 12 and
 * y = 172.
 */
private static final int TH_WINDOW_MAX_W = 400;
private static final int TH_WINDOW_MAX_H = 320;
private static final int TH_NAME_GAP = 12;

private BeanConfirmationListenerImpl confirmatonListener;

/**
 * Dashboard items kept as fields so their icon sets can be replaced later; the MTStatusInfo fields
 * hold the last value received for each.
 */
private DashItemStatus in1StatusDbItem;
private DashItemStatus in2StatusDbItem;
private DashItemStatus audStatusDbItem;
private DashItemStatus hardwareFailureDbItem;
private MTStatusInfo in1StatusValue;
private MTStatusInfo in2StatusValue;
private MTStatusInfo audStatusValue;
private MTStatusInfo hardFailStatusValue;
private ImageIcon[] imgHardware_DashBoard;
private ImageIcon[][] imgInputStatus_DashBoard;
	

	/**
	 * Builds the status dashboard at the top of the title area with six items in the shown order.
	 * Only the two input items and the hardware item are kept, because updateInDB and
	 * updateHardFailureDB replace their icons; the others keep the icon numbers given here. The
	 * dashboard is also put in components like the other beans, and an error is only logged.
	 */
	private void setupDB(){
		try{
			MTDashBoard3 db = new MTDashBoard3();
			in1StatusDbItem = new DashItemStatus(
				"dIn1St",
				"dIn1St_INFO",
				-1);

			in2StatusDbItem = new DashItemStatus(
				"dIn2St",
				"dIn2St_INFO",
				-1);

			hardwareFailureDbItem = new DashItemStatus(
				"dHardwareFailure",
				"dHardwareFailure_INFO",
				-1);


			DashItemStatus refStatus = new DashItemStatus(
				"avRefFormat",
				"avRefFormat_INFO",
				13);
			DashItemStatus lc = new DashItemStatus(
				"dLocalConfig",
				"dLocalConfig_INFO",
				69);

			int[] icons = new int[]{25,26,23};
			DashItemInfo opMode = new DashItemInfo(
				"avTestStatus",
				"avTestStatus_INFO",
				icons);
			
			db.setCategories(new DashItemInterface[] {
				lc
				,in1StatusDbItem
				,in2StatusDbItem
				,refStatus
				,opMode 
				,hardwareFailureDbItem
				}
			);
			pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
			
			super.components.add(db);
		}catch (Exception e){
			log.error("setupDB",e);
		}	
	}



	private void setupVideoIO() {
		// The access button's panels[0] is the content area that later receives one version
		// variant.
		videoIOAccessBtn = insertButton(LINE_IN,"Video Input / 0utput",null);	
		videoIOPanel = videoIOAccessBtn.panels[0];
		videoIOPanel.setLayout(new MTGridLayout(1, 1));		
		// Both layouts are built here and notifyAllDataArrived attaches only one of them. Some
		// fields are assigned by both builders: paneInput, pnlFib, pnlFibOut, lblFiberModuleType,
		// txtFiberWarning, lblTimingValue, lblTimingValue2, inputConfig and pnlFreeze. Because
		// setupVideoIO_110 runs second, these end up referring to the 110 components. Below
		// version 110, notifyAllDataArrived points the fiber and timing fields back at the 100 ones.
		setupVideoIO_100();
		pnlFib_100 = pnlFib;
		pnlFibOut_100 = pnlFibOut;
		lblFiberModuleType_100 = lblFiberModuleType;
		txtFiberWarning_100 = txtFiberWarning;
		lblTimingValue_100 = lblTimingValue;
		lblTimingValue2_100 = lblTimingValue2;
		setupVideoIO_110();
		
	
	}

	
	/**
	 * Builds the pre-110 layout in a 65-row, 10-column grid: three group panes stacked 10 rows
	 * apart (l goes 0, 10, 20), the swap-eye checkbox at row 30, and the tabbed pane in rows 33 to
	 * 64. Any exception abandons the remaining widgets and is logged without its stack trace.
	 */
	private void setupVideoIO_100() {
		videoIOPanel_100 = new JPanel();
		videoIOPanel_100.setLayout(new MTGridLayout(65, 10));		
		try {
		int grpRowCnt = 8;
		int grpColCnt = 2;
		int l =0;
		int c=0;
		int rowCnt = 10;
		int colCnt = 10;
		
		JPanel pnlInput = createGroupPane(videoIOPanel_100,"Input Select",grpRowCnt,grpColCnt,l,c,rowCnt,colCnt);
		// Each insertItem result is cast to the bean class the call is expected to return; a
		// mismatch throws ClassCastException and ends this builder through its catch.
		MTComboBox cmb = (MTComboBox)insertItem(
			pnlInput,
			"v3DInputConfig",
			"v3DInputConfig_INFO",0,0,4,2,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(
			pnlInput,
			"v3DInputFormat",
			"v3DInputFormat_INFO",4,0,4,2,7);
		cmb.setFramed(false);
		l+=rowCnt;
		
		JPanel pnlOutput = createGroupPane(videoIOPanel_100,"Main Output Select",grpRowCnt,grpColCnt,l,c,rowCnt,colCnt);
		cmb = (MTComboBox)insertItem(
			pnlOutput,
			"v3DOutputConfig",
			"v3DOutputConfig_INFO",0,0,4,2,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(
			pnlOutput,
			"v3DOutputFormat",
			"v3DOutputFormat_INFO",4,0,4,2,7);
		cmb.setFramed(false);
		l+=rowCnt;
		
		JPanel pnlAux = createGroupPane(videoIOPanel_100,"Aux Output Select",grpRowCnt,grpColCnt,l,c,rowCnt,colCnt);
		cmb = (MTComboBox)insertItem(
			pnlAux,
			"v3DAuxOutputConfig",
			"v3DAuxOutputConfig_INFO",0,0,4,2,7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem(
			pnlAux,
			"v3DAuxOutputFormat",
			"v3DAuxOutputFormat_INFO",4,0,4,2,7);
		cmb.setFramed(false);
		l+=rowCnt;
		
		MTCheckBox ch1 = (MTCheckBox)insertItem(
				videoIOPanel_100,
				"v3DSwapEye",
				"v3DSwapEye_INFO",l,0,2,2,2);
		ch1.setFramed(false);
		
			// Shared field: setupVideoIO_110 assigns it again, so after construction it refers to
			// the 110 pane.
			paneInput =  new JTabbedPane();
			paneInput.setFont(MTBeanConstants.fnt10);
		
		
				
		videoIOPanel_100.add(paneInput, new MTGridLayoutConstraint(33, 0, 32, 10));
		
		JPanel tabFiber = new JPanel();
		paneInput.addTab("Input/Output Config",tabFiber);
		JPanel tabDeglitcher =null;
			tabDeglitcher = new JPanel();
			paneInput.addTab("Deglitcher",tabDeglitcher);
			// The Deglitcher tab stays disabled until notifyAllDataArrived enables index 1 for
			// version 110 and above.
			paneInput.setEnabledAt(1,false);
		
		tabFiber.setLayout(new MTGridLayout(9, 10));
		 inputConfig = createGroupPane(tabFiber,"Input Config",20,1,0,0,3,5);
		
		cmb = (MTComboBox)insertItem(
			inputConfig,
			"vInput1Source",
			"vInput1Source_INFO",0,0,10,1,7);
		cmb.setFramed(false);
		cmb.setEnableDisableMode();
 		cmb = (MTComboBox)insertItem(
			inputConfig,
			"vInput2Source",
			"vInput2Source_INFO",10,0,10,1,7);
		cmb.setFramed(false);
		cmb.setEnableDisableMode();
		
		//----------------OUTPUT---------------------
	 pnlFibOut = createGroupPane(tabFiber,
			"Fiber Output Config",20,1,3,0,3,5);
	
		cmb = (MTComboBox)insertItem(
			pnlFibOut,
			"vFiber1Source",
			"vFiber1Source_INFO",0,0,10,1,7);
		cmb.setFramed(false);
		cmb.setEnableDisableMode();
 		cmb = (MTComboBox)insertItem(
			pnlFibOut,
			"vFiber2Source",
			"vFiber2Source_INFO",10,0,10,1,7);
		cmb.setFramed(false);
		cmb.setEnableDisableMode();
		
		
		pnlFib = createGroupPane(tabFiber,
			"Optic Fiber Module",5,14,6,0,2,7);
		JLabel lbl = new JLabel("Detected");
		
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlFib.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 3));
		lblFiberModuleType =  new JTextField();
		lblFiberModuleType.setFont(MTBeanConstants.fnt10);
		lblFiberModuleType.setEditable(false);
		pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1, 3, 4, 11));
		
		
		txtFiberWarning = new JTextField(TXT_FIBER_WARNING);
		txtFiberWarning.setVisible(false);
		txtFiberWarning.setFont(MTBeanConstants.fnt10);
		txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
        txtFiberWarning.setEditable(false);
		tabFiber.add(txtFiberWarning, new MTGridLayoutConstraint(8, 0, 1, 10));
		
		tabDeglitcher.setLayout(new MTGridLayout(15, 7));
		cmb = (MTComboBox)insertItem(
			tabDeglitcher,
			"vDeglitcher",
			"vDeglitcher_INFO",1,0,2,4,7);
		cmb.setFramed(false);		
		 JPanel pnlTimingValue = createGroupPane(tabDeglitcher,"Input timing to reference",2,10,3,0,5,7);
	//----------------------------------------------		
		lbl = new JLabel("Input 1:");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
		lblTimingValue = new JLabel();
		lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(0, 3, 1, 7));
		lblTimingValue.setHorizontalAlignment(SwingConstants.CENTER);
	//----------------------------------------------		
		lbl = new JLabel("Input 2:");
		lbl.setFont(MTBeanConstants.fnt10);		
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 3));
		lblTimingValue2 = new JLabel();
		lblTimingValue2.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue2, new MTGridLayoutConstraint(1, 3, 1, 7));
		lblTimingValue2.setHorizontalAlignment(SwingConstants.CENTER);
	//---------------------------------------------------
		JLabel txt = new JLabel("<html><font size=3>Note:</font><br>" +
				"<font size=2>To be glitchless, input must be less than one line apart <br>" +
				"and synchronous to the reference. Refer to the manual for details.</font></HTML>");
		
		tabDeglitcher.add(txt, new MTGridLayoutConstraint(6, 0, 8, 10));
		
	//TAB FREEZE -------------------------begin	
			pnlFreeze = new JPanel();
			pnlFreeze.setLayout(new MTGridLayout(8, 4));
			cmb = (MTComboBox)insertItem(
				pnlFreeze,
				"vFrzType",
				"vFrzType_INFO",1,0,1,2,7);
			cmb.setFramed(false);
			cmb = (MTComboBox)insertItem(
				pnlFreeze,
				"vFrzMode",
				"vFrzMode_INFO",2,0,1,2,7);
			cmb.setFramed(false);
			MTCheckBox chk = (MTCheckBox)insertItem(
				pnlFreeze,
				"vFrzManual",
				"vFrzManual_INFO",3,0,1,2,2);
			chk.setFramed(false);				
		
	//TAB FREEZE -------------------------end		
		} catch (Exception e) {
			log.error("setupVideoIO_100 - Exception occured while building VideoIO panel version 100");
		}
	}
	
/**
 * Builds the 110 layout: an audio-group strip in the first six rows, then Input Select at column 0
 * and Main Output Select at column 5 in rows 6 to 17, Aux Output Select at column 5 in rows 18 to
 * 29, the swap-eye checkbox at row 30, and the tabbed pane at rows 33 to 64. Because it runs after
 * setupVideoIO_100, the shared fields end up on these components.
 */
private void setupVideoIO_110() {
	videoIOPanel_110 = new JPanel();
	videoIOPanel_110.setLayout(new MTGridLayout(65, 10));		
	try {
	int grpRowCnt = 10;
	int grpColCnt = 2;
	int l =0;
	int c=0;
	int rowCnt = 6;
	int colCnt = 5;
	//-------------------------------------------------------
	MTAESDetected aesDet = (MTAESDetected)insertAESDetected(videoIOPanel_110,
		AUD_GRPS,
		AUD_GRPS_I,
		"Audio Group Detected",
		0,
		0,
		6,
		5);
		// Switches every color box in the strip to its default colors.
		useAllColorInMTAESDetected(aesDet);
	l+=rowCnt;
	// rowCnt grows from 6 to 12 after the audio strip, so l steps 0, 6, 18, 30.
	rowCnt = 12;
	JPanel pnlInput = createGroupPane(videoIOPanel_110,"Input Select",grpRowCnt,grpColCnt,l,c,rowCnt,colCnt);
	MTComboBox cmb = (MTComboBox)insertItem(
		pnlInput,
		"v3DInputConfig",
		"v3DInputConfig_INFO",1,0,4,2,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setCellsForComponents(2,3);
	cmb = (MTComboBox)insertItem(
		pnlInput,
		"v3DInputFormat",
		"v3DInputFormat_INFO",5,0,4,2,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setCellsForComponents(2,3);
	
	JPanel pnlOutput = createGroupPane(videoIOPanel_110,"Main Output Select",grpRowCnt,grpColCnt,l,5,rowCnt,colCnt);
	cmb = (MTComboBox)insertItem(
		pnlOutput,
		"v3DOutputConfig",
		"v3DOutputConfig_INFO",1,0,4,2,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setCellsForComponents(2,3);
	cmb = (MTComboBox)insertItem(
		pnlOutput,
		"v3DOutputFormat",
		"v3DOutputFormat_INFO",5,0,4,2,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setCellsForComponents(2,3);
	
	l+=rowCnt;
	JPanel pnlAux = createGroupPane(videoIOPanel_110,"Aux Output Select",grpRowCnt,grpColCnt,l,5,rowCnt,colCnt);
	cmb = (MTComboBox)insertItem(
		pnlAux,
		"v3DAuxOutputConfig",
		"v3DAuxOutputConfig_INFO",1,0,4,2,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setCellsForComponents(2,3);
	cmb = (MTComboBox)insertItem(
		pnlAux,
		"v3DAuxOutputFormat",
		"v3DAuxOutputFormat_INFO",5,0,4,2,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setCellsForComponents(2,3);
	
	l+=rowCnt;
	MTCheckBox ch1 = (MTCheckBox)insertItem(
			videoIOPanel_110,
			"v3DSwapEye",
			"v3DSwapEye_INFO",l,0,2,2,2);
	ch1.setFramed(false);
	//------------------------------------------------------------
		paneInput =  new JTabbedPane();
		paneInput.setFont(MTBeanConstants.fnt10);
	
	
				
	videoIOPanel_110.add(paneInput, new MTGridLayoutConstraint(33, 0, 32, 10));
	
	JPanel tabFiber = new JPanel();
	paneInput.addTab("Input/Output Config",tabFiber);
	JPanel tabDeglitcher =null;
		tabDeglitcher = new JPanel();
		paneInput.addTab("Deglitcher",tabDeglitcher);
		paneInput.setEnabledAt(1,false);
	
	tabFiber.setLayout(new MTGridLayout(9, 10));
	 inputConfig = createGroupPane(tabFiber,"Input Config",20,1,0,0,3,5);
	
	cmb = (MTComboBox)insertItem(
		inputConfig,
		"vInput1Source",
		"vInput1Source_INFO",0,0,10,1,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setEnableDisableMode();
	cmb = (MTComboBox)insertItem(
		inputConfig,
		"vInput2Source",
		"vInput2Source_INFO",10,0,10,1,7);
	cmb.setFramed(false);
	cmb.setSendMappedValueToService(true);
	cmb.setEnableDisableMode();
	
	//----------------OUTPUT---------------------
 pnlFibOut = createGroupPane(tabFiber,
		"Fiber Output Config",20,1,3,0,3,5);

	cmb = (MTComboBox)insertItem(
		pnlFibOut,
		"vFiber1Source",
		"vFiber1Source_INFO",0,0,10,1,7);
	cmb.setFramed(false);
	cmb.setEnableDisableMode();
		cmb = (MTComboBox)insertItem(
		pnlFibOut,
		"vFiber2Source",
		"vFiber2Source_INFO",10,0,10,1,7);
	cmb.setFramed(false);
	cmb.setEnableDisableMode();
	
	
	pnlFib = createGroupPane(tabFiber,
		"Optic Fiber Module",5,14,6,0,2,7);
	JLabel lbl = new JLabel("Detected");
	
	lbl.setHorizontalAlignment(SwingConstants.LEADING);
	lbl.setFont(MTBeanConstants.fnt10);
	pnlFib.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 3));
	lblFiberModuleType =  new JTextField();
	lblFiberModuleType.setFont(MTBeanConstants.fnt10);
	lblFiberModuleType.setEditable(false);
	pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1, 3, 4, 11));
	

	txtFiberWarning = new JTextField(TXT_FIBER_WARNING);
	txtFiberWarning.setVisible(false);
	txtFiberWarning.setFont(MTBeanConstants.fnt10);
	txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
    txtFiberWarning.setEditable(false);
	tabFiber.add(txtFiberWarning, new MTGridLayoutConstraint(8, 0, 1, 10));
	
	tabDeglitcher.setLayout(new MTGridLayout(15, 7));
	cmb = (MTComboBox)insertItem(
		tabDeglitcher,
		"vDeglitcher",
		"vDeglitcher_INFO",1,0,2,4,7);
	cmb.setFramed(false);		
	 JPanel pnlTimingValue = createGroupPane(tabDeglitcher,"Input timing to reference",2,10,3,0,5,7);
	lbl = new JLabel("Input 1:");
	lbl.setFont(MTBeanConstants.fnt10);		
	pnlTimingValue.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
	lblTimingValue = new JLabel();
	lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
	pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(0, 3, 1, 7));
	lblTimingValue.setHorizontalAlignment(SwingConstants.CENTER);
	
	lbl = new JLabel("Input 2:");
	lbl.setFont(MTBeanConstants.fnt10);	
	pnlTimingValue.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 3));
	lblTimingValue2 = new JLabel();
	lblTimingValue2.setBorder(BorderFactory.createLoweredBevelBorder());
	pnlTimingValue.add(lblTimingValue2, new MTGridLayoutConstraint(1, 3, 1, 7));
	lblTimingValue2.setHorizontalAlignment(SwingConstants.CENTER);
	
	JLabel txt = new JLabel("<html><font size=3>Note:</font><br>" +
			"<font size=2>To be glitchless, input must be less than one line apart <br>" +
			"and synchronous to the reference. Refer to the manual for details.</font></HTML>");
	
	tabDeglitcher.add(txt, new MTGridLayoutConstraint(6, 0, 8, 10));
	
	pnlFreeze = new JPanel();
	pnlFreeze.setLayout(new MTGridLayout(8, 4));
	cmb = (MTComboBox)insertItem(
		pnlFreeze,
		"vFrzType",
		"vFrzType_INFO",1,0,1,2,7);
	cmb.setFramed(false);
	cmb = (MTComboBox)insertItem(
		pnlFreeze,
		"vFrzMode",
		"vFrzMode_INFO",2,0,1,2,7);
	cmb.setFramed(false);
	MTCheckBox chk = (MTCheckBox)insertItem(
		pnlFreeze,
		"vFrzManual",
		"vFrzManual_INFO",3,0,1,2,2);
	chk.setFramed(false);				
	
//TAB FREEZE -------------------------end		
			
		
	//----------------------------------------
	addHDTiming();
	
	
	} catch (Exception e) {
		log.error("setupVideoIO - ", e);
	}
}

	/**
	 * Four tabs in order: 2-D to 3-D, Orientation, HIT, Proc. The v2D3DIsActive handler relies on
	 * indices 0 to 2.
	 */
	protected JTabbedPane pane3DProcessing;
	
	protected JTabbedPane paneInput;
	private JPanel factoryMainPanel;
	private JPanel factoryMainPanel_100;
	private JPanel factoryMainPanel_110;
	private JPanel factoryPanel;
	private JPanel userPresetPanel;
	private JPanel tabOrientation;
	private JPanel tab2d3d;
	private JPanel tabHIT;
	
	private JLabel lblCurrentPreset;
	private JLabel lblTimingValue;
	private JLabel lblTimingValue2;
	private JPanel pnlFib_100;
	private JPanel pnlFibOut_100;
	private JTextField lblFiberModuleType_100;
	private JTextField txtFiberWarning_100;
	private JLabel lblTimingValue_100;
	private JLabel lblTimingValue2_100;
	
	
	//HD Timing
	private MTSliderH sliderTimingH_HD;
	private MTSliderH sliderTimingV_HD;
	private MTComboBox hdFieldMode;
	protected JPanel inputConfig;
	private MTCheckBox chkMinDelay;
	
	private JPanel pnlFreeze;
	
	//SD Timing
	private MTSliderH sliderTimingH;
	private MTSliderH sliderTimingV;
	private MTSliderH sliderTimingF;
	
	private JLabel lblTimingNote;
	
	/**
	 * The access button starts disabled; the handlers enable buttons[3], whose index equals
	 * LINE_3D_PROC, on dProdOptStatus 1 or, below version 110, in notifyAllDataArrived. Sliders
	 * created with new rather than insertItem are bound with setParamID and added to components by
	 * hand.
	 */
	private void setup3DProcessing() {
		AccessButton ab = insertButton(LINE_3D_PROC,"3-D Processing",null);
		ab.setEnabled(false);
		try {
			JPanel pnl = ab.panels[0];
			pnl.setLayout(new MTGridLayout(70, 10));		
			pane3DProcessing = new JTabbedPane();
			pane3DProcessing.setFont(MTBeanConstants.fnt10);
			pnl.add(pane3DProcessing, new MTGridLayoutConstraint(0, 0, 70, 10));
			tab2d3d = new JPanel();
			pane3DProcessing.addTab("2-D to 3-D",tab2d3d);
			tab2d3d.setLayout(new MTGridLayout(60, 1));
			MTComboBox cmb = (MTComboBox)insertItem(
				tab2d3d,
				"v2D3DConfig2DTo3D",
				"v2D3DConfig2DTo3D_INFO",0,0,4,1,7);
			cmb.setFramed(false);
			MTSliderH depth = new MTSliderH();
			depth.setParamID("v2D3DConfigDepth"); 
			depth.setParamIDInfo("v2D3DConfigDepth_INFO"); 
			tab2d3d.add(depth, new MTGridLayoutConstraint(4, 0, 8, 1));
			components.add(depth);
			
			 cmb = (MTComboBox)insertItem(
			 	tab2d3d,
			 	"v2D3DConfigOffsetReplace",
			 	"v2D3DConfigOffsetReplace_INFO",15,0,4,1,7);
			
			cmb.setFramed(false);
			 cmb = (MTComboBox)insertItem(
			 	tab2d3d,
			 	"v2D3DConfigOffset",
			 	"v2D3DConfigOffset_INFO",19,0,4,1,7);
			
			cmb.setFramed(false);
			
			//-----------------TABORIENTATION----------begin ori			
			tabOrientation = new JPanel();
			pane3DProcessing.addTab("Orientation",tabOrientation);
			tabOrientation.setLayout(new MTGridLayout(60, 1));
			
	// The Flip group is only a host; notifyAllDataArrived adds the 100 or 110 flip panel into it.
	orientationFlipPanel = createGroupPane(tabOrientation,"Flip", 12, 1, 0, 0, 15, 1);
	// flip controls before service version 110
	orientationFlipPanel_100 = new JPanel();
	orientationFlipPanel_100.setLayout(new MTGridLayout(15, 1));
	
	// per-eye flip controls from service version 110
	orientationFlipPanel_110 = new JPanel();
	orientationFlipPanel_110.setLayout(new MTGridLayout(15, 2));
	
	cmb = (MTComboBox)insertItem(
				orientationFlipPanel_100,
				"v3DOrientationFlip",
				"v3DOrientationFlip_INFO",0,0,4,1,7);
	cmb.setFramed(false);
	cmb = (MTComboBox)insertItem(
		orientationFlipPanel_100,
		"v3DOrientationFlipH",
		"v3DOrientationFlipH_INFO",4,0,4,1,7);
	cmb.setFramed(false);
	cmb = (MTComboBox)insertItem(
		orientationFlipPanel_100,
		"v3DOrientationFlipV",
		"v3DOrientationFlipV_INFO",8,0,4,1,7);
	cmb.setFramed(false);

	JLabel lbl = new JLabel("  Left Eye");
	orientationFlipPanel_110.add(lbl, new
        MTGridLayoutConstraint(0, 0, 4, 1));
	
	MTCheckBox chk = (MTCheckBox)insertItem(
						orientationFlipPanel_110,
						"v3DOrientationFlipHL",
						"v3DOrientationFlipHL_INFO",4,0,4,1,2);
	chk.setFramed(false);
	
	chk = (MTCheckBox)insertItem(
	orientationFlipPanel_110,
	"v3DOrientationFlipVL",
	"v3DOrientationFlipVL_INFO",8,0,4,1,2);
	chk.setFramed(false);

	lbl = new JLabel("  Right Eye");
	orientationFlipPanel_110.add(lbl, new
        MTGridLayoutConstraint(0, 1, 4, 1));
	
	

	chk = (MTCheckBox)insertItem(
		orientationFlipPanel_110,
		"v3DOrientationFlipHR",
		"v3DOrientationFlipHR_INFO",4,1,4,1,2);
	chk.setFramed(false);

	chk = (MTCheckBox)insertItem(
		orientationFlipPanel_110,
		"v3DOrientationFlipVR",
		"v3DOrientationFlipVR_INFO",8,1,4,1,2);
	chk.setFramed(false);
	// Left sliders sit in rows 0 to 15 and right sliders in rows 16 to 31, with the offset-replace
	// combo at row 32.
	JPanel pnlHVAlignment = createGroupPane(tabOrientation,"H/V Alignments",40,1,15,0,45,1);
		JPanel left = createGroupPane(pnlHVAlignment,"Left",2,1,0,0,16,1);
		MTSliderH h = new MTSliderH();
		h.setParamID("v3DOrientationAlignHL"); 
		h.setParamIDInfo("v3DOrientationAlignHL_INFO"); 
		left.add(h, new MTGridLayoutConstraint(0, 0, 1, 1));
		MTSliderH v = new MTSliderH();
		v.setParamID("v3DOrientationAlignVL");
		v.setParamIDInfo("v3DOrientationAlignVL_INFO");
		left.add(v, new MTGridLayoutConstraint(1, 0, 1, 1));
		components.add(h);
		components.add(v);
		
		JPanel right = createGroupPane(pnlHVAlignment,"Right",2,1,16,0,16,1);
		h = new MTSliderH();
		h.setParamID("v3DOrientationAlignHR");
		h.setParamIDInfo("v3DOrientationAlignHR_INFO");
		right.add(h, new MTGridLayoutConstraint(0, 0, 1, 1));
		v = new MTSliderH();
		v.setParamID("v3DOrientationAlignVR");
		v.setParamIDInfo("v3DOrientationAlignVR_INFO");
		right.add(v, new MTGridLayoutConstraint(1, 0, 1, 1));
		components.add(h);
		components.add(v);
		
		cmb = (MTComboBox)insertItem(
			pnlHVAlignment,
			"v3DOrientationOffsetReplace",
			"v3DOrientationOffsetReplace_INFO",32,0,4,1,7);
		cmb.setFramed(false);
		//----------------TAB HIT-----------------------
		tabHIT = new JPanel();
		pane3DProcessing.addTab("HIT",tabHIT);
		tabHIT.setLayout(new MTGridLayout(60, 1));
		MTSliderH horizontal= new MTSliderH();
		horizontal.setParamID("v3DHITH");
		horizontal.setParamIDInfo("v3DHITH_INFO");
		tabHIT.add(horizontal, new MTGridLayoutConstraint(4, 0, 8, 1));
		components.add(horizontal);
			
			
			 cmb = (MTComboBox)insertItem(
			 	tabHIT,
			 	"v3DHITOffsetReplace",
			 	"v3DHITOffsetReplace_INFO",15,0,4,1,7);
			
			cmb.setFramed(false);
			 cmb = (MTComboBox)insertItem(
			 	tabHIT,
			 	"v3DHITOffset",
			 	"v3DHITOffset_INFO",19,0,4,1,7);
			
			cmb.setFramed(false);
			
			log.info("setup3DProcessing - count = "+count++);
			
			// The Proc tab is created here because setupVProcPanel fills pnlVideoProc and needs
			// confirmatonListener.
			pnlVideoProc = new JPanel();
			pane3DProcessing.addTab("Proc",pnlVideoProc);
			pnlVideoProc.setLayout(new MTGridLayout(18, 6));
			setupVProcPanel();
		} catch (Exception e) {
			log.error("setup3DProcessing - ", e);
		}
		
	}

	private void setupBlockDiagram() {
		
	
	
	}
	
	
	private JLabel lblRefNote;
	/**
	 * Declared to throw, so a failure here aborts initComponents before the later sections are
	 * built.
	 */
	private void setupRefPanel() throws Exception{
		AccessButton ab = insertButton(LINE_REF,"Reference",null);
		JPanel pnl = ab.panels[0];
		pnl.setLayout(new MTGridLayout(15, 4));
		JPanel refStatus = createGroupPane(pnl,"Reference Presence",3,1,1,1,3,2);
		insertItem(
			refStatus,
			"dRefExtPres",
			"dRefExtPres_INFO",0,0,1,1,0);
		insertItem(
			refStatus,
			"vRefURS2997Presence",
			"vRefURS2997Presence_INFO",1,0,1,1,0);
		insertItem(
			refStatus,
			"vRefURS25Presence",
			"vRefURS25Presence_INFO",2,0,1,1,0);
		// The avRefOrigin choice list is also watched by ProxyProcessorImpl.newInfo, which drives
		// lblRefNote.
		insertItem(
			pnl,
			"avRefOrigin",
			"avRefOrigin_INFO",4,1,4,2,4);
		insertItem(
			pnl,
			"dUrsType",
			"dUrsType_INFO",8,1,3,2,4);
			
		lblRefNote = new JLabel(REF_NOTE);
		lblRefNote.setForeground(Color.RED);
		// Hidden until an avRefOrigin info update shows no active choice.
		lblRefNote.setVisible(false);
		pnl.add(lblRefNote, new MTGridLayoutConstraint(12, 0, 1, 4));
	}

	private void setupMonitoring() {
		
	}
	
	
	





	/**
	 * Builds a thumbnail area: a container with no layout manager painted by
	 * BackgroundPlayerPanelUI, one ThumbnailPlayer per TH_GRP entry, one selection checkbox per
	 * group, and the thumbnail controls. The two checkboxes use explicit indices 0 and 1, so
	 * TH_GRP must have at least two entries.
	 */
	private void setupThumbail(JPanel pnl) {
		try{
			JPanel pnlPlayer = createGroupPane(pnl, 
				"Player", 
				1,
				4,
				10,
				0,
				1,
				2);
			pnlPlayerContainer =  new JPanel();
			pnlPlayerContainer.setUI(new BackgroundPlayerPanelUI());
			pnl.add(pnlPlayerContainer, new MTGridLayoutConstraint(0, 0, 10, 2));
			// With a null layout, any child needs explicit bounds to appear.
			pnlPlayerContainer.setLayout(null);
			thPlayer =  new ThumbnailPlayer[TH_GRP.length];

			for(int i=0;i<thPlayer.length;i++){
				thPlayer[i] = new ThumbnailPlayer("XVP3901_"+i);
			}
			JPanel pnlControl = createGroupPane(pnl, 
				"Control", 
				4,
				4,
				11,
				0,
				3,
				2);

			thChk = new CheckBox2[TH_GRP.length];
			thChk[0] = new CheckBox2(TH_GRP[0],1,1,0,0, false,null);
			thChk[0].addSelectionListener(selListener);
			pnlPlayer.add(thChk[0], new MTGridLayoutConstraint(0, 0, 1, 1));
			
			thChk[1] = new CheckBox2(TH_GRP[1],1,1,0,0, false,null);
			thChk[1].addSelectionListener(selListener);
			pnlPlayer.add(thChk[1], new MTGridLayoutConstraint(0, 1, 1, 1));
		
			MTCheckBox ch = (MTCheckBox)insertItem(
				pnlControl,
				"dThumbnailInput1",
				"dThumbnailInput1_INFO",0,0,1,1,2);
				ch.setFramed(false);
			
			
					chkThumbnail2 = (MTCheckBox)insertItem(
				pnlControl,
				"dThumbnailInput2",
				"dThumbnailInput2_INFO",0,1,1,1,2);
				chkThumbnail2.setFramed(false);
				
			MTComboBox cmb = (MTComboBox)insertItem(
				pnlControl,
				"vThumb_Type",
				"vThumb_Type_INFO",1,0,2,1,7);
				cmb.setTitle("Mode");
				cmb.setCellsForComponents(0,1);
			cmb = (MTComboBox)insertItem(
				pnlControl,
				"vThumb_F",
				"vThumb_F_INFO",1,1,2,1,7);
			cmb.setTitle("Format");
			cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox)insertItem(
				pnlControl,
				"vThumb_Q",
				"vThumb_Q_INFO",1,2,2,1,7);
				cmb.setTitle("Quality");
				cmb.setCellsForComponents(0,1);
			
			cmb = (MTComboBox)insertItem(
				pnlControl,
				"vThumb_R",
				"vThumb_R_INFO",1,3,2,1,7);
				cmb.setTitle("Refresh Rate");
				cmb.setCellsForComponents(0,1);
			
		}catch (Exception e){
			log.error("setupThumbail - ",e);
		}
	}

/**
 * Builds four meters sharing one audio scale, a RALM on/off radio and a reset button per meter,
 * the scale editor tab, and the remote control combos. meterStatus and mmAlmDisplay start at -1
 * for each meter. The remote control combos use a 4000 ms timeout, and a failure while inserting
 * them is logged.
 */
private void setupALM(JPanel pnlALM) {
	int i;
	meterStatus = new int[]{-1,-1,-1,-1};
	mmAlmDisplay = new int[]{-1,-1,-1,-1};
	mmAlmRadio = new CustomizedRadio[4];
	btnReset = new JButton[4];
	JPanel pnlMeters = new JPanel();
	pnlMeters.setLayout(new GridLayout(1, 4));
	pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0, 0, 7, 4));
	vuMeters = new AlmPlayer[4];
	
	// Meter 0 creates the audio scale that the other meters and asc reuse.
	vuMeters[0] = new AlmPlayer("XVP3901_0");
	vuMeters[0].setPlayerSize(METER_W, METER_H);
	vuMeters[0].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[0]);
	
	// remaining meters share the first meter's audio scale
	for (i = 1; i < 4; i++) {
		vuMeters[i] = new AlmPlayer("XVP3901_"+i,vuMeters[0].getAudioScale());
		vuMeters[i].setPlayerSize(METER_W, METER_H);
		vuMeters[i].setHorizontalRendererAlignment(SwingConstants.CENTER);
		pnlMeters.add(vuMeters[i]);
	}
	
	String[] channels = new String[]{"RALM 1", "RALM 2", "RALM 3", "RALM 4"};
	JPanel pnlClient = new JPanel();
	pnlClient.setLayout(new BoxLayout(pnlClient,BoxLayout.X_AXIS));
	JTabbedPane tabbedPane = new JTabbedPane();
	tabbedPane.setFont(MTBeanConstants.fnt10);
	pnlClient.add(tabbedPane);
	JPanel pnlActivation = new JPanel();
	tabbedPane.addTab("RALM Connections", pnlActivation);
	pnlActivation.setLayout(new MTGridLayout(1, 4));
	for (i = 0; i < 4; i++){
		mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1, new int[][] {{0,0},{1,0}});
		
		String[] lbls = new String[] { "OFF", "RALM" };
		boolean[] stats = new boolean[] { true, true };
		mmAlmRadio[i].updateGui(lbls, stats, true);
		// Each radio starts on index 0, the "OFF" label.
		mmAlmRadio[i].updateValue(new int[] {0});
		mmAlmRadio[i].addSelectionListener(selListener);
		
		btnReset[i] = new JButton("Reset counter");
		btnReset[i].setMargin(new Insets(0,0,0,0));
		btnReset[i].setFont(MTBeanConstants.fnt10);
		btnReset[i].addActionListener(this);
		mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3,0, 1, 1));
		pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i, 1, 1));
	}
	
	
	asc = new AudioScaleControl(vuMeters[0].getAudioScale(),this,true);
	JPanel ppnl = new JPanel();
	ppnl.setLayout(new MTGridLayout(6,1));
	ppnl.add(asc, new MTGridLayoutConstraint(0, 0, 5, 1));
	tabbedPane.addTab("Meter Balistics Config", ppnl);
	pnlALM.add(pnlClient, new MTGridLayoutConstraint(7, 0, 3, 4));
	JPanel pnlCardControl = createGroupPane(pnlALM,"RALM Remote Control",3,21,10,0,2,4);

	try {
		MTComboBox cmb = (MTComboBox)insertItem(
			pnlCardControl,
			IC_StringKeys.METER_ENABLED[0],
			IC_StringKeys.METER_ENABLED_INFO[0],0,0,1,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(1,3);
		cmb.setTimeoutMillis(4000);
		cmb = (MTComboBox)insertItem(
			pnlCardControl,
			IC_StringKeys.METER_ENABLED[1],
			IC_StringKeys.METER_ENABLED_INFO[1],1,0,1,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(1,3);
		cmb.setTimeoutMillis(4000);
		cmb = (MTComboBox)insertItem(
			pnlCardControl,
			IC_StringKeys.METER_ENABLED[2],
			IC_StringKeys.METER_ENABLED_INFO[2],0,11,1,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(1,3);
		cmb.setTimeoutMillis(4000);
		cmb = (MTComboBox)insertItem(
			pnlCardControl,
			IC_StringKeys.METER_ENABLED[3],
			IC_StringKeys.METER_ENABLED_INFO[3],1,11,1,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(1,3);
		cmb.setTimeoutMillis(4000);
		cmb = (MTComboBox)insertItem(
			pnlCardControl,
			"aMeter_freq",
			"aMeter_freq_INFO",2,0,1,10,7);
		cmb.setFramed(false);
		cmb.setUseInset(false);
		cmb.setCellsForComponents(1,3);

	} catch (Exception e) {
		log.error("setupALM - ",e);
	}
	
}

	private MTButtonChoice btnUserLoad;
	
	private void setupTest() throws Exception{
	}
	
	/**
	 * Load Factory is enabled while at least one of the two checkboxes is selected.
	 */
	private void processFactorySelection(){
		btnLoadFactory.setEnabled(chkFactoryParameters.isSelected()||chkFactoryAlarms.isSelected());
	}
	
	/**
	 * Both checkboxes feed the same rule, so a change to either re-evaluates the button.
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		if (itemEvent.getSource() == chkFactoryParameters){
			processFactorySelection();
		}
		else if (itemEvent.getSource() == chkFactoryAlarms){
			processFactorySelection();
		}
	}

	/**
	 * Sends SET 0 for d3DOperatingMode; the section's text warns that this restarts the card and
	 * closes the panel. A failure is only logged.
	 */
	private void change3DOperatingMode(){
	try{
		setParameter(
			"d3DOperatingMode",
			SET_S,
			new Integer(0));
	}catch (Exception ex){
		log.error("changeOperationMode",ex);
	}
}
	
	
	/**
	 * Builds a bit mask from the checkboxes: alarms add 2 and parameters add 1, so both give 3.
	 * With neither selected, nothing is sent and no dialog appears; cancelling the dialog also
	 * sends nothing.
	 */
	private void loadFactory(){
		int factoryType=0;
		if (chkFactoryAlarms.isSelected()) factoryType|=2;
		if (chkFactoryParameters.isSelected()) factoryType|=1;
		if (factoryType!=0){
			if (JOptionPane.showConfirmDialog(this,
				LEX.LOAD_FACTORY_WARNING_MSG_SEL,
				"Load Factory Settings Confirmation",
				JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION) return;
			try{
				setParameter("dLoadFactory",SET_S,new Integer(factoryType));
			}catch (Exception ex){
				log.error("loadFactory",ex);
			}
		}
	}
	
	private JCheckBox chkFactoryParameters;
	private JCheckBox chkFactoryAlarms;
	private JButton btnLoadFactory;
private PresetNameDialog presetDialog;
private JButton btnPresetEdit;

private JLabel[] lblUserPresets;
protected String[] presetLabels;
/**
 * Builds both factory variants up front; factoryMainPanel is a 1x1 host that receives one of them
 * in notifyAllDataArrived.
 */
private void setupFactory(){
	AccessButton ab = insertButton(LINE_FACTORY,"Factory / Presets",null);

	factoryMainPanel =  ab.panels[0];
	factoryMainPanel.setLayout(new MTGridLayout(1, 1));		
		
		factoryMainPanel_100 = new JPanel();
	factoryMainPanel_110 = new JPanel();
	
	
		setupFactoryElement();
		setupFactory_110();
	
}

private JButton btnProfiles;
private ProfileTransferPanel profiler;

/**
 * Builds the Factory group, the User Presets group and the always-visible current preset box.
 * factoryPanel and userPresetPanel start in factoryMainPanel_100 and are moved into the 110 panel
 * when the version is 110 or above.
 */
private void setupFactoryElement(){
	factoryMainPanel_100.setLayout(new MTGridLayout(15, 8));
	
	//panel factory
	factoryPanel = createGroupPane(factoryMainPanel_100, "Factory", 3, 10, 1, 2, 3, 3);
		
	chkFactoryParameters = new JCheckBox("Card Parameters");
	chkFactoryParameters.setFont(MTBeanConstants.fnt10);
	factoryPanel.add(chkFactoryParameters, new MTGridLayoutConstraint(0, 0, 1, 10));
	chkFactoryParameters.addItemListener(this);
	chkFactoryAlarms = new JCheckBox("Card Alarms");
	chkFactoryAlarms.setFont(MTBeanConstants.fnt10);
	factoryPanel.add(chkFactoryAlarms, new MTGridLayoutConstraint(1, 0, 1, 10));
	chkFactoryAlarms.addItemListener(this);
	btnLoadFactory = new JButton("Load Factory...");
	btnLoadFactory.setEnabled(false);
	btnLoadFactory.setFont(MTBeanConstants.fnt10);
	factoryPanel.add(btnLoadFactory, new MTGridLayoutConstraint(2, 1, 1, 8));
	btnLoadFactory.addActionListener(this);
	

	//panel user preset
	userPresetPanel = createGroupPane(factoryMainPanel_100, "User Presets", 5, 7, 1, 2, 5, 5);	
	userPresetPanel.setLayout(new MTGridLayout(3, 2));
	
	factoryMainPanel_100.add(userPresetPanel, new MTGridLayoutConstraint(5, 2, 3, 3));
		
	MTComboBox cmbUserConfig = (MTComboBox)insertItem(
		userPresetPanel,
		"dUserMode",
		"dUserMode_INFO",1,0,1,2,7);
	cmbUserConfig.setUseInset(false);
	cmbUserConfig.setFramed(false);
	cmbUserConfig.setCellsForComponents(0,1);
		
	btnUserLoad = (MTButtonChoice)insertItem(
		userPresetPanel,
			"dLoadConfig",
			"dLoadConfig_INFO",2,0,1,1,18);
	btnUserLoad.setOpaque(false);
	
	// Asks for confirmation only when dUserMode reads 0 to 5, using the message at that index; for
	// example, dUserMode 2 shows LEX.LOAD_USERS_WARNING_MSG[2]. getValue returns -1 when the value
	// is unreadable, so the load is then sent without a dialog.
	btnUserLoad.setBeanConfirmationListener(new BeanConfirmationListener(){
		public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
			if(source==btnUserLoad){
				int x = getValue("dUserMode");
				
				if((x>=0&&x<=5)){
					return new String[]{"Load User Settings Confirmation",LEX.LOAD_USERS_WARNING_MSG[x]};	
				}
			}
			return null;
		}
	});
	MTButtonChoice btnUserSave = (MTButtonChoice)insertItem(userPresetPanel,
			"dSaveConfig",
			"dSaveConfig_INFO",2,1,1,1,18);
			btnUserSave.setOpaque(false);



	JPanel x = new JPanel();
	x.setBackground(Color.GRAY);
	x.setOpaque(false);
	x.setLayout(new MTGridLayout(2, 1));
	// Placed in rows 21 and 22 of tabsPanel rather than inside an access button, so it stays
	// visible whichever section is open.
	tabsPanel.add(x, new MTGridLayoutConstraint(21, 0, 2, 1));

	JLabel lbl = new JLabel("Current Preset");
	lbl.setHorizontalAlignment(SwingConstants.CENTER);
	lbl.setFont(MTBeanConstants.fnt12);
	x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));

	lblCurrentPreset = new JLabel();
	lblCurrentPreset.setFont(MTBeanConstants.fnt12);
	lblCurrentPreset.setHorizontalAlignment(SwingConstants.CENTER);
	lblCurrentPreset.setBorder(BorderFactory.createLoweredBevelBorder());
	x.add(lblCurrentPreset, new MTGridLayoutConstraint(1, 0, 1, 1));
}


/**
 * Builds the 110-only part: the GPI frame, drawn with GPIPanelUI separators, plus the Profiles and
 * Edit Presets Label buttons, both handled in actionPerformed.
 */
private void setupFactory_110(){
	factoryMainPanel_110.setLayout(new MTGridLayout(15, 8));

	JPanel frameGPIConfig = createGroupPane(factoryMainPanel_110,"GPI",50,36,5,0,6,8);	
	// section GPI
	frameGPIConfig.setUI(new GPIPanelUI());
	setupGPIPanel(frameGPIConfig);

	btnProfiles = new JButton("Profiles...");
	btnProfiles.setFont(MTBeanConstants.fnt10);
	btnProfiles.addActionListener(this);
	factoryMainPanel_110.add(btnProfiles, new MTGridLayoutConstraint(12, 2, 1, 4));

	btnPresetEdit = new JButton("Edit Presets Label...");
	btnPresetEdit.setFont(MTBeanConstants.fnt10);
	btnPresetEdit.addActionListener(this);
	factoryMainPanel_110.add(btnPresetEdit, new MTGridLayoutConstraint(13, 2, 1, 4));

}

/**
 * Lays GPI rows on a 50-row, 36-column grid: header rows 0 to 9, then GPI i in rows i*10 to i*10+9
 * (GPI 3 uses rows 30 to 39). The number sits at column 0, the status image at columns 1 and 2,
 * the activation checkbox at 3 to 8, its preset label from 9, and the release section from column
 * 19. Only GPI 1 has a release checkbox, whose label is lblUserPresets[4]. A failure is logged
 * without its stack trace.
 */
private void setupGPIPanel(JPanel frameGPIConfig){
	try{
		// section GPI
		JLabel lbl = new JLabel("# State");
		lbl.setHorizontalAlignment(SwingConstants.LEFT);
		lbl.setFont(MTBeanConstants.fnt10);
		frameGPIConfig.add(lbl, new MTGridLayoutConstraint(0, 0, 10, 4));
		for(int i=1;i<=4;i++){ // 4GPI
			lbl = new JLabel(String.valueOf(i));
			lbl.setFont(MTBeanConstants.fnt10);
			lbl.setHorizontalAlignment(SwingConstants.LEFT);
			lbl.setOpaque(false);
			frameGPIConfig.add(lbl, new MTGridLayoutConstraint((i*10), 0, 10, 1));
		}

		lbl = new JLabel("Action on Activation, Load...");
		lbl.setFont(MTBeanConstants.fnt10);
		frameGPIConfig.add(lbl, new MTGridLayoutConstraint(0, 4, 10, 14));	

		MTCheckBox chk = (MTCheckBox)insertItem(
			frameGPIConfig,
			"dGpiConfig1",
			"dGpiConfig1_INFO",10,3,10,6,2);
		chk.setFramed(false);
		chk.setCheckOpaque(false);
		chk = (MTCheckBox)insertItem(
			frameGPIConfig,
			"dGpiConfig2",
			"dGpiConfig2_INFO",20,3,10,6,2);
		chk.setFramed(false);
		chk.setCheckOpaque(false);
		chk = (MTCheckBox)insertItem(
			frameGPIConfig,
			"dGpiConfig3",
			"dGpiConfig3_INFO",30,3,10,6,2);
		chk.setFramed(false);
		chk.setCheckOpaque(false);
		chk = (MTCheckBox)insertItem(
			frameGPIConfig,
			"dGpiConfig4",
			"dGpiConfig4_INFO",40,3,10,6,2);
		chk.setFramed(false);
		chk.setCheckOpaque(false);

		lblUserPresets= new JLabel[5];//4 +1on release


		for(int i=0;i<4;i++){
			lblUserPresets[i] = new JLabel();
			lblUserPresets[i].setFont(MTBeanConstants.fnt10);
			lblUserPresets[i].setOpaque(false);
			// Label i sits on the same rows as GPI i+1; for example, lblUserPresets[0] is beside
			// GPI 1.
			frameGPIConfig.add(lblUserPresets[i], new MTGridLayoutConstraint(10*(i+1), 9, 10, 11));
		}
		lbl = new JLabel("Action on Release, Load...");
		lbl.setFont(MTBeanConstants.fnt10);
		frameGPIConfig.add(lbl, new MTGridLayoutConstraint(0, 20, 10, 14));
		chk = (MTCheckBox)insertItem(
			frameGPIConfig,
			"dGpiConfig1Release",
			"dGpiConfig1Release_INFO",10,19,10,6,2);
		chk.setFramed(false);
		chk.setCheckOpaque(false);
		lblUserPresets[4] = new JLabel();
		lblUserPresets[4].setFont(MTBeanConstants.fnt10);
		frameGPIConfig.add(lblUserPresets[4], new MTGridLayoutConstraint(10, 25, 10, 11));
		
			MTOneImageStatus imItem = (MTOneImageStatus)insertItem(
			frameGPIConfig,
			"dGpiStatus1",
			"dGpiStatus1_INFO",10,1,10,2,0);
		imItem.setShowImageOnly(true);
		imItem = (MTOneImageStatus)insertItem(
			frameGPIConfig,
			"dGpiStatus2",
			"dGpiStatus2_INFO",20,1,10,2,0);
		imItem.setShowImageOnly(true);
		imItem = (MTOneImageStatus)insertItem(
			frameGPIConfig,
			"dGpiStatus3",
			"dGpiStatus3_INFO",30,1,10,2,0);
		imItem.setShowImageOnly(true);
		imItem = (MTOneImageStatus)insertItem(
			frameGPIConfig,
			"dGpiStatus4",
			"dGpiStatus4_INFO",40,1,10,2,0);
		imItem.setShowImageOnly(true);

	}catch(Exception e){
		log.error("setupGPIPanel - Unable to build GPI Panel");
	}
}

/**
 * currentPreset 0 shows Custom, 1 shows Factory, and 2 or more shows
 * presetLabels[currentPreset-2]; for example, 4 shows presetLabels[2]. Nothing changes until
 * presetLabels has arrived, and values above 6 would index past the five labels.
 */
private void updatePresetName(){
	if(presetLabels!=null){
		if(currentPreset==0) lblCurrentPreset.setText("Custom");
		else if(currentPreset==1) lblCurrentPreset.setText("Factory");
		else lblCurrentPreset.setText(presetLabels[currentPreset-2]);
	}
}

/**
 * presetDialog stays set while the dialog is open, so a dPresetsNames update refreshes its
 * content; panelClosed clears it. Existing labels are loaded when they are already known.
 */
private void showPresetEditor(){
	presetDialog = new PresetNameDialog(this,true,5,16);
	presetDialog.setPresetNameDialogParent(this);
	if(presetLabels!=null)	presetDialog.setData(presetLabels);
	presetDialog.setVisible(true);
}




/**
 * Sends the preset index and new name as a two-element array with SET on dPresetsName; errors are
 * only logged.
 */
public void setPresetName(int preset, String name){
	try{
		getProxy().setParameter("dPresetsName", "SET", new Object[]{new Integer(preset), name});
	}catch(Exception ex){
		log.error("setPresetName", ex);
	}
}


public void panelClosed(PresetNameDialog panel){
	presetDialog = null;
	
}

/**
 * Returns the Integer value of a parameter, or -1 when the parameter is absent, its value is not
 * an Integer, or any exception occurs, including one from a null proxy.
 */
private int getValue(String key){
	try{
		MTParameter param = (MTParameter)proxy.getParameter(key);
		if(param==null) return -1;
		return ((Integer)param.getValue()).intValue();
	}catch(Exception eX){
		return -1;
	}
}

protected JTabbedPane paneOptions;
private OptionPanel optXVP;
private OptionPanel optProd;

/**
 * Sends the fixed eight-character key string through sendOptionKeyMessage for the same panel.
 */
public void cancelOption(OptionPanel source){
	sendOptionKeyMessage(source, "00000000");
}

/**
 * The source is matched by identity against the three option panels; any other source sends
 * nothing.
 */
public void sendOptionKeyMessage(OptionPanel source, String key){
	try{
		if (source == optXVP) 
			setParameter("dXVPOptKey",SET_S,key);
		else if (source == optProd) 
			setParameter("dProdOptKey",SET_S,key);
		else if (source == optSensio) 
			setParameter("dSensioOptKey",SET_S, key);
	}catch (Exception ex){
		log.error("sendOptionKeyMessage",ex);
	}
}
private int currentPreset;

private JButton btnOperationMode;
private OptionPanel optSensio;
private String serialNumber;

private OptionPanel optReald;

private JPanel orientationFlipPanel_100;
private JPanel orientationFlipPanel_110;
private JPanel orientationFlipPanel;

/**
 * The Options access button starts disabled, and notifyAllDataArrived enables buttons[17] for
 * version 110 and above. Each of the three tabs holds one OptionPanel that reports back to this
 * panel as its OptionPanelListener.
 */
private void setupOptions(){
		AccessButton ab = insertButton(LINE_OPT,"Options",null);
		ab.setEnabled(false);
	JPanel pnl = ab.panels[0];
	pnl.setLayout(new MTGridLayout(70, 10));
		
	paneOptions =  new JTabbedPane();
	paneOptions.setFont(MTBeanConstants.fnt10);
	pnl.add(paneOptions, new MTGridLayoutConstraint(0, 0, 70, 10));
		
	//XVP OPTION
	JPanel xvpOptionPanel = MTGenericPanel.createTab(paneOptions,"XVP", 13, 1);
	optXVP = new OptionPanel(
		10,
		4,
		TXT_ACTIVATION_XVP,
		TXT_OPTION_XVP,
		BE_CAREFUL_XVP,
		OPTION_ACT_XVP,
		OPTION_NACT_XVP);
	optXVP.setOptionPanelListener(this);
	xvpOptionPanel.add(optXVP, new MTGridLayoutConstraint(0, 0, 8, 1));
	
	//Prod OPTION
	JPanel prodOptionPanel = MTGenericPanel.createTab(paneOptions, "Prod", 13, 1);
	optProd = new OptionPanel(
		10,
		4,
		TXT_ACTIVATION_PROD,
		TXT_OPTION_PROD,
		BE_CAREFUL_PROD,
		OPTION_ACT_PROD,
		OPTION_NACT_PROD);
	optProd.setOptionPanelListener(this);
	prodOptionPanel.add(optProd, new MTGridLayoutConstraint(0, 0, 8, 1));
	
	//Sensio OPTION
	JPanel sensioOptionPanel = MTGenericPanel.createTab(paneOptions, "Sensio", 13, 1);
	optSensio = new OptionPanel(
		10,
		4,
		TXT_ACTIVATION_SENSIO,
		TXT_OPTION_SENSIO,
		BE_CAREFUL_SENSIO,
		OPTION_ACT_SENSIO,
		OPTION_NACT_SENSIO);
	optSensio.setOptionPanelListener(this);
	sensioOptionPanel.add(optSensio, new MTGridLayoutConstraint(0, 0, 8, 1));
			
}

/**
 * Starts disabled; dXVPOptStatus 1 enables it through buttons[18]. Its button reaches
 * change3DOperatingMode through actionPerformed.
 */
private void setup3DOperatingMode(){
	AccessButton ab = insertButton(LINE_3D_OPERATING_MODE,"Operating Mode",null);
	ab.setEnabled(false);
	JPanel pnl = ab.panels[0];
	pnl.setLayout(new MTGridLayout(15, 7));
	JPanel pnlText = new JPanel();
	pnlText.setLayout(new FlowLayout(FlowLayout.CENTER));
	JLabel lbl = new JLabel();
	lbl.setText("<HTML><CENTER>Starting XVP Mode will restart the card <br>and this panel will be closed.");
	lbl.setFont(new Font("Default",Font.BOLD,12));
	pnlText.add(lbl);
	pnl.add(pnlText,new MTGridLayoutConstraint(6,0,2,7));    
	btnOperationMode = new JButton("Start in XVP Mode...");
	btnOperationMode.setEnabled(true);
	btnOperationMode.setFont(MTBeanConstants.fnt10);
	pnl.add(btnOperationMode, new MTGridLayoutConstraint(4, 2, 1, 3));
	btnOperationMode.addActionListener(this);
}

	private void setupAlarmConfig(){
		insertButton(
			LINE_ALARMS,"Alarm Config.",null);
				
	}
	
	
	/**
	 * Read-only fields filled by updateRear (rear type) and processFiberModel (fiber module);
	 * addInfoTab places further content below them.
	 */
	private void setupInfoTab(){	
		AccessButton ab = insertButton(
			LINE_INFO,"Info",null);
		pnlInfoTab = ab.panels[0];
		pnlInfoTab.setLayout(new MTGridLayout(23, 36));

		JLabel lbl = new JLabel("Rear Type:");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 10));
		lblRearType = new JTextField();
		lblRearType.setFont(MTBeanConstants.fnt10);
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 14, 1, 22));
		lbl = new JLabel("Optic Fiber Module:");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(3, 0, 1, 10));
		lblFiberModule = new JTextField();
		lblFiberModule.setFont(MTBeanConstants.fnt10);
		lblFiberModule.setEditable(false);
		pnlInfoTab.add(lblFiberModule, new MTGridLayoutConstraint(3, 14, 1, 22));
	}
	
	/**
	 * Requires setupInfoTab to have run. The given panel goes in rows 4 to 15 under the rear and
	 * fiber fields, and the combined pnlInfoTab, not the given panel, is passed to the superclass.
	 */
	public void addInfoTab(JPanel panel,String tabName){
		pnlInfoTab.add(panel, new MTGridLayoutConstraint(4, 0, 12, 36));
			super.addInfoTab(pnlInfoTab, tabName);
	}
	
	/**
	 * -1 until vVideoMode arrives; 0 selects the YCC slider set and any other value the RGB set.
	 */
	private int rgbMode;
	private JPanel pnlVideoProc;
	private JTabbedPane videoProcPane;
	private JPanel vProcBasicPanel;
	private JPanel vProcAdvPanel;
	private MTSliderH sliderAllGain;
	private MTSliderH sliderChroma;
	private MTSliderH sliderLuma_G;
	private MTSliderH sliderB;
	private MTSliderH sliderR;
	private MTBChoice rgbChoice;
	private MTSliderH sliderBlack_Offset_G;
	private MTSliderH slider_Offset_B;
	private MTSliderH slider_Offset_R;
	private MTSliderH sliderHue;
	//--------------------------------
	private void setupVProcPanel(){
		rgbMode = -1;
		rgbChoice = (MTBChoice)insertItem(
			pnlVideoProc,
			"vVideoMode",
			"vVideoMode_INFO",
			0,0,2,3,4);
		rgbChoice.setBeanConfirmationListener(confirmatonListener);
		JPanel pnlProcEye= createGroupPane(pnlVideoProc,"Proc Eye",1,1,0,2,1,1);
		pnlVideoProc.add(pnlProcEye,new MTGridLayoutConstraint(0,3,2,3));
		MTComboBox cmb = (MTComboBox)insertItem(
			pnlProcEye,
			"v3DApplyProcampOnEye",
			"v3DApplyProcampOnEye_INFO",
			0,0,1,1,7);
		cmb.setFramed(false);
		videoProcPane = new JTabbedPane();
		videoProcPane.setFont(MTBeanConstants.fnt10);
		pnlVideoProc.add(videoProcPane, new MTGridLayoutConstraint(2, 0, 16, 6));
		vProcBasicPanel = createTab(videoProcPane, "Basic", 16, 4);
		vProcAdvPanel = createTab(videoProcPane, "Advanced", 16, 4);
		sliderAllGain = new MTSliderH();
		sliderChroma = new MTSliderH();
		sliderLuma_G = new MTSliderH();
		sliderB = new MTSliderH();
		sliderR = new MTSliderH();
		sliderBlack_Offset_G= new MTSliderH();
		slider_Offset_B= new MTSliderH();
		slider_Offset_R= new MTSliderH();
		sliderHue= new MTSliderH();
		try {
			sliderAllGain.setParamID("vAllGain"); 
			sliderAllGain.setParamIDInfo("vAllGain_INFO"); 
			super.components.add(sliderAllGain);
			sliderChroma.setParamID("vChroma");
			sliderChroma.setParamIDInfo("vChroma_INFO");
			super.components.add(sliderChroma);
			sliderLuma_G.setParamID( "vLuma");
			sliderLuma_G.setParamIDInfo( "vLuma_INFO");
			super.components.add(sliderLuma_G);
			sliderB.setParamID("vBGain");
			sliderB.setParamIDInfo("vBGain_INFO");
			super.components.add(sliderB);
			sliderR.setParamID("vRGain");
			sliderR.setParamIDInfo("vRGain_INFO");
			super.components.add(sliderR);
			sliderBlack_Offset_G.setParamID("vOffsetG");
			sliderBlack_Offset_G.setParamIDInfo("vOffsetG_INFO"); 
			super.components.add(sliderBlack_Offset_G);
			slider_Offset_B.setParamID( "vOffsetB");
			slider_Offset_B.setParamIDInfo( "vOffsetB_INFO"); 
			super.components.add(slider_Offset_B);
			slider_Offset_R.setParamID("vOffsetR");
			slider_Offset_R.setParamIDInfo("vOffsetR_INFO");
			components.add(slider_Offset_R);
			sliderHue.setParamID("vHue");
			sliderHue.setParamIDInfo("vHue_INFO"); 
			super.components.add(sliderHue);
		} catch (Exception e){}		
			videoProcPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				updateVideoProc();
			}
		});
		
	}
		
	private void processModel(int mdl){}
	
	private void processModel(){
	}
	
	
	/**
	 * Both the Video I/O field and the Info field show FIBER_MODELS[mdl]; a value outside that
	 * array throws.
	 */
	private void processFiberModel(int mdl) {
		lblFiberModuleType.setText(FIBER_MODELS[mdl]);
		lblFiberModule.setText(FIBER_MODELS[mdl]);
	}
	
	protected int rearType;
	/**
	 * Rebuilds only the currently selected proc tab, and returns early during the bulk update,
	 * before the tab pane exists, and until a video mode is known. Basic shows gain, luma, chroma,
	 * black offset and hue in YCC mode, and gain, luma, B and R in RGB mode. Advanced shows the
	 * same six luma, gain and offset sliders in both modes. Each shown slider is passed to refresh
	 * after being moved.
	 */
	private void updateVideoProc(){
		if(allDataInProgress) return;
		if(videoProcPane==null) return;
		if(rgbMode==-1) return;
		int idx = videoProcPane.getSelectedIndex();
		if(idx==0){
			// removeAll releases the sliders so the other tab can take them on its next rebuild.
			vProcBasicPanel.removeAll();
			if(rgbMode==0){ //ycc
				vProcBasicPanel.add(sliderAllGain, new
					MTGridLayoutConstraint(0, 0, 2, 4));
				vProcBasicPanel.add(sliderLuma_G, new
					MTGridLayoutConstraint(3, 0, 2, 4));
				vProcBasicPanel.add(sliderChroma, new
					MTGridLayoutConstraint(5, 0, 2, 4));
				vProcBasicPanel.add(sliderBlack_Offset_G, new 
					MTGridLayoutConstraint(8, 0, 2, 4));
				vProcBasicPanel.add(sliderHue, new 
					MTGridLayoutConstraint(11, 0, 2, 4));
				refresh(sliderAllGain);
				refresh(sliderLuma_G);
				refresh(sliderChroma);
				refresh(sliderBlack_Offset_G);
				refresh(sliderHue);
			}
			else{ //rgb
				vProcBasicPanel.add(sliderAllGain, new
					MTGridLayoutConstraint(0, 0, 2, 4));
				vProcBasicPanel.add(sliderLuma_G, new
					MTGridLayoutConstraint(3, 0, 2, 4));
				vProcBasicPanel.add(sliderB, new
					MTGridLayoutConstraint(5, 0, 2, 4));
				vProcBasicPanel.add(sliderR, new 
					MTGridLayoutConstraint(7, 0, 2, 4));
				refresh(sliderAllGain);
				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);
			}
			vProcBasicPanel.validate();
			vProcBasicPanel.invalidate();
			vProcBasicPanel.repaint();
		}
		else if(idx==1){
			vProcAdvPanel.removeAll();
			if(rgbMode==0){ //"YCC"
				vProcAdvPanel.add(sliderLuma_G, new
					MTGridLayoutConstraint(0, 0, 2, 4));
				vProcAdvPanel.add(sliderB, new
					MTGridLayoutConstraint(2, 0, 2, 4));
				vProcAdvPanel.add(sliderR, new
					MTGridLayoutConstraint(4, 0, 2, 4));
				vProcAdvPanel.add(sliderBlack_Offset_G, new 
					MTGridLayoutConstraint(7, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_B, new 
					MTGridLayoutConstraint(9, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_R, new 
					MTGridLayoutConstraint(11, 0, 2, 4));
					
				refresh(sliderLuma_G);
				refresh(sliderB);
				refresh(sliderR);
				refresh(sliderBlack_Offset_G);
				refresh(slider_Offset_B);
				refresh(slider_Offset_R);
			}
			else{
				vProcAdvPanel.add(sliderLuma_G, new
					MTGridLayoutConstraint(0, 0, 2, 4));
				vProcAdvPanel.add(sliderB, new
					MTGridLayoutConstraint(2, 0, 2, 4));
				vProcAdvPanel.add(sliderR, new
					MTGridLayoutConstraint(4, 0, 2, 4));
				vProcAdvPanel.add(sliderBlack_Offset_G, new 
					MTGridLayoutConstraint(7, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_B, new 
					MTGridLayoutConstraint(9, 0, 2, 4));
				vProcAdvPanel.add(slider_Offset_R, new 
					MTGridLayoutConstraint(11, 0, 2, 4));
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
	 * Stores the rear type and shows its name from _3DX3901_REARS, in red for values 8 and above.
	 * The fiber input and output panels are visible only for rears that isRearSupportFiber
	 * accepts.
	 */
	private void updateRear(int x){
		rearType =x;
		lblRearType.setText(_3DX3901_REARS[x]);
		if (x>=8){ 
			lblRearType.setForeground(Color.RED);
		}
		else{
			lblRearType.setForeground(MTBeanConstants.
				TEXTFIELD_FORECOLOR);
		}
		boolean fib = isRearSupportFiber(x);
		pnlFib.setVisible(fib);
		pnlFibOut.setVisible(fib);
		
	}
	/**
	 * True only for 1, 3, 5 and 7; for example, 5 gives true and 8 gives false.
	 */
	private boolean isRearSupportFiber(int rearVal){
		return (rearVal==1||rearVal==3||rearVal==5||rearVal==7);
	}
	
	/**
	 * Parses the status value as the IMG_PATH row and installs that row's four icons before
	 * processAllData. A non-numeric value or a row outside 0 to 3 throws and is logged; nothing
	 * happens during the bulk update or when either argument is null.
	 */
	private void updateInDB(String value, DashItemStatus dbItem){
		if(allDataInProgress) return;
		if(value==null||dbItem==null) return;
		try{
			// the status value selects the icon set for the detected format
			int icon = Integer.parseInt(value);
			dbItem.setNone(0, imgInputStatus_DashBoard[icon][0]);
			dbItem.setOK(0, imgInputStatus_DashBoard[icon][1]);
			dbItem.setWarning(0, imgInputStatus_DashBoard[icon][2]);
			dbItem.setError(0, imgInputStatus_DashBoard[icon][3]);
			dbItem.processAllData();
		}catch(Exception ex){
			log.error("updateInDB", ex);
		}
	}
	
	/**
	 * Uses only the first status entry's rcpVal; in1StatusValue must already hold a dIn1St value.
	 */
	private void updateIn1DB(){
		if(in1StatusValue.status!=null){
			updateInDB(in1StatusValue.status[0].rcpVal, in1StatusDbItem);
		}
	}
	
	/**
	 * Same rule for input 2: in2StatusValue must already hold a dIn2St value.
	 */
	private void updateIn2DB(){
		if(in2StatusValue.status!=null){
			updateInDB(in2StatusValue.status[0].rcpVal, in2StatusDbItem);
		}
	}
	
	private void updateHardFailure(){
		if(hardFailStatusValue.status!=null){
			updateHardFailureDB();
		}
	}
	
	/**
	 * Installs the same four hardware icons every time; the status value itself is not read here.
	 */
	private void updateHardFailureDB(){
		if(allDataInProgress) return;
		if(hardwareFailureDbItem==null) return;
		try{
			hardwareFailureDbItem.setNone(0, imgHardware_DashBoard[0]);
			hardwareFailureDbItem.setOK(0, imgHardware_DashBoard[1]);
			hardwareFailureDbItem.setWarning(0, imgHardware_DashBoard[2]);
			hardwareFailureDbItem.setError(0, imgHardware_DashBoard[3]);
			hardwareFailureDbItem.processAllData();
		}catch(Exception ex){
			log.error("updateInDB", ex);
		}
	}
	
	/**
	 * A null value means no timing, and both labels show Missing Reference in red. Otherwise the
	 * value is a String array with the Input 1 text at index 0 and the Input 2 text at index 1.
	 */
	private void updateTimingValue(Object val){
		if(val==null){
			lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue.setText("Missing Reference");
			lblTimingValue2.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue2.setText("Missing Reference");
		}
		else{
			lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			lblTimingValue2.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			String[] v = (String[])val;
			lblTimingValue.setText(v[0]);
			lblTimingValue2.setText(v[1]);
		}
	}
	
	/**
	 * Falls back to 100 when there is no proxy, no dServiceVersion parameter, or any error, so an
	 * unready connection gets the pre-110 layout.
	 */
	protected int getServiceVersion(){
		if(proxy==null) return 100;
		try{
			MTParameter p = (MTParameter)proxy.getParameter("dServiceVersion");
			if(p==null) return 100;
			return ((Integer)p.getValue()).intValue();
		}catch(Exception ex){
			log.error("getServiceVersion", ex);
			return 100;
		}
	}
	
	private void checkModel(boolean startup){
	}
	/**
	 * Empty implementations required by the implemented interfaces.
	 */
	public void valueSelected(DoubleRangeControlledObject source, double value) {

	}

	public void incValue(DoubleRangeControlledObject source) {
	}

	public void decValue(DoubleRangeControlledObject source) {
	}
	/**
	 * Dispatches by event source identity to the four handled buttons.
	 */
	public void actionPerformed(ActionEvent e) {
		if( e.getSource() == btnLoadFactory ){
			loadFactory();
		}
		else if( e.getSource() == btnPresetEdit ){
			showPresetEditor();
		}
		else if( e.getSource() == btnOperationMode ){
			change3DOperatingMode();
		}
		else if( e.getSource() == btnProfiles ){
			showProfile();
		}
	}



	
	/**
	 * Allows one profile window at a time: an open window makes this return, and ProfileOwner
	 * clears profiler when it closes. Returns quietly when no firmware data is available, and
	 * prints any failure instead of logging it.
	 */
	private void showProfile(){
		if (profiler !=null) return;
		try{
			MTFirmwareData fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
			if (fw==null) return;
			profiler = new ProfileTransferPanel(
				super.proxy,"_3DX3901", 
				true,
				new ProfileOwner(),
				fw
			);
			// PROFILES_XVP is the profile id list, and MTProfileData supplies the matching texts.
			Integer[] ids = PROFILES_XVP;
			profiler.setProfilesList(
				ids,
				MTProfileData.getPresetTexts(ids));
			profiler.setCompareExtraParameters(false);
			profiler.setVisible(true);
			profiler.setResizable(false);
			profiler.setCompare(false);
			profiler.pack();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	class ProfileOwner implements ProfileOwnerWindow{
	
		/**
		 * Clearing profiler lets the next Profiles click open a new window.
		 */
		public void profileWIndowClosed(){
			profiler = null;
		}
		
		
		
		/**
		 * Reports equal whenever the profile window is open, without comparing the two values.
		 */
		public boolean isEquals(Object outgoingData, Object incomingData){
			if (profiler==null) return false;
			return true;
		}

	}
	
	

	/**
	 * Requires setupALM to have created the four meters.
	 */
	public void refreshScale() {
		for(int i=0;i<4;i++)
			vuMeters[i].refreshScale();
	}


	/**
	 * Sets the index on meter 0 and then on meters 1 to 3.
	 */
	public void setAudioScaleIndex(int scaleIdx) {
		vuMeters[0].setAudioScaleIndex(scaleIdx);
			for(int i=1;i<4;i++)
				vuMeters[i].setAudioScaleIndex(scaleIdx);
	}

	
	/**
	 * Checks the black, B and R offsets and the luma, B and R gains; all-gain, chroma and hue are
	 * not checked. Returns true at the first nonzero value, so offsets of "0" and a luma of "5"
	 * give true. A value that does not parse as an integer makes the result false.
	 */
	private boolean isProcSlidersNotZero(){
		
		try{
		int tmp = Integer.parseInt((sliderBlack_Offset_G.getStringValue()));
		if(tmp!=0) return true;
		tmp = Integer.parseInt((slider_Offset_B.getStringValue()));
		if(tmp!=0) return true;
		tmp = Integer.parseInt((slider_Offset_R.getStringValue()));
		if(tmp!=0) return true;
		
		tmp = Integer.parseInt((sliderLuma_G.getStringValue()));
		if(tmp!=0) return true;
		
		tmp = Integer.parseInt((sliderB.getStringValue()));
		if(tmp!=0) return true;
		tmp = Integer.parseInt((sliderR.getStringValue()));
		if(tmp!=0) return true;
			
		}catch(Exception ex){
			return false;
		}
		return false;
	}





	/**
	 * Shows a bare instance in an 800 by 1600 pixel JFrame.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();
		JPanel p = new _3DX3901_132();
		p.setMinimumSize(new Dimension(1600,1600));
		f.getContentPane().add(p);
		f.getContentPane().setSize(800,1600);
		f.setSize(new Dimension(800, 1600));	
		f.pack();
		f.setVisible(true);
	}
	
/**
 * Paints etched separators on the GPI frame: each line is drawn in a darker shade and again one
 * pixel over in a brighter one, both derived from the enclosing panel's background. For a 360 by
 * 210 frame, zH = 30 puts the horizontal line at y = 40, and zW = 10 puts the vertical lines at x
 * = 12, 38 and 196.
 */
class GPIPanelUI extends BasicPanelUI{
	public void paint(Graphics g, JComponent c){
		if(c.getWidth()>0){
			int w = c.getWidth();
			int h = c.getHeight();
			int zH = h/7;
			int y = zH+10;
			int offX = 2;
			int lineWidth = w-offX-2;
			Color darker = getBackground().darker();
			Color brighter = getBackground().brighter();
			// horizontal separator under the header row
			g.setColor(darker);
			g.drawLine(offX,y,lineWidth,y);
			y++;
			g.setColor(brighter);
			g.drawLine(offX,y,lineWidth,y);
			// vertical separators between the columns
			int zW = w/36;
			int x = zW+2;
			int lineHeight = h-5;
			g.setColor(darker);
			g.drawLine(x,15,x,lineHeight);
			x++;
			g.setColor(brighter);
			g.drawLine(x,15,x,lineHeight);
			x = 3*zW+8;
			g.setColor(darker);
			g.drawLine(x,7,x,lineHeight);
			x++;
			g.setColor(brighter);
			g.drawLine(x,7,x,lineHeight);
			x = 19*zW+6;
			g.setColor(darker);
			g.drawLine(x,7,x,lineHeight);
			x++;
			g.setColor(brighter);
			g.drawLine(x,7,x,lineHeight);
		}
	}
}
	
/**
 * Draws only the thumbnail group titles, chosen from activeThCount, activeThIndex, model and
 * thChkVal.
 */
private class BackgroundPlayerPanelUI extends PanelUI{
	public void paint(Graphics g, JComponent c){
		super.paint(g,c);
		// -1 and 0 both mean no title is drawn.
		if(activeThCount==-1||activeThCount==0) return;
		if(activeThCount==1){
			if(model==0) //no mix
				this.drawPlayerTitle(TH_GRP[activeThIndex],g,
					TH_WINDOW_MAX_W/2-30,TH_NAME_GAP);
			else //mixing
				this.drawPlayerTitle("Output",g,TH_WINDOW_MAX_W/2-30,TH_NAME_GAP);
		}
		else{
			int width = TH_WINDOW_MAX_W/2;
			int height =TH_WINDOW_MAX_H/2;
				if(thChkVal[0]==1){
					this.drawPlayerTitle(TH_GRP[0],g,width/2-30
						,TH_NAME_GAP);
				}
				if(thChkVal[1]==1){
					this.drawPlayerTitle(TH_GRP[1],g,width/2-30
						,height+TH_NAME_GAP);
				}
		}	
	}
	void drawPlayerTitle(String title,Graphics g, int x,int y){
		g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
		g.drawString(title,x,y);
	}
}

private ProxyProcessorImpl ppImpl; 

	protected JTextField lblModule1;
	protected JTextField lblModule2;
	/**
	 * Raised only inside notifyAllDataArrived. While it is set, updateInDB, updateHardFailureDB,
	 * updateVideoProc, updateTimingDelayTotal_HD and the avRefPres handler skip their work.
	 */
	private boolean allDataInProgress;

	private HashMap methodMap;

/**
 * Adds the Timing tab to paneInput: the total delay label in rows 0 and 1, the V timing slider in
 * rows 2 to 7, the H timing slider with three decimals in rows 8 to 13, and the field mode combo
 * from row 14. All three beans report to valueChanged, so the total is recomputed on every change.
 */
private void addHDTiming() {
	JPanel pnl = new JPanel();
	pnl.setLayout(new MTGridLayout(20, 4));
	paneInput.addTab("Timing", pnl);

	
	lblTotalDelay_HD = new JLabel("Timing:");
	lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
	pnl.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));
	
	 sliderTimingV_HD = (MTSliderH)insertItem(
		pnl,
		"vVTiming_HD",
		"vVTiming_HD_INFO",2,0,6,4,5);
	sliderTimingV_HD.setBeanValueChangeListener(this);
	
	 sliderTimingH_HD = (MTSliderH)insertItem(
		pnl,
		"vHTiming_HD",
		"vHTiming_HD_INFO",8,0,6,4,5);
	 sliderTimingH_HD.setBeanValueChangeListener(this);
	try {
		sliderTimingH_HD.setDecimalLength(3);
	}
	catch (Exception ex) {
		log.error("addHDTiming",ex);
	}
	hdFieldMode = (MTComboBox)insertItem(
		pnl,
		"dFieldMode",
		"dFieldMode_INFO",14,0,4,3,7);
	hdFieldMode.setBeanValueChangeListener(this);
	hdFieldMode.setSendMappedValueToService(true);

	try{
		hdFieldMode.setCellsForComponents(1,1);
	}catch(Exception e){}
	
}

/**
 * Only the three timing beans recompute the total delay; other sources are ignored.
 */
public void valueChanged(ValueGetSupported source, int type) {
	if (source == sliderTimingH_HD || source == sliderTimingV_HD||source == hdFieldMode){
		updateTimingDelayTotal_HD();
	}
	
}

/**
 * Combines the V and H slider text, the frame count from the field mode text, and refPresence into
 * the total delay label. Skipped during the bulk update and replayed by notifyAllDataArrived.
 */
private void updateTimingDelayTotal_HD(){
	if(allDataInProgress) return;
	String t = getTotalDelay(sliderTimingV_HD.getStringValue(),
		sliderTimingH_HD.getStringValue(),
		getFrameDelay(hdFieldMode.getStringValue()),
		refPresence);
	lblTotalDelay_HD.setText(t);
	
}
/**
 * Reads the first two characters as the frame count: "2 frames" gives 2 after trimming "2 ", and
 * "12x" gives 12. Null or empty gives 0. A one-character text makes substring throw; that, and any
 * unparsable start, is logged and gives 0.
 */
private int getFrameDelay(String f){
	try{
		if(f==null||f.length()<=0) return 0;
		return Integer.parseInt(f.substring(0,2).trim());
	}catch(Exception ex){
		log.error("getFrameDelay",ex);
	return 0;
	}
}

/**
 * Builds the total delay sentence, adding one frame when there is no reference. Without reference,
 * fr 0, vt -2 and hTiming "0,5" give " Total Delay: 1 frame minus 2 lines plus 0.5 " followed by
 * LEX.GenericUnits[2]. With reference, the text starts with Frame sync delay and adds " plus 2
 * frames" for fr 2, and no frame part when fr is 0.
 */
private String getTotalDelay(String vTiming,String hTiming,int fr,boolean withRef){
		StringBuffer showText = new StringBuffer();
		if (withRef) showText.append(" Total Delay: Frame sync delay");
		else showText.append(" Total Delay: ");
		if (!withRef) fr++;
		if (fr!=0){
			if (withRef) showText.append(" plus ");
			showText.append(fr).append(" frame");
			if (fr>1) showText.append("s");
		}
		int vt=0;
		try{
			// A V timing that does not parse prints its stack trace and counts as 0 lines.
			vt = Integer.parseInt(vTiming);
		}catch (Exception e){
			e.printStackTrace();
		}
		if (vt!=0){
			if (vt<0){
				showText.append(" minus ").append(-vt).append(" line");
			}
			else{
				showText.append(" plus ").append(vt).append(" line");
			}
			if (Math.abs(vt)>1) showText.append("s");
		}
		double ht=0;
		try{
			// Accepts a comma as the decimal separator; a null hTiming throws here and counts as
			// 0.
			hTiming = hTiming.replace(',','.');
			ht = Double.parseDouble(hTiming);
		}
		catch (Exception e){
			e.printStackTrace();
		}
		if (ht!=0){
			if (ht<0){
				showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
			}
			else{
				showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
			}
		}
		return showText.toString();
	}

private JLabel lblTotalDelay_HD;

/**
 * Last avRefPres state, true only for the value 1. It decides the wording and the extra frame in
 * getTotalDelay.
 */
private boolean refPresence;

protected AccessButton abAudio;

protected JPanel audSilencePanel;

/**
 * Every bean in the strip's map must be an MTColorBoxStatus, or the cast throws.
 */
private void useAllColorInMTAESDetected(
	MTAESDetected aesD) {
	Map table  = aesD.getBeans();
	Iterator it = table.values().iterator();
	while(it.hasNext()){
		MTColorBoxStatus st = 
			(MTColorBoxStatus)it.next();
		st.useDefaultColors();
	}
}



/**
 * Calls processAllData first, then validate and invalidate, so a moved slider lays out in its new
 * parent.
 */
private void refresh(MTSliderH bean){
	bean.processAllData();
	bean.validate();
	bean.invalidate();
}

}
