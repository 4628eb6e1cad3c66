/*
 * Shows a router's crosspoint grid in a window, with a control strip below it (level selector,
 * preset mode, salvo box, logo) and zoom and header tool-tip menus under a Settings menu. Router
 * events reach propertyChange under names prefixed with the router name. Crosspoint, text message
 * and lock commands are queued in m_batch, and only the crosspoint and lock entries are applied to
 * the grid when the batch-complete event arrives. Label, group, map, exclusion and monitor events
 * update the grid at once. Events from the control strip come through the same method and become
 * grid calls. routerChanged re-targets every child and sizes the window, and closeWindow saves the
 * preset flag, detaches the listeners and nulls the components.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.common.gui.LogoPanel;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;
import com.briberia.plaf.MirandaLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class MatrixView extends RouterClientWindow {
    private static final long serialVersionUID = 5642796143324224426L;

    private static final Logger log = Logger.getLogger(MatrixView.class);

    /**
     * Key under which closeWindow stores the preset-mode state in PREFERENCES.
     */
    public static final String PRESET_ON = "preset_on";

    public static final String OUR_NODE_NAME =
        "/com/briberia/icontrol/routers/common/gui/matrix";

    /**
     * Static, so every MatrixView in the JVM reads and writes the same per-user node.
     */
    public static final Preferences PREFERENCES =
        Preferences.userRoot().node(OUR_NODE_NAME);

    protected JPanel m_matrixPanel;

    protected JPanel m_controlPanel;

    protected GenericMatrix m_matrix;

    protected JPanel m_controlEmptyPanel;

    protected JPanel m_levelSelectorPad;

    protected LevelSelector m_levelSelector;

    protected JPanel m_presetModePad;

    protected PresetMode m_presetMode;

    protected JPanel m_matrixPad;

    public static boolean GET_PRESET_PREFERENCE() {
        // Returns false when no value has been stored yet, for example before any window has been
        // closed.
        return PREFERENCES.getBoolean(PRESET_ON, false);
    }

    /**
     * MenuItem zoom in
     */
    protected JMenuItem m_zoomIn =
        new JMenuItem(Resource.getString("MatrixView_ZoomMenuIn"));

    /**
     * MenuItem zoom out
     */
    protected JMenuItem m_zoomOut =
        new JMenuItem(Resource.getString("MatrixView_ZoomMenuOut"));

    /**
     * MenuItem default zoom
     */
    protected JMenuItem m_zoomDefault =
        new JMenuItem(Resource.getString("MatrixView_ZoomMenuDefault"));

    /**
     * MenuItem Fit to screen
     */
    protected JMenuItem m_zoomFit =
        new JMenuItem(Resource.getString("MatrixView_ZoomMenuFit"));

    /**
     * zoom menu
     */
    protected JMenu m_zoomMenu =
        new JMenu(Resource.getString("MatrixView_ZoomMenu"));

    /**
     * tool tips menu
     */
    protected JMenu m_toolTipMenu =
        new JMenu(Resource.getString("MatrixView_HeaderTipMenu"));

    /**
     * tool tips menu item: on
     */
    protected JRadioButtonMenuItem m_tipOn =
        new JRadioButtonMenuItem(
            Resource.getString("MatrixView_HeaderTipMenuOn"),
            false);

    /**
     * tool tips menu item: off
     */
    protected JRadioButtonMenuItem m_tipOff =
        new JRadioButtonMenuItem(
            Resource.getString("MatrixView_HeaderTipMenuOff"),
            true);

    /**
     * our salvo-control.
     */
    protected SalvoBox m_salvoControl = new SalvoBox();

    /**
    * the panel with the logo on it
    */
    protected LogoPanel m_logoPanel = new LogoPanel();

    /**
     * the command batch
     * all commands are added to this vector as they come in from
     * the router and then set to the gui on ROUTER_CLIENT_BATCH_COMPLETE
     */
    protected Vector m_batch = new Vector();

    /**
     * listener for zoom menu items.
     */
    protected ActionListener m_zoomListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // One listener serves all four zoom items; zoom tells them apart by the event source.
            zoom(e);
        }
    };

    /**
     * listener for tool tips menu items.
     */
    protected ItemListener m_tipListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            if (e.getID() != ItemEvent.ITEM_STATE_CHANGED)
                return;

            // Visibility comes from which radio item sent the event, not from the event's selected
            // or deselected state: m_tipOn as source turns header tips on, and m_tipOff turns them
            // off.
            m_matrix.setHeaderToolTipVisible((e.getSource() == m_tipOn));
        }
    };

    /**
     * Listen to the GenericMatrix's request to monitor a particular Src.
     */
    PropertyChangeListener m_monitorPropertyChangeListener =
        new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            // Re-fires the grid's monitor request from the window itself under a new name. Because
            // the old value is null, PropertyChangeSupport does not suppress the event even when
            // the same source is requested twice.
            MatrixView.this.firePropertyChange(
                "ROUTER_CLIENT_MONITOR_SOURCE_EVENT",
                null,
                e.getNewValue());
            // The level selector is reset after every monitor request.
            m_levelSelector.reset();
        }
    };

    /**
     * Constructor
     */
    public MatrixView() {
        super();
        // All child components and menus exist once the constructor returns, so routerChanged and
        // propertyChange can use them.
        jbInit();
    }

    /**
     * Initialize the view.
     */
    private void jbInit() {
        // Builds the component tree: the grid sits inside m_matrixPanel inside m_matrixPad. The
        // control strip holds the level selector in the centre, the salvo box and preset mode on
        // the east, and the logo on the far east.
        m_matrixPanel = new JPanel();
        m_controlPanel = new JPanel();
        m_controlEmptyPanel = new JPanel();
        m_levelSelectorPad = new JPanel();
        m_presetModePad = new JPanel();
        m_presetMode = new PresetMode();
        m_matrixPad = new JPanel();
        m_matrix = new GenericMatrix();
        // This listener is kept in a field so that closeWindow can remove the same instance.
        m_matrix.addPropertyChangeListener(m_monitorPropertyChangeListener);

        m_controlPanel.setLayout(new BorderLayout());
        m_controlPanel.setOpaque(false);
        m_controlEmptyPanel.setLayout(new BorderLayout());
        m_levelSelector = new LevelSelector(null);
        // The window listens to the level selector, preset mode and salvo box, so their events
        // arrive in propertyChange. closeWindow removes exactly these three registrations.
        m_levelSelector.addPropertyChangeListener(this);
        m_levelSelector.updateStatus();
        m_presetMode.addPropertyChangeListener(this);
        m_levelSelectorPad.setLayout(new BorderLayout());
        // The 800x600 preferred grid size matches the initial 805x607 window size set at the end
        // of this method. routerChanged later replaces that size.
        m_matrix.setPreferredSize(new Dimension(800, 600));
        m_salvoControl.addPropertyChangeListener(this);
        m_controlPanel.add(m_controlEmptyPanel, BorderLayout.CENTER);
        m_controlEmptyPanel.add(m_levelSelectorPad, BorderLayout.CENTER);
        m_levelSelectorPad.add(m_levelSelector, BorderLayout.CENTER);
        m_controlEmptyPanel.add(m_presetModePad, BorderLayout.EAST);
        m_presetModePad.setLayout(new BorderLayout());
        m_presetModePad.add(m_presetMode, BorderLayout.CENTER);
        m_presetModePad.add(m_salvoControl, BorderLayout.WEST);
        m_controlPanel.add(m_logoPanel, BorderLayout.EAST);
        m_matrixPad.setLayout(new BorderLayout());

        m_matrixPanel.setLayout(new BorderLayout());
        m_matrixPanel.add(m_matrix, BorderLayout.CENTER);
        ((JPanel) this.getContentPane()).setOpaque(true);
        m_matrixPad.add(m_matrixPanel, BorderLayout.CENTER);
        // Control strip at the bottom, grid filling the rest of the content pane.
        this.getContentPane().add(m_controlPanel, BorderLayout.SOUTH);
        this.getContentPane().add(m_matrixPad, BorderLayout.CENTER);

        m_zoomMenu.add(m_zoomIn);
        m_zoomMenu.add(m_zoomOut);
        m_zoomMenu.add(m_zoomDefault);
        m_zoomMenu.add(m_zoomFit);
        m_zoomIn.addActionListener(m_zoomListener);
        m_zoomOut.addActionListener(m_zoomListener);
        m_zoomDefault.addActionListener(m_zoomListener);
        m_zoomFit.addActionListener(m_zoomListener);

        ButtonGroup headerTipGroup = new ButtonGroup();
        headerTipGroup.add(m_tipOn);
        headerTipGroup.add(m_tipOff);
        m_toolTipMenu.add(m_tipOn);
        m_toolTipMenu.add(m_tipOff);
        m_tipOn.addItemListener(m_tipListener);
        m_tipOff.addItemListener(m_tipListener);

        // Reuses a menu bar that the superclass may already have installed, and creates one only
        // when none exists.
        JMenuBar menuBar = getJMenuBar();
        if (menuBar == null) {
            menuBar = new JMenuBar();
            setJMenuBar(menuBar);
        }

        JMenu settingsMenu = null;
        // Searches from the last menu backward for one whose text is exactly "Settings". getMenu
        // returns null for a bar child that is not a JMenu, which is why m is null-checked.
        for (int i = menuBar.getComponentCount() - 1; i >= 0; i--) {
            JMenu m = menuBar.getMenu(i);
            if (m != null && m.getText().equals("Settings")) {
                settingsMenu = m;
                break;
            }
        }
        if (settingsMenu == null)
            settingsMenu = menuBar.add(new JMenu("Settings"));

        settingsMenu.add(m_toolTipMenu);
        settingsMenu.add(m_zoomMenu);

        // Initial size, used until routerChanged computes one from the router's dimensions.
        this.setSize(805, 607);
    }

    /**
     * Handle all actions from zoom menu.
     * @param e action event
     */
    public void zoom(ActionEvent e) {
        // Zoom in passes 2.0, zoom out 0.8 and default 1.0. Fit passes -1.0, which this method
        // never uses as a real factor; GenericMatrix.zoom interprets it.
        if (e.getSource() == m_zoomIn) {
            m_matrix.zoom(2.0);
        } else if (e.getSource() == m_zoomOut) {
            m_matrix.zoom(.8);
        } else if (e.getSource() == m_zoomDefault) {
            m_matrix.zoom(1.0);
        } else if (e.getSource() == m_zoomFit) {
            m_matrix.zoom(-1.0);
        }
    }

    //Presentation methods -------------------------------------------
    /**
     * play sound on close
     */
    public void playCloseSound() {
        MirandaSoundFactory.play("CloseSound");
        try {
            // Blocks the calling thread for 1.5 s after the close sound starts. Any exception,
            // including interruption, is ignored.
            Thread.sleep(1500);
        } catch (Exception ex) {
        }

    }

    /**
     * play sound on minimize
     */
    public void playMinimizeSound() {
        MirandaSoundFactory.play("MinimizeSound");
    }

    /**
    * play sound on maximize
    */
    public void playMaximizeSound() {
        MirandaSoundFactory.play("MaximizeSound");
    }

    //PropertyChange -------------------------------------------
    /**
     * Handle property change events from the parent RouterClientWindow.  We
     * override here to manage our gui.
     * @param ev
     */
    public void propertyChange(PropertyChangeEvent ev) {

        // The superclass handles the event first, then this view reacts to the events it cares
        // about.
        super.propertyChange(ev);

        // The attach request is matched by its bare name. Router events must carry this window's
        // router name as a prefix, so events for other routers match no branch and are ignored.
        if (ev
            .getPropertyName()
            .equals("ROUTER_CLIENT_MONITOR_REQUEST_ATTACH_EVENT")) {
            //someone else is asking for monitoring
            m_clientPCS.firePropertyChange(
                "ROUTER_CLIENT_MONITOR_REPLY_ATTACH_EVENT",
                null,
                this);
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_CROSSPOINT_EVENT")) {
            CrosspointCommand cc = (CrosspointCommand) ev.getNewValue();
            // Not drawn yet; it is applied when ROUTER_CLIENT_BATCH_COMPLETE arrives.
            m_batch.add(cc);
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_TEXTMESSAGE_EVENT")) {
            TextMessageCommand cc = (TextMessageCommand) ev.getNewValue();
            // Queued like a crosspoint, but the batch-complete loop applies only crosspoint and
            // lock entries, so this entry is dropped when the batch is cleared.
            m_batch.add(cc);
            if (log.isDebugEnabled())
                log.debug("propertyChange - receive TEXT MSG CMD : " + cc);
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_LOCK_EVENT")) {
            LockCommand lc = (LockCommand) ev.getNewValue();
            m_batch.add(lc);
            // The lock sound plays as soon as the lock arrives, before the lock is drawn at batch
            // completion.
            MirandaSoundFactory.play("LockSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_LEVEL_STATE_EVENT")) {
            // Level state and level label changes both rebuild the level selector completely.
            m_levelSelector.createLevels();
            MirandaSoundFactory.play("LevelStateSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_LEVEL_LABEL_EVENT")) {
            m_levelSelector.createLevels();
            MirandaSoundFactory.play("LevelStateSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_SOURCE_LABEL_EVENT")) {
            SourceLabelCommand command = (SourceLabelCommand) ev.getNewValue();
            // Repaints the source header only for labels on the router's first level id; other
            // levels cause no repaint. An empty level-id array would throw here.
            if (command.getLevel() == m_router.getLevelIds()[0])
                m_matrix.repaintSourceHeader();
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_DEST_LABEL_EVENT")) {
            DestLabelCommand command = (DestLabelCommand) ev.getNewValue();
            // The same first-level rule as for source labels, but only the changed destination ids
            // and their labels are repainted.
            if (command.getLevelId() == m_router.getLevelIds()[0])
                m_matrix.repaintDestHeader(
                    command.getDestIds(),
                    command.getLabels());
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_DEST_GROUP_EVENT")) {
            m_matrix.initGroups();
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_EXCLUSION_EVENT")) {
            ExclusionCommand cmd = (ExclusionCommand) ev.getNewValue();
            // Refreshes the status of the destination named by the exclusion's crosspoint, and
            // nothing else in the grid.
            m_matrix.getMatrixModel().updateDestinationStatus(
                cmd.getExclusion().getCrosspoint().getSource(),
                cmd.getExclusion().getCrosspoint().getDest());
            MirandaSoundFactory.play("ExclusionStateSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_GROUP_CAT_EVENT")) {
            m_matrix.initGroups();
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_MONITOR_EVENT")) {
            MonitorCommand command = (MonitorCommand) ev.getNewValue();
            m_matrix.repaintDestination(
                command.getMonitoringOutput().getDest());
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_SALVO_CAT_EVENT")) {
            MirandaSoundFactory.play("SalvoStateSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_SALVO_EVENT")) {
            m_salvoControl.routerChanged(m_router);
            MirandaSoundFactory.play("SalvoStateSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_DEST_MAP_EVENT")) {
            // A remapped destination or source changes the table's shape, so the model announces a
            // structure change rather than a cell update.
            m_matrix.getMatrixModel().fireTableStructureChanged();
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_SOURCE_MAP_EVENT")) {
            m_matrix.getMatrixModel().fireTableStructureChanged();
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_BATCH_COMPLETE")) {
            // Applies queued commands in arrival order, then clears the queue so the next batch
            // starts empty. For example, two crosspoints and one lock followed by batch complete
            // give three grid calls and one click sound.
            Iterator it = m_batch.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof CrosspointCommand)
                    m_matrix.setCrosspoint((CrosspointCommand) obj);
                else if (obj instanceof LockCommand)
                    m_matrix.setLock((LockCommand) obj);
            }
            m_batch.clear();
            MirandaSoundFactory.play("ClickSound");
        } else if (
            ev.getPropertyName().equals(
                m_routerName + "ROUTER_CLIENT_ERROR_MESSAGE")
                || ev.getPropertyName().equals(
                    m_routerName + "ROUTER_CLIENT_TEXT_MESSAGE")) {
            // nothing to do for error and text messages
        } else if (
// ********** Controls panel stuff ***************************************************************************************                
            ev.getPropertyName().equals(
                "LEVEL_EVENT")) {
            // The level selector sends the chosen levels as a Vector, which becomes the grid's
            // level mask.
            m_matrix.setLevelMask((Vector) ev.getNewValue());
            MirandaSoundFactory.play("LevelSelectionSound");
        } else if (
            ev.getPropertyName().equals(
                "PRESET_MODE_LOCK_EVENT")) {
            m_matrix.setLockEnable(((Boolean) ev.getNewValue()).booleanValue());
            MirandaSoundFactory.play("LockSound");
        } else if (
            ev.getPropertyName().equals(
                "PRESET_MODE_COMMENT_EVENT")) {
            // The comment is read from the preset-mode control, not from the event value.
            m_matrix.setComment(m_presetMode.getLockComment());
        } else if (
            ev.getPropertyName().equals(
                "PRESET_MODE_LOCK_TIMEOUT_EVENT")) {
            m_matrix.setLockTimeout((Calendar) ev.getNewValue());
        } else if (
            ev.getPropertyName().equals(
                "PRESET_MODE_PRESET_EVENT")) {
            // Turning preset off also discards pending presets and relabels the salvo select
            // button as a direct take. Turning it on only relabels the button.
            m_matrix.setPresetEnable(((Boolean) ev.getNewValue()).booleanValue());
            if (!((Boolean) ev.getNewValue()).booleanValue()) {
                m_matrix.clearPresets();
                m_salvoControl.setSelectButtonName(
                    Resource.getString("SalvoButtonName_DirectTake"));
            } else {
                m_salvoControl.setSelectButtonName(
                    Resource.getString("SalvoButtonName_Preset"));
            }
            MirandaSoundFactory.play("PresetSound");
        } else if (
            ev.getPropertyName().equals(
                "PRESET_MODE_TAKE_EVENT")) {
            m_matrix.takePresets();
            MirandaSoundFactory.play("TakePresetsSound");
        } else if (
            ev.getPropertyName().equals(
                "PRESET_MODE_CLEAR_EVENT")) {
            m_matrix.clearPresets();
            MirandaSoundFactory.play("ClearPresetsSound");
        } else if (
            ev.getPropertyName().equals(
                "INVOKE_SALVO")) {
            // The event's new value must be a Salvo; the grid executes it.
            m_matrix.takeSalvo((Salvo) ev.getNewValue());
        }
    }

    /**
     * callback from our parent that the router of interest has changed.  Most of the
     * housekeeping for a real-time router change are handled in our parent.  Here
     * we need only notify our components.
     * @param router the new router saved in the parent
     */
    public void routerChanged(LogicalRouter router) {
        // The superclass stores the router in m_router, which the calls below read; m_router may
        // be null.
        super.routerChanged(router);

        try {
            // AUTO_LOCK turns auto-lock on only when it is "true" or "yes" in any letter case. A
            // null map, a missing key or any other value such as "1" gives false.
            String al =
                m_envMap != null ? (String) m_envMap.get("AUTO_LOCK") : null;
            boolean val =
                (al == null
                    || al.compareToIgnoreCase("TRUE") != 0
                        && al.compareToIgnoreCase("YES") != 0) ? false : true;
            m_presetMode.setAutoLock(val);
            m_matrix.routerChanged(m_router);
            // Each router change resets the zoom to the default factor.
            m_matrix.zoom(1.d);
            m_levelSelector.routerChanged(m_router);
            m_salvoControl.routerChanged(m_router);
            // Sizing and the attach reply happen only when there is a router.
            if (m_router != null) {
                m_clientPCS.firePropertyChange(
                    "ROUTER_CLIENT_MONITOR_REPLY_ATTACH_EVENT",
                    null,
                    this);

                // The 670x140 starting values serve only as the first minimum sizes; the tiers
                // below overwrite both.
                int w = 670;
                int h = 140;

                setMinHorizontalSize(w);
                setMinVerticalSize(h);

                // Height depends on the destination count: up to 8 gives 385, up to 16 gives 607,
                // up to 32 gives 970, and more gives the full screen height.
                if (m_router.getNumberOfDestinations() <= 8)
                    h = 385;
                else if (m_router.getNumberOfDestinations() <= 16)
                    h = 607;
                else if (m_router.getNumberOfDestinations() <= 32)
                    h = 970;
                else
                    h = Toolkit.getDefaultToolkit().getScreenSize().height;
                // Width depends on the source count in the same way. For example, 20 sources give
                // 1435, which a 1280-pixel-wide screen then cuts to 1280.
                if (m_router.getNumberOfSources() <= 8)
                    w = 670;
                else if (m_router.getNumberOfSources() <= 16)
                    w = 805;
                else if (m_router.getNumberOfSources() <= 32)
                    w = 1435;
                else
                    w = Toolkit.getDefaultToolkit().getScreenSize().width;
                //limit the size to the screen size
                w =
                    w
                        < Toolkit.getDefaultToolkit().getScreenSize().width
                        ? w
                        : Toolkit.getDefaultToolkit().getScreenSize().width;
                // Both dimensions are clamped to the screen before the level rule below can widen
                // them again.
                h =
                    h
                        < Toolkit.getDefaultToolkit().getScreenSize().height
                        ? h
                        : Toolkit.getDefaultToolkit().getScreenSize().height;

                // Adapt size to the number of levels
                int levels = m_router.getLevelLabels().length;
                // Five or six levels widen the level selector and raise the minimum width to 805.
                // Seven or more levels raise it to 880, and fewer than five to 770. w is raised to
                // that minimum if needed, so 10 sources (w 805) with 8 levels give 880.
                if (levels > 4 && levels < 7) {
                    m_levelSelector.setPreferredSize(new Dimension(345, 83));
                    setMinHorizontalSize(805);
                    w = w < 805 ? 805 : w;
                } else if (levels > 6) {
                    m_levelSelector.setPreferredSize(new Dimension(420, 83));
                    setMinHorizontalSize(880);
                    w = w < 880 ? 880 : w;
                } else {
                    setMinHorizontalSize(770);
                    w = w < 770 ? 770 : w;
                }

                // If w is still below the window's minimum width, it takes that minimum when the
                // minimum fits the screen. Otherwise it takes the screen width and lowers the
                // minimum to 640.
                if (w < this.getMinimumSize().width) {
                    if (this.getMinimumSize().width < Toolkit
                        .getDefaultToolkit()
                        .getScreenSize().width)
                        w = this.getMinimumSize().width;
                    else {
                        w =
                            Toolkit.getDefaultToolkit().getScreenSize().width;
                        setMinHorizontalSize(640);
                    }
                }
                this.setSize(w, h);
                m_controlPanel.repaint();
            }
        } catch (Exception e) {

            // Any failure is logged and not rethrown, so the children updated before the failure
            // keep the new router.
            log.error("routerChanged", e);
        }
    }

    /**
     * do our housekeeping on the way out.  Tell the matrix to remove all
     * components.
     * @param e the source ActionEvent
     */
    public void closeWindow(ActionEvent e) {
        // PREFERENCES
        boolean presetOn = m_presetMode.isPresetOn();
        // A failure to save the preset flag is only logged, and closing continues.
        try {
            PREFERENCES.putBoolean(PRESET_ON, presetOn);
        } catch (Exception xcpt) {
            log.warn(
                "closeWindow - could not save state of PRESET button",
                xcpt);
        }

        // Tells listeners on the client bus to unregister this window before its components are
        // torn down.
        m_clientPCS.firePropertyChange(
            "ROUTER_CLIENT_UNREGISTER_WINDOW",
            null,
            this);

        // Undoes the registrations made in jbInit, one for one.
        m_levelSelector.removePropertyChangeListener(this);
        m_presetMode.removePropertyChangeListener(this);
        m_salvoControl.removePropertyChangeListener(this);
        m_matrix.removePropertyChangeListener(m_monitorPropertyChangeListener);

        m_zoomMenu.remove(m_zoomIn);
        m_zoomMenu.remove(m_zoomOut);
        m_zoomMenu.remove(m_zoomDefault);
        m_zoomMenu.remove(m_zoomFit);
        m_zoomIn.removeActionListener(m_zoomListener);
        m_zoomOut.removeActionListener(m_zoomListener);
        m_zoomDefault.removeActionListener(m_zoomListener);
        m_zoomFit.removeActionListener(m_zoomListener);

        m_toolTipMenu.remove(m_tipOn);
        m_toolTipMenu.remove(m_tipOff);
        m_tipOn.removeItemListener(m_tipListener);
        m_tipOff.removeItemListener(m_tipListener);

        // The menu bar is expected to exist because jbInit always installs one.
        JMenuBar menuBar = getJMenuBar();
        menuBar.remove(m_toolTipMenu);
        menuBar.remove(m_zoomMenu);
        m_controlPanel.remove(m_logoPanel);

        m_matrix.removeAllComponents();
        m_levelSelector.removeAllComponents();
        // The components are released here, so closeWindow must be the last call on this view; a
        // later propertyChange, zoom or routerChanged would dereference null fields.
        m_matrix = null;
        m_presetMode = null;
        m_levelSelector = null;
        m_monitorPropertyChangeListener = null;
        m_logoPanel = null;
        // The superclass close runs last, after this view's own cleanup.
        super.closeWindow(e);
    }

    //------------------------------------------------------------------
    /**
    * test driver.
    * @param args not used
    */
    public static void main(String[] args) {

        try {
            // If the look and feel cannot be set, the error is logged and the window still opens
            // with the current look and feel.
            UIManager.setLookAndFeel(new MirandaLookAndFeel());
        } catch (Exception e) {
            log.error("main", e);
        }
        // Opens a window with no router set, so no routerChanged sizing runs; closing it exits the
        // JVM.
        MatrixView matrixView = new MatrixView();
        matrixView.setSize(700, 400);
        matrixView.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        matrixView.setVisible(true);
    }
}
