/*
 * Holds the fixed English texts of a page and site editor's user interface: menu and toolbar
 * labels, tooltips, dialog titles, button captions, confirmation questions and error messages,
 * plus a few image folder paths and version strings. Nothing here runs or keeps state; other code
 * reads the values by name, either qualified with the interface or unqualified by implementing it.
 * Two arrays, SAVE_TASKS and IMPORT_TASKS, give progress step captions in order, four for saving
 * and three for importing, so step index 0 selects the first caption. Several names hold identical
 * text, and each has to be edited on its own.
 */
package com.briberia.icontrol.web.util;

/**
 * Every field of an interface is implicitly public, static and final, so the final modifiers
 * change nothing. Each String here is a compile-time constant, which the compiler copies into
 * every class that reads it; after changing a text, recompile all users, or classes built earlier
 * keep showing the old value.
 */
public interface Properties {

    /**
     * Status words: the first five are upper case, the last three sentence case; STR_OK has the
     * same text as OK further down but is a separate constant.
     */
    final String STR_ERROR = "ERROR";
    final String STR_DISABLE = "DISABLE";
    final String STR_WARNING = "WARNING";
    final String STR_OK = "OK";
    final String STR_UNKNOWN = "UNKNOWN";
    final String STR_SELECTED = "Selected";
    final String STR_NOT_SELECTED = "Not selected";
    final String STR_NOT_RESPONDING = "Not responding";
    /**
     * Each resource folder is absolute and begins and ends with a slash, so a bare file name can
     * be appended directly, as in TOOLBAR_ICONS + "x.png"; dropping the trailing slash would run
     * the folder and file names together.
     */
    final String SHORTCUT_ICONS = "/com/briberia/icontrol/web/images/shortcutIcons/";
    final String TOOLBAR_ICONS = "/com/briberia/icontrol/web/images/toolbarIcons/";
    final String LOGOS_ICONS = "/com/briberia/icontrol/web/images/logos/";
    final String CURSORS = "/com/briberia/icontrol/web/images/cursors/";
    /**
     * The same version appears in three constants, one of them without the word Version; none is
     * derived from another, so a version change must update all three.
     */
    final String VERSION = "Version 3.00";
    final String VERSION_NUMBER = "3.00";
    final String PUBLIC_VERSION = "Version 3.00";

    /**
     * The leading dot makes this a hidden name by default on Unix-like file systems.
     */
    final String ICW_DIR = ".iControlWeb";
    final String ATTRIBUTE = "Attribute";
    final String FILL_COLOR = "Fill color";
    final String PEN_COLOR = "Pen color";
    final String TOGGLE_SNAP_TO_GRIP = "Toggle snap to grip";
    final String NEW_PAGE_TOOLTIP = "New page";
    final String OPEN_PAGE_TOOLTIP = "Open page";
    /**
     * SAVE and SAVE_PAGE hold the same text, as do many pairs below such as CUT and CUT_MENU_ITEM;
     * changing one leaves the other as it was.
     */
    final String SAVE = "Save";
    final String SAVE_PAGE_TOOLTIP = "Save page";
    final String SAVE_AS = "Save as ...";
    final String PRINT_PAGE_TOOLTIP = "Print";
    final String EDIT = "Edit";
    final String BACKGROUND = "Background";
    final String BACKGROUND_PROPERTIES = "Background properties ...";
    final String DELETE_BACKGROUND = "Delete background";
    /**
     * UNTITLED holds the text Page, which is also the text of PAGE in the page menu group.
     */
    final String UNTITLED = "Page";
    final String BIRD_EYE = "Bird eye";
    final String CUT = "Cut";
    final String COPY = "Copy";
    final String PASTE = "Paste";
    final String DUPLICATE = "Duplicate";
    final String GROUP = "Group";
    final String UNGROUP = "Ungroup";
    final String SEND_TO_BACK = "Send to back";
    final String BRING_TO_FRONT = "Bring to front";
    final String UNDO = "Undo";
    final String REDO = "Redo";
    final String POPUP_PROPERTIES = "Properties...";
    final String VIEW = "View";
    final String EDIT_BACKGROUND = "Edit background";
    final String EDIT_FOREGROUND = "Edit foreground";
    /**
     * Go by the texts: OPEN_SERVER reads Import ... and SEND_SERVER and SEND_AS_SERVER read
     * Publish.
     */
    final String OPEN_SERVER = "Import ...";
    final String SEND_SERVER = "Publish";
    final String SEND_AS_SERVER = "Publish as ...";
    // JToolBar items
    final String BK_DEVICE = "Link to device";
    /**
     * BK_DEVICE and BK_PAGE hold the same words as LINK2DEVICE and LINK2PAGE in the browser panel
     * group.
     */
    final String BK_PAGE = "Link to page";
    final String BK_STATUS = "Status inspector";
    final String BK_SCREEN = "Video output";
    final String BK_CROSSPOINTS = "Cross point selector";
    // Site Menu
    final String SITE = "Site";
    /**
     * Ellipsis texts in these groups have a space before the dots, while POPUP_PROPERTIES and
     * SAVE_AS_WIDGET have none; new texts should follow whichever style the neighbouring items
     * use.
     */
    final String OPEN_SITE = "Open site ...";
    final String NEW_SITE = "New site ...";
    final String CLOSE_SITE = "Close site";
    final String EXPORT_SITE = "Save site as ...";
    final String PUBLISH_SITE = "Publish site ...";

