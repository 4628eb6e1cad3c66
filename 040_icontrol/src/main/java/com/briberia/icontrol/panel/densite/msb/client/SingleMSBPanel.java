/*
 * Builds and runs the Swing control panel for one MSB device, a tabbed pane with physical,
 * logical, config, alarm, info and help views. After construction, init registers the panel with
 * MSBClientManager and keeps the returned MSBProxyConnection; the connection then calls back with
 * button models, which become GenericButtons stored in msbCards and laid out by slot. User actions
 * on toggles, buttons and the config panel go out through that same connection, and status
 * messages come back through messageReady. The selection toggles, output panel, control strip and
 * status label are one shared set of components that is moved between the physical and logical
 * tabs whenever the user switches between them. removeConfigPanel undoes the registration and
 * tears the whole GUI down.
 */
package com.briberia.icontrol.panel.densite.msb.client;

import com.briberia.icontrol.beans.GenericProxyAdapter;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.plaf.J2dClickButtonUI;
import com.briberia.icontrol.common.gui.plaf.J2dToggle2ButtonUI;
import com.briberia.icontrol.common.gui.plaf.TabbedPaneUI_Rect;
import com.briberia.icontrol.common.gui.swings.GenericUIConstants;
import com.briberia.icontrol.densite.interfaces.MSB1121_0036Interface;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.AlarmConfigPanel;
import com.briberia.icontrol.panel.densite.msb.MSBButtonClickListener;
import com.briberia.icontrol.panel.densite.msb.MSBButtonFactory;
import com.briberia.icontrol.panel.densite.msb.PanelConfigListener;
import com.briberia.icontrol.panel.densite.msb.gui.BusButton;
import com.briberia.icontrol.panel.densite.msb.gui.ConfigPanel;
import com.briberia.icontrol.panel.densite.msb.gui.GenericButton;
import com.briberia.icontrol.panel.densite.msb.gui.GenericLCDUI_Label;
import com.briberia.icontrol.panel.densite.msb.gui.OutputPanel;
import com.briberia.icontrol.panel.densite.msb.model.ConfigModel;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;
import com.briberia.icontrol.panel.densite.msb.model.OutputStatusModel;
import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;
import com.briberia.icontrol.tools.MessagingDelayQueueReceiver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * The control panel for one MSB.
 */
