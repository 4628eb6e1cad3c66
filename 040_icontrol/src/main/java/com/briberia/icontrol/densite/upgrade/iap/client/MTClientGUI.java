/*
 * Builds and drives the main window of an upgrade client: a frame with three tabs (cards, CPU-ETH
 * and ABT), each with a connection row, a file-selection block, a status area and an upgrade row
 * with a progress bar. The frame does no upgrade work itself; each button, menu item and tab
 * change is forwarded to the owning MTClientIAP, and the public widgets and the update, reset and
 * message methods here are left for that client to call. The cards tab shows a JTable whose model
 * and renderers all read the client's shared cardsStatus arrays, indexed by table row.
 * Construction order matters: the menu, including clearWSS, is built before the tab panels because
 * the CPU-ETH and ABT reset methods, run at the end of panel construction, touch it.
 */
package com.briberia.icontrol.densite.upgrade.iap.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicMenuBarUI;

import org.apache.log4j.Logger;

/**
 * Implements PropertyChangeListener so that setModel can register the frame with a
 * PropertyChangeSupport.
 */
public class MTClientGUI extends javax.swing.JFrame implements PropertyChangeListener
{
	/**
	 * Shown as the body of the Help > About dialog, so changing this string changes what users see
	 * there.
	 */
	private String version = "Version 2.63";
	/**
	 * log4j logger for the class; in this class only updateCardMsg writes to it, at info level,
	 * once per message update.
	 */
	private static Logger log = Logger.getLogger(MTClientGUI.class);
	
	private static final long serialVersionUID = -5839643954970113192L;
	 
	/**
	 * Preferred width in pixels for most panels on all three tabs, so the tabs pack to a common
	 * width. Because it is declared here, inside this class it hides the WIDTH flag that JFrame
	 * inherits from ImageObserver.
	 */
	private static final int WIDTH = 450;

	/**
	 * Every action handler below calls into this object, so it must be non-null, and its
	 * cardsStatus and messages members must exist before the frame is built.
	 */
	MTClientIAP client;              // the software that owns this form class
	ConfigModel model;               // the model that holds the PropertyChangeHandler
	/**
	 * Public so the client can reach the model; resetCardsTab resets rows 0 to 19 through it.
	 */
	public CardsTableModel tableModel;
	
	boolean DEBUG = true;
	
	/**
	 * getResource resolves these relative names against this class's package, so the image files
	 * must be packaged next to the class. The logo is painted by MBarUI, and communication_off is
	 * the icon the three connect labels start with and return to on reset.
	 */
	final Image miranda_logo = new ImageIcon(getClass().getResource("Miranda_logo_transp.png")).getImage();
	final ImageIcon communication_off = new ImageIcon(getClass().getResource("gray.gif"));
	final ImageIcon communication_ok = new ImageIcon(getClass().getResource("green.gif"));
	final ImageIcon communication_error = new ImageIcon(getClass().getResource("red.gif"));
		
	/**
	 * Plain and bold 11-point Dialog fonts shared by nearly every label, button and menu entry,
	 * keeping the three tabs visually identical.
	 */
	Font miuFont = new Font("Dialog", Font.PLAIN, 11);
	Font miuBoldFont = new Font("Dialog", Font.BOLD, 11);

	/**
	 * The public widgets from here on are left open so the client can read and set them directly;
	 * the private ones are containers and fixed captions that only this class sets up.
	 */
	public javax.swing.JLabel firmwareVersion;
	public javax.swing.JLabel firmwareVersion_Label;
	public javax.swing.JMenuItem clearWSS;
	public javax.swing.JMenuItem exitApp;
	private javax.swing.JMenu helpMenu;
	public javax.swing.JComboBox slots;
	public javax.swing.JLabel cardName;
	public javax.swing.JLabel cardName_Label;
	public javax.swing.JProgressBar pb;
	public javax.swing.JButton browseButton;
	private javax.swing.JPanel mainCardsPanel;
	private javax.swing.JMenu toolsMenu;
	private javax.swing.JPanel filePanel;
	private javax.swing.JLabel ipLabel;
	private javax.swing.JPanel upgradePanel;
	public javax.swing.JButton upgradeButton;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel connectionPanel;
	private javax.swing.JSeparator jSeparator1;
	public javax.swing.JTextField fileLocation;
	private javax.swing.JMenuBar jMenuBar1;
	public javax.swing.JButton connectButton;
	public javax.swing.JLabel connectLabel;
	public javax.swing.JTextField ipText;
	public javax.swing.JTabbedPane tabbedPane;
	public javax.swing.JPanel cardsTab;
	public javax.swing.JPanel cpuTab;
	public javax.swing.JPanel abtTab;
	private javax.swing.JPanel mainPanel;
	public javax.swing.JButton abortButton;
	/**
	 * Five columns are used: columns 0 to 2 and 4 are drawn by MyRenderer, column 3 by
	 * MyCboxRenderer, and column 4 holds each row's message and opens the upgrade log when
	 * clicked.
	 */
	public javax.swing.JTable cardsTable;

	// Densite ETH objects (for upgrade ProcessorMgr files)
	private javax.swing.JPanel mainETHPanel;
	private javax.swing.JPanel connectionPanelETH;
	private javax.swing.JLabel ipLabelETH;
	public javax.swing.JTextField ipTextETH;
	public javax.swing.JLabel connectLabelETH;
	public javax.swing.JButton connectButtonETH;
	private javax.swing.JSeparator jSeparatorETH;
	private javax.swing.JPanel jPanel2ETH;
	private javax.swing.JPanel filePanelETH;
	public javax.swing.JButton browseButtonETH;
	public javax.swing.JTextField fileLocationETH;
	public javax.swing.JTextField fileLocation2ETH;
	public javax.swing.JLabel mainCPU_Label;
	public javax.swing.JLabel mainCPUVersion;
	public javax.swing.JLabel mainFPGA_Label;
	public javax.swing.JLabel mainFPGAVersion;
	private javax.swing.JPanel ethPanel;
	private javax.swing.JLabel ethCPUVersion_Label;
	private javax.swing.JLabel ethFPGAVersion_Label;
	private javax.swing.JLabel ethSelect_Label;
	private javax.swing.JLabel ethStatus_Label;
	public javax.swing.JLabel ethCPUVersion;
	public javax.swing.JLabel ethFPGAVersion;
	public javax.swing.JCheckBox selectETH;
	public javax.swing.JLabel ethStatus;
	private javax.swing.JPanel upgradePanelETH;
	public javax.swing.JButton upgradeButtonETH;
	public javax.swing.JProgressBar pbETH;
	
