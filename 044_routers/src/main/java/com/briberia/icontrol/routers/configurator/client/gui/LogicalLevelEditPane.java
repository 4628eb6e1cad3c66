/*
 * Edits one logical level of a logical router: its name, its numeric ID and the set of physical
 * equipments mapped to it. setData loads a level and splits the equipments of the current system
 * graph between a sorted used list and an available list. The Add and Remove buttons move
 * equipments between those two lists and write each mapping change into the level. Name and ID
 * edits are committed when the user presses Enter or leaves the field. Every effective change goes
 * through markChanged, which flags the level and router as modified and fires events on the given
 * PropertyChangeSupport, but only after setData has finished loading.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.system.Equipment;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.ArrayUtils;

public class LogicalLevelEditPane extends JPanel {

	private static final long serialVersionUID = -5227662877147746822L;

	// The few essential things
	protected PropertyChangeSupport m_changer;
	/**
	 * Guards markChanged: it is false while setData fills the widgets, so loading a level never
	 * counts as an edit. It starts false, so nothing is reported before the first setData call.
	 */
	protected boolean m_doNotify = false;
	protected LogicalRouterData m_router;
	protected LogicalLevelData m_level;

	// Here there is the GUI
	private final JTextField m_levelName = new JTextField();
	private final JTextField m_levelID = new JTextField();

	final JButton addLevelBtn = new JButton("Add");
	final JButton removeLevelBtn = new JButton("Remove");

	// The physycal level selector
	private final List m_availableEquipments = new ArrayList();
	/**
	 * Equipments mapped to the level, kept sorted by EquipmentComparator. Add and Remove move each
	 * equipment they touch from one of the two lists to the other, so such an equipment sits in
	 * exactly one of them.
	 */
	private final DefaultListModel m_usedEquipments = new SortedListModel(
			new EquipmentComparator());
	private final JList m_usedEquipmentsList = new JList(m_usedEquipments);

	/**
	 * The given PropertyChangeSupport receives the events fired by markChanged. The pane shows no
	 * level until setData is called.
	 */
	public LogicalLevelEditPane(PropertyChangeSupport changer) {
		super(new GridBagLayout());
		m_changer = changer;
		jbInit();
		m_usedEquipmentsList
				.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	private void jbInit() {
		JLabel jLabel1 = new JLabel();
		jLabel1.setText("Logical level name:");
		jLabel1.setLabelFor(m_levelName);
		// Both losing focus and pressing Enter commit the name. Because changeLevelName skips
		// unchanged text, pressing Enter and then leaving the field reports the change only once.
		m_levelName.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				changeLevelName();
			}
		});
		m_levelName.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeLevelName();
			}
		});

		JLabel jLabel2 = new JLabel();
		jLabel2.setText("Logical level ID:");
		jLabel2.setLabelFor(m_levelID);
		m_levelID.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				changeLevelId();
			}

		});
		m_levelID.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeLevelId();
			}
		});

		// The physical-level panel is built first so that its label can point to it with
		// setLabelFor.
		JPanel physycalLevelsPanel = getLevelPanel();
		JLabel jLabel3 = new JLabel();
		jLabel3.setText("Physical levels:");
		jLabel3.setLabelFor(physycalLevelsPanel);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(15, 5, 15, 5);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 0;

		add(jLabel1, c);
		c.gridy++;
		add(jLabel2, c);
		c.gridy++;
		add(jLabel3, c);

		// The second column holds the editors. Only the physical-level row gets vertical and
		// horizontal weight, so any extra space goes to the equipment list.
		c.gridy = 0;
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(m_levelName, c);
		c.gridy++;
		add(m_levelID, c);
		c.gridy++;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1.0;
		c.weightx = 1.0;
		add(physycalLevelsPanel, c);
	}

	/**
	 * Opens an AddLevelDialog owned by the enclosing Frame, or otherwise by the enclosing Dialog,
	 * and offers it a snapshot of the available equipments. The user's choice is read back after
	 * askLevels returns.
	 */
	private Equipment[] askEquipments() {
		Window window = (Window) getTopLevelAncestor();
		AddLevelDialog dialog = null;
		if (window instanceof Frame)
			dialog = new AddLevelDialog(this, (Frame) window);
		else
			dialog = new AddLevelDialog(this, (Dialog) window);

		// Ask the user to enter levels
		Equipment[] levels = (Equipment[]) m_availableEquipments
				.toArray(new Equipment[m_availableEquipments.size()]);
		dialog.askLevels(levels);
		// Give back their answer
		return dialog.getSelectedEquipments();
	}

	private JPanel getLevelPanel() {
		m_usedEquipmentsList.setBorder(BorderFactory.createEtchedBorder());
		m_usedEquipmentsList.setCellRenderer(new EquipmentRenderer());
		m_usedEquipmentsList.setVisibleRowCount(3);

		// Setup the button actions
		addLevelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addLevels();
			}
		});

		removeLevelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each selected equipment is unmapped from the level, dropped from the used list
				// and returned to the available list. The change is reported only if something was
				// selected. The buttons are refreshed because Add may now become enabled.
				Object[] physicalLevels = m_usedEquipmentsList
						.getSelectedValues();
				for (int x = 0; x < physicalLevels.length; x++) {
					removePhysicalLevelMapping((Equipment) physicalLevels[x]);
					m_usedEquipments.removeElement(physicalLevels[x]);
					m_availableEquipments.add(physicalLevels[x]);
				}
				if (physicalLevels.length > 0)
					markChanged();
				updateLevelButtons();
			}
		});

		// Setup the selection listeners
		m_usedEquipmentsList
				.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						updateLevelButtons();
					}
				});

		// Clicking an empty used list opens the add dialog directly.
		m_usedEquipmentsList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (m_usedEquipments.isEmpty())
					addLevels();
			}
		});

		// Prepare the panel
		JPanel levelsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 5, 5);
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridheight = 2;
		// The extra horizontal padding keeps the list wide even when its entries are short.
		c.ipadx = 100;
		levelsPanel.add(m_usedEquipmentsList, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridheight = 1;
		c.weighty = 0;
		c.weightx = 0;
		c.ipadx = 0;
		c.gridx = 1;
		c.gridy = 0;
		levelsPanel.add(addLevelBtn, c);
		c.gridx = 1;
		c.gridy = 1;
		levelsPanel.add(removeLevelBtn, c);

		return levelsPanel;
	}

	/**
	 * Mirror of the Remove action: each chosen equipment is mapped into the level, added to the
	 * sorted used list and taken off the available list. An empty choice changes nothing and fires
	 * no event.
	 */
	private void addLevels() {
		Equipment[] physicalLevels = askEquipments();
		for (int x = 0; x < physicalLevels.length; x++) {
			addPhysicalLevelMapping(physicalLevels[x]);
			m_usedEquipments.addElement(physicalLevels[x]);
			m_availableEquipments.remove(physicalLevels[x]);
		}
		if (physicalLevels.length > 0)
			markChanged();
		updateLevelButtons();
	}

	/**
	 * Add is enabled only while unmapped equipment remains, and Remove only while something in the
	 * used list is selected.
	 */
	private void updateLevelButtons() {
		addLevelBtn.setEnabled(!m_availableEquipments.isEmpty());
		removeLevelBtn.setEnabled(!m_usedEquipmentsList.isSelectionEmpty());
	}

	/**
	 * When no level is loaded, the fields keep whatever enabled state they had before.
	 */
	private void updateTextFieldStatus() {
		if (m_level != null) {
			m_levelName.setEnabled(m_level.isGeneralInfoEditable());
			m_levelID.setEnabled(m_level.isGeneralInfoEditable());
		}
	}

	/**
	 * Clears both lists and reloads them from the current system graph. A null level blanks both
	 * text fields and leaves both lists empty. Notification stays off until loading is done, so
	 * filling the fields and lists fires no change events.
	 */
	public void setData(LogicalRouterData router, LogicalLevelData level) {
		m_doNotify = false;
		m_router = router;
		m_level = level;
		m_usedEquipments.clear();
		m_availableEquipments.clear();

		if (m_level != null) {

			// Set the level name and id
			m_levelID.setText(Integer.toString(level.getLevelId()));
			m_levelName.setText(level.getLevelName());

			// Now fill the lists
			String[] mappedLevelIDs = m_level.getEquipmentUUIDs();
			Iterator physicalLevelIter = DataManager.getInstance()
					.getCurrentSystemGraph().getEquipments().iterator();
			while (physicalLevelIter.hasNext()) {
				Equipment equipment = (Equipment) physicalLevelIter.next();
				// An equipment the level maps goes to the used list even if it is not visible,
				// while an unmapped one is offered only if visible. For example, with graph
				// equipments A, B and C, where the level holds A's UUID and C is hidden, A goes to
				// used, B to available and C to neither.
				if (ArrayUtils.contains(mappedLevelIDs, equipment.getUUID()))
					m_usedEquipments.addElement(equipment);
				else {
					if (equipment.isVisible())
						m_availableEquipments.add(equipment);
				}
			}
		} else {
			m_levelID.setText("");
			m_levelName.setText("");
		}
		m_doNotify = true;

		updateLevelButtons();
		updateTextFieldStatus();

	}

	/**
	 * Fires ROUTER_CHANGED with the router, then LEVEL_SELECTED with a {router, level} pair. The
	 * null old value means PropertyChangeSupport never suppresses either event. The method relies
	 * on setData having supplied a non-null level and router.
	 */
	protected void markChanged() {
		if (m_doNotify) {
			m_level.setModified(true);
			m_router.setModified(true);
			m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED",
					null, m_router);
			m_changer.firePropertyChange("MAIN_FRAME_LEVEL_SELECTED",
					null, new Object[] { m_router, m_level });
		}
	}

	/**
	 * The text is written into the level only when it differs, so repeated commits fire no extra
	 * events.
	 */
	void changeLevelName() {
		String text = m_levelName.getText();
		if (!text.equals(m_level.getLevelName())) {
			m_level.setLevelName(text);
			markChanged();
		}
	}

	/**
	 * Text that is not a number, including empty text, is rejected by putting the level's current
	 * ID back into the field. A parsed value equal to the current ID is ignored. For example,
	 * typing "x7" restores the old ID, while typing 7 over 5 stores 7 and marks the change.
	 */
	void changeLevelId() {
		String text = m_levelID.getText();
		try {
			int i = Integer.parseInt(text);
			if (i != m_level.getLevelId()) {
				m_level.setLevelId(i);
				markChanged();
			}
		} catch (NumberFormatException ex) {
			m_levelID.setText(Integer.toString(m_level.getLevelId()));
		}
	}

	/**
	 * Only the level object is changed here; the callers update the two lists themselves.
	 */
	private void addPhysicalLevelMapping(Equipment equipment) {
		m_level.addEquipmentUUID(equipment.getUUID());
	}

	private void removePhysicalLevelMapping(Equipment equipment) {
		m_level.removeEquipmentMapping(equipment.getUUID());
	}

	public static void main(String[] args) throws Exception {
	}
}
