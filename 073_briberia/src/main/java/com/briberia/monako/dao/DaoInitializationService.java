package com.briberia.monako.dao;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;

import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible to start Monako Data Access layer
 *
 */
public class DaoInitializationService implements Serviceable {

    private static final Log log = LogFactory.getLog(DaoInitializationService.class);
    
	/**
	 * The JVM accepts each of these factories only once, and a second call throws an Error. So
	 * start cannot run twice in one JVM or after another component set either factory. They are
	 * registered before the updater runs, so miranda.data.access URLs resolve from here on.
	 */
	public void start(String[] arg0) throws ServiceException {
		//Registers the dao url stream handler as the default handler for the "miranda.data.access" protocol. 
		URL.setURLStreamHandlerFactory(new DaoURLStreamHandlerFactory());
		//Registers the monako content handler as the default handler for the "application/x-miranda-monako-bean" mime types. 
		URLConnection.setContentHandlerFactory(new DaoURLContentHandlerFactory());
		
		DatabaseBeanUpdater updater = new DatabaseBeanUpdater();
		updater.update();
	}

	public void reload(String[] args) throws ServiceException {
		
	}

	public void stop() {
		
	}

}