	//ABT objects
	private javax.swing.JPanel mainABTPanel;
	private javax.swing.JPanel connectionPanelABT;
	private javax.swing.JLabel ipLabelABT;
	public javax.swing.JTextField ipTextABT;
	public javax.swing.JLabel connectLabelABT;
	public javax.swing.JButton connectButtonABT;
	private javax.swing.JSeparator jSeparatorABT;
	private javax.swing.JPanel jPanel2ABT;
	private javax.swing.JPanel filePanelABT;
	public javax.swing.JButton browseButtonABT;
	public javax.swing.JTextField fileLocationABT;
	public javax.swing.JTextField fileLocation2ABT;
	public javax.swing.JLabel mainCPU_ABT_Label;
	public javax.swing.JLabel mainCPU_ABT_Version;
	public javax.swing.JLabel mainFPGA_ABT_Label;
	public javax.swing.JLabel mainFPGA_ABT_Version;
	private javax.swing.JPanel abtPanel;
	private javax.swing.JLabel abtCPUVersion_Label;
	private javax.swing.JLabel abtFPGAVersion_Label;
	private javax.swing.JLabel abtSelect_Label;
	private javax.swing.JLabel abtStatus_Label;
	public javax.swing.JLabel abtCPUVersion;
	public javax.swing.JLabel abtFPGAVersion;
	public javax.swing.JCheckBox selectABT;
	public javax.swing.JLabel abtStatus;
	private javax.swing.JPanel upgradePanelABT;
	public javax.swing.JButton upgradeButtonABT;
	public javax.swing.JProgressBar pbABT;
	

	
	/**
	 * Creates new form 
	 */
	public MTClientGUI(MTClientIAP client) 
	{
		super();
		this.client = client;
		this.setModel(model);	
		// Builds every widget and packs the frame; all the fields above except the images and
		// fonts stay null until this call.
		initComponents();
		// Must run after initComponents, which creates jMenuBar1. A later look-and-feel refresh
		// through updateUI would replace this UI with the default one and the logo would no longer
		// be painted.
		jMenuBar1.setUI(new MBarUI());		
	}

	public void setModel(ConfigModel model) 
	{
		// Registers this frame with the PropertyChangeSupport of a ConfigModel created here, for
		// three property names; events carrying any other property name are not delivered to
		// propertyChange.
		ConfigModel testerModel = new ConfigModel();
		PropertyChangeSupport pcs = testerModel.getPropertyHandler();

		pcs.addPropertyChangeListener("STATUS_FREE_DATA", this);
		pcs.addPropertyChangeListener("STATUS_APPLICATION", this);
		pcs.addPropertyChangeListener("STATUS_FPGA", this);
	}
	
