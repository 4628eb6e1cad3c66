package com.briberia.icontrol.web.site.impl;

import com.briberia.icontrol.common.gui.filechooser.DirectoryService;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * What every site shares: its folders (pages, scripts, images, widgets) below its location, the
 * widget listing, and the requests to the application server that hosts published sites
 * (http://server/icw/index.jsp?action=...).
 */
public abstract class AbstractSite implements Site, SiteVariables {

	protected URL siteLocation;
	protected String siteName;
	protected URL pagesLocation;
	protected URL scriptsLocation;
	protected URL bgsLocation;
	protected URL linksLocation;
	protected URL cpLocation;
	protected URL widgetLocation;

	public String getName() {
		return siteName;
	}

	public URL getLocation() {
		return siteLocation;
	}

	public URL getPagesPath() {
		return pagesLocation;
	}

	public URL getScriptsPath() {
		return scriptsLocation;
	}

	public URL getBackgroundPath() {
		return bgsLocation;
	}

	public URL getLinksImagesPath() {
		return linksLocation;
	}

	public URL getCPSetImagesPath() {
		return cpLocation;
	}

	public URL getWidgetLocation() {
		return widgetLocation;
	}

	/** A site is browsed with the plain file chooser: it offers no directory service. */
	public DirectoryService getDirectoryService() {
		return null;
	}

	public boolean widgetExists(String widgetName) throws Exception {
		return new File(widgetLocation.getFile(), widgetName).exists();
	}

	public boolean pageExists(String pageName) throws Exception {
		return new File(pagesLocation.getFile(), pageName).exists();
	}

	/** Unpacks a widget archive of the Widgets folder beside it, under its base name. */
	public URL expandWidget(String widgetFilePath) throws Exception {
		URL widgetURL = new URL(getWidgetLocation(), widgetFilePath);
		String name = widgetURL.getPath();
		if (name.endsWith(DOT_MWF)) {
			name = name.substring(0, name.length() - DOT_MWF.length());
		}
		return WidgetFileManager.getInstance().expandWidget(widgetURL, new File(name));
	}

	/** The widgets of the site (paths below its Widgets folder). */
	public Collection getOriginalWidgets() throws Exception {
		List all = getAllWidgets();
		return all == null ? new Vector() : new Vector(cleanStringAndSlashesCollection(all));
	}

	/** The widgets of the site at url (this site when null). */
	public List getOriginalWidgets(URL url, boolean path) throws Exception {
		List all = getAllWidgets(url == null ? siteLocation : url, path);
		return all == null ? new Vector() : cleanStringAndSlashesCollection(all);
	}

	protected abstract List getAllWidgets(URL pathURL, boolean isLocal) throws Exception;

	/** The entries as strings with '/' separators and no leading '/'. */
	protected static List cleanStringAndSlashesCollection(Collection c) {
		Vector v = new Vector();
		if (c == null) {
			return v;
		}
		for (Iterator it = c.iterator(); it.hasNext();) {
			String s = it.next().toString().replace('\\', '/');
			while (s.startsWith("/")) {
				s = s.substring(1);
			}
			v.add(s);
		}
		return v;
	}

	/**
	 * Asks the application server at ip for a listing (one name a line), for example
	 * "extension=*&location=/" with type "directory" lists its sites.
	 */
	protected static Vector getAllFiles(String query, String type, InetAddress ip) throws Exception {
		URL url = new URL("http", ip.getHostAddress(), "/" + ROOT + "?" + ACTION + "=" + LIST + "&" + query
				+ "&type=" + URLEncoder.encode(type, "UTF-8"));
		Vector v = new Vector();
		BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0) {
					v.add(line);
				}
			}
		} finally {
			in.close();
		}
		return v;
	}

	/** Sends a file to the application server at serverIP, as the body of a POST to path. */
	protected void uploadNew(File file, String serverIP, String path) throws IOException {
		URL url = new URL("http", InetAddress.getByName(serverIP).getHostAddress(), path + "&name="
				+ URLEncoder.encode(file.getName(), "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream out = connection.getOutputStream();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new IOException("upload of " + file + " to " + url + " failed: HTTP " + code);
		}
	}

	protected static ResourceIdentifier makeResource(String type, String url) throws Exception {
		WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
		if (wpm == null) {
			throw new PrivilegeManagerException("no web privilege manager");
		}
		return wpm.makeResource(type, new URL(url));
	}

	/** Registers a resource of a new site with the privilege manager. */
	protected static void setResourceAndPermission(ResourceIdentifier resource, String action) throws PrivilegeManagerException {
		PrivilegeManager pm = PrivilegeManager.getInstance();
		if (!pm.isResourceExistent(resource)) {
			pm.createAndCommitResource(resource);
		}
		pm.enableResource(resource, true);
	}

	public String toString() {
		return siteName;
	}
}
