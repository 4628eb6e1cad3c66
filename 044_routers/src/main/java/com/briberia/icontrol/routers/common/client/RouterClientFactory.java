/*
 * Creates RouterClient implementations by class name through reflection. It uses one class loader,
 * chosen when the lazily created singleton is built: a URLClassLoader over the jars listed in a
 * system property, or the thread's context class loader when that property is empty or has a
 * malformed entry. The two-argument createRouterClient picks the class name from system properties
 * and passes it to the three-argument form, which loads the class, calls its (String, String)
 * constructor and checks the result against RouterClient.
 */
package com.briberia.icontrol.routers.common.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RouterClientFactory {
	
	private static final Logger log = Logger.getLogger(RouterClientFactory.class);
	/**
	 * Both values are read once, when the class loads, so setting these system properties later
	 * has no effect.
	 */
	private static final String DYNAMIC_JAR_URL_SEPARATOR = System.getProperty(RouterClientFactory.class.getName() + ".DYNAMIC_JAR_URL_SEPARATOR", ";");
	private static final String DYNAMIC_JAR_URLS = System.getProperty(RouterClientFactory.class.getName() + ".DYNAMIC_JAR_URLS", "");
	private static final String DEFAULT_ROUTER_CLIENT_CLASS = "com.briberia.icontrol.routers.common.client.RouterClientImpl"; 
	private static final String KX_ROUTER_CLIENT_CLASS = "com.briberia.icontrol.routers.common.client.KX_ROUTER_CLIENT_CLASS";
	private static final String KEY_ROUTER_CLIENT_CLASS = "com.briberia.RouterClientClass";
	
	private static RouterClientFactory instance;
	private final ClassLoader classLoader;
	
	private RouterClientFactory() {
		URL[] urls = null;
		if (StringUtils.isNotEmpty(DYNAMIC_JAR_URLS)) {
			// Each entry must be a complete URL with a protocol. A bare name such as "a.jar"
			// throws MalformedURLException, and that single failure discards the whole list.
			String[] urlJarNames = DYNAMIC_JAR_URLS.split(DYNAMIC_JAR_URL_SEPARATOR);
			urls = new URL[urlJarNames.length];
			for (int i = 0; i < urlJarNames.length; i ++) {
				try {
					urls[i] = new URL(urlJarNames[i]);
				} catch (MalformedURLException e) {
					log.error("Unable to load resource: " + urlJarNames[i] + ", will use current Thread ClassLoader.", e);
					urls = null;
					break;
				}
			}
		} 
		// A null urls value covers both an empty property and a malformed entry. In both cases the
		// context class loader of the thread building the singleton is used.
		if (urls != null)
			classLoader = new URLClassLoader(urls);
		else
			classLoader = Thread.currentThread().getContextClassLoader();
	}
	
	public static RouterClientFactory getInstance() {
		// The instance is created on the first call and reused after that, so the class loader is
		// fixed from then on.
		if (instance == null)
			instance = new RouterClientFactory();
		return instance;
	}
	
	
	public RouterClient createRouterClient(String router, String ipAddress, String implName) throws Exception {
		// The calling thread keeps this context class loader after the method returns.
		Thread.currentThread().setContextClassLoader(classLoader);
		Class<?> implClass = classLoader.loadClass(implName);
		Class<?>[] constructorParamType = {String.class, String.class};
		Object[] constructorParam = {router, ipAddress};
		// getConstructor finds only a public constructor taking (String, String). Reflection
		// failures, such as a missing class or constructor, propagate to the caller unchanged.
		Object impl = implClass.getConstructor(constructorParamType).newInstance(constructorParam);
		
		if (impl instanceof RouterClient)
			return (RouterClient)impl;
		else 
			throw new Exception(implName + " does not implement " + RouterClient.class);
	}
	
	public RouterClient createRouterClient (String router, String ipAddress) throws Exception {
		String kxRouterClientClass = System.getProperty(KX_ROUTER_CLIENT_CLASS);
		String implName;
		// The KX class is used when its property is non-empty and the router name is anything
		// other than exactly "KX Router". For the name "KX Router", or when the KX property is
		// unset, the class comes from com.briberia.RouterClientClass, falling back to
		// RouterClientImpl.
		if (StringUtils.isNotEmpty(kxRouterClientClass) && !StringUtils.equals(router, "KX Router")) {
			implName = kxRouterClientClass;
		} else {
			implName = System.getProperty(KEY_ROUTER_CLIENT_CLASS, DEFAULT_ROUTER_CLIENT_CLASS);
		}

		return createRouterClient(router, ipAddress, implName);
		
	}

}
