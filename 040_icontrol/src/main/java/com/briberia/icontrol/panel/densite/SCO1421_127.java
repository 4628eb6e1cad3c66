/*
 * Swing control panel for a two-input transport-stream switch card, built on
 * MultiMenuCollapsablePanel. initComponents builds the switch, preview output, probing, alarms,
 * factory/presets and info tabs plus a dashboard, and registers one proxy processor per device
 * parameter, all routed to a single StatusChoiceAdapter. Once init has received the remote access
 * object, incoming values pass through StatusChoiceAdapter.newVal and newInfo into text fields,
 * switch panels and per-input state (programs, pmtListNames, tsPresence, serviceIdStatus,
 * alarmMode). checkServicePresence and processChannelMaps combine that state with the service IDs
 * held by the alarm panel to rebuild the service fields and the PID presence tables. User choices
 * go out through proxy.setParameter or alarmPanel.setServiceID, and MPEG table fetches run on a
 * thread pool with one pending request allowed per input.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemMultiStatus;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.MpegTS_TableKeys;
import com.briberia.icontrol.densite.interfaces.SCO1421_Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.SCO1421AlarmPanel;
import com.briberia.icontrol.panel.densite.tools.Switch2In1OutPanel;
import com.briberia.icontrol.panel.densite.ui.ManualSwitchConfigModelInterface;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeControllerInterface;
import com.briberia.icontrol.panel.densite.ui.SwitchOperationModeModelInterface;
import com.briberia.icontrol.panel.densite.ui.controller.ManualSwitchConfigController;
import com.briberia.icontrol.panel.densite.ui.controller.SwitchOperationModeController;
import com.briberia.icontrol.panel.densite.ui.model.ManualSwitchConfigModel;
import com.briberia.icontrol.panel.densite.ui.model.SwitchOperationModeModel;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaProxy_I;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class SCO1421_127 
	extends MultiMenuCollapsablePanel 
	implements SCO1421_Interface, 
		CustomizedTextProvider,
		TextField2.Listener,
		SCO1421AlarmPanel.SCO1421AlarmPanelListener {
	
	private static final long serialVersionUID = 7914259096923469404L;
	
	private static Logger logger = Logger.getLogger(SCO1421_127.class);

	private static final int LINES = 25;
	private static final int COLUMNS = 3;
	
	/**
	 * Line positions handed to insertTab to place each tab, with LINE_INFO also passed to
	 * initCollapseableLayout; LINE_ALARMS is protected so subclasses can refer to the Alarms tab
	 * position.
	 */
	private static final int LINE_SWITCH = 0;
	private static final int LINE_PREVIEW_OUTPUT = 1;
	protected static final int LINE_ALARMS = 2;
	private static final int LINE_PROBING = 3;
	private static final int LINE_FACTORY = 14;
	private static final int LINE_ALARM = 16;
	private static final int LINE_INFO = 17;
	
	/**
	 * Used only by ServiceLabel2: the elementary-stream text is shifted right by these five
	 * spaces, and the tree connector is drawn at x = START_X to the left of it.
	 */
	private static String SPACES = "     ";
	private static int START_X = 12;
	
	/**
	 * Indexed directly by the dRearType value in updateRear, so that value must lie between 0 and
	 * 3; index 3 is also the case that turns the text red.
	 */
	static final String[]      SCO_REARS     = {
			"SCO-1421-DRP-R",
			"No Rear",
			"Single",
			"No Rear"
		};
		
		private JLabel tabName;
		private Switch2In1OutPanel switch2In1OutPanel;
		private Switch2In1OutPanel switch2In1OutPreviewPanel;
		/**
		 * Alarm levels per input, [input][0] from the Level1 parameter and [input][1] from Level2;
		 * the whole pair for an input is resent to switch2In1OutPanel.setLevels whenever either
		 * one changes.
		 */
		int[][] levels=new int[2][2];
		/**
		 * True only while super.notifyAllDataArrived is delivering the bulk of the values;
		 * checkServicePresence returns at once while it is set, and alarmModeConfig is not
		 * forwarded to the alarm panel.
		 */
		private boolean allDataInProgress;
		/**
		 * Zero-based input on the program output, derived from outputConfigInput: device value 1
		 * gives 0, anything else gives 1.
		 */
		private int inputToOutput;
		private SwitchOperationModeControllerInterface switchModeController;
		private ManualSwitchConfigController manualSwitchcontroller;
		protected SCO1421AlarmPanel alarmPanel;
		/**
		 * Last alarmModeConfig value. When it is 0, each input's table uses its own service IDs,
		 * and any other value makes both inputs use input 0's IDs. Only the value 1 also copies
		 * input 1's service texts onto input 2.
		 */
		private int alarmMode;
		private Slider2 spin1Interval;
		/**
		 * Last switchModeDuration value received from the device. RangeListenerImpl returns it to
		 * the slider, and newInfo re-applies it after the slider range is rebuilt.
		 */
		private int spin1IntervalValue;
		/**
		 * Keeps at most three decimals and drops trailing zeros, so 38785000 / BIT_RATE_DIVIDER
		 * gives "38.785" and 2000000 gives "2".
		 */
		private DecimalFormat decimalFormat = new DecimalFormat("#.###");
		private static final double BIT_RATE_DIVIDER      = 1000000.0;
		
		/**
		 * Both arrays are indexed by input (0 or 1). Each controller gets its own connector in
		 * init and is bound to its input there.
		 */
		private CDMPController[] m_CDMPController;
		private SCO_ProxyConnector[] pConnector;
		
		private TSPanel[] tsPanel;
		
		private JTabbedPane paneProbingPanel;
		
		/**
		 * PMT program list per input, set from the PMT_PROGRAMS parameter and null until it
		 * arrives. Entries are split on ':', and a two-part entry is read as "<number>:<text>".
		 */
		private String[][] programs;
		/**
		 * One flag per input, set while a background fetch for that input is pending, so
		 * notifications arriving meanwhile are dropped rather than queued.
		 */
		private boolean[] refreshTSCalled;
		private boolean[]	refreshBWCalled;
		
		/**
		 * Per input, a list of lists from PMT_PROGRAMS_NAME. In each inner list, element 0 is
		 * "name:serviceNumber:pid" and each later element is "streamType:pid". The array is sized
		 * by serviceIDProbeCount but indexed by input.
		 */
		private List[] pmtListNames;
		/**
		 * All three are indexed [input][slot]. txtServiceID holds the editable fields handed to
		 * the alarm panel, and txtServiceID2 holds the read-only copies shown on the probing tab.
		 * oldTextServiceID keeps the last accepted text, which is used for duplicate checks and to
		 * restore a field after a rejected entry.
		 */
		private TextField2[][] txtServiceID;
		private JTextField[][] txtServiceID2;
		private String[][] oldTextServiceID;
		/**
		 * tsTable, tsTableModel and mapTsTable are indexed by input. mapTsTable maps a service
		 * number to the TsTreeDataNode shown for it and is rebuilt by processChannelMaps.
		 */
		private TsTable[] tsTable;
		private TsTableModel[] tsTableModel;
		private Map[] mapTsTable;
		/**
		 * Latest status per [input][slot] reported by the alarm panel. TsTreeDataNode.checkStatus
		 * uses it as an index into SCO1421AlarmPanel.STATUS_COLORS.
		 */
		private int[][] serviceIdStatus;
		
		private JTextField[] tSPacketSize;
		private JTextField[] tSTotalBitRate;
		private JTextField[] systemType;	
		
		static final String[] TITLES = {"PID" };
		private JTextField[] tID;
		/**
		 * The browse dialog currently shown. showDialog replaces it, and BrowseDialog.cleanUp
		 * disposes it and sets it back to null.
		 */
		private BrowseDialog dialog;
		private JButton[][] browseButton;
		
		private MTButtonChoice btnUserLoad;
		private JButton btnProfiles;
		private ProfileTransferPanel profiler;        
		private MTButtonChoice btnLoadFact;
		
		/**
		 * Last ProbeConfigTSPresence value per input, -1 until one arrives. The value 1 makes
		 * processChannelMaps empty that input's PID table.
		 */
		private int[] tsPresence = {-1,-1};
		
		/**
		 * Both are set by initPhaseNumber before anything is sized. serviceIDProbeCount is the
		 * number of service slots per input, and it sizes the slot arrays and bounds every slot
		 * loop.
		 */
		protected int phaseNumber;
		protected int serviceIDProbeCount;
		protected JPanel panelSwitch;
		private JPanel pnlInfoTab;
		private JTextField	lblRearType;
		
        /**
         * The order of these calls matters. initPhaseNumber must run first because
         * serviceIDProbeCount sizes the arrays below. The controllers, TS panels and read-only
         * fields must exist before setupProbingPanel places them. Any exception is logged and
         * leaves the panel partly built.
         */
        protected void initComponents(){
        try {
        	initPhaseNumber();		
        	
            initCollapseableLayout( 
                            20, 
                            25, 
                            1, 
                            3, 
                            0, 
                            LINE_INFO, 
                            new double[] { 15.0, 20.0, 5.0 , 80.0}, 
                            new boolean[] { true, false, true, false } );

            
            // One controller and TSPanel pair per input. The TSPanel is created around its
            // controller here, while the proxy connectors are attached later in init.
            m_CDMPController = new CDMPController[2];
            tsPanel = new TSPanel[2];
            
            m_CDMPController[0] = new CDMPController();
            tsPanel[0] = new TSPanel(m_CDMPController[0]);
            m_CDMPController[1] = new CDMPController();
            tsPanel[1] = new TSPanel(m_CDMPController[1]);
            refreshTSCalled = new boolean[]{false, false};
            refreshBWCalled = new boolean[]{false, false};
            
 
            
            // The rows of programs stay null until the PMT_PROGRAMS values arrive, and
            // BrowseDialog and checkServicePresence both handle that null.
            programs = new String[2][];
            pmtListNames = new List[serviceIDProbeCount];
            serviceIdStatus = new int[2][serviceIDProbeCount];
        
            tSPacketSize = new JTextField[2];
            tSTotalBitRate = new JTextField[2];
            systemType = new JTextField[2];
            tID = new JTextField[2];
            
            // These four fields per input are display-only. They are filled by StatusChoiceAdapter
            // from the packet size, bit rate, system type and TSID parameters.
            for (int i = 0; i<2; i++){
                tSPacketSize[i] = new JTextField(); 
                tSTotalBitRate[i] = new JTextField(); 
                systemType[i] = new JTextField();
                tID[i] = new JTextField();
                
                tSPacketSize[i].setEditable(false);
                tSTotalBitRate[i].setEditable(false);
                systemType[i].setEditable(false);
                tID[i].setEditable(false);
            }
                
            // Creates the processors whose StatusChoiceAdapter callbacks write into the fields and
            // panels built by the setup calls below.
            setupProxyProcessors();
            setupDashBoard();
            
			addAlarmControl( tabsPanel, LINE_ALARM, 0, 1, 1,"SCO1421_127");
			
			
			setupFactoryAndPresetsPanel();
			setupSwitchPanel();
			setupPreviewOuputPanel();	


			
			// The probing tab must be built before setupAlarmsPanel because SCO1421AlarmPanel
			// receives the browseButton and txtServiceID arrays that setupServiceSelPanel
			// allocates.
			JPanel configPanel = insertTab(LINE_PROBING, "Probing", 1, 1);
			setupProbingPanel(configPanel);
			
			setupAlarmsPanel();
			setupInfoTab();

                        
            setSize(530,530);
        }
        catch(Exception e){
            logger.error("Failed, initiliaization of components.", e);
        }
    }
        
   
    
    /**
     * Protected hook that subclasses override to change the phase passed to SCO1421AlarmPanel and
     * the number of service slots per input. The base values give phase 1 with two slots.
     */
    protected void initPhaseNumber()
	{
		phaseNumber = 1;
		serviceIDProbeCount = 2;
	}
    
	/**
	 * Builds three sub-tabs. "TS" holds the per-input status and service selection, "Tables" holds
	 * one TSPanel per input, and "PID" holds the presence tables from initPID.
	 */
	private void setupProbingPanel(JPanel pnl) throws Exception
	{
		paneProbingPanel = new JTabbedPane();
		paneProbingPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		paneProbingPanel.setFont(MTBeanConstants.fnt10);
		
		pnl.add(paneProbingPanel, new MTGridLayoutConstraint(0,0,1, 1));
		
		JPanel pnlConfig = createTab(paneProbingPanel, "TS", 1, 2);
		JPanel pnlTS = createTab(paneProbingPanel, "Tables", 1, 1);
		JPanel pnlPID = createTab(paneProbingPanel, "PID", 1, 1);
		
		setupServiceSelPanel(pnlConfig);
		
		JTabbedPane pane = new JTabbedPane();
		pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		pane.setFont(MTBeanConstants.fnt10);
		pnlTS.add(pane, new MTGridLayoutConstraint(0,0,1, 1));
		
		JPanel pnlStructure1 = createTab(pane, "Input 1", 1, 1);
		pnlStructure1.add(tsPanel[0], new MTGridLayoutConstraint(0,0,1, 1));
		
		JPanel pnlStructure2 = createTab(pane, "Input 2", 1, 1);
		pnlStructure2.add(tsPanel[1], new MTGridLayoutConstraint(0,0,1, 1));

		initPID(pnlPID);
	}
	
	/**
	 * Allocates the [input][slot] arrays for service fields, saved texts and browse buttons, then
	 * fills one column per input. The input 1 column is placed at grid column 1.
	 */
	private void setupServiceSelPanel(JPanel pnl)
		throws Exception
	{
		JPanel pnlInput1 = new JPanel();
		pnl.add(pnlInput1, new MTGridLayoutConstraint(0,0,1, 1));
		
		JPanel pnlInput2 = new JPanel();
		pnl.add(pnlInput2, new MTGridLayoutConstraint(0,1,1, 1));
		
		pnlInput1.setLayout(new MTGridLayout(20,10));
		pnlInput2.setLayout(new MTGridLayout(20,10));

		txtServiceID = new TextField2[2][serviceIDProbeCount];
		oldTextServiceID = new String[2][serviceIDProbeCount];
		browseButton = new JButton[2][serviceIDProbeCount];
		txtServiceID2 = new JTextField[2][serviceIDProbeCount];
		
		createProbeConfigInput(pnlInput1, 0);
		createProbeConfigInput(pnlInput2, 1);
	}
	
	/**
	 * Each input column gets three parts: a header button, an "Input Status" group with the TS
	 * presence item and the four read-only fields filled by StatusChoiceAdapter, and one row per
	 * service slot with a number label, a read-only service text and a Browse button.
	 */
	private void createProbeConfigInput(JPanel pnlInput, int input)
	{
		String inputHeaderString = new String("Input " + (input + 1));
		Font font = Font.decode(inputHeaderString);
		font = font.deriveFont(Font.BOLD, 16);
		JButton inputHeader = new JButton(inputHeaderString);
		inputHeader.setFont(font);
		pnlInput.add(inputHeader, new MTGridLayoutConstraint(0,0,2, 10));
		
		// The INPUT_PREFIX entry for this input is prepended to the parameter key, so each column
		// binds to its own input's TS presence parameter.
		JPanel inputStatusGroup = createGroupPane(pnlInput, "Input Status", 5, 10, 2, 0, 6, 10);
		insertItem( inputStatusGroup, 
	                  INPUT_PREFIX[input] + "ProbeConfigTSPresence", 
	                  INPUT_PREFIX[input] + "ProbeConfigTSPresence_INFO", 0, 0, 1, 9, 0);
		JLabel labelTemp = new JLabel("TS Packet Size");
		labelTemp.setFont(MTBeanConstants.fnt10);
		inputStatusGroup.add(labelTemp, new MTGridLayoutConstraint(1,0,1, 5));
		inputStatusGroup.add(tSPacketSize[input], new MTGridLayoutConstraint(1,5,1, 5));
		labelTemp = new JLabel("TS Total Bit Rate");
		labelTemp.setFont(MTBeanConstants.fnt10);
		inputStatusGroup.add(labelTemp, new MTGridLayoutConstraint(2,0,1, 5));
		inputStatusGroup.add(tSTotalBitRate[input], new MTGridLayoutConstraint(2,5,1, 5));
		labelTemp = new JLabel("System Type");
		labelTemp.setFont(MTBeanConstants.fnt10);
		inputStatusGroup.add(labelTemp, new MTGridLayoutConstraint(3,0,1, 4));
		inputStatusGroup.add(systemType[input], new MTGridLayoutConstraint(3,5,1, 5));
		labelTemp = new JLabel("Transport ID");
		labelTemp.setFont(MTBeanConstants.fnt10);
		inputStatusGroup.add(labelTemp, new MTGridLayoutConstraint(4,0,1, 4));
		inputStatusGroup.add(tID[input], new MTGridLayoutConstraint(4,5,1, 5));
		
		JPanel serviceToProbe= createGroupPane(pnlInput, "Services To Probe", 12, 10, 8, 0, 12, 10);
		
		for (int index = 0; index < serviceIDProbeCount; index++)
		{
			oldTextServiceID[input][index] = new String();
			// The editable TextField2 is not placed on this tab; the txtServiceID array is handed
			// to SCO1421AlarmPanel in setupAlarmsPanel. This panel registers as its listener.
			txtServiceID[input][index] = new TextField2(false,0,1, null, null, null);
			txtServiceID[input][index].setListener(this);
			txtServiceID[input][index].setKeyTypeColor( Color.magenta);
			
			labelTemp = new JLabel((index + 1) + ":");
			labelTemp.setFont(MTBeanConstants.fnt10);
			serviceToProbe.add(labelTemp, new MTGridLayoutConstraint(0+index,0,1, 1));
			txtServiceID2[input][index] = new JTextField();
			txtServiceID2[input][index].setFont(MTBeanConstants.fnt10);
			txtServiceID2[input][index].setEditable(false);
			serviceToProbe.add(txtServiceID2[input][index], new MTGridLayoutConstraint(0+index,1,1, 9));
			
			browseButton[input][index] = new JButton("Browse");
			browseButton[input][index].setFont(MTBeanConstants.fnt10);
			// The handler searches every button for the event source to recover its input and
			// slot, then opens a 320 by 200 browse dialog for that slot.
			browseButton[input][index].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) 
				{
					for (int input = 0; input < 2; input++)
					{
						for (int index = 0; index < serviceIDProbeCount; index++)
						{
							if (e.getSource().equals(browseButton[input][index]))
								showDialog(input, index, 320, 200);
						}
					}
				}
			});
			serviceToProbe.add(browseButton[input][index], new MTGridLayoutConstraint(0+index,6,1, 4));		
		}
	}	
	
	/**
	 * Because BrowseDialog is created modal, setVisible blocks here until the dialog is disposed
	 * by Ok, Cancel or the window close.
	 */
	public void showDialog(int input, int index, int w, int h){
		dialog = new BrowseDialog(this, input, index, true);
		dialog.setSize(w, h);
		dialog.setResizable(false);
		dialog.setVisible(true);
	}

	/**
	 * Modal picker listing "Clear" followed by the PMT programs of one input. A pick is applied to
	 * one service slot through the outer selectText, or cleared through the alarm panel.
	 */
	private class BrowseDialog extends JDialog {
		
		private static final long serialVersionUID = 1L;
		private JButton okButton;
		private JButton cancelButton;
		private JButton applyButton;
		private int index = 0;
		private int input = 0;
		/**
		 * Row index picked in the list, -1 when none. changeSelection resets it to -1 after each
		 * applied change.
		 */
		private int selectedService = -1;
		private JList dataList;
		
		BrowseDialog(Component c, int in, int index, boolean modal) {
		
			super(JOptionPane.getFrameForComponent(c), "Select Service " + (index+1) + " for Input " + (in+1), modal);
			this.index = index;
			this.input = in;
			Container contentPane = getContentPane();
			contentPane.setLayout(new MTGridLayout(6, 9));
			
			// The window close is routed through cleanUp so the outer dialog field is cleared as
			// well as disposed.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent evt){
					cleanUp();
				}
			});

			// Row 0 is a synthetic "Clear" entry, so row n of the list is programs[in][n-1].
			// Until the PMT programs value for this input has arrived, the list holds only
			// "Clear".
			String p[] = new String[1+(programs[in] == null ? 0 : programs[in].length)];
			if (programs[in] != null)
				System.arraycopy(programs[in], 0, p, 1, programs[in].length);
			p[0]  = "Clear";
			dataList = new JList(p);
			dataList.setBorder(BorderFactory.createLineBorder(Color.WHITE));
			dataList.setLayoutOrientation(JList.VERTICAL);
			// The selection model's mode, set last, is SINGLE_SELECTION, so at most one row is
			// selected. The listener records it; for example, clicking the third row sets
			// selectedService to 2.
			dataList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			ListSelectionModel listSelectionModel = dataList.getSelectionModel();
			listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listSelectionModel.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					ListSelectionModel lsm = (ListSelectionModel)e.getSource();
					int minIndex = lsm.getMinSelectionIndex();
					int maxIndex = lsm.getMaxSelectionIndex();
					for (int i = minIndex; i <= maxIndex; i++) {
						if (lsm.isSelectedIndex(i)) {
							selectedService = i;
						}
					 }
				}
			});
			
			JScrollPane scrollPane = new JScrollPane(dataList);
			contentPane.add(scrollPane, new MTGridLayoutConstraint(0,0,5, 9));
			
			// Ok applies the pick and closes the dialog, Cancel only closes it, and Apply applies
			// the pick and leaves the dialog open.
			okButton = new JButton("Ok");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeSelection();
					cleanUp();
				}
			});
			contentPane.add(okButton, new MTGridLayoutConstraint(5,0,1, 3));
				
			cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cleanUp();
				}
			});
			contentPane.add(cancelButton, new MTGridLayoutConstraint(5,3,1, 3));
				
			applyButton = new JButton("Apply");
			applyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					changeSelection();
				}
			});
			contentPane.add(applyButton, new MTGridLayoutConstraint(5,6,1, 3));
				
			setLocationRelativeTo(c);
			pack();
		}
		
		/**
		 * Turns the picked row into an action. Row 0 sets the slot's service ID to 0 on the alarm
		 * panel. Row n is mapped to programs[input][n-1] and passed to selectText, the same path
		 * as typing in the field. For example, row 3 selects programs[input][2].
		 */
		void changeSelection(){

			if (selectedService < 0)
				return;

			// entry 0 of the list is "Clear"
			if (selectedService == 0){
				try{
					alarmPanel.setServiceID(input, index, 0);
				}
				catch(Exception ex){
					logger.error("changeSelection", ex);
				}
				return;
			}
			
			selectedService--;

			if (programs[input].length < selectedService || selectedService == -1)
				return;

			String currentText = txtServiceID[input][index].getTextField().getText();
			
			// Picking the entry already shown in the slot sends nothing and leaves the list
			// selection in place.
			if (currentText != null && currentText.equals(programs[input][selectedService])){
				selectedService = -1;
			}
			else{
				// selectText checks for duplicates and sends the number to the alarm panel. The
				// list selection is cleared afterwards, so Apply followed by Ok does not resend
				// the pick.
				selectText(txtServiceID[input][index], programs[input][selectedService]);
				selectedService = -1;
				ListSelectionModel listSelectionModel = dataList.getSelectionModel();
				listSelectionModel.clearSelection();
			}
		}
                
		/**
		 * This disposes the outer dialog field, which is the dialog most recently created by
		 * showDialog.
		 */
		void cleanUp(){
			if (dialog != null){
				dialog.dispose();
				dialog = null;
			}
		}
	};
		
	/**
	 * Returns false when no service is given, or when any slot of the input already holds that
	 * number; the slot being edited counts too. Saved texts are read as "number:name", as a plain
	 * number, or as empty meaning no service. For example, if slot 1 holds "3:News" and 3 is
	 * chosen for slot 2, a warning is shown and false is returned.
	 */
	boolean validateServiceAlreadySelected(Component parentComponent, int input, int selectedService)
	{
		if (selectedService == -1)
			return false;

		for (int validateIndex = 0 ; validateIndex < txtServiceID[input].length; validateIndex ++)
		{
			String[] split = oldTextServiceID[input][validateIndex].split(":");
			int pgm;
			if (split.length == 2)
				pgm = Integer.parseInt(split[0]);
			else if (!oldTextServiceID[input][validateIndex].equals(""))
				pgm = Integer.parseInt(oldTextServiceID[input][validateIndex]);
			else
				pgm = -1;
			if (pgm == selectedService)
			{
				// Service already selected
				JOptionPane.showMessageDialog(parentComponent,  "Service already selected", "Selection Error", JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Finds the slot that owns source, then reads the service number from "number:name" or a plain
	 * number. An accepted number is stored as the slot text and sent to the alarm panel only if it
	 * lies between 0 and 65535. A rejected number restores the previous text. A parse failure is
	 * logged, and the input's slot texts are rebuilt by checkServicePresence.
	 */
	public void selectText(TextField2 source, String text)
	{
		int pgm;
		
		if (text == null || text.length() <= 0 )
			return;
		
		int input = -1;
		int sdid = -1;
		
		for (int inputIndex = 0; inputIndex < 2; inputIndex++)
		{
			for (int serviceIndex = 0; serviceIndex < serviceIDProbeCount; serviceIndex++)
			{
				if (source.equals(txtServiceID[inputIndex][serviceIndex]))
				{
					input = inputIndex;
					sdid = serviceIndex;
					// Setting inputIndex to 2 ends the outer loop after the inner break.
					inputIndex = 2;
					break;
				}		
			}
		}
		
		try
		{
			String[] split = text.split(":");
			if (split.length == 2)
				pgm = Integer.parseInt(split[0]);
			else
				pgm = Integer.parseInt(text);
				
			if (validateServiceAlreadySelected(this, input, pgm)){
				oldTextServiceID[input][sdid] = text;
				// Text outside this range is still saved as the slot text but is not sent to the
				// alarm panel.
				if (pgm >= 0 && pgm <= 65535) {
					alarmPanel.setServiceID(input, sdid, pgm);
				}
			}
			else{
				source.setText (oldTextServiceID[input][sdid]);
			}
		}
		catch (Exception ex)
		{
			logger.error("selectText", ex);
			checkServicePresence(input, -1);
		}
	}
	
	/**
	 * Rebuilds the texts of every slot of one input. A program whose number the alarm panel
	 * reports in slot k supplies that slot's text. Remaining slots show their raw ID, or nothing
	 * when the ID is 0. The input's PID table is then refreshed. The sdid argument is not read.
	 */
	private void checkServicePresence(int input, int sdid)
	{
		if (allDataInProgress)
			return;
			
		// One display text per slot of this input, filled from the program list first and from raw
		// IDs after.
		String[] xx = new String[serviceIDProbeCount];
		
		// Service ID from response
		if (programs[input] != null && programs[input].length > 0)
		{
			
			for (int i = 0; i < programs[input].length; i++)
			{
				String[] split = programs[input][i].split(":");
				if (split.length == 2)
				{
					int pgm = Integer.parseInt(split[0]);
					int serviceIDFound = alarmPanel.containServiceID(input, pgm);
					if (serviceIDFound != -1)
						if (programs[input][i] != null)
							xx[serviceIDFound] = programs[input][i];
						else
							xx[serviceIDFound] = String.valueOf(pgm);
				}		
			}
		}
		
		for (int i = 0; i < serviceIDProbeCount; i++)
		{
			if (xx[i] == null)
			{
				// For example, if slot 1 holds ID 5 and no program 5 is listed, it shows "5"; a
				// slot with ID 0 shows an empty field.
				int sID = alarmPanel.getServiceID(input, i);
				if (sID == 0) xx[i] = "";
				else xx[i] = String.valueOf(sID);
			}
		}
			
		{
		
			// alarm mode 1: input 2 shows the services selected for input 1
			if (alarmMode == 1)
			{
				// In mode 1, only a call for input 0 updates any text, and it also copies each
				// input 0 service into input 2's read-only fields. A call for input 1 in this mode
				// only refreshes its table.
				if (input == 0)
				{
					for (int i = 0; i < serviceIDProbeCount; i++)
					{
						
							txtServiceID[0][i].setText (xx[i]);
							oldTextServiceID[0][i] = xx[i];
							txtServiceID2[0][i].setText (xx[i]);
						
						txtServiceID2[1][i].setText (txtServiceID2[0][i].getText());
					}
				}
			}
			else
			{
				// In any mode other than 1, each input keeps its own texts. processChannelMaps
				// tests alarmMode == 0 instead, so a mode such as 2 shows per-input texts while
				// the tables use input 0's services.
				for (int i = 0; i < serviceIDProbeCount; i++)
				{
					txtServiceID[input][i].setText (xx[i]);
					oldTextServiceID[input][i] = xx[i];
					txtServiceID2[input][i].setText (xx[i]);
				}
			}
		}
		
		processChannelMaps(input);
	}
	
	/**
	 * Called by the alarm panel when a slot's service changes. It refreshes the slot texts and the
	 * table status for that input, and in mode 1 it also refreshes input 2, which mirrors input 1.
	 */
	public void serviceIDSelectionChanged(SCO1421AlarmPanel source, int input, int sdid)
	{
		checkServicePresence(input, sdid);
		
		processSdidStatus(input);
		
		if (input == 0 && alarmMode == 1)
		{
			checkServicePresence(1, sdid);
		}
	}

	/**
	 * The stored status is applied when processChannelMaps rebuilds the table and ends with
	 * processSdidStatus.
	 */
	public void serviceIDStatusChanged(SCO1421AlarmPanel source, int input, int sdid, int status)
	{
		serviceIdStatus[input][sdid] = status;
		
		// process status
		processChannelMaps(input);
	}
	private String[] getProgramList( Object val){
		return (String[])val;
	}
    
	/**
	 * A single int[] element refreshes the tables of both inputs. Otherwise, each string key of
	 * the form "<input>:MPEG:Tables" or "<input>:tsStats" refreshes only that input. The states
	 * are always passed on to the superclass afterwards.
	 */
	public void serviceStateChanged(Object[] states)
	{
		if (states.length == 1 && states[0] instanceof int[])
		{
			refreshTS(0);
			refreshBW(0);
			refreshTS(1);
			refreshBW(1);
		}
		else
		{
			for (int i = 0; i < states.length; i++)
			{
				if (states[i] instanceof String)
				{
					if ("0:MPEG:Tables".equals(states[i]))
						refreshTS(0);
					else if ("1:MPEG:Tables".equals(states[i]))
						refreshTS(1);
					else if ("0:tsStats".equals(states[i]))
						refreshBW(0);
					else if ("1:tsStats".equals(states[i]))
						refreshBW(1);
				}
			}
		}
		super.serviceStateChanged(states);				
	}
	
	/**
	 * Starts a fetch only when none is pending for this input. The flag is cleared by the worker
	 * when it finishes.
	 */
	private void refreshTS(int input)
	{
		if (refreshTSCalled[input])
			return;
		
		refreshTSCalled[input] = true;
		refreshTS_call(input);
	}
	
	private void refreshBW(int input)
	{
		if (refreshBWCalled[input])
			return;
		
		refreshBWCalled[input] = true;
		refreshBW_call(input);
	}
	
	/**
	 * Runs on a ThreadPool thread. It reads "<input>:MPEG:Tables", casts each returned element to
	 * BitStreamReader and hands the array to that input's TSPanel. A null reply clears the panel's
	 * table data instead.
	 */
	private void refreshTS_call(final int input)
	{
		ThreadPool.start(new Runnable()
		{
			public void run()
			{
				try
				{
					String tableKey = input + ":MPEG:Tables";
					Object[] x = (Object[])proxy.getParameter(tableKey);
					if (x != null)
					{
						BitStreamReader[] bs = new BitStreamReader[x.length];
						for (int i = 0; i < bs.length; i++)
							bs[i] = (BitStreamReader)x[i];
						tsPanel[input].setTableData(tableKey, bs);
						tsPanel[input].doRefresh();
					}
					else
					{
						tsPanel[input].setTableData(tableKey, null);
						tsPanel[input].doRefresh();
					}	
				} catch (Exception ex) { 
					logger.error("serviceStateChanged", ex);
				} finally {
					// The flag is cleared in finally, so a failed fetch still lets the next
					// notification start a new one.
					refreshTSCalled[input] = false;
				}
			}}, "refreshTS_call");
	}

	private void refreshBW_call(final int input)
	{}
	
	/**
	 * obj is cast to both access interfaces, so it must implement both or a ClassCastException is
	 * thrown. Each input gets its own connector and controller binding. This panel then registers
	 * for service-state notifications, and every bean receives the proxy.
	 */
	public void init( Object obj ){
		
		proxy = (MTGenericAccess)obj;
		proxyI = (MirandaProxy_I)obj;
		
		
		pConnector = new SCO_ProxyConnector[2];
		pConnector[0] = new SCO_ProxyConnector(proxy);
		m_CDMPController[0].setProxyConnector(pConnector[0]);
		
		pConnector[1] = new SCO_ProxyConnector(proxy);
		m_CDMPController[1].setProxyConnector(pConnector[1]);
		
		// Each controller gets its connector before initListeners and setSelectedInput are called;
		// controller 0 is bound to input 0 and controller 1 to input 1.
		m_CDMPController[0].initListeners();
		m_CDMPController[0].setSelectedInput(0);
		
		m_CDMPController[1].initListeners();
		m_CDMPController[1].setSelectedInput(1);
			
		try
		{
			proxyI.addServiceStateListener(this);
		}
		catch(Exception e)
		{
			logger.error("init", e);
		}
			
		
		
		// instanceof is false for null, so the beans receive the proxy only when obj is non-null.
		if( obj instanceof MTGenericAccess ){
			proxy = (MTGenericAccess)obj;
			processProxyToAllBeans();
		}
	}
	
	/**
	 * Hands the proxy to every ProxyProcessor in beans and in beansCloned. beansCloned holds the
	 * bit-rate and TSID processors registered by key in setupProxyProcessors.
	 */
	private void processProxyToAllBeans(){
        Iterator it = beans.values().iterator();
        while( it.hasNext() ){
            ProxyProcessor bean = (ProxyProcessor)it.next();
            bean.setProxy( proxy );
        }
    
        
        it = beansCloned.values().iterator();
        while( it.hasNext() ){
            ProxyProcessor bean = (ProxyProcessor)it.next();
            bean.setProxy( proxy );
        }
	}
    
	/**
	 * The alarm panel receives the phase and the shared browse-button and service-field arrays.
	 * Registering this panel as its listener brings slot changes back through
	 * serviceIDSelectionChanged and serviceIDStatusChanged.
	 */
	private void setupAlarmsPanel(){
		JPanel configPanel = insertTab(LINE_ALARMS, "Alarms", 1, 1);
		alarmPanel = new SCO1421AlarmPanel(this, phaseNumber, browseButton, txtServiceID);
		configPanel.add(alarmPanel, new MTGridLayoutConstraint(0, 0, 1, 1));
		alarmPanel.setSCO1421AlarmPanelListener(this);
	}
	
	/**
	 * The preview panel gets its box names, bit rates and selected input from StatusChoiceAdapter,
	 * just like the program-output panel.
	 */
	private void setupPreviewOuputPanel() {

        JPanel panel = insertTab(LINE_PREVIEW_OUTPUT, "Preview Output",
                12, 20);

        JPanel switch2In1OutGroupPanel = createGroupPane(panel,
                "Preview Output Status", 5, 20, 0, 0, 5, 20);
       
        switch2In1OutPreviewPanel = new Switch2In1OutPanel(this);
		switch2In1OutGroupPanel.add(switch2In1OutPreviewPanel, new MTGridLayoutConstraint(0,0,5, 20));
        
        insertItem( panel, "outputConfigPreview",
        		"outputConfigPreview_INFO",
				6, 5, 2, 10, 4);	
	}
	
	/**
	 * Empty hook called by setupSwitchPanel after the output status group is built, so subclasses
	 * can add controls to the switch tab.
	 */
	protected void addSpecificElements(JPanel panelSwitch)
	{
	}

	/**
	 * Builds the switch tab: the program output status panel, the subclass hook, the
	 * operation-mode and manual-switch controllers bound to this panel, the mode item, and the
	 * return-duration slider. The controllers receive the proxy only in notifyAllDataArrived.
	 */
	private void setupSwitchPanel() {

		panelSwitch = insertTab(LINE_SWITCH, "Switch",
                12, 20);

        JPanel switch2In1OutGroupPanel = createGroupPane(panelSwitch,
                "Program Output Status", 5, 20, 0, 0, 5, 20);
       
        switch2In1OutPanel = new Switch2In1OutPanel(this);
        switch2In1OutGroupPanel.add(switch2In1OutPanel, new MTGridLayoutConstraint(0,0,5, 20));
        
        addSpecificElements(panelSwitch);        
        
        SwitchOperationModeModelInterface model = new SwitchOperationModeModel();
        switchModeController = new SwitchOperationModeController(panelSwitch, model);
        
        
        ManualSwitchConfigModelInterface outputModel = new ManualSwitchConfigModel();	
        manualSwitchcontroller = new ManualSwitchConfigController(panelSwitch, outputModel);
        
        insertItem( panelSwitch, "switchModeConfig",
        		"switchModeConfig_INFO",
				8, 12, 2, 8, 4);
         
   	    // The slider's value is sent by RangeListenerImpl, and its text is formatted by
   	    // getCustomizedText. Its text field is read-only, so the value changes only through the
   	    // slider.
   	    spin1Interval = new Slider2(true, "Switch Return Duration (0 sec - 10 mn)", true, false, 1, 1, 0, 0, 1, 1);
		panelSwitch.add(spin1Interval, new MTGridLayoutConstraint(10, 0, 2, 20));
	    spin1Interval.setSendModeOnly(true);
		spin1Interval.showMinMax(false);
		spin1Interval.getTextField().setEditable(false);
	    RangeListenerImpl rangeListsner = new RangeListenerImpl();
	    spin1Interval.addRangeControlledListener(rangeListsner);
	    spin1Interval.setCustomizedTextProvider(this);
	}
    
	/**
	 * Formats seconds. Values up to 59 give "45s", for example, while 125 gives "2m5s" and 600
	 * gives "10m0s".
	 */
	private static String getIntervalStr(int v){
		if( v <= 59 )
			return "" + v + "s";
		else
			return "" + (v/60) + "m" + (v%60) + "s";
	}
	
    public String getCustomizedText(Object source, int valueToCustomize)
    {
        return getDurationSecValue( valueToCustomize );
    }
    
    private static String getDurationSecValue(int value)
    {
        return getIntervalStr( value );
    }

    /**
     * Builds the factory/presets tab. It holds the factory-load button with a confirmation text,
     * the user preset selector with load and save buttons, and the Profiles button that opens the
     * profile transfer window.
     */
    private void setupFactoryAndPresetsPanel() throws Exception{
        

        JPanel pnl = insertTab( LINE_FACTORY, "Factory / Presets", 15, 6 );
         
        
        btnLoadFact = (MTButtonChoice)insertItem( pnl, "dLoadFactory", "dLoadFactory_INFO", 1, 2, 2, 2, 18 );
        btnLoadFact.setBeanConfirmationListener( new BeanConfirmationListener()
        {
            public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
            {
                if( source == btnLoadFact )
                {
                    return new String[]{"Load Factory Settings Confirmation", LEX.LOAD_FACTORY_WARNING_MSG};
                }
                else
                {
                    return null;
                }
            }
        } );
        
        JPanel x = new JPanel();
        x.setLayout( new MTGridLayout( 3, 2 ) );
       
        pnl.add( x, new MTGridLayoutConstraint( 3, 2, 3, 2 ) );
        
       
        JLabel lbl = new JLabel( "User Presets" );
        lbl.setHorizontalAlignment( JLabel.CENTER );
        lbl.setFont( MTBeanConstants.fnt12 );
        x.add( lbl, new MTGridLayoutConstraint( 0, 0, 1, 2 ) );
        
        MTComboBox cmbUserConfig = (MTComboBox)insertItem( x, "dUserMode", "dUserMode_INFO", 1, 0, 1, 2, 7 );
        cmbUserConfig.setUseInset( false );
        cmbUserConfig.setFramed( false );        
        cmbUserConfig.setCellsForComponents( 0, 1 );
        
      
        btnUserLoad = (MTButtonChoice)insertItem( x, "dLoadConfig", "dLoadConfig_INFO", 2, 0, 1, 1, 18 );
        btnUserLoad.setOpaque( false );
        btnUserLoad.setBeanConfirmationListener( new BeanConfirmationListener()
        {
            public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend)
            {
                if( source == btnUserLoad )
                {
                    // The confirmation text depends on the preset selected now. A dUserMode value
                    // of 0 to 5 picks LEX.LOAD_USERS_WARNING_MSG[x]. An unreadable value, -1 from
                    // getValue, or any other value returns null.
                    int x = getValue( "dUserMode" );
                    if( x >= 0 && x <= 5 )
                    {
                        return new String[]{"Load User Settings Confirmation", LEX.LOAD_USERS_WARNING_MSG[x]};
                    }
                    else
                    {
                        return null;
                    }
                }
                else
                {
                    return null;
                }
            }
        } );
       
        MTButtonChoice btnUserSave = (MTButtonChoice)insertItem( x, "dSaveConfig", "dSaveConfig_INFO", 2, 1, 1, 1, 18 );
        btnUserSave.setOpaque( false );
        
                       
        btnProfiles = new JButton( "Profiles" );
        btnProfiles.setFont( MTBeanConstants.fnt10 );
        btnProfiles.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                showProfile();                
            }
        } );
        pnl.add( btnProfiles, new MTGridLayoutConstraint( 10, 2, 1, 2 ) );
        
        
        
    }
    
    /**
     * Reads an integer parameter through the proxy. It returns -1 when the parameter is missing or
     * when the read or the Integer cast throws.
     */
    private int getValue( String key ){
        try{
           
            MTParameter param = (MTParameter)proxy.getParameter( key );
            if( param == null ){
             
                return -1;
            }
            else{
                return ((Integer)param.getValue()).intValue();
            }
        }
        catch(Exception eX){      
            return -1;
        }
    }
    
    /**
     * Opens at most one profile window at a time. profiler stays non-null while it is open, until
     * ProfileOwner.profileWIndowClosed clears it. Nothing opens if the firmware data cannot be
     * read.
     */
    private void showProfile()
    {
        if( profiler != null ){ 
         
            return ;
        }
        try
        {
            
            MTFirmwareData fw = (MTFirmwareData)proxy.getParameter( new MTFirmwareData( 100 ) );
            if( fw != null )
            {
                profiler = new ProfileTransferPanel( super.proxy, "SCO1421_127", true,  new ProfileOwner(), fw );
                // The profile constants and the labels are paired by position: ALL, Current, then
                // User1 to User5.
                profiler.setProfilesList( new Integer[]{ MTProfileData.ALL_PROFILE, MTProfileData.CURRENT_PROFILE,
                        MTProfileData.USER1_PROFILE, MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
                        MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE },
                        new String[]{ "ALL", "Current", "User1", "User2", "User3", "User4", "User5" } );
                profiler.setCompareExtraParameters( true );
                
              
                profiler.setVisible( true );
                profiler.setResizable( false );
                profiler.setCompare( false );
                profiler.pack();        
            }
        }
        catch(Exception e)
        {
            logger.error("showProfile", e);
        } 
    }
    
    /**
     * Callback object for the profile window. It clears profiler on close so showProfile can open
     * a new one, and it compares content only while a window exists.
     */
    class ProfileOwner implements ProfileOwnerWindow{    
        public void profileWIndowClosed()
        {
            profiler = null;            
        }
        
        public boolean isEquals( Object outgoingData, Object incomingData )
        {
            if( profiler == null ) return false;
            
            return ProfileTransferPanel.isContentEquals( outgoingData, incomingData );
        }    
    }
    
     
    /**
     * Stacks a dashboard in grid rows 0 to 6 above the tabName label in rows 7 and 8, all inside
     * the right panel. The dashboard is also added to components alongside the processors.
     */
    private void setupDashBoard()throws Exception
    {        
	    JPanel pnlDB_Title=new JPanel();
	    pnlDB_Title.setLayout( new MTGridLayout(9,1));
	    
        tabName=new JLabel();
        pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7,0,2,1));       
           
        tabName.setHorizontalAlignment(SwingConstants.CENTER);
        
        addInsideRightPanel(pnlDB_Title , new MTGridLayoutConstraint(0,0,3,1));       
        
        MTDashBoard3 db = new MTDashBoard3();
        
        DashItemStatus lc = new DashItemStatus("dLocalConfig",  "dLocalConfig_INFO",  69 );
    
        
        int[] catOpMode = new int[] { 25, 25, 24, 0 };
		DashItemInfo dOpMode = new DashItemInfo("vBckBypassStatus",  "vBckBypassStatus_INFO", catOpMode );
        
		
        DashItemStatus aSI1 = new DashItemStatus( INPUT_PREFIX[0] + "mpegProbeStatusASI",  INPUT_PREFIX[0] + "mpegProbeStatusASI_INFO", 101 );
        DashItemStatus aSI2 = new DashItemStatus( INPUT_PREFIX[1] + "mpegProbeStatusASI",  INPUT_PREFIX[1] + "mpegProbeStatusASI_INFO", 102  );
        DashItemStatus aSIGA1 = new DashItemStatus("mpegStatusGAASI1",  "mpegStatusGAASI1_INFO", 103 );
        DashItemStatus aSIGA2 = new DashItemStatus("mpegStatusGAASI2",  "mpegStatusGAASI2_INFO", 104 );
          
        DashItemStatus backup = new DashItemStatus("mpegStatusBackup",  "mpegStatusBackup_INFO", 0 );
              
        DashItemMultiStatus probeLimits = new DashItemMultiStatus( MPEG_STATUS_PROBE_LIMITS_ALL,  MPEG_STATUS_PROBE_LIMITS_ALL_I, 83 );
				                                    
        probeLimits.setOKMessage("Limit Status: No Errors");
        
        DashItemStatus systemHealth = new DashItemStatus( "healthStatus",  "healthStatus_INFO", 76 );
        
        // The order of this array is the order in which the dashboard categories are set.
        db.setCategories( new DashItemInterface[]{lc, aSI1, aSI2,dOpMode, aSIGA1, aSIGA2, backup, probeLimits, systemHealth }  ); 
        
        pnlDB_Title.add( db, new MTGridLayoutConstraint( 0, 0, 7, 1 ) ); 
        
        super.components.add( db );
    }
    
    /**
     * Keeps the label under the dashboard in step with the selected tab's text.
     */
    protected void tabSelected( MultiMenuCollapsablePanel.Toggle t )
    {
        tabName.setText(t.getText());
    }
    
    /**
     * Registers one GenericProxyProcessor per parameter key, all sharing one StatusChoiceAdapter.
     * Most go into components, while the total bit rate and TSID processors go into beansCloned
     * under their keys. The keys must match the branches of StatusChoiceAdapter.newVal for their
     * values to be shown.
     */
    private void setupProxyProcessors(){
        ProxyProcessor proxyProcessor;
        
        StatusChoiceAdapter adapter = new StatusChoiceAdapter();
        
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "mpegStatusGlobalLevel2Alarm", adapter );
		super.components.add( proxyProcessor );    
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "mpegStatusGlobalLevel1Alarm", adapter );
		super.components.add( proxyProcessor );    
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "mpegStatusGlobalLevel2Alarm", adapter );
		super.components.add( proxyProcessor );    
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "mpegStatusGlobalLevel1Alarm", adapter );
		super.components.add( proxyProcessor );  
		proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "mpegStatusTsPacketSize", adapter );
		super.components.add( proxyProcessor );    
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "mpegStatusTsPacketSize", adapter );
		super.components.add( proxyProcessor ); 
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "mpegStatusSystemType", adapter );
		super.components.add( proxyProcessor );    
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "mpegStatusSystemType", adapter );
		super.components.add( proxyProcessor ); 
        
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "mpegStatusTotalBitRate", adapter );
        super.beansCloned.put( INPUT_PREFIX[0] + "mpegStatusTotalBitRate", proxyProcessor );        
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "mpegStatusTotalBitRate", adapter );
        super.beansCloned.put( INPUT_PREFIX[1] + "mpegStatusTotalBitRate", proxyProcessor ); 
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "mpegStatusTSID", adapter );
		super.beansCloned.put( INPUT_PREFIX[0] + "mpegStatusTSID", proxyProcessor );    
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "mpegStatusTSID", adapter );
		super.beansCloned.put( INPUT_PREFIX[1] + "mpegStatusTSID", proxyProcessor ); 
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[0] + "ProbeConfigTSPresence", adapter );
        super.components.add( proxyProcessor ); 
        proxyProcessor = new GenericProxyProcessor( INPUT_PREFIX[1] + "ProbeConfigTSPresence", adapter );
        super.components.add( proxyProcessor ); 
		
		proxyProcessor = new GenericProxyProcessor("dGpiGlobal", adapter );
		super.components.add( proxyProcessor );
			    
		proxyProcessor = new GenericProxyProcessor( "mpegStatusPVWOutputStatus", adapter );
		super.components.add( proxyProcessor );
			
		proxyProcessor = new GenericProxyProcessor( "mpegStatusPobeLimitsAlarms", adapter );
		super.components.add( proxyProcessor );	
		
		proxyProcessor = new GenericProxyProcessor("outputCfgModeValue", adapter );
		super.components.add( proxyProcessor );
		
		proxyProcessor = new GenericProxyProcessor("outputConfigInput", adapter );
		super.components.add( proxyProcessor );
		
		proxyProcessor = new GenericProxyProcessor("alarmModeConfig", adapter );
		super.components.add( proxyProcessor );
		
		proxyProcessor = new GenericProxyProcessor("manualSwitchConfigInputSelected", adapter );
		super.components.add( proxyProcessor );
		
		proxyProcessor = new GenericProxyProcessor("switchModeDuration", adapter );
		super.components.add( proxyProcessor );
	
		proxyProcessor = new GenericProxyProcessor( "mpegStatusPVWOutputStatus", adapter );
		super.components.add( proxyProcessor );
		
		proxyProcessor = new GenericProxyProcessor( MpegTS_TableKeys.PMT_PROGRAMS[0], adapter );
		super.components.add( proxyProcessor );
		proxyProcessor = new GenericProxyProcessor( MpegTS_TableKeys.PMT_PROGRAMS[1], adapter );
		super.components.add( proxyProcessor );
		
		proxyProcessor = new GenericProxyProcessor( MpegTS_TableKeys.PMT_PROGRAMS_NAME[0], adapter );
		super.components.add( proxyProcessor );
		proxyProcessor = new GenericProxyProcessor( MpegTS_TableKeys.PMT_PROGRAMS_NAME[1], adapter );
		super.components.add( proxyProcessor );
        
        proxyProcessor = new GenericProxyProcessor( "dRearType", adapter );
        super.components.add( proxyProcessor );

    }
	    
	/**
	 * Sets allDataInProgress around the superclass bulk delivery, so the switch panels and
	 * checkServicePresence hold back during it. Afterwards it tells the alarm panel the data is
	 * ready, applies the stored alarm mode and gives the controllers the proxy. Finally it
	 * rebuilds both inputs' services once with the complete data.
	 */
	protected void notifyAllDataArrived() 
	{
		allDataInProgress = true;
		switch2In1OutPanel.setAllDataInProgress(allDataInProgress);
		switch2In1OutPreviewPanel.setAllDataInProgress(allDataInProgress);
		super.notifyAllDataArrived();
		
		allDataInProgress = false;
		switch2In1OutPanel.setAllDataInProgress(allDataInProgress);
		switch2In1OutPreviewPanel.setAllDataInProgress(allDataInProgress);
		alarmPanel.allDataReady();
		alarmPanel.setAlarmMode(alarmMode);
		switchModeController.setProxy(proxy);
		manualSwitchcontroller.setProxy(proxy);
		checkServicePresence(0, -1);
		checkServicePresence(1, -1);
	}

	/**
	 * Puts two single-column tables side by side, one per input, under labels "Input 1" and "Input
	 * 2". It also creates the per-input maps from service number to node that processSdidStatus
	 * uses.
	 */
	private void initPID(JPanel pnl)
	{
		JTabbedPane pane = new JTabbedPane();
		pane.setFont(MTBeanConstants.fnt10);	
		pnl.add(pane, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		JPanel pnlPresence = createTab(pane, "Presence", 20, 2);
		
		tsTable = new TsTable[2];
		tsTableModel = new TsTableModel[2];
		
		JLabel lbl = new JLabel("Input 1");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setFont(MTBeanConstants.fnt12);
		pnlPresence.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		lbl.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		lbl = new JLabel("Input 2");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		lbl.setFont(MTBeanConstants.fnt12);
		pnlPresence.add(lbl, new MTGridLayoutConstraint(0, 1, 1, 1));
		lbl.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		tsTableModel[0] = new TsTableModel(0);
		tsTable[0] = new TsTable(tsTableModel[0]);
		pnlPresence.add(tsTable[0], new MTGridLayoutConstraint(1, 0, 19, 1));
		
		tsTableModel[1] = new TsTableModel(1);
		tsTable[1] = new TsTable(tsTableModel[1]);
		pnlPresence.add(tsTable[1], new MTGridLayoutConstraint(1, 1, 19, 1));
		
		mapTsTable = new HashMap[2];
		mapTsTable[0] = new HashMap<Integer, TsTreeDataNode>();
		mapTsTable[1] = new HashMap<Integer, TsTreeDataNode>();

	}
	
	/**
	 * Rebuilds one input's PID table. Each PMT entry whose service number is held in a slot of
	 * usedInput becomes a row, listing its PMT PID and any video or audio stream PIDs. The row
	 * height is 17 pixels per line plus one line. The method ends by reapplying the slot statuses.
	 */
	private void processChannelMaps(int input)
	{
		// A TS presence value of 1 empties the table whether or not PMT data is present.
		if (tsPresence[input] == 1)
		{
			tsTableModel[input].setList(null);
			tsTableModel[input].fireTableRowsInserted(0, 10);
			return;
		}

		if (alarmPanel == null || pmtListNames == null || pmtListNames[input] == null)
			return;
		
		List l = new ArrayList();
		List pmtListName = pmtListNames[input];
		
		// Mode 0 matches services against this input's own slots; every other mode uses input 0's
		// slots.
		int usedInput = (alarmMode == 0 ? input : 0);
		mapTsTable[input].clear();
		
		Iterator it;
		int row = 0;
		int[] heights = new int[serviceIDProbeCount];
		Arrays.fill(heights, -1);
		
		for (it = pmtListName.iterator(); it.hasNext(); ) {
			List lst = (List)it.next();
			String name = lst.get(0).toString();
			String[] split = name.split(":");
		
			TsTreeDataNode node = null;
			// Example: the entry ["Sports:3:256", "2:257", "4:258"], with service 3 held in a
			// slot, becomes "Sports (3)" with " [0100H] (PMT)" followed by a line for each stream
			// type that passes isVideo or isAudio.
			if (split != null && split.length == 3) {
				try{
					int sn = Integer.parseInt(split[1]);
					int serviceIDFound = alarmPanel.containServiceID(usedInput, sn);

					if (serviceIDFound != -1)
					{
						node = new TsTreeDataNode();
						node.serviceNumber = sn;
						node.serviceName =  split[0] + " (" + split[1] + ")";
					}
				}catch(Exception ex){
					// A non-numeric service number is logged and leaves node null, so the entry is
					// skipped.
					logger.error("processChannelMaps: Not a number " + split[1], ex);
				}

				if (node == null)
					continue;

				List esList = new ArrayList();

				try{
					int pcrPid = Integer.parseInt(split[2]);
					esList.add( decAndHex(pcrPid, false) + " (PMT)");
				}catch(Exception ex){
					logger.error("processChannelMaps: Not a number " + split[2], ex);
				}

				for(int i = 1; i < lst.size(); i ++){
					String[] splitES = lst.get(i).toString().split(":");
					int esPid = Integer.parseInt(splitES[1]);
					int esType = Integer.parseInt(splitES[0]);
					if (MPEGTSTypes.isVideo(esType) || MPEGTSTypes.isAudio(esType)){
						esList.add( decAndHex(esPid, false) + " ("+ MPEGTSTypes.streamTypeToString(esType) +")");
					}
				}
				
				if (esList.size() > 0)
				{
					node.elementryStreams = new String[esList.size()];
					esList.toArray(node.elementryStreams);
				}
				l.add(node);
				// The row height counts the service line plus one per stream line. For example, a
				// PMT line and two streams give 17 * (3 + 1) = 68.
				heights[row] = 17 * (esList.size() + 1);
				row++;
				
				// The labels are built only after the stream list is final, because ServiceEntry
				// sizes its grid from elementryStreams.
				node.initLabels();
				
				mapTsTable[input].put(new Integer(node.serviceNumber), node);
			}
		}
		
		tsTableModel[input].setList(l);
		tsTableModel[input].fireTableRowsInserted(0, l.size());
		for (int i = 0; i < heights.length; i++)
		{
			// Rows that were never filled keep -1 and are skipped, so their default height stays.
			if (heights[i] > 1)
				tsTable[input].table.setRowHeight(i, heights[i]);
		}
		processSdidStatus(input);
	}
	
	/**
	 * Resets every node of the input to status 3. Then, for each slot of usedInput whose service
	 * ID maps to a node, it applies serviceIdStatus[input][slot]. Only nodes whose value changes
	 * are repainted.
	 */
	private void processSdidStatus(int input)
	{
		if (mapTsTable[input] == null)
			return;
		
		Iterator it = mapTsTable[input].values().iterator();
		while (it.hasNext())
		{
			TsTreeDataNode n = (TsTreeDataNode)it.next();
			n.resetStatus();
		}
		
		int usedInput = (alarmMode == 0 ? input : 0);
		for (int index = 0; index < alarmPanel.getNumberOfServiceID(usedInput); index++)
		{
			int serviceId = alarmPanel.getServiceID(usedInput, index);
			if (serviceId == -1)
				continue;
			
			TsTreeDataNode node = (TsTreeDataNode)mapTsTable[input].get(new Integer(serviceId));
			if (node == null)
				continue;
			
			node.verifyStatus(serviceIdStatus[input][index]);
		}
		
		tsTableModel[input].fireTableCellUpdated(0, 2);
	}
	
	/**
	 * Returns the uppercase hex padded to four digits, optionally preceded by the decimal value.
	 * For example, 256 gives " [0100H]", or "256 [0100H]" with addNum, while 70000 gives "
	 * [11170H]" unpadded.
	 */
	static String decAndHex(int num, boolean addNum)
	{
		String x = Integer.toHexString(num).toUpperCase();
		int len = x.length();
		if (len == 1)
			x = "000" + x;
		else if (len == 2)
			x = "00" + x;
		else if (len == 3)
			x = "0" + x;
		
		if (addNum)
			return num +" ["+ x + "H]";
		else
			return " ["+ x + "H]";
	}
	
	/**
	 * The Info tab shows the rear type from dRearType at grid row 2. addInfoTab places any extra
	 * panel below it, from row 3.
	 */
	private void setupInfoTab()
	{
		pnlInfoTab = insertTab(LINE_INFO, "Info", 23, 72);
		
		JLabel lbl = new JLabel("Card Model");
		lbl = new JLabel("Rear Type:");
		lbl.setHorizontalAlignment(JLabel.LEADING);
		pnlInfoTab.add(lbl, new MTGridLayoutConstraint(2, 0, 1, 20));

		lblRearType = new JTextField();
		lblRearType.setEditable(false);
		pnlInfoTab.add(lblRearType, new MTGridLayoutConstraint(2, 28, 1, 44));
		
	}
	
	/**
	 * Shows the rear name for x. The last entry, index 3, is drawn in red and the others in the
	 * normal text field colour.
	 */
	private void updateRear(int x){
		lblRearType.setText(SCO_REARS[x]);

		if (x == 3)
        {
			lblRearType.setForeground(Color.RED);
		}
		else
        {
			lblRearType.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
		}
	}
    
	public void addInfoTab(JPanel pnl, String tabName)
	{
		pnlInfoTab.add(pnl, new MTGridLayoutConstraint(3, 0, 12, 72));
	}
	
	/**
	 * One selected service in the PID table. servicePresence holds the status last drawn, and ui
	 * is the panel the renderer shows. initLabels must run before any status call because
	 * checkStatus uses ui.
	 */
	class TsTreeDataNode
	{
		String serviceName;
		int serviceNumber;
		int servicePresence;
		String[] elementryStreams;
		int[] elementryStreamsStatus;

		ServiceEntry ui;
		
		void initLabels()
		{
			ui = new ServiceEntry(this);
			ui.init();
		}
		
		/**
		 * Status 3 is the value every node returns to before processSdidStatus reapplies the
		 * per-slot statuses.
		 */
		void resetStatus()
		{
			checkStatus(3);
		}
		
		void verifyStatus(int st)
		{
			checkStatus(st);
		}
		
		/**
		 * Repaints only when the status changes. servicePresence starts at 0, so the first reset
		 * to 3 always paints.
		 */
		private void checkStatus(int st)
		{
			if ( servicePresence != st )
			{
				servicePresence = st;
				ui.lblMainStatus.setBackground(SCO1421AlarmPanel.STATUS_COLORS[servicePresence]);
				ui.repaint();
			}
		}
	}
	
	/**
	 * Single-column model whose rows are TsTreeDataNode objects. The cells are drawn by
	 * TsTableRenderer, and the row count follows the list given to setList, or 0 when it is null.
	 */
	class TsTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 5899612367986329935L;
		int input;
		int rowCount;
		
		List mylist;
		
		TsTableModel(int input)
		{
			this.input = input;
		}
		
		void setList(List l)
		{
			mylist = l;
		}
		
		public int getColumnCount()
		{
			return 1;
		}
		
		public String getColumnName(int column)
		{
			if (column >= TITLES.length)
				return null;
			
			return TITLES[column];
		}
		
		public int getRowCount()
		{
			return mylist == null ? 0 : mylist.size();
		}
		
		public Object getValueAt(int row, int col)
		{
			return mylist == null ? null : mylist.get(row);
		}
	}
	
	/**
	 * Paints a line across the top edge after the normal paint, which separates the service and
	 * stream lines.
	 */
	class ServiceLabel extends JLabel
	{
		private static final long serialVersionUID = -4140391892980553864L;
		ServiceLabel(String text)
		{
			super(text);
		}
			
		public void paint(Graphics g)
		{
			super.paint(g);
			g.drawLine(0, 0, getWidth(), 0);
		}
	}
	
	/**
	 * Stream line drawn as a tree branch: a vertical line at x = START_X and a 3-pixel tick at
	 * mid-height. For example, with a height of 17 the vertical runs from y 2 to 15 and the tick
	 * is at y 9.
	 */
	class ServiceLabel2 extends ServiceLabel
	{
		private static final long serialVersionUID = 687255142949070272L;

		ServiceLabel2(String text)
		{
			super(SPACES + text);
		}
		
		public void paint(Graphics g)
		{
			super.paint(g);
			int h = getHeight();
			g.drawLine(START_X, 2, START_X, h - 2);
			int h2 = h / 2 + 1;
			g.drawLine(START_X, h2, START_X + 3, h2);
		}
	}
	
	/**
	 * Grid of 1 + n rows and 10 columns for a node with n stream lines. Names span 9 columns, and
	 * column 9 holds a status cell per line; only the service's status cell is coloured by
	 * TsTreeDataNode.
	 */
	class ServiceEntry extends JPanel
	{
		private static final long serialVersionUID = -6548393419339220431L;
		TsTreeDataNode node;
		
		ServiceLabel lblMain;
		ServiceLabel2[] lblES;
		
		ServiceLabel lblMainStatus;
		ServiceLabel[] lblESStatus;
		
		ServiceEntry(TsTreeDataNode node)
		{
			this.node = node;
		}
		
		void init()
		{
			lblMain = new ServiceLabel(node.serviceName);
			lblMain.setOpaque(true);
			lblMain.setForeground(Color.WHITE);
			lblMain.setBackground(Color.BLACK);
			lblMain.setFont(MTBeanConstants.fnt11);
			
			if (node.elementryStreams != null)
			{
				setLayout(new MTGridLayout(1 + node.elementryStreams.length, 10));
				
				lblES = new ServiceLabel2[node.elementryStreams.length];
				for (int i = 0; i < node.elementryStreams.length; i++)
				{
					lblES[i] = new ServiceLabel2(node.elementryStreams[i]);
					lblES[i].setFont(MTBeanConstants.fnt11);
				}
			}
			else
			{
				setLayout(new MTGridLayout(1, 10));
			}
			
			add(lblMain, new MTGridLayoutConstraint(0, 0, 1, 9));
			
			lblMainStatus = new ServiceLabel(null);
			lblMainStatus.setOpaque(true);
			lblMainStatus.setForeground(Color.WHITE);
			add(lblMainStatus, new MTGridLayoutConstraint(0, 9, 1, 1));
			lblMainStatus.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.WHITE, Color.DARK_GRAY));
			
			if (node.elementryStreams != null)
			{
				lblESStatus = new ServiceLabel[node.elementryStreams.length];
				for (int i = 0; i < node.elementryStreams.length; i++)
				{
					add(lblES[i], new MTGridLayoutConstraint(i+1, 0, 1, 9));
					lblESStatus[i] = new ServiceLabel(null);
					add(lblESStatus[i], new MTGridLayoutConstraint(i+1, 9, 1, 1));
				}
			}
		}
		
		void checkStatus()
		{
			
		}
	}
	
	/**
	 * One shared renderer for the column. Each call swaps in the node's prebuilt ServiceEntry; a
	 * null or non-node value returns the panel with its previous contents.
	 */
	class TsTableRenderer extends JPanel implements TableCellRenderer
	{
		private static final long serialVersionUID = 5720785372693076418L;

		TsTableRenderer()
		{
			setLayout(new MTGridLayout(1, 1));
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,  int row, int column)
		{
			if (value == null || !(value instanceof TsTreeDataNode))
				return this;
			
			removeAll();
			TsTreeDataNode node = (TsTreeDataNode)value;
			
			if (node.ui != null)
			{
				add(node.ui, new MTGridLayoutConstraint(0, 0, 1, 1));
			}
			return this;
		}
	} 
	
	/**
	 * Wraps the JTable in a scroll pane and installs TsTableRenderer on its single column.
	 * processChannelMaps sets row heights through the table field.
	 */
	class TsTable extends JPanel
	{
		private static final long serialVersionUID = -3693000072702546580L;
		JTable table;
		TsTableRenderer cellRenderer; 

		JScrollPane sp;

		TsTable(TsTableModel model)
		{
			table = new JTable(model);
			table.setShowHorizontalLines(false);
			
			sp = new JScrollPane(table);
			setLayout(new BorderLayout());
			add(sp, BorderLayout.CENTER);
						
			cellRenderer = new TsTableRenderer();
			table.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
		}
	}

	/**
	 * Connector used by both CDMPControllers; it reports two inputs.
	 */
	class SCO_ProxyConnector extends ProxyConnector
	{
		public SCO_ProxyConnector(MTGenericAccess obj)
		{
			super(obj);
		}
		
		public int getInputCount()
		{
			return 2;
		}
		
	}
	
	class RangeListenerImpl implements RangeControlledListener {

		/**
		 * Only the return-duration slider is handled. Its selected value is sent as a SET of
		 * switchModeDuration, and a RemoteException is logged.
		 */
		public void valueSelected(RangeControlledObject source, int value) {
			if( source == spin1Interval ) 
                try{
                    proxy.setParameter( "switchModeDuration", "SET", new Integer( value ) );        
                }
                catch(RemoteException rex){
                    logger.error("sendProxyMessage", rex);
                }
				
		}

		/**
		 * Returns the value last received from the device, not the one last sent, or -1 for any
		 * other source.
		 */
		public int getLastReceivedValue(RangeControlledObject source) {
			if ( source==spin1Interval )
				return spin1IntervalValue;
			else
				return -1;
		}

	}
    
	class StatusChoiceAdapter implements ProxyProcessorListener{
    
 

	    /**
	     * Dispatches each incoming value by parameter key. Numeric keys cast val to Integer, so a
	     * value of another type throws ClassCastException. A key that matches no branch is
	     * ignored.
	     */
	    public void newVal(String key, Object val) {
			
			if(key.equals(INPUT_PREFIX[0] + "mpegStatusGlobalLevel1Alarm")) {
				// Only the changed level is stored; the pair for the input is then resent.
				levels[0][0] = (Integer)val;
				switch2In1OutPanel.setLevels(0, levels[0]);
			}
			else if(key.equals(INPUT_PREFIX[0] + "mpegStatusGlobalLevel2Alarm")) {
				levels[0][1] = (Integer)val;
				switch2In1OutPanel.setLevels(0, levels[0]);
			}
			else if(key.equals(INPUT_PREFIX[1] + "mpegStatusGlobalLevel1Alarm")) {
				levels[1][0] = (Integer)val;
				switch2In1OutPanel.setLevels(1, levels[1]);
			}
			else if(key.equals(INPUT_PREFIX[1] + "mpegStatusGlobalLevel2Alarm")) {
				levels[1][1] = (Integer)val;
				switch2In1OutPanel.setLevels(1, levels[1]);
			}
			else if(key.equals(INPUT_PREFIX[0] + "mpegStatusTsPacketSize")) {
				tSPacketSize[0].setText(String.valueOf(((Integer)val).intValue()));
			}
			else if(key.equals(INPUT_PREFIX[1] + "mpegStatusTsPacketSize")) {
				tSPacketSize[1].setText(String.valueOf(((Integer)val).intValue()));
			}
			else if(key.equals(INPUT_PREFIX[0] + "mpegStatusSystemType")) {
				// The codes 0 to 4 map to a system name shown on both switch panels and in the
				// read-only field. Any other code leaves the previous text in place.
				int value = ((Integer)val).intValue();
					
			
				if (value == 0) {
					switch2In1OutPanel.setBoxName(0, "ISO13818-1");
					switch2In1OutPreviewPanel.setBoxName(0, "ISO13818-1");
					systemType[0].setText("ISO13818-1");
				}
				else if (value == 1) {
					switch2In1OutPanel.setBoxName(0, "ATSC");
					switch2In1OutPreviewPanel.setBoxName(0, "ATSC");
					systemType[0].setText("ATSC");
				}
				else if (value == 2) {
					switch2In1OutPanel.setBoxName(0, "DVB");
					switch2In1OutPreviewPanel.setBoxName(0, "DVB");
					systemType[0].setText("DVB");
				}
				else if (value == 3) {
					switch2In1OutPanel.setBoxName(0, "HDV");
					switch2In1OutPreviewPanel.setBoxName(0, "HDV");
					systemType[0].setText("HDV");
				}
				else if (value == 4) {
					switch2In1OutPanel.setBoxName(0, "N/A");
					switch2In1OutPreviewPanel.setBoxName(0, "N/A");
					systemType[0].setText("N/A");
				}
				
			}
			
			else if(key.equals(INPUT_PREFIX[1] + "mpegStatusSystemType")) {
				int value = ((Integer)val).intValue();
					
				if (value == 0) {
					switch2In1OutPanel.setBoxName(1, "ISO13818-1");
					switch2In1OutPreviewPanel.setBoxName(1, "ISO13818-1");
					systemType[1].setText("ISO13818-1");
				}
				else if (value == 1) {
					switch2In1OutPanel.setBoxName(1, "ATSC");
					switch2In1OutPreviewPanel.setBoxName(1, "ATSC");
					systemType[1].setText("ATSC");
				}
				else if (value == 2) {
					switch2In1OutPanel.setBoxName(1, "DVB");
					switch2In1OutPreviewPanel.setBoxName(1, "DVB");
					systemType[1].setText("DVB");
				}
				else if (value == 3) {
					switch2In1OutPanel.setBoxName(1, "HDV");
					switch2In1OutPreviewPanel.setBoxName(1, "HDV");
					systemType[1].setText("HDV");
				}
				else if (value == 4) {
					switch2In1OutPanel.setBoxName(1, "N/A");
					switch2In1OutPreviewPanel.setBoxName(1, "N/A");
					systemType[1].setText("N/A");
				}
				
				
			}
			else if (key.equals(INPUT_PREFIX[0] + "mpegStatusTotalBitRate")) {
				// For example, 38785000 becomes "38.785Mbps" on both switch panels and in the
				// status field.
				int bitRate = ((Integer)val).intValue();
				String bitRateFormat = decimalFormat.format( bitRate / BIT_RATE_DIVIDER);
				switch2In1OutPanel.setFormat(0, bitRateFormat + "Mbps", false);
				switch2In1OutPreviewPanel.setFormat(0, bitRateFormat + "Mbps", false);
				tSTotalBitRate[0].setText (bitRateFormat + "Mbps");
			}
			
			else if (key.equals(INPUT_PREFIX[1] + "mpegStatusTotalBitRate")) {
				int bitRate = ((Integer)val).intValue();
				String bitRateFormat = decimalFormat.format( bitRate / BIT_RATE_DIVIDER);
				switch2In1OutPanel.setFormat(1, bitRateFormat  + "Mbps", false);
				switch2In1OutPreviewPanel.setFormat(1, bitRateFormat  + "Mbps", false);
				tSTotalBitRate[1].setText (bitRateFormat + "Mbps");
			}            
	       
			else if(key.equals( "dGpiGlobal")){
				// A GPI value of 0 enables the manual switch configuration, and any other value
				// disables it.
				manualSwitchcontroller.setConfigEnabled(((Integer)val).intValue()==0);
			}
			else if(key.equals("mpegStatusPVWOutputStatus"))
	        {
				// Device value 1 selects preview input index 0, and any other value selects 1, the
				// same mapping used for outputConfigInput.
				switch2In1OutPreviewPanel.setOutput( ((Integer)val).intValue() == 1 ? 0 : 1 );
			}
			else if(key.equals("outputCfgModeValue"))
	        {
	        	manualSwitchcontroller.updateOutputCfgModeValue( (Integer)val );
	        	switchModeController.updateOutputCfgModeValue( (Integer)val );
			}
	        else if(key.equals("outputConfigInput"))
	        {
	        	inputToOutput = ((Integer)val).intValue() == 1 ? 0:1;
	        	manualSwitchcontroller.updateOutputConfigInput(inputToOutput);
	        	switch2In1OutPanel.setOutput( inputToOutput );
			}
	        else if(key.equals("alarmModeConfig"))
	        {
				// The mode is stored at once but reaches the alarm panel only outside the bulk
				// load; notifyAllDataArrived applies it afterwards. During the bulk load the two
				// checkServicePresence calls return early.
				alarmMode = ((Integer)val).intValue();
				
				if (!allDataInProgress)
				{
					alarmPanel.setAlarmMode(alarmMode);
				}
				
				checkServicePresence(0, -1);
				checkServicePresence(1, -1);
				
				
			}
	        else if(key.equals("manualSwitchConfigInputSelected"))
	        {	
	        		manualSwitchcontroller.updateInputSelected( (Integer)val);
	        }
	        else if(key.equals("switchModeDuration"))
	        {
				// Updates the slider position and text, and stores the value that
				// getLastReceivedValue and newInfo use.
				int valueUpdated = (Integer)val;
				spin1Interval.updateValue(valueUpdated);
       			spin1Interval.setStringValue(getIntervalStr(valueUpdated));
				spin1IntervalValue = valueUpdated;
			}
	        else if(key.equals(MpegTS_TableKeys.PMT_PROGRAMS[0]))
	        {
				// A new program list renames the matching slots and rebuilds the input's PID table
				// through checkServicePresence.
				programs[0] = getProgramList(val);
				checkServicePresence(0, -1);
			}
	        else if(key.equals(MpegTS_TableKeys.PMT_PROGRAMS[1]))
	        {
				programs[1] = getProgramList(val);
				checkServicePresence(1, -1);
			}
	        else if(key.equals(MpegTS_TableKeys.PMT_PROGRAMS_NAME[0]))
	        {
				// A new PMT name list only rebuilds this input's PID table.
				pmtListNames[0] = (List)val;
				processChannelMaps(0);
			}
	        else if(key.equals(MpegTS_TableKeys.PMT_PROGRAMS_NAME[1]))
	        {
				pmtListNames[1] = (List)val;
				processChannelMaps(1);
			}
	        else if(key.equals(INPUT_PREFIX[0] + "mpegStatusTSID"))
	        {
				// Shows the decimal value followed by the last four hex digits. For example, 4660
				// shows "4660 (1234H)" and 10 shows "10 (000AH)"; larger values keep only four
				// digits, so 70000 shows "70000 (1170H)".
				int v = ((Integer)val).intValue();
				String txt = "000" + Integer.toHexString(v);
				txt = txt.substring(txt.length()-4);
				tID[0].setText(String.valueOf(v) + " (" + txt.toUpperCase() + "H)"  );
			}
	        else if(key.equals(INPUT_PREFIX[1] + "mpegStatusTSID"))
	        {
				int v = ((Integer)val).intValue();
				String txt = "000" + Integer.toHexString(v);
				txt = txt.substring(txt.length()-4);
				tID[1].setText(String.valueOf(v) + " (" + txt.toUpperCase() + "H)");
			}
	        else if(key.equals(INPUT_PREFIX[0] + "ProbeConfigTSPresence"))
	        {
				// The presence value is stored before the table is rebuilt, because
				// processChannelMaps reads tsPresence first.
				tsPresence[0] = ((Integer)val).intValue();
				processChannelMaps(0);
			}
	        else if(key.equals(INPUT_PREFIX[1] + "ProbeConfigTSPresence"))
	        {
				tsPresence[1] = ((Integer)val).intValue();
				processChannelMaps(1);
			}
			else if(key.equals("dRearType"))
	        {
				updateRear( ((Integer)val).intValue() );
			}
			
	    }
	    
        /**
         * Handles range and choice metadata rather than values. Choice labels for
         * outputCfgModeValue go to the operation-mode controller. The switchModeDuration range
         * rebuilds the slider, and the last received value is then re-applied because updateGui
         * resets the slider.
         */
        public void  newInfo(String key, Object val)
        {
	        if(key.equals("outputCfgModeValue"))
	        {
	        	if(val instanceof MTChoiceInfo ){
	        		        	
		        	MTChoiceInfo chInfo = (MTChoiceInfo )val;
		        	String[] labels = new String[chInfo.choices.length];
		        	for(int i=0; i<labels.length; i++){
		        		labels[i] =  chInfo.choices[i].label;
		        	}
		        	switchModeController.updateOutputCfgModeValueinfo(labels, chInfo.isActive);        
		        }
	        }
	        else if(key.equals("switchModeDuration")){
 		       MTSliderInfo sl = (MTSliderInfo)val;
 		       
 		       spin1Interval.updateGui( sl.min, sl.max, sl.step, 
                sl.fstep, sl.nominal, sl.unit, sl.isActive );  
 		       if (spin1IntervalValue != -1){
                    spin1Interval.updateValue( spin1IntervalValue );
 		       }
            }
        }
    }
	
}
