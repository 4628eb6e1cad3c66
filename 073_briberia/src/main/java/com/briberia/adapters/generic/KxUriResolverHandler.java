package com.briberia.adapters.generic;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;

/**
 * This handler deals with default KX resolver. It replaces a blank or supported authority by the local authority when resolving.
 */
public class KxUriResolverHandler extends AbstractUriResolverHandler {
	/**
	 * <p>
	 * Instantiates an <code>KxUriResolverHandler</code> with all schemes supported, default authority is local.
	 * </p>
	 * 
	 */
	public KxUriResolverHandler() {
		super();
	}

	/**
	 * Instantiates a <code>KxUriResolverHandler</code>.
	 * 
	 * @param theSupportedSchemes the list of supported schemes
	 */
	public KxUriResolverHandler(String[] theSupportedSchemes) {
		super(theSupportedSchemes);
	}

	/**
	 * {@inheritDoc}
	 */
	public synchronized URINode getResolvedURI(URI uri) throws URISyntaxException, IllegalArgumentException {
		// Non-null means the base class resolved a non-KX URI; only KX URIs get the authority
		// rewrite below.
		URINode node = super.getResolvedURI(uri);
		if (node != null) {
			return node;
		}

		String authority = uri.getAuthority();

		// Check if it is the default authority
		if (StringUtils.isBlank(authority)) {
			authority = localAuthority;
		} else {
			if (!supportedAuthorities.contains(authority)) {
				// Unsupported authority
				return URITreeNode.create(uri);
			}

			// replace default authority by local authority
			authority = localAuthority;
		}

		String scheme = uri.getScheme();
		String path = uri.getRawPath();
		String query = uri.getRawQuery();
		String fragment = uri.getRawFragment();
		URI resolvedUri = new URI(scheme + "://" + authority + path + (query != null ? "?" + query : "") + (fragment != null ? "#" + fragment : ""));

		return URITreeNode.create(resolvedUri);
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
		String authority = uri.getAuthority();

		// Only the exact machine authority maps back to DEFAULT_AUTHORITY; with the property unset
		// it equals DEFAULT_AUTHORITY and nothing is rewritten.
		if (authority == null || authority.equals(UriResolver.DEFAULT_AUTHORITY) || !authority.equals(localAuthority)) {
			// the uri does not carry the local authority, so it is returned as is
			return URITreeNode.create(uri);
		}

		authority = UriResolver.DEFAULT_AUTHORITY;

		String scheme = uri.getScheme();
		// URIs returned unchanged above skip this scheme check.
		if (supportedSchemes.size() > 0 && !supportedSchemes.contains(scheme)) {
			throw new IllegalArgumentException("Unsupported scheme: " + scheme);
		}

		String path = uri.getRawPath();
		String query = uri.getRawQuery();
		String fragment = uri.getRawFragment();

		URI resolvedUri = new URI(scheme + "://" + authority + path + (query != null ? "?" + query : "") + (fragment != null ? "#" + fragment : ""));

		return URITreeNode.create(resolvedUri);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addListener(UriResolverListener listener) {
		// no op
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeListener(UriResolverListener listener) {
		// no op

	}
}
