/*
 * Tree model for the router manager browser, kept in step with data manager events on the shared
 * PropertyChangeSupport. The hidden root holds one node per router manager name. Only the current
 * manager is expanded, with one node per logical router, and only the current logical router gets
 * five fixed category leaves. Selecting another manager or logical router strips the children of
 * the previous one, and every change ends with reload so views redraw the whole tree.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.configurator.RouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DynamicTreeModel extends DefaultTreeModel {

    protected RouterManagerData m_data;
    protected RouterClient m_routerClient;
    protected static final String s_groupsText = "Groups of destinations";
    protected static final String s_exclusionsText = "Exclusions";
    protected static final String s_salvosText = "Salvos";
    protected static final String s_monitorsText = "Monitoring outputs";
    protected static final String s_labels = "Labels";
    private DefaultMutableTreeNode m_currentRouterManager;
    private DefaultMutableTreeNode m_currentLogicalRouter;

    public DynamicTreeModel(PropertyChangeSupport changer) {
        // Passing true makes the model ask each node whether it allows children. The category
        // nodes, built with false, show as leaves, while manager and router nodes can still expand
        // when empty.
        super(new DefaultMutableTreeNode(), true);
        changer.addPropertyChangeListener("DATA_MANAGER_MANAGERS_CHANGED", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                setRouterManagers((Collection)ev.getNewValue());
            }
        });

        changer.addPropertyChangeListener("DATA_MANAGER_CURRENT_MANAGER", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                setCurrentManager((RouterManagerData)ev.getNewValue());
            }
        });
        changer.addPropertyChangeListener("DATA_MANAGER_LOGICAL_ROUTER_SELECTED", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                setCurrentLogicalRouter((RouterClient)ev.getNewValue());
            }
        });
    }

    public TreePath getCurrentPath() {
        // The logical router path is preferred because it is the deeper selection; null means
        // nothing is current.
        if(m_currentLogicalRouter != null)
            return new TreePath(getPathToRoot(m_currentLogicalRouter));
        else if(m_currentRouterManager != null)
            return new TreePath(getPathToRoot(m_currentRouterManager));
        else
            return null;
    }


    /**
     * Sets the router manager names as the children of the root.
     */
    public void setRouterManagers(Collection coll) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        // The collection must contain only Strings; any other element fails the cast below.
        Iterator iter = coll.iterator();
        root.removeAllChildren();
        while (iter.hasNext()) {
            String current = (String)iter.next();
            // The current manager node is reused rather than recreated, so its logical router
            // children survive a refresh of the name list.
            if(m_currentRouterManager != null && current.equals(m_currentRouterManager.getUserObject()))
                    root.add(m_currentRouterManager);
            else
                    root.add(new DefaultMutableTreeNode(current));
        }
        // If the current manager's name is gone, its node was not re-added and has no parent, so
        // the reference is dropped. Example: with current "A" and new list "B","C", the parent is
        // null and the current manager becomes null.
        if(m_currentRouterManager != null && m_currentRouterManager.getParent() == null)
            m_currentRouterManager = null;
        reload();
    }

    private void makeRoutersNode(Iterator routers, DefaultMutableTreeNode parent) {
        while(routers.hasNext()) {
            RouterData rdata = (RouterData)routers.next();
            // Router nodes allow children so a selected logical router can later receive its
            // category leaves.
            DefaultMutableTreeNode current = new DefaultMutableTreeNode(rdata, true);
            parent.add(current);
        }
    }
    /**
     * Sets the router manager.
     */
    public synchronized void setCurrentManager(RouterManagerData data) {
        m_data = data;
        if(m_data != null) {
            TreeNode root = (TreeNode)getRoot();
            Enumeration members = root.children();
            while(members.hasMoreElements()) {
                Object member = members.nextElement();
                if(member instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode tn = (DefaultMutableTreeNode)member;
                    // Nodes are matched by their String name against the manager's name. If none
                    // matches, the previous expansion is left as it is and only m_data changes.
                    if(tn.getUserObject().equals(data.getRouterManagerName())) {
                        // The old manager's routers are removed and the logical router reference
                        // is cleared before switching, so only one manager stays populated.
                        if(m_currentRouterManager != null)
                            m_currentRouterManager.removeAllChildren();
                        m_currentLogicalRouter = null;
                        tn.removeAllChildren();
                        m_currentRouterManager = tn;
                        makeRoutersNode(data.getLogicalRouters().iterator(), tn);
                        break;
                    }
                }
            }
        } else {
            if(m_currentLogicalRouter != null)
                m_currentLogicalRouter.removeAllChildren();
            m_currentLogicalRouter = null;
            if(m_currentRouterManager != null)
                m_currentRouterManager.removeAllChildren();
            m_currentRouterManager = null;
        }
        reload();
    }


    /**
     * Adds the category leaves in this fixed order, which is the order shown under the router;
     * none of them allow children.
     */
    private void fillLogicalRouter(LogicalRouter router, DefaultMutableTreeNode parent) {
            // Add the static nodes for labels, groups, exclusions, monitorings and salvos
            DefaultMutableTreeNode current = new DefaultMutableTreeNode(s_labels, false);
            parent.add(current);

            current = new DefaultMutableTreeNode(s_groupsText, false);
            parent.add(current);

            current = new DefaultMutableTreeNode(s_exclusionsText, false);
            parent.add(current);

            current = new DefaultMutableTreeNode(s_monitorsText, false);
            parent.add(current);

            current = new DefaultMutableTreeNode(s_salvosText, false);
            parent.add(current);
    }

    /**
     * Fills the tree node of the given logical router and makes it the current one.
     */
    public synchronized void setCurrentLogicalRouter(RouterClient client) {
        m_routerClient = client;
        // Clearing the selection removes the category leaves but keeps m_currentLogicalRouter, so
        // getCurrentPath still points at that router node.
        if (client == null) {
            if (m_currentLogicalRouter != null)
                m_currentLogicalRouter.removeAllChildren();
        } else if (m_currentRouterManager != null) {
            // With no current manager there are no router nodes to search, so only m_routerClient
            // changes.
            Enumeration members = m_currentRouterManager.children();
            while(members.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)members.nextElement();
                RouterData data = (RouterData)node.getUserObject();
                // Routers are matched by name, and each child here must hold RouterData as built
                // by makeRoutersNode. With no match, the previous logical router stays expanded.
                if (data.getRouterName().equals(client.getRouterName())) {
                    if (m_currentLogicalRouter != null)
                        m_currentLogicalRouter.removeAllChildren();
                    node.removeAllChildren();
                    fillLogicalRouter(client.getRouter(), node);
                    m_currentLogicalRouter = node;
                    break;
                }
            }
        }
        reload();
    }
}
