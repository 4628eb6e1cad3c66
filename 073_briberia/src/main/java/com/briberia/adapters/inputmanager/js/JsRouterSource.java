package com.briberia.adapters.inputmanager.js;

import org.mozilla.javascript.ScriptableObject;

import com.briberia.adapters.inputmanager.RouterSource;

/**
 * A router source as scripts see it (a "RouterSource" object), made from its URI.
 */
public class JsRouterSource extends ScriptableObject {

    private static final long serialVersionUID = 1L;

    private RouterSource source;

    public void jsConstructor(String uri) throws RouterSource.InvalidRouterURIException {
        source = uri == null || uri.length() == 0 ? null : new RouterSource(uri);
    }

    public String jsGet_uri() {
        return source == null ? null : source.getUri();
    }

    public String jsGet_routerName() {
        return source == null ? null : source.getRouterName();
    }

    public int jsGet_level() {
        return source == null ? -1 : source.getLevel();
    }

    public int jsGet_source() {
        return source == null ? -1 : source.getSource();
    }

    public String getClassName() {
        return "RouterSource";
    }
}
