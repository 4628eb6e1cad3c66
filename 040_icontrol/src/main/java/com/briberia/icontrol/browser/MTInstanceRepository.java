/*
 * Holds one shared instance that loads the browser's images and exposes them, along with themed
 * colors, through public static fields. The main window, navigation pane and reference DB manager
 * are also reached through public instance fields of that instance. The first call to getInstance
 * runs the private constructor, which loads every tree, toolbar, slider and tab icon into those
 * static fields, so they stay null until that call. The background, logo and colors are set
 * separately by updateThemeDependents, which reads system properties and UIManager defaults.
 * getTreeNodeIcon then maps a node type and status string onto one of the loaded icons.
 */
package com.briberia.icontrol.browser;

import com.briberia.icontrol.browser.navigation.MTNavigationPane;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Singleton class for the instance of the iNavigator.
 */
public class MTInstanceRepository {
    
    /**
     * Created lazily by getInstance and never reset, not even by clear, so the icons it loads are
     * loaded once per class loader.
     */
    private static MTInstanceRepository mMTInstanceRepository = null;
    public MTReferenceDBManager mReferenceDBManager;   // reference to the reference DB manager
    public java.awt.Frame mMainWindow;   // reference to the main browser window.
    public MTNavigationPane mNavigationPane;   // reference to the navigation pane.

    /**
     * Window icons, chosen by the icontrol.solo system property in the constructor; outside solo
     * mode both hold the same image file.
     */
    public static Image mFrameIcon;
    public static Image mFrameIconLarge;
    
    /**
     * Left null by the constructor: only updateThemeDependents assigns these, and it also sets
     * them to null when the matching system property disables them.
     */
    public static ImageIcon mBackground;
    public static ImageIcon mLogo;
    
    public static ImageIcon mLeftSliderArrow;
    public static ImageIcon mRightSliderArrow;
    public static ImageIcon mDoubleLeftSliderArrow;
    public static ImageIcon mDoubleRightSliderArrow;
    
    /**
     * Group icons come in open and closed variants for each of the four statuses; getTreeNodeIcon
     * picks between them with its boolean argument.
     */
    public static ImageIcon mGroupNode_OK_OPEN;
    public static ImageIcon mGroupNode_NONE_OPEN;
    public static ImageIcon mGroupNode_WARNING_OPEN;
    public static ImageIcon mGroupNode_ERROR_OPEN;
    public static ImageIcon mGroupNode_OK_CLOSED;
    public static ImageIcon mGroupNode_NONE_CLOSED;
    public static ImageIcon mGroupNode_WARNING_CLOSED;
    public static ImageIcon mGroupNode_ERROR_CLOSED;
    public static ImageIcon mRackNode_OK;
    public static ImageIcon mRackNode_NONE;
    public static ImageIcon mRackNode_WARNING;
    public static ImageIcon mRackNode_ERROR;
    public static ImageIcon mFrameNode_OK;
    public static ImageIcon mFrameNode_NONE;
    public static ImageIcon mFrameNode_WARNING;
    public static ImageIcon mFrameNode_ERROR;
    
    /**
     * The LATCHNONE and LATCHOK sets are loaded from the same image files, but each call to
     * loadIcon builds a separate ImageIcon.
     */
    public static ImageIcon mDeviceNode_OK_LATCHNONE;
    public static ImageIcon mDeviceNode_NONE_LATCHNONE;
    public static ImageIcon mDeviceNode_WARNING_LATCHNONE;
    public static ImageIcon mDeviceNode_ERROR_LATCHNONE;
    
    public static ImageIcon mDeviceNode_OK_LATCHOK;
    public static ImageIcon mDeviceNode_NONE_LATCHOK;
    public static ImageIcon mDeviceNode_WARNING_LATCHOK;
    public static ImageIcon mDeviceNode_ERROR_LATCHOK;
    public static ImageIcon mDeviceNode_OK_LATCHWARNING;
    public static ImageIcon mDeviceNode_NONE_LATCHWARNING;
    public static ImageIcon mDeviceNode_WARNING_LATCHWARNING;
    public static ImageIcon mDeviceNode_ERROR_LATCHWARNING;
    public static ImageIcon mDeviceNode_OK_LATCHERROR;
    public static ImageIcon mDeviceNode_NONE_LATCHERROR;
    public static ImageIcon mDeviceNode_WARNING_LATCHERROR;
    public static ImageIcon mDeviceNode_ERROR_LATCHERROR;
    
    public static ImageIcon mDeviceNode_OK_DISABLE;
    public static ImageIcon mDeviceNode_NONE_DISABLE;
    public static ImageIcon mDeviceNode_WARNING_DISABLE;
    public static ImageIcon mDeviceNode_ERROR_DISABLE;
    