    // Page Menu
    final String PAGE = "Page";
    /**
     * OPEN_PAGE and NEW_PAGE repeat OPEN_PAGE_TOOLTIP and NEW_PAGE_TOOLTIP, so a menu text and its
     * tooltip can be changed separately.
     */
    final String OPEN_PAGE = "Open page";
    final String SAVE_PAGE = "Save";
    final String SAVE_PAGE_AS = "Save page as ...";
    final String SAVE_ALL = "Save all";
    final String PUBLISH_ALL = "Publish all pages";
    final String PUBLISH_PAGE = "Publish page";
    final String NEW_PAGE = "New page";
    final String VIEW_SRC = "View source";
    final String PAGE_PROPERTIES = "Page properties";
    final String PRINT = "Print ...";
    final String EXIT = "Exit";

    // Window menu
    final String WINDOW_MENU = "Window";
    final String TILE_HORIZONTAL_MENU = "Tile horizontally";
    final String TILE_VERTICAL_MENU = "Tile vertically";
    final String CASCADE_MENU = "Cascade";

    // Widget menu
    final String WIDGET = "Widget";
    final String OPEN_WIDGET = "Open widget";
    final String NEW_WIDGET = "New widget";
    final String DELETE_WIDGET = "Remove widget";
    final String IMPORT_WIDGET = "Import widget";
    final String SAVE_AS_WIDGET = "Save widget as...";
    // Help Menu
    final String HELP_MENU = "Help";
    final String ABOUT = "About ...";
    /**
     * The product name in ABOUT_TITLE is spelled out again in WEBSITE_CREATOR, WELCOME_ICW,
     * WELCOME and ICW_TITLE, each as its own literal.
     */
    final String ABOUT_TITLE = "About Miranda iControlWeb";
    //Open site dialog
    final String OPEN_LOCAL = "Open local site";
    final String OPEN_REMOTE = "Open remote site";
    /**
     * Hint text saying the remote site address may be given either as an IP address or as a host
     * name.
     */
    final String OPEN_REMOTE_COMMENTS = "(IP address or host name)";

    final String BROWSE = "Browse ...";
    final String OPEN_BUTTON = "Open";
    final String CANCEL_BUTTON = "Cancel";
    /**
     * OPEN_SITE__BUTTON, with two underscores, has the same text as OPEN_SITE_BUTTON further down;
     * the two are distinct names.
     */
    final String OPEN_SITE__BUTTON = "Open site";

    // connexion
    final String SERVER_IP = "Server IP";
    // publish site
    final String PUBLISH_SITE_LABEL = "Publish site";

