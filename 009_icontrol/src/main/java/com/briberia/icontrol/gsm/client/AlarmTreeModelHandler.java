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

/**
 * Provides methods to build the Swing tree components (model, tree,
 * expansion listener and tree paths) for the alarms of a
 * <code>GSMServer</code>.
 */
public class AlarmTreeModelHandler {

    private static final Logger log = Logger.getLogger(AlarmTreeModelHandler.class);

    ////=======================================================================
    ////    PRIVATE MEMBERS
    ////=======================================================================

    private GSMServer gsm;

    /**
     * The DefaultMutableTreeNode for the root of the alarm tree.  This
     * is created by calls to getTreeModel().
     */
    public DefaultMutableTreeNode rootNode;

    ////=======================================================================
    ////    CONSTRUCTORS
    ////=======================================================================

    public AlarmTreeModelHandler(GSMServer gsm) 
    {
        if (log.isDebugEnabled()) 
        {
            log.debug("<init> - " + gsm);
        }
        this.gsm = gsm;
    }


    ////=======================================================================
    ////    METHODS
    ////=======================================================================

    /**
     * Returns a <code>javax.swing.JTree</code> model for the
     * <code>GSMServer</code>. When called on the event dispatch thread the
     * tree root is fetched through a foxtrot <code>Worker</code>.
     */
    public DefaultTreeModel getTreeModel() throws RemoteException 
    {
        try 
        {
            AlarmFolder gsmRootFolder;
            // On the event dispatch thread the remote call goes through Worker.post, which runs it
            // on another thread while Swing events keep being dispatched. Off the EDT the server
            // is called directly.
            if (SwingUtilities.isEventDispatchThread()) 
            {
                Task myTask = new Task() 
                {
                    public Object run() throws RemoteException 
                    {
                        if (log.isDebugEnabled())
                        {
                            log
                                    .debug("getTreeModel.run - "
                                            + gsm);
                        }
                        // A null server gives a null root folder. The root node then has a null
                        // user object, and any expansion of it is vetoed.
                        return (gsm != null) ? gsm.getTreeRoot() : null;
                    }
                };
                gsmRootFolder = (AlarmFolder) Worker.post(myTask);
            } 
            else 
            {
                gsmRootFolder = (gsm != null) ? gsm.getTreeRoot() : null; 
            }
            if (log.isDebugEnabled())
            {
                log.debug("getTreeModel - root: " +  gsmRootFolder);
            }
            // rootNode is replaced on every call, so it always refers to the root of the most
            // recently built model.
            rootNode = new DefaultMutableTreeNode(gsmRootFolder, true);
            // asksAllowsChildren is true, so a node counts as a leaf only when its allowsChildren
            // is false. Folder nodes show as expandable before their children are loaded, which is
            // what lets the lazy expansion listener run.
            return new DefaultTreeModel(rootNode, true);
        } 
        catch (RemoteException xcpt) 
        {
            // A RemoteException is rethrown unchanged. Any other failure, such as a root that is
            // not an AlarmFolder, is logged and null is returned.
            throw xcpt;
        } 
        catch (Exception xcpt)
        {
            log.error("getTreeModel", xcpt);
            return null;
        }
    }

