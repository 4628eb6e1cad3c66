/*
 * Builds the configurator's main window: a split pane with a tabbed browser on the left and a
 * status bar above a scrollable content pane on the right. The browser has a configuration tree
 * and a dynamic-control tree, each with its own button bar. Everything is coordinated through the
 * PropertyChangeSupport passed to the constructor. Tree selections, expansions and button clicks
 * fire request or selection properties on it. Listeners registered on it update the status bar,
 * the trees, the tabs and the Open, Close and Save actions. The constructor binds F1 to help,
 * builds the models, lays out the window in jbInit, then registers its listeners.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.gui.StatusBar;
import com.briberia.icontrol.common.gui.GlobalHotkeyManager;
import com.briberia.icontrol.routers.common.config.StaticRouterConfigParser;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.ICRouterConfiguratorEquipmentFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class MainFrame extends JFrame implements Events
{
	private static final Logger log = Logger.getLogger(MainFrame.class);
		
	public static final String IMPORT_LABELS = 
		"IMPORT_LABELS";
	

	/**
	 * Static, so one chooser is shared by every MainFrame; jbInit adds a MyFilter to it each time
	 * a frame is constructed.
	 */
	public static final JFileChooser m_jFileChooser = new JFileChooser();

	/**
	 * Shared event channel: every request this frame makes is fired on it and every state change
	 * it reacts to arrives through it.
	 */
	protected PropertyChangeSupport m_changer = null;
	protected boolean m_fireSelection = true;

  JSplitPane jSplitPane1 = new JSplitPane();
  JTabbedPane m_browserPane = new JTabbedPane();
  JPanel m_staticDataPane = new JPanel();
  JPanel m_dynamicDataPane = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane m_contentScroll = new JScrollPane();
  JTree m_staticTree = new JTree();
  StaticDataModel m_staticModel = null;
  DynamicTreeModel m_dynamicModel = null;
  StatusBar m_statusBar = new StatusBar(null);
  JPanel m_contentPane = null;

  JPanel m_rootPane = new JPanel();

  /**
   * Each action instance backs a button on both tabs, so enabling or disabling an action changes
   * both buttons at once.
   */
  AbstractAction m_openAction = new AbstractAction("Open") 
  {
	  public void actionPerformed(ActionEvent ev) 
	  {
		  openClicked(ev);
	  }
  };

  AbstractAction m_closeAction = new AbstractAction("Close") 
  {
	  public void actionPerformed(ActionEvent ev) 
	  {
		  closeClicked();
	  }
  };

  AbstractAction m_saveAction = new AbstractAction("Save") 
  {
	  public void actionPerformed(ActionEvent ev) 
	  {
		  saveClicked();
	  }
  };
  
  private static final String HELP_KEY = "Help";
  
  /**
   * F1 with no modifiers, triggered on key press rather than release.
   */
  private final KeyStroke helpHotkey = KeyStroke.getKeyStroke( 
      KeyEvent.VK_F1,
       0, 
       false);
  
  private HelpAction m_helpAction = new HelpAction();

  JButton m_closeButton = new JButton(m_closeAction);
  JButton m_openButtonStatic = new JButton(m_openAction);
  JButton m_saveButton = new JButton(m_saveAction);
  JButton m_helpButtonStatic = new JButton(m_helpAction);

  JScrollPane jScrollPane2 = new JScrollPane();
  JTree m_dynamicTree = new JTree();
  JPanel jPanelStatic = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanelDynamic = new JPanel();
  /**
   * Second Close button for the Dynamic Control tab; it shares m_closeAction with m_closeButton,
   * so both always have the same enabled state.
   */
  JButton m_closeButton1 = new JButton(m_closeAction);
  FlowLayout flowLayout2 = new FlowLayout();
  JButton m_openButtonDynamic = new JButton(m_openAction);

  JButton m_helpButtonDynamic = new JButton(m_helpAction);
  
  
  /**
   * Chooses the close behaviour in jbInit: true exits the JVM, false only disposes this window.
   */
  private boolean standalone;
  
  public MainFrame(PropertyChangeSupport changer)
  {
	  // Treats the frame as standalone, so closing it ends the application.
	  this(changer, true);
  }

  public MainFrame(PropertyChangeSupport changer, boolean standalone)
  {
	  this.standalone = standalone;
	  
	  // Registers F1 with the global hotkey manager, so the help action is bound through that
	  // manager's input and action maps under HELP_KEY.
	  GlobalHotkeyManager hotkeyManager = GlobalHotkeyManager.getInstance();
	  hotkeyManager.getInputMap().put(helpHotkey, HELP_KEY);
	  hotkeyManager.getActionMap().put(HELP_KEY, m_helpAction);
	  
	  m_changer = changer;
	  m_staticModel = new StaticDataModel(changer);
	  m_dynamicModel = new DynamicTreeModel(changer);
	  m_contentPane = new ContentPane(changer);
	  
	  m_staticTree.setCellRenderer(new ModifiedCellRenderer());
	  // The mediator is built only for its side effects; no reference to it is kept.
	  new StaticDataMediator(m_changer, m_staticModel, m_staticTree);
	  
	  // All three actions start disabled; the listeners below and the tree selection handlers turn
	  // them on later.
	  m_openAction.setEnabled(false);
	  m_closeAction.setEnabled(false);
	  m_saveAction.setEnabled(false);
	  
	  // A layout failure is logged and construction continues, so the frame may be only partly
	  // built.
	  try {
		  jbInit();
	  } catch(Exception ex) {
		  log.error("<init>", ex);
	  }

	  // Text and error messages from the client or manager go to the status bar; the setters
	  // ignore null values.
	  m_changer.addPropertyChangeListener("ROUTER_CLIENT_TEXT_MESSAGE",
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  setStatusBarText(ev.getNewValue());
		  }
	  });

	  m_changer.addPropertyChangeListener("ROUTER_MANAGER_TEXT_MESSAGE",
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  setStatusBarText(ev.getNewValue());
		  }
	  });

	  m_changer.addPropertyChangeListener("ROUTER_CLIENT_ERROR_MESSAGE",
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  setStatusBarError(ev.getNewValue());
		  }
	  });

	  m_changer.addPropertyChangeListener(DataManager.SEARCH_IN_PROGRESS,
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  // The new value must be a non-null Boolean or this cast fails.
			  final boolean inSearch = ((Boolean)ev.getNewValue()).booleanValue();
			  // The UI update is posted with invokeLater, so it runs on the event-dispatch thread
			  // whichever thread fired the event.
			  SwingUtilities.invokeLater(new Runnable() {
				  public void run() {
					  m_staticTree.setEnabled(!inSearch);
					  m_dynamicTree.setEnabled(!inSearch);
					  if (!inSearch) {
						  // Tab 0 is Configuration. getRowCount grows as rows open, so this loop
						  // also reaches newly exposed children and ends with the whole static
						  // tree expanded. On Dynamic Control only the model's current path is
						  // reopened.
						  if (m_browserPane.getSelectedIndex() == 0) {
							  for(int i = 0; 
							  i < m_staticTree.getRowCount(); i++) {
								  m_staticTree.expandRow(i);
							  }
						  } else {
							  TreePath path = m_dynamicModel.getCurrentPath();
							  if (path != null) {
								  m_dynamicTree.expandPath(path);
							  }
						  }
					  }
				  }
			  });
		  }
	  });

	  m_changer.addPropertyChangeListener(DataManager.CURRENT_MANAGER,
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  // Clearing the current manager re-enables both tabs, undoing the lock set in
			  // dynamicTreeWillExpand. Close is enabled only while a manager is set. Open and Save
			  // are reset to disabled in either case.
			  boolean isSet = (ev.getNewValue() != null);
			  if (!isSet) {
				  m_browserPane.setEnabledAt(0, true);
				  m_browserPane.setEnabledAt(1, true);
			  }
			  m_openAction.setEnabled(false);
			  m_closeAction.setEnabled(isSet);
			  m_saveAction.setEnabled(false);
		  }
	  });

	  // A new physical router, a router change or a data change enables Save; after construction
	  // only a CURRENT_MANAGER event disables it again.
	  m_changer.addPropertyChangeListener(NEW_PHYSICAL_ROUTER,
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  m_saveAction.setEnabled(true);
		  }
	  });

	  m_changer.addPropertyChangeListener(ROUTER_CHANGED,
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  m_saveAction.setEnabled(true);
		  }
	  });

	  m_changer.addPropertyChangeListener(DATA_CHANGED,
			  new PropertyChangeListener() {
		  public void propertyChange(PropertyChangeEvent ev) {
			  m_saveAction.setEnabled(true);
		  }
	  });
  }

  private void jbInit() throws Exception
  {
	  // Width 200 is the minimum the split pane divider can squeeze the browser to.
	  m_browserPane.setMinimumSize(new Dimension(200,5));
	  m_staticDataPane.setLayout(new BorderLayout());
	  if(standalone) {
		  setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	  } else {
		  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	  }
	  setTitle("Router Manager Configurator");
	  setIconImage(new ImageIcon(getClass().
			  getResource("/com/briberia/icontrol/routers/common/gui/icons/splash.jpg")).getImage());
	  m_staticTree.addTreeSelectionListener(new TreeSelectionListener() {
		  public void valueChanged(TreeSelectionEvent e) {
			  m_staticTree_nodeSelected(e);
		  }
	  });
	  m_rootPane.setLayout(new BorderLayout());
	  m_closeButton.setPreferredSize(new Dimension(70, 27));
	  m_closeButton.setText("Close");
	  m_openButtonStatic.setPreferredSize(new Dimension(70, 27));
	  m_openButtonStatic.setText("Open");
	  m_saveButton.setPreferredSize(new Dimension(70, 27));
	  m_saveButton.setText("Save");
	  m_helpButtonStatic.setPreferredSize(new Dimension(55, 27));
	  m_helpButtonStatic.setText("?");
	  m_dynamicDataPane.setLayout(new BorderLayout());
	  // With the root hidden, the top visible nodes are path-count-2 nodes, which the handlers
	  // below treat as router managers.
	  m_dynamicTree.setRootVisible(false);
	  m_dynamicTree.addTreeSelectionListener(new TreeSelectionListener() {
		  public void valueChanged(TreeSelectionEvent e) {
			  m_dynamicTree_nodeSelected(e);
		  }
	  });
	  m_dynamicTree.addTreeWillExpandListener(new TreeWillExpandListener() {
		  public void treeWillExpand(TreeExpansionEvent e) {
			  dynamicTreeWillExpand(e);
		  }
		  // Collapsing needs no action; only expansion fires requests.
		  public void treeWillCollapse(TreeExpansionEvent e) {
		  }
	  });
	  jPanelStatic.setBorder(BorderFactory.createEtchedBorder());
	  jPanelStatic.setLayout(flowLayout1);
	  flowLayout1.setAlignment(FlowLayout.LEFT);
	  jPanelDynamic.setLayout(flowLayout2);
	  jPanelDynamic.setBorder(BorderFactory.createEtchedBorder());
	  m_closeButton1.setPreferredSize(new Dimension(70, 27));
	  m_closeButton1.setText("Close");
	  flowLayout2.setAlignment(FlowLayout.LEFT);
	  m_openButtonDynamic.setPreferredSize(new Dimension(70, 27));
	  m_openButtonDynamic.setText("Open");
	  m_helpButtonDynamic.setPreferredSize(new Dimension(55, 27));
	  m_helpButtonDynamic.setText("?");
	  // Tab 0 must be Configuration and tab 1 Dynamic Control, because the listeners and
	  // dynamicTreeWillExpand address the tabs by these indices.
	  getContentPane().add(m_rootPane, BorderLayout.CENTER);
	  m_rootPane.add(jSplitPane1,  BorderLayout.CENTER);
	  jSplitPane1.add(m_browserPane, JSplitPane.LEFT);
	  m_browserPane.add(m_staticDataPane,  "Configuration");
	  m_staticDataPane.add(jScrollPane1, BorderLayout.CENTER);
	  m_staticDataPane.add(jPanelStatic, BorderLayout.NORTH);
	  jPanelStatic.add(m_openButtonStatic, null);
	  jPanelStatic.add(m_closeButton, null);
	  jPanelStatic.add(m_saveButton, null);
	  jPanelStatic.add(m_helpButtonStatic, null);
	  jScrollPane1.getViewport().add(m_staticTree, null);
	  m_browserPane.add(m_dynamicDataPane, "Dynamic Control");
	  m_dynamicDataPane.add(jScrollPane2, BorderLayout.CENTER);
	  m_dynamicDataPane.add(jPanelDynamic, BorderLayout.NORTH);
	  jPanelDynamic.add(m_openButtonDynamic, null);
	  jPanelDynamic.add(m_closeButton1, null);
	  jPanelDynamic.add(m_helpButtonDynamic, null);
	  jScrollPane2.getViewport().add(m_dynamicTree, null);
	  m_contentScroll.getViewport().add(m_contentPane, null);
	  JPanel rightPanel = new JPanel(new BorderLayout());
	  rightPanel.add(m_statusBar, BorderLayout.NORTH);
	  rightPanel.add(m_contentScroll, BorderLayout.CENTER);
	  jSplitPane1.add(rightPanel, JSplitPane.RIGHT);
	  jSplitPane1.setDividerLocation(300);

	  m_staticTree.setModel(m_staticModel);
	  m_dynamicTree.setModel(m_dynamicModel);

	  m_jFileChooser.addChoosableFileFilter(new MyFilter());

	  // Boolean.getBoolean is true only when the system property's value is "true", ignoring case.
	  if ( Boolean.getBoolean("KX_ROUTER_SERVICE")) 
	  {
		  m_dynamicDataPane.setEnabled(false);
	  }
  }

  /**
   * Null messages are ignored; anything else is shown through its toString.
   */
  private void setStatusBarText(Object obj)
  {
	  if (obj != null) {
		  m_statusBar.setMessage(obj.toString());
	  }
  }

  private void setStatusBarError(Object obj)
  {
	  if (obj != null) {
		  m_statusBar.setErrorMessage(obj.toString());
	  }
  }

  /**
   * Depth 2 is a manager node whose user object is its name String. Expanding it asks for that
   * manager to become current and, while tab 1 is enabled, disables tab 0 until the manager is
   * cleared. Other depths fire nothing, except depth 3 below.
   */
  void dynamicTreeWillExpand(TreeExpansionEvent e) 
  {
	  TreePath path = e.getPath();
	  if (path.getPathCount() == 2) 
	  {
		  String name = (String)((DefaultMutableTreeNode)path.
				  getLastPathComponent()).getUserObject();
		  m_changer.firePropertyChange(DataManager.SET_CURRENT_MANAGER_REQ, null, name);
		  if(m_browserPane.isEnabledAt(1)) {
			  m_browserPane.setEnabledAt(0, false);
		  }
	  }
	  else if (path.getPathCount() == 3)
	  {
		  // Depth 3 nodes carry LogicalRouterData, and the switch request is made by router name.
		  LogicalRouterData data = (LogicalRouterData)((DefaultMutableTreeNode)path.
				  getLastPathComponent()).getUserObject();
		  String name = data.getRouterName();
		  m_changer.firePropertyChange(
				  DataManager.LOGICAL_ROUTER_CHANGE_REQ, null, name);
	  }
  }

  /**
   * Only a depth-2 (manager) selection matters: Open is enabled exactly when Close is disabled,
   * that is when no manager is open. A cleared selection returns early.
   */
  void m_staticTree_nodeSelected(TreeSelectionEvent e) 
  {
	  DefaultMutableTreeNode node = 
		  (DefaultMutableTreeNode)m_staticTree.getLastSelectedPathComponent();
	  if (node == null) {
		  return;
	  }
	  TreePath path = e.getPath();
	  int count = path.getPathCount();
	  switch (count) 
	  {
	  case 2:
		  m_openAction.setEnabled(!m_closeAction.isEnabled());
		  break;
	  }
  }

  /**
   * Depth 2 behaves as in the static tree, and depth 3 (a logical router) fires
   * LOGICAL_ROUTER_GENERAL. At depth 4 the node's position under its parent picks the property.
   * For example the third child, index 2, fires EXCLUSION_SELECTED with the node's user object.
   * Indices above 4 and other depths fire nothing. A null old value makes PropertyChangeSupport
   * fire even when the same node is selected again.
   */
  void m_dynamicTree_nodeSelected(TreeSelectionEvent e) 
  {
	  DefaultMutableTreeNode node = 
		  (DefaultMutableTreeNode)m_dynamicTree.getLastSelectedPathComponent();
	  if (node == null) {
		  return;
	  }
	  TreePath path = e.getPath();
	  int count = path.getPathCount();
	  String property = null;
	  switch (count) 
	  {
	  case 2:
		  m_openAction.setEnabled(!m_closeAction.isEnabled());
		  break;
	  case 4:
	  {
		  int myIndex = node.getParent().getIndex(node);
		  switch (myIndex) 
		  {
		  case 0:
			  property = LABELS_SELECTED;
			  break;
		  case 1:
			  property = GROUP_SELECTED;
			  break;
		  case 2:
			  property = EXCLUSION_SELECTED;
			  break;
		  case 3:
			  property = MONITOR_SELECTED;
			  break;
		  case 4:
			  property = SALVO_SELECTED;
			  break;
		  }
		  break;
	  }
	  case 3:
		  property = LOGICAL_ROUTER_GENERAL;
		  break;
	  }        
	  if (property != null)
	  {
		  m_changer.firePropertyChange(property, null, node.getUserObject());
	  }
  }

  private void openClicked(ActionEvent ev) 
  {
	  // A click from the static button uses the static tree; any other source, including the
	  // dynamic button, uses the dynamic tree.
	  JTree tree = (ev.getSource() == m_openButtonStatic ? m_staticTree : 
		  m_dynamicTree);
	  DefaultMutableTreeNode node = 
		  (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
	  if (node == null) {
		  return;
	  }
	  // node.getPath runs from the root, so the path count equals the node's depth, and only a
	  // manager node at depth 2 triggers the request.
	  TreePath path = new TreePath(node.getPath());
	  if (path.getPathCount() == 2) 
	  {
		  String name = (String)((DefaultMutableTreeNode)path.
				  getLastPathComponent()).getUserObject();
		  m_changer.firePropertyChange(DataManager.SET_CURRENT_MANAGER_REQ,
				  null, name);
	  }
  }

  /**
   * Counts leaf components recursively. A non-Container counts 1 and a Container counts the sum of
   * its children, so one with no children counts 0. Every Swing JComponent is a Container, so a
   * childless Swing component also counts 0. The result is only written to the log in
   * closeClicked.
   */
  int components(Component comp) 
  {
	  if (!(comp instanceof Container)) {
		  return 1;
	  }
	  int cnt = 0;
	  Component[] cmps = ((Container)comp).getComponents();
	  for (int i = 0; i < cmps.length; i++) {
		  cnt += components(cmps[i]);
	  }
	  return cnt;
  }

  private void closeClicked() 
  {
	  log.info("closeClicked - " + components(getContentPane()));
	  try 
	  {
		  // Unless the user cancels the save prompt, the current manager is cleared by requesting
		  // null. An exception, including a failed save, is logged and the manager stays open.
		  if (tryToSave()) {
			  m_changer.firePropertyChange(DataManager.SET_CURRENT_MANAGER_REQ, 
					  "", null);
		  }
	  } catch (Exception ex) {
		  log.error("closeClicked", ex);
	  }
  } 

  private void saveClicked() 
  {
	  try 
	  {
            // On failure the exception message is shown in an error dialog. Save stays enabled
            // either way.
            doSave();
	  } catch (Exception ex) {
              JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", 
		  JOptionPane.ERROR_MESSAGE);
	  }
  }

  private void doSave() throws Exception 
  {
	  DataManager.getInstance().saveChanges();
  }

  /**
   * Returns false only when the user picks Cancel. Yes saves, and a save failure propagates to the
   * caller. No, or closing the prompt, continues without saving. With no current manager, or an
   * unmodified one, it returns true without asking.
   */
  private boolean tryToSave() throws Exception 
  {
	  RouterManagerData rmd = DataManager.getInstance().getCurrentRouterManager();
	  boolean isModified = ((rmd != null) && (rmd.isModified()));
	  if (isModified) 
	  {
		  int ans = JOptionPane.showConfirmDialog(this,
				  "Router Manager was modified. Save?", "Confirmation",
				  JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		  switch (ans) 
		  {
		  case JOptionPane.YES_OPTION:
			  doSave();
			  break;
		  case JOptionPane.CANCEL_OPTION:
			  return false;
		  }
	  }
	  return true;
  }

  /**
   * Stand-alone entry point: it selects the equipment factory through a system property before any
   * other work and parses a static router configuration file. The frame is built and shown before
   * the events fire, so its listeners are registered when the manager list and current manager are
   * published.
   */
  public static void main(String[] args) throws Exception {

      System.setProperty("com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl",
              ICRouterConfiguratorEquipmentFactory.class.getName());
      MainClient.setTheme(true);
      
      StaticRouterConfigParser staticConfigParser = new StaticRouterConfigParser();

      staticConfigParser.doParse("C:\\routerconfig\\routerConfig.xml");

      RouterManagerData data = staticConfigParser.getRouterManagerData();

      MainFrame frame = new MainFrame(DataManager.getInstance().getChanger());
        frame.setSize(800, 600);
      frame.setVisible(true);

      // The manager list published here holds only the single parsed manager's name.
      Collection col = new ArrayList();
      col.add(data.getRouterManagerName());
      DataManager.getInstance().getChanger().firePropertyChange(DataManager.MANAGERS_CHANGED, null, col);
      DataManager.getInstance().notifyCurrentManager(data);
  }
}
