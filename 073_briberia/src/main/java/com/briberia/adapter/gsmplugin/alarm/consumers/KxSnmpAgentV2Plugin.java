/*
 * Extends the SNMP v2 agent plugin so it rebuilds its OID index after a full database update. init
 * registers the plugin as a listener on the XML resource bean DAO, and destroy unregisters it. In
 * between, update receives lists of database events, and each UPDATEALL event sends a fixed
 * BUILD_OID_INDEX message through getConfiguration.
 */
package com.briberia.adapter.gsmplugin.alarm.consumers;

import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.SnmpAgentV2Plugin;
import com.briberia.icontrol.gsm.server.plugins.consumers.SnmpAgentV2PluginUIFactory;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;
import org.xmldb.api.modules.XMLResource;

public class KxSnmpAgentV2Plugin extends SnmpAgentV2Plugin implements Observer {
	private static final Logger log = Logger.getLogger(KxSnmpAgentV2Plugin.class);
	
	/**
	 * A single shared request, filled in by the static block; its BUILD_OID_INDEX command with a
	 * true parameter is what update passes to getConfiguration.
	 */
	private static final SnmpAgentV2PluginUIFactory.Message RESET_OID_MESSAGE = new SnmpAgentV2PluginUIFactory.Message();
	
	static {
        RESET_OID_MESSAGE.command = "BUILD_OID_INDEX";
        RESET_OID_MESSAGE.param = Boolean.TRUE; 		
	}
	
	public boolean init(XMLResource xmlResource, GSMServer gsm) {
		super.init(xmlResource, gsm);
		
		// register
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN).bindDAOListener(this);
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.gsm.server.core.Plugin#destroy(org.xmldb.api.modules.XMLResource)
	 */
	public void destroy(XMLResource xmlResource) {
		// unregister
		DAOManager.getFactory().getBeanDAO(BeanClassEnum.ICONTROL_XML_RESOURCE_BEAN).unbindDAOListener(this);

		super.destroy(xmlResource);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) {
		// Arguments that are not a List are ignored.
		if (arg instanceof List) {
			List<DatabaseEvent> events = (List<DatabaseEvent>) arg;

			for (DatabaseEvent evt : events) {
				// Other event types are skipped; a list holding two UPDATEALL events triggers two
				// re-index requests.
				if (evt.getOptype() == DatabaseEventTypeEnum.UPDATEALL) {
					log.info("KxSnmpAgentV2Plugin - detected database export, re-indexing OIDs for: " + toString());

					getConfiguration(RESET_OID_MESSAGE);
				}
			}
		}
	}

}
