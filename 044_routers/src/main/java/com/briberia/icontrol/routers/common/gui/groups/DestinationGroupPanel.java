/*
 * Shows one toggle button per router destination, where a button's position in m_destinationVector
 * equals its destination number, laid out by SoftPanelPietro. Six listeners on the shared
 * PropertyChangeSupport let the control panel and GroupMainPanel save the pressed buttons as a
 * group, show a group, rename, clear, select all, and update labels. m_destinationVector is both
 * the layout's source and the index lookup for every group operation. removeAllComponents
 * unregisters everything and ends the panel's use.
 */
package com.briberia.icontrol.routers.common.gui.groups;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.DestGroupImpl;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.gui.SoftPanelPietro;
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * This class contains panel With Destination Button for Destination Group
 */

public class DestinationGroupPanel extends JPanel {

	private final static long serialVersionUID =
		8931103892363036853L;

    private final static Logger log = Logger.getLogger(DestinationGroupPanel.class);
	  
	private HashMap m_map;
	private JPanel m_intPanel;
	private Vector m_destinationVector;
	private Vector m_selectedDestination;
	private PropertyChangeSupport m_pcs;
	private SoftPanelPietro m_softPanel;
	private LogicalRouter m_router;
	/**
	 * Every resize asks the soft panel to lay out the buttons again.
	 */
	private ComponentAdapter m_componentListener = 
		new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				resize_component();
			}
		};
	private final String NO_SELECTION =
		Resource.getString("NO_SELECTION");

	/**
	 * SAVE_GROUP's new value is the group name chosen in the control panel.
	 */
	private PropertyChangeListener m_saveGroupListener =
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				saveGroup((String) event.getNewValue());
			}
		};

	private PropertyChangeListener m_setSelectedDestListener =
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				setSelectedDest((String) event.getNewValue());
			}
		};
	private PropertyChangeListener m_renameGroupListener =
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				renameGroup(
					(String) event.getOldValue(),
					(String) event.getNewValue());
			}
		};
	private PropertyChangeListener m_newItemListener =
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				clearSelection();
			}
		};
	
	/**
	 * The new value is the Boolean fired by the control panel's select-all toggle.
	 */
	private PropertyChangeListener m_selectAllListener =
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (((Boolean) event.getNewValue()).booleanValue())
					selectAllButtons();
				else
					clearSelection();
			}
		};

	/**
	 * Only labels for the router's first level apply. dest[i] indexes the button vector and pairs
	 * with labels[i]. For dest {3,7} with labels {"CAM1", null}, button 3 shows CAM1 and button 7
	 * keeps its text.
	 */
	private PropertyChangeListener m_labelChangedListener =
		new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				DestLabelCommand command =
					(DestLabelCommand) event.getNewValue();
				if (command.getLevelId() != m_router.getLevelIds()[0])
					return;
				
				String labels[] = command.getLabels();
				int dest[] = command.getDestIds();
				
				for (int i = 0; i < dest.length; i++) {

					JToggleButton m_button =
						(JToggleButton) m_destinationVector.get(dest[i]);
					if (labels[i] == null || m_button == null)
						continue;
						
					m_button.setText(labels[i]);
				}
			}
		};

	/**
	 * Constructor for DestinationGroupPanel.
	 */
	public DestinationGroupPanel(HashMap map) {
		super();
		try {
			jbInit(map);
		} catch (Exception e) {
			log.error("<init>", e);
		}
	}

	/**
	 * Listeners are registered before the buttons exist, so the vector is created first for them
	 * to use.
	 */
	private void jbInit(HashMap map) throws Exception {
		m_destinationVector = new Vector();
		m_selectedDestination = new Vector();
		m_map = map;
		m_router = (LogicalRouter) map.get("ROUTER_CLIENT_ROUTER_NAME");
		m_pcs = (PropertyChangeSupport) m_map.get("PROPERTIES_SUPPORT");
		m_pcs.addPropertyChangeListener(
			"SAVE_GROUP",
			m_saveGroupListener);
		m_pcs.addPropertyChangeListener(
			"SET_SELECTED_DEST",
			m_setSelectedDestListener);
		m_pcs.addPropertyChangeListener("NEW_ITEM", m_newItemListener);
		m_pcs.addPropertyChangeListener(
			"RENAME_GROUP",
			m_renameGroupListener);
		m_pcs.addPropertyChangeListener(
			"LABEL_CHANGED",
			m_labelChangedListener);
		m_pcs.addPropertyChangeListener(
			"SELECT_ALL",
			m_selectAllListener);

		setLayout(new BorderLayout());
		m_intPanel = new JPanel();
		m_intPanel.setLayout(new BorderLayout());

		// Buttons must exist before the cursor loop and SoftPanelPietro, since both read the
		// vector.
		setDestinationButtons();

		for (int i = 0; i < m_router.getNumberOfDestinations(); i++) {
			JToggleButton toggleButton =
				(JToggleButton) m_destinationVector.elementAt(i);
			toggleButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		// The soft panel lays out the same button objects held in m_destinationVector.
		m_softPanel = new SoftPanelPietro(m_destinationVector);
		m_softPanel.setGroupInterval(20);
		m_softPanel.setDividerHeight(6);
		m_softPanel.setRowInterval(6);
		m_softPanel.setMagnifier(1.0);
		m_softPanel.setColumnInterval(2);

		m_softPanel.getContentPane().setOpaque(true);

		m_intPanel.add(m_softPanel, BorderLayout.CENTER);

		add(m_intPanel, BorderLayout.CENTER);
		addComponentListener(m_componentListener);
	}

	public void resize_component() {
		m_softPanel.resizeComponent();
	}

	/**
	 * Labels come from the first level id. Without a label, the index is shown one-based, so index
	 * 0 reads "DST 1". The tooltip copies the text at creation.
	 */
	private void setDestinationButtons() {
		m_destinationVector.removeAllElements();
		for (int i = 0; i < m_router.getNumberOfDestinations(); i++) {
			JToggleButton m_button = new JToggleButton();
			m_button.setBackground(Resource.getColor("ColorGreenButton"));
			m_button.setForeground(Color.white);
			if (m_router.getDestLabel(m_router.getLevelIds()[0], i) != null)
				m_button.setText(
				    m_router.getDestLabel(m_router.getLevelIds()[0], i));
			else
				m_button.setText("DST " + (i + 1));

			m_button.setFont(new Font("Dialog", 0, 9));
			m_button.setSize(new Dimension(50, 27));
			m_button.setMargin(new Insets(0, 0, 0, 0));
			m_button.setToolTipText(m_button.getText());
			m_destinationVector.addElement(m_button);

		}

	}

	/**
	 * No pressed button means a dialog and nothing stored; a missing "." category is ignored.
	 */
	private void saveGroup(String groupName) {
		DestGroupImpl destGroup = new DestGroupImpl();

		destGroup.setGroupName(groupName);
		int selectDest[] = getSelectedDestinations();
		if (selectDest == null)
			return;
		destGroup.setDests(selectDest);
		try {
			m_router.addDestGroup(".",destGroup);
		} catch (CategoryNotFoundException ex) {
			//ignore it
		}
	}

	/**
	 * Collects the indices of the pressed buttons in order. With four buttons and 0 and 2 pressed,
	 * it returns {0,2}. m_selectedDestination is reused as scratch, and an empty result shows
	 * NO_SELECTION and returns null.
	 */
	private int[] getSelectedDestinations() {
		m_selectedDestination.removeAllElements();
		JToggleButton toggleButton;

		for (int i = 0; i < m_destinationVector.size(); i++) {
			toggleButton = (JToggleButton) m_destinationVector.elementAt(i);

			if (toggleButton.isSelected())
				m_selectedDestination.add(new Integer(i));
		}

		int dest[] = new int[m_selectedDestination.size()];

		if (dest.length == 0) {
			JOptionPane.showMessageDialog(getParent(), NO_SELECTION);
			return null;
		}

		for (int i = 0; i < dest.length; i++)
			dest[i] = ((Integer) m_selectedDestination.get(i)).intValue();

		return dest;
	}

	/**
	 * Method setSelectedDest.
	 * @param groupName
	 */
	private void setSelectedDest(String groupName) {
		JToggleButton toggleButton;
		clearSelection();
		DestGroup m_destGroup = m_router.getDestGroup("." ,groupName);
		if (m_destGroup != null) {
			int dest[] = m_destGroup.getDests();
			for (int i = 0; i < dest.length; i++) {
				toggleButton =
					(JToggleButton) m_destinationVector.elementAt(dest[i]);
				toggleButton.setSelected(true);
			    toggleButton.repaint();
			}
		}
	}

	/**
	 * Method clearSelection.
	 */
	private void clearSelection() {
		for (int i = 0; i < m_destinationVector.size(); i++) {
			JToggleButton button =
				(JToggleButton) m_destinationVector.get(i);
			button.setSelected(false);
		}
	}

	/**
	 * Method renameGroup.
	 * @param oldName
	 * @param newName
	 */
	private void renameGroup(String oldName, String newName) {
		try { 
	        m_router.removeDestGroup(".",oldName);
		} catch (CategoryNotFoundException ex) {
			//ignore it
		}
		saveGroup(newName);
	}
	
	private void selectAllButtons() {
		for (int i = 0; i < m_destinationVector.size(); i++) {
			JToggleButton button =
				(JToggleButton) m_destinationVector.get(i);
			button.setSelected(true);
	
		}
	}
	
    /**
     * Unregisters all six listeners under the names used in jbInit; all fields are nulled, so the
     * panel must not be used afterwards.
     */
    protected void removeAllComponents()
    {
        log.debug("removeAllComponents");
        m_softPanel.removeAllComponents();
        for (int i = 0; i < m_destinationVector.size(); i++) {
            JToggleButton toggleButton = (JToggleButton)m_destinationVector.elementAt(i);
            m_destinationVector.setElementAt(null, i);
        }
        
        removeComponentListener(m_componentListener);
        m_componentListener = null;
        
        m_pcs.removePropertyChangeListener("SAVE_GROUP", m_saveGroupListener);
        m_pcs.removePropertyChangeListener("SET_SELECTED_DEST", m_setSelectedDestListener);
        m_pcs.removePropertyChangeListener("NEW_ITEM", m_newItemListener);
        m_pcs.removePropertyChangeListener("RENAME_GROUP", m_renameGroupListener);
        m_pcs.removePropertyChangeListener("LABEL_CHANGED", m_labelChangedListener);
        m_pcs.removePropertyChangeListener("SELECT_ALL", m_selectAllListener);
        m_saveGroupListener = null;
        m_setSelectedDestListener = null;
        m_newItemListener = null;
        m_renameGroupListener = null;
        m_labelChangedListener = null;
        m_selectAllListener = null;
        
        m_pcs = null;
		m_map = null;
		m_intPanel.removeAll();
		m_intPanel = null;			
		m_destinationVector.clear();
		m_destinationVector = null;
		m_selectedDestination.removeAllElements();
		m_selectedDestination = null;
		m_softPanel = null;
		m_router = null;
     }
}
