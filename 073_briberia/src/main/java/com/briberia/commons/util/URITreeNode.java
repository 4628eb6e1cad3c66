package com.briberia.commons.util;

import java.net.URI;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The shared nodes of the URI tree: create hands out one node per URI string, so equal URIs give
 * the same node.
 */
public final class URITreeNode implements URINode {

    private static final ConcurrentMap<String, URITreeNode> nodes = new ConcurrentHashMap<String, URITreeNode>();

    private final String uri;

    private URITreeNode(String uri) {
        this.uri = uri;
    }

    /** The node of the given URI string; a trailing slash is dropped. */
    public static URINode create(String uri) {
        if (uri == null) {
            throw new IllegalArgumentException("A URI node needs a URI");
        }
        String key = uri.length() > 1 && uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
        URITreeNode node = nodes.get(key);
        if (node == null) {
            URITreeNode created = new URITreeNode(key);
            node = nodes.putIfAbsent(key, created);
            if (node == null) {
                node = created;
            }
        }
        return node;
    }

    /** The node of the given URI. */
    public static URINode create(URI uri) {
        return create(uri.toString());
    }

    public String getURIString() {
        return uri;
    }

    public URI toURI() {
        return URI.create(uri);
    }

    public URINode createChild(String name) {
        return create(uri + "/" + name);
    }

    @Override
    public String toString() {
        return uri;
    }
}
