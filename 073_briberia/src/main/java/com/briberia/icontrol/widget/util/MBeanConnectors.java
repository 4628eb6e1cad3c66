/*
 * Holds three shared MBean connectors: a system graph analyser, monitor wall equipment and a
 * router manager. Each one targets the host named by the
 * com.briberia.executive.machine.inetaddress system property, on port 8086. All three are built
 * when the class loads. The static block then starts them, unless the boolean system property
 * named by SystemFlags.XEDIT_IS_RUNNING_PROP is true; in that case they exist but are never
 * started here.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.adapters.agent.router.RemoteRouterManagerMBean;
import com.briberia.adapters.agent.router.monitorwall.MonitorWallEquipmentMBean;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;

public class MBeanConnectors {

	/* Xedit interacts directly with the BEANS so it has to skip all interactions with the NCP servers */
	public static final boolean XEDIT_IS_RUNNING = SystemFlags.XEDIT_IS_RUNNING;

	/* System graph analyzer connector */
	public static final MBeanConnector<RemoteSystemGraphAnalyserMBean> systemGraphConnector =
		new MBeanConnector<RemoteSystemGraphAnalyserMBean>(System.getProperty("com.briberia.executive.machine.inetaddress"), "8086",
				RemoteSystemGraphAnalyserMBean.MBEAN_NAME, RemoteSystemGraphAnalyserMBean.class);

	/* Monitor wall MBEAN connector */
	public static final NotificationEmitterMBeanConnector<MonitorWallEquipmentMBean> monitorWallEquipmentConnector =
		new NotificationEmitterMBeanConnector<MonitorWallEquipmentMBean>(System.getProperty("com.briberia.executive.machine.inetaddress"), "8086",
				MonitorWallEquipmentMBean.MBEAN_NAME, MonitorWallEquipmentMBean.class);

	/* Router manager MBEAN connector */
	public static final MBeanConnector<RemoteRouterManagerMBean> routerManagerConnector =
		new MBeanConnector<RemoteRouterManagerMBean>(System.getProperty("com.briberia.executive.machine.inetaddress"), "8086",
				RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class);

	static {
		/* Start all connectors */
		if (!Boolean.getBoolean(SystemFlags.XEDIT_IS_RUNNING_PROP)) {
			// Static fields are initialised in textual order before this block runs, so every
			// connector already exists when start is called.
			systemGraphConnector.start();
			monitorWallEquipmentConnector.start();
			routerManagerConnector.start();
		}
	}
	
}
