package com.briberia.icontrol.web.site;

import com.briberia.icontrol.common.gui.filechooser.DirectoryService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Interface to handle a self-contained web site.
 */

public interface Site {

    /**
     * Returns true if the site is local,
     * false otherwise.
     */
    public boolean isLocal();

    /**
     * Returns the name of the website.
     */
    public String getName();

    /**
     * Exports the current site to the given location
     * @param exportLocation the location where the site should be exported
     */
    public void export(File exportLocation)
    throws Exception;

    /**
     * Downloads all the site widgets to the given location
     * @param location the location where the widgets should be downloaded
     */
    public void downloadSiteWidgets(File location)
    throws Exception;

    /**
     * Delete all unzipped downloaded site widgets to location
     * @param location the location where the downloaded was performed previously
     */
    public void deleteDownloadedSiteWidgets(File location)
    throws Exception;

    /**
     * Expands the given widget located on this site
     * @param widgetFilePath the path of the widget .mwf file
     * @return the URL of the directory where the widget is expanded
     * @throws Exception an exception may occur if the widget cannot be expanded
     */
    public URL expandWidget(String widgetFilePath)
    throws Exception;

    /**
     * Transfers site to the specified location
     * @param strUrl (target url)
     * @param lOverwrite whether or not to overwrite existing site
     */
    public void transfer(String strUrl, boolean lOverwrite)
    throws Exception;

    /**
     * Delete site.
     */
    public void delete()
    throws Exception;

    /**
     * Removes a page.
     * @param pageName the page to be removed
     */
    public void removePage(String pageName)
    throws Exception;

    /**
     * Removes a widget.
     * @param widgetName the widget to be removed
     */
    public void removeWidget(String widgetName)
    throws Exception;

    /**
     * Returns the site location, e.g.
     *		domainName_URL/sites/siteName/
     */
    public URL getLocation();

    /**
     * Returns the Pages location which is
     * siteLocation/Web_pages/
     */
    public URL getPagesPath();

    /**
     * Returns the Scripts location which is
     * siteLocation/Scripts/
     */
    public URL getScriptsPath();

    /**
     * Returns true if the widget is already
     * on the site
     * @param widgetName name of the widget to be checked
     */
    public boolean widgetExists(String widgetName)
    throws Exception;

    /**
     * Add the input widgetFile to the site.
     * @param widgetFile the widget file to import
     * @throws Exception an exception occurs if something when wrong during the import
     */
    public void addWidgetFile(File widgetFile, File imageDir)
    throws Exception;
    
    /*
     * This method adds a widget from a URL to the site
     */
    public void addWidgetFile(URL widgetFileURL, File imageDir)
    throws Exception;

    /**
     * Returns true if the page is already
     * on the site
     * @param pageName name of the page to be checked
     */
    public boolean pageExists(String pageName)
    throws Exception;

    /**
     * Add the input pageFile to the site.
     * @param pageFile file to copy over
     */
    public void addPage(File pageFile)
    throws Exception;

    /**
     * Add the input script to the site.
     * @param script file to copy over
     */
    public void addScript(File script, boolean replaceIfExists)
    throws Exception;

    /**
     * Returns a Collection of URL type
     * of all .mpf pages for this site.
     */
    public Collection getAllICPPages()
    throws Exception;

    /**
     * Returns a List of Page type
     * of all .mpf pages for this site.
     */
    public List getAllPages()
    throws SiteException;

    /**
     * Returns a List of all the site .mwf widgets' folders
     */
    public Collection getAllWidgetsFolders()
    throws SAXException, IOException, ParserConfigurationException;

    /**
     * Returns a Collection of URL type
     * of all registered versions
     * of .mwf widgets for this site.
     */
    public Collection getOriginalWidgets()
    throws Exception;
    
    /**
     * Returns a list of all .mwf widgets on the
     * corresponding url. The path parameter will specify
     * whether this for the entire site or only
     * for certain pages. When path is true, the
     * url will refer to only one page.
     */
    public List getOriginalWidgets(
        URL url,
        boolean path)
    throws Exception;
    
    /**
     * Returns a list of all .mwf widgets on a site.
     */
    public List getAllWidgets()
    throws SiteException;

    /**
     * Registers all the site widgets to the true
     * versions. 
     */
    public void registerWidgetVersions()
    throws Exception;

    /**
     * Returns a List of all the scripts
     */
    public List getAllScripts()
    throws SiteException;

    /**
     * Returns the backgrounds location which is
     * siteLocation/Backgrounds/
     * Return null if such location does not exists.
     */
    public URL getBackgroundPath();

    /**
     * Adds the input image file to the site.
     * If the backgrounds directory does
     * not exists then it creates it before copying
     * the file.
     * Also returns the full url of the image.
     */
    public URL addBackground(File imageFile)
    throws Exception;

    /**
     * Gets all background images in site.
     */
    public Collection getAllBackgrounds()
    throws Exception;

    /**
     * Removes a background image from the site.
     * If there are no bg image in site then
     * deletes the directory.
     * Also returns the full url of the image.
     */
    public URL removeBackground(String imageFileName)
    throws Exception;

    /**
     * Returns the links images location which is
     * siteLocation/Links/
     */
    public URL getLinksImagesPath();

    /**
     * Adds the input image file to the site.
     */
    public void addLinkImage(File imageFile)
    throws Exception;

    /**
     * Gets all links images in site.
     */
    public Collection getAllLinksImages()
    throws Exception;

    /**
     * Returns the cpset images location which is
     * siteLocation/CrossPointSet/
     */
    public URL getCPSetImagesPath();

    /**
     * Adds the input cpset image file to the site.
     * If the CrossPointSet does
     * not exists then it creates it before copying
     * the file.
     */
    public void addCPSetImage(File imageFile)
    throws Exception;

    /**
     * Gets all CrossPointSet images in site.
     */
    public Collection getAllCPSetImages()
    throws Exception;

    /**
     * Returns the widget location.
     */
    public URL getWidgetLocation();

    /**
     * Gets the DirectoryService associated with this Site
     * @return the DirectoryService
     */
    public DirectoryService getDirectoryService();

}
