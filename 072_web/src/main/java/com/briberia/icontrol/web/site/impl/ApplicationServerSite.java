package com.briberia.icontrol.web.site.impl;

import com.briberia.icontrol.web.site.SiteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A site published on an application server (http://server/icw/sites/NAME/). Its files are
 * read by URL; listings, uploads and removals are requests to the server's
 * icw/index.jsp?action=... page. Export and transfer work on local sites only.
 */
public class ApplicationServerSite extends AbstractSite {

	/** The security domain and server id that the server reports for itself. */
	public static class DomainInfo {
		public String domainPath;
		public String serverID;
	}

	private final String host;
	private final String sitePath;

	public ApplicationServerSite(URL siteURL) {
		try {
			siteLocation = siteURL;
			host = siteURL.getHost();
			sitePath = siteURL.getPath();
			String path = sitePath.endsWith("/") ? sitePath.substring(0, sitePath.length() - 1) : sitePath;
			siteName = path.substring(path.lastIndexOf('/') + 1);
			pagesLocation = new URL(siteURL, WEB_PAGES + "/");
			scriptsLocation = new URL(siteURL, SCRIPTS + "/");
			URL images = new URL(siteURL, IMAGES + "/");
			bgsLocation = new URL(images, BGS + "/");
			linksLocation = new URL(images, LINKS + "/");
			cpLocation = new URL(images, CP_SET + "/");
			widgetLocation = new URL(siteURL, WIDGETS + "/");
		} catch (Exception e) {
			throw new IllegalArgumentException("not a site URL: " + siteURL);
		}
	}

	/** Asks the server at host for its domain; null when it gives none. */
	public static DomainInfo getDomainInfo(String host) {
		try {
			URL url = new URL("http", InetAddress.getByName(host).getHostAddress(), "/" + ROOT + "?" + ACTION + "=" + GET_DOMAIN_INFO);
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
			DomainInfo info = new DomainInfo();
			try {
				String line;
				while ((line = in.readLine()) != null) {
					int i = line.indexOf('=');
					if (i > 0 && line.substring(0, i).trim().equals("domainPath")) {
						info.domainPath = line.substring(i + 1).trim();
					} else if (i > 0 && line.substring(0, i).trim().equals("serverID")) {
						info.serverID = line.substring(i + 1).trim();
					}
				}
			} finally {
				in.close();
			}
			return info.domainPath == null ? null : info;
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isLocal() {
		return false;
	}

	private List list(URL folder, String extension, String type) throws SiteException {
		try {
			return cleanStringAndSlashesCollection(getAllFiles(EXTENSION + "=" + URLEncoder.encode(extension, "UTF-8") + "&"
					+ LOCATION + "=" + URLEncoder.encode(folder.getPath(), "UTF-8"), type, InetAddress.getByName(host)));
		} catch (Exception e) {
			throw new SiteException("could not list " + folder, e);
		}
	}

	private void upload(File file, URL folder) throws Exception {
		uploadNew(file, host, "/" + ROOT + "?" + ACTION + "=" + UPLOAD + "&" + DIR + "=" + URLEncoder.encode(folder.getPath(), "UTF-8"));
	}

	private void remove(URL file) throws Exception {
		URL url = new URL("http", host, "/" + ROOT + "?" + ACTION + "=" + REMOVE + "&" + LOCATION + "=" + URLEncoder.encode(file.getPath(), "UTF-8"));
		url.openStream().close();
	}

	public Collection getAllICPPages() throws Exception { return list(pagesLocation, ICP, "file"); }
	public List getAllPages() throws SiteException { return list(pagesLocation, "mpf", "file"); }
	public Collection getAllWidgetsFolders() { try { return list(widgetLocation, "*", "directory"); } catch (SiteException e) { throw new IllegalStateException(e.getMessage(), e); } }
	public List getAllWidgets() throws SiteException { return list(widgetLocation, "mwf", "file"); }
	public List getAllScripts() throws SiteException { return list(scriptsLocation, "js", "file"); }
	public Collection getAllBackgrounds() throws Exception { return list(bgsLocation, "*", "file"); }
	public Collection getAllLinksImages() throws Exception { return list(linksLocation, "*", "file"); }
	public Collection getAllCPSetImages() throws Exception { return list(cpLocation, "*", "file"); }

	protected List getAllWidgets(URL pathURL, boolean isLocal) throws Exception {
		return list(new URL(pathURL, WIDGETS + "/"), "mwf", "file");
	}

	public boolean widgetExists(String widgetName) throws Exception { return getAllWidgets().contains(widgetName); }
	public boolean pageExists(String pageName) throws Exception { return getAllPages().contains(pageName); }

	public void addWidgetFile(File widgetFile, File imageDir) throws Exception { upload(widgetFile, widgetLocation); }
	public void addWidgetFile(URL widgetFileURL, File imageDir) throws Exception {
		File tmp = File.createTempFile("widget", DOT_MWF);
		try {
			copy(widgetFileURL, tmp);
			upload(tmp, widgetLocation);
		} finally {
			tmp.delete();
		}
	}
	public void addPage(File pageFile) throws Exception { upload(pageFile, pagesLocation); }
	public void addScript(File script, boolean replaceIfExists) throws Exception { upload(script, scriptsLocation); }
	public URL addBackground(File imageFile) throws Exception { upload(imageFile, bgsLocation); return new URL(bgsLocation, imageFile.getName()); }
	public void addLinkImage(File imageFile) throws Exception { upload(imageFile, linksLocation); }
	public void addCPSetImage(File imageFile) throws Exception { upload(imageFile, cpLocation); }
	public void removePage(String pageName) throws Exception { remove(new URL(pagesLocation, pageName)); }
	public void removeWidget(String widgetName) throws Exception { remove(new URL(widgetLocation, widgetName)); }
	public URL removeBackground(String imageFileName) throws Exception { URL u = new URL(bgsLocation, imageFileName); remove(u); return u; }
	public void delete() throws Exception { remove(siteLocation); }

	public void registerWidgetVersions() throws Exception {
	}

	/** Copies the site's widgets to location/download/NAME/Widgets, where the creator reads them. */
	public void downloadSiteWidgets(File location) throws Exception {
		File dir = new File(location, "download/" + siteName + "/" + WIDGETS);
		for (Iterator it = getAllWidgets().iterator(); it.hasNext();) {
			String name = it.next().toString();
			File target = new File(dir, name);
			target.getParentFile().mkdirs();
			copy(new URL(widgetLocation, name), target);
		}
	}

	public void deleteDownloadedSiteWidgets(File location) throws Exception {
		File[] files = new File(location, "download/" + siteName + "/" + WIDGETS).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	public void export(File exportLocation) throws Exception {
		throw new SiteException("a site on an application server is exported from the server");
	}

	public void transfer(String strUrl, boolean lOverwrite) throws Exception {
		throw new SiteException("a site on an application server is already published");
	}

	private static void copy(URL from, File to) throws Exception {
		InputStream in = from.openStream();
		OutputStream out = new FileOutputStream(to);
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
	}
}
