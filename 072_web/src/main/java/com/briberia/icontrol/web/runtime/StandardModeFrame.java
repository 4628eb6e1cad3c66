/*
 * Builds a desktop browser window for site pages, with a menu bar, a navigation palette, an
 * editable address combo, a scrolling page area and a status bar that holds a progress bar and
 * client-mode labels. preInitComponents reads the screens and builds actions, global hotkeys and
 * menus. initComponents lays out the window. postInitComponents leaves the page actions disabled
 * until a loaded view fires pageLoaded. A URL goes through try2LoadURL, which checks it off the
 * event thread and switches site, then through loadCheckedPage, which builds the PageRuntimeUI and
 * updates history and the address list. Full-screen switching has two halves: set2FullScreen sets
 * flags and disposes the frame, and windowClosed rebuilds the layout from those flags and shows
 * the frame again.
 */
package com.briberia.icontrol.web.runtime;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.common.gui.BoldListCellRenderer;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.GlobalHotkeyManager;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.common.gui.actions.AccessControlInfoAction;
import com.briberia.icontrol.common.gui.actions.MTAutoLoginAction;
import com.briberia.icontrol.common.gui.actions.MTLoginAction;
import com.briberia.icontrol.common.gui.plaf.MirandaTheme;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.actions.AboutAction;
import com.briberia.icontrol.web.actions.AcknowledgementBlinkingAction;
import com.briberia.icontrol.web.actions.BackAction;
import com.briberia.icontrol.web.actions.ClearHomeAction;
import com.briberia.icontrol.web.actions.DebuggerActivationAction;
import com.briberia.icontrol.web.actions.DebuggerDeactivationAction;
import com.briberia.icontrol.web.actions.ExitAction;
import com.briberia.icontrol.web.actions.ForwardAction;
import com.briberia.icontrol.web.actions.FullRefreshFrameAction;
import com.briberia.icontrol.web.actions.FullScreenAction;
import com.briberia.icontrol.web.actions.OpenHomeAction;
import com.briberia.icontrol.web.actions.OpenPageAction;
import com.briberia.icontrol.web.actions.OpenSiteAction;
import com.briberia.icontrol.web.actions.PagePropertiesAction;
import com.briberia.icontrol.web.actions.RefreshFrameAction;
import com.briberia.icontrol.web.actions.RefreshFrameButtonAction;
import com.briberia.icontrol.web.actions.ResetAllLatchesAction;
import com.briberia.icontrol.web.actions.SetGSMPublicationAction;
import com.briberia.icontrol.web.actions.SetHomeAction;
import com.briberia.icontrol.web.actions.ShowLogViewerAction;
import com.briberia.icontrol.web.actions.StopAction;
import com.briberia.icontrol.web.actions.ViewSourceAction;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEvent;
import com.briberia.icontrol.web.mvcFigures.event.PageLoadedEventListener;
import com.briberia.icontrol.web.mvcFigures.event.PageUIListener;
import com.briberia.icontrol.web.mvcFigures.model.PageModel;
import com.briberia.icontrol.web.mvcFigures.view.MacroButtonUI;
import com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI;
import com.briberia.icontrol.web.runtime.js.debugger.ICWDebugger;
import com.briberia.icontrol.web.site.Page;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.site.SiteManager;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalButtonUI;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * Standard-mode browser frame with menus, navigation toolbar, address bar and status bar.
 */
public class StandardModeFrame extends ICWFrame implements ICWFrameGlobalKeys {

    private static final long serialVersionUID = 2213363237362697891L;
    private static final Logger log = Logger.getLogger(StandardModeFrame.class);
    /**
     * Used in setDarkTheme to build the name of the preferences file the theme choice is saved to.
     */
    public static final String MODULE_NAME = "iControl";

    /**
     * Limit on address combo entries: when a load pushes the count past it, loadCheckedPage drops
     * the last entry, so 11 entries become 10.
     */
    private final int MAX_NB_ADDRESSES = 10;
    private AboutAction aboutAction;
    private ExitAction exitAction;
    private OpenPageAction openPageAction;
    private OpenSiteAction openSiteAction;
    private RefreshFrameAction refreshPageAction;
    private RefreshFrameButtonAction refreshFrameButtonAction;
    private FullRefreshFrameAction fullRefreshPageAction;
    private ViewSourceAction viewSourceAction;
    private StopAction stopAction;
    private SetHomeAction setHomeAction;
    private ClearHomeAction clearHomeAction;
    private SetGSMPublicationAction setGSMPublicationAction;
    private ResetAllLatchesAction resetAllLatchesAction;
    private OpenHomeAction openHomeAction;

    private BackAction backAction;
    private ForwardAction forwardAction;
    private FullScreenAction fullScreenNoDecorationAction;
    private FullScreenAction fullScreenAction;
    private ShowLogViewerAction showLogViewerAction;
    private PagePropertiesAction pagePropertiesAction;

    private AcknowledgementBlinkingAction blinkingAction;

    private DebuggerActivationAction debuggerActivationAction;
    private DebuggerDeactivationAction debuggerDeactivationAction;

    /**
     * Screen devices read once in preInitComponents. A length above 1 decides whether the
     * total-full-screen menu entries, popup entries and hotkey exist, and getVirtualBounds
     * searches this array for the target screen.
     */
    private GraphicsDevice[] graphicsDevices;

    /**
     * True while the frame is laid out undecorated with the gridbag page panel. windowClosed reads
     * it to choose the direction of the switch and flips it at the end of each path.
     */
    private boolean fullScreen = false;
    /**
     * Set by windowClosed on entering full screen and by the script-facing setters. isFullScreen
     * reports it, and set2FullScreen treats it like fullScreen when deciding whether to leave or
     * enter.
     */
    private boolean fullScreenJS = false;
    /**
     * Marks full screen spanning all monitors. isTotalFullScreen returns it, and set2FullScreen
     * seeds it from its argument when entering.
     */
    private boolean fullScreenManyWindowsJS = false;
    /**
     * Tells windowClosed that the dispose came from set2FullScreen, so it rebuilds the layout and
     * shows the frame again instead of running the normal close. Both switch paths reset it to
     * false.
     */
    private boolean changeScreenSize = false;
    /**
     * When true, getVirtualBounds returns the union of all screens instead of the single screen
     * holding the frame. Only the entering branch of set2FullScreen assigns it.
     */
    private boolean useAllMonitors;

    /**
     * Registered with AlarmHelper in initMenu. It confirms operational-mode changes while a page
     * is shown and rebuilds the mode labels afterwards.
     */
    private ClientModeChangeListener modeListener;

    /**
     * Normal-window bounds captured just before entering full screen and handed back to setBounds
     * when leaving it.
     */
    private Rectangle previousBounds;

    /**
     * Extended state, such as maximized, saved before the frame is normalized for full screen and
     * restored on the return path.
     */
    private int previousExtentedState;

    /**
     * One shared instance, handed to each new PageRuntimeUI through getPageLoadedEventListener.
     * When a page finishes loading it re-enables the page actions that loadCheckedPage disabled at
     * the start of the load.
     */
    private PageLoadedEventListener pageLoadedEventListener = new PageLoadedEventListener() {
        public void pageLoaded(PageLoadedEvent aEvent) {
            setEnableActionsRelated2Pages(true);
        }
    };

    /**
     * Field navigationToolbar
     */
    private JToolBar navigationToolbar;
    /**
     * Field containerPanel
     */
    private JPanel containerPanel;
    /**
     * Field backButton
     */
    private JButton backButton;
    /**
     * Field forwardButton
     */
    private JButton forwardButton;
    /**
     * Field homeButton
     */
    private JButton homeButton;
    /**
     * Field openButton
     */
    private JButton openButton;
    /**
     * Field reloadButton
     */
    private JButton reloadButton;
    /**
     * Field stopButton
     */
    private JButton stopButton;
    /**
     * Field logoPanel
     */
    private JLabel logoPanel;
    /**
     * Field menuBar
     */
    private JMenuBar menuBar;
    /**
     * Field aboutItem
     */
    private JMenuItem aboutItem;
    /**
     * Field exitItem
     */
    private JMenuItem exitItem;
    /**
     * Field fullScreenItem
     */
    private JMenuItem fullScreenItem;
    /**
     * Field fullScreenAllItem
     */
    private JMenuItem fullScreenAllItem;
    /**
     * Field homeItem
     */
    private JMenuItem homeItem;
    private JMenuItem clearHomeItem;
    private JMenuItem resetAllLatchesItem;
    /**
     * Field gsmPublishItem
     */
    private JMenuItem gsmPublishItem;
    /**
     * Field openPageItem
     */
    private JMenuItem openPageItem;
    /**
     * Field openSiteItem
     */
    private JMenuItem openSiteItem;
    /**
     * Field refreshItem
     */
    private JMenuItem refreshItem;
    /**
     * Field viewSourceItem
     */
    private JMenuItem viewSourceItem;
    /**
     * Field showLogViewerItem
     */
    private JMenuItem showLogViewerItem;

