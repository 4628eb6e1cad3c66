package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.gui.CustomToggleButton;
import com.briberia.icontrol.routers.common.gui.RouterChangeInterface;
import com.briberia.icontrol.routers.common.gui.SoftPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Level selector panel with one toggle button per level and an All button
 * that selects or deselects all enabled levels
 */
public class LevelSelector extends JPanel implements RouterChangeInterface {
	private static final long serialVersionUID = 300L;

	private final static Logger log = Logger.getLogger(LevelSelector.class);

	/**
	 * Event is fired when level changed
	 */
	public final static String LEVEL_EVENT = "LEVEL_EVENT";

	/**
	 * Maximum number of level shown
	 */
	private static final int MAXIMUM_NUMBER_OF_LEVEL = 8;

	/**
	 * Contains all level buttons
	 */
	protected Vector m_vector = new Vector();

	/**
	 * Panel in panel that contains all level buttons
	 */
	protected SoftPanel softPanel = new SoftPanel(m_vector);

	/**
	 * The panel containing the All button
	 */
	protected JPanel m_allPanel = new JPanel();

	/**
	 * All button
	 */
	protected CustomToggleButton m_allLevels = new CustomToggleButton(Resource.getString("LevelSelector_AllFollow"));

	/**
	 * Router object
	 */
	protected LogicalRouter m_router;

	/**
	 * Whether preset is reset
	 */
	private boolean m_presetReset = false;

	/**
	 * Listen when user pressed a level selector
	 */
	private ActionListener m_levelListener = new ActionListener() {
		public void actionPerformed(final ActionEvent ev) {
			levelToggled(ev);
		}
	};

	/**
	 * Level selector constructor
	 */
	public LevelSelector(final LogicalRouter router) {
		try {
			m_router = router;
			jbInit();
		} catch (Exception e) {
			log.error("<init>", e);
		}
	}

	/**
	 * Remove all components
	 */
	public void removeAllComponents() {
		removeLevels();
		// After this, the methods that read m_vector cannot be used, so this must be the last
		// call.
		m_vector = null;
		m_levelListener = null;
	}

	/**
	 * Fire the ids of the enabled and selected levels
	 */
	public void updateStatus() {
		final Vector vec = new Vector();
		try {
			final int[] levelIDs = m_router.getLevelIds();

			// Add only selected level
			for (int i = 0; i < m_vector.size(); i++) {
				final CustomToggleButton toggleButton = (CustomToggleButton)m_vector.get(i);
				if (toggleButton.isEnabled() && toggleButton.isSelected()) {
					// Button i stands for levelIDs[i]. Disabled or unselected levels are left out.
					vec.add(new Integer(levelIDs[i]));
				}
			}
		} catch (Exception e) {}
		finally {
			// Listeners always receive an event, even an empty vector after an error.
			firePropertyChange(LEVEL_EVENT, null, vec);
		}
	}

	/**
	 * Set the preset reset of all level buttons to true
	 */
	public void reset() {
		// One-shot flag. The next click on a level button selects only that level.
		m_presetReset = true;
	}

	protected void reset(final AbstractButton src) {
		// Clicks on All skip the exclusive selection, but they still clear the flag below.
		if (m_presetReset && src != m_allLevels) {
			for (int j = 0; j < m_vector.size(); j++) {
				final CustomToggleButton toggler = (CustomToggleButton)m_vector.get(j);
				// The clicked button ends up selected even if the click toggled it off.
				if (toggler.getModel().isSelected() && m_vector.get(j) != src) {
					toggler.setSelected(false);
				}
			}
			(src).setSelected(true);
		}

		m_presetReset = false;
	}

	/**
	 * Level selector is toggled
	 */
	protected void levelToggled(final ActionEvent ev) {
		reset((AbstractButton)ev.getSource());

		final int[] levelIDs = m_router.getLevelIds();
		boolean all = true;
		final Vector vec = new Vector();

		// Disabled buttons count too: an unselected disabled level keeps All off.
		for (int i = 0; i < m_vector.size(); i++) {
			if (!((CustomToggleButton)m_vector.get(i)).getModel().isSelected()) {
				all = false;
			} else {
				vec.add(new Integer(levelIDs[i]));
			}
		}

		// Set "All" button as appropriate
		m_allLevels.getModel().setSelected(all);

		firePropertyChange(LEVEL_EVENT, null, vec);
	}

