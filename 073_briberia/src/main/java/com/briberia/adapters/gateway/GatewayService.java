/*
 * Runs the gateway agent. init() resolves the device URI and class and builds the alarm path from
 * the equipment layout's catalog entry. It then reads the required port parameter, obtains the
 * alarm dispatcher, starts the listening server thread and registers the JMX bean. stop() shuts
 * the server and its sessions down and unregisters the bean before the base agent stops. Commands
 * reach the dispatcher, the GSM proxy and the Vroom connector through the Gateway methods on the
 * shared instance that getInstance() returns.
 */
package com.briberia.adapters.gateway;

import com.briberia.adapter.gsmplugin.jmx.GSMProxyMBean;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.generic.alarms.AlarmDispatcher;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.monako.generic.alarms.QueuedAlarmDispatcher;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gateway service implementation. This agent will listen on a server socket and
 * recognized and execute so-called gateway commands. XMLGateway command which
 * means XML text is passed to this agent.
 */
@SuppressWarnings("unchecked")
public final class GatewayService extends AbstractAgent implements Gateway, GatewayServiceMBean {

	private static final Log log = LogFactory.getLog(GatewayService.class);
	private static final MBeanConnector<GSMProxyMBean> gsmProxyConnector;
	/**
	 * Holds the most recently constructed instance, so getInstance() returns the agent the
	 * framework built, or creates one if none exists.
	 */
	private static GatewayService gateway = null;
	private GatewayServerThread gatewayServer = null;
	private QueuedAlarmDispatcher alarmDispatcher = null;
	private boolean started = false;
	private int port;
	/**
	 * Element 0 is the catalog entry name of the device model and element 1 is the device class;
	 * both stay null if the equipment lookup fails.
	 */
	private String baseAlarmPath[] = new String[2];
	private String deviceClass;
	private URI deviceURI;

	public int getPort() {
		return port;
	}

	public boolean isStarted() {
		return started;
	}

	static {
		// Started once when the class loads and shared by every instance, so the proxy is looked
		// up on port 8084 of the machine address.
		gsmProxyConnector = new MBeanConnector<GSMProxyMBean>(System.getProperty("com.briberia.executive.machine.inetaddress"), "8084", GSMProxyMBean.MBEAN_NAME, GSMProxyMBean.class);
		gsmProxyConnector.start();
	}

	public GatewayService() {
		gateway = this;
	}

	public static Gateway getInstance() {
		if (gateway == null) {
			gateway = new GatewayService();
		}
		return gateway;
	}

	@Override
	public synchronized void init(final Map params) throws ServiceException {
		// A second init is refused until stop() has cleared the flag.
		if (started) {
				throw new ServiceException("Already started");
		}
		String portValue;

		UriResolver resolver;
		try {
			resolver = new UriResolver();
			deviceURI = resolver.getResolvedURI(new URI(BASE_URI)).toURI();
			deviceClass = UriResolver.getDeviceClassFromUri(deviceURI);
		} catch (URISyntaxException e1) {
			log.error("Could not retrieve deviceClass from URI : " + BASE_URI, e1);
			// Falls back to a fixed device class, so alarms still carry a class when the URI
			// cannot be resolved.
			deviceClass = "Gateway";
		}

		try {
			BeanDAO<EquipmentLayoutBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.EQUIPMENT);
			EquipmentLayoutBean equipmentBean = dao.retrieve("EquipmentLayoutBeanSingleton");

			String frameId = equipmentBean.getDeviceModel().getId();
			Catalog catalog = SystemAbstractModelManager.getInstance().getCatalog();
			Entry entry = catalog.getEntry("frameware", frameId);
			baseAlarmPath[0] = entry.getName();
			baseAlarmPath[1] = deviceClass;
		} catch (Exception e) {
			// The equipment lookup is optional: on failure init continues, and alarms are sent
			// with an empty base path.
			log.error("Could not get equipment.", e);
		}

		portValue = (String) params.get("port");
		if (portValue == null) {
			throw new ServiceException("XMLGateway must get a port param");
		}

		// A non-numeric port throws NumberFormatException out of init before the server starts,
		// and started stays false.
		port = Integer.parseInt(portValue);

		alarmDispatcher = super.getAlarmDispatcher(AlarmDispatcherMBean.MBEAN_NAME);
		gatewayServer = new GatewayServerThread(port);

		gatewayServer.start();

		// Set only after the server thread has started, so an init that fails earlier can be run
		// again.
		started = true;

		try {
			MBeanUtils.registerMBean(this, GatewayServiceMBean.MBEAN_NAME, GatewayServiceMBean.class);
		} catch (MalformedObjectNameException e) {
			log.warn("cannot register gateway MBean", e);
		} catch (NullPointerException e) {
			log.warn("cannot register gateway MBean", e);
		} catch (InstanceAlreadyExistsException e) {
			log.warn("cannot register gateway MBean", e);
		} catch (MBeanRegistrationException e) {
			log.warn("cannot register gateway MBean", e);
		} catch (NotCompliantMBeanException e) {
			log.warn("cannot register gateway MBean", e);
		}
	}

	@Override
	public AlarmDispatcher getAlarmDispatcher() {
		return alarmDispatcher;
	}

	@Override
	public GSMProxyMBean getGSMProxy() {
		return gsmProxyConnector.getMBean();
	}

	@Override
	public void stop() {
		// The listener and all open sessions are shut down before the base agent stops.
		stopSync();
		super.stop();
	}

	private synchronized void stopSync() {
		// With no running server, as on a stop without a successful init or a second stop, the
		// shutdown is skipped.
		if (gatewayServer != null) {
			gatewayServer.shutdown();
			gatewayServer = null;
		}

		started = false;

		try {
			MBeanUtils.unregisterMBean(GatewayServiceMBean.MBEAN_NAME);
		} catch (Exception e) {
			log.warn("cannot register gateway MBean", e);
		}
	}

	@Override
	public VroomConnector getVroomConnector() {
		return VroomConnector.getInstance();
	}

	@Override
	public int getActiveCount() {
		int count = 0;
		// Reports zero while no server is running.
		if (gatewayServer != null) {
			count = gatewayServer.getActiveCount();
		}

		return count;
	}

	public void dispatch(String uri, String name, int theAlarmState, String theAlarmText, int type) {
		// The resolved device URI is passed as text, or as null if init could not resolve it.
		String deviceURI = this.deviceURI != null ? this.deviceURI.toString() : null;
		alarmDispatcher.dispatch(uri, name, theAlarmState, theAlarmText, baseAlarmPath, deviceClass, deviceURI, type);
	}
}
