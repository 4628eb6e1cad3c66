/*
 * Keeps a JTree of static router data in step with the frame-wide property events carried by a
 * shared PropertyChangeSupport. User clicks in the tree become events chosen by the depth of the
 * selected path. Incoming router and level events become expanding and selecting the matching tree
 * node, queued on the event thread. The m_fireSelection flag is cleared around those programmatic
 * selections so the events they re-fire do not start another round.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.RouterData;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class StaticDataMediator {
	
	/**
	 * Indexed by a group node's position under its manager node. The model adds the physical group
	 * first and the logical group second, so indexes 0 and 1 line up with these names.
	 */
	private static final String[] s_topLevelProps = {
		"MAIN_FRAME_PHYSICAL_ROUTERS_LIST",
		"MAIN_FRAME_LOGICAL_ROUTERS_LIST"
	};

	private final PropertyChangeSupport m_changer;
	private final StaticDataModel m_staticModel;
	private final JTree m_staticTree;
	
	/**
	 * While false, handleRouterSelected and handleLevelSelected drop their work instead of
	 * queueing it.
	 */
	protected boolean m_fireSelection = true;
	
	public StaticDataMediator(PropertyChangeSupport pcs, StaticDataModel model, JTree tree) {
		m_changer = pcs;
		m_staticModel = model;
		m_staticTree = tree;
		m_staticTree.setRootVisible(false);
		m_staticTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				m_staticTree_nodeSelected(e);
			}
		});
		m_changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_CHANGED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						m_staticTree.repaint();
						handleRouterSelected((RouterData) ev.getNewValue(), false);
					}
		});
		m_changer.addPropertyChangeListener("MAIN_FRAME_DATA_CHANGED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						m_staticTree.repaint();
					}
		});
		m_changer.addPropertyChangeListener("MAIN_FRAME_LEVEL_SELECTED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						Object[] data = (Object[]) ev.getNewValue();
						handleLevelSelected((LevelData) data[1]);	
					}
		});
		m_changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_SELECTED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						handleRouterSelected((RouterData) ev.getNewValue(), true);	
					}
		});
		// The model queues its reload before firing this event, so this queued expansion runs
		// after the reload. getRowCount grows as rows open, so the loop also expands children that
		// have just become visible. A null value means the manager was cleared, and nothing is
		// expanded.
		m_changer.addPropertyChangeListener("MAIN_FRAME_STATIC_DATA_MODEL_CHANGED",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent ev) {
						if (ev.getNewValue() != null) {
							EventQueue.invokeLater(new Runnable() {
								public void run() {
									for (int i = 0; i<m_staticTree.getRowCount(); ++i) {
										m_staticTree.expandRow(i);
									}									
								}
							});
						}
					}
		});
	}
	
	/**
	 * The path count includes the hidden root. For example, root, manager, "Physical routers"
	 * gives 3 and fires the group property. A router one level deeper gives 4. A level under a
	 * router gives 5 and fires the parent router together with the level. A manager node alone
	 * gives 2 and fires nothing.
	 */
	private void m_staticTree_nodeSelected(TreeSelectionEvent e) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_staticTree.getLastSelectedPathComponent();
		if (node == null) return;
		TreePath path = e.getPath();
		int count = path.getPathCount();
		String property = null;
		switch (count) {
		case 3:		//top level properties (logical routers, phisyical routers)
			int index = node.getParent().getIndex(node);
			property = s_topLevelProps[index];
			break;
		case 4:		//router
			property = "MAIN_FRAME_ROUTER_SELECTED";
			break;
		case 5:		//level
			RouterData data = (RouterData) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
			m_changer.firePropertyChange("MAIN_FRAME_LEVEL_SELECTED", null,
					new Object[] { data, node.getUserObject() });
			property = null;
			break;
		}
		if (property != null) {			
			m_changer.firePropertyChange(property, null, node.getUserObject());				
		}
	}
	
	/**
	 * Looks the router up in the model and expands it. select is true only for a selection event;
	 * a change event just keeps the node open.
	 */
	private void handleRouterSelected(final RouterData data, final boolean select) {
		if (m_fireSelection){
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					TreePath path = m_staticModel.getPathToObject(data);
					if (path != null) {
						// setSelectionPath calls back synchronously into
						// m_staticTree_nodeSelected, which re-fires the router event; with the
						// flag false, that call returns without queueing again.
						m_fireSelection = false;
						m_staticTree.expandPath(path);
						if (select) {
							m_staticTree.setSelectionPath(path);
						}
						m_fireSelection = true;
					}
				}
			});
		}
	}
	
	private void handleLevelSelected(final LevelData data) {
		if (m_fireSelection){
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					TreePath path = m_staticModel.getPathToObject(data);
					if (path != null) {
						// The parent path is the router node, expanded so the level leaf is
						// visible before it is selected.
						TreePath subPath = path.getParentPath();
						m_fireSelection = false;
						m_staticTree.expandPath(subPath);
						m_staticTree.setSelectionPath(path);
						m_fireSelection = true;
					}
				}
			});
		}
	}
}
