/*
 * Runs one output head of a video wall frame: it sets up the head's display window, input
 * injection and hardware configuration, and exposes them to remote callers as an MBean. start()
 * builds the head info and head config, then resolves room and resolution through update(null).
 * After that it creates the frame and command handler, obtains a robot for mouse and keyboard
 * injection, starts the events thread, registers the MBeans and attaches to the resolution
 * manager. Most remote calls go to the command handler, and mouse and keyboard calls go to the
 * robot. activeRoom and activeHead are shared by the room, resolution, bounds and enable logic.
 * stop() undoes start in roughly reverse order.
 */
package com.briberia.kaleido.app;

import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.adapter.vroom.proxy.CoordinatesImpl;
import com.briberia.adapter.vroom.proxy.EventsToWallThread;
import com.briberia.adapter.vroom.proxy.FullscreenZoneInfo;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.RobotFacade;
import com.briberia.adapter.vroom.proxy.RobotFactory;
import com.briberia.adapter.vroom.proxy.RobotI;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapter.vroom.server.connection.HeadPortFactory;
import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.cascade.CascadeOpaque;
import com.briberia.commons.generic.Coordinates;
import com.briberia.commons.generic.RealCoordinates;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.ServiceUtil;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.observer.Subject;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.kaleido.app.cascade.CascadeLayerManager;
import com.briberia.kaleido.app.config.ResolutionHelper;
import com.briberia.kaleido.app.util.HeadInfoManager;
import com.briberia.monako.command.dictionary.EnableLED;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.CommandProcessorFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.HeadConfig;
import com.briberia.monako.config.OptionListener;
import com.briberia.monako.config.spi.HardwareHeadManager;
import com.briberia.monako.config.spi.HardwareLayoutManager;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ProcessingDelay;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.resources.FrameModelFactory;
import com.briberia.monako.update.manager.client.UpdateDashboardMBean;
import com.briberia.store.StoreFactory;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// TODO loadLayout / create HeadLayoutFrameFacade /HeadLayoutResource
// TODO init VROOM
// TODO erase layout
@SuppressWarnings("restriction")
public class HeadService implements Serviceable, Observer, HeadProxyMBean, OptionListener, com.briberia.commons.observer.Observer {
    private static final String HEAD_NOT_ASSIGNED_TO_ANY_ROOM_MSG = "Head not assigned to any room.";
    private static final Log log = LogFactory.getLog(HeadService.class);
    /**
     * Passed as the timeout argument to getMBeanProxy when fetching the wall control MBean.
     */
    private static final int GET_PROXY_TIMEOUT = 60000;
    private static final String KIP_VM_LICENCING_MESSAGE = "The Kaleido-IP VM license is not activated. Please enable the license via XAdmin to be able to display a layout.";
    private static final String HEAD_NOT_ENABLED_OPTION = "This head is not enabled. Please activate the option.";
    private static final String ROTATOR_OPTION_MISSING_ALERT_MESSAGE = "In order to display the present video signal, the KXS-ROTATOR option must be purchased.";
    private static final String ROTATOR_OPTION_URI = "com.briberia.executive.alert.message.missingRotatorOption";

