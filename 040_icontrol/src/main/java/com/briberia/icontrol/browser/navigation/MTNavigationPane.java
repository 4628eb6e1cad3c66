/*
 * Shows one set of directory nodes in three tabs: a logical tree, a network tree and a flat list.
 * It keeps the three views in step as nodes are added, changed or removed, and opens per-service
 * control panel windows for the selected device node. Each add, change or remove is passed to the
 * three models in turn, each in its own try, so a failure in one view does not stop the others.
 * Opened windows live in a map keyed by ServiceID, which removeNode, changeNode, closeAllPanels
 * and both show methods share, and each window is also registered in the main window's view menu.
 * Selection events from the three tables and tab changes all lead to updateControlPanelMenuState,
 * which calls showControlPanel in test mode to decide whether the menu action is enabled.
 */
package com.briberia.icontrol.browser.navigation;

import com.briberia.icontrol.browser.MTImageJScrollPane;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.MTMainWindow;
import com.briberia.icontrol.browser.ServiceLimiter;
import com.briberia.icontrol.browser.dnd.MTDndTable;
import com.briberia.icontrol.browser.dnd.MTDndTreeTable;
import com.briberia.icontrol.browser.inspector.MTControlPanel;
import com.briberia.icontrol.browser.treetable.Bookmarks;
import com.briberia.icontrol.browser.treetable.BookmarksAll;
import com.briberia.icontrol.browser.treetable.BookmarksGeneralModel;
import com.briberia.icontrol.browser.treetable.PhysicalView;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServicePermissionChecker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.rmi.MarshalledObject;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.TreeTableModel;

