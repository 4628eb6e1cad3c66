/*
 * Keeps a combo list of destination-group names from the router's "." category and turns the
 * user's save, delete, rename, new-name and select-all actions into events on the shared
 * PropertyChangeSupport. DestinationGroupPanel listens for those events and reads or changes its
 * destination buttons. Router-side GROUP_ADDED and GROUP_REMOVED events arrive through
 * groupListener and rebuild the list. The flags m_isItNewItem and m_isRenameGroup carry state from
 * a user action to the later router event, so addNewGroup knows which name to select. The map must
 * hold the router and the PropertyChangeSupport before construction, and removeAllComponents ends
 * the panel's use.
 */
package com.briberia.icontrol.routers.common.gui.groups;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.gui.GroupSalvoControlPanel;
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class DestinationGroupControlPanel extends GroupSalvoControlPanel {

	private final static long serialVersionUID =
		1817857619771066960L;

    private final static Logger log = Logger.getLogger(DestinationGroupControlPanel.class);

	private String m_newName;
	private PropertyChangeSupport m_pcs;
	private JToggleButton m_allButton;
	private Map m_map;
	private LogicalRouter m_router;
	private boolean m_isItNewItem;
	private boolean m_isRenameGroup;
	private final String ALL = Resource.getString("GROUP_SELECT_ALL");
	private final String UNSELECT = Resource.getString("GROUP_UNSELECT_ALL");
	private final String GROUP_EXIST = Resource.getString("GROUP_EXIST");

	/**
	 * Receives the events fired by GroupMainPanel.handleGroupEvent, where the new value is a
	 * DestGroup; only its name is used.
	 */
	private PropertyChangeListener groupListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent event) {
			if ("GROUP_ADDED".equals(event.getPropertyName()))
				addNewGroup(((DestGroup) event.getNewValue()).getGroupName());
			else
				if ("GROUP_REMOVED"
					.equals(event.getPropertyName()))
					removeGroup(((DestGroup) event.getNewValue()).getGroupName());
		}
	};

	/**
	 * Constructor for DestinationGroupControlPanel.
	 *
	 */
	public DestinationGroupControlPanel(Map map) {
		super();
		jbInit(map);
	}

	private void jbInit(Map map) {
		m_allButton = new JToggleButton();
		m_map = map;
		// GroupMainPanel.handleInit puts both of these entries into the map before it builds this
		// panel.
		m_router = (LogicalRouter) map.get("ROUTER_CLIENT_ROUTER_NAME");
		m_pcs =
			(PropertyChangeSupport) m_map.get("PROPERTIES_SUPPORT");
		// Registered per property name, so only these two events reach groupListener;
		// removeAllComponents must unregister under the same names.
		m_pcs.addPropertyChangeListener(
			"GROUP_ADDED",
			groupListener);
		m_pcs.addPropertyChangeListener(
			"GROUP_REMOVED",
			groupListener);

		prepareList();
		// Only adjusts the toggle when the router has no groups at all.
		setSelectText();

		m_allButton.setBounds(370, 10, 73, 27);

		m_allButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSelection(e);
			}
		});
		add(m_allButton);
	}

	/**
	 * Asks DestinationGroupPanel to store the currently pressed buttons under the selected name; a
	 * null or empty name does nothing. Clearing m_isItNewItem lets combo changes drive the button
	 * panel again.
	 */
	public void save_actionPerformed(ActionEvent event) {
		String groupName = (String) getSelectedItem();
		if (groupName == null || groupName.length() == 0)
			return;
		m_pcs.firePropertyChange(
			"SAVE_GROUP",
			new Integer(1),
			groupName);
		m_isItNewItem = false;
	}

	/**
	 * Removes the group from the router directly, ignoring a missing category, and rebuilds the
	 * list at once rather than waiting for GROUP_REMOVED.
	 */
	public void delete_actionPerformed(ActionEvent event) {
		String groupName = (String) getSelectedItem();
		if (groupName == null)
			return;
		try {
			m_router.removeDestGroup(".",groupName);
		} catch (CategoryNotFoundException ex) {
			//ignore it
		}
		prepareList();
	}

	/**
	 * Method renameItem.
	 * @param newName
	 * @param oldName
	 */
	public void renameItem(Object newName, Object oldName) {
		if (newName == null || newName.toString().length() == 0)
			return;
		m_isRenameGroup = true;
		m_pcs.firePropertyChange(
			"RENAME_GROUP",
			oldName,
			newName);
	}

	/**
	 * Method combo_actionPerformed.
	 * @param event
	 */
	public void combo_actionPerformed(ActionEvent event) {
		if (!m_isItNewItem) {
			setSelectedGroup((String) getSelectedItem());
			if ((String) getSelectedItem() == null
				|| ((String) getSelectedItem()).length() == 0)
				return;
			DestGroup destGroup =
				m_router.getDestGroup(".",
					(String) getSelectedItem());
			if (m_router.getNumberOfDestinations()
				== destGroup.getDests().length) {
				m_allButton.setText(UNSELECT);
				m_allButton.setSelected(true);
			} else {
				m_allButton.setText(ALL);
				m_allButton.setSelected(false);
				m_allButton.revalidate();
			}
			m_allButton.revalidate();
		}
	}

	/**
	 * Method newItem.
	 * @param name
	 */
	public void newItem(Object name) {
		if (name == null || ((String) name).length() == 0)
			return;

		m_newName = (String) name;
		if (checkExistingName(m_newName)) {
			JOptionPane.showMessageDialog(getParent(), GROUP_EXIST);
			return;
		}
		m_isItNewItem = true;
		addItem(m_newName);
		setSelectedItem(m_newName);
		m_allButton.setSelected(false);
		m_allButton.setText(ALL);
		m_pcs.firePropertyChange("NEW_ITEM", new Integer(-1), new Integer(1));
	}

	/**
	 * Both sides are trimmed, so "A " matches "A"; groups with a null name are skipped.
	 */
	private boolean checkExistingName(String name) {
		Iterator iter = m_router.getDestGroups(".");
		while (iter.hasNext()) {
			DestGroup group = (DestGroup) iter.next();
			if (group != null
				&& group.getGroupName() != null
				&& group.getGroupName().trim().equals(name.trim()))
				return true;
		}
		return false;
	}

	/**
	 * The old and new booleans always differ, so SELECT_ALL is delivered and DestinationGroupPanel
	 * presses or releases every button.
	 */
	private void setSelection(ActionEvent event) {
		if (m_allButton.isSelected()) {
			m_allButton.setText(UNSELECT);
			m_pcs.firePropertyChange(
				"SELECT_ALL",
				false,
				true);
		} else {
			m_allButton.setText(ALL);
			m_pcs.firePropertyChange(
				"SELECT_ALL",
				true,
				false);
		}

	}

	private void setSelectText() {

		Iterator iter = m_router.getDestGroups(".");
		if (!iter.hasNext()) {
			m_allButton.setText(ALL);
			m_allButton.setSelected(false);
			m_allButton.revalidate();
		}
	}

	/**
	 * Method prepareList.
	 */
	private void prepareList() {
		List vec = new ArrayList();
		Iterator iter = m_router.getDestGroups(".");
		while (iter.hasNext())
			vec.add(((DestGroup) iter.next()).getGroupName());
		removeAllItems();
		setList(vec);
	}

	/**
	 * Method setSelectedGroup.
	 * @param groupName
	 */
	private void setSelectedGroup(String groupName) {
		m_pcs.firePropertyChange(
			"SET_SELECTED_DEST",
			new Integer(1),
			groupName);
	}

	/**
	 * Method addNewGroup.
	 * @param groupName
	 */
	private void addNewGroup(String groupName) {
		String selGroup = (String) getSelectedItem();

		prepareList();

		if (selGroup != null && !m_isItNewItem && !m_isRenameGroup)
			setSelectedItem(selGroup);
		if (m_isItNewItem && !m_isRenameGroup) {
			addItem(m_newName);
			setSelectedItem(m_newName);
		}
		if (m_isRenameGroup) {
			setSelectedItem(groupName);
			m_isRenameGroup = false;
		}
	}

	/**
	 * Method removeGroup.
	 * @param groupName
	 */
	private void removeGroup(String groupName) {
		// During a rename the old name is left alone, since the list is rebuilt when the new
		// group's GROUP_ADDED arrives.
		if (!m_isRenameGroup)
			removeItem(groupName);
	}

    /**
     * Called from GroupMainPanel.removeAllComponents; afterwards m_pcs and m_router are null, so
     * no other method of this panel may run.
     */
    protected void removeAllComponents()
    {
        log.debug("removeAllComponents");
        m_pcs.removePropertyChangeListener("GROUP_ADDED", groupListener);
        m_pcs.removePropertyChangeListener("GROUP_REMOVED", groupListener);
        groupListener = null;
        m_newName = null;
        m_pcs = null;
        m_allButton.removeAll();
        m_allButton = null;
        m_map = null;
        m_router = null;
     }
}
