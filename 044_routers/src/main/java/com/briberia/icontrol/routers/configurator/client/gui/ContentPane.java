/*
 * Panel that shows one editor or list at a time in its center, chosen by property change events on
 * the shared PropertyChangeSupport. All panes are created once in the constructor and reused. Each
 * event handler empties the panel, adds the matching pane, hands it the selected data, and then
 * revalidates and repaints so Swing lays out the swap. Router and level selections are dispatched
 * on the runtime type of the router data, physical or logical, and a cleared current manager
 * empties the panel.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.configurator.DefaultSerialPortListModel;
import com.briberia.icontrol.routers.configurator.LevelData;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterData;
import com.briberia.icontrol.routers.configurator.SerialPortListModel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Content Pane. Shows the panel that matches the current selection.
 *
 */
public class ContentPane extends JPanel {
    private static final Logger log = Logger.getLogger(ContentPane.class);

    PhysicalRouterPane m_physicalRouterPane = null;
    PhysicalLevelPane m_physicalLevelPane = null;
    LogicalRouterEditPane m_logicalRouterEditPane = null;
    LogicalLevelEditPane m_logicalLevelEditPane = null;
    LogicalRouterPane m_logicalRouterPane = null;

    LogicalRoutersList m_logicalRoutersList = null;
    PhysicalRoutersList m_physicalRoutersList = null;

    PropertyChangeSupport m_changer;


    public ContentPane(PropertyChangeSupport changer) {
        // Without a port list model, the physical router pane gets a DefaultSerialPortListModel.
        this(changer, new DefaultSerialPortListModel());
    }

    public ContentPane(PropertyChangeSupport changer, SerialPortListModel portListModel) {
        m_changer = changer;

        m_physicalRouterPane = new PhysicalRouterPane(changer, portListModel);
        m_physicalLevelPane = new PhysicalLevelPane(changer);
        m_logicalRouterEditPane = new LogicalRouterEditPane(changer);
        m_logicalLevelEditPane = new LogicalLevelEditPane(changer);
        m_logicalRouterPane = new LogicalRouterPane(changer);

        try {
            // A layout failure is only logged, so construction still completes and the listeners
            // below are still registered.
            jbInit();
        } catch (Exception e) {
            log.error("<init>", e);
        }

        // The new value is the selected router data, or null to empty the panel.
        changer.addPropertyChangeListener("MAIN_FRAME_ROUTER_SELECTED", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                routerSelected((RouterData)ev.getNewValue());
            }
        });

        changer.addPropertyChangeListener("MAIN_FRAME_LEVEL_SELECTED", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                // The new value must be a two-element array holding the router at index 0 and the
                // level at index 1.
                Object data[] = (Object[])ev.getNewValue();
                levelSelected((RouterData)data[0], (LevelData)data[1]);
            }
        });
        changer.addPropertyChangeListener("DATA_MANAGER_CURRENT_MANAGER", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                // Only clearing the current manager matters here; a newly chosen manager leaves
                // the shown pane in place until a router or level is selected.
                if (ev.getNewValue() == null) {
                    routerSelected(null);
                    levelSelected(null, null);
                }
            }
        });
        changer.addPropertyChangeListener("DATA_MANAGER_LOGICAL_ROUTER_SELECTED", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                logicalRouterSelected((RouterClient)ev.getNewValue());
            }
        });
        changer.addPropertyChangeListener("MAIN_FRAME_LOGICAL_ROUTERS_LIST", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                logicalRoutersListSelected();
            }
        });
        changer.addPropertyChangeListener("MAIN_FRAME_PHYSICAL_ROUTERS_LIST", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                physicalRoutersListSelected();
            }
        });

        m_logicalRoutersList = new LogicalRoutersList(changer);
        // The physical routers list is given the logical routers list, so the logical one has to
        // be built first.
        m_physicalRoutersList = new PhysicalRoutersList(changer, m_logicalRoutersList);

    }

    private void jbInit() throws Exception {
        // Every pane is added with the CENTER constraint, which needs this BorderLayout rather
        // than JPanel's default FlowLayout.
        this.setLayout(new BorderLayout());
    }

    private void staticPhysicalRouterSelected(PhysicalRouterData data) {
        // These helpers do not revalidate or repaint; their callers do that after the swap. A null
        // argument leaves the panel empty.
        this.removeAll();
        if (data != null) {
            add(m_physicalRouterPane, BorderLayout.CENTER);
            m_physicalRouterPane.setRouterData(data);
        }
    }

    private void staticLogicalRouterSelected(LogicalRouterData data) {
        this.removeAll();
        if (data != null) {
            add(m_logicalRouterEditPane, BorderLayout.CENTER);
            m_logicalRouterEditPane.setRouterData(data);
        }
    }

    private void staticPhysicalLevelSelected(PhysicalRouterData router, PhysicalLevelData level) {
        // Show the physical level panel
        this.removeAll();
        if (router != null && level != null) {
            add(m_physicalLevelPane, BorderLayout.CENTER);
            m_physicalLevelPane.setData(router, level);
        }
    }

    private void staticLogicalLevelSelected(LogicalRouterData router, LogicalLevelData level) {
        this.removeAll();
        if (router != null && level != null) {
            add(m_logicalLevelEditPane, BorderLayout.CENTER);
            m_logicalLevelEditPane.setData(router, level);
        }
    }

    private void routerSelected(RouterData data) {
        if (data != null) {
            // Data of any other RouterData type matches neither branch, so the panel keeps what it
            // showed before, though it is still revalidated.
            if (data instanceof PhysicalRouterData) {
                staticPhysicalRouterSelected((PhysicalRouterData)data);
            } else if (data instanceof LogicalRouterData) {
                staticLogicalRouterSelected((LogicalRouterData)data);
            }
        } else {
            this.removeAll();
        }
        revalidate();
        repaint();
    }

    private void levelSelected(RouterData router, LevelData level) {
        if (router != null && level != null) {
            if (router instanceof PhysicalRouterData) {
                // The level is cast to match the router kind. A physical router must come with a
                // PhysicalLevelData and a logical one with a LogicalLevelData, or the listener
                // throws ClassCastException.
                staticPhysicalLevelSelected((PhysicalRouterData)router, (PhysicalLevelData)level);
            } else if (router instanceof LogicalRouterData) {
                staticLogicalLevelSelected((LogicalRouterData)router, (LogicalLevelData)level);
            }
        } else {
            this.removeAll();
        }
        revalidate();
        repaint();
    }

    /*
     * Shows the logical router pane for the selected client, or removes it when the selection is cleared
     */
    private void logicalRouterSelected(RouterClient data) {
        if (data != null) {
            removeAll();
            add(m_logicalRouterPane, BorderLayout.CENTER);
            m_logicalRouterPane.setRouterClient(data);
        } else {
            // Clearing the selection removes only the logical router pane; any other pane shown at
            // that time stays.
            remove(m_logicalRouterPane);
        }
        revalidate();
        repaint();
    }

    private void logicalRoutersListSelected() {
        removeAll();
        // The list is shown as constructed; no data is passed to it here.
        add(m_logicalRoutersList, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    private void physicalRoutersListSelected() {
        removeAll();
        add(m_physicalRoutersList, BorderLayout.CENTER);
        revalidate();
        repaint();
    }
}
