/*
 * Shows a GSM server's alarms as a Swing tree inside a scroll pane and turns mouse clicks, tree
 * selections, drags and drops into remote server operations. The tree comes from an
 * AlarmTreeModelHandler. A selection listener keeps selectedAlarmDescriptors and
 * pluginsAccessibility up to date, and those two fields drive the edit and remove plug-in items in
 * the right-click menu and the buttons in the properties dialog. Drags export the selected nodes
 * as alarm descriptors, with each folder turned into its folder descriptor. Drops of SNMP OIDs
 * create or reconfigure an SNMP manager plug-in and then expand the tree to the new alarm. Remote
 * calls made from the event thread go through foxtrot's Worker.post, which keeps the GUI
 * responsive while it waits; plug-in removal runs on a ThreadPool thread.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.client.TransferableAlarmDescriptor;
import com.briberia.icontrol.client.TransferableSNMPOIDs;
import com.briberia.icontrol.client.TransferableSNMPOIDs.SNMPOID;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.AlarmTreeModelHandler;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginUIFactory;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * A tree of alarms with drag and drop and configurable
 * plug-ins.
 */
public class AlarmTree extends JScrollPane {

    private static final long serialVersionUID = 1L;

    /**
     * Raw set of the AlarmDescriptor user objects currently selected, kept in step by
     * setPluginsAccessibility as paths are added or removed. Folders never enter it. "Remove
     * plug-in" acts on this set rather than on the popup's own selection list, and the popup's
     * "Edit plug-in" item also passes this set.
     */
    Set selectedAlarmDescriptors = new HashSet();
    
    /** Index of the "Edit plug-in" flag in {@link #getAccessibility()}. */
    public static final int EDIT_INDEX = 0;
    /** Index of the "Remove plug-in" flag in {@link #getAccessibility()}. */
    public static final int REMOVE_INDEX = 1;
    
    /**
     * Shared by the right-click menu and the properties dialog's buttons, so both show the same
     * labels.
     */
    static final String TEXT_EDIT_PLUGIN = "Edit plug-in...";
    static final String TEXT_REMOVE_PLUGIN = "Remove plug-in...";
    
    /**
     * List of installed alarm provider plug-ins (i.e. factories).
     * This should be updated (by calling {@link #refreshAlarmProviderPluginList()})
     * every time the list might have changed.
     */
    final JList alarmProviderPlugins = new JList();

    private static final Logger log = Logger.getLogger(AlarmTree.class);
    /**
     * Target of every remote call in this class; both constructors set it before init() runs.
     */
    private GSMServer m_gsm;
    private JTree tree = null;
    /**
     * One drag source is used twice: to register the gesture recognizer on the tree and to start
     * each drag in DragGestureListenerImpl.
     */
    private DragSource mDragSource = new DragSource();
    
    /**
     * Stays null when the tree is built from a GSMServer directly. It is passed on to the schedule
     * menu items, to property dialogs and to plug-in UI role objects.
     */
    ServiceItem m_si = null;
    
    /**
     * Holds the most recently opened plug-in frame; each openPluginConfigurator call that gets a
     * JFrameFactory replaces it.
     */
    private JFrame pluginFrame;
    /**
     * Holds the most recently opened plug-in dialog, replaced on each call that gets a
     * JDialogFactory.
     */
    private Window pluginDialog;
    
    /**
     * Flags for enabling the plug-in menu options. First element is edit,
     * second element is remove.
     */
    private boolean[] pluginsAccessibility = new boolean[] {false, false};
    
    /**
     The DropTarget that is associated with this Component.
     */

    protected DropTarget dropTarget;

    /**
     The DropTargetListener for this class.
     */

    private transient DropTargetListener dropTargetListener;

    // Allowable operations for drop

    private static final int ACCEPTABLE_ACTIONS =
            DnDConstants.ACTION_COPY_OR_MOVE;

    /**
     * Builds the tree straight from a server reference, so m_si stays null for everything that
     * receives it.
     */
    public AlarmTree(GSMServer gsm) throws RemoteException {
        m_gsm = gsm;
        init();
    }

