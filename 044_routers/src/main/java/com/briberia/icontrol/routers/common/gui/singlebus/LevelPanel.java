/*
 * Builds the level-selection part of the single-bus window: a StatusPresetPietroPanel in the
 * centre and a row of All, Take and Take-mode buttons below it. Button clicks become
 * property-change events on the PropertyChangeSupport passed in by the owner ("SelectAll",
 * "TakePresetEvent", "TakeModeEvent"). The panel listens to "PresetItemEvent" on that same support
 * to enable the two take buttons, and to the inner panel's "selectedLevels" to keep the All button
 * in step. removeAllComponents detaches every listener and drops the references, so the panel is
 * not usable afterwards.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.gui.CustomToggleButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class LevelPanel extends JPanel
{
	private static final long serialVersionUID = 300L;

	private static final int MAXIMUM_NUMBER_OF_LEVEL = 8;

	private LogicalRouter m_router;
	private PropertyChangeSupport m_pcs;

	private StatusPresetPietroPanel m_pietroPanel;
	
	private JPanel allTakeChopPanel;
	private JPanel m_centerPanel;

	private JButton m_takeButton;
	private CustomToggleButton m_takeModeButton;
	private int m_levelsOnPanel = 4;
	private CustomToggleButton m_allButton;
	private boolean m_presetOn;

	/**
	 * Fires false to true on every click; PropertyChangeSupport drops events whose old and new
	 * values are equal, so fixed, different values make each click reach listeners.
	 */
	private ActionListener m_takeListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			m_pcs.firePropertyChange("TakePresetEvent", false, true);
		}
	};

	private ActionListener m_takeModeListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			boolean takeModeSelected = m_takeModeButton.isSelected();
			// Old value is always the negation of the new one, so the event is never dropped as
			// unchanged.
			m_pcs.firePropertyChange("TakeModeEvent", !takeModeSelected, takeModeSelected);
		}
	};

	private PropertyChangeListener m_levelListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			// The new value is the inner panel's selection array, so the All button turns on
			// exactly when every counted level is selected.
			m_allButton.setSelected(isAllSelected((int[]) event.getNewValue()));
		}
	};
	
	private PropertyChangeListener m_presetItemListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			// The event value must be a Boolean; it switches both take buttons on or off together.
			boolean newValue = ((Boolean)event.getNewValue()).booleanValue();
			m_takeButton.setEnabled(newValue);
			m_takeModeButton.setEnabled(newValue);
		}
	};
	
	public LevelPanel(Map table, PropertyChangeSupport pcs)
	{
		jbInit(table, pcs);
	}

	public int[] getSelectedLevels()
	{
		return m_pietroPanel.getSelectedLevels();
	}

	/**
	 * Order matters: m_router and m_pietroPanel must exist before isAllSelected runs, and the
	 * levels-per-panel count is written into the table before the inner panel is built from that
	 * same table.
	 */
	private void jbInit(Map table, PropertyChangeSupport pcs)
	{
		m_presetOn = MainFrame.GET_PRESET_PREFERENCE();
		// Integer.getInteger reads and parses the LEVELSONPANEL system property; without it the
		// default of 4 is kept.
		if (System.getProperty("LEVELSONPANEL") != null)
		{
			m_levelsOnPanel = Integer.getInteger("LEVELSONPANEL").intValue();
		}
		// The table must hold a LogicalRouter under LOGICAL_ROUTER; isAllSelected reads its level
		// ids.
		m_router = (LogicalRouter) table.get("LOGICAL_ROUTER");
		
		table.put("LEVELSONPANEL", new Integer(m_levelsOnPanel));

		m_pcs = pcs;
		m_pcs.addPropertyChangeListener("PresetItemEvent", m_presetItemListener);

		allTakeChopPanel = new JPanel();
		m_centerPanel = new JPanel();
		m_takeButton = new JButton();
		m_takeButton.setBorder(BorderFactory.createRaisedBevelBorder());
		m_takeModeButton = new CustomToggleButton();
		m_allButton = new CustomToggleButton();
		m_pietroPanel = new StatusPresetPietroPanel(table, m_pcs);
		m_pietroPanel.addPropertyChangeListener("selectedLevels", m_levelListener);

		setLayout(new BorderLayout());
		m_centerPanel.setLayout(new BorderLayout());

		m_allButton.setText(Resource.getString("SINGLE_BUS_ALL"));
		m_allButton.setFont(new Font("Dialog", Font.BOLD, 10));
		m_allButton.setBackground(Resource.getColor("ColorGreenButton"));
		m_allButton.setForeground(Color.WHITE);
		// Sets the starting toggle state from the inner panel's current selection, before any
		// "selectedLevels" event arrives.
		m_allButton.setSelected(isAllSelected(getSelectedLevels()));
		m_allButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				MirandaSoundFactory.play("LockSound");
				boolean allSelected = m_allButton.isSelected();
				m_pcs.firePropertyChange("SelectAll", !allSelected, allSelected);
			}
		});
		m_allButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_centerPanel.add(m_pietroPanel, BorderLayout.CENTER);

		m_takeButton.setText(Resource.getString("SINGLE_BUS_TAKE"));
		m_takeButton.setFont(new Font("Dialog", Font.BOLD, 10));
		m_takeButton.setForeground(Color.WHITE);
		m_takeButton.setBackground(Color.RED);
		m_takeButton.setActionCommand("3");
		m_takeButton.setToolTipText(Resource.getString("TAKE_PRESET"));
		m_takeButton.setBounds(118, 7, 50, 25);
		// Take and Take-mode start enabled only if the preset preference was saved as on; later
		// "PresetItemEvent" values override this.
		m_takeButton.setEnabled(m_presetOn);
		m_takeButton.addActionListener(m_takeListener);
		m_takeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		m_takeModeButton.setText(Resource.getString("SINGLE_BUS_TAKE_MODE"));
		m_takeModeButton.setFont(new Font("Dialog", Font.BOLD, 10));
		m_takeModeButton.setBackground(Resource.getColor("ColorGreenButton"));
		m_takeModeButton.setForeground(Color.white);
		m_takeModeButton.setActionCommand("2");
		m_takeModeButton.setToolTipText(Resource.getString("TOGGLE_CHOP_MODE"));
		m_takeModeButton.setBounds(65, 7, 50, 25);
		m_takeModeButton.setEnabled(m_presetOn);
		m_takeModeButton.addActionListener(m_takeModeListener);
		m_takeModeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		allTakeChopPanel.setLayout(new GridLayout(1,3));
		
		allTakeChopPanel.add(m_allButton, null);
		allTakeChopPanel.add(m_takeButton, null);
		allTakeChopPanel.add(m_takeModeButton, null);
		
		setBorder(BorderFactory.createTitledBorder(Resource.getString("LEVEL")));
		add(m_centerPanel, BorderLayout.CENTER);
		add(allTakeChopPanel, BorderLayout.SOUTH);
	}

	public void removeAllComponents()
	{
		allTakeChopPanel.removeAll();
		m_takeButton.removeActionListener(m_takeListener);
		m_takeModeButton.removeActionListener(m_takeModeListener);
		m_pietroPanel.removeAllComponents();
		m_centerPanel.removeAll();
		m_allButton.removeAll();
		m_takeButton.removeAll();
		m_takeModeButton.removeAll();
		
		m_takeListener = null;
		m_takeModeListener = null;
		m_centerPanel = null;
		allTakeChopPanel = null;
		
		m_allButton = null;
		m_takeButton = null;
		m_takeModeButton = null;
		// The listeners are removed from the inner panel and the shared support before those
		// references are nulled; the reverse order would throw a NullPointerException.
		m_pietroPanel.removePropertyChangeListener("selectedLevels", m_levelListener);
		m_pietroPanel = null;
		m_pcs.removePropertyChangeListener("PresetItemEvent", m_presetItemListener);
		m_levelListener = null;
		m_presetItemListener = null;
		m_pcs = null;
		removeAll();
	}

	/**
	 * Checks the first min(level count, 8) entries of selection from the last index down and
	 * returns false at the first zero. For example, with 12 router levels only indexes 7 to 0 are
	 * checked; with no levels the loop is skipped and the result is true.
	 */
	private boolean isAllSelected(int[] selection)
	{
		// at most the first 8 levels are considered
		int length = m_router.getLevelIds().length > MAXIMUM_NUMBER_OF_LEVEL ? MAXIMUM_NUMBER_OF_LEVEL : m_router.getLevelIds().length;
		
		
		for (int i = length - 1; i >= 0; i--)
		{
			if (selection[i] == 0)
			{
				return false;
			}
		}
		return true;
	}
}