    // error messages
    final String ERROR_PUBLISHING_SITE
            = "An error occured during the publishing process."
            + "\nCheck that you have the right permission on the server\n";
    /**
     * Both server error messages put their second sentence on a new line and end with a newline,
     * so any text joined after them starts on its own line.
     */
    final String ERROR_OPENING_SITE
            = "An error occured during the opening process."
            + "\nCheck that you have the right permission on the server\n";

    // Background properties panel
    final String SELECT = "Select...";
    /**
     * The singular and plural default-image captions are kept as separate texts.
     */
    final String STATUS_IMAGES = "Status images";
    final String USE_DEFAULT_IMAGE = "Use default image";
    final String USE_DEFAULT_IMAGES = "Use default images";

    final String OK = "OK";
    final String CANCEL = "Cancel";
    /**
     * The trailing underscore in the name marks the variant whose text ends in three dots;
     * IMPORT_IMAGES holds the same words without them.
     */
    final String IMPORT_IMAGES_ = "Import images...";
    final String IMPORT_IMAGES = "Import images";
    final String IMPORT = "Import";
    final String SELECT_BG_IMAGE = "Select background image";

    // Web Site creator dialog
    final String WEBSITE_CREATOR = "Miranda iControl Website Creator";
    final String ENTER_PAGENAME_TO_SAVE = "Enter the name of the page to save:";
    final String ENTER_WIDGETNAME_TO_SAVE = "Enter the name of the widget to save:";
    final String DIALOG_SAVE_PAGE = "Save page";
    final String DIALOG_SAVE_WIDGET = "Save widget";
    /**
     * Both file-name checks split their message over two lines with a newline; PAGENAME_SPACES
     * covers spaces and other illegal characters in one text.
     */
    final String PAGENAME_EMPTY
            = "The filename is empty.\nPlease specify a new one.";
    final String PAGENAME_SPACES
            = "The filename contains space or illegal characters.\nPlease specify a new one.";

    // browser panel
    final String LINK2PAGE = "Link to page";
    final String LINK2DEVICE = "Link to device";
    final String DEVICE_STATUS = "Device status";
    final String LINK_DETAILS = "Link details";
    final String LINK2 = "Link to:";
    final String ENTER_LINK_ADDRESS = "Enter the link address:";
    /**
     * The html tags with a br break make a component that renders HTML, such as a Swing label,
     * show this on two lines; a component that does not render HTML shows the tags as plain
     * characters.
     */
    final String INCLUDE_STATUS = "<html>Include this status as<br>part of the overall page status</html>";
    final String NO_SERVICES_FOUND = "No services have been found";
    final String SELECT_LINK_ = "Select the link";
    final String NO_PAGES_FOUND = "No saved pages have been found";

    // popup menu :
    final String PROPERTIES = "Properties ...";
    /**
     * PROPERTIES differs from POPUP_PROPERTIES only by the space before the dots.
     */
    final String SET_BITMAP = "Set bitmaps ...";
    final String TEXT_PROPERTIES = "Text properties ...";
    final String SET_LINK = "Link properties ...";
    final String SOURCE_PROPERTIES = "Source properties ...";
    final String PASTE_ATTRIBUTES = "Paste attributes";
    final String OPEN_LINK = "Open link";
    // Error messages
    final String MSG_ERROR =
            "The Configuration Panel specified for this service does not exist";
    final String NO_PAGES_CREATED = "No pages had been created in the current site";
    final String NO_WIDGETS_CREATED = "No widgets have been created in the current site";
    final String FILE_SYSTEM_PB = "Site opening failed. Check the remote file system";

    final String SELECT_SITE2OPEN = "Select the site to open";
    final String OPEN_SITE_BUTTON = "Open site";
    final String OPEN_SITE_FOLDER = "Open site folder";

    final String COULD_NOT_OPEN_FILE = "Could not open the selected file";
    /**
     * The message breaks after the word server, and the second line starts with a space that is
     * part of the shown text.
     */
    final String CANNOT_TRANSFER_FROM_SERVER = "A site that is stored on a server\n"
            + " cannot be published on a server";