	/**
	 * All button is toggled
	 */
	protected void allToggled(final ActionEvent ev) {
		reset((AbstractButton)ev.getSource());

		// The reset comes before this check, so the flag clears even without a router.
		if (m_router == null) return;

		final int[] levelIDs = m_router.getLevelIds();
		final Vector vec = new Vector();

		for (int i = 0; i < m_vector.size(); i++) {
			final CustomToggleButton toggleButton = (CustomToggleButton)m_vector.get(i);
			// Disabled levels keep their state and never appear in the event.
			if (toggleButton.isEnabled()) {
				// Get "All" button status
				final boolean selected = ((CustomToggleButton)ev.getSource()).isSelected();

				// Set all level to selected status
				toggleButton.getModel().setSelected(selected);

				if (selected) {
					vec.add(new Integer(levelIDs[i]));
				}
			}
		}

		firePropertyChange(LEVEL_EVENT, null, vec);
	}

	/**
	 * Remove all levels
	 */
	public void removeLevels() {
		for (int i = 0; i < m_vector.size(); i++) {
			final AbstractButton button = (AbstractButton)m_vector.get(i);
			button.removeActionListener(m_levelListener);
		}
		m_vector.clear();

		// Update SoftPanel
		softPanel.resizeComponent();
	}

	/**
	 * Create level toggle buttons
	 */
	public void createLevels() {
		try {
			// Listeners are detached from the old buttons before they are discarded.
			removeLevels();

			if (m_router == null) {
				// Without a router, the SoftPanel gets the empty vector.
				softPanel.setInputObjects(m_vector);
				softPanel.resizeComponent();
				return;
			}

			final String[] labels = m_router.getLevelLabels();
			final boolean[] levelStates = m_router.getLevelsState();
			// Only the first MAXIMUM_NUMBER_OF_LEVEL levels get buttons, so with 10 levels buttons
			// 0 to 7 exist.
			final int length = labels.length > MAXIMUM_NUMBER_OF_LEVEL?MAXIMUM_NUMBER_OF_LEVEL: labels.length;
			for (int i = 0; i < length; i++) {
				final CustomToggleButton button = new CustomToggleButton();
				// The colour is chosen by position, e.g. ColorLevel0 for the first button.
				button.setBackground(Resource.getColor("ColorLevel" + i));
				button.setText(labels[i]);

				button.setSize(new Dimension(70, 30));
				button.setFont(new Font("Dialog", Font.BOLD, 10));
				button.setMargin(new Insets(0, 0, 0, 0));
				button.setEnabled(levelStates[i]);
				button.setSelected(levelStates[i]);

				// A disabled level means not all levels are selected
				if (!levelStates[i]) {
					m_allLevels.setSelected(false);
				}

				button.setForeground(Color.WHITE);
				button.addActionListener(m_levelListener);

				// Add to vector
				m_vector.addElement(button);
			}

			softPanel.setInputObjects(m_vector);
			softPanel.resizeComponent();
		} catch (Exception e) {
			log.error("createLevels", e);
		} finally {
			// Update SoftPanel
			softPanel.setVisible(true);
		}
	}

	private void jbInit() throws Exception {
		setBorder(BorderFactory.createTitledBorder(Resource.getString("LevelSelector_Title")));

		// All level button
		m_allLevels.setFont(new Font("Dialog", Font.BOLD, 10));

		setMinimumSize(new Dimension(120, 98));
		m_allPanel.setOpaque(false);
		m_allLevels.setBackground(Resource.getColor("ColorGreenButton"));
		m_allLevels.setForeground(Color.WHITE);
		m_allLevels.setSelected(true);
		m_allLevels.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent ev) {
				allToggled(ev);
			}
		});

		m_allPanel.add(m_allLevels, null);

		final BorderLayout borderLayout = new BorderLayout();
		borderLayout.setHgap(6);
		borderLayout.setVgap(6);

		setLayout(borderLayout);

		addComponentListener(new ComponentAdapter() {
			/**
			 * Invoked when the component's size changes.
			 */
			public void componentResized(final ComponentEvent e) {
				// Buttons are re-laid out to fit the new size.
				softPanel.resizeComponent();
			}
		});

		// Create level
		createLevels();

		// Set Spanel parameters
		softPanel.setGroupInterval(0);
		softPanel.setDividerHeight(6);
		softPanel.setRowInterval(6);
		softPanel.setMagnifier(1.0);
		softPanel.setColumnInterval(2);

		// Trigger to update
		updateStatus();

		// Set preferred size
		setPreferredSize(new Dimension(330, 98));
		add(softPanel, BorderLayout.CENTER);
		add(m_allPanel, BorderLayout.WEST);
	}

	/**
	 * Implementation of RouterChangeInterface
	 */
	public void routerChanged(final LogicalRouter router) {
		log.info("routerChanged");
		m_router = router;

		// Buttons are rebuilt from the new router, then the resulting selection is fired.
		createLevels();
		updateStatus();
	}
}
