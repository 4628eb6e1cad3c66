package com.briberia.common;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * An address of any scheme, such as rtp://host:port, which java.net.URL refuses when the JVM has
 * no handler for it: its parts are read without one.
 */
public class UniversalURL
{
    private final String m_spec;
    private final URI m_uri;

    public UniversalURL(String spec) throws MalformedURLException
    {
        if (spec == null) {
            throw new MalformedURLException("no address");
        }
        try {
            m_uri = new URI(spec.trim());
        } catch (URISyntaxException x) {
            throw new MalformedURLException(x.getMessage());
        }
        if (m_uri.getScheme() == null) {
            throw new MalformedURLException("no protocol: " + spec);
        }
        m_spec = spec.trim();
    }

    public String getProtocol()
    {
        return m_uri.getScheme();
    }

    public String getHost()
    {
        return m_uri.getHost();
    }

    /** The port, or -1 when the address gives none. */
    public int getPort()
    {
        return m_uri.getPort();
    }

    /** The address as a java.net.URL, for the schemes that the JVM handles, such as http. */
    public URL url() throws MalformedURLException
    {
        return new URL(m_spec);
    }

    public String toString()
    {
        return m_spec;
    }
}
