/*
 * Builds the Autolock, Preset and Chop interval submenus for a single-bus window and reports the
 * user's choices as property change events on the PropertyChangeSupport passed in. The constructor
 * creates the items, puts each set in a ButtonGroup and registers the listeners.
 * setAdditionalItems must be called next with the window's menu bar: it sets the autolock state
 * from the map and hangs the three submenus under a "Settings" menu, adding that menu if there is
 * none. removeAllComponents detaches the listeners and empties the submenus, and isPresetOn reads
 * the current preset choice.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

import org.apache.log4j.Logger;

public class MainFrameMenu {
	private static final Logger log = Logger.getLogger(MainFrameMenu.class);
	private JMenuBar menuBar;
	
	/** Handler */
	private PropertyChangeSupport m_pcs;
	/**
	 * Settings map given to the constructor; only its "AUTO_LOCK" entry is read, in
	 * setAdditionalItems.
	 */
	private Map m_map;
	
	/** The Autolock and preset menu items */
	private JMenu m_preset;
	private JMenu m_autolock;
	private JMenu m_chop;
	private JRadioButtonMenuItem m_presetOn;
	private JRadioButtonMenuItem m_presetOff;
	private JRadioButtonMenuItem m_autolockOn;
	private JRadioButtonMenuItem m_autolockOff;
	
	/** The Chop menu items **/
	private JRadioButtonMenuItem[] m_chopItems;
	/**
	 * Each entry's index matches the menu item at the same index in m_chopItems, which is how the
	 * chop listener maps a clicked item back to its value.
	 */
	private static final int[] CHOP_VALUES = { 0, 500, 1000, 1500, 2000, 2500, 
		3000, 10000, 30000 };
	
	/**
	 * ActionListener for the Autolock off/on menu items
	 */
	private ActionListener m_lockOffListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			// Fires AutoLockItemEvent with old value true and new value false, so listeners
			// receive the new state false; the opposite listener fires the mirror pair.
			m_autolockOn.setSelected(false);
			m_pcs.firePropertyChange("AutoLockItemEvent",true,false);
		}
	};
	
	/**
	 * ActionListener for the Autolock off/on menu items
	 */
	private ActionListener m_lockOnListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			m_autolockOff.setSelected(false);
			m_pcs.firePropertyChange("AutoLockItemEvent",false,true);
		}
	};	
	
	/**
	 * ActionListener for the preset off/on menu items
	 */
	private ActionListener m_presetOnListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			m_presetOff.setSelected(false);
			m_pcs.firePropertyChange("PresetItemEvent",false,true);
		}
	};
	
	/**
	 * ActionListener for the preset off/on menu items
	 */
	private ActionListener m_presetOffListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			m_presetOn.setSelected(false);
			m_pcs.firePropertyChange("PresetItemEvent",true,false);
		}
	};
	
	/**
	 * ActionListener for the Chop menu items
	 */
	private ActionListener m_chopListener = new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
			// Finds the clicked item by identity. The event's old value is -1, which equals no
			// entry, so PropertyChangeSupport delivers the event even when the same interval is
			// picked again.
			for (int i = 0; i < m_chopItems.length; i++) {
				if (m_chopItems[i] == ev.getSource()) {
					if (log.isDebugEnabled()) {
						log.debug("m_chopListener.actionPerformed - chop frequency set to " + CHOP_VALUES[i]);
					}
					/** Notify listeners of the selected chop frequency */
					m_pcs.firePropertyChange("ChopFrequencySelected", -1, 
							CHOP_VALUES[i]);
					break;
				}
			}
		}
	};
	
	/** PropertyChangeEvent listener for take mode changes; currently does nothing */
	private PropertyChangeListener m_takeModeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent ev) {
		}
	};
	
	// Constructor
	public MainFrameMenu(Map map, PropertyChangeSupport pcs) {
		m_map = map;

		// Store the handler
		m_pcs = pcs;
		// The same ON and OFF labels are shared by the autolock and preset submenus.
		String ON = Resource.getString("SINGLE_BUS_MENU_ITEM_ON");
		String OFF = Resource.getString("SINGLE_BUS_MENU_ITEM_OFF");
		
		m_autolock = new JMenu(Resource.getString("PresetSelector_Autolock"));
		m_preset = new JMenu(Resource.getString("PresetSelector_Preset"));
		m_autolockOn = new JRadioButtonMenuItem(ON);
		m_autolockOff = new JRadioButtonMenuItem(OFF);
		m_presetOn = new JRadioButtonMenuItem(ON);
		m_presetOff = new JRadioButtonMenuItem(OFF);
		
		// Construct the autolock group
		ButtonGroup autolockGroup = new ButtonGroup();
				
		autolockGroup.add(m_autolockOn);
		autolockGroup.add(m_autolockOff);
	
		m_autolockOff.addActionListener(m_lockOffListener);
		m_autolockOn.addActionListener(m_lockOnListener);
		m_autolock.add(m_autolockOn);
		m_autolock.add(m_autolockOff);
	
		m_chop = new JMenu(Resource.getString("CHOP_INTERVAL"));
		
		// Construct the chop menu items
		ButtonGroup chopGroup = new ButtonGroup();
		this.m_chopItems = new JRadioButtonMenuItem[CHOP_VALUES.length];
		String chopMenuItemPattern = Resource.getString("CHOP_MENU_ITEM");
		MessageFormat mf = new MessageFormat(chopMenuItemPattern);
		for (int i = 0; i < CHOP_VALUES.length; i++) {
			// The pattern gets {0} as the integer value and {1} as the value divided by 1000 as a
			// float; for example 2500 gives 2500 and 2.5.
			m_chopItems[i] = new JRadioButtonMenuItem(mf.format(
					new Object[] {new Integer(CHOP_VALUES[i]), 
							new Float((CHOP_VALUES[i]/1000.0F))}));
			chopGroup.add(m_chopItems[i]);
			m_chopItems[i].addActionListener(m_chopListener);
			m_chop.add(m_chopItems[i]);
		}
		// setSelected fires no ActionEvent, so the default first interval is chosen without
		// sending ChopFrequencySelected to listeners.
		m_chopItems[0].setSelected(true);
		
		// Construct the preset group
		ButtonGroup presetGroup = new ButtonGroup();
		// The preset choice starts from the stored preference; it is set with setSelected, so no
		// PresetItemEvent is fired at startup.
		boolean presetOnPref = MainFrame.GET_PRESET_PREFERENCE();
		m_presetOff.setSelected(!presetOnPref);
		m_presetOn.setSelected(presetOnPref);

		presetGroup.add(m_presetOn);
		presetGroup.add(m_presetOff);

		m_presetOn.addActionListener(m_presetOnListener);
		m_presetOff.addActionListener(m_presetOffListener);
		m_preset.add(m_presetOn);
		m_preset.add(m_presetOff);
		
		// Add the PropertyChangeListener for the take modes
		m_pcs.addPropertyChangeListener("TakeModeEvent", m_takeModeListener);
	}
	
	/**
	 * set additional menu items
	 *
	 */
	public void setAdditionalItems(JMenuBar titleBar) {
		menuBar = titleBar;
		// The entry is cast to String. Null, or "false" or "no" in any letter case, selects off;
		// any other value selects on, again without firing an event.
		String autoLockValue = (String)(m_map.get("AUTO_LOCK"));
		
		if(autoLockValue == null || autoLockValue.toUpperCase().equals("FALSE") ||
				autoLockValue.toUpperCase().equals("NO")) {
			m_autolockOff.setSelected(true);
		} else {
			m_autolockOn.setSelected(true);
		}
		
		// see if there is a "Settings" menu.
		JMenu settingsMenu = null;
		// Scans the menus from last to first and stops at the first one whose text is exactly
		// "Settings". getMenu returns null for components that are not menus, so those are
		// skipped.
		for(int i = menuBar.getComponentCount()-1;i >= 0;i--) {
			JMenu menu = menuBar.getMenu(i);
			if(menu != null && menu.getText().equals(new String("Settings"))) {
				settingsMenu = menu;
				break;
			}
		}
		if(settingsMenu == null) {
			settingsMenu = menuBar.add(new JMenu("Settings"));
		}
		log.debug("setAdditionalItems - adding sub-menus to Settings menu");
		settingsMenu.add(this.m_autolock);
		log.debug("setAdditionalItems - added autolock menu");
		settingsMenu.add(this.m_preset);
		log.debug("setAdditionalItems - added preset menu");
		settingsMenu.add(this.m_chop);
		log.debug("setAdditionalItems - added chop menu");
	}
	
	/**
	 * Remove all additional menu items
	 */
	public void removeAllComponents() {
		log.debug("removeAllComponents");
		// Removing the listeners stops menu clicks from reaching m_pcs after teardown, and
		// m_takeModeListener no longer receives TakeModeEvent.
		m_pcs.removePropertyChangeListener("TakeModeEvent", m_takeModeListener);
		
		if(m_autolockOff == null) {
			return;
		}
		m_autolockOff.removeActionListener(m_lockOffListener);
		m_autolockOn.removeActionListener(m_lockOnListener);
		m_presetOn.removeActionListener(m_presetOnListener);
		m_presetOff.removeActionListener(m_presetOffListener);
		
		for(int i=0;i<m_chopItems.length;i++) {
			m_chopItems[i].removeActionListener(m_chopListener);
			m_chop.remove(m_chopItems[i]);
		}
		
		
		this.m_preset.remove(m_presetOff);
		this.m_preset.remove(m_presetOn);

		m_autolock.remove(this.m_autolockOff);
		m_autolock.remove(this.m_autolockOn);

		// Reset the autolock label to null
		m_autolock.setText(null);
	}
	
	/**
	 * Reflects the preference read at construction until the user picks the other preset item.
	 */
	public boolean isPresetOn() {
		return this.m_presetOn.isSelected();
	}
}
