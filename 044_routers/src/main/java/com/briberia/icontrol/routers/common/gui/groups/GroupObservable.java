package com.briberia.icontrol.routers.common.gui.groups;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.DestGroupImpl;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JToggleButton;

//////////////////////////////////////////////////////////////////
//CLASS GROUP OBSERVABLE                	//
//////////////////////////////////////////////////////////////////

public class GroupObservable extends Observable 
{
	/**
	 * Router to edit.
	 */
	private LogicalRouter m_router;

	/**
	 * Group Vector of the groups defined on this router.
	 */
	protected Vector m_defaultGroups;

	/**
	 * Vector of the observed Buttons.
	 */
	private Vector m_destinationVector;  

	/**
	 * Vector of the selected Buttons.
	 */
	private Vector m_selectedDestination;  

	/**
	 * Boolean, notify when a group is created or removed
	 */
	private boolean m_listChanged;

	/**
	 * Boolean, true while a group is being edited
	 */
	private boolean m_groupEdit;

	/**
	 * String, contained the Name of the opened Group
	 */
	private String m_textFieldName;

	/**
	 * Current selected group
	 */
	private DestGroup m_selectedGroup = null;

	/**
	 * Constructor of the GroupObservable class
	 * 
	 * @param router
	 *            router to calculate the number of destinations
	 */
	public GroupObservable(LogicalRouter router) {
		m_router = router;
		m_defaultGroups = new Vector();
		m_destinationVector = new Vector();
		m_selectedDestination = new Vector();
		// Order matters: the buttons are built from the router's destination count, then the
		// groups are loaded, and only then is the first group selected, because setSelectedGroup()
		// reads m_defaultGroups.
		setDestinationButtons(); //set the observable destinations Buttons
		setGroupSettings();
		setSelectedGroup();
		setGroupEdit(false); // not in group edit mode
	}

	/**
	 * add a new observer
	 * 
	 * @param listener
	 */
	public void addObserverListener(Observer listener) {
		addObserver(listener);
	}

	/**
	 * Calls the setChanged method of the Observable Class
	 * 
	 */
	public void setChanged() {
		// Observable.setChanged() is protected, so this public override lets outside callers mark
		// a change before calling notifyObservers().
		super.setChanged();
	}

	/**
	 * Calls the clearChanged method of the Observable Class
	 * 
	 */
	public void cleanChanged() {
		super.clearChanged();
	}

	/**
	 * Set the Groups Settings
	 */
	public void setGroupSettings() {
		setDefaultCategoryGroup();
		// A fresh reload from the router counts as unchanged, so the flag is reset here.
		setListChanged(false);
	}

	/**
	 * Set the selected Group
	 */
	public void setSelectedGroup() {
		// With no groups on the router, both the selection and the name become null, and callers
		// of getSelectedGroup() must allow for that.
		if (m_defaultGroups.size() != 0) {
			setSelectedGroup((DestGroup) m_defaultGroups.get(0));
			setTextFieldName(getSelectedGroup().getGroupName());
		} else {
			setSelectedGroup(null);
			setTextFieldName(null);
		}
	}

	/**
	 * add the Observer Buttons to the Router destinations
	 */
	public void setDestinationButtons() {
		m_destinationVector.removeAllElements();
		// Button index i is the destination id; isDestinationSelected() and setSelectedButtons()
		// both rely on this.
		for (int i = 0; i < getNumberOfDestinations(); i++) {
			JToggleButton m_button = new JToggleButton();
			m_button.setBackground(Resource.getColor("ColorGreenButton"));
			m_button.setForeground(Color.white);
			// Labels come from the first level only. A null label falls back to a one-based name,
			// so destination 0 shows "DST 1".
			if (getDestinationName(getLevelId(0), i) != null) {
				m_button.setText(getDestinationName(getLevelId(0), i));
			} else {
				m_button.setText("DST " + ((i) + 1));
			}
			m_button.setFont(new Font("Dialog", Font.PLAIN, 9));
			m_button.setSize(new Dimension(50, 27));
			m_button.setMargin(new Insets(0, 0, 0, 0));
			m_button.setToolTipText(m_button.getText());
			m_destinationVector.addElement(m_button);
		}
	}

	/**
	 * return the Observed Buttons
	 * 
	 * @return Vector of JToggleButton
	 */
	public Vector getDestinationButtons() {
		return m_destinationVector;
	}

	/**
	 * return the number of destinations
	 * 
	 * @return number of destinations
	 */
	public int getNumberOfDestinations() {
		return m_router.getNumberOfDestinations();
	}

	/**
	 * return a String of the router destination
	 * 
	 * @param levelID
	 *            level ID 
	 * @param destID
	 *            DestID(Collumn)
	 * @return a String of the router destination
	 */
	public String getDestinationName(int levelID, int destID) {
		return m_router.getDestLabel(levelID, destID);
	}

	/**
	 * return whether that this button is selected.
	 * 
	 * @param destID
	 *            specified destination id
	 * @return true if the button is selected, false if not selected
	 */
	public boolean isDestinationSelected(int destID) {
		return ((JToggleButton) m_destinationVector.get(destID)).isSelected();
	}

	/**
	 * return all selected destinations.
	 * 
	 * @return a vector of the destinations which are selected
	 */
	public Vector getSelectedDestination() {
		// The shared vector is rebuilt on every call, so getSelectedDestination(int) only sees the
		// result of the most recent call to this method.
		m_selectedDestination.removeAllElements();
		for (int i = 0; i < m_destinationVector.size(); i++) {
			if (isDestinationSelected(i)) {
				m_selectedDestination.add(new Integer(i));
			}
		}
		return m_selectedDestination;
	}

