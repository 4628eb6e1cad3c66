/*
 * Builds a Swing control panel for a streaming encoder and routes every parameter read and write
 * between its widgets and a remote parameter proxy. The base panel is given an IntermediateProxy
 * rather than the raw proxy. That wrapper turns some values into integers and back and, while
 * Immediate is cleared, keeps writes in a BatchApplyFakeProxy map until Apply sends them as one
 * write. Device writes go into an MTQueue that one ParameterDequeuer thread drains in order, away
 * from the caller's thread. processUpdate reads a changed key from the device, hands it to the tab
 * panels by its index in ID_INDEXED_KEYS, and decides when the player preview runs.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.collapse.CollapsablePanel;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.collapse.CollapseToggleButton;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ParameterInfo;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * This class is the parent class for the Streaming Encoder async panel.
 */
public class StreamingEncoder extends MTGenericPanel implements ActionListener, ItemListener,
                                                                EncoderParameterKeys,
                                                                CollapsablelayoutListener {

    private static final long serialVersionUID = -563259249635625519L;

    private static final Logger log = Logger.getLogger(StreamingEncoder.class);

    // ============================================================================================

    private static final int MAIN_PANEL_WIDTH = 480;
    /**
     * Fixed design size of the whole panel in pixels; the player height and every percentage below
     * are taken from MAIN_PANEL_HEIGHT.
     */
    private static final int MAIN_PANEL_HEIGHT = 830;

    /**
     * The presets list takes one of these three columns and the controls take the other two.
     */
    private static final int PRESETS_CONTROL_COLUMNS = 3;
    /**
     * Row count of the controls grid: 9 rows of dynamic data, then TABBED_PANE_ROWS for the tabs
     * and BELOW_TABBED_PANE_ROWS for the settings and stream boxes, 9 + 30 + 5 = 44.
     */
    private static final int CONTROL_ROWS = 44;

    private static final int TABBED_PANE_ROWS = 30;
    private static final int BELOW_TABBED_PANE_ROWS = 5;

    /**
     * Height shares of the five CollapsablePanel slots, in order: dashboard, player toggle,
     * player, parameters toggle, presets and controls. They add up to 7 + 2.5 + 41.5 + 2.5 + 46.5
     * = 100.
     */
    private static final float PERCENTAGE_DASHBOARD = 7f;
    private static final float PERCENTAGE_COLLAPSE_BUTTONS = 2.5f;
    private static final float PERCENTAGE_PLAYER_PANEL = 41.5f;
    private static final float PERCENTAGE_PARAMETER_PANEL = 46.5f;

    // ============================================================================================

    private MTQueue parameterQueue;
    /**
     * parameterQueue is filled from the UI side and drained by parameterDequeuer's own thread;
     * both are created in init, and the dequeuer is stopped and dropped in removeConfigPanel.
     */
    private ParameterDequeuer parameterDequeuer;

    private JTabbedPane tabbedPane;

    private JCheckBox checkBoxImmediate;
    private JButton buttonApply;
    private JButton buttonStart;
    private JButton buttonStop;
    private JButton buttonRevert;

    /**
     * True when each write goes straight to the device queue; false when writes collect in
     * batchApplyFakeProxy until Apply. IntermediateProxy, processUpdate and revertSettings all
     * branch on this flag.
     */
    private boolean isApplyImmediate = true;

    private MTGenericAccess proxyGA;
    /**
     * Holds pending batched values as MTParameter objects keyed by parameter name; it is emptied
     * whenever batch mode starts, after Apply and after Revert.
     */
    private BatchApplyFakeProxy batchApplyFakeProxy = new BatchApplyFakeProxy();

    /**
     * Created in initComponents and set to null by removeConfigPanel, which is why the window
     * listener and the frame finder check it for null.
     */
    private PanelPlayer panelPlayer;

    // ============================================================================================

    private EncoderPresets encoderPresets;

    // ============================================================================================

    private boolean isOnPause;

    // ============================================================================================

    private boolean isVideoEnabledProcessedOnce = false;
    /**
     * Both flags are set once the first isVideoEnabled and isAudioEnabled updates have been
     * handled; until both are true, processUpdate never turns the preview on or off.
     */
    private boolean isAudioEnabledProcessedOnce = false;
    /**
     * Whether the preview should be shown. enablePreview and isVideoEnabled updates set it, and
     * processUpdate keeps the player in that state.
     */
    private boolean needsPreview = false;
    /**
     * Last isAudioEnabled value seen; an update for key id 6 cannot enable the preview while it is
     * false.
     */
    private boolean isAudioEnabled = false;

    /**
     * Key of the most recent value stored in batch mode. processUpdate skips the preview step once
     * for an update with this key, then clears it.
     */
    private String lastBatchParameterKey = null;

    /**
     * Read once in init from the streamURL and rtspURL_VBI parameters; either can be null if the
     * read failed. Each is handed to the player when video or audio is switched on.
     */
    private String streamURL = "";
    private String vbiURI = "";

    /**
     * Filled in asynchronously by findTopLevelFrame; it stays null if the panel never ends up in a
     * JFrame.
     */
    private JFrame topLevelFrame = null;
    /**
     * Time of the last preview enable done by the readiness step in processUpdate. It starts at 0,
     * so the 20 second refresh check passes the first time.
     */
    private long lastPanelPlayerEnableTime;
    /**
     * Time of the first processUpdate call; the readiness step does not enable the preview until
     * more than one second after it.
     */
    private long firstProcessUpdateTime;

    private JPanel presetsAndControlsPanel;
    private int panelPlayerHeight;

    private CollapsablePanel collapsablePanel;
    private JToggleButton playerCollapseToggleButton;
    private JToggleButton paramsCollapseToggleButton;
    /**
     * Last size reported to sizeChanged, starting at 0 by 0; only a different size fires a
     * property change.
     */
    private int parentFrameWidth;
    private int parentFrameHeight;
    /**
     * Keeps findTopLevelFrame from adding a second window listener to the frame.
     */
    private boolean hasWindowListener = false;
    
    // ================================================================================================
    private DynamicDataPanel m_DynamicDataPanel;
    private NetworkPanel m_NetworkPanel;
    private CompressionPanel m_CompressionPanel;
    // ================================================================================================
    private VideoPanel m_VideoPanel;
    private AudioPanel m_AudioPanel;
    private ImagePanel m_ImagePanel;
    private CCPanel m_CCPanel;
    private CapturePanel m_CapturePanel;
    private ServerPanel m_ServerPanel;

	// ============================================================================================

	public StreamingEncoder() {
		super(false);
	}

	// ============================================================================================

	public void init(Object proxy) {
		// Without a proxy nothing is set up: no queue thread, no beans and no frame search.
		if (proxy == null) { return; }

		// A proxy without MTGenericAccess is only logged. proxyGA keeps its previous value, null
		// on a first call, and init carries on.
		if( proxy instanceof MTGenericAccess ) {
			proxyGA = (MTGenericAccess)proxy;

		} else {
			log.warn("init - proxy not of type 'MTGenericAccess'.");
		}

		// A proxy without this interface is also only logged; the forwarding methods of
		// IntermediateProxy then have no target.
		if( !(proxy instanceof MirandaProxy_I) ) {
			log.warn("init - proxy not of type 'MirandaProxy_I'.");
		}
		
		try {

			// captureControls supplies a Map for the image panel. Any failure while reading it,
			// including a cast error, falls back to an ImagePanel built without the map.
			// tabbedPane must already exist here, so initComponents has to run before init.
			MTParameter mtParam = (MTParameter)proxyGA.getParameter("captureControls");
			m_ImagePanel = new ImagePanel( tabbedPane, this, (Map) mtParam.getValue() );
		} catch (Exception e) {
			log.error("init", e);
			m_ImagePanel = new ImagePanel( tabbedPane, this );
		}
		
		// ================================================================================================
		addComponentsToBeans();
		// A single worker thread drains the queue, so remote setParameter calls run off the
		// calling thread and keep the order in which they were queued.
		parameterQueue = new MTQueue();
		parameterDequeuer = new ParameterDequeuer(parameterQueue);
		parameterDequeuer.start();
		// Both URLs are read here straight from the device proxy and reused every time video or
		// audio is enabled.
		streamURL = getStreamURL();
		vbiURI = getVBIURI();
		m_CCPanel.connectCC( false );
		
		// The base panel receives the wrapper, not the raw proxy, so its reads and writes go
		// through the integer conversion and batch routing of IntermediateProxy.
		super.init(new IntermediateProxy(proxy));
		// Runs last; the search itself happens on its own thread, so init returns at once.
		findTopLevelFrame();
	}
    
    // ============================================================================================

    public void removeConfigPanel() {
    		// The dequeuer is stopped before the data panel and player are closed; stop returns
    		// only after its thread has ended. panelPlayer is nulled so later callbacks skip it.
    		super.removeConfigPanel();
        if (parameterDequeuer != null) {
            parameterDequeuer.stop();
            parameterDequeuer = null;
        }
    		m_DynamicDataPanel.close();
        panelPlayer.close();
        panelPlayer = null;
    }

    // ============================================================================================

    public PanelPlayer getPanelPlayer() {
        // Returns null after removeConfigPanel.
        return panelPlayer;
    }

	// ============================================================================================

    public String getPanelVersion() {
        return "1.00";
    }

    // ============================================================================================

    private String getStreamURL() {
        // Returns null when the parameter is missing, is not a String, or the remote read fails;
        // init stores that null as it is.
        String streamURL;
        MTParameter paramURL;

        try {
            paramURL = (MTParameter)proxyGA.getParameter("streamURL");

            if (paramURL == null) {
                log.error("getStreamURL - could not get streamURL.");
                return null;
            }

            // 4 = String parameter type
            if (paramURL.getType() != 4) {
                log.error("getStreamURL - streamURL not of type String.");
                return null;
            }

            streamURL = (String)paramURL.getValue();
        } catch (RemoteException re) {
            log.error("getStreamURL", re);
            return null;
        }

        return streamURL;
    }
    
    // ============================================================================================

 	  private String getVBIURI() {
 		  // Same checks as getStreamURL, applied to rtspURL_VBI, with null on every failure.
 		  String vbiURL;
 		  MTParameter paramURL;
 		  
 		  try {
 			  paramURL = (MTParameter)proxyGA.getParameter( "rtspURL_VBI" );
 			  
 			  if( paramURL == null ) {
 				  log.error("getVBIURI - could not get rtspURL_VBI");
 				  return null;
 			  } 
 			  if( paramURL.getType() != 4 ) {
 				  log.error("getVBIURI - rtspURL_VBI not of type String");
 				  return null;
 			  }
 			  vbiURL = (String) paramURL.getValue();
 		  } 
 		  catch (RemoteException re) {
 			  log.error("getVBIURI - got RemoteException", re);
 			  return null;
 		  }
 		  return vbiURL;
 	  }
    
    // ============================================================================================

    public void findTopLevelFrame() {
        // Find the top-level frame this panel is attached to.

        final Container thisContainer = this;
        // The search runs on its own thread because the panel may not yet be inside a window when
        // init returns; it first waits 200 ms.
        Thread findTopLevel = new Thread(new Runnable() {
            public void run() {
                Thread.yield();

                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                }

                Container topLevel = thisContainer;

                // Climb from this panel to the root of its container tree.
                while (topLevel.getParent() != null) {
                    topLevel = topLevel.getParent();
                }

                // A root that is still an MTGenericPanel means this panel's tree has not been
                // added to a window yet. Poll every 100 ms, up to 100 times (about 10 seconds),
                // until that root gains a parent.
                if (topLevel instanceof MTGenericPanel) {

                    int tries = 0;

                    // The panel is not attached yet - wait for it to be.
                    do {
                        try {
                            Thread.sleep(100);

                            // Once attached, climb again from the old root to the new one. The
                            // loop ends here whether or not that root is a JFrame.
                            if (topLevel.getParent() != null) {
                                while (topLevel.getParent() != null) {
                                    topLevel = topLevel.getParent();
                                }

                                if (topLevel instanceof JFrame) {
                                    topLevelFrame = (JFrame)topLevel;
                                }

                                break;
                            }
                        } catch (InterruptedException ie) {
                        }
                    } while (++tries < 100);
                } else {
                    // Already attached: the root is accepted only if it is a JFrame, so a JDialog
                    // root, for example, leaves topLevelFrame null.
                    if (topLevel instanceof JFrame) {
                        topLevelFrame = (JFrame)topLevel;
                    }
                }

                // The frame is passed on only if both still exist; a player that was closed in the
                // meantime is skipped.
                if (topLevelFrame != null && panelPlayer != null) {
                    panelPlayer.setTopLevelFrame(topLevelFrame);
                }

                // Mutes the player's audio while the frame is inactive and unmutes it when the
                // frame is activated. The flag stops repeated calls from stacking listeners.
                if (!hasWindowListener && topLevelFrame != null) {
                    hasWindowListener = true;
                    topLevelFrame.addWindowListener(new WindowAdapter() {
                            public void windowActivated(WindowEvent evt) {
                                if (panelPlayer != null) {
                                    panelPlayer.setAudioMute(false);
                                }
                            }

                            public void windowDeactivated(WindowEvent evt) {
                                if (panelPlayer != null) {
                                    panelPlayer.setAudioMute(true);
                                }
                            }
                        });
                }
            }
        }, "StreamingEncoder top-level frame finder");
        
        findTopLevel.start();
    }
    

    // ============================================================================================

    public int parameterKeyId(String key) {
        // Scans ID_INDEXED_KEYS from the last index downward and returns the index of the first
        // match. The loop stops at 1 without comparing, so an unknown key, or one stored only at
        // index 0 or 1, gives 1. processUpdate logs id 1 as unknown, and the proxy switches leave
        // it untouched. key must not be null.
        int id;
        for (id = ID_INDEXED_KEYS.length-1; id > 1 && !key.equals(ID_INDEXED_KEYS[id]); id--)
			;
	   return id;
    }
    
    /**
     * Hands classes in this package the inherited components vector itself, not a copy.
     */
    final Vector getPanelComponents( ) {
		 return components;
	 }

    // ============================================================================================

    protected void initComponents() {
        // Builds the whole layout and creates tabbedPane, the tab panels and the player. init
        // relies on all of these, so this must run before init.
        isApplyImmediate = true;
        encoderPresets = new EncoderPresets(this);

        setSize(MAIN_PANEL_WIDTH, MAIN_PANEL_HEIGHT);
        setLayout(new MTGridLayout(1, 1));

        // Dashboard: video presence and global CC status.
        MTDashBoard3 dashBoard = new MTDashBoard3();
        JPanel dashBoardPanel = new JPanel();
        dashBoardPanel.setLayout(new BorderLayout());
        dashBoardPanel.add(dashBoard, BorderLayout.CENTER);
        // Registering the dashboard in components makes it one of the panel's beans, alongside the
        // InvisibleBeans added at the end.
        components.add(dashBoard);

        int[] catVideoPresent = {0, 0};
        DashItemInfo diiVideoPresence = new DashItemInfo("isVideoPresent", "isVideoPresent_INFO", catVideoPresent);
        int[] catCcStatusSummary = {0, 0, 0, 0};
        DashItemInfo diiCcSummary = new DashItemInfo("ccGlobalStatus", "ccGlobalStatus_INFO", catCcStatusSummary);
        dashBoard.setCategories(new DashItemInterface[] {diiVideoPresence, diiCcSummary});

        // Player collapse button and player.
        JPanel playerCollapseToggleButtonPanel = new JPanel(new MTGridLayout(1, 5));
        playerCollapseToggleButton = new CollapseToggleButton("Player");
        playerCollapseToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        playerCollapseToggleButton.addItemListener(this);
        playerCollapseToggleButtonPanel.add(playerCollapseToggleButton, new MTGridLayoutConstraint(0, 0, 1, 1));

        // Example: 830 * 41.5 / 100 = 344.45, rounded to a 344 pixel player for the 480 pixel wide
        // panel.
        panelPlayerHeight = Math.round(MAIN_PANEL_HEIGHT * PERCENTAGE_PLAYER_PANEL / 100);
        panelPlayer = new PanelPlayer(MAIN_PANEL_WIDTH, panelPlayerHeight);

        // Parameters collapse button.
        JPanel paramsCollapseToggleButtonPanel = new JPanel(new MTGridLayout(1, 5));
        paramsCollapseToggleButton = new CollapseToggleButton("Parameters");
        paramsCollapseToggleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        paramsCollapseToggleButton.addItemListener(this);
        paramsCollapseToggleButtonPanel.add(paramsCollapseToggleButton, new MTGridLayoutConstraint(0, 0, 1, 1));

        // Presets on the left, controls on the right.
        presetsAndControlsPanel = new JPanel();
        // One row of three columns: the presets panel sits in column 0 and the controls span
        // columns 1 and 2.
        presetsAndControlsPanel.setLayout(new MTGridLayout(1, PRESETS_CONTROL_COLUMNS));
        presetsAndControlsPanel.add(encoderPresets.getPanel(), new MTGridLayoutConstraint(0, 0, 1, 1));

        JPanel controlsPanel = new JPanel(new MTGridLayout(CONTROL_ROWS, 1));
        presetsAndControlsPanel.add(controlsPanel, new MTGridLayoutConstraint(0, 1, 1, 2));

        // Running row offset into the 44 row controls grid: dynamic data starts at 0, the tab pane
        // at 9 and the lower strip at 39, ending at 44.
        int controlsGridVerticalOffset = 0;

        m_DynamicDataPanel = new DynamicDataPanel(controlsPanel, controlsGridVerticalOffset);
        controlsGridVerticalOffset += 9;

        tabbedPane = createTabbedPane(controlsPanel, controlsGridVerticalOffset, 0, TABBED_PANE_ROWS, 1);
        controlsGridVerticalOffset += TABBED_PANE_ROWS;
        tabbedPane.setFont(MTBeanConstants.fnt10);

        // The image panel is not built here but in init, once the captureControls map can be read
        // from the proxy.
        m_VideoPanel = new VideoPanel(tabbedPane, this);
        m_AudioPanel = new AudioPanel(tabbedPane, this);
        m_CapturePanel = new CapturePanel(tabbedPane, this);
        m_CompressionPanel = new CompressionPanel(tabbedPane, this);
        m_CCPanel = new CCPanel(tabbedPane, this);
        m_NetworkPanel = new NetworkPanel(tabbedPane);
        m_ServerPanel = new ServerPanel(tabbedPane, this);

        // The lower strip is one row of four cells; the Settings box takes three of them and the
        // Stream box the fourth.
        JPanel belowTabbedPanePanel = createGroupPane(controlsPanel, null, 1, 4, controlsGridVerticalOffset, 0,
            BELOW_TABBED_PANE_ROWS, 1, false);
        controlsGridVerticalOffset += BELOW_TABBED_PANE_ROWS;

        // Apply settings immediately or in batch.
        JPanel applyPanel = createGroupPane(belowTabbedPanePanel, "Settings", 2, 3, 0, 0, 1, 3);

        checkBoxImmediate = Panel.createCheckBox("Immediate");
        checkBoxImmediate.setSelected(isApplyImmediate);
        checkBoxImmediate.addItemListener(this);

        // Apply and Revert start disabled because the panel opens in immediate mode; in batch mode
        // updateApplySaveButtonsStates takes them over.
        buttonApply = Panel.createButton("Apply");
        buttonApply.setEnabled(!isApplyImmediate);
        buttonApply.addActionListener(this);

        buttonRevert = Panel.createButton("Revert");
        buttonRevert.setEnabled(!isApplyImmediate);
        buttonRevert.addActionListener(this);

        applyPanel.add(checkBoxImmediate, new MTGridLayoutConstraint(0, 0, 2, 1));
        applyPanel.add(buttonApply, new MTGridLayoutConstraint(0, 1, 2, 1));
        applyPanel.add(buttonRevert, new MTGridLayoutConstraint(0, 2, 2, 1));

        // Stream start / stop.
        JPanel startStopPanel = createGroupPane(belowTabbedPanePanel, "Stream", 1, 2, 0, 3, 1, 1);

        buttonStart = Panel.createButton("");
        buttonStart.setIcon(Panel.playIcon);
        // Start stays disabled until an isOnPause update reports that the stream is paused.
        buttonStart.setEnabled(false);
        buttonStart.addActionListener(this);

        buttonStop = Panel.createButton("");
        buttonStop.setIcon(Panel.pauseIcon);
        buttonStop.addActionListener(this);

        startStopPanel.add(buttonStart, new MTGridLayoutConstraint(0, 0, 1, 1));
        startStopPanel.add(buttonStop, new MTGridLayoutConstraint(0, 1, 1, 1));

        // Slot indexes matter: enablePreview passes index 2, the player, to collapse, and the
        // Parameters toggle passes index 4, presetsAndControlsPanel.
        collapsablePanel = new CollapsablePanel(new JComponent[] {dashBoardPanel, playerCollapseToggleButtonPanel,
            panelPlayer, paramsCollapseToggleButtonPanel, presetsAndControlsPanel},
            new double[] {PERCENTAGE_DASHBOARD, PERCENTAGE_COLLAPSE_BUTTONS, PERCENTAGE_PLAYER_PANEL,
                PERCENTAGE_COLLAPSE_BUTTONS, PERCENTAGE_PARAMETER_PANEL}, 1, this);
        add(collapsablePanel, new MTGridLayoutConstraint(0, 0, 1, 1));

        // Beans without a visible component, only listening to parameter updates.
        components.add(new InvisibleBean(this, "isOnPause", null));
        components.add(new InvisibleBean(this, "destHost", null));
        components.add(new InvisibleBean(this, "destPortBase", null));
        components.add(new InvisibleBean(this, "isAudioSupported", null));
        components.add(new InvisibleBean(this, "currentVideoBitRate", null));
        components.add(new InvisibleBean(this, "currentAudioBitRate", null));
        components.add(new InvisibleBean(this, "expectedVideoBitRate", null));
        components.add(new InvisibleBean(this, "expectedAudioBitRate", null));
        components.add(new InvisibleBean(this, "processCpuLoad", null));
        components.add(new InvisibleBean(this, "processMemoryLoad", null));
        components.add(new InvisibleBean(this, "hostCpuLoad", null));
        components.add(new InvisibleBean(this, "hostMemoryLoad", null));
        components.add(new InvisibleBean(this, "ccOddPresentConfig", null));
        components.add(new InvisibleBean(this, "ccOddErrorConfig", null));
        components.add(new InvisibleBean(this, "ccEvenPresentConfig", null));
        components.add(new InvisibleBean(this, "ccEvenErrorConfig", null));
        components.add(new InvisibleBean(this, "allFactoryPresets", null));
        components.add(new InvisibleBean(this, "allUserPresets", null));
        components.add(new InvisibleBean(this, "frameRate_INFO", null));
        components.add(new InvisibleBean(this, "isVideoEnabled", null));
        components.add(new InvisibleBean(this, "isAudioEnabled", null));
        components.add(new InvisibleBean(this, "isCBREnabled", null));
        components.add(new InvisibleBean(this, "isFullQualityEnabled", null));
        components.add(new InvisibleBean(this, "isDeInterlaced", null));
        components.add(new InvisibleBean(this, "videoGroupedSettingsIndex", null));
        components.add(new InvisibleBean(this, "audioGroupedSettingsIndex", null));
        components.add(new InvisibleBean(this, "inputVideoFormat", null));
        components.add(new InvisibleBean(this, "captureInput", null));
        components.add(new InvisibleBean(this, "isCcAvailable", null));

        // Done last because both the data panel and the player are built above.
        m_DynamicDataPanel.setPanelPlayer(panelPlayer);
    }

	// ============================================================================================
    // CLASS QueuedParameter:
    // ============================================================================================

    public static class QueuedParameter //
    {
        /**
         * Key and value of one pending device write. The key "settings map" with a HashMap value
         * carries a whole batch.
         */
        public String key;
        public Object value;

        QueuedParameter(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }

    // ============================================================================================
    // CLASS ParameterDequeuer:
    // ============================================================================================

    private class ParameterDequeuer implements Runnable //
    {
        private MTQueue queue;
        /**
         * The thread that currently owns the loop; stop sets it to null, which ends run.
         */
        private Thread queueThread;

        public ParameterDequeuer(MTQueue queue) {
            this.queue = queue;
        }

        public void run() {
            Thread thisThread = Thread.currentThread();
            QueuedParameter param = null;

            // The loop runs only while this thread is still the registered one, so a stopped or
            // replaced dequeuer leaves at its next pass.
            while (queueThread == thisThread) {
                param = null;

                try {
                    param = (QueuedParameter)queue.get();

                    // Nulls are the wake-ups that stop sends, and they are skipped. Writes go to
                    // proxyGA, the raw proxy, so the conversions of IntermediateProxy are not
                    // applied again here.
                    if (param != null) {
                        try {
                            log.debug(new StringBuffer( "ParameterDequeuer.run - Key: " ).append( param.key ).append( " Value: " ).append( param.value ));
                            proxyGA.setParameter(param.key, "SET", param.value);
                        } catch (RemoteException re) {
                            log.error("ParameterDequeuer.run", re);
                        }
                    }
                } catch (InterruptedException ie) {
                    // An interrupt is only logged; the loop carries on until queueThread changes.
                    log.error("ParameterDequeuer.run - interrupted");
                }
            }
        }

        public void start() {
            // Each call makes a new thread and replaces queueThread, so any earlier thread leaves
            // its loop.
            queueThread = new Thread(this, "StreamingEncoder.ParameterDequeuer");
            queueThread.start();
        }

        public void stop() {
            // queueThread is cleared before the wake-ups are sent, so the woken thread sees the
            // change and exits.
            Thread oldQueueThread = queueThread;
            queueThread = null;

            if (oldQueueThread != null) {
                // Wake up the dequeuer until it notices it has been stopped.
                while (oldQueueThread.isAlive()) {
                    queue.send(null);
                    Thread.yield();
                }
            }
        }
    }

    // ============================================================================================
    // INTERFACE CollapsablelayoutListener:
    // ============================================================================================

    public void sizeChanged(int w, int h) {
        // Parent component has been re-sized.
        if (parentFrameWidth != w || parentFrameHeight != h) {
            // Fires only on a real change. From the initial 0 by 0, a report of 480 by 830 fires
            // once and a repeat of 480 by 830 does not; the old size comes from the stored fields.
            Dimension oldDimension = new Dimension(parentFrameWidth, parentFrameHeight);
            Dimension newDimension = new Dimension(w, h);

            firePropertyChange("SizeChanged", oldDimension, newDimension);

            parentFrameWidth = w;
            parentFrameHeight = h;
        }
    }

    // ============================================================================================

    public final void queueParameter(String key, Object value) {
        // Goes straight to the device queue whatever isApplyImmediate says.
        parameterQueue.send(new QueuedParameter(key, value));
    }

    // ============================================================================================

    void processUpdate(String key) {
        // Reads the changed key's current value from the raw device proxy, never from the batch
        // map, and hands it on by key id. It then updates the preview and, in batch mode, the
        // Apply and Revert buttons.
        if (key == null)
            return;

        // Marks the start of the one second wait before the readiness step may enable the preview.
        if( firstProcessUpdateTime == 0 ) {
        	firstProcessUpdateTime = System.currentTimeMillis();
        }
        
        try {
            boolean booleanValue;
            int intValue;
            float floatValue;
            Vector strings;
            boolean isAudioSupported;

            MTParameter mtParam = (MTParameter)proxyGA.getParameter(key);

            if (mtParam == null) {
                // A missing isCcAvailable is expected and ignored without a log entry; any other
                // missing key is logged as a warning.
                if (key.equals("isCcAvailable")) {
                    // CC is not available - totally irrelevant to check the
                    // value.
                    return;
                }

                log.warn(new StringBuffer("processUpdate - Could not get parameter for key '").append(key).append("'."));

                return;
            }

            log.debug(new StringBuffer("processUpdate - (").append(key).append(")"));

            if (key.equalsIgnoreCase("frameRate_INFO")) {
                // Frame rate info is handled entirely by the video panel.
                m_VideoPanel.frameRateProcessAllData();
            } else {
                // Key ids are indexes into ID_INDEXED_KEYS; the inline names label only some of
                // them.
                int keyId = parameterKeyId(key);

                switch (keyId) {
                    // Boolean parameters
                    case 3: // isVideoEnabled
                    case 4: // isAudioEnabled
                    case 7: // isAudioSupported
                    case 16: // isOnPause
                    case 53: // isCcAvailable
                    case 60:
                    case 62:
                    case 64: {
                        // Type 5 carries a Boolean for every id in this group.
                        assert mtParam.getType() == 5;
                        booleanValue = ((Boolean)mtParam.getValue()).booleanValue();

                        switch (keyId) {
                            case 3:
                                // In immediate mode the value goes to the audio panel's
                                // setIsAudioEnabled, but only while that panel still exists.
                                if (isApplyImmediate) {
                                    if (m_AudioPanel != null)
                                        m_AudioPanel.setIsAudioEnabled(booleanValue);
                                }

                                // needsPreview follows the value, except when this is the update
                                // for a batched isVideoEnabled change, which leaves the preview
                                // setting as it was.
                                if (lastBatchParameterKey == null || !lastBatchParameterKey.equals("isVideoEnabled")) {
                                    needsPreview = booleanValue;
                                }

                                // Turning video off clears both URIs with empty strings rather
                                // than null.
                                panelPlayer.setVideoURI(booleanValue ? streamURL : "");
                                panelPlayer.setVBIURI(booleanValue ? vbiURI : "");

                                // After the first update, a change restarts the preview by
                                // switching it off and on, so the player takes the new URIs. The
                                // first update only sets them.
                                if( isVideoEnabledProcessedOnce && needsPreview ) {
                            		panelPlayer.enablePreview( false );
                            		panelPlayer.enablePreview( true );
                            	}
                                
                                isVideoEnabledProcessedOnce = true;
                                break;

                            case 4:
                                // The audio state is kept for the readiness check below. In
                                // immediate mode it is also passed to the video panel's
                                // setIsVideoEnabled.
                                isAudioEnabled = booleanValue;
                                if (isApplyImmediate)
                                    m_VideoPanel.setIsVideoEnabled(isAudioEnabled);

                                panelPlayer.setAudioURI(isAudioEnabled ? streamURL : "");

                                if( isAudioEnabledProcessedOnce && needsPreview ) {
                            		panelPlayer.enablePreview( false );
                            		panelPlayer.enablePreview( true );
                            	}
                                
                                isAudioEnabledProcessedOnce = true;
                                break;

                            case 7:
                                isAudioSupported = booleanValue;

                                // Unsupported audio removes the audio tab for good: m_AudioPanel
                                // becomes null, which is why other code checks it, and a later
                                // true value does not bring the tab back.
                                if (!isAudioSupported) {
                                    if (m_AudioPanel != null) {
        	                            tabbedPane.remove(m_AudioPanel.getPanel());
        	                            m_AudioPanel = null;
        	                            m_VideoPanel.setIsVideoEnabled(false);
                                    }
                                }
                                break;

                            case 16:
                                // Start is usable only while paused and Stop only while streaming.
                                isOnPause = booleanValue;
                                buttonStart.setEnabled(isOnPause);
                                buttonStop.setEnabled(!isOnPause);
                                break;

                            case 53:
                                m_CCPanel.setCCAvailable( booleanValue );
                                break;

                            // Ids 60, 62 and 64 only refresh the video panel's enabled properties,
                            // and only in immediate mode.
                            case 60:
                            case 62:
                            case 64:
                                if (isApplyImmediate)
                                    m_VideoPanel.setVideoEnabledProperties();
                                break;

                            default:
                                break;
                        }
                        break;
                    }

                    case 5:
                        // A size change restarts the player at the size chosen in the video panel.
                        panelPlayer.setPlayerSize(m_VideoPanel.getSelectedVideoSize());
                        panelPlayer.restartPlayer();
                        break;

                    // Ids 6, 10 and 79 need nothing here, but 6 and 10 still reach the preview
                    // step below.
                    case 6:
                    case 10:
                    case 79:
                        // ( no action )
                        break;

                    // String parameters
                    case 17: // destHost
                    case 46: // allFactoryPresets
                    case 47: { // allUserPresets
                        assert mtParam.getType() == 4;

                        switch (keyId) {
                            case 17:
                                m_NetworkPanel.setDestination((String)mtParam.getValue());
                                break;

                            case 46:
                                // Preset lists arrive as one string of URL-encoded names joined by
                                // a slash.
                                strings = splitDecode((String)mtParam.getValue(), "/");
                                encoderPresets.updateFactoryPresets(strings);
                                break;

                            case 47:
                                strings = splitDecode((String)mtParam.getValue(), "/");
                                encoderPresets.updateUserPresets(strings);
                                break;

                            default:
                                break;
                        }
                        break;
                    }

                    // Integer parameters
                    case 18: // destPortBase
                    case 37:
                    case 38:
                    case 39:
                    case 40: {
                        assert mtParam.getType() == 1;
                        intValue = ((Integer)mtParam.getValue()).intValue();

                        switch (keyId) {
                            case 18:
                                m_NetworkPanel.setPortBase( intValue );
                                break;

                            case 37:
                            case 38:
                            case 39:
                            case 40:
                                // The key id itself tells the CC panel which of the four settings
                                // changed.
                                m_CCPanel.updateCcErrorConfiguration(keyId, intValue);
                                break;

                            default:
                                break;
                        }
                        break;
                    }

                    // Float load values
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                        assert mtParam.getType() == 10;
                        floatValue = ((Float)mtParam.getValue()).floatValue();
                        // Ids 25 to 28 carry float values and 29 to 32 integer values; both groups
                        // go to the data panel together with their id.
                        m_DynamicDataPanel.processUpdate(keyId, floatValue);
                        break;

                    // Integer load values
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                        assert mtParam.getType() == 1;
                        intValue = ((Integer)mtParam.getValue()).intValue();
                        m_DynamicDataPanel.processUpdate(keyId, intValue);
                        break;

                    default:
                    	// This includes id 1, which parameterKeyId returns for any key it cannot
                    	// find.
                    	log.error( "processUpdate(\"" + key + "\"), <-- unknown key." );
                        assert false;
                        break;
                }

                // Second pass: for ids 3, 4, 5, 6, 10, 17 and 18 the preview may be switched on
                // once the panel is ready.
                switch (keyId) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                    case 17:
                    case 18: {
                        if ((keyId == 6 && !isAudioEnabled) || (panelPlayer == null) || !isVideoEnabledProcessedOnce
                            || !isAudioEnabledProcessedOnce
                            || ((!isApplyImmediate) && (lastBatchParameterKey != null) && lastBatchParameterKey.equals(key))) {
                            // Not ready yet, or we're waiting for changes to be
                            // applied so we cannot enable the preview window.
                            break;
                        }

                        // Example: an update 1500 ms after the first one, with needsPreview true,
                        // enables the preview and stamps lastPanelPlayerEnableTime; at 800 ms
                        // nothing happens.
                        long now = System.currentTimeMillis();

                        if ((now - firstProcessUpdateTime) > 1 * 1000 && needsPreview) {
                            panelPlayer.enablePreview(true);
                            lastPanelPlayerEnableTime = now;
                        }
                        break;
                    }

                    default:
                        break;
                }

                // Cleared only after the preview step above has compared against it, so the update
                // for a batched value is skipped exactly once.
                if( lastBatchParameterKey != null ) {
                	if( lastBatchParameterKey.equals( key ) ) {
                		lastBatchParameterKey = null;
                	}
                }
                
                // In batch mode any update can change whether the pending values still differ from
                // the device, so the buttons are worked out again.
                if (!isApplyImmediate)
                    updateApplySaveButtonsStates();

                // Runs for every key once both enable flags have been seen. If needsPreview is
                // set, the preview is enabled again when more than 20 s have passed since the
                // readiness step last did it; for example, 25000 ms later it is. If needsPreview
                // is not set, the preview is switched off.
                if ( isVideoEnabledProcessedOnce && isAudioEnabledProcessedOnce && panelPlayer != null && panelPlayer != null ) {
	                if( needsPreview ) {
	                	if (System.currentTimeMillis() - lastPanelPlayerEnableTime > 20*1000) {
	                		panelPlayer.enablePreview( true );
	                	}
	                } else {
	                	panelPlayer.enablePreview( false );
	                }
                }
            }
        } catch (RemoteException re) {
            log.error("processUpdate", re);
        }
    }

    // ============================================================================================

    /**
     * Splits the string on the separator and URL-decodes each non-empty token.
     */
    public Vector splitDecode(String string, String separator) {
        // Example: "My+Preset/A%2FB" gives "My Preset" and "A/B". A null string gives an empty
        // vector. StringTokenizer never returns empty tokens, so "a//b" gives two entries.
        Vector vector = new Vector();

        if (string != null) {
            StringTokenizer tokenizer = new StringTokenizer(string, separator);

            try {
                while (tokenizer.hasMoreTokens()) {
                    String token = tokenizer.nextToken();

                    // Decoding happens token by token after the split, so an encoded %2F never
                    // splits a name.
                    if (token.length() > 0) {
                        try {
                            token = URLDecoder.decode(token, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            log.error("splitDecode - Couldn't find UTF-8 decoder!", e);
                        }
                    }

                    // A token that decodes to an empty string is dropped.
                    if (token.length() > 0) {
                        vector.add(token);
                    }
                }
            } catch (NoSuchElementException nsee) {
                log.error("splitDecode - Got NoSuchElementException: ", nsee);
            }
        }

        return vector;
    }

    // ============================================================================================
    // CLASS IntermediateProxy:
    // ============================================================================================

    public class IntermediateProxy implements MTGenericAccess, MirandaProxy_I // 
    {
        private static final long serialVersionUID = -4787123610604982100L;

        /**
         * Each target stays null if the wrapped proxy lacks that interface.
         */
        MTGenericAccess actualGA;
        MirandaProxy_I actualMP_I;

        IntermediateProxy(Object proxy) {
            if (proxy instanceof MTGenericAccess) {
                actualGA = (MTGenericAccess)proxy;
            }

            if (proxy instanceof MirandaProxy_I) {
                actualMP_I = (MirandaProxy_I)proxy;
            }
        }

        // ========================================================================================
        // INTERFACE MTGenericAccess implementation:
        // ========================================================================================

        public Object getParameter(Object key) throws RemoteException {
            // Chooses where to read from: the device in immediate mode, and the pending map in
            // batch mode, except for the ids listed below.
            Object value;

            assert key instanceof String;
            String keyString = (String)key;

            int keyId = parameterKeyId(keyString);
            MTGenericAccess ga;

            if (isApplyImmediate) {
                ga = actualGA;
            } else {
                // Some parameters are always read from the actual proxy,
                // the others from the pending batch.
                switch (keyId) {
                    // Ids 16, 20, 21 and 25 to 32, which include isOnPause and the values passed
                    // to the data panel, are always read from the device.
                    case 16:
                    case 20:
                    case 21:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                        ga = actualGA;
                        break;

                    default:
                        ga = batchApplyFakeProxy;

                        break;
                }
            }

            MTParameter mtParam = (MTParameter)ga.getParameter(key);

            // A key with no pending value falls back to the device, so in batch mode untouched
            // keys still show device values.
            if (mtParam == null && ga == batchApplyFakeProxy) {
                mtParam = (MTParameter)actualGA.getParameter(key);
            }
            
            if (mtParam == null) {
                // A missing statusCc key is retried once as isCc with the same suffix (statusCcXyz
                // becomes isCcXyz) and goes through the same source rules. A missing isCc key does
                // not match the prefix, so the recursion stops there.
                if( keyString.startsWith( "statusCc" ) ) {
                    return getParameter( "isCc" + keyString.substring( "statusCc".length() ) );
                }
                
                log.warn(new StringBuffer ("getParameter(\"").append( key ).append( "\") - failed to get parameter." ));
                
                return null;
            }

            // Some parameters are presented to the panel as integers.
            switch (keyId) {
                // Booleans 3, 4, 60, 62 and 64 become 1 or 0. Floats 8, 9, 59 and 82 lose one and
                // are rounded, so 3.0 becomes 2 and 2.6 becomes 2. Integers 12 to 15 and 86 to 89
                // are kept as they are.
                case 3:
                case 4:
                case 8:
                case 9:
                case 12:
                case 13:
                case 14:
                case 15:
                case 59:
                case 60:
                case 62:
                case 64:
                case 82:
                case 86:
                case 87:
                case 88:
                case 89: {
                    value = null;

                    switch (keyId) {
                        case 3:
                        case 4:
                        case 60:
                        case 62:
                        case 64: {
                            assert mtParam.getType() == 5;
                            boolean booleanValue = ((Boolean)mtParam.getValue()).booleanValue();
                            value = new Integer(booleanValue ? 1 : 0);
                            break;
                        }

                        // Values that have 1 subtracted
                        case 8:
                        case 9:
                        case 59:
                        case 82: {
                            assert mtParam.getType() == 10;
                            float floatValue = ((Float)mtParam.getValue()).floatValue();
                            value = new Integer(Math.round(floatValue - 1.0F));
                            break;
                        }

                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 86:
                        case 87:
                        case 88:
                        case 89: {
                            assert mtParam.getType() == 1;
                            value = ((Integer)mtParam.getValue());
                            break;
                        }

                        default:
                            break;
                    }

                    assert value != null;
                    // Every converted value is wrapped as type 1, the integer code, the same code
                    // BatchApplyFakeProxy gives to Integer values.
                    mtParam = new MTParameter(value, 1, true, 1);
                    break;
                }

                default:
                    break;
            }

            return mtParam;
        }

        public void setParameter(Object key, String type, Object value) {
            assert key instanceof String;

            // Undoes the conversions of getParameter and updates the tab panels. It then queues
            // the value in immediate mode or stores it in the batch map otherwise.
            int keyId = parameterKeyId((String)key);

            switch (keyId) {
                case 3:
                case 4:
                case 8:
                case 9:
                case 59:
                case 60:
                case 62:
                case 64:
                case 82: {
                    assert value instanceof Integer;
                    int intValue = ((Integer)value).intValue();
                    boolean enabled;

                    switch (keyId) {
                        case 3:
                        case 4:
                            // Only 1 means true; 0, 2 or -1 all mean false.
                            enabled = (intValue == 1);
                            value = Boolean.valueOf(enabled);

                            // Enabling in immediate mode has no further effect. Disabling, or any
                            // change in batch mode, updates a panel: key 3 goes to the audio panel
                            // while it exists, and otherwise, as for key 4, to the video panel.
                            if (isApplyImmediate && enabled) {
                                break;
                            }

                            if( keyId == 3 && m_AudioPanel != null ) {
                            	m_AudioPanel.setIsAudioEnabled(enabled);
                            	break;
                            }

                            m_VideoPanel.setIsVideoEnabled(enabled);
                            break;

                        // Values that have 1 added
                        case 8:
                        case 9:
                        case 59:
                        case 82:
                            // The reverse of the read side: 2 becomes 3.0f.
                            value = new Float(intValue + 1.0F);
                            break;

                        case 60:
                        case 64:
                            // For 60 and 64 the value becomes a Boolean, and key 60 also switches
                            // bit-rate tolerance in the compression panel.
                            enabled = (intValue == 1);
                            value = Boolean.valueOf(enabled);

                            if (!isApplyImmediate) {
                                // sets listeners state according to the model
                                m_VideoPanel.setVideoEnabledProperties();
                            }

                            if (keyId == 60)
                            	m_CompressionPanel.setBitRateToleranceEnabled(enabled);
                            break;

                        case 62:
                            enabled = (intValue == 1);
                            value = Boolean.valueOf(enabled);

                            // As for ids 3 and 4, enabling in immediate mode skips the deinterlace
                            // update.
                            if (isApplyImmediate && enabled) {
                                break;
                            }

                            // sets listeners state according to the model
                            m_CompressionPanel.setIsDeInterlacedEnabled(enabled);
                            break;

                        default:
                            break;
                    }
                    break;
                }

                case 12:
                case 13:
                case 14:
                case 15:
                case 86:
                case 87:
                case 88:
                case 89: {
                    int intValue = ((Integer)value).intValue();
                    // The image panel updates its defaults button and returns the value that is
                    // actually stored or sent.
                    value = m_ImagePanel.updateImageDefaultsButtonState(keyId, intValue);
                    break;
                }

                default:
                    break;
            }

            // The converted value is what leaves here: it is queued for the dequeuer in immediate
            // mode, or stored as pending in batch mode.
            if (isApplyImmediate) {
                parameterQueue.send(new QueuedParameter((String)key, value));
            } else {
                batchApplyFakeProxy.setParameter(key, type, value);
            }
        }

        // ========================================================================================
        // INTERFACE MirandaProxy_I implementation:
        // ========================================================================================

        public void addServiceStateListener(ServiceStateListener listener)
            throws RemoteException {
            // Each method below forwards unchanged to actualMP_I, so all of them need init to have
            // been given a proxy of that interface.
            actualMP_I.addServiceStateListener(listener);
        }

        public void removeServiceStateListener()
            throws RemoteException {
            actualMP_I.removeServiceStateListener();
        }

        public void disableEventNotification(int[] eventIDs)
            throws RemoteException {
            actualMP_I.disableEventNotification(eventIDs);
        }

        public void enableEventNotification(int[] eventIDs)
            throws RemoteException {
            actualMP_I.enableEventNotification(eventIDs);
        }

        public void suspendNotification()
            throws RemoteException {
            actualMP_I.suspendNotification();
        }

        public void resumeNotification()
            throws RemoteException {
            actualMP_I.resumeNotification();
        }

        public ParameterInfo getParameterInfo(int[] parametersID)
            throws ParameterException
        {
            return actualMP_I.getParameterInfo(parametersID);
        }

        public ParameterInfo[] getAllParameterInfo() {
            return actualMP_I.getAllParameterInfo();
        }

        public String getDeviceStatus() {
            return actualMP_I.getDeviceStatus();
        }

        public String getError(int errorID, int level)
            throws ParameterException {
            return actualMP_I.getError(errorID, level);
        }

        public String getWarning(int warningID, int level)
            throws ParameterException {
            return actualMP_I.getWarning(warningID, level);
        }

        public Object getAdmin()
            throws RemoteException {
            return actualMP_I.getAdmin();
        }
    }

    // ============================================================================================
    // CLASS BatchApplyFakeProxy:
    // ============================================================================================

    public class BatchApplyFakeProxy implements MTGenericAccess {
        /**
         * Pending values keyed by parameter name, wrapped as MTParameter; batchApplySettings
         * clones the map and clearMap empties it.
         */
        private HashMap myParameters = new HashMap();

        public BatchApplyFakeProxy() {
        }

        public Object getParameter(Object key) throws RemoteException {
            // Keys ending in _INFO, such as frameRate_INFO, are never batched and always come live
            // from proxyGA.
            if( (key instanceof String) && ((String)key).endsWith( "_INFO" ) ) {
                return proxyGA.getParameter(key);
            }
            
            return myParameters.get(key);
        }

        public void setParameter(Object key, String type, Object value) {
            int paramType = 0;

            // The type codes match the ones processUpdate checks (1 Integer, 4 String, 5 Boolean,
            // 10 Float). A class not listed leaves 0 when assertions are off.
            if (value instanceof Integer) paramType = 1;
            else if (value instanceof Long) paramType = 2;
            else if (value instanceof Double) paramType = 3;
            else if (value instanceof String) paramType = 4;
            else if (value instanceof Boolean) paramType = 5;
            else if (value instanceof Float) paramType = 10;
            else if (value instanceof int[]) paramType = 11;
            else if (value instanceof HashMap) paramType = 12;
            else assert false;

            // A second set for the same key replaces the first.
            myParameters.put(key, new MTParameter(value, paramType, true, 1));
            
            if( key instanceof String ) {
            	// Remembered so that processUpdate can recognise the update for this key; the key
            	// is then passed to serviceStateChanged at once.
            	lastBatchParameterKey = (String)key;
            }
            
            serviceStateChanged( new Object [] {key} );
        }

        public HashMap getMap() {
            return myParameters;
        }

        public void clearMap() {
            myParameters.clear();
        }

        /**
         * An overload taking MTGenericAccess, not an override of Object.equals. It checks only the
         * keys held here against the given proxy, so an empty map always counts as equal. One
         * differing value returns false, for example a pending destPortBase of 5000 against a
         * device value of 6000.
         */
        public boolean equals(MTGenericAccess ga) {
            Iterator iter = myParameters.keySet().iterator();

            while (iter.hasNext()) {
                Object key = iter.next();
                MTParameter myParam = (MTParameter)myParameters.get(key);
                assert myParam != null;
                MTParameter gaParam = null;

                try {
                    gaParam = (MTParameter)ga.getParameter(key);
                } catch (RemoteException re) {
                    log.error("BatchApplyFakeProxy.equals", re);
                }

                assert gaParam != null;
                assert myParam.getType() == gaParam.getType();
                assert myParam.getValue().getClass().equals(gaParam.getValue().getClass());

                if (!myParam.getValue().equals(gaParam.getValue()))
                    return false;
            }

            return true;
        }
    }

    // ============================================================================================

    final void setTabEnabled(String title, boolean on) {
        // title must name an existing tab, because indexOfTab returns -1 otherwise.
        tabbedPane.setEnabledAt(tabbedPane.indexOfTab(title), on);
    }
    
    /**
     * Stores the choice in needsPreview so processUpdate keeps the preview that way, and passes
     * the same flag to collapse for slot 2, the player.
     */
    public void enablePreview(boolean enable) {
        needsPreview = enable;
        panelPlayer.enablePreview(enable);
        collapsablePanel.collapse(2, enable);
    }

    /**
     * Reverts the panel controls for every pending batched change and
     * discards the pending changes.
     */
    private void revertSettings() {
        // While the flag is true, any read through IntermediateProxy during the revert sees device
        // values, and any write is queued rather than added to the map being iterated.
        isApplyImmediate = true;

        Iterator iter = batchApplyFakeProxy.getMap().keySet().iterator();

        while( iter.hasNext() ) {
            String key = (String)iter.next();
            int keyId = parameterKeyId(key);

            // Evaluation stops at the first panel whose revertSetting returns true, so later
            // panels are not asked; the empty statement shows the result is not needed. A removed
            // audio panel is skipped.
            if( m_VideoPanel.revertSetting(keyId, key) || 
            		(m_AudioPanel != null) && m_AudioPanel.revertSetting( keyId, key ) ||
            		m_ImagePanel.revertSetting( keyId, key ) || 
            		m_CapturePanel.revertSetting( keyId, key ) || 
            		m_CCPanel.revertSetting( keyId, key ) || 
            		m_CompressionPanel.revertSetting( keyId, key ) ) {
            	;
            }
        }

        // Back in batch mode with nothing pending, so the buttons end up disabled.
        batchApplyFakeProxy.clearMap();
        isApplyImmediate = false;

        updateApplySaveButtonsStates();
    }

    // ============================================================================================

    private void batchApplySettings() {
        // A clone is queued so that clearing the live map below cannot change what the dequeuer
        // sends. The whole batch goes as a single write under the key "settings map".
        HashMap map = (HashMap)batchApplyFakeProxy.getMap().clone();
        
        parameterQueue.send( new QueuedParameter( "settings map", map ) );
        batchApplyFakeProxy.clearMap();
        
        updateApplySaveButtonsStates();
    }

    // ============================================================================================

    private void updateApplySaveButtonsStates() {
        // Both buttons are enabled exactly when some pending value differs from the device value.
        boolean equalSettings = batchApplyFakeProxy.equals(proxyGA);

        buttonApply.setEnabled(!equalSettings);
        buttonRevert.setEnabled(!equalSettings);
    }

    // ============================================================================================

    public void verifyDestinationHostChange() {
        // Compared with the device value ignoring case, so Encoder1 against encoder1 sends
        // nothing. A real change is queued at once, even in batch mode.
        String newDestHost = m_NetworkPanel.getDestination();

        MTParameter mtParam;

        try {
            mtParam = (MTParameter)proxyGA.getParameter("destHost");
        } catch (RemoteException re) {
            log.error("verifyDestinationHostChange", re);
            return;
        }

        assert mtParam.getType() == 4;

        if (!newDestHost.equalsIgnoreCase((String)mtParam.getValue())) {
            parameterQueue.send(new QueuedParameter("destHost", newDestHost));
        }
    }
    
    // ******************************************************************************************* //
    
    public boolean verifyDestinationPortChange() {
        // Returns false only when the device read fails or the user chooses Edit; a valid port or
        // a revert returns true. A changed port is queued straight away.
        String destPortBaseString = m_NetworkPanel.getPortBase();
        MTParameter mtParam;

        try {
            mtParam = (MTParameter)proxyGA.getParameter("destPortBase");
        } catch (RemoteException re) {
            log.error("verifyDestinationPortChange", re);
            return false;
        }

        assert mtParam.getType() == 1;

        int oldDestPortBase = ((Integer)mtParam.getValue()).intValue();
        int newDestPortBase = oldDestPortBase;

        try {
            // Any text that Integer.parseInt rejects, such as 50a0 or an empty field, opens the
            // dialog.
            newDestPortBase = Integer.parseInt(destPortBaseString);
        } catch (NumberFormatException nfe) {
            Object[] buttonLabels = {"Edit","Revert"};
    	   	String message = new StringBuffer ()
    	   	   .append("Invalid Destination Port: \"").append(destPortBaseString).append("\",\n\n")
    	   	   .append("Click '").append(buttonLabels[0]).append("' to edit the port or, click\n")
    	   	   .append("'").append(buttonLabels[1]).append("' to revert to previous port value: \"").append(oldDestPortBase).append("\".")
    	   	   .toString();
    	   	int userOption = JOptionPane.showOptionDialog(this, message, "Error Message", 
    	   		JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, buttonLabels, buttonLabels[0]);
    	   	// YES_OPTION is 0, the index of Edit. Choosing Revert, or closing the dialog, falls
    	   	// through to the revert.
    	   	if (userOption == JOptionPane.YES_OPTION) { 
    	   		m_NetworkPanel.requestPortBaseFocus();
    	   		return false;
    	   	}
    	   	// choose the revert option
    	   	m_NetworkPanel.setPortBase( oldDestPortBase );
    	   	return true; 
        }

        if (newDestPortBase != oldDestPortBase) {
            parameterQueue.send(new QueuedParameter("destPortBase", new Integer(newDestPortBase)));
        }
        
        return true;
    }

    // ============================================================================================

    public void pause(boolean onPause) {
        // Both buttons are disabled here; a later isOnPause update sets them again from the device
        // state.
        parameterQueue.send(new QueuedParameter("isOnPause", onPause ? Boolean.TRUE : Boolean.FALSE));
        buttonStart.setEnabled(false);
        buttonStop.setEnabled(false);
    }

    // ============================================================================================

    public void actionPerformed(ActionEvent evt) 
    { 
        Object source = evt.getSource();

        // Start first pushes any edited host and port. If the port is invalid and the user chooses
        // Edit, streaming does not resume. The network panel is locked while streaming.
        if (source == buttonStart) {
            verifyDestinationHostChange();
            if (verifyDestinationPortChange()) {
            	pause( false );
            	buttonStop.setEnabled(true);
            	buttonStart.setEnabled(false);
            	m_NetworkPanel.setEnabled(false);
            }
        }
        else if (source == buttonStop) {
        	pause( true );
            buttonStop.setEnabled(false);
            buttonStart.setEnabled(true);
            m_NetworkPanel.setEnabled(true);
        } 
        else if (source == buttonApply) {
            // Apply is enabled only while the values differ, which the assert restates.
            assert !batchApplyFakeProxy.equals(proxyGA);
            batchApplySettings();
            updateApplySaveButtonsStates();
        } else if (source == buttonRevert) {
            revertSettings();
        } else {
            assert false;
        }
    }

    // ============================================================================================

    public void itemStateChanged(ItemEvent ie) {
        Object source = ie.getSource();

        if (source == checkBoxImmediate) {
            // Turning Immediate on sends any differing pending values as one batch; turning it off
            // starts an empty batch. Either way nothing is pending afterwards, so both buttons are
            // disabled.
            isApplyImmediate = (ie.getStateChange() == ItemEvent.SELECTED);

            if (isApplyImmediate) {
                if (!batchApplyFakeProxy.equals(proxyGA)) {
                    batchApplySettings();
                }
            } else {
                batchApplyFakeProxy.clearMap();
            }

            buttonApply.setEnabled(false);
            buttonRevert.setEnabled(false);
        } else if (source == playerCollapseToggleButton) {
            // A selected Player toggle turns the preview off, and a cleared one turns it on.
            enablePreview(!(playerCollapseToggleButton.isSelected()));
        } else if (source == paramsCollapseToggleButton) {
            // The Parameters toggle passes the opposite of its selected state to collapse for slot
            // 4.
            collapsablePanel.collapse(4, !(paramsCollapseToggleButton.isSelected()));
        } else {
            log.warn(new StringBuffer("itemStateChanged - ").append( (Object)ie ));
            
            assert false;
        }
    }

    // ============================================================================================
}
