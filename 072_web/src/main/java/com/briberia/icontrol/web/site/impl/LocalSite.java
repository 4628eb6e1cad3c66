/*
 * Manages a web site stored as a folder on the local file system and reached through a file: URL.
 * The constructor checks site permission, resolves URLs for the pages, scripts, background, link
 * and cross-point-set image and widget folders, and creates those folders; most other methods then
 * list, copy or delete files under them. export copies pages and images into another folder.
 * transfer zips the whole site, uploads the archive to a server and, for a new site with security
 * on, registers its permissions. The model-based retrieve, create, update and delete methods
 * return null or do nothing.
 */
package com.briberia.icontrol.web.site.impl;

import com.briberia.common.util.FileUtilities;
import com.briberia.common.util.ZipUtility;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.model.WidgetModel;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.site.SiteException;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.util.VersionManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.EventQueue;
import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class LocalSite extends AbstractSite implements SiteVariables {

	private static final Logger log = Logger.getLogger(LocalSite.class);

	public LocalSite(URL siteLocation) {
		// Only file: URLs are accepted; an http: location, for example, throws
		// IllegalArgumentException before any field is set or folder is created.
		if (!siteLocation.getProtocol().equals("file"))
			throw new IllegalArgumentException("URL should be file");
		
        // The site permission is checked only when the installed privilege manager is a
        // WebPrivilegeManager; a PrivilegeManagerException is logged and construction carries on.
        PrivilegeManager pm = PrivilegeManager.getInstance();
        if (pm instanceof WebPrivilegeManager) {
        	WebPrivilegeManager wpm = (WebPrivilegeManager)pm;
        	try {
        		wpm.checkSitePermission(siteLocation);
        	}
        	catch (PrivilegeManagerException pe) {
        		log.error("<init> - Could not check permission on site " + siteLocation, pe);
        	}
        }

		try {
			// Sub-folder names end in a slash so nested resolution stays inside them: for
			// file:/data/demo/ the pages URL is file:/data/demo/Web_pages/ and backgrounds resolve
			// through Images/ to file:/data/demo/Images/Backgrounds/. Without the site URL's own
			// trailing slash, file:/data/demo would resolve these beside demo instead of inside
			// it.
			this.siteLocation = siteLocation;
			// The name is the last path element; java.io.File drops a trailing slash, so
			// file:/data/demo/ gives demo.
			siteName = new File(siteLocation.getFile()).getName();
			pagesLocation = new URL(siteLocation,"Web_pages/");
			scriptsLocation = new URL(siteLocation,"Scripts/");
			URL imagesLocation = new URL(siteLocation,"Images/");
			bgsLocation = new URL(imagesLocation,"Backgrounds/");
			linksLocation = new URL(imagesLocation,"Links/");
			cpLocation = new URL(imagesLocation,"CrossPointSet/");
			widgetLocation = new URL(siteLocation,"Widgets/");
		} catch (Exception ex) {
			log.error("<init> - Could not create URL", ex);
		}

		// Create the sub-dirs
		createSubDirs();
		if (log.isDebugEnabled())
			log.debug("<init> - created site: "+siteLocation);
	}

	public void delete() throws Exception {
		// Not implemented
	}
	
    /**
     * Lists the sites by passing a fixed query string and the type directory to the inherited
     * getAllFiles for the given host.
     */
    public static Vector getAllSites(InetAddress ip) throws Exception{
        return getAllFiles("extension=*&location=/", "directory", ip);
    }

    public void export(File dir) throws Exception {
        // Nothing is copied unless dir is an existing directory that holds no entry named after
        // the site. The copies then go straight under dir, into Web_pages and Images sub-folders.
        // Scripts and widgets are not copied.
        if (dir.isDirectory()) {
        	File file = new File(dir,getName());
        	if (!file.exists()) {
                File pagesDir = new File(dir, "Web_pages");
        		
                pagesDir.mkdir();
               	// Worker.post runs each task off the event thread and returns only when it has
               	// finished. The four copy groups therefore run one after another, and an exception
               	// from a copy propagates out of export.
               	Worker.post(new Task() {
                    public Object run() throws Exception {
                    	Collection c = getAllPages();
                    	if (c != null) {
                    		Iterator i = c.iterator();
                    		while (i.hasNext()) {
                    			String page = (String)i.next();
                    			// Each page is read from the site's pages URL and written under
                    			// the same name in the export folder.
                    			FileUtilities.copy(new File(new URL(getPagesPath(), page).getFile()),
                    					     new File(pagesDir, page));
                    		}
                    	}
                        return null;
                    }
                });
               	
                File imagesDir = new File(dir, "Images");
                imagesDir.mkdir();
                File bgsDir = new File(imagesDir, "Backgrounds");
                bgsDir.mkdir();
               	Worker.post(new Task() {
                    public Object run() throws Exception {
                    	Collection c = getAllBackgrounds();
                    	if (c != null) {
                    		Iterator i = c.iterator();
                    		while (i.hasNext()) {
                    			String bg = (String)i.next();
                    			FileUtilities.copy(new File(new URL(getBackgroundPath(), bg).getFile()),
                    					     new File(bgsDir, bg));
                    		}
                    	}
                        return null;
                    }
                });

               	// Links sits under Images, which the background step has already created.
               	File linksDir = new File(new File(dir, "Images"), "Links");
                linksDir.mkdir();
               	Worker.post(new Task() {
                    public Object run() throws Exception {
                    	Collection c = getAllLinksImages();
                    	if (c != null) {
                    		Iterator i = c.iterator();
                    		while (i.hasNext()) {
                    			String image = (String)i.next();
            					// Link image names may contain sub-folders; for buttons/ok.gif,
            					// the folder Links/buttons is created before the copy.
            					int idx = image.lastIndexOf('/');
                            	if (idx != -1)
                            		new File(linksDir + File.separator + image.substring(0,idx)).mkdirs();
     
                    			FileUtilities.copy(new File(new URL(getLinksImagesPath(), image).getFile()),
                    					     new File(linksDir, image));
                    		}
                    	}
                        return null;
                    }
                });

               	// Cross-point-set images are copied flat, with no sub-folder creation.
               	File cpSetDir = new File(imagesDir, "CrossPointSet");
                cpSetDir.mkdir();
               	Worker.post(new Task() {
                    public Object run() throws Exception {
                    	Collection c = getAllCPSetImages();
                    	if (c != null) {
                    		Iterator i = c.iterator();
                    		while (i.hasNext()) {
                    			String cpSet = (String)i.next();
                    			FileUtilities.copy(new File(new URL(getCPSetImagesPath(), cpSet).getFile()),
                    					     new File(cpSetDir, cpSet));
                    		}
                    	}
                        return null;
                    }
                });
        	}
        }
    }
    
    
    /**
	 * Deletes a page file from the site.
	 */
	public void removePage(String page) throws Exception {
		// The page name is resolved against getPagesPath(), which a subclass may override.
		URL url = new URL(getPagesPath(), page);
		File file = new File(url.getFile());

		// first check the file can be opened
		log.debug("removePage - canWrite="+file.canWrite());
		// Opening and closing a stream first makes a missing or unreadable file fail with
		// FileNotFoundException. A file that opens but cannot be deleted raises a plain Exception
		// instead.
		FileInputStream fis = new FileInputStream(file);
		fis.close();	
		if (!file.delete())
			throw new Exception("Could not delete "+file);
		log.debug("removePage - deleted "+file);	
	}
	
	public void removeWidget(String widget) throws Exception {
		// Same steps as removePage, but the name is resolved against the Widgets folder URL.
		URL url = new URL(getWidgetLocation(), widget);
		File file = new File(url.getFile());

		// first check the file can be opened
		log.debug("removeWidget - canWrite="+file.canWrite());
		FileInputStream fis = new FileInputStream(file);
		fis.close();	
		if (!file.delete())
			throw new Exception("Could not delete "+file);
		log.debug("removeWidget - deleted "+file);	
	}

	/**
	 * Works on the location fields directly; mkdirs also creates the Images parent and leaves
	 * existing folders in place.
	 */
	private void createSubDirs() {
		new File(pagesLocation.getFile()).mkdirs();
		new File(scriptsLocation.getFile()).mkdirs();
		new File(bgsLocation.getFile()).mkdirs();
		new File(linksLocation.getFile()).mkdirs();
		new File(cpLocation.getFile()).mkdirs();
		new File(widgetLocation.getFile()).mkdirs();		
	}
	
	/**
	 * The target's parent folders are created first so the copy can write into a new widget
	 * sub-folder.
	 */
	public void addWidgetFile(File newJar, File oldJar) throws Exception {
		
		if (!oldJar.getParentFile().exists()) {
			oldJar.getParentFile().mkdirs();
		}
		
		FileUtilities.copy(newJar, oldJar);
	}
	
	/**
	 * The source may be any URL; its stream is opened here and handed to Utils.flush together with
	 * the target file.
	 */
	public void addWidgetFile(URL sourceFile, File location) throws Exception {
		if (!location.getParentFile().exists())
			location.getParentFile().mkdirs();

		Utils.flush(sourceFile.openStream(), location);
	}

	public void addPage(File tempXMLPage) throws Exception {
		// With assertions enabled, calling this from the event thread fails with AssertionError;
		// the copy keeps the temporary file's name under Web_pages.
		assert !EventQueue.isDispatchThread();
		File localPage = new File(pagesLocation.getFile(), tempXMLPage.getName());
        FileUtilities.copy(tempXMLPage, localPage);
	}
	
	public void addScript(File tempScript, boolean forceUpdate) throws Exception {
		// The script's path relative to the page maker's temp folder is kept. With temp folder
		// file:/tmp/mpm/ and script file:/tmp/mpm/lib/a.js, the copy goes to Scripts/lib/a.js, so
		// the script must lie inside that temp folder.
		String path = tempScript.toURL().toString().substring(MirandaPageMaker.tmpDir.toURL().toString().length());
		File localScript = new File(scriptsLocation.getFile(), path);

		// An existing script is replaced only when forceUpdate is true; otherwise IOException is
		// thrown.
		if ((!forceUpdate) && localScript.exists())
			throw new IOException("File already exists.");
		FileUtilities.copy(tempScript, localScript);
	}

	public Collection getAllICPPages() throws Exception {
		File file = new File(pagesLocation.getFile());
		// The .icp pages are listed and passed through cleanStringAndSlashesCollection, like the
		// page and image listings.
		Collection c = FileUtilities.listDir(file,null,".icp");
		return cleanStringAndSlashesCollection(c);
	}
	
	/**
	 * Returns the pages in the site.
	 */
	public List getAllPages() throws SiteException {
		// Pages are the .mpf files of the pages folder.
		File file = new File(pagesLocation.getFile());
		Collection c = FileUtilities.listDir(file,null,".mpf");
		return cleanStringAndSlashesCollection(c);
	}
	
	public Collection getAllWidgetsFolders() throws SAXException, IOException, ParserConfigurationException {
		Collection c = null;
		File file = new File(widgetLocation.getFile());
	
		
    	// Only direct sub-folders are returned, by name; plain files such as .mwf archives are
    	// skipped.
    	File[] dirs = file.listFiles();
    	Vector v = new Vector();
    	for (int i = 0; i < dirs.length; i++) {
    		if (dirs[i].isDirectory())
    			v.add(dirs[i].getName());
    	}
		c = v;
        return c;
	}

	
	public List getAllWidgets() throws SiteException {
		List c = null;
		File file = new File(widgetLocation.getFile());
		
		// Returns null, not an empty list, when the Widgets folder does not exist;
		// registerWidgetVersions checks for this.
		if (file.exists()) 
			c = FileUtilities.listDir(file,null,".mwf");
		
        return c;
	}
	
	public void registerWidgetVersions () throws Exception {
		// The registry is emptied first, so a site with no widgets leaves it empty rather than
		// holding earlier entries.
		VersionManager.getInstance().clear();
		Collection c = getAllWidgets();
		if (c == null || c.size() < 1)
			return;
		Iterator it = c.iterator();
		while (it.hasNext()) {
			File aWid = null;
			String curr = it.next().toString();
			// Each listed entry is resolved as a file under the Widgets folder before it is
			// registered.
			aWid = new File (widgetLocation.getFile(), curr);

			VersionManager.getInstance().registerVersion(aWid);
		}
	}

	public List getAllScripts() throws SiteException {
		List c = null;
		File file = new File(scriptsLocation.getFile());
		// Unlike the page and image listings, script names are not passed through
		// cleanStringAndSlashesCollection.
		c = FileUtilities.listDir(file,null,".js");
        return c;
	}
	
	public URL addBackground(File bg) throws Exception {
		File newBG = new File(bgsLocation.getFile(), bg.getName());
		FileUtilities.copy(bg,newBG);
        // Returns the file URL of the copy inside the site, not of the source.
        return newBG.toURL();
	}
	
	public Collection getAllBackgrounds() throws Exception {
		Collection c = null;
		File file = new File(bgsLocation.getFile());
		// There is no extension filter, so every entry of the folder is listed.
		c = FileUtilities.listDir(file,null);
		return cleanStringAndSlashesCollection(c);
	}

    public URL removeBackground(String bg) throws Exception {
        // Unlike removePage there is no open check, so a missing file fails only through delete
        // returning false. The URL of the deleted file is returned.
        assert !EventQueue.isDispatchThread();
        URL url = new URL(getBackgroundPath(), bg);
        File file = new File(url.getFile());

        if (!file.delete())
            throw new Exception("Could not delete "+file);
        log.debug("removeBackground - deleted "+file);
        return url;
    }

    public void addLinkImage(File image) throws Exception {
        FileUtilities.copy(image, new File(linksLocation.getFile(), image.getName()));
    }

    public Collection getAllLinksImages() throws Exception {
        Collection c = null;
        File file = new File(linksLocation.getFile());
        c = FileUtilities.listDir(file,null);
        return cleanStringAndSlashesCollection(c);
    }

    public void addCPSetImage(File image) throws Exception {
        FileUtilities.copy(image, new File(cpLocation.getFile(), image.getName()));
    }

    public Collection getAllCPSetImages() throws Exception {
		Collection c = null;
		File file = new File(cpLocation.getFile());
		c = FileUtilities.listDir(file,null);
        return cleanStringAndSlashesCollection(c);
	}
    
    public void transfer(String serverIP, boolean isNewSite) throws Exception {
		log.debug("getLocation().getFile()="+getLocation().getFile());
        ZipUtility.zip(getLocation().getFile(), MirandaPageMaker.tmpDir.getAbsolutePath());
        // The archive is expected as the site name plus .zip in the temp folder.
        File zipFile = new File(MirandaPageMaker.tmpDir.getAbsolutePath(), getName()+".zip");
        long t0 = System.currentTimeMillis();
        uploadNew(zipFile, serverIP, "/icw/index.jsp?action=upload&dir=sites");
        long t1 = System.currentTimeMillis();
        // The duration is logged in whole seconds; 2500 ms, for example, logs 2.
        log.info("Site transfered in " +(t1-t0)/1000 + " seconds");
        // A failed delete of the temporary archive only logs a warning, and the transfer still
        // completes.
        if (!zipFile.delete())
        	log.warn("transfer - Could not delete "+zipFile);
          
		if (isNewSite && PrivilegeManager.isSecurityEnabled()) {
			// the site has just been uploaded, register its permissions
		    String sitePath = new URL("http", InetAddress.getByName(serverIP).getHostAddress(),  "/icw/sites/" + MirandaPageMaker.getSite().getName() + '/').toString();
        	ResourceIdentifier siteRes = makeResource("website", sitePath);
        	// Permissions are set only when the resource is not yet known, so a repeated transfer
        	// of a new site does not register it again.
        	if (!PrivilegeManager.getInstance().isResourceExistent(siteRes)) {
        		setResourceAndPermission(siteRes, "openWebsite");
        		setResourceAndPermission(siteRes, "publishWebsite");
        	}
		}

    }
    
	public boolean isLocal() {
		return true;
	}

    public void downloadSiteWidgets(File tmpDir) throws Exception { }

	public void deleteDownloadedSiteWidgets(File tmpDir) throws Exception {}

	protected List getAllWidgets(URL pathURL, boolean isLocal) throws SAXException, IOException, ParserConfigurationException {
		// isLocal is not used. The file part of pathURL is joined with /Widgets, so
		// file:/data/demo gives /data/demo/Widgets.
		File file = new File(pathURL.getFile()+'/'+"Widgets");
		return FileUtilities.listDir(file,null,".mwf");
	}

    /**
     * The model-based retrieve methods return null for any argument, and the create, update and
     * delete methods that follow have empty bodies.
     */
    public PageModel retrievePage(URL pageUrl) {

        return null;
    }


    public Image retrieveImage(URL imageUrl) {

        return null;
    }


    public String retrieveScript(URL scriptUrl) {

        return null;
    }


    public WidgetModel retrieveWidget(URL widgetUrl) {

        return null;
    }


    public List getAllImages() {

        return null;
    }


    public void createPage(PageModel model) {

        
    }


    public void createImage(Image img, URL location) {

        
    }


    public void createScript(String script, URL location) {

        
    }


    public void createWidget(WidgetModel model) {

        
    }


    public void updatePage(PageModel model) {

        
    }


    public void updateImage(Image img, URL location) {

        
    }


    public void updateScript(String script, URL location) {

        
    }


    public void updateWidget(WidgetModel model) {

        
    }


    public void deletePage(PageModel model) {

        
    }


    public void deleteImage(URL location) {

        
    }


    public void deleteScript(URL location) {

        
    }


    public void deleteWidget(WidgetModel model) {

        
    }
    public void deleteWidget(URL location) {

    }
	
}
