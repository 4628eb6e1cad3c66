/*
 * Modal dialog that lets the user pick one service, or one stream URL of a service, from two
 * JTrees built over the same map of ServiceID to TreeItem. One tree is grouped by each item's
 * logical path and the other by its physical path. makeTree walks each item's path tokens to find
 * or create group nodes, then adds a leaf per service and, for the chosen type, one child per URL
 * when a service has more than one. While building, the shared treePath cursor stores each node's
 * path in a per-tree map keyed by user object, and the node that matches the previous value is
 * kept in previousPath so the pane can preselect it. A click in either tree mirrors the selection
 * into the other through these maps; OK reads the logical tree, and the getters then report the
 * chosen node's fields.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.TreeItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.jini.core.lookup.ServiceID;

public class GenericServiceSelector extends JDialog implements Properties
{
	private static final long serialVersionUID = 300L;
	
	/**
	 * Type codes passed to the constructor: they choose which URL list of a service is split into
	 * child entries and which node field is compared with the previous value; TYPE_ID compares
	 * service IDs, and TYPE_ALL_SERVICE splits every list and compares the node's display string.
	 */
	public static final int TYPE_ID = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_GRABBER = 3;
	public static final int TYPE_VBI = 4;
	public static final int TYPE_ALL_SERVICE = 5;
	
	private static final String EMPTY = "";
	
	/**
	 * Tell makeTree whether to read an item's logicalPath or its physicalPath.
	 */
	private static final int LOGICAL_PATH = 0;
	private static final int PHISCAL_PATH = 1;

	private JTree logicalTree;
	private JTree physicalTree;
	/** Maps node user objects to their tree paths */
	private Map htIDPhysicalTreePath = new Hashtable();
	/**
	 * Same mapping for the logical tree; each tree needs its own map because the same user object
	 * sits at a different path in each tree.
	 */
	private Map htIDLogicalTreePath = new Hashtable();

	/**
	 * Set true only by the OK button when the logical tree has a selection; Cancel sets it false.
	 */
	public boolean ok = false;

	private JScrollPane physicalPane = null;
	private JScrollPane logicalPane = null;

	/**
	 * Node chosen when OK was pressed; it stays null when nothing was chosen or the root was
	 * selected, and the getters then return their defaults.
	 */
	private TreeItemNode selectedNode = null;
	/**
	 * Build-time cursor shared by makeTree and makeNode: the path from the root to the node being
	 * built, reset to the root for each service and cleared when a tree is finished.
	 */
	private TreePath treePath;
	/**
	 * Path to the node whose value matched the previous argument; makeTree finds it and the pane
	 * builder preselects and scrolls to it. It is cleared after each pane so the physical tree
	 * searches again for its own path.
	 */
	private TreePath previousPath;

	public GenericServiceSelector(JDialog owner, Map ht, String previous, int type)
	{		
		super(owner, "Select service", true);
		
		URL networkImage = this.getClass().getResource(
			"/com/briberia/icontrol/web/images/shortcutIcons/physical-network_icon.png");
		URL logicalImage = this.getClass().getResource(
			"/com/briberia/icontrol/web/images/shortcutIcons/logical_icon.png");
			
		Icon netIcon = ImageCache.getImage(networkImage);
		Icon logicIcon = ImageCache.getImage(logicalImage);
		
		// The logical pane must be built first, because getLogicalPane clears previousPath before
		// getPhysicalPane searches; the listeners below need both trees to exist.
		logicalPane = getLogicalPane(ht, previous, type);
		physicalPane = getPhysicalPane(ht, previous, type);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		
		tabbedPane.addTab("<html>Logical<br>sorting</html>", logicIcon, logicalPane); //$NON-NLS-1$
		tabbedPane.addTab("<html>Network<br>sorting</html>", netIcon, physicalPane); //$NON-NLS-1$
		
		// *** Main Panel
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		// Expands the root so the top-level groups of the logical tree show on opening.
		logicalTree.expandRow(0);
		
		// Buttons
		
		JPanel buttonPanel = new JPanel();

		final JButton okButton = new JButton("Select service");
		JButton cancelButton = new JButton("Cancel");

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Only the logical tree is read: a click in the physical tree has already copied
				// its selection here through selectOtherTree, when the clicked node has a mapped
				// path.
				TreePath path = logicalTree.getSelectionPath();
				
				if (path != null)
				{
					Object lastPathComponent = path.getLastPathComponent();
					
					// The root is a plain DefaultMutableTreeNode, so selecting it still closes
					// with ok true but leaves selectedNode null.
					if (lastPathComponent instanceof TreeItemNode)
						selectedNode = (TreeItemNode) lastPathComponent;

					ok = true;
					dispose();
				}
			}
		});

		cancelButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent evt)
			{
				ok = false;
				dispose();
			}
		});

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		logicalTree.addMouseListener(new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				selectOtherTree(logicalTree, physicalTree, physicalPane, htIDPhysicalTreePath);
			}
		});			
		
		physicalTree.addMouseListener(new MouseAdapter() 
		{
			public void mouseClicked(MouseEvent e) 
			{
				selectOtherTree(physicalTree, logicalTree, logicalPane, htIDLogicalTreePath);
			}
		});
	}
	
	/**
	 * Mirrors the selection of tree into otherTree by looking up the selected node's user object
	 * in the other tree's map. Leaves in both trees share the same TreeItem object, and groups and
	 * URL entries use their name strings, so the key finds the matching node. Nothing happens when
	 * there is no selection or no mapped path.
	 */
	private void selectOtherTree(JTree tree, JTree otherTree, JScrollPane treePane,
							 		Map idTreePathMap)
	{
		TreePath path = tree.getSelectionPath();
		
		if (path != null)
		{
			Object lastPathComponent = path.getLastPathComponent();
			
			if (lastPathComponent instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) lastPathComponent;
				
				Object key = selectedNode.getUserObject();
				
				TreePath tPath = (TreePath) idTreePathMap.get(key);
								
				if (tPath != null)
				{
					otherTree.expandPath(tPath);
					otherTree.setSelectionPath(tPath);
					
					// getPathBounds returns null when the path is not displayed, and scrolling is
					// then skipped.
					if (tPath != null && otherTree.getPathBounds(tPath) != null)
					{
						Point location = otherTree.getPathBounds(tPath).getLocation();
						treePane.getViewport().setViewPosition(location);
					}
				}
			}
		}
	}
	
	/**
	 * Builds the logical tree from ht, then expands, selects and scrolls to the node makeTree
	 * matched with the previous value, if any.
	 */
	private JScrollPane getLogicalPane(Map ht, String previous, int type)
	{
		logicalTree = new JTree(
			makeTree(ht, htIDLogicalTreePath, "Logical sorting", LOGICAL_PATH, type, previous));
	
		logicalTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		logicalTree.setCellRenderer(new TreeItemRenderer());
			
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(logicalTree);
		
		if (previousPath != null) 
		{
			logicalTree.expandPath(previousPath);
			logicalTree.setSelectionPath(previousPath);
			
			if (logicalTree.getPathBounds(previousPath) != null)
			{
				Point location = logicalTree.getPathBounds(previousPath).getLocation();
				scrollPane.getViewport().setViewPosition(location);
			}
		}
		
		scrollPane.setPreferredSize(new Dimension(300, 320));
		
		// findPathToPrevious stops searching while previousPath is set, so it must be cleared here
		// or the physical tree would reuse this tree's path.
		previousPath = null;
		
		return scrollPane;
	}
	
	/**
	 * Same steps as getLogicalPane, over physical paths and the physical map.
	 */
	private JScrollPane getPhysicalPane(Map ht, String previous, int type)
	{
		physicalTree = new JTree(
			makeTree(ht, htIDPhysicalTreePath, "Network sorting", PHISCAL_PATH, type, previous));
		
		physicalTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		physicalTree.setCellRenderer(new TreeItemRenderer());
				
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(physicalTree);
		
		if (previousPath != null) 
		{
			physicalTree.expandPath(previousPath);
			physicalTree.setSelectionPath(previousPath);
			
			if (physicalTree.getPathBounds(previousPath) != null)
			{
				Point location = physicalTree.getPathBounds(previousPath).getLocation();
				scrollPane.getViewport().setViewPosition(location);
			}
		}
		
		scrollPane.setPreferredSize(new Dimension(300, 320));
		
		previousPath = null;
		
		return scrollPane;
	}
	
	/**
	 * Builds one tree under a root named rootName. For each ServiceID key of ht, it splits the
	 * chosen path of its TreeItem into group names, reuses or creates the group node at each
	 * level, and then adds a leaf for the service. Keys must be ServiceID and values TreeItem, or
	 * the casts throw.
	 */
	private DefaultMutableTreeNode makeTree(Map ht, Map idTreePathMap, 
										String rootName, int pathToUse, int type, 
										String previous)
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootName);
			
		for (Iterator iterator = ht.keySet().iterator(); iterator.hasNext();)
		{
			// Each service starts from the root; makeNode extends this cursor when it creates a
			// node, and existing groups extend it explicitly below.
			treePath = new TreePath(rootNode);
			
			ServiceID sid = (ServiceID) iterator.next();

			TreeItem ti = (TreeItem) ht.get(sid);
			
			String path = null;
			
			if (pathToUse == LOGICAL_PATH)
				path = ti.logicalPath;
			else
				path = ti.physicalPath;
			
			TreeItemNode currentNode = (TreeItemNode) null;

			if (path != null)
			{
				// Each of the four characters is a delimiter on its own. For example
				// "Top!Studio@Rack" gives the tokens Top, Studio and Rack; Top is dropped, so the
				// service ends up under Studio, then Rack. A non-null path with no tokens makes
				// the skip below throw NoSuchElementException.
				StringTokenizer st = new StringTokenizer(path, "!@#$");
				// The first token is the root and is skipped
				st.nextToken();
				
				while (st.hasMoreTokens())
				{
					String group = st.nextToken();
					
					// The first group is searched among the root's children, and later groups
					// among the children of the group just reached.
					if (currentNode == null)
					{
						// If the top-level group already exists, the cursor is reset to the path
						// stored when that group was created, keyed by its name string.
						currentNode = containsGroup(rootNode, group);
						
						if (currentNode == null)
						{
							currentNode = makeNode(
													group, 
													ti, 
													-1,
													idTreePathMap, 
													true, 
													type, previous);
							insert(rootNode, currentNode);
						}
						else
							treePath = (TreePath) idTreePathMap.get(currentNode.getUserObject());
					}
					else if (pathToUse == LOGICAL_PATH) 
					{
						// Both branches below find or create the child group and move the cursor
						// onto it: makeNode advances it for a new group, and pathByAddingChild
						// does so for an existing one.
						TreeItemNode tmp = containsGroup(currentNode, group);
						
						if (tmp == null)
						{
							TreeItemNode newNode = makeNode(
																group, 
																ti, 
																-1,
																idTreePathMap, 
																true, 
																type, previous);
							
							insert(currentNode, newNode);
							currentNode = newNode;
						}
						else
						{
							currentNode = tmp;
							treePath = treePath.pathByAddingChild(tmp);
						}
					}
					else 
					{						
						if (containsGroup(currentNode, group) != null)
						{
							currentNode = containsGroup(currentNode, group);
							treePath = treePath.pathByAddingChild(currentNode);
						}
						else
						{
							TreeItemNode newNode = makeNode(
																group, 
																ti, 
																-1,
																idTreePathMap, 
																true, 
																type, previous);
							
							insert(currentNode, newNode);
							currentNode = newNode;
						}
					}					
				}
			}
			
			// Leaf for the service, with the TreeItem as user object so the renderer can format
			// it; index 0 copies the first entry of every URL list into the leaf.
			TreeItemNode leaf = makeNode(ti, ti, 0, idTreePathMap, 
											true, type, previous);
			
			// AUDIO-AV
			
			if ((type == TYPE_ALL_SERVICE || type == TYPE_AUDIO) &&
				ti.rtspURL_Audio != null && ti.rtspURL_Audio.length > 1)
			{
				// When a service has several audio URLs, the leaf holds none of them and gets one
				// child per URL instead. If the leaf matched the previous audio URL through its
				// copied first entry, that match is dropped so the matching child can be found.
				leaf.rtspURL_Audio = EMPTY;
				if (type == TYPE_AUDIO && previousPath != null && previousPath.getLastPathComponent() == leaf)
					previousPath = null;
				
				String[] props = ti.rtspURL_Audio;
				
				// Each child takes its URL string as user object and the entries at index i of
				// every list; leaf.add keeps the children sorted.
				for (int i = 0; i < props.length; i++)
					leaf.add(makeNode(props[i], ti, i, idTreePathMap, false, type, previous));
			}
					
			// VIDEO-AV			
			if ((type == TYPE_ALL_SERVICE || type == TYPE_VIDEO) &&
				ti.rtspURL_Thumb != null && ti.rtspURL_Thumb.length > 1)
			{
				// Same split as for audio, here for the rtspURL_Thumb list under TYPE_VIDEO or
				// TYPE_ALL_SERVICE.
				leaf.rtspURL_Thumb = EMPTY;
				if (type == TYPE_VIDEO && previousPath != null && previousPath.getLastPathComponent() == leaf)
					previousPath = null;
				
				String[] props = ti.rtspURL_Thumb;
							
				for (int i = 0; i < props.length; i++)
					leaf.add(makeNode(props[i], ti, i, idTreePathMap, false, type, previous));
			}
			
			
			// Line Grabber
			
			if ((type == TYPE_ALL_SERVICE || type == TYPE_GRABBER) &&
				ti.rtspURL_LineGrabber != null && ti.rtspURL_LineGrabber.length > 1)
			{
				leaf.rtspURL_LineGrabber = EMPTY;
				if (type == TYPE_GRABBER && previousPath != null && previousPath.getLastPathComponent() == leaf)
					previousPath = null;
					
				String[] props = ti.rtspURL_LineGrabber;
				
				for (int i = 0; i < props.length; i++)
					leaf.add(makeNode(props[i], ti, i, idTreePathMap, false, type, previous));
			}
			
			
			// VBI
					
			if ((type == TYPE_ALL_SERVICE || type == TYPE_VBI) &&
				ti.rtspURL_VBI != null && ti.rtspURL_VBI.length > 1)
			{
				leaf.rtspURL_VBI = EMPTY;
				if (type == TYPE_VBI && previousPath != null && previousPath.getLastPathComponent() == leaf)
					previousPath = null;
				
				String[] props = ti.rtspURL_VBI;
				
				for (int i = 0; i < props.length; i++)
					leaf.add(makeNode(props[i], ti, i, idTreePathMap, false, type, previous));
			}
			
			// A service with no path, or with only one path token, is placed directly under the
			// root.
			if (currentNode != null)
				insert(currentNode, leaf);
			else
				insert(rootNode, leaf);
		}
			
		treePath = null;
		
		return rootNode;
	}
	
	/**
	 * Creates a node that copies the service fields of ti and, when index is within bounds, the
	 * index-th entry of each URL list; index -1 leaves every URL EMPTY, as for group nodes. For
	 * example, with audio URLs {a, b} and index 1, rtspURL_Audio becomes b. The node's path is
	 * then stored in idTreePathMap and checked against previous.
	 */
	private TreeItemNode makeNode(Object userObj, TreeItem ti, int index, 
									Map idTreePathMap, boolean makingLeaf, int type,
									String previous)
	{
		TreeItemNode newNode = new TreeItemNode(userObj, ti);
		
		String[] prop = null;
		
		prop = ti.rtspURL_Audio;
		if (prop != null && index >= 0 && prop.length > 0 && index < prop.length)
			newNode.rtspURL_Audio = ti.rtspURL_Audio[index];

		prop = ti.rtspURL_Thumb;
		if (prop != null && index >= 0 && prop.length > 0 && index < prop.length)
			newNode.rtspURL_Thumb = ti.rtspURL_Thumb[index];

		prop = ti.rtspURL_LineGrabber;
		if (prop != null && index >= 0 && prop.length > 0 && index < prop.length)
			newNode.rtspURL_LineGrabber = ti.rtspURL_LineGrabber[index];

		prop = ti.rtspURL_VBI;
		if (prop != null && index >= 0 && prop.length > 0 && index < prop.length)
			newNode.rtspURL_VBI = ti.rtspURL_VBI[index];

		// Must run before findPathToPrevious, which stores the cursor itself as the matched path.
		treePath = treePath.pathByAddingChild(newNode);	
		idTreePathMap.put(newNode.getUserObject(), treePath);
		
		findPathToPrevious(previous, newNode, type);
		
		// Sub-entries return the current path to their parent
		if (!makingLeaf)
			treePath = treePath.getParentPath();
		
		return newNode;
	}
	
	/**
	 * Stores the cursor as previousPath when the field that type selects equals previous. Only the
	 * first match is kept, and a null or empty previous never matches.
	 */
	private void findPathToPrevious(String previous, TreeItemNode node, int type)
	{
		if (previous == null || previous.equals(EMPTY) || previousPath != null)		
			return;
				
		String testString = null;
		
		if (type == TYPE_AUDIO)
			testString = node.rtspURL_Audio;
		else if (type == TYPE_GRABBER)
			testString = node.rtspURL_LineGrabber;
		else if (type == TYPE_VIDEO)
			testString = node.rtspURL_Thumb;
		else if (type == TYPE_VBI)
			testString = node.rtspURL_VBI;
		else if (type == TYPE_ID)
			testString = (node.serviceID == null) ? null : node.serviceID.longId;
		else
			testString = node.getUserObject().toString();
			
		if (testString != null && testString.equals(previous))
			previousPath = treePath;
	}
	
	/**
	 * Inserts newChild before the first child whose display string sorts after it, so the children
	 * stay in order. For example, with children A and C and a new B, A does not sort after B but C
	 * does, so B goes to index 1. Equal names land after the existing ones.
	 */
	private void insert(DefaultMutableTreeNode node, MutableTreeNode newChild)
	{
		for (int i = 0; i < node.getChildCount(); i++)
		{
			DefaultMutableTreeNode child = 
				(DefaultMutableTreeNode) node.getChildAt(i);
			
			if (child.toString().compareTo(newChild.toString()) > 0)
			{
				node.insert(newChild, i);
				
				return;
			}
		}
		
		node.add(newChild);
	}

	/**
	 * Returns the selected node's ID, or a new MirandaLongID when nothing was selected; the string
	 * getters below fall back to EMPTY in the same way.
	 */
	public MirandaLongID getServiceID()
	{
		return (selectedNode == null) ? new MirandaLongID() : selectedNode.serviceID;
	}
	
	public String getServiceFriendlyName()
	{
		return (selectedNode == null) ? EMPTY : selectedNode.serviceName;
	}
	
	public String getURL_Control()
	{
		return (selectedNode == null) ? EMPTY : selectedNode.url_Control;
	}
	
	public String getRtspURL_VBI()
	{
		return (selectedNode == null) ? EMPTY : selectedNode.rtspURL_VBI;
	}

	public String getRtspURL_Thumb()
	{
		return (selectedNode == null) ? EMPTY : selectedNode.rtspURL_Thumb;
	}

	public String getRtspURL_LineGrabber()
	{
		return (selectedNode == null) ? EMPTY : selectedNode.rtspURL_LineGrabber;
	}

	public String getRtspURL_Audio()
	{
		return (selectedNode == null) ? EMPTY : selectedNode.rtspURL_Audio;
	}
	
	public int getSignalType()
	{
		return (selectedNode == null) ? 0 : selectedNode.signalType;
	}
	
	/**
	 * Returns the first child whose display string equals name, or null; every child is cast to
	 * TreeItemNode.
	 */
	private TreeItemNode containsGroup(DefaultMutableTreeNode node, String name)
	{
		if (node.children() != null)
		{
			Enumeration enumeration = node.children();
			
			while (enumeration.hasMoreElements())
			{
				TreeItemNode child = (TreeItemNode) enumeration.nextElement();
				
				if (child.toString().equals(name))
					return child;
			}
		}
		
		return null;
	}
	
	/**
	 * Labels nodes that hold a TreeItem with makeTreeItemText; group, URL and root nodes keep the
	 * default text of their user object.
	 */
	private class TreeItemRenderer extends DefaultTreeCellRenderer 
	{
		private static final long serialVersionUID = 300L;
		
		public Component getTreeCellRendererComponent(
													JTree tree,
													Object value,
													boolean sel,
													boolean expanded,
													boolean leaf,
													int row,
													boolean hasFocus) 
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			if (value instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
				
				if (treeNode.getUserObject() instanceof TreeItem)
					setText(makeTreeItemText((TreeItem) treeNode.getUserObject()));
			}
			
			return this;
		}
	}

	/**
	 * Builds the label from the name, then " - Frame " and the frame if present, then " - Slot "
	 * and the slot as formatted by TreeItem.getTwoDigitsNumber if present.
	 */
	private String makeTreeItemText(TreeItem ti)
	{
		StringBuffer text = new StringBuffer(ti.name);
		
		if (ti.frame != null)
			text.append(" - Frame ").append(ti.frame); 
		if (ti.slot != null)
			text.append(" - Slot ").append(TreeItem.getTwoDigitsNumber(ti.slot)); //$NON-NLS-1$
		
		return text.toString();
	}
	
	/**
	 * Tree node that carries the service's ID, name, signal type and control URL, plus one URL per
	 * stream kind; fields that do not apply stay EMPTY. Children added through add, or removed
	 * through remove, are sorted again by the display string of their user objects.
	 */
	class TreeItemNode extends DefaultMutableTreeNode implements Comparable
	{
		private static final long serialVersionUID = 300L;
		
		private MirandaLongID serviceID;
		private String serviceName = EMPTY;
		private String rtspURL_Thumb = EMPTY;
		private String rtspURL_LineGrabber = EMPTY;
		private String rtspURL_Audio = EMPTY;
		private String url_Control = EMPTY;
		private String rtspURL_VBI = EMPTY;
		/**
		 * -1 only until the constructor copies ti.signalType.
		 */
		private int signalType = -1;
		
		public TreeItemNode(Object s, TreeItem ti)
		{
			super(s);

			serviceID = ti.mirandaID;
			serviceName = ti.name;
			signalType = ti.signalType;
			url_Control = ti.url_Control;
		}
		
		public void add(MutableTreeNode newChild)
		{
			super.add(newChild);
			sortChildren();
		}
		
		public void remove(int childIndex)
		{
			super.remove(childIndex);
			
			sortChildren();
		}
		
		
		/**
		 * Sorts the children vector in place using compareTo; it is called only after add or
		 * remove, so the vector exists by then.
		 */
		public void sortChildren()
		{
			Collections.sort((java.util.List) children);
		}

		/**
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(Object o)
		{

			// Orders nodes by their user objects' strings, the same key that insert and
			// containsGroup use; any other node type makes the cast throw.
			TreeItemNode ti = (TreeItemNode) o;

			Object thatUser = ti.getUserObject();
			Object thisUser = getUserObject();

			return thisUser.toString().compareTo(thatUser.toString());
		}
	}
}
