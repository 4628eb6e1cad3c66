package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.gui.RouterGUIManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reacts only to OPEN_MONITOR_EVENT, whose new value must be the monitor Map.
 */
public class MonitorManager implements PropertyChangeListener {
	private static final Logger log = Logger.getLogger( MonitorManager.class );
	
	LogicalRouter m_router;
	
	// handle the monitor open event
	public void propertyChange(PropertyChangeEvent ev) {

		if (ev.getPropertyName().equals("OPEN_MONITOR_EVENT")) {
			handleInit((Map)ev.getNewValue());
		}
	}
	
	public void setRouter( LogicalRouter router ) {
		m_router = router;
	}

	/**
	 * If a window is open for this router, there are three cases. No MonitoringOutput under
	 * MONITOR_STARTUP_ID closes the media and the window. A different destination or level
	 * restarts the media. The same pair does nothing. If no window is open, a monitor is launched
	 * only when MONITOR_STARTUP_ID is set.
	 */
	private void handleInit( Map map ) {
		// get the router
		m_router = (LogicalRouter) map.get( "LOGICAL_ROUTER" );
		
		// Get the instances
		Vector instance = SingleMonitorWindow.getInstances();

		// Check if a singleMonitorWindow exists
		if(isSingleMonitorExist(instance)) {
			// Retrieve the available monitorWindow
			MonitorWindow monitor = MonitorWindow.getMonitorWindow(map);

			// Get the current monitor
			MonitoringOutput currentMonitor = monitor.getMonitor();
			// get the new monitor
			MonitoringOutput newMonitor = getNewMonitor(map);
			
			if (newMonitor == null) {
				monitor.closeMonitorMedia();
				SingleMonitorWindow singleMonitor = SingleMonitorWindow.getSingleMonitorWindow(m_router);
				singleMonitor.closeSingleMonitor();
				return;
			}
			
			
			// check if the current monitor AND new monitor are the same
			if (currentMonitor.getDest() != newMonitor.getDest() || currentMonitor.getLevel() != newMonitor.getLevel()) {

				// If not, close the current media
				monitor.closeMonitorMedia();

				// Set the information for the new monitor
				monitor.setMonitorLevelDest(map);
				// Restart the media
				if (monitor.checkMonitor())
					monitor.checkMedia();
				else
					log.info("handleInit - Monitor error");
			}
		}
		else {
			if (map.get("MONITOR_STARTUP_ID") != null) {
					RouterGUIManager.getInstance().launchMonitor(map);
			}
		}
	}
	
	private MonitoringOutput getNewMonitor(Map map) {
		Object obj = map.get("MONITOR_STARTUP_ID");	
		// A value of any other type counts as no monitor and closes the window.
		if (obj != null && obj instanceof MonitoringOutput) {
			return (MonitoringOutput)obj;
		} else {
			return null;
		}
	}
	
	/**
	 * Windows are matched by router name, so m_router must already be set. A null vector means no
	 * window.
	 */
	private boolean isSingleMonitorExist(Vector instance) {

		if (instance == null)
			return false;

		// Go through the vector check if the Router is the same
		for (int i = 0; i < instance.size(); i++) {
			SingleMonitorWindow singleMonitor = (SingleMonitorWindow) instance.get(i);
			// get the routerName and compare
			String routerName = m_router.getRouterName();
			if (routerName.equals(singleMonitor.m_router.getRouterName()))
				return true;
		}
		return false;
	}	
	
}
