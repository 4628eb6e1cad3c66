/*
 * Builds a Swing tree of the alarm folders held by a GSMServer and fills it lazily: getTree
 * creates a model holding only the root folder, then a will-expand listener fetches a folder's
 * children from the server the first time it is opened. Every child fetch goes through
 * getFolderChildren, which registers the folder with the AlarmRenderer singleton for updates and,
 * on the event thread, runs the remote call through a foxtrot Worker so events keep being
 * dispatched while it blocks. The static path helpers map a list of folder names, or an
 * AlarmDescriptor, to a TreePath, using loaded nodes where present and fetching from the server
 * where not.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMServer;

import foxtrot.Task;
import foxtrot.Worker;

import java.rmi.RemoteException;
import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class AlarmTreeModelHandler {

    private static final Logger log = Logger.getLogger(AlarmTreeModelHandler.class);

    /**
     * The server that is to be contacted - this can be somewhat slow, so the
     * calls are posted through a foxtrot Worker.
     */
    private GSMServer gsm;

    /**
     * Root node of the model most recently built by getTreeModel; each call replaces it.
     */
    public DefaultMutableTreeNode rootNode;

    public AlarmTreeModelHandler(GSMServer gsm) {
        this.gsm = gsm;
    }

    /**
     * Fetches the root folder through Worker.post, so on the event thread the GUI stays responsive
     * during the remote call. A RemoteException is passed on; any other failure is logged and null
     * is returned. With no server the root node holds a null user object.
     */
    public DefaultTreeModel getTreeModel() throws RemoteException {
        try {
            AlarmFolder gsmRootFolder = (AlarmFolder) Worker.post(new Task() {
                public Object run() throws RemoteException {
                    if (gsm != null) {
                        return gsm.getTreeRoot();
                    } else {
                        return null;
                    }
                }
            });
            rootNode = new DefaultMutableTreeNode(gsmRootFolder, true);

            // asksAllowsChildren is true, so a node is a leaf only when it was created with
            // allowsChildren false; an unloaded folder with zero children still shows as
            // expandable.
            return new DefaultTreeModel(rootNode, true);

        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            log.error("getTreeModel", e);
            return null;
        }
    }

    /**
     * Returns a JTree built from the tree model provided by getTreeModel.
     */
    public JTree getTree() throws RemoteException {
        final DefaultTreeModel treeModel = getTreeModel();
        final JTree tree = new AlarmTree(treeModel, gsm);

        AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
        // Status updates are switched on before the tree is shown; the same singleton becomes the
        // cell renderer below.
        AlarmRenderer.getInstance().activateStatusUpdates(tree, gsm);

        final TreeWillExpandListener twel = getTreeWillExpandListener(treeModel);

        // don't actually add the listener till it is safe to use swing
        // components.... (well, to minimize risk)
        SwingUtilities.invokeLater(new Runnable() {
            // Runs on the event thread after getTree has returned. Calling the listener by hand
            // loads the root's children; the expandRow(0) that follows fires the listener again,
            // but the root then already has children, so no second fetch happens unless the first
            // one returned none.
            public void run() {
                tree.addTreeWillExpandListener(twel);
                try {
                    // A veto here comes when the root's user object is not an AlarmFolder, such as
                    // a null root; an empty root has no parent, so it is neither removed nor
                    // vetoed.
                    twel.treeWillExpand(new TreeExpansionEvent(tree, new TreePath(treeModel.getRoot())));
                } catch (ExpandVetoException e) {
                    // ignore this one, we expected it anyway
                }

                // we * DO * want to expand the root node
                tree.expandRow(0);
            }
        });

        tree.setCellRenderer(alarmRenderer);
        return tree;
    }

    /**
     * Exposed so the listeners can be added late (this allows an almost empty
     * tree to be displayed, while the rest is filled asynchronously).
     */
    public TreeWillExpandListener getTreeWillExpandListener(final DefaultTreeModel treeModel) {

        return new TreeWillExpandListener() {
            // Loads children only while the node has none, so each folder is fetched once; a
            // failed fetch leaves it empty and the next expansion tries again.
            public void treeWillExpand(TreeExpansionEvent event)
                    throws ExpandVetoException {
                log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - event: " + event);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
                log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - node: " + node);
                Object userObject = node.getUserObject();
                if (userObject instanceof AlarmFolder) {
                    AlarmFolder folder = (AlarmFolder) node.getUserObject();

                    if (node.getChildCount() < 1) {
                        try {

                            Object[] objects = getFolderChildren(gsm, folder);

                            // An empty folder below the root is removed from the model and its
                            // expansion vetoed; an empty root stays and expands with nothing in
                            // it.
                            if (objects.length < 1) {
                                if (node.getParent() != null) {
                                    treeModel.removeNodeFromParent(node);
                                    throw new ExpandVetoException(event);
                                }
                            } else {
                                if (log.isDebugEnabled()) {
                                    log.debug("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - "
                                            + java.util.Arrays.asList(objects));
                                }
                                // Folders get allowsChildren true and everything else false,
                                // which, with the model's asksAllowsChildren, decides which nodes
                                // show as expandable.
                                for (int i = 0; i < objects.length; i++) {
                                    node.add(new DefaultMutableTreeNode(
                                            objects[i],
                                            objects[i] instanceof AlarmFolder));
                                }
                                // The node had no children before, so the new ones sit at indices
                                // 0 to n-1; three children give {0, 1, 2} for the insert event.
                                int[] indeces = new int[objects.length];
                                for (int i = 0; i < indeces.length; i++) {
                                    indeces[i] = i;
                                }
                                treeModel.nodesWereInserted(node, indeces);
                            }
                        } catch (RemoteException e) {
                            // The expansion then goes ahead with no children, and the node stays
                            // unloaded.
                            log.error("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand", e);
                        }
                    }
                    log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - done");
                } else {
                    /* a leaf node - no children*/
                    throw new ExpandVetoException(event);
                }
            }

            public void treeWillCollapse(TreeExpansionEvent event)
                    throws ExpandVetoException {
                /* no-op */
                log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillCollapse - no-op");
            }
        };
    }

    /**
     * JTree that only adds the server to toString and debug-logs being added to or removed from a
     * displayed hierarchy.
     */
    private static class AlarmTree extends JTree {

        private static final long serialVersionUID = -6791469577423807152L;

        private GSMServer gsm;

        public AlarmTree(TreeModel newModel, GSMServer gsm) {
            super(newModel);
            this.gsm = gsm;
        }

        public String toString() {
            return getClass().getName() + "[" + gsm + "]";
        }

        /*
         * @see java.awt.Component#addNotify()
         */
        public void addNotify() {
            super.addNotify();
            log.debug("addNotify");
        }

        /*
         * @see java.awt.Component#removeNotify()
         */
        public void removeNotify() {
            super.removeNotify();
            log.debug("removeNotify");
        }

    };

    /**
     * Walks path one folder name at a time, matching each against the en_US friendly name of the
     * current node's folder children. Loaded children are searched first; otherwise they are
     * fetched from the server and a new node, not inserted into the model, is made for the match,
     * so every later fragment is looked up on the server too. Returns the root path for a null or
     * empty path and null when a name is not found. Example: {"Site", "Pumps"} with only Site
     * loaded gives root, the loaded Site node, then a new Pumps node.
     */
    public static TreePath getTreePathForFolder(final JTree tree,
                                                final GSMServer gsm,
                                                final String[] path)
            throws RemoteException {

        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) tree.getModel().getRoot();
        TreePath treePath = new TreePath(node);

        if (path == null || path.length == 0) {
            log.debug("getTreePathForFolder - path is null or zero-length, "
                    + "returning tree root");
            return treePath;
        }

        node_search:
        // this will jump to the next iteration of the outer for-loop
        for (int i = 0; i < path.length; i++) {
            final boolean foundNodeForPathFragment = false;

            int childCount = node.getChildCount();
            if (childCount > 0) {
                for (int j = 0; j < childCount; j++) {
                    DefaultMutableTreeNode childNode =
                            (DefaultMutableTreeNode) node.getChildAt(j);
                    Object userObject = childNode.getUserObject();
                    if (userObject instanceof AlarmFolder) {
                        AlarmFolder child = (AlarmFolder) userObject;
                        if (child.getFriendlyName("en_US").equals(path[i])) {
                            treePath = treePath.pathByAddingChild(childNode);
                            node = childNode;
                            continue node_search;
                        }
                    }
                }
            }
            // Reached only when no loaded child matched, because a match continues the outer loop.
            if (!foundNodeForPathFragment) {
                // The current node's user object must be an AlarmFolder here; the fetch also
                // registers that folder for updates.
                Object[] children = getFolderChildren(gsm, (AlarmFolder) node.getUserObject());
                int j;
                for (j = 0; j < children.length; j++) {
                    if (children[j] instanceof AlarmFolder) {
                        AlarmFolder child = (AlarmFolder) children[j];
                        if (child.getFriendlyName("en_US").equals(path[i])) {
                            node = new DefaultMutableTreeNode(child, true);
                            treePath = treePath.pathByAddingChild(node);
                            break;
                        }
                    }
                }
                // j equals the length only when the loop ran to its end without a break.
                if (j == children.length) {
                    log.warn("getTreePathForFolder - Couldn't find "
                            + path[i] + " among children of " + node
                            + " (" + java.util.Arrays.asList(children) + ")");
                    return null;
                }

            }
        }
        // A full match holds the root plus one node per fragment, so {"Site", "Pumps"} must give
        // three components.
        if (treePath.getPathCount() != path.length + 1) {
            String pathString = java.util.Arrays.asList(path).toString();
            log.warn("getTreePathForFolder - treePath seems wrong (treePath="
                    + treePath + "; path=" + pathString + ")");
            return null;
        }

        return treePath;
    }

    /**
     * Given a tree and a server, return a TreePath for the alarm.
     * If the folder of the alarm cannot be found, null is returned; if the
     * alarm itself is not among the folder's nodes, a new leaf node is
     * appended to the path.
     *
     * NB! you cannot be sure whether the
     * tree node is complete above the "folder" (parent of the Alarm)
     *
     */
    public static TreePath getTreePathForAlarm(final JTree tree,
                                               final GSMServer gsm,
                                               final AlarmDescriptor alarm)
            throws RemoteException {
        TreePath treePath;
        // get the full pathname to the alarm
        DefaultMutableTreeNode node;
        // The alarm's own path names its folder, so the folder is resolved first and a null result
        // is passed on.
        treePath = getTreePathForFolder(tree, gsm, alarm.getPath());
        if (treePath == null) {
            return null;
        }
        node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
        // Only loaded children are searched, matched with AlarmDescriptor.equals; the leaf made
        // when none matches is not added to the tree.
        for (int j = 0; j < node.getChildCount(); j++) {
            DefaultMutableTreeNode childNode =
                    (DefaultMutableTreeNode) node.getChildAt(j);
            Object userObject = childNode.getUserObject();

            if (userObject instanceof AlarmDescriptor) {
                AlarmDescriptor child = (AlarmDescriptor) userObject;
                if (child.equals(alarm)) {
                    treePath = treePath.pathByAddingChild(childNode);
                    return treePath;
                }
            }
        }
        // couldn't find appropriate leaf node, so we make one
        return treePath.pathByAddingChild(new DefaultMutableTreeNode(alarm));
    }

    /**
     * Returns the child-folders and -leafs of a specified AlarmFolder.
     * Using this method also enables updates for the corresponding part of
     * this gsm.
     */
    public static Object[] getFolderChildren(final GSMServer gsm,
                                             final AlarmFolder folder)
            throws RemoteException {

        // The folder's path elements are turned into strings with toString for the update
        // registration, which happens before the children are fetched.
        Object[] objectPath = folder.getPath();
        String[] path = new String[objectPath.length];
        for (int i = 0; i < path.length; i++) {
            path[i] = objectPath[i].toString();
        }
        AlarmRenderer.getInstance().registerForFolderUpdates(gsm, path);
        Object[] children;
        // On the event thread the blocking call goes through Worker.post, and any non-remote
        // exception from it is wrapped in a RemoteException so callers see one failure type. Off
        // the event thread the server is called directly.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                children = (Object[]) Worker.post(new Task() {
                    public Object run() throws Exception {
                        return gsm.getChildrenOf(folder);
                    }
                });
            } catch (RemoteException e) {
                throw e;
            } catch (Exception e) {
                throw new RemoteException("Exception while getting "
                        + "children of " + folder, e);
            }
        } else {
            children = gsm.getChildrenOf(folder);
        }
        if (log.isDebugEnabled()) {
            log.debug("getFolderChildren - " + folder.getFriendlyName(null)
                    + ": " + java.util.Arrays.asList(children));
        }
        return children;
    }

}