	/**
	 * return the selected destination from the asked index
	 * 
	 * @param index
	 *            index number of the the Vector
	 * @return a specifiied destination
	 */
	public int getSelectedDestination(int index) {
		return ((Integer) m_selectedDestination.get(index)).intValue();
	}

	/**
	 * Set the buttons state of the visualized group
	 */
	public void setSelectedButtons() {
		DestGroup m_destGroup = getSelectedGroup();
		if (m_destGroup != null) {
			// This only ever turns buttons on. Call clearSelection() first or buttons from a
			// previous group stay selected. Every id in dest must be below the button count, or
			// Vector.get throws.
			int[] dest = m_destGroup.getDests();
			// set the buttons state for this group
			for (int i = 0; i < dest.length; i++) {
				((JToggleButton) m_destinationVector.get(dest[i]))
						.setSelected(true);
			}
		}
	}

	/**
	 * set a specified group
	 * 
	 * @param group
	 *            specified group
	 */
	public void setSelectedGroup(DestGroup group) {
		m_selectedGroup = group;
	}

	/**
	 * return the selected group
	 * 
	 * @return a DestGroup object
	 */
	public DestGroup getSelectedGroup() {
		return m_selectedGroup;
	}

	/**
	 * return a specified group
	 * 
	 * @param groupID
	 *            specified group ID
	 * @return DestGroup object
	 */
	public DestGroup getSelectedGroup(int groupID) {
		return (DestGroup) m_defaultGroups.get(groupID);
	}

	/**
	 * load the Default groups of this router
	 */
	public void setDefaultCategoryGroup() {
		m_defaultGroups.removeAllElements();
		// All group operations in this class use the "." category: load, add and remove.
		Iterator iterator = m_router.getDestGroups(".");
		while (iterator.hasNext()) {
			m_defaultGroups.add(iterator.next());
		}
	}

	/**
	 * return the Default groups of this router
	 * 
	 * @return a vector containing the groups
	 */
	public Vector getDefaultCategoryGroup() {
		return m_defaultGroups;
	}

	/**
	 * return the group name at a specified index
	 * 
	 * @param groupID
	 *            index
	 * @return a string containing the group name
	 */
	public String getGroupName(int groupID) {
		return ((DestGroup) m_defaultGroups.get(groupID)).getGroupName();
	}

	/**
	 * save a destination group on the router.
	 * 
	 * @param name
	 *            group name
	 * @param group
	 *            destinations of the group
	 */
	public void saveDestinationGroup(String name, int[] group) {
		// If the category is missing, the exception is dropped and the caller is not told that
		// nothing was stored.
		DestGroupImpl destGroup = new DestGroupImpl();
		destGroup.setGroupName(name);
		destGroup.setDests(group);
		try {
			m_router.addDestGroup(".", destGroup);
		} catch (CategoryNotFoundException ex) {
			// ignored
		}
	}

	/**
	 * Reset the buttons selection
	 */
	public void clearSelection() {
		for (int i = 0; i < m_destinationVector.size(); i++) {
			JToggleButton button = (JToggleButton) m_destinationVector.get(i);
			if (button.isSelected()) {
				button.setSelected(false);
			}
		}
	}

	/**
	 * Deletes the selected group
	 */
	public void deleteGroup() {
		try {
			// This needs a selected group, because a null selection throws NullPointerException.
			// The group is removed by its name.
			m_router.removeDestGroup(".", getSelectedGroup().getGroupName());
		} catch (CategoryNotFoundException ex) {
			// ignored
		}
	}

	public void setGroupEdit(boolean edit) {
		m_groupEdit = edit;
	}

	public boolean isGroupEdit() {
		return m_groupEdit;
	}

	/**
	 * return if a specified group is contained in the Vector
	 * 
	 * @param groupName
	 *            specified name
	 * @return true if the group is contained, false if not contained
	 */
	public boolean isContaintsGroup(String groupName) {
		for (int i = 0; i < m_defaultGroups.size(); i++) {
			// Names are matched exactly and case-sensitively. A null groupName never matches.
			if (((DestGroup) m_defaultGroups.get(i)).getGroupName().equals(
					groupName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * set if the list of group changes
	 * 
	 * @param changed
	 *            true if the list changed, false if not changed
	 */
	public void setListChanged(boolean changed) {
		m_listChanged = changed;
	}

	/**
	 * return if the list of group changes
	 * 
	 * @return true if the list changed, false if not changed
	 */
	public boolean isListChanged() {
		return m_listChanged;
	}

	/**
	 * set the name of the open group
	 * 
	 * @param name
	 *            group name
	 */
	public void setTextFieldName(String name) {
		m_textFieldName = name;
	}

	/**
	 * return the name of the open group
	 * 
	 * @return group name
	 */
	public String getTextFieldName() {
		return m_textFieldName;
	}

	/**
	 * return the level ID at a specified index
	 * 
	 * @param level
	 *            level index
	 * @return level ID from the router
	 */

	public int getLevelId(int level) {
		int[] IDs = m_router.getLevelIds();
		// level must be a valid index into the router's level ids.
		return IDs[level];
	}

	/**
	 * rename the group when user changes the name
	 * 
	 * @param newName
	 * @param dest
	 */
	public void renameGroup(String newName, int[] dest) {
		// A rename is a remove followed by an add. The removal uses the selected group's name, so
		// that group must be the one being renamed. If the add fails, the old group is already
		// gone.
		deleteGroup();
		saveDestinationGroup(newName, dest);
	}
}
