/*
 * Shared constants for site layout: folder names, file extensions, request keywords, image file
 * names and resource paths. Fields declared in an interface are implicitly public, static and
 * final, so every value here is a constant even where final is omitted. Page reads WEB_PAGES and
 * SITE_URL to cut page and site names out of URLs.
 */
package com.briberia.icontrol.web.site;

/**
 * Interface of all site variables.
 * Used to minimize the amount of parms in methods.
 */

public interface SiteVariables {

    public static String SITE = "sites";
    /**
     * The trailing slash matters: Page.getSiteName prefixes "/" to search for "/sites/", so
     * ".../sites/demo/Web_pages/x.mpf" yields "demo".
     */
    public static String SITE_URL = "sites/";
    public static String SCRIPTS = "Scripts";
    /**
     * Page.getPageName finds this folder name and skips it plus one separator character, so
     * ".../Web_pages/a/home.mpf" yields "a/home.mpf".
     */
    public static String WEB_PAGES = "Web_pages";
    public static String IMAGES = "Images";
    public static String BGS = "Backgrounds";
    public static String LINKS = "Links";
    public static String CP_SET = "CrossPointSet";
    public static String WIDGETS = "Widgets";
    public static String ICP = "icp";
    public static String OLD_EXT = ".icp";
    public static String EXT = ".mpf";
    public static String SCRIPT_EXT = ".js";
    public static String TMP_EXT = ".tmp";
    public static String INDEX = "home.mpf";
    public static String DOT_MWF = ".mwf";
    public static String EDIT_TOKEN = "~$";
    public static String ICW = "icw";
    public static String ROOT = "icw/index.jsp";

    public static String ACTION = "action";
    public static String LIST = "list";
    public static String GET_DOMAIN_INFO = "getDomainInfo";
    public static String EXTENSION = "extension";
    public static String LOCATION = "location";
    public static String DOWNLOAD = "download";
    public static String UPLOAD = "upload";
    public static String DIR = "dir";
    public static String REMOVE = "remove";

    /**
     * Also implicitly static, like every interface field.
     */
    public final int SERVLET_PORT = 80;

    public static String ERROR_IMAGE = "error.gif";
    public static String OK_IMAGE = "ok.gif";
    public static String WARNING_IMAGE = "warning.gif";
    public static String DISABLE_IMAGE = "disable.gif";
    public static String COMPOSITE_IMAGE = "composite.png";
    public static String MACRO_SELECTED_IMAGE = "selected.gif";
    public static String BASE_IMAGE = "base.gif";
    public static String ALARM_IMAGE = "statsalarmgrey.png";
    public static String NOT_SELECTED_IMAGE = "CrossPointNotSelected.png";
    public static String SELECTED_IMAGE = "CrossPointSelected.png";
    public static String NOT_RESPONDING_IMAGE = "CrossPointNotResponding.png";
    /**
     * Root for the image folders below, which are built by appending to it, so changing it moves
     * all of them.
     */
    public static String HOME_SRC =
        "/com/briberia/icontrol/web/";
    public static String MONITOR_IMAGES = HOME_SRC+"images/monitorskin/";
    public static String LINKS_IMAGES = HOME_SRC+"images/links/";
    public static String SWITCHER_IMAGES = HOME_SRC+"images/switcher/";
    public static String CROSSPOINTSET_IMAGES = HOME_SRC+"images/CrossPointSet/";

    public static String MACRO_IMAGES = HOME_SRC+"images/macro/";
    public static String LAYOUT_LOCATION = "/com/briberia/icontrol/web/resources/";
    public static String JAR = "jar";
    public static String NO_JAR = "no_jar";

}
