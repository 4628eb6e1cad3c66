package com.briberia.adapters.script.js;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.VolumeControler;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.agent.audioout.util.VolumeConverterUtil;
import com.briberia.adapters.agent.router.RemoteRouterManagerMBean;
import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.net.URI;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino host object that scripts see as "KXNavigator". Each jsFunction_ method becomes a script
 * function of the same name without the prefix. Most failures are logged and swallowed rather than
 * raised to the script.
 */
public class JsKXNavigator extends ScriptableObject {
    /**
     * The system property key for the connectCrosspoint timeout.
     */
    public static final String CONNECT_CROSSPOINT_TIMEOUT_KEY = "JsKXNavigator.jsFunction_connectCrosspoint.TIMEOUT";

    /**
     * The connect crosspoint default timeout.
     */
    private static final int CONNECT_CROSSPOINT_DEFAULT_TIMEOUT = 1000;
    
    /**
     * Special keyword to specify the audio assigned to an audio out must be set
     * to "no source".
     */
    public static final String NO_AUDIO_SOURCE = "NO_AUDIO_SOURCE";

    /**
     * Special keyword to specify the audio level to use has a value of "no
     * level".
     */
    public static final String NO_AUDIO_LEVEL = "NO_AUDIO_LEVEL";

    /**
     * Diagnostics for this class. Messages that scripts write through log() go to scriptingLog
     * instead.
     */
    private static Log log = LogFactory.getLog(JsKXNavigator.class);

    /**
     * We decide to use a specific log for the js scripts
     */
    private static final Log scriptingLog = LogFactory.getLog("ScriptLog");

    
    /**
     * Every layout and channel call goes through this connector, so setVroomConnector must run
     * before a script calls any of those functions.
     */
    protected VroomConnector vroomConnector;

    /**
     * {@inheritDoc}
     */
    public String getClassName() {
        // Name under which scripts see this class.
        return "KXNavigator";
    }

    /**
     * Sets the Vroom Connector.
     * 
     * @param vroomConnector
     *            the Vroom Connector.
     */
    public void setVroomConnector(VroomConnector vroomConnector) {
        this.vroomConnector = vroomConnector;
    }

    /**
     * Loads the layout with the given name in the given room.
     * 
     * @param roomUUID
     *            the room UUID.
     * @param aLayoutToLoad
     *            the Layout to load.
     * @throws Exception
     *             an Exception.
     */
    public void jsFunction_loadDocument(String roomUUID, String aLayoutToLoad) throws Exception {
        // The layout manager takes the layout first and the room second, which is the reverse of
        // this function's parameters.
        vroomConnector.getLayoutManager().loadLayout(aLayoutToLoad, roomUUID);
    }

    /**
     * Connect a destination to a Source via the router found for the given
     * <code>uri</code>.
     * 
     * @param uri
     *            the uri.
     * @param level
     *            the level.
     * @param source
     *            the source.
     * @param destination
     *            the destination.
     */
    public void jsFunction_connectCrosspoint(String uri, final int level, final int source, final int destination) {
        // The timeout is read from the system property on every call. If the property is missing
        // or is not an integer, Integer.getInteger falls back to 1000.
        try {
        	
        	// first, get the timeout
        	int timeout = Integer.getInteger(CONNECT_CROSSPOINT_TIMEOUT_KEY,
					CONNECT_CROSSPOINT_DEFAULT_TIMEOUT);
            // The proxy is to the router manager on the executive machine, on port 8086. The host
            // comes from the com.briberia.executive.machine.inetaddress system property.
            RemoteRouterManagerMBean routerManager = JmxConnectionManager.getInstance()
                    .getMBeanProxy(MBeanUtils.getURL(System.getProperty("com.briberia.executive.machine.inetaddress"), "8086"),
                            RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class, timeout);

            // Only spaces are encoded before the lookup. For example, "Main Router/x" becomes
            // "Main%20Router/x".
            final String routerName = routerManager.getRouterName(uri.replaceAll(" ", "%20"));

            // An unknown uri only logs an error. The script gets no exception and no return value.
            if (routerName == null) {
                log.error("Connect Crosspoint JS function aborted: No router was found for uri " + uri);
                return;
            }
            
            // A destination that the input manager has assigned on this router and level is left
            // untouched.
            boolean locked = InputManagerClient.getInstance().isRouterOutputAssigned(routerName, level, destination);
            
            if (locked) {
                log.info("Connect Crosspoint JS function aborted: The destination is locked by the input manager.");
                return;
            }

            // The crosspoint is set in the listener callback once the router is found, so this
            // function may return before the switch happens. The result of the switch is only
            // logged.
            RouterLocator finder = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(routerName, false);
            finder.addListener(new RouterLocatorListener() {
                public void routerFound(RouterClient client) {
                    try {
                        // Only the single requested level is switched.
                        int[] levels = { level };
                        client.getRouter().setCrosspoints(source, destination, levels);
                        if (log.isInfoEnabled()) {
                            log.info("connectCrossPoint - connectCrossPoint(" + level + ", " + source + ", "
                                    + destination + ") done.");
                        }
                    } catch (Throwable e) {
                        String message = "Could not connect level " + level + ", source " + source + ", destination "
                                + destination + ".";
                        log.error(message, e);
                    }
                    // Runs after the attempt whether or not it succeeded, because the catch above
                    // takes every Throwable.
                    client.stop();
                }
            });
        } catch (ServiceException e) {
            // Only ServiceException is handled here. Other exceptions from the lookup or the lock
            // check reach the script.
            log.error("Could not connect crosspoint since the router manager is not available", e);
        }
    }

