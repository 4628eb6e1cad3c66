package com.briberia.adapters.generic;

import java.net.URI;
import java.util.List;

/**
 * Listener on the {@link UriResolver}.
 */
public interface UriResolverListener {
	/**
	 * Called only by delegates that keep listeners; the KX delegate keeps none.
	 */
	public void urisChanged(List<URI> uris);
} // End of UriResolverListener
