/*
 * A page runtime UI bound to a HeadFrame. Before the base initialization, it installs on a page's
 * root layout a RoomLayoutHelper built from the head's room and head info, and it attaches the
 * model to the channel resolver. Each zone is built as a KxZoneUI; its region optionally gets the
 * head's even-pixel filter, and its background is made transparent. release and restore form a
 * pair. release releases the zones, runs onunload and removes document from the parent script
 * scope. restore reconnects the scope, runs onload and fires the page-loaded event. The
 * currentLayout flag records which of the two states the page is in.
 */
package com.briberia.kaleido.app.view;

import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.web.region.RootLayout;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.icontrol.widget.Releasable;
import com.briberia.icontrol.widget.channel.ChannelResolverFactory;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.page.PageModel;
import com.briberia.icontrol.widget.page.PageRuntimeUI;
import com.briberia.icontrol.widget.zone.ZoneModel;
import com.briberia.icontrol.widget.zone.ZoneUI;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.kaleido.app.RoomLayoutHelper;
import com.briberia.monako.data.bean.room.RoomBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class KxPageRuntimeUI extends PageRuntimeUI implements Releasable {
    private static final Logger log = Logger.getLogger(KxPageRuntimeUI.class);

    /**
     * Read once at class load from the system property named by this class's canonical name plus
     * ".ZONE_PIXEL_ALIGNMENT_ENABLED". Any value other than "true", in any letter case, leaves
     * alignment off.
     */
    private static final boolean ZONE_PIXEL_ALIGNMENT_ENABLED = Boolean.parseBoolean(
            System.getProperty(KxPageRuntimeUI.class.getCanonicalName() + ".ZONE_PIXEL_ALIGNMENT_ENABLED", "false"));
    static {
        log.info("ZONE_PIXEL_ALIGNMENT_ENABLED=" + ZONE_PIXEL_ALIGNMENT_ENABLED);
    }

    private HeadFrame headFrame = null;
    /**
     * True while the page is loaded. release sets it to false and restore sets it back;
     * invokeOnUnloadEvent checks it.
     */
    private boolean currentLayout = true;

    /**
     * Returns null rather than throwing when building the zone fails; the exception is only
     * logged.
     */
    @Override
    public ZoneUI initializeZoneUI(ZoneModel model, org.mozilla.javascript.Scriptable jsScope) {
        try {
            // Apply even pixel alignment when enabled
            if (ZONE_PIXEL_ALIGNMENT_ENABLED && model != null) {
                Region region = model.getRegion();
                if (region != null) {
                    // A zone gets no filter when no head frame is set, because the head number is
                    // what selects the constraint.
                    HeadFrame headFrame = getHeadFrame();
                    if (headFrame != null) {
                        int headNumber = headFrame.getHeadNumber();
                        region.setFilter(EvenPixelRegionFilter.getInstance(headNumber));
                    }
                }
            }

            Region aZoneRegion = model.getRegion();
            KxZoneUI zoneUI = new KxZoneUI(popupMenuListener);
            zoneUI.setHeadFrame(getHeadFrame());
            zoneUI.addPropertyChangeListener(ZoneUI.CONTENT_UI_CHANGED, modelEventListener);
            zoneUI.initialize(model, null, jsScope);
            // This call resolves to the addFigure override below, so every new KxZoneUI has its
            // cascade background-menu check run.
            addFigure(zoneUI, aZoneRegion);
            getAllZonesUI().add(zoneUI);
            applyTransparency(zoneUI);
            return zoneUI;
        } catch (Exception ioe) {
            log.error("initialize - Could not initialize model", ioe);
        }
        return null;
    }

    /**
     * The base placement runs first. After that, a KxZoneUI re-checks whether its background menu
     * is available for cascading, using the page's popup listener.
     */
    @Override
    protected void addFigure(ZoneUI zoneUI, Region aZoneRegion) {
        super.addFigure(zoneUI, aZoneRegion);
        if (zoneUI instanceof KxZoneUI) {
            KxZoneUI kxZoneUI = (KxZoneUI) zoneUI;
            kxZoneUI.checkBackgroundMenuAvailabilityForCascade(popupMenuListener);
        }
    }

    /**
     * headFrame must already be set for a page model. Otherwise the helper setup throws; the
     * exception is logged, and the page initializes without a RoomLayoutHelper.
     */
    @Override
    public void initialize(GenericModel model, Dimension aWishSize, org.mozilla.javascript.Scriptable scope) {
        // Initialize the room layout helper on page models
        if (model instanceof PageModel) {
           try {
                RoomBean room = headFrame.getRoom();
                RoomLayoutHelper roomLayoutHelper
                        = new RoomLayoutHelper(room, headFrame.getHeadProxy().getHeadInfo());
                RootLayout rootLayout = ((PageModel) model).getRootLayout();
                if (rootLayout != null) {
                    rootLayout.setRootLayoutHelper(roomLayoutHelper);
                }
            } catch (Exception e) {
                log.error("Could not initialize RoomLayoutHelper on PageModel.", e);
            }
        }
        // The channel resolver is attached before the base initialize runs, for page and non-page
        // models alike.
        ChannelResolverFactory.getChannelResolver().attach(model, null);
        super.initialize(model, aWishSize, scope);
    }

    public void setHeadFrame(HeadFrame headFrame) {
        this.headFrame = headFrame;
    }

    public HeadFrame getHeadFrame() {
        return this.headFrame;
    }

    /**
     * Applies only to zones with no content or with a nested KxPageRuntimeUI. The viewport
     * background, and for a nested page also that page's own background, are replaced with
     * TransparencyHelper.computeTransparency applied with 0.
     */
    protected void applyTransparency(ZoneUI zoneUI) {
        JComponent contentUI = zoneUI.getContentUI();
        if (contentUI == null || (Object) contentUI instanceof KxPageRuntimeUI) {
            Color backgroundColor = zoneUI.getViewport().getBackground();
            zoneUI.getViewport().setBackground(TransparencyHelper.computeTransparency(backgroundColor, 0));
        }

        if ((Object) contentUI instanceof KxPageRuntimeUI) {
            KxPageRuntimeUI pageRuntimeUI = (KxPageRuntimeUI) contentUI;
            Color bgColor = pageRuntimeUI.getBackground();
            pageRuntimeUI.setBackground(TransparencyHelper.computeTransparency(bgColor, 0));
        }
    }

    @Override
    public void cleanScripting() {
        // The base cleanup always runs on the Swing event thread. From another thread,
        // invokeAndWait blocks until it finishes. An exception thrown by the cleanup is discarded,
        // and an interruption is logged.
        if (!EventQueue.isDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        KxPageRuntimeUI.super.cleanScripting();
                    }
                });
            } catch (InterruptedException ex) {
                log.error("cleanScripting - the javascript cleaning has been interrupted.", ex);
            } catch (InvocationTargetException e) {
                // Do nothing - swallow.
            }
        } else {
            super.cleanScripting();
        }
    }

    /**
     * Marks the page current, restores each KxZoneUI, reconnects the script scope with its parent,
     * and fires onload. The page-loaded event is fired last.
     */
    public void restore() {
        currentLayout = true;
        if (getAllZonesUI() != null) {
            Iterator iter = getAllZonesUI().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof KxZoneUI) {
                    KxZoneUI zoneUI = (KxZoneUI) obj;
                    zoneUI.restore();
                }
            }
        }
        try {
            // Context.enter is paired with Context.exit in finally, so the thread's Rhino context
            // is left even when the scope work throws.
            org.mozilla.javascript.Context.enter();
            org.mozilla.javascript.Scriptable jsScope = getJsScope();

            if (jsScope != null) {
                org.mozilla.javascript.Scriptable parent
                        = (org.mozilla.javascript.Scriptable) jsScope.get("parent", jsScope);
                // Makes this scope the parent's document again, which reverses the delete done in
                // release. This scope's parent entry is re-put with the parent object.
                parent.put("document", parent, jsScope);
                jsScope.put("parent", jsScope, parent);
                invokeOnLoadEvent();
            }
        } catch (Exception e) {
            log.error("Restoring Scripting", e);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        // Fired even when the scripting step failed, since errors there are only logged.
        firePageLoadedEvent();
    }

    /**
     * Does the reverse of restore. Each KxZoneUI is released, onunload is invoked, and document is
     * removed from the parent scope. currentLayout is cleared only after those steps.
     */
    public void release() {
        if (getAllZonesUI() != null) {
            Iterator iter = getAllZonesUI().iterator();
            while (iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof KxZoneUI) {
                    KxZoneUI zoneUI = (KxZoneUI) obj;
                    zoneUI.release();
                }
            }
        }

        try {
            org.mozilla.javascript.Context.enter();
            org.mozilla.javascript.Scriptable jsScope = getJsScope();

            if (jsScope != null) {
                invokeOnUnloadEvent();
                org.mozilla.javascript.Scriptable parent
                        = (org.mozilla.javascript.Scriptable) jsScope.get("parent", jsScope);
                parent.delete("document");
            }
        } catch (Exception e) {
            log.error("Releasing Scripting", e);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        currentLayout = false;
    }

    /**
     * The base unload handling is skipped while currentLayout is false, that is, between release
     * and the next restore.
     */
    @Override
    protected void invokeOnUnloadEvent(org.mozilla.javascript.Context cx) {
        if (currentLayout) {
            super.invokeOnUnloadEvent(cx);
        }
    }
}
