/*
 * Shows a GSM server's alarm folders and alarm descriptors in a Swing tree inside a scroll pane,
 * and builds the right-click menu, property dialogs, plug-in edit and remove actions, dragging of
 * selected alarms, and dropping of SNMP OIDs that creates or configures provider plug-ins. A tree
 * selection listener keeps two pieces of shared state up to date: the set of selected alarm
 * descriptors and the edit/remove flags. The popup menu and the property dialog read both of them.
 * Remote server calls run either through foxtrot Worker.post from the event dispatch thread or on
 * ThreadPool threads. Construction must happen on the event dispatch thread.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.client.TransferableAlarmDescriptor;
import com.briberia.icontrol.client.TransferableSNMPOIDs;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.client.AlarmDataPanel;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.AlarmTreeModelHandler;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.client.PluginUIRoleObjectParameterized;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.SNMPOid;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.ParameterizedPluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginUIFactory;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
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
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ui.factory.JDialogFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The visible content is the JTree that AlarmTreeModelHandler builds for the server. Each node's
 * user object is an AlarmFolder or an AlarmDescriptor, and most methods here branch on which of
 * the two it is.
 */
public class AlarmTree extends JScrollPane {
	private static final long serialVersionUID = 1L;

    /**
     * Holds only AlarmDescriptor user objects, never folders. setPluginsAccessibility adds and
     * removes them as selection events report paths added or removed. The popup's edit action and
     * removePluginActionPerformed act on this set.
     */
    Set<Object> selectedAlarmDescriptors = new HashSet<Object>();

	/**
	 * Index of the edit flag in pluginsAccessibility and in every boolean pair that
	 * getPluginsAccessibility and setPluginsAccessibility return.
	 */
	public static final int EDIT_INDEX = 0;

	/**
	 * Index of the remove flag in those same boolean pairs.
	 */
	public static final int REMOVE_INDEX = 1;
	
	static final String TEXT_EDIT_PLUGIN = "Edit plug-in...";

    static final String TEXT_REMOVE_PLUGIN = "Remove plug-in...";
    
    /**
     * Filled by refreshAlarmProviderPluginList with the server's provider plug-in descriptors and
     * handed out through getAlarmProviderPlugins.
     */
    final JList alarmProviderPlugins = new JList();
	
	/**
	 * The logger
	 */
	private static final Logger log = Logger.getLogger(AlarmTree.class);
	
    private final GSMServer m_gsm;
	private JTree tree = null;
	private DragSource mDragSource = new DragSource();
	/**
	 * Set only by the ServiceItem constructor and null otherwise. It is passed on to property
	 * dialogs, schedule items and plug-in UI role objects.
	 */
	ServiceItem m_si = null;
	/**
	 * Edit and remove enablement for the current selection. setPluginsAccessibility replaces the
	 * array rather than changing it, and both flags stay false until the first selection event.
	 */
	private boolean[] pluginsAccessibility = new boolean[] {
			false, // edit
			false};// remove
    protected DropTarget dropTarget; // target of drop actions
    private transient DropTargetListener dropTargetListener;
    /**
     * Bitmask of copy and move. It is used to register the drop target and to test drag and drop
     * actions with a bitwise AND, so a drop offering either action passes.
     */
    private static final int ACCEPTABLE_ACTIONS = (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE);
    /**
     * Maps an alarm URI regex to menu items placed at the top of the popup; the append map is the
     * same for items at the bottom. addUserMenuItem fills both. Because these are HashMaps, the
     * order of groups for different regexes is not defined.
     */
    private Map<String,List<JMenuItem>> userMenuList_prepend = new HashMap<String,List<JMenuItem>>();
    private Map<String,List<JMenuItem>> userMenuList_append = new HashMap<String,List<JMenuItem>>();
    
	/**
	 * When gsm is a GSMAggregator, debug logging also lists its GSM IPs. Must run on the event
	 * dispatch thread because init asserts it.
	 */
	public AlarmTree(GSMServer gsm) throws RemoteException {
		super();
		if (log.isDebugEnabled()) {
			log.debug("<init> - "+gsm);
			if (gsm instanceof GSMAggregator)
				log.debug("<init> - gsm list: "+((GSMAggregator) gsm).getGSMIPs());
		}
        m_gsm = gsm;
		init();
	}
	
	/**
	 * The server comes from the service item's proxy object. The cast throws ClassCastException if
	 * that proxy is not a GSMServer.
	 */
	public AlarmTree(ServiceItem si) throws RemoteException {
		super();
        m_si = si;
        m_gsm = (GSMServer) si.service;
		init();
	}
	
    /**
     * @return Returns the gsm.
     */
    public GSMServer getGsm() {
        return m_gsm;
    }
	
