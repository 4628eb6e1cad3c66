package com.briberia.monako.dao;

import com.briberia.monako.dao.url.protocol.miranda.data.access.Handler;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Class that conform to the java.net.URLStreamHandlerFactory interface. It creates the
 * correct URLStreamHandler (if any) for a given protocol of an URL. 
 *
 */
public class DaoURLStreamHandlerFactory implements URLStreamHandlerFactory {

	/**
	 * @see java.net.URLStreamHandlerFactory#createURLStreamHandler(java.lang.String)
	 */
	public URLStreamHandler createURLStreamHandler(String aProtocol) {
		// The match is exact and case-sensitive, and a new Handler is made per call. Returning
		// null for other protocols leaves them to the built-in JDK handlers.
		if ("miranda.data.access".equals(aProtocol)) {
			return new Handler();
		}
		return null;
	}

}