    /**
     * Assigns the specified channel to the specified widget.
     * 
     * @param widget
     *            the widget.
     * @param channelURI
     *            the channel URI.
     * @param roomUUID
     *            the room UUID.
     * @throws Exception
     *             an Exception.
     */
    public void jsFunction_assignChannel(String widget, String channelURI, String roomUUID) throws Exception {
        try {
            // A malformed channelURI makes URI.create throw IllegalArgumentException, and that
            // reaches the script.
            vroomConnector.getChannelManager().assignChannel(URI.create(channelURI), widget, roomUUID);
        } catch (VroomException e) {
            // error code 1 is only logged, every other one is rethrown
            if (e.getErrorCode() != 1) {
                throw e;
            } else {
                log.warn(e.getMessage());
            }
        }
    }

    /**
     * Shows the specified fullscreen layout.
     * 
     * @param roomUUID
     *            the UUID of the room.
     * @param fullscreenZoneUUID
     *            the fullscreenZone UUID.
     * @param fullscreenLayoutUrlString
     *            the URLof the layout to show in fullscreen.
     * @param channelURIString
     *            the string of the channel URI.
     * @throws Exception
     *             something went wrong.
     */
    public void jsFunction_showFullscreen(String roomUUID, String fullscreenZoneUUID,
            String fullscreenLayoutUrlString, String channelURIString) throws Exception {
        // A script null can arrive as the text "null". Both it and a real null mean no channel,
        // and a null URI is then passed on.
        URI channelURI = null;
        if ((channelURIString != null) && !channelURIString.equals("null")) {
            channelURI = URI.create(channelURIString);
        }

        // A malformed layout URL throws MalformedURLException to the script before anything is
        // shown.
        URL fullscreenLayoutUrl = new URL(fullscreenLayoutUrlString);
        vroomConnector.getLayoutManager().showFullscreen(fullscreenLayoutUrl, fullscreenZoneUUID, channelURI, roomUUID);
    }

    /**
     * Dismisses the fullscreen layout for this room.
     * 
     * @param roomUUID
     *            the room UUID.
     * @param fullscreenZoneUUID
     *            the fullscreen zone UUID.
     * @throws Exception
     *             if anything goes wrong.
     */
    public void jsFunction_hideFullscreen(String roomUUID, String fullscreenZoneUUID) throws Exception {
        // The manager takes the zone first and the room second.
        vroomConnector.getLayoutManager().hideFullscreen(fullscreenZoneUUID, roomUUID);
    }

    /**
     * Gets the current audio volume in percentage of the given audio out.
     * 
     * @param audioOutURI
     *            the JackUri of the audio out.
     * @return the current audio volume in percentage of the given audio out.
     */
    public double jsFunction_getAudioVolume(String audioOutURI) {
        // On any failure the result is the normalized form of internal volume 0, so scripts cannot
        // tell an error from that volume.
        int audioVolume = 0;
        try {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            audioVolume = manager.getVolume(audioOutURI);
        } catch (Throwable e) {
            log.warn("Error retrieving audio volume of audio out '" + audioOutURI + "'.");
        }

        // The manager works in internal units. Scripts get the normalized percentage.
        return VolumeConverterUtil.toNormalizedVolume(audioVolume);
    }

