package com.briberia.icontrol.routers.common.gui.monitor;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This panel holds information about logical router's monitoring output,
 * such as level, destination and URL. Some of these values are editable,
 * so user may change them to correct monitoring preferences.
 */
public class MonitoringMainPanel extends JPanel implements PropertyChangeListener {
    
    private static final Logger log = 
        Logger.getLogger(MonitoringMainPanel.class);

    private String m_routerName;
    private LogicalRouter m_router;

    private TableObservable m_observable;

    /**
     * Default constructor.
     */
    public MonitoringMainPanel() {
            
        try {
            jbInit();
        } catch (Exception e) {
            log.error("MonitoringMainPanel", e);
		
        }
    }

    /**
     * Build the GUI.
     * @throws Exception
     */
    public void jbInit() throws Exception {
        
        setLayout(new BorderLayout());
        
    }

    /**
     * Set the router client
     * @param rc the router client
     */
    public void setRouterClient(RouterClient rc) {
        // The router name is the prefix of every event name checked in propertyChange. Any
        // previous router is cleared until an init event supplies one.
        m_routerName = (rc != null ? rc.getRouterName() : null);
        setRouter (null);
    }

    /**
     * Set the router. Specific routers store the router configuration, this
     * must be set by the router panels.
     * @param router the logical router
     */
    public void setRouter(LogicalRouter router) {
       
        m_router = router;
    }

    /**
     * Listen for interesting property changes.
     * @param event the property change event
     */
    public void propertyChange(PropertyChangeEvent event) {

        // A null new value is handled before any cast, so no branch below sees null.
        if (event.getNewValue() == null) {
            // client has been deregistered.
            disableWindow();
            return;
        }

        // The init event replaces the router and rebuilds the whole panel. The monitor and label
        // handlers need m_observable, which exists only after this has run once.
        if (event.getPropertyName().equals (
                                            m_routerName + "ROUTER_CLIENT_INIT_EVENT")) {
            // router's init state has been received, configure the GUI
            setRouter((LogicalRouter) event.getNewValue());
            handleInit(); 
        }

        if (event.getPropertyName().equals (
                                            m_routerName + "ROUTER_CLIENT_MONITOR_EVENT")) {

            handleMonitorEvent((MonitorCommand)event.getNewValue());

        }

        if (event.getPropertyName().equals (
                                            m_routerName + "ROUTER_CLIENT_DEST_LABEL_EVENT")) {

            handleLabelEvent((DestLabelCommand)event.getNewValue());

        }

    }


    /**
     * Handle the setting up of the GUI.
     */
    public void handleInit() {

        // Old children are removed and a fresh observable is created, so the new control panel and
        // table share only the new observable. revalidate lays out the new children.
        removeAll();
        m_observable = new TableObservable(m_router);
        add(new MonitoringControlPanel(m_observable), BorderLayout.NORTH);
        add(new MonitoringTable(m_observable), BorderLayout.CENTER);
        revalidate();
        
    }

    
    /**
     * handleMonitorEvent - monitor event handler
     * @param cmd - command
     */
    private void handleMonitorEvent(MonitorCommand cmd) {

        // Only command types 0 and 1 reload the table. Other types are ignored.
        if ((cmd.getType() == 0) ||
            (cmd.getType() == 1)) {

            // The observable's settings are refreshed before the flag is raised, so the data model
            // reloads from the new settings.
            m_observable.setInitialSettings();
            m_observable.setMonitorEvent(true);
            m_observable.setChanged();
            m_observable.notifyObservers();
            m_observable.cleanChanged();
            
        }

    }


    /**
     * handleLabelEvent - handle destination's label 
     * @param command - command
     */
    private void handleLabelEvent(DestLabelCommand command) {

        // only labels of the router's first level are used
        if (command.getLevelId() == m_router.getLevelIds()[0]) {
            
            // labels[i] is matched with destIds[i], so labels must be at least as long as the id
            // array.
            String[] labels = command.getLabels();
            int[] dest = command.getDestIds();
            for (int i = 0; i < dest.length; i++) {

                // Each label is written at its destination id in the names vector. The vector
                // must already have an entry for every destination id.
                m_observable.getDestinationsName().setElementAt(labels[i], dest[i]);
                
            }

            m_observable.setChangedLabel(true);
            m_observable.setChanged();
            m_observable.notifyObservers();
            m_observable.cleanChanged();
        }
        
    }

    /**
     * Disable this window.
     */
    private void disableWindow() {
        
        // Only this panel is disabled. The child panels keep their own enabled state.
        setEnabled(false);
        
    }

    
}
