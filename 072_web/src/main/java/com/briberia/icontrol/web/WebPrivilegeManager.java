/*
 * Maps web URLs onto security resources and checks the current principal's permissions on them
 * through the inherited checkPermission. The nested WebServer helper resolves a URL's host into a
 * server ID and a domain path through ApplicationServerSite. createWebResource then joins these
 * with the site, page or widget name taken from the URL into a tilde-separated ID. Each public
 * check method returns early when security is disabled or the URL has no host; otherwise it builds
 * the resource and hands the decision to checkPermission.
 */
package com.briberia.icontrol.web;

import com.briberia.icontrol.directory.BasicResourceIdentifier;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.gui.GUIPrivilegeManager;
import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.impl.ApplicationServerSite;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * iControl Web specific implementation of iControl Privilege Manager.
 */
public abstract class WebPrivilegeManager extends GUIPrivilegeManager {
    private static final Logger log = Logger.getLogger(WebPrivilegeManager.class);
           
    /**
     * Joins with '~', e.g. server ID "srv1" and site "plant" give "srv1~plant".
     */
    private String createSiteID(String hostID, String siteName) {
        return (hostID + '~' + siteName);
    }
    /**
     * Adds one more '~' segment to the site ID, so page "main" gives "srv1~plant~main"; widget IDs
     * reuse this with "folder~name" as the page part.
     */
    private String createPageID(String hostID, String siteName, String pageName) {
        return createSiteID(hostID,siteName) + '~' + pageName;
    }

    /**
     * Resolves the host afresh on each call; checkPagePermission instead shares one WebServer
     * across two resources through createWebResource.
     */
    public ResourceIdentifier makeResource(String type, URL url) 
        throws PrivilegeManagerException 
    {
        WebServer webServer = new WebServer(url.getHost());
    	return createWebResource(type, url, webServer);
    }

    private ResourceIdentifier createWebResource(String type, URL url,
        WebServer webServer)
        throws PrivilegeManagerException
    {
        String serverID = webServer.getServerID();
        String subdomain = webServer.getDomainPath();
        String siteName = Page.getSiteName(url);
        String id = null;


        // A null domain path means the host lookup gave nothing, so no resource can be built; this
        // is checked before the type, so an unknown host fails here even for an unsupported type.
        if (subdomain == null) {
            throw new PrivilegeManagerException("Cannot deduce security domain from url " + url);
        }

    	// Only "website", "webpage" and "widgetpage" are recognised; any other type leaves id null
    	// and ends in the exception below.
    	if (type.equals("website")) {
            id = createSiteID(serverID,siteName);
        } else if (type.equals("webpage")) {
    	    String pageName = Page.getPageName(url);
            id = createPageID(serverID,siteName,pageName);
        } else if (type.equals("widgetpage")) {
    	    String widgetName = getWidgetFolderAndName(url);
            id = createPageID(serverID,siteName,widgetName);
    	} 

        if (id == null) {
            throw new PrivilegeManagerException("cannot deduct security ID from url " + url);
        } else {
            // The domain path becomes the resource's subdomain.
            return new BasicResourceIdentifier(type, id, subdomain);
        }
    }

    public void checkSitePermission(URL siteURL) throws PrivilegeManagerException {
        if (isSecurityDisabled()) { return; }

        String host = siteURL.getHost();
        // URLs without a host, such as file URLs, skip the check and count as permitted.
        if ((host == null) || (host.equals(""))) { return; }
        ResourceIdentifier resource = makeResource("website", siteURL);
        if (resource != null) {
            try {
                checkPermission(resource,"openWebsite"); 
            } catch (PrivilegeManagerException pe) {
                log.error("Error checking openWebsite permission on " + resource, pe);
                // Rethrown after logging so the caller still sees the denial or failure.
                throw pe;
            }
        }
    }
    
