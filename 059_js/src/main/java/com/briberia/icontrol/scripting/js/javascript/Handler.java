package com.briberia.icontrol.scripting.js.javascript;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.apache.log4j.Logger;

/**
 * URL stream handler for the "javascript" protocol.
 * Opening a connection is not supported and always yields null.
 */
public class Handler extends URLStreamHandler {

    private final static Logger log = Logger.getLogger("Handler");

    /**
     * Logs on every construction; the lookup relies on this class's name and package.
     */
    public Handler() { log.info("<init> - javascript URL handler installed"); }

    /**
     * URL.openConnection() passes this null straight to its caller, with no exception.
     */
    @Override
    protected URLConnection openConnection(final URL URL) throws IOException { return null; }

}
