package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.gui.MirandaSoundFactory;
import com.briberia.icontrol.routers.common.Crosspoint;
import com.briberia.icontrol.routers.common.CrosspointImpl;
import com.briberia.icontrol.routers.common.Exclusion;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.gui.CustomToggleButton;
import com.briberia.icontrol.routers.common.gui.RouterClientWindow;
import com.briberia.icontrol.routers.common.gui.RouterStatusBar;
import com.briberia.icontrol.routers.common.gui.SoftPanelPietro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * InputPanel contains all source buttons for each destination on main panel of
 * application. When user press "Take" button or select source from list bar all
 * chosen informations received from InputPanel panel.
 */
public class InputPanel extends JPanel {
    private static final long serialVersionUID = 300L;

    // Logger for this InputPanel
    private static final Logger log = Logger.getLogger(InputPanel.class);

    // number of level constant
    private static final int MAXIMUM_NUMBER_OF_LEVEL = 8;

    // MainFrame reference
    private MainFrame parent;

    // LogicalRouter
    private LogicalRouter m_router;

    // IMPORTANT! PropertyChangeSupport is who receive events from outside world
    // and propagate them internally, to the tree
    private PropertyChangeSupport m_pcs;

    // IMPORTANT! PropertyChangeSupport passed by RouterClient. To fire all
    // events from internal tree to the RouterClient
    private PropertyChangeSupport m_rpcs;

    // container for all buttons
    private SoftPanelPietro m_pietroPanel;

    // Map of routers parameters
    private Map m_map;

    // array of selected destinations
    private int[] m_dest;

    private JPanel m_extPanel;

    private JPanel m_backPanel;

    // number of levels
    private int m_numberOfLevels;

    // panel holding the status bar
    private JPanel m_backStatusBar;

    // separator panel
    private JPanel m_separatorPanel;

    // array which count selected sources on several destinations
    private int[] m_selectedSources;

    // source buttons group
    private ButtonGroup m_sourceGroup;

    // boolean to keep status of auto lock item
    private boolean m_autoLock;

    // boolean to keep info about status of take mode item
    private boolean m_directTake;

    // all source button in list
    private List m_sourceButtons = new Vector();

    // list of paramters to trasmit over the RouterClient.firePropertyChange
    private Vector m_param = new Vector();

    private boolean m_takeMode = false;

    /**
     * Logical listener for source buttons. Handle cliks of sources, send
     * updates to destination panels and fire events to RouterClient.
     */
    private ActionListener m_thisListener = new ActionListener() {
        // The action command holds the source index set in getSourceButtons. source_levels[0] is
        // that source and entry i+1 is the selection of level i. For example, source 5 with levels
        // {1,0,1} gives {5,1,0,1}, and only levels 0 and 2 record 5 in m_selectedSources.
        public void actionPerformed(ActionEvent event) {
            // source source index is command of source button
            int source = (new Integer(event.getActionCommand())).intValue();

            // source levels for destination panel
            int[] source_levels = new int[m_numberOfLevels + 1];

            // source level for outside routing
            source_levels[0] = source;

            // all selected levels bar count on input panel
            int[] selectedLevels = getSelectedLevels();

            // go throug all selected levels
            for (int i = 0; i < m_numberOfLevels; i++) {
                // merge button selection with level selection
                source_levels[i + 1] = selectedLevels[i];

                // if there is active level, save is as selected
                if (selectedLevels[i] != 0) {
                    // The entry keeps its source until setCrosspoint or setSelectedSourcesToNull
                    // resets it to -1, so clicks on different levels add up before a take.
                    m_selectedSources[i] = source;
                }

            }// go throug all levels

            // check if destination is locked and directTake checkbox selected
            if (isDestinationLockedAndSelected(m_dest) && m_directTake) {

                // play locked sound
                MirandaSoundFactory.play("LockSound");

                // fire event to output panel to update background panel color
                m_pcs.firePropertyChange("DestinatioIsLocked", true, false);

                // set crosspoint
                setCrosspoint();

            }// there is locked destinantion and is set directTake check box

            // there is no locked destination
            else {
                // play clic sound
                MirandaSoundFactory.play("ClickSound");

                // remove all elements form parameters
                m_param.removeAllElements();

                // add level array of selected sources in internal tree
                m_param.add(0, source_levels);

                // add selected destination in param list
                m_param.add(1, m_dest);

                // fire event of vector parameters source level and
                // destination
                m_rpcs.firePropertyChange("SELECT_INPUT_EVENT",
                        ((RouterClientWindow) SwingUtilities
                                .getWindowAncestor(InputPanel.this)).getID(), m_param);

                // check if we need to set input directly or not
                if (m_directTake) {
                    // setCrosspoint reads m_selectedSources, not source_levels, so it routes only
                    // the levels recorded above.
                    setCrosspoint();
                }// we need to set crosspoint automatically

                // we need only to fire events on PropertyChangeSupport to set
                // out destination panel
                else {
                    // fire event with pass new PRESET
                    m_pcs.firePropertyChange("PresetNameEvent", null,
                            m_selectedSources);
                }// no automatically selection

            }// there is no locked destinantion

        }
    };// m_thisListener - logic of source buttons

