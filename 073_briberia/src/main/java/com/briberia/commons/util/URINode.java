package com.briberia.commons.util;

import java.net.URI;

/**
 * A node of the tree of data URIs (such as kx://frame/slot3/video1). Nodes are shared: one URI
 * string gives one node, so nodes may be compared and used as keys.
 */
public interface URINode {

    /** The URI of this node, as a string. */
    String getURIString();

    /** The URI of this node; an IllegalArgumentException when the string is no valid URI. */
    URI toURI();

    /** The node of this node's URI followed by one more path segment. */
    URINode createChild(String name);
}