    // Export site
    final String EXPORT_SITE_TITLE = "Save site to file system";
    final String EXPORT_SITE_BUTTON = "Save site";
    final String EXPORT_FAILED = "Export failed";

    /**
     * SITE_EXISTS reports a clash with a folder of the same name, SELECTED_FILE_NOT_DIR a clash
     * with a plain file of the same name.
     */
    final String SITE_EXISTS = "A site folder with that name already exists in the specified directory";

    final String SELECTED_FILE_NOT_DIR = "A file with the same name already exists";
    // open site
    final String OPEN_SITE_FAILED = "Site opening failed";
    final String SITE_CREATION_FAILED = "Site creation faild\nCheck you have the correct permission to "
            + "the file system.";
    final String CREATE_NEW_SITE = "Create new site";
    final String CREATE_SITE_FOLDER = "Create site folder";
    final String SELECT_FILE = "Select file ...";
    final String NO_SITES_ON_SERVER = "No sites are stored on the server";
    /**
     * The first part ends with a space, so the two joined sentences are separated by it and stay
     * on one line.
     */
    final String COULD_NOT_ACCESS_RESOURCE_CHECK = "Could not get requested resources. "
            + "Check that you have access to the site repository";
    /**
     * ADJUST_TO_FRAME_SIZE and AJUST_2_FRAME_SIZE below are separate constants whose texts differ,
     * so each screen shows whichever text its code names.
     */
    final String ADJUST_TO_FRAME_SIZE = "Adjust to frame size";
    final String COULD_NOT_SAVE_FILE = "Could not save file to server";

    final String ICW_TITLE = "IControlWeb";

    // Set source properties
    final String USE_DYNAMIC_TEXT = "Use dynamic text";
    /**
     * SOURCE_TAB_TITLE and TEXT_TAB_TITLE further down repeat the texts of SOURCE_TAB and TEXT_TAB
     * in the service panel group.
     */
    final String USE_STATIC_TEXT = "Use static text";
    final String USE_ROUTER_TEXT = "Use router text";
    final String USE_ROUTER = "Use router";
    final String SOURCE_TAB_TITLE = "Source";
    final String TEXT_TAB_TITLE = "Text";
    final String BITMAP_TAB_TITLE = "Bitmap";
    final String CP_SET_TAB_TITLE = "Crosspoint set";
    final String NO_SWITCHER_SERVICES_FOUND = "No routing switcher service has been found";
    final String SELECT_ROUTER = "Select the router";
    final String SELECT_BUTTON = "Select";
    final String SWITCHER_IDENTIFICATION = "Router identification";
    final String CROSSPOINT_SET = "Crosspoint set";
    final String ADD_CP = "Add";
    final String EDIT_CP = "Edit";
    final String REMOVE_CP = "Remove";
    /**
     * LEVEL, SOURCE and DESTINATION have the same texts as LEVEL_NUMBER, SOURCE_NUMBER and
     * DEST_NUMBER in the contextual menu group, except that the destination one there is shortened
     * to Dest.
     */
    final String LEVEL = "Level";
    final String SOURCE = "Source";
    final String DESTINATION = "Destination";
    final String SET_CP_TITLE = "Set cross point title";
    /**
     * This text mentions spaces only, whereas PAGENAME_SPACES for file names also mentions illegal
     * characters.
     */
    final String NO_SPACES_IN_SITENAME = "A sitename cannot contains spaces";

    final String CPSET_PROPERTIES = "Crosspoint set properties";

    final String TUNABLE_URL = "Tunable URL";
    final String FIXED_URL = "Fixed URL";
    final String SOURCE_TYPE = "Source type";

    final String STATUS_INDICATOR = "Status indicator:";
    final String STATIC_TEXT = "Static text";
    final String TUNE_POINT_SELECTION = "Tune point selection";
    final String ROUTER_PARAM = "Router parameter";
    final String PRESELECT_SOURCE_INPUT = "Preselect source input";

