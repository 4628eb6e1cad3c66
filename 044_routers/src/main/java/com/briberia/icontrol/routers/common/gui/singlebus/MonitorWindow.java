package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.gui.LogoPanel;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Shows the picture of one of a router's monitoring outputs, in a MainMediaClass, with the list of
 * the router's monitors to choose it from and the logo beside it. Every window made is listed in
 * getInstances, where the panels that host a router's monitor find it.
 */
public class MonitorWindow extends JPanel
{
    private static final Vector s_instances = new Vector();

    public LogicalRouter m_router;

    private final Map m_map;
    private MonitoringOutput m_monitor;
    private MainMediaClass m_media;
    private final LogoPanel m_logo = new LogoPanel();
    private final JComboBox m_monitors = new JComboBox();

    /**
     * The map holds the router under LOGICAL_ROUTER and its client under PROPERTIES_SUPPORT, and
     * may hold the monitor to show first under MONITOR_STARTUP_ID.
     */
    public MonitorWindow(Map map)
    {
        super(new BorderLayout());
        m_map = map;
        m_router = (LogicalRouter) map.get("LOGICAL_ROUTER");
        for (Iterator iter = m_router.getMonitors(); iter.hasNext();) {
            m_monitors.addItem(iter.next());
        }
        m_monitors.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED && e.getItem() != m_monitor) {
                    closeMonitorMedia();
                    m_monitor = (MonitoringOutput) e.getItem();
                    checkMedia();
                }
            }
        });
        add(m_logo, BorderLayout.EAST);
        add(m_monitors, BorderLayout.SOUTH);
        s_instances.add(this);
    }

    /** The windows made, in the order they were made. */
    public static Vector getInstances()
    {
        return s_instances;
    }

    /** The window of the router of this map (by name), or null when there is none. */
    public static MonitorWindow getMonitorWindow(Map map)
    {
        LogicalRouter router = (LogicalRouter) map.get("LOGICAL_ROUTER");
        for (int i = 0; i < s_instances.size(); i++) {
            MonitorWindow window = (MonitorWindow) s_instances.get(i);
            if (window.m_router.getRouterName().equals(router.getRouterName())) {
                return window;
            }
        }
        return null;
    }

    /** The monitoring output shown, or null when none is chosen. */
    public MonitoringOutput getMonitor()
    {
        return m_monitor;
    }

    /**
     * Chooses the monitor of this map, under MONITOR_STARTUP_ID, or else the router's first
     * monitor.
     */
    public void setMonitorLevelDest(Map map)
    {
        Object monitor = map.get("MONITOR_STARTUP_ID");
        if (monitor instanceof MonitoringOutput) {
            m_monitor = (MonitoringOutput) monitor;
        } else if (m_monitors.getItemCount() > 0) {
            m_monitor = (MonitoringOutput) m_monitors.getItemAt(0);
        } else {
            m_monitor = null;
        }
    }

    /** True when a monitor is chosen. */
    public boolean checkMonitor()
    {
        return m_monitor != null;
    }

    /** Shows the picture of the chosen monitor. */
    public void checkMedia()
    {
        if (m_media == null) {
            m_media = new MainMediaClass(m_map, m_monitor);
            add(m_media, BorderLayout.CENTER);
        } else {
            m_media.setMonitor(m_monitor);
        }
        m_media.createPlayer();
        revalidate();
    }

    /** Stops the picture. */
    public void closeMonitorMedia()
    {
        if (m_media != null) {
            m_media.stopMedia();
        }
    }

    public void setLogo()
    {
        add(m_logo, BorderLayout.EAST);
        revalidate();
    }

    public void removeLogo()
    {
        remove(m_logo);
        revalidate();
    }

    /** Selects this entry of the list of monitors. */
    public void setSelectedItem(int index)
    {
        if (index < m_monitors.getItemCount()) {
            m_monitors.setSelectedIndex(index);
        }
    }

    /** The background of the list of monitors. */
    public void setBackgroundSourceColor(Color color)
    {
        m_monitors.setBackground(color);
    }
}
