/*
 * Treats the contents of a widget archive as a site: a LocalSite whose folder WidgetFileManager
 * fills on demand. Every overridden method first calls ensureWidgetExpanded. That call expands the
 * parent site's widget before this one, then expands pathToWidgetWithinOriginalSite into this
 * site's folder. setParentSite and setPathToWidgetWithinOriginalSite must be called before use;
 * while the path or site location is null, nothing is expanded at this level. expandWidget unpacks
 * a nested .mwf archive into a folder of the same name beside it.
 */
package com.briberia.icontrol.web.site.impl;

import com.briberia.icontrol.common.gui.filechooser.DirectoryService;
import com.briberia.icontrol.web.model.WidgetModel;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.site.SiteException;
import com.briberia.icontrol.web.site.WidgetFileManager;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;

public class WidgetSite extends LocalSite {

	/**
	 * Location of this widget inside the original site; while null, this level has nothing to
	 * expand.
	 */
	private URL pathToWidgetWithinOriginalSite;
	/**
	 * Outer widget site, which is expanded first. The chain must not loop back, or
	 * ensureWidgetExpanded recurses without end.
	 */
	private WidgetSite parentSite = null;
	
	public WidgetSite(URL aSiteLocation) {
		// LocalSite's constructor already creates the site sub-folders, before any widget path or
		// parent is set.
		super(aSiteLocation);
	}
	
	public URL expandWidget(String location) throws Exception {
		// getWidgetLocation also triggers the expansion, so the Widgets folder exists before the
		// name is resolved.
		URL widgetURL = new URL(getWidgetLocation(), location);
		
		// Determine where we should unzip this widget
		String relativeWidgetName = StringUtils.substringAfter(widgetURL.toString(), getWidgetLocation().toString());
		// substringBefore keeps the whole name when .mwf is absent. A location outside the Widgets
		// folder leaves an empty name, so the output is the Widgets folder itself.
		relativeWidgetName = StringUtils.substringBefore(relativeWidgetName, ".mwf");
		
		URL outputURL = new URL(getWidgetLocation(), relativeWidgetName);
		File outputLocation = new File(outputURL.getPath());
		
		return WidgetFileManager.getInstance().expandWidget(widgetURL, outputLocation);
		
	}

	public void ensureWidgetExpanded() {
		// The parent is handled first so outer folders exist before this widget is unpacked inside
		// them.
		if (parentSite != null)
			parentSite.ensureWidgetExpanded();
		if (pathToWidgetWithinOriginalSite != null && siteLocation != null) {
			WidgetFileManager.getInstance().ensureWidgetExpanded(
					pathToWidgetWithinOriginalSite, new File(siteLocation.getPath()));
		}
	}
	
	public void setParentSite(WidgetSite parentSite){
		this.parentSite = parentSite;
	}
	
	public void setPathToWidgetWithinOriginalSite(URL path) {
		this.pathToWidgetWithinOriginalSite = path;
	}
	
	/**
	 * From here on, each override calls ensureWidgetExpanded and then delegates unchanged, so the
	 * folder exists before LocalSite touches it. Calls nest: transfer, for example, also reaches
	 * getLocation and uploadNew, so the expansion check runs several times in one operation.
	 */
	public void export(File dir) throws Exception {
		ensureWidgetExpanded();
		super.export(dir);
	}
	
	public void downloadSiteWidgets(File tmpDir) throws Exception { 
		ensureWidgetExpanded();
		super.downloadSiteWidgets(tmpDir);
	}
	
	public void transfer(String serverIP, boolean isNewSite) throws Exception {
		ensureWidgetExpanded();
		super.transfer(serverIP, isNewSite);
	}
	
	public void delete() throws Exception {
		ensureWidgetExpanded();
		super.delete();
	}
	
	public void removePage(String page) throws Exception {
		ensureWidgetExpanded();
		super.removePage(page);
	}
	
	public void removeWidget(String widget) throws Exception {
		ensureWidgetExpanded();
		super.removeWidget(widget);
	}
	
	/**
	 * Getters are wrapped too, because LocalSite's methods such as export reach the site folders
	 * through them.
	 */
	public URL getLocation() {
		ensureWidgetExpanded();
		return super.getLocation();
	}
	
	public URL getPagesPath() {
		ensureWidgetExpanded();
		return super.getPagesPath();
	}
	
	public URL getScriptsPath() {
		ensureWidgetExpanded();
		return super.getScriptsPath();
	}
	
	public boolean widgetExists(String fileName) throws Exception {
		ensureWidgetExpanded();
		return super.widgetExists(fileName);
	}
	
	public void addWidgetFile(File newJar, File oldJar) throws Exception {
		ensureWidgetExpanded();
		super.addWidgetFile(newJar, oldJar);
	}
	
	public void addWidgetFile(URL sourceFile, File location) throws Exception {
		ensureWidgetExpanded();
		super.addWidgetFile(sourceFile, location);
	}
	
	public boolean pageExists(String fileName) throws Exception {
		ensureWidgetExpanded();
		return super.pageExists(fileName);
	}
	
	public void addPage(File tempXMLPage) throws Exception {
		ensureWidgetExpanded();
		super.addPage(tempXMLPage);
	}
	
	public void addScript(File tempScript, boolean forceUpdate) throws Exception {
		ensureWidgetExpanded();
		super.addScript(tempScript, forceUpdate);
	}
	