    final String REMOVE_SITE = "Remove site";
    final String REMOVE_SITE_ON_SERVER = "Remove site on server";
    final String EDIT_SCRIPT = "Edit script";

    final String OPEN_ALARM_BROWSER = "Open alarm browser...";
    final String OPEN_MIB_BROWSER = "Open MIB browser...";

    /**
     * Removal confirmations are yes or no questions; the two alarm variants add a warning sentence
     * joined with a leading space so the sentences stay apart.
     */
    final String WISH_REMOVE_SITE = "Do you wish to remove this site permanently?";
    final String WISH_REMOVE_SITE_ALARMS = "Do you wish to remove the alarms for this site?"
            + " This may remove the page alarms on all locations!";
    final String WISH_REMOVE_PAGE = "Do you wish to remove permanently the page on the server?";

    final String WISH_REMOVE_PAGE_ALARM = "Do you wish to remove the alarm for this page?"
            + " This may remove the page alarm on all locations!";

    /**
     * Ends with a colon and a newline, so a reason appended after it starts on the next line.
     */
    final String COULD_NOT_REMOVE_SITE = "Could not remove site from server:\n";
    /**
     * Four lines; the last three start with a space that is shown as a leading blank.
     */
    final String COULD_OPEN_PAGE
            = "Could not open page.\n"
            + " Check that the page you wish to open\n"
            + " has been created by the right version\n"
            + " of iControlWeb.";

    final String SET_AS_DEFAULT_SS = "Set as default tune point for the current page.";

    // Contextual menu
    final String STATUSED = "Statused";
    final String SWITCHED = "Switched";
    final String LEVEL_NUMBER = "Level";
    final String SOURCE_NUMBER = "Source";
    final String DEST_NUMBER = "Dest.";
    final String FONT_BORDER = "Font";
    final String PREVIEW_BORDER = "Preview";
    final String OBJECT_PROPERTIES = "Object properties";

    final String VIDEO_SOURCE = "Video source";
    final String VIDEO_SIZE = "Video size";
    final String SPECIFY_VIDEO_SIZE = "Specify the new video size";
    final String CUSTOM_SIZE = "Custom size";
    final String SOURCE_SELECTION = "Source Selection";

    /**
     * WELCOME_ICW and WELCOME differ only in the letter case of one word, so each screen shows its
     * own variant.
     */
    final String WELCOME_ICW = "Welcome to iControl Website Creator";
    final String WELCOME_OPEN_SITE = "Open an existing site";
    final String WELCOME_CREATE_NEW_SITE = "Create a new local site";
    final String NEXT_BUTTON = "Next >";
    final String WELCOME = "Welcome to iControl WebSite Creator";

    /**
     * SAVE_ALL_SITE is a complete question, while SAVE_PAGE_CHANGES stops after the word to and a
     * space, so a page name can be joined after it.
     */
    final String SAVE_ALL_SITE = "Do you wish to save the changes you made"
            + " to the current site?";
    final String SAVE_PAGE_CHANGES = "Do you wish to save the changes made to ";

    //progress bar
    final String[] SAVE_TASKS = new String[]{"Step 1: Gathering information",
        "Step 2: Converting file to XML",
        "Step 3: Copying file",
        "Step 4: Cleaning up"};

    // Import progress bar
    final String[] IMPORT_TASKS = new String[]{"Step 1: Gathering information",
        "Step 2: Importing file",
        "Step 3: Cleaning up"};

    final String REMOVE_PAGE = "Remove page";
    final String RENAME_PAGE = "Rename page";
    /**
     * Ends with a space, so a page name joined after it stays separated from the word server.
     */
    final String COULD_NOT_REMOVE_PAGE = "Could not remove page on server ";

    /**
     * Label prefix with a colon and a trailing space, so URL_ + "a/b" reads URL: a/b.
     */
    final String URL_ = "URL: ";

    final String SOURCE_LOCATION = "Source location";
    final String SWITCHER_PARAMETER = "Switcher parameter";

