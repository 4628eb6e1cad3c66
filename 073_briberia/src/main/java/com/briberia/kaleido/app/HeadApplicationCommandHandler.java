/*
 * Handles commands for one display head: toggles on the widget under the mouse pointer or found by
 * id, layout loading, room setup, and fullscreen overlay zones placed on the head page. Layout
 * loads are serialized by a lock and coalesced, and each load runs in two steps on the Swing event
 * thread, with hardware layout application held during the first step and released and applied in
 * the second. Shown fullscreen zones are tracked in a list and in a map keyed by zone UUID, and
 * both change only on the event thread. A DAO listener marks headless layouts dirty, so a cached
 * fullscreen page is rebuilt instead of reused. After the first load, enabling graphics on the
 * head can be left to a repaint listener that waits for painting to settle or for 30 seconds to
 * pass.
 */
package com.briberia.kaleido.app;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.adapter.vroom.message.ToggleAspectRatio;
import com.briberia.adapter.vroom.message.UnlatchAllMessage;
import com.briberia.adapter.vroom.proxy.FullscreenZoneInfo;
import com.briberia.adapter.vroom.proxy.HeadApplication;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.util.FullScreenHelper;
import com.briberia.adapters.script.message.ScriptException;
import com.briberia.adapters.script.message.ScriptMessage;
import com.briberia.adapters.script.message.ScriptResult;
import com.briberia.common.cursor.CustomCursorFactory;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RegionAlign;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.alarm.Unlatchable;
import com.briberia.icontrol.widget.audio.AudioMeterModel;
import com.briberia.icontrol.widget.audio.AudioMeterUI;
import com.briberia.icontrol.widget.js.Document;
import com.briberia.icontrol.widget.js.Widget;
import com.briberia.icontrol.widget.js.WidgetJs;
import com.briberia.icontrol.widget.js.Window;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.icontrol.widget.video.AspectRatioModel;
import com.briberia.icontrol.widget.video.VideoJs;
import com.briberia.icontrol.widget.video.VideoModel;
import com.briberia.icontrol.widget.video.VideoUI;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.icontrol.widget.zone.ZoneUI;
import com.briberia.kaleido.app.channel.ChannelPopupMenuManager;
import com.briberia.kaleido.app.config.ResolutionHelper;
import com.briberia.kaleido.app.dashboard.DashBoard;
import com.briberia.monako.config.spi.HardwareHeadManager;
import com.briberia.monako.config.spi.HardwareLayoutManager;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.user.Preference;
import com.briberia.monako.data.bean.user.RoomPreferences;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.CursorSize;
import com.briberia.riverdance.RiverdanceRepaintManagerListener;

import java.awt.Color;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * Command interface for a single head frame, bound in the constructor to the hardware layout and
 * head managers for that frame's slot and head number.
 */
public class HeadApplicationCommandHandler implements HeadApplication {
    
    private static final Log log = LogFactory.getLog(HeadApplicationCommandHandler.class);
    /**
     * Separate named logger, so layout load timings can be switched on without the class's general
     * debug output.
     */
    private static final Log loadLayoutPerformanceLog = LogFactory.getLog("LoadLayoutPerformance");

    private final HeadFrame frame;
    private ChannelPopupMenuManager channelManager;
    private HardwareLayoutManager hardwareLayoutManager;
    private HardwareHeadManager hardwareHeadManager;
    /**
     * Fullscreen zones currently shown, in the order they were added; toggleFullScreen scans it
     * from the end, so the most recently added match is found first.
     */
    private List<FullscreenZoneInfo> fullscreenZones = new ArrayList<FullscreenZoneInfo>();
    /**
     * Zone UI built for each shown fullscreen zone, keyed by zone UUID; showFullscreen,
     * hideFullscreen and hideAllFullscreen change it together with fullscreenZones.
     */
    private Map<String, ZoneUI> fullscreenZoneUIs = new HashMap<String, ZoneUI>();
    /**
     * Encoded through UIUtils before popups, the layout picker and fullscreen pages are built;
     * setRoom switches it to LARGE when the room preference asks for it.
     */
    private CursorSize cursorSize = CursorSize.SMALL;
    /**
     * Created only when the app has a repaint handler; while it is null, runPart2 enables graphics
     * directly after each load.
     */
    private RiverdanceRepaintManagerListener repaintManagerListener;
    /**
     * Cleared by the first load that registers the repaint listener, so the listener is registered
     * at most once.
     */
    private boolean firstLoad = true;
    /**
     * Per headless layout URL: true once the DAO reports an update, false after showFullscreen has
     * shown that layout. Wrapped as synchronized because DAO callbacks and the event thread both
     * use it.
     */
    private final Map<URL, Boolean> layoutDirtyFlags = Collections.synchronizedMap(new HashMap<URL, Boolean>());
    private final DAOListenerMediator<HeadLessLayoutBean> mediator;
    private final LayoutDAOListener daoListener;
    