	//-----------------------------------------------------------------------------
  public void propertyChange(java.beans.PropertyChangeEvent e)  { }
  
  
	/**
	 * Create a customized GUI form for the iAP Upgraded client
	 */
	private void initComponents() 
	{
		// Gaps of 10 pixels horizontally and vertically between the frame's regions.
		getContentPane().setLayout(new BorderLayout(10, 10));
		
		setTitle("Miranda Interface Updater");
		// Closing from the title bar goes through exitForm, which disconnects and ends the JVM
		// before the JFrame default close operation would merely hide the frame.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(null);
			}
		});
		
		// Unlike the ImageIcon fields, Toolkit.createImage returns at once and loads the image in
		// the background, so the frame icon can appear a moment after the window.
		Image frameIcon = Toolkit.getDefaultToolkit().createImage(getClass().getResource("FrameIcon.gif"));
		setIconImage(frameIcon);		
		
		jMenuBar1 = new javax.swing.JMenuBar();
		// Tools menu
		toolsMenu = new javax.swing.JMenu();
		// The mnemonic lets the keyboard open the menu, with Alt+T in the default look and feel.
		toolsMenu.setMnemonic(java.awt.event.KeyEvent.VK_T);
		toolsMenu.setText("Tools");
		toolsMenu.setFont(miuBoldFont);
		// Clear WSS
		clearWSS = new javax.swing.JMenuItem();
		clearWSS.setText("Clear WSS");
		clearWSS.setFont(miuBoldFont);
		// The client handles Clear WSS; its enabled state is switched by the reset methods below,
		// disabled by resetCardsTab and enabled by the CPU-ETH and ABT resets.
		clearWSS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				client.clearWSSActionPerformed(evt);
			}
		});
		toolsMenu.add(clearWSS);
		// Exit
		exitApp = new javax.swing.JMenuItem();
		exitApp.setText("Exit");
		exitApp.setFont(miuBoldFont);
		// The Exit menu item goes to the client's own handler, not through exitForm as the window
		// close button does.
		exitApp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				client.exitAppActionPerformed(evt);
			}
		});
		toolsMenu.add(exitApp);
		// Add Tools menu
		jMenuBar1.add(toolsMenu);
		// Help menu
		helpMenu = new javax.swing.JMenu();
		helpMenu.setFont(miuBoldFont);
		helpMenu.setMnemonic(java.awt.event.KeyEvent.VK_H);
		helpMenu.setText("Help");
		helpMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				client.menuBarActionPerformed(evt);
			}
		});
		jMenuBar1.add(helpMenu);
		// About
		JMenuItem aboutItem = helpMenu.add("About");
		aboutItem.setFont(miuBoldFont);
		aboutItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Parented to this frame so the modal dialog is centered over it; the message is
				// just the version string.
				JOptionPane.showMessageDialog(MTClientGUI.this, version, "Miranda Interface Updater", JOptionPane.INFORMATION_MESSAGE);
			}
		});
		setJMenuBar(jMenuBar1);

		
		// Main Panel
		mainPanel = new javax.swing.JPanel();
		mainPanel.setLayout(new BorderLayout(10, 5));

		// CARDS tab
		cardsTab = new javax.swing.JPanel();
		cardsTab.setLayout(new BorderLayout(10, 5));
		// CPU ETH tab
		cpuTab = new javax.swing.JPanel();
		cpuTab.setFont(miuBoldFont);
		cpuTab.setLayout(new BorderLayout(10, 5));
		// Abt tab
		abtTab = new javax.swing.JPanel();
		abtTab.setLayout(new BorderLayout(10, 5));

		// --- TABS
		tabbedPane = new javax.swing.JTabbedPane();
		tabbedPane.setFont(miuBoldFont);
		// Tabs take indices 0, 1 and 2 in this order (cards, CPU-ETH, ABT), which is what the
		// selected index means when the client handles a tab change.
		tabbedPane.addTab("Upgrade Cards", cardsTab);
		tabbedPane.addTab("Upgrade CPU-ETH", cpuTab);
		tabbedPane.addTab("Upgrade ABT", abtTab);
		// The listener is added only after the three tabs exist, so the selection change caused by
		// adding the first tab is not reported to the client while the frame is still being built.
		tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				client.tabChangedActionPerformed(evt);
			}
		});
		
		// Placed in NORTH so the tabbed pane keeps its preferred height instead of stretching with
		// the frame.
		mainPanel.add(tabbedPane, BorderLayout.NORTH);
		getContentPane().add(mainPanel, BorderLayout.CENTER);		
		// Each of these fills one tab; the CPU-ETH and ABT builders end with a reset that touches
		// clearWSS, which is why the menu is created before them.
		initPanels_DensiteCards();
		initPanels_CPU_ETH();
		initPanels_ABT();
		
		// Sizes the frame from the preferred sizes set throughout, mostly WIDTH and the fixed
		// panel heights.
		pack();
	}
	
	
	/**
	 * Create the panels for upgrading the Densite CARDS
	 */
	private void initPanels_DensiteCards()
	{		
		// MAIN panel for DENSITE CARDS upgrade
		mainCardsPanel = new javax.swing.JPanel();
		mainCardsPanel.setLayout(new BorderLayout(10, 10));
		// Insets are top 10, left 15, bottom 15, right 15 pixels of empty margin around the whole
		// tab content.
		mainCardsPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 15, 15, 15)));


		// Connection Panel - upper part of the mainCardsPanel
		connectionPanel = new javax.swing.JPanel();
		// The four integers of each MTGridLayoutConstraint place a component on this grid; the
		// connection rows of all three tabs use the same values so their fields line up when
		// switching tabs.
		connectionPanel.setLayout(new MTGridLayout(7,20));
		connectionPanel.setPreferredSize(new java.awt.Dimension(WIDTH, 38));

		ipLabel = new javax.swing.JLabel();
		ipLabel.setText("Densite IP address");
		ipLabel.setFont(miuFont);
		connectionPanel.add(ipLabel, new MTGridLayoutConstraint(0,0,4,5));
		ipText = new javax.swing.JTextField();
		ipText.setFont(miuFont);
		ipText.setPreferredSize(new java.awt.Dimension(200, 21));
		ipText.setToolTipText("Type the IP address of Densite frame");
		connectionPanel.add(ipText, new MTGridLayoutConstraint(0,5,4,5));
		
		connectButton = new javax.swing.JButton();
		connectButton.setPreferredSize(new java.awt.Dimension(80, 50));
		connectButton.setFont(miuFont);
		connectButton.setText("Connect");
		connectButton.setToolTipText("Press to connect to Densite frame");
		connectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The cards tab forwards each control's event straight to its own client method,
				// whereas the other two tabs route all their controls through one shared listener
				// class.
				client.connectButtonActionPerformed(evt);
			}
		});
		connectionPanel.add(connectButton, new MTGridLayoutConstraint(0,11,4,5));
		connectLabel = new javax.swing.JLabel();
		// Starts with the grey icon, the same state resetCardsTab restores.
		connectLabel.setIcon(communication_off);
		connectLabel.setToolTipText("Communication status");
		connectionPanel.add(connectLabel, new MTGridLayoutConstraint(0,17,4,1));

		// A separator splits the first panel from the second
		jSeparator1 = new javax.swing.JSeparator();
		connectionPanel.add(jSeparator1, new MTGridLayoutConstraint(6,0,1,20));
		
		mainCardsPanel.add(connectionPanel, BorderLayout.NORTH);


		// -------- jPanel2 - Files Panel
		jPanel2 = new javax.swing.JPanel();
		jPanel2.setLayout(new BorderLayout(10, 5));
		// The 410-pixel height leaves room for the file block and the scrolled cards table inside
		// this panel.
		jPanel2.setPreferredSize(new java.awt.Dimension(WIDTH, 410));
		mainCardsPanel.add(jPanel2, BorderLayout.CENTER);

		// -------- File Selection Panel
		filePanel = new javax.swing.JPanel();
		filePanel.setLayout(new MTGridLayout(6,20));
		filePanel.setPreferredSize(new java.awt.Dimension(WIDTH, 66));
		// TitledBorder's fourth argument is the title position; DEFAULT_JUSTIFICATION has the same
		// value, 0, as DEFAULT_POSITION, so both justification and position come out as defaults.
		filePanel.setBorder(new javax.swing.border.TitledBorder(null, "Upgrade File Selection", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)));
		
		// Buttons and Labels in filePanel -----------------
		browseButton = new javax.swing.JButton(); 
		browseButton.setFont(miuFont);
		browseButton.setText("Open");
		// Starts disabled, and nothing in this class enables it, so the client has to enable it
		// when a file may be chosen.
		browseButton.setEnabled(false);
		browseButton.setToolTipText("Press to select the upgrade file");
		browseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The button itself is passed because all three tabs call this same client method,
				// and it tells the client which tab's Open was pressed.
				client.browseButtonActionPerformed(evt, browseButton);
			}
		});
		filePanel.add(browseButton, new MTGridLayoutConstraint(2,1,2,3));

		// Read-only display of the chosen file; every reset puts back this "No file selected"
		// text.
		fileLocation = new javax.swing.JTextField("No file selected");
		fileLocation.setFont(miuFont);
		// A white background keeps the non-editable field looking like an input field rather than
		// a greyed label.
		fileLocation.setBackground(Color.WHITE);
		fileLocation.setEditable(false);
		filePanel.add(fileLocation, new MTGridLayoutConstraint(2,5,2,6));
		JTextField hiddenField = new javax.swing.JTextField();
		hiddenField.setVisible(false);
		filePanel.add(hiddenField, new MTGridLayoutConstraint(1,5,1,6));

		
		cardName_Label = new javax.swing.JLabel();
		cardName_Label.setText("Target Card: ");
		cardName_Label.setFont(miuFont);
		filePanel.add(cardName_Label, new MTGridLayoutConstraint(1,12,2,4));
		cardName = new javax.swing.JLabel();
		// "---" is the placeholder for every unknown value on all three tabs, and the reset
		// methods restore it.
		cardName.setText("---");
		cardName.setFont(miuFont);
		filePanel.add(cardName, new MTGridLayoutConstraint(1,16,2,4));
		
		firmwareVersion_Label = new javax.swing.JLabel();
		firmwareVersion_Label.setText("Upgrade Version: ");
		firmwareVersion_Label.setFont(miuFont);
		filePanel.add(firmwareVersion_Label, new MTGridLayoutConstraint(3,12,2,4));
		firmwareVersion = new javax.swing.JLabel();
		firmwareVersion.setText("---");
		firmwareVersion.setFont(miuFont);
		firmwareVersion.setPreferredSize(new java.awt.Dimension(60, 27));
		filePanel.add(firmwareVersion, new MTGridLayoutConstraint(3,16,2,4));
		