    /**
     * Component Adapter. Add meke a ability to resize soft panel with its
     * elements
     */
    ComponentAdapter m_componentListener = new ComponentAdapter() {
        // SoftPanelPietro only lays out its buttons again when this call is made.
        public void componentResized(ComponentEvent e) {
            m_pietroPanel.resizeComponent();
        }
    };

    /**
     * PropertyChangeListener to sent update signals to destination panel.
     * PropertyChangeEvent is fired by output panel
     */
    private PropertyChangeListener m_sequenceListener = new PropertyChangeListener() {

        // setCrosspoint fires SequenceChanged with the value false on m_pcs. That reaches this
        // listener, so every take ends with all pending selections cleared.
        public void propertyChange(PropertyChangeEvent event) {
            // SequenceChanger - condition whether we are in preset mode or now
            // if preset mode is not active just set all sourcec to negative
            if (!((Boolean) event.getNewValue()).booleanValue()) {
                // set all sources to - 1
                setSelectedSourcesToNull();
            }

        }
    };

    /**
     * PropertyChangeListener if presetItemListener is FIRED that means which
     * mode is active
     */
    private PropertyChangeListener m_presetItemListener = new PropertyChangeListener() {
        // A true value means preset mode, so direct take is its inverse, as in jbInit.
        public void propertyChange(PropertyChangeEvent event) {
            // set if mode is directTake or not
            m_directTake = !((Boolean) event.getNewValue()).booleanValue();
        }
    };