    public void checkPagePermission(URL pageURL) throws PrivilegeManagerException {
        if (isSecurityDisabled()) { return; }

        String host = pageURL.getHost();
        if ((host == null) || (host.equals(""))) { return; }
        // One WebServer serves both checks, so the host is looked up once; the site permission is
        // checked first, and a failure there stops before the page check.
        WebServer webServer = new WebServer(pageURL.getHost());
        ResourceIdentifier resource = 
            createWebResource("website", pageURL, webServer);
        if (resource != null) {
            try {
                checkPermission(resource,"openWebsite"); 
            } catch (PrivilegeManagerException pe) {
                log.error("Error checking openWebsite permission on " + resource, pe);
                throw pe;
            }
       }
        resource = 
            createWebResource("webpage", pageURL, webServer);
        if (resource != null) {
            try {
                checkPermission(resource,"openWebpage"); 
            } catch (PrivilegeManagerException pe) {
                log.error("Error checking openWebpage permission on " + resource, pe);
                throw pe;
            }
        }
    }

    /**
     * Returns null when the installed global privilege manager is not a WebPrivilegeManager, so
     * callers must check.
     */
    public static WebPrivilegeManager getWPMInstance() {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        if (pm instanceof WebPrivilegeManager) {
            return (WebPrivilegeManager) pm;
        } else {
            return null;
        }
    }

    
    public int checkDomainPermission(
        URL urlToResource,
        String action) throws PrivilegeManagerException
    {
        // Returns 1 without consulting checkPermission when security is off or the URL has no
        // host.
        if (isSecurityDisabled()) { return 1; }

        String host = urlToResource.getHost();
        if ((host == null) || (host.equals(""))) { return 1; }
        WebServer webServer = new WebServer(urlToResource.getHost());
    	String domainPath = webServer.getDomainPath();
    	// The domain path serves as both the ID and the subdomain of a "domain" resource.
    	BasicResourceIdentifier bri =
    	    new BasicResourceIdentifier("domain", domainPath, domainPath);
    	return checkPermission(bri, action);
    }


    public int checkPermission(String type, URL urlToResource, String action) 
        throws PrivilegeManagerException
    {
        if (isSecurityDisabled()) { return 1; }

        String host = urlToResource.getHost();
        if ((host == null) || (host.equals(""))) { return 1; }
        return checkPermission(makeResource(type, urlToResource), action);
    }

    /**
     * Wraps a malformed string in a PrivilegeManagerException, keeping the cause.
     */
    public ResourceIdentifier makeResource(String type, String stringURL) 
        throws PrivilegeManagerException 
    {
        try {
            URL url = new URL(stringURL);
            return makeResource(type, url);
        } catch (MalformedURLException mue) {
            throw new PrivilegeManagerException("Invalid url for resource of type " + type + " : " + stringURL, mue);
        }
    }
    
   private String getWidgetFolderAndName(URL url){
    	String loc = url.toString();
    	String[] peices = loc.split("/");
    	
    	
    	return peices[peices.length-2] + "~" + peices[peices.length-1];
    }

    /**
     * Lazily resolves and caches a host's domain path and server ID.
     */
    private static class WebServer {
    	private String domainPath = null;
    	private String serverID;
    	private String host;
    	public WebServer(String host) {
    		this.host = host;
    	}
    	
    	public String getDomainPath() {
    		getDomainInfo();
    		return domainPath;
    	}
    	
    	public String getServerID() {
    		getDomainInfo();
    		return serverID;
    	}
    	
    	private void getDomainInfo() {
    		// Caching keys on domainPath, so a lookup returning null is retried on every getter
    		// call and serverID stays null.
    		if (domainPath != null) { return; }
		  	ApplicationServerSite.DomainInfo si = 
		        	ApplicationServerSite.getDomainInfo(host);
		        if (si != null) {
		        	domainPath = si.domainPath;
		        	serverID = si.serverID;
		        }
    	}
    	
    }
}
