package com.briberia.icontrol.web.site;

import java.net.URL;

/**
 * Class to handle a site page.
 */

public class Page {

    /** The page location */
    private URL pageLocation;

    /**
     * Constructor that inits pageLocation var.
     * @param page	pageLocation
     */
    public Page(URL page) {
        pageLocation = page;
    }

    /**
     * Returns the page location
     */
    public URL getLocation() {
        return pageLocation;
    }

    /**
     * Returns the pageLocation as a string.
     */
    public String toString() {
        return pageLocation.toString();
    }

    /**
     * Returns the path of the input page.
     * @param pageURL url for page
     * @return null if not found
     */
    static public String getPageName(URL pageURL) {
        String sWebPages = SiteVariables.WEB_PAGES;
        String urlString = pageURL.toString();
        int startIndex = urlString.indexOf(sWebPages);
        if (startIndex == -1)
            return null;
        // Skips the folder name and the slash after it. For example,
        // ".../sites/demo/Web_pages/a/b.mpf" gives "a/b.mpf". Only the first "Web_pages" in the
        // URL is used.
        startIndex+=sWebPages.length()+1;
        return urlString.substring(startIndex);
    }

    /**
     * Returns the site name from the input url.
     * @param url url to site or page
     * @return null if not found
     */
    static public String getSiteName(URL url) {
        String urlString = url.toString();
        // SITE_URL ends in a slash, so this searches for "/sites/".
        String site = "/" + SiteVariables.SITE_URL;
        int endIndex = urlString.indexOf(site);
        if (endIndex == -1)
            return null;
        String sub_urlStr = urlString.substring(endIndex+site.length());
        endIndex = sub_urlStr.indexOf(47); // '/'
        if (endIndex == -1)
            return sub_urlStr;
        // Returns the first path segment after "/sites/". For example,
        // ".../sites/demo/Web_pages/x.mpf" gives "demo". With no further slash, the whole
        // remainder is returned.
        return sub_urlStr.substring(0,endIndex);
    }

}
