package com.briberia.adapters.generic;

import com.briberia.commons.net.URIDecoder;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This abstract handler deals with default KX resolver.
 */
public abstract class AbstractUriResolverHandler implements UriResolverDelegate {
	/** The local authority. */
	protected final String localAuthority;

	/** The list of supported schemes. */
	protected final List<String> supportedSchemes;

	/** The list of supported authorities. */
	protected final List<String> supportedAuthorities;

	/**
	 * <p>
	 * Instantiates an <code>AbstractUriResolverHandler</code> with all schemes supported, default authority is local.
	 * </p>
	 * 
	 */
	public AbstractUriResolverHandler() {
		// An empty scheme list means every scheme is accepted by getResolvedURI and the scheme
		// checks in subclasses.
		supportedSchemes = new ArrayList<String>();
		supportedAuthorities = new ArrayList<String>();

		// Without the machine-address property both entries are DEFAULT_AUTHORITY, so the list
		// holds the same value twice.
		localAuthority = System.getProperty(UriResolver.MACHINE_ADDRESS_KEY, UriResolver.DEFAULT_AUTHORITY);
		supportedAuthorities.add(UriResolver.DEFAULT_AUTHORITY);
		supportedAuthorities.add(localAuthority);
	}

	/**
	 * Instantiates a <code>AbstractUriResolverHandler</code>.
	 * 
	 * @param theSupportedSchemes the list of supported schemes
	 */
	public AbstractUriResolverHandler(String[] theSupportedSchemes) {
		this();

		if (theSupportedSchemes != null) {
			supportedSchemes.addAll(Arrays.asList(theSupportedSchemes));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLocalAuthority() {
		return localAuthority;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> getSupportedAuthorities() {
		return supportedAuthorities;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<String> getSupportedSchemes() {
		return supportedSchemes;
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		final String scheme = uri.getScheme();
		// Only a non-empty list restricts schemes; a null scheme then fails too.
		if (supportedSchemes.size() > 0 && !supportedSchemes.contains(scheme)) {
			throw new IllegalArgumentException("Unsupported scheme: " + scheme);
		}

		// Null tells subclasses that the URI has a known device class and still needs authority
		// rewriting.
		if (UriResolver.isKxUri(uri)) {
			// it is a KX URI, AlarmURI may resolve it
			return null;
		}

		URI resolvedUri = uri;
		if (!StringUtils.isEmpty(scheme) && scheme.equals("externalGsmAlarm")) {
			// the wrapped URI is carried by the first segment
			URIDecoder decoder = new URIDecoder(uri);

			// The wrapped URI is the first segment's name; an unparsable name throws
			// URISyntaxException.
			URIDecoder.Segment segment = decoder.getSegment(0);
			resolvedUri = new URI(segment.getName());
		}

		return URITreeNode.create(resolvedUri);
	}
}