    /**
     * Sets the audio volume of the given audio out <code>audioOutURI</code> to the <code>newVolume</code> in
     * percentage.
     * 
     * @param relative
     *            whether we change the volume relatively to its current volume or absolutely.
     * @param newVolume
     *            the new volume in percentage.
     * @param audioOutURI
     *            the JackUri of the audio out.
     * @return the new audio volume in percentage of the given audio out.
     */
    public double jsFunction_setAudioVolume(boolean relative, double newVolume, String audioOutURI) {
        int internalVolume = 0;
        try {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            int internalIncrement;
            // A relative change and an absolute value use different converters. The same
            // percentage can give different internal numbers.
            if (relative) {
                internalIncrement = VolumeConverterUtil.toInternalIncrement(newVolume);
            } else {
                internalIncrement = VolumeConverterUtil.toInternalVolume(newVolume);
            }
            // changeVolume returns the resulting internal volume, and that is what gets reported
            // back. If it fails, 0 is reported.
            internalVolume = manager.changeVolume(relative, audioOutURI, internalIncrement);
        } catch (Throwable e) {
            log.warn("Error changing audio volume " + (relative ? "by " : "to ") + newVolume + " for audio out '"
                    + audioOutURI + "'.");
        }

        return VolumeConverterUtil.toNormalizedVolume(internalVolume);
    }

    /**
     * Gets the audio mode of the given audio out.
     * <p />
     * The three possible audio modes are:
     * <ul>
     * <li>NORMAL</li>
     * <li>MUTE</li>
     * <li>-20dB</li>
     * </ul>
     * 
     * @param audioOutURI
     *            the JackUri of the audio out.
     * @return the current audio mode of the given audio out.
     */
    public String jsFunction_getAudioMode(String audioOutURI) {
        // Stays "unknown" when the lookup fails or the mode is none of the three handled here.
        String audioMode = "unknown";
        try {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            VolumeControler.Mode mode = manager.getMode(audioOutURI);
            if (mode == VolumeControler.Mode.NORMAL) {
                audioMode = "NORMAL";
            } else if (mode == VolumeControler.Mode.MUTE) {
                audioMode = "MUTE";
            } else if (mode == VolumeControler.Mode.ATTENUATION) {
                audioMode = "-20dB";
            }
        } catch (Throwable e) {
            log.warn("Error retrieving audio mode of audio out '" + audioOutURI + "'.");
        }
        return audioMode;
    }

    /**
     * Sets the audio mode of the given audio out.
     * <p />
     * The three possible audio modes are:
     * <ul>
     * <li>NORMAL</li>
     * <li>MUTE</li>
     * <li>-20dB</li>
     * </ul>
     * 
     * @param audioMode
     *            the new audio mode of the given audio out.
     * @param audioOutURI
     *            the JackUri of the audio out.
     */
    public void jsFunction_setAudioMode(String audioMode, String audioOutURI) {
        // Matching is case-insensitive. An unrecognised name is logged and leaves the mode
        // unchanged. A null audioMode ends up in the Throwable catch, which only logs it.
        VolumeControler.Mode mode = null;
        try {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            if (audioMode.equalsIgnoreCase("NORMAL")) {
                mode = VolumeControler.Mode.NORMAL;
            } else if (audioMode.equalsIgnoreCase("MUTE")) {
                mode = VolumeControler.Mode.MUTE;
            }
            if (audioMode.equalsIgnoreCase("-20dB")) {
                mode = VolumeControler.Mode.ATTENUATION;
            }

            if (mode != null) {
                manager.setMode(mode, audioOutURI);
            } else {
                log.warn("Invalid audio mode '" + audioMode + "' for audio out '" + audioOutURI + "'.");
            }
        } catch (Throwable e) {
            log.warn("Error setting audio mode to '" + audioMode + "' for audio out '" + audioOutURI + "'.");
        }
    }