    /**
     * Reads slot and head numbers from the frame's head info to get the matching managers, builds
     * the channel popup, prepares the graphics-enable listener and subscribes to headless layout
     * changes.
     */
    public HeadApplicationCommandHandler(HeadFrame frame) {
        super();
        this.frame = frame;
        HeadInfo headInfo = frame.getHeadProxy().getHeadInfo();
        this.hardwareLayoutManager = HardwareLayoutManager.getInstance(headInfo.getSlotNumber(),headInfo.getHeadNumber());
        this.hardwareHeadManager = HardwareHeadManager.getInstance(headInfo.getSlotNumber(),headInfo.getHeadNumber());
        this.channelManager = new ChannelPopupMenuManager(this.frame);
        
        final RepaintHandler handler = KaleidoWallApp.getInstance().getRepaintHandler();
        if(handler!=null) {            
            // Called after each repaint pass; count holds the number of consecutive passes in
            // which reached was false and returns to 0 on any pass where it is true.
            repaintManagerListener = new RiverdanceRepaintManagerListener() {
                private int count = 0;
                private long startListener = -1;
                public void dirtyComponentsPainted(boolean reached) {
                    if(startListener == -1)
                        startListener = System.currentTimeMillis();
                    if (!reached)         
                        count ++;
                    else
                        count = 0;                                
                    // Example: 31 unsettled passes in a row enable graphics at once; a pass 30001
                    // ms after the first callback enables them even when count is 0.
                    if (count > 30 || System.currentTimeMillis()-startListener > 30000) {
                        log.debug("setGfx_en(true) 1");
                        hardwareHeadManager.getHeadConfig().setGfx_en(true);                                 
                        // The listener removes itself through a new thread, not from inside its
                        // own callback; until that thread runs, later callbacks still meet the
                        // condition and set the flag again.
                        final RiverdanceRepaintManagerListener currentListener = this;
                        new Thread() {
                            public void run() {
                                // graphics are enabled, so this listener is no longer needed
                                handler.removeRiverdanceRepaintManagerListener(currentListener);
                            }
                        }.start();                                
                    }                    
                }
            };
        }
        mediator = new DAOListenerMediator<HeadLessLayoutBean>(BeanClassEnum.HEADLESS_LAYOUT);
        daoListener = new LayoutDAOListener();
        // clean() removes this listener again, so it must be called when the handler is discarded.
        mediator.addDAOListener(daoListener, true);
    }

    /**
     * Flips the safe-area markers of the video widget under the mouse; any other widget, or none,
     * is ignored.
     */
    public void toggleSafeArea() {
        KaleidoWidgetUI widget = KaleidoWidgetUI.getWidgetUnderMouse(frame);
        if (widget instanceof VideoUI) {
            VideoModel model = (VideoModel)widget.getModel();             
            boolean showMarkers = model.getSafeAreaMarkersModel().isShowMarkers();
            model.getSafeAreaMarkersModel().setShowMarkers(!showMarkers);
        }
    }
    public void toggleAspectRatio() {
        KaleidoWidgetUI widget = KaleidoWidgetUI.getWidgetUnderMouse(frame);
        toggleAspectRatio(widget);
    }
    /**
     * The name is an element id in the first script window's document; an unknown id or an object
     * that is not a widget UI leaves everything unchanged.
     */
    public void toggleAspectRatio(String widgetName) {
        Object widget = getWidget(widgetName);
        if (widget!=null) {
            if (widget instanceof KaleidoWidgetUI) {
                toggleAspectRatio((KaleidoWidgetUI)widget);
            }
        }
    }
    /**
     * Cycles the ratio: 4:3 becomes 16:9; 16:9 becomes the custom ratio when one is set and
     * differs from both presets, else 4:3; any other current ratio, the custom one included,
     * becomes 4:3. With a custom ratio set, the cycle is 4:3, 16:9, custom, 4:3. The current ratio
     * must not be null.
     */
    private void toggleAspectRatio(KaleidoWidgetUI widget) {
        if (widget instanceof VideoUI) {
            VideoModel model = (VideoModel)widget.getModel();             
            AspectRatioModel arm = model.getAspectRatioModel();
            AspectRatio ratio = arm.getCurrentAspectRatio();
            if (ratio.equals(AspectRatioModel.ASPECT_4_3)) {
                arm.setCurrentAspectRatio(AspectRatioModel.ASPECT_16_9);
            } else if (ratio.equals(AspectRatioModel.ASPECT_16_9)) {
                if (arm.getCustomAspectRatio()!=null && 
                    !arm.getCustomAspectRatio().equals(AspectRatioModel.ASPECT_4_3) &&
                    !arm.getCustomAspectRatio().equals(AspectRatioModel.ASPECT_16_9))
                    arm.setCurrentAspectRatio(arm.getCustomAspectRatio());
                else
                    arm.setCurrentAspectRatio(AspectRatioModel.ASPECT_4_3);
            } else {
                arm.setCurrentAspectRatio(AspectRatioModel.ASPECT_4_3);
            }
        }
    }
    /**
     * Walks navigator.windows[0].document and calls getElementById on it; returns null when the
     * navigator is missing or any step has the wrong type, otherwise whatever the lookup returns,
     * which setVideoBorderColor treats as possibly Undefined.
     */
    private Object getWidget(String widgetName) {
        Object widget = null;
        if (frame.getNavigator()!=null) {
            Object windowsArray = frame.getNavigator().get("windows", frame.getNavigator());
            if (windowsArray instanceof Scriptable) {
                Object window = ((Scriptable)windowsArray).get(0, (Scriptable)windowsArray);
                if (window instanceof Window) {
                    Object document = ((Window)window).get("document", (Scriptable)window);
                    if (document instanceof Document) {
                        Document doc = (Document)document;
                        widget = doc.jsFunction_getElementById(widgetName);                    
                    }
                }
            }
        }
        return widget;
    }
    /**
     * Only widgets that implement Unlatchable react; for anything else under the mouse, nothing
     * happens.
     */
    public void unlatchStatus() {
        KaleidoWidgetUI widget = KaleidoWidgetUI.getWidgetUnderMouse(frame);
        if (widget instanceof Unlatchable) {
            Unlatchable unlatchable = (Unlatchable)widget;
            unlatchable.unlatch();
        }
    }    
    /**
     * Switches between underscan and the model's defaulted overscan; any cropping other than
     * underscan becomes underscan, so two calls from overscan return to the defaulted overscan.
     */
    public void toggleUnderScan() {
        KaleidoWidgetUI widget = KaleidoWidgetUI.getWidgetUnderMouse(frame);
        if (widget instanceof VideoUI) {
            VideoModel model = (VideoModel)widget.getModel();             
            Cropping cropping = model.getCurrentCropping();
            if (cropping.equals(Cropping.UNDERSCAN)) {
                model.setCurrentCropping(model.getDefaultedOverscan());
            } else {
                model.setCurrentCropping(Cropping.UNDERSCAN);
            }            
        }        
    }

