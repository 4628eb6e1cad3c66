package com.briberia.icontrol.web.site.impl;

import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteFactory;
import com.briberia.icontrol.web.site.SiteVariables;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * The default site factory: a folder on this machine is a LocalSite (a WidgetSite when it lies in
 * a Widgets folder); a site of an application server is an ApplicationServerSite.
 */
public class ICWSiteFactory implements SiteFactory, SiteVariables {

	/** The version written into every saved page. */
	public static final String SITE_VERSION = "3.00";

	public Site getSite(InetAddress domainName, String siteName) throws MalformedURLException {
		return new ApplicationServerSite(new URL("http", domainName.getHostAddress(), "/" + ICW + "/" + SITE_URL + siteName + "/"));
	}

	public Site getSite(URL siteURL) throws UnknownHostException {
		URL folder = asFolder(siteURL);
		if (!"file".equals(folder.getProtocol())) {
			return new ApplicationServerSite(folder);
		}
		if (folder.getPath().indexOf("/" + WIDGETS + "/") >= 0) {
			return new WidgetSite(folder);
		}
		return new LocalSite(folder);
	}

	/** The site of a page: the folder above its Web_pages folder. */
	public Site getSite(Page page) throws UnknownHostException {
		String s = page.getLocation().toString();
		int i = s.indexOf("/" + WEB_PAGES + "/");
		try {
			return getSite(new URL(i >= 0 ? s.substring(0, i + 1) : s.substring(0, s.lastIndexOf('/') + 1)));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	/** The site that holds a widget: the folder above its Widgets folder (or the URL itself). */
	public Site getSiteFromWidget(URL widgetURL) throws UnknownHostException {
		String s = widgetURL.toString();
		int i = s.indexOf("/" + WIDGETS + "/");
		try {
			URL folder = asFolder(new URL(i >= 0 ? s.substring(0, i + 1) : s));
			return "file".equals(folder.getProtocol()) ? (Site) new WidgetSite(folder) : new ApplicationServerSite(folder);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e.toString());
		}
	}

	public Vector getAllSites(InetAddress domainName) throws Exception {
		return LocalSite.getAllSites(domainName);
	}

	public String getSiteVersion() {
		return SITE_VERSION;
	}

	public void deleteSite(Site site) {
		try {
			site.delete();
		} catch (Exception e) {
			throw new IllegalStateException("site " + site + " could not be deleted: " + e, e);
		}
	}

	public void transferSite(Site site, URL siteURL) {
		try {
			site.transfer(siteURL.getHost(), true);
		} catch (Exception e) {
			throw new IllegalStateException("site " + site + " could not be transferred: " + e, e);
		}
	}

	/** The URL with a trailing '/', so that the site's folders resolve below it. */
	private static URL asFolder(URL url) {
		String s = url.toString();
		if (s.endsWith("/")) {
			return url;
		}
		try {
			return new URL(s + "/");
		} catch (MalformedURLException e) {
			return url;
		}
	}
}