    public static ImageIcon empty_slot; // icon for an empty slot
    
    // icons for JButtons in the navigation pane
    public static ImageIcon mSearch;
    public static ImageIcon mSearchAll;
    public static ImageIcon mPreferences;
    public static ImageIcon mHistory;
    public static ImageIcon mAbout;
    public static ImageIcon mStop;

    public static ImageIcon mSearchPressed;
    public static ImageIcon mSearchAllPressed;
    public static ImageIcon mPreferencesPressed;
    public static ImageIcon mHistoryPressed;
    public static ImageIcon mAboutPressed;
    public static ImageIcon mStopPressed;

    public static ImageIcon mSearchRollOver;
    public static ImageIcon mSearchAllRollOver;
    public static ImageIcon mPreferencesRollOver;
    public static ImageIcon mHistoryRollOver;
    public static ImageIcon mAboutRollOver;
    public static ImageIcon mStopRollOver;

    // Icons for the pop up menu of the device tree search menu
    public static ImageIcon itemSearch;
    public static ImageIcon itemSearchAll;
    public static ImageIcon itemPreferences;
    public static ImageIcon itemHistory;
    public static ImageIcon itemAbout;
    public static ImageIcon itemStop;
    
    // Icons for the tabbed panel tab for live events and consistency checks
    public static ImageIcon show_activity;
    public static ImageIcon static_activity;
    
    // Icon for the Preferences frame tab labels
    public static ImageIcon statusLabel = null;
    public static ImageIcon logLabel = null;
    public static ImageIcon latchLabel = null;
    public static ImageIcon snmpLabel = null;
    public static ImageIcon emailLabel = null;
    
    // Icons for the tabbed panel in device panel
    public static ImageIcon errorIcon = null;
    public static ImageIcon warningIcon = null;
    public static ImageIcon okIcon = null;
    public static ImageIcon disableIcon = null;
    
    // themed colors
    public static Color deviceColor         = Color.blue;
    public static Color deviceMissedColor   = Color.black;
    public static Color deviceMismatchColor   = new Color(100, 0, 0);
    public static Color deviceRefConfigColor = Color.gray;
    public static Color groupColor          = Color.black;
    public static Color deviceColorBrighter = Color.blue.brighter().brighter();
    public static Color deviceColorDarker   = Color.blue.darker().darker();

    /**
     * Synchronized, so threads that race on the first call share one construction; the first call
     * also does the blocking work of loading all the icons.
     */
    public static synchronized MTInstanceRepository getInstance() {
        if(mMTInstanceRepository==null) {
            mMTInstanceRepository = new MTInstanceRepository();
        }
        return mMTInstanceRepository;
    }
    
    public java.awt.Frame getFrame() {
        return mMainWindow;
    }
    
    
    /**
     * Drops only the three instance references; the singleton itself and all static icons and
     * colors are kept.
     */
    public void clear() {
        mReferenceDBManager = null;   
        mMainWindow = null;   
        mNavigationPane = null;
    }
    
    /**
     * Resolves the name against the images package on the classpath and hands the resource URL to
     * the AWT toolkit to build an Image.
     */
    private Image loadImage(String name) {
        return Toolkit.getDefaultToolkit().createImage(getClass().getResource("/com/briberia/icontrol/browser/images/"+name));
    }
    
    /**
     * Wraps loadImage in an ImageIcon; callers pass paths relative to the images package, for
     * example "treenode/Rack_OK.png".
     */
    private ImageIcon loadIcon(String name) {
        return new ImageIcon(loadImage(name));
    }
    
    /**
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case; in
     * that case the background field becomes null.
     */
    private static ImageIcon loadBackground() {
        boolean noBackgroundImage = Boolean.getBoolean("icontrol.client.scrollpane.noBackgroundImage");
        
        if (noBackgroundImage)
            return null;

        // The UIManager value is used as a classpath resource path, so a theme should supply an
        // absolute path in the same form as the fallback.
        String imageName = javax.swing.UIManager.getString("inavigator.background.image");
        if (imageName == null) {
            imageName = "/com/briberia/icontrol/browser/images/background.gif";
        }
        // Calling getInstance here builds the singleton if it does not exist yet, which loads
        // every icon before the background is resolved.
        return new ImageIcon(MTInstanceRepository.getInstance().getClass().getResource(imageName));
    }
    /**
     * Picks the logo in this order: none when the noLogo property is true, then the URL in the
     * logoURL system property, then the UIManager resource path, then a bundled image.
     */
    private static ImageIcon loadLogo() {
        boolean noLogo = Boolean.getBoolean("icontrol.client.noLogo");
        
        if (noLogo)
            return null;

        String imageURL = System.getProperty("icontrol.client.logoURL");
        if (imageURL != null) {
            // Any exception while parsing the URL or building the icon is swallowed, so a bad logo
            // URL falls through to the theme or bundled logo rather than failing.
            try {
                URL url = new URL(imageURL);
                return new ImageIcon(url);
            } catch (Exception e) {
            }
        }
        String imageName = javax.swing.UIManager.getString("miranda.logo");
        if (imageName == null) {
            imageName = "/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png";
        }
        return new ImageIcon(MTInstanceRepository.getInstance().getClass().getResource(imageName));
    }
    