    static {
        // The shutdown hook is only installed when NativeInfo does not report Rainbow. On JVM exit
        // it sends one EnableLED command to slot 0 and waits 5 seconds after execute before
        // closing the command processor. Any failure during the send is only logged.
        if (!NativeInfo.isRainbow()) {
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    PCodeFactory pcodeFactory = PCodeFactory.getInstance();
                    if (pcodeFactory != null) {
                        EnableLED pcode = (EnableLED) pcodeFactory.newPCode(EnableLED.class);
                        pcode.setDestinationSlotId((byte) 0);  // Destination from exec side to wall
                        pcode.setLED_Id((byte) 2); // LED Id 0 to 3. 2 is card activity, 3 status
                        pcode.setBlink_count((byte) -1);  // 0 blink 1 time
                        pcode.setBlink_speed((byte) 7); // 0 fast to 7 slow
                        pcode.setColor((byte) 3);  // 3 red _ 0x81; green 3c1; yellow 3e1, orange 0x61
                        // push the PCode
                        CommandProcessor cp = CommandProcessorFactory.getCommandProcessor();
                        try {
                            cp.execute(pcode);
                            Thread.sleep(5000);
                            cp.close();
                        } catch (Exception ex) {
                            log.error(ex);
                        }
                    }
                }
            });
        }
        // Touches the KaleidoWallApp singleton at class load, so it exists before start() calls
        // createNewFrame on it.
        KaleidoWallApp.getInstance();
    }

    /**
     * Resets the JMX connections off the caller's thread. The vroom URL comes from a system
     * property that defaults to localhost port 8086, and the head 0 URL is reset only when its
     * property is non-blank. The store is then reinitialized and fetched again.
     */
    public class AsyncJmxReset extends Thread {
        @Override
        public void run() {
            String urls = System.getProperty("com.briberia.adapters.vroom.jmxurl", // This is vroom
                "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi");
            JmxConnectionManager.getInstance().resetConnection(urls);

            String head0url = System.getProperty("com.briberia.adapters.vroom.jmxhead0url", null);
            if (StringUtils.isNotBlank(head0url)) {
                JmxConnectionManager.getInstance().resetConnection(head0url);
            }

            StoreFactory.reinitialize();
            StoreFactory.getStoreInstance();
        }
    }

    /**
     * Window that shows the mouse locator square. It is owned by the head frame and tagged with
     * CascadeOpaque.
     */
    private class LocatorWindow extends JWindow implements CascadeOpaque {
        private static final long serialVersionUID = 1L;

        LocatorWindow(Window owner) {
            super(owner);
        }
    }

    /**
     * System property read with Boolean.getBoolean in mousePress; the locator runs only when it is
     * set to "true".
     */
    private static final String MOUSE_LOCATOR_ENABLED = "com.briberia.kaleido.app.enableMouseLocator";
    /**
     * Filled in start() from the PopupMessages bundle, falling back to
     * ROTATOR_OPTION_MISSING_ALERT_MESSAGE when the key cannot be read.
     */
    private String rotationNotEnabledMessage;

    private HeadInfo headInfo;

    private HeadFrame frame;

    private EventsToWallThread eventsToWallThread;

    private HeadApplicationCommandHandler headApplication;

    private RoomBean activeRoom;

    private HeadBean activeHead;

    /**
     * Hash of the user whose mouse position was set last. It starts as the hash of "Admin" so
     * clicks before any positioned move are credited to that user.
     */
    private int lastUserHash = "Admin".hashCode();

    /**
     * Hash of the user whose press or release came last; -1 means no click yet. hidePopup compares
     * against it.
     */
    private int lastClickedUserHash = -1;

    /**
     * Last head-local mouse position per user hash. A Hashtable is used because the Mouse Locator
     * thread reads it while setMousePosition writes it.
     */
    private final Map<Integer, Coordinates> currentPositions = new Hashtable<Integer, Coordinates>();

    private EventQueue eventQueue;

    private RobotI robot;

    /**
     * Alert message held while frame is null; start() replays it once the frame exists.
     */
    private String lastMessage = null;

    /**
     * Message shown on the frame when the head is disabled; stored by enableHead even before the
     * frame exists.
     */
    private String disabledHeadMessage = null;

    private HeadConfig headConfig;

    private ResolutionManager resolutionManager;

    private boolean headEnabled = true;
    /**
     * Ensures the room's layout load and the resolution test in update(Subject) happen only once,
     * on the first update that finds both a room and a command handler.
     */
    private boolean firstResolutionEvent = true;

    /**
     * Number of active heads for this frame model, read in start(). Heads whose number is not
     * below it are neither started nor stopped; for example, with one active head, head 1 is
     * skipped.
     */
    private int nbOfActiveHead = 2;

    public void start(String[] argv) throws ServiceException {
        Map<String, String> params = ServiceUtil.convertStartParam(argv);
        String headNumberString = params.get("com.briberia.executive.headnumber");
        // Integer.parseInt throws NumberFormatException if the headnumber parameter is missing or
        // not numeric, so start fails before touching any state.
        int headNumber = Integer.parseInt(headNumberString);
        nbOfActiveHead = FrameModelFactory.getModel(NativeInfo.getFrameModelId()).getNbOfActiveHead();
        if (nbOfActiveHead > headNumber) {
            resolutionManager = ResolutionManager.getInstance();

            // The graphics configuration is captured here because it is needed later to create the
            // frame on the right screen.
            headInfo = HeadInfoManager.getProvider().createHeadInfo(params);
            GraphicsConfiguration gc = headInfo.getGraphicsConfiguration();
            CascadeLayerManager.getInstance().addHeadInfo(headInfo);

            // headConfig must be set before update(null), because setRoom and the resolution step
            // inside it write layer, delay, DVI and resolution settings to it.
            headConfig = HardwareHeadManager.getInstance(headInfo.getSlotNumber(), headInfo.getHeadNumber())
                    .getHeadConfig();

            // apply the current room and resolution configuration
            update(null);

            ResourceBundle i18n = ResourceBundle.getBundle("PopupMessages");
            if (i18n == null) {
                log.warn("no resource bundle found. Looking for PopupMessages");
            }
            try {
                // ResourceBundle.getString throws MissingResourceException on an absent key, so
                // the catch block handles the usual missing-entry case.
                rotationNotEnabledMessage = i18n.getString(ROTATOR_OPTION_URI);
                if (rotationNotEnabledMessage == null) {
                    log.error("no resource bundle entry for " + ROTATOR_OPTION_URI);
                    rotationNotEnabledMessage = ROTATOR_OPTION_MISSING_ALERT_MESSAGE;
                }
            } catch (Exception e) {
                rotationNotEnabledMessage = ROTATOR_OPTION_MISSING_ALERT_MESSAGE;
                log.error("no resource bundle entry for " + ROTATOR_OPTION_URI, e);
            }

            // From now on option changes arrive through updateOptionState.
            headConfig.registerOptionCallback(this);

            log.debug("setting resolution at head boot-up with resolution uuid: "
                    + activeHead.getResolutionSettingsUuid());
            // Needs activeHead from update(null) to publish rotation, pixel aspect ratio and
            // graphics offsets.
            setBoundsAndPixelRatio(headInfo);
            log.debug("HeadService - Start HeadInfo bounds = " + headInfo.getBounds() + " for head "
                    + headInfo.getHeadID());
            frame = KaleidoWallApp.getInstance().createNewFrame(KaleidoWallApp.getInstance().getRiverdanceRepaintManager(),
                    this, gc);
            headApplication = new HeadApplicationCommandHandler(frame);

            // Replays the enable state and message stored before the frame existed. enableHead
            // changes the frame only when its current enabled state differs.
            enableHead(headEnabled, disabledHeadMessage);
            // Shows any alert queued in lastMessage while frame was null.
            showAlertMessage(lastMessage);

            robot = RobotFactory.getRobot(getHeadInfo());
            if (robot == null) {
                throw new ServiceException("Cannot get robot for head " + headInfo.getHeadID());
            }
            // An auto delay of 0 is tried first; if the robot rejects it with
            // IllegalArgumentException, 1 is used.
            try {
                robot.setAutoDelay(0);
            } catch (IllegalArgumentException e) {
                robot.setAutoDelay(1);
            }
            robot.setAutoWaitForIdle(false);
            // The system event queue is used by the AXO key paths, which post events instead of
            // using the robot.
            eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();

            if (activeHead != null) {
                // (-1, -1) is the sentinel that setMousePosition turns into the head's hide point,
                // so the cursor starts off the visible area.
                Coordinates initialCursorPosition = new CoordinatesImpl(-1, -1);
                setMousePosition(initialCursorPosition);
            }

            // Each head listens on its own port, derived from its head number.
            eventsToWallThread = new EventsToWallThread(this, HeadPortFactory.getPortNumber(headInfo.getHeadNumber()));
            eventsToWallThread.start();

            // assume user is admin and apply layout
            // this is the default behavior when no room is set
            if (activeRoom == null) {
                log.warn("setheadApplication: no active room");
                // With no room, the hardware layout is applied directly, with hold turned off, and
                // head graphics are then enabled.
                HardwareLayoutManager hardwareLayoutManager = HardwareLayoutManager.getInstance(headInfo.getSlotNumber(),
                        headInfo.getHeadNumber());
                hardwareLayoutManager.setHoldApplyLayout(false);
                hardwareLayoutManager.applyLayout();
                HardwareHeadManager hardwareHeadManager = HardwareHeadManager.getInstance(headInfo.getSlotNumber(),
                        headInfo.getHeadNumber());

                log.debug("setGfx_en(true)");
                hardwareHeadManager.getHeadConfig().setGfx_en(true);
            }

            // register mbeans
            String headProxyName = HeadProxyMBean.MBEAN_NAME + getHeadInfo().getHeadNumber();
            String updateName = UpdateDashboardMBean.MBEAN_NAME + getHeadInfo().getHeadNumber();

            try {
                MBeanUtils.registerMBean(frame.getUpdateDashboard(), updateName, UpdateDashboardMBean.class);
                MBeanUtils.registerMBean(this, headProxyName, HeadProxyMBean.class);
            } catch (Exception e) {
                // Registration failure aborts start with a ServiceException, even though the frame
                // and events thread are already running.
                throw new ServiceException("Failed to register HeadProxy '" + headProxyName + "'", e);
            }

            // /////////////////////////////////////////////////////////
            // if the wall was offline when the head started then
            // this call won't work!

            WallControlServiceMBean wcmb = getWallServiceControl();
            // getWallServiceControl returns null when the proxy cannot be obtained, so the
            // notification is skipped and only logged.
            if (wcmb != null) {
                wcmb.applicationStarted(getHeadInfo().getHeadNumber());
            } else {
                log.error("WallControlServiceMBean is null; cannot call applicationStarted");
            }
            // /////////////////////////////////////////////////////////
            
            resolutionManager.attach(this);
        }
    }

    public void enableHead(boolean enabled, String message) {
        // The requested state and message are always recorded when they change, so start() can
        // replay them later.
        if (headEnabled != enabled || !StringUtils.equals(disabledHeadMessage, message)) {
            headEnabled = enabled;
            disabledHeadMessage = message;

        }
        // The frame is touched only once start() has created the frame and handler, and only when
        // its enabled state actually changes.
        if (frame != null && headApplication != null && frame.isHeadEnabled() != enabled) {
            frame.enableHead(enabled);
            if (enabled) {
                // On enable, a head without a room shows the not-assigned message; otherwise it
                // reloads the room's current layout to replace the disabled message.
                if (activeRoom == null) {
                    frame.displayMessage(HEAD_NOT_ASSIGNED_TO_ANY_ROOM_MSG);
                } else {
                    headApplication.loadHeadLayout(activeRoom.getCurrentLayoutUrl());
                }
            } else {
                frame.displayMessage(message);
            }
        }
    }

    public HeadInfo getHeadInfo() {
        return headInfo;
    }

    /**
     * Restarts with new arguments; stop() and start() use the same head-number guard.
     */
    public void reload(String[] args) throws ServiceException {
        stop();
        start(args);
    }

    public void stop() {
        // Same guard as start(), so a head that was skipped at start is not torn down either.
        if (headInfo != null && nbOfActiveHead > getHeadInfo().getHeadNumber()) {
            resolutionManager.detach(this);

            // Unregister failures, such as a name that was never registered, are ignored so the
            // rest of the teardown still runs.
            try {
                String updateName = UpdateDashboardMBean.MBEAN_NAME + getHeadInfo().getHeadNumber();
                MBeanUtils.unregisterMBean(updateName);
            } catch (Exception e) {
                // do nothing
            }
            try {
                String headProxyName = HeadProxyMBean.MBEAN_NAME + getHeadInfo().getHeadNumber();
                MBeanUtils.unregisterMBean(headProxyName);
            } catch (Exception e) {
                // do nothing
            }
            if (eventsToWallThread != null) {
                eventsToWallThread.stopThread();
            }
            if (frame != null) {
                KaleidoWallApp.getInstance().disposeFrame(frame);
                // Cleared so later alerts are queued in lastMessage and getCurrentLayout returns
                // an empty string.
                frame = null;
            }
            if (headConfig != null) {

                log.debug("setGfx_en(false)");
                // Turns head graphics off, matching the setGfx_en(true) used when no room was set
                // at start.
                headConfig.setGfx_en(false);
            }
            if (headApplication != null) {
                headApplication.clean();
            }
            CascadeLayerManager.getInstance().removeHeadInfo(getHeadInfo());
        }
    }

    /**
     * The display bounds are always published. Rotation, pixel aspect ratio and graphics offsets
     * are set only when there is an activeHead.
     */
    private void setBoundsAndPixelRatio(HeadInfo headInfo) {
        Rectangle headBounds = getHeadInfo().getBounds();
        DisplayProperties.setDisplayBounds(getHeadInfo().getHeadNumber(), headBounds);

        if (activeHead == null) {
            return;
        }

        DisplayProperties.setRotation(getHeadInfo().getHeadNumber(), activeHead.isRotated());
        RealCoordinates dimension = activeHead.getRotDimension();
        // Each ratio is the head's rotated dimension times 100, divided by the pixel size and
        // rounded. For example, a dimension of 960 by 540 on 1920 by 1080 bounds gives 50 and 50.
        int pixelSizeX = (int) Math.round(dimension.getX() * 100 / headBounds.getWidth());
        int pixelSizeY = (int) Math.round(dimension.getY() * 100 / headBounds.getHeight());
        AspectRatio aspectRatio = new AspectRatio(pixelSizeX, pixelSizeY);
        DisplayProperties.setPixelAspectRatio(getHeadInfo().getHeadNumber(), aspectRatio);
        if (log.isDebugEnabled()) {
            log.debug("Head " + headInfo.getHeadNumber() + "(" + headInfo.getDisplayName() + "):");
            log.debug(" - Bounds " + headBounds);
            log.debug(" - Aspect ratio " + aspectRatio);
        }

        Rectangle localBounds = getHeadInfo().getBounds();
        // Offsets are cast to short, so coordinates above 32767 wrap to negative values.
        headConfig.setGfx_h_offset((short) localBounds.x);
        headConfig.setGfx_v_offset((short) localBounds.y);
    }

    public RoomBean getRoomBean() {
        return activeRoom;
    }

    public HeadBean getHeadBean() {
        return activeHead;
    }

    /**
     * java.util.Observer callback. It reports the active room's UUID and current layout URL to the
     * vroom layout manager, and only a ServiceException from getting that manager is caught.
     */
    public void update(Observable o, Object arg) {
        try {
            VroomConnector.getInstance().getLayoutManager()
                    .currentLayoutChangedNotification(activeRoom.getUUID(), activeRoom.getCurrentLayoutUrl());
        } catch (ServiceException e) {
            log.warn("Could not call currentLayoutChangedNotification since we could not get the layoutManager ", e);
        }
    }

    /**
     * Proxies the wall control MBean on the fixed local URL. A ServiceException is logged as fatal
     * and null is returned, so callers must check for null.
     */
    private WallControlServiceMBean getWallServiceControl() {
        WallControlServiceMBean wallCtrlMBean = null;
        // TODO: refactor
        String urls = "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi"; // This is wall control

        try {
            wallCtrlMBean = (WallControlServiceMBean) JmxConnectionManager.getInstance().getMBeanProxy(urls,
                    WallControlServiceMBean.MBEAN_NAME, WallControlServiceMBean.class, GET_PROXY_TIMEOUT);
        } catch (ServiceException e) {
            log.fatal("cannot connect to WallControlService MBean server", e);
        }

        return wallCtrlMBean;
    }

    public void processKeyEvent(int keyCode, byte modifiers) {
        // Outside AXO, keys go through the robot; on AXO, a press and then a release are posted to
        // the event queue with the frame as source and no key character.
        if (!NativeInfo.isAXO()) {
            robot.keyboardEvent(keyCode, modifiers);
        } else {
            KeyEvent event = new KeyEvent(frame, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
                KeyEvent.CHAR_UNDEFINED);
            eventQueue.postEvent(event);

            event = new KeyEvent(frame, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode,
                KeyEvent.CHAR_UNDEFINED);
            eventQueue.postEvent(event);
        }
    }

    /**
     * The robot's boolean result decides whether the fallback is needed. On AXO, success stays
     * false, so the fallback always runs there.
     */
    public void processCharEvent(char typedChar) {
        boolean success = false;

        if (!NativeInfo.isAXO()) {
            success = robot.keyboardEvent(typedChar);
        }
        // fallback in case of exception occurred or axo.
        if (!success) {
            // KeyStroke.getKeyStroke(char) gives a KEY_TYPED stroke, so a single typed event
            // carrying the character is posted.
            KeyStroke stroke = KeyStroke.getKeyStroke(typedChar);
            KeyEvent event = new KeyEvent(frame, stroke.getKeyEventType(), System.currentTimeMillis(),
                stroke.getModifiers(), stroke.getKeyCode(), stroke.getKeyChar(), KeyEvent.KEY_LOCATION_UNKNOWN);
            eventQueue.postEvent(event);
        }
    }

    public void setMousePosition(Coordinates position) {
        // (-1, -1) is a sentinel that parks the cursor at the head's hide point instead of moving
        // to a coordinate.
        if (position.getX() == -1 && position.getY() == -1) {
            Point hidePoint = getHeadInfo().getHidePoint();
            robot.mouseMove(hidePoint.x, hidePoint.y);
        } else {
            // Converts head-local coordinates to screen coordinates by adding the head bounds
            // origin. For example, (100, 50) on a head at x=1920 moves to (2020, 50).
            Rectangle headBounds = getHeadInfo().getBounds();
            robot.mouseMove(position.getX() + headBounds.x, position.getY() + headBounds.y);
        }
    }

    /**
     * Besides moving the cursor, records the caller as the last user and stores the head-local
     * position, which getPosition, the locator and the userHash overloads read.
     */
    public void setMousePosition(Coordinates position, int userHash) {
        setMousePosition(position);
        lastUserHash = userHash;
        currentPositions.put(new Integer(userHash), position);
    }

    public void mousePress(int eventMask) {
        // The press is credited to whichever user positioned the mouse last.
        lastClickedUserHash = lastUserHash;
        robot.mousePress(eventMask);
        if (Boolean.getBoolean(MOUSE_LOCATOR_ENABLED)) {
            // The locator is shown only when bit value 8 of the mask is set and the property is
            // enabled.
            if ((eventMask & 8) == 8) {
                locateMouse(lastClickedUserHash);
            }
        }
    }

    public void mouseRelease(int eventMask) {
        lastClickedUserHash = lastUserHash;
        robot.mouseRelease(eventMask);
    }

    public void hidePopup(int userHash) {
        // Only the user who clicked last can close the popup; requests from other users are
        // ignored.
        if (userHash == lastClickedUserHash) {
            frame.hidePopup();
        }
    }

    public Coordinates getPosition(int userHash) {
        final Coordinates position = currentPositions.get(new Integer(userHash));
        // A user with no recorded position gets (0, 0). The default is not stored in
        // currentPositions.
        if (position == null) {
            return new CoordinatesImpl(0, 0);
        }
        return position;
    }

    public int getLastUserHash() {
        return lastUserHash;
    }

    /**
     * Shows a shrinking square around the user's pointer on a separate thread: 5 steps of 100 ms
     * each. The side starts at half the smaller display dimension; for 1920 by 1080 it is 540,
     * dropping by 108 each step (540, 432, 324, 216, 108).
     */
    private void locateMouse(int userHash) {
        new Thread("Mouse Locator") {
            @Override
            public void run() {
                Rectangle displayBounds = DisplayProperties.getDisplayBounds(getHeadInfo().getHeadNumber());
                if (log.isDebugEnabled()) {
                    log.debug("Display bounds: " + displayBounds);
                }

                LocatorWindow locatorWindow = new LocatorWindow(frame);
                Color locatorColor = new Color(224, 224, 224);
                locatorColor = TransparencyHelper.computeTransparency(locatorColor, 0);
                if (log.isDebugEnabled()) {
                    log.debug("Locator color: " + locatorColor + "[a=" + locatorColor.getAlpha() + "]");
                }
                locatorWindow.getContentPane().setBackground(locatorColor);
                int iterations = 5;
                long sleepTime = 500 / iterations;
                int width = Math.min(displayBounds.width, displayBounds.height) / 2;
                int widthDecrement = width / iterations;
                while (iterations > 0) {
                    // The position is re-read on each step, so the square follows the user's
                    // pointer while it shrinks.
                    Coordinates coord = getPosition(userHash);
                    final Point mousePosition = new Point(coord.getX() + displayBounds.x, coord.getY() + displayBounds.y);
                    Rectangle locatorBounds = new Rectangle(mousePosition.x - width / 2, mousePosition.y - width / 2, width,
                            width);
                    if (log.isDebugEnabled()) {
                        log.debug("Locator rect: " + locatorBounds);
                    }
                    // Clipped to the display so the square never extends past the head's edges.
                    locatorBounds = locatorBounds.intersection(displayBounds);
                    locatorWindow.setSize(locatorBounds.width, locatorBounds.height);
                    locatorWindow.setLocation(locatorBounds.x, locatorBounds.y);
                    locatorWindow.setVisible(true);
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        log.error(e);
                    }
                    iterations--;
                    width -= widthDecrement;
                }
                // Hidden once the last step is done.
                locatorWindow.setVisible(false);
            }
        }.start();
    }

    /**
     * @category HeadProxyMBean
     */

    public void loadHeadLayout(String layoutUrl) {
        // Logs the layout and head ID before delegating the load to the command handler.
        if (log.isInfoEnabled()) {
            log.info("loading layout '" + layoutUrl + "' on head " + getHeadInfo().getHeadID());
        }

        headApplication.loadHeadLayout(layoutUrl);
    }

    public void shutdownHead() {
        // TODO we probably need a specific PCODE to call shutdown on the worker.
    }

    public void toggleSafeArea() {
        headApplication.toggleSafeArea();
    }

    public void toggleAspectRatio() {
        headApplication.toggleAspectRatio();
    }

    public void unlatchStatus() {
        headApplication.unlatchStatus();
    }

    public void toggleUnderScan() {
        headApplication.toggleUnderScan();
    }

    public void triggerSourceSelection(int x, int y) {
        headApplication.triggerSourceSelection(x, y);
    }

    public void triggerSourceSelection(int userHash) {
        // Uses the user's last recorded position, or (0, 0) when none is recorded.
        Coordinates position = getPosition(userHash);
        triggerSourceSelection(position.getX(), position.getY());
    }
    
    public String triggerAudioMonitoringSourceSelection() {
    	return headApplication.triggerAudioMonitoringSourceSelection();
    }

    public void saveLayout(String url) {
        headApplication.saveLayout(url);
    }

    public void triggerLoadLayoutSelection() {
        headApplication.triggerLoadLayoutSelection();
    }

    public void triggerSaveLayoutSelection() {
        headApplication.triggerSaveLayoutSelection();
    }

    public boolean assignChannel(String channelUri, String monitor) throws URISyntaxException {
        return headApplication.assignChannel(channelUri, monitor);
    }

    public String getChannelUri(String widgetName) {
        return headApplication.getChannelUri(widgetName);
    }

    public void showFullscreen(FullscreenZoneInfo aZoneInfo, URL aFullscreenLayout, URI aChannelURI) {
        headApplication.showFullscreen(aZoneInfo, aFullscreenLayout, aChannelURI);
    }

    public void hideFullscreen(String aZoneUUID) {
        headApplication.hideFullscreen(aZoneUUID);
    }

    public void toggleFullScreen(int x, int y, int userHash) {
        headApplication.toggleFullScreen(x, y, userHash);
    }

    public void toggleFullScreen(int userHash) {
        // Uses the user's last recorded position, or (0, 0) when none is recorded, and passes the
        // same user hash on.
        Coordinates position = getPosition(userHash);
        toggleFullScreen(position.getX(), position.getY(), userHash);

    }

    // ///////////////////////////
    // ////////////////
    /**
     * HeadMBean
     */
    public String getSystemPropertiesReport() {
        // One key=value line per system property, each ending in a newline, in the Properties
        // iteration order, which is unsorted.
        StringBuffer buf = new StringBuffer();
        final Properties properties = System.getProperties();
        for (Map.Entry<Object, Object> property : properties.entrySet()) {
            buf.append(property.getKey());
            buf.append("=");
            buf.append(property.getValue());
            buf.append("\n");
        }
        return buf.toString();
    }

    public void hideDashBoard() {
        headApplication.hideDashBoard();
    }

    public void resetJmxConnection() {
        // reset the connections in a separate thread
        new AsyncJmxReset().start();

    }

    // for the purposes of testing only
    public int test() {
        return 0;
    }

    ///////////////////////////////

    public void showAlertMessage(String message) {
        // While there is no frame, only the latest message is kept, and start() shows it.
        // updateOptionState passes null when the rotation alert no longer applies.
        if (frame == null) {
            lastMessage = message;
        } else {
            frame.showAlertMessage(message);
        }
    }

    public void updateOptionState(String optionId, boolean optionEnabled) {
        if (log.isDebugEnabled()) {
            log.debug("updateOptionState - Option " + optionId + " is " + (optionEnabled ? "activated." : "deactivated."));
        }
        // VmActivation is honoured only on a KIP virtual machine, where it enables or disables the
        // head with the licensing message.
        if (NativeInfo.isKIPVirtualMachine() && optionId.equals("VmActivation")) {
            enableHead(optionEnabled, KIP_VM_LICENCING_MESSAGE);
        } else if (optionId.equals("ninetyDegreeDisplayRotation")) {
            // The rotation alert is shown only when the option is off and the head config's
            // rotation is not "normal"; otherwise the alert is cleared.
            if (!optionEnabled && !headConfig.getRotation().equals("normal")) {
                this.showAlertMessage(rotationNotEnabledMessage);
            } else {
                this.showAlertMessage(null);
            }
        } else if (optionId.equals("dualOutputOption")) {
            // The dual output option affects every head except head 0.
            if (headInfo.getHeadNumber() != 0) {
                this.enableHead(optionEnabled, HEAD_NOT_ENABLED_OPTION);
            }
        } else if (optionId.equals("additionalHead")) {
            // && binds tighter than ||, so this matches head 1 in slot 4, or any head in slot 5.
            if (headInfo.getHeadNumber() == 1 && headInfo.getSlotNumber() == 4 || (headInfo.getSlotNumber() == 5)) {
                this.enableHead(optionEnabled, HEAD_NOT_ENABLED_OPTION);
            }
        }
    }

    public void dumpScreenCapture(String path, String format, Rectangle bounds) throws IOException, AWTException {

        GraphicsDevice gd = getHeadInfo().getGraphicsDevice();
        // A separate RobotFacade is built on the head's own graphics device for the capture; it
        // shadows the robot field.
        Robot robot = new RobotFacade(gd);

        if (bounds == null) {
            // Null bounds mean the whole head area.
            bounds = getHeadInfo().getBounds();
        }
        BufferedImage image = robot.createScreenCapture(bounds);
        FileOutputStream fout = new FileOutputStream(path);
        // ImageIO.write returns false and writes no image when no writer exists for the format
        // name, and that result is not checked.
        ImageIO.write(image, format, fout);
        fout.flush();
        fout.close();

    }

    public void dumpScreenCapture(String path, String format) throws IOException, AWTException {
        dumpScreenCapture(path, format, null);
    }

    public void dumpScreenCapture(String path, Rectangle bounds) throws IOException, AWTException {
        // Defaults the format to "jpeg".
        dumpScreenCapture(path, "jpeg", bounds);
    }

    public void dumpScreenCapture(String path) throws IOException, AWTException {
        // Null bounds make the main overload capture the whole head.
        dumpScreenCapture(path, (Rectangle) null);
    }

    public Result handleMessage(Message message) {
        return headApplication.handleMessage(message);
    }

    public void update(Subject subject) {
        // Reads this head's entry from the resolution manager's active configuration. Its room
        // UUID decides between the room path and the roomless path.
        final X11HeadInfo config = resolutionManager.getActiveConfig().get(headInfo.getHeadNumber());
        if (config.getRoomUuid() != null) {
            try {
                URL roomURL = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.ROOM, config.getRoomUuid());
                // Loads the room bean, sets layer, delay and DVI settings, and hands the room URL
                // to the handler if one exists.
                setRoom(roomURL);

                HeadBean headBean = activeRoom.getHeadFromAnyLayer(headInfo.getHeadID(), NativeInfo.getFrameName());

                // If the room has no matching head, headBean is null and clone() throws, so the
                // catch block falls back to roomless mode.
                activeHead = headBean.clone();

                log.debug("room changed for headID " + headInfo.getHeadID());
                if (headApplication != null && firstResolutionEvent) {
                    String currentLayoutUrl = activeRoom.getCurrentLayoutUrl();
                    // After the first layout load, the resolution test runs against the frame, and
                    // later updates skip both.
                    headApplication.loadHeadLayout(currentLayoutUrl);
                    ResolutionHelper.testResolution(frame);

                    firstResolutionEvent = false;
                }
            } catch (Exception e) {
                log.warn("cannot set active room", e);
                setRoomLess();
            }
        } else {
            setRoomLess();
        }

        // Runs on both the room and roomless paths, so headConfig always receives the resolution
        // settings along with whichever activeHead was chosen.
        ResolutionSettingsBean settings = resolutionManager.getActiveConfig()
                .get(headInfo.getHeadNumber()).getResolutionSettings();
        headConfig.setResolutionSettings(settings, activeHead);
    }

    private void setRoomLess() {
        log.warn("Head in no room. Head ID: " + getHeadInfo().getHeadID());

        // Builds a placeholder head at the origin with default resolution dimensions and normal
        // rotation. Its frame name is the frame IP address, not the getFrameName value used for
        // room lookups.
        ResolutionSettingsBean resolution = ResolutionManager.getDefaultResolutionSettings();
        activeHead = new HeadBean();
        activeHead.setHeadNumber(getHeadInfo().getHeadNumber());
        activeHead.setFriendlyName("default");
        activeHead.setDimension(new RealCoordinates(resolution.getWidth(), resolution.getHeight()));
        activeHead.setPosition(new RealCoordinates(0, 0));
        activeHead.setResolutionSettingsUuid(resolution.getUUID());
        activeHead.setRotation("normal");
        activeHead.setSlotNumber(getHeadInfo().getSlotNumber());
        activeHead.setFrameName(NativeInfo.getFrameIPAddress());

        activeRoom = null;

        // The not-assigned message is shown only when a frame exists and the head is enabled, so
        // it does not replace the disabled-head message.
        if (frame != null && headEnabled) {
            frame.displayMessage(HEAD_NOT_ASSIGNED_TO_ANY_ROOM_MSG);
        }
    }

    public void setRoom(URL roomUrl) {
        if (roomUrl != null) {
            try {
                // The room bean is the URL connection's content. An IOException is swallowed and
                // the previous activeRoom is kept.
                activeRoom = (RoomBean) roomUrl.openConnection().getContent();
            } catch (IOException e) {
            }
        }

        int headId = headInfo.getHeadID();
        String frameName = NativeInfo.getFrameName();

        byte layerId = 0;
        byte layerCount = 1;
        // Layer settings default to layer 0 of 1 when the room has no bean for this head and
        // frame.
        HeadBean headBean = activeRoom.getHeadFromAnyLayer(headId, frameName);

        if (headBean != null) {
            layerId = (byte) headBean.getLayerId(headId, frameName);
            // -1 means no layer was found and maps to layer 0; a count of 0 maps to 1. For
            // example, results of (-1, 0) become layer 0 of 1.
            if (layerId == -1) {
                layerId = 0;
            }
            layerCount = (byte) headBean.computeLayerCount();
            if (layerCount == 0) {
                layerCount = 1;
            }
        }
        headConfig.setLayerId(layerId);
        headConfig.setLayerCount(layerCount);

        // Low latency is used unless the head bean specifies its own delay.
        byte processingDelay = ProcessingDelay.LOW_LATENCY.getId();
        if (headBean != null) {
            processingDelay = headBean.getProcessingDelay();
        }
        headConfig.setProcessingDelay(processingDelay);

        // A cascade head that is not in the last layer has DVI mode overridden to 0; any other
        // head has the override reset.
        if (headBean != null && headBean.isCascade() && !headBean.checkIfLastLayer(headId, frameName)) {
            headConfig.overrideDvi_mode((byte) 0);
        } else {
            headConfig.resetDvi_mode();
        }

        // During the first update(null) in start() the handler does not exist yet, so only the
        // hardware config is updated.
        if (headApplication != null) {
            headApplication.setRoom(roomUrl);
        }
    }

    public void poke() {
        // Do nothing
    }

    public void toggleAspectRatio(String widgetName) {
        headApplication.toggleAspectRatio(widgetName);
    }

	public boolean setVideoBorderColor(String widgetName, Color color) {
		return headApplication.setVideoBorderColor(widgetName, color);
	}

	public String getCurrentLayout() {
		// Returns an empty string when there is no frame, either before start or after stop.
		return (frame != null) ? frame.getCurrentLayout().toString() : "";
	}
}
