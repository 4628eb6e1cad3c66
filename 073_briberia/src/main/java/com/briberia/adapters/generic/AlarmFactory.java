package com.briberia.adapters.generic;

import com.briberia.commons.net.URIDecoder;
import com.briberia.commons.net.URIEncoder;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>AlarmFactory</code> allows creation of new {@link Alarm alarms} or {@link AlarmDescriptor} instances.<br>
 * <br>
 * The purpose of the <code>AlarmFactory</code> is to keep a track of {@link AlarmDescriptor} and {@link URI} instances.<br>
 * It is a centralized point for building up the {@link AlarmDescriptor} of the different alarms.<br>
 * 
 * Using the AlarmFactory can improve memory usage when lots of alarms are used, as shared URI are used.<br>
 * 
 * The {@link #init} and {@link #dispose} methods must be called in order for the <code>AlarmFactory</code> to work properly.
 * 
 */
public final class AlarmFactory implements UriResolverListener {

	/** Logging facility. */
	private static final Log log = LogFactory.getLog(AlarmFactory.class);

	/** URI scheme of external gsm alarms. */
	private static final String EXTERNAL_GSM_ALARM_SCHEME = "externalGsmAlarm";

	/**
	 * Map of URI recently used for alarms.<br>
	 * If a URI is already stored in this <code>Map</code> then it is considered resolved. Otherwise, for given alarm, the URI will need
	 * to be resolved, and then stored in this map for later.<br>
	 * A <code>WeakHashMap</code> is used so that entries can be dropped once their keys are no longer referenced.<br>
	 */
	private final Map<String, URI> uriLookup = new WeakHashMap<String, URI>();

	/**
	 * Map of {@link AlarmDescriptor} for the given alarms.<br>
	 * Many alarms may resolve to the same {@link AlarmDescriptor}.<br>
	 * A <code>WeakHashMap</code> is used so that entries can be dropped once their keys are no longer referenced.<br>
	 */
	private final Map<String, AlarmDescriptor> descriptors = new WeakHashMap<String, AlarmDescriptor>();

	/** The <code>URI</code> resolver. */
	private final UriResolver uriResolver = new UriResolver();

	/** The list of listeners on uris change. */
	private final List<AlarmFactoryUriChangeListener> uriChangeListeners = Collections.synchronizedList(new ArrayList<AlarmFactoryUriChangeListener>());

	/** Registers this <code>AlarmFactory</code> on the URI resolver. */
	public void init() {
		// Without this registration urisChanged is never called, so the uri change listeners get
		// nothing.
		uriResolver.addListener(this);
	}

	/** Disposes an <code>AlarmFactory</code>. */
	public void dispose() {
		uriResolver.removeListener(this);
	}

	/**
	 * <p>
	 * Check if the given alarmurl is registred
	 * </p>
	 * 
	 * @param theURI - the alarm uri
	 * 
	 * @return true if ok
	 */
	public final synchronized boolean isRegistred(String theURI) {
		// Lookup must use the same remapped key as storage; an undecodable external URI yields
		// false.
		theURI = checkForExternalGsmUri(theURI);
		if (theURI != null) {
			return (descriptors.get(theURI) != null);
		} else {
			return false;
		} // end if..else
	}

	/**
	 * <p>
	 * Creates an {@link Alarm} instance.
	 * </p>
	 * It ensures that all {@link Alarm}s sharing the same uri will hold the same {@link AlarmDescriptor}.<br>
	 * 
	 * @param uri Path of the alarm
	 * @param name Display name path for the alarm<br>
	 * @param path Absolute position of the alarm within the GUI
	 * @param deviceClass Device class for alarm
	 * @param sDeviceURI Alarm System URI
	 * @param type Type for the alarm
	 * 
	 * @return A properly initiated {@link Alarm} instance
	 */
	public final synchronized Alarm newAlarm(String uri, String name, String[] path, String deviceClass, final String sDeviceURI, final int type) {
		// The URI is mandatory.
		if (uri == null) {
			// A null URI yields null rather than an alarm.
			return null;
		}

		// We remap also the URI of external gsm alarms in order to maintain
		// only one AlarmDescriptor for the old icontrol version and the new one.
		uri = checkForExternalGsmUri(uri);

		// Descriptors are shared per remapped URI string; when one exists, name, path,
		// deviceClass, sDeviceURI and type are ignored.
		AlarmDescriptor desc = getAlarmDescriptor(uri);
		if (desc == null) {
			final URI tURI = newResolvedURI(uri);
			URI deviceURI = tURI;
			if (sDeviceURI != null) {
				try {
					// An explicit device URI wins; if it does not parse, the alarm's resolved URI
					// is kept.
					deviceURI = new URI(sDeviceURI);
				} catch (URISyntaxException e) {
					// should never occurs
				}
			} else if (tURI.getScheme().equals(UriResolver.DEFAULT_SCHEME)) {
				try {
					deviceURI = new URI(UriResolver.DEFAULT_SCHEME, UriResolver.DEFAULT_AUTHORITY, null, null);
				} catch (URISyntaxException e) {
					// should never occurs
				}
			}
			if (path == null) {
				final List<String> tmpPath = new ArrayList<String>();
				// Path segments come from the resolved URI path, with empty ones skipped: "/a//b"
				// gives ["a", "b"].
				final StringTokenizer tok = new StringTokenizer(tURI.getPath(), "/");
				while (tok.hasMoreTokens()) {
					tmpPath.add(tok.nextToken());
				}
				if (StringUtils.isEmpty(deviceClass)) {
					// defaulting to the class derived from the URI scheme
					deviceClass = UriResolver.getDeviceClassFromUri(tURI);
				}

				// A URI with no path segments gets the single-element path [deviceClass].
				if (!StringUtils.isEmpty(deviceClass) && tmpPath.size() == 0) {
					// defaulting to the Path an array with the deviceClass
					tmpPath.add(deviceClass);
				}
				path = tmpPath.toArray(new String[tmpPath.size()]);
			}
			if (name == null) {
				// The fragment may be absent, which leaves the name null.
				name = tURI.getFragment();
			}

			// the Alarm descriptor
			desc = new AlarmDescriptorImpl(tURI, name, path, deviceClass, deviceURI, type);

			// we need to store for later the alarm
			putAlarmDescriptor(uri, desc);
		}

		// The alarm
		final AlarmImpl newAlarm = new AlarmImpl();
		// Every call yields a new alarm, even when the descriptor is shared.
		newAlarm.setDescriptor(desc);
		newAlarm.updateTimestamp();
		return newAlarm;
	}

	
	/**
	 * <p>
	 * Creates an {@link Alarm} instance.
	 * </p>
	 * It ensures that all {@link Alarm}s sharing the same uri will hold the same {@link AlarmDescriptor}.<br>
	 * 
	 * @param uri Path of the alarm
	 * @param deviceClass Device class for alarm
	 * @param deviceURI Alarm System URI
	 * 
	 * @return A properly initiated {@link Alarm} instance
	 */
	public final synchronized Alarm newAlarm(String uri, String deviceClass, final URI deviceURI)
	{
		// The URI is mandatory.
		if (uri == null) 
		{
			return null;
		}        

		Alarm result = null;

		if (result == null) 
		{

			// We remap also the URI of external gsm alarms in order to maintain
			// only one AlarmDescriptor for the old icontrol version and the new one.
			uri = checkForExternalGsmUri(uri);

			// Same caching as the other overload: a cached descriptor ignores deviceClass and
			// deviceURI.
			AlarmDescriptor desc = getAlarmDescriptor(uri);
			if (desc == null) 
			{                
				final URI tURI = newResolvedURI(uri);
				
				List<String> tmpPath = new ArrayList<String>();
				
				StringTokenizer tok = new StringTokenizer(tURI.getPath(), "/");
				while (tok.hasMoreTokens()) 
				{
					tmpPath.add(tok.nextToken());
				}
				
				if (StringUtils.isEmpty(deviceClass)) 
				{
					// defaulting to the class derived from the URI scheme
					deviceClass = UriResolver.getDeviceClassFromUri(tURI);
				}

				if (!StringUtils.isEmpty(deviceClass) && tmpPath.size() == 0) 
				{
					// defaulting to the Path an array with the deviceClass
					tmpPath.add(deviceClass);
				}
				
				final String[] path = tmpPath.toArray(new String[tmpPath.size()]);
				URI memoizedDeviceUri = deviceURI;
		
				if(memoizedDeviceUri == null) 
				{
					memoizedDeviceUri = tURI;
					if (tURI.getScheme().equals(UriResolver.DEFAULT_SCHEME)) 
					{
						try 
						{
							memoizedDeviceUri = new URI(UriResolver.DEFAULT_SCHEME, UriResolver.DEFAULT_AUTHORITY, null, null);
						}    
						catch (URISyntaxException e) 
						{
							// should never occurs
						}
					}
				}		
				
				// New AlarmDescriptor after detecting the device uri.	
				desc = new AlarmDescriptorImpl(tURI, tURI.getFragment(), path, deviceClass, memoizedDeviceUri);			
				
				// Storing the AlarmDescriptor for later lookup.
				putAlarmDescriptor(uri, desc);
				
				tok = null;
				tmpPath = null;			
			} 	
			
			// Finally an Alarm implementation.
			final AlarmImpl newAlarm = new AlarmImpl();
			newAlarm.setDescriptor(desc);
			newAlarm.updateTimestamp();
			result = newAlarm;            
		} 		
		
		return result;
	}	
	
	/**
	 * <p>
	 * Creates an array of {@link Alarm}s instances out of the given {@link AlarmDescriptor}s.<br>
	 * </p>
	 * 
	 * @param theDescriptors Descriptors of alarms to be created
	 * 
	 * @return A new set of {@link Alarm instances}
	 */
	public final synchronized Alarm[] newAlarms(final AlarmDescriptor[] theDescriptors) {
		// A null array throws NullPointerException; the output keeps the input order and length.
		final List<Alarm> list = new ArrayList<Alarm>();
		for (final AlarmDescriptor theDescriptor : theDescriptors) {
			final Alarm result = newAlarm(theDescriptor);
			list.add(result);
		}
		return list.toArray(new Alarm[list.size()]);
	}

	/**
	 * <p>
	 * Creates a new {@link Alarm} instance out of the given {@link AlarmDescriptor}).<br>
	 * </p>
	 * 
	 * @param theDescriptor Descriptor of alarm to be created
	 * 
	 * @return A new {@link Alarm} instance
	 */
	public final synchronized Alarm newAlarm(final AlarmDescriptor theDescriptor) {
		final AlarmImpl newAlarm = new AlarmImpl();
		// The descriptor is used as given; nothing is looked up or cached.
		newAlarm.setDescriptor(theDescriptor);
		newAlarm.updateTimestamp();
		return newAlarm;
	}

	/**
	 * <p>
	 * Creates a new acknowledge {@link Alarm} instance.
	 * </p>
	 * 
	 * @param theAlarmURI
	 *            The URI of the alarm to acknowledge
	 * @return The new acknowledge {@link Alarm}
	 */
	public final synchronized Alarm newAcknowledgeAlarm(String theAlarmURI) {
		// With false, a missing descriptor is built without being stored, so acknowledgements do
		// not fill the caches; an existing one is still reused.
		final AlarmDescriptor descriptor = newAlarmDescriptor(theAlarmURI, false);

		// Finally an Alarm implementation.
		final AlarmImpl newAlarm = new AlarmImpl();
		newAlarm.setDescriptor(descriptor);
		newAlarm.setPreviousStates(0);
		newAlarm.setCurrentStates(0xff0000);
		newAlarm.updateTimestamp();

		return newAlarm;
	}

	/**
	 * <p>
	 * Provides the {@link AlarmDescriptor} for the given alarm.<br>
	 * This method will also check for known patterns and will build up the alarm accordingly.<br>
	 * </p>
	 * 
	 * @param theAlarmURI
	 *            The given alarm
	 * @return The <code>AlarmDescriptor</code> of the given alarm
	 */
	public final synchronized AlarmDescriptor newAlarmDescriptor(String theAlarmURI) {
		// This public form always stores the resolved URI and the descriptor.
		return newAlarmDescriptor(theAlarmURI, true);
	}

	/**
	 * <p>
	 * Provides the {@link AlarmDescriptor} for the given alarm.<br>
	 * This method will also check for known patterns and will build up the alarm accordingly.<br>
	 * 
	 * @param theAlarmURI
	 *            The given alarm
	 * @param keepURIAndAlarmDescriptor
	 *            Whether of not we keep the alarm's URI and his {@link AlarmDescriptor} into memory or not.
	 * @return The <code>AlarmDescriptor</code> of the given alarm
	 */
	private final synchronized AlarmDescriptor newAlarmDescriptor(String theAlarmURI, boolean keepURIAndAlarmDescriptor) {
		// A null URI gives null. With keepURIAndAlarmDescriptor false, neither the resolved URI
		// nor the descriptor is cached.
		AlarmDescriptor result = null;
		if (theAlarmURI != null) {
			// We remap also the URI of external gsm alarms in order to maintain
			// only one AlarmDescriptor for the old icontrol version and the new one.
			theAlarmURI = checkForExternalGsmUri(theAlarmURI);

			// Checking the descriptor availability.
			result = getAlarmDescriptor(theAlarmURI);

			if (result == null) {
				final URI uri = newResolvedURI(theAlarmURI, keepURIAndAlarmDescriptor);
				// Checked only when assertions are enabled.
				assert (uri != null) : "The resolved URI is null while the incoming value is " + theAlarmURI;

				result = new AlarmDescriptorImpl(uri);
				if (keepURIAndAlarmDescriptor) {
					putAlarmDescriptor(theAlarmURI, result);
				}
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Provides the {@link AlarmDescriptor} for the given alarm.<br>
	 * This method will also check for known patterns and will build up the alarm accordingly.<br>
	 * 
	 * @param theAlarmURI
	 *            The given alarm
	 * @return The <code>AlarmDescriptor</code> of the given alarm
	 */
	public final synchronized AlarmDescriptor newAlarmDescriptor(final URI theAlarmURI) {
		AlarmDescriptor result = null;
		if (theAlarmURI != null) {
			// Converted to a string so that the URI overload shares cache keys with the string
			// overloads.
			String uriString = theAlarmURI.toString();

			// We remap also the URI of external gsm alarms in order to maintain
			// only one AlarmDescriptor for the old icontrol version and the new one.
			uriString = checkForExternalGsmUri(uriString);

			// Checking the descriptor availability.
			result = getAlarmDescriptor(uriString);

			if (result == null) {
				final URI uri = newResolvedURI(uriString);
				result = new AlarmDescriptorImpl(uri);
				putAlarmDescriptor(uriString, result);
			}
		}
		return result;
	}

	/**
	 * Creates new descriptors out of the given uris.
	 * 
	 * @param theURIs
	 *            The URIs to use for building up the {@link AlarmDescriptor}s.
	 * @return <code>AlarmDescriptor[]</code> The new {@link AlarmDescriptor}s.
	 */
	public final synchronized AlarmDescriptor[] newAlarmDescriptors(final String[] theURIs) {
		// Null entries yield null descriptors, so the result always matches the input length.
		final List<AlarmDescriptor> descList = new ArrayList<AlarmDescriptor>(theURIs.length);
		AlarmDescriptor descriptor;
		for (final String theURI : theURIs) {
			descriptor = newAlarmDescriptor(theURI);
			descList.add(descriptor);
		}
		return descList.toArray(new AlarmDescriptor[descList.size()]);
	}

	/**
	 * Creates new descriptors out of the given data descriptors, skipping null entries.
	 * 
	 * @param theDesc
	 *            the array of DataDescriptor
	 * @return an array of AlarmDescriptor
	 */
	public final synchronized AlarmDescriptor[] newAlarmDescriptors(final DataDescriptor[] theDesc) {
		// Null entries are skipped, so the result can be shorter than the input.
		final List<AlarmDescriptor> descList = new ArrayList<AlarmDescriptor>(theDesc.length);
		for (final DataDescriptor element : theDesc) {
			if (element != null) {

				final AlarmDescriptorImpl ad = (AlarmDescriptorImpl) newAlarmDescriptor(element);
				descList.add(ad);
			}
		}
		return descList.toArray(new AlarmDescriptor[descList.size()]);
	}

	/**
	 * Creates a new {@link AlarmDescriptor} object out of the given data descriptor.
	 * 
	 * @param theDesc
	 *            the DataDescriptor
	 * @return AlarmDescriptor
	 */
	public final synchronized AlarmDescriptor newAlarmDescriptor(final DataDescriptor theDesc) {
		AlarmDescriptorImpl ad = null;
		if (theDesc != null) {

			// We remap also the URI of external gsm alarms in order to maintain
			// only one AlarmDescriptor for the old icontrol version and the new one.
			final String uriString = checkForExternalGsmUri(theDesc.getURI().toString());

			final URI uri = newResolvedURI(uriString);
			// The descriptor is keyed by the resolved URI's string and may be shared, so the path
			// and friendly name set below affect every alarm holding it.
			ad = (AlarmDescriptorImpl) newAlarmDescriptor(uri);

			// A leading empty element is dropped from the path.
			final String[] pathArray = theDesc.getPathArray();
			// A leading "" is dropped only from an array of two or more elements: ["", "a", "b"]
			// becomes ["a", "b"], while [""] is kept.
			if (pathArray == null || pathArray.length <= 1 || !"".equals(pathArray[0])) {
				ad.setPath(pathArray);
			} else {
				final String[] destArray = new String[pathArray.length - 1];
				System.arraycopy(pathArray, 1, destArray, 0, pathArray.length - 1);
				ad.setPath(destArray);
			}

			ad.setFriendlyName(null, theDesc.getFriendlyName());
		}
		return ad;
	}

	/**
	 * <p>
	 * Store a specific AlarmDescriptor.
	 * </p>
	 * 
	 * @param uri
	 *            The AlarmDescriptor uri
	 * @param theDescriptor
	 *            The AlarmDescriptor
	 */
	private final synchronized void putAlarmDescriptor(final String uri, final AlarmDescriptor theDescriptor) {
		if (theDescriptor != null) {
			// The alarm URI is mandatory.
			assert (theDescriptor.getURI() != null) : "Missing mandatory URI in alarm descriptor";
			// WeakHashMap holds the key string weakly, so the entry can disappear once nothing
			// else references that string.
			descriptors.put(uri, theDescriptor);
		}
	}

	/**
	 * <p>
	 * Get the URI of a given original string uri.
	 * </p>
	 * 
	 * @param theURI
	 *            The original string uri
	 * @return the URI
	 */
	private final URI getURI(final String theURI) {
		if (theURI != null) {
			return uriLookup.get(theURI);
		}
		return null;
	}

	/**
	 * <p>
	 * Put the URI for a given original string uri.
	 * </p>
	 * 
	 * @param original
	 *            the original string uri
	 * @param theURI
	 *            the URI
	 */
	private final void putURI(final String original, final URI theURI) {
		if (theURI != null) {
			// Null resolutions are never cached.
			uriLookup.put(original, theURI);
		}
	}

	/**
	 * <p>
	 * Provide the {@link URI} for the given alarm.<br>
	 * </p>
	 * This method will also apply the proper scheme/authority according to related resource (device, block...) or virtual URI.
	 * 
	 * @param theURI
	 *            The URI as <code>String</code>
	 * @return <code>URI</code> The given alarm as {@link URI} instance
	 */
	private final synchronized URI newResolvedURI(final String theURI) {
		return newResolvedURI(theURI, true);
	}

	/**
	 * <p>
	 * Provide the {@link URI} for the given alarm.<br>
	 * </p>
	 * This method will also apply the proper scheme/authority according to related resource (device, block...) or virtual URI.
	 * 
	 * @param theURI
	 *            The URI as <code>String</code>
	 * @param keepURI
	 *            Whether of not we keep the alarm's URI into memory or not.
	 * @return <code>URI</code> The given alarm as {@link URI} instance
	 */
	private final synchronized URI newResolvedURI(String theURI, boolean keepURI) {
		URI result = null;
		if (theURI != null) {
			result = getURI(theURI);
			if (result == null) {
				theURI = URIEncoder.encodeURI(theURI);
				// URI.create throws IllegalArgumentException if the encoded string is not a valid
				// URI.
				result = URI.create(theURI); // try to create URI first, then resolve

				try { // uriResolver must resolve URI created from encoded URI so syntax exception would never be
					// On URISyntaxException the unresolved URI is kept and the error logged; an
					// IllegalArgumentException for an unsupported scheme reaches the caller.
					result = uriResolver.getResolvedURI(result).toURI();
				} catch (URISyntaxException e) {
					log.error("Cannot resolve URI '" + result + "'", e);
				}

				if (keepURI) {
					putURI(theURI, result);
				}
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Get the {@link AlarmDescriptor} for a {@link URI}.
	 * </p>
	 * 
	 * @param theAlarmURI
	 *            the given {@link URI}
	 * @return the corresponding {@link AlarmDescriptor}
	 */
	private final AlarmDescriptor getAlarmDescriptor(final String theAlarmURI) {
		if (theAlarmURI != null) {
			return descriptors.get(theAlarmURI);
		} else {
			return null;
		} // end if..else
	}

	/**
	 * <p>
	 * Remove the AlarmDescriptor attached to the given AlarmUri
	 * </p>
	 * 
	 * @param theAlarmURI
	 *            The given AlarmUri
	 * 
	 * @return the AlarmDescriptor
	 */
	public final synchronized AlarmDescriptor removeAlarmDescriptor(String theAlarmURI) {
		if (theAlarmURI != null) {
			// We remap also the URI of external gsm alarms in order to maintain
			// only one AlarmDescriptor for the old icontrol version and the new one.
			theAlarmURI = checkForExternalGsmUri(theAlarmURI);

			// And we remove both resolved uri and alarm descriptor associated to the given uri.
			uriLookup.remove(theAlarmURI); // WARNING: the URI key is not the resolved key !
			// Returns the removed descriptor, or null when none was stored under the remapped key.
			return descriptors.remove(theAlarmURI);
		}
		return null;
	}

	/**
	 * Adds a listener on alarm uri changes.
	 * 
	 * @param listener the listener to add
	 */
	public void addListener(AlarmFactoryUriChangeListener listener) {
		// Null is ignored; adding the same listener twice means it is notified twice.
		if (listener != null)
			uriChangeListeners.add(listener);
	}

	/**
	 * Removes a listener on alarm uri changes.
	 * 
	 * @param listener the listener to remove
	 */
	public void removeListener(AlarmFactoryUriChangeListener listener) {
		if (listener != null)
			uriChangeListeners.remove(listener);
	}

	/** Forwards the changed uris to the registered listeners. */
	public void urisChanged(List<URI> uris) {
		// Iterating a synchronized list needs its lock; add and remove wait until every listener
		// has been notified.
		synchronized (uriChangeListeners) {
			// Forwarding update
			if (log.isDebugEnabled()) {
				log.debug("urisChanged-Notifying with URIs: " + Arrays.toString(uris.toArray()));
			} // end if

			for (AlarmFactoryUriChangeListener listener : uriChangeListeners) {
				listener.alarmUrisChanged(uris);
			} // end for
		} // end synchronized
	}

	/**
	 * <p>
	 * Extract the external gsm alarm uri if type of uri is EXTERNAL_GSM_ALARM_SCHEME.
	 * </p>
	 * 
	 * @param theUri
	 *            The uri to check and transform.
	 * 
	 * @return The gsm uri that is registred into the AlarmUri
	 */
	private String checkForExternalGsmUri(String theUri) {
		// This is a plain prefix test: any string starting with externalGsmAlarm counts, even one
		// with a longer scheme.
		if (!isExternalGsmAlarmUri(theUri)) {
			return theUri;
		} // end if

		try {
			URIDecoder decoder = new URIDecoder(theUri);

			// Returns the wrapped URI carried by the first segment; null when there is none or the
			// URI cannot be decoded.
			URIDecoder.Segment segment = decoder.getSegment(0);
			if (segment == null) {
				return null;
			} // end if

			return segment.getName();
		} catch (URISyntaxException e) {
			log.warn("getExternalGsmUri-Unable to decode the URI", e);
			return null;
		} // end try..catch
	}

	/**
	 * <p>
	 * Check if it's an external gsm alarm uri
	 * </p>
	 * 
	 * @param uri
	 *            The uri
	 * 
	 * @return true if external gsm alarm uri
	 */
	private boolean isExternalGsmAlarmUri(String uri) {
		if (uri != null && uri.startsWith(EXTERNAL_GSM_ALARM_SCHEME)) {
			return true;
		} // end if

		return false;
	}
}