    final String COLUMN_NAME = "Name";
    /**
     * COLUMN_SHORTID keeps the camel case spelling shortID also used inside SHORTID_INVALID and
     * NO_SHORT_ID_SPECIFIED.
     */
    final String COLUMN_SHORTID = "shortID";
    final String COLUMN_NODETYPE = "NodeType";
    final String COLUMN_FRAME = "Frame";
    final String COLUMN_SLOT = "Slot";
    final String COLUMN_PANEL_NAME = "Panel name";
    final String COLUMN_ID = "ID";

    // Service Panel
    final String APPLY_BUTTON = "Apply";
    final String LINK_TAB = "Link";
    final String TEXT_TAB = "Text";
    final String SOURCE_TAB = "Source";
    /**
     * BITMAP_TAB reads Bitmaps while BITMAP_TAB_TITLE above reads Bitmap.
     */
    final String BITMAP_TAB = "Bitmaps";
    /**
     * ASSIGN_NAME puts Assign and text on two lines with a newline; ASSIGN_TEXT keeps the same
     * words on one line.
     */
    final String ASSIGN_NAME = "Assign\ntext";
    final String ASSIGN_TEXT = "Assign text";

    // Background panel
    final String WIDTH_IN_PIXEL = "Width in pixels";
    final String HEIGHT_IN_PIXEL = "Height in pixels";
    final String BG_PROPERTIES = "Background properties";
    final String ORIGINAL_SIZE = "Original size";
    final String KEEP_ORIGINAL_SIZE = "Keep original size";
    final String DEFINE_SIZE = "Define size";
    final String AJUST_2_FRAME_SIZE = "Ajust to frame size";
    final String DEFINE_NEW_SIZE = "Define new size";

    //Cell Panel
    final String STATUS_ICON = "Status icon";
    final String COLORS = "Colors";
    final String UMD_SETUP = "UMD setup";
    final String SCRIPT = "Script";
    final String STATUS = "Status";
    /**
     * The last four cell panel captions name the script handlers for click, state change, mouse
     * over and mouse out.
     */
    final String CLICK_HANDLER = "Click handler";
    final String STATE_CHANGE_HANDLER = "State change handler";
    final String MOUSE_OVER = "Mouse over handler";
    final String MOUSE_OUT = "Mouse out handler";
    // Messages
    final String CONFIG_PANEL_DOESNT_EXISTS =
            "The Configuration Panel specified for this service does not exists";
    /**
     * CONFIG_PANEL_DOESNT_EXISTS, just above, differs from MSG_ERROR only by its final word.
     */
    final String SHORTID_INVALID =
            "The shortID specified for this service is invalid";
    final String NO_SHORT_ID_SPECIFIED =
            "No shortID has been specified for this service";
    final String NO_LOOKUP_HAS_BEEN_FOUND =
            "No lookup has been found.";
    final String NO_PROXY_HAS_BEEN_FOUND =
            "No proxy has been found for this service";
    /**
     * The second line begins with a space that shows as a leading blank.
     */
    final String FILE_NOT_FOUND =
            "The requested file could not be found.\n Please check the name and try again";

    final String NAME = "Name";

    // Context Menus :
    final String EDIT_MENU_NAME = "Edit";
    /**
     * Each of these context menu texts repeats an earlier constant, such as CUT or GROUP, except
     * DELETE_MENU_ITEM, whose text appears nowhere else here.
     */
    final String CUT_MENU_ITEM = "Cut";
    final String COPY_MENU_ITEM = "Copy";
    final String PASTE_MENU_ITEM = "Paste";
    final String DUPLICATE_MENU_ITEM = "Duplicate";
    final String DELETE_MENU_ITEM = "Delete";
    final String GROUP_MENU_ITEM = "Group";
    final String UNGROUP_MENU_ITEM = "Ungroup";
    final String SEND_2_BACK_MENU_ITEM = "Send to back";
    final String BRING_2_FRONT_MENU_ITEM = "Bring to front";

    // Messages pb
    final String DUPLICATE_ID = "The specified ID already exists within this page.  Please specify another ID.";

}
