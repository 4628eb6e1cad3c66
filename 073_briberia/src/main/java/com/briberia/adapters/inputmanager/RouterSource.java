package com.briberia.adapters.inputmanager;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A source of a router, by its URI: agent.9000://HOST/ROUTER/levelN/sourceM/video..., HOST being
 * "local" or an IP address.
 */
public class RouterSource implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Pattern URI = Pattern.compile(
        "agent\\.9000://(local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");

    /** Raised for a URI that names no router source. */
    public static class InvalidRouterURIException extends Exception {

        private static final long serialVersionUID = 1L;

        public InvalidRouterURIException(String message) {
            super(message);
        }
    }

    private final String uri;

    private final String routerName;

    private final int level;

    private final int source;

    public RouterSource(String uri) throws InvalidRouterURIException {
        Matcher m = uri == null ? null : URI.matcher(uri);
        if (m == null || !m.matches()) {
            throw new InvalidRouterURIException("Not a router source: " + uri);
        }
        this.uri = uri;
        this.routerName = m.group(2);
        this.level = Integer.parseInt(m.group(3));
        this.source = Integer.parseInt(m.group(4));
    }

    public String getUri() {
        return uri;
    }

    public String getRouterName() {
        return routerName;
    }

    public int getLevel() {
        return level;
    }

    public int getSource() {
        return source;
    }
}