    /**
     * Takes the server from the service item's proxy; the cast throws ClassCastException if that
     * proxy is not a GSMServer.
     */
    public AlarmTree(ServiceItem si) throws RemoteException {
        m_si = si;
        m_gsm = (GSMServer) si.service;
        init();
    }
    /**
     * Common constructor code:
     * <li>Creates the alarm tree
     * <li>installs listeners
     *
     * @throws RemoteException on an RMI error
     */
    private void init() throws RemoteException {
        // Both assertions only run when assertions are enabled. The second means the tree must be
        // built on the event dispatch thread.
        assert m_gsm != null;
        assert EventQueue.isDispatchThread();
        // The handler connects to the server and builds the JTree whose nodes hold AlarmFolder or
        // AlarmDescriptor user objects.
        AlarmTreeModelHandler handler = new AlarmTreeModelHandler(m_gsm);

        tree = handler.getTree();
        
        // Each selection change recomputes the edit/remove flags. Those flags are read later by
        // the popup and the properties dialog, so they reflect the last selection event.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                pluginsAccessibility = setPluginsAccessibility(e);
            }            
        });
        
        tree.setUI(new MultiDragTreeUI());
        // A click with any button other than the right one returns early after at most opening
        // properties. A right click selects the node if needed and builds a context menu from
        // scratch each time.
        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // anything but a right click: a double click opens the properties
                if(e.getButton() != MouseEvent.BUTTON3)
                {
                    TreePath path = tree.getSelectionPath();
                    //no selection, no other path to take
                    if(path == null)
                    {
                        log.debug("init.<MouseAdapter>.mouseClicked - no selection");
                        return;
                    }
                    DefaultMutableTreeNode selection = (DefaultMutableTreeNode)path.getLastPathComponent();
                    Object userObject = selection.getUserObject();
                    
                    // folders are not opened on a double click
                    if(e.getClickCount() == 2 && !(userObject instanceof AlarmFolder))
                        onProperty(userObject);
                    return;
                }
                
                
                // The same coordinates serve both for the hit test on a node and for placing the
                // popup.
                int x = e.getX();
                int y = e.getY();

                TreePath clickPath = tree.getPathForLocation(x, y);
                // nothing to show for a click outside of any node
                if (clickPath == null)
                    return;
                // Walks the current selection to build the list the menu actions work on. Each
                // folder adds its folder descriptor and clears allAlarmsSelection; each alarm adds
                // itself. The scan also notes whether the right-clicked path is already part of
                // the selection.
                TreePath treeSelection[] = tree.getSelectionPaths();
                boolean allAlarmsSelection = true;
                boolean clickIsSelection = false;
                List alarmFolderList = new ArrayList();
                List selection = new ArrayList();
                
                if (treeSelection != null)
                {
                    for (int iterator = 0; iterator < treeSelection.length; iterator++)
                    {
                        if (treeSelection[iterator].equals(clickPath))
                            clickIsSelection = true;
                        Object userObj = ((DefaultMutableTreeNode) treeSelection[iterator].getLastPathComponent()).getUserObject();
                        if (userObj instanceof AlarmFolder)
                        {
                            alarmFolderList.add(userObj);
                            selection.add(AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)userObj));
                            allAlarmsSelection = false;
                        }
                        if (userObj instanceof AlarmDescriptor)
                            selection.add(userObj);
                    }
                }

                // Right-clicking outside the current selection replaces it with the clicked node
                // alone, and the list holds just that node's raw user object. Example: two alarms
                // are selected and the user right-clicks a folder; the selection becomes [that
                // folder], so allAlarmsSelection is false and the folder menu items appear.
                if (!clickIsSelection)
                {
                    tree.setSelectionPath(clickPath);

                    Object userObj = ((DefaultMutableTreeNode) clickPath.getLastPathComponent()).getUserObject();
                    allAlarmsSelection = (userObj instanceof AlarmDescriptor);

                    selection.clear();
                    selection.add(userObj);
                }


                // Read again after the possible setSelectionPath above. It is final so the expand,
                // collapse and refresh actions can capture it.
                final TreePath paths[] = tree.getSelectionPaths();

                // With nothing selected no menu is built, so a right click on an unselectable area
                // shows nothing.
                if (paths != null && paths.length > 0)
                {
                    DefaultMutableTreeNode currentNode =
                            (DefaultMutableTreeNode) clickPath.getLastPathComponent();
                    Object userObject = currentNode.getUserObject();
                    log.info("mouseClicked - RIGHT click on " + clickPath + " (a " + userObject.getClass() + ")");
                    JPopupMenu popUp = new JPopupMenu("Options");

                    // Expand, collapse and refresh items appear only when the selection contains
                    // at least one folder.
                    if(!allAlarmsSelection)
                    {
                        // Expand all
                        popUp.add(new AbstractAction("Expand all") {

                            private static final long serialVersionUID = 7206576057353639323L;

                            public void actionPerformed(ActionEvent e) {
                                // For each selected node, every descendant is visited depth-first
                                // and expanded. Leaves are unaffected because JTree.expandPath
                                // ignores leaf paths.
                                for(int i = 0; i < paths.length; i++)
                                {
                                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                                    Enumeration enumeration = node.depthFirstEnumeration();
                                    while(enumeration.hasMoreElements())
                                    {
                                        DefaultMutableTreeNode n = (DefaultMutableTreeNode) enumeration.nextElement();
                                        tree.expandPath(new TreePath(n.getPath()));
                                    }
                                }
                            }

                        });
                        // Collapse all
                        popUp.add(new AbstractAction("Collapse all") {

                            private static final long serialVersionUID = 2685940558539452609L;

                            public void actionPerformed(ActionEvent e) {
                                // Depth-first order collapses the deepest nodes first and the
                                // selected node itself last, so inner folders are also closed when
                                // they are shown again.
                                for(int i = 0; i < paths.length; i++)
                                {
                                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                                    Enumeration enumeration = node.depthFirstEnumeration();
                                    while(enumeration.hasMoreElements())
                                    {
                                        DefaultMutableTreeNode n = (DefaultMutableTreeNode) enumeration.nextElement();
                                        tree.collapsePath(new TreePath(n.getPath()));
                                    }
                                }
                            }

                        });
                        popUp.addSeparator();
                        // Refresh alarms in folder(s)
                        popUp.add(new AbstractAction("Refresh") {
                            private static final long serialVersionUID = 320L;

                            public void actionPerformed(ActionEvent e) {
                                // Each selected folder is emptied and then rebuilt from the
                                // server. Non-folder paths in the selection are skipped.
                                for(int i = 0; i < paths.length; i++)
                                {
                                    //get node
                                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                                    // only folders can be refreshed
                                    if (!(node.getUserObject() instanceof AlarmFolder))
                                        continue;
                                    AlarmFolder folder = (AlarmFolder) node.getUserObject();
                                    
                                    // The count is taken before removeAllChildren so the removal
                                    // event can list every old index. Example: 3 children give
                                    // indices {0,1,2}, reported with a null array of removed
                                    // nodes.
                                    int nodeCount = node.getChildCount();
                                    // delete content from node
                                    if (nodeCount > 0)
                                    {
                                        node.removeAllChildren();
                                        int [] childIndices = new int [nodeCount];
                                        for(int childIter = 0; childIter < nodeCount; childIter++)
                                            childIndices[childIter] = childIter;
                                        ((DefaultTreeModel)tree.getModel()).nodesWereRemoved(node, childIndices, null);
                                    }
                                    // re-populate node
                                    try {
                                        //get content of that folder
                                        Object[] pathChildren = AlarmTreeModelHandler.getFolderChildren(m_gsm, folder);
                                        // if no children found, then remove node
                                        if (pathChildren.length < 1)
                                        {
                                            // A folder that comes back empty is removed from the
                                            // tree. The root has no parent and is therefore kept,
                                            // empty.
                                            if (node.getParent() != null)
                                                ((DefaultTreeModel)tree.getModel()).removeNodeFromParent(node);
                                        }
                                        else
                                        {
                                            // otherwise add all children to node
                                            if (log.isDebugEnabled())
                                                log.debug("init.<MouseAdapter>.mouseClicked.<refresh action>.actionPerformed - " + Arrays.asList(pathChildren));
                                            for(int i2 = 0; i2 < pathChildren.length; i2++)
                                            {
                                                // allowsChildren is true only for folders, so alarm
                                                // nodes are leaves and folders can still be expanded
                                                // while they have no children.
                                                node.add(new DefaultMutableTreeNode(pathChildren[i2], pathChildren[i2] instanceof AlarmFolder));
                                            }

                                            // add know list of indices to be added
                                            int[] childIndices = new int [pathChildren.length];
                                            // The node was emptied above, so the new children
                                            // occupy indices 0..n-1, and these are reported in one
                                            // insertion event.
                                            for(int i2 = 0; i2 < childIndices.length; i2++)
                                                childIndices[i2] = i2;
                                            ((DefaultTreeModel)tree.getModel()).nodesWereInserted(node, childIndices);
                                        }

                                    } catch (RemoteException xcpt) {
                                        // On a remote failure the folder stays empty, and the loop
                                        // continues with the next selected path.
                                        log.error("init.<MouseAdapter>.mouseClicked.<refresh action>.actionPerformed", xcpt);
                                    }
    
                                }

                            }
                        });
                        popUp.addSeparator();
                    }
                    
                    // Plug-in items appear only for selections made up entirely of alarms. Their
                    // enabled state comes from the flags last computed by setPluginsAccessibility,
                    // not from this menu's selection list.
                    if(allAlarmsSelection)
                    {
                        // Edit plug-in... menu
                        popUp.add(new AbstractAction(TEXT_EDIT_PLUGIN) {
                            private static final long serialVersionUID = -2661616830912439865L;
                            public void actionPerformed(ActionEvent e) {
                                // Edits the plug-ins behind every descriptor in
                                // selectedAlarmDescriptors, which can differ from the clicked node
                                // if the selection was just replaced.
                                editPluginActionPerformed(selectedAlarmDescriptors);
                            }                        
                        }).setEnabled(pluginsAccessibility[0]);

                        // Remove plug-in... menu
                        popUp.add(new AbstractAction(TEXT_REMOVE_PLUGIN) {
                            private static final long serialVersionUID = 256374124068733631L;
                            public void actionPerformed(ActionEvent e) {
                                removePluginActionPerformed();
                            }                        
                        }).setEnabled(pluginsAccessibility[1]);
                        popUp.addSeparator();
                    }

                    // Adds the actions shared with other alarm views, working on the list built
                    // above.
                    AlarmGuiUtils.addDefaultActions(
                        AlarmTree.this, popUp, selection, m_gsm);
                    popUp.addSeparator();

                    // adds items for Scheduler management
                    if (AlarmGuiUtils.isSchedulingSupported())
                    {
                        // Snooze items are built from the server and schedule items from the
                        // service item. Seeding ArrayUtils.addAll with an empty typed array means
                        // a null array from either helper becomes an empty one instead of breaking
                        // the loop.
                        JMenuItem[] mis = AlarmHelper.createSnoozeItems(m_gsm, AlarmTree.this, selection);
                        JMenuItem[] mis2 = AlarmHelper.createScheduleItems(m_si, AlarmTree.this, selection);
                        mis = (JMenuItem[])ArrayUtils.addAll(new JMenuItem[0], mis);
                        mis = (JMenuItem[])ArrayUtils.addAll(mis, mis2);
                        if (mis.length > 0) {
                            for (int i = 0; i < mis.length; i++)
                            {
                                popUp.add(mis[i]);
                            }
                            popUp.addSeparator();
                        }
                    }

                    /*
                     * Log viewer menu item.  It can be turned off by setting
                     * the system property icontrol.gsm.alarmtree.disableShowLog
                     */
                    if (!Boolean.getBoolean("icontrol.gsm.alarmtree.disableShowLog") &&
                            userObject instanceof AlarmDescriptor) {
                        popUp.add(new ShowLogAction((AlarmDescriptor) userObject));
                        popUp.addSeparator();
                    }

                    
                    // Properties
                    
                    if(selection.size() > 1)
                    {
                        popUp.add(new AbstractAction("Properties") {    
                            private static final long serialVersionUID = -8611314880729110101L;

                            public void actionPerformed(ActionEvent e) {
                                onProperty(selection);
                            }
                        });
                    }
                    else
                    {
                        // Recalculate (only on alarms, in debug mode)
                        if (log.isDebugEnabled() && userObject instanceof AlarmDescriptor)
                        {
                            popUp.add(new AbstractAction("Recalculate status") {

                                private static final long serialVersionUID = 330L;

                                public void actionPerformed(ActionEvent e) {
                                    final AlarmDescriptor desc = (AlarmDescriptor) userObject;
                                    try {
                                        PluginHandle handle = m_gsm.getAlarmProviderPlugin(desc);
                                        m_gsm.setPluginConfiguration(handle, "recalculate", null);
                                    } catch (RemoteException xcpt) {
                                        log.error("mouseClicked - Recalculate status menu", xcpt);
                                    }
                                    
                                }                                
                            });
                        }
                        popUp.add(new AbstractAction("Properties") {

                            private static final long serialVersionUID = 6383954281712837135L;

                            public void actionPerformed(ActionEvent e) {
                                onProperty(userObject);
                            }
                        });
                    }                    
                    
                    // The popup is placed at the click point in the clicked component's
                    // coordinates.
                    popUp.show((Component) e.getSource(), x, y);
                }
            }
        });
        // Allows any set of nodes to be selected, which the multi-node popup, drag and properties
        // paths all rely on.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setViewportView(tree);

        // drag source
        mDragSource.createDefaultDragGestureRecognizer(tree,
            DnDConstants.ACTION_COPY_OR_MOVE, new DragGestureListenerImpl());
        // drop listener
        dropTargetListener =
                new DropTargetListenerImpl();

        // The final true activates the target at once. Drops are accepted only in the formats and
        // actions that DropTargetListenerImpl checks.
        dropTarget = new DropTarget(tree,
                ACCEPTABLE_ACTIONS,
                dropTargetListener,
                true);
    }
    
    /**
     * Opens a non-modal properties dialog for several descriptors, owned by the window that
     * contains this tree.
     */
    private void onProperty(List alarms)
    {
        AlarmPropertyDialog alarmDialog = 
            new AlarmPropertyDialog(
                SwingUtilities.windowForComponent(this), false, alarms,
                m_gsm, m_si);

        alarmDialog.showWindow(this);
    }
    
    /**
     * Opens the properties for a single node. Folders are first resolved to a descriptor, and any
     * other object type is only logged.
     */
    private void onProperty(final Object userObject)
    {
        AlarmDescriptor desc = null;
        AlarmPropertyDialog alarmDialog = null;

        if (userObject instanceof AlarmDescriptor)
        {
            desc = (AlarmDescriptor) userObject;
        }
        else
            if (userObject instanceof AlarmFolder)
            {
                desc = AlarmHelper.getFolderAlarmDescriptor(
                    (AlarmFolder)userObject);
                // Wrapped in a one-element final array so the Job running on the worker thread can
                // read it.
                final AlarmDescriptor[] descriptors = { desc };
                
                desc = (AlarmDescriptor)Worker.post(new Job() {
                    public Object run()
                    {

                        // Worker.post keeps the event thread pumping while the aggregator
                        // activates the folder descriptor. The live descriptor of the first
                        // returned alarm replaces the static one; a null or empty result, or a
                        // null first entry, keeps the original descriptor.
                        Alarm[] alarms = GSMAggregator.getInstance().
                            activateAlarms(null, descriptors, null)
                                .currentStatus;
                        
                        if (alarms == null || alarms.length == 0 || 
                            alarms[0] == null)
                            return descriptors[0];
                        else
                            return alarms[0].getDescriptor();
                        
                    }
                });
            }
            else
            {
                // No dialog is shown for such nodes.
                log.warn(
                    "onProperty - object is neither a folder nor an alarm; shouldn't happen");
                return;
            }

        alarmDialog = 
            new AlarmPropertyDialog(
                SwingUtilities.windowForComponent(this), false, desc, m_gsm, 
                m_si);

        alarmDialog.showWindow(this);
    }

    
    public JTree getTree()
    {
        return tree;
    }
    
    public void addTreeSelectionListener(TreeSelectionListener tsl)
    {
        tree.addTreeSelectionListener(tsl);
    }
    
    /**
     * Returns null when nothing is selected, following JTree.getSelectionPaths.
     */
    public TreePath[] getSelectionPaths()
    {
        return tree.getSelectionPaths();
    }
    
    /**
     * Cursor feedback during a drag that started from this tree. Only a single copy or move action
     * shows the drop cursor.
     */
    class DragSourceListenerImpl implements DragSourceListener {

        /**
         * @param iEvent - It is called as the hotspot enters a platform
         * dependent drop site.
         */
        public void dragEnter(DragSourceDragEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            //as per the drop action set the cursor accordingly
            int myaction = iEvent.getDropAction();
            // A combined value such as ACTION_COPY_OR_MOVE matches neither constant and falls
            // through to the no-drop cursor.
            if ((myaction == DnDConstants.ACTION_COPY) ||
                (myaction == DnDConstants.ACTION_MOVE)) {
                context.setCursor(DragSource.DefaultCopyDrop);
            } else {
                context.setCursor(DragSource.DefaultCopyNoDrop);
            }
        }

        /**
         * @param iEvent -Called when the hotspot moves over a platform
         * dependent drop site.
         */
        public void dragOver(DragSourceDragEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            //as per the drop action set the cursor accordingly
            int myaction = iEvent.getDropAction();
            if ((myaction == DnDConstants.ACTION_COPY) ||
                (myaction == DnDConstants.ACTION_MOVE)) {
                context.setCursor(DragSource.DefaultCopyDrop);
            } else {
                // Same test as dragEnter, but the refusal here uses the move-style no-drop cursor
                // instead of the copy-style one.
                context.setCursor(DragSource.DefaultMoveNoDrop);
            }
        }

        /**
         * @param iEvent -It is called when the "drop action" has changed,
         * and is called only on the current drop target.
         */
        public void dropActionChanged(DragSourceDragEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            // Any change of drop action shows the no-drop cursor until the next dragOver sets it
            // again.
            context.setCursor(DragSource.DefaultCopyNoDrop);
        }

        /**
         * @param  iEvent -Notifies the listener that the user has moved
         * the hotspot outside the drop target area.
         */
        public void dragExit(DragSourceEvent iEvent) {
            DragSourceContext context = iEvent.getDragSourceContext();
            context.setCursor(DragSource.DefaultMoveNoDrop);
        }

        /**
         * @param  iEvent - It indicates the end of the drag operation.
         */
        public void dragDropEnd(DragSourceDropEvent iEvent) {
        }
    }
    /**
     * Turns a drag gesture on the tree into a drag of the selected alarms.
     */
    class DragGestureListenerImpl implements DragGestureListener {

        public void dragGestureRecognized(DragGestureEvent dge) {
            final JTree tree = (JTree) dge.getComponent();
            TreePath[] selections = tree.getSelectionPaths();
            // Without a selection the drag is never started.
            if (selections == null)
            {
                log.info("DragGestureListenerImpl.dragGestureRecognized - No selection!");
                return;
            }
            AlarmDescriptor[] selectedAlarms = 
                new AlarmDescriptor[selections.length];
            Object userObject;
            for (int i = 0; i < selections.length; i++)
            {
                userObject = ((DefaultMutableTreeNode)selections[i].getLastPathComponent()).getUserObject();
                // Folders are exported as their folder descriptor, so the array holds only
                // descriptors and keeps the selection's order and length.
                if (userObject instanceof AlarmFolder)
                {
                    userObject = 
                        AlarmHelper.getFolderAlarmDescriptor(
                            (AlarmFolder)userObject);
                }
                selectedAlarms[i] = (AlarmDescriptor)userObject;
            }
           // The whole selection travels as one transferable.
           final Transferable transferable = 
               new TransferableAlarmDescriptor(selectedAlarms);

           //fire the drag start operation
                mDragSource.startDrag(dge,
                         DragSource.DefaultCopyDrop,
                         transferable,
                         new DragSourceListenerImpl()
                 );            
        }
        
    }
    
    /**
     * Cleans up the alarm renderer
     */
    public void clean() {
        // Stops the status updates the renderer pushes to this tree. Call it when the tree is
        // discarded.
        AlarmRenderer.getInstance().disableStatusUpdates(tree);
    }

    
    /**
     * Get the selected alarm descriptor.
     *
     * @return the selected alarm descriptor, or null if not applicable
     */
    public AlarmDescriptor getSelectedAlarmDescriptor() {
        // Uses JTree.getSelectionPath, so with a multiple selection only the first selected path
        // counts.
        assert EventQueue.isDispatchThread();
        AlarmDescriptor result = null;
        TreePath selection = tree.getSelectionPath();
        if (selection == null) {
            log.info("getSelectedAlarmDescriptor - No selection!");
            return null;
        } else {
            DefaultMutableTreeNode dmtn =
                    (DefaultMutableTreeNode) selection.getLastPathComponent();
            Object userObject = dmtn.getUserObject();
            if (userObject instanceof AlarmDescriptor) {
                return (AlarmDescriptor) userObject;
            } else if (userObject instanceof AlarmFolder) {
                AlarmFolder folder = (AlarmFolder) userObject;
                result = 
                    AlarmHelper.getFolderAlarmDescriptor(folder);
                return result;
            }
        }
        // Reached when the node holds neither an alarm nor a folder.
        return null;
    }
    
    /**
     * Get the selected alarm descriptors.
     *
     * @return the selected alarm descriptors, or null if not applicable
     */
    public AlarmDescriptor[] getSelectedAlarmDescriptors() {
        assert EventQueue.isDispatchThread();
        
        TreePath[] selection = tree.getSelectionPaths();
        if (selection == null) {
            log.info("getSelectedAlarmDescriptors - No selection!");
            return null;
        } else {
            // The array has one slot per selected path. A slot stays null when its node is neither
            // an alarm nor a folder, and folder slots hold the folder's descriptor.
            AlarmDescriptor[] descs = new AlarmDescriptor[selection.length];
            for (int i = 0; i < selection.length; i++)
            {
                DefaultMutableTreeNode dmtn =
                        (DefaultMutableTreeNode) 
                            selection[i].getLastPathComponent();
                Object userObject = dmtn.getUserObject();
                if (userObject instanceof AlarmDescriptor) {
                    descs[i] = (AlarmDescriptor) userObject;
                } else if (userObject instanceof AlarmFolder) {
                    AlarmFolder folder = (AlarmFolder) userObject;
                    descs[i] = AlarmHelper.getFolderAlarmDescriptor(folder);
                }
            }
            return descs;
        }
       
    }
    
    /**
     * 
     * @param ad Scroll to this descriptor Path
     */
    public synchronized void expandPath(AlarmDescriptor ad)
    {
        // Element i of fullPath is the display name expected at tree depth i. Element 0 stands for
        // the root and is never compared.
        String[] fullPath;
        int len;
        
        // A descriptor whose device class is "Folder" is turned into a folder and that folder's
        // path is used as is. The helper overload depends on whether scheduling is supported.
        if("Folder".equals(ad.getDeviceClass()))
        {
            AlarmFolder folder;
            if (AlarmGuiUtils.isSchedulingSupported())
                folder = com.briberia.icontrol.gsm.client.AlarmHelper.makeAlarmFolder(ad);
            else
                folder = com.briberia.icontrol.gsm.client.AlarmHelper.makeAlarmFolder(ad.getURI());

            fullPath = folder.getPath();
            len = fullPath.length;
        }
        else
        {
            // For an alarm, the path becomes root, the alarm's folders, then its friendly name.
            // Example: path {"SNMP","Auto","h1"} and name "x" give len 5 and
            // {"root","SNMP","Auto","h1","x"}.
            String[] alarmPath = ad.getPath();
            // An alarm without a path cannot be located, so nothing is expanded.
            if (alarmPath == null || alarmPath.length == 0)
                return;
            len = alarmPath.length + 2;
            fullPath = new String[len];
            fullPath[0] = "root";
            System.arraycopy(alarmPath, 0, fullPath, 1, len - 2);
            fullPath[len - 1] = ad.getFriendlyName(null);
        }
        // Collects the matched node for each depth. It is final so the deferred Runnable below can
        // build the TreePath from it.
        final Object[] holdPaths = new Object[len];

        TreeModel treeModel = getTree().getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
        holdPaths[0] = root;
        // Each level scans the children of the node matched at the previous level. A folder whose
        // friendly name equals fullPath[i] becomes the new parent. When nothing matches,
        // holdPaths[i] stays null and the next level is searched under the same parent.
        for(int i = 1; i<len; i++)
        {

            for(int j = 0; j < root.getChildCount(); j++)
            {
                Object userObject = ((DefaultMutableTreeNode)
                    root.getChildAt(j)).getUserObject();
                if (userObject instanceof AlarmFolder)
                {
                    AlarmFolder child =(AlarmFolder)userObject;

                    // Names are compared through getFriendlyName(null), so the path strings must
                    // match that form exactly.
                    if(child.getFriendlyName(null).equals(fullPath[i]))
                    {
                        holdPaths[i]=root.getChildAt(j);
                        root = (DefaultMutableTreeNode)root.getChildAt(j);

                        // A matched folder with no children yet gets treeWillExpand fired on the
                        // calling thread. Any listener that fills children on expansion therefore
                        // runs before the next level is searched.
                        if(root.getChildCount() == 0)
                        {

                            try {
                                final DefaultMutableTreeNode exp = root;
                                        try {
                                            getTree().fireTreeWillExpand(
                                                new TreePath(exp));
                                        } catch(Exception exc) {
                                            log.error("init - firing tree will expand event", exc);
                                        }                                        
                            } catch(Exception exc) {
                                log.error("init - firing tree will expand event (outer)", exc);
                            }

                        }


                        // The search stops at the first matching folder, so duplicate folder names
                        // resolve to the earliest child.
                        break;
                    }
                }else if(userObject instanceof AlarmDescriptor && len-1 == i)
                {
                    AlarmDescriptor alarmD = (AlarmDescriptor)userObject;
                    if(alarmD.getFriendlyName(null).equals(fullPath[i]))
                    {
                        holdPaths[len-1] = root.getChildAt(j);
                    }
                }
            }            
        }       
        // Expansion, scrolling and selection are queued on the event thread and run after the
        // search has finished filling holdPaths.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                TreePath aPath = new TreePath(holdPaths);
                JTree tree = getTree();
                tree.expandRow(0);
                tree.setExpandsSelectedPaths(true);
                tree.scrollPathToVisible(aPath);
                tree.setSelectionPath(aPath);
                tree.updateUI();
            }
            
        });
    }
    
    /**
     * Copies the selected descriptors before asking for confirmation, so the background loop is
     * unaffected by later selection changes. Each descriptor's plug-in is destroyed on a pool
     * thread, and the plug-in list is then refreshed on the event thread.
     */
    public void removePluginActionPerformed() {
        final Set selection = new HashSet();
        selection.addAll(selectedAlarmDescriptors);
        if (JOptionPane.showConfirmDialog(this, "<html>Are you sure you want to destroy the selected plug-in instance?<br>It might remove more than the currently selected alarms.</html>", "Confirmation", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
        {
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {
                        // The loop sits inside the try, so the first RemoteException skips the
                        // remaining descriptors and the list refresh.
                        for (Iterator iter = selection.iterator(); iter.hasNext();)
                        {
                            final AlarmDescriptor desc = (AlarmDescriptor) iter.next();
                            final PluginHandle handle =
                                m_gsm.getAlarmProviderPlugin(desc);
                            m_gsm.destroyPlugin(handle);
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                refreshAlarmProviderPluginList();
                            }
                        });
                        
                    } catch (RemoteException e1) {
                        AlarmTree.log.error("openAlarmBrowserDialog.editPluginButtonListener - desc=" + selection, e1);
                        // Called from the pool thread with the tree's top-level window as owner,
                        // which is cast to Window.
                        ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(), "Could not remove plug-in(s)","An error occured while trying to remove the plug-in(s)", e1);
                    }                        
                }
            },"destroying plug-in");
        }
    }
    
    /**
     * @param e the tree selection event
     * @return a two-cell array of booleans telling respectively if the
     * plug-in of the selection can be edited and if it can be removed.
     * Both are false when a folder is selected.
     */
    public boolean[] setPluginsAccessibility(TreeSelectionEvent e) {
        
        // Works only from the paths that changed in this event, not from the whole selection, and
        // also keeps selectedAlarmDescriptors in step with those changes.
        if (log.isDebugEnabled())
            log.debug("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged - " + e);
        
        assert EventQueue.isDispatchThread();
        
        // TreeSelectionEvent.getPaths lists both added and removed paths. isAddedPath(i) tells
        // them apart.
        TreePath[] paths = e.getPaths();
        // Both flags start false and are only ever OR-ed to true. An event that touches no alarm
        // and no folder therefore returns {false, false}.
        boolean[] editRemove = new boolean[] {false, false};
        for(int i=0; i<paths.length ;i++) {
            Object lastPathComponent = paths[i].getLastPathComponent();
            if (lastPathComponent instanceof DefaultMutableTreeNode)
                lastPathComponent = ((DefaultMutableTreeNode)lastPathComponent).getUserObject();
            if (lastPathComponent instanceof AlarmDescriptor) {
                AlarmDescriptor ad = (AlarmDescriptor)lastPathComponent; // first
                AlarmDescriptor temp = null;

                // An added alarm joins the set. A removed alarm leaves it, and whichever element
                // the HashSet iterator returns last becomes the representative; that element is
                // null when the set is now empty.
                if (e.isAddedPath(i)) {
                    selectedAlarmDescriptors.add(lastPathComponent);
                } else {
                    Object element = null;
                    selectedAlarmDescriptors.remove(lastPathComponent);
                    Iterator it = selectedAlarmDescriptors.iterator();
                    while (it.hasNext())
                        element = it.next();

                    temp = (AlarmDescriptor)element;
                }

                AlarmDescriptor adRem = temp; // last
                // Once both flags are true no further remote query is needed, but the loop still
                // runs so the set stays in step for the remaining paths.
                if (editRemove[0] && editRemove[1])
                    continue;
                // Queries the plug-in of the added alarm, or of the representative for a removal.
                // Any selected folder forces both flags false. Example: removing one of two
                // selected alarms queries the other one.
                if (selectedAlarmDescriptors.size() > 0) {
                    boolean[] result = getPluginsAccessibility(e.isAddedPath(i) ? ad : adRem);
                    boolean aFolderIsSelected = folderIsSelected();
                    editRemove[0] |= result[0] && !aFolderIsSelected;
                    editRemove[1] |= result[1] && !aFolderIsSelected;
                }
            } else if (lastPathComponent instanceof AlarmFolder)  {
                // A folder changing state triggers a full recount over every alarm still selected.
                // Example: deselecting the only folder while two alarms stay selected lets those
                // alarms' plug-ins enable the items again.
                if (tree.getSelectionCount() >= 1) {
                    TreePath[] selectedPaths = tree.getSelectionPaths();
                    for (int k=0; k<selectedPaths.length; k++) {
                        Object last = selectedPaths[k].getLastPathComponent();
                        if (last instanceof DefaultMutableTreeNode) {
                            last = ((DefaultMutableTreeNode)last).getUserObject();
                            if (last instanceof AlarmDescriptor) {
                                AlarmDescriptor ad = (AlarmDescriptor)last;
                                boolean[] result = getPluginsAccessibility(ad);
                                boolean aFolderIsSelected = folderIsSelected();
                                editRemove[0] |= result[0] && !aFolderIsSelected;
                                editRemove[1] |= result[1] && !aFolderIsSelected;
                            }
                        }    
                    }
                }
            }
        }

        // Stored here as well as returned, so direct callers update the same field the listener
        // assigns.
        pluginsAccessibility = editRemove;
        return editRemove;
    }
    
    /**
     * Looks up the plug-in of every descriptor in one Worker.post task and then opens one
     * configurator per handle, in the set's iteration order.
     */
    public void editPluginActionPerformed(final Set desc) {
        //get the list of PluginHandle from the AlarmDescriptor
        try
        {
            //get plugin descriptor
            Vector handles = (Vector) Worker.post(new Task() {
                public Object run() throws RemoteException {
                    Iterator iter = desc.iterator();
                    Vector pluginHandles = new Vector();
                    while (iter.hasNext())
                    {
                        pluginHandles.add(m_gsm.getAlarmProviderPlugin((AlarmDescriptor) iter.next()));
                    }
                    return pluginHandles;
                }
            });

            // One role object, carrying m_si, is shared by all configurators opened by this call.
            PluginUIRoleObject uiObject = new PluginUIRoleObject();
                        uiObject.serviceItem = m_si;
            //get the plug in handles and open plug in config dialog
            for (int i = 0; i < handles.size(); i++)
                openPluginConfigurator(uiObject,
                    (Window)getTopLevelAncestor(),
                    (PluginHandle) handles.get(i));
            
        } catch (Exception e1) {
            log.error("openAlarmBrowserDialog.editPluginButtonListener - desc=" + desc, e1);
            ErrorDialog.showErrorDialog((Window) getTopLevelAncestor(), "Could not edit plug-in","An error occured while trying to edit the plug-in", e1);
        }
    }
    /**
     * @param ad an alarm descriptor
     * @return a two-cell array of booleans telling respectively if the
     * alarm's plug-in provides a Swing user interface and if the alarm
     * has a plug-in.
     */
    private boolean[] getPluginsAccessibility(final AlarmDescriptor ad) {
        // These defaults are returned unchanged if the remote task throws.
        boolean[] result = new boolean[] {false, false};
        try {
            result = (boolean[])Worker.post(new Task() {
                public Object run() throws RemoteException
                {
                    boolean[] result = new boolean[2]; 
                    final PluginHandle handle = m_gsm.getAlarmProviderPlugin(ad);
                    // Cell 1 is true when the alarm has a plug-in. Cell 0 additionally needs a
                    // Swing UI factory that unmarshals to a non-null object. If unmarshalling
                    // fails, cell 0 keeps its default false.
                    result[1] = (handle != null);
                    if (result[1])
                    {
                        MarshalledObject marshalledUIFactory = 
                            m_gsm.getPluginUIFactory(handle,
                                "javax.swing");
                        try {
                            result[0] = (marshalledUIFactory != null && marshalledUIFactory.get() != null);
                        } catch (IOException xcpt) {
                            log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged", xcpt);
                        } catch (ClassNotFoundException xcpt) {
                            log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged", xcpt);
                        } catch (NoClassDefFoundError xcpt) {
                            log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged", xcpt);
                        }
                    }
                    return result;
                }
            });
        } catch (Exception e1) {
            log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged", e1);
        }
        return result;
    }
    
    /**
     * Tells if a folder is selected in the tree.
     * Must be called from EDT.
     * @return true if a folder is selected, false otherwise
     */
    private boolean folderIsSelected() {
        // Checks the whole current selection and returns at the first folder found.
        assert EventQueue.isDispatchThread();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                Object last = paths[i].getLastPathComponent();
                if (last instanceof DefaultMutableTreeNode) {
                    last = ((DefaultMutableTreeNode)last).getUserObject();
                    if (last instanceof AlarmFolder)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the plug-in configurator window for creating a new plug-in instance.
     * 
     * @param uiRoleObject to pass to the UI factory
     * @param owner of the dialog or frame to be displayed
     * @param desc a plug-in descriptor
     */
    public void openNewPluginConfigurator(
            PluginUIRoleObject uiRoleObject, Window owner,
            PluginDescriptor desc)
    {
        // Runs on the event thread. The plug-in is instantiated with a direct remote call there,
        // while the UI factory lookup in openPluginConfigurator uses Worker.post.
        assert SwingUtilities.isEventDispatchThread();
        try
        {
            // Cleared before the configurator opens so its UI treats the instance as not yet
            // saved.
            uiRoleObject.alreadySaved = false;
            final PluginHandle handle = m_gsm.instantiatePlugin(desc);
            openPluginConfigurator(uiRoleObject, owner, handle);
        }
        catch (RemoteException e)
        {
            log.error("openNewPluginConfigurator", e);
        }
    }
    
    /**
     * Opens the plug-in configurator window for a configured plug-in.
     * 
     * @param uiRoleObject to pass to the UI factory
     * @param owner of the frame or dialog
     * @param handle of the plug-in
     */
    private void openPluginConfigurator(
            PluginUIRoleObject uiRoleObject, Window owner, PluginHandle handle)
    {
        assert SwingUtilities.isEventDispatchThread();
        try
        {
            // Final copy so the Task can read the handle.
            final PluginHandle handle2 = handle;
            Object factoryObject = 
                Worker.post(new Task() {
                    public Object run()
                            throws RemoteException, IOException,
                            ClassNotFoundException
                    {
                        MarshalledObject marshalledUIFactory = 
                            m_gsm.getPluginUIFactory(handle2,
                                "javax.swing");

                        // MarshalledObject.get deserializes the factory on the worker thread. Any
                        // failure, a null marshalled object included, ends in the catch below and
                        // is only logged.
                        return marshalledUIFactory.get();
                    }                            
                });
            if(factoryObject != null)
            {
                // The dialog factory needs a Frame or Dialog owner and is chosen by the owner's
                // type. The dialog is created modal and then switched to non-modal so setVisible
                // returns at once.
                if(factoryObject instanceof JDialogFactory)
                {
                    JDialogFactory dialogFactory = (JDialogFactory)factoryObject;
                    pluginDialog =
                        (owner instanceof Frame) ?
                            dialogFactory.getJDialog(
                                uiRoleObject, (Frame)owner, true)
                        :
                            dialogFactory.getJDialog(
                                uiRoleObject, (Dialog)owner, true);
                    
                    if (pluginDialog instanceof JDialog)
                    {
                        ((JDialog)pluginDialog).setModal(false);
                    }
                    else if (pluginDialog instanceof JFrame)
                    {
                    }

                    pluginDialog.pack();
                    pluginDialog.setVisible(true);                            
                }
                else if(factoryObject instanceof JFrameFactory)
                {
                    JFrameFactory frameFactory = (JFrameFactory)factoryObject;
                    pluginFrame = frameFactory.getJFrame(uiRoleObject);
                    pluginFrame.pack();
                    pluginFrame.setVisible(true);
                }
                else
                {
                    JOptionPane.showMessageDialog(
                        owner, "The plug-in provided an unsupported user " +
                        "interface component (" +
                        factoryObject.getClass() + ").",
                        "A problem has occurred",
                        JOptionPane.ERROR_MESSAGE);
                    log.error(
                        "openPluginConfigurator - unknown UI factory " +
                        factoryObject.getClass());
                }
            }
            else
            {
                log.warn(
                    "openPluginConfigurator - couldn't get UI factory object");
            }
        }
        catch (Exception e)
        {
            log.error("openPluginConfigurator", e);
        }
    }

    /**
     * Refresh the list of alarm provider plug-ins.
     */
    public void refreshAlarmProviderPluginList()
    {
        // Fetches the descriptors through Worker.post. A failure leaves an empty list rather than
        // the old contents.
        assert SwingUtilities.isEventDispatchThread();
        PluginDescriptor[] descriptors;
        try
        {
            descriptors =
                (PluginDescriptor[])Worker.post(new Task() {
                    public Object run() throws java.rmi.RemoteException
                    {
                        return m_gsm.getAlarmProviderPluginDescriptors();
                    }                            
                });
        }
        catch (Exception e2)
        {
            log.error(
                "refreshAlarmProviderPluginList - " +
                "getting alarm provider plug-in descriptors", e2);
            descriptors = new PluginDescriptor[0];
        }

        // ArrayListModel fires no change events, so the whole model is replaced and the first
        // entry selected when there is one.
        alarmProviderPlugins.setModel(new ArrayListModel(descriptors));
        if (descriptors.length > 0)
            alarmProviderPlugins.setSelectedIndex(0);
    }

    /**
     * Returns the alarm carrier plug-ins configuration JList.
     * This should have been updated (by calling
     * {@link #refreshAlarmProviderPluginList()})
     * every time the list might have changed.
     * 
     * @return a JList of installed alarm provider plug-in descriptors
     */
    public JList getAlarmProviderPlugins() {
        return alarmProviderPlugins;
    }
    
    /**
     * @return
     * a two-cell array of booleans telling respectively if the plug-in
     * of the current selection can be edited and if it can be removed.
     */
    public boolean[] getAccessibility() {
        return pluginsAccessibility;
    }

    
    /**
     * Simplified list model to manipulate a simple array.
     * 
     * Note that this model is static, so the changes to the array
     * are not reflected in or prohibited by the model.
     */
    public static class ArrayListModel extends AbstractListModel
    {
        private static final long serialVersionUID = 1L;
        /**
         * Holds the array it was given. Size and elements are read straight from it on every call.
         */
        Object[] array;

        public ArrayListModel(Object[] array)
        {
            this.array = array;
        }
        
        public int getSize()
        {
            return array.length;
        }
        
        public Object getElementAt(int i)
        {
            return array[i];
        }
    }
    
    //properties dialog
    private class AlarmPropertyDialog extends GenericPropertyDialog
    {
        private static final long serialVersionUID = 1L;
        
        public static final String TITLE = "Alarm properties"; 
        private AlarmDataPanel dataPanel;
        
        public AlarmPropertyDialog(
            Window owner, boolean in_modal, AlarmDescriptor in_alarmDesc, 
            GSMServer in_gsm, ServiceItem in_si)
        {
            super(owner, TITLE, 1, in_modal);

            // The data panel must exist before customizeView, which adds it as the first property.
            dataPanel = new AlarmDataPanel(in_gsm, in_alarmDesc, 1);

            customizeView(in_alarmDesc, in_gsm, in_si);
            finalizeView();
        }
    
        public AlarmPropertyDialog(
            Window owner, boolean in_modal, List in_alarmDesc, 
            GSMServer in_gsm, ServiceItem in_si)
        {
            super(owner, TITLE, 1, in_modal);

            // The multi-alarm form creates no data panel, and its customizeView never uses one.
            customizeView(in_alarmDesc, in_gsm, in_si);
            finalizeView();
        }
    
        protected void customizeView(
            AlarmDescriptor alarmDesc, GSMServer gsm, ServiceItem in_si)
        {
            // Shows the live status panel followed by read-only text fields.
            addProperty("Current status:", dataPanel);
            addStrProperty("Name:", alarmDesc.toString(), false);
            addStrProperty("URI:", alarmDesc.getURI().toString(), false);
            addStrProperty("Path:", AlarmImpl.pathToString(
                alarmDesc.getPath()), false);
            addStrProperty("Device URI:", 
                alarmDesc.getDeviceURI().toString(), false);
            // A null device class is shown as an empty string.
            addStrProperty("Device class:", 
                (alarmDesc.getDeviceClass() == null ? "" : 
                    alarmDesc.getDeviceClass()), false);

            JPanel typePanel = new JPanel();
            typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS));
            // Each tested bit drives one labelled flag. Example: type 0x21 sets Status and
            // Incident and leaves Text and Not logged unset.
            int at = alarmDesc.getType();
            insertEnumProperty(typePanel, "Status", 
                ((at & 1) == 1));
            insertEnumProperty(typePanel, "Text", 
                ((at & 4) == 4));
            insertEnumProperty(typePanel, "Not logged", 
                ((at & 0x10) == 0x10));
            insertEnumProperty(typePanel, "Incident", 
                ((at & 0x20) == 0x20));
            addProperty("Type:", typePanel);
            addComponentProperty(new ActionPanel(
                new AlarmDescriptor[]{ alarmDesc}, gsm, in_si), 1.0);
            JPanel editButtonPanel = new JPanel();
            final JButton editButton = new JButton(TEXT_EDIT_PLUGIN);
            final JButton removeButton = new JButton(TEXT_REMOVE_PLUGIN);
            // Enabled from the tree's flags at the moment the dialog is built. Later selection
            // changes do not update them.
            editButton.setEnabled(pluginsAccessibility[0]);
            removeButton.setEnabled(pluginsAccessibility[1]);
            
            editButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Edit acts only on this dialog's alarm. Remove, below, acts on the tree's
                    // selectedAlarmDescriptors.
                    Set aSet = new HashSet();
                    aSet.add(alarmDesc);
                    editPluginActionPerformed(aSet);
                }
                
            });
            
            removeButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    removePluginActionPerformed();
                }
                
            });
            
            editButtonPanel.add(editButton);
            editButtonPanel.add(removeButton);
            addComponentProperty(editButtonPanel);
            
        }
    
        /**
         * Overloads equals(Object, Object) rather than overriding Object.equals. Arrays such as
         * paths are compared element by element, and null equals only null.
         */
        private boolean equals(Object a, Object b) {
            if ( (a instanceof Object[]) && (b instanceof Object[]))
                return Arrays.equals((Object[])a, (Object[])b);
            if (a==null)
                return b==null;
            return a.equals(b);
        }
        
        /**
         * Keeps a value only while it matches. Once the result is null it stays null, because
         * equals(null, x) holds only when x is null.
         */
        private Object sameOrNull(Object a, Object b) {
            if (equals(a, b))
                return a;
            else
                return null;
        }

        /**
         * Shows the values all the alarms share and blank for the others. Example: two alarms on
         * one device with different names give a null name and the common device URI. The first
         * alarm seeds the values.
         */
        protected void customizeView(List alarms, GSMServer gsm, ServiceItem in_si)
        {
            AlarmDescriptor desc = (AlarmDescriptor)alarms.get(0);
            // Unlike the single-alarm view, which uses toString, the name is taken in the default
            // locale.
            String name = desc.getFriendlyName(Locale.getDefault().toString());
            URI uri = desc.getURI();
            String[] path = desc.getPath();
            URI deviceURI = desc.getDeviceURI();
            String deviceClass = desc.getDeviceClass();

            for (int i=1; i<alarms.size(); i++) {
                desc = (AlarmDescriptor)alarms.get(i);
                name = (String)sameOrNull(name, desc.getFriendlyName(Locale.getDefault().toString()));
                uri = (URI)sameOrNull(uri, desc.getURI());
                path = (String[])sameOrNull(path, desc.getPath());
                deviceURI = (URI)sameOrNull(deviceURI, desc.getDeviceURI());
                deviceClass = (String)sameOrNull(deviceClass, desc.getDeviceClass());
            }

            addStrProperty("Name:", name, false);
            // A differing URI is passed on as null, while a differing device URI becomes an empty
            // string.
            addStrProperty("URI:", ((uri == null) ? null : uri.toString()), false);
            addStrProperty("Path:", AlarmImpl.pathToString(path), false);
            addStrProperty("Device URI:", 
                ((deviceURI == null) ? "" : deviceURI.toString()), false);
            addStrProperty("Device class:", deviceClass, false);

            // The action panel receives every descriptor, so its actions apply to the whole list.
            addComponentProperty(new ActionPanel((AlarmDescriptor[])alarms.toArray(new AlarmDescriptor[alarms.size()]), gsm, in_si));
        }
    }

    /**
     * Action that allows the user to browse an alarm's device log.
     */
    private class ShowLogAction extends AbstractAction
    {
        private static final long serialVersionUID = -4094967055473949876L;

        /**
         * Gets its own logger, named after the ShowLogAction class rather than AlarmTree.
         */
        private final Logger log;

        private final AlarmDescriptor desc;

        /**
         * Creates a new <code>ShowLogAction</code> for the given alarm descriptor.
         *
         * @param desc The descriptor of an alarm.
         */
        ShowLogAction(AlarmDescriptor desc)
        {
            super("Show device log");
            // Loads the nested class by its binary name the first time and caches it in
            // showLogActionClass, so later instances reuse the cached Class.
            this.log = Logger.getLogger(showLogActionClass == null ?
                (showLogActionClass = classForName(
                    "com.briberia.icontrol.gsm.server.ui.swing.AlarmTree$ShowLogAction")) :
                showLogActionClass);
            this.desc = desc;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Any failure while showing the log is logged only; the user sees no message.
            try {
                doShowLog();
            } catch (Exception ex) {
                log.error("actionPerformed - contextual log failed", ex);
            }
        }

        /**
         * Actually shows the device log in a pop-up window.
         *
         * @throws RemoteException If there is an rpc error.
         * @throws IOException If there is an rpc error.
         * @throws ClassNotFoundException If there is an rpc error.
         */
        private void doShowLog() throws RemoteException, IOException, ClassNotFoundException
        {
            // The server's configuration under "host", read with a null handle, must be an
            // InetAddress. Its textual address selects the log viewer through the aggregator.
            final InetAddress addr = (InetAddress) m_gsm.getPluginConfiguration(null, "host");
            final String host = addr.getHostAddress();
            final GSMAggregator aggregate = GSMAggregator.getInstance();

            final GSMAggregator.PluginUIFactoryData facData = aggregate.getLogViewerUIFactory(desc, host, null);
            if (facData != null) {
                // The factory is assumed to be a JFrameFactory. The viewer frame is centred over
                // the tree.
                final Object fac = facData.getMarshalledUIFactory().get();
                final JFrame frame = ((JFrameFactory) fac).getJFrame(facData.getUIRoleObject());
                frame.pack();
                frame.setLocationRelativeTo(AlarmTree.this);
                frame.setVisible(true);
            } else {
                JOptionPane.showMessageDialog(AlarmTree.this, "No logging data for this device",
                    "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Accepts drops only of SNMP OID data in the INFO_FLAVOR format. Each dropped OID becomes an
     * SNMP manager plug-in script.
     */
    class DropTargetListenerImpl implements DropTargetListener {

        /**
         Tells whether the dragged data is available as
         {@link TransferableSNMPOIDs#INFO_FLAVOR}.
         */

        private boolean isDragFlavorSupported(DropTargetDragEvent e) {

            return e.isDataFlavorSupported(
                    TransferableSNMPOIDs.INFO_FLAVOR);
        }

        /**
         Returns the DataFlavor that we accept for the drop,
         or null if the dropped data doesn't offer it.
         */

        private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {

            // Null means the drop offers nothing usable and will be rejected.
            DataFlavor chosen  = null;

            if (e.isDataFlavorSupported(
                    TransferableSNMPOIDs.INFO_FLAVOR))
                chosen = TransferableSNMPOIDs.INFO_FLAVOR;

            return chosen;
        }

        /**

         This is the method that controls what kind of DnD operations
         are supported by this application.
         */
        private boolean isDragOk(DropTargetDragEvent e) {

            // Both the format and at least one copy or move action must be present for the drag to
            // be accepted.
            if (!isDragFlavorSupported(e)) {
                return false;
            }

            // get the source actions
            int da = e.getDropAction();

            // See if any are supported
            return (da & ACCEPTABLE_ACTIONS) != 0;
        }

        /**
         Accepts the drag if its flavor and action are supported,
         rejects it otherwise.
         */

        public void dragEnter(DropTargetDragEvent e) {

            log.debug("DTListener.dragEnter");

            if (isDragOk(e) == false) {
                e.rejectDrag();
                return;
            }

            // Accepts with the user's current action, which isDragOk has checked against copy or
            // move.
            e.acceptDrag(e.getDropAction());
        }

        public void dragOver(DropTargetDragEvent e) {

            // Re-checked on every move, so the answer follows changes in the offered action.
            dragEnter(e);
        }

        /**
         Called when the DnD system changes the dropAction. This implementation
         calls {@link #dragEnter(DropTargetDragEvent)}.
         */
        public void dropActionChanged(DropTargetDragEvent e) {

            dragEnter(e);
        }

        public void dragExit(DropTargetEvent e) {

            log.debug("DTListener.dragExit");
        }

        /**
         Gets the dropped SNMP OIDs, creates or updates an SNMP manager
         plug-in for each of them and expands the tree to the new alarm.
         */

        public void drop(DropTargetDropEvent e) {

            Object data;
            DataFlavor chosen = chooseDropFlavor(e);

            if (chosen == null) {
                log.debug("DTListener.drop - No flavor match found");
                e.rejectDrop(); // we cannot accept the drop
                return;
            }

            // check the source actions

            int sa = e.getSourceActions();

            // Rejects drops whose source offers neither copy nor move.
            if ((sa & ACCEPTABLE_ACTIONS) == 0) {
                log.info("DTListener.drop - No action match found");
                e.rejectDrop();
                return;
            }

            // We won't use whatever action the user wants
            // instead, we use whatever actions are supported.
            // Note: we have already
            // guaranteed that we support at least one of the possible
            // source actions that the object supports.

            data = null;

            try {
                // The drop is accepted before the data is read, as AWT drag and drop requires
                // during drop().
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                data = e.getTransferable().getTransferData(chosen);
                // A null result is turned into an exception so it takes the same failure path as a
                // failed read.
                if (data == null) {
                    throw new NullPointerException();
                }
            }
            catch(Throwable t) {
                log.error("DTListener.drop - Couldn't get transfer data", t);
                e.dropComplete(false);
                return;
            }

            try {
                // expecting a TransferableSNMPOID[] here
                if (!(data instanceof TransferableSNMPOIDs.SNMPOID[])) {
                    log.info("DTListener.drop - rejecting drop of " +
                            data.getClass());
                    e.dropComplete(false);
                    return;
                }
                SNMPOID allOIDs[] = (SNMPOID[])data;
                for (int i=0; i<allOIDs.length; i++) {
                    SNMPOID oid = allOIDs[i];
                    log.debug("DTListener.drop - OID=" + oid);

                    // We'll add the SNMP plug-in here.
                    // 1. Make an AlarmDescriptor
                    // assume path is SNMP / Folder / Scripts for this plug-in
                    // 2. check if exists, if not create a new one
                    String pluginAlarmURI = "snmp://" + oid.targetHost
                        + '/' + URLEncoder.encode(oid.oidNames + '@' + oid.targetHost, "UTF-8")
                        + "/health";
                    PluginHandle plugin = m_gsm.getAlarmProviderPlugin(
                        new AlarmDescriptorImpl(pluginAlarmURI));
                    SNMPManagerPluginUIFactory.Config config;
                    // With no plug-in for that key, a new instance is created with a fresh config
                    // holding host, port, name and path. Otherwise the existing config is fetched
                    // and only its script is replaced below.
                    if (plugin == null) {
                        plugin = m_gsm.instantiatePlugin(
                            new PluginDescriptor(
                                "com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPlugin",
                                "Instantiated by drag-and-drop into GSM alarm browser"));
                        config = new SNMPManagerPluginUIFactory.Config();
                        config.ipAddress = oid.targetHost;
                        config.snmpAgentPort = oid.targetPort;
                        config.name = oid.oidNames + '@' + oid.targetHost;
                        config.path = new String[] { "SNMP", "Automatic variables", "Scripts" };
                    } else
                        config = (SNMPManagerPluginUIFactory.Config)m_gsm.getPluginConfiguration(plugin, null);
                    // The script embeds the module, label and OID with a ".0" suffix inside
                    // single-quoted strings. It registers an alarm whose text and status follow
                    // each poll result.
                    config.script = "var MIB = '" + oid.moduleName + "';\n"
                        + "var variable = '" + oid.label + "';\n"
                        + "var oid = '" + oid.oid + ".0';\n"
                        + "var alarm = gsm.addAlarm('snmp://' + host + '/' + oid, MIB + ':' + variable,\n"
                        + "                         'SNMP/Automatic variables/' + host, 'Automatic SNMP device',\n"
                        + "                         'snmp://' + host,\n"
                        + "                         5);\n"
                        + "poller.onResult = function(event) {\n"
                        + "    if (event.success) {\n"
                        + "        alarm.text = event.variables[oid];\n"
                        + "        alarm.status = alarm.NORMAL;\n"
                        + "    } else {\n"
                        + "        alarm.text = event.error;\n"
                        + "        alarm.status = alarm.ERROR;\n"
                        + "    }\n"
                        + "};\n"
                        + "java.lang.System.err.println('OID: ' + oid);\n"
                        + "poller.addObjectID(oid);\n";
                    // The updated config is pushed to the plug-in. The tree is then expanded to
                    // the matching alarm under SNMP / Automatic variables / host.
                    m_gsm.setPluginConfiguration(plugin, null, config);
                    AlarmDescriptor desc = new 
                            AlarmDescriptorImpl(
                                URI.create(
                                    "snmp://" + oid.targetHost + '/' + oid.oid + ".0"),
                                null, new String[] { "SNMP", "Automatic variables",
                                    oid.targetHost},
                                null, null);
                    expandPath(desc);
                }

            }        
            catch (Exception ex) {
                // Any failure stops the remaining OIDs; the OIDs handled before it keep their
                // plug-ins.
                log.error("DTListener.drop", ex);
            }

            // Reports the drop finished with a false success flag whenever this line is reached,
            // whether or not plug-ins were created.
            e.dropComplete(false);
        }
    }

    /**
     * Cache for ShowLogAction's Class, filled on first use by its constructor.
     */
    static Class showLogActionClass;
    
    /**
     * Loads a class by name. A ClassNotFoundException becomes a NoClassDefFoundError with the
     * original as cause, and the outer catch passes it through rethrowUnchecked, so callers need
     * no checked-exception handling.
     */
    static Class classForName(String className)
    {
        try {
            try {
                return Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Throws the given Throwable unchanged. The unchecked cast to T lets a checked exception
     * escape without being declared, because Java's type inference binds T to RuntimeException at
     * the call site. The declared return type lets callers write "throw rethrowUnchecked(t)", so
     * the line counts as ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) 
            throws T
    {
        throw (T)thrown;
    }
}