public class MTNavigationPane
	extends JPanel
	implements ListSelectionListener, ChangeListener
{

	/*
	 * solo
	 * The solo mode allows to listen only to specific participants.
	 * This mode is enabled by adding "-Dicontrol.solo=true" to the command line.
	 */
	private static final boolean isSolo = Boolean.getBoolean("icontrol.solo");
	/**
	 * Only matters when solo is on: unless this is also set, addNode drops nodes whose proxy is a
	 * GSMServer.
	 */
	private static final boolean isGSMVisibleInSolo = Boolean.getBoolean("icontrol.solo.gsm");

	private static final long serialVersionUID = 7046274890419108244L;
	private static final Logger log = Logger.getLogger(MTNavigationPane.class);

	private JTabbedPane mTabbedPane = new JTabbedPane();
	private BorderLayout mBorderLayout = new BorderLayout();

	/**
	 * createLogicalModel also assigns the bookmarks field as a side effect. Java runs field
	 * initializers in textual order, and bookmarks has no initializer, so it keeps that value;
	 * giving it one, even null, would overwrite it.
	 */
	public BookmarksGeneralModel model = createLogicalModel("Logical sorting");
	public MTDndTreeTable treeTable = createTreeTable(model, true);
	/**
	 * getCurrentTreeTable relies on every tab being an MTImageJScrollPane whose viewport view is
	 * the table.
	 */
	public MTImageJScrollPane  sp = new MTImageJScrollPane(treeTable);

	public Bookmarks bookmarks;

	/**
	 * Like the logical model, this initializer fills physical through createPhysicalModel, so
	 * physical must stay without an initializer of its own.
	 */
	public BookmarksGeneralModel p_model = createPhysicalModel("Network sorting");
	public MTDndTreeTable p_treeTable = createTreeTable(p_model, false);
    MTImageJScrollPane  p_sp = new MTImageJScrollPane(p_treeTable);

	public PhysicalView physical;

	/**
	 * createAllModel assigns all itself and then returns the same object, so this assignment
	 * stores it a second time.
	 */
	public BookmarksAll all = createAllModel("Global sorting");
	/**
	 * The flat table holds the tree node object in column 0; getSelectedTreeNode and the mouse
	 * listener read it from there.
	 */
	private MTDndTable globalTable = createTable(all);
	MTImageJScrollPane all_sp = new MTImageJScrollPane(globalTable);

	/** Collection of currently opened control panels indexed by service IDs. */
	private Map mOpenedControlPanels = new Hashtable();

	/**
	 * Runs a real open of the current selection (testCP false); its enabled state is set by
	 * updateControlPanelMenuState.
	 */
	public Action showControlPanelAction = new AbstractAction("Show control panel")
	{
		private static final long serialVersionUID = 5881175434866805323L;

		public void actionPerformed(ActionEvent iEvent)
		{
			showControlPanel(false);
		}
	};

	public Action showInfoControlPanelAction = new AbstractAction("Show info control panel")
	{
		private static final long serialVersionUID = 3428716757371408122L;

		public void actionPerformed(ActionEvent iEvent)
		{
			showInfoControlPanel();
		}
	};

	boolean mNeedExpand = true;
	/**
	 * Last node clicked in either tree table. getSelectedTreeNode returns it when the active tree
	 * has no selected row.
	 */
	DefaultMutableTreeNode lastSel;

	/**
	 * Filled only from the logical tree by saveSelectedTreeNodes, whatever tab is showing.
	 */
	Vector savedSelectedTreeNodes = new Vector();




	public MTNavigationPane()
	{
		// Registration comes before jbInit. Any exception from jbInit is only logged, so
		// construction still completes, possibly with some listeners or tabs missing.
		MTInstanceRepository.getInstance().mNavigationPane = this;

		setBackgroundImage();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			log.error("<init>", e);
		}
	}

	public void setBackgroundImage()
	{
		sp.setBackgroundImage();
		p_sp.setBackgroundImage();
		all_sp.setBackgroundImage();
	}

	/**
	 * Sets cell renderers, gives columns 1 to 7 preferred widths with a wide max so users can
	 * stretch them, and leaves column 0 (the tree column) at its default. Column 8 is removed only
	 * from the view's column model, so the model still holds its data.
	 */
	protected MTDndTreeTable createTreeTable(TreeTableModel model, boolean drop)
	{
		MTDndTreeTable treeT = new MTDndTreeTable(model, drop);
		treeT.setDefaultRenderer(Date.class, new BookmarksDateRenderer());
		treeT.setDefaultRenderer(Object.class,
			new BookmarksStringRenderer());
		MTTreeCellRenderer cr = new MTTreeCellRenderer();

		treeT.getTree().setCellRenderer(cr);
		TableColumnModel columnModel = treeT.getTableHeader().getColumnModel();
		TableColumn tc;

		// getColumn needs the model to have at least nine columns; with fewer, it throws and the
		// table is never returned.
		tc = columnModel.getColumn(7);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(30);

		tc = columnModel.getColumn(6);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(70);

		tc = columnModel.getColumn(5);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(170);

		tc = columnModel.getColumn(4);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(70);

		tc = columnModel.getColumn(3);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(220);

		tc = columnModel.getColumn(2);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(160);

		tc = columnModel.getColumn(1);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(70);

		// Removal comes last, after all widths are set, so columns 1 to 7 are addressed by their
		// model positions.
		tc = columnModel.getColumn(8);
		treeT.removeColumn(tc);

		return treeT;
	}

	/**
	 * Same widths and hidden column 8 as createTreeTable. Because the flat table has no tree,
	 * column 0 gets MTTableCellRenderer both directly and as the default for
	 * DefaultMutableTreeNode values.
	 */
	protected MTDndTable createTable(TableModel model)
	{
		MTDndTable table = new MTDndTable(model);
		table.setDefaultRenderer(Date.class, new BookmarksDateRenderer());
		table.setDefaultRenderer(Object.class,
			new BookmarksStringRenderer());
		MTTableCellRenderer cr = new MTTableCellRenderer();

		table.getColumnExt(0).setCellRenderer(cr);
		table.setDefaultRenderer(DefaultMutableTreeNode.class, cr);

		TableColumnModel columnModel = table.getTableHeader().getColumnModel();
		TableColumn tc;

		tc = columnModel.getColumn(7);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(30);

		tc = columnModel.getColumn(6);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(70);

		tc = columnModel.getColumn(5);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(170);

		tc = columnModel.getColumn(4);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(70);

		tc = columnModel.getColumn(3);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(220);

		tc = columnModel.getColumn(2);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(160);

		tc = columnModel.getColumn(1);
		tc.setMaxWidth(4000);
		tc.setPreferredWidth(70);

		tc = columnModel.getColumn(8);
		table.removeColumn(tc);

		return table;
	}

	/**
	 * The Bookmarks root is kept in the bookmarks field so addNode, removeNode and changeNode can
	 * work on it; only its model goes to the tree table.
	 */
	protected BookmarksGeneralModel createLogicalModel(String name)
	{
		// Root for the BookmarksGeneralModel object
		bookmarks = new Bookmarks(name);

		// return TreeTableModel
		return bookmarks.getModel();
	}

	/**
	 * Kept in the physical field for the node update methods and for dispose.
	 */
	protected BookmarksGeneralModel createPhysicalModel(String name)
	{
		// Root for the BookmarksGeneralModel object
		physical = new PhysicalView(name);

		// return TreeTableModel
		return physical.getModel();
	}

	protected BookmarksAll createAllModel(String name)
	{
		// Root for the BookmarksAll object
		all = new BookmarksAll(name);

		return all;
	}

	/**
	 * Fires for selection changes in any of the three tables, since jbInit registers this pane
	 * with each table's selection model.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		updateControlPanelMenuState();
	}

	/**
	 * Fires on tab switches, because the active view and its selection change even when no row is
	 * clicked.
	 */
	public void stateChanged(ChangeEvent e)
	{
		updateControlPanelMenuState();
	}

	/**
	 * A selection counts only if the active view has a selected row and the resolved node is an
	 * MTDeviceNode. showControlPanel(true) then tells whether a new panel could open. For example,
	 * if that device's panel is already open it returns false, so "Show control panel" is disabled
	 * while "Show info control panel" stays enabled.
	 */
	public void updateControlPanelMenuState()
	{
		Component table = getCurrentTreeTable();
		int selectedRow;

			if(table instanceof MTDndTable) {
				selectedRow = ((MTDndTable) table).getSelectedRow();
		    } else selectedRow = ((MTDndTreeTable) table).getSelectedRow();

		//
		// A device node is selected
		//
		final boolean l_isGoodSelection = (selectedRow != -1) && (getSelectedTreeNode() instanceof MTDeviceNode);

		// The 'Show control panel' menu item MUST be enabled if there is
		// at least one element selected, with control panel if it is not already opened
		showControlPanelAction.setEnabled( l_isGoodSelection && showControlPanel(true));

		// The info action needs no open-check, because showInfoControlPanel reuses an already-open
		// window.
		showInfoControlPanelAction.setEnabled( l_isGoodSelection);
	}

	/**
	 * The order of the addTab calls fixes tab indices 0 (logical), 1 (network) and 2 (flat).
	 * getSelectedTreePath, getSelectedTreeNode and the mouse listener all rely on those indices,
	 * so reordering the tabs breaks them. One listener instance is shared by all three tables.
	 */
	private void jbInit() throws Exception
	{
		this.setLayout(mBorderLayout);

		this.setSize(new Dimension(100, 200));
		this.setMinimumSize(new Dimension(100, 200));
		this.setPreferredSize(new Dimension(100, 200));

		TreeMouseListener treeMouseListener = new TreeMouseListener();

		treeTable.addMouseListener(treeMouseListener);
		p_treeTable.addMouseListener(treeMouseListener);
		globalTable.addMouseListener(treeMouseListener);

		globalTable.getSelectionModel().addListSelectionListener(this);
		p_treeTable.getSelectionModel().addListSelectionListener(this);
		treeTable.getSelectionModel().addListSelectionListener(this);

		// The view menu entry is added only if the repository already holds an MTMainWindow;
		// otherwise the action is never put in the menu.
		Object mainWindow = MTInstanceRepository.getInstance().mMainWindow;

		if (mainWindow instanceof MTMainWindow)
		{
			((MTMainWindow) mainWindow).addViewMenuItem(showControlPanelAction);
		}

		mTabbedPane.addChangeListener(this);

		mTabbedPane.addTab("<html>Logical<br>sorting</html>",new ImageIcon(getClass().getResource("/com/briberia/icontrol/browser/images/tabicons/LogicalTree.png")),sp,"Sorting by groups");
		mTabbedPane.addTab("<html>Network<br>sorting</html>",new ImageIcon(getClass().getResource("/com/briberia/icontrol/browser/images/tabicons/PhysicalTree.png")),p_sp,"Physical sorting");
		mTabbedPane.addTab("<html>Global<br>sorting</html>",new ImageIcon(getClass().getResource("/com/briberia/icontrol/browser/images/tabicons/AllTree.png")),all_sp,"Flat list of services");
		this.add(mTabbedPane, BorderLayout.CENTER);
		mTabbedPane.setTabPlacement(SwingConstants.BOTTOM);

		// Must run after the tabs are added, because getCurrentTreeTable casts the selected tab's
		// component.
		updateControlPanelMenuState();

	}

	/**
	 * Returns the live map, not a copy; the show methods add their windows to it through this
	 * getter.
	 */
	public Map getOpenedControlPanels()
	{
		return mOpenedControlPanels;
	}

	/**
	 * On the flat tab, reads the node from column 0 of the selected row. On the tree tabs, it
	 * takes the last component of the selected path, falls back to lastSel when no row is
	 * selected, and returns null if reading the path fails.
	 */
	public DefaultMutableTreeNode getSelectedTreeNode()
	{
		DefaultMutableTreeNode lClickedNode = null;
		if (this.mTabbedPane.getSelectedIndex() == 2)
		{
			lClickedNode = (DefaultMutableTreeNode) globalTable.getValueAt(globalTable.getSelectedRow(), 0);
		}
		else
		{
			TreePath xt = getSelectedTreePath();
			if (xt == null) return lastSel;
			try
			{
				lClickedNode = (DefaultMutableTreeNode) xt.getLastPathComponent();
			}
			catch (Exception excp)
			{
				log.error("getSelectedTreeNode", excp);
				return null;
			}
		}
		return lClickedNode;
	}

	/**
	 * Casts the selected tab to MTImageJScrollPane and returns the table it scrolls.
	 */
	private Component getCurrentTreeTable()
	{
		return ((MTImageJScrollPane) mTabbedPane.getSelectedComponent()).getViewport().getView();
	}

	/**
	 * Uses the table's selected row as a row index into its JTree. It returns null on the flat
	 * tab, which has no tree, and null when no row is selected (-1).
	 */
	public TreePath getSelectedTreePath()
	{
		JTree lActiveTree = null;
		int row = -1;
		switch (mTabbedPane.getSelectedIndex())
		{
			case 0 :
				lActiveTree = treeTable.getTree();
				row = treeTable.getSelectedRow();
				break;
			case 1 :
				lActiveTree = p_treeTable.getTree();
				row = p_treeTable.getSelectedRow();
				break;
			case 2 :
				lActiveTree = null;
				row = globalTable.getSelectedRow();
				break;

		}

		if (lActiveTree == null)
			return null;

		if (row == -1)
			return null;

		return lActiveTree.getPathForRow(row);
	}


	/**
	 * Clears the saved list first, then stores the node of every selected row in the logical tree
	 * only. A row whose path cannot be read is logged and skipped, so the list may be shorter than
	 * the selection.
	 */
	public void saveSelectedTreeNodes()
	{
		savedSelectedTreeNodes.clear();

		JTree lActiveTree = treeTable.getTree();
		if (lActiveTree == null) return;

		int[] rows = treeTable.getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			TreePath xt = lActiveTree.getPathForRow(rows[i]);
			try
			{
				DefaultMutableTreeNode lClickedNode =
					(DefaultMutableTreeNode) xt.getLastPathComponent();
				savedSelectedTreeNodes.add(lClickedNode);
			}
			catch (Exception excp)
			{
				log.error("saveSelectedTreeNodes", excp);
			}
		}
	}



	/**
	 * Returns the live Vector; a later save or clear changes what callers hold.
	 */
	public Vector getSavedSelectedTreeNodes()
	{
		return savedSelectedTreeNodes;
	}

	public void clearSavedSelectedTreeNodes()
	{
		savedSelectedTreeNodes.clear();
	}

	/**
	 * In solo mode, GSMServer proxies are dropped first unless icontrol.solo.gsm is set. Nodes
	 * whose type starts with none of the listed prefixes must then get a slot from ServiceLimiter;
	 * if it refuses, the node goes to no view. A node with a null type skips the limiter. Each
	 * view is then updated on its own.
	 */
	public void addNode(DirectoryNode iNode)
	{
		if (isSolo && !isGSMVisibleInSolo) {
			if ((iNode != null) && (iNode.getProxy() != null)) {
				if (iNode.getProxy() instanceof GSMServer) {
					return ;
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("addNode - "+iNode.id);
			log.debug("    iNode.type="+iNode.type);
			log.debug("    iNode.rack="+iNode.rack);
			log.debug("    iNode.slot="+iNode.slot);
			log.debug("    iNode.frame="+iNode.frame);
			log.debug("    iNode.name="+iNode.name);
		}

		if (iNode.type != null) {
                    // The type strings are matched by prefix with startsWith, so any type
                    // beginning with a listed string passes without taking a limiter slot.
                    if  (isSolo && 
                         !iNode.type.startsWith("FrameService") && 
                         !iNode.type.startsWith("SYMPHO-NIEi_49") &&  
                         !iNode.type.startsWith("densite.Controller") && 
                         !iNode.type.startsWith("REF-MOD_50") && 
                         !iNode.type.startsWith("admin.Communicator422") && 
			 !iNode.type.startsWith("GSM") && 
                         !iNode.type.startsWith("tools.MTDensiteStarter")) {
			// A false result means the node is not added to any view.
			if (!ServiceLimiter.getInstance().addService(iNode.getServiceID())) {
				return ;
			}
                    }
		}

		try
		{
			bookmarks.addNode(iNode);
			// Row 0 is the root row. The model is reloaded only while the root is collapsed, which
			// leaves an expanded tree's state in place.
			if (!treeTable.getTree().isExpanded(0))
				model.reload();

		}
		catch (Exception e)
		{
			log.error("addNode - exception adding " +
				iNode + " to logical view", e);
		}

		try
		{
			physical.addNode(iNode);
			if (!p_treeTable.getTree().isExpanded(0))
				p_model.reload();

		}
		catch (Exception e)
		{
			log.error("addNode - exception adding " +
				iNode + " to physical view", e);
		}

		try
		{
			all.addNode(iNode);

		}
		catch (Exception e)
		{
			log.error("addNode - exception adding " +
				iNode + " to global view", e);
		}
	}


	/**
	 * In solo mode, the service's limiter slot is released first. The node is then removed from
	 * each view in its own try, and any open control panel is closed and taken out of the main
	 * window's view menu.
	 */
	public void removeNode(ServiceID iServiceID)
	{
		if ( (iServiceID != null) && isSolo) {
			ServiceLimiter.getInstance().removeService(iServiceID);
		}

		try
		{
			bookmarks.removeNode(iServiceID);
		}
		catch (Exception exc)
		{
			log.error("removeNode", exc);
		}

		try
		{
			physical.removeNode(iServiceID);
		}
		catch (Exception exc)
		{
			log.error("removeNode", exc);
		}

		try
		{
			all.removeNode(iServiceID);
		}
		catch (Exception exc)
		{
			log.error("removeNode", exc);
		}

		// Removing the window from the map before disposing it means a later showControlPanel for
		// this ID opens a fresh window rather than reusing a disposed one.
		Frame dd = (Frame) mOpenedControlPanels.remove(iServiceID);

		if (dd != null)
		{
			log.debug("removeNode - Dialog");

			try
			{
				Object window =
					MTInstanceRepository.getInstance().mMainWindow;
				if (window instanceof MTMainWindow)
				{
					((MTMainWindow) window).removeViewMenuItem(iServiceID, dd);
				}

				dd.dispose();
			}
			catch (Exception exc)
			{
				log.error("removeNode", exc);
			}
		}
	}

	/**
	 * Unlike removeNode, the view calls here are not wrapped, so an exception from one view skips
	 * the later views and closeAllPanels.
	 */
	public void removeAllNodes()
	{
		if (isSolo) {
			ServiceLimiter.getInstance().removeAllServices();
		}
			
		bookmarks.removeAllNodes();
		physical.removeAllNodes();
		all.removeAllNodes();

		closeAllPanels();
	}

	/**
	 * Copies and clears the map while holding the Hashtable's own monitor, which its methods also
	 * lock on. The windows are then disposed outside that lock, so their dispose work does not run
	 * while the lock is held. The view menu entries are not touched here.
	 */
	public void closeAllPanels()
	{
		Map localCopy = new HashMap();
		synchronized (mOpenedControlPanels)
		{
			localCopy.putAll(mOpenedControlPanels);
			mOpenedControlPanels.clear();
		}
		Iterator lEnum = localCopy.values().iterator();
		while (lEnum.hasNext())
		{
			Frame lControlPanel = (Frame) lEnum.next();
			lControlPanel.dispose();
		}
	}

	/**
	 * Each view is updated in its own try. When the node's globalStatus is "DISABLE", its open
	 * panel, if any, is taken from the map and disposed.
	 */
	public void changeNode(DirectoryNode iNode)
	{
		try
		{
			bookmarks.changeNode(iNode);
		}
		catch (Exception e)
		{
			log.error("changeNode - ignored exception #1", e);
		}

		try
		{
			physical.changeNode(iNode);
		}
		catch (Exception e)
		{
			log.error("changeNode - ignored exception #2", e);
		}

		try
		{
			all.changeNode(iNode);
		}
		catch (Exception e)
		{
			log.error("changeNode - ignored exception #3", e);
		}

		// close the control panel of a disabled node
		if ("DISABLE".equals(iNode.globalStatus))
		{
			// A disabled node's window is closed. The state listener is removed through the node
			// stored in the reference database table under the same ServiceID, not through iNode;
			// if that fails, the error is logged and the window is still disposed.
			Frame dd = (Frame) mOpenedControlPanels.remove(iNode.getServiceID());
			if (dd != null)
			{
				//stop listening if control panel is already opened
				try
				{
					Hashtable lDirectoryNodeTable =
						MTInstanceRepository.getInstance().mReferenceDBManager.mDirectoryNodeTable;
					DirectoryNode lNode =
						(DirectoryNode) lDirectoryNodeTable.get(iNode.getServiceID());

					((MirandaProxy_I) lNode.getProxy()).removeServiceStateListener();
				}
				catch (Exception e)
				{
					log.error("changeNode - ignored exception #4", e);
				}
				dd.dispose();
			}
		}
	}

	/**
	 * private method to get the DirectoryNode from the MTTreeCellRenderer (DefaultMutableTreeNode)
	 * If the permission to open the control panel is denied, return null
	 */
	private DirectoryNode getDirectoryNode(
		DefaultMutableTreeNode iTreeNode,
        boolean testCP)
	{
		// Returns the tree node's user object. When testCP is true, or the proxy is null, no
		// permission check runs. A denied "openControlPanel" permission shows an error dialog and
		// returns null, which makes callers stop.
		DirectoryNode directoryNode;
		directoryNode = (DirectoryNode) iTreeNode.getUserObject();
		if (directoryNode != null) {
		    if (directoryNode.getProxy() != null) {
			    try{
			        if (!testCP) ServicePermissionChecker.checkPermission(directoryNode.getProxy(), "openControlPanel");
			    } catch (PrivilegeDeniedException pde) {
			        PrivilegeDeniedErrorDialog.showErrorDialog((java.awt.Frame)null, "Error", "Cannot open control panel. Permission denied", pde);
				    directoryNode = null;	
			    }	
		    }
		}

		return directoryNode;
	}
	
/*  display control panel of the selected node */

	public boolean showControlPanel(boolean testCP)
	{
		// Real opens must run on the event dispatch thread; test calls from
		// updateControlPanelMenuState may run anywhere. In test mode the result is true only for
		// an enabled device node with no open panel. Every non-test path returns false, and the
		// callers that open ignore the result.
		assert (testCP || EventQueue.isDispatchThread());
		DefaultMutableTreeNode iTreeNode = getSelectedTreeNode();
		if (!(iTreeNode instanceof MTDeviceNode))
		{
			return false;
		}

		DirectoryNode directoryNode = getDirectoryNode(iTreeNode, testCP);
		if (directoryNode == null)
		{
			return false;
		}

		if ("DISABLE".equals(directoryNode.globalStatus))
		{
			return false;
		}

		Map lOpenedControlPanel = getOpenedControlPanels();

		ServiceID lServiceID = directoryNode.getServiceID();
		if (!lOpenedControlPanel.containsKey(lServiceID))
		{
			MTDeviceNode iNode = (MTDeviceNode) iTreeNode;

			// Returns before the try, so test calls never touch the cursor or build a window.
			if (testCP) {
			    return true;
			}

			try
			{
				// The finally block restores the default cursor on every path out of the try,
				// including failures.
				Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
				getCurrentTreeTable().setCursor(waitCursor);

				//first try a service UI declared in the service's Entry attributes
				JFrame lNewControlPanel = null;
				try {
					// A UI declared by the service is tried first. Exceptions from it are logged,
					// and the built-in MTControlPanel is used instead.
					lNewControlPanel = getServerUIComponent(iNode.getDirectoryNode(), "net.jini.lookup.ui.MainUI");
				} catch (Exception xcpt) {
					log.error("showControlPanel", xcpt);
				}

				if (lNewControlPanel == null) {
					//Ok no valid UI is provided, try internal hard coded one
					lNewControlPanel = new MTControlPanel(iNode);
				}

                lNewControlPanel.setLocationRelativeTo(this);
				lNewControlPanel.pack();
				lNewControlPanel.setVisible(true);

				// The window goes into the map only after it is shown. If an exception comes
				// before this put, no entry is made and a later call tries again.
				lOpenedControlPanel.put(lServiceID, lNewControlPanel);

				Object lMainWindow = MTInstanceRepository.getInstance().mMainWindow;
				if (lMainWindow instanceof MTMainWindow)
				{
					MTMainWindow mainWindow =
						(MTMainWindow) MTInstanceRepository.getInstance().mMainWindow;

					mainWindow.addViewMenuItem(
						lServiceID,
						iNode.toString(),
						lNewControlPanel);
				}

				return false;
			}
			catch (Exception re)
			{
				log.error("showControlPanel", re);
				return false;
			}
			finally
			{
				Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
				getCurrentTreeTable().setCursor(defaultCursor);
			}

		}
		else
		{
			//already opened. if testing, return false else modify state
			if (!testCP) {
			// An already-open window is restored from the minimized state and focused, instead of
			// opening a second one.
			Frame cp = (Frame) lOpenedControlPanel.get(lServiceID);
			cp.setState(Frame.NORMAL);
				cp.requestFocus();
		}
		}

		return false;
	}

	/**
	 * Goes through the service's attribute entries, looking for a UIDescriptor whose role matches
	 * and whose toolkit is "javax.swing". It unmarshals its factory, and if that factory is a
	 * JFrameFactory it builds the frame and stops at the first success. Class or IO errors for one
	 * descriptor are logged and the next one is tried. With no match it returns null. Other
	 * exceptions pass to the caller.
	 */
	private static JFrame getServerUIComponent(DirectoryNode directoryNode, String role) {
		JFrame result = null;
		Entry[] attributes = directoryNode.si.attributeSets;
		for (int i = 0; i < attributes.length; i++) {
			Entry attribute = attributes[i];
			if (attribute instanceof UIDescriptor) {
				try{
					UIDescriptor uiDesc = (UIDescriptor)attribute;
					if (uiDesc.role.equals(role) && uiDesc.toolkit.equals("javax.swing")) {
						MarshalledObject marshalledFactory = uiDesc.factory;
						Object factory;
						factory = marshalledFactory.get();
						if (factory instanceof JFrameFactory) {
							//now, try to build the JFrame with the declared factory
							JFrameFactory componentFactory = (JFrameFactory)factory;
							result = componentFactory.getJFrame(directoryNode.si);
							break; //OK we have the good serviceUI display it (we found the good one)
						} else {
							log.info("getServerUIComponent - "+factory.getClass()+" is not a JFrameFactory");
						}
					}
				}catch (ClassNotFoundException e) {
					log.error("getServerUIComponent", e);
				}catch (IOException ioxcpt) {
					log.error("getServerUIComponent", ioxcpt);
				}
				
			}
		} 

		return result;
	}

	/**
	 * Always uses the built-in MTControlPanel and switches it to its info tab. It returns false
	 * for a non-device node, a disabled node or a denied permission, and true on every other path,
	 * including when building the window throws.
	 */
	public boolean showInfoControlPanel()
	{
		assert (EventQueue.isDispatchThread());
		DefaultMutableTreeNode iTreeNode = getSelectedTreeNode();
		if (!(iTreeNode instanceof MTDeviceNode))
		{
			return false;
		}

		DirectoryNode temp =
			(DirectoryNode) iTreeNode.getUserObject();

		ServiceID lServiceID = temp.getServiceID();

		if ("DISABLE".equals(temp.globalStatus))
		{
			return false;
		}

		Map lOpenedControlPanel = getOpenedControlPanels();
		if (!lOpenedControlPanel.containsKey(lServiceID))
		{

			DefaultMutableTreeNode iNode = iTreeNode;

			//Permission check
            DirectoryNode directoryNode = getDirectoryNode(iNode, false);
            if (directoryNode == null)
            {
    			return false;
            }
	
			try
			{
				getCurrentTreeTable().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				MTControlPanel lNewControlPanel =
					new MTControlPanel((MTDeviceNode) iNode);

				lNewControlPanel.pack();
				lNewControlPanel.setVisible(true);

				// The info tab is selected after the window is shown.
				lNewControlPanel.selectInfoTab();

				lOpenedControlPanel.put(lServiceID, lNewControlPanel);

				Object lMainWindow =
					MTInstanceRepository.getInstance().mMainWindow;
				if (lMainWindow instanceof MTMainWindow)
				{
					MTMainWindow mainWindow =
						(MTMainWindow) MTInstanceRepository.getInstance().mMainWindow;

					mainWindow.addViewMenuItem(
						lServiceID,
						iNode.toString(),
						lNewControlPanel);
				}

				return true;
			}
			catch (Exception re)
			{
				log.debug(
					"showInfoControlPanel - renameAllPaths remote EXCEPTION");
				return true;
			}
			finally
			{
				getCurrentTreeTable().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else
		{
			// A window that came from a service-provided UI is only brought forward; only an
			// MTControlPanel can have its info tab selected.
			Frame cp =
				(Frame) lOpenedControlPanel.get(lServiceID);
			cp.setState(Frame.NORMAL);
			cp.requestFocus();
			if (cp instanceof MTControlPanel)
				((MTControlPanel) cp).selectInfoTab();
		}

		return true;
	}

	/**
	 * Only the network view is disposed here; the logical and flat views are left as they are.
	 */
	public void dispose()
	{
		physical.dispose();
	}
	
    /**
     * Logs every value at debug level and shows its toString() text.
     */
    private static class BookmarksDateRenderer
		extends DefaultTableCellRenderer
	{
		
		private static final long serialVersionUID = -6422990904065841665L;
		
		public void setValue(Object value)
		{
			log.debug("BookmarksDateRenderer.setValue - " + value);
			setText(value.toString());
		}
	}

	/**
	 * Shows a null cell as "---" instead of empty text.
	 */
	static class BookmarksStringRenderer
		extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = -2793505394686732618L;

		public void setValue(Object value)
		{
			setText((value == null) ? "---" : value.toString());
		}
	}

	/**
	 * Turns a click into a tree node and decides what to do with it. A left double-click on a
	 * device opens its panel; a right single-click on a device shows a popup with both actions. A
	 * right single-click on a folder node shows the folder menu only on the logical tab.
	 */
	public class TreeMouseListener extends MouseInputAdapter
	{
		public void mouseClicked(MouseEvent iEvent)
		{
			DefaultMutableTreeNode lClickedNode = null;

			Component obj = (Component) iEvent.getSource();
			if (obj instanceof MTDndTreeTable)
			{
				MTDndTreeTable treetable = (MTDndTreeTable) obj;
				JTree lActiveTree = treetable.getTree();
				int row = treetable.rowAtPoint(iEvent.getPoint());
				// A click below the last row gives row -1, for which JTree returns a null path.
				// The null pointer exception that follows is caught, logged, and the click is
				// ignored.
				TreePath xt = lActiveTree.getPathForRow(row);
				try
				{
					lClickedNode =
						(DefaultMutableTreeNode) xt.getLastPathComponent();

					lastSel = lClickedNode;

					// Selecting the clicked path makes showControlPanel, which reads the current
					// selection, act on this node.
					if (!lActiveTree.isPathSelected(xt))
					{
						// Update tree selection
						lActiveTree.setSelectionPath(xt);
					}
				}
				catch (Exception excp)
				{
					log.error("TreeMouseListener.mouseClicked", excp);
					return;
				}
			}
			else
				if (obj instanceof MTDndTable)
				{
					MTDndTable treetable = (MTDndTable) obj;
					// Reads the node from column 0 of the clicked row, the same column
					// getSelectedTreeNode uses for this table.
					int row = treetable.rowAtPoint(iEvent.getPoint());
					lClickedNode =
						(DefaultMutableTreeNode) treetable.getValueAt(row, 0);
				}

			// The modifiers are compared for exact equality, so holding Shift or Ctrl during the
			// click matches none of the branches below.
			int lClickCount = iEvent.getClickCount();
			int lModifiers = iEvent.getModifiers();

			if ((lClickedNode instanceof MTDeviceNode)
				&& (lClickCount == 2)
				&& (lModifiers == InputEvent.BUTTON1_MASK))
			{
				// Display control panel
				showControlPanel(false);
			}
			else
				if (
					(lClickedNode instanceof MTDeviceNode)
						&& (lClickCount == 1)
						&& (lModifiers == InputEvent.BUTTON3_MASK))
				{
					// Right click on a device node.
					Action[] arrayAction = new Action[2];
					arrayAction[0] = showControlPanelAction;
					arrayAction[1] = showInfoControlPanelAction;

					MTDeviceNode lDeviceNode = (MTDeviceNode) lClickedNode;
					lDeviceNode.showPopupMenu(
						arrayAction,
						obj,
						iEvent.getX(),
						iEvent.getY());
				}
				else
					if (
						(lClickedNode instanceof MTMutableNode)
							&& (lClickCount == 1)
							&& (lModifiers == InputEvent.BUTTON3_MASK)
							&& mTabbedPane.getSelectedIndex() == 0)
					{
						// Right click on a virtual folder node.
						MTMutableNode lMutableNode =
							(MTMutableNode) lClickedNode;
						lMutableNode.showPopupMenu(
							obj,
							iEvent.getX(),
							iEvent.getY());
					}
		}
	}

}
