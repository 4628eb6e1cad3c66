/*
 * Combo box of group names taken by index from a GroupObservable, which it observes. A user choice
 * pushes the chosen group into the observable and notifies every observer. update rebuilds the
 * items only when the observable reports its list changed, and it clears that flag last, so the
 * action events raised while refilling are ignored by this_actionPerformed.
 */
package com.briberia.icontrol.routers.common.gui.groups;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * This class contains JComboBox component for choosing a group
 */

public class DestinationGroupList extends JComboBox implements Observer {

	private final static Logger log = Logger.getLogger(DestinationGroupList.class);

	private GroupObservable m_observable;

	/**
	 * Failures in jbInit are logged and swallowed, so the box may be left empty or unregistered.
	 */
	public DestinationGroupList(GroupObservable ob) {
		try {

			jbInit(ob);
		} catch (Exception e) {
			log.error("DestinationGroupList", e);
		}
	}

	private void jbInit(GroupObservable ob) throws Exception {
		m_observable = ob;
		m_observable.addObserverListener(this);
		prepareList();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				this_actionPerformed(e);
			}
		});
		setFont(new Font("Dialog", 0, 12));
	}

	
	/**
	 * Method prepareList.
	 * prepare list of groups to show
	 */
	private void prepareList() {
		// The count comes from getDefaultCategoryGroup().size() and each name from getGroupName(i)
		// for the same index.
		for (int i = 0; i < m_observable.getDefaultCategoryGroup().size(); i++) {
			addItem(m_observable.getGroupName(i));
		}
	}

	/**
	 * Method this_actionPerformed.
	 * @param event
	 
	This method is invoked when the comboBox is manipulated 
	*/
	public void this_actionPerformed(ActionEvent event) {
		int selectedIndex = ((JComboBox) event.getSource()).getSelectedIndex();
		if (selectedIndex < 0
			|| m_observable.isListChanged())
			return;
		else {
			if (!m_observable
				.getSelectedGroup()
				.getGroupName()
				.equals(
					((JComboBox) event.getSource()).getSelectedItem())) {
				m_observable.setGroupEdit(false);
			}
			m_observable.setGroupSettings();
			m_observable.setSelectedGroup(
				m_observable.getSelectedGroup(selectedIndex));
			m_observable.setChanged();
			m_observable.notifyObservers();
			m_observable.cleanChanged();
		}
	}

	/**
	 * Method update.
	 * @param observ
	 * @param ob
	 
	Actualize comboBox only if required
	*/
	public void update(Observable observ, Object ob) {
			log.info("Update Destination Group List  ");
		if (m_observable.isListChanged()) {
    
			removeAllItems();
			prepareList();
			if(getItemCount() !=0) 
				setSelectedItem(m_observable.getSelectedGroup().getGroupName());
			m_observable.setListChanged(false);
		}
	}

}