	/**
	 * Wires everything in one pass: tree from the handler, selection listener, custom UI, mouse
	 * listener, discontiguous selection, viewport, drag recognizer, then drop target. The tree
	 * must exist before any listener or the viewport refers to it.
	 */
	private void init() throws RemoteException {
		
        assert m_gsm!=null;
		assert EventQueue.isDispatchThread();

		boolean isEdgeVisionFrame = false;
		// Any failure leaves EdgeVision mode off. This includes a frame of another type and the
		// web runtime classes being absent, which is why they are looked up by name.
		try {
			Object icwFrame = Class.forName("com.briberia.icontrol.web.runtime.ICWApplication").getField("icwFrame").get(null);
			isEdgeVisionFrame = Class.forName("com.briberia.icontrol.web.runtime.EdgeVisionFrame").isInstance(icwFrame);
		} catch(Throwable t) {}
		// A final copy lets the anonymous mouse listener and its actions read the mode decided
		// above.
		final boolean isEdgeVision=isEdgeVisionFrame;
		
		log.debug("isEdgeVision = "+isEdgeVision);
		
        AlarmTreeModelHandler handler = new AlarmTreeModelHandler(m_gsm);
		tree = handler.getTree();

		if (log.isDebugEnabled()) {
			log.debug("init - handler.getTree: "+tree);
		}
		    
		// Each selection change recomputes the edit/remove flags and updates
		// selectedAlarmDescriptors before any popup is built from them.
		tree.addTreeSelectionListener(new TreeSelectionListener() {
		    public void valueChanged(TreeSelectionEvent e) {
				pluginsAccessibility = setPluginsAccessibility(e);
		    }
		});
		tree.setUI(new MultiDragTreeUI());

		// A double click with any button other than the right one opens the properties of the
		// selected node through handleDefaultAction. A right click builds and shows the context
		// menu.
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// show popup menu on right click
				if (e.getButton()!=MouseEvent.BUTTON3) {
				    // not the right button: a double click opens the properties
				    if (e.getClickCount() == 2) {
				        handleDefaultAction(tree);
				    }
					return;
				}
				
				// find out where the event was triggered
				int x = e.getX();
				int y = e.getY();
				// getPathForLocation gives the row path under the pointer in tree coordinates.
				TreePath path = tree.getPathForLocation(x, y);
				
				// before selecting that path, look at current selection to
				// see if the new node was already selected
				// note: alarms may hold alarms and also folders (they are
				// represented by their folder alarm descriptors) 
				TreePath[] selectedPaths = tree.getSelectionPaths();
				boolean allAlarms = true; // all selected alarms?

				boolean clickLocationInSelection = false; // there was a click in the new location which is already in the selection?
				List<AlarmFolder> folders = new ArrayList<AlarmFolder>(); // for storing the alarm folders
				List alarms = new ArrayList(); // for storing the alarms and folder alarms
				if (selectedPaths != null) {
					for (int i = 0; i < selectedPaths.length; i++) {
						// TreePath.equals compares the path components. A right click on a row
						// that is already selected therefore keeps a multiple selection intact.
						if (selectedPaths[i].equals(path)) {
							clickLocationInSelection = true;
						}
						Object uo = ((DefaultMutableTreeNode) selectedPaths[i].getLastPathComponent()).getUserObject();
						if (uo instanceof AlarmFolder) { // then also add the alarm descriptor
							folders.add((AlarmFolder)uo);
							alarms.add(AlarmHelper.getFolderAlarmDescriptor((AlarmFolder) uo));
							allAlarms = false;
						}
						if (uo instanceof AlarmDescriptor)
							alarms.add(uo);
					}
				}
				
				// A click outside the selection replaces it with the clicked row and rebuilds both
				// lists from that single node. Example: with three alarms selected, a right click
				// on an unselected fourth leaves alarms holding only the fourth, and allAlarms
				// true.
				if (!clickLocationInSelection) { // select the new node
					try {
						tree.setSelectionPath(path);
						Object uo = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
						allAlarms = (uo instanceof AlarmDescriptor);
						alarms.clear();
						folders.clear();
						if (uo instanceof AlarmFolder) {
							alarms.add(AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)uo));
							folders.add((AlarmFolder)uo);
						}
						else if (uo instanceof AlarmDescriptor) {
							alarms.add(uo);
						}
					} catch (Exception ex) {
						log.error("Error selecting alarm path", ex);
					}
				}
				
				// Selection paths are read again after the possible change above. The expand,
				// collapse and refresh actions capture this array, so they act on the selection as
				// it was when the menu opened.
				TreePath[] paths = tree.getSelectionPaths();
				if (paths!=null && paths.length>0) {
					// a non null path was passed and will be processed
					// to show the popup
					
					DefaultMutableTreeNode treeNode =
						(DefaultMutableTreeNode) path.getLastPathComponent();
					// This is the node under the pointer, not the whole selection. Show log,
					// recalculate status and single-alarm properties use it.
					final Object userObject = treeNode.getUserObject();
					log.info("mouseClicked - RIGHT click on "+path+" (a "+userObject.getClass()+")");
					
					JPopupMenu menu = new JPopupMenu("Options");
					// insert all user defined menus
					boolean userMenuAdded=false;
					// Each regex is tested against the URI of every selected descriptor, folder
					// descriptors included. Every match adds that regex's whole item list.
					for(Map.Entry<String,List<JMenuItem>> userMenu : userMenuList_prepend.entrySet()) {
						String alarmURIRegex = userMenu.getKey();
						for(Object o : alarms) {
							if(o instanceof AlarmDescriptor) {
								AlarmDescriptor alarmDescriptor = (AlarmDescriptor)o;
								String uriString = alarmDescriptor.getURI().toString();
								// String.matches needs the entire URI string to match the regex,
								// not just a substring of it.
								if(uriString.matches(alarmURIRegex)) {
									log.debug("User menu found for AlarmDescriptor:"+alarmDescriptor);
									
									userMenuAdded=true;
									for (JMenuItem jMenuItem : userMenu.getValue()) {
										menu.add(jMenuItem);
									}
								}
							}
						}
					}
					if (userMenuAdded) {
					    menu.addSeparator();
					}
					// Expand all, collapse all and refresh are offered only when at least one
					// folder is part of the selection.
					if (!allAlarms) {
						menu.add(new AbstractAction("Expand all") {
							private static final long serialVersionUID = 7206576057353639323L;
	
							public void actionPerformed(ActionEvent e) {
								for (int i = 0; i < paths.length; i++) {
									DefaultMutableTreeNode treeNode =
										(DefaultMutableTreeNode) paths[i].getLastPathComponent();
									// depthFirstEnumeration visits every node already loaded
									// beneath a selected node, and each one's path is expanded.
									// Children that have not been loaded yet are not reached.
									Enumeration enumeration = treeNode.depthFirstEnumeration();
									while (enumeration.hasMoreElements()) {
										DefaultMutableTreeNode node =
											(DefaultMutableTreeNode)enumeration.nextElement();
										tree.expandPath(new TreePath(node.getPath()));
									}
								}
							}
						});
	
						menu.add(new AbstractAction("Collapse all") {
							private static final long serialVersionUID = 2685940558539452609L;
	
							public void actionPerformed(ActionEvent e) {
								for (int i = 0; i < paths.length; i++) {
									DefaultMutableTreeNode treeNode =
										(DefaultMutableTreeNode) paths[i].getLastPathComponent();
									Enumeration enumeration = treeNode.depthFirstEnumeration();
									while (enumeration.hasMoreElements()) {
										DefaultMutableTreeNode node =
											(DefaultMutableTreeNode)enumeration.nextElement();
										tree.collapsePath(new TreePath(node.getPath()));
									}
								}
							}
						});
						
						menu.addSeparator();
						
						// Refresh reloads the children of the selected folder nodes from the
						// server through refreshTreeNode.
						menu.add(new AbstractAction("Refresh") {
                            private static final long serialVersionUID = 320L;
	
							public void actionPerformed(ActionEvent e) {
								for (int i = 0; i < paths.length; i++) {
									DefaultMutableTreeNode treeNode =
										(DefaultMutableTreeNode) paths[i].getLastPathComponent();
									
									// Only nodes whose user object is an AlarmFolder are refreshed.
									if (treeNode.getUserObject() instanceof AlarmFolder)
										refreshTreeNode(treeNode);
								}
							}
						});
						
						menu.addSeparator();
					}
					
					// In EdgeVision mode, snooze, show log, incident template and plug-in items
					// are also left out by the checks below.
					if (isEdgeVision) {
						// in EdgeVision, only offer the acknowledge and latch actions
						AlarmGuiUtils.addAcknowledgeAndLatchActions(
								AlarmTree.this,
								menu,
								alarms,m_gsm);
					} else {
						AlarmGuiUtils.addDefaultActions(
								AlarmTree.this,
								menu,
								alarms,m_gsm);
						menu.addSeparator();
					}
					
					// The snooze submenu is disabled when createSnoozeItems returns null, and a
					// disabled submenu is not added at all. Schedule items are added either way.
					if (AlarmGuiUtils.isSchedulingSupported() && !isEdgeVision){
						JMenuItem[] snoozeItems = AlarmHelper.createSnoozeItems(m_gsm,
								AlarmTree.this, alarms);
						JMenu snoozerMenu = new JMenu("Snooze...");
						if (snoozeItems != null) {
							for (int k = 0; k < snoozeItems.length; k++) 
								snoozerMenu.add(snoozeItems[k]);
						}
						else {
							snoozerMenu.setEnabled(false);
						}
		
						JMenuItem[] scheduleItems = AlarmHelper.createScheduleItems(m_si,
								AlarmTree.this, alarms);
						
						// Starts from a typed empty array so ArrayUtils.addAll returns a JMenuItem
						// array. When the added array is null, addAll returns a copy of the first.
						// Example: two schedule items with snooze enabled give three entries,
						// followed by a separator.
						JMenuItem[] items = {};
						items = (JMenuItem[])ArrayUtils.addAll(items, scheduleItems);
						if (snoozerMenu.isEnabled())
							items = (JMenuItem[])ArrayUtils.addAll(items, new JMenuItem[]{snoozerMenu});
		
						if (items.length > 0) {
							for (int j = 0; j < items.length; j++) {
								menu.add(items[j]);
							}
							menu.addSeparator();
						}
					}
					
					// Offered only when the system property is not set to true and the node under
					// the pointer is an alarm descriptor.
					if (!Boolean.getBoolean(
							"icontrol.gsm.alarmtree.disableShowLog") &&
					    (userObject instanceof AlarmDescriptor) && !isEdgeVision) 
					{
						menu.add(new ShowLogAction((AlarmDescriptor) userObject));
						menu.addSeparator();
					}

					if (!isEdgeVision) {
						menu.add(new CreateIncidentTemplateAction(alarms));
						menu.addSeparator();
					}
					
					// The enabled state comes from pluginsAccessibility, which was computed on the
					// last selection change rather than at the moment the menu opens.
					if (allAlarms && !isEdgeVision) {// none of the selected elements is a folder
						menu.add(new AbstractAction(TEXT_EDIT_PLUGIN) {
							private static final long serialVersionUID = -2661616830912439865L;
		
							public void actionPerformed(ActionEvent e) {
								// Passes the shared selection set itself. The remove action takes
								// its own copy of the set before it works in the background.
								editPluginActionPerformed(selectedAlarmDescriptors);
							}
						}).setEnabled(pluginsAccessibility[EDIT_INDEX]);
		
						
						menu.add(new AbstractAction(TEXT_REMOVE_PLUGIN) {
							private static final long serialVersionUID = 256374124068733631L;
		
							public void actionPerformed(ActionEvent e) {
								removePluginActionPerformed();
							}
						}).setEnabled(pluginsAccessibility[REMOVE_INDEX]);
						menu.addSeparator();
					}
					

					// When more than one alarm is involved, the multi-alarm dialog shows the
					// values they share. Otherwise the single dialog opens for the node under the
					// pointer.
					if (alarms.size() > 1) {
						menu.add(new AbstractAction("Properties") {
							private static final long serialVersionUID = -8611314880729110101L;

							public void actionPerformed(ActionEvent e) {
							    onProperty(alarms, AlarmTree.this);
							}
						});
					}
					else {
						// Recalculate status appears only when debug logging is on. It sends the
						// "recalculate" key to the alarm's provider plug-in.
						if (log.isDebugEnabled()) {
							if (userObject instanceof AlarmDescriptor) {
								menu.add(new AbstractAction("Recalculate status") {
									private static final long serialVersionUID = 330L;
		
									public void actionPerformed(ActionEvent e) {
										AlarmDescriptor desc = (AlarmDescriptor) userObject;
										try {
											PluginHandle handle =
												m_gsm.getAlarmProviderPlugin(desc);
											m_gsm.setPluginConfiguration(handle, "recalculate", null);
										} catch (RemoteException xcpt) {
											log.error("mouseClicked - "
											                +"Recalculate status menu", xcpt);
										}
									}
								});
							}
						}
	
						menu.add(new AbstractAction("Properties") {
							private static final long serialVersionUID = 6383954281712837135L;
	
							public void actionPerformed(ActionEvent e) {
							    
							    onProperty(userObject, AlarmTree.this);
							}
						});
					}

					// The flag is reused so that a single separator comes before the first
					// appended user item, and only if some regex matches.
					userMenuAdded=false;
					for(Map.Entry<String,List<JMenuItem>> userMenu : userMenuList_append.entrySet()) {
						String alarmURIRegex = userMenu.getKey();
						for(Object o : alarms) {
							if(o instanceof AlarmDescriptor) {
								AlarmDescriptor alarmDescriptor = (AlarmDescriptor)o;
								String uriString = alarmDescriptor.getURI().toString();
								if(uriString.matches(alarmURIRegex)) {
									log.debug("User menu found for AlarmDescriptor:"+alarmDescriptor);
									
									if(!userMenuAdded) {
										menu.addSeparator();
										userMenuAdded=true;
									}
									
									for (JMenuItem jMenuItem : userMenu.getValue()) {
										menu.add(jMenuItem);
									}
								}
							}
						}
					}					
					
					// Setting this system property to true builds the menu but does not show it.
					if (!Boolean.getBoolean(
							"com.briberia.icontrol.gsm.server.ui.swing.AlarmTree.doNotShowPopupMenu")) {
					    menu.show((java.awt.Component) e.getSource(), x, y);
					}
				}
			}
		});
		
		// Lets several separate rows be selected. The popup, the property dialog and dragging all
		// work on multiple selections.
		tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		setViewportView(tree);

		// wire drag gesture listeners:
		mDragSource.createDefaultDragGestureRecognizer(tree, // component where drag originates
													   DnDConstants.ACTION_COPY_OR_MOVE, // actions
													   new DragGestureListenerImpl());
    
	    dropTargetListener = new DropTargetListenerImpl();
	    // The final true makes the drop target active as soon as it is created.
	    dropTarget = new DropTarget(tree, ACCEPTABLE_ACTIONS , dropTargetListener, true);	    
	}

	/**
	 * Precondition: the node's user object is an AlarmFolder, since it is cast. Old children are
	 * removed and reported with indices 0..n-1, then the children are fetched again and reported
	 * as inserted. Example: 3 old children and 2 returned give removed {0,1,2} and inserted {0,1}.
	 */
	public void refreshTreeNode(DefaultMutableTreeNode treeNode) {
		final AlarmFolder folder = (AlarmFolder) treeNode.getUserObject();
		
		int childCount = treeNode.getChildCount();
		if (childCount>0) {
			treeNode.removeAllChildren();
			int[] indices = new int[childCount];
			for (int j = 0; j < childCount; j++)
				indices[j] = j;
			((DefaultTreeModel)tree.getModel()).nodesWereRemoved(treeNode, indices, null);
		}
		
		try {
			Object[] objects = AlarmTreeModelHandler.getFolderChildren(m_gsm, folder);

			// When the server returns no children, the folder node itself is taken out of the
			// model, unless it is the root.
			if (objects.length < 1) {
				if (treeNode.getParent() != null)
					((DefaultTreeModel)tree.getModel()).removeNodeFromParent(treeNode); // remove that folder node
			} else {
				
				if (log.isDebugEnabled()) {
					log.debug(
						"init"+".<MouseAdapter>.mouseClicked"+
						".<refresh action>.actionPerformed - "+
						Arrays.asList(objects));
				}
				
				for (int j = 0; j < objects.length; j++) {
					// Only folder nodes allow children, so alarm descriptors stay leaves.
					treeNode.add(new DefaultMutableTreeNode(objects[j],
							(objects[j] instanceof AlarmFolder) ? true : false));
				}

				int[] indices = new int[objects.length];
				for (int j = 0; j < indices.length; j++) 
					indices[j] = j;
				((DefaultTreeModel)tree.getModel()).nodesWereInserted(treeNode, indices);
			}
		} catch (RemoteException xcpt) {
			log.error("init"+".<MouseAdapter>.mouseClicked"+
						".<refresh action>.actionPerformed", xcpt);
		}
	}
	
	/**
	 * Returns true only when a property dialog was opened. No selection, or a folder as the lead
	 * selection, returns false without doing anything.
	 */
	boolean handleDefaultAction(JTree tree) {
	    final JTree fTree = tree;
	    
        TreePath selectionPath = fTree.getSelectionPath();

        if (selectionPath == null) {
            log.debug("init"+".<MouseAdapter>.mouseClicked"+
            			" - no selection");
            return false;
        }
        
        DefaultMutableTreeNode lastPathComponent = 
            (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
        Object userObject = lastPathComponent.getUserObject();
        
        if (userObject instanceof AlarmFolder) 
            return false;
  
        onProperty(userObject, fTree);
        
        return true;
	}
	
	/**
	 * Each of the two constructors calls its matching customizeView overload and then
	 * finalizeView, so every row is added before the view is finalized.
	 */
	private class AlarmPropertyDialog extends GenericPropertyDialog {
		private static final long serialVersionUID = 1L;
		
		public static final String TITLE = "Alarm Properties";
		
		private JComponent dataPanel;

		public AlarmPropertyDialog(Window owner, boolean in_modal, 
				AlarmDescriptor in_alarmDesc, GSMServer in_gsm, ServiceItem in_si) {
			super(owner, TITLE, 1, in_modal);	
			
			// The status panel goes west. The OID panel goes east, but only when an SNMP agent
			// plug-in reports a "state" OID for this alarm.
			AlarmDataPanel panel = new AlarmDataPanel(in_gsm, in_alarmDesc, 1);
			
			dataPanel = new JPanel(new BorderLayout(5, 0));
			dataPanel.add(panel, BorderLayout.WEST);
			
			// Additional information (for example OID of SNMP alarm)
			JComponent oidPanel = createOidPanel(in_alarmDesc, in_gsm);
			if(oidPanel != null) {
				dataPanel.add(oidPanel, BorderLayout.EAST);
			}

			// dataPanel is assigned before this call because the single-alarm customizeView adds
			// it as the first row.
			customizeView(in_alarmDesc, in_gsm, in_si);
			finalizeView();
		}

		public AlarmPropertyDialog(Window owner, boolean in_modal, 
				List in_alarmDesc, GSMServer in_gsm, ServiceItem in_si) {
			super(owner, TITLE, 1, in_modal);
			// Multiple alarms selected
			customizeView(in_alarmDesc, in_gsm, in_si);
			finalizeView();
		}
		
		/**
		 * Shows the single alarm's fields read-only, its type flags, an action panel, and edit and
		 * remove buttons.
		 */
		protected void customizeView(AlarmDescriptor alarmDesc, GSMServer gsm,
				ServiceItem in_si) {
			
			addProperty("Current status:", dataPanel);
			
			addStrProperty("Name:", alarmDesc.toString(), false);
			
			addStrProperty("URI:", 
								   alarmDesc.getURI().toString(), false);
			
			addStrProperty("Path:", 
								   AlarmImpl.pathToString(alarmDesc.getPath()), false);
			
			addStrProperty("Device URI:", 
								   alarmDesc.getDeviceURI().toString(), false);
			
			// A null device class is shown as an empty string.
			addStrProperty("Device class:", 
								   alarmDesc.getDeviceClass()==null ? 
								   "" : alarmDesc.getDeviceClass(), false);
			
			JPanel typePanel = new JPanel();
			typePanel.setLayout(new BoxLayout(typePanel, BoxLayout.LINE_AXIS));
			// Each label is shown as set when its bit is present in the type value. Example: a
			// type of 0x05 marks Status and Text and leaves the other three unset.
			int at = alarmDesc.getType();
			// alarm type bit flags
			insertEnumProperty(typePanel, "Status", (at & 0x01)==0x01);
			insertEnumProperty(typePanel, "Text", (at & 0x04)==0x04);
			insertEnumProperty(typePanel, "Not logged", (at & 0x10)==0x10);
			insertEnumProperty(typePanel, "Logged only on status change", 
										(at & 0x40)==0x40);
			insertEnumProperty(typePanel, "Incident", (at & 0x20)==0x20);
			addProperty("Type:", typePanel);
			
			addComponentProperty(new ActionPanel(new AlarmDescriptor[]{alarmDesc}, gsm, in_si), 1.0);

			JPanel editButtonPanel = new JPanel();
			JButton editButton = new JButton(TEXT_EDIT_PLUGIN);
			JButton removeButton = new JButton(TEXT_REMOVE_PLUGIN);
			// The buttons copy the flags as they stand when the dialog is built. Later selection
			// changes do not update them.
			editButton.setEnabled(pluginsAccessibility[EDIT_INDEX]);
			removeButton.setEnabled(pluginsAccessibility[REMOVE_INDEX]);
			
			editButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Edit acts on a one-element set holding this dialog's alarm. Remove acts on
					// the tree's current selection set.
					Set aSet = new HashSet();
					aSet.add(alarmDesc);
					editPluginActionPerformed(aSet);
				}});
			removeButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removePluginActionPerformed();
				}});
			
			editButtonPanel.add(editButton);
			editButtonPanel.add(removeButton);
			
			addComponentProperty(editButtonPanel);
		}
		
		/**
		 * Arrays are compared element by element, so equal path arrays from different descriptors
		 * count as the same. A null left value equals only a null right value.
		 */
		private boolean equals(Object left, Object right) {
			if (left instanceof Object[] && right instanceof Object[]) {
				return Arrays.equals((Object[])left,(Object[])right);
			}
			else if (left == null) {
				return (right == null);
			}
			else {
				return left.equals(right);
			}
		}
		
		/**
		 * Returns the left value when both are equal and null otherwise, so once a field differs
		 * it stays null. Example: names "A", "A", "B" give "A" after the second alarm and null
		 * after the third.
		 */
		private Object sameOrNull(Object left, Object right) {
			if (equals(left,right))
				return left;
			else
				return null;
		}
		
		/**
		 * Precondition: the list is non-empty and holds only AlarmDescriptor objects, since each
		 * element is cast. A field is shown only when every alarm shares it.
		 */
		protected void customizeView(List alarms, GSMServer gsm,
				ServiceItem in_si) {

			// Friendly names are requested with the default locale's string form, such as "en_US".
			AlarmDescriptor desc = (AlarmDescriptor) alarms.get(0);
			String name = desc.getFriendlyName(Locale.getDefault().toString());
			URI uri = desc.getURI();
			String[] path = desc.getPath();
			URI deviceURI = desc.getDeviceURI();
			String deviceClass = desc.getDeviceClass();
			for(int i = 1; i < alarms.size(); i++) {
				desc = (AlarmDescriptor) alarms.get(i);
				name = (String) sameOrNull(name, desc.getFriendlyName(Locale.getDefault().toString()));
				uri = (URI) sameOrNull(uri, desc.getURI());
				path = (String[]) sameOrNull(path, desc.getPath());
				deviceURI = (URI) sameOrNull(deviceURI, desc.getDeviceURI());
				deviceClass = (String) sameOrNull(deviceClass, desc.getDeviceClass());
			}
			
			addStrProperty("Name:", name, false);
			
			addStrProperty("URI:", 
					uri == null ? null : uri.toString(), false);
			
			addStrProperty("Path:", 
					AlarmImpl.pathToString(path), false);
			
			// A differing device URI becomes null here and is shown as an empty string. A
			// differing URI is passed on as null.
			addStrProperty("Device URI:", 
								   deviceURI == null ? "" : deviceURI.toString(), false);
			
			addStrProperty("Device class:", 
					deviceClass, false);

			// The action panel covers every selected alarm, not just the first one.
			addComponentProperty(
					new ActionPanel(
							(AlarmDescriptor[])alarms.toArray( new AlarmDescriptor[alarms.size()] ), gsm, in_si));
		}

		// helper method
		private JComponent createOidPanel(AlarmDescriptor alarmDesc, GSMServer gsm) {
			JComponent oidPanel = null;
			Map oidMap = getOidsForAlarm(gsm, alarmDesc);
			if(oidMap != null) {
				String oidText = (String) oidMap.get("state");
				if(oidText != null) {
					Component field = (Component) createTextLabel(oidText);
					// The minimum width of 400 keeps the OID text from collapsing inside the
					// BorderLayout.
					field.setMinimumSize(new Dimension(400, 1));

					JLabel label = new JLabel("OID:");
					label.setLabelFor(field);
			        
					oidPanel = new JPanel(new BorderLayout(5, 0));
					oidPanel.add(label, BorderLayout.WEST);
					oidPanel.add(field, BorderLayout.CENTER);
				}
			}
			return oidPanel;
		}

		// helper method
		private Map getOidsForAlarm(final GSMServer gsm, final AlarmDescriptor desc) {
			Map oidMap = (Map) Worker.post(new Job() {
				public Object run() {
					PluginHandle[] allPlugins = null;
					try {
						allPlugins = gsm.getAlarmConsumerPlugins(null);
						if(allPlugins == null || allPlugins.length < 1) {
							// global consumer not found
							log.info("getOidsForAlarm.run - " +
									"global consumer not found");
							// so just look for a consumer for the current alarm
							allPlugins = gsm.getAlarmConsumerPlugins(desc);
						}
					} catch (RemoteException x) {
						// A Job cannot throw checked exceptions, so every RemoteException is
						// caught inside run, and any failure ends in a null result.
						log.warn("getOidsForAlarm.run - " +
								"failed to get consumer plugins", x);
					}
					if(allPlugins != null && allPlugins.length >= 1) {
						PluginHandle snmpAgentPlugin = null;
						for(PluginHandle plugin: allPlugins) {
							Object response;
							try {
								response = gsm.getPluginConfiguration(
										plugin, 
										"SNMP_OID_SUPPORT");
								// A returned Throwable counts as no SNMP OID support, the same as
								// a null response.
								if(response != null && ! (response instanceof Throwable)) {
									// found the SNMP agent plugin
									snmpAgentPlugin = plugin;
									break;
								}                                           }
								catch(RemoteException x) {
									log.warn("getOidsForAlarm.run - " +
											"failed to check for SNMP Agent plugin", x);
								}
						}
						if(snmpAgentPlugin == null) {
							// SNMP agent plugin not found
							log.info("getOidsForAlarm.run - " +
									"SNMP agent plugin not found");
							return null;
						}
						else{
							try {
								// The request asks for the "state" column of this alarm's OID. The
								// caller reads the same "state" key from the returned map.
								Map<String, Object> request =
									new HashMap<String, Object>();
								request.put("COMMAND", "GET_OID");
								request.put("ALARM", desc);
								request.put("COLUMNS", new String[] {"state"});
                            
								Object response = gsm.getPluginConfiguration(
										snmpAgentPlugin, 
										request);
								// Only a Map response is passed back. Any other type is logged and
								// turned into null.
								if(response instanceof Map) {
									return response;
								}
								log.warn("getOidsForAlarm.run - " +
										"unexpected response: " + response);
								return null;
							}
							catch(RemoteException x) {
								log.warn(
										"getOidsForAlarm.run - " +
										"failed to get OID for " + desc, 
										x);
							}
						}
					}
					else{
						// no consumer
						log.info("getOidsForAlarm.run - " +
								"no consumer");
						return null;
					}
					// Reached after a RemoteException on the GET_OID request.
					return null;
				} // run()
			});
			return oidMap;
		}
	}
    
	// caller is responsible for creating event dispatching thread, etc.
    private void onProperty(List alarms, final Component parentComponent) {
        AlarmPropertyDialog alarmDialog =
            new AlarmPropertyDialog(
                SwingUtilities.windowForComponent(parentComponent),
                false,
                alarms,
                m_gsm, m_si);
        // show the dialog, parented by the tree
        alarmDialog.showWindow(parentComponent);
    }
    
    // caller is responsible for creating event dispatching thread, etc.
    private void onProperty(Object userObject, final Component parentComponent) {
        AlarmPropertyDialog alarmDialog = null;

        AlarmDescriptor desc;

        if (userObject instanceof AlarmDescriptor) {
            desc = (AlarmDescriptor) userObject;
        } else if (userObject instanceof Alarm) {
            desc = ((Alarm) userObject).getDescriptor();
        } else if (userObject instanceof AlarmFolder) {
            desc = AlarmHelper.getFolderAlarmDescriptor((AlarmFolder) userObject);
            final AlarmDescriptor [] descriptors = new AlarmDescriptor[] { desc };
            // activateAlarms runs on a foxtrot worker. If it returns no status, or a null entry,
            // the plain folder descriptor is shown instead.
            desc = (AlarmDescriptor)Worker.post( new Job() {
            	public Object run() {
                    Alarm [] alarms = 
                    	GSMAggregator.getInstance().activateAlarms(
                    			null, 
                    			descriptors, 
                    			null).currentStatus;
                    
                    if(alarms == null ||
                       alarms.length==0 || 
                       alarms[0] == null) 
                    {
                        return descriptors[0];
                    }
                    else {
                        return alarms[0].getDescriptor();
                    }
                }
            } );
        } else {
            log.warn("onProperty - object is neither a folder nor an alarm; shouldn't happen");
            return;
        }
        alarmDialog = new AlarmPropertyDialog(
                            SwingUtilities.windowForComponent(parentComponent),
                            false,
                            desc,
                            m_gsm, m_si);
        
        // show the dialog, parented by the tree
        alarmDialog.showWindow(parentComponent);
    }
	public JTree getTree() {
		return tree;
	}
	
	public void addTreeSelectionListener(TreeSelectionListener tsl) {
		tree.addTreeSelectionListener(tsl);
	}
	
	public TreePath[] getSelectionPaths() {
		return tree.getSelectionPaths();
	}
	
	/**
	 * Stops renderer status updates for this tree, for when the pane is discarded.
	 */
	public void clean() {
		AlarmRenderer.getInstance().disableStatusUpdates(tree);
	}
	
	/**
	 * Uses the lead selection path. A folder is returned as its folder alarm descriptor, any other
	 * user object gives null, and so does having no selection.
	 */
	public AlarmDescriptor getSelectedAlarmDescriptor() {
        assert EventQueue.isDispatchThread();
        TreePath selection = tree.getSelectionPath();
        if (selection == null) {
            log.info("getSelectedAlarmDescriptor - " +
                        "No selection!");
            return null;  
        }
        
		DefaultMutableTreeNode dmtn = 
			(DefaultMutableTreeNode) selection.getLastPathComponent();
		Object userObject = dmtn.getUserObject();
		if (userObject instanceof AlarmDescriptor) {
			return (AlarmDescriptor) userObject;
		}
		else if (userObject instanceof AlarmFolder) {
			AlarmFolder folder = (AlarmFolder) userObject;
			return AlarmHelper.getFolderAlarmDescriptor(folder);
		}
		else {
			return null;
		}
	}
	
	/**
	 * The array has one slot per selected path, so a user object of any other type leaves a null
	 * slot. With no selection it returns null, whereas getSelections returns an empty array.
	 */
	public AlarmDescriptor[] getSelectedAlarmDescriptors() {
        assert EventQueue.isDispatchThread();
        TreePath[] selection = tree.getSelectionPaths();
        if (selection == null) {
            log.info("getSelectedAlarmDescriptors - " +
                        "No selection!");
            return null;  
        }
        
        AlarmDescriptor[] descs = new AlarmDescriptor[selection.length];
        for(int i = 0; i < selection.length; i++) {        
            DefaultMutableTreeNode dmtn = 
                (DefaultMutableTreeNode) selection[i].getLastPathComponent();
            Object userObject = dmtn.getUserObject();
            if (userObject instanceof AlarmDescriptor) {
                descs[i] = (AlarmDescriptor) userObject;
            }
            else if (userObject instanceof AlarmFolder) {
                AlarmFolder folder = (AlarmFolder) userObject;
                descs[i] = AlarmHelper.getFolderAlarmDescriptor(folder);
            }
        }

        return descs;
    }
	
	/**
	 * Turns the descriptor into a chain of friendly names and walks the model from the root,
	 * matching children level by level. Selection and scrolling are queued on the event thread.
	 * The method is synchronized on this pane.
	 */
	public synchronized void expandPath(final AlarmDescriptor ad){
		String[] fullPath;
		int len;
		// A "Folder" device class marks a folder descriptor. Its folder path is built either from
		// the descriptor or from its URI, depending on whether scheduling is supported.
		if ("Folder".equals(ad.getDeviceClass())) {
			// this alarm descriptor represents a folder
			AlarmFolder folder;
	        if (AlarmGuiUtils.isSchedulingSupported())
	            folder = AlarmHelper.makeAlarmFolder(ad);
	        else
	            folder = AlarmHelper.makeAlarmFolder(ad.getURI());
			fullPath = folder.getPath();
			len = fullPath.length;
		}
		else {
			// this alarm descriptor represents an alarm
			String[] alarmPath = ad.getPath();
			// An alarm with no folder path returns without expanding or selecting anything.
			if (alarmPath==null || alarmPath.length==0) return;
			
			// Two slots are added, one for the root and one for the alarm name. Example: path
			// {"A","B"} and name "X" give {"root","A","B","X"}, so len is 4.
			len = alarmPath.length+2;
			// structure: "root", ...folders, <Alarm>
			fullPath = new String[len];
			fullPath[0] = "root";
			System.arraycopy(alarmPath, 0, fullPath, 1, len-2);
			fullPath[len-1] = ad.getFriendlyName(null);
		}
		
		// holdPaths[0] is the root node. A level that matches nothing leaves its slot null.
		Object[] holdPaths = new Object[len];
		
		DefaultMutableTreeNode root =
		    (DefaultMutableTreeNode)getTree().getModel().getRoot();
		
		holdPaths[0] = root;
		// Index 0 is skipped because it stands for the root node. root moves down to each matched
		// folder, so each name is looked up only among the children of the previous match.
		for (int i = 1; i < len; i++) {
		    for (int j = 0; j < root.getChildCount(); j++) {
		    		Object userObject = ((DefaultMutableTreeNode)root.getChildAt(j)).getUserObject();
		    		if (userObject instanceof AlarmFolder) {
			    		AlarmFolder child = (AlarmFolder)userObject;
			        if (child.getFriendlyName(null).equals(fullPath[i])) {
			            holdPaths[i] = root.getChildAt(j);
			            root = (DefaultMutableTreeNode)root.getChildAt(j);
			            // A matched folder with no children gets a tree-will-expand event first,
			            // so expansion listeners can load its children before the next level is
			            // searched. The event is fired on the calling thread, not on a worker thread.
			            if(root.getChildCount() == 0) {
			                try{
			                    final DefaultMutableTreeNode exp = root;
			                        try{
			                                                    getTree().fireTreeWillExpand(
			                                                            new TreePath(exp));
			                        }catch(Exception exc){
			                            log.error(
			                                        "init - " +
			                                        "firing tree will expand event", exc); 
			                        }
			                }catch(Exception exc){
			                    log.error(
			                                "init - " +
			                                "firing tree will expand event (outer)", exc);
			                }
			                                
			            }
			            // Only the first folder child with a matching friendly name is followed.
			            break;
			        }
		    		} else if (userObject instanceof AlarmDescriptor) {
		    			// An alarm node counts only at the last index. root does not move, because
		    			// an alarm is a leaf.
		    			if ((len-1 == i) && 
		    					((AlarmDescriptor)userObject).getFriendlyName(null).equals(fullPath[i]))
		    					holdPaths[len-1] = root.getChildAt(j);
		    		}
		    }   
		}
	
	    
		
		// Queued on the event thread because this method may be called from elsewhere.
		// setExpandsSelectedPaths lets selecting the path open its parent nodes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
					TreePath aPath = new TreePath(holdPaths);
					JTree tree=getTree();
					tree.expandRow(0);
					tree.setExpandsSelectedPaths(true);
					tree.scrollPathToVisible(aPath);
					tree.setSelectionPath(aPath);
					tree.updateUI();
			}
		});	    	
	}
	
	/**
	 * Packs the descriptors of all selected nodes into one transferable. Folders become their
	 * folder descriptors, and any other user object is cast to AlarmDescriptor. Without a
	 * selection no drag starts.
	 */
	class DragGestureListenerImpl implements DragGestureListener {
		public void dragGestureRecognized(DragGestureEvent dge) {
			JTree tree = (JTree)dge.getComponent();

			TreePath[] selections = tree.getSelectionPaths();
			if (selections == null) {
	            log.info("DragGestureListenerImpl.dragGestureRecognized - " +
	                        			"No selection!");
	            return;
			}
			
			AlarmDescriptor[] selectedAlarms = new AlarmDescriptor[selections.length];
			for(int i = 0; i < selections.length; i++) {
				Object userObject = ((DefaultMutableTreeNode) selections[i].getLastPathComponent()).getUserObject();
				if (userObject instanceof AlarmFolder) {
					selectedAlarms[i] = AlarmHelper.getFolderAlarmDescriptor((AlarmFolder) userObject);
				}
				else {
					selectedAlarms[i] = (AlarmDescriptor) userObject;
				}
			}
			Transferable transferable = new TransferableAlarmDescriptor(selectedAlarms);
			mDragSource.startDrag(dge, DragSource.DefaultCopyDrop, transferable, new DragSourceListenerImpl());
		}
	}

	/**
	 * Gives cursor feedback only. Copy or move shows the copy-drop cursor, and anything else shows
	 * a no-drop cursor.
	 */
	class DragSourceListenerImpl implements DragSourceListener {
		public void dragEnter(DragSourceDragEvent iEvent) {
			DragSourceContext context = iEvent.getDragSourceContext();
			int myaction = iEvent.getDropAction();
			if (myaction == DnDConstants.ACTION_MOVE ||
				myaction == DnDConstants.ACTION_COPY)
				context.setCursor(DragSource.DefaultCopyDrop);
			else
				context.setCursor(DragSource.DefaultCopyNoDrop);
		}   
		
		public void dragOver(DragSourceDragEvent iEvent) {
			DragSourceContext context = iEvent.getDragSourceContext();
			int myaction = iEvent.getDropAction();
			if ((myaction == DnDConstants.ACTION_COPY) ||
				(myaction == DnDConstants.ACTION_MOVE) )
				context.setCursor(DragSource.DefaultCopyDrop);
			else
				context.setCursor(DragSource.DefaultMoveNoDrop);
		}
		
		/**
		 * Always shows no-drop until the next dragOver sets the cursor again.
		 */
		public void dropActionChanged(DragSourceDragEvent iEvent) {
			DragSourceContext context = iEvent.getDragSourceContext();
			context.setCursor(DragSource.DefaultCopyNoDrop);
		}
		
		public void dragExit(DragSourceEvent iEvent) {
			DragSourceContext context = iEvent.getDragSourceContext();
			context.setCursor(DragSource.DefaultMoveNoDrop);
		}
		
		/**
		 * Nothing is done once the drop ends, so dragging never changes this tree.
		 */
		public void dragDropEnd(DragSourceDropEvent iEvent) {
		}   
	}
  
	/**
	 * The selection set is copied before the confirmation dialog so that later selection changes
	 * cannot affect the background removal. For each alarm, either only that descriptor is removed
	 * or its whole provider plug-in is destroyed. The plug-in list is then refreshed on the event
	 * thread.
	 */
	public void removePluginActionPerformed() {
	    final java.util.Set selection = new java.util.HashSet();
	    selection.addAll(selectedAlarmDescriptors);
	    if (JOptionPane.YES_OPTION == 
            JOptionPane.showConfirmDialog(
            		this,
            		"<html>Are you sure you want to destroy the selected plug-in instance?<br>" +
            		"It might remove more than the currently selected alarms.</html>", 
            		"Confirmation", 
            		JOptionPane.YES_NO_OPTION)) {
            ThreadPool.start(new Runnable() {
                public void run() {
                    try {            	
                        Iterator iter = selection.iterator();
                        
        			    // A one-element array is reused for each alarm because
        			    // removeAlarmDescriptors takes an array. Every element in the selection
        			    // must be an AlarmDescriptorImpl, since each is cast.
        			    AlarmDescriptorImpl[] alarms = new AlarmDescriptorImpl[1]; // need to know which type is the alarm
        			    PluginHandle handle;
                        while (iter.hasNext()) {
        			        alarms[0] = (AlarmDescriptorImpl) iter.next();
                            
                            handle = m_gsm.getAlarmProviderPlugin(alarms[0]);
                            // In case of Automatic SNMP device, check if it is managed by the new or the old technology:
                            if("Automatic SNMP device".equals((alarms[0]).getDeviceClass())) {
                            	// An automatic SNMP device handled by the V2 SNMP manager plug-in
                            	// loses only its own descriptors. Under any other plug-in class,
                            	// the whole plug-in instance is destroyed.
                            	if(handle.getClassName().equals("com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginV2")) {
                            		// It's the way plug-ins are managed in SNMP
                            		m_gsm.removeAlarmDescriptors(alarms);
                            	}
                            	else {
                                    m_gsm.destroyPlugin(handle);
                            	}
                            }
                            else {
                                m_gsm.destroyPlugin(handle);
                            }
						}
                        
                        // refreshAlarmProviderPluginList asserts it runs on the event thread, so
                        // it is queued there from this pool thread.
                        SwingUtilities.invokeLater(new Runnable() { 
                            public void run() {
                                refreshAlarmProviderPluginList();
                            }
                        });
                    }
                    catch( RemoteException e1 ) {
                        log.error( "openAlarmBrowserDialog.editPluginButtonListener - desc=" + selection, e1 );
                        ErrorDialog.showErrorDialog( 
                            (Window)getTopLevelAncestor(), 
                            "Could not remove plug-in(s)", 
                            "An error occurred while trying to remove the plug-in(s)", 
                            e1
                            );
                    }
                }
            }, "destroying plug-in" );
	    }
	}	

	/**
	 * Updates selectedAlarmDescriptors only from the paths this event changed. It then ORs
	 * together the edit/remove results of one remote check per changed alarm path, or of every
	 * selected alarm when a folder path changed. Any selected folder forces both flags false.
	 */
	public boolean[] setPluginsAccessibility(TreeSelectionEvent e) {
		if (log.isDebugEnabled())
			log.debug("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged - "+e);
		assert EventQueue.isDispatchThread();
		
		TreePath[] paths = e.getPaths();
		// Both flags start false, so a selection with no alarm that has a plug-in leaves edit and
		// remove disabled.
		boolean[] editRemove = new boolean[] {false, false};
		
		for (int i = 0; i < paths.length; i++) {
			Object lastPathComponent = paths[i].getLastPathComponent();
			if ( lastPathComponent instanceof DefaultMutableTreeNode) {
				lastPathComponent = 
					((DefaultMutableTreeNode)lastPathComponent).getUserObject();
			}
			
			if (lastPathComponent instanceof AlarmDescriptor) {
				AlarmDescriptor ad = (AlarmDescriptor) lastPathComponent;
				AlarmDescriptor adRem = null;
				Object temp = null;
				if(e.isAddedPath(i)){
					selectedAlarmDescriptors.add(lastPathComponent);
				}else{
					selectedAlarmDescriptors.remove(lastPathComponent);
					// check the last of the remaining selected alarms
					Iterator it = selectedAlarmDescriptors.iterator();
					while(it.hasNext())
						temp = (it.next());
					
					adRem = (AlarmDescriptor) temp;
				}
	
				
				// Once both flags are true, the remaining paths only update the set and skip the
				// remote check. Example: if the first added alarm yields {true,true}, no further
				// checks run.
				if (!editRemove[EDIT_INDEX] || !editRemove[REMOVE_INDEX]) { // no need to keep checking
					// When a removal empties the set, nothing is checked and the flags stay false.
					if (selectedAlarmDescriptors.size()>0) {
						boolean[] result = getPluginsAccessibility(
								e.isAddedPath(i) ? ad : adRem);
						boolean aFolderIsSelected = folderIsSelected();
						editRemove[EDIT_INDEX] |= result[EDIT_INDEX] && !aFolderIsSelected;
						editRemove[REMOVE_INDEX] |= result[REMOVE_INDEX] && !aFolderIsSelected;
					}				
				}	
			}
			else if (lastPathComponent instanceof AlarmFolder) {
				if (tree.getSelectionCount() >= 1) {
					TreePath[] selectedPaths = tree.getSelectionPaths();
					for (int k = 0; k < selectedPaths.length; k++) {
						Object last = selectedPaths[k].getLastPathComponent();
						if (last instanceof DefaultMutableTreeNode) {
							last = ((DefaultMutableTreeNode)last).getUserObject();
							if (last instanceof AlarmDescriptor) {
								AlarmDescriptor ad = (AlarmDescriptor) last;
								boolean[] result = getPluginsAccessibility(ad);
								boolean aFolderIsSelected = folderIsSelected();
								editRemove[EDIT_INDEX] |= result[EDIT_INDEX] && !aFolderIsSelected;
								editRemove[REMOVE_INDEX] |= result[REMOVE_INDEX] && !aFolderIsSelected;
							}
						}
					}
				}
			}		
		}
		// Stores the result in the field as well as returning it. The selection listener assigns
		// it again.
		pluginsAccessibility = editRemove;
		return editRemove;
	}

	
	/**
	 * Looks up the provider plug-in handle of each descriptor in a single foxtrot task, then opens
	 * one configurator per handle. Parameterized plug-in descriptors get a role object that
	 * carries their parameters. Any exception, including one from the task, stops the loop and
	 * shows an error dialog.
	 */
	public void editPluginActionPerformed(final Set desc) {
		try {
			Vector handles = (Vector)Worker.post( new Task() {
				public Object run() throws RemoteException {
					Iterator iter = desc.iterator();
					Vector pluginHandles = new Vector();
					while (iter.hasNext()) {
						pluginHandles.add( m_gsm.getAlarmProviderPlugin( (AlarmDescriptor)iter.next() ) );
					}
					return pluginHandles;
				}
			} );
				
			for(int i=0; i<handles.size(); i++) {
				PluginHandle handle = (PluginHandle)handles.get( i );
				PluginDescriptor descriptor = findDescriptor( handle );
				
				PluginUIRoleObject uiRoleObject;
				if ( descriptor instanceof ParameterizedPluginDescriptor ) {
					uiRoleObject = new PluginUIRoleObjectParameterized(
							((ParameterizedPluginDescriptor)descriptor).getParameters(), false ); 
				}
				else {
					uiRoleObject = new PluginUIRoleObject(); 
				}
				uiRoleObject.serviceItem = m_si;
				
				openPluginConfigurator( uiRoleObject, (Window)getTopLevelAncestor(), handle );
			}
		}
		catch( Exception e1 ) {
			log.error( "openAlarmBrowserDialog.editPluginButtonListener - desc=" + desc, e1 );
			ErrorDialog.showErrorDialog( (Window)getTopLevelAncestor(), "Could not edit plug-in", "An error occurred while trying to edit the plug-in", e1 );
		}
	}
	
	/**
	 * Matches the handle's class name against provider descriptors first, then consumer
	 * descriptors. Returns null for an empty class name, an unreachable server or no match.
	 */
	private PluginDescriptor findDescriptor( PluginHandle pluginHandle ) {
		String pluginClassName = pluginHandle.getClassName();
		if ( StringUtils.isEmpty(pluginClassName ) ) {
			log.warn( "findDescriptor - Method was given a plug-in handle with no class defined. ID=" + pluginHandle.getID() );
			return null;
		}

		try {
			PluginDescriptor [] providers = m_gsm.getAlarmProviderPluginDescriptors();
			for( int i=0; i<providers.length; ++i ) {
				if ( providers[ i ].getClassName().equals( pluginClassName ) ) {
					return providers[ i ];
				}
			}
			
			PluginDescriptor [] consumers = m_gsm.getAlarmConsumerPluginDescriptors();
			for( int i=0; i<consumers.length; ++i ) {
				if ( consumers[ i ].getClassName().equals( pluginClassName ) ) {
					return consumers[ i ];
				}
			}
		} catch( RemoteException e ) {
			log.error( "findDescriptor - Unable to reach server while search for plug-in " + pluginClassName + "." );
		}
		
		log.warn( "findDescriptor - Unable to find plug-in descriptor for class " + pluginClassName + "." );
		return null;
	}
	
	/**
	 * Remove is allowed when the alarm has a provider plug-in. Edit is allowed when that plug-in
	 * also offers a javax.swing UI factory that unmarshals to a non-null object. Any failure
	 * leaves the affected flags false.
	 */
	private boolean[] getPluginsAccessibility(final AlarmDescriptor ad){
		boolean[] result = new boolean[]{false, false};
		
		try {
			result = (boolean[])Worker.post( new Task() {
				public Object run() throws RemoteException {
					boolean[] result = new boolean[2];
					PluginHandle handle = m_gsm.getAlarmProviderPlugin( ad );
						
					result[REMOVE_INDEX] = handle!=null;
					if (result[REMOVE_INDEX]) {
						MarshalledObject  marshalledUIFactory =
								m_gsm.getPluginUIFactory( handle, "javax.swing" );
						try {
							// Unmarshalling errors, including a missing class definition, are
							// logged and leave edit false while remove stays true.
							result[EDIT_INDEX] = (marshalledUIFactory!=null) && (marshalledUIFactory.get()!=null);
						} catch (IOException xcpt) {
							log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged",xcpt);
						} catch (ClassNotFoundException xcpt) {
							log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged",xcpt);
						} catch (NoClassDefFoundError xcpt) {
							log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged",xcpt);
						}
					}
					return result;
				}
			});
		}catch (Exception e1){
			log.error("openAlarmBrowserDialog.<TreeSelectionListener>.valueChanged",e1);
		}
		return result;
	}
	
	/**
	 * Reports whether any selected node holds an AlarmFolder. setPluginsAccessibility uses it to
	 * turn off edit and remove.
	 */
	private boolean folderIsSelected() {
		assert EventQueue.isDispatchThread();

		TreePath[] paths = tree.getSelectionPaths();

		if (paths != null)
			for (int i = 0; i < paths.length; i++) {
				Object last = paths[i].getLastPathComponent();
				if (last instanceof DefaultMutableTreeNode) {
					last = ((DefaultMutableTreeNode)last).getUserObject();
					if (last instanceof AlarmFolder)
						return true;
				}
			}
		return false;
	}

	/**
	 * Instantiates a new plug-in on the server and opens its configurator. alreadySaved is reset
	 * before the UI factory receives the role object.
	 */
	public void openNewPluginConfigurator(
		final PluginUIRoleObject uiRoleObject,
		Window owner,
		final PluginDescriptor desc )
	{
		assert SwingUtilities.isEventDispatchThread();
		
		try {
			uiRoleObject.alreadySaved = false;
			PluginHandle handle = m_gsm.instantiatePlugin( desc );
			openPluginConfigurator( uiRoleObject, owner, handle );
		}
		catch( RemoteException e ) {
			log.error( "openNewPluginConfigurator", e );
		}
	}

	/**
	 * The javax.swing UI factory is fetched and unmarshalled on a foxtrot worker. A dialog factory
	 * gets the owner as a Frame or a Dialog and is then made non-modal; a frame factory's frame
	 * takes the owner's icon. Closing either window refreshes the plug-in list.
	 */
	private void openPluginConfigurator(
		final PluginUIRoleObject uiRoleObject,
		Window owner,
		final PluginHandle  handle )
		{
		assert SwingUtilities.isEventDispatchThread();
		
		try {
			Object factoryObject = Worker.post( new Task() {
				public Object run() throws RemoteException, IOException, ClassNotFoundException {
					MarshalledObject  marshalledUIFactory = m_gsm.getPluginUIFactory( handle, "javax.swing" );
					if ( marshalledUIFactory != null ) {
						return marshalledUIFactory.get();
					}
					else {
						return null;
					}
				}
			} );
					
			if ( factoryObject != null ) {
				Window win = null;
				if ( factoryObject instanceof JDialogFactory ) {
					JDialogFactory dialogFactory = (JDialogFactory)factoryObject;
					Window pluginDialog;
					// An owner that is not a Frame is cast to Dialog.
					if ( owner instanceof Frame ) {
						pluginDialog = dialogFactory.getJDialog( uiRoleObject, (Frame)owner, true );
					}
					else {
						pluginDialog = dialogFactory.getJDialog( uiRoleObject, (Dialog)owner, true );
					}
					win = pluginDialog;
					if ( pluginDialog instanceof JDialog ) {
						((JDialog)pluginDialog).setModal( false );
					}
					else if ( pluginDialog instanceof JFrame ) {}
					
					pluginDialog.pack(); // required for the window to become shown.
					pluginDialog.setVisible( true );					
				}
				else if ( factoryObject instanceof JFrameFactory ) {
					JFrameFactory frameFactory = (JFrameFactory)factoryObject;
					JFrame pluginFrame = frameFactory.getJFrame( uiRoleObject );
					win = pluginFrame;
					if(owner instanceof Frame){
						pluginFrame.setIconImage(((Frame)owner).getIconImage());
					}
					else{
						pluginFrame.setIconImage(((Frame)owner.getOwner()).getIconImage());
					}
					pluginFrame.pack(); // required for the window to become shown.
					pluginFrame.setVisible( true );					
				}
				else {
					JOptionPane.showMessageDialog( owner, "The plug-in provided an unsupported user interface component (" + factoryObject.getClass() + ").", "A Problem Occurred", JOptionPane.ERROR_MESSAGE );
					log.error( "openPluginConfigurator - unknown UI factory " + factoryObject.getClass() );
				}
						
				if ( win != null ) {
					// windowClosed is called only when the window is disposed, not when it is
					// merely hidden.
					win.addWindowListener( new WindowAdapter() {
						public void windowClosed(java.awt.event.WindowEvent e) {
							refreshAlarmProviderPluginList();
						}
					});
				}
			}
			else {
				log.warn( "openPluginConfigurator - couldn't get UI factory object" );
			}
		}
		catch( Exception e ) {
			log.error( "openPluginConfigurator", e );
		}
	}

		/**
		 * Descriptors are fetched on a foxtrot worker. A failure falls back to an empty array so
		 * the list model is still replaced.
		 */
		public void refreshAlarmProviderPluginList() {
			assert SwingUtilities.isEventDispatchThread();
			
			PluginDescriptor [] descriptors = null;
			
					try {
			    descriptors = (PluginDescriptor [])Worker.post( new Task() {
				public Object run() throws RemoteException {
				    return m_gsm.getAlarmProviderPluginDescriptors();
				}
			    } );
				} catch(Exception e2) {
					log.error( "refreshAlarmProviderPluginList - getting alarm provider plug-in descriptors", e2 );
					descriptors = new PluginDescriptor [0];
				}
			
			alarmProviderPlugins.setModel( new ArrayListModel( descriptors ) );
			// The first descriptor is selected whenever there is one.
			if ( descriptors.length > 0 ) { alarmProviderPlugins.setSelectedIndex( 0 ); }
		}
	
		public JList getAlarmProviderPlugins() {
			return alarmProviderPlugins;
		}
	
		/**
		 * Returns the current flags array itself. Because each selection change installs a new
		 * array, an array a caller already holds keeps the older values.
		 */
		public boolean[] getAccessibility() {
			return pluginsAccessibility;
		}
		
		/**
		 * With pickAlarms true, each selected folder is expanded recursively, through server
		 * calls, into all the alarm descriptors under it. With false, each folder becomes its
		 * folder descriptor. Results are not de-duplicated, so selecting a folder and an alarm
		 * inside it lists that alarm twice.
		 */
		public AlarmDescriptor[] getSelections(boolean pickAlarms) {
			TreePath[] paths = getSelectionPaths();
            if(paths == null) {
                return new AlarmDescriptor[0];
            }
			
			ArrayList topList = new ArrayList();
			for(int i=0;i<paths.length;i++) {
				TreePath path = paths[i];
				Object obj = path.getLastPathComponent();
				if (obj instanceof DefaultMutableTreeNode) {
					obj = ((DefaultMutableTreeNode)obj).getUserObject();
				}

				if ( obj instanceof AlarmDescriptor ) {
					topList.add(obj);
				}
				else if ( obj instanceof AlarmFolder ) {
					AlarmFolder folder = (AlarmFolder) obj;
					if (pickAlarms) {
					    List list = new ArrayList();
					    visitAllAlarmsNodesFromFolder(getGsm(),folder, list);
					    topList.addAll(list);
					}
					else { // get alarm descriptor for folder
					    topList.add(AlarmHelper.getFolderAlarmDescriptor(folder));
					}
				}
			}
			return (AlarmDescriptor[])topList.toArray(new AlarmDescriptor[topList.size()]);
		}		
		
		/**
		 * Registers an item under a URI regex. The list for a regex is created on first use, and
		 * items keep the order in which they were added.
		 */
		public void addUserMenuItem(JMenuItem subMenu,String alarmURIRegex, boolean prepend) {
		    if(prepend==true) {
		        List<JMenuItem>menuList = userMenuList_prepend.get(alarmURIRegex);
		        if(menuList==null) {
		            menuList = new ArrayList<JMenuItem>();
		            userMenuList_prepend.put(alarmURIRegex, menuList);
		        }
		        menuList.add(subMenu);
		    }
		    else {
		        List<JMenuItem>menuList = userMenuList_append.get(alarmURIRegex);
		        if(menuList==null) {
		            menuList = new ArrayList<JMenuItem>();
		            userMenuList_append.put(alarmURIRegex, menuList);
		        }
		        menuList.add(subMenu);
		    }
		}
		
		/**
		 * Depth-first: a subfolder is fully visited before its later siblings. Only alarm
		 * descriptors are collected, and a null child array after a failure is skipped.
		 */
		private static void visitAllAlarmsNodesFromFolder(final GSMServer gsm, final AlarmFolder folder, List list) {
		    Object[] children = getChildOf(gsm, folder);
            if(children != null && children.length > 0) {
                for (int i = 0; i < children.length; i++) {                
                    Object object=children[i];
                    if(object instanceof AlarmFolder) {
                        visitAllAlarmsNodesFromFolder(gsm,(AlarmFolder)object, list);
                    }
                    if (object instanceof AlarmDescriptor) {
                        list.add(object);
                    }
                }
            }
		}
		
		/**
		 * On the event thread the call goes through a foxtrot worker so the UI keeps repainting.
		 * Elsewhere the server is called directly. Any failure is logged and returns null.
		 */
		private static Object[] getChildOf(final GSMServer gsm,
				final AlarmFolder folder) {
			Object[] children = null;
			if (SwingUtilities.isEventDispatchThread()) {
			    try {
			        children = (Object[])Worker.post( new Task() {
				        public Object run() throws Exception {
						return gsm.getChildrenOf(folder);
					}
				} );
			
			    } catch(Exception xcpt) {
				    log.error("getChildOf - Exception while getting children of "+folder,xcpt);
			    }
			}
			else {
			    try {
			        children = gsm.getChildrenOf(folder);
			    } catch (RemoteException e) {
			        log.error("getChildOf - Exception while getting children of "+folder,e);
			}
			}
			return children;
		}
		
	
	/**
	 * Wraps a fixed array and never fires change events, so new contents need a new model. The
	 * array must not be null.
	 */
	public static class ArrayListModel extends AbstractListModel {
        
        private static final long serialVersionUID = 1L;
        
        Object[] array;
	
    	public ArrayListModel( Object[] array ) {
    		this.array = array;
    	}
    
    	public int getSize() {
    		return array.length;
    	}
    
    	public Object getElementAt( int i ) {
    		return array[ i ];
    	}        
	}

    /******************************************************************
     * Drop class
     ******************************************************************/
    class DropTargetListenerImpl implements DropTargetListener {

        /**
         * Only the SNMP OID flavor is accepted for dragging over this tree.
         */
        private boolean isDragFlavorSupported(DropTargetDragEvent e) {
            return e.isDataFlavorSupported(TransferableSNMPOIDs.INFO_FLAVOR);
        }
        
        private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {
            DataFlavor chosen = null;
            if(e.isDataFlavorSupported(TransferableSNMPOIDs.INFO_FLAVOR)) {
                chosen = TransferableSNMPOIDs.INFO_FLAVOR;
            }

            return chosen;
        }
        
        /**
         * The drag must carry the SNMP OID flavor and an action sharing at least one bit with copy
         * or move.
         */
        private boolean isDragOk(DropTargetDragEvent e) {
            if(!isDragFlavorSupported(e)) {
                return false;
            }
            int da = e.getDropAction();
            return (da & ACCEPTABLE_ACTIONS) != 0;
        }

        public void dragEnter(DropTargetDragEvent e) {
            log.debug("DTListener.dragEnter");
            if(isDragOk(e)) {
                e.acceptDrag(e.getDropAction());
            }
            else {
                e.rejectDrag();
            }
        }

        /**
         * Repeats the same check on every move, so acceptance follows the current drop action.
         */
        public void dragOver(DropTargetDragEvent e) {
            dragEnter(e);
        }

        public void dropActionChanged(DropTargetDragEvent e) {
            dragEnter(e);
        }

        public void dragExit(DropTargetEvent e) { 
            log.debug("DTListener.dragExit");
        }
 
        /**
         * Validates flavor, source actions and data type on the event thread, then passes the
         * creation of plug-ins to a pool thread.
         */
        public void drop(DropTargetDropEvent e) {
            final DropTargetDropEvent fe=e;
            
            DataFlavor chosen = chooseDropFlavor(e);
            if(chosen == null) {
                log.debug(
                    "DTListener.drop - No flavor match found");
                e.rejectDrop();
                return;
            }
            
            int sa = e.getSourceActions();
            if((sa & ACCEPTABLE_ACTIONS) ==  0) {
                log.info(
                    "DTListener.drop - No action match found");
                e.rejectDrop();
                return;
            }
            
            Object data = null;    
            try {
                e.acceptDrop(ACCEPTABLE_ACTIONS);
                data = e.getTransferable().getTransferData(chosen);
                if(data == null) {
                    // Null transfer data is turned into an exception so the catch below reports
                    // the drop as failed.
                    throw new NullPointerException();
                }
            }
            catch(Throwable t) {
                log.error(
                    "DTListener.drop - Couldn't get transfer data", t);
                e.dropComplete(false);
                return;
            }
            try {
            	
                // The data's runtime type must be an SNMPOID array; anything else is rejected.
                if(!(data instanceof TransferableSNMPOIDs.SNMPOID[])) {
                    log.info(
                        "DTListener.drop - rejecting drop of " +
                        data.getClass());
                    e.dropComplete(false);
                    return;
                }
                final TransferableSNMPOIDs.SNMPOID[] allOIDs =
                	(TransferableSNMPOIDs.SNMPOID[]) data;

                // TODO: Should the code below be executed in this thread?
                ThreadPool.start(new Runnable() {
                    public void run() {
                    	
                    	/*
                		 * If the SNMP Manager plug-in v2 is available, the dropped OIDs are added
                		 * to a v2 plug-in instance, which is created if it doesn't exist yet.
                		 * Otherwise one scripted SNMP Manager plug-in is configured per OID.
                		 */
                        try {
                    		// A linear scan of provider descriptors for the V2 SNMP manager class
                    		// decides which of the two branches below runs.
                    		boolean found = false;          
                    		PluginDescriptor [] pluginDescriptor = m_gsm.getAlarmProviderPluginDescriptors();
                        	for(int j=0; j< pluginDescriptor.length; j++){
                        		if(pluginDescriptor[j].getClassName().equals("com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginV2")){
                        			found = true;
                        			break;
                        		}
                        	}
                    		if(found) {
                                String pluginName = null;
                                // The default name comes from the first OID's module. Example:
                                // "ABC-DEF-MIB" is cut before "MIB" to "ABC-DEF-", and because
                                // that ends in a hyphen it is cut before the first hyphen to
                                // "ABC". A module name not ending in "MIB" gives no default.
                                if(allOIDs[0].moduleName.endsWith("MIB")) {
                                    pluginName = allOIDs[0].moduleName.substring(
                                        0, allOIDs[0].moduleName.indexOf("MIB")).trim();
                                    if(pluginName.endsWith("-")) {
                                        pluginName = pluginName.substring(
                                            0, pluginName.indexOf('-')).trim();
                                    }
                                }
                            
                                pluginName = JOptionPane.showInputDialog(
                                    AlarmTree.this,
                                    "Enter plug-in name",
                                    pluginName);
                                // Cancelling the input dialog returns null and stops the whole
                                // drop.
                                if(pluginName == null) {
                                    return;
                                }
                                
                                log.debug("DTListener.drop - plug-in name="+pluginName);
                                
                                // A descriptor keyed by the entered name and an empty URI is used
                                // to look up an existing V2 plug-in. If none is found, one is
                                // instantiated and sent "init" with the name.
                                AlarmDescriptorImpl descriptor = new AlarmDescriptorImpl(
                                    new URI(""),
                                    pluginName, null,
                                    "Generic SNMP device", null);
                                
                                
                                PluginHandle plugin =
                                    m_gsm.getAlarmProviderPlugin(descriptor);

                                if(plugin == null) {
                                    plugin = m_gsm.instantiatePlugin(
                                        new PluginDescriptor(
                                            "com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginV2",
                                        "Instantiated by drag-and-drop into Creator"));
                                    m_gsm.setPluginConfiguration(
                                        plugin, "init", pluginName);
                                }
                                
                                // Each dropped OID's fields are copied into an SNMPOid, and all of
                                // them go to the plug-in in a single "add" call.
                                SNMPOid[] snmpOids = new SNMPOid[allOIDs.length];
                                for(int i = 0; i < allOIDs.length; i++) {
                                    TransferableSNMPOIDs.SNMPOID oid =
                                        allOIDs[i];
                                    snmpOids[i] = new SNMPOid();
                                    snmpOids[i].targetHost = allOIDs[i].targetHost;
                                    snmpOids[i].targetPort = allOIDs[i].targetPort;
                                    snmpOids[i].oid = allOIDs[i].oid;
                                    snmpOids[i].moduleName = allOIDs[i].moduleName;
                                    snmpOids[i].label = allOIDs[i].label;
                    
                                    log.debug(
                                        "DTListener.drop - OID=" + oid);
                                }

                                m_gsm.setPluginConfiguration(plugin, "add", snmpOids);
                                
                                return;
                    		}
                            // no v2 plug-in: one scripted SNMP Manager plug-in per OID
                            for(int i = 0; i < allOIDs.length; i++) {
                                TransferableSNMPOIDs.SNMPOID oid =
                                    allOIDs[i];
                                
                                log.debug(
                                    "DTListener.drop - OID=" + oid);
                            
                                String pluginAlarmURI = "snmp://" +
                                    oid.targetHost + '/' +
                                    URLEncoder.encode(oid.oidNames + '@' + oid.targetHost,
                                        "UTF-8") + "/health";
                            
                                PluginHandle plugin =
                                    m_gsm.getAlarmProviderPlugin(
                                        new AlarmDescriptorImpl(pluginAlarmURI));

                                SNMPManagerPluginUIFactory.Config config;
                                // A new plug-in gets a fresh config with address, port, name and
                                // the scripts path. An existing plug-in's config is read back, and
                                // only its script is replaced below.
                                if(plugin == null) {
                                    plugin = m_gsm.instantiatePlugin(
                                        new PluginDescriptor(
                                        "com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPlugin",
                                        "Instantiated by drag-and-drop into Creator"));

                                    config = new SNMPManagerPluginUIFactory.Config();
                                    config.ipAddress = oid.targetHost;
                                    config.snmpAgentPort = oid.targetPort;
                                    config.name = oid.oidNames + '@' + oid.targetHost;
                                    config.path = new String[] {"SNMP",
                                        "Automatic variables",
                                        "Scripts"};
                                }
                                else {
                                    config = (SNMPManagerPluginUIFactory.Config)
                                        m_gsm.getPluginConfiguration(plugin, null);
                                }
                            
                                // Builds the script for one OID, with ".0" appended to the OID.
                                // host, gsm and poller are used by the script but not defined in
                                // it. A poll result sets the alarm text and marks it NORMAL on
                                // success or ERROR on failure.
                                config.script = 
                                    new StringBuilder().
                                        append("var MIB = '").
                                        append(oid.moduleName).append("';\n").
                                        append("var variable = '").
                                        append(oid.label).append("';\n").
				        append("var oid = '"). 
                                        append(oid.oid).append(".0';\n").
                                    
                                        append("var alarm = gsm.addAlarm('snmp://' + host + '/' + oid, MIB + ':' + variable,\n").
                                        append("                         'SNMP/Automatic variables/' + host, 'Automatic SNMP device',\n").
                                        append("                         'snmp://' + host,\n").
                                        append("                         5);\n").
                                    
                                         append("poller.onResult = function(event) {\n").
                                         append("    if (event.success) {\n").
                                         append("        alarm.text = event.variables[oid];\n").
                                         append("        alarm.status = alarm.NORMAL;\n").
                                         append("    } else {\n").
                                         append("        alarm.text = event.error;\n").
                                         append("        alarm.status = alarm.ERROR;\n"). 
                                         append("    }\n").
                                         append("};\n").
                                    
                                         append("java.lang.System.err.println('OID: ' + oid);\n").
                                     append("poller.addObjectID(oid);\n").
                                     toString();
                            
                                // The whole config object is written back with a null key.
                                m_gsm.setPluginConfiguration(plugin, null, config);
                                
                                
                            }
                        }
                        catch(Exception ex) {
                            log.error(
                                "DTListener.drop", ex);
                            fe.dropComplete(false);
                        }	                      	
                    }
                }, "DTListener.drop");
            }
            catch(Exception ex) {
                log.error(
                    "DTListener.drop", ex);
            }
    
            // Reached right after the background work has been started, not after it finishes.
            e.dropComplete(false);
        }
    }
	
	
	/**
	 * Asks the server for its host address, then asks the aggregator for a log viewer UI factory
	 * for this alarm, both on a foxtrot worker. The viewer frame opens next to the tree. Any
	 * exception is logged.
	 */
	private class ShowLogAction extends AbstractAction {
        
        private static final long serialVersionUID = -4094967055473949876L;

        private final Logger log = Logger.getLogger(ShowLogAction.class);

        private final AlarmDescriptor desc;
		
		ShowLogAction(AlarmDescriptor desc) {
			super("Show device log");
			this.desc=desc;
		}
		
        public void actionPerformed(ActionEvent e) {
            try {
            	doShowLog();
            }
            catch(Exception ex) {
                log.error("actionPerformed.run - " +
                			"contextual log failed", ex);
            }
        }
        
		private void doShowLog() throws Exception {
			
			GSMAggregator.PluginUIFactoryData facData = 
				(GSMAggregator.PluginUIFactoryData)Worker.post(new Task() {
					public Object run() throws Exception {
						// The "host" configuration value is cast to InetAddress.
						InetAddress addr = (InetAddress)m_gsm.getPluginConfiguration(null, "host");
						String host = addr.getHostAddress();
						return GSMAggregator.getInstance()
							.getLogViewerUIFactory(desc, host, null, true);
					}
				});
			
			if (facData!=null) {
				// The factory is unmarshalled on the event thread and must be a JFrameFactory.
				Object fac = facData.getMarshalledUIFactory().get();
				JFrame frame = ((JFrameFactory)fac).getJFrame(facData.getUIRoleObject());
                            frame.pack();
                            frame.setLocationRelativeTo(AlarmTree.this);
				frame.setVisible(true);
			}
			else {
				JOptionPane.showMessageDialog(
		                    AlarmTree.this,
						"No logging data for this device",
						"Error",
		                    JOptionPane.ERROR_MESSAGE);
			}
		}
	}

    /**
     * Keeps only the alarm descriptors from the popup's list, which still includes folder
     * descriptors. Each run instantiates a new trigger plug-in and opens the incident template
     * builder for it.
     */
    private class CreateIncidentTemplateAction extends AbstractAction {
        private static final long serialVersionUID = 330L;

        private final Logger log = 
            Logger.getLogger(CreateIncidentTemplateAction.class);

        private final List alarms;

        CreateIncidentTemplateAction(List alarms) {
            super("Create incident template...");
            this.alarms=alarms;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                doCreateIncidentTemplate();
            }
            catch(Exception ex) {
                log.error("actionPerformed - " +
                                 "contextual log failed", ex);
            }
        }

        private void doCreateIncidentTemplate() {
            log.info("doCreateIncidentTemplate");

            List alarmDescriptorList = new LinkedList();
            Iterator iterator = alarms.iterator();
            while (iterator.hasNext()) {
                Object uo = iterator.next();
                if(uo instanceof AlarmDescriptor) {
                    alarmDescriptorList.add(uo);
                }
            }
            showIncidentTemplateDialog(alarmDescriptorList);
        }

        private void showIncidentTemplateDialog(
                List alarmDescriptorList) 
        {
            try {
                PluginDescriptor desc =
                    IncidentHelper.getTriggerPluginDescriptor();
                // The plug-in is created on the server before the dialog appears, so it exists
                // even if the dialog is closed without saving.
                PluginHandle handle = m_gsm.instantiatePlugin(desc);
                showBuilder(handle, false, alarmDescriptorList);
            }
            catch(RemoteException x) {
                log.error("showIncidentTemplateDialog", x);
            }
        }

        private void showBuilder(
                PluginHandle handle, 
                boolean alreadySaved,
                List alarmDescriptorList) 
            throws RemoteException 
        {
            // The dialog is modal and owned by this pane's top-level window. The builder panel
            // receives the new handle, marked as not yet saved.
            JDialog dialog = createBuilderDialog();
            final VirtualAlarmBuilderPanel panel =
                new VirtualAlarmBuilderPanel(
                        dialog, 
                        m_gsm, 
                        handle, 
                        alreadySaved, 
                        true);
            panel.setAlarmDescriptorList(alarmDescriptorList);
            dialog.setContentPane(panel);

            dialog.setResizable(true);
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);

            dialog.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e) {
                    panel.clean();
                }
            });
        }

        /**
         * A Dialog ancestor is used as owner directly; any other ancestor is cast to Frame. The
         * dialog is disposed when it is closed.
         */
        private JDialog createBuilderDialog() {
            String title = "Incident Template Configuration";
            final JDialog dialog;
            Container top = getTopLevelAncestor();
            if (top instanceof Dialog) 
                dialog = new JDialog((Dialog)top, title, true);
            else
                dialog = new JDialog((Frame)top, title, true);

            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            return dialog;
        }
    }
}
