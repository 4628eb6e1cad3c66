/*
 * Builds a Swing tree model whose hidden root holds one node per router manager name. Only the
 * current manager is expanded into physical and logical router groups, and each router holds its
 * levels as leaves. Events on the shared PropertyChangeSupport drive it: the manager list replaces
 * the root's children, the current-manager event rebuilds the groups, and router add, remove and
 * change events rebuild them from the stored manager data. After each rebuild it fires
 * MAIN_FRAME_STATIC_DATA_MODEL_CHANGED so views can expand the tree, and getPathToObject lets
 * callers find a node by its data object.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.RouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.awt.EventQueue;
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

public class StaticDataModel extends DefaultTreeModel {
	
	/**
	 * The last manager passed to setCurrentManager. resetCurrentManager rebuilds from it, and null
	 * means no manager is shown.
	 */
	protected RouterManagerData m_data;
	
	private static String s_logicalRouterText = "Logical routers";	
	private static String s_physicalRouterText = "Physical routers";
	
	private DefaultMutableTreeNode m_logicalRoutersNode;
	private DefaultMutableTreeNode m_physicalRoutersNode;
	
	/**
	 * The root child currently carrying the two group nodes, or null.
	 */
	private DefaultMutableTreeNode m_currentRouterManager;
	
	private PropertyChangeSupport changer;
		
	public StaticDataModel(PropertyChangeSupport pcs) {
		// The root has no user object. asksAllowsChildren is true, so leaf display follows each
		// node's allowsChildren flag rather than its child count.
		super(new DefaultMutableTreeNode(),true);
		changer = pcs;
		changer.addPropertyChangeListener("DATA_MANAGER_MANAGERS_CHANGED",
				new PropertyChangeListener() {		
					public void propertyChange(PropertyChangeEvent ev) {
						setRouterManagers((Collection)ev.getNewValue());
					}
		});
		changer.addPropertyChangeListener("DATA_MANAGER_CURRENT_MANAGER",
				new PropertyChangeListener() {		
					public void propertyChange(PropertyChangeEvent ev) {
						setCurrentManager((RouterManagerData)ev.getNewValue());
					}
		});
		// Each of these router events rebuilds the whole group subtree from m_data rather than
		// editing single nodes.
		changer.addPropertyChangeListener("MAIN_FRAME_NEW_PHYSICAL_ROUTER",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						resetCurrentManager();
					}
		});
		changer.addPropertyChangeListener("MAIN_FRAME_LOGICAL_ROUTER_ADDED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						resetCurrentManager();
					}
		});
		changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_CHANGED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						resetCurrentManager();
					}
		});
		changer.addPropertyChangeListener("MAIN_FRAME_PHYSICAL_ROUTER_REMOVED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						resetCurrentManager();
					}
		});
		changer.addPropertyChangeListener("MAIN_FRAME_LOGICAL_ROUTER_REMOVED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						resetCurrentManager();
					}
		});
	}

	public TreePath getCurrentPath() {
		return m_currentRouterManager != null ? 
				new TreePath(getPathToRoot(m_currentRouterManager)) : null;		
	}
	
	/**
	 * Elements must be Strings holding manager names. The current manager's node is reused when
	 * its name is still listed, which keeps its groups. For example, list ["A","B"] with current
	 * "B" keeps B's subtree, while list ["A"] leaves that node detached, and the check below then
	 * forgets it along with both groups.
	 */
	public void setRouterManagers(Collection coll) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		Iterator iter = coll.iterator();
		root.removeAllChildren();
		while (iter.hasNext()) {
			String current = (String) iter.next();
			if (m_currentRouterManager != null &&
					current.equals(m_currentRouterManager.getUserObject())) {
				root.add(m_currentRouterManager);
			} else {					
				root.add(new DefaultMutableTreeNode(current));
			}
		}
		if (m_currentRouterManager != null && m_currentRouterManager.getParent() == null){
			m_currentRouterManager = m_logicalRoutersNode = m_physicalRoutersNode = null;
		}
		reload();
	}
	
	/**
	 * Router nodes allow children and level nodes do not, so levels show as leaves under this
	 * model's allows-children rule.
	 */
	private void makeRoutersNode(Iterator routers, DefaultMutableTreeNode parent) {
		while (routers.hasNext()) {
			RouterData rdata = (RouterData) routers.next();
			DefaultMutableTreeNode current = new DefaultMutableTreeNode(rdata,true);
			parent.add(current);
			Iterator levels = rdata.getLevels().iterator();
			while (levels.hasNext()) {
				current.add(new DefaultMutableTreeNode(levels.next(),false));
			}
		}
	}
	
	/**
	 * Old group nodes are detached first so that repeated calls don't stack copies under the
	 * manager. The new groups are attached only to a root child whose user object equals the
	 * manager name. Physical goes in before logical, which the mediator's index lookup relies on.
	 */
	public synchronized void setCurrentManager(RouterManagerData data) {
		m_data = data;
		if (m_data != null) {
			if (m_physicalRoutersNode != null) {
				m_physicalRoutersNode.removeFromParent();
			}
			if (m_logicalRoutersNode != null) {
				m_logicalRoutersNode.removeFromParent();
			}
			m_physicalRoutersNode = new DefaultMutableTreeNode(s_physicalRouterText,true);
			makeRoutersNode(data.getPhysicalRouters().iterator(),m_physicalRoutersNode);
			m_logicalRoutersNode = new DefaultMutableTreeNode(s_logicalRouterText,true);
			makeRoutersNode(data.getLogicalRouters().iterator(),m_logicalRoutersNode);			
			TreeNode root = (TreeNode) getRoot();
			Enumeration members = root.children();
			while (members.hasMoreElements()) {
				Object member = members.nextElement();
				if (member instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode tn = (DefaultMutableTreeNode)member;
					if (tn.getUserObject().equals(data.getRouterManagerName())) {
						tn.add(m_physicalRoutersNode);
						tn.add(m_logicalRoutersNode);
						m_currentRouterManager = tn;
						break;
					}
				}
			}			
		} else {
			if (m_logicalRoutersNode != null) {
				m_logicalRoutersNode.removeFromParent();
			}
			if (m_physicalRoutersNode != null) {
				m_physicalRoutersNode.removeFromParent();
			}
			m_currentRouterManager = null;
		}
		// The reload is queued rather than run here, and the event below is fired afterwards, so a
		// listener that queues its own work runs after the reload.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				reload();									
			}
		});
		changer.firePropertyChange("MAIN_FRAME_STATIC_DATA_MODEL_CHANGED", null, data);
	}
	
	private void resetCurrentManager() {
		setCurrentManager(m_data);
	}
	
	/**
	 * Matches on equals of user objects. The enumeration is depth-first post-order, so children
	 * are visited before their parents and the first match wins. Returns null when nothing
	 * matches.
	 */
	public TreePath getPathToObject(Object obj) {
		Enumeration enum2 = ((DefaultMutableTreeNode)root).depthFirstEnumeration();
		while (enum2.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enum2.nextElement();
			Object current = node.getUserObject();
			if (current != null && current.equals(obj)) {				
				return new TreePath(getPathToRoot(node));
			}
		}
		return null;			
	}
}