    /**
     * Returns a new <code>JTree</code> using a <code>DefaultTreeModel</code>
     *  created with the <code>GSMServer</code>.
     *  This method gets the <code>TreeModel</code> via a call to
     *  getTreeModel and creates a new JTree based on the model.
     * @exception RemoteException if a remote exception occurs
     * @return newly constructed JTree
     */
    public JTree getTree() throws RemoteException 
    {
        // Get the model, and apply it to a new JTree
        DefaultTreeModel treeModel = this.getTreeModel();
        final JTree     tree      = new AlarmTree(treeModel, gsm);
        if (log.isDebugEnabled()) 
        {
            log.debug("getTree - jtree: " + tree + ", gsm: " + gsm);
        }
        // Get the shared AlarmRenderer and have it register for
        // status updates.
        AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
        AlarmRenderer.getInstance().activateStatusUpdates(tree, gsm);
        // Register a TreeWillExpandListener which creates the child nodes
        // of a node when it is about to be expanded.
        final TreeWillExpandListener twel = getTreeWillExpandListener(
                treeModel);
        // Registering the listener and seeding the root are deferred to the EDT because getTree
        // may run on another thread. The root's children therefore appear only after getTree has
        // returned.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                // Add the twel listener
                tree.addTreeWillExpandListener(twel);
                // Expand the root node to get hierarchy seeded
                try 
                {
                    // The listener is called directly to load the root's children. If expandRow(0)
                    // fires it again, the root already has children and nothing is fetched twice.
                    twel.treeWillExpand(new TreeExpansionEvent(tree,
                            new TreePath(treeModel.getRoot())));
                } 
                catch (ExpandVetoException xcpt1) 
                {
                    // Raised when the root's user object is not an AlarmFolder, for example when
                    // the server was null.
                    log.warn("getTree - expand failed", xcpt1);
                }
                tree.expandRow(0);
            }
        });
        // Set renderer
        tree.setCellRenderer(alarmRenderer);
        return tree;
    }


    /**
     * Creates and returns a <code>TreeWillExpandListener</code> that loads
     * the children of a folder node into the given model when the node is
     * about to be expanded.
     */
    public TreeWillExpandListener getTreeWillExpandListener(
            final DefaultTreeModel treeModel) 
    {
        return new TreeWillExpandListener() 
        {
            public void treeWillExpand(TreeExpansionEvent event)
            throws ExpandVetoException 
            {
                log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - event: "
                        + event);
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) event
                        .getPath().getLastPathComponent();

                log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - node: "
                        + node);
                // Must check that the given node has an AlarmFolder
                // user object .. otherwise we throw ExpandVetoException!
                Object userObject = node.getUserObject();
                if (!(userObject instanceof AlarmFolder)) 
                {
                    throw new ExpandVetoException(event);
                }
                AlarmFolder folder = (AlarmFolder) node.getUserObject();
                // Children are fetched only while the node has none. Later expansions reuse the
                // cached nodes, so folder changes on the server are not reloaded here.
                if (node.getChildCount() < 1)
                {
                    try 
                    {
                        Object[] objects = getFolderChildren(gsm, folder);
                        if (objects.length < 1)
                        {
                            // An empty folder node is removed from its parent. The root has no
                            // parent, so for the root nothing changes.
                            if (node.getParent() != null)
                            {
                                treeModel.removeNodeFromParent(node);
                                throw new ExpandVetoException(event);
                            }
                        }
                        else
                        {
                            if (log.isDebugEnabled()) 
                            {
                                log
                                        .debug("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - "
                                                + Arrays.asList(objects));
                            }
                            for (int i = 0; i < objects.length; i++) 
                            {
                                // Only folders allow children, so alarm nodes are shown as leaves
                                // under asksAllowsChildren.
                                node.add(new DefaultMutableTreeNode(objects[i],
                                        (objects[i] instanceof AlarmFolder)));
                            }
                            // The node had no children before this, so the new ones sit at indices
                            // 0..n-1; for 3 children the indices are {0, 1, 2}.
                            int[] indices = new int[objects.length];
                            for (int i = 0; i < indices.length; i++) 
                            {
                                indices[i] = i;
                            }
                            // Notifies the model's listeners so the JTree shows the inserted
                            // nodes.
                            treeModel.nodesWereInserted(node, indices);
                        }
                    } 
                    catch (RemoteException e) 
                    {
                        // A remote failure leaves the node without children, and the expansion
                        // still goes ahead. The next expansion tries the server again, because the
                        // child count is still 0.
                        log.error(
                                "getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand",
                                e);
                    }
                }
                log
                        .info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - done");
            }

            public void treeWillCollapse(TreeExpansionEvent event)
            throws ExpandVetoException 
            {
                // No-op
                log
                        .info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillCollapse - no-op");
            }
        };
    }


    ////=======================================================================
    ////    STATIC METHODS
    ////=======================================================================

    /**
     * Returns a <code>TreePath</code> corresponding to a path of alarm
     * <code>String</code>s (typically one returned by the <code>getPath</code>
     * method of an <code>AlarmDescriptor</code> instance). Creates
     * DefaultMutableTreeNode objects as necessary.
     * @param tree The JTree argument; its root node should be a
     * DefaultMutableTreeNode with an AlarmFolder user object.
     * @param path The alarm path as a list of String values beginning with the
     * topmost folder and ending with the lowest alarm-containing folder.
     * @return The tree path. If a supplied component of <code>path</code>
     * is not found then this method will return null; if the path argument is
     * null or zero-length a 1-node path will be returned.
     */
    public static TreePath getTreePathForFolder(JTree tree, GSMServer gsm,
            String[] path) throws RemoteException 
            {

        // Start with the tree root .. a DefaultMutableTreeNode presumed
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel()
                .getRoot();
        // treePath will contain the end result, initialized with the tree root
        // node
        TreePath treePath = new TreePath(node);
        // In the case of a null or zero-length path we will just return the
        // root path
        if (path != null && path.length != 0) 
        {

            for (int i = 0; i < path.length; i++) 
            {

                // Set default
                boolean found = false;
                int childCount = node.getChildCount();
                // If current node has children, search for path[i]
                if (childCount > 0)
                {

                    // Iterate over children of current node
                    for (int j = 0; j < childCount; j++) 
                    {

                        DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(j);
                        Object userObject = childNode.getUserObject();
                        // Only folder children can match a path component
                        if (userObject instanceof AlarmFolder)
                        {

                            AlarmFolder child = (AlarmFolder) userObject;
                            // Names are compared in the en_US locale with a case-sensitive equals.
                            if (child.getFriendlyName("en_US").equals(path[i]))
                            {
                                treePath = treePath.pathByAddingChild(childNode);
                                node = childNode;
                                found = true;
                                break;
                            }
                        }
                    }
                }
                // If the path was not found, it means we are looking at a
                // child that has not been expanded. In this case we need to
                // fetch the children of the node from the server.
                if (!found) 
                {

                    // Cast parent to AlarmFolder .. this should be OK
                    Object[] children = getFolderChildren(gsm,
                            (AlarmFolder) node.getUserObject());

                    // Iterate over retrieved children, testing path[i] for
                    // matches
                    int j = 0;
                    // The parent's children are not in the tree yet, so they are fetched from the
                    // server and searched by the same name rule.
                    for (; j < children.length; j++) 
                    {
                        if (children[j] instanceof AlarmFolder) 
                        {
                            AlarmFolder child = (AlarmFolder) children[j];
                            if (child.getFriendlyName("en_US").equals(path[i])) 
                            {
                                // This node is not added to the model. It exists only in the
                                // returned path, and every later component is also resolved from
                                // the server.
                                node = new DefaultMutableTreeNode(child, true);
                                treePath = treePath.pathByAddingChild(node);
                                break;
                            }
                        }
                    }
                    // If we got here, and j equals the size of the children array, 
                    // we haven't found the target.
                    if (j == children.length) 
                    {
                        log.warn("getTreePathForFolder - Couldn't find "
                                + path[i] + " among children of " + node
                                + " (" + java.util.Arrays.asList(children) + ")");
                        return null;
                    }
                }
            }
            // Do a sanity check before returning
            if (treePath.getPathCount() != path.length + 1) 
            {
                // Each matched component adds one node after the root, so a full match has
                // path.length + 1 nodes; a two-name path gives three.
                String pathString = java.util.Arrays.asList(path).toString();
                log
                .warn("getTreePathForFolder - treePath seems wrong (treePath="
                        + treePath + "; path=" + pathString + ")");
                return null;
            }
            return treePath;
        }

        // If we arrive here, it means the path was null or zero-length
        log.debug("getTreePathForFolder - path is null or zero-length, "
                + "returning tree root");
        // With no path components, the result holds only the root node.
        return treePath;
    }


    /**
     * Returns the <code>TreePath</code> corresponding to the folder-path
     * component of the <code>AlarmDescriptor</code> argument, and the
     * <code>AlarmDescriptor</code> tree node.
     */
    public static TreePath getTreePathForAlarm(JTree tree, GSMServer gsm,
            AlarmDescriptor alarm) throws RemoteException 
            {
        // Get the path to the AlarmFolder to which the given
        // AlarmDescriptor belongs
        TreePath path = getTreePathForFolder(tree, gsm, alarm.getPath());
        // The alarm's folder path could not be resolved.
        if (path == null)
        {
            return null;
        }

        // Run through the children of the path's last node - a DMTN,
        // seeking the given alarm
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) path
                .getLastPathComponent();
        int j = 0;
        // Only nodes already in the tree are searched, and alarms are matched with equals.
        for (; j < parent.getChildCount(); j++) 
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent
                    .getChildAt(j);
            Object userObject = node.getUserObject();
            if (userObject instanceof AlarmDescriptor) 
            {
                AlarmDescriptor child = (AlarmDescriptor) userObject;
                if (child.equals(alarm)) 
                {
                    return path.pathByAddingChild(node);
                }
            }
        }

        // The alarm node was not found among the children of the folder
        // node, so a new node is appended to the folder path.
        return path.pathByAddingChild(new DefaultMutableTreeNode(alarm));
            }

    /**
     * Gets the children of the given <code>AlarmFolder</code> and
     * returns them via an <code>Object[]</code>.
     */
    public static Object[] getFolderChildren(final GSMServer gsm,
            final AlarmFolder folder) throws RemoteException 
            {

        // Convert folder path to string[] type
        Object[] objectPath = folder.getPath();
        String[] path = new String[objectPath.length];
        for (int i = 0; i < path.length; i++) 
        {
            path[i] = objectPath[i].toString();
        }

        // Get the shared AlarmRenderer and have it register for
        // folder updates.
        AlarmRenderer.getInstance().registerForFolderUpdates(gsm, path);

        // We go about this differently, depending upon whether we're in EDT.
        final Object[] children;
        // Folder updates are registered before the fetch, so the registration stays in place even
        // if the fetch fails.
        if (SwingUtilities.isEventDispatchThread()) 
        {
            try 
            {
                Task myTask = new Task() 
                {
                    public Object run() throws Exception 
                    {
                        return gsm.getChildrenOf(folder);
                    }
                };
                // Any non-remote exception from the task is wrapped below, so callers only have to
                // handle RemoteException.
                children = (Object[]) Worker.post(myTask);
            } 
            catch (RemoteException xcpt) 
            {
                throw xcpt;
            } 
            catch (Exception xcpt) 
            {
                throw new RemoteException("Exception while getting children of "
                        + folder, xcpt);
            }
        } 
        else 
        {
            children = gsm.getChildrenOf(folder);
        }
        if (log.isDebugEnabled()) 
        {
            log
            .debug("getFolderChildren - " + folder.getFriendlyName(null)
                    + ": " + java.util.Arrays.asList(children));
        }
        return children;
            }

    /**
     * A <code>javax.swing.JTree</code> constructed on a
     * <code>TreeModel</code> for a <code>GSMServer</code>.
     */
    private static class AlarmTree extends JTree {

        private static final long serialVersionUID = -6791469577423807152L;

        private GSMServer gsm;


        /**
         * Creates the AlarmTree for the given <code>TreeModel</code>.
         */
        public AlarmTree(TreeModel newModel, GSMServer gsm) {

            super(newModel);
            this.gsm = gsm;
        }

        @Override
        public void addNotify() {

            super.addNotify();
            log.debug("addNotify");
        }

        @Override
        public void removeNotify() {

            super.removeNotify();
            log.debug("removeNotify");
        }

        @Override
        public String toString() {

            // Shows the class name together with the server it was built for.
            return this.getClass().getName() + "[" + gsm + "]";
        }
    }

}