    /**
     * Chop listener
     */
    private PropertyChangeListener m_chopIntervalListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent ev) {
            // The value is a Swing Timer delay in milliseconds, and 0 stops the chop.
            setChopInterval(((Integer) ev.getNewValue()).intValue());
        }
    };

    /**
     * PropertyChangeListener if there is event autoLockItemEvent means that
     * m_autoLock property is changed from default value
     */
    private PropertyChangeListener m_autoLockItemListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            m_autoLock = ((Boolean) event.getNewValue()).booleanValue();
        }
    };

    /**
     * PropertyChangeListener - ChangeLockstate - if there is this event that
     * means that external event has changed destination lock state we write
     * crosspoint one by one for all level for selected destinations
     */
    private PropertyChangeListener m_setLockListener = new PropertyChangeListener() {
        // True locks and false unlocks every level of every selected destination. A router failure
        // is only logged.
        public void propertyChange(PropertyChangeEvent event) {
            try {
                if (((Boolean) event.getNewValue()).booleanValue()) {
                    // lock crosspoint for each level for selected destination
                    m_router.lockCrosspoints(m_dest, m_router.getLevelIds(),
                            "Locked", null);
                }// crosspoint is locked

                else {
                    // we need to unlock destination
                    m_router.unlockCrosspoints(m_dest, m_router.getLevelIds());
                }// crosspoint is unlocked
            }

            catch (Exception ex) {
                log.error("m_setLockListener.propertyChange", ex);
            }// catch exeception while locking crosspoints
        }
    };// m_setLockListener

    /**
     * ActionListener=m_chopActionListener - existing only because of Timer that
     * perios to call take event
     */
    private ActionListener m_chopActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            chopEvent();
        }
    };// m_chopActionListener

    /**
     * Event generator if maxims frequency value is set > 0
     */
    private Timer m_timer = new Timer(0, m_chopActionListener);

    /**
     * Take using only in preset mode - condition of take mode preset is when
     * take button could be used to store sources and destinations to preset or
     * in preset mode are be stright on take button.
     */
    private PropertyChangeListener m_takeModeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent ev) {
            // Take mode is on only when the value's text is exactly "true". Any other value turns
            // it off.
            m_takeMode = (ev.getNewValue().toString().equals("true")) ? true
                    : false;
        }
    };

    /**
     * PropertyChangeListener if there is this event that means we received
     * request from take button and we need to call takePreset routine
     */
    private PropertyChangeListener m_takePresetListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            takePreset();
        }
    };

    /**
     * PropertyChangeListener - this event is fired forst time, when new
     * destination is selected on main list bar, we need to update sel;ected
     * destination accordingly and its color, we refresh also source panel
     * because in same time user send request to refresh destination,
     * destination panel and source panel monitor
     */
    private PropertyChangeListener m_updateDestPanelListener = new PropertyChangeListener() {
        // m_dest is read again first, because checkSourceForExclusion and the listeners below use
        // it. m_crosspointListener also reacts to this event and recolors the buttons.
        public void propertyChange(PropertyChangeEvent event) {
            // set new destination from Destination Listener
            m_dest = (int[]) m_map.get("SelectedDestinations");

            // update buttons in source panel for new destination
            for (int i = 0; i < m_sourceButtons.size(); i++) {
                ((JToggleButton) m_sourceButtons.get(i))
                        .setEnabled(!checkSourceForExclusion(i));
            }// for i

            // update source monitor
            m_rpcs.firePropertyChange("UPDATE_SOURCE_MONITOR_EVENT",
                    getAncestor(), m_dest);

            // update destination monitor
            m_rpcs.firePropertyChange("UPDATE_DESTINATION_EVENT",
                    getInputPanelWindowAncestor().getID(), m_dest);
        }
    };

    /**
     * Color all source that are taken for level 1
     */
    private void initColors() {
        // With no selected destination, the button colors stay as they are. Only the first
        // destination's status is used.
        if (m_dest.length > 0) {
            int[] status = (m_router.getCrosspointStatus(m_dest[0]));
            int[] status_for_limited_number_of_level = status;
            // The status is indexed by level and holds a source per level. It is cut to the same 8
            // levels as m_numberOfLevels.
            if (status.length > MAXIMUM_NUMBER_OF_LEVEL) {
                status_for_limited_number_of_level = new int[MAXIMUM_NUMBER_OF_LEVEL];
                System.arraycopy(status, 0,
                        status_for_limited_number_of_level, 0,
                        MAXIMUM_NUMBER_OF_LEVEL);
            }
            // For example, a status of {3,3,7} highlights buttons 3 and 7. Source values that
            // match no button index highlight nothing.
            for (int i = 0; i < m_sourceButtons.size(); i++) {
                boolean isSet = false;
                for (int j = 0; j < status_for_limited_number_of_level.length; j++) {
                    if (status_for_limited_number_of_level[j] == i) {
                        isSet = true;
                        break;
                    }// if Status == j
                }// for j
                JToggleButton button = (JToggleButton) m_sourceButtons.get(i);
                button
                        .setBackground(Resource
                                .getColor(isSet ? "ColorGreenButtonHi"
                                        : "ColorGreenButton"));
            }// for i
        }
    }

    /**
     * PropertyChangeListener - this event is fired by RouterClient or
     * outerSystem and is handle only to have change color of source button.
     * RouterClient is sending update event to ALL panels who are listening and
     * InputPanel in this case has role only to color source.
     */
    private PropertyChangeListener m_crosspointListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent ev) {
            initColors();
        }
    };

    /**
     * PropertyChangeListener - this event is updating only case when is
     * changing exclusions
     */
    private PropertyChangeListener m_exclusionRouterListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            // The new value must be an ExclusionCommand. The button is updated only when the
            // excluded destination is among the selected ones.
            ExclusionCommand cmd = (ExclusionCommand) event.getNewValue();
            Exclusion exclusion = cmd.getExclusion();
            Crosspoint crosspoint = exclusion.getCrosspoint();

            int source = crosspoint.getSource();
            int dest = crosspoint.getDest();

            // get selected destination for output panel
            m_dest = (int[]) m_map.get("SelectedDestinations");

            // check all sleected destination
            for (int i = 0; i < m_dest.length; i++) {
                // compare each destination with primary destination
                if (m_dest[i] == dest) {
                    // The crosspoint source is used as an index into m_sourceButtons, so it must
                    // be below the number of sources.
                    JToggleButton toggleButton = (JToggleButton) m_sourceButtons
                            .get(source);
                    // if source is non selectable/selectable
                    toggleButton
                            .setEnabled(!checkSourceForExclusion(source));
                }
            }

        }
    };

    /**
     * PropertyChangeListener - if there is Change on source label, we update
     * label on source button, and we firePropertyChange to update label on
     * destination panel, used if mode is not direct take
     */
    private PropertyChangeListener m_sourceLabelListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
            updateSourceLabel(event);
            // The destination panel shows the pending sources only in preset mode, so only then
            // does it need the new label.
            if (!m_directTake) {
                m_pcs.firePropertyChange("SourceLabelChangedEvent", event
                        .getNewValue(), m_selectedSources);
            }// direct not set that is mean is not direct take

        }
    };

    /**
     * InputPanel performs GUI part for input panel. It will add source buttons
     * to TablePanel using Layout - actually panel is container for source
     * button comming from broadcaster
     * 
     * @param map
     *            Map
     * @param pcs
     *            PropertyChangeSupport
     * @param frame
     *            MainFrame
     */
    public InputPanel(final Map map, final PropertyChangeSupport pcs,
            final MainFrame frame) {
        parent = frame;
        // parent must be set before any source click, since getSelectedLevels reads from it.
        jbInit(map, pcs);
    }

    /**
     * Get all levels selected on main panel
     * 
     * @return int[]
     */
    public int[] getSelectedLevels() {
        return parent.getSelectedLevels();
    }

    /**
     * GUI initialization method. Here all get added/created and binded this
     * includes container and all necessary panels to store adLabels and buttons
     * 
     * @param map
     *            Map
     * @param pcs
     *            PropertyChangeSupport
     */
    private void jbInit(final Map map, final PropertyChangeSupport pcs) {
        setBorder(BorderFactory.createTitledBorder(Resource.getString("SOURCES")));
        // A true preset preference means preset mode, so direct take starts off.
        m_directTake = !MainFrame.GET_PRESET_PREFERENCE();
        setLayout(new BorderLayout());
        setOpaque(false);

        // set default parameters
        m_map = map;

        // A missing AUTO_LOCK turns auto lock off, and so does "false" or "no" in any case. Any
        // other text, such as "TRUE" or "1", turns it on.
        String m_tempAutoLock = (String) m_map.get("AUTO_LOCK");
        m_autoLock = (((m_tempAutoLock != null) && (!m_tempAutoLock
                .toUpperCase().equals("FALSE"))) && (!m_tempAutoLock
                .toUpperCase().equals("NO")));

        m_sourceGroup = new ButtonGroup();

        // The map must hold a LogicalRouter under LOGICAL_ROUTER and a RouterClient under
        // PROPERTIES_SUPPORT, or these casts throw.
        m_router = (LogicalRouter) m_map.get("LOGICAL_ROUTER");

        m_rpcs = ((RouterClient) map.get("PROPERTIES_SUPPORT"))
                .getPropertyHandler();

        // initialization of PropertyChangeSypports and its listeners
        m_pcs = pcs;
        // Each listener added here has a matching removal in removeAllComponents, with the same
        // event name.
        m_pcs.addPropertyChangeListener("SequenceChanged", m_sequenceListener);
        m_pcs.addPropertyChangeListener("PresetItemEvent",
                m_presetItemListener);
        m_pcs.addPropertyChangeListener("AutoLockItemEvent",
                m_autoLockItemListener);
        m_pcs.addPropertyChangeListener("ChangeLockStateEvent",
                m_setLockListener);
        m_pcs.addPropertyChangeListener("TakeModeEvent",
                m_takeModeListener);
        m_pcs.addPropertyChangeListener("TakePresetEvent",
                m_takePresetListener);
        m_pcs.addPropertyChangeListener("UpdateDestPanelEvent",
                m_updateDestPanelListener);
        m_pcs.addPropertyChangeListener("UpdateDestPanelEvent",
                m_crosspointListener);
        m_pcs.addPropertyChangeListener("ChopFrequencySelected",
                m_chopIntervalListener);

        // add listeners internal listeners to notify for message from outside
        // world and
        // update source panel
        m_rpcs.addPropertyChangeListener(m_router.getRouterName()
                + "ROUTER_CLIENT_EXCLUSION_EVENT",
                m_exclusionRouterListener);
        // Event names carry the router name as a prefix, so only events for this logical router
        // arrive.
        m_rpcs.addPropertyChangeListener(m_router.getRouterName()
                + "ROUTER_CLIENT_SOURCE_LABEL_EVENT",
                m_sourceLabelListener);

        // add listener from out side router if we are using more than one
        // logical router
        m_rpcs.addPropertyChangeListener(m_router.getRouterName()
                + "ROUTER_CLIENT_CROSSPOINT_EVENT",
                m_crosspointListener);

        // get levels, and temporary select all sources
        m_numberOfLevels = (m_router.getLevelIds().length > MAXIMUM_NUMBER_OF_LEVEL) ? MAXIMUM_NUMBER_OF_LEVEL
                : m_router.getLevelIds().length;

        // m_dest must be set before getSourceButtons, because the exclusion check and initColors
        // read it.
        m_dest = (int[]) m_map.get("SelectedDestinations");

        // init return array with selected sources depending how many levels we
        // have
        m_selectedSources = new int[m_numberOfLevels];

        // The array has one entry per shown level, for example 8 for a router with 12 levels. -1
        // means that level has no pending source.
        setSelectedSourcesToNull();

        // initialization of GUI part of panel
        m_backStatusBar = new JPanel();
        m_backStatusBar.setLayout(new BorderLayout());
        // Only the 30-pixel height matters in the SOUTH slot, since BorderLayout stretches the
        // width.
        m_backStatusBar.setPreferredSize(new Dimension(3000, 30));

        m_backPanel = new JPanel();
        m_backPanel.setLayout(new BorderLayout());

        // init separator
        m_separatorPanel = new JPanel();
        m_separatorPanel.setPreferredSize(new Dimension(32000, 10));
        m_separatorPanel.setMaximumSize(new Dimension(32000, 10));

        // init external panel to hold in middle source buttons
        m_extPanel = new JPanel();
        m_extPanel.setLayout(new BorderLayout());

        // source panel resize component adapter, soft panel need this to
        // resize
        addComponentListener(m_componentListener);

        // init source buttons for all available sources
        getSourceButtons();

        // create crouse group
        createSourceGroup();

        // create soft panel borad - our pietro simple panel
        m_pietroPanel = new SoftPanelPietro(m_sourceButtons);
        // The panel is built from m_sourceButtons, so the buttons must be created and grouped
        // before it. These values set its spacing.
        m_pietroPanel.setGroupInterval(30);
        m_pietroPanel.setDividerHeight(6);
        m_pietroPanel.setRowInterval(6);
        m_pietroPanel.setMagnifier(1.0);
        m_pietroPanel.setColumnInterval(2);

        // finaly put all buttons under panel
        m_pietroPanel.getContentPane().setOpaque(true);

        // active black separator
        m_backPanel.add(m_separatorPanel, BorderLayout.CENTER);

        // add all panels
        m_extPanel.add(m_backPanel, BorderLayout.NORTH);
        m_extPanel.add(m_pietroPanel, BorderLayout.CENTER);

        add(m_extPanel, BorderLayout.CENTER);
        add(m_backStatusBar, BorderLayout.SOUTH);
    }

    /**
     * If chop interval is active that means its value is >0 that means we
     * starting timer to call automatically takePreset routine
     * 
     * @param interval
     *            int
     */
    private void setChopInterval(final int interval) {
        // check whether we set 0
        if (interval == 0) {
            // A stopped timer never calls chopEvent, so no automatic take happens.
            m_timer.stop();
        }// 0 is set and we are stopping timer
        else {
            // Timer.setDelay throws IllegalArgumentException for a negative value. The initial
            // delay stays 0, so the first take fires as soon as the timer starts.
            m_timer.setDelay(interval);
            m_timer.start();
        }// set is new value and >0

    }

    /**
     * takePreset - this routine is used in preset mode
     */
    private void takePreset() {
        // check if there is locked destination
        if (isDestinationLockedAndSelected(m_dest)) {
            // notify that the destination is locked
            m_pcs.firePropertyChange("DestinatioIsLocked", true, false);
        }// locked destination - we can not continue
        else if (!m_takeMode) {
            // Outside take mode, the pending selections are routed straight away.
            setCrosspoint();
        }// take mode is not set, we need just to set crosspoint
        else {
            // The status of the first destination is read before the take, so the preset gets the
            // routing that was in place beforehand. This needs at least one selected destination.
            int[] curStatus = m_router.getCrosspointStatus(m_dest[0]);
            // set selected source if preset mode is active, we copy here set
            setCrosspoint();
            // The take already reset m_selectedSources to -1 through SequenceChanged, so this copy
            // is what the preset receives. The shorter of the two arrays bounds the loop.
            for (int i = 0; i < curStatus.length && i < m_selectedSources.length; i++) {
                m_selectedSources[i] = curStatus[i];
            }// source & levels
            m_pcs.firePropertyChange("PresetNameEvent", null,
                    m_selectedSources);
        }// this is preset mode

    }// takePreset

    /**
     * Method creates a toggle button for every source of the router
     */
    private void getSourceButtons() {
        // Clearing first keeps a rebuild from adding the buttons twice.
        m_sourceButtons.clear();
        for (int i = 0; i < m_router.getNumberOfSources(); i++) {
            JToggleButton button = new CustomToggleButton();
            button.setBackground(Resource.getColor("ColorGreenButton"));
            button.setFont(new Font("Dialog", Font.PLAIN, 9));
            button.setForeground(Color.WHITE);
            button.setHorizontalTextPosition(SwingConstants.CENTER);
            try {
                // Labels come from the first level only, which matches updateSourceLabel. A null
                // label falls back to a 1-based name, so source 0 shows "Inp 1".
                if (m_router.getSourceLabel(m_router.getLevelIds()[0], i) != null) {
                    button.setText(m_router.getSourceLabel(m_router
                            .getLevelIds()[0], i));
                } else {
                    button.setText("Inp " + (i + 1));
                }
            } catch (Exception ex) {
                // If the router throws, the button is left without text, and the tooltip is blank
                // too.
                log.error("getSourceButtons", ex);
            }
            // size button is always same if we are using pietro panel
            button.setSize(new Dimension(50, 28));
            button.setMargin(new Insets(0, 0, 0, 0));
            // A source excluded for any selected destination starts disabled.
            button.setEnabled(!checkSourceForExclusion(i));
            // m_thisListener parses this text back into the source index, so it must stay a plain
            // integer.
            button.setActionCommand(new Integer(i).toString());
            button.addActionListener(m_thisListener);
            button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            button.setToolTipText(button.getText());

            m_sourceButtons.add(button);

            // This clears only the components inside the button. The button itself stays in
            // m_sourceButtons.
            button.removeAll();
            button = null;
        }// create a buttons
        // initColors runs only after every button exists, since it walks the whole list.
        initColors();
    }// getSourceButtons

    /**
     * boolean define is there any exclusion for that source in combination of
     * any destination
     * 
     * @param source
     *            int
     * @return boolean
     */
    private boolean checkSourceForExclusion(final int source) {

        // ask router for exclusions
        Iterator iterator = m_router.getExclusions();

        // The result is true when any exclusion pairs this source with any selected destination.
        // With no selected destination it is always false.
        while (iterator.hasNext()) {
            Crosspoint crosspoint = ((Exclusion) iterator.next())
                    .getCrosspoint();
            if (crosspoint.getSource() == source) {
                for (int j = 0; j < m_dest.length; j++) {
                    if (crosspoint.getDest() == m_dest[j]) {
                        return true;
                    }// same destination

                }
            }// same source

        }// exlusions exists

        return false;
    }

    /**
     * createSourceGroup
     */
    private void createSourceGroup() {
        // Group the radio buttons.
        for (int i = 0; i < m_router.getNumberOfSources(); i++) {
            JToggleButton toggleButton = (JToggleButton) m_sourceButtons
                    .get(i);
            // A ButtonGroup allows at most one selected button, so any selection is cleared before
            // the button joins.
            if (toggleButton.isSelected()) {
                toggleButton.setSelected(false);
            }
            m_sourceGroup.add(toggleButton);
        }

    }// createSourceGroup

    /**
     * check if destination was already locked
     * 
     * @param dest
     *            int[]
     * @return boolean
     */
    private boolean isDestinationLockedAndSelected(final int[] dest) {
        // The result is true when any selected destination has at least one lock. An empty array
        // gives false.
        for (int i = 0; i < dest.length; i++) {
            Collection collection = m_router
                    .getDestLocks(dest[i]);

            Iterator iterator = collection.iterator();
            if (iterator.hasNext()) {
                return true;
            }// destination is locked

        }// all selected destinations

        return false;
    }// isDestinationLocked

    /**
     * Set selected sources to NULL
     */
    private void setSelectedSourcesToNull() {
        // -1 marks a level with no pending source, and setCrosspoint skips such levels.
        for (int i = 0; i < m_selectedSources.length; i++) {
            m_selectedSources[i] = -1;
        }
    }

    /**
     * setCrosspoint set all selected source to all selected destiantion
     */
    private void setCrosspoint() {
        // Levels that share a source are merged into one crosspoint per destination. For example,
        // sources {5,-1,5,2}, level ids {10,11,12,13} and destinations {7,8} give 5→7 and 5→8 on
        // [10,12], then 2→7 and 2→8 on [13].
        List levelIDList = new ArrayList();
        Collection crosspointCollection = new ArrayList();
        int source = 0;

        // loop from 0 to number of levels
        for (int i = 0; i < m_numberOfLevels; i++) {
            levelIDList.clear();
            // Level positions index getLevelIds in order, so position i is the i-th level id.
            if (m_selectedSources[i] != -1) {
                source = m_selectedSources[i];
                levelIDList.add(new Integer(m_router.getLevelIds()[i]));
                for (int j = i + 1; j < m_numberOfLevels; j++) {
                    if (source == m_selectedSources[j]) {
                        levelIDList.add(new Integer(m_router.getLevelIds()[j]));
                        // Merged levels are reset here so the outer loop does not emit them again.
                        m_selectedSources[j] = -1;
                    }
                }// add level to selected source in case more sourec occur in
                // same
                // delevel

                // set selected source to -1 that we do not count same source
                // twice
                m_selectedSources[i] = -1;

                // prepare structure for casting crosspoints to vector
                int[] levelIDs = new int[levelIDList.size()];
                for (int k = 0; k < levelIDs.length; k++) {
                    levelIDs[k] = ((Integer) levelIDList.get(k)).intValue();
                }// for k

                // loop trought selected destination
                for (int n = 0; n < m_dest.length; n++) {
                    CrosspointImpl point = new CrosspointImpl(source, m_dest[n],
                            levelIDs);
                    crosspointCollection.add(point);
                }// for n

            }// there is source in selected list

        }// for i

        // check whether we have to lock all destinations
        try {
            if (m_autoLock) {
                // With auto lock on, the destinations are locked as part of setting the
                // crosspoints.
                m_router.setCrosspoints(crosspointCollection, "Locked", null);
            } else {
                m_router.setCrosspoints(crosspointCollection);
            }

        }
        // catch exception while setting crosspoints
        catch (Exception ex) {
            // Router errors are only logged, and the event below still fires, which clears the
            // pending selections.
            log.error("setCrosspoint", ex);
        }
        m_pcs.firePropertyChange("SequenceChanged", true, false);
    }// setCrosspoint

    /**
     * Get ancestor
     * 
     * @return String
     */
    private String getAncestor() {
        // This returns null while the panel is not inside a window.
        if (SwingUtilities.getWindowAncestor(this) == null) {
            return null;
        }// if window ancestor is null
        return ((RouterClientWindow) SwingUtilities.getWindowAncestor(this))
                .getID();
    }// getAncestor

    /**
     * setStatusBar at the bottom of InputPanel
     * 
     * @param statusBar
     *            RouterStatusBar
     */
    protected void setStatusBar(final RouterStatusBar statusBar) {
        // m_backStatusBar is null after removeAllComponents, so this works only before disposal.
        m_backStatusBar.add(statusBar, BorderLayout.CENTER);
        // close button of the status bar is hidden
        statusBar.getCloseButton().setVisible(false);
        statusBar.setBorder(null);
        statusBar.setVisible(true);
    }// setStatusBar

    /**
     * Get window ancestor - for first init case
     * 
     * @return RouterClientWindow
     */
    private RouterClientWindow getInputPanelWindowAncestor() {
        return (RouterClientWindow) SwingUtilities.getWindowAncestor(this);
    }// getInputPanelWindowAncestor

    /**
     * Method finds and changes source label
     * 
     * @param event
     *            PropertyChangeEvent
     */
    private void updateSourceLabel(final PropertyChangeEvent event) {
        if (event.getNewValue() instanceof SourceLabelCommand) {
            SourceLabelCommand command = (SourceLabelCommand) event
                    .getNewValue();
            // Only labels for the first level are shown, which matches getSourceButtons.
            if (command.getLevel() == m_router.getLevelIds()[0]) {
                // labels and source ids are parallel arrays. A null label leaves the button text
                // unchanged.
                String[] labels = command.getLabels();
                int[] source = command.getSourceIds();
                for (int i = 0; i < source.length; i++) {
                    // Each source id must be below the number of buttons, or Vector.get throws.
                    // Entries are null after removeAllComponents, and the check below skips them.
                    JToggleButton m_button = (JToggleButton) m_sourceButtons
                            .get(source[i]);
                    if ((labels[i] != null) && (m_button != null)) {
                        m_button.setText(labels[i]);
                    }
                }
            }
        }
    }// updateSourceLabel

    /**
     * Timer event: takes the preset when not in direct take mode and take
     * mode is set
     */
    private void chopEvent() {
        // The Swing Timer runs this on the event dispatch thread. A take happens only in preset
        // mode with take mode on.
        if (!m_directTake) {
            // IMPORTANT!, if mode direct take is not selected we calling
            // takePreset
            if (m_takeMode) {
                takePreset();
            }// take mode is selected
        }// mode is different then direct take

    }// chopEvent

    /**
     * removeAllComponents
     */
    public void removeAllComponents() {
        // Entries are set to null rather than removed, so the list keeps its size.
        for (int i = 0; i < m_sourceButtons.size(); i++) {
            ((JToggleButton) m_sourceButtons.get(i))
                    .removeActionListener(m_thisListener);
            m_sourceButtons.set(i, null);
        }// for all buttons

        removeComponentListener(m_componentListener);

        m_pcs.removePropertyChangeListener("SequenceChanged",
                m_sequenceListener);

        m_pcs.removePropertyChangeListener("PresetItemEvent",
                m_presetItemListener);

        m_pcs.removePropertyChangeListener("AutoLockItemEvent",
                m_autoLockItemListener);

        m_pcs.removePropertyChangeListener("ChangeLockStateEvent",
                m_setLockListener);

        m_pcs.removePropertyChangeListener("TakeModeEvent",
                m_takeModeListener);
        m_pcs.removePropertyChangeListener("TakePresetEvent",
                m_takePresetListener);

        m_pcs.removePropertyChangeListener("UpdateDestPanelEvent",
                m_updateDestPanelListener);

        m_pcs.removePropertyChangeListener("UpdateDestPanelEvent",
                m_crosspointListener);

        m_pcs.removePropertyChangeListener("ChopFrequencySelected",
                m_chopIntervalListener);

        m_timer.removeActionListener(m_chopActionListener);
        m_timer.stop();

        // These removals use m_router and m_rpcs, so they must come before those fields are
        // cleared.
        m_rpcs.removePropertyChangeListener(m_router.getRouterName()
                + "ROUTER_CLIENT_EXCLUSION_EVENT",
                m_exclusionRouterListener);
        m_rpcs.removePropertyChangeListener(m_router.getRouterName()
                + "ROUTER_CLIENT_SOURCE_LABEL_EVENT",
                m_sourceLabelListener);
        m_rpcs.removePropertyChangeListener(m_router.getRouterName()
                + "ROUTER_CLIENT_CROSSPOINT_EVENT",
                m_crosspointListener);

        // SoftPanelPietro releases its own content first, then its child components are removed.
        m_pietroPanel.removeAllComponents();
        m_pietroPanel.removeAll();
        m_extPanel.removeAll();
        m_separatorPanel.removeAll();
        m_backPanel.removeAll();

        m_pietroPanel = null;
        m_separatorPanel = null;
        m_backStatusBar.removeAll();
        m_backStatusBar = null;
        m_extPanel = null;
        m_backPanel = null;

        m_thisListener = null;

        m_componentListener = null;

        m_sequenceListener = null;

        m_presetItemListener = null;

        m_autoLockItemListener = null;

        m_setLockListener = null;

        m_takeModeListener = null;

        m_takePresetListener = null;

        m_updateDestPanelListener = null;

        m_exclusionRouterListener = null;

        m_sourceLabelListener = null;

        m_pcs = null;

        m_rpcs = null;

        m_param = null;

        // After this call the panel cannot be used again, since m_pcs, m_rpcs and the panels are
        // null.
        removeAll();
    }// removeAllComponents

}
