package com.briberia.monako.dao.url.protocol.miranda.data.access;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sun.net.www.URLConnection;

/**
 * Base connection for Bean resources; subclasses open the content stream in
 * <code>connect()</code>.
 * <p>
 */
public abstract class DaoUrlConnection extends URLConnection
{

    /** The 'Java' Content Input Stream */
    protected InputStream is;

    /**
     * Constructor
     *
     * @param aUrl 
     */
    public DaoUrlConnection(URL aUrl)
    {
        super(aUrl);
    }

    /**
     * This method opens the connection by locating the resource and
     * opening a <code>InputStream</code> from it. Note that is does not disconnect, it can
     * be used more than once.
     *
     * @return An <code>InputStream</code> to the content of the Bean.
     * @throws IOException (FileNotFoundException) if the resource was not found.
     */
    public InputStream getInputStream() throws IOException
    {
        // The subclasses shown open the stream only on their first successful connect. Repeat
        // calls therefore return the same stream object, including any bytes a caller already read
        // from it.
        connect();
        return is;
    }

}
