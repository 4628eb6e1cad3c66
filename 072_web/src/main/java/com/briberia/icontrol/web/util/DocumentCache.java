/*
 * Caches parsed XML documents per URL and reparses one when the URL's last-modified time no longer
 * matches the time stored with it. getDocument looks up the map, calls postTime to open a
 * connection and record that time in the shared static dateMod, then hands the connection to
 * loadDocument, which parses it and stamps the result with dateMod. Values are held softly, so the
 * collector may drop them and force a reparse.
 */
package com.briberia.icontrol.web.util;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.collections.map.ReferenceMap;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class DocumentCache {
	private static final Logger log = Logger.getLogger(DocumentCache.class
			.getName());

	private static final Map map = Collections
			.synchronizedMap(new ReferenceMap(ReferenceMap.HARD,
					ReferenceMap.SOFT));

	private static long dateMod = 0;

	public static synchronized Document getDocument(URL url) throws Exception {
		if (url == null)
			return null;
		// we could get a cached version or null.
		DocumentResources docRes = (DocumentResources) map.get(url);

		// Two options we don't have something at this
		// point or we have stale revision
		if (docRes == null) {
			log.info("getDocument - never read therefore loading");
			docRes = loadDocument(url, postTime(url));
		} else {
			dateMod = 0;
			// returns time == 0 on an error
			URLConnection urlConnect = postTime(url);

			// A zero time means the time is unknown, so the document is reparsed on every call; a
			// stored 1000 against a reported 2000 also reloads.
			if (dateMod == 0 || docRes.modFileTime != dateMod) {
				log.info("getDocument - timestamps are different, reloading");
				docRes = loadDocument(url, urlConnect);
			} else {
				log
						.info("getDocument - timestamps are the same, nothing to load");
				// The connection was opened only to read the time, so it is released unread.
				closeConnection(urlConnect);
			}
		}

		// A failed load gives null: nothing is stored, any earlier entry stays, and null is
		// returned.
		if (docRes != null) {
			map.put(url, docRes);
			return docRes.doc;
		}

		return null;
	}

	private static URLConnection postTime(URL url) throws Exception {
		URLConnection urlConnect = url.openConnection();

		// Data can change so dump any caches
		urlConnect.setUseCaches(false);
		dateMod = urlConnect.getLastModified();
		return urlConnect;
	}

	private static void closeConnection(URLConnection urlConnect) {
		if (urlConnect != null && urlConnect instanceof HttpURLConnection) {
			((HttpURLConnection) urlConnect).disconnect();
		}
	}

	private static DocumentResources loadDocument(URL url,
			URLConnection urlConnect) {
		DocumentResources dr = null;
		Document document = null;
		log.info("loadDocument - loading " + url);

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Make sure everything is set correctly first
			if (!factory.isNamespaceAware()) {
				log.info("loadXMLFileDOM - Enabling namespaces");
				factory.setNamespaceAware(true);
			}
			// Do not resolve external general entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputStream is = urlConnect.getInputStream();
			document = builder.parse(is);
			try {
				is.close();
			} catch (Exception e) {
				log.error("loadXMLFileDOM - could not close stream");
			}

			dr = new DocumentResources();
			// dateMod still holds the time from the postTime call that opened this connection, so
			// postTime must run first.
			dr.modFileTime = dateMod;
			dr.doc = document;
		} catch (FileNotFoundException e) {
			log.info("loadDocument - file not found: " + url);
		} catch (Exception e) {
			log.error("loadDocument - loading failed " + url, e);
		} finally {
			// Runs on success and on failure, disconnecting HTTP connections either way.
			closeConnection(urlConnect);
		}

		return dr;
	}
	
	public static void clearCache(){
		map.clear();
		log.info("clearCache - cache cleared");
	}
	
	static class DocumentResources {
		long modFileTime = 0L;
		
		Document doc;
	}
}