    /**
     * The cursor size is encoded first, so the popup is built with the room's cursor size.
     */
    public void triggerSourceSelection(int x, int y) {        
        UIUtils.encodeCursorSize(cursorSize);
        channelManager.toggleChannelPopupMenu(x, y);
    }

    /**
     * Returns the audio source for the widget under the mouse: a video's audio source, an audio
     * meter's source, or for other widgets with a generic model the value of the channel's audio_1
     * item. Returns null when there is no widget, no channel, no such item, or the lookup fails.
     */
    public String triggerAudioMonitoringSourceSelection() {
        KaleidoWidgetUI widget = KaleidoWidgetUI.getWidgetUnderMouse(frame);
        if (widget==null)
            return null;
        if (widget instanceof VideoUI) {
            VideoModel model = (VideoModel)widget.getModel();
            return model.getAudioSrc();  
        } else if (widget instanceof AudioMeterUI) {
            AudioMeterModel model = (AudioMeterModel)widget.getModel();
            return model.getSrc();
        } else if(widget.getModel() instanceof GenericModel) {
            GenericModel model = widget.getModel();
            URI channelURI = model.getChannelURI();
            if(channelURI != null) {
                try {
                    // Resolves the channel bean from the UUID encoded in the channel URI through
                    // the channel DAO; each failure is logged and gives null.
                    BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
                    String uuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(channelURI);
                    ChannelBean channel = dao.retrieve(uuid);
                    ChannelItemBean item = channel.getChannelItem("audio_1");
                    if(item == null) {
                        return null;
                    } else {
                        return item.getValue();
                    }
                } catch (DAOException ex) {
                    log.error("Could not get channel DAO", ex);
                    return null;
                } catch(DAOManagerException ex) {
                    log.error("Could not get channel DAO", ex);
                    return null;
                } catch(NotFoundException e) {
                    log.warn("Channel '" + channelURI + "' could not be found.");
                    return null;
                }
            } else {
                return null;
            }
        } 
        return null;
    }

