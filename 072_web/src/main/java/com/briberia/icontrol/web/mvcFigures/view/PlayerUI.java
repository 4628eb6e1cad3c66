/*
 * Hosts a streaming media player inside a Swing panel, builds it from the model's layout XML via a
 * cached XSLT template, and exposes it to JavaScript as a "Player" object. Lifecycle commands and
 * assignment changes are queued to one executer thread, which drains the queue and runs them in
 * order. A small state machine (IDLE, INITIALIZEDUI, STARTED, STOPPED) guarded by m_StateMtx
 * decides what start, stop, dispose and UI setup actually do. Gain and aspect-ratio controls are
 * looked up lazily from the current player's viewer models and cached until the next player is
 * built.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.PlayerModel;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.ICWScriptable;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.streaming.mediaplayer.core.MediaPlayer;
import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.mediaplayer.core.ViewerUIContainer;
import com.briberia.streaming.mediaplayer.core.control.ViewerModelAccessControl;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEventListener;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.JPanelViewerUIContainer;
import com.briberia.streaming.tools.media.controls.AspectRatioControl;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

import javax.media.GainControl;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlayerUI extends JPanel implements ViewerModelEventListener, PropertyChangeListener, GenericUI {
	private static final Logger log = Logger.getLogger(PlayerUI.class);
	private PlayerModel model;
	private MediaPlayer mediaPlayer;
    private GainControl gainControl;
    private AspectRatioControl aspectRatioControl;
    /**
     * Script object created by initializeScripting; it is null before that and again after
     * cleanScripting.
     */
    protected Scriptable jsScope;
	
	 /**
	  * Maps a template name to its compiled Transformer. It is static, so every PlayerUI shares
	  * one compiled stylesheet per template, and lookups are synchronized on the map itself.
	  */
	 private static final HashMap templateTransformers = new HashMap();
	 private static final TransformerFactory tFactory = TransformerFactory.newInstance();

    /** Whether or not the player should be started */
    public static int SEQUENCE_COMMAND_START = 1;

    /** Whether or not the player should be stopped */
    public static int SEQUENCE_COMMAND_STOP = 2;

    /** Whether or not the media player should be disposed */
    public static int SEQUENCE_COMMAND_DISPOSE = 4;

    /** state machine */
    private static final int IDLE = 0;
    private static final int INITIALIZEDUI = 1;
    private static final int STARTED = 2;
    private static final int STOPPED = 3;

    /**
     * Holds the state names for debug logging, indexed by the state constants above, so its order
     * must match their values 0 to 3.
     */
    private static final String[] STATES = { "IDLE", "INITIALIZEDUI", "STARTED", "STOPPED" };

    /** State machine mutex */
    private Object m_StateMtx = new Object();

    /** Our initial current state will be IDLE */
    private int m_State = IDLE;

    /** A queue in which to send all requests to the executer */
    private MTQueue m_ThreadQueue = new MTQueue();

    /** Is the executer running? */
    private boolean m_Running = false;

    /** The executer of all send runnable */
    private Runnable m_Executer = new Runnable() {
        // Drains m_ThreadQueue on one pool thread and exits when the queue is empty. execute
        // starts a new executer whenever m_Running is false.
        public void run() {
            try {
                while (true) {
                    Runnable aRunnable = null;
                    synchronized (m_Executer) {
                        // Checking for emptiness and clearing m_Running under the same lock that
                        // execute uses means a runnable cannot be queued in between without
                        // execute seeing m_Running false and starting a fresh executer.
                        if (m_ThreadQueue.isEmpty()) {
                            m_Running = false;
                            break;
                        }
                        // A null result is skipped and the loop checks the queue again.
                        aRunnable = (Runnable) m_ThreadQueue.get(30);
                    }
                    if (aRunnable != null) {
                        // Exceptions from each runnable are caught one at a time, so one failing
                        // command does not stop the commands queued after it.
                        try {
                            aRunnable.run();
                        } catch (Exception e) {
                            log.error("m_Executer.run", e);
                        }
                    }
                }
            } catch (Exception e) {
                log.error("m_Executer.run", e);
            }
        }
    };

    public PlayerUI() {
        super();
        // BorderLayout lets the player component, added at CENTER by initializeUI, fill the whole
        // panel.
        BorderLayout bl = new BorderLayout(0, 0);
        this.setLayout(bl);
        this.setBorder(null);
    }

    public GenericModel getModel() {
        return this.model;
    }

    /**
     * Registers for model changes, sets up scripting in a Worker task once the state is IDLE, then
     * builds the player UI. Both steps go through foxtrot Worker.post, which returns when the task
     * ends and keeps Swing events flowing while the caller waits on the event thread.
     */
    public void initialize(GenericModel genericModel, final Scriptable parentScope) {
        model = (PlayerModel) genericModel;
        model.addPropertyChangeListener(this);
        // Initialize Scripting
        try {
            Worker.post(new Task() {
				public Object run() throws Exception {
					synchronized (m_StateMtx) {
                        // Scripting is skipped if a player UI already exists. In STOPPED it waits
                        // until the state returns to IDLE and m_StateMtx is notified.
                        if (m_State == STARTED || m_State == INITIALIZEDUI) return null;
                        while (m_State != IDLE) {
                            if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Initialize: Current state=" + STATES[m_State]);
                            m_StateMtx.wait();
                        }

                        // Runs while holding m_StateMtx, so no state transition can happen while
                        // the script object is being created.
                        initializeScripting(parentScope);
                    }
                    return null;
				}            
            });
        } catch (Exception e) {
            log.error("initialize - Could not initialize scripting", e);
        }

        // The UI is attempted even if scripting setup failed, because that failure is only logged.
        initializeUI();
    }

    /**
     * Load up the JavaScript stuff
     * 
     * @param parentScope -
     *            parent scope that this component is placed into
     */
    public void initializeScripting(Scriptable parentScope) {
        try {
            // Every Context.enter here is paired with the Context.exit in the finally block.
            Context c = Context.enter();
            // Add the Player object to the parent scope.
            jsScope = c.newObject(parentScope, "Player");
            // Gives scripts a "parent" link back to the enclosing scope. cleanScripting removes
            // it.
            jsScope.put("parent", jsScope, parentScope);

            if (jsScope instanceof ICWScriptable) {
                ((ICWScriptable) jsScope).setPeer(this);
            }

            // Add this JavaScript object to the scoping object so that it
            // can be referenced by other script entities.
            String thisObjectName = model.getName();
            if (thisObjectName != null && thisObjectName.trim().length() > 0) {
                // The parent scope's own "parent" must be a Document. The player is published
                // there under the model's name, so other scripts can look it up by that name. A
                // blank or null name skips this step.
                Document doc = (Document) parentScope.get("parent", parentScope);
                doc.put(thisObjectName, doc, jsScope);
            }

            // Initialize Scriptable properties
            Utils.initScriptableProperties((ICWScriptable) jsScope, this.getModel().getScriptableProperties());
        } catch (EvaluatorException x) {
            log.error("initializeScripting", x);
        } catch (JavaScriptException x) {
            log.error("initializeScripting", x);
        } catch (Exception x) {
            log.error("initializeScripting", x);
        } finally {
            Context.exit();
        }
    }

    public void cleanScripting() {
        // Any failure, such as jsScope already being null, is logged, and the Context is still
        // exited.
        try {
            Context.enter();
            ScriptableObject.deleteProperty(jsScope, "parent");
            jsScope = null;
        } catch (Exception e) {
            log.error("cleanScripting", e);
        } finally {
            Context.exit();
        }
    }

    /**
     * Returns the associated JavaScript scope with this UI object.
     * 
     * @return Scriptable object
     */
    public Scriptable getJsScope() {
        return jsScope;
    }

    /**
     * Sets the associated JavaScript scope with this UI object.
     * 
     * @param scriptable
     *            The scriptable object. Usually this is the Player object.
     */
    public void setJsScope(Scriptable scriptable) {
        jsScope = scriptable;
    }

    /**
     * Set the assignment
     * 
     * @param assignment
     *            the new assignment, a scriptable object of parameter name to
     *            parameter value pairs.
     */
    public void setAssignment(final Object assignment) {
        // Copies the script object's properties into a HashMap and hands it to the model. This
        // runs on the executer thread, so the call returns before the model is updated. Every id
        // must be a String, or the cast fails and the executer logs it.
        Runnable aRunnable = new Runnable() {
            public void run() {
                Scriptable scriptableParams = (Scriptable) assignment;
                HashMap allParams = new HashMap();
                Object[] keys = scriptableParams.getIds();
                for (int i = 0; i < keys.length; i++)
                    allParams.put(keys[i], scriptableParams.get((String) keys[i], scriptableParams));

                model.setAssignment(allParams);
            }
        };
        // Queued behind any pending sequence commands, so it runs in the order it was sent.
        execute(aRunnable);
    }

    /**
     * @return Returns the assignment
     */
    public Object getAssignment() {
        Scriptable scriptableParams = null;
        try {
            Context c = Context.enter();
            // Builds a new JavaScript Array in jsScope and stores each assignment entry on it by
            // key. Every value in the model's map must be a String.
            scriptableParams = c.newObject(jsScope, "Array");
            HashMap allParams = model.getAssignment();
            Iterator i = allParams.keySet().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();
                String value = (String) allParams.get(key);
                jsScope.put(key, scriptableParams, value);
            }
        } finally {
            Context.exit();
        }

        return scriptableParams;
    }

    public ViewerUIContainer getLayoutViewerUIContainer() {
        // The player must already exist, because mediaPlayer is only set by initializeUI and is
        // cleared by dispose.
        return mediaPlayer.getLayoutViewerUIContainer();
    }

    /**
     * @see GenericUI.getXMLTag
     */
    public String getXMLTag() {
        return null;
    }

    /**
     * @see GenericUI
     */
    public boolean isInitialized() {
        // Reports false whenever no player exists, for example before initializeUI succeeds or
        // after dispose.
        if (mediaPlayer != null) 
        	return mediaPlayer.isInitialized();
        return false;
    }

    /**
     * Create a media player from the model's layout.
     */
    private void initializeUI() {
        // Builds a player only from IDLE. In any other state it just wakes a waiter and returns.
        final Runnable aRunnable = new Runnable() {
            public void run() {
                synchronized (m_StateMtx) {
                    if (log.isDebugEnabled()) log.debug(m_StateMtx + "] InitializeUI: Current state=" + STATES[m_State]);
                    if (m_State == STARTED || m_State == STOPPED || m_State == INITIALIZEDUI) {
                        m_StateMtx.notify();
                        return;
                    }

                    // If conversion or creation fails below, the state stays IDLE, so a later
                    // start tries initializeUI again.
                    m_State = IDLE;

                    // Create the correct MSP XML format out of the UML model
                    Node layout = convert(model.getLayout());
                    if (layout == null) 
                    	log.warn("initializeUI.<Runnable>.run - Could not change player layout because XSLT result is null");
                    else {
                        if (log.isDebugEnabled()) log.debug("initializeUI.<Runnable>.run - MSP xml format\n" + Utils.getXMLString(layout));

                        // The cached controls belong to the previous player, so they are cleared
                        // before a new one is built and are found again lazily.
                        gainControl = null;
                        aspectRatioControl = null;
                        try {

                            // Creating the player,
                            mediaPlayer = MediaPlayer.createMediaPlayer(layout);
                            ViewerUIContainer container = mediaPlayer.getLayoutViewerUIContainer();

                            // The state is set before the listener and Swing component are
                            // attached, so a failure after this point still leaves INITIALIZEDUI.
                            m_State = INITIALIZEDUI;

                            // Setup Listener for Updates from the Viewer Model
                            mediaPlayer.addViewerModelEventListener(PlayerUI.this);

                            // change the scroll bar of the container
                            if (container instanceof JPanelViewerUIContainer)
                                ((JPanelViewerUIContainer) container).setAlwaysHideScrollBars(true);

                            // Add the media player that knows how to render all
                            // the
                            // different types of content
                            if (container instanceof JComponent) {
                                // The swap into this panel is posted with invokeLater, so it
                                // happens on the event thread, possibly after this method has
                                // returned.
                                final JComponent jComp = (JComponent) container;

                                // Add the component to our JPanel on the event thread
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        PlayerUI.this.removeAll();
                                        PlayerUI.this.add(jComp, BorderLayout.CENTER);
                                        PlayerUI.this.revalidate();
                                        PlayerUI.this.repaint();
                                    }
                                });
                            } else
                                log.error("initialize - Could not initialize player ");
                        } catch (Exception ape) {
                            log.error("initializeUI: ", ape);
                        }
                    }
                    if (log.isDebugEnabled()) log.debug(m_StateMtx + "] InitializeUI: state changed=" + STATES[m_State]);
                    // Wakes a Task in initialize that may be waiting on m_StateMtx for the state
                    // to change.
                    m_StateMtx.notify();
                }
            }
        };
        try {
			// When called from start, this is on the event thread through invokeAndWait, so
			// Worker.post keeps Swing responsive while the player is built.
			Worker.post(new Job() {
	            public Object run() {
	                aRunnable.run();
	                return null;
	            }
	        });
		} catch (Exception e) {
			log.error("initialize - Could not initialize media player", e);
        }
    }

    /**
     * Start the PlayerUI and the underlying mediaPlayer
     */
    private final void start() {
        try {
            if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Start: Current state=" + STATES[m_State]);
            // The state is read here without the lock. Building the UI first from IDLE means the
            // locked block below has a player to start.
            if (m_State == IDLE)
                SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						initializeUI();
					}
				});
            synchronized (m_StateMtx) {
                // Starting twice is ignored. From INITIALIZEDUI or STOPPED the player is started
                // and the state becomes STARTED.
                if (m_State == STARTED) return;
                mediaPlayer.start();
                m_State = STARTED;
                if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Start: state changed=" + STATES[m_State]);
                revalidate();
                repaint();
            }
        } catch (Exception e) {
            log.error("start.aRunnable.run - Failed to start", e);
        }
    }

	/**
     * Viewer model events are ignored.
     */
    public void viewerModelEventUpdate(ViewerModelEvent ev) {
    }

    /**
     * Stop rendering the media
     */
    private final void stop() {
        try {
            synchronized (m_StateMtx) {
                if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Stop: Current state=" + STATES[m_State]);
                // Only a running player is closed. The player object is kept until dispose, which
                // moves the state to IDLE.
                if (m_State != STARTED) return;
                mediaPlayer.close();
                m_State = STOPPED;
                if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Stop: state changed=" + STATES[m_State]);
            }
        } catch (Exception cape) {
            log.error("close", cape);
        }
    }

    /**
     * Send multiple sequence commands. Use the running queue to guarantee the
     * sequence of running commands
     * 
     * @param in_SequenceCommands
     *            Multiple sequence commands
     */
    public final void sendSequenceCommands(final int in_SequenceCommands) {
    	Runnable aRunnable = new Runnable() {
            public void run() {
                // The bits are tested in a fixed order of stop, then dispose, then start, whatever
                // order the caller combines them in. For example, 7 (START 1 + STOP 2 + DISPOSE 4)
                // closes, disposes and then rebuilds and starts a fresh player. A value of 1 on
                // its own only starts the current player.
                if ((in_SequenceCommands & SEQUENCE_COMMAND_STOP) == SEQUENCE_COMMAND_STOP) stop();
                if ((in_SequenceCommands & SEQUENCE_COMMAND_DISPOSE) == SEQUENCE_COMMAND_DISPOSE) dispose();
                if ((in_SequenceCommands & SEQUENCE_COMMAND_START) == SEQUENCE_COMMAND_START) start();
            }
        };
        execute(aRunnable);
    }

    /**
     * Dispose the underlying media player
     */
    private final void dispose() {
        try {
            synchronized (m_StateMtx) {
                if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Dispose: Current state=" + STATES[m_State]);
                // Nothing is disposed from IDLE. From any other state the player is released and
                // the state returns to IDLE, so the next start builds a new one.
                if (m_State == IDLE) return;
                if (mediaPlayer != null) {
                    mediaPlayer.removeViewerModelEventListener(this);
                    mediaPlayer.dispose();
                    mediaPlayer = null;
                }
                // The cached gain and aspect-ratio controls are not reset here. initializeUI
                // clears them before it builds the next player.
                m_State = IDLE;
                if (log.isDebugEnabled()) log.debug(m_StateMtx + "] Dispose: state changed=" + STATES[m_State]);
            }
        } catch (Exception cape) {
            log.error("close", cape);
        }
    }

    /**
     * Clean up.
     */
    public final void clean() {
        // The listener is removed first, so a later assignment change cannot restart the player.
        // stop and dispose then run directly on the calling thread, not through the queue.
        model.removePropertyChangeListener(this);
        cleanScripting();
        stop();
        dispose();
        this.removeAll();
    }

    /**
     * Sets the player's audio mute state
     * 
     * @param state
     *            The new audio mute state
     */
    public void setAudioMute(boolean state) {
        // Does nothing when there is no player or the audio viewer model has no GainControl.
        if (findGainControl()) gainControl.setMute(state);
    }

    /**
     * Gets the player's audio mute state
     * 
     * @return The player's audio mute state
     */
    public boolean getAudioMute() {
        if (findGainControl()) return gainControl.getMute();
        // Reports muted when no gain control can be found.
        return true;
    }

    /**
     * Sets the aspect ratio of the video
     * 
     * @param ar
     *            The aspect ratio
     */
    public void setAspectRatio(int ar) {
        if (log.isDebugEnabled()) log.debug("setAspectRatio - " + ar);
        // Silently ignored when no video viewer model offers an AspectRatioControl.
        if (findAspectRatioControl()) {
            aspectRatioControl.setAspectRatio(ar);
        }
    }

    /**
     * Gets the aspect ratio of the video
     * 
     * @return The aspect ratio of the video
     */
    public int getAspectRatio() {
        if (findAspectRatioControl()) {
            return aspectRatioControl.getAspectRatio();
        }
        // -1 signals that no aspect-ratio control was found.
        return -1;
    }

    /**
     * Convert the layout node to MSP xml format
     */
    private Node convert(Node node) {
        try {
            // The layout node must carry a "Template" attribute naming an XSLT file. If it is
            // missing, the resulting exception is caught below and null is returned.
            String templateName = node.getAttributes().getNamedItem("Template").getNodeValue();
            Transformer transformer;
            synchronized (templateTransformers) {
                transformer = (Transformer) templateTransformers.get(templateName);
                if (transformer == null) {
                    // Load the XSLT
                    String fullName = "/com/briberia/icontrol/web/resources/" + templateName;
                    // For example, a template named "player.xsl" is loaded from
                    // "/com/briberia/icontrol/web/resources/player.xsl" on the classpath, compiled
                    // once, and cached for later calls.
                    transformer = tFactory.newTransformer(new StreamSource(this.getClass().getResource(fullName).openStream()));
                    templateTransformers.put(templateName, transformer);
                }
            }

            // convert it

            NodeList videoNodes = node.getChildNodes();
            // node is reassigned to each child in turn. Only the first child whose local name is
            // "player" is transformed.
            for (int i = 0, videoNodeCount = videoNodes.getLength(); i < videoNodeCount; i++) {
                node = videoNodes.item(i);
                if (node != null && log.isDebugEnabled()) log.debug("convert - Node name: " + node.getNodeName() + " Local name: " + node.getLocalName() + " NS URI: "
                                        + node.getNamespaceURI());
                // getLocalName is non-null only for namespace-aware DOM nodes, so layouts built
                // without namespaces would never match.
                if (node != null && "player".equals(node.getLocalName())) {
                    DOMResult domResult = new DOMResult();
                    transformer.transform(new DOMSource(node), domResult);
                    // The DOMResult node is the result document, and its first child is the root
                    // element passed to MediaPlayer.createMediaPlayer.
                    return domResult.getNode().getFirstChild();
                }
            }
        } catch (Exception ex) {
            log.error("convert", ex);
        }

        // Reached when no "player" child exists or any step failed. initializeUI then logs a
        // warning and stays IDLE.
        return null;
    }

    /**
     * Gets the StreamingAudioViewerModel and saves the gain control
     * 
     * @return <code>true</code> if gain control has been found,
     *         <code>false</code> otherwise
     */
    private boolean findGainControl() {
        // Once found, the control is reused until initializeUI clears it for a new player.
        if (gainControl != null) return true;

        if (mediaPlayer != null) {
            // The first GainControl among the "StreamingAudio" viewer model's controls wins.
            Object[] ctrls = getViewerModelControls("StreamingAudio");
            if (ctrls != null) for (int i = 0; i < ctrls.length; i++)
                if (ctrls[i] instanceof GainControl) {
                    gainControl = (GainControl) ctrls[i];
                    return true;
                }
        }

        return false;
    }

    /**
     * Gets the StreamingVideoViewerModel and saves the aspect ratio control
     * 
     * @return <code>true</code> if aspect ratio control has been found,
     *         <code>false</code> otherwise
     */
    private boolean findAspectRatioControl() {
        // Same lazy lookup as findGainControl, but over the "StreamingVideo" viewer model.
        if (aspectRatioControl != null) return true;

        if (mediaPlayer != null) {
            Object[] ctrls = getViewerModelControls("StreamingVideo");
            if (ctrls != null) for (int i = 0; i < ctrls.length; i++) {
                if (log.isDebugEnabled()) log.debug("findAspectRatioControl - Control=" + ctrls[i]);
                if (ctrls[i] instanceof AspectRatioControl) {
                    aspectRatioControl = (AspectRatioControl) ctrls[i];
                    return true;
                }
            }
        }

        return false;
    }

    private Object[] getViewerModelControls(String mediaType) {
        ListIterator viewerModels = null;
        // Callers must check mediaPlayer for null first. Only the first ViewerModelAccessControl
        // among the player's controls is consulted.
        Object[] ctrls = mediaPlayer.getControls();
        for (int i = 0; ctrls != null && i < ctrls.length; i++)
            if (ctrls[i] instanceof ViewerModelAccessControl) {
                viewerModels = ((ViewerModelAccessControl) ctrls[i]).getViewerModels().listIterator();
                break;
            }

        if (viewerModels != null) while (viewerModels.hasNext()) {
            ViewerModel aViewerModel = (ViewerModel) viewerModels.next();
            // The media type must match exactly. The controls of the first matching viewer model
            // are returned.
            if (aViewerModel.getMediaType().equals(mediaType)) return aViewerModel.getControls();
        }

        // No access control, or no viewer model of that media type, yields null, which both find
        // methods treat as not found.
        return null;
    }

    /**
     * This class's property change listener callback.
     * 
     * @param ev
     *            The event causing the call to this function.
     */
    public void propertyChange(PropertyChangeEvent ev) {
        String propertyName = ev.getPropertyName();
        if (log.isDebugEnabled()) log.debug("propertyChange - " + propertyName + '=' + ev.getNewValue());

        // A changed assignment rebuilds the player with stop, dispose and start, run directly on
        // the thread that fired the event rather than through the queue.
        if (propertyName.equals("assignment")) {
            stop();
            dispose();
            start();
        }
    }

    /**
     * Execute the runnable with the appropriate protection
     * 
     * @param aRunnable
     *            The runnable to execute
     */
    private void execute(Runnable aRunnable) {
        // Locking m_Executer keeps the send and the m_Running check atomic with the executer's
        // emptiness check, so exactly one executer drains the queue at a time.
        synchronized (m_Executer) {
            m_ThreadQueue.send(aRunnable);
            if (!m_Running) {
                m_Running = true;
                try {
                    // If the pool cannot start the executer, m_Running stays true, and later calls
                    // will not try to start it again.
                    ThreadPool.start(m_Executer, "PlayerUI executer");
                } catch (Exception e) {
                    log.error("execute", e);
                }
            }
        }
    }
}
