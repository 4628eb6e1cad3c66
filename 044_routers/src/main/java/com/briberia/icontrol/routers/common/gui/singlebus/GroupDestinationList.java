package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * This class provides a combo list of available dest groups for a given router.
 * Performing a selection on a dest group will perform a "set group bus" on the
 * destination(s) associated with the groups.
 */
public class GroupDestinationList extends JComboBox
{
    /**
     * The LogicalRouter that is being drawn.
     */
    private LogicalRouter m_router;

    /**
     * The PropertySupport handle used to fire events.
     */
    private PropertyChangeSupport m_pcs;

    /**
     * The property change support handlers for the RouterLibrary associated with
     * the router table.
     */
    private PropertyChangeSupport m_rpcs;

    /**
     * A table containing references to Objects.
     */
    private Map m_map;

    /**
     * The name of the initially selected dest group.
     */
    private String m_selectedGroup;

    /**
     * A vector of the possible DestGroups of the specified LogicalRouter.
     */
    private Vector m_destGroup = new Vector();

    /**
     * The list listener.
     */
    private ActionListener m_thisListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            this_actionPerformed(e);
        }
    };

    /**
     * The change listener for a new possible Dest Groups list.
     */
    private PropertyChangeListener m_groupEventListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            getDestGroupsList();
        }
    };

    
    /** Creates new GroupDestinationList */
    public GroupDestinationList(Map map,
                                    PropertyChangeSupport pcs)
    {
        jbInit(map, pcs);
    }

    private void jbInit(Map map,
                            PropertyChangeSupport pcs)
    {
        m_map = map;

        // The map must hold LOGICAL_ROUTER and PROPERTIES_SUPPORT entries.
        m_router = (LogicalRouter)m_map.get("LOGICAL_ROUTER");
        m_rpcs = ((RouterClient)m_map.get("PROPERTIES_SUPPORT")).getPropertyHandler();
        m_pcs = pcs;

        // add a change listener for possible Dest Group changes (additions, removals, edits)
        m_rpcs.addPropertyChangeListener(m_router.getRouterName() +
                                             "ROUTER_CLIENT_DEST_GROUP_EVENT",
                                         m_groupEventListener);

        // get a list of all dest groups
        getDestGroupsList();

        // A null or ANONYMOUS name falls back to the first group, which is null when the list is
        // empty.
        if (m_map.get("SelectedGroupName") != null &&
             !m_map.get("SelectedGroupName").equals(Resource.getString("ANONYMOUS")))
        {
            m_selectedGroup = (String)m_map.get("SelectedGroupName");
        }
        else
        {
            m_selectedGroup = (String)getItemAt(0);
        }

        // The action listener is attached only after the initial selection, so that selection does
        // not fire a SetGroupEvent. With no groups the listener is never attached.
        if (getItemCount() != 0)
        {
            setSelectedItem(m_selectedGroup);
            addActionListener(m_thisListener);
        }
    }

    /**
     * The action listener.
     * @param e the selection event from the combo list
     */
    public void this_actionPerformed(ActionEvent e)
    {
        int index = ((JComboBox)e.getSource()).getSelectedIndex();

        // Index is -1 when nothing is selected, for example while the items are being cleared. No
        // event is fired then.
        if (index >= 0)
        {
            MirandaSoundFactory.play("ClickSound");

            // The old value -100 never equals a DestGroup, so PropertyChangeSupport always fires,
            // even when the same group is chosen again.
            m_pcs.firePropertyChange("SetGroupEvent",
                                         new Integer(-100),
                                         m_destGroup.get(index));
        }
    }

    /**
     * Remove any and all memory consuming components associated with this combo
     * list.
     */
    public void removeAllComponents()
    {
        removeAllItems();
        removeActionListener(m_thisListener);
        // The property name must match the one used to register in jbInit, or the listener stays
        // attached.
        m_rpcs.removePropertyChangeListener(m_router.getRouterName() +
                                                "ROUTER_CLIENT_DEST_GROUP_EVENT", m_groupEventListener);
        m_groupEventListener = null;
        m_rpcs = null;
        m_thisListener = null;
    }

    /**
     * Get a list of all of the available dest groups.
     */
    private void getDestGroupsList()
    {
        // m_destGroup and the combo items are rebuilt together so that combo index i always names
        // m_destGroup element i. this_actionPerformed and getSelectedGroup rely on this.
        // The listener is detached while rebuilding so the rebuild fires no SetGroupEvent.
        boolean listening = Arrays.asList(getActionListeners()).contains(m_thisListener);
        Object previous = getSelectedItem();
        removeActionListener(m_thisListener);
        m_destGroup.removeAllElements();
        removeAllItems();

        for (Iterator i = m_router.getDestGroups("."); i.hasNext();)
        {
            m_destGroup.add(i.next());
            addItem(((DestGroup)m_destGroup.lastElement()).getGroupName());
        }

        if (previous != null)
        {
            setSelectedItem(previous);
        }
        if (listening)
        {
            addActionListener(m_thisListener);
        }
    }

    /**
     * Get the selected dest group.
     */
    public DestGroup getSelectedGroup()
    {
        if (getSelectedIndex() >= 0)
        {
            return (DestGroup)m_destGroup.get(getSelectedIndex());
        }
        return null;
    }

    /**
     * Set the selected group in the combo list.
     * @param group the group to be selected.
     */
    protected void setSelectedGroupName(String group)
    {
        if (group != null)
        {
            // A null name leaves the current selection unchanged.
            setSelectedItem(group);
        }
    }
}