    /**
     * Field pagePropertiesItem.
     */
    private JMenuItem pagePropertiesItem;

    /**
     * Check item bound to blinkingAction. Its action listener copies the item state into the
     * action on each click, and setAcknowledgmentBlinking sets both together so they never
     * diverge.
     */
    private JCheckBoxMenuItem acknowledgementBlinkingItem;

    /**
     * Field helpMenu
     */
    private JMenu helpMenu;
    /**
     * Field fileMenu
     */
    private JMenu fileMenu;
    /**
     * Field toolsMenu
     */
    private JMenu toolsMenu;
    /**
     * Field viewMenu
     */
    private JMenu viewMenu;
    /**
     * Field configMenu
     */
    private JMenu configMenu;
    /**
     * Field menuTheme
     */
    private JMenu menuTheme;

    /**
     * Light and Dark share one ButtonGroup, so selecting one deselects the other; their action
     * listeners apply the theme, swap the logo and refresh the page.
     */
    private JRadioButtonMenuItem menuThemeLight;
    private JRadioButtonMenuItem menuThemeDark;
    private ButtonGroup group;
    /**
     * These theme and look-and-feel instances are static, so every frame of this class shares
     * them. setDarkTheme puts one of the two themes into the single Kunststoff look-and-feel
     * object and reinstalls it.
     */
    static MirandaTheme darkTheme = new MirandaTheme();
    static DefaultMetalTheme lightTheme = new DefaultMetalTheme();
    static KunststoffLookAndFeel kunststoffLnF = new KunststoffLookAndFeel();

    /**
     * Field addressLabel
     */
    private JLabel addressLabel;
    /**
     * Field addressPane
     */
    private JPanel addressPane;

    /**
     * Field addressField
     */
    private JComboBox addressField;
    /**
     * Field goButton
     */
    private JButton goButton;
    /**
     * Field statusPane
     */
    private JPanel statusPane;
    /**
     * Field progressBar
     */
    private JProgressBar progressBar;
    /**
     * Field statusBar
     */
    private JPanel statusBar;
    /**
     * Field statusLabel
     */
    private JLabel statusLabel;

    /**
     * Holds one etched label per operational-mode text; refreshModeStatus empties and refills it
     * on each mode change.
     */
    private JPanel modePanel;
    /**
     * Field logoLabel
     */
    private JLabel logoLabel;
    /**
     * Field northPane
     */
    private JPanel northPane;
    /**
     * Flow panel for the six navigation buttons built in initPalette; initComponents puts it on
     * the west side of the toolbar container.
     */
    private JPanel palettePanel;
    /**
     * Field gridbag
     */
    private GridBagLayout gridbag;
    /**
     * Constraints shared by every view added to the gridbag layout in full screen.
     * preInitComponents sets fill BOTH, so the view stretches over its whole cell.
     */
    private GridBagConstraints constraints;

    /**
     * Field containerPaneLayout
     */
    private BorderLayout containerPaneLayout = new BorderLayout();
    /**
     * Field pagePanel
     */
    private JPanel pagePanel;

    /**
     * default menu font.
     */
    public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    // ------------------ Constants ------------------------------------

    public static final String PATH_WEBSITES = "miranda/icontrol/websites";
    /**
     * Preference key under PATH_WEBSITES that stores whether the dark theme was last chosen;
     * setDarkTheme writes it on every theme change.
     */
    public static final String KEY_THEME = "is-dark-theme";

    /**
     * Shows the full-screen popup menu on a right click over an empty page.
     */
    private MouseAdapter emptyPageFullScreen = new MouseAdapter() {
        public void mouseClicked(MouseEvent event) {
            // BUTTON3 is the secondary, normally right, mouse button; other buttons are ignored.
            // The popup is placed at the click point within pagePanel.
            if (event.getButton() == MouseEvent.BUTTON3) {
                JPopupMenu menu = getEmptyPagePopupMenu(StandardModeFrame.this);
                menu.show(pagePanel, event.getX(), event.getY());
            }
        }
    };

    /**
     * Constructor StandardModeFrame.
     * 
     * @param app
     * @param aGcf
     * @param isDarkTheme
     */
    public StandardModeFrame(ApplicationManagement app, GraphicsConfiguration aGcf, boolean isDarkTheme) {
        // menuThemeDark and menuThemeLight are created in initMenu, so they must already exist
        // when the superclass constructor returns, or these calls fail.
        super(app, aGcf);

        // setSelected only marks the radio item and fires no ActionEvent. The theme listeners
        // therefore do not run here, and the flag sets only the displayed selection, not the
        // look-and-feel.
        if (isDarkTheme) {
            menuThemeDark.setSelected(true);
        } else {
            menuThemeLight.setSelected(true);
        }

    }

    // constructor for single frame
    public StandardModeFrame(ApplicationManagement app) {
        // Constructor for a single frame; no theme radio item is preselected on this path.
        super(app);
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#preInitComponents()
     */
    protected void preInitComponents() {
        super.preInitComponents();
        // Screens must be read before initMenu runs, because initActions and the View menu both
        // test graphicsDevices.length.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        graphicsDevices = ge.getScreenDevices();
        gridbag = new GridBagLayout();
        constraints = new GridBagConstraints();

        // With fill BOTH, a full-screen page view grows to cover the whole gridbag cell instead of
        // keeping its preferred size.
        constraints.fill = GridBagConstraints.BOTH;

        initMenu();
    }

    /**
     * Constructs and returns a JPopupMenu for this component, adding the full-screen and page properties actions.
     * 
     * @see com.briberia.icontrol.web.runtime.ICWFrame#getPopupMenu(com.briberia.icontrol.web.mvcFigures.view.PageRuntimeUI)
     */
    public JPopupMenu getPopupMenu(final PageRuntimeUI aUI) {
        // Starts from the superclass popup for this page view and appends the full-screen and
        // properties entries to it.
        JPopupMenu menu = super.getPopupMenu(aUI);

        // Fresh action instances are created on every call rather than reusing the fields. The F11
        // keystroke set here appears as the accelerator label beside the entry.
        Action fullScreenAction = new FullScreenAction(false, this);
        fullScreenAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false));
        menu.add(fullScreenAction);

