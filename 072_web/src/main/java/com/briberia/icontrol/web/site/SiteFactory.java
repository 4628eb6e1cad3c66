package com.briberia.icontrol.web.site;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * Interface to create self-contained web sites.
 */

public interface SiteFactory {
    /**
     * Returns the given site as an object
     * of type Site for the given domain name.
     */
    public Site getSite(InetAddress domainName,
                        String siteName)
    throws MalformedURLException;

    /**
     * Returns the given site (url) as an object
     * of Site type.
     */
    public Site getSite(URL siteURL)
    throws UnknownHostException;

    /**
     * Returns the Site corresponding to the Page.
     */
    public Site getSite(Page page)
    throws UnknownHostException;

    /**
     * Returns the Site corresponding to the url which
     * is expected to point to a file or directory
     * of a widget.
     */
    public Site getSiteFromWidget(URL widgetURL)
    throws UnknownHostException;

    /**
     * Returns all sites on the given domain as
     * a Vector of Site.
     */
    public Vector getAllSites(InetAddress domainName)
    throws Exception;

    /**
     * Returns the site version.
     */
    public String getSiteVersion();

    /**
     * Deletes a site.
     */
    public void deleteSite(Site site);

    /**
     * Transfers a site on a given domain.
     */
    public void transferSite(Site site, URL siteURL);

}