    /**
     * Shared state for loadHeadLayout, guarded by loadLayoutLock: one load runs at a time, and a
     * request that arrives meanwhile overwrites latestLayoutRequested, so only the newest one is
     * kept.
     */
    private Object loadLayoutLock = new Object();
    private boolean loadLayoutInProgress = false;
    private boolean loadLayoutRequired = false;
    private String latestLayoutRequested = null;
    /**
     * Coalesces calls from any thread. Example: while A is loading, requests for B and then C
     * return at once; when A finishes, only C is loaded. A pending request equal to the layout
     * just loaded is dropped.
     */
    public void loadHeadLayout(final String layout) {
        if (log.isDebugEnabled())
            log.debug("loadLayout invoked with layout " + layout);
        synchronized (loadLayoutLock) {
            if (loadLayoutInProgress) {
                // The caller returns without waiting; its layout is loaded later by the thread
                // that holds the in-progress flag.
                latestLayoutRequested = layout;
                loadLayoutRequired = true;
                log.debug("loadLayoutRequired set to true. return case 1");
                return;
            } else {
                loadLayoutInProgress = true;
                log.debug("loadLayoutInProgress set to true");
            }
        }
        // An exception from the load is logged and not rethrown, so the block below that clears
        // the in-progress flag still runs.
        try {
            _loadHeadLayout(layout);
        } catch (Exception e) {
            log.error("loadHeadLayout(" + layout + ") failed", e);
        }
        boolean redo = false;
        String newLayout = null;
        // Clears the flag and takes the pending request in one locked step, so a request arriving
        // after this point starts its own load.
        synchronized (loadLayoutLock) {
            loadLayoutInProgress = false;
            log.debug("loadLayoutInProgress set to false");
            if (loadLayoutRequired) {
                redo = true;
                newLayout = latestLayoutRequested;
                log.debug("redo set to true");
                loadLayoutRequired = false;
                log.debug("loadLayoutRequired set to false");
            }
        }
        // Runs again only when a layout was requested during the load and it differs from the one
        // just loaded.
        if (redo && (newLayout != null) && (!newLayout.equals(layout)))
            _loadHeadLayout(latestLayoutRequested);

        log.debug("loadLayout return case 2");
    }

