/*
 * Shows one toggle button per router destination and lets the user pick either a single
 * destination or a group of them. In single mode the buttons share a ButtonGroup, so selecting one
 * deselects the rest; in group mode they are independent. Commands arrive as named events on the
 * shared PropertyChangeSupport, and the shared map supplies the router and the starting selection
 * and receives the confirmed choice. Destinations fed to a monitoring output get disabled buttons,
 * and label events from the router client rename buttons. removeAllComponents undoes every
 * registration made in jbInit, so it must be the last call on the panel.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.gui.SoftPanelPietro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class DestinationButtonPanel extends JPanel
{
    /** logger */
    private static final Logger log = Logger.getLogger(DestinationButtonPanel.class);

    private LogicalRouter m_router;
    private SoftPanelPietro m_pietroPanel;
    private PropertyChangeSupport m_pcs;
    private PropertyChangeSupport m_parentPcs;
    private PropertyChangeSupport m_rpcs;
    private Map m_map;
    /**
     * True in group (multi-select) mode and false in single mode, where the buttons are members of
     * m_destinationGroup.
     */
    private boolean m_selectedGroup = false;
    /**
     * Position i holds the button for destination i; every listener relies on this
     * index-to-destination mapping.
     */
    private Vector m_destinationButtons = new Vector();
    private ButtonGroup m_destinationGroup = new ButtonGroup();

    private ActionListener m_buttonListener = new ActionListener ()
    {
        public void actionPerformed(ActionEvent event)
        {
            MirandaSoundFactory.play("ClickSound");
            // The action command is the destination index as a decimal string, set in
            // getDestinationButtons.
            int ind = new Integer(event.getActionCommand()).intValue();

            // Old and new values are always opposite, so PropertyChangeSupport never drops this
            // event as an unchanged value; in single mode it carries true to false.
            m_pcs.firePropertyChange("DestSelectEvent", !m_selectedGroup, m_selectedGroup);
            // Only single mode publishes a name, using the clicked destination's label on the
            // first level; the -100 old value differs from any label, so the event always fires.
            if (!m_selectedGroup)
                m_pcs.firePropertyChange("SetSelectedNameEvent", new Integer(-100), m_router.getDestLabel(m_router.getLevelIds()[0], ind));
        }
    };

    private ComponentAdapter m_componentListener = new ComponentAdapter() {public void componentResized(ComponentEvent e) {m_pietroPanel.resizeComponent();}};

    private PropertyChangeListener m_setGroupListener = new PropertyChangeListener ()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            // Buttons leave the ButtonGroup before clearing so that several can be selected
            // afterwards; a null DestGroup leaves everything unselected.
            destroyDestinationGroup();
            clearDestinationGroup();
            m_selectedGroup = true;

            if (event.getNewValue() != null)
                setSelectedDest(((DestGroup)event.getNewValue()).getDests());
        }
    };

    private PropertyChangeListener m_setSingleListener = new PropertyChangeListener ()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            // Clearing first means the rebuilt ButtonGroup starts with no selection, instead of
            // keeping one of the buttons left selected from group mode.
            clearDestinationGroup();
            createDestinationGroup();
            m_selectedGroup = false;
        }
    };

    private PropertyChangeListener m_destOkListener = new PropertyChangeListener ()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            // Collects the selected indexes in ascending order, for example buttons 0 and 3
            // selected gives [0, 3], which is stored as an int array under SelectedDestinations.
            Vector vec = new Vector();

            for (int i=0; i<m_router.getNumberOfDestinations(); i++)
            {
                JToggleButton toggleButton = (JToggleButton)m_destinationButtons.elementAt(i);
                if (toggleButton.isSelected())
                    vec.add(i);
            }

            // With nothing selected no event fires and the window stays open.
            if (vec.size() != 0)
            {
                int[] dest = new int[vec.size()];
                for (int j=0; j<vec.size(); j++)
                    dest[j] = ((Integer)vec.get(j)).intValue();
                m_map.put("SelectedDestinations", dest);

                vec.removeAllElements();
                vec = null;

                // The parent is told to refresh before the window is asked to close.
                m_parentPcs.firePropertyChange("UpdateDestPanelEvent", false, true);
                m_pcs.firePropertyChange("CloseDestWindowEvent", false, true);
            }
        }
    };

    private PropertyChangeListener m_setTextListener = new PropertyChangeListener ()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            for (int i=0; i<m_destinationButtons.size(); i++) {
                JToggleButton toggleButton = (JToggleButton)m_destinationButtons.elementAt(i);
                // Disabled monitor buttons are ignored, so the text offers "select all" while any
                // enabled button is still unselected, and "unselect all" once all enabled ones are
                // selected.
                if (!toggleButton.isSelected() && toggleButton.isEnabled())
                {
                     m_pcs.firePropertyChange("SetTextEvent", null, Resource.getString("GROUP_SELECT_ALL"));
                     return;
                }
            }
            m_pcs.firePropertyChange("SetTextEvent", null, Resource.getString("GROUP_UNSELECT_ALL"));
        }
    };

    private PropertyChangeListener m_selectButtonsListener = new PropertyChangeListener ()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            // The new value must be a Boolean. True selects only enabled buttons; false clears
            // every button, disabled ones included.
            boolean setSelection = ((Boolean)event.getNewValue()).booleanValue();
            for (int i=0; i<m_destinationButtons.size(); i++) {
               JToggleButton toggleButton = (JToggleButton)m_destinationButtons.elementAt(i);
               toggleButton.setSelected(setSelection && toggleButton.isEnabled());
            }
        }
    };

    private PropertyChangeListener m_destLabelListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event) {
            // Label events arrive from the router client's property handler rather than from
            // m_pcs.
            updateDestLabel(event);
        }
    };


    public DestinationButtonPanel(Map map, PropertyChangeSupport pcs, PropertyChangeSupport parentPcs)
    {
        try
        {
            // Any exception during setup is logged and swallowed, so construction never throws,
            // but the panel may be left only partly built.
            jbInit(map, pcs, parentPcs);
        }
        catch(Exception e)
        {
            log.error("<init>", e);
        }
    }

    /**
     * The map must hold LOGICAL_ROUTER, PROPERTIES_SUPPORT as a RouterClient, and an int array
     * under SelectedDestinations. The label listener key is prefixed with the router name, so only
     * this router's label events are received.
     */
    private void jbInit(Map map, PropertyChangeSupport pcs, PropertyChangeSupport parentPcs)
    {
        m_map = map;
        m_router = (LogicalRouter)m_map.get("LOGICAL_ROUTER");
        m_rpcs = ((RouterClient)map.get("PROPERTIES_SUPPORT")).getPropertyHandler();
        m_pcs = pcs;
        m_parentPcs = parentPcs;
        m_pcs.addPropertyChangeListener("SetGroupEvent", m_setGroupListener);
        m_pcs.addPropertyChangeListener("SetSingleEvent", m_setSingleListener);
        m_pcs.addPropertyChangeListener("DestOkEvent", m_destOkListener);
        m_pcs.addPropertyChangeListener("SetSelectAllText", m_setTextListener);
        m_pcs.addPropertyChangeListener("SelectButtonsEvent", m_selectButtonsListener);
        m_rpcs.addPropertyChangeListener(m_router.getRouterName()+"ROUTER_CLIENT_DEST_LABEL_EVENT", m_destLabelListener);
        setLayout(new BorderLayout());
        // The buttons must exist before SoftPanelPietro is given the vector to lay out.
        getDestinationButtons();

        m_pietroPanel = new SoftPanelPietro(m_destinationButtons);
        m_pietroPanel.setGroupInterval(20);
        m_pietroPanel.setDividerHeight(6);
        m_pietroPanel.setRowInterval(6);
        m_pietroPanel.setMagnifier(1.0);
        m_pietroPanel.setColumnInterval(2);
        m_pietroPanel.getContentPane().setOpaque(true);
        add(m_pietroPanel, BorderLayout.CENTER);

        addComponentListener(m_componentListener);

        // A stored destination name means the previous choice was a single destination, so single
        // mode with the shared ButtonGroup is restored.
        if (m_map.get("SelectedDestName") != null)
        {
            createDestinationGroup();
            m_selectedGroup = false;
        }
        else
        {
            destroyDestinationGroup();
            m_selectedGroup = true;
        }

        // Must run after the mode is set: in single mode, selecting several indexes leaves only
        // the last one selected.
        setSelectedDest((int[])m_map.get("SelectedDestinations"));
    }

    /**
     * Linear scan over the router's monitors, comparing each monitor's destination with the given
     * index.
     */
    private boolean isMonitorDestination(int dest)
    {
        Iterator iterator = m_router.getMonitors();
        while (iterator.hasNext())
        {
           MonitoringOutput monitor = (MonitoringOutput)iterator.next();
           if (monitor.getDest() == dest)
               return true;
        }
        return false;
    }

    /**
     * Rebuilds the vector from scratch, one button per destination, with labels taken from the
     * router's first level.
     */
    protected void getDestinationButtons()
    {
        m_destinationButtons.removeAllElements();

        for (int i=0; i<m_router.getNumberOfDestinations(); i++)
        {
            JToggleButton button = new JToggleButton();
            button.setBackground(Resource.getColor("ColorGreenButton"));
            button.setForeground(Color.WHITE);
            if (m_router.getDestLabel(m_router.getLevelIds()[0], i) != null)
                button.setText(m_router.getDestLabel(m_router.getLevelIds()[0], i));
            else
                button.setText("DST " + (i + 1));
            button.setFont(new Font("Dialog", Font.PLAIN, 9));
            button.setSize(new Dimension(50, 28));
            button.setMargin(new Insets(0, 0, 0, 0));
            button.setToolTipText(button.getText());
            button.setActionCommand((new Integer(i)).toString());
            // A destination already used by a monitor cannot be chosen.
            button.setEnabled(!isMonitorDestination(i));
            button.addActionListener(m_buttonListener);
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            m_destinationButtons.addElement(button);
            button.removeAll();
            button = null;
        }
    }

    /**
     * Every index in dest must be below the number of destinations, or elementAt throws.
     */
    private void setSelectedDest(int[] dest)
    {
        for (int i=0; i<m_router.getNumberOfDestinations(); i++)
            if (((JToggleButton)m_destinationButtons.elementAt(i)).isSelected())
                ((JToggleButton)m_destinationButtons.elementAt(i)).setSelected(false);

        for (int l=0; l<dest.length; l++)
            ((JToggleButton)m_destinationButtons.elementAt(dest[l])).setSelected(true);
    }

    /**
     * Joining the ButtonGroup makes the selections mutually exclusive.
     */
    private void createDestinationGroup()
    {
        for (int i=0; i<m_router.getNumberOfDestinations(); i++)
                m_destinationGroup.add((JToggleButton)m_destinationButtons.elementAt(i));
    }

    private void destroyDestinationGroup()
    {
        for (int i=0; i<m_router.getNumberOfDestinations(); i++)
        {
            JToggleButton toggleButton = (JToggleButton)m_destinationButtons.elementAt(i);
            m_destinationGroup.remove(toggleButton);
            // Repainting refreshes how each button is drawn after it leaves the group.
            toggleButton.repaint();
        }
    }

    private void clearDestinationGroup()
    {
        for (int i=0; i<m_router.getNumberOfDestinations(); i++)
        {
            JToggleButton toggleButton = (JToggleButton)m_destinationButtons.elementAt(i);
            toggleButton.setSelected(false);
            toggleButton.repaint();
        }
    }


    private void updateDestLabel(PropertyChangeEvent event)
    {
        if (event.getNewValue() instanceof DestLabelCommand)
        {
            DestLabelCommand command = (DestLabelCommand)event.getNewValue();

            // Commands for any level other than the first are ignored, matching the level the
            // labels were built from.
            if (command.getLevelId() != m_router.getLevelIds()[0])
                return;

            String[] labels = command.getLabels();
            int[] dest = command.getDestIds();

            // labels[i] belongs to destination dest[i]; a null label keeps the button's current
            // text.
            for (int i = 0; i < dest.length; i++)
            {
               JToggleButton m_button = (JToggleButton) m_destinationButtons.get(dest[i]);
                   if ((labels[i] != null) && (m_button != null))
                       m_button.setText(labels[i]);
            }
        }
    }


    /**
     * Removes the components and listeners to free memory
     */
    public void removeAllComponents()
    {
        // Listeners are removed from m_pcs and m_rpcs before those references are nulled, and
        // every field used by the listeners is cleared, so no method here can be called
        // afterwards.
        m_pietroPanel.removeAllComponents();

        for (int i=0; i<m_destinationButtons.size(); i++)
        {
            JToggleButton toggleButton = (JToggleButton)m_destinationButtons.elementAt(i);
            toggleButton.removeActionListener(m_buttonListener);
            m_destinationButtons.setElementAt(null, i);
        }
        removeComponentListener(m_componentListener);
        m_componentListener = null;
        m_buttonListener = null;
        m_destinationButtons.clear();
        m_destinationButtons = null;
        m_pietroPanel = null;
        m_pcs.removePropertyChangeListener("SetGroupEvent", m_setGroupListener);
        m_pcs.removePropertyChangeListener("SetSingleEvent", m_setSingleListener);
        m_pcs.removePropertyChangeListener("DestOkEvent", m_destOkListener);
        m_pcs.removePropertyChangeListener("SetSelectAllText", m_setTextListener);
        m_pcs.removePropertyChangeListener("SelectButtonsEvent", m_selectButtonsListener);
        m_rpcs.removePropertyChangeListener(m_router.getRouterName()+"ROUTER_CLIENT_DEST_LABEL_EVENT", m_destLabelListener);
        m_selectButtonsListener = null;
        m_setTextListener = null;
        m_setGroupListener = null;
        m_setSingleListener = null;
        m_destOkListener = null;
        m_destLabelListener = null;

        m_pcs = null;
        m_parentPcs = null;
        m_rpcs = null;

        removeAll();
    }
}
