package com.briberia.monako.dao;

import com.briberia.monako.dao.url.content.application.BeanContentHandler;

import java.net.ContentHandler;
import java.net.ContentHandlerFactory;

/**
 * Class that conform to the java.net.ContentHandlerFactory interface. It creates the
 * correct ContentHandler (if any) carrying the content provided by a given Mime Type of an 
 * URLConnection. 
 *
 */
public class DaoURLContentHandlerFactory implements ContentHandlerFactory {

	/**
	 * A single instance is returned for every matching request, so the handler must keep no
	 * per-connection state.
	 */
	private static final ContentHandler mirandaMonakoBeanContentHandler = new BeanContentHandler();

	public ContentHandler createContentHandler(String aMimetype) {
		// startsWith also matches the type when it is followed by parameters. Returning null lets
		// java.net fall back to its own content handler lookup.
		if (aMimetype.startsWith("application/x-miranda-monako-bean")) {
			return mirandaMonakoBeanContentHandler;
		}
		return null;
	}

}