    /**
     * A null or empty layout shows a message, then applies the hardware layout at once with
     * graphics enabled; otherwise the page is loaded in two steps on the event thread.
     */
    private void _loadHeadLayout(final String layout) {
        if (StringUtils.isNotEmpty(layout)) {
            // Holds hardware layout application, removes all fullscreen overlays, loads the page
            // and resets the cursor; a failure shows a message on the frame. The hold set here is
            // released only by runPart2.
            Runnable runPart1 = new Runnable() {
                public void run() {
                    try {
                        // We don't want to apply the layout during the loading
                        hardwareLayoutManager.setHoldApplyLayout(true);
                        long s = System.currentTimeMillis();
                        long startHideFS = System.currentTimeMillis();
                        hideAllFullscreen();
                        if (loadLayoutPerformanceLog.isDebugEnabled())
                            loadLayoutPerformanceLog
                                    .debug("Load layout - Hiding All fullscreen in "
                                            + (System.currentTimeMillis() - startHideFS) + " ms.");
                        // Returns the layout's friendly name, used only in the timing log below.
                        String layoutFriendlyName = frame.loadNewPageOnHead(layout);
                        frame.setCursor(CustomCursorFactory.getInstance().getDefaultCursor());
                        loadLayoutPerformanceLog.info("Load layout '" + layoutFriendlyName + "' on head "
                                + frame.getHeadProxy().getHeadInfo().getHeadID() + " in "
                                + (System.currentTimeMillis() - s) + " ms.");
                    } catch (Throwable ex) {
                        log.error("execute - Could not load page", ex);
                        frame.displayMessage("Could not load layout");
                    }
                }
            };
            // Releases the hold and applies the layout once. Enabling graphics is left to the
            // repaint listener only when a listener exists and the resolution is neither new nor
            // just restored; otherwise graphics are enabled here.
            Runnable runPart2 = new Runnable() {
                public void run() {
                    // Apply the layout
                    hardwareLayoutManager.setHoldApplyLayout(false);
                    hardwareLayoutManager.applyLayout();

                    if ((repaintManagerListener != null)
                            && !ResolutionHelper.isNewResolution(HeadApplicationCommandHandler.this.frame)
                            && !ResolutionHelper.isResolutionRestored(HeadApplicationCommandHandler.this.frame)) {
                        // done only once, on the first load
                        if (firstLoad) {
                            // On later loads this branch does nothing: the listener was already
                            // registered by the first one.
                            firstLoad = false;
                            RepaintHandler handler = KaleidoWallApp.getInstance().getRepaintHandler();
                            if (handler != null)
                                handler.addRiverdanceRepaintManagerListener(repaintManagerListener);
                        }
                    } else {
                        log.debug("setGfx_en(true) 1");
                        hardwareHeadManager.getHeadConfig().setGfx_en(true);
                    }
                }
            };
            // Both parts must run on the event dispatch thread, one after the other
            if (SwingUtilities.isEventDispatchThread()) {
                // On the event thread both parts run inline; from any other thread invokeAndWait
                // blocks the caller until each part has run, so loadHeadLayout's in-progress
                // window spans the whole load.
                runPart1.run();
                runPart2.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runPart1);
                    SwingUtilities.invokeAndWait(runPart2);
                } catch (InterruptedException ex) {
                    // An interrupt during the first wait also skips runPart2.
                    log.error("loadLayout - the loading has been interrupted.", ex);
                } catch (InvocationTargetException ex) {
                }
            }
        } else {
            // Shown on the frame when the room has no layout for this head.
            frame.displayMessage("No layout has been assigned to this room. Please load a layout.");
            // No layout loaded: apply the empty layout and enable the graphics
            hardwareLayoutManager.setHoldApplyLayout(false);
            hardwareLayoutManager.applyLayout();
            log.debug("setGfx_en(true) 2");
            hardwareHeadManager.getHeadConfig().setGfx_en(true);
        }
    }

    public void saveLayout(String layout) {
    }

    /**
     * The cursor size is encoded before the frame opens its layout picker.
     */
    public void triggerLoadLayoutSelection() {
        UIUtils.encodeCursorSize(cursorSize);
        frame.triggerLoadLayoutSelection();
    }

    public void triggerSaveLayoutSelection() {
        
    }

    /**
     * Sets the channel URI on the page document or widget found by id; returns false when the id
     * is unknown or the object is neither type.
     */
    public boolean assignChannel(String channelUri, String widgetName) throws URISyntaxException {        
        Object widget = getWidget(widgetName);
        if(widget!=null) {
            if(widget instanceof Document) {
                ((Document)widget).jsSet_channelUri(channelUri);                
                return true;
            } else if(widget instanceof WidgetJs) {
                ((WidgetJs)widget).jsSet_channelUri(channelUri);                
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the widget is not found or has another type, and an empty string when it
     * is found but has no channel, so callers can tell the two cases apart.
     */
    public String getChannelUri(String widgetName) {
        String channelUri = null;
        Object widget = getWidget(widgetName);
        if(widget!=null) {
            if(widget instanceof Document) {
                channelUri = ((Document)widget).jsGet_channelUri()!=null?((Document)widget).jsGet_channelUri():"";                        
            } else if(widget instanceof WidgetJs) {
                channelUri = ((WidgetJs)widget).jsGet_channelUri()!=null?((WidgetJs)widget).jsGet_channelUri():"";
            }
        }
        return channelUri;
    }
    
    /**
     * Resolves only URLs of the data-access protocol that name a ROOM bean with a non-blank UUID,
     * by reading the URL's content through its protocol handler; any other URL, or an IOException,
     * gives null.
     */
    private RoomBean fetchRoomBean(URL roomUrl) {
        RoomBean roombean = null;
        if(roomUrl.getProtocol().equals("miranda.data.access")) {
            BeanClassEnum<?> beanType = DaoUrlEncoder.getInstance().decodeBeanType(roomUrl);
            if(beanType.equals(BeanClassEnum.ROOM)) {
                try {
                    String uuid = DaoUrlEncoder.getInstance().decodeUuid(roomUrl);
                    if(StringUtils.isNotBlank(uuid)) {
                        roombean = (RoomBean) roomUrl.getContent();
                    }
                } catch (IOException ex) {
                    log.error("<init> - Cannot retrieve our RoomBean!",ex);
                }
            }            
        }        
        return roombean;
    }
    
    /**
     * Any exception, including a head missing from the room, is logged and stops the remaining
     * steps; the frame may already have the new room by then.
     */
    public void setRoom(URL roomUrl) {
        try {
            RoomBean room = fetchRoomBean(roomUrl);
            if (room == null) {
                log.error("Could not set the room since the provided URL wasn't found: " + roomUrl);
                return;
            }
            frame.setRoom(room);
            RoomPreferences prefs = room.getDefaultRoomPreferences();
            if (prefs != null) {
                Preference useLargeCursor = prefs.lookupPreference("useLargeCursor");
                if (useLargeCursor == null) {
                    useLargeCursor = prefs.lookupPreference("useLargeCursor");
                }
                // LARGE only when the preference exists and its value parses as true,
                // case-insensitively; a missing preference or any other text gives SMALL. When the
                // room has no preferences, the previous size is kept.
                cursorSize = (useLargeCursor != null && Boolean.parseBoolean(useLargeCursor.getValue()))
                        ? CursorSize.LARGE : CursorSize.SMALL;
            }
            
            // Finds this head in the room, across its layers, by head ID and frame name to apply
            // its dashboard permission.
            HeadBean headBean = room.getHeadFromAnyLayer(frame.getHeadProxy().getHeadInfo().getHeadID(), NativeInfo.getFrameName());
            frame.getDashBoard().setAllowDashboard(headBean.isAllowDashboard());
            
        } catch (Exception ex) {
            log.error("setRoom - An error occured while setting our new Site to " + roomUrl, ex);
        }
    }

    /**
     * If a shown fullscreen zone of this user's zone UUID covers (x, y), a hide request is
     * dispatched; otherwise a show request is dispatched for the channel of the widget under the
     * mouse. This method only dispatches and does not change fullscreenZones itself.
     */
    public void toggleFullScreen(int x, int y, int userHash) {
        String roomUUID = frame.getHeadProxy().getRoomBean().getUUID();
        String aZoneUUID;
        try {
            // Zone UUID looked up for this room and user hash; without one, nothing is toggled.
            aZoneUUID = FullScreenHelper.getInstance().getZoneUUID(roomUUID, userHash);
        } catch (NotFoundException e) {
            log.warn("toggleFullScreen - cannot toggleFullScreen because of NotFoundException ",e);
            return;
        }
        
        // Scans newest first and stops at the first zone with the user's UUID whose bounds contain
        // the point; failures and success both return without the show path.
        for (int i = fullscreenZones.size() - 1; i >= 0; i--) {
            FullscreenZoneInfo zone = fullscreenZones.get(i);
            if (zone.getZoneUUID().equals(aZoneUUID) && zone.getZoneBounds().contains(x, y)) {
                // Le layout est visible dans la FullscreenZone ==> On le cache
                try {
                    FullScreenHelper.getInstance().dispatchHideFullscreen(roomUUID, zone.getZoneUUID(), userHash);
                } catch (ServiceException e) {
                    log.warn("cannot connect to Layout MBean server  ",e);
                    return;
                } catch (NotFoundException e) {
                    log.warn("dispatchHideFullscreen - cannot dispatch the hide fullscreen because of NotFoundException ",e);
                    return;
                } catch (VroomException e) {
                    log.error("dispatchHideFullscreen - cannot dispatch the hide fullscreen to the LayoutManager ",e);
                    return;
                }
                return;
            }
        }
        // No Fullscreen found for the current position of the mouse pointer
        KaleidoWidgetUI deepest = KaleidoWidgetUI.getWidgetUnderMouse(frame);
        if (deepest != null) {
            // The channel URI is passed on as is, even when null.
            URI channelURI = deepest.getModel().getChannelURI();
            try {
                FullScreenHelper.getInstance().dispatchShowFullscreen(roomUUID, channelURI, userHash);
            } catch (ServiceException e) {
                log.warn("cannot connect to Layout MBean server  ",e);
            } catch (NotFoundException e) {
                log.warn("dispatchShowFullscreen - cannot dispatch the show fullscreen because of NotFoundException ",e);
            } catch (VroomException e) {
                log.error("dispatchShowFullscreen - cannot dispatch the show fullscreen to the LayoutManager ",e);
            }
        } else {
            log.debug("toggleFullscreen - No KaleidoWidget under the mouse, so no fullscreen layout will be shown.");
        }
    }

    /**
     * Guards the event-thread body of showFullscreen against re-entry; only that body sets it, and
     * its finally block clears it.
     */
    boolean inShowFullscreen = false;
    /**
     * Does nothing when the head is disabled. On the event thread it either builds a new zone UI
     * for the fullscreen zone or reuses the existing one, then raises the switcher and marks the
     * layout clean.
     */
    public void showFullscreen(final FullscreenZoneInfo zone, final URL layoutURL, final URI channelURI) {
        if (frame.isHeadEnabled()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if ( inShowFullscreen  ) {
                        log.debug("Skipping showFullscreen since we are already in");
                        return;
                    }
                    try {
                        inShowFullscreen = true;
                        // Display the new layout.
                        hardwareLayoutManager.setHoldApplyLayout(true);
                        PageRuntimeUI pageUI = frame.getView();
                        PageModel pageModel = (PageModel)pageUI.getModel();
                        ZoneUI zoneUI = fullscreenZoneUIs.get(zone.getZoneUUID());
                        // With 3 ordered zones on the page, the new region gets z-index 3, placed
                        // at the zone's x, y, width and height with auto right and bottom and a
                        // transparent background.
                        if (zoneUI==null) {                          
                              // the new zone goes above all existing zones
                              int newZIndex = pageModel.getOrderedZones().size();
                            //Create a new Region and associate it with the new FSZone 
                            Region region = new Region(pageModel.getRootLayout(),
                                                       zone.getZoneUUID(),
                                                       String.valueOf(zone.getZoneBounds().x),
                                                       String.valueOf(zone.getZoneBounds().y),
                                                       "auto", 
                                                       "auto",
                                                       String.valueOf(zone.getZoneBounds().width),
                                                       String.valueOf(zone.getZoneBounds().height),
                                                       newZIndex,                                                   
                                                       "transparent");
                            // Fit mode 0, and top-left alignment and registration point, so the
                            // region sits exactly at the zone's bounds.
                            region.setFit(0);
                            region.setRegAlign(RegionAlign.TOP_LEFT);
                            region.setRegPoint(pageModel.getLayout().getRegionPoint("topLeft"));
                            
                            //Create a new ZoneModel and add it in our PageModel. It will be used to create the ZoneUI
                            ZoneModel fullScreenZoneModel = pageModel.addZoneModel(region);
                            
                            // Encode the slot, head and room of this head for the fullscreen layout
                            UIUtils.encodeSlotAndHeadNumber(frame.getHeadProxy().getHeadInfo().getSlotNumber(),
                                    frame.getHeadProxy().getHeadInfo().getHeadNumber(),
                                    frame.getHeadProxy().getRoomBean().getUUID());
                            
                            //Create the PageModel which represent the content which will be shown in the fullScreenZoneModel
                            PageModel fullScreenLayoutPageModel = new PageModel();
                            // The cursor size is encoded before the page model gets its source, as
                            // in the other paths that build UI.
                            UIUtils.encodeCursorSize(cursorSize);
                            fullScreenLayoutPageModel.setPageSourceURL(layoutURL);
                            if(channelURI != null) {
                                fullScreenLayoutPageModel.setChannelURI(channelURI);
                            }
                            fullScreenZoneModel.setContentModel(fullScreenLayoutPageModel);
                            // Builds the zone UI in the head page's script scope, then validates
                            // and repaints so it appears without waiting for another layout pass.
                            zoneUI = pageUI.initializeZoneUI(fullScreenZoneModel, pageUI.getJsScope());
                            
                            pageUI.validate();
                            zoneUI.repaint();
                            
                            // Store the current displayed layout
                            fullscreenZoneUIs.put(zone.getZoneUUID(), zoneUI);
                            // Tracked only after the zone UI is built, so a failure above leaves
                            // neither collection changed.
                            fullscreenZones.add(zone);                            
                            
                        } else {
                            // Use the layout already in memory
                            ZoneModel zoneModel = (ZoneModel)zoneUI.getModel();
                            // Reused only when the zone already shows this layout URL and its flag
                            // is recorded as false; a missing flag, meaning never shown or cleared
                            // by daoContentChanged, counts as dirty.
                            PageModel model = (PageModel)zoneModel.getContentModel();
                            URL currentPage = model.getPageSourceURL();
                            Boolean dirty = layoutDirtyFlags.get(layoutURL);
                            if (layoutURL.equals(currentPage) && dirty != null && dirty != Boolean.TRUE ) {
                                // Same clean layout: only the channel changes, with no rebuild.
                                model.setChannelURI(channelURI);
                            } else {
                                // A stale or different layout queues a hide and then a new show on
                                // the event thread, and both run after this task finishes.
                                hideFullscreen(zone.getZoneUUID());
                                showFullscreen(zone, layoutURL, channelURI);
                            }
                        }
                        // Set the switcher on TOP!
                        frame.updateVideoZorder(pageUI);
                        // Marks this layout clean now that its current version is on screen.
                        layoutDirtyFlags.put(layoutURL, Boolean.FALSE);
                    } catch (Exception ex) {
                        log.error("showFullscreen - Cannot show the fullscreen layout '"+layoutURL+"' in the FullscreenZone '"+zone.getZoneUUID()+"'",ex);
                    } finally {
            
                        // Runs in every outcome, exceptions included, so the hold is released, the
                        // layout applied and the guard cleared.
                        hardwareLayoutManager.setHoldApplyLayout(false);
                        hardwareLayoutManager.applyLayout();                    
                        inShowFullscreen = false;
                    }
                }
            });
        }
    }

    /**
     * Finds the first tracked zone with this UUID and queues its removal on the event thread; the
     * collections change only inside that task, so the zone stays listed until it runs. An unknown
     * UUID does nothing.
     */
    public void hideFullscreen(String zoneUUID) {
        for (int i = 0; i < fullscreenZones.size(); i++) {
            final FullscreenZoneInfo zone = fullscreenZones.get(i);
            if (zone.getZoneUUID().equals(zoneUUID)) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        try {
                            hardwareLayoutManager.setHoldApplyLayout(true);
                            
                            // Destroy the ZoneContent corresponding to the current FullscreenZone displayed.
                            fullscreenZones.remove(zone);
                            // May be null if no UI was stored; cleanFullscreen ignores null.
                            ZoneUI zoneUI = fullscreenZoneUIs.remove(zoneUUID);
                            cleanFullscreen(zoneUI);
                        } finally {
                            hardwareLayoutManager.setHoldApplyLayout(false);
                            hardwareLayoutManager.applyLayout();
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Called inside runPart1 on the event thread; removes every fullscreen zone UI from the page
     * directly, unlike hideFullscreen, which queues the work.
     */
    private void hideAllFullscreen() {
        fullscreenZones.clear();
        for (Map.Entry<String, ZoneUI> entry : fullscreenZoneUIs.entrySet()) {
            cleanFullscreen(entry.getValue());
        }
        fullscreenZoneUIs.clear();
    }

    /**
     * Removes the zone UI from the head page and its zone model from the page model; null is
     * ignored.
     */
    private void cleanFullscreen(ZoneUI zoneUI) {
        if(zoneUI != null) {
            PageRuntimeUI pageUI = frame.getView();
            PageModel pageModel = (PageModel)pageUI.getModel();            
            pageUI.cleanZoneUI(zoneUI);
            pageModel.removeZoneModel((ZoneModel) zoneUI.getModel());
        }
    }

    public void hideDashBoard() {
        DashBoard dashboard = frame.getDashBoard();
        // The dashboard may be absent on this frame; then nothing is hidden.
        if (dashboard != null) {
            dashboard.hideDashBoard();
        }
    }
    
    /**
     * Scripts are evaluated in the head's JavaScript scope and their result is returned as a
     * string; unlatch-all and aspect-ratio messages act and return null; any other message throws
     * IllegalArgumentException.
     */
    public Result handleMessage(Message message) {
        if(message instanceof ScriptMessage) {
            String script = ((ScriptMessage)message).getScript();
            // Rhino contexts are entered per thread; the finally block exits even when evaluation
            // fails.
            Context jsContext = Context.enter();            
            try {
                Scriptable headScope = frame.getHeadScope();
                // The message source names the script in error reports; line numbering starts at 0
                // and no security domain is given.
                Object res = jsContext.evaluateString(headScope, script, message.getSource().toString(), 0, null);
                return new ScriptResult(Context.toString(res));
            } catch(Exception e) {
                log.debug("handleMessage - Cannot execute the Script '" + script + "'.", e);                
                // Failures are logged only at debug level and rethrown wrapped, so the sender sees
                // them.
                throw new ScriptException(e);
            } finally {
                Context.exit();
            }
        } else if(message instanceof UnlatchAllMessage) {
            frame.unlatchAllOnHead();
            return null;
        } else if(message instanceof ToggleAspectRatio) {
            toggleAspectRatio(((ToggleAspectRatio)message).getWidgetName());
            return null;
        } else {
            throw new IllegalArgumentException("The Message " + message + " is not supported.");
        }
    }
    
    /**
     * Unregisters the layout listener and releases the mediator; after this, dirty flags are no
     * longer updated.
     */
    public void clean() {
        mediator.removeDAOListener(daoListener);
        mediator.clean();
    }
    
    /**
     * Keeps layoutDirtyFlags in step with headless layout changes, so showFullscreen knows when a
     * cached page is stale.
     */
    private class LayoutDAOListener implements DAOListener<HeadLessLayoutBean> {
        
        public void beanAdded(HeadLessLayoutBean bean) {
        }
        
        public void beanUpdated(HeadLessLayoutBean bean) { // Assuming beanUpdate is called only when bean is indeed updated !
            try {
                // The URL is rebuilt from the bean UUID, so the flag applies only if it equals the
                // layoutURL later passed to showFullscreen.
                URL layoutUrl = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.HEADLESS_LAYOUT, bean.getUUID());
                layoutDirtyFlags.put(layoutUrl, true);
            } catch(MalformedURLException e) {
                log.warn("UPDATE: Could not create layout URL for headless layout: " + bean.getFriendlyName() + " " + bean.getUUID());
            }
        }
        
        /**
         * Drops the flag; the next show of that layout then treats it as dirty and rebuilds it.
         */
        public void beanRemoved(String uuid) {
            try {
                URL layoutUrl = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.HEADLESS_LAYOUT, uuid);
                layoutDirtyFlags.remove(layoutUrl);
            } catch(MalformedURLException e) {
                log.warn("REMOVE: Could not create layout URL for headless layout: " + uuid);
            }
        }
        
        /**
         * A bulk change forgets every flag, so each cached fullscreen page is rebuilt on its next
         * show.
         */
        public void daoContentChanged() {
            layoutDirtyFlags.clear();
        }
        
    }

    /**
     * Null arguments return false. A video widget is recolored directly; for a composite widget,
     * each child id is looked up and every video child is recolored, returning true if at least
     * one was. Anything else returns false with a warning.
     */
    public boolean setVideoBorderColor(String widgetName, Color color) {
        if( widgetName == null || color == null) {
            log.error("setVideoBorderColor - widgetName and color musn't be null.  widgetName:'"+widgetName+"' color: '"+color+"'");
            return false;
        }
        Object widget = getWidget(widgetName);
        if(widget instanceof VideoJs) {
            ((VideoJs)widget).jsSet_videoBorderColor(color);
            return true;
        } else if(widget instanceof Widget) {
            boolean didItAtLeastOnce = false;
            // Ids that do not resolve to a video element are skipped.
            Object[] ids = ((Widget)widget).getIds();
            for (Object id : ids) {
                Object element = ((Widget)widget).jsFunction_getElementById(id.toString());
                if(element instanceof VideoJs) {
                    ((VideoJs)element).jsSet_videoBorderColor(color);
                    didItAtLeastOnce = true;
                }
            }
            return didItAtLeastOnce;
        } else {
            // Undefined from the lookup means no element has that id; any other value is an
            // element of an unsupported type.
            if(!(widget instanceof Undefined))
                log.warn("setVideoBorderColor - found a widget with name: '"+widgetName+"' in the layout, but it's not a composite or video widget.");
            else
                log.warn("setVideoBorderColor - didn't find a widget with name: '"+widgetName+"' in the layout.");
            return false;
        }
    }
}