public class SingleMSBPanel extends JPanel implements MSB1121_0036Interface,MSBProxyConnectionListener, ItemListener,
		ActionListener, MSBButtonClickListener, ChangeListener, PanelConfigListener,MessagingDelayQueueReceiver {

	private final static Logger log = Logger.getLogger(SingleMSBPanel.class);
	
	/**
	 * Panel showing the input buttons.
	 */
	JPanel pnlInputs_PHY[] = new JPanel[2];
	/**
	 * Row panels of the logical view: index 0 holds the first row of ten cells and index 1 the
	 * second, mirroring pnlInputs_PHY for the physical view.
	 */
	JPanel pnlInputs_LOG[] = new JPanel[2];
	/**
	 * The map of msb buttons, slot key -> msb button.
	 */
	HashMap msbCards = new HashMap();
	/**
	 * Proxy connection for updates and scan queries.
	 */
	MSBProxyConnection myProxyConnection;
	/**
	 * Control
	 */
	JToggleButton togglePreset, toggleScan;
	/**
	 * Sends a take command to the device; it is enabled only while PRESET is selected.
	 */
	JButton btnTake;

	/**
	 * Proxy to the MSB currently working. 
	 */
	private Object proxy;
	/**
	 * Panels
	 */
	JPanel pnlInsetSelectionTypes;
	/**
	 * Inner container of the physical view; it holds both button rows and, while the physical tab
	 * is the active view, the status label.
	 */
	JPanel pnlInsidePhysicalContainer;
	/**
	 * Logical-view counterpart of pnlInsidePhysicalContainer; it receives the status label when
	 * the logical tab becomes active.
	 */
	JPanel pnlInsideLogicalContainer;
	/**
	 * Shared output panel, moved between the two views; it is given its model in outputModelReady.
	 */
	OutputPanel pnlOutput;
	private JPanel pnlPhysicalView = new JPanel();
	private JPanel pnlInfo = new JPanel();
	private JPanel pnlHelp = new JPanel(); // Contains the editor pane with the
											// html Help content.
	private InsetPanel pnlControl;
	/**
	 * Grid inside pnlControl that holds TAKE, PRESET, SCAN, LOCK and the slot-0 button.
	 */
	private JPanel pnlInsideControl;
	private JPanel pnlLogicalView = new JPanel();
	/**
	 * Config tab; it reports user changes back to this panel as its PanelConfigListener.
	 */
	private ConfigPanel configPanel;
	private JLabel lblStatus;
	private JPanel pnlAlarms;
	private JButton btnAlarms;

	/**
	 * Layouts.
	 */
	private static MTGridLayout mainLayout = new MTGridLayout(1, 48);
	/**
	 * The four mainLayout constraints tile its 48 units in order: 0–2 for the selection toggles,
	 * 3–37 for the button rows, 38–43 for the output panel and 44–47 for the control strip.
	 */
	private static MTGridLayoutConstraint pnlInsetSelectionTypes_Constr = new MTGridLayoutConstraint(0, 0, 1, 3);
	private static MTGridLayoutConstraint cardsConstr = new MTGridLayoutConstraint(0, 3, 1, 35);
	private static MTGridLayoutConstraint pnlOutput_Constr = new MTGridLayoutConstraint(0, 38, 1, 6);
	private static MTGridLayoutConstraint pnlControl_Constr = new MTGridLayoutConstraint(0, 44, 1, 4);
	/**
	 * Shared by both inner containers: row 1 takes units 1–18, row 2 takes 21–38 and the status
	 * label takes 40–43 of the 44 units.
	 */
	private static MTGridLayout verticalLayout = new MTGridLayout(44, 1);
	private static MTGridLayoutConstraint line1_Constr = new MTGridLayoutConstraint(1, 0, 18, 1);
	private static MTGridLayoutConstraint line2_Constr = new MTGridLayoutConstraint(21, 0, 18, 1);
	private static MTGridLayoutConstraint lblStatus_Constr = new MTGridLayoutConstraint(40, 0, 4, 1);
	/**
	 * Ten-by-ten grid of the control strip: TAKE sits at 1, PRESET at 2, the slot-0 button spans
	 * 4–6, SCAN is at 8 and LOCK at 9, each spanning 8 units on the other axis.
	 */
	private static MTGridLayout controlMainLayout = new MTGridLayout(10, 10);
	private static MTGridLayoutConstraint blackSilConstr = new MTGridLayoutConstraint(4, 1, 3, 8);
	private static MTGridLayoutConstraint scanConstr = new MTGridLayoutConstraint(8, 1, 1, 8);
	private static MTGridLayoutConstraint lockConstr = new MTGridLayoutConstraint(9, 1, 1, 8);

	/**
	 * Colors for toggle type selection.
	 */
	private static Color unpressedToggleAudio = UIConstants.COLOR_AUDIO_BUS;
	private static Color unpressedToggleVideo = UIConstants.COLOR_VIDEO_BUS;
	private static Color unpressedBothToggle = UIConstants.defaultBgColor;
	private static Color grayColor = new Color(82, 80, 81);
	/**
	 * Foreground colours that mark whether a toggle is selected; itemStateChanged switches between
	 * them.
	 */
	private static Color TOGGLE_SELECTION_COLOR = Color.YELLOW;
	private static Color TOGGLE_UNSELECTION_COLOR = Color.WHITE;
	JToggleButton toggleA, toggleV, toggleBoth;
	JToggleButton toggleLock;

	/**
	 * Last view tab chosen, 0 for physical and 1 for logical; other tabs leave it unchanged, so
	 * updates that arrive while Config, Alarms, Info or Help is shown go to whichever view was
	 * used last.
	 */
	private int selectedIndex = 0;
	private JTabbedPane tabbedPane;
	/**
	 * Slot numbers of present non-zero buttons in ascending order, packed from [0][0] with -1
	 * marking free cells; cell [0][9] is followed by [1][0], so the two rows act as one list of
	 * 20.
	 */
	private int logicalSlotPositions[][] = new int[2][10];
	/**
	 * Counts buttons in non-zero slots; it is only incremented in modelAdded and decremented in
	 * modelRemoved.
	 */
	private int buttonCount;
	/**
	 * One placeholder per physical cell, shown wherever a slot has no button; created in
	 * setupPhysicalPane.
	 */
	private BusButton emptyBtns[][] = new BusButton[2][10];
	LinePanel lp;
	/**
	 * While true, button clicks are dropped in clickAccepted and SCAN is disabled.
	 */
	private boolean locked;
	private JEditorPane editorPane;
	private Hyperactive hyperactiveListener = new Hyperactive();
	/**
	 * Set only during notifyScanStatus, so that a device-driven change to SCAN is not sent back to
	 * the device.
	 */
	private boolean localScanChange;
	private GenericLCDUI_Label status_UI;
	/**
	 * Status-bar colour saved when LOCK is pressed and restored when it is released.
	 */
	private Color statusBaseColor;
	/**
	 * The open alarm dialog, or null when none is open; this allows only one dialog at a time.
	 */
	private AlarmConfigPanel alarmDialog;
	
	private DirectoryNode m_DN;

	/**
	 * The shared components are created before the views, and selectPhysicalPane runs last because
	 * it puts those components into the physical view.
	 */
	public SingleMSBPanel() {
		// Initialize the logical positions array.
		for (int i = 0; i < 2; i++) {
			// -1 marks a free logical position; resolveLogicalPosition relies on it to find the
			// end of the list.
			for (int j = 0; j < 10; j++)
				logicalSlotPositions[i][j] = -1;
		}
		setBackground(UIConstants.defaultBgColor);
		setOpaque(true);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		tabbedPane = new JTabbedPane();
		TabbedPaneUI_Rect tabUI = new TabbedPaneUI_Rect();
		Class cl = this.getClass();
		ImageIcon icon = new ImageIcon(cl.getResource("/com/briberia/icontrol/images/png/general/mt_Miranda_logo_transp.png"));
		tabUI.setLeftIcon(icon.getImage());
		tabUI.setTitleText(UIConstants.textAttrTitle, "MSB-1121 CONTROL PANEL");
		tabUI.setTitle_ExtraYPosition(7);
		tabUI.setTitle_ExtraXPosition(10);
		tabbedPane.setUI(tabUI);
		createPanelTypes();
		createStatusBar();
		createOutputPanel();
		createControlPanel();
		setupPhysicalPanel();
		setupLogicalPanel();
		setupConfigPanel();
		setupInfoPanel();
		setupHelpPanel();
		setupAlarmPanel();
		tabbedPane.addTab("Physical view", pnlPhysicalView);
		tabbedPane.addTab("Logical view", pnlLogicalView);
		tabbedPane.addTab("Config", configPanel);
		tabbedPane.addTab("Alarms", pnlAlarms);
		tabbedPane.addTab("Info", pnlInfo);
		tabbedPane.addTab("Help", pnlHelp);
		add(tabbedPane);
		// The listener is registered after all tabs are added, so adding the tabs does not reach
		// stateChanged.
		tabbedPane.addChangeListener(this);
		// Places the shared components in the physical view and fills its rows, matching the
		// initial selectedIndex of 0.
		selectPhysicalPane();
	}

	public void setDirectoryNode(DirectoryNode dn){
		m_DN = dn;
	}
	
	private void setupAlarmPanel(){
		pnlAlarms = new JPanel();
		btnAlarms = new JButton("Alarm configuration");
		btnAlarms.setMargin(new Insets(0,0,0,0));
		btnAlarms.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				// Opens the alarm dialog for the card name given here.
				showAlarmPanel("MSB1121_36");
			}
		});
		pnlAlarms.add(btnAlarms);
	}
	
	private void showAlarmPanel(String cardName) {
		// The dialog opens only when none is already open and both the proxy connection and the
		// directory node are set; otherwise the click has no effect.
		if (alarmDialog == null && myProxyConnection != null && m_DN != null) {
			GenericProxyAdapter gpa = myProxyConnection.getGenericProxyAdapter();
			if (m_DN != null) {
				alarmDialog = new AlarmConfigPanel(true, m_DN, gpa, cardName, false);
				alarmDialog.showDialog(this);
				// Clearing the field when the window closes lets the next click open a new dialog.
				alarmDialog.setAlarmConfigPanelListener(new AlarmConfigPanel.AlarmConfigPanelListener() {
					public void alarmConfigPanelWindowClosed(AlarmConfigPanel source) {
						alarmDialog = null;
					}
				});
			} 
		}
	}
	
	private void createPanelTypes() {
		pnlInsetSelectionTypes = new InsetPanel(60, 3, 60, 3);
		pnlInsetSelectionTypes.setBackground(UIConstants.defaultBgColor);
		pnlInsetSelectionTypes.setLayout(new BoxLayout(pnlInsetSelectionTypes, BoxLayout.X_AXIS));
		JPanel pnlTypes = new JPanel();
		pnlInsetSelectionTypes.add(pnlTypes);
		pnlTypes.setOpaque(true);
		pnlTypes.setBackground(UIConstants.defaultBgColor);
		// Four cells top to bottom: VIDEO, AUDIO, a separator line and ALL.
		pnlTypes.setLayout(new MTGridLayout(4, 1));

		toggleA = new JToggleButton("AUDIO");
		toggleA.setForeground(TOGGLE_UNSELECTION_COLOR);
		// The bus colour, darkened twice, gives the AUDIO toggle its unpressed look; VIDEO is
		// built the same way.
		toggleA.setUI(new J2dToggle2ButtonUI(unpressedToggleAudio.darker().darker(), 5, 2, 2));
		toggleA.setOpaque(false);

		toggleV = new JToggleButton("VIDEO");
		toggleV.setForeground(TOGGLE_UNSELECTION_COLOR);
		toggleV.setUI(new J2dToggle2ButtonUI(unpressedToggleVideo.darker().darker(), 5, 2, 2));
		toggleV.setOpaque(false);

		toggleBoth = new JToggleButton("ALL");
		toggleBoth.setForeground(TOGGLE_UNSELECTION_COLOR);
		toggleBoth.setUI(new J2dToggle2ButtonUI(unpressedBothToggle, 5, 2, 2));
		toggleBoth.setOpaque(false);

		toggleV.setMargin(new Insets(toggleV.getMargin().top, 3, toggleV.getMargin().bottom, 3));
		toggleA.setMargin(new Insets(toggleA.getMargin().top, 3, toggleA.getMargin().bottom, 3));
		toggleBoth.setMargin(new Insets(toggleBoth.getMargin().top, 3, toggleBoth.getMargin().bottom, 3));

		pnlTypes.add(toggleV, new MTGridLayoutConstraint(0, 0, 1, 1));
		pnlTypes.add(toggleA, new MTGridLayoutConstraint(1, 0, 1, 1));		
		lp = new LinePanel();
		pnlTypes.add(lp, new MTGridLayoutConstraint(2, 0, 1, 1));
		pnlTypes.add(toggleBoth, new MTGridLayoutConstraint(3, 0, 1, 1));

		// The group makes the three toggles exclusive, so selecting one deselects the previous
		// one.
		ButtonGroup grp = new ButtonGroup();
		grp.add(toggleA);
		grp.add(toggleV);
		grp.add(toggleBoth);
		// ALL is selected before any listener is attached, so this sends nothing to the device and
		// ALL keeps its unselected text colour until the selection changes.
		toggleBoth.setSelected(true);
		toggleA.addItemListener(this);
		toggleV.addItemListener(this);
		toggleBoth.addItemListener(this);
	}
	
	private void createStatusBar() {
		lblStatus = new JLabel();
		// The UI is kept in status_UI so that LOCK can later change its colour.
		lblStatus.setUI(status_UI = new GenericLCDUI_Label(5, 1, 1));
		lblStatus.setFont(GenericUIConstants.createLCDFont(11.0f, true));
	}	
	
	private void createOutputPanel() {
		pnlOutput = new OutputPanel();
		pnlOutput.setBackground(UIConstants.defaultBgColor);
	}	
	
	private void createControlPanel() {
		togglePreset = new JToggleButton("PRESET");
		togglePreset.setForeground(TOGGLE_UNSELECTION_COLOR);
		togglePreset.setBorder(null);
		togglePreset.setUI(new J2dToggle2ButtonUI(grayColor, 5, 2, 2));
		togglePreset.setOpaque(false);
		btnTake = new JButton("TAKE");
		btnTake.setBorder(null);
		btnTake.setContentAreaFilled(false);		
		btnTake.setForeground(TOGGLE_UNSELECTION_COLOR);
		btnTake.setUI(new J2dClickButtonUI(new Color(80, 80, 80), 5, 2, 2));
		// Disabled until PRESET is selected; itemStateChanged keeps the two in step.
		btnTake.setEnabled(false);

		pnlControl = new InsetPanel(0, 0, 0, 0);
		pnlControl.setOpaque(true);
		pnlControl.setBackground(UIConstants.defaultBgColor);
		pnlControl.setLayout(new BoxLayout(pnlControl, BoxLayout.X_AXIS));
		pnlInsideControl = new JPanel();
		pnlInsideControl.setBackground(UIConstants.defaultBgColor);
		pnlInsideControl.setOpaque(true);
		pnlControl.add(pnlInsideControl);
		pnlInsideControl.setLayout(controlMainLayout);

		pnlInsideControl.add(togglePreset, new MTGridLayoutConstraint(2, 1, 1, 8));
		togglePreset.setMargin(new Insets(togglePreset.getMargin().top, 3, togglePreset.getMargin().bottom, 3));
		togglePreset.addItemListener(this);

		pnlInsideControl.add(btnTake, new MTGridLayoutConstraint(1, 1, 1, 8));
		btnTake.setMargin(new Insets(btnTake.getMargin().top, 3, btnTake.getMargin().bottom, 3));
		btnTake.addActionListener(this);

		toggleScan = new JToggleButton("SCAN");
		toggleScan.setForeground(TOGGLE_UNSELECTION_COLOR);
		toggleScan.setBorder(null);
		toggleScan.setUI(new J2dToggle2ButtonUI(grayColor, 5, 2, 2));
		toggleScan.setOpaque(false);
		pnlInsideControl.add(toggleScan, scanConstr);
		toggleScan.setMargin(new Insets(toggleScan.getMargin().top, 3, toggleScan.getMargin().bottom, 3));
		toggleScan.addItemListener(this);
		
		toggleLock = new JToggleButton("LOCK");
		toggleLock.setForeground(TOGGLE_UNSELECTION_COLOR);
		toggleLock.setBorder(null);
		toggleLock.setUI(new J2dToggle2ButtonUI(grayColor, 5, 2, 2));
		toggleLock.setOpaque(false);
		pnlInsideControl.add(toggleLock, lockConstr);
		toggleLock.setMargin(new Insets(toggleLock.getMargin().top, 3, toggleLock.getMargin().bottom, 3));
		toggleLock.addItemListener(this);
	}
	
	private void setupPhysicalPanel() {
		pnlPhysicalView.setLayout(mainLayout);
		pnlPhysicalView.setBackground(UIConstants.defaultBgColor);
		InsetPanel pnlInsetInputs = new InsetPanel(0, 0, 0, 0);
		pnlInsetInputs.setBackground(UIConstants.defaultBgColor);
		pnlInsetInputs.setLayout(new BoxLayout(pnlInsetInputs, BoxLayout.X_AXIS));
		pnlInsidePhysicalContainer = new JPanel();
		pnlInsidePhysicalContainer.setBackground(UIConstants.defaultBgColor);
		pnlInsidePhysicalContainer.setLayout(verticalLayout);
		pnlInsetInputs.add(pnlInsidePhysicalContainer);
		pnlInputs_PHY[0] = new JPanel();
		pnlInputs_PHY[1] = new JPanel();
		pnlInputs_PHY[0].setBackground(UIConstants.defaultBgColor);
		pnlInputs_PHY[1].setBackground(UIConstants.defaultBgColor);
		pnlInputs_PHY[0].setLayout(new MTGridLayout(1, 10));
		pnlInputs_PHY[1].setLayout(new MTGridLayout(1, 10));

		pnlInsidePhysicalContainer.add(pnlInputs_PHY[0], line1_Constr);
		pnlInsidePhysicalContainer.add(pnlInputs_PHY[1], line2_Constr);
		pnlPhysicalView.add(pnlInsetInputs, cardsConstr);
		// Twenty placeholders, one per cell of the two ten-cell rows, indexed by [row][column].
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 10; j++)
				emptyBtns[i][j] = new BusButton();
		}
	}
	
	private void setupLogicalPanel() {
		pnlLogicalView.setLayout(mainLayout);
		pnlLogicalView.setBackground(UIConstants.defaultBgColor);
		InsetPanel pnlInsetInputs = new InsetPanel(0, 0, 0, 0);
		pnlInsetInputs.setBackground(UIConstants.defaultBgColor);
		pnlInsetInputs.setLayout(new BoxLayout(pnlInsetInputs, BoxLayout.X_AXIS));
		pnlInsideLogicalContainer = new JPanel();
		pnlInsideLogicalContainer.setBackground(UIConstants.defaultBgColor);
		pnlInsideLogicalContainer.setLayout(verticalLayout);
		pnlInsetInputs.add(pnlInsideLogicalContainer);
		pnlInputs_LOG[0] = new JPanel();
		pnlInputs_LOG[1] = new JPanel();
		pnlInputs_LOG[0].setBackground(UIConstants.defaultBgColor);
		pnlInputs_LOG[1].setBackground(UIConstants.defaultBgColor);
		pnlInputs_LOG[0].setLayout(new MTGridLayout(1, 10));
		pnlInputs_LOG[1].setLayout(new MTGridLayout(1, 10));

		pnlInsideLogicalContainer.add(pnlInputs_LOG[0], line1_Constr);
		pnlInsideLogicalContainer.add(pnlInputs_LOG[1], line2_Constr);
		pnlLogicalView.add(pnlInsetInputs, cardsConstr);
	}	
	
	private void setupConfigPanel() {
		configPanel = new ConfigPanel();
		configPanel.addConfigPanelListener(this);
		configPanel.setBackground(UIConstants.defaultBgColor);
	}	
	
	private void setupInfoPanel() {
		pnlInfo.setLayout(new MTGridLayout(1, 4));
		pnlInfo.setBackground(UIConstants.defaultBgColor);
	}
	
	private void setupHelpPanel() {
		pnlHelp.setLayout(new BoxLayout(pnlHelp, BoxLayout.X_AXIS));
		pnlHelp.setBackground(UIConstants.defaultBgColor);
		pnlHelp.setLayout(new BoxLayout(pnlHelp, BoxLayout.X_AXIS));
		editorPane = createEditorPane();
		pnlHelp.add(editorPane);
	}

	private void selectPhysicalPane() {
		// A Swing component has only one parent, so adding these shared components here removes
		// them from the logical view; selectLogicalPane does the reverse.
		pnlPhysicalView.add(pnlInsetSelectionTypes, pnlInsetSelectionTypes_Constr);
		pnlPhysicalView.add(pnlOutput, pnlOutput_Constr);
		pnlPhysicalView.add(pnlControl, pnlControl_Constr);
		pnlInsidePhysicalContainer.add(lblStatus, lblStatus_Constr);
		pnlInsidePhysicalContainer.validate();
		pnlPhysicalView.validate();
		// Rebuilds both physical rows, because buttons added while the logical view was active
		// were placed only there.
		showPhysical();
	}

	private void selectLogicalPane() {
		pnlLogicalView.add(pnlInsetSelectionTypes, pnlInsetSelectionTypes_Constr);
		pnlLogicalView.add(pnlOutput, pnlOutput_Constr);
		pnlLogicalView.add(pnlControl, pnlControl_Constr);
		pnlInsideLogicalContainer.add(lblStatus, lblStatus_Constr);
		pnlInsideLogicalContainer.validate();
		pnlLogicalView.validate();
		showLogical();
	}

	public void init(Object proxy) {
		this.proxy = proxy;
		// Registers this panel as the listener for the proxy; the model callbacks (modelsReady,
		// outputModelReady, configModelReady, modelAdded, modelRemoved) arrive through the
		// returned connection.
		myProxyConnection = MSBClientManager.getInstance().addMSBProxy(proxy, this);
	}


	public void modelsReady(Map models) {
		if (models != null) {
			Iterator it = models.values().iterator();
			while (it.hasNext()) {
				// Every value in the map is cast to MSBGenericButtonModel and handled like a
				// single addition, with a null proxy source.
				MSBGenericButtonModel model = (MSBGenericButtonModel) it.next();
				modelAdded(model, null);
			}
		}
	}

	public void outputModelReady(OutputStatusModel outputModel) {
		pnlOutput.setModel(outputModel);
		// Pushes all current values so that the newly attached panel shows the present state at
		// once.
		outputModel.notifyAllProperties();
	}

	public void configModelReady(ConfigModel configModel) {
		configPanel.setModel(configModel);
		configModel.notifyAllProperties();
	}

	/**
	 * Tears down the whole panel: it cleans up the buttons, unregisters the proxy, removes the
	 * listeners and nulls most fields. Call it only as the last use of the panel.
	 */
	public void removeConfigPanel() {

		// Cleanup induvidual msb buttons and the outputs.
		Iterator it = msbCards.values().iterator();
		while (it.hasNext()) {
			GenericButton btn = (GenericButton) it.next();
			btn.cleanup();
			btn = null;
		}
		msbCards.clear();
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 10; j++)
				emptyBtns[i][j] = null;
		}
		// The placeholder array itself is dropped, so the physical layout methods cannot run after
		// this point.
		emptyBtns = null;
		pnlInputs_PHY[0].removeAll();
		pnlInputs_PHY[1].removeAll();
		pnlInputs_LOG[0].removeAll();
		pnlInputs_LOG[1].removeAll();
		if (pnlOutput != null) {
			pnlOutput.cleanup();
			pnlOutput = null;
		}
		if (configPanel != null) {
			configPanel.cleanup();
			configPanel = null;
		}
		if (proxy != null) {
			// Unregisters from the client manager with the same proxy and listener pair that init
			// registered.
			MSBClientManager.getInstance().removeMSBProxy(proxy, this);
			proxy = null;
		}
		if (myProxyConnection != null) {
			myProxyConnection = null;
		}

		// Cleanup listeners.
		toggleA.removeItemListener(this);
		toggleV.removeItemListener(this);
		toggleBoth.removeItemListener(this);
		// Removes the tabbed pane from this panel before it is emptied and its change listener is
		// dropped.
		removeAll();
		setLayout(null);
		tabbedPane.removeChangeListener(this);
		tabbedPane.removeAll();
		tabbedPane = null;
		togglePreset.removeItemListener(this);
		toggleScan.removeItemListener(this);
		togglePreset = null;
		toggleScan = null;
		toggleLock.removeItemListener(this);
		toggleLock = null;
		btnTake.removeActionListener(this);
		btnTake = null;
		lp = null;
		
		// Clean up the rest of the GUI and its listeners.
		if (pnlInsetSelectionTypes != null) {
			pnlInsetSelectionTypes.removeAll();
			pnlInsetSelectionTypes = null;
		}
		if (pnlInsidePhysicalContainer != null) {
			pnlInsidePhysicalContainer.removeAll();
			pnlInsidePhysicalContainer = null;
		}
		if (pnlPhysicalView != null) {
			pnlPhysicalView.removeAll();
			pnlPhysicalView.setLayout(null);
			pnlPhysicalView = null;
		}
		if (pnlInfo != null) {
			pnlInfo.removeAll();
			pnlInfo = null;
		}
		if (pnlControl != null) {
			pnlControl.removeAll();
			pnlControl = null;
		}
		if (pnlLogicalView != null) {
			pnlLogicalView.removeAll();
			pnlLogicalView = null;
		}
		if (pnlInsideControl != null) {
			pnlInsideControl.removeAll();
			pnlInsideControl = null;
		}
		if (pnlHelp != null) {
			pnlHelp.removeAll();
			pnlHelp = null;
		}
		if (editorPane != null) {
			editorPane.removeHyperlinkListener(hyperactiveListener);
			editorPane = null;
		}
	}

	/**
	 * Creates the button for the model, stores it in msbCards, then places it. Slot 0 goes into
	 * the control strip, and any other slot is recorded in the logical order and shown in the
	 * active view.
	 */
	public void modelAdded(MSBGenericButtonModel model, Object proxySource) {

		GenericButton btn = MSBButtonFactory.createMSBButton(model);
		// msbCards is keyed by the SLOTS entry for the slot, not by the slot number; every lookup
		// in this class uses the same key.
		msbCards.put(MSB1121_0036Interface.SLOTS[model.getSlot()], btn);
		int slot = model.getSlot();
		// Slot 0 never enters logicalSlotPositions, so it does not appear in the logical view.
		if (slot != 0)
			resolveLogicalPosition(slot, true);
		if (slot != 0) {
			buttonCount++;
			addButtonOnPanel(btn, slot);
		}
		else {
			// The slot-0 button stays in the control strip whichever view is active.
			pnlInsideControl.add(btn, blackSilConstr);
			pnlInsideControl.validate();
			pnlInsideControl.invalidate();
		}
		btn.setAcceptClickListener(this);
		btn.setAcceptConfigListener(this);
		// Sends all properties only after both listeners are attached, so the button shows its
		// full state.
		model.notifyAllProperties();
	}

	/**
	 * Adds a msb button to the panel.
	 * 
	 * @param btn msb button.
	 * @param slot msb slot
	 */
	private synchronized void addButtonOnPanel(GenericButton btn, int slot) {
		// On the physical view one cell is swapped in place. On the logical view the whole view is
		// rebuilt, because an insertion shifts every later position.
		if (selectedIndex == 0) {
			addPhysical(btn, slot);
		}
		else
			showLogical();
	}

	private void addPhysical(GenericButton btn, int slot) {
		int line = slot > 10 ? 1 : 0;
		int col = slot > 10 ? slot - 10 : slot;
		// Removes the placeholder from the target cell before the button is put into it.
		pnlInputs_PHY[line].remove(emptyBtns[line][col - 1]);
		pnlInputs_PHY[line].add(btn, new MTGridLayoutConstraint(0, col - 1, 1, 1));
		pnlInputs_PHY[line].validate();
		btn.invalidate();
		btn.validate();
	}

	/**
	 * Rebuilds both physical rows from msbCards, filling each slot with its button or with that
	 * cell's placeholder.
	 */
	private void showPhysical() {
		pnlInputs_PHY[0].removeAll();
		pnlInputs_PHY[1].removeAll();

		// Starts at 1 because slot 0 lives in the control strip; the slot numbers here are
		// expected to lie in 1..20 to fit emptyBtns.
		for (int i = 1; i < MSB1121_0036Interface.SLOTS.length; i++) {
			GenericButton btn = (GenericButton) msbCards.get(MSB1121_0036Interface.SLOTS[i]);
			if (btn != null)
				addPhysical(btn, i);
			else {
				int line = i > 10 ? 1 : 0;
				int col = i > 10 ? i - 10 : i;
				pnlInputs_PHY[line].add(emptyBtns[line][col - 1], new MTGridLayoutConstraint(0, col - 1, 1, 1));
			}
		}
	}

	/**
	 * Packs the buttons left to right in ascending slot order with no gaps, using
	 * logicalSlotPositions as the order.
	 */
	private void showLogical() {
		pnlInputs_LOG[0].removeAll();
		pnlInputs_LOG[1].removeAll();

		for (int j = 0; j < 10; j++) {
			if (logicalSlotPositions[0][j] != -1) {
				GenericButton btn = (GenericButton) msbCards.get(MSB1121_0036Interface.SLOTS[logicalSlotPositions[0][j]]);
				pnlInputs_LOG[0].add(btn, new MTGridLayoutConstraint(0, j, 1, 1));
				pnlInputs_LOG[0].validate();
				btn.invalidate();
				btn.validate();
			}
		}
		for (int j = 0; j < 10; j++) {
			if (logicalSlotPositions[1][j] != -1) {
				GenericButton btn = (GenericButton) msbCards.get(MSB1121_0036Interface.SLOTS[logicalSlotPositions[1][j]]);
				pnlInputs_LOG[1].add(btn, new MTGridLayoutConstraint(0, j, 1, 1));
				pnlInputs_LOG[1].validate();
				btn.invalidate();
				btn.validate();
			}
		}
		pnlInputs_LOG[0].validate();
		pnlInputs_LOG[1].validate();
		pnlInputs_LOG[0].repaint();
		pnlInputs_LOG[1].repaint();
	}

	/**
	 * Keeps the logical positions ordered by slot: inserts the slot and shifts
	 * the following entries forward, or removes it and shifts them back.
	 */
	private void resolveLogicalPosition(int slot, boolean add) {
		int foundI = -1, foundJ = -1;
		int i = 0, j = 0;
		boolean finished = false;
		if (add) {
			// Finds the insertion point: the first free cell or the first entry larger than slot.
			// For example, with row 0 = [2,5,-1,…] and slot 3, the point is [0][1].
			for (i = 0; i < 2; i++) {
				for (j = 0; j < 10; j++) {
					if ((logicalSlotPositions[i][j] == -1) || (logicalSlotPositions[i][j] > slot)) {
						foundI = i;
						foundJ = j;
						finished = true;
						break;
					}
				}
				if (finished)
					break;
			}
			// No free cell and no larger entry means all 20 positions hold smaller slots, so this
			// slot is not recorded.
			if (foundI == -1)
				return;
			finished = false;
			// Walks from the last cell back to the insertion point and moves each used entry one
			// cell forward. In the example 5 moves to [0][2], and then [0][1] is overwritten with
			// 3, giving [2,3,5].
			for (i = 1; i >= 0; i--) {
				for (j = 9; j >= 0; j--) {
					if (logicalSlotPositions[i][j] != -1) {
						// The last cell of row 0 moves forward into the first cell of row 1.
						if (i == 0 && j == 9)
							logicalSlotPositions[1][0] = logicalSlotPositions[i][j];
						else
							logicalSlotPositions[i][j + 1] = logicalSlotPositions[i][j];
					}
					if (i == foundI && j == foundJ) {
						finished = true;
						break;
					}
				}
				if (finished)
					break;
			}
			logicalSlotPositions[foundI][foundJ] = slot;
			return;
		}// if add
		// Removal clears the matching cell, then moves each later entry back one cell until a free
		// cell is reached. For example, [2,3,5,-1] with slot 3 becomes [2,5,-1,-1]; an absent slot
		// leaves the array unchanged.
		boolean found = false;
		for (i = 0; i < 2; i++) {
			for (j = 0; j < 10; j++) {
				if (!found) {
					if (logicalSlotPositions[i][j] == slot) {
						logicalSlotPositions[i][j] = -1;
						found = true;
					}
				}
				else {
					if (logicalSlotPositions[i][j] == -1) {
						finished = true;
						break;
					}
					// The first cell of row 1 moves back into the last cell of row 0, the reverse
					// of the spill on insertion.
					if (j == 0 && i == 1)
						logicalSlotPositions[0][9] = logicalSlotPositions[i][j];
					else
						logicalSlotPositions[i][j - 1] = logicalSlotPositions[i][j];
					logicalSlotPositions[i][j] = -1;
				}
			}
			if (finished)
				break;
		}
	}

	public void modelRemoved(MSBGenericButtonModel model, Object proxySource) {
		// Slot 0 is never recorded in the logical order, so for slot 0 this finds nothing and
		// changes nothing.
		resolveLogicalPosition(model.getSlot(), false);
		GenericButton btn = (GenericButton) msbCards.remove(SLOTS[model.getSlot()]);
		if (model.getSlot() != 0)
			buttonCount--;
		else {
			// The slot-0 button is removed from the control strip here; removePhysical ignores
			// slot 0.
			pnlInsideControl.remove(btn);
			pnlInsideControl.validate();
			pnlInsideControl.repaint();
		}
		if (selectedIndex == 0)
			removePhysical(model.getSlot(), btn);
		else
			showLogical();
		// The button is cleaned up only after it has been taken out of the panels.
		btn.cleanup();
		btn = null;
	}

	private void removePhysical(int slot, GenericButton btn) {
		if (slot != 0) {
			int line = slot > 10 ? 1 : 0;
			// Detaches this panel from the button so that a removed button can no longer send
			// clicks or configuration changes here.
			btn.setAcceptClickListener(null);
			btn.setAcceptConfigListener(null);
			pnlInputs_PHY[line].remove(btn);
			int col = slot > 10 ? slot - 10 : slot;
			// Puts the cell's placeholder back so that the row keeps all ten cells.
			pnlInputs_PHY[line].add(emptyBtns[line][col - 1], new MTGridLayoutConstraint(0, col - 1, 1, 1));
			pnlInputs_PHY[line].invalidate();			
			pnlInputs_PHY[line].validate();
			emptyBtns[line][col - 1].invalidate();
			emptyBtns[line][col - 1].validate();
			
			// Repaints the row at once with the current Graphics; getGraphics returns null when
			// the row is not displayable, and then the repaint is skipped.
			Graphics g = pnlInputs_PHY[line].getGraphics();
			if (g != null)
				pnlInputs_PHY[line].update(g);
		}
	}

	

	/**
	 * While LOCK is on, clicks are dropped before they reach the connection; otherwise the
	 * button's model, click type and select flag are forwarded unchanged.
	 */
	public void clickAccepted(GenericButton srcButton, int clickType, boolean isSelect) {
		if(locked)
			return;
		
		myProxyConnection.sendMSBCommand(srcButton.getButtonModel(), clickType,isSelect);
	}

	/**
	 * This and the following setters forward the configuration panel's requests directly to the
	 * proxy connection.
	 */
	public void aesSelected(int type, int aesIndex) {
		myProxyConnection.aesSelected(type, aesIndex);
	}

	public void setSelection(MSBGenericButtonModel model, int selectionType, int selectedItem) {
		myProxyConnection.setSelection(model, selectionType, selectedItem);
	}

	public void setScanDuration(MSBGenericButtonModel model, int duration) {
		myProxyConnection.setScanDuration(model, duration);
	}

	public void setSetup(MSBGenericButtonModel model, int setupType, boolean val) {
		myProxyConnection.setSetup(model, setupType, val);
	}

	public void setExcluded(MSBGenericButtonModel model, boolean val) {
		myProxyConnection.setExcluded(model, val);
	}

	public void setDVBEnabled(MSBGenericButtonModel model, boolean val) {
		myProxyConnection.setDVBEnabled(model, val);
	}

	public void setKillAudio(boolean b) {
		myProxyConnection.setKillAudio(b);
	}

	/**
	 * Has no effect; only the overload without a model forwards kill-audio to the connection.
	 */
	public void setKillAudio(MSBGenericButtonModel model, boolean val) {
	}
	
	public void setLogicalPaneResizable(boolean b) {
	}
	
	/**
	 * Applies the tooltip setting to every stored button, skipping null entries, while holding the
	 * msbCards monitor.
	 */
	public void setShowToolTip(boolean b) {

		synchronized (msbCards) {
			Iterator it = msbCards.values().iterator();
			while (it.hasNext()) {
				GenericButton btn = (GenericButton) it.next();
				if (btn != null)
					btn.setShowToolTip(b);
			}
		}
	}

	public void addInfoTab(JPanel pnl, String tabName) {
		pnl.setBackground(UIConstants.defaultBgColor);

		// Every panel added here uses the same grid cell, at position 1 spanning 2 of the info
		// tab's 4 units.
		pnlInfo.add(pnl, new MTGridLayoutConstraint(0, 1, 1, 2));
	}

	public void showInfoTab() {
		tabbedPane.setSelectedComponent(pnlInfo);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent evt) {
		if (evt.getSource() == tabbedPane) {
			int idx = tabbedPane.getSelectedIndex();
			// Only the two view tabs move the shared components; the other tabs leave
			// selectedIndex and the layout unchanged.
			if (idx == 0 || idx == 1) {
				if (idx != selectedIndex) {
					selectedIndex = idx;
					if (selectedIndex == 0)
						selectPhysicalPane();
					else if (selectedIndex == 1)
						selectLogicalPane();
				}
			}
		}
	}
	

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.tools.MessagingDelayQueueReceiver#messageReady(java.lang.Object,
	 *      java.lang.Object, long)
	 */
	public void messageReady(Object source, Object message, long timeSet) {
		// The message is cast to MSBMessage, and its type picks the status colour: 100 blue, 101
		// and 102 black, 103 and 104 red; any other type leaves the status bar unchanged.
		MSBMessage msg = (MSBMessage) message;
		switch (msg.type) {
			case 100:
				lblStatus.setForeground(Color.blue);
				lblStatus.setText("  " + msg.message);
				break;
			case 101:
				lblStatus.setForeground(Color.black);
				lblStatus.setText("  " + msg.message);
				break;
			case 102:
				lblStatus.setForeground(Color.black);
				lblStatus.setText("  " + msg.message);
				break;
			case 103:
				lblStatus.setForeground(Color.red);
				lblStatus.setText(" " + msg.message);
				break;
			case 104:
				lblStatus.setForeground(Color.red);
				lblStatus.setText("  " + msg.message);
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent itemEvent) {
		// Because of the ButtonGroup, selecting a toggle first delivers a deselect event for the
		// previous one, so the connection receives the old type and then the new one, and the last
		// call carries the new selection: VIDEO 1, AUDIO 2, ALL 3.
		if (itemEvent.getSource() == toggleA) {
			toggleA.setForeground(toggleA.isSelected() ? TOGGLE_SELECTION_COLOR : TOGGLE_UNSELECTION_COLOR);
			myProxyConnection.setSelectionType(2);
		}
		else if (itemEvent.getSource() == toggleV) {
			toggleV.setForeground(toggleV.isSelected() ? TOGGLE_SELECTION_COLOR : TOGGLE_UNSELECTION_COLOR);
			myProxyConnection.setSelectionType(1);
		}
		else if (itemEvent.getSource() == toggleBoth) {
			toggleBoth.setForeground(toggleBoth.isSelected() ? TOGGLE_SELECTION_COLOR : TOGGLE_UNSELECTION_COLOR);
			myProxyConnection.setSelectionType(3);
		}
		else if (itemEvent.getSource() == togglePreset) {
			// TAKE is usable only while PRESET is selected, and the preset state is forwarded on
			// every change.
			btnTake.setEnabled(togglePreset.isSelected());
			myProxyConnection.setPresetState(togglePreset.isSelected());
			togglePreset.setForeground(togglePreset.isSelected() ? TOGGLE_SELECTION_COLOR : TOGGLE_UNSELECTION_COLOR);
		}
		else if (itemEvent.getSource() == toggleScan) {
			// For a change coming from notifyScanStatus, only the text colour is reset on
			// deselection and nothing is sent back, which avoids an echo to the device.
			if (localScanChange) {
				if (!toggleScan.isSelected())
					toggleScan.setForeground(TOGGLE_UNSELECTION_COLOR);
				return;
			}
			toggleScan.setForeground(toggleScan.isSelected() ? TOGGLE_SELECTION_COLOR : TOGGLE_UNSELECTION_COLOR);
			myProxyConnection.setScanActive(toggleScan.isSelected());
		}
		else if (itemEvent.getSource() == toggleLock) {
			toggleLock.setForeground(toggleLock.isSelected() ? TOGGLE_SELECTION_COLOR : TOGGLE_UNSELECTION_COLOR);
			// Locking disables SCAN, swaps the status bar to the error colour after saving the
			// current one, and restores the saved colour on unlock.
			locked = toggleLock.isSelected();
			toggleScan.setEnabled(!locked);
			myProxyConnection.setLocked(locked);
			if(locked){
				statusBaseColor = status_UI.getUI().getTopLeftBaseColor();
				status_UI.getUI().setTopLeftBaseColor(UIConstants.COLOR_STATUS_ERROR);
			}
			else{
				status_UI.getUI().setTopLeftBaseColor(statusBaseColor);
			}
				
				
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Only TAKE is registered with this listener; a press asks the device to take the preset.
		if (actionEvent.getSource() ==  btnTake) {
			myProxyConnection.take();
		}
	}
	
	/**
	 * Builds the read-only help view from the bundled HTML resource; a missing or unreadable file
	 * is logged and leaves the pane empty.
	 */
	private JEditorPane createEditorPane() {
		JEditorPane editorPane = new JEditorPane();
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(hyperactiveListener);
		URL helpURL = SingleMSBPanel.class.getResource("/com/briberia/icontrol/panel/densite/help/msb/msbMain.html");
		if (helpURL != null) {
			try {
				editorPane.setPage(helpURL);
			} catch (IOException e) {
				log.error("createEditorPane - Attempted to read a bad URL: " + helpURL);
			}
		} else {
			log.error("createEditorPane - Couldn't find file: msbMain.html");
		}


		return editorPane;
	}

	
	/**
	 * Panel used to display one centered vertical line.
	 */
	class LinePanel extends JPanel {

	/**
	 * Draws a 2-pixel white vertical line through the horizontal centre, at full height, to
	 * separate ALL from the AUDIO and VIDEO toggles.
	 */
	public void paint(Graphics g) {
			g.setColor(Color.WHITE);
			((Graphics2D) g).setStroke(new BasicStroke(2.0F));
			g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());

		}
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.densite.msb.PanelConfigListener#notifyScanStatus(boolean)
	 */
	public void notifyScanStatus(boolean scanStatus) {
		// Raises localScanChange around the change so that itemStateChanged updates only the
		// display; the null check covers calls that arrive after teardown.
		if (toggleScan != null) {
			localScanChange = true;
			toggleScan.setSelected(scanStatus);
			localScanChange = false;
		}
	}

	
	class Hyperactive implements HyperlinkListener {
		public void hyperlinkUpdate(HyperlinkEvent e) {
			// Only activated links inside HTML frames are handled, by letting the document load
			// the frame target; other activations are ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				JEditorPane pane = (JEditorPane) e.getSource();
				if (e instanceof HTMLFrameHyperlinkEvent) {
					HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) e;
					HTMLDocument doc = (HTMLDocument) pane.getDocument();
					doc.processHTMLFrameHyperlinkEvent(evt);
				} 
			}
		}
	}	
}