	public Collection getAllICPPages() throws Exception {
		ensureWidgetExpanded();
		return super.getAllICPPages();
	}

	public List getAllPages() throws SiteException {
		ensureWidgetExpanded();
		return super.getAllPages();
	}
	
	public Collection getAllWidgetsFolders() throws SAXException, IOException, ParserConfigurationException {
		ensureWidgetExpanded();
		return super.getAllWidgetsFolders();
	}

	/**
	 * getOriginalWidgets is inherited; only the expansion step is added here.
	 */
	public Collection getOriginalWidgets() throws Exception {
		ensureWidgetExpanded();
		return super.getOriginalWidgets();
	}
	
	public List getOriginalWidgets(URL pathURL, boolean isLocal) throws Exception {
		ensureWidgetExpanded();
		return super.getOriginalWidgets(pathURL, isLocal);
	}

	public List getAllWidgets() throws SiteException {
		ensureWidgetExpanded();
		return super.getAllWidgets();
	}
	
	public void registerWidgetVersions() throws Exception {
		ensureWidgetExpanded();
		super.registerWidgetVersions();
	}

	public List getAllScripts() throws SiteException {
		ensureWidgetExpanded();
		return super.getAllScripts();
	}

	public URL getBackgroundPath() {
		ensureWidgetExpanded();
		return super.getBackgroundPath();
	}

	public URL addBackground(File bg) throws Exception {
		ensureWidgetExpanded();
		return super.addBackground(bg);
	}
	
	public Collection getAllBackgrounds() throws Exception {
		ensureWidgetExpanded();
		return super.getAllBackgrounds();
	}

	public URL removeBackground(String bg) throws Exception {
		ensureWidgetExpanded();
		return super.removeBackground(bg);
	}
    
	public URL getLinksImagesPath() {
		ensureWidgetExpanded();
		return super.getLinksImagesPath();
	}

	public void addLinkImage(File image) throws Exception {
		ensureWidgetExpanded();
		super.addLinkImage(image);
	}

    public Collection getAllLinksImages() throws Exception {
		ensureWidgetExpanded();
		return super.getAllLinksImages();
	}

	public URL getCPSetImagesPath() {
		ensureWidgetExpanded();
		return super.getCPSetImagesPath();
	}

	public void addCPSetImage(File image) throws Exception {
		ensureWidgetExpanded();
		super.addCPSetImage(image);
	}

    public Collection getAllCPSetImages() throws Exception {
		ensureWidgetExpanded();
		return super.getAllCPSetImages();
	}
	
	public URL getWidgetLocation() {
		ensureWidgetExpanded();
		return super.getWidgetLocation();
	}
	
	public DirectoryService getDirectoryService() {
		ensureWidgetExpanded();
		return super.getDirectoryService();
	}
	
	/**
	 * The upload hook that transfer calls is wrapped as well.
	 */
	protected void uploadNew(File file, String ip, String resource) throws IOException {
		ensureWidgetExpanded();
		super.uploadNew(file, ip, resource);
	}
	
    /**
     * The model-based methods are wrapped the same way, even though LocalSite's versions return
     * null or do nothing.
     */
    public PageModel retrievePage(URL pageUrl) {

        ensureWidgetExpanded();
        return super.retrievePage(pageUrl);
    }


    public Image retrieveImage(URL imageUrl) {

        ensureWidgetExpanded();
        return super.retrieveImage(imageUrl);
    }


    public String retrieveScript(URL scriptUrl) {

    	ensureWidgetExpanded();
        return super.retrieveScript(scriptUrl);
    }


    public WidgetModel retrieveWidget(URL widgetUrl) {

    	ensureWidgetExpanded();
        return super.retrieveWidget(widgetUrl);
    }


    public List getAllImages() {

    	ensureWidgetExpanded();
        return super.getAllImages();
    }


    public void createPage(PageModel model) {

    	ensureWidgetExpanded();
    	super.createPage(model);
    }


    public void createImage(Image img, URL location) {

    	ensureWidgetExpanded();
    	super.createImage(img, location);
    }


    public void createScript(String script, URL location) {

    	ensureWidgetExpanded();
    	super.createScript(script, location);
    }


    public void createWidget(WidgetModel model) {

    	ensureWidgetExpanded();
    	super.createWidget(model);
    }


    public void updatePage(PageModel model) {

    	ensureWidgetExpanded();
    	super.updatePage(model);
    }


    public void updateImage(Image img, URL location) {

    	ensureWidgetExpanded();
    	super.updateImage(img, location);
    }


    public void updateScript(String script, URL location) {

    	ensureWidgetExpanded();
    	super.updateScript(script, location);
    }


    public void updateWidget(WidgetModel model) {

    	ensureWidgetExpanded();
    	super.updateWidget(model);
    }


    public void deletePage(PageModel model) {

    	ensureWidgetExpanded();
    	super.deletePage(model);
    }


    public void deleteImage(URL location) {

    	ensureWidgetExpanded();
    	super.deleteImage(location);
    }


    public void deleteScript(URL location) {

    	ensureWidgetExpanded();
    	super.deleteScript(location);
    }


    /**
     * Both deleteWidget overloads are wrapped, so either path expands the widget first.
     */
    public void deleteWidget(URL location) {
    	ensureWidgetExpanded();
        super.deleteWidget(location);
    }
    
    public void deleteWidget(WidgetModel model) {
    	ensureWidgetExpanded();
        super.deleteWidget(model);
    }
}
