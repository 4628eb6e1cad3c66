package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.StringProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.collapse.CollapseToggleButton;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.densite.interfaces.SCP1121_0031Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.densite.tools.ToggleSelectionListener;
import com.briberia.icontrol.panel.densite.tools.WssPanel;
import com.briberia.icontrol.panel.tools.TopLinePanel;
import com.briberia.icontrol.tools.vliparser.VLIParser;
import java.awt.CardLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.media.Manager;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SCP1121_31 extends MTGenericPanel implements SCP1121_0031Interface, CustomizedTextProvider, CollapsablelayoutListener, ItemListener, GenericTreePopupMenuListener, GenericTreePopupMenuProvider,GenericTreeSelectionNodeListener, ToggleSelectionListener,ActionListener
{
	JTabbedPane tabPanel;
	
	private static String[] formats;
	CollapsablePanel cp;
	CollapseToggleButton btnPlayer;
	CollapseToggleButton btnParams;
	GenericTree tree;
	JPanel pnlParam;
	JPanel pnlToggles;
	AudioPanel audioPanel;
	VideoPanel videoPanel;
	EdhPanel edhPanel;
	JScrollPane audioToggles;
	JScrollPane videoToggles;
	JScrollPane edhToggles;
	
	RangeListenerImpl rangeListsner;
	SelectionListenerImpl selListener;
	Range_Adapter rangeAdapter;
	Status_Choice_Adapter adapter;
	String_Adapter strindAdapter;
	
	int[] lastSelected;
	int[] nowSelected;
	int lastEDH;
	int lastVideo;
	int lastAudio;
	
	static String VIDEO="Video";
	static String AUDIO="Audio";
	static String EDH="EDH";
	static String CC="CC";
    static String CC_VALIDITY_CL="CC_VALIDITY";
	
	CardLayout cl_Left;
	CardLayout cl_Right;
	MTDashBoard3 board;
	JPanel pnlDB;
	TopLinePanel pnlCollapsePlayer;
    CCPanel ccPanel;
    CCValidityPanel ccValidity;
	
	int playerInputFormat=-1;
	
	JTabbedPane avTab;
	
	
	AlmPlayer vuMeter;

	int meterEnableVal;
	int streamEnableVal;
	JPanel audioVideoPanel;
	JPanel pnlConnections;
	JPanel jpnlStatus;
	JPanel pnlPlayer;
	JTabbedPane upperTab;
	ImageIcon[] imagesStatusPresence;
	int[] toggleErrVal_L;
	int[] toggleErrVal_R;
	boolean[] toggleEnabled_L;
	boolean[] toggleEnabled_R;
	WssPanel wssPanel;
	BeanValueChangeListenerImpl beanValueChangeListenerImpl;
	
	JTextField txtVliFormat;
	JTextField txtVliAr;
	JTextField txtVliFreq;
	VLIParser vliParser;
	JButton btnProfiles;
    ThumbnailPlayer thPlayer;
	
	class BeanValueChangeListenerImpl implements BeanValueChangeListener {
        public void valueChanged(ValueGetSupported source, int type) {
            // Sources are compared by identity: detectCC triggers the CC dependency check, and the
            // two CC sliders trigger a repaint of the status tree.
            if (source == detectCC) {
                checkCCDependents();
            }
            if (source == sliderDurationCC || source == sldrDetectCCValidity) {
                treeStatus.needRepaint();
            }
        }
    }
	protected void initComponents()
	{
	    // Set before the thumbnail and meter players are created further down, so they get
	    // lightweight renderers that can share the null-layout player panel with Swing components.
	    Manager.setHint(Manager.LIGHTWEIGHT_RENDERER,Boolean.TRUE);
		 useProgressBar=true;
		 maxSecondes=7;
		
		playerInputFormat=-1;
		// lastSelected starts at -1 and nowSelected at 0, so the two start out unequal.
		lastSelected=new int[]{-1,-1};
		nowSelected=new int[]{0,0};
		lastEDH=0;
		lastVideo=0;
		lastAudio=0;
		streamEnableVal=-1;
		meterEnableVal=-1;
		
		// Static field, so every instance assigns it again with the same two entries.
		formats=new String[]{"_525_","_625_"};
		imagesStatusPresence=
			new ImageIcon[]
			{new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/gray.gif")),//0
		     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/green.gif")),//1
		     new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/red.gif"))};//2
		
		// Eight slots per side. Error values start at -1 and enabled flags at false until values
		// arrive.
		toggleEnabled_L=new boolean[]{false,false,false,false,false,false,false,false};
		toggleErrVal_L=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};
		toggleEnabled_R=new boolean[]{false,false,false,false,false,false,false,false};
		toggleErrVal_R=new int[]{-1,-1,-1,-1,-1,-1,-1,-1};

		setLayout(new MTGridLayout(1,1));
		
		board = new MTDashBoard3();
		pnlDB = new JPanel();
		pnlDB.setLayout(new MTGridLayout(1, 1));
		
		DashItemStatus lc=new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
		DashItemStatus alarmStatus = new DashItemStatus("dAlarmErrStatus", "dAlarmErrStatus_INFO", 0);
        DashItemStatus tc = new DashItemStatus("vCCPres", "vCCPres_INFO", 64);

		int[] cats=new int[]{6,6,7,7,6,7,0,0,0};
		DashItemInfo dinput=new DashItemInfo("avStatusIn","avStatusIn_INFO",cats);
		
		DashItemStatus audioStatus = new DashItemStatus("dAesSelErr", "dAesSelErr_INFO", 70);
		
		board.setCategories(new DashItemInterface[] {lc, dinput, alarmStatus, tc, audioStatus });
		
		components.add(board);
		btnPlayer=new CollapseToggleButton("Player");
		btnParams=new CollapseToggleButton("Params");
		btnPlayer.setFont(MTBeanConstants.fnt10);
		btnParams.setFont(MTBeanConstants.fnt10);
		btnPlayer.addItemListener(this);
		btnParams.addItemListener(this);
		pnlCollapsePlayer=new TopLinePanel();
		// 14-column strip, in which the Player toggle takes the first 2 columns.
		pnlCollapsePlayer.setLayout(new MTGridLayout(1,14));
		pnlCollapsePlayer.add(btnPlayer,new MTGridLayoutConstraint(0,0,1,2));
		
		TopLinePanel pnlCollapseParam=new TopLinePanel();
		pnlCollapseParam.setLayout(new MTGridLayout(1,7));
		pnlCollapseParam.add(btnParams,new MTGridLayoutConstraint(0,0,1,1));

		//Player position
		pnlPlayer=new JPanel();
		//Status Panel
		createTreeStatus();
		
		//Params
		JPanel pnlParams=new JPanel();
		pnlParams.setLayout(new MTGridLayout(1,4));
		JPanel pnlTree=new JPanel();
		pnlTree.setLayout(new MTGridLayout(12,1));
		createTree();
		// Tree spans rows 0–9 of the 12-row column. Row 10 takes the alarm control and row 11 the
		// Profiles button.
		pnlTree.add(tree,new MTGridLayoutConstraint(0,0,10,1));
		
		btnProfiles=new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		btnProfiles.addActionListener(this);
		pnlTree.add(btnProfiles,new MTGridLayoutConstraint(11,0,1,1));
		this.addAlarmControl(pnlTree, 10, 0, 1, 1, "SCP1121_31", 0);
		pnlParams.add(pnlTree,new MTGridLayoutConstraint(0,0,1,1));
		tabPanel = this.createTabbedPane(pnlParams, 0, 1, 1, 3);					
		// 12 by 20 grid: toggles take columns 0–6 (7 wide) and parameter cards take columns 7–19
		// (13 wide).
		JPanel pnlConfigParam = this.createTab(tabPanel, "Parameters", 12, 20);
		pnlParam=new JPanel();
		// Cards on pnlParam are keyed by the VIDEO, AUDIO, EDH, CC and CC_VALIDITY_CL names added
		// at the end of initComponents.
		pnlParam.setLayout((cl_Right=new CardLayout()));
		pnlConfigParam.add(pnlParam,new MTGridLayoutConstraint(0,7,12,13));
		pnlToggles=new JPanel();
		// pnlToggles only has EDH, AUDIO and VIDEO cards. CardLayout.show with CC or
		// CC_VALIDITY_CL on this layout finds no card and changes nothing.
		pnlToggles.setLayout((cl_Left=new CardLayout()));
		pnlConfigParam.add(pnlToggles,new MTGridLayoutConstraint(0,0,12,7));
		
		//Listeners
		rangeListsner=new RangeListenerImpl();
		selListener=new SelectionListenerImpl();
		rangeAdapter = new Range_Adapter();
		adapter = new Status_Choice_Adapter();
		strindAdapter=new String_Adapter();
		// strindAdapter must exist before the serial number processor below and before setupWSSTab
		// and setupVliTab, which pass it to their processors.
		beanValueChangeListenerImpl=new BeanValueChangeListenerImpl();
		
		// Registered in components like the dashboard, so the serial number string reaches
		// strindAdapter.
		StringProxyProcessor serialNumberPP=new StringProxyProcessor("serialNumber",strindAdapter);
		super.components.add(serialNumberPP);

		//Param setup
		setAudioParameters();
		setVideoParameters();
		setEdhParameters();
		setCCParameters();
		setOtherParameters();
		
		// Null layout, so children keep the bounds set below: status 0–165, thumbnail 165–475 (310
		// wide), meter 475–520 (45 wide). That adds up to the 520 width given to setSize.
		pnlPlayer=new JPanel();
		pnlPlayer.setLayout(null);

		// jpnlStatus is not assigned in this method, so it must already be non-null when this line
		// runs.
		jpnlStatus.setBounds(0, 0, 165, 285);
        thPlayer=new ThumbnailPlayer("SCP1121");
        thPlayer.setBounds(165,0,310,285);
		vuMeter=new AlmPlayer("SCP1121");
		vuMeter.setBounds(475,0,45,285);
		vuMeter.setPlayerSize(40,280);
		vuMeter.setHorizontalRendererAlignment(1);
		pnlPlayer.add(jpnlStatus);
		pnlPlayer.add(thPlayer);
		pnlPlayer.add(vuMeter);
		
		/**
		 * Audio/Video
		 */
		if (!isSolo)
		{
		    audioVideoPanel = this.createTab(tabPanel,"Audio/Video", 24, 1);
		}
		else
		{
		    FeatureDisabledPanel fdp = new FeatureDisabledPanel();
		    audioVideoPanel = fdp.setupTab(tabPanel, "Audio/Video");
		}
		upperTab=new JTabbedPane();
		upperTab.setFont(MTBeanConstants.fnt10);
		// In solo mode upperTab and avTab are still built and filled, but they are never attached
		// to a visible panel. Fields set by the tab setup methods therefore exist in both modes.
		if (!isSolo)
		{
		    audioVideoPanel.add(upperTab,new MTGridLayoutConstraint(0,0,8,1));
		}
		pnlConnections = this.createTab(upperTab,"Connections", 6, 3);
		avTab = new JTabbedPane();
		if (!isSolo)
		{
		    audioVideoPanel.add(avTab,new MTGridLayoutConstraint(8,0,12,1));
		}
		avTab.setFont(MTBeanConstants.fnt10);
		setupVideoTab();
		setupAudioTab();
        addConfigTab();
		
		JPanel pnlMeta = this.createTab(tabPanel, "Meta", 1, 1);
		JTabbedPane metaTabbedPane = new JTabbedPane();
		metaTabbedPane.setFont(MTBeanConstants.fnt10);
		pnlMeta.add(metaTabbedPane,new MTGridLayoutConstraint(0,0,1,1));
		setupWSSTab(metaTabbedPane);
		setupVliTab(metaTabbedPane);
		setupChannelStatus(metaTabbedPane);
		setupOptionTab();
		
		// Vertical weights pair with the components in order and sum to 100: dashboard 8, two
		// collapse bars 3 each, player and params 43 each.
		cp=new CollapsablePanel(new JComponent[]{pnlDB,pnlCollapsePlayer,pnlPlayer,pnlCollapseParam,pnlParams},new double[]{8.0d,3.0d,43.0d,3.0d,43.0d} ,1,this);
		
        add(cp,new MTGridLayoutConstraint(0,0,1,1));
        setSize(520,660);
		
		audioPanel = new AudioPanel();
		videoPanel = new VideoPanel();
		edhPanel = new EdhPanel();
		ccPanel = new CCPanel();
        ccValidity = new CCValidityPanel();
		createTogglePanels();
		// edhToggles, audioToggles and videoToggles must be assigned by createTogglePanels before
		// they are added as cards.
		pnlToggles.add(edhToggles,EDH);
		pnlToggles.add(audioToggles,AUDIO);
		pnlToggles.add(videoToggles,VIDEO);
		pnlParam.add(edhPanel,EDH);
		pnlParam.add(videoPanel,VIDEO);
		pnlParam.add(audioPanel,AUDIO);
		pnlParam.add(ccPanel,CC);
        pnlParam.add(ccValidity,CC_VALIDITY_CL);
	}
	private void setupWSSTab(JTabbedPane metaTabbedPane)
	{
		JPanel wssTab=createTab(metaTabbedPane, "WSS", 1, 1);
		wssTab.setLayout(new BoxLayout(wssTab,BoxLayout.X_AXIS));
		
		wssPanel=new WssPanel();
		wssTab.add(wssPanel);
		StringProxyProcessor wssDataPP=new StringProxyProcessor("vWssData",strindAdapter);
		super.components.add(wssDataPP);
		
	}
	private void setupVliTab(JTabbedPane metaTabbedPane)
	{
		JPanel wssTab=createTab(metaTabbedPane, "VLI", 12, 5);
		txtVliFormat=new JTextField();
		txtVliFormat.setFont(MTBeanConstants.fnt10);
		txtVliFreq=new JTextField();
		txtVliFreq.setFont(MTBeanConstants.fnt10);
		
		txtVliAr=new JTextField();  
		txtVliAr.setFont(MTBeanConstants.fnt10);
		
		JLabel lbl1=new JLabel("VLI Format Detected");
		JLabel lbl2=new JLabel("VLI Frequency Detected");
		JLabel lbl3=new JLabel("VLI Aspect Ratio Detected");
		
		lbl1.setFont(MTBeanConstants.fnt10);
		lbl2.setFont(MTBeanConstants.fnt10);
		lbl3.setFont(MTBeanConstants.fnt10);
		// Labels span columns 0–1 in rows 1–3, and each text field sits in column 2 of the same
		// row.
		wssTab.add(lbl1,new MTGridLayoutConstraint(1,0,1,2));
		wssTab.add(lbl2,new MTGridLayoutConstraint(2,0,1,2));
		wssTab.add(lbl3,new MTGridLayoutConstraint(3,0,1,2));
		
		wssTab.add(txtVliFormat,new MTGridLayoutConstraint(1,2,1,1));
		wssTab.add(txtVliFreq,new MTGridLayoutConstraint(2,2,1,1));
		wssTab.add(txtVliAr,new MTGridLayoutConstraint(3,2,1,1));
		
		VliAdapter vliAdapter=new VliAdapter();
		vliParser=new VLIParser();
		vliParser.setVLIParserListener(vliAdapter);
		StringProxyProcessor vliDataPP=new StringProxyProcessor("vVliData",strindAdapter);
		super.components.add(vliDataPP);
	}
	private void setupChannelStatus(JTabbedPane metaTabbedPane)
	{
		JPanel chStatus=createTab(metaTabbedPane, "Channel Status", 16, 3);
		
		insertItem(chStatus,"aChStatusValidity","aChStatusValidity_INFO",1,0,1,2,0);
		
		JLabel txtparam=new JLabel("Parameter Name");
		JLabel txtAes1=new JLabel("Channel 1");
		JLabel txtAes2=new JLabel("Channel 2");
		
		txtparam.setFont(MTBeanConstants.fnt10);
		txtAes1.setFont(MTBeanConstants.fnt10);
		txtAes1.setHorizontalAlignment(SwingConstants.CENTER);
		txtAes2.setFont(MTBeanConstants.fnt10);
		txtAes2.setHorizontalAlignment(SwingConstants.CENTER);

		// Header row is top+1 = 3, parameters use rows 4–13, and Origin and Destination use 14 and
		// 15. That fits the 16 rows the tab was created with.
		int top=2;
		chStatus.add(txtparam,new MTGridLayoutConstraint(top+1,0,1,1));
		chStatus.add(txtAes1,new MTGridLayoutConstraint(top+1,1,1,1));
		chStatus.add(txtAes2,new MTGridLayoutConstraint(top+1,2,1,1));
		
		insertChStateParam(chStatus,"Format Use",top+2,"aFormatAES1", "aFormatAES2");
		insertChStateParam(chStatus,"Data Type",top+3,"aAES1DataType", "aAES2DataType");
		insertChStateParam(chStatus,"Emphasis",top+4,"aEmphAES1","aEmphAES2");
		insertChStateParam(chStatus,"Locking of Source",top+5,"aAES1Lock", "aAES2Lock");
		insertChStateParam(chStatus,"Sampling Frequency",top+6,"aSampleRateInAES1", "aSampleRateInAES2");
		insertChStateParam(chStatus,"Channel Mode",top+7,"aModeDataAES1", "aModeDataAES2");
		insertChStateParam(chStatus,"User Bits Use",top+8,"aAES1UserBits", "aAES2UserBits");
		insertChStateParam(chStatus,"Aux Bits Use",top+9,"aAES1AuxBitsUse", "aAES2AuxBitsUse");
		insertChStateParam(chStatus,"Word Length",top+10,"aWordLenAES1", "aWordLenAES2");
		
		insertChStateParam(chStatus,"Reference Signal",top+11,"aAES1RefStatus","aAES2RefStatus");
		insertChStateLabel(chStatus,"Origin",top+12,"aAES1Source","aAES2Source");
		insertChStateLabel(chStatus,"Destination",top+13,"aAES1Dest","aAES2Dest");
	}
	private void insertChStateParam(JPanel parent,String label,int top,String aes1,String aes2)
	{
		try
		{
			JLabel lblLabel = new JLabel(label);
			lblLabel.setFont(MTBeanConstants.fnt10);
			parent.add(lblLabel,new MTGridLayoutConstraint(top,0,1,1));
			// The cast needs insertItem to return an MTStatusLabel here. If it does not, the
			// exception is printed and the row stays half built, with its text label already
			// added.
			MTStatusLabel lbl=(MTStatusLabel)insertItem(parent,aes1,aes1+"_INFO",top,1,1,1,11);
			lbl.setHPosition(SwingConstants.CENTER);
			lbl=(MTStatusLabel)insertItem(parent,aes2,aes2+"_INFO",top,2,1,1,11);
			lbl.setHPosition(SwingConstants.CENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void insertChStateLabel(JPanel parent,String label,int top,String aes1,String aes2)
	{
		try
		{
			JLabel lblLabel = new JLabel(label);
			lblLabel.setFont(MTBeanConstants.fnt10);
			parent.add(lblLabel,new MTGridLayoutConstraint(top,0,1,1));
			// Same rule as insertChStateParam, but insertItem must return an MTLabel. On failure
			// the label added before the cast stays in place.
			MTLabel lbl=(MTLabel)insertItem(parent,aes1,aes1+"_INFO",top,1,1,1,10);
			lbl.setCellsForComponents(0,1);
			lbl.setHPosition(SwingConstants.CENTER);
			lbl=(MTLabel)insertItem(parent,aes2,aes2+"_INFO",top,2,1,1,10);
			lbl.setCellsForComponents(0,1);
			lbl.setHPosition(SwingConstants.CENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	void addLineGrabberTab(){
		// Any exception is dropped without a report, leaving whatever items were added before it.
		try{
			JPanel lineGrabberPanel = this.createTab(tabPanel, "BB",12,6);
			insertItem(lineGrabberPanel,"vLineGrabberEnable","vLineGrabberEnable_INFO",0,0,1,2,2);
			insertItem(lineGrabberPanel,"vLineGrabberRate","vLineGrabberRate_INFO",1,0,2,4,7);
			insertItem(lineGrabberPanel,"vLineGrabberLine","vLineGrabberLine_INFO",5,0,2,4,5);
		}
		catch(Exception e)
		{
		}
	}

}
