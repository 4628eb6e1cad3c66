/*
 * Top-level container that receives router-client events whose names carry the router name as a
 * prefix. On the init event it builds a fresh PropertyChangeSupport and child panels through the
 * shared map. Later it turns group and label commands into the internal GROUP_ADDED, GROUP_REMOVED
 * and LABEL_CHANGED events. setRouterClient must set the router name first, since events are
 * ignored while it is null.
 */
package com.briberia.icontrol.routers.common.gui.groups;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GroupMainPanel extends JPanel implements PropertyChangeListener {

	private final static long serialVersionUID =
		-7059489316330109523L;
    private final static Logger log = Logger.getLogger(GroupMainPanel.class);

	private String m_routerName;
	private LogicalRouter m_router;
	private HashMap m_map ;
	private PropertyChangeSupport m_pcs;
	private DestinationGroupControlPanel m_controlPanel;
	private DestinationGroupPanel m_destPanel;
	
	/**
	 * Constructor GroupMainPanel.
	 
	 */
	public GroupMainPanel() {
		m_map = new HashMap();
		jbInit();
	}
	
 	private void jbInit(){
 		setLayout(new BorderLayout());
		}
	
	/** This method manages all events that arrive;
	 * set as property change listener to the client object	 
	 * @param event
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Any event with a null new value disables the panel, whatever its name and even before a
		// router name is set.
		if (event.getNewValue() == null) {
			disableWindow();
			return;
		}
		
		if (m_routerName != null) {	
			String property = event.getPropertyName();
			// Names are the router name plus a suffix; for router "R1" the init event is
			// "R1ROUTER_CLIENT_INIT_EVENT".
			if (property.equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT")) {
				setRouter((LogicalRouter) event.getNewValue());
			} else if (property.equals(m_routerName + "ROUTER_CLIENT_DEST_GROUP_EVENT")) {
				handleGroupEvent((DestGroupCommand) event.getNewValue());
			} else if (property.equals(m_routerName + "ROUTER_CLIENT_DEST_LABEL_EVENT")) {
				handleLabelEvent((DestLabelCommand) event.getNewValue());
			} else if (log.isDebugEnabled()) {
			    log.debug("propertyChange - Unknown command " + property);
			}  
		}
	}
		
	public void setRouter(LogicalRouter router) {
		m_router = router;
		handleInit();
	}	
		
	/**
	 * Each init replaces the panels and the PropertyChangeSupport while reusing the map with
	 * overwritten entries. The button panel is built first, so its listeners are on m_pcs before
	 * the control panel exists.
	 */
	public void handleInit() {
		if (m_router == null) {
					return;
		}
		removeAll();
		// recreate all objects 
		m_pcs = new PropertyChangeSupport(this);
		
		m_map.put("ROUTER_CLIENT_ROUTER_NAME", m_router);
		m_map.put("PROPERTIES_SUPPORT", m_pcs);
				
		//create Panels for this Handler
		m_destPanel = new DestinationGroupPanel(m_map);
		m_controlPanel = new DestinationGroupControlPanel(m_map);
		add(m_controlPanel, BorderLayout.NORTH);
		add(m_destPanel, BorderLayout.CENTER);
		
		revalidate();
	}

	/**
	 * The router is reset to null, so handleInit returns early and the current panels stay until
	 * the next init event.
	 */
	public void setRouterClient(RouterClient client) {
		m_routerName = client !=null ? client.getRouterName() : null;
		setRouter(null);
	}

	/**
	 * Type 0 fires an add, type 1 a remove, and other types nothing. A null old value means the
	 * event is always delivered. m_pcs exists only after handleInit has run.
	 */
	public void handleGroupEvent(DestGroupCommand cmd) {
		if (cmd.getType() == 0)
			m_pcs.firePropertyChange("GROUP_ADDED",
			    						null, 
			    						cmd.getDestGroup());
		if (cmd.getType() == 1)
			m_pcs.firePropertyChange("GROUP_REMOVED",
				    					null, 
				    					cmd.getDestGroup());
	}
				
	/**
	 * DestinationGroupPanel checks the same first-level condition again when it receives the
	 * event.
	 */
	private void handleLabelEvent(DestLabelCommand command) {
		if (m_router == null) {
			return;
		}
		if (command.getLevelId() == m_router.getLevelIds()[0])
			m_pcs.firePropertyChange("LABEL_CHANGED", 
								 	 null, 
								 	 command);
	}
	
	 private void disableWindow()
	 {
	     setEnabled(false);
	 }
	 
	 /**
	  * The child panels unregister from m_pcs before they are emptied and the shared references
	  * are dropped.
	  */
	 protected void removeAllComponents()
	    {
	        log.debug("removeAllComponents");
	        m_destPanel.removeAllComponents();
	        m_controlPanel.removeAllComponents();
	        m_destPanel.removeAll();
	        m_destPanel = null;
	        m_controlPanel.removeAll();
	        m_controlPanel = null;
	        m_map.clear();
	        m_map = null;
	        m_pcs = null;
	        m_router = null;
	     }
}
