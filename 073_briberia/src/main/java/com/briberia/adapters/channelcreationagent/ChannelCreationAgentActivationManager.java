/*
 * Reads, changes and writes back the single activation bean stored under the key
 * "ChannelCreationActivationBeanSingleton". Each public call fetches a fresh copy through
 * getConfiguration and changes it through the bean's own activate or deactivate. It then persists
 * the bean through saveConfiguration only when that bean call returns true. DAO errors are logged
 * and never thrown to callers. The shared instance keeps no state of its own between calls.
 */
package com.briberia.adapters.channelcreationagent;

import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelCreationActivationBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class that manages the activated channel creation agents.
 */
public class ChannelCreationAgentActivationManager {

	private static final Log log = LogFactory.getLog(ChannelCreationAgentActivationManager.class);

	private static final ChannelCreationAgentActivationManager instance = new ChannelCreationAgentActivationManager();

	public static ChannelCreationAgentActivationManager getInstance() {
		return instance;
	}

	/**
	 * A DAO is looked up from DAOManager on every call rather than kept in a field.
	 */
	private BeanDAO<ChannelCreationActivationBean> getDao() {
		BeanDAO<ChannelCreationActivationBean> activationDao = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.CHANNEL_CREATION_ACTIVATION_BEAN);
		return activationDao;
	}

	/**
	 * Retrieves the configuration from the DB. Returns <code>null</code> if an
	 * error occurs.
	 * 
	 * @return the configuration or null
	 */
	private ChannelCreationActivationBean getConfiguration() {
		ChannelCreationActivationBean configuration;
		try {
			// ChannelCreationService only follows a bean stored under this same key and ignores
			// beans under any other UUID.
			configuration = getDao().retrieve("ChannelCreationActivationBeanSingleton");
		}
		catch (DAOException e) {
			log.error("Unable to retrieve the configuration.", e);
			return null;
		}
		catch (NotFoundException e) {
			// A missing record becomes an empty bean, so the first activate can create it. Only a
			// DAOException makes this method return null.
			configuration = new ChannelCreationActivationBean();
		}
		return configuration;
	}

	/**
	 * Save the configuration.
	 * 
	 * @param configuration not null
	 */
	private void saveConfiguration(ChannelCreationActivationBean configuration) {
		try {
			// Create is tried first. AlreadyExistException means a record is already stored, so
			// the bean is written with update instead. Any other failure from either call is only
			// logged, so callers cannot tell whether the save happened.
			try {
				getDao().create(configuration);
			}
			catch (AlreadyExistException e) {
				getDao().update(configuration);
			}
		}
		catch (Exception e) {
			log.error("Unable to save configuration.", e);
		}

	}

	public boolean isActive(String elementUri) {
		ChannelCreationActivationBean configuration = getConfiguration();
		// Null means the DAO failed, and the URI is reported as inactive rather than raising an
		// error.
		if (configuration == null) {
			// error
			return false;
		}
		return configuration.isActive(elementUri);
	}

	public void activate(String elementUri) {
		ChannelCreationActivationBean configuration = getConfiguration();
		if (configuration == null) {
			// error
			return;
		}
		// The bean is written only when its activate returns true; a false result costs no DAO
		// write.
		if (configuration.activate(elementUri)) {
			saveConfiguration(configuration);
		}
	}

	public void deactivate(String elementUri) {
		ChannelCreationActivationBean configuration = getConfiguration();
		if (configuration == null) {
			// error
			return;
		}
		// Same rule as activate: nothing is saved when the bean's deactivate returns false.
		if (configuration.deactivate(elementUri)) {
			saveConfiguration(configuration);
		}
	}

	public void setActive(String elementUri, boolean active) {
		if (active) {
			activate(elementUri);
		}
		else {
			deactivate(elementUri);
		}
	}
}
