/*
 * Builds a lazily loaded Swing tree of a GSM server's alarm folders and alarms. getTree asks the
 * server for the root folder through getTreeModel, wraps it in a model that judges leaves by
 * allowsChildren, and hands the tree to AlarmRenderer. The will-expand listener then fetches a
 * folder's children from the server the first time it is expanded. All child lookups go through
 * getFolderChildren, which also registers each folder for renderer updates. The static path
 * lookups walk already loaded nodes first and fall back to the server, building nodes that are not
 * inserted into the model.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMServer;

import foxtrot.Task;
import foxtrot.Worker;

import java.rmi.RemoteException;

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

  private GSMServer gsm;

  /**
   * Replaced by each getTreeModel call; its user object is the root folder, or null when no server
   * was given.
   */
  public DefaultMutableTreeNode rootNode;

  public AlarmTreeModelHandler(GSMServer gsm) {
    this.gsm = gsm;
  }

  /**
   * Worker.post runs the server call off the event dispatch thread while this method still waits
   * for its result. A RemoteException reaches the caller; any other failure is logged and yields
   * null. With no server the root node holds null, so the listener vetoes its expansion.
   */
  public DefaultTreeModel getTreeModel() throws RemoteException {
    try {
      AlarmFolder gsmRootFolder = (AlarmFolder)Worker.post(new Task() {
        public Object run() throws RemoteException {
          return gsm != null ? gsm.getTreeRoot() : null;
        }
      });
      rootNode = new DefaultMutableTreeNode(gsmRootFolder, true);
      // The true flag makes leaf-ness follow allowsChildren, so folders show as expandable before
      // their children are loaded.
      return new DefaultTreeModel(rootNode, true);
    } catch (RemoteException xcpt) {
      throw xcpt;
    } catch (Exception xcpt) {
      log.error("getTreeModel", xcpt);
    }
    return null;
  }

  public JTree getTree() throws RemoteException {
    final DefaultTreeModel treeModel = getTreeModel();
    final JTree tree = new AlarmTree(treeModel, gsm);

    final AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();
    // The tree and its server are handed to the shared renderer for status updates before the tree
    // is shown.
    AlarmRenderer.getInstance().activateStatusUpdates(tree, gsm);

    // The expansion listener is installed and the root expanded later,
    // on the event dispatch thread.
    final TreeWillExpandListener twel = getTreeWillExpandListener(treeModel);
    // The listener only loads children for a node that has none, so calling treeWillExpand
    // directly fills the root's first level before expandRow(0) shows it. A veto, as for a root
    // that is not a folder, is ignored and the row is expanded anyway.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        tree.addTreeWillExpandListener(twel);
        try {
          twel.treeWillExpand(new TreeExpansionEvent(tree, new TreePath(
              treeModel.getRoot())));
        } catch (ExpandVetoException xcpt1) {
        }
        tree.expandRow(0);
      }
    });

    tree.setCellRenderer(alarmRenderer);

    return tree;
  }

  /** Returns a TreeWillExpandListener that modifies the model such that
   * the children of the tree node under expansion are represented by child
   * nodes. Only applies to folders; any other type of object in the tree
   * results in an ExpandVetoException.  */
  public TreeWillExpandListener getTreeWillExpandListener(final DefaultTreeModel treeModel) {
    return new TreeWillExpandListener() {
      public void treeWillExpand(TreeExpansionEvent event) throws
        ExpandVetoException {
        log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - event: " +
                 event);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.getPath().
            getLastPathComponent();
        log.info("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - node: " +
                 node);
        Object userObject = node.getUserObject();
        // Only folders can be expanded; alarm descriptors and a null root object are vetoed.
        if (!(userObject instanceof AlarmFolder)) {
          throw new ExpandVetoException(event);
        }
        AlarmFolder folder = (AlarmFolder)node.getUserObject();
        // Children are fetched once; a node that already has children expands from what it holds.
        if (node.getChildCount() < 1) {
          try {
            Object[] objects = getFolderChildren(gsm, folder);
            if (objects.length < 1) {
              // An empty folder is removed from the tree and its expansion vetoed; the root has no
              // parent, so it stays and simply shows no children.
              if (node.getParent() != null) {
                treeModel.removeNodeFromParent(node);
                throw new ExpandVetoException(event);
              }
            }
            else {
              if (log.isDebugEnabled()) {
                log.debug("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - " +
                          java.util.Arrays.asList(objects));
              }
              for (int i = 0; i < objects.length; i++) {
                // Each child's allowsChildren follows whether it is a folder, so alarm descriptors
                // render as leaves under the model's asksAllowsChildren rule.
                node.add(new DefaultMutableTreeNode(
                    objects[i], objects[i] instanceof AlarmFolder));
              }
              // The node had no children before the loop above, so the new ones sit at indices 0
              // to n-1; three children give {0, 1, 2}.
              int[] indices = new int[objects.length];
              for (int i = 0; i < indices.length; i++) {
                indices[i] = i;
              }
              treeModel.nodesWereInserted(node, indices);
            }
          } catch (RemoteException e) {
            log.error("getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand", e);
          }
        }
        log.info(
            "getTreeWillExpandListener.<TreeWillExpandListener>.treeWillExpand - done");
      }

      public void treeWillCollapse(TreeExpansionEvent event) throws
        ExpandVetoException {
        log.info(
            "getTreeWillExpandListener.<TreeWillExpandListener>.treeWillCollapse - no-op");
      }
    };
  }

  /**
   * Resolves a folder path given as en_US friendly names, one tree level per element, starting at
   * the model root. A null or empty path yields the root path; a name found neither among loaded
   * nodes nor on the server yields null.
   */
  public static TreePath getTreePathForFolder(JTree tree, GSMServer gsm, String[] path) throws RemoteException {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getModel().
        getRoot();
    TreePath treePath = new TreePath(node);
    if (path == null || path.length == 0) {
      log.debug(
          "getTreePathForFolder - path is null or zero-length, returning tree root");
      return treePath;
    }

    for (int i = 0; i < path.length; i++) {
      boolean found = false;
      int childCount = node.getChildCount();
      if (childCount > 0) {
        for (int j = 0; j < childCount; j++) {
          DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.
              getChildAt(j);
          Object userObject = childNode.getUserObject();
          if (userObject instanceof AlarmFolder) {
            AlarmFolder child = (AlarmFolder)userObject;
            if (child.getFriendlyName("en_US").equals(path[i])) {
              treePath = treePath.pathByAddingChild(childNode);
              node = childNode;
              found = true;
              break;
            }
          }
        }
      }
      // After one server lookup the walk continues on a new node with no children, so every deeper
      // level is also looked up on the server.
      if (!found) {
        // not among the loaded nodes: look the folder up on the server
        Object[] children = getFolderChildren(gsm,
                                              (AlarmFolder)node.
                                              getUserObject());
        int j;
        for (j = 0; j < children.length; j++) {
          if (children[j] instanceof AlarmFolder) {
            AlarmFolder child = (AlarmFolder)children[j];
            if (child.getFriendlyName("en_US").equals(path[i])) {
              // This node is not added to the model; it only carries the folder for the returned
              // path.
              node = new DefaultMutableTreeNode(child, true);
              treePath = treePath.pathByAddingChild(node);
              break;
            }
          }
        }
        if (j == children.length) {
          log.warn("getTreePathForFolder - Couldn't find " + path[i] +
                   " among children of " + node + " (" +
                   java.util.Arrays.asList(children) + ")");
          return null;
        }
      }
    }

    // A full match holds the root plus one node per name, so {"A", "B"} must give a path count of
    // 3.
    if (treePath.getPathCount() != path.length + 1) {
      String pathString = java.util.Arrays.asList(path).toString();
      log.warn("getTreePathForFolder - treePath seems wrong (treePath=" +
               treePath + "; path=" + pathString + ")");
      return null;
    }

    return treePath;
  }

  /**
   * Resolves the alarm's folder first, then looks for the alarm among that node's loaded children
   * using equals; if it is not there, a new node for the alarm, not part of the model, ends the
   * path. Returns null when the folder path cannot be resolved.
   */
  public static TreePath getTreePathForAlarm(JTree tree, GSMServer gsm, AlarmDescriptor alarm) throws RemoteException {
    TreePath path = getTreePathForFolder(tree, gsm, alarm.getPath());
    if (path == null) {
      return null;
    }
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)path.
        getLastPathComponent();
    for (int j = 0; j < parent.getChildCount(); j++) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)parent.getChildAt(j);
      Object userObject = node.getUserObject();
      if (userObject instanceof AlarmDescriptor) {
        AlarmDescriptor child = (AlarmDescriptor)userObject;
        if (child.equals(alarm)) {
          return path.pathByAddingChild(node);
        }
      }
    }
    return path.pathByAddingChild(new DefaultMutableTreeNode(alarm));
  }

  /**
   * The folder's path elements are turned into strings and registered with the renderer for folder
   * updates on every call, before the children are fetched.
   */
  public static Object[] getFolderChildren(final GSMServer gsm, final AlarmFolder folder) throws RemoteException {
    Object[] objectPath = folder.getPath();
    String[] path = new String[objectPath.length];
    for (int i = 0; i < path.length; i++) {
      path[i] = objectPath[i].toString();
    }
    AlarmRenderer.getInstance().registerForFolderUpdates(gsm, path);

    Object[] children;
    // On the event dispatch thread the fetch goes through Worker.post so the GUI keeps handling
    // events while this method waits; exceptions other than RemoteException are wrapped in one so
    // callers see a single failure type. On other threads the server is called directly.
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        children = (Object[])Worker.post(new Task() {
             public Object run() throws Exception {
               return gsm.getChildrenOf(folder);
              }
        });
      } catch (RemoteException xcpt) {
        throw xcpt;
      } catch (Exception xcpt) {
        throw new RemoteException("Exception while getting children of " + folder, xcpt);
      }
    } else {
      children = gsm.getChildrenOf(folder);
    }
    if (log.isDebugEnabled()) {
      log.debug("getFolderChildren - " + folder.getFriendlyName(null) + ": " +
                java.util.Arrays.asList(children));
    }
    return children;
  }

  /** A <code>JTree</code> that remembers the <code>GSMServer</code> it
   * displays and shows it in <code>toString()</code>.  */
  private static class AlarmTree extends JTree {
    private static final long serialVersionUID = -6791469577423807152L;
    private GSMServer gsm;
    public AlarmTree(TreeModel newModel, GSMServer gsm) {
      super(newModel);
      this.gsm = gsm;
    }
    /**
     * Both notify overrides only add debug logging around the inherited JTree behaviour.
     */
    public void addNotify() {
      super.addNotify();
      log.debug("addNotify");
    }
    public void removeNotify() {
      super.removeNotify();
      log.debug("removeNotify");
    }
    public String toString() {
      return getClass().getName() + "[" + gsm + "]";
    }
  }
}
