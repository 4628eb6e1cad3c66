/*
 * Builds and runs the main application frame. It assembles a menu bar whose contents depend on the
 * "icontrol.solo" system property and on the security settings, and it passes most menu actions on
 * to MTMainPanel. It switches the Kunststoff look-and-feel between a light and a dark theme and
 * saves that choice through PreferencesFacade. A table of per-control-panel View menu items is
 * kept in step with the navigation pane's map of opened control panels, and addViewMenuItem and
 * removeViewMenuItem update both. Quit or closing the window disposes the navigation pane and then
 * the frame, after which the windowClosed listener disposes the main panel.
 */
package com.briberia.icontrol.browser;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.browser.action.MTManageUsersAction;
import com.briberia.icontrol.browser.action.ShowGSMAdminAction;
import com.briberia.icontrol.common.gui.AboutDialog;
import com.briberia.icontrol.common.gui.actions.AccessControlInfoAction;
import com.briberia.icontrol.common.gui.actions.MTAutoLoginAction;
import com.briberia.icontrol.common.gui.actions.MTLoginAction;
import com.briberia.icontrol.common.gui.actions.MTRefreshCacheAction;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.DefaultMetalTheme;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

public class MTMainWindow extends JFrame
{
    private static final long serialVersionUID = 7617550666283631337L;

    private static final Logger log = Logger.getLogger(MTMainWindow.class);

    /**
     * iControl module name
     */
    public static final String MODULE_NAME = "iControl";

    public static MTMainWindow frame;

    /**
     * Shared theme and look-and-feel instances; setDarkTheme sets one of the two themes on
     * Kunststoff and then installs this same kunststoffLnF object again.
     */
    static MirandaTheme darkTheme = new MirandaTheme();
    static DefaultMetalTheme lightTheme = new DefaultMetalTheme();
    static KunststoffLookAndFeel kunststoffLnF = new KunststoffLookAndFeel();

    private JPanel contentPane;
    private MTMainPanel mMainPanel;

    private JMenuBar mMenuBar           = new JMenuBar();

    private JMenu mMenuFile             = new JMenu("File");
    private JMenuItem mMenuFileExit     = new JMenuItem("Quit");

    private JMenu mMenuDiscovery = new JMenu("Discovery");
    private JMenuItem mMenuAdminLookupLocator   = new JMenuItem("Connect to a specific location");
    private JMenuItem mMenuAdminAllLookupLocator= new JMenuItem("Connect to all known locations");

    private JMenu mMenuView          = new JMenu("View"); //$NON-NLS-1$

    private JMenuItem mMenuLaunchLogViewer      = new JMenuItem("Event log viewer");

    private JMenuItem mMenuLaunchIncidentLog    = new JMenuItem("Incident log viewer");

    private JMenuItem mMenuLaunchMibBrowser    = new JMenuItem("MIB browser");

    private JMenuItem mMenuViewCloseAll           = new JMenuItem("Close all control panels");
    private JMenuItem mMenuViewRefresh            = new JMenuItem("Refresh List");

    private ShowGSMAdminAction mMenuAdminGSM      = new ShowGSMAdminAction();

    /**
     * Mode menu built by AlarmHelper; it is added to the View menu in both solo and network modes.
     */
    private JMenu mMenuMode = AlarmHelper.createClientModeMenu();

    private JMenu mMenuTheme = new JMenu("Theme");
    private JRadioButtonMenuItem mMenuThemeLight = new JRadioButtonMenuItem("Light");
    private JRadioButtonMenuItem mMenuThemeDark = new JRadioButtonMenuItem("Dark");


    private JMenu mMenuTools            = new JMenu("Tools");
    private JMenu mMenuAccess           = new JMenu("Access control");
    private AccessControlInfoAction mMenuAccessInfo = new AccessControlInfoAction("View info...", this);
    private MTManageUsersAction mMenuAccessManageUsers = new MTManageUsersAction("Manage users and roles...", this);
    /**
     * Stays null until jbInit builds it with the main window held by MTInstanceRepository and the
     * NavigatorPrivilegeManager user id displayer.
     */
    private MTLoginAction mMenuAccessLogin = null;
    private MTAutoLoginAction mMenuAccessAutoLogin = new MTAutoLoginAction("Auto-login...", this);
    private MTRefreshCacheAction mMenuAccessRefreshCache = new MTRefreshCacheAction("Refresh cache", this);

