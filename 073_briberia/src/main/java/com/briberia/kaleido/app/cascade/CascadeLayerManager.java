/*
 * Mirrors the popups, windows and dialogs shown on this system onto the other cards of a cascaded
 * display, and draws the zones those cards report back. A process-wide AWT hierarchy listener
 * turns show, hide, move and resize of such components into CascadeZone records held in
 * showingComponents, and dispatchZoneEvent queues each one as a CascadeZoneEvent on a per-card
 * CascadeEventDispatcher. Zone events arriving through handleZoneEvent are run on the Swing event
 * thread, where they open, move or close CascadeZoneUI windows keyed by zone key. When a card's
 * remote MBean is found, that card is sent CLEAR and then SHOW for every zone currently shown. The
 * single instance is built when the class loads, and its constructor calls register and installs
 * the listener.
 */
package com.briberia.kaleido.app.cascade;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.adapters.cascade.CascadeOpaque;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.kaleido.app.cascade.CascadeZoneEvent.EventType;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.HeadBean.LayerHead;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CascadeLayerManager extends AbstractMBean implements CascadeLayerManagerMBean, AWTEventListener {

    private static final Log log = LogFactory.getLog(CascadeLayerManager.class);
    
    @Override
    public Log getLogger() {
        return log;
    }

    @Override
    public Class getMBeanClass() {
        return CascadeLayerManagerMBean.class;
    }
    
    @Override
    public String getMBeanName() {
        return MBEAN_NAME;
    }
    
    private static final boolean SHOW_ZONE_PREVIEW = false; 
        
    /**
     * Plain HashMap, unlike the other maps; mbeanFound walks its values inside a synchronized
     * block on this map.
     */
    private final Map<Component, CascadeZone> showingComponents = new HashMap<Component, CascadeZone>();
    /**
     * Zone windows drawn here for remote owners, keyed by CascadeZone.getKey, which is the owner
     * system id followed by the component id.
     */
    private final Map<String, CascadeZoneUI> showingZoneUis = Collections.synchronizedMap(new HashMap<String, CascadeZoneUI>());    
    /**
     * Local heads registered through addHeadInfo, keyed by head id; getHeadInfo reads this map to
     * find the screen a zone window is built on.
     */
    private final Map<Integer, HeadInfo> headInfos = Collections.synchronizedMap(new HashMap<Integer, HeadInfo>());
        
    private CascadeHeartBeatMonitor heartBeatMonitor = new CascadeHeartBeatMonitor();
    
    /**
     * Built eagerly, so loading the class already registers the MBean and starts listening to AWT
     * events.
     */
    private static final CascadeLayerManager cascadeLayerManager = new CascadeLayerManager();
    
    public static CascadeLayerManager getInstance() {
        return cascadeLayerManager;
    }
    
    /**
     * At most one connector per remote card IP, created lazily by getLayerManager and kept so
     * connectionError can reconnect it.
     */
    private final Map<String, MBeanConnector<CascadeLayerManagerMBean>> remoteLayerManagers = 
        Collections.synchronizedMap(new HashMap<String, MBeanConnector<CascadeLayerManagerMBean>>());
    
    /**
     * At most one dispatcher per card IP, created on first use by getEventDispatcher.
     */
    private final Map<String, CascadeEventDispatcher> eventDispatchers = 
        Collections.synchronizedMap(new HashMap<String, CascadeEventDispatcher>());
    
    private CascadeLayerManager() {
        register();
        initListener();
    }
    
    private void initListener() {
        // The listener sees hierarchy and hierarchy-bounds events for every component in the
        // process, not for one window, hence the filtering in eventDispatched.
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
                AWTEvent.HIERARCHY_EVENT_MASK | AWTEvent.HIERARCHY_BOUNDS_EVENT_MASK);
    }

    public void eventDispatched(AWTEvent awtEvent) {

        // The cast holds because the listener was added only with the two hierarchy masks, whose
        // events are HierarchyEvent instances.
        HierarchyEvent event = (HierarchyEvent) awtEvent;
        
        Component changedComponent = event.getChanged();
        
        if (!isInterrestingComponent(changedComponent)) {
            return;
        }
    
        final long eventType = event.getID();
        
        // 4 is showing changed
        // 1 is parent changed        
        final long changeFlag = event.getChangeFlags();

        // Each mask equals its target value, so a test passes when the id has every bit of 1400,
        // 1401 or 1402, the HierarchyEvent ids for hierarchy changed, ancestor moved and ancestor
        // resized; showingChanged also needs the flag bit.
        final boolean moved = (eventType & 0x579) == 1401;
        final boolean resized = (eventType & 0x57a) == 1402;
        final boolean showingChanged = (eventType & 0x578) == 1400 && ((changeFlag & 4) == 4);
        
        // A showing change is handled first; only otherwise does a move or resize refresh the
        // bounds.
        if (showingChanged) {
            handleComponentShowingChanged(changedComponent);
            
        } else if (moved || resized) {
            handleComponentBoundsChanged(changedComponent);
        }
    }

    /**
     * Every JPopupMenu is accepted, checked before anything else, so even one implementing
     * CascadeOpaque passes; other components must be a JWindow or JDialog that is neither
     * CascadeOpaque, which keeps this class's own zone windows from becoming zones, nor an
     * UpdateDashboard.
     */
    private boolean isInterrestingComponent(Component changedComponent) {

        if (changedComponent instanceof JPopupMenu) {
            return true;
        }

        if (!(changedComponent instanceof JWindow) && !(changedComponent instanceof JDialog)) {
            return false;
        }

        if (changedComponent instanceof CascadeOpaque) {
            return false;
        }

        // The update dashboard is never cascaded.
        if (changedComponent instanceof UpdateDashboard) {
            return false;
        }

        return true;
    }
    
    /**
     * Components not in showingComponents, never shown or already hidden, are ignored. Example: a
     * dialog captured at (100, 50, 300, 200) and moved to (120, 50, 300, 200) fails hasSameBounds,
     * so a new zone replaces the old one and one BOUNDS event goes out.
     */
    private void handleComponentBoundsChanged(Component changedComponent) {

        CascadeZone zone = showingComponents.get(changedComponent);

        // better safe than sorry
        if (zone == null) {
            return;
        }

        if (zone.hasSameBounds(changedComponent.getBounds())) {
            return;
        }
        
        // The CascadeZone constructor reads the screen location and configuration lookups, which
        // can throw; a failure is logged and the previous zone stays in the map.
        try {
            zone = new CascadeZone(changedComponent);
            showingComponents.put(changedComponent, zone);
            if (log.isDebugEnabled()) {
                log.debug("Moving zone " + zone);
            }            
            dispatchZoneEvent(zone, EventType.BOUNDS);
            
        } catch (Exception e) {
            log.error("Unable to create zone.", e);
        }            
    }

    /**
     * On showing, a zone is built and SHOW sent only for a component not yet tracked, so repeated
     * notifications send nothing more. On hiding, HIDE goes out only if a zone was tracked, so a
     * hide without a prior show is silent.
     */
    private void handleComponentShowingChanged(Component changedComponent) {
        
        if (changedComponent.isShowing()) {

            try {

                if (!showingComponents.containsKey(changedComponent)) {
                    final CascadeZone zone = new CascadeZone(changedComponent);
                    showingComponents.put(changedComponent, zone);
                    
                    if (log.isDebugEnabled()) {
                        log.debug("Displaying zone " + zone);
                    }
                    
                    dispatchZoneEvent(zone, EventType.SHOW);
                }
                
            } catch (Exception e) {
                log.error("Unable to create zone.", e);
            }
            
        } else {

            final CascadeZone zone = showingComponents.remove(changedComponent);
            
            if (zone != null) {

                if (log.isDebugEnabled()) {
                    log.debug("Hiding zone " + zone);
                }
                dispatchZoneEvent(zone, EventType.HIDE);
            }                
        }                                
    }

    /**
     * Passing null as the card IP sends the event to every card of the owner head.
     */
    private void dispatchZoneEvent(final CascadeZone zone, final EventType event) {
        dispatchZoneEvent(zone, event, null);
    }
    
    /**
     * Dispatches an event for a particular <code>CascadeZone</code> instance.
     * @param zone
     * @param event
     * @param cardIp The IP of the card to dispatch to; if <code>null</code>
     * will dispatch this event to all the specified cards; otherwise will
     * dispatch just to the <code>cardIp</code>.
     */
    private void dispatchZoneEvent(final CascadeZone zone, final EventType event, final String cardIp) {

        // Nothing is sent unless the owner head is configured and marked as cascade.
        HeadBean display = CascadeConfiguration.getInstance().getHeadBean(zone.getOwnerHeadId());
        
        if (display == null || !display.isCascade()) {
            return;
        }
        
        // One event object is shared by the queues of all target cards.
        final CascadeZoneEvent zoneEvent = new CascadeZoneEvent(zone, event);
        
        for (LayerHead layerHead : display.listLayerHeads()) {

            if (!layerHead.isAssigned()) {
                continue;
            }

            final String frameName = layerHead.getFrameName();
            final int slotNumber = layerHead.getSlotNumber();
            
            // Heads in the local frame are skipped; only heads in remote frames whose card IP
            // resolves receive the event.
            if (layerHead.isLocalFrame()) {
                continue;
            }

            final String resolvedCardIp = CascadeConfiguration.getInstance().getCardIp(frameName, slotNumber);
            
            if (resolvedCardIp == null) {
                continue;
            }
            
            if (cardIp != null && !StringUtils.equals(cardIp, resolvedCardIp)) {
                continue;                
            }
            
            getEventDispatcher(resolvedCardIp).add(zoneEvent);
        }
    }
    
    /**
     * Creates the connector at most once per card IP while holding the map's lock, so concurrent
     * callers share one; it connects on port 8084, and its listener calls mbeanFound when the
     * remote MBean appears, which resends the current zones to that card.
     */
    public CascadeLayerManagerMBean getLayerManager(final String cardIp) {
        
        MBeanConnector<CascadeLayerManagerMBean> connector;
        
        synchronized (remoteLayerManagers) {
            
            connector = remoteLayerManagers.get(cardIp);
            if (connector == null) {
                
                log.debug("Starting connector: cardIp=" + cardIp);
                
                connector = new MBeanConnector<CascadeLayerManagerMBean>(cardIp, Integer.toString(8084), 
                        CascadeLayerManagerMBean.MBEAN_NAME, CascadeLayerManagerMBean.class);
                connector.addMBeanConnectorListener(new MBeanConnectorListener<CascadeLayerManagerMBean>() {
                
                    public void mbeanFound(CascadeLayerManagerMBean mbean) {
                        CascadeLayerManager.this.mbeanFound(cardIp);
                    }
                
                    public void mbeanLost() {
                    }
                });
                connector.start();
                
                remoteLayerManagers.put(cardIp, connector);
            }
        }
        
        return connector.getMBeanNoPoke();
    }
    
    /**
     * Only an existing connector is told to reconnect; an unknown IP is ignored and no connector
     * is created.
     */
    public void connectionError(String cardIp) {

        MBeanConnector<CascadeLayerManagerMBean> connector = remoteLayerManagers.get(cardIp);
        if (connector != null) {
            connector.reconnect();
        }
    }
    
    /**
     * The heartbeat monitor is told about every event, heartbeats included, on the calling thread;
     * the window work is queued on the Swing event thread, and any exception there is logged so
     * one bad event does not stop later ones.
     */
    public void handleZoneEvent(final CascadeZoneEvent event) {
        
        heartBeatMonitor.notifyAlive(event);
        
        final Runnable task = new Runnable() {
            public void run() {
                
                try {                    
                    if (log.isDebugEnabled() && event.getEventType() != EventType.HEART_BEAT) {
                        log.debug("Received zone event: " + event);
                    }
                    
                    switch (event.getEventType()) {
                        case SHOW :
                            handleShowZone(event.getZone());
                            break;                    
                        case HIDE :
                            handleHideZone(event.getZone());
                            break;
                        case BOUNDS :
                            handleChangeZoneBounds(event.getZone());
                            break;
                        case CLEAR :
                            handleClear(event.getZone());
                            break;
                        case HEART_BEAT :
                            break;                    
                        default :
                            // An event type that is not handled here: log it and go on.
                            log.error("Unknown event: " + event);
                            break;
                    }                    
                    
                } catch (Exception e) {                    
                    log.error("Exception while executing the zone event: " + event, e);
                }
            }
        };
        
        SwingUtilities.invokeLater(task);
    }

    /**
     * A SHOW for a key already drawn only moves the window, so the SHOW events resent by
     * mbeanFound never open a second window. Without a HeadInfo for the mapped local head nothing
     * is drawn.
     */
    private void handleShowZone(CascadeZone zone) {
        
        CascadeZoneUI cascadeZoneUI = showingZoneUis.get(zone.getKey());
        if (cascadeZoneUI != null) {
            cascadeZoneUI.setBounds(zone);
            return;   
        }

        final HeadInfo headInfo = getHeadInfo(zone);
        if (headInfo == null) {
            return;
        }
        cascadeZoneUI = new CascadeZoneUI(headInfo, zone);
        
        showingZoneUis.put(zone.getKey(), cascadeZoneUI);
        
        cascadeZoneUI.setVisible(true);
    }
    
    private void handleHideZone(CascadeZone zone) {
        
        // Removing the entry before hiding means a later SHOW for the same key builds a new
        // window, which matters because hiding a remote zone disposes it.
        final CascadeZoneUI cascadeZoneUI = showingZoneUis.remove(zone.getKey());
        if (cascadeZoneUI != null) {
            cascadeZoneUI.setVisible(false);
        }
    }

    private void handleChangeZoneBounds(CascadeZone zone) {
        
        final CascadeZoneUI cascadeZoneUI = showingZoneUis.get(zone.getKey());
        if (cascadeZoneUI != null) {
            cascadeZoneUI.setBounds(zone);
        }
    }
    
    /**
     * A CLEAR zone comes from the no-argument constructor, so its owner fields are those of the
     * system that sent it, and every zone window from that owner is hidden.
     */
    private void handleClear(final CascadeZone zone) {
        cleanup(zone.getOwnerSystemId());
    }
    
    public void addHeadInfo(HeadInfo headInfo) {
        headInfos.put(headInfo.getHeadID(), headInfo);
    }
    
    public void removeHeadInfo(HeadInfo headInfo) {
        headInfos.remove(headInfo.getHeadID());
        
        if (headInfos.isEmpty()) {
            
        }        
    }
    
    /**
     * Maps the zone's room and logical display to a local head id, then to the registered
     * HeadInfo; a missing entry is logged and null returned.
     */
    private HeadInfo getHeadInfo(CascadeZone zone) {

        final int headId = CascadeConfiguration.getInstance().getLocalHeadId(
                zone.getRoomUuid(), zone.getDisplayLogicalId());
        
        final HeadInfo headInfo = headInfos.get(headId);
        
        if (headInfo == null) {
            log.error("There is no head info for headId=" + headId);
        }

        return headInfo;
    }
    
    /**
     * Lookup and creation happen under the map's lock, so each card IP gets exactly one
     * dispatcher.
     */
    public CascadeEventDispatcher getEventDispatcher(String cardIp) {
        
        synchronized (eventDispatchers) {
            
            CascadeEventDispatcher eventDispatcher = eventDispatchers.get(cardIp);
            if (eventDispatcher == null) {
                eventDispatcher = new CascadeEventDispatcher(cardIp);
                eventDispatchers.put(cardIp, eventDispatcher);
            }
            return eventDispatcher;
        }
    }

    /**
     * Cleanup zones related to a specific owner.
     * @param ownerSystemId
     */
    public void cleanup(String ownerSystemId) {

        log.debug("Cleaning up zones for owner: " + ownerSystemId);
        
        synchronized (showingZoneUis) {

            for (CascadeZoneUI zoneUI : new HashSet<CascadeZoneUI>(showingZoneUis.values())) {
                if (StringUtils.equals(zoneUI.getOwnerSystemId(), ownerSystemId)) {
                    handleHideZone(zoneUI.getZone());
                }
            }            
        }
    }

    /**
     * On the Swing thread, first queues a CLEAR so the card drops zones it still holds from this
     * system, then a SHOW per current zone, restricted to that card only through the cardIp
     * filter.
     */
    private void mbeanFound(final String cardIp) {
        
        log.debug("MBean found for card: " + cardIp);
        
        final Runnable task = new Runnable() {

            public void run() {
                
                // Remove the possible old zones

                getEventDispatcher(cardIp).add(new CascadeZoneEvent(new CascadeZone(), EventType.CLEAR));
                
                // send the zones we have
                
                synchronized (showingComponents) {
                    for (CascadeZone zone : showingComponents.values()) {
                        dispatchZoneEvent(zone, EventType.SHOW, cardIp);
                    }                
                }
            }
        };
        
        SwingUtilities.invokeLater(task);
    }

    /**
     * Returns a copy taken under the map's lock, so callers can iterate it while heads are added
     * or removed.
     */
    public Set<HeadInfo> getHeadInfos() {
        synchronized (headInfos) {
            return new HashSet<HeadInfo>(headInfos.values());            
        }
    }    
}
