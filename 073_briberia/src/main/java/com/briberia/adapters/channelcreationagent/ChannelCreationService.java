/*
 * Keeps running channel creation agents in step with the stored activation bean. start registers a
 * listener through a DAOListenerMediator. Each add, update, removal or content change then reaches
 * configurationChanged. That method compares the bean's URI set with activatedElementUris,
 * deactivates the URIs that left the set and activates the URIs that joined it. Each call goes to
 * the agent that ChannelCreationAgentFactory finds for the URI. activatedElementUris records a URI
 * only after its agent has been found and called, so it reflects what the agents were actually
 * told.
 */
package com.briberia.adapters.channelcreationagent;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelCreationActivationBean;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Channel creation service.
 */
public class ChannelCreationService implements Serviceable {

	private static final Log log = LogFactory.getLog(ChannelCreationService.class);

	BeanDAO<ChannelCreationActivationBean> activationDao = DAOManager.getFactory().getBeanDAO(
			BeanClassEnum.CHANNEL_CREATION_ACTIVATION_BEAN);

	private DAOListenerMediator<ChannelCreationActivationBean> activationBeanDAOListenerMediator;

	/**
	 * Holds the URIs passed to an agent's activate and not yet passed to its deactivate. The
	 * synchronized wrapper guards single operations only, not the copy-and-compare steps in
	 * configurationChanged.
	 */
	private final Set<String> activatedElementUris = Collections.synchronizedSet(new HashSet<String>());

	private final DAOListener<ChannelCreationActivationBean> activationDaoListener = new DAOListener<ChannelCreationActivationBean>() {

		@Override
		public void beanAdded(ChannelCreationActivationBean configuration) {
			configurationChanged(configuration);
		}

		@Override
		public void beanUpdated(ChannelCreationActivationBean configuration) {
			configurationChanged(configuration);
		}

		@Override
		public void daoContentChanged() {
			// A content change carries no bean, so it is handled as an empty configuration, and
			// every tracked URI is deactivated.
			configurationChanged(null);
		}

		@Override
		public void beanRemoved(String uuid) {
			// Removing the singleton deactivates every tracked URI. Removals under any other UUID
			// are logged and change nothing.
			if ("ChannelCreationActivationBeanSingleton".equals(uuid)) {
				configurationChanged(null);
			}
			else {
				log.error("Delete detected on ChannelCreationActivationBean with UUID missmatch: " + uuid);
			}
		}
	};

	public ChannelCreationService() {
		super();
	}

	@Override
	public void start(String[] args) throws ServiceException {
		log.debug("Starting channel creation service...");

		init();

		log.debug("Channel creation service started.");
	}

	@Override
	public void stop() {
		// no stop action

	}

	@Override
	public void reload(String[] args) throws ServiceException {

	}

	private void init() {
		activationBeanDAOListenerMediator = new DAOListenerMediator<ChannelCreationActivationBean>(
				BeanClassEnum.CHANNEL_CREATION_ACTIVATION_BEAN);
		// The listener is registered only here, so configurationChanged runs only after start has
		// called init.
		activationBeanDAOListenerMediator.addDAOListener(activationDaoListener, true);
	}

	private void configurationChanged(ChannelCreationActivationBean configuration) {

		if (configuration != null) {
			// A bean under any other UUID is logged and dropped before it can change the tracked
			// set.
			if (!"ChannelCreationActivationBeanSingleton".equals(configuration.getUUID())) {
				log.error("Update detected on ChannelCreationActivationBean with UUID missmatch: "
						+ configuration.getUUID());
				return;
			}
		}

		// Example: tracked {a, b} and new {b, c} give elementUrisToRemove {a} and elementUrisToAdd
		// {c}. The agent for b receives no call.
		Set<String> newActivatedElementUris = (configuration == null) ? new HashSet<String>() : configuration
				.getActivatedElementUri();

		Set<String> elementUrisToAdd = new HashSet<String>(newActivatedElementUris);
		elementUrisToAdd.removeAll(activatedElementUris);

		Set<String> elementUrisToRemove = new HashSet<String>(activatedElementUris);
		elementUrisToRemove.removeAll(newActivatedElementUris);

		// All removals run before any additions.
		for (String elementUri : elementUrisToRemove) {
			deactivate(elementUri);
		}

		for (String elementUri : elementUrisToAdd) {
			activate(elementUri);
		}

	}

	private void activate(String elementUri) {
		log.info("Activating  channel creation for " + elementUri);
		
		ChannelCreationAgent channelCreationAgent = ChannelCreationAgentFactory.getInstance().getChannelCreationAgent(
				elementUri);
		// The URI is not recorded, so it stays outside activatedElementUris. It therefore
		// reappears in elementUrisToAdd on the next configuration change and is tried again.
		if (channelCreationAgent == null) {
			log.error("No agent found for element URI: " + elementUri);
			return;
		}

		channelCreationAgent.activate(elementUri);

		activatedElementUris.add(elementUri);
	}

	private void deactivate(String elementUri) {
		log.info("Deactivating channel creation for " + elementUri);
		
		ChannelCreationAgent channelCreationAgent = ChannelCreationAgentFactory.getInstance().getChannelCreationAgent(
				elementUri);
		// The URI stays in activatedElementUris, so it reappears in elementUrisToRemove on the
		// next change for as long as it is absent from the bean.
		if (channelCreationAgent == null) {
			log.error("No agent found for element URI: " + elementUri);
			return;
		}

		channelCreationAgent.deactivate(elementUri);

		activatedElementUris.remove(elementUri);

	}
}
