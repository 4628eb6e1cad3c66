package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstantsStruct;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTImageStatus;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MultipleChoiceProxyProcessor;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.StatusProxyProcessor;
import com.briberia.icontrol.beans.StringProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.WriteOnlyProxyProcessor;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.collapse.CollapseToggleButton;
import com.briberia.icontrol.beans.statustree.InfoParam;
import com.briberia.icontrol.beans.statustree.ParamStatusProviderInterface;
import com.briberia.icontrol.beans.statustree.StatusNode;
import com.briberia.icontrol.beans.statustree.TreeStatus;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreeNode;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.ChannelsPanel;
import com.briberia.icontrol.panel.densite.tools.MTToggleButton;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.WssPanel;
import com.briberia.icontrol.panel.densite.tools.XdsPanel;
import com.briberia.icontrol.panel.tools.TopLinePanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.tools.vliparser.VLIParser;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * The panel registers itself for tree, collapse, toggle, item and action events, so all of these
 * callbacks run on this one object and share its state.
 */
public class SCP1121_31 extends MTGenericPanel
		implements SCP1121_0031Interface, CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider, GenericTreeSelectionNodeListener, ToggleSelectionListener, ActionListener {
	/**
	 * Swaps the dashboard area between the progress bar and the dashboard.
	 */
	protected void showProgressBar(boolean show)
	{
		// Both branches empty pnlDB before adding, so only one child ever sits in grid cell 0,0.
		// Callers that also change pnlDB's children must lock the same pnlDB object or they can
		// interleave with this swap.
		synchronized(pnlDB)
		{
			if(show)
			{
				// pb is used here without the null check that the hide branch makes, so pb must
				// exist before this is called with true.
				pnlDB.removeAll();
				pnlDB.add( pb,  new MTGridLayoutConstraint(0, 0, 1, 1) );
				pnlDB.validate();
				pnlDB.invalidate();
				pb.invalidate();
			}
			else
			{
				pnlDB.removeAll();
				// pb may be null when hiding, so the progress bar is only touched if it exists.
				if(pb!=null)
					pb.setVisible(false);
				pnlDB.add( board,  new MTGridLayoutConstraint(0, 0, 1, 1) );
				board.setVisible(true);
				// Called only after the board is back in pnlDB and visible, so the refresh is done
				// on the dashboard that is actually shown.
				board.processAllData();
				pnlDB.validate();
				pnlDB.invalidate();
				board.validate();
				board.invalidate();
			}
		}
	}
	
	
	/**
	 * Reacts to value changes from the CC beans. Sources it does not test for are ignored.
	 */
	class BeanValueChangeListenerImpl implements BeanValueChangeListener
	{
		public void valueChanged(ValueGetSupported source, int type)
		{
		  // Changing the CC detect checkbox enables or disables the controls that depend on it.
		  if( source== detectCC)
			  checkCCDependents();
		  // Both duration sliders only change how the status tree is drawn, so a repaint is
		  // enough. No dependent controls are updated.
		  if(source== sliderDurationCC  || source ==sldrDetectCCValidity)
		  {
			  treeStatus.needRepaint();
		  }
		}
	}
	
	
	JTabbedPane tabPanel;
	JTabbedPane audioVideoTab;
	/* Audio collection screen declarations */
	static final String SET = "SET";
	/**
	 * Channel identifiers are kept as strings "1" and "2" rather than numbers.
	 */
	static final String LEFT = "1";
	static final String RIGHT = "2";
	Slider2 slider1;
	Slider2 slider2;
	Slider3 spin1Duration;
	Slider3 spin2Duration;
	Slider3 spin1Occ;
	Slider3 spin2Occ;
	Slider3 spin1Interval;
	Slider3 spin2Interval;
	CheckBox2 chkCh1;
	CheckBox2 chkCh2;
	CheckBox2 chkLock;
	String enableKey1;
	String valueKey1;
	String durationKey1;
	String occKey1;
	String intervalKey1;

	String enableKey2;
	String valueKey2;
	String durationKey2;
	String occKey2;
	String intervalKey2;
	String chLockKey;
	MTToggleButton[] togglesA;
    /* Video Collection screen declarations */
	Slider2 sliderV;
	Slider3 spinDuration;
	Slider3 spinOcc;

	Slider3 spinInterval;
	CheckBox2 chkMode;
	String enableKey;
	String valueKey;
	String durationKey;
	String occKey;
	String intervalKey;
	MTToggleButton[] togglesV;
	/* EDH Collection screen declarations */
	Slider3 spinDuration_E;
	Slider3 spinOcc_E;
	Slider3 spinInterval_E;
	CheckBox2[] chkMode_E;
	String enableKey_E;
	String durationKey_E;
	String occKey_E;
	String intervalKey_E;
	MTToggleButton[] toggles_E;
	// Range Proxy Processors
	RangeProxyProcessor proxyProcessor_V1;
	RangeProxyProcessor proxyProcessor_V2;
	RangeProxyProcessor proxyProcessor_V;

	RangeProxyProcessor proxyProcessor_D1;
	RangeProxyProcessor proxyProcessor_D2;
	RangeProxyProcessor proxyProcessor_D;
	RangeProxyProcessor proxyProcessor_D_E;

	RangeProxyProcessor proxyProcessor_O1;
	RangeProxyProcessor proxyProcessor_O2;
	RangeProxyProcessor proxyProcessor_O;
	RangeProxyProcessor proxyProcessor_O_E;

	RangeProxyProcessor proxyProcessor_I1;
	RangeProxyProcessor proxyProcessor_I2;
	RangeProxyProcessor proxyProcessor_I;
	RangeProxyProcessor proxyProcessor_I_E;
	/* Choice Proxy Processor */
	ChoiceProxyProcessor chProxyProcessorLock;

	ChoiceProxyProcessor ch1ModeProxyProcessor;
	ChoiceProxyProcessor ch2ModeProxyProcessor;
	ChoiceProxyProcessor modeProxyProcessor;
	ChoiceProxyProcessor modeProxyProcessor_E;
	CollapsablePanel cp;

	CollapseToggleButton btnPlayer;

	CollapseToggleButton btnParams;

	GenericTree tree;

	GenericTreeNode [][] currents;

	GenericTreeNode current;

	JPanel pnlParam;

	JPanel pnlToggles;

	AudioPanel audioPanel;

	VideoPanel videoPanel;

	EdhPanel edhPanel;
	JScrollPane audioToggles;

	JScrollPane videoToggles;
	JScrollPane edhToggles;
	static String ch1Str="CH 1";
	static String ch2Str="CH 2";
	static String ch12Str="CH 1&2";
	
	static String ch1Str_Condition="CH 1 Conditions";
	static String ch2Str_Condition="CH 2 Conditions";
	static String ch12Str_Condition="CH 1&2 Conditions";
	

	RangeListenerImpl rangeListsner;
	SelectionListenerImpl selListener;
	Range_Adapter rangeAdapter;
	Status_Choice_Adapter adapter;
	String_Adapter strindAdapter;
	/**
	 * The interval values start at -1, below any slider position, until a value has been set.
	 */
	int spin1IntrvalValue = -1;
	int spin2IntrvalValue = -1;
	int spinIntrvalValue = -1;
	int spinIntrvalValue_E = -1;
	InsetPanel audioInsetPanel;
	TitledBorder titledBorder;
	ChannelsPanel channelsPanel;
	TitledBorder ch1Border ;
	JPanel ch2Panel;
	InsetPanel pnlVideoTreshold;
	JPanel videoPanelVal;

	MTComboBox cmbValue;

	MTGridLayoutConstraint cmbValueConstraint;
	// EDH
	int[] lastSelected;
	int[] nowSelected;
	// lastedh
	int lastEDH;
	int lastVideo;
	int lastAudio;

	static String VIDEO="Video";
	static String AUDIO="Audio";
	static String EDH="EDH";
	static String CC="CC";
	
	static String CC_VALIDITY_CL="CC_VALIDITY";
	/**
	 * Panel indexes run 0 to 4 and must stay distinct from each other.
	 */
	static int PANEL_AUDIO=0;
	static int PANEL_VIDEO=1;
	static int PANEL_EDH=2;
	static int PANEL_CC=3;
	static int PANEL_CC_VALIDITY=4;
	
	int selectedPanel;
	CardLayout cl_Left;
	CardLayout cl_Right;
	
	JButton btnHelp;
	JButton btnHelpCC;
	JComboBox helpParams;
	
	TreeStatus treeStatus;
	StatusProxyProcessor[] stPP_ST;
	StatusProxyProcessor ccAlarm_PP;
	StatusNode tGSP;
	StatusNode vGSP;
	StatusNode aGSP;
	ParamStatusProviderInterface tGSPProvider;
	ParamStatusProviderInterface vGSPProvider;
	ParamStatusProviderInterface aGSPProvider;
	StatusParamImpl[] stParamImpl_T;
	StatusNode[] statusParams_T;
	StatusParamImpl[] stParamImpl;
	StatusNode[] statusParams;
	StatusParamImpl stParamImplPhase ;
	StatusParamImpl stParamImplStW ;
	StatusParamImpl2Ch stParamImplSilence;
	StatusParamImpl2Ch stParamImplMinLevel;
	StatusParamImpl2Ch stParamImplMaxLevel;
	StatusParamImpl2Ch stParamImplOverload;
	StatusParamImpl2Ch stParamImplMinDyn;
	StatusParamImpl2Ch stParamImplSlicing ;
	
	StatusNode statusParamsPhase ;
	StatusNode statusParamsStW ;
	StatusNode statusParamsSilence ;
	StatusNode statusParamsMinLevel ;
	StatusNode statusParamsMaxLevel ;
	StatusNode statusParamsOverload ;
	StatusNode statusParamsMinDyn ;
	StatusNode statusParamsSlicing ;
	WriteOnlyProxyProcessor resetWriter;
	/**
	 * One shared boxed value, created once per panel instead of on every use.
	 */
	Integer ONE = new Integer(1);
	
	static private String[] formats;
	
	/**
	 * Keys run channel 1 then channel 2 for each measurement, then two single keys. That gives 14
	 * keys against the 8 labels in configParam_A_Str. For example, key 5 "aChan2_mxLvl" maps to
	 * label 5/2 = 2, "Max Level", while keys 12 and 13 map to labels 6 and 7.
	 */
	static private String[] configParam_A = {"aChan1_sil", "aChan2_sil", "aChan1_mnLvl", "aChan2_mnLvl", "aChan1_mxLvl", "aChan2_mxLvl",
		"aChan1_ovld", "aChan2_ovld",  "aChan1_mnDyna", "aChan2_mnDyna",
		"aChan1_slicing", "aChan2_slicing", "aPhase", "aStWidth" };
	
	/**
	 * Parallel to configParam_V_Str: 12 keys and 12 labels, matched by index. Reordering one array
	 * without the other mislabels a parameter.
	 */
	static private String[] configParam_V = {"vBlackLimitMin", "vWhiteLimitMax", "vLumaMin", "vLumaMax", "vAplMin", "vAplMax", "vChromaMax",
		                               "vFreezeDet", "vBlackDet", "vAP_Det", "vFF_Det", "vEDH_Det"};
	
	/**
	 * Parallel to configParam_T_Str, two entries each, matched by index.
	 */
	static private String[] configParam_T = {"vSigPres", "vTRS"};
	
	static private String[] configParam_A_Str = {"Silence", "Min Level", "Max Level", "Overload", "Min Dynamics", "Slicing", "Phase", "Stereo Width"};
	
	static private String[] configParam_V_Str =  {"Black Min", "White Max", "Luma Min Expected", "Luma Max Expected", "APL Min Expected",
		                                   "APL Max Expected", "Chroma Max", "Freeze Detection", "Black Detection", "EDH Active Picture",  
		                                   "EDH Full Field", "EDH ANC"};
	
	static private String[] configParam_T_Str = {"Carrier Detect", "TRS Detection"};
	
	InfoParam[] infoParams;
	private boolean treeStatusMouseClickFired ;
	
	MTDashBoard3 board;
	
	JPanel pnlDB;
	
	TopLinePanel pnlCollapsePlayer;
	
	/* CC Panel */
	//  CCPanel
	String enableKeyCC;
	String extractKeyCC;

	String durationKeyCC;
	
	
	CCPanel ccPanel;
	CCValidityPanel ccValidity;

	
	MTCheckBox detectCC;
	MTCheckBox detectCCValidity;
	
	MTImageStatus presenceCC;
	MTImageStatus presenceCC_V;
	
	MTSliderH sliderDurationCC;
	
	MTToggleButton toggleCC;
	
	RangeProxyProcessor proxyProcessor_DCC;
	
	StatusNode ccStatusParams;
	StatusParamImpl ccStatusParamsImpl;
	
	StatusNode ccStatusParams_V;
	StatusParamImpl ccStatusParamsImpl_V;
	

	/**
	 * Both start at -1 until a format value has been received.
	 */
	int inputFormatValue = -1;
	int lastGoodFormat = -1;
	boolean tabStatusInError;
	

	ChoiceProxyProcessor chProxyProcessorMeter;
	ChoiceProxyProcessor chProxyProcessorStream;
	
	ChoiceProxyProcessor chProxyProcessordbfs;
	
	MultipleChoiceProxyProcessor chProxyProcessorProtection;
	
	CustomizedRadio radioMeter;
	CustomizedRadio radioStream;
	

	String[] meterDisplayLabels; 
	boolean[] meterDisplayStates;
	
	String[] mp3DisplayLabels; 
	boolean[] mp3DisplayStates;
	boolean mp3ON;
	
	JComboBox cmbAudioScales;
	JComboBox cmbAS_Zone1;
	JComboBox cmbAS_Zone2;

	JComboBox cmbOvld1;
	JComboBox cmbOvld2;
	
	int scaleIdx;
	int idxcmb1 = 0;
	int idxcmb2 = 0;
	
	int idxOvld1 = 0;
	int idxOvld2 = 0;
	
	boolean localChange;
	boolean localOvldChange;

	JButton btnUp;
	JButton btnMiddle;
	JButton btnBottom;
	JButton btnReset;
	boolean comboLocalChange;
	MTToggleButton lastToggleSelected;
	

	int playerInputFormat = -1;
	/**
	 * Five size labels, from a quarter size to triple size. Any index kept for them has to stay in
	 * the range 0 to 4.
	 */
	static String strThumbSizes[] = new String[] {"X 0.25", "X 0.5", "X 1", "X 2", "X 3"};
	/**
	 * Every panel shares the same attribute map through this static reference.
	 */
	static Map mapAttrString = MTBeanConstantsStruct.map_SansSerif_9;
	
	
	static final int NONE_INFO = -1;
 	static final int VIDEO_INFO = 0;
 	static final int AUDIO_INFO = 1;
 	static final int CC_INFO = 2;
 	static final int EDH_INFO = 3;
 	static final int CC_VAL_INFO = 3;
 	static final int _525 = 0;
	static final int _625 = 1;

	static final int _TRA = 0;
	static final int _VID = 1;
	static final int _AUD = 2;

	static final int _FORMAT = 0;
	static final int _CAT = 1;
	static final String WAITING_FOR_DATA_MESSAGE = "Waiting For Thumbnail Stream";
	
	ChoiceProxyProcessor chProxyProcessorTake;
	ChoiceProxyProcessor chProxyProcessorTake_SLOT;
	CheckBox2 chkTakeControl;
	
	JTabbedPane avTab;
	
	StringProxyProcessor rtspStringPP ;
	
	CustomizedRadio mmRadio;
	String[] mmRadioLabels; 
	boolean[] mmRadioStates; 
	int mmDisplay ;
	
	AlmPlayer vuMeter;
	JPanel pnlMeter;
	int meterEnableVal;
	int streamEnableVal ;
	int old_streamEnableVal;
	int old_meterEnableVal;
	
	JPanel audioVideoPanel;
	JPanel pnlConnections;
	
	CustomizedRadio mmRadio_V;
	CustomizedRadio thumbStream_V;
	int mmDisplay_V;
	int streamEnableVal_V = -1 ;
	String[] mmRadioLabels_V; 
	boolean[] mmRadioStates_V; 
	ChoiceProxyProcessor chProxyProcessorStream_V;  
	ChoiceProxyProcessor chProxyProcessorSize_V;
	CustomizedRadio thumbSize_V;
	int timeStampVal = -1;

	Slider3 spinLineGrabber;
	RangeProxyProcessor proxyProcessor_LineGrabber;
	
	String statusString;
	JPanel jpnlStatus;
	
	int[] latchVal;
	JPanel pnlPlayer;
	
	String menuCurrent[];
	
	GenericTreeNode nodeStudio;
	GenericTreeNode nodeUser1;
	GenericTreeNode nodeUser2;
	GenericTreeNode nodeUser3;
	GenericTreeNode nodeUser4;
	GenericTreeNode nodeUser5;
	GenericTreeNode nodeFactory;
	int optionVal;
	JLabel lblOptionStatus;
	JTextField txtKey;
	JButton btnEnableKey;
	JButton btnDisableOption;
	JButton btnClear;
	
	/**
	 * The text ends with a colon and a space so that a serial number can follow it directly.
	 */
	public static final String TXT_OPTION = "SCP-1121-LS is optional software that adds Waveform Monitor and Vectorscope over IP functions to the SCP-1121 Digital video probe.\n" +
	"The displays are created from data generated by a line scope embedded in the SCP-1121 probe, and can be viewed on a standard PC using the Streaming Player provided with iControl.\n" +
	"For additional details, please consult our Web site at http://www.vendor.example.\n\n"+
	"To activate the option on this card, please contact Example Vendor Customer Service at +1-555-0100, and specify probe serial number: ";
	public static final String BE_CAREFUL = "Warning: If you disable the IP Scope option, you will need to enter the license key again to reactivate it.";
	public static final String OPTION_ACT = "IP Scope is Activated";
	public static final String OPTION_NACT = "IP Scope is not Activated";

	boolean allDataInProgress;
	
	/**
	 * Four distinct result codes, 100 to 103, for checking an entered key.
	 */
	public static final int CONTAIN_SPACE = 100;
	public static final int KEY_OK = 101;
	public static final int NOT_4_CHAR = 102;
	public static final int KEY_INVALID = 103;
	
	JTextArea txtOption;
	JTabbedPane upperTab;
	
	MTCheckBox vitcDetect;
	MTCheckBox vitcExtract;
	MTCheckBox wssDetect;
	MTCheckBox wssExtract;
	
	MTCheckBox vliExtract;
	MTCheckBox vliDetect;

	MTComboBox vitcLine;
	MTImageStatus wssLed;
	MTImageStatus vliLed;
	MTImageStatus vitcLed;
	
	ImageIcon [] imagesStatusPresence;

	int toggleErrVal_L[]; 
	int toggleErrVal_R[];  

	boolean toggleEnabled_L[] ;
	boolean toggleEnabled_R[] ;
	
	WssPanel wssPanel;
	XdsPanel xdsPanel;
	BeanValueChangeListenerImpl beanValueChangeListenerImpl;
	JTextField txtVliFormat;
	JTextField txtVliAr;
	JTextField txtVliFreq;
    VLIParser vliParser;
    JButton btnProfiles;
    ProfileTransferPanel profiler ;
    
    MTSliderH sldrDetectCCValidity;
    MTToggleButton toggleCCValidity;
    RangeProxyProcessor proxyProcessor_DCCValidity;
    
    ThumbnailPlayer thPlayer;
    JCheckBox chkDIplayCC;
    JCheckBox chkDIplayXDS;
    
    /**
     * Starts at -1, outside the 0 to 4 range of strThumbSizes.
     */
    int thumbSize_Val = -1;
    
    boolean mediaPlayerStarted;
    
    /**
     * Paired by index with HEIGHT_PLAYER, so both arrays must keep the same length. For example,
     * index 1 gives a 176 x 132 frame.
     */
    static final int[] WIDTH_PLAYER = {80, 176, 305} ;
    static final int[] HEIGHT_PLAYER = {60, 132, 228};
    
    int frameWidth ;
    int frameHeight;
}