        // The no-decoration entry, which spans monitors, is offered only when more than one screen
        // device was found.
        if (graphicsDevices.length > 1) {
            Action fullScreenNoDecorationAction = new FullScreenAction(true, this);
            fullScreenNoDecorationAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11,
                    InputEvent.CTRL_MASK, false));
            menu.add(fullScreenNoDecorationAction);
        }

        // Bound to the UI passed in, so the properties shown are those of the page the user
        // right-clicked.
        menu.add(new PagePropertiesAction(aUI, this));

        return menu;
    }

    /**
     * Sets the value of the acknowledgment blinking option.
     */
    public void setAcknowledgmentBlinking(boolean blinking) {
        // Returns early when called before initActions has created the action, leaving the check
        // item untouched.
        if (blinkingAction == null)
            return;
        // Item and action are updated together so the check mark and the action state stay in
        // step.
        acknowledgementBlinkingItem.setState(blinking);
        blinkingAction.setState(blinking);
    }

    /**
     * Constructs and returns a JPopupMenu for this component.
     * 
     * @param aFrame
     * @return JPopupMenu
     */
    public JPopupMenu getEmptyPagePopupMenu(final ICWFrame aFrame) {
        // Unlike getPopupMenu, this starts from an empty menu and offers no page properties,
        // because it serves the empty page area; aFrame is not read.
        JPopupMenu menu = new JPopupMenu();

        Action fullScreenAction = new FullScreenAction(false, this);
        fullScreenAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false));
        menu.add(fullScreenAction);

        if (graphicsDevices.length > 1) {
            Action fullScreenNoDecorationAction = new FullScreenAction(true, this);
            fullScreenNoDecorationAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11,
                    InputEvent.CTRL_MASK, false));
            menu.add(fullScreenNoDecorationAction);
        }

        return menu;
    }

    private void initActions() {
        aboutAction = new AboutAction(this);
        exitAction = new ExitAction(this);
        openPageAction = new OpenPageAction(this);
        openSiteAction = new OpenSiteAction(this);
        refreshPageAction = new RefreshFrameAction(this);
        refreshFrameButtonAction = new RefreshFrameButtonAction(this);
        fullRefreshPageAction = new FullRefreshFrameAction(this);
        // Both view-bound actions capture the currentView reference as it is at this moment, not
        // any view loaded later.
        viewSourceAction = new ViewSourceAction(currentView, this);
        pagePropertiesAction = new PagePropertiesAction(currentView, this);
        stopAction = new StopAction(this);
        setGSMPublicationAction = new SetGSMPublicationAction(this);
        openHomeAction = new OpenHomeAction(this);
        // Order matters: clearHomeAction receives openHomeAction, and setHomeAction receives both,
        // so each must be built before the next.
        clearHomeAction = new ClearHomeAction(this, openHomeAction);
        setHomeAction = new SetHomeAction(this, clearHomeAction, openHomeAction);

        // Back and forward share the frame's jsHistory; checkNavigationButton later enables them
        // from its previous and next entries.
        backAction = new BackAction(this, jsHistory);
        forwardAction = new ForwardAction(this, jsHistory);

        fullScreenAction = new FullScreenAction(false, this);
        fullScreenNoDecorationAction = new FullScreenAction(true, this);
        // This is the action setAcknowledgmentBlinking tests for null; initMenu also reads its
        // state to seed the check item and MacroButtonUI.
        blinkingAction = new AcknowledgementBlinkingAction();

        showLogViewerAction = new ShowLogViewerAction(this);

        // Debugger actions exist only when the debugger flag is on. Activation is given the
        // refresh action, and the two are wired to each other in both directions.
        if (ICWDebugger.ENABLED) {
            debuggerActivationAction = new DebuggerActivationAction(refreshPageAction, this);
            debuggerDeactivationAction = new DebuggerDeactivationAction(debuggerActivationAction);
            debuggerActivationAction.setDeactivationAction(debuggerDeactivationAction);
        }

        resetAllLatchesAction = new ResetAllLatchesAction(this);

        // Hotkeys go into the global manager's input and action maps. Each keystroke maps to a
        // string key, and the action map resolves that key to an action; putting the same key
        // again replaces the earlier binding.
        GlobalHotkeyManager hotkeyManager = GlobalHotkeyManager.getInstance();
        InputMap inputMap = hotkeyManager.getInputMap();
        ActionMap actionMap = hotkeyManager.getActionMap();

        // The total-full-screen hotkey is bound only with several screens, matching the menu and
        // popup entries.
        if (graphicsDevices.length > 1) {
            inputMap.put(TOTAL_FULLSCREEN_HOTKEY, "TotalFullScreen");
            actionMap.put("TotalFullScreen", fullScreenNoDecorationAction);
        }

        inputMap.put(FULLSCREEN_HOTKEY, "FullScreen");
        actionMap.put("FullScreen", fullScreenAction);

        inputMap.put(ABOUT_HOTKEY, "About");
        actionMap.put("About", aboutAction);

        inputMap.put(QUIT_HOTKEY, "Quit");
        actionMap.put("Quit", exitAction);

        inputMap.put(OPEN_PAGE_HOTKEY, "OpenPage");
        actionMap.put("OpenPage", openPageAction);

        inputMap.put(REFRESH_HOTKEY, "Refresh");
        actionMap.put("Refresh", refreshPageAction);

        inputMap.put(FULL_REFRESH_HOTKEY, "Full Refresh");
        actionMap.put("Full Refresh", fullRefreshPageAction);

        inputMap.put(HOME_PAGE_HOTKEY, "HomePage");
        actionMap.put("HomePage", openHomeAction);

        inputMap.put(BACK_HOTKEY, "Back");
        actionMap.put("Back", backAction);

        inputMap.put(FORWARD_HOTKEY, "Forward");
        actionMap.put("Forward", forwardAction);

        inputMap.put(PAGE_PROPERTIES_HOTKEY, "PageProperties");
        actionMap.put("PageProperties", pagePropertiesAction);
    }

    private void initMenu() {
        // Actions must exist first, because every menu item below is bound to one of them.
        initActions();

        menuBar = new JMenuBar();

        // ---- File Menu ----
        fileMenu = new JMenu();
        fileMenu.setMnemonic('F');
        // One icon instance is shared by the two open items.
        Icon openIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/open.gif"));
        fileMenu.setText("File");
        openSiteItem = new JMenuItem();
        openSiteItem.setAction(openSiteAction);
        openSiteItem.setIcon(openIcon);
        // setText after setAction overrides the label the action supplies; the other items below
        // follow the same pattern.
        openSiteItem.setText("Open site ...");
        fileMenu.add(openSiteItem);
        openPageItem = new JMenuItem();
        openPageItem.setAction(openPageAction);
        openPageItem.setIcon(openIcon);
        openPageItem.setText("Open page ...");
        openPageItem.setAccelerator(OPEN_PAGE_HOTKEY);
        fileMenu.add(openPageItem);
        fileMenu.addSeparator();
        exitItem = new JMenuItem();
        exitItem.setAction(exitAction);
        exitItem.setText("Exit");
        exitItem.setAccelerator(QUIT_HOTKEY);
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);

        // ---- View Menu ----
        viewMenu = new JMenu();
        viewMenu.setMnemonic('V');
        viewMenu.setText("View");
        refreshItem = new JMenuItem();
        refreshItem.setAction(refreshPageAction);
        refreshItem.setText("Refresh page");
        refreshItem.setAccelerator(REFRESH_HOTKEY);
        viewMenu.add(refreshItem);

        viewMenu.addSeparator();
        fullScreenItem = new JMenuItem();
        fullScreenItem.setAction(fullScreenAction);
        fullScreenItem.setText("Full screen");
        // This accelerator is set on the menu item itself, separately from the FULLSCREEN_HOTKEY
        // binding made in initActions.
        fullScreenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0, false));
        viewMenu.add(fullScreenItem);

        if (graphicsDevices.length > 1) {
            fullScreenAllItem = new JMenuItem();
            fullScreenAllItem.setAction(fullScreenNoDecorationAction);
            fullScreenAllItem.setText("Total full screen");
            fullScreenAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.CTRL_MASK, false));
            viewMenu.add(fullScreenAllItem);
        }

        // ---- Theme subMenu ----
        menuTheme = new JMenu("Theme");
        menuTheme.setFont(defaultFont);

        menuThemeLight = new JRadioButtonMenuItem("Light");
        menuThemeLight.setFont(defaultFont);

        menuThemeDark = new JRadioButtonMenuItem("Dark");
        menuThemeDark.setFont(defaultFont);

        group = new ButtonGroup();

        menuTheme.add(menuThemeLight);
        menuTheme.add(menuThemeDark);

        group.add(menuThemeLight);
        group.add(menuThemeDark);

        // Applies the light theme, switches the toolbar logo to the light image and refreshes any
        // loaded page. A refresh failure is only logged, and the new theme stays applied.
        menuThemeLight.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setDarkTheme(false);
                logoPanel.setIcon(new ImageIcon(
                        getClass().getResource("/com/briberia/icontrol/images/png/general/Miranda_logo_transp.png")));
                try {
                    // With no page loaded there is nothing to redraw, so refresh is skipped.
                    if (page != null) {
                        refresh();
                    }
                } catch (Exception ex) {
                    log.error("setDarkTheme - Could not refresh", ex);
                }
            }
        });

        // Dark counterpart of the light listener, using the dark logo image.
        menuThemeDark.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setDarkTheme(true);
                logoPanel.setIcon(new ImageIcon(getClass()
                        .getResource("/com/briberia/icontrol/images/png/general/mt_Miranda_logo_transp.png")));
                try {
                    if (page != null) {
                        refresh();
                    }
                } catch (Exception ex) {
                    log.error("setDarkTheme - Could not refresh", ex);
                }
            }
        });

        viewMenu.addSeparator();

        // Client settings under PATH_WEBSITES are loaded before the mode listener is attached and
        // the mode menu is built; windowClosed saves them back to the same path.
        AlarmHelper.loadClientSettings(PATH_WEBSITES);
        modeListener = new ClientModeChangeListener();
        AlarmHelper.addClientOpModeListener(modeListener);
        viewMenu.add(AlarmHelper.createClientModeMenu());
        viewMenu.add(menuTheme);
        viewMenu.addSeparator();

        viewSourceItem = new JMenuItem();
        viewSourceItem.setEnabled(false);
        viewSourceItem.setAction(viewSourceAction);
        viewMenu.add(viewSourceItem);

        pagePropertiesItem = new JMenuItem();
        pagePropertiesItem.setAction(pagePropertiesAction);
        pagePropertiesItem.setAccelerator(PAGE_PROPERTIES_HOTKEY);
        viewMenu.add(pagePropertiesItem);

        viewMenu.addSeparator();

        acknowledgementBlinkingItem = new JCheckBoxMenuItem();
        acknowledgementBlinkingItem.setAction(blinkingAction);
        // The static MacroButtonUI flag is seeded from the action's initial state, so blinking
        // matches the check item from the start.
        MacroButtonUI.blinkWhenUnacknowledged = blinkingAction.getState();
        acknowledgementBlinkingItem.setState(blinkingAction.getState());
        // Each click copies the item's new check state into the action.
        acknowledgementBlinkingItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                blinkingAction.setState(acknowledgementBlinkingItem.getState());
            }
        });

        viewMenu.add(acknowledgementBlinkingItem);
        menuBar.add(viewMenu);
        menuBar.add(viewMenu);

        // ---- Tools Menu ----
        toolsMenu = new JMenu();
        toolsMenu.setMnemonic('t');
        toolsMenu.setText("Tools");
        homeItem = new JMenuItem();
        homeItem.setAction(setHomeAction);
        homeItem.setText("Set home page");
        toolsMenu.add(homeItem);
        clearHomeItem = new JMenuItem();
        clearHomeItem.setAction(clearHomeAction);
        clearHomeItem.setText("Clear home page");
        toolsMenu.add(clearHomeItem);
        toolsMenu.addSeparator();
        // Takes its label from the action, since no text is set on this item.
        resetAllLatchesItem = new JMenuItem(resetAllLatchesAction);
        toolsMenu.add(resetAllLatchesItem);
        gsmPublishItem = new JMenuItem();
        gsmPublishItem.setAction(setGSMPublicationAction);
        gsmPublishItem.setText("Publish page alarms");
        toolsMenu.add(gsmPublishItem);
        showLogViewerItem = new JMenuItem();
        showLogViewerItem.setAction(showLogViewerAction);
        showLogViewerItem.setText("Log viewer...");
        // Ctrl+F8 is set only as a menu accelerator; unlike the keys in initActions, it is not
        // added to the global hotkey maps.
        showLogViewerItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.CTRL_MASK, false));
        toolsMenu.add(showLogViewerItem);

        // The access-control submenu is built only when security is enabled; the login action
        // receives ICWPrivilegeManager.userIdDisplayer.
        if (PrivilegeManager.isSecurityEnabled()) {
            toolsMenu.addSeparator();

            JMenu accessMenu = new JMenu("Access control");

            AccessControlInfoAction mMenuAccessInfo = new AccessControlInfoAction("View Info...", this);

            JMenuItem menuItem = new JMenuItem();
            menuItem.setAction(mMenuAccessInfo);
            accessMenu.add(menuItem);

            MTLoginAction mMenuAccessLogin = new MTLoginAction("Log in as a different user...", this,
                    ICWPrivilegeManager.userIdDisplayer);
            accessMenu.add(mMenuAccessLogin);

            MTAutoLoginAction mMenuAccessAutoLogin = new MTAutoLoginAction("Auto-login...", this);
            accessMenu.add(mMenuAccessAutoLogin);

            // updateUI reapplies the current look-and-feel to the freshly built submenu.
            accessMenu.updateUI();

            toolsMenu.add(accessMenu);
        }

        // Guarded by the same flag as their creation in initActions, so both debugger actions are
        // non-null here.
        if (ICWDebugger.ENABLED) {
            toolsMenu.addSeparator();
            toolsMenu.add(debuggerActivationAction);
            toolsMenu.add(debuggerDeactivationAction);
        }

        menuBar.add(toolsMenu);

        // ---- Configuration Menu ----
        // built but not added to the menu bar
        configMenu = new JMenu("Configuration");
        configMenu.setMnemonic('c');

        // ---- Help Menu ----
        helpMenu = new JMenu();
        helpMenu.setMnemonic('H');
        helpMenu.setText("Help");
        aboutItem = new JMenuItem();
        aboutItem.setAction(aboutAction);
        aboutItem.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/about.gif")));
        aboutItem.setText("About iControlWeb ...");
        aboutItem.setAccelerator(ABOUT_HOTKEY);
        helpMenu.add(aboutItem);
        menuBar.add(helpMenu);

        // Applies defaultFont to each top-level menu and to the components directly inside it.
        // Items inside nested submenus, such as Access control, are not reached by this loop.
        Component[] compJMenu = menuBar.getComponents();
        for (int i = 0; i < compJMenu.length; i++) {
            if (compJMenu[i] instanceof JMenu) {
                compJMenu[i].setFont(defaultFont);
            }

            // Each component is cast to JMenu; the bar holds only the menus added above.
            JMenu tmpJMenu = new JMenu();
            tmpJMenu = (JMenu) compJMenu[i];

            Component[] compJMenuItem = tmpJMenu.getMenuComponents();
            for (int j = 0; j < compJMenuItem.length; j++) {
                if (compJMenuItem[j] instanceof JMenuItem) {
                    compJMenuItem[j].setFont(defaultFont);

                }
            }
        }

        setJMenuBar(menuBar);

    }

    private void setDarkTheme(boolean aIsDark) {

        if (aIsDark) {
            // setCurrentTheme records the theme; it takes effect when the look-and-feel is
            // installed on the next line.
            KunststoffLookAndFeel.setCurrentTheme(darkTheme);
        } else {
            KunststoffLookAndFeel.setCurrentTheme(lightTheme);
        }

        try {
            // Reinstalling the same look-and-feel instance makes Swing rebuild its defaults from
            // the newly set theme.
            UIManager.setLookAndFeel(kunststoffLnF);

            // The ClassLoader default lets Swing load UI delegate classes through this class's
            // loader.
            UIManager.getLookAndFeelDefaults().put("ClassLoader", this.getClass().getClassLoader());

            // update the whole component tree
            SwingUtilities.updateComponentTreeUI(this);

            // refresh the MTBeanConstants constants
            MTBeanConstants.refreshConstants();

            // update the theme-dependent instances
            MTInstanceRepository.updateThemeDependents();

        } catch (Exception e) {
            log.error("setDarkTheme - setting look-and-feel", e);
        }

        // The preference is written even when installing the look-and-feel failed, so the stored
        // choice follows the request, not the outcome.
        PreferencesFacade prefs = PreferencesFacade.getInstance();
        prefs.putBoolean(PATH_WEBSITES, KEY_THEME, aIsDark);
        prefs.saveFile(PreferencesFacade.makePathName(MODULE_NAME));

    }

    /**
     * Enables or disables the "Set home page" menu item.
     */
    public void enableHomePageItem(boolean aEnable) {
        homeItem.setEnabled(aEnable);
    }

    private void initPalette() {
        // Zero insets plus null, unpainted borders leave each button drawn as just its icon, with
        // pressed and rollover images for feedback.
        Insets emptyInsets = new Insets(0, 0, 0, 0);
        palettePanel = new JPanel();
        palettePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

        backButton = new JButton();
        backButton.setAction(backAction);
        backButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/BACK_up.png")));
        backButton.setToolTipText("Back");
        backButton.setBorder(null);
        backButton.setBorderPainted(false);
        backButton.setMargin(emptyInsets);
        backButton.setPressedIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/BACK_down.png")));
        backButton.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/BACK_over.png")));
        // One MetalButtonUI instance is installed on all six navigation buttons.
        MetalButtonUI metalButtonUI = new MetalButtonUI();
        backButton.setUI(metalButtonUI);
        // setAction copies the action's name into the button text; clearing it leaves an icon-only
        // button, with the tooltip set above as its label.
        backButton.setText("");
        palettePanel.add(backButton);

        forwardButton = new JButton();
        forwardButton.setAction(forwardAction);
        forwardButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/FOWARD_up.png")));
        forwardButton.setToolTipText("Forward");
        forwardButton.setBorder(null);
        forwardButton.setBorderPainted(false);
        forwardButton.setIconTextGap(0);
        forwardButton.setMargin(emptyInsets);
        forwardButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/com/briberia/icontrol/web/images/navigation/FOWARD_down.png")));
        forwardButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/com/briberia/icontrol/web/images/navigation/FOWARD_over.png")));
        forwardButton.setUI(metalButtonUI);
        forwardButton.setText("");
        palettePanel.add(forwardButton);

        stopButton = new JButton();
        stopButton.setAction(stopAction);
        stopButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/STOP_up.png")));
        stopButton.setToolTipText("Stop loading this page");
        stopButton.setBorder(null);
        stopButton.setBorderPainted(false);
        stopButton.setMargin(emptyInsets);
        stopButton.setPressedIcon(new ImageIcon(
                getClass().getResource("/com/briberia/icontrol/web/images/navigation/STOP_down.png")));
        stopButton.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/STOP_over.png")));
        stopButton.setUI(metalButtonUI);
        // Stop starts disabled; try2LoadURL enables it when a load begins.
        stopButton.setEnabled(false);
        palettePanel.add(stopButton);

        reloadButton = new JButton();
        reloadButton.setAction(refreshFrameButtonAction);
        reloadButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/RELOAD_up.png")));
        reloadButton.setToolTipText("Refresh page");
        reloadButton.setBorder(null);
        reloadButton.setBorderPainted(false);
        reloadButton.setMargin(emptyInsets);
        reloadButton.setPressedIcon(new ImageIcon(getClass().getResource(
                "/com/briberia/icontrol/web/images/navigation/RELOAD_down.png")));
        reloadButton.setRolloverIcon(new ImageIcon(getClass().getResource(
                "/com/briberia/icontrol/web/images/navigation/RELOAD_over.png")));
        reloadButton.setUI(metalButtonUI);
        palettePanel.add(reloadButton);

        homeButton = new JButton();
        homeButton.setAction(openHomeAction);
        homeButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/HOME_up.png")));
        homeButton.setToolTipText("Home");
        homeButton.setBorder(null);
        homeButton.setBorderPainted(false);
        homeButton.setMargin(emptyInsets);
        homeButton.setPressedIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/HOME_down.png")));
        homeButton.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/HOME_over.png")));
        homeButton.setUI(metalButtonUI);
        // Home is enabled only if a page is already loaded when the palette is built.
        homeButton.setEnabled(getPage() != null);
        palettePanel.add(homeButton);

        openButton = new JButton();
        openButton.setAction(openPageAction);
        openButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/OPEN_up.png")));
        openButton.setToolTipText("Open page");
        openButton.setBorder(null);
        openButton.setBorderPainted(false);
        openButton.setMargin(emptyInsets);
        openButton.setPressedIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/OPEN_down.png")));
        openButton.setRolloverIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/web/images/navigation/OPEN_over.png")));
        openButton.setUI(metalButtonUI);
        palettePanel.add(openButton);

    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#initComponents()
     */
    protected void initComponents() {
        super.initComponents();

        getContentPane().setLayout(new BorderLayout(0, 0));

        northPane = new JPanel();
        northPane.setLayout(new BorderLayout());

        navigationToolbar = new JToolBar("Miranda iControl websites");

        containerPanel = new JPanel();
        containerPanel.setLayout(new BorderLayout());

        // --- Palette ---
        initPalette();
        containerPanel.add(palettePanel, BorderLayout.WEST);

        logoPanel = new JLabel();
        // Theme-dependent instances are refreshed first, so mLogo matches the current theme before
        // it is read.
        MTInstanceRepository.updateThemeDependents();
        logoPanel.setIcon(MTInstanceRepository.mLogo);
        containerPanel.add(logoPanel, BorderLayout.EAST);
        navigationToolbar.add(containerPanel);
        northPane.add(navigationToolbar, BorderLayout.NORTH);

        addressPane = new JPanel();
        addressPane.setLayout(new BorderLayout());
        addressLabel = new JLabel();
        addressLabel.setText(" Address ");
        addressPane.add(addressLabel, BorderLayout.WEST);

        // Seeded from a clone of the application's visited addresses, so adding or removing combo
        // entries leaves the application's Vector unchanged.
        addressField = new JComboBox((Vector) (app.getVisitedAddresses().clone()));
        addressField.setEditable(true);
        // Index -1 leaves nothing selected, so the editor starts empty.
        addressField.setSelectedIndex(-1);
        // Pressing Enter in the editor loads the typed text right away, without going through Go.
        addressField.getEditor().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addressFieldEditorActionPerformed(evt);
            }
        });
        // Both a selection change and every key release recompute whether Go is enabled from the
        // current editor text.
        addressField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableGoButton();
            }
        });
        addressField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                enableGoButton();
            }
        });
        addressPane.add(addressField, BorderLayout.CENTER);

        goButton = new JButton();
        goButton.setText("Go");
        goButton.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/GO_up.png")));
        goButton.setPressedIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/GO_down.png")));
        goButton.setRolloverIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/navigation/GO_over.png")));
        goButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                goButtonActionPerformed(evt);
            }
        });
        addressPane.add(goButton, BorderLayout.EAST);
        northPane.add(addressPane, BorderLayout.CENTER);
        getContentPane().add(northPane, BorderLayout.NORTH);

        // The 1024x768 preferred size fixes the frame's initial packed size around the page area.
        scrollablePagePanel = new JScrollPane();
        scrollablePagePanel.setPreferredSize(new Dimension(1024, 768));
        scrollablePagePanel.setBorder(null);

        // Blit mode copies the pixels already on screen when scrolling; each scroll-bar unit step
        // moves 20 px.
        scrollablePagePanel.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
        scrollablePagePanel.getVerticalScrollBar().setUnitIncrement(20);
        scrollablePagePanel.getHorizontalScrollBar().setUnitIncrement(20);
        scrollablePagePanel.setAutoscrolls(true);

        pagePanel = new JPanel();
        pagePanel.setLayout(containerPaneLayout);
        scrollablePagePanel.setViewportView(pagePanel);
        getContentPane().add(scrollablePagePanel, BorderLayout.CENTER);

        statusPane = new JPanel();
        statusPane.setLayout(new BoxLayout(statusPane, BoxLayout.X_AXIS));
        statusPane.setBorder(BorderFactory.createRaisedBevelBorder());

        // A one-character etched label fixes the status height: its maximum size becomes the
        // preferred size of both the status label and the status bar.
        final JLabel template = new JLabel("X");
        template.setBorder(BorderFactory.createEtchedBorder());
        Dimension fixedSize = template.getMaximumSize();

        statusLabel = new JLabel();
        statusLabel.setPreferredSize(fixedSize);

        modePanel = new JPanel();

        statusBar = new JPanel();
        statusBar.setLayout(new BorderLayout());
        statusBar.add(statusLabel, BorderLayout.CENTER);
        statusBar.add(modePanel, BorderLayout.EAST);
        statusBar.setPreferredSize(fixedSize);
        // modePanel must be created before this call, which fills it.
        refreshModeStatus();

        logoLabel = new JLabel();
        logoLabel.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/logos/iControlWebsite16.jpg")));

        progressBar = new JProgressBar();

        // The progress bar is pinned to 60 px wide at its natural height, so the BoxLayout does
        // not stretch it.
        final int h = (int) progressBar.getPreferredSize().getHeight();
        final Dimension shortSize = new Dimension(60, h);
        progressBar.setMinimumSize(shortSize);
        progressBar.setMaximumSize(shortSize);

        // 2 px struts separate the progress bar, the logo and the status bar.
        statusPane.add(Box.createHorizontalStrut(2));
        statusPane.add(progressBar);
        statusPane.add(Box.createHorizontalStrut(2));
        statusPane.add(logoLabel);
        statusPane.add(Box.createHorizontalStrut(2));
        statusPane.add(statusBar);
        getContentPane().add(statusPane, BorderLayout.SOUTH);
        // pack sizes the frame from the preferred sizes, chiefly the 1024x768 scroll pane.
        pack();
    }

    private void refreshModeStatus() {
        // Each text for the current mode becomes one etched label padded with a space on each
        // side. For example, two texts give two labels, right-aligned with 2 px gaps.
        byte mode = AlarmHelper.getClientOpMode();
        String[] texts = AlarmHelper.modeToTextArray(mode);

        modePanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));
        // Clearing first keeps repeated calls from piling up old labels.
        modePanel.removeAll();

        for (int i = 0; i < texts.length; i++) {
            JLabel label = new JLabel();
            label.setBorder(BorderFactory.createEtchedBorder());
            label.setFont(defaultFont);
            label.setText(new StringBuffer().append(" ").append(texts[i]).append(" ").toString());
            modePanel.add(label);
        }

        // revalidate is needed for the panel to lay out the newly added labels.
        modePanel.revalidate();
    }

    private void enableGoButton() {
        // getItem reads the editor's live text, including typing not yet committed. For example,
        // "" gives length 0 and disables Go.
        String str = addressField.getEditor().getItem().toString();
        int len = str.length();
        goButton.setEnabled((len > 0));
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#postInitComponents()
     */
    protected void postInitComponents() {
        super.postInitComponents();
        // Site actions start enabled and page actions disabled; pageLoadedEventListener and
        // loadCheckedPage change the page set later.
        setEnableActionsRelated2Sites(true);
        setEnableActionsRelated2Pages(false);
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#loadHomePage()
     */
    public void loadHomePage() {
        // Both listeners are attached before the superclass loads the home page; setPagePanel
        // removes the empty-page popup listener once a view is placed.
        pagePanel.addMouseListener(pageFocusRequested);
        pagePanel.addMouseListener(emptyPageFullScreen);
        super.loadHomePage();
    }

    /**
     * A setter method for the page panel
     */
    protected void setPagePanel(Component aPage) {
        pagePanel.removeAll();
        pagePanel.removeMouseListener(emptyPageFullScreen);
        // In full screen the panel uses the gridbag layout, so the view needs the shared
        // constraints; otherwise it goes in the BorderLayout centre. The choice must match the
        // layout windowClosed installed.
        if (fullScreen) {
            gridbag.setConstraints(aPage, constraints);
            pagePanel.add(aPage);
        } else {
            pagePanel.add(aPage, BorderLayout.CENTER);
        }
    }

    /**
     * @param aBool
     */
    private void setEnableActionsRelated2Pages(boolean aBool) {
        // These follow aBool directly; the home actions below follow the home page and the current
        // page instead.
        refreshPageAction.setEnabled(aBool);
        fullRefreshPageAction.setEnabled(aBool);
        refreshFrameButtonAction.setEnabled(aBool);
        openPageAction.setEnabled(aBool);
        gsmPublishItem.setEnabled(aBool);
        viewSourceItem.setEnabled(aBool);
        pagePropertiesItem.setEnabled(aBool);

        // Example: with home X and the page at X, set-home and open-home are disabled; with the
        // page at Y, both are enabled. Without a page or without a home page, only setHomeAction
        // changes, enabled when a page is loaded and no home exists.
        if (page != null && app.getHomePage() != null) {
            setHomeAction.setEnabled((!app.getHomePage().toString().equals(page.getLocation().toString())));
            openHomeAction.setEnabled((!app.getHomePage().toString().equals(page.getLocation().toString())));
        } else {
            setHomeAction.setEnabled((page != null && app.getHomePage() == null));
        }
        // Clear-home is enabled whenever a home page is set, whatever aBool is.
        clearHomeAction.setEnabled((app.getHomePage() != null));
    }

    /**
     * @param aBoolean
     */
    private void setEnableActionsRelated2Sites(boolean aBoolean) {
        exitAction.setEnabled(aBoolean);

        openSiteAction.setEnabled(aBoolean);
        // Go is disabled here regardless of aBoolean, since the address starts empty;
        // enableGoButton turns it on once text appears.
        goButton.setEnabled(false);
    }

    /**
     * Toggles between normal and full-screen layout when a screen size change was requested; otherwise closes the
     * frame.
     */
    public void windowClosed(WindowEvent aEvt) {
        // Client settings are saved on every window-closed event, including those caused by
        // full-screen switching.
        AlarmHelper.saveClientSettings(PATH_WEBSITES);

        // Without a pending size change this is a real close, and the superclass handles it.
        if (changeScreenSize == false) {
            super.windowClosed(aEvt);
        } else {
            if (fullScreen) {
                // Leaving full screen restores decorations and chrome, returns the panel to
                // BorderLayout and puts the current view back in the centre; without a view, the
                // empty-page listener is reattached. setUndecorated requires a non-displayable
                // frame, which the earlier dispose provides.
                setUndecorated(false);
                menuBar.setVisible(true);
                navigationToolbar.setVisible(true);
                statusPane.setVisible(true);
                addressPane.setVisible(true);
                pagePanel.removeAll();

                pagePanel.setLayout(containerPaneLayout);

                if (currentView != null) {
                    pagePanel.removeMouseListener(emptyPageFullScreen);
                    pagePanel.add(currentView, BorderLayout.CENTER);
                } else {
                    pagePanel.addMouseListener(emptyPageFullScreen);
                }
                // All full-screen flags are cleared together, and then the window is restored to
                // previousBounds after pack.
                setExtendedState(previousExtentedState);
                fullScreen = false;
                fullScreenJS = false;
                fullScreenManyWindowsJS = false;
                changeScreenSize = false;

                pack();
                setResizable(false);
                setResizable(true);
                setBounds(previousBounds);

                setVisible(true);
            } else {
                // Entering full screen first saves the extended state and normalizes the frame,
                // then records its normal bounds for the return path. The target screen is
                // computed while the frame still sits where it was.
                previousExtentedState = getExtendedState();
                setExtendedState(Frame.NORMAL);
                previousBounds = getBounds();
                Rectangle virtualBounds = getVirtualBounds();

                // Chrome is hidden and the gridbag layout installed, so the view fills the
                // undecorated frame.
                setUndecorated(true);
                menuBar.setVisible(false);
                navigationToolbar.setVisible(false);
                statusPane.setVisible(false);
                addressPane.setVisible(false);
                pagePanel.removeAll();

                pagePanel.setLayout(gridbag);

                if (currentView != null) {
                    pagePanel.removeMouseListener(emptyPageFullScreen);
                    gridbag.setConstraints(currentView, constraints);
                    pagePanel.add(currentView);
                } else {
                    pagePanel.addMouseListener(emptyPageFullScreen);
                }

                // fullScreenManyWindowsJS is not touched here; set2FullScreen sets it beforehand
                // when all monitors were requested.
                fullScreen = true;
                fullScreenJS = true;
                changeScreenSize = false;

                pack();
                // The frame is made non-resizable and sized to the single target screen or to the
                // union of all screens.
                setResizable(false);
                setBounds(virtualBounds);

                setVisible(true);
            }

            // On both paths, reloads the context that set2FullScreen saved before disposing.
            reloadBrowsersContext();

        }
    }

    private boolean rectangleContainsPoint(Rectangle rect, int x, int y) {
        // Half-open test: left and top edges are inside, right and bottom edges outside. A
        // rectangle at 0,0 sized 1920x1080 contains x=1919 but not x=1920.
        return (x >= rect.x && x < rect.x + rect.width && y >= rect.y && y < rect.y + rect.height);
    }

    private Rectangle getVirtualBounds() {
        // With all monitors, returns the union of every screen's bounds. For example,
        // 0,0,1920,1080 and 1920,0,1280,1024 give 0,0,3200,1080.
        if (useAllMonitors) {
            Rectangle virtualBounds = new Rectangle();

            for (int j = 0; j < graphicsDevices.length; j++) {
                virtualBounds = virtualBounds.union(graphicsDevices[j].getDefaultConfiguration().getBounds());
            }

            return virtualBounds;
        }

        // Otherwise the screen holding the frame's centre wins. A frame at 2000,100 sized 800x600
        // has its centre at 2400,400 and picks the screen starting at 1920,0.
        Rectangle frameBounds = getBounds();

        for (int j = 0; j < graphicsDevices.length; j++) {
            GraphicsDevice gd = graphicsDevices[j];
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            Rectangle virtualBounds = gc.getBounds();

            if (rectangleContainsPoint(virtualBounds, frameBounds.x + frameBounds.width / 2, frameBounds.y
                    + frameBounds.height / 2)) {
                return virtualBounds;
            }
        }

        // If no screen holds the centre, the frame's top-left corner is tried; failing that, the
        // default screen size at the origin is used.
        for (int j = 0; j < graphicsDevices.length; j++) {
            GraphicsDevice gd = graphicsDevices[j];
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            Rectangle virtualBounds = gc.getBounds();

            if (rectangleContainsPoint(virtualBounds, frameBounds.x, frameBounds.y)) {
                return virtualBounds;
            }
        }

        return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
    }

    /**
     * Load a page with the url specified in the toolbar. The process include a check validating the url
     */
    private void addressFieldEditorActionPerformed(ActionEvent evt) {
        // The action command carries the editor text committed with Enter.
        loadNewPage(evt.getActionCommand());
    }

    /**
     * Load a page with the url specified in the toolbar. The process include a check validating the url
     */
    private void goButtonActionPerformed(ActionEvent evt) {
        // Go loads the combo's selected item, which an editable combo takes from the edited text.
        loadNewPage((String) addressField.getSelectedItem());
    }

    private void checkNavigationButton() {
        // Buttons and tooltips follow jsHistory's neighbours: the tooltip names the previous or
        // next entry, and falls back to the plain label when there is none.
        if (jsHistory.jsGet_previous() != null) {
            backAction.setEnabled(true);
            backButton.setToolTipText(new StringBuffer().append("Back to ").append(jsHistory.jsGet_previous()).toString());
        } else {
            backAction.setEnabled(false);
            backButton.setToolTipText("Back");
        }
        if (jsHistory.jsGet_next() != null) {
            forwardAction.setEnabled(true);
            forwardButton.setToolTipText(new StringBuffer().append("Forward to ").append(jsHistory.jsGet_next()).toString());
        } else {
            forwardAction.setEnabled(false);
            forwardButton.setToolTipText("Forward");
        }
    }

    public void showLogViewer() {
        log.info("showLogViewer - show ...");
        // Runs on a pooled thread so GSM lookups and plugin queries do not block the window; the
        // wait cursor is set first and reset at the end of run.
        ThreadPool.start(new Runnable() {
            public void run() {
                StandardModeFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                Vector gsmVector = new Vector(GSMAggregator.getInstance().getGSMServiceItems());

                // With no GSM, only a message is shown. With one, it is used directly. With
                // several, the user picks from a list.
                if (gsmVector.isEmpty()) {
                    JOptionPane.showMessageDialog(StandardModeFrame.this,
                            "No GSM service available, could not start log viewer");
                } else {
                    ServiceItem si = null;
                    if (gsmVector.size() == 1) {
                        si = (ServiceItem) gsmVector.firstElement();
                    } else {
                        GetObjectFromListDialog dialog = new GetObjectFromListDialog(gsmVector,
                                ListSelectionModel.SINGLE_SELECTION, "General status manager selection",
                                "Select the general status manager\nof the log you wish to view.\nGSMs in bold are log-enabled",
                                "Select", "Cancel", StandardModeFrame.this);
                        BoldListCellRenderer renderer = new BoldListCellRenderer();

                        try {
                            // GSMs exposing a log or SQL-log consumer plugin are drawn in bold;
                            // the inner break stops at the first match for each server.
                            for (int i = 0; i < gsmVector.size(); i++) {
                                ServiceItem gsmSI = (ServiceItem) gsmVector.get(i);
                                GSMServer server = (GSMServer) gsmSI.service;
                                PluginHandle[] handles = server.getAlarmConsumerPlugins(null);
                                for (int j = 0; j < handles.length; j++) {
                                    if (handles[j].isA("com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin")
                                            || handles[j]
                                                    .isA("com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin")) {
                                        renderer.addBoldObject(gsmVector.get(i));
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failed query shows an error, but the dialog still opens, with
                            // whichever servers were marked before the failure.
                            ErrorDialog.showErrorDialog(StandardModeFrame.this, "iControlWeb",
                                    "Could not start log viewer", e);
                            log.error("showLogViewer - Could not start log viewer", e);
                        }

                        dialog.getList().setCellRenderer(renderer);

                        dialog.pack();
                        dialog.setVisible(true);
                        // The first validated object is used; a cancel or an empty selection
                        // leaves si null, so no viewer opens.
                        if (dialog.getValidatedObject() != null && dialog.getValidatedObject().size() > 0) {
                            si = (ServiceItem) dialog.getValidatedObject().get(0);
                        }
                    }

                    if (si != null) {
                        new LogViewer("com.briberia.icontrol.gsm.server.ui.GlobalUI", StandardModeFrame.this, si);
                    }
                }
                StandardModeFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }, "Show Log Viewer Thread");
    }

    public void set2FullScreen(boolean useAllMonitors) {
        // The browser context is saved before the dispose; windowClosed reloads it after
        // rebuilding the layout.
        saveBrowserContext();

        // When already in full screen, setting the flag and disposing makes windowClosed switch
        // back. Otherwise the monitor mode is recorded first, so windowClosed enters full screen
        // with the right bounds.
        if (fullScreen || fullScreenJS) {
            changeScreenSize = true;
            dispose();
        } else {
            // The argument also seeds both script flags; a single-monitor request stores false in
            // both.
            this.useAllMonitors = useAllMonitors;
            fullScreenManyWindowsJS = useAllMonitors;
            fullScreenJS = useAllMonitors;
            changeScreenSize = true;
            dispose();
        }
    }

    /**
     * Method showStatus.
     * 
     * @param msg
     */
    public void showStatus(String msg) {
        statusLabel.setText(msg);
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#getPageLoadedEventListener()
     */
    protected PageLoadedEventListener getPageLoadedEventListener() {
        // Returns the shared field, so every view reports to the same listener.
        return pageLoadedEventListener;
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#setSite(Site)
     */
    public void setSite(Site aNewSite) throws Exception {
        // Permission is checked before the superclass switches site; a failing check leaves
        // through its exception before super.setSite runs. Without a privilege manager the check
        // is skipped, with an error logged.
        final WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
        if (wpm != null) {
            wpm.checkPermission("website", aNewSite.getLocation(), "openWebsite");
        } else {
            log.error("Cannot get WebPrivilegeManager. No permission verification");
        }
        super.setSite(aNewSite);
        // Once a site is open, opening pages and publishing alarms become available.
        openPageAction.setEnabled(true);
        gsmPublishItem.setEnabled(true);
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#loadCheckedPage(Page, Point,
     *      com.briberia.icontrol.web.runtime.ICWFrame$LoadingObject)
     */
    protected void loadCheckedPage(final Page aNewPage, final Point aViewerPosition, final LoadingObject aPrechecks)
            throws Exception {
        // Page actions stay disabled during the load until the new view fires pageLoaded.
        setEnableActionsRelated2Pages(false);
        showStatus(new StringBuffer().append("Loading page ").append(aNewPage).toString());
        // The old page is closed before the page field is replaced with the new one.
        closePage();
        log.debug(new StringBuffer().append("loadCheckedPage - loadPage=").append(aNewPage).toString());
        page = aNewPage;
        final PageModel pageModel = new PageModel();
        // Worker.post runs the task on a worker thread and returns when it ends, while the event
        // thread keeps dispatching, so the window stays responsive during file or network access.
        Task task = new Task() {
            public Object run() throws Exception {
                long lastModified = 0;

                // file URLs take the timestamp from the file system; other protocols ask the
                // URLConnection, where 0 means the time is unknown.
                if (aNewPage.getLocation().getProtocol().equals("file")) {
                    // For a local file, use a File object to determine the
                    // page's last-modified value.
                    lastModified = new File(aNewPage.getLocation().getFile()).lastModified();
                } else {
                    // Otherwise use a URLConnection to determine the page's
                    // last-modified value.
                    lastModified = aNewPage.getLocation().openConnection().getLastModified();
                }

                pageModel.setLastModified(lastModified);

                pageModel.setPageSourceURL(aNewPage.getLocation());
                return null;
            }
        };
        Worker.post(task);

        // A stop requested during the slow step ends the load here, before any view is built.
        if (aPrechecks.stopRequested) {
            return;
        }

        // The new view gets its popup listener and the shared page-loaded listener before
        // initialize, so the load-complete event reaches this frame.
        currentView = new PageRuntimeUI();
        currentView.setPopupMouseListener(new PageUIListener(currentView));
        currentView.addPageLoadedEventListener(getPageLoadedEventListener());

        // The view is built from the model, the model's size and the frame's script scope.
        currentView.initialize(pageModel, pageModel.getSize(), jsScope);

        // A second check covers a stop requested during initialize, before the view replaces what
        // the panel shows.
        if (aPrechecks.stopRequested) {
            return;
        }

        setPagePanel(currentView);
        // The viewport is set to pagePanel again, and the panel's preferred size matches the view
        // so the scroll bars follow the page size.
        scrollablePagePanel.setViewportView(pagePanel);
        pagePanel.setPreferredSize(currentView.getSize());
        pagePanel.revalidate();

        log.info(new StringBuffer().append("loadPage - pos=").append(aViewerPosition).toString());
        // Scrolls to the requested position, such as one saved in history.
        scrollablePagePanel.getViewport().setViewPosition(aViewerPosition);

        log.debug(new StringBuffer().append("loadPage - currentView=").append(currentView.getSize()).toString());

        showStatus("Page loaded");

        enableGoButton();
        repaint();
        // Removing and then inserting at 0 moves an existing URL to the top without a duplicate. A
        // new URL added to 10 entries makes 11, and the last one is dropped.
        addressField.removeItem(aNewPage.getLocation().toString());
        addressField.insertItemAt(aNewPage.getLocation().toString(), 0);
        addressField.setSelectedIndex(0);
        if (addressField.getItemCount() > MAX_NB_ADDRESSES) {
            addressField.removeItemAt(addressField.getItemCount() - 1);
        }
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#try2LoadURL(String, Point, boolean)
     */
    protected void try2LoadURL(String url, final Point aViewerPosition, boolean aUpdateViewsStack) {
        if (log.isInfoEnabled()) {
            log.info(new StringBuffer().append("try2LoadURL - try2LoadURL=").append(url).toString());
        }
        // Each load gets its own LoadingObject, published as the global one so a stop flags the
        // newest load; this call keeps its own reference for the checks below.
        final LoadingObject localLoadingObject = new LoadingObject();
        setGlobalLoadingObject(localLoadingObject);

        progressBar.setIndeterminate(true);
        goButton.setEnabled(false);
        stopButton.setEnabled(true);

        URL tmpURL = null;
        try {
            // Relative addresses resolve against the site's pages path. With no site the context
            // is null, so the text must be absolute, or the URL constructor throws and the outer
            // catch reports it.
            tmpURL = new URL((site != null ? site.getPagesPath() : null), url);
            final URL urlFinal = tmpURL;
            try {

                // Content length is fetched off the event thread through Worker.post; -1 is the
                // value URLConnection gives when the length is unknown.
                Task task = new Task() {
                    public Object run() throws Exception {
                        URLConnection conn = urlFinal.openConnection();
                        int length = conn.getContentLength();
                        return new Integer(length);
                    }
                };
                Integer length = (Integer) Worker.post(task);

                // Only a URL with a known length and a path ending in .mpf is loaded; anything
                // else shows an invalid-address dialog, unless the user stopped the load.
                if (length.intValue() != -1 && urlFinal.getPath().endsWith(".mpf")) {
                    // The site is resolved from the page and permission-checked before loading, so
                    // a denied site never gets a view.
                    setSite(SiteManager.getSiteFactory().getSite(new Page(urlFinal)));

                    // Order: visit event, then the old page's scroll position saved, then the
                    // load, then the new location pushed onto history, then the back and forward
                    // buttons updated.
                    fireNewPageVisitedEvent(urlFinal);
                    if (aUpdateViewsStack) {
                        jsHistory.saveCurrentPageViewPosition();
                    }

                    loadCheckedPage(new Page(urlFinal), aViewerPosition, localLoadingObject);

                    if (aUpdateViewsStack) {
                        jsHistory.addPageToHistory(getPage().getLocation());
                    }

                    checkNavigationButton();

                } else {
                    if (!localLoadingObject.stopRequested) {
                        JOptionPane.showMessageDialog(this, new StringBuffer().append("This address is invalid\n")
                                .append(urlFinal).toString(), "iControlWeb", JOptionPane.ERROR_MESSAGE);
                    }
                }
            } catch (PrivilegeDeniedException pde) {
                // Permission denials get their own dialog; any other failure reaches the outer
                // catch.
                log.error("try2LoadURL", pde);
                PrivilegeDeniedErrorDialog.showErrorDialog(this, "Error", new StringBuffer().append("Cannot load page ")
                        .append(tmpURL).append(". Permission denied.").toString(), pde);
            }
        } catch (Throwable xcpt) {
            // After a user stop, errors are logged at info level and page actions re-enabled
            // instead of showing a dialog.
            if (!localLoadingObject.stopRequested) {
                log.error("try2LoadURL", xcpt);
                ErrorDialog.showErrorDialog(this, "iControlWeb", new StringBuffer().append("Could not load\n").append(
                        tmpURL).toString(), xcpt);
            } else {
                log
                        .info(new StringBuffer()
                                .append(
                                        "try2LoadURL - Page not loaded most likely because  the user stopped it: ")
                                .append(tmpURL).toString());
                setEnableActionsRelated2Pages(true);
            }
        }

        // Marks this load finished; the progress bar stops only if the current global load,
        // possibly a newer one, is not still running.
        localLoadingObject.currentlyLoading = false;

        if (!getGlobalLoadingObject().currentlyLoading) {
            progressBar.setIndeterminate(false);
        }
    }

    public boolean isFullScreen() {
        // Reports full screen when either the single-screen or the all-monitors script flag is
        // set.
        return (fullScreenJS || fullScreenManyWindowsJS);
    }

    public boolean isTotalFullScreen() {
        return fullScreenManyWindowsJS;
    }

    public void setFullScreen(boolean aBool) {
        // Stores the negated argument in fullScreenJS and clears the all-monitors flag when that
        // result is true. For example, setFullScreen(false) on a windowed frame sets fullScreenJS
        // to true; set2FullScreen then disposes, and windowClosed, finding fullScreen false,
        // enters full screen.
        fullScreenJS = !aBool;
        if (fullScreenJS && fullScreenManyWindowsJS) {
            fullScreenManyWindowsJS = false;
        }
        set2FullScreen(false);
    }

    public void setTotalFullScreen(boolean aBool) {
        // Turning off clears both script flags when all-monitors was on; turning on from
        // single-screen script full screen moves the flags to all-monitors. set2FullScreen(true)
        // then decides the direction from fullScreen and fullScreenJS.
        if (!aBool) {
            if (fullScreenManyWindowsJS) {
                fullScreenManyWindowsJS = false;
                fullScreenJS = false;
            }
        } else if (!fullScreenManyWindowsJS) {
            if (fullScreenJS == true) {
                fullScreenManyWindowsJS = true;
                fullScreenJS = false;
                fullScreen = false;
            }
        }
        set2FullScreen(true);
    }

    /**
     * @see com.briberia.icontrol.web.runtime.ICWFrame#stopLoadingPage()
     */
    public void stopLoadingPage() {
        // The progress bar is stopped before the superclass stop, and Go is then re-evaluated from
        // the address text.
        progressBar.setIndeterminate(false);
        super.stopLoadingPage();
        enableGoButton();
    }

    /**
     * Listens to changes of the client operational mode and asks to refresh the current page.
     */
    private class ClientModeChangeListener implements VetoableChangeListener {

        /**
         * Method vetoableChange.
         * 
         * @param e
         * @see java.beans.VetoableChangeListener#vetoableChange(PropertyChangeEvent)
         */
        public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {

            // Vetoable listeners run before the property changes. Confirmation is asked only when
            // a page view exists and the new mode differs from the current one.
            if (currentView != null) {
                boolean mustConfirm = false;
                int value = ((Integer) e.getNewValue()).intValue();
                // The comparison with the current mode is made while holding the AlarmHelper class
                // lock.
                synchronized (AlarmHelper.class) {
                    if (value != AlarmHelper.getClientOpMode()) {
                        mustConfirm = true;
                    }
                }

                if (mustConfirm) {
                    // Cancel throws PropertyVetoException out of here, which skips
                    // postRefreshModeStatus, so the labels are not rebuilt for a vetoed change.
                    confirmChange(e);
                }
            }
            // Posted with invokeLater so the labels read the mode after the change has been
            // applied.
            postRefreshModeStatus();
        }

        private void confirmChange(PropertyChangeEvent e) throws PropertyVetoException {
            String msg = "Changing the application's operational mode will require the page\n"
                    + "to be refreshed for the statuses to be displayed accordingly.\n"
                    + "Do you want to refresh the page?";

            int choice = JOptionPane.showConfirmDialog(StandardModeFrame.this, msg, "Confirmation",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

            // Yes queues a page refresh; No accepts the mode without a refresh; Cancel vetoes.
            // Closing the dialog returns CLOSED_OPTION, which reaches default and lets the change
            // through.
            switch (choice) {
                case JOptionPane.YES_OPTION:
                    postRefreshCurrentPage();
                    break;

                case JOptionPane.NO_OPTION:
                    // do nothing
                    break;

                case JOptionPane.CANCEL_OPTION:
                    throw new PropertyVetoException("Cancel", e);

                default:
                    break;
            }
        }

        private void postRefreshModeStatus() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshModeStatus();
                }
            });
        }

        private void postRefreshCurrentPage() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Queued so the refresh runs after the new mode has taken effect, not while
                    // the change is still pending.
                    refreshPageAction.execute();
                }
            });
        }
    }
}
