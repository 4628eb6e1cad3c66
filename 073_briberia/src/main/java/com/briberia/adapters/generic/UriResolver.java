package com.briberia.adapters.generic;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Deviceware;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.catalog.Hardware;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for the Resource URI resolving. It creates instances of UriResolverDelegate according the system
 * property {@link UriResolver#URI_RESOLVER_PROPERTY_KEY}. If this property is not present, the default
 * property is {@link UriResolver#DEFAULT_URI_RESOLVER_DELEGATE}.
 * 
 * This class is also responsible for the device class name resolving.
 */
public class UriResolver {
	/** The system property holding the local authority. */
	public static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";

	/** Default authority handled. */
	public static final String DEFAULT_AUTHORITY = "local";

	/** Default KX scheme. */
	public static final String DEFAULT_SCHEME = "miranda.monako.daq";

	/** Timer scheme. */
	public static final String TIMER_SCHEME = "miranda.adapters.agent.timer";

	/** Gw scheme. */
	public static final String GATEWAY_SCHEME = "agent.gateway";

	/** Audio monitoring scheme. */
	public static final String AUDIO_MONITORING_SCHEME = "miranda.adapters.agent.audioout";

	/** Virtual alarm scheme. */
	public static final String VIRTUAL_ALARM_SCHEME = "virtualAlarm";

	/** Streaming scheme. */
	public static final String STREAMING_SCHEME = "miranda.streaming";

	/** The URI resolver property. */
	public static final String URI_RESOLVER_PROPERTY_KEY = "com.briberia.adapters.generic.UriResolverDelegate";

	/** The Streaming URI resolver delegate. */
	public static final String STREAMING_URI_RESOLVER_DELEGATE = "com.briberia.adapters.streaming.resolver.uri.StreamingUriResolverHandler";

	/** The KX URI resolver delegate. */
	public static final String KX_URI_RESOLVER_STREAMING_DELEGATE = "com.briberia.adapters.generic.KxUriResolverHandler";

	/** The default URI resolver delegate. */
	public static final String DEFAULT_URI_RESOLVER_DELEGATE = KX_URI_RESOLVER_STREAMING_DELEGATE;

	/** The device class per scheme. */
	private static Map<String, String> schemeMap = null;

	/** The URI delegate */
	private final UriResolverDelegate delegate;

	/**
	 * Creates the URIResolver
	 */
	public UriResolver() {
		// The delegate class is read from the system property on each construction; without the
		// property, KxUriResolverHandler is used.
		String uriResolverDelegateClassName = System.getProperty(URI_RESOLVER_PROPERTY_KEY, DEFAULT_URI_RESOLVER_DELEGATE);

		try {
			// The cast is unchecked; a class that does not implement UriResolverDelegate fails
			// when the new instance is assigned, and that failure is wrapped below.
			Class<UriResolverDelegate> delegateClass = (Class<UriResolverDelegate>) Class.forName(uriResolverDelegateClassName);
			// getConstructor finds only a public no-argument constructor.
			Constructor<UriResolverDelegate> delegateConstructor = delegateClass.getConstructor();
			delegate = delegateConstructor.newInstance();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Could not find the Class " + uriResolverDelegateClassName, e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Could not find the default constructor.", e);
		} catch (Exception e) {
			// Every other failure, including exceptions thrown by the delegate constructor,
			// becomes a RuntimeException.
			throw new RuntimeException("Could not instantiate the UriResolver delegate " + uriResolverDelegateClassName, e);
		} // end try..catch
	}

	/**
	 * Creates the URIResolver
	 * 
	 * @param theSupportedSchemes the list of supported schemes
	 */
	public UriResolver(String[] theSupportedSchemes) {
		String uriResolverDelegateClassName = System.getProperty(URI_RESOLVER_PROPERTY_KEY, DEFAULT_URI_RESOLVER_DELEGATE);

		try {
			Class<UriResolverDelegate> delegateClass = (Class<UriResolverDelegate>) Class.forName(uriResolverDelegateClassName);
			Constructor<UriResolverDelegate> delegateConstructor = delegateClass.getConstructor(String[].class);
			// The array is wrapped so that newInstance passes it as the single String[] argument
			// instead of spreading it as varargs.
			delegate = delegateConstructor.newInstance(new Object[] { theSupportedSchemes });
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Could not find the Class " + uriResolverDelegateClassName, e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("Could not find the constructor with String[].", e);
		} catch (Exception e) {
			throw new RuntimeException("Could not instantiate the UriResolver delegate " + uriResolverDelegateClassName, e);
		} // end try..catch
	}

	/**
	 * <p>
	 * Return the resolved <code>URINode</code> of the given <code>URI</code>, as provided by the delegate.
	 * </p>
	 * 
	 * 
	 * @param uri the unresolved <code>URI</code>
	 * @return the resolved <code>URINode</code>
	 * @throws URISyntaxException
	 * @throws IllegalArgumentException
	 */
	public synchronized URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		// Calls are serialized per resolver instance.
		return delegate.getResolvedURI(uri);
	}

	/**
	 * <p>
	 * It returns the unresolved uri from the resolved uri.
	 * </p>
	 * 
	 * @param uri - the resolved uri
	 * 
	 * @return the uri.
	 * 
	 * @throws URISyntaxException - if uri is not valid
	 * @throws IllegalArgumentException - if scheme is not supported.
	 */
	public synchronized URINode getUnresolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		return delegate.getUnresolvedURI(uri);
	}

	/**
	 * @return the local authority of the delegate
	 */
	public String getLocalAuthority() {
		return delegate.getLocalAuthority();
	}

	/**
	 * @return the authorities supported by the delegate
	 */
	public List<String> getSupportedAuthorities() {
		return delegate.getSupportedAuthorities();
	}

	/**
	 * @return the schemes supported by the delegate
	 */
	public List<String> getSupportedSchemes() {
		return delegate.getSupportedSchemes();
	}

	/**
	 * <p>
	 * Check the scheme of the <code>URI</code> and get the associated device type.
	 * </p>
	 * 
	 * @param uri The resource URI.
	 * 
	 * @return String the associated device class name.
	 */
	public static synchronized String getDeviceClassFromUri(URI uri) {
		// A URI without a scheme returns null before the map is built, so it never loads the
		// catalog.
		if (uri.getScheme() == null) {
			return null;
		}

		// Built once, on the first call with a scheme, and never refreshed; catalog entries added
		// later are not seen.
		if (schemeMap == null) {
			schemeMap = new Hashtable<String, String>();

			// Create device class scheme list for all KX devices.
			schemeMap.put(UriResolver.DEFAULT_SCHEME, "KX");
			schemeMap.put(UriResolver.TIMER_SCHEME, "Timers");
			schemeMap.put(UriResolver.GATEWAY_SCHEME, "Gateway");
			schemeMap.put(UriResolver.AUDIO_MONITORING_SCHEME, "Audio monitoring");
			schemeMap.put(UriResolver.VIRTUAL_ALARM_SCHEME, "Virtual alarm");
			schemeMap.put(UriResolver.STREAMING_SCHEME, "Streaming");

			// The catalog manager must be usable by the first call; each deviceware entry with id
			// X adds scheme agent.X mapped to its name.
			Catalog catalog = SystemAbstractModelManager.getInstance().getCatalog();
			List<Hardware> hardwares = catalog.getHardwares();

			for (Hardware hardware : hardwares) {
				if (hardware instanceof Deviceware) {
					// DEVICEWARE CASE
					final Deviceware deviceWare = (Deviceware) hardware;
					List<Entry> entries = deviceWare.getEntries();

					for (Entry entry : entries) {
						//
						// Create a scheme for all the entries.
						//
						final String id = entry.getId();

						// Later puts overwrite earlier ones, so an entry with id gateway replaces
						// the Gateway class; Hashtable throws NullPointerException for a null
						// name.
						schemeMap.put("agent." + id, entry.getName());
					}
				}
			} // end for..each
		}

		// Unknown schemes give null.
		return schemeMap.get(uri.getScheme());
	}

	/**
	 * 
	 * Check if the <code>URI</code> is a KX <code>URI</code> or not.
	 * 
	 * @param uri The resource URI.
	 * 
	 * @return boolean TRUE If the {@link URI#getScheme() <code>URI</code> schema} has a known device class
	 */
	public static synchronized boolean isKxUri(URI uri) {
		// Any scheme with a device class counts as KX, including catalog-derived agent schemes.
		String deviceClass = UriResolver.getDeviceClassFromUri(uri);

		return deviceClass != null;
	}

	/** Adds a listener on the delegate. */
	public void addListener(UriResolverListener listener) {
		delegate.addListener(listener);
	}

	/** Removes a listener from the delegate. */
	public void removeListener(UriResolverListener listener) {
		delegate.removeListener(listener);
	}
}