    /**
     * Connects the audio out designated by <code>audioOutURI</code> to the audio source found in the given
     * level of the given channel.
     * 
     * @param channelURIString
     *            The channel to get the MonAKO audio source from.
     * @param levelName
     *            The name of the MonAKO audio source.
     * @param audioOutURI
     *            the UUID of the audio out.
     */
    public void jsFunction_connectAudioOut(String channelURIString, String levelName, String audioOutURI) {
        // Exact, case-sensitive match on the keyword. This check runs outside any try, so
        // channelURIString must not be null.
        if (channelURIString.equals(NO_AUDIO_SOURCE)) {
            try {
                AudioOutManagerMBean manager = AudioOutFactory.getInstance();
                manager.unassignAudioOut(audioOutURI);
            } catch (Throwable e) {
                log.warn("Error sending audio source '" + NO_AUDIO_SOURCE + "' to audio out '" + audioOutURI + "'. "
                        + e);
            }
            return;
        }

        String audioSourceUri = null;
        ChannelBean channel = null;
        try {
            // Each lookup failure is only logged. channel then stays null and the check below ends
            // the function.
            BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
            String channelUUID = BeanURIEncoderManager.getURIEncoder().getBeanUUID(URI.create(channelURIString));
            channel = dao.retrieve(channelUUID);
        } catch (NotFoundException e) {
            log.error("Channel " + channelURIString + " could not be retreived.", e);
        } catch (DAOException e) {
            log.error("Channel " + channelURIString + " could not be retreived.", e);
        } catch (DAOManagerException e) {
            log.error("Channel " + channelURIString + " could not be retreived.", e);
        }

        if (channel == null) {
            log.warn("Channel " + channelURIString + " could not be found.");
            return;
        }

        // A channel without an item of this name yields null, which is handled as a missing
        // source.
        ChannelItemBean level = channel.getChannelItem(levelName);

        if (level != null) {
            audioSourceUri = level.getValue();
        }

        // A value that is empty or only whitespace counts as no source. The audio out keeps its
        // current assignment.
        if ((audioSourceUri == null) || (audioSourceUri.trim().length() == 0)) {
            log.warn("Audio level " + levelName + " is not found or empty for channel " + channelURIString);
            return;
        }
        
        try {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            // The source comes first and the audio out second.
            manager.assignAudioOut(audioSourceUri, audioOutURI);
        } catch (Throwable e) {
            log.warn("Error sending audio source '" + audioSourceUri + " to audio out '" + audioOutURI + "'.");
        }

    }

    /**
     * The log function.
     * 
     * @param logLevel
     *            the logging level of this message.
     * @param message
     *            the message to log.
     */
    public void jsFunction_log(final String logLevel, final String message) {
    	// When a script calls log with a single argument, Rhino passes the missing one as the text
    	// "undefined". That argument is then treated as the message and logged at info, so
    	// log("hello") logs "hello" at info. A literal "undefined" message takes the same path.
    	String aLogLevel = logLevel;
        String aMessage = message;
        if (message.equals("undefined")) {
            aMessage = logLevel;
            aLogLevel = "undefined";
        }

        // Level names are case-insensitive. An unknown level is still logged, at warn, with the
        // level name prefixed.
        if (aLogLevel.equalsIgnoreCase("trace")) {
        	scriptingLog.trace(aMessage);
        } else if (aLogLevel.equalsIgnoreCase("debug")) {
        	scriptingLog.debug(aMessage);
        } else if (aLogLevel.equalsIgnoreCase("info") || aLogLevel.equals("undefined")) {
        	scriptingLog.info(aMessage);
        } else if (aLogLevel.equalsIgnoreCase("warn")) {
        	scriptingLog.warn(aMessage);
        } else if (aLogLevel.equalsIgnoreCase("error")) {
        	scriptingLog.error(aMessage);
        } else if (aLogLevel.equalsIgnoreCase("fatal")) {
        	scriptingLog.fatal(aMessage);
        } else {
        	scriptingLog.warn("[Unknown level '" + aLogLevel + "'] - " + aMessage);
        }
    }

    /**
     * Sets the color of the border of a video widget from the specified tally level of the specified channel.
     * 
     * @param widgetName
     *            the name of the widget to apply the border color to.
     * @param channelName
     *            the URI of the channel.
     * @param colorLevelName
     *            the name of the tally level to be used for setting the color.
     * @param roomUUID
     *            the additional room UUID information (optional).
     */
    public void jsFunction_setVideoBorderColorFromChannel(String widgetName, String channelName, String colorLevelName,
            String roomUUID) {
        try {
            // A failure is only logged. The script cannot detect it.
            vroomConnector.getLayoutManager().setVideoBorderColor(widgetName, channelName, colorLevelName, roomUUID);
        } catch (ServiceException e) {
            log.error("Unable to set video border color.", e);
        }
    }

    /**
     * Sets the color of the border of a video widget to the specified color.
     * 
     * @param widgetName
     *            the name of the widget to apply the border color to.
     * @param color
     *            the color of the border.
     * @param roomUUID
     *            the additional room UUID information (optional).
     */
    public void jsFunction_setVideoBorderColor(String widgetName, String color, String roomUUID) {
        try {
            vroomConnector.getLayoutManager().setVideoBorderColor(widgetName, color, roomUUID);
        } catch (ServiceException e) {
            log.error("Unable to set video border color.", e);
        }
    }
}