    /** fetch a color from UI defaults or if null return the supplied default */
    private static Color loadColor(String mtName, Color normalColor) {
        // UIManager.getColor returns null when the key is missing or its value is not a Color, and
        // either case yields normalColor.
        Color c = javax.swing.UIManager.getColor(mtName);
        if (c == null)
            return normalColor;
        return c;
    }
    
    /**
     * Private so instances come only from getInstance; it writes static fields, so every icon
     * field is null until the first getInstance call returns.
     */
    private MTInstanceRepository() {
        // With icontrol.solo set to "true" the window gets two PNGs of different sizes; otherwise
        // it gets one JPEG for both.
        if (Boolean.getBoolean("icontrol.solo")) {
            mFrameIcon   = loadImage("iS-icon-97x97.png");
            mFrameIconLarge = loadImage("iS-icon-128x128.png");
        } else {
            mFrameIcon   = loadImage("navigator-icon.jpg");
            mFrameIconLarge = loadImage("navigator-icon.jpg");
        }

         mLeftSliderArrow        = loadIcon("gui/slider/LeftSliderArrow.png");
         mRightSliderArrow       = loadIcon("gui/slider/RightSliderArrow.png");
         mDoubleLeftSliderArrow  = loadIcon("gui/slider/DoubleLeftSliderArrow.png");
         mDoubleRightSliderArrow = loadIcon("gui/slider/DoubleRightSliderArrow.png");
         
         mGroupNode_OK_OPEN       = loadIcon("treenode/Group_OPEN_OK.png");
         mGroupNode_NONE_OPEN     = loadIcon("treenode/Group_OPEN_NONE.png");
         mGroupNode_WARNING_OPEN  = loadIcon("treenode/Group_OPEN_WARNING.png");
         mGroupNode_ERROR_OPEN    = loadIcon("treenode/Group_OPEN_ERROR.png");
         mGroupNode_OK_CLOSED     = loadIcon("treenode/Group_CLOSE_OK.png");
         mGroupNode_NONE_CLOSED   = loadIcon("treenode/Group_CLOSE_NONE.png");
         mGroupNode_WARNING_CLOSED= loadIcon("treenode/Group_CLOSE_WARNING.png");
         mGroupNode_ERROR_CLOSED  = loadIcon("treenode/Group_CLOSE_ERROR.png");
         
         mRackNode_OK             = loadIcon("treenode/Rack_OK.png");
         mRackNode_NONE           = loadIcon("treenode/Rack_NONE.png");
         mRackNode_WARNING        = loadIcon("treenode/Rack_WARNING.png");
         mRackNode_ERROR          = loadIcon("treenode/Rack_ERROR.png");
         
         mFrameNode_OK            = loadIcon("treenode/Frame_OK.png");
         mFrameNode_NONE          = loadIcon("treenode/Frame_NONE.png");
         mFrameNode_WARNING       = loadIcon("treenode/Frame_WARNING.png");
         mFrameNode_ERROR         = loadIcon("treenode/Frame_ERROR.png");
                
         empty_slot               = loadIcon("treenode/Emptyslot.png");
         
         mSearch               = loadIcon("toolbar/search-precise.png");
         mSearchAll            = loadIcon("toolbar/search-all.png");
         mPreferences          = loadIcon("toolbar/preferences.png");
         mHistory              = loadIcon("toolbar/history.png");
         mAbout                = loadIcon("toolbar/ABOUT.png");  
         mStop                 = loadIcon("toolbar/stop.png");  

         mSearchPressed        = loadIcon("toolbar/search-precise_down.png");
         mSearchAllPressed     = loadIcon("toolbar/search-all_down.png");
         mPreferencesPressed   = loadIcon("toolbar/preferences_down.png");
         mHistoryPressed       = loadIcon("toolbar/history_down.png");
         mAboutPressed         = loadIcon("toolbar/ABOUT_down.png");
         mStopPressed          = loadIcon("toolbar/stop_down.png");

         mSearchRollOver       = loadIcon("toolbar/search-precise_over.png");
         mSearchAllRollOver    = loadIcon("toolbar/search-all_over.png");
         mPreferencesRollOver  = loadIcon("toolbar/preferences_over.png");
         mHistoryRollOver      = loadIcon("toolbar/history_over.png");
         mAboutRollOver        = loadIcon("toolbar/ABOUT_over.png");
         mStopRollOver         = loadIcon("toolbar/stop_over.png");

         itemSearch           = loadIcon("toolbar/search-precise.png");
         itemSearchAll        = loadIcon("toolbar/search-all.png");
         itemPreferences      = loadIcon("toolbar/preferences.png");
         itemHistory          = loadIcon("toolbar/history.png");
         itemAbout            = loadIcon("toolbar/ABOUT.png");
         itemStop             = loadIcon("toolbar/stop.png");
         
         // The latch OK and latch NONE variants share the plain Device_ status images, so only the
         // latch WARNING and latch ERROR sets use distinct latch files.
         mDeviceNode_OK_LATCHOK         = loadIcon("treenode/Device_OK.png");
         mDeviceNode_NONE_LATCHOK       = loadIcon("treenode/Device_NONE.png");
         mDeviceNode_WARNING_LATCHOK    = loadIcon("treenode/Device_WARNING.png");
         mDeviceNode_ERROR_LATCHOK      = loadIcon("treenode/Device_ERROR.png");
         mDeviceNode_OK_LATCHNONE       = loadIcon("treenode/Device_OK.png");
         mDeviceNode_NONE_LATCHNONE     = loadIcon("treenode/Device_NONE.png");
         mDeviceNode_WARNING_LATCHNONE  = loadIcon("treenode/Device_WARNING.png");
         mDeviceNode_ERROR_LATCHNONE    = loadIcon("treenode/Device_ERROR.png");
         
         mDeviceNode_OK_LATCHWARNING         = loadIcon("treenode/Device_WARNINGLATCH_OK.png");
         mDeviceNode_NONE_LATCHWARNING       = loadIcon("treenode/Device_WARNINGLATCH_NONE.png");
         mDeviceNode_WARNING_LATCHWARNING    = loadIcon("treenode/Device_WARNINGLATCH_WARNING.png");
         mDeviceNode_ERROR_LATCHWARNING      = loadIcon("treenode/Device_WARNINGLATCH_ERROR.png");
         
         mDeviceNode_OK_LATCHERROR         = loadIcon("treenode/Device_ERRORLATCH_OK.png");
         mDeviceNode_NONE_LATCHERROR       = loadIcon("treenode/Device_ERRORLATCH_NONE.png");
         mDeviceNode_WARNING_LATCHERROR    = loadIcon("treenode/Device_ERRORLATCH_WARNING.png");
         mDeviceNode_ERROR_LATCHERROR      = loadIcon("treenode/Device_ERRORLATCH_ERROR.png");
        
         mDeviceNode_OK_DISABLE            = loadIcon("treenode/Device_DISABLE_OK.png");
         mDeviceNode_NONE_DISABLE          = loadIcon("treenode/Device_DISABLE_NONE.png");
         mDeviceNode_WARNING_DISABLE       = loadIcon("treenode/Device_DISABLE_WARNING.png");
         mDeviceNode_ERROR_DISABLE         = loadIcon("treenode/Device_DISABLE_ERROR.png");
         
         // Tab icons for the device panel; these are not reached through getTreeNodeIcon.
         errorIcon                         = loadIcon("tabicons/error.gif");
         okIcon                            = loadIcon("tabicons/ok.gif");
         warningIcon                       = loadIcon("tabicons/warning.gif");
         disableIcon                       = loadIcon("tabicons/disable.gif");
    }
    
