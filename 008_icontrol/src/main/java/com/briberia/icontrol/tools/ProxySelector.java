/*
 * Shows a modal dialog in which the user picks one service returned by
 * ServiceTypeLookupLocatorHelper.getNodes for a given class. Each ServiceItem becomes a ProxyData
 * keyed by its ServiceID, and makeTree builds two trees from that same map: one grouped by the
 * logical path and one grouped by the frame taken from the physical group entry. While building,
 * makeNode records each node's TreePath under its user object. A selection in one tree can then be
 * mirrored in the other by looking up the same ProxyData object. After the dialog closes, ok and
 * the getters report the first selected node.
 */
package com.briberia.icontrol.tools;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class ProxySelector extends JDialog {

    private static final long serialVersionUID = 300L;

    final String SHORTCUT_ICONS = "/com/briberia/icontrol/images/";

    private static final Logger log = Logger.getLogger(ProxySelector.class);

    private static final String EMPTY = "";

    /**
     * Passed to makeTree as pathToUse to choose between ProxyData.logicalPath and
     * ProxyData.physicalPath.
     */
    private static final int LOGICAL_PATH = 0;

    private static final int PHISCAL_PATH = 1;

    private JTree logicalTree;

    private JTree physicalTree;

    /**
     * Filled by makeNode while the network tree is built. Group nodes are keyed by their group
     * name String and leaves by their ProxyData. A later node with an equal key replaces the
     * earlier path.
     */
    private Map htIDPhysicalTreePath = new Hashtable();

    private Map htIDLogicalTreePath = new Hashtable();

    /**
     * Becomes true only when the OK action finds a TreeItemNode at the end of every selected path.
     * Cancel sets it back to false.
     */
    public boolean ok = false;

    private JScrollPane physicalPane;

    private JScrollPane logicalPane;

    private JButton okButton;

    /**
     * Stays null until the OK action fills it, and is reset to null when a selected path ends in a
     * non-TreeItemNode. The getters read only index 0.
     */
    private TreeItemNode[] selectedNodes;

    /**
     * Working path shared by makeTree, makeNode and findPathToPrevious while a tree is built.
     * makeTree resets it to null when it finishes.
     */
    private TreePath treePath;

    /**
     * Set by findPathToPrevious during makeTree. It is consumed and cleared by getLogicalPane and
     * getPhysicalPane right after their tree is built.
     */
    private TreePath previousPath;

    private Class typeClass;

    /**
     * The service lookup and the whole UI build run inside the constructor, before the dialog is
     * shown.
     */
    public ProxySelector(JDialog owner, Class typeClass) {
        super(owner, "Select Service", true/* modal */);
        this.typeClass = typeClass;
        buildUI(owner);
    }

    public ProxySelector(JFrame owner, Class typeClass) {
        super(owner, "Select Service", true/* modal */);
        this.typeClass = typeClass;
        buildUI(owner);
    }

    public void buildUI(java.awt.Component owner) {
        // Retrive nodes form LUS
        Collection c = ServiceTypeLookupLocatorHelper.getNodes(typeClass);
        // Convert ServiceItem to ProxyData
        Map ht = extractProxyData(c);

        // Initialize gui
        URL networkImage = getClass().getResource(
                "/com/briberia/icontrol/images/physical-network_icon.png");
        URL logicalImage = getClass().getResource(
                "/com/briberia/icontrol/images/logical_icon.png");
        Icon netIcon = ImageCache.getImage(networkImage);
        Icon logicIcon = ImageCache.getImage(logicalImage);

        // Must exist before the panes are built, because getLogicalPane and getPhysicalPane call
        // okButton.setEnabled when a previous path was found.
        okButton = new JButton("Select service");
        okButton.setEnabled(false);

        // Extract logical Tree
        logicalPane = getLogicalPane(ht, EMPTY, TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Extract phisical Tree
        physicalPane = getPhysicalPane(ht, EMPTY, TreeSelectionModel.SINGLE_TREE_SELECTION);

        final JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.addTab("<html>Logical<br>sorting</html>", logicIcon, logicalPane);
        tabbedPane.addTab("<html>Network<br>sorting</html>", netIcon, physicalPane);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabbedPane, BorderLayout.CENTER);

        // logicalTree is only assigned inside getLogicalPane, so this line has to follow it. Row 0
        // is the root, so expanding it shows the top-level groups.
        logicalTree.expandRow(0);

        JPanel buttonPanel = new JPanel();
        JButton cancelButton = new JButton("Cancel");
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        // Only the logical tree is read. Clicks in the network tree reach it through the mirrored
        // selection. With single selection, paths has at most one entry. A node that is not a
        // TreeItemNode leaves the dialog open and clears the selected nodes.
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                TreePath[] paths = logicalTree.getSelectionPaths();
                if (paths != null) {
                    selectedNodes = new TreeItemNode[paths.length];
                    for (int i = 0; i < paths.length; i++) {
                        Object lastPathComponent = paths[i].getLastPathComponent();
                        if (lastPathComponent instanceof TreeItemNode) {
                            selectedNodes[i] = (TreeItemNode) lastPathComponent;
                        } else {
                            selectedNodes = null;
                            return;
                        }
                    }
                    // Reached only when every selected path ended in a TreeItemNode. Otherwise the
                    // early return keeps the dialog open with ok unchanged.
                    ok = true;
                    dispose();
                }
            }
        });

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ok = false;
                dispose();
            }

        });
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Mirroring runs on mouse click and key release, not on selection events. The programmatic
        // setSelectionPath in the other tree therefore does not bounce back.
        logicalTree.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                selectOtherTree(logicalTree, physicalTree, physicalPane, htIDPhysicalTreePath);
            }
        });

        logicalTree.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                selectOtherTree(logicalTree, physicalTree, physicalPane, htIDPhysicalTreePath);
            }
        });

        physicalTree.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                selectOtherTree(physicalTree, logicalTree, logicalPane, htIDLogicalTreePath);
            }
        });

        physicalTree.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                selectOtherTree(physicalTree, logicalTree, logicalPane, htIDLogicalTreePath);
            }
        });
    }

    /**
     * Takes the node selected in tree and enables OK only when that node has no children. Service
     * leaves qualify, and so does an empty root. It then looks up the node's user object in the
     * other tree's map. A leaf matches because both trees hold the same ProxyData object from the
     * shared map. A group matches only when a group of equal name was recorded for the other tree.
     */
    private void selectOtherTree(JTree tree, JTree otherTree, JScrollPane treePane, Map idTreePathMap) {
        TreePath path = tree.getSelectionPath();
        if (path != null) {
            Object lastPathComponent = path.getLastPathComponent();
            if (lastPathComponent instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode) lastPathComponent;
                okButton.setEnabled(selectedTreeNode.getChildCount() == 0);
                Object key = selectedTreeNode.getUserObject();
                TreePath tPath = (TreePath) idTreePathMap.get(key);
                if (tPath != null) {
                    // Expanding first makes the target row visible; otherwise getPathBounds may
                    // return null and the view would not scroll.
                    otherTree.expandPath(tPath);
                    otherTree.setSelectionPath(tPath);
                    Rectangle pathBounds = otherTree.getPathBounds(tPath);
                    if (pathBounds != null) {
                        treePane.getViewport().setViewPosition(pathBounds.getLocation());
                    }
                }
            }
        }
    }

    /**
     * Builds the logical tree into logicalTree and wraps it in a 300x320 scroll pane. If makeTree
     * recorded previousPath, that row is expanded, selected and scrolled into view, and OK is
     * enabled.
     */
    private JScrollPane getLogicalPane(Map ht, String previous, int selectionMode) {
        logicalTree = new JTree(makeTree(ht, htIDLogicalTreePath, "Logical sorting", LOGICAL_PATH, previous));
        logicalTree.getSelectionModel().setSelectionMode(selectionMode);
        logicalTree.setCellRenderer(new TreeItemRenderer());

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(logicalTree);

        if (previousPath != null) {
            okButton.setEnabled(true);
            logicalTree.expandPath(previousPath);
            logicalTree.setSelectionPath(previousPath);
            if (logicalTree.getPathBounds(previousPath) != null) {
                scrollPane.getViewport().setViewPosition(logicalTree.getPathBounds(previousPath).getLocation());
            }
        }

        scrollPane.setPreferredSize(new Dimension(300, 320));
        // Cleared so that the next makeTree can record its own match; findPathToPrevious only sets
        // previousPath while it is null.
        previousPath = null;
        return scrollPane;
    }

    private JScrollPane getPhysicalPane(Map ht, String previous, int selectionMode) {
        physicalTree = new JTree(makeTree(ht, htIDPhysicalTreePath, "Network sorting", PHISCAL_PATH, previous));
        physicalTree.getSelectionModel().setSelectionMode(selectionMode);
        physicalTree.setCellRenderer(new TreeItemRenderer());

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().setView(physicalTree);
        if (previousPath != null) {
            okButton.setEnabled(true);
            physicalTree.expandPath(previousPath);
            physicalTree.setSelectionPath(previousPath);
            if (physicalTree.getPathBounds(previousPath) != null) {
                scrollPane.getViewport().setViewPosition(physicalTree.getPathBounds(previousPath).getLocation());
            }
        }
        scrollPane.setPreferredSize(new Dimension(300, 320));
        previousPath = null;
        return scrollPane;
    }

    /**
     * For each service, walks the chosen path's groups below rootNode, reusing groups found by
     * containsGroup and creating missing ones. It then adds the service as a leaf under the last
     * group, or under the root when the path is null. Example: logical path "x!@#$A!@#$B" skips
     * "x", then puts the leaf under root/A/B.
     */
    private DefaultMutableTreeNode makeTree(Map ht, Map idTreePathMap, String rootName, int pathToUse, String previous) {
        Iterator iterator;
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(rootName);
        iterator = ht.keySet().iterator();
        while (iterator.hasNext()) {
            // Each service starts from the root, so group and leaf paths never carry over from the
            // previous service.
            treePath = new TreePath(rootNode);
            ServiceID sid = (ServiceID) iterator.next();
            ProxyData ti = (ProxyData) ht.get(sid);
            // Services without a MirandaLongID never become nodes. This keeps mirandaID non-null
            // for any TreeItemNode the getters read.
            if (ti.mirandaID == null) {
                log.info("makeTree - Skipping " + ti.name + " that has no MirandaLongID");
            } else if (ti.mirandaID.longId.endsWith("65534")) {
                // A MirandaLongID ending with 65534 denotes a frame service
                log.info("makeTree - Skipping frame service " + ti.name + " - MirandaLongID: " + ti.mirandaID);
            } else {
                String path;
                if (pathToUse == LOGICAL_PATH) {
                    path = ti.logicalPath;
                } else {
                    path = ti.physicalPath;
                }
                TreeItemNode currentNode = null;
                if (path != null) {
                    // StringTokenizer treats each of the four characters as a separate delimiter,
                    // so empty segments between delimiters produce no token.
                    StringTokenizer st = new StringTokenizer(path, "!@#$");
                    // The first token is always dropped, so a non-null path needs at least one
                    // token. For a physical path "R!@#$F!@#$" the rack R is dropped and only the
                    // frame F becomes a group.
                    st.nextToken();
                    while (st.hasMoreTokens()) {
                        String group = st.nextToken();
                        // Create the node for the group if does not exist
                        if (currentNode == null) {
                            // - select node
                            currentNode = containsGroup(rootNode, group);
                            // - check if contains the current node
                            if (currentNode == null) {
                                // - create the node group
                                currentNode = makeNode(group, ti, -1,
                                        idTreePathMap, true, previous);
                                insert(rootNode, currentNode);
                            } else {
                                // When the top-level group already exists, the working path jumps
                                // to that group's recorded path so that deeper nodes extend it.
                                treePath = (TreePath) idTreePathMap
                                        .get(currentNode.getUserObject());
                            }
                        } else {
                            // This group is using physical or logical sorting
                            // so it should be put only if it does't exist
                            if (pathToUse == LOGICAL_PATH) {
                                // - search for the group in the nodes
                                TreeItemNode tmp = containsGroup(currentNode,
                                        group);
                                // - create a new node if does not exist
                                if (tmp == null) {
                                    // - create the node group
                                    TreeItemNode newNode = makeNode(group, ti,
                                            -1, idTreePathMap, true, previous);
                                    // - add it into currentNode
                                    insert(currentNode, newNode);
                                    currentNode = newNode;
                                } else {
                                    // - select node
                                    currentNode = tmp;
                                    // An existing logical subgroup is only selected here, not
                                    // created, so the working path is extended by hand to stay in
                                    // step with currentNode.
                                    treePath = treePath.pathByAddingChild(tmp);
                                }
                            } else if (containsGroup(currentNode, group) == null) {
                                // - create the node group
                                TreeItemNode newNode = makeNode(group, ti, -1,
                                        idTreePathMap, true, previous);
                                // - add it into currentNode
                                insert(currentNode, newNode);
                                currentNode = newNode;
                            }
                        }
                    }
                }
                // - create the service
                TreeItemNode leaf = makeNode(ti, ti, 0, idTreePathMap, true, previous);
                if (currentNode != null) {
                    insert(currentNode, leaf);
                } else {
                    insert(rootNode, leaf);
                }
            }
        }
        // Cleared so that no stale path leaks into the next tree build.
        treePath = null;
        return rootNode;
    }

    /**
     * Wraps userObj in a TreeItemNode, extends the working treePath by it, and records that path
     * in idTreePathMap under the user object. It also lets findPathToPrevious check the node.
     */
    private TreeItemNode makeNode(Object userObj, ProxyData ti, int index, Map idTreePathMap, boolean makingLeaf,
            String previous) {

        TreeItemNode newNode = new TreeItemNode(userObj, ti, index);
        treePath = treePath.pathByAddingChild(newNode);
        idTreePathMap.put(newNode.getUserObject(), treePath);
        findPathToPrevious(previous, newNode);

        // Every call in makeTree passes true, so the working path is left at the new node and the
        // next node goes beneath it.
        if (!makingLeaf) {
            treePath = treePath.getParentPath();
        }
        return newNode;
    }

    /**
     * Records the current working path as previousPath only for the first node whose text equals a
     * non-empty previous. buildUI passes EMPTY, so nothing is recorded on that route.
     */
    private void findPathToPrevious(String previous, TreeItemNode node) {
        if (previous != null && !previous.equals(EMPTY) && previousPath == null) {
            String testString = node.getUserObject().toString();
            if (previous.equals(testString)) {
                previousPath = treePath;
            }
        }
    }

    /**
     * Inserts newChild before the first child whose text sorts after it, keeping children in
     * ascending String order. Example: children "A","C" and new "B": "C".compareTo("B") > 0, so B
     * goes in at index 1. If no child sorts after it, the child is appended.
     */
    private void insert(DefaultMutableTreeNode node, MutableTreeNode newChild) {
        boolean added = false;
        for (int i = 0; i < node.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
            if (child.toString().compareTo(newChild.toString()) > 0) {
                node.insert(newChild, i);
                added = true;
                break;
            }
        }
        if (!added) {
            node.add(newChild);
        }
    }

    /**
     * With no selection this returns a new MirandaLongID rather than null; the other getters
     * return EMPTY or null instead.
     */
    public MirandaLongID getLongID() {
        return selectedNodes == null ? new MirandaLongID() : selectedNodes[0].getLongID();
    }

    public String getServiceFriendlyName() {
        return selectedNodes == null ? EMPTY : selectedNodes[0].getServiceName();
    }
    
    public String getServiceLongID() {
        // mirandaID is never null here, because makeTree skips services without one.
        return selectedNodes == null ? EMPTY : selectedNodes[0].ti.mirandaID.toString();
    }

    public Object getProxy() {
        return selectedNodes == null ? null : selectedNodes[0].ti.serviceItem.service;
    }

    /**
     * Returns the first child whose text equals name, whether that child is a group or a leaf, or
     * null if none does. Each child is cast to TreeItemNode, which holds for nodes built by
     * makeTree.
     */
    private TreeItemNode containsGroup(DefaultMutableTreeNode node, String name) {
        if (node.children() != null) {
            Enumeration enumeration = node.children();
            while (enumeration.hasMoreElements()) {
                TreeItemNode child = (TreeItemNode) enumeration.nextElement();
                if (child.toString().equals(name)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Only nodes holding a ProxyData get custom text; group nodes and the root keep the default
     * text from their String user object.
     */
    private class TreeItemRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = 300L;

        public java.awt.Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            if (value instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode treeNode = ((DefaultMutableTreeNode) value);
                if ((treeNode.getUserObject()) instanceof ProxyData) {
                    setText(makeTreeItemText((ProxyData) treeNode.getUserObject()));
                }
            }
            return this;
        }

    }

    /**
     * Example: name "Enc", frame "3", slot "5" gives "Enc - Frame 3 - Slot 05". This is the same
     * text that ProxyData.toString builds.
     */
    private String makeTreeItemText(ProxyData ti) {
        StringBuffer text = new StringBuffer(ti.name);
        if (ti.frame != null) {
            text.append(" - Frame ").append(ti.frame);
        }
        if (ti.slot != null) {
            text.append(" - Slot ").append(getTwoDigitsNumber(ti.slot));
        }

        return text.toString();
    }

    /**
     * Tree node that carries its ProxyData and an index. For groups the ProxyData is the service
     * that created the group, and the index is -1; for leaves it is 0.
     */
    class TreeItemNode extends DefaultMutableTreeNode implements Comparable {

        private static final long serialVersionUID = 300L;

        private ProxyData ti;

        private int index;

        public TreeItemNode(Object s, ProxyData ti, int index) {
            super(s);
            this.ti = ti;
            this.index = index;
        }

        /**
         * Returns array[index] only when index is within bounds and the array is not null, else
         * EMPTY. A group's index of -1 therefore always yields EMPTY.
         */
        private String getStringAtIndex(String[] array) {
            if (index >= 0 && array != null && index < array.length) {
                return array[index];
            }
            return EMPTY;
        }

        public String getServiceName() {
            return ti.name;
        }

        public MirandaLongID getLongID() {
            return ti.mirandaID;
        }

        /**
         * Re-sorts after every append, so a TreeItemNode's children end up ordered by compareTo
         * even when added through node.add in insert.
         */
        public void add(MutableTreeNode newChild) {
            super.add(newChild);
            sortChildren();
        }

        public void remove(int childIndex) {
            super.remove(childIndex);
            sortChildren();
        }

        public void sortChildren() {
            // DefaultMutableTreeNode keeps children in a Vector, which is a List, so
            // Collections.sort orders it in place with compareTo.
            Collections.sort((java.util.List) children);
        }

        /**
         * Orders by the user object's toString: the group name for groups and ProxyData.toString
         * for leaves.
         */
        public int compareTo(Object o) {
            TreeItemNode ti = (TreeItemNode) o;
            Object thatUser = ti.getUserObject();
            Object thisUser = this.getUserObject();
            return thisUser.toString().compareTo(thatUser.toString());
        }
    }

    /**
     * Keys each ProxyData by serviceID. If two items share a ServiceID, the later one replaces the
     * earlier.
     */
    private static Map extractProxyData(Collection c) {
        Map map = new HashMap();
        Iterator it = c.iterator();
        while (it.hasNext()) {
            ServiceItem si = (ServiceItem) it.next();
            ProxyData proxyData = new ProxyData(si);
            map.put(si.serviceID, proxyData);
        }
        return map;
    }

    /**
     * Copies the attributes the tree needs out of a ServiceItem's attribute entries. Fields not
     * found among the entries stay null.
     */
    static class ProxyData {

        ProxyData(ServiceItem si) {
            serviceItem = si;
            Entry[] entries = si.attributeSets;
            for (int k = 0; k < entries.length; k++) {
                Entry entry = entries[k];
                System.out.println("++ entry " + k + " isa " + entry);
                if (entry instanceof ServiceInfo) {
                    // A ServiceInfo name is taken only if no name is set yet, while a Name entry
                    // always overwrites. A Name entry therefore wins in either order.
                    if (name == null) {
                        name = ((ServiceInfo) entry).name;
                    }
                } else if (entry instanceof Name) {
                    name = ((Name) entry).name;
                } else if (entry instanceof BasicServiceType) {
                    nodeType = ((BasicServiceType) entry).type;
                } else if (entry instanceof MirandaLongID) {
                    mirandaID = (MirandaLongID) entry;
                } else if (entry instanceof MirandaShortID) {
                    shortID = ((MirandaShortID) entry).shortId;

                    // drop the suffix after the last underscore
                    int location = shortID.lastIndexOf('_');
                    // Example: "enc_01" becomes "enc". Without an underscore the value stays as it
                    // is.
                    if (location > -1) {
                        shortID = shortID.substring(0, location);
                    }
                } else if (entry instanceof LogicalPath) {
                    logicalPath = ((LogicalPath) entry).logicalPath;
                } else if (entry instanceof PhysicalGroup) {
                    // Reads slot, frame and rack as public fields by reflection. String.valueOf
                    // turns a null field into "null", so slot and frame are set whenever these
                    // reads succeed.
                    try {
                        Class entryClass = entry.getClass();
                        slot = String.valueOf(entryClass.getField("slot").get(entry));
                        frame = String.valueOf(entryClass.getField("frame").get(entry));
                        // Example: rack "R1" and frame "2" give "R1!@#$2!@#$". makeTree drops the
                        // first token, so frame 2 becomes the network group.
                        physicalPath = entryClass.getField("rack").get(entry)
                                + "!@#$" + frame + "!@#$";
                    } catch (IllegalAccessException e) {
                        log.error("<init>", e);
                    } catch (NoSuchFieldException e) {
                        log.error("<init>", e);
                    }
                }
            }
        }

        /**
         * This is also the node text that insert, containsGroup and compareTo compare for leaves,
         * so changing it changes sort order and matching.
         */
        public String toString() {
            return name + (frame == null ? EMPTY : " - Frame " + frame)
                    + (slot == null ? EMPTY : " - Slot " + getTwoDigitsNumber(slot));
        }

        String name;

        ServiceItem serviceItem;

        MirandaLongID mirandaID;

        String shortID;

        String logicalPath;

        String physicalPath;

        String nodeType;

        String slot;

        String frame;

    }

    /**
     * Left-pads to two characters: "7" becomes "07", "" becomes "00", and "123" stays "123". Both
     * callers check for null before calling.
     */
    public static String getTwoDigitsNumber(String number) {
        int numberLength = number.length();
        return numberLength >= 2 ? number : numberLength >= 1 ? '0' + number : "00";
    }

}