//-------- CARDS TABLE
		jPanel2.add(filePanel, BorderLayout.NORTH);

		// The model and both renderers receive the same client.cardsStatus object, so cell text,
		// check boxes and the log shown by showLog all read the same per-row arrays.
		tableModel = new CardsTableModel(client, client.cardsStatus);
		cardsTable = new JTable(tableModel);
		cardsTable.setFont(miuFont);
		MyRenderer textRenderer = new MyRenderer(client, client.cardsStatus);
		MyCboxRenderer cboxRenderer = new MyCboxRenderer(client, client.cardsStatus);
		cboxRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		cardsTable.getColumnModel().getColumn(0).setCellRenderer(textRenderer); 
		cardsTable.getColumnModel().getColumn(1).setCellRenderer(textRenderer);
		cardsTable.getColumnModel().getColumn(2).setCellRenderer(textRenderer);
		cardsTable.getColumnModel().getColumn(3).setCellRenderer(cboxRenderer);
		cardsTable.getColumnModel().getColumn(4).setCellRenderer(textRenderer);
		
		// SINGLE_SELECTION with both row and column selection allowed gives single-cell selection,
		// so getSelectedRow and getSelectedColumn in the listener name exactly the one cell
		// clicked.
		cardsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cardsTable.setColumnSelectionAllowed(true); 
		cardsTable.setRowSelectionAllowed(true);
		// Watches for a click on the message column (index 4) and opens that row's upgrade log
		// through showLog.
		class CellSelectionListener implements ListSelectionListener 
		{
		    public void valueChanged(ListSelectionEvent event) 
		    {
		        // Selection events arrive repeatedly while the mouse is pressed and dragged; only
		        // the final, settled selection is acted on, so the log dialog opens once per
		        // click.
		        if (!event.getValueIsAdjusting()) 
		        {
		        	int row = cardsTable.getSelectedRow();
		            int col = cardsTable.getSelectedColumn();

		            // Only column 4 triggers the log; for example a click on row 3, column 4 calls
		            // showLog(3), while a click on row 3, column 1 does nothing here.
		            if(col == 4)
		        	{
		            	showLog(row);
		        		// With toggle true and extend false, and cell (row, 0) not selected, this
		        		// selects column 0 of the same row, moving the selection off column 4. The
		        		// event this fires carries column 0, so the listener does not reopen the
		        		// log, and a later click on column 4 of the same row is again a selection
		        		// change that triggers it.
		        		cardsTable.changeSelection(row, 0, true, false);                          
		        	}
		        }
		    }
		}

		// One listener instance watches both the row and the column selection models. A click on
		// another column of the selected row changes only the column model, and a click on the
		// same column in another row only the row model, so watching one model alone would miss
		// clicks.
		CellSelectionListener cellListener = new CellSelectionListener();
		ListSelectionModel rowSelect = cardsTable.getSelectionModel();		
		rowSelect.addListSelectionListener(cellListener);
		ListSelectionModel colSelect = cardsTable.getColumnModel().getSelectionModel();		
		colSelect.addListSelectionListener(cellListener);

		// The scroll pane supplies the column header and scrolling for the table.
		JScrollPane scrollPane = new JScrollPane(cardsTable);
		jPanel2.add(scrollPane, BorderLayout.CENTER);


		// -------- FLASH UPGRADE panel
		upgradePanel = new javax.swing.JPanel();
		upgradePanel.setLayout(new MTGridLayout(5,10));
		upgradePanel.setPreferredSize(new java.awt.Dimension(WIDTH, 60));

		// Progress Bar and Execute button
	
		upgradeButton = new javax.swing.JButton();
		upgradeButton.setFont(miuFont);
		upgradeButton.setText("UPGRADE");
		// Starts disabled, and nothing in this class enables it, as with ABORT below; the client
		// switches both.
		upgradeButton.setEnabled(false);
		upgradeButton.setToolTipText("Press to start the UPGRADE of selected cards");
		upgradeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				client.upgradeButtonActionPerformed(evt);
			}
		});
		upgradePanel.add(upgradeButton, new MTGridLayoutConstraint(0,3,2,4));
		
		abortButton = new javax.swing.JButton();
		abortButton.setFont(miuFont);
		abortButton.setText("ABORT");
		abortButton.setEnabled(false);
		abortButton.setToolTipText("Stops following slots upgrade after finishing current slot upgrade");
		abortButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				client.abortButtonActionPerformed(evt);
			}
		});
		upgradePanel.add(abortButton, new MTGridLayoutConstraint(0,8,2,2));
		

		pb = new javax.swing.JProgressBar();
		// Purple bar with its percentage text painted on it, styled the same as the progress bars
		// on the other two tabs.
		pb.setForeground(new Color(102, 0, 102));
		pb.setStringPainted(true);
		upgradePanel.add(pb, new MTGridLayoutConstraint(3,0,2,10));

		mainCardsPanel.add(upgradePanel, BorderLayout.SOUTH);
		// Add this Panel to the Tab
		cardsTab.add(mainCardsPanel, BorderLayout.NORTH);
	}

	
	/**
	 * Create the panels for upgrading the CPU and ETH for Densite
	 */
	private void initPanels_CPU_ETH()
	{
		// Common Action Listener
		ETHActionListener actionListener = new ETHActionListener();

		// MAIN panel for CPU-ETH upgrade
		mainETHPanel = new javax.swing.JPanel();
		mainETHPanel.setLayout(new BorderLayout(10, 10));
		mainETHPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 15, 15, 15)));
		cpuTab.add(mainETHPanel, BorderLayout.NORTH);


		// Connection Panel - upper part of the mainETHPanel
		connectionPanelETH = new javax.swing.JPanel();
		connectionPanelETH.setLayout(new MTGridLayout(7,20));
		connectionPanelETH.setPreferredSize(new java.awt.Dimension(WIDTH, 38));

		ipLabelETH = new javax.swing.JLabel();
		ipLabelETH.setText("Densite IP address");
		ipLabelETH.setFont(miuFont);
		connectionPanelETH.add(ipLabelETH, new MTGridLayoutConstraint(0,0,4,5));
		ipTextETH = new javax.swing.JTextField();
		ipTextETH.setFont(miuFont);
		ipTextETH.setPreferredSize(new java.awt.Dimension(200, 21));
		ipTextETH.setToolTipText("Type the IP address of Densite frame");
		connectionPanelETH.add(ipTextETH, new MTGridLayoutConstraint(0,5,4,5));
		
		connectButtonETH = new javax.swing.JButton();
		// No text is set at creation; resetCpuTab, called at the end of this method, sets
		// "Connect" here and the grey icon on connectLabelETH.
		connectButtonETH.setPreferredSize(new java.awt.Dimension(80, 50));
		connectButtonETH.setFont(miuFont);
		connectButtonETH.setToolTipText("Press to connect to Densite frame");
		connectButtonETH.addActionListener(actionListener);
		connectionPanelETH.add(connectButtonETH, new MTGridLayoutConstraint(0,11,4,5));
		connectLabelETH = new javax.swing.JLabel();
		connectLabelETH.setToolTipText("Communication status");
		connectionPanelETH.add(connectLabelETH, new MTGridLayoutConstraint(0,17,4,1));

		// A separator splits the first panel from the second
		jSeparatorETH = new javax.swing.JSeparator();
		connectionPanelETH.add(jSeparatorETH, new MTGridLayoutConstraint(6,0,1,20));		
		mainETHPanel.add(connectionPanelETH, BorderLayout.NORTH);


		// -------- jPanel2 - Files Panel
		jPanel2ETH = new javax.swing.JPanel();
		// Larger vertical gap than on the cards tab, separating the file block from the status
		// strip.
		jPanel2ETH.setLayout(new BorderLayout(10, 15));

		// -------- File Selection Panel
		filePanelETH = new javax.swing.JPanel();
		filePanelETH.setLayout(new MTGridLayout(6,20));
		// The 301-pixel width has no effect on width in BorderLayout NORTH, which stretches the
		// panel to the container width and keeps only its preferred height.
		filePanelETH.setPreferredSize(new java.awt.Dimension(301, 66));
		filePanelETH.setBorder(new javax.swing.border.TitledBorder(null, "Upgrade File Selection", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)));
		
		// Buttons and Labels in filePanelETH -----------------
		browseButtonETH = new javax.swing.JButton(); 
		browseButtonETH.setFont(miuFont);
		browseButtonETH.setText("Open");
		// Not disabled at creation as on the cards tab, but resetCpuTab disables it before the
		// frame is shown.
		browseButtonETH.setToolTipText("Press to select the upgrade file");
		browseButtonETH.addActionListener(actionListener);
		filePanelETH.add(browseButtonETH, new MTGridLayoutConstraint(2,1,2,3));

		fileLocationETH = new javax.swing.JTextField("No file selected");
		fileLocationETH.setFont(miuFont);
		fileLocationETH.setBackground(Color.WHITE);
		fileLocationETH.setEditable(false);
		filePanelETH.add(fileLocationETH, new MTGridLayoutConstraint(2,5,2,6));
		fileLocation2ETH = new javax.swing.JTextField();
		fileLocation2ETH.setVisible(false);
		filePanelETH.add(fileLocation2ETH, new MTGridLayoutConstraint(1,5,1,6));

		
		mainCPU_Label = new javax.swing.JLabel();
		mainCPU_Label.setText("Main CPU Version: ");
		mainCPU_Label.setFont(miuFont);
		filePanelETH.add(mainCPU_Label, new MTGridLayoutConstraint(1,12,2,5));
		mainCPUVersion = new javax.swing.JLabel();
		mainCPUVersion.setFont(miuFont);
		filePanelETH.add(mainCPUVersion, new MTGridLayoutConstraint(1,17,2,3));
		
		mainFPGA_Label = new javax.swing.JLabel();
		mainFPGA_Label.setText("Main FPGA Version: ");
		mainFPGA_Label.setFont(miuFont);
		filePanelETH.add(mainFPGA_Label, new MTGridLayoutConstraint(3,12,2,5));
		mainFPGAVersion = new javax.swing.JLabel();
		mainFPGAVersion.setFont(miuFont);
		mainFPGAVersion.setPreferredSize(new java.awt.Dimension(60, 27));
		filePanelETH.add(mainFPGAVersion, new MTGridLayoutConstraint(3,17,2,3));
		
		//-------- ETH STATUS TABLE
		jPanel2ETH.add(filePanelETH, BorderLayout.NORTH);
		// A two-row strip acting as a one-line table: captions in the first row and, under them at
		// matching positions, the CPU version, FPGA version, select box and status of the unit.
		ethPanel = new javax.swing.JPanel();
		
		ethPanel.setLayout(new MTGridLayout(2,20));
		ethPanel.setPreferredSize(new java.awt.Dimension(WIDTH, 36));
		// Transparent so the tab background shows between the cells; only the value cells below
		// are made opaque.
		ethPanel.setOpaque(false);
		
		// One border instance is shared by the four captions; Swing borders can be shared between
		// components.
		SoftBevelBorder softBevelBorder = new SoftBevelBorder(BevelBorder.RAISED);
		ethCPUVersion_Label = new javax.swing.JLabel();
		ethCPUVersion_Label.setText("CPU Ver.");
		ethCPUVersion_Label.setFont(miuFont);
		ethCPUVersion_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethCPUVersion_Label.setBorder(softBevelBorder);
		ethCPUVersion_Label.setOpaque(false);
		ethPanel.add(ethCPUVersion_Label, new MTGridLayoutConstraint(0,0,1,4));
		ethFPGAVersion_Label = new javax.swing.JLabel();
		ethFPGAVersion_Label.setText("FPGA Ver.");
		ethFPGAVersion_Label.setFont(miuFont);
		ethFPGAVersion_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethFPGAVersion_Label.setBorder(softBevelBorder);
		ethFPGAVersion_Label.setOpaque(false);
		ethPanel.add(ethFPGAVersion_Label, new MTGridLayoutConstraint(0,4,1,4));
		ethSelect_Label = new javax.swing.JLabel();
		ethSelect_Label.setText("Select");
		ethSelect_Label.setFont(miuFont);
		ethSelect_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethSelect_Label.setBorder(softBevelBorder);
		ethSelect_Label.setOpaque(false);
		ethPanel.add(ethSelect_Label, new MTGridLayoutConstraint(0,8,1,3));
		ethStatus_Label = new javax.swing.JLabel();
		ethStatus_Label.setText("Status");
		ethStatus_Label.setFont(miuFont);
		ethStatus_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethStatus_Label.setBorder(softBevelBorder);
		ethStatus_Label.setOpaque(false);
		ethPanel.add(ethStatus_Label, new MTGridLayoutConstraint(0,11,1,9));
		
		ethCPUVersion = new javax.swing.JLabel();
		// Value cells are opaque because a JLabel paints its background colour only when opaque;
		// setColorETH relies on this to tint them.
		ethCPUVersion.setOpaque(true);
		ethCPUVersion.setFont(miuFont);
		ethCPUVersion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethPanel.add(ethCPUVersion, new MTGridLayoutConstraint(1,0,1,4));
		ethFPGAVersion = new javax.swing.JLabel();
		ethFPGAVersion.setOpaque(true);
		ethFPGAVersion.setFont(miuFont);
		ethFPGAVersion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethPanel.add(ethFPGAVersion, new MTGridLayoutConstraint(1,4,1,4));
		// The user ticks this box to choose the unit for upgrade; resetCpuTab unticks and disables
		// it, and the click is forwarded to the client through the shared listener.
		selectETH = new javax.swing.JCheckBox();
		selectETH.setHorizontalAlignment(SwingConstants.CENTER);
		selectETH.addActionListener(actionListener);
		selectETH.setOpaque(true);
		ethPanel.add(selectETH, new MTGridLayoutConstraint(1,8,1,3));
		ethStatus = new javax.swing.JLabel();
		ethStatus.setOpaque(true);
		ethStatus.setFont(miuFont);
		ethStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		ethPanel.add(ethStatus, new MTGridLayoutConstraint(1,11,1,9));
		
		ethPanel.setBorder(BorderFactory.createEtchedBorder());		
		jPanel2ETH.add(ethPanel, BorderLayout.CENTER);		
		mainETHPanel.add(jPanel2ETH, BorderLayout.CENTER);

		
		// -------- UPGRADE panel
		upgradePanelETH = new javax.swing.JPanel();
		upgradePanelETH.setLayout(new MTGridLayout(5,10));
		upgradePanelETH.setPreferredSize(new java.awt.Dimension(WIDTH, 60));
	
		upgradeButtonETH = new javax.swing.JButton();
		upgradeButtonETH.setFont(miuFont);
		upgradeButtonETH.setText("UPGRADE");
		upgradeButtonETH.setToolTipText("Press to start the UPGRADE of selected cards");
		upgradeButtonETH.addActionListener(actionListener);
		upgradePanelETH.add(upgradeButtonETH, new MTGridLayoutConstraint(0,3,2,4));

		// Progress Bar
		pbETH = new javax.swing.JProgressBar();
		pbETH.setForeground(new Color(102, 0, 102));
		pbETH.setStringPainted(true);
		upgradePanelETH.add(pbETH, new MTGridLayoutConstraint(3,0,2,10));


		// After this, resetCpuTab sets the initial button text, icon, placeholders, disabled
		// states and grey background, so the tab starts in the same state a later reset gives it.
		mainETHPanel.add(upgradePanelETH, BorderLayout.SOUTH);
		
		//--------
		resetCpuTab();
	}

	/**
	 * Create the panels for upgrading the ABT 
	 */
	private void initPanels_ABT()
	{
		
		// Common Action Listener
    ABTActionListener actionListener = new ABTActionListener();

		// MAIN panel for ABT upgrade
		mainABTPanel = new javax.swing.JPanel();
		mainABTPanel.setLayout(new BorderLayout(10, 10));
		mainABTPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 15, 15, 15)));
		abtTab.add(mainABTPanel, BorderLayout.NORTH);


		// Connection Panel - upper part of the mainABTPanel
		connectionPanelABT = new javax.swing.JPanel();
		connectionPanelABT.setLayout(new MTGridLayout(7,20));
		connectionPanelABT.setPreferredSize(new java.awt.Dimension(WIDTH, 38));

		ipLabelABT = new javax.swing.JLabel();
		ipLabelABT.setText("ABT IP address");
		ipLabelABT.setFont(miuFont);
		connectionPanelABT.add(ipLabelABT, new MTGridLayoutConstraint(0,0,4,5));
		ipTextABT = new javax.swing.JTextField();
		ipTextABT.setFont(miuFont);
		ipTextABT.setPreferredSize(new java.awt.Dimension(200, 21));
		ipTextABT.setToolTipText("Type the IP address of ABT device");
		connectionPanelABT.add(ipTextABT, new MTGridLayoutConstraint(0,5,4,5));
		
		connectButtonABT = new javax.swing.JButton();
		connectButtonABT.setPreferredSize(new java.awt.Dimension(80, 50));
		connectButtonABT.setFont(miuFont);
		// Unlike the CPU-ETH connect button, this one gets its text at creation; resetAbtTab at
		// the end of the method sets the same text again.
		connectButtonABT.setText("Connect");
		connectButtonABT.setToolTipText("Press to connect to ABT device");
		connectButtonABT.addActionListener(actionListener);
		connectionPanelABT.add(connectButtonABT, new MTGridLayoutConstraint(0,11,4,5));
		connectLabelABT = new javax.swing.JLabel();
		connectLabelABT.setToolTipText("Communication status");
		connectionPanelABT.add(connectLabelABT, new MTGridLayoutConstraint(0,17,4,1));

		// A separator splits the first panel from the second
		jSeparatorABT = new javax.swing.JSeparator();
		connectionPanelABT.add(jSeparatorABT, new MTGridLayoutConstraint(6,0,1,20));		
		mainABTPanel.add(connectionPanelABT, BorderLayout.NORTH);


		// -------- jPanel2 - Files Panel
		jPanel2ABT = new javax.swing.JPanel();
		jPanel2ABT.setLayout(new BorderLayout(10, 15));

		// -------- File Selection Panel
		filePanelABT = new javax.swing.JPanel();
		filePanelABT.setLayout(new MTGridLayout(6,20));
		filePanelABT.setPreferredSize(new java.awt.Dimension(301, 66));
		filePanelABT.setBorder(new javax.swing.border.TitledBorder(null, "Upgrade File Selection", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)));
		
		// Buttons and Labels in filePanelABT -----------------
		browseButtonABT = new javax.swing.JButton(); 
		browseButtonABT.setFont(miuFont);
		browseButtonABT.setText("Open");
		browseButtonABT.setToolTipText("Press to select the upgrade file");
		browseButtonABT.addActionListener(actionListener);
		filePanelABT.add(browseButtonABT, new MTGridLayoutConstraint(2,1,2,3));

		fileLocationABT = new javax.swing.JTextField("No file selected");
		fileLocationABT.setFont(miuFont);
		fileLocationABT.setBackground(Color.WHITE);
		fileLocationABT.setEditable(false);
		filePanelABT.add(fileLocationABT, new MTGridLayoutConstraint(2,5,2,6));
		fileLocation2ABT = new javax.swing.JTextField();
		fileLocation2ABT.setVisible(false);
		filePanelABT.add(fileLocation2ABT, new MTGridLayoutConstraint(1,5,1,6));

		
		mainCPU_ABT_Label = new javax.swing.JLabel();
		// The captions here are longer than on the CPU-ETH tab, so this block uses wider caption
		// spans and narrower value spans than that tab does.
		mainCPU_ABT_Label.setText("Upgrade CPU Version: ");
		mainCPU_ABT_Label.setFont(miuFont);
		filePanelABT.add(mainCPU_ABT_Label, new MTGridLayoutConstraint(1,12,2,6));
		mainCPU_ABT_Version = new javax.swing.JLabel();
		mainCPU_ABT_Version.setFont(miuFont);
		filePanelABT.add(mainCPU_ABT_Version, new MTGridLayoutConstraint(1,18,2,2));
		
		mainFPGA_ABT_Label = new javax.swing.JLabel();
		mainFPGA_ABT_Label.setText("Upgrade FPGA Version: ");
		mainFPGA_ABT_Label.setFont(miuFont);
		filePanelABT.add(mainFPGA_ABT_Label, new MTGridLayoutConstraint(3,12,2,6));
		mainFPGA_ABT_Version = new javax.swing.JLabel();
		mainFPGA_ABT_Version.setFont(miuFont);
		mainFPGA_ABT_Version.setPreferredSize(new java.awt.Dimension(60, 27));
		filePanelABT.add(mainFPGA_ABT_Version, new MTGridLayoutConstraint(3,18,2,2));
		
		//-------- ABT STATUS TABLE
		jPanel2ABT.add(filePanelABT, BorderLayout.NORTH);
		abtPanel = new javax.swing.JPanel();
		
		// Same two-row caption and value layout as the CPU-ETH status strip, with identical
		// positions, so the two tabs look alike.
		abtPanel.setLayout(new MTGridLayout(2,20));
		abtPanel.setPreferredSize(new java.awt.Dimension(WIDTH, 36));
		abtPanel.setOpaque(false);
		
		SoftBevelBorder softBevelBorder = new SoftBevelBorder(BevelBorder.RAISED);
		abtCPUVersion_Label = new javax.swing.JLabel();
		abtCPUVersion_Label.setText("CPU Ver.");
		abtCPUVersion_Label.setFont(miuFont);
		abtCPUVersion_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtCPUVersion_Label.setBorder(softBevelBorder);
		abtCPUVersion_Label.setOpaque(false);
		abtPanel.add(abtCPUVersion_Label, new MTGridLayoutConstraint(0,0,1,4));
		abtFPGAVersion_Label = new javax.swing.JLabel();
		abtFPGAVersion_Label.setText("FPGA Ver.");
		abtFPGAVersion_Label.setFont(miuFont);
		abtFPGAVersion_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtFPGAVersion_Label.setBorder(softBevelBorder);
		abtFPGAVersion_Label.setOpaque(false);
		abtPanel.add(abtFPGAVersion_Label, new MTGridLayoutConstraint(0,4,1,4));
		abtSelect_Label = new javax.swing.JLabel();
		abtSelect_Label.setText("Select");
		abtSelect_Label.setFont(miuFont);
		abtSelect_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtSelect_Label.setBorder(softBevelBorder);
		abtSelect_Label.setOpaque(false);
		abtPanel.add(abtSelect_Label, new MTGridLayoutConstraint(0,8,1,3));
		abtStatus_Label = new javax.swing.JLabel();
		abtStatus_Label.setText("Status");
		abtStatus_Label.setFont(miuFont);
		abtStatus_Label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtStatus_Label.setBorder(softBevelBorder);
		abtStatus_Label.setOpaque(false);
		abtPanel.add(abtStatus_Label, new MTGridLayoutConstraint(0,11,1,9));
		
		abtCPUVersion = new javax.swing.JLabel();
		// Opaque for the same reason as the CPU-ETH value cells: setColorABT tints their
		// backgrounds.
		abtCPUVersion.setOpaque(true);
		abtCPUVersion.setFont(miuFont);
		abtCPUVersion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtPanel.add(abtCPUVersion, new MTGridLayoutConstraint(1,0,1,4));
		abtFPGAVersion = new javax.swing.JLabel();
		abtFPGAVersion.setOpaque(true);
		abtFPGAVersion.setFont(miuFont);
		abtFPGAVersion.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtPanel.add(abtFPGAVersion, new MTGridLayoutConstraint(1,4,1,4));
		selectABT = new javax.swing.JCheckBox();
		selectABT.setHorizontalAlignment(SwingConstants.CENTER);
		// Forwarded to the client through the shared listener; resetAbtTab unticks and disables
		// it.
		selectABT.addActionListener(actionListener);
		selectABT.setOpaque(true);
		abtPanel.add(selectABT, new MTGridLayoutConstraint(1,8,1,3));
		abtStatus = new javax.swing.JLabel();
		abtStatus.setOpaque(true);
		abtStatus.setFont(miuFont);
		abtStatus.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		abtPanel.add(abtStatus, new MTGridLayoutConstraint(1,11,1,9));
		
		abtPanel.setBorder(BorderFactory.createEtchedBorder());		
		jPanel2ABT.add(abtPanel, BorderLayout.CENTER);		
		mainABTPanel.add(jPanel2ABT, BorderLayout.CENTER);

		
		// -------- UPGRADE panel
		upgradePanelABT = new javax.swing.JPanel();
		upgradePanelABT.setLayout(new MTGridLayout(5,10));
		upgradePanelABT.setPreferredSize(new java.awt.Dimension(WIDTH, 60));
	
		upgradeButtonABT = new javax.swing.JButton();
		upgradeButtonABT.setFont(miuFont);
		upgradeButtonABT.setText("UPGRADE");
		upgradeButtonABT.setToolTipText("Press to start the UPGRADE of ABT device");
		upgradeButtonABT.addActionListener(actionListener);
		upgradePanelABT.add(upgradeButtonABT, new MTGridLayoutConstraint(0,3,2,4));

		// Progress Bar
		pbABT = new javax.swing.JProgressBar();
		pbABT.setForeground(new Color(102, 0, 102));
		pbABT.setStringPainted(true);
		upgradePanelABT.add(pbABT, new MTGridLayoutConstraint(3,0,2,10));


		// After this, resetAbtTab sets the initial icon, placeholders, disabled states and grey
		// background; it runs last in construction, so its enabling of clearWSS decides that menu
		// item's initial state.
		mainABTPanel.add(upgradePanelABT, BorderLayout.SOUTH);
		
		//--------
		resetAbtTab();
	}
	
	/**
	 * Updates the message cell in the Cards Table
	 * @param row       - row number to display the slot status
	 */
	public void updateCardPercent(int row)
	{
		// Copies the row's current cardMsg into column 4 without logging or repainting;
		// updateCardMsg does the same write and then logs and repaints. row must be a valid index
		// both into cardMsg and into the table.
		cardsTable.setValueAt(client.cardsStatus.cardMsg[row], row, 4);
	}


	/**
	 * Updates the upgrade status for a card based on the cards status
	 * @param row        - row number to display the slot status
	 */
	public void updateCardMsg(int row)
	{
		// JTable.setValueAt passes the value on to CardsTableModel, which decides how it is
		// stored.
		cardsTable.setValueAt(client.cardsStatus.cardMsg[row], row, 4);
		log.info("GUI-updateCardMsg - row=" + row + " msg=" + client.cardsStatus.cardMsg[row]);
		// Repaints so the renderers redraw the row from the updated status at once.
		refreshTable();
	}

  
  /**
   * Refresh the table
   */
  public void refreshTable()
  {
  		// Repaint only redraws the cells from the current cardsStatus data through the renderers;
  		// it does not notify the table of any change in rows or columns.
  		cardsTable.repaint();
  }
  
  
  /**
   * Display a message, or store it for the report
   * @param message
   * @param title
   * @param messageType
   * @param showDialog
   */
  public void showMessage(String message, String title, int messageType, boolean showDialog)
  {
  	// With showDialog false, nothing is shown now: the text is queued in client.messages, and
  	// showReport later shows all queued texts in one list.
  	if(showDialog == true)
  		JOptionPane.showMessageDialog(this, message, title, messageType);
  	else
  		client.messages.add(message);
  }
  
  
  /**
   * Display a YES/NO QUESTION MESSAGE
   * @param message
   * @param title
   * @param response - 0=information, 1=warning, 2=error 
   * @return option chosen by the user - 0=YES, 1=NO
   */
  public int showMessageResponse(String message, String title, int response)
  {
  	// The starting value is overwritten in every branch of the switch below, including the
  	// default.
  	int messageType=1;
  	
  	// Maps the caller's code to a JOptionPane icon type; for example response 2 gives
  	// ERROR_MESSAGE, and any code other than 0, 1 or 2 falls back to INFORMATION_MESSAGE.
  	switch(response)
  	{
  	case 0:	messageType = JOptionPane.INFORMATION_MESSAGE;
  					break;
  	case 1:	messageType = JOptionPane.WARNING_MESSAGE;
					break;
  	case 2: messageType = JOptionPane.ERROR_MESSAGE;
					break;
  					
  	default: messageType = JOptionPane.INFORMATION_MESSAGE;
  	}
  		
  	// Returns YES_OPTION (0) or NO_OPTION (1), or CLOSED_OPTION (-1) when the user closes the
  	// dialog without choosing, so callers should not treat every non-zero result as NO.
  	return JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION, 
  			messageType);
  }
  
  
  /**
   * Show the content of the messages array
   */
  public void showReport()
  {
    // The dialog is modal, so the clear below runs only after the user dismisses it; each report
    // therefore shows only the messages queued since the previous report.
    JOptionPane.showMessageDialog(this, new JList(client.messages));
    client.messages.clear();
  }
  

  /**
   * Show the content of the log for the row selected
	 * @param row  - row selected, row number to display the slot status
   */
  public void showLog(int row)
  {
  	// Only rows whose card name starts with the prefix checked here can show a log; other rows
  	// return silently.
  	if(!client.cardsStatus.cardName[row].startsWith("HMP-18"))
  		return;
  		
  	// the log is shown only for cards in state 6
  	if(client.cardsStatus.cardState[row] == 6)
  	{
  		// JTextArea accepts a null text and shows an empty area, so a row with no log still opens
  		// an empty dialog.
  		JTextArea textArea = new JTextArea(client.cardsStatus.cardUpgradeLog[row]);
	  	Font font = new Font("Default", Font.PLAIN, 11);
	  	textArea.setFont(font);
	  	textArea.setEditable(false);
	  	textArea.setMargin(new Insets(1,5,1,5));
	  	
			JScrollPane messageScrollPane = new JScrollPane(textArea);
			// A fixed 410 by 400 viewport keeps a long log from growing the dialog past the
			// screen; the text scrolls instead.
			messageScrollPane.setPreferredSize(new java.awt.Dimension(410, 400));

			// The modal dialog blocks the selection listener until it is closed, and only then
			// does that listener move the selection to column 0.
			JOptionPane.showMessageDialog(MTClientGUI.this, messageScrollPane);
  	}
  }
  

  /**
   * Reset the CPU-ETH tab
   */
  public void resetCpuTab()
  {
		// setText(null) leaves the field empty, so the user must enter the address again before
		// connecting.
		ipTextETH.setText(null);
		connectLabelETH.setIcon(communication_off);
		connectButtonETH.setText("Connect");

		// The Open and UPGRADE buttons and the select box are all disabled here, so nothing on the
		// tab is usable until the client enables it again.
		browseButtonETH.setEnabled(false);
		fileLocationETH.setText("No file selected");
		mainCPUVersion.setText("---");
		mainFPGAVersion.setText("---");

		// Reset ETH status labels
		ethCPUVersion.setText("---");
		ethFPGAVersion.setText("---");
		selectETH.setSelected(false);
		selectETH.setEnabled(false);
		ethStatus.setText("---");

		upgradeButtonETH.setEnabled(false);
		setColorETH(Color.LIGHT_GRAY);
		// The CPU-ETH and ABT resets enable Clear WSS, while resetCardsTab disables it.
		clearWSS.setEnabled(true);
   }
  
  
  /**
   * Reset the CARDS tab
   */
  public void resetCardsTab()
  {
		// Same clearing of the address as on the other tabs.
		ipText.setText(null);
		connectLabel.setIcon(communication_off);
		connectButton.setText("Connect");

		browseButton.setEnabled(false);
		fileLocation.setText("No file selected");
		cardName.setText("---");
		firmwareVersion.setText("---");

		upgradeButton.setEnabled(false);
		// Both the UPGRADE and ABORT buttons are disabled here; nothing in this class enables them
		// again.
		abortButton.setEnabled(false);
		clearWSS.setEnabled(false);

		// Resets rows 0 to 19, the fixed row count this code expects from CardsTableModel.
		for(int i=0; i<20; i++)
		{
			tableModel.resetRow(i);
		}

		// Repaints so the cleared rows show at once.
		refreshTable();
   }

  
  /**
   * Reset the components to default on the ABT tab 
   */
  public void resetAbtTab()
  {
		// Mirrors resetCpuTab for the ABT widgets, including enabling clearWSS.
		ipTextABT.setText(null);
		connectLabelABT.setIcon(communication_off);
		connectButtonABT.setText("Connect");

		browseButtonABT.setEnabled(false);
		fileLocationABT.setText("No file selected");
		mainCPU_ABT_Version.setText("---");
		mainFPGA_ABT_Version.setText("---");

		// Reset ABT status labels
		abtCPUVersion.setText("---");
		abtFPGAVersion.setText("---");
		selectABT.setSelected(false);
		selectABT.setEnabled(false);
		abtStatus.setText("---");

		upgradeButtonABT.setEnabled(false);
		setColorABT(Color.LIGHT_GRAY);
		clearWSS.setEnabled(true);
  }
  
  public void setColorETH(Color color)
  {
  	// The tint shows only because the checkbox and the value labels were made opaque when built;
  	// the caption row stays transparent.
  	selectETH.setBackground(color);
  	ethCPUVersion.setBackground(color);
  	ethFPGAVersion.setBackground(color);
  	ethStatus.setBackground(color);
  }
   
  public void setColorABT(Color color)
  {
  	// Same as setColorETH for the ABT status strip; both resets pass LIGHT_GRAY.
  	selectABT.setBackground(color);
  	abtCPUVersion.setBackground(color);
  	abtFPGAVersion.setBackground(color);
  	abtStatus.setBackground(color);
  }
   
	/**
	 * Exit the Application
	 */
	private void exitForm(java.awt.event.WindowEvent evt) 
	{		
		// Disconnects from the CPU and ETH before exiting; the evt parameter is not used, and the
		// window listener passes null.
		client.disconnectFromCPU();
		client.disconnectFromETH();
		
		// exit(0) ends the JVM at once, including any other threads still running.
		System.exit(0);
	} 		 
	

	//--------------------------------------------------------------------------------		
	public class MBarUI extends BasicMenuBarUI 
	{
		/**
		 * After the default painting of the menu bar, draws the logo flush against its right edge
		 * at the top; for example, with a 450-pixel bar and a 100-pixel logo, it is drawn at x =
		 * 350, y = 0.
		 */
		public void update(Graphics g, JComponent c) 
		{
			super.update(g,c);
			// The logo was loaded through ImageIcon, which finishes loading before returning, so
			// getWidth gives the real width rather than -1.
			int w = miranda_logo.getWidth(null);
			g.drawImage(miranda_logo, c.getWidth()-w,0,null);
		}
	}
	
	
	//--------------------------------------------------------------------------------
	/**
	 * Generic ACTION LISTENER for all objects on the ETH tab
	 */
	private class ETHActionListener implements java.awt.event.ActionListener  	
	  {
		  public void actionPerformed(java.awt.event.ActionEvent evt)
	    {
		  	// The cast holds because only the three buttons and the checkbox of this tab register
		  	// this listener, and all are JComponents.
		  	JComponent clickedComponent = (JComponent)evt.getSource();
		  	
		  	// Matched by reference against the tab's own fields, so each branch serves exactly one
		  	// control.
		  	if(clickedComponent == connectButtonETH)
		  	{
		  		// clear all version labels
		  		ethCPUVersion.setText("...");
		  		ethFPGAVersion.setText("...");
		  		ethStatus.setText("...");
		  		
		  		// The connect call carries no event, unlike the browse and upgrade calls below.
		  		client.connectButtonActionPerformedETH();
		  	}
		  	else if(clickedComponent == browseButtonETH)
		  		client.browseButtonActionPerformed(evt, browseButtonETH);
		  	else if (clickedComponent == selectETH)
		  		client.selectActionPerformedETH();
		  	else if (clickedComponent == upgradeButtonETH)
		  		client.upgradeButtonActionPerformedETH(evt);
	    }
	  }
	
	
	/**
	 * Generic ACTION LISTENER for all objects on the ABT tab
	 */
	private class ABTActionListener implements java.awt.event.ActionListener  	
  {
		public void actionPerformed(java.awt.event.ActionEvent evt)
    {
	  	// Same dispatch by event source as ETHActionListener, on the four ABT controls.
	  	JComponent clickedComponent = (JComponent)evt.getSource();
	  	
	  	if(clickedComponent == connectButtonABT)
	  	{
	  		// clear all version labels
	  		abtCPUVersion.setText("...");
	  		abtFPGAVersion.setText("...");
	  		abtStatus.setText("...");
	  		
	  		client.connectButtonActionPerformedABT();
	  	}
	  	else if(clickedComponent == browseButtonABT)
	  		client.browseButtonActionPerformed(evt, browseButtonABT);
	  	else if (clickedComponent == selectABT)
	  		client.selectActionPerformedABT();
	  	else if (clickedComponent == upgradeButtonABT)
	  		client.upgradeButtonActionPerformedABT(evt);
    }
  }
	
}