    private JMenu mMenuHelp             = new JMenu("Help");
    private JMenuItem mMenuHelpAbout    = new JMenuItem("About");
    private JMenuItem mMenuHelpDoc      = new JMenuItem("Documentation");

    /**
     * Maps each ServiceID to its ControlPanelMenuItem; its size decides when the View menu
     * separator before the control panel items is added or removed.
     */
    private Hashtable mControlPanelTable = new Hashtable();

    /**
     * Set from the "icontrol.solo" system property in the constructor before jbInit runs, because
     * every menu branch in jbInit and the About dialog reads it.
     */
    private boolean isSolo           = false;
    /**
     * Initial theme, read by jbInit only to preselect a radio button; setDarkTheme does not update
     * this field.
     */
    private boolean isDarkTheme;

    /**Construct the frame*/
    public MTMainWindow(boolean isDarkTheme)
    {
        this.isDarkTheme = isDarkTheme;
        // Window events must be enabled so that processWindowEvent receives WINDOW_CLOSING and can
        // run the quit path.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            // Boolean.getBoolean is true only when the system property exists and equals "true",
            // ignoring case.
            if(Boolean.getBoolean("icontrol.solo"))
            {
                isSolo = true;
            }

            // Any exception from jbInit is logged and not rethrown, so the constructor can return
            // a frame that is only partly initialized.
            jbInit();

        }
        catch(Exception e)
        {
            log.error("<init>", e);
        }

    }

    public MTMainPanel getMainPanel(){
        return mMainPanel;
    }
    /**
     * Sets the chosen theme, then installs the look-and-feel again so the theme takes effect, then
     * repaints this frame, the theme-dependent constants, the background, the logo and each open
     * control panel. The preference save is outside the try, so the choice is stored even when the
     * look-and-feel step fails.
     */
    public void setDarkTheme(boolean b)
    {

        KunststoffLookAndFeel.setCurrentTheme(b ? darkTheme : lightTheme );
        try {
            UIManager.setLookAndFeel(kunststoffLnF);
            // Swing reads the "ClassLoader" entry of the look-and-feel defaults when it loads UI
            // delegate classes, so here they come from this class's loader.
            UIManager.getLookAndFeelDefaults().put("ClassLoader", this.getClass().getClassLoader());

            SwingUtilities.updateComponentTreeUI(this);

            MTBeanConstants.refreshConstants();
            MTInstanceRepository.updateThemeDependents();
            this.mMainPanel.getNavigationPane().setBackgroundImage();
            this.mMainPanel.updateLogo();

            Map controlPanels  = MTInstanceRepository.getInstance().mNavigationPane.getOpenedControlPanels();

            // The map is walked while holding its own lock, and each value is cast to Component,
            // so every panel stored through addViewMenuItem has to be a Component, as a JFrame is.
            synchronized(controlPanels){
                Iterator it = controlPanels.values().iterator();

                while(it.hasNext()){
                    SwingUtilities.updateComponentTreeUI((Component) it.next());
                }
            }

        } catch (Exception e) {
            log.error("setDarkTheme - setting look-and-feel",e);
        }

        PreferencesFacade prefs = PreferencesFacade.getInstance();
        // The saved value is the boolean under node "miranda/icontrol/navigator", key
        // "is-dark-theme", written to the file named after MODULE_NAME.
        prefs.putBoolean("miranda/icontrol/navigator","is-dark-theme",b);
        prefs.saveFile(PreferencesFacade.makePathName(MODULE_NAME));
    }

    /**Component initialization*/
    private void jbInit() throws Exception
    {
        // The main panel is created first because the window listener, the content pane and the
        // menu listeners below all use it.
        mMainPanel = new MTMainPanel(this);

        // add listener
        this.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // windowClosed fires after dispose(), which the quit path calls, so the main panel
                // is released last.
                mMainPanel.dispose();
            }
        });


        setIconImage(MTInstanceRepository.mFrameIcon);
        contentPane = (JPanel) this.getContentPane();

        // adding mainPanel to contentPane
        contentPane.add(mMainPanel);

        setSize(new Dimension(1024, 768));

        if(isSolo)
        {
            setTitle("Miranda iControl Solo");
        }
        else
        {
            // get the UID to display
            String userName = "not logged in";
            // getInstance may return null; the title then keeps "not logged in", and it does the
            // same when the UID is null.
            PrivilegeManager pm = PrivilegeManager.getInstance();
            if (pm != null){
                String uid = pm.getUID();
                if(uid != null) userName = uid;
            }
            if(PrivilegeManager.isSecurityEnabled())
            {
                this.setTitle("Miranda iControl Navigator" + " - Logged in as: "+userName);
            }
            else
            {
                this.setTitle("Miranda iControl Navigator"+ " - Access control disabled");
            }
        }

        mMenuDiscovery.setMnemonic('D');
        // item specific lookup
        mMenuAdminLookupLocator.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mMainPanel.specificLocationActionPerformed(e);
            }
        });

        // item all lookup
        mMenuAdminAllLookupLocator.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mMainPanel.allLocationsActionPerformed(e);
            }
        });

        mMenuFile.setMnemonic('F');
        mMenuFileExit.setMnemonic('Q');
        // Ctrl+Q runs the same quit handler as the menu item.
        mMenuFileExit.setAccelerator(
              KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        mMenuFileExit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mMenuFileExit_actionPerformed(e);
            }
        });



        mMenuView.setMnemonic('V');

        // Close all starts disabled; addViewMenuItem enables it and closeAll or the last
        // removeViewMenuItem disables it again.
        mMenuViewCloseAll.setEnabled(false);
        mMenuViewCloseAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                closeAll();
            }
        });

        mMenuTools.setMnemonic('T');

        mMenuAccess.setMnemonic('A');

        mMenuMode.setMnemonic('O');

        mMenuTheme.setMnemonic('T');

        mMenuViewRefresh.setMnemonic('R');
        mMenuViewRefresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });

        mMenuHelp.setMnemonic('H');

        mMenuHelpAbout.setMnemonic('A');

        mMenuHelpAbout.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mMenuHelpAbout_actionPerformed(e);
            }
        });

        mMenuLaunchLogViewer.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              mMainPanel.mMenuLaunchLogViewer_actionPerformed(e);
           }
        });

        mMenuLaunchIncidentLog.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              mMainPanel.mMenuLaunchIncidentLog_actionPerformed(e);
           }
        });

        mMenuLaunchMibBrowser.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              mMainPanel.mMenuLaunchMibBrowser_actionPerformed(e);
           }
        });



        mMenuHelpDoc.setMnemonic('D');
        mMenuHelpDoc.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                mMenuHelpDoc_actionPerformed(e);
            }
        });

        mMenuAccess.add(mMenuAccessInfo);
        mMenuAccess.add(mMenuAccessManageUsers);
        // The owner passed is the repository's mMainWindow reference, not this.
        mMenuAccessLogin = new MTLoginAction("Log in as a different user...", MTInstanceRepository.getInstance().mMainWindow, NavigatorPrivilegeManager.userIdDisplayer);
        mMenuAccess.add(mMenuAccessLogin);
        mMenuAccess.add(mMenuAccessAutoLogin);
        mMenuAccess.add(mMenuAccessRefreshCache);

        // Disable Login/Auto Login menu items
        // if Single Sign-On is enabled
        if(PrivilegeManager.getInstance() != null && PrivilegeManager.getInstance().isSSOEnabled())
        {
            mMenuAccessLogin.setEnabled(false);
            mMenuAccessAutoLogin.setEnabled(false);
        }

        mMenuHelpAbout.setIcon(MTInstanceRepository.itemAbout);
        mMenuHelpDoc.setIcon(MTInstanceRepository.itemAbout);
        mMenuAdminLookupLocator.setIcon(MTInstanceRepository.itemSearch);
        mMenuAdminAllLookupLocator.setIcon(MTInstanceRepository.itemSearchAll);

        mMenuFile.add(mMenuFileExit);

        if(!isSolo)
        {
            // A leading separator is added only if something is already in the View menu.
            if(mMenuView.getItemCount()>0)
            {
                mMenuView.addSeparator();
            }

            mMenuView.add(mMenuLaunchLogViewer);
            mMenuView.add(mMenuLaunchIncidentLog);
            mMenuView.add(mMenuLaunchMibBrowser);
            mMenuView.add(new JMenuItem(mMenuAdminGSM));
            mMenuView.addSeparator();
        }
        else
        {
            // Solo mode offers Refresh List in place of the viewers and the GSM item.
            mMenuView.add(mMenuViewRefresh);
        }

        // Mode, Theme, a separator and Close all come in that order; addViewMenuItem later appends
        // control panel items after them.
        mMenuView.add(mMenuMode);
        mMenuView.add(mMenuTheme);
        mMenuView.addSeparator();
        mMenuView.add(mMenuViewCloseAll);

        mMenuHelp.add(mMenuHelpAbout);
        if(isSolo)
        {
            mMenuHelp.add(mMenuHelpDoc);
        }
        else
        {
            mMenuDiscovery.add(mMenuAdminLookupLocator);
            mMenuDiscovery.add(mMenuAdminAllLookupLocator);
        }

        mMenuBar.add(mMenuFile);
        mMenuBar.add(mMenuView);
        if (!isSolo)
          mMenuBar.add(mMenuDiscovery);
        // The Access menu is always put into Tools in network mode, but Tools is added to the menu
        // bar only when security is enabled.
        if(!isSolo)
        {
            if(PrivilegeManager.isSecurityEnabled())
            {
                mMenuBar.add(mMenuTools);
            }
            mMenuTools.add(mMenuAccess);
        }


        ButtonGroup themeGroup = new ButtonGroup();
        mMenuTheme.add(mMenuThemeLight);
        mMenuTheme.add(mMenuThemeDark);
        // setSelected fires no action event, so preselecting a theme does not call setDarkTheme.
        if(isDarkTheme)
            mMenuThemeDark.setSelected(true);
        else
            mMenuThemeLight.setSelected(true);
        themeGroup.add(mMenuThemeLight);
        themeGroup.add(mMenuThemeDark);

        mMenuThemeLight.addActionListener(new ActionListener()
                                          {
            public void actionPerformed(ActionEvent e)
            {
                setDarkTheme(false);
            }
        });
        mMenuThemeDark.addActionListener(new ActionListener()
                                         {
            public void actionPerformed(ActionEvent e)
            {
                setDarkTheme(true);
            }
        });

        mMenuBar.add(mMenuHelp);
        setJMenuBar(mMenuBar);

        // checkMenuItems runs on every change of the View menu, for example when it opens or
        // closes.
        mMenuView.addChangeListener(new ChangeListener() {
           public void stateChanged(ChangeEvent e) {
              checkMenuItems();
           }
        });

    }

    public void checkMenuItems() {
    }

    /**
     * Also called with a null event from processWindowEvent; the event is not read. Disposing the
     * navigation pane is wrapped in try so that the frame's dispose() still runs when it fails.
     */
    public void mMenuFileExit_actionPerformed(ActionEvent iEvent)
    {
        try {
            mMainPanel.getNavigationPane().dispose();
        } catch (Exception e) {
            log.error("mMenuFileExit_actionPerformed",e);
        }
        // release resources
        dispose();
    }

    /**
     * Asks the reference DB manager for a browser locator on the loopback address; in solo mode
     * this is reached through View, Refresh List.
     */
    public void refresh(){
        MTInstanceRepository instanceRepository = MTInstanceRepository.getInstance();
        instanceRepository.mReferenceDBManager.createBrowserLocator("127.0.0.1");
    }

    public void mMenuHelpAbout_actionPerformed(ActionEvent iEvent)
    {
        AboutDialog lAboutDialog = null;
        // Network mode shows the compiled ICONTROL_VERSION. Solo mode reads two system properties
        // with defaults, so with neither set the dialog text is "DEVEL build 000".
        if(!isSolo)
        {
            lAboutDialog = new AboutDialog(this, "About iControl Navigator", new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/browser/images/icontrol-splashscreen.gif")), new Rectangle(15,370,150,20),"Version " + IControlBrowserAppl.ICONTROL_VERSION);
        }
        else
        {
            String version = System.getProperty("icontrol.solo.version");
            if(version == null)
            {
                version = "DEVEL";
            }
            String build = System.getProperty("icontrol.solo.build.number");
            if(build == null)
            {
                build = "000";
            }

            lAboutDialog = new AboutDialog(this, "About iControl Solo", new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/browser/images/icontrolsolo-splashscreen.jpg")), new Rectangle(40,250,150,20),version+" build "+build);
            // Only the solo dialog is centred over this frame.
            lAboutDialog.setLocationRelativeTo(this);
        }

        lAboutDialog.setVisible(true);
    }

    public void mMenuHelpDoc_actionPerformed(ActionEvent iEvent)
    {
        log.debug("mMenuHelpDoc_actionPerformed - show");
        // The external viewer is started on a ThreadPool thread so that exec does not block the
        // event thread. The path is relative, so it resolves against the process working
        // directory, and "explorer" is a Windows command.
        ThreadPool.start(new Runnable() {
           public void run(){
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              try {
                 Runtime.getRuntime().exec("explorer ..\\..\\doc\\iControl_Solo_User_Guide.pdf");
              }catch (Exception ex){
                 log.error("MTMainWindow.mMenuHelpDoc_actionPerformed - ", ex);
                 JOptionPane.showMessageDialog(mMainPanel,
                                               "Not Available",
                                               "Help Documentation",
                                               JOptionPane.ERROR_MESSAGE);
              }
              // The cursor is reset after the catch block, so it returns to default whether exec
              // succeeded or failed with an Exception.
              setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           }
        }, "mMenuHelpDoc_actionPerformed");
    }

    /**Overridden so we can exit when window is closed*/
    protected void processWindowEvent(WindowEvent iEvent)
    {
        // The super call runs first so registered listeners still see the event; any
        // WINDOW_CLOSING event then goes through the same path as Quit.
        super.processWindowEvent(iEvent);
        if (iEvent.getID() == WindowEvent.WINDOW_CLOSING)
        {
            mMenuFileExit_actionPerformed(null);
        }
    }

    /**
     * Asks the navigation pane to close every panel and disables the menu item; the per-panel View
     * entries are left to removeViewMenuItem.
     */
    void closeAll()
    {
        MTInstanceRepository.getInstance().mNavigationPane.closeAllPanels();
        mMenuViewCloseAll.setEnabled(false);
    }

    public void addViewMenuItem(Action iAction)
    {
        mMenuView.add(new JMenuItem(iAction));
    }


    /**
     * Adds a separator before the first control panel item, when the table is empty, then records
     * the item in the table and the panel in the navigation pane's opened map under the same
     * ServiceID.
     */
    public void addViewMenuItem(ServiceID iServiceID, String iMenuText, javax.swing.JFrame iControlPanel)
    {
        ControlPanelMenuItem lControlPanel = new ControlPanelMenuItem(iServiceID, iMenuText);
        if(mControlPanelTable.size() <= 0)
            mMenuView.addSeparator();
        mMenuView.add(lControlPanel);
        mControlPanelTable.put(iServiceID, lControlPanel);

        Map lOpenedControlPanel = MTInstanceRepository.getInstance().mNavigationPane.getOpenedControlPanels();
        lOpenedControlPanel.put(iServiceID, iControlPanel);
        mMenuViewCloseAll.setEnabled(true);
    }

    public void removeViewMenuItem(ServiceID iServiceID, Frame controlPanel)
    {
        // When the last table entry is removed, the last menu component is taken to be the
        // separator that addViewMenuItem added for the first panel, and it is removed.
        ControlPanelMenuItem lMenuItem = (ControlPanelMenuItem) mControlPanelTable.remove(iServiceID);
        if(lMenuItem != null)
        {
            mMenuView.remove(lMenuItem);
            if(mControlPanelTable.size() <= 0)
                // Remove separator
                mMenuView.remove(mMenuView.getMenuComponentCount()-1);
        }

        // The opened-panel entry is removed even if no menu item was found for this ServiceID;
        // Close all is disabled once the map is empty.
        Map lOpenedControlPanel = MTInstanceRepository.getInstance().mNavigationPane.getOpenedControlPanels();
        lOpenedControlPanel.remove(iServiceID);
        if(lOpenedControlPanel.isEmpty())
            mMenuViewCloseAll.setEnabled(false);
    }


    /**
     * View menu entry tied to one ServiceID; choosing it brings that control panel forward.
     */
    public class ControlPanelMenuItem extends JMenuItem
    {
        private static final long serialVersionUID = -7726281564703566904L;
        ServiceID mServiceID;

        public ControlPanelMenuItem(ServiceID iServiceID, String iMenuText)
        {
            super(iMenuText);
            mServiceID = iServiceID;
            addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    this_actionPerformed(e);
                }
            });
        }

        public void this_actionPerformed(ActionEvent iEvent)
        {
            Map lOpenedControlPanel = MTInstanceRepository.getInstance().mNavigationPane.getOpenedControlPanels();
            // Looks the panel up again on each click; if it is no longer in the map, nothing
            // happens. Setting Frame.NORMAL restores a minimized panel before focus is requested.
            Frame lControlPanel = (Frame) lOpenedControlPanel.get(mServiceID);
            if (lControlPanel!= null)
            {
                // ensure it is in a good state
                lControlPanel.setState(Frame.NORMAL);
                // request focus
                lControlPanel.requestFocus();
            }
        }
    }//close inner class

}