    /**
     * Must be called again whenever the look-and-feel defaults change for the new theme values to
     * take effect; nothing in this class calls it.
     */
    public static void updateThemeDependents() {
        // these are not to be loaded from theme files but from UIManager properties:
        mBackground = loadBackground();
        mLogo = loadLogo();
        
        // Some fallbacks here differ from the field initializers: deviceRefConfigColor falls back
        // to black rather than gray, deviceColorBrighter to one brighter() step rather than two,
        // and deviceColorDarker to RGB 144,144,255. Calling this method therefore changes those
        // three colors even when the theme defines none of the keys.
        deviceColor         = loadColor("browser.deviceColor", Color.blue);
        deviceMissedColor   = loadColor("browser.deviceMissedColor", Color.black);
        deviceMismatchColor = loadColor("browser.deviceMismatchColor", new Color(100, 0, 0));
        deviceRefConfigColor= loadColor("browser.deviceRefConfigColor", Color.black);
        groupColor          = loadColor("browser.groupColor", Color.black);
        deviceColorBrighter = loadColor("browser.deviceColorBright", Color.blue.brighter());
        deviceColorDarker   = loadColor("browser.deviceColorDark", new Color(144, 144, 255));
    }
    
    /**
     * Type and status are compared ignoring case, and a status other than OK, WARNING or ERROR
     * selects the NONE icon. The boolean means open for Group and disabled for Device, and Rack
     * and Frame ignore it. For example, ("group", "Warning", true) returns mGroupNode_WARNING_OPEN
     * and ("Device", "unknown", true) returns mDeviceNode_NONE_DISABLE. A null type throws
     * NullPointerException, and so does a null status for the four status-checked types.
     */
    public ImageIcon getTreeNodeIcon(String iType, String iStatus, boolean iBoolean) {
        if (iType.equalsIgnoreCase("Rack")) {
            if (iStatus.equalsIgnoreCase("OK")) 
                return mRackNode_OK;
            else if (iStatus.equalsIgnoreCase("WARNING")) 
                return mRackNode_WARNING;
            else if (iStatus.equalsIgnoreCase("ERROR")) 
                return mRackNode_ERROR;
            else 
                return mRackNode_NONE;
        }
        else if (iType.equalsIgnoreCase("Frame")) {
            if (iStatus.equalsIgnoreCase("OK")) 
                return mFrameNode_OK;
            else if (iStatus.equalsIgnoreCase("WARNING")) 
                return mFrameNode_WARNING;
            else if (iStatus.equalsIgnoreCase("ERROR")) 
                return mFrameNode_ERROR;
            else 
                return mFrameNode_NONE;
        }
        else if (iType.equalsIgnoreCase("Group")) {
            if (iBoolean) {
                if (iStatus.equalsIgnoreCase("OK")) 
                    return mGroupNode_OK_OPEN;
                else if (iStatus.equalsIgnoreCase("WARNING")) 
                    return mGroupNode_WARNING_OPEN;
                else if (iStatus.equalsIgnoreCase("ERROR")) 
                    return mGroupNode_ERROR_OPEN;
                else 
                    return mGroupNode_NONE_OPEN;
            }
            else {
                if (iStatus.equalsIgnoreCase("OK")) 
                    return mGroupNode_OK_CLOSED;
                else if (iStatus.equalsIgnoreCase("WARNING")) 
                    return mGroupNode_WARNING_CLOSED;
                else if (iStatus.equalsIgnoreCase("ERROR")) 
                    return mGroupNode_ERROR_CLOSED;
                else 
                    return mGroupNode_NONE_CLOSED;
            }
        }
        else if (iType.equalsIgnoreCase("Device")) {
            // A device that is not disabled gets a LATCHNONE icon, so the latch warning and latch
            // error icon sets are never returned by this method.
            if (!iBoolean) {
                if (iStatus.equalsIgnoreCase("OK")) 
                    return mDeviceNode_OK_LATCHNONE;
                else if (iStatus.equalsIgnoreCase("WARNING")) 
                    return mDeviceNode_WARNING_LATCHNONE;
                else if (iStatus.equalsIgnoreCase("ERROR")) 
                    return mDeviceNode_ERROR_LATCHNONE;
                else 
                    return mDeviceNode_NONE_LATCHNONE;
            }
            else {
                if (iStatus.equalsIgnoreCase("OK")) 
                    return mDeviceNode_OK_DISABLE;
                else if (iStatus.equalsIgnoreCase("WARNING")) 
                    return mDeviceNode_WARNING_DISABLE;
                else if (iStatus.equalsIgnoreCase("ERROR")) 
                    return mDeviceNode_ERROR_DISABLE;
                else 
                    return mDeviceNode_NONE_DISABLE;
            }
        }
        else if (iType.equalsIgnoreCase("VirtualDevice")) {
            return mDeviceNode_NONE_LATCHNONE;
        }
         else if (iType.equalsIgnoreCase("SignalChainDevice")) {
            return mDeviceNode_NONE_LATCHNONE;
        }
       
        return mDeviceNode_NONE_LATCHNONE;
    }
    
    /**
     * Passes false, so groups come back closed and devices not disabled.
     */
    public ImageIcon getTreeNodeIcon(String iType, String iStatus) {
        return getTreeNodeIcon(iType, iStatus, false);
    }
    
}
