/*
 * Builds a Swing control panel for a multi-input monitoring service. It has a column of mutually
 * exclusive input toggle buttons, tabs for TR101290 priorities 1–3, custom alarms, TS analysis and
 * structure, the bandwidth chart and table, the template and the configuration, and a status bar.
 * One CDMPController, created in initComponents, is handed to every tab widget. init later gives
 * that controller the ProxyConnector built from the service object, so initComponents must run
 * before init. Input selection flows from the toggle buttons to the controller as a one-based
 * input number. As the connector's status and IO data listener, the panel shows status codes in
 * the status bar and relabels and recolours input buttons.
 */
package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.BWTable;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.CustomEventsPanel;
import com.briberia.icontrol.asi.gui.IOPanel;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.asi.gui.TemplatePanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CDMP
	extends MultiMenuCollapsablePanel
	implements ItemListener, ProxyConnector.CommunicationStatusListener, ProxyConnector.IODataListener
{
	protected static Logger log = Logger.getLogger(CDMP.class);

	/**
	 * As used in the grid layout
	 */
	 
	private static final int LINE_PRIO1		=  1;
	private static final int LINE_PRIO2		=  2;
	private static final int LINE_PRIO3		=  3;
	private static final int LINE_CUSTOM	=  4;	 
	private static final int LINE_TS_ANALYSIS =  5;
	private static final int LINE_TS_STRUCTURE=  6;
	private static final int LINE_BW_PIECHART =  7;
	private static final int LINE_BW_TABLE    =  8;
	private static final int LINE_TEMPLATE    =  9;
	private static final int LINE_CONFIG	  = 12;
	private static final int LINE_INFO        = 19;

	private ProxyConnector pConnector;
	/**
	 * Holds the list of the available inputs.  
	 */
	private javax.swing.JPanel pnlInputs;
	/**
	 * One toggle per input, all in one ButtonGroup; button index i stands for input i+1.
	 */
	private javax.swing.JToggleButton[] tglInput;
	/**
	 * Configuration panel
	 */
	private ConfigPanel configPanel;
	
	private PriorityMessageProcessor priorityMessageProcessor;
	private PriorityPanel[] priorityPanels;
	private TS_AnalysisPanel tsAnalysisPanel;
	private TSPanel tsStructurePanel;
	private BWPieChart bwPieChart;
	private BWTable bwTable;
	private IOPanel m_IOPanel;
	private CustomEventsPanel m_CEPanel;
	private TemplatePanel m_TemplatePanel;
	
    private JLabel lblConnectionStatus;
    private JLabel lblLocalTimeStamp;
    
    private CDMPController m_CDMPController;
    
    /**
     * Input labels read from the service's "IOLabels" parameter in init; may be null, and when
     * present is indexed like tglInput.
     */
    private Object[] oLabels;
    
    static final String GET_REMOTE_CALL_MSG		= "Get data in progress... Please wait.";
    static final String GET_RESPONSE_MSG		= "Get data received";
    static final String SET_REMOTE_CALL_MSG		= "Set data in progress... Please wait.";
    static final String RECEIVE_MODE_MSG  		= "Receive mode";
    static final String CONNECTION_ERROR_MSG	= "Error";
    static final String SET_DONE_MSG = "Set done";
    
    /**
    * Builds the tabs and the status bar of the panel.
    */
	protected void initComponents()
	{
		m_CDMPController = new CDMPController();
		
		initCollapseableLayout(20, 21, 1, 2, 1, 19, new double[]{15,15,5,85},new boolean[]{true,false,true,false});
		
		bwPieChart = new BWPieChart(m_CDMPController);
		JPanel pnl = insertTab(LINE_BW_PIECHART, "Bandwidth pie chart", 10, 1);
		pnl.add(bwPieChart,new MTGridLayoutConstraint(0,0,7,1));
		m_IOPanel = new IOPanel(m_CDMPController);
		pnl.add(m_IOPanel,new MTGridLayoutConstraint(7,0,3,1));
		
		pnl = insertTab(LINE_CONFIG, "Configuration", 1, 1);
		configPanel = new ConfigPanel(m_CDMPController);
		pnl.add(configPanel,new MTGridLayoutConstraint(0,0,1,1));
		
		JLabel lblTR101290 = new JLabel("TR101290");
		lblTR101290.setHorizontalAlignment(JLabel.CENTER);
		tabsPanel.add(lblTR101290,new MTGridLayoutConstraint(0,0,1,1));
		
		priorityPanels = new PriorityPanel[3];
		pnl = insertTab(LINE_PRIO1, "Priority 1", 1, 1);
		priorityPanels[0] = new PriorityPanel(m_CDMPController);
		pnl.add(priorityPanels[0],new MTGridLayoutConstraint(0,0,1,1));
		pnl = insertTab(LINE_PRIO2, "Priority 2", 1, 1);
		priorityPanels[1] = new PriorityPanel(m_CDMPController);
		pnl.add(priorityPanels[1],new MTGridLayoutConstraint(0,0,1,1));
		pnl = insertTab(LINE_PRIO3, "Priority 3", 1, 1);
		priorityPanels[2] = new PriorityPanel(m_CDMPController);
		pnl.add(priorityPanels[2],new MTGridLayoutConstraint(0,0,1,1));
		
		pnl = insertTab(LINE_CUSTOM, "Custom Alarms", 1, 1);
		m_CEPanel = new CustomEventsPanel(m_CDMPController);
		pnl.add(m_CEPanel,new MTGridLayoutConstraint(0,0,1,1));
		// The processor gets the priority panels only after all three array slots are filled.
		priorityMessageProcessor = new PriorityMessageProcessor(m_CDMPController);
		priorityMessageProcessor.setPriorityPanels(priorityPanels);
			
		tsAnalysisPanel = new TS_AnalysisPanel(m_CDMPController);
		pnl = insertTab(LINE_TS_ANALYSIS, "TS analysis", 1, 1);
		pnl.add(tsAnalysisPanel,new MTGridLayoutConstraint(0,0,1,1));
				
		tsStructurePanel = new TSPanel(m_CDMPController);
		pnl = insertTab(LINE_TS_STRUCTURE, "TS structure", 1, 1);
		pnl.add(tsStructurePanel,new MTGridLayoutConstraint(0,0,1,1));
		
		bwTable = new BWTable(m_CDMPController);
		pnl = insertTab(LINE_BW_TABLE, "Bandwidth table", 1, 1);
		pnl.add(bwTable,new MTGridLayoutConstraint(0,0,1,1));
		
		m_TemplatePanel = new TemplatePanel(m_CDMPController);
		pnl = insertTab(LINE_TEMPLATE, "Template", 1, 1);
		pnl.add(m_TemplatePanel,new MTGridLayoutConstraint(0,0,1,1));

		JPanel StatusBarPanel = new JPanel();
		StatusBarPanel.setLayout(new GridLayout(1, 3));
		addInsideRightPanel(StatusBarPanel, new MTGridLayoutConstraint(20, 0, 1, 1));
		lblConnectionStatus = new JLabel("Connection status");
		lblLocalTimeStamp = new JLabel ("00:00:00");
		lblLocalTimeStamp.setHorizontalAlignment(JLabel.RIGHT);
		StatusBarPanel.add(lblConnectionStatus);
		StatusBarPanel.add(lblLocalTimeStamp);
		
		setSize(850, 600);
	}

	/**
	* Service state listener, callback method to handle change of data
	*/
	public synchronized void serviceStateChanged(Object[] states)
	{
		// Forwarded to the connector; synchronized so notifications pass through this panel one at
		// a time.
		m_CDMPController.getProxyConnector().serviceStateChanged(states);
	}

	/**
	 * Initialization 
	 *  
     */
	public void init(Object obj)
	{
		log.debug("init");
		// The same object must implement both MTGenericAccess and MirandaProxy_I; otherwise a cast
		// throws ClassCastException and init stops.
		proxy = (MTGenericAccess) obj;
		proxyI = (MirandaProxy_I) obj;
		
		pConnector = new ProxyConnector(proxy);
		// The connector goes to the controller and the listeners are registered before initData,
		// which asks the controller for the input count.
		m_CDMPController.setProxyConnector(pConnector);
		pConnector.setCommunicationStatusListener(this);
		pConnector.setIODataListener(this);
		
		initData();

		try
		{
			proxyI.addServiceStateListener(this);
		}
		catch (Exception e)
		{
			log.error("registerForUpdates", e);
			// A failed registration is logged and shown as the red Error status; init still goes
			// on to build labels and listeners.
			setStatus(5);
		}
		
        // Labels must be loaded before configInputLabels, which reads oLabels.
        oLabels = (Object[]) pConnector.getParameter("IOLabels");
        configInputLabels();
        m_CDMPController.initListeners();
        m_CDMPController.setSelectedInput(0);
	}

	protected void initData()
	{
		int numberOfInputs = m_CDMPController.getNumInputs();
		// With no inputs no buttons are built and tglInput stays null.
		if (numberOfInputs == 0) {
			log.error("initData - No Inputs");
			return;
		}
		pnlInputs = new JPanel();
		
		JScrollPane scrollPane = new JScrollPane(pnlInputs);
		
		tglInput = new JToggleButton[numberOfInputs];
		ButtonGroup buttonGroup = new ButtonGroup();
		for (int i = 0; i < numberOfInputs; i++) {
			pnlInputs.add(tglInput[i] = new JToggleButton ("Input "+(i+1)));
			tglInput[i].addItemListener(this);
			buttonGroup.add(tglInput[i]);
		}
		
		addInsideRightPanel(scrollPane,new MTGridLayoutConstraint(0,0,3,1));
		
		pnlInputs.validate();
		pnlInputs.invalidate();
		
		// Selecting the first button fires itemStateChanged, which sends input 1 to the
		// controller; the ButtonGroup keeps every later selection exclusive.
		tglInput[0].setSelected(true);
	}
	
	public void itemStateChanged(java.awt.event.ItemEvent evt) {
		int numberOfInputs = m_CDMPController.getNumInputs();
		// Only a SELECTED event from one of the toggles becomes a one-based input, e.g. the third
		// button gives input 3; deselections from the ButtonGroup and events from other sources
		// fall through to the superclass handler.
		if (evt.getStateChange()==ItemEvent.SELECTED) {
			for (int i=0; i<numberOfInputs; i++)
				if (tglInput[i]==evt.getSource()) {
					m_CDMPController.setSelectedInput(i + 1);
					return;
				}
		}
		
		super.itemStateChanged(evt);
	}
	
	public void updateio(int in_io) {
	}
	
	public void setStatus(int status)
	{
		// Codes 1 and 3 (calls in progress) and 5 (error) show in red, the others in the default
		// text colour; any other code leaves the status bar unchanged.
		switch (status)
		{
			case 4 :
				displayMessage(GET_RESPONSE_MSG, null);
				break;
			case 2 :
				displayMessage(SET_DONE_MSG, null);
				break;
			case 3 :
				displayMessage(GET_REMOTE_CALL_MSG, Color.RED);
				break;
			case 1 :
				displayMessage(SET_REMOTE_CALL_MSG, Color.RED);
				break;
			case 0 :
				displayMessage(RECEIVE_MODE_MSG, null);
				break;
			case 5 :
				displayMessage(CONNECTION_ERROR_MSG, Color.RED);
				break;
		}
	}
	
	public void setCustomStatus(String status, Color color)
	{
		displayMessage(status, color);
	}

	public void setIOData(String key, IOData data)
	{
		// Keys carry a one-based input number, so input n updates button n-1; the empty label
		// keeps the button's current text, and null data is ignored.
		int io = ParserTool.getInputNumber(key);
		if (data != null) {
			configInputButton(io - 1, data, "");
		}
	}
	
	/**
	 * The AllIOData array is indexed like the buttons and oLabels, so oLabels, when given, needs at
	 * least as many entries. When the service returns no AllIOData array, or no labels (only the
	 * MTM400 gives them), the buttons keep their "Input n" text.
	 */
	private void configInputLabels() {
        Object o = pConnector.getParameter("AllIOData");
        if ((o != null) && (o instanceof IOData[])) {
            IOData[] io = (IOData[]) o;
            for (int i = 0; i < io.length; i++) {
            	configInputButton(i,io[i],(oLabels == null) ? "" : oLabels[i].toString());
            }
        } else
            log.warn("configInputLabels - Did not get AllIOData from the service. got="+o);
    }
	
	public void configInputButton(int i,IOData io,String ioLabels) {
		int tsId = io.tsId;
        log.debug("configInputButton - TS = "+tsId);
        if (ioLabels.length()>0) {
        	tglInput[i].setText(ioLabels);
        }
        // E.g. index 2 with tsId 100 gives the tooltip "TSID=100/IO=3".
        tglInput[i].setToolTipText("TSID="+tsId+"/IO="+(i+1));
        Color c = Color.WHITE;
        try {
	        // The colour comes from the first comma-separated field of pr1Status parsed as a
	        // State; a null status or any exception while parsing leaves the button white.
	        String[] parts = io.pr1Status.split(",");
	        State pr1State = new State(parts[0]);
	        c = pr1State.getColor();
        } catch (Exception e) {
        	//Use default WHITE color, got incorrect data
        }
        tglInput[i].setForeground(c);
	}

	private void displayMessage(final String msg, final Color color)
	{
		// The labels are updated on the Swing event thread, so status can be reported from any
		// thread; the timestamp is the local time when the update runs, in medium time format.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				m_CDMPController.getProxyConnector().getLastInputNumber();
				lblConnectionStatus.setForeground((color != null) ? color : MTBeanConstants.TEXTFIELD_FORECOLOR);
		        lblConnectionStatus.setText("Connection status: "+msg);
		        lblLocalTimeStamp.setText("Last update:"+
		            			           DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date(System.currentTimeMillis())));
			}
		});
	}
}
