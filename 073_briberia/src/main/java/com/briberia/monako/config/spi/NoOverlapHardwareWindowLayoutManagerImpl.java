/*
 * Assigns a limited pool of hardware scalers to the windows of one display head so that the
 * windows holding scalers do not overlap. Windows come from getWindowConfig and wait in
 * usedWindows without a scaler until applyWindowPriority sorts them, walks them, and attaches,
 * steals or releases scalers. The apply methods then push each window's settings. Subclasses
 * supply the ScalerPool and must call init, so that a scaler returning to the pool re-runs the
 * head's layout. Every access to usedWindows is synchronized on the list itself.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.config.local.AXOWindowConfig;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class NoOverlapHardwareWindowLayoutManagerImpl 
                      implements HardwareWindowLayoutManager, ScalerPoolListener {

    /**
     * Holds no state, so one instance is shared by every manager.
     */
    private static final WindowConfigPriorityComparator comparator
        = new WindowConfigPriorityComparator();

    private final int headNumber;

    /**
     * Every window handed out by getWindowConfig and not yet released, whether or not it holds a
     * scaler.
     */
    protected List<AXOWindowConfig> usedWindows = new ArrayList<AXOWindowConfig>();

	public NoOverlapHardwareWindowLayoutManagerImpl(int headNumber) {
        this.headNumber = headNumber;
    }

    /**
     * Kept out of the constructor so that getScalerPool is first called on a fully built subclass;
     * a subclass that never calls it never receives scalerPoolUpdated.
     */
    protected void init() {
        getScalerPool().addListener(this);
    }

    protected abstract ScalerPool getScalerPool();

	/**
	 * Uses |= rather than || so that every window is applied even after one reports true; the
	 * result is true if any window applied something.
	 */
	public boolean applyWindowAttributes() {
        boolean applied = false;
        synchronized (usedWindows) {
            for (AXOWindowConfig window : usedWindows) {
                applied |= window.applyWindowAttributes();
            }
        }
        return applied;
    }

    /**
     * Same pattern as applyWindowAttributes, applied to layout.
     */
    public boolean applyWindowLayout() {
        boolean applied = false;
        synchronized (usedWindows) {
            for (AXOWindowConfig window : usedWindows) {
                applied |= window.applyWindowLayout();
            }
        }
        return applied;
    }

    /**
     * Walks the sorted list from its end toward index 0, so the windows the comparator places last
     * claim screen area first. A window keeps or gains a scaler only if it is displayable and
     * clear of the area already claimed. A stereo window needs the window at i - 1 to be a peer in
     * the other non-monoscopic mode, and the two are handled together. Returns false on every
     * path.
     */
    public boolean applyWindowPriority() {
        synchronized (usedWindows) {

            // Sort order matters because getScaler steals only from indices below the current one,
            // which are the windows this loop visits later.
            Collections.sort(usedWindows, comparator);

            Area coveredArea = new Area();

            for (int i = usedWindows.size() - 1; i >= 0; i--) {
                AXOWindowConfig window = usedWindows.get(i);
                Rectangle bound = window.getVideoBound();

                // Only a displayable window that does not overlap the area
                // already covered may keep or get a scaler.
                if (window.isDisplayable() && !coveredArea.intersects(bound)) {

                    // Snapshot, so that a stereo window that loses its scaler can give back the
                    // area it claimed.
                    Area lastCoveredArea = new Area(coveredArea);
                    // Update covered area
                    coveredArea.add(new Area(bound));

                    // If this window is not currently under a scaler, try to
                    // allocate a scaler.
                    if (window.getAttachedScaler() == null) {
                        // This window's bound is already in coveredArea, so getScaler prefers to
                        // steal from a later-visited window that this one now overlaps.
                        WindowConfig scaler = getScaler(coveredArea, i);
                        if (scaler != null) {
                            window.attachToScaler(scaler);
                        }
                    }

                    // If not monoscopic, must ensure other eye is covered.
                    if (window.getStereoMode() != SetWindowLayout.StereoMode.MONOSCOPIC) {
                        boolean correct = false;

                        // Try to fetch the next one
                        if (i - 1 >= 0) {
                            AXOWindowConfig peerWindow = usedWindows.get(i - 1);

                            // A monoscopic next window is not a peer.
                            if (peerWindow.getStereoMode() != SetWindowLayout.StereoMode.MONOSCOPIC) {
                                
                                // A different stereo mode means this is the other eye.
                                if (window.getStereoMode() != peerWindow.getStereoMode()) {
                                    correct = true;

                                    if (peerWindow.getAttachedScaler() == null) {
                                        WindowConfig peerScaler = getScaler(coveredArea, i - 1);
                                        if (peerScaler != null) {
                                            peerWindow.attachToScaler(peerScaler);
                                        } else {
                                            correct = false;
                                        }
                                    }   
                                }
                                // Any non-monoscopic next window is consumed here, even one in the
                                // same mode, so the outer loop does not visit it again. A
                                // same-mode window keeps correct false and loses its scaler just
                                // below.
                                i--;
                                if (!correct) {
                                    WindowConfig scaler = peerWindow.getAttachedScaler();
                                    if (scaler != null) {
                                        peerWindow.attachToScaler(null);
                                        getScalerPool().releaseScaler(scaler);
                                    }
                                }
                            }
                        }
                        // Cannot coerce enough scaler, this window does not have a scaler.                        
                        if (!correct) {
                            WindowConfig scaler = window.getAttachedScaler();
                            if (scaler != null) {
                                window.attachToScaler(null);
                                getScalerPool().releaseScaler(scaler);
                                // Returns this window's bound to the free area, so windows visited
                                // later may use it.
                                coveredArea = lastCoveredArea;
                            }
                        }
                    }
                } else {
                    // A hidden or overlapping window hands its scaler back to the pool, which then
                    // notifies listeners.
                    WindowConfig scaler = window.getAttachedScaler();
                    if (scaler != null) {
                        window.attachToScaler(null);
                        getScalerPool().releaseScaler(scaler);
                    }
                }
            }    
        }
		return false;
    }

    /**
     * Takes a free scaler if the pool has one. Otherwise it moves a scaler directly from a window
     * below currentIndex, and the pool is not notified. Example: the pool is empty, currentIndex
     * is 2, and windows 0 and 1 both hold scalers. Window 0 is clear of coveredArea and is
     * remembered as a fallback. Window 1 intersects coveredArea, so its scaler is taken. Returns
     * null when no window below holds a scaler.
     */
    private WindowConfig getScaler(Area coveredArea, int currentIndex) {
        WindowConfig scaler = getScalerPool().getScaler();

        if (scaler == null) {
            // No free scaler: take one from a lower window, preferring
            // one lying within the covered area.
            AXOWindowConfig stealableWindow = null;
            
            for (int i = 0; i < currentIndex; i++) {
                AXOWindowConfig under = usedWindows.get(i);
                if (under.getAttachedScaler() != null) {
                    if (coveredArea.intersects(under.getVideoBound())) {
                        scaler = under.getAttachedScaler();
                        under.attachToScaler(null);
                        break;
                    } else {
                        if (stealableWindow == null) {
                            stealableWindow = under;
                        }
                    }
                }
            }     
            if (scaler == null) {
                if (stealableWindow != null) {
                    scaler = stealableWindow.getAttachedScaler();
                    stealableWindow.attachToScaler(null);
                }
            }
            return scaler;
        } 
        return scaler;
    }

	/**
	 * cfgType is ignored; the result is the pool's free count, which is shared with any manager
	 * that uses the same pool.
	 */
	public int getAvailableWindows(WindowConfigType cfgType) {
		return getScalerPool().getAvailableScalers();
    }

	public int getMaxWindows(WindowConfigType cfgType) {
		return getScalerPool().getMaxScalers();
    }

	/**
	 * Counts only windows that currently hold a scaler, so the result can be smaller than
	 * usedWindows.size().
	 */
	public int getUsedWindows() {
        int count = 0;
        synchronized (usedWindows) {
            Iterator<AXOWindowConfig> iter = usedWindows.iterator();
            while (iter.hasNext()) {
                if (iter.next().getAttachedScaler() != null) {
                    count++;
                }
            }
        }
        return count;
    }
	
	/**
	 * The new window holds no scaler until the next applyWindowPriority run.
	 */
	public WindowConfig getWindowConfig(WindowConfigType cfgType)
		throws OutOfConfigureableObjectException {
        AXOWindowConfig window = createWindowConfig(headNumber);
        synchronized (usedWindows) {
            usedWindows.add(window);
        }
		return window;
    }

    private AXOWindowConfig createWindowConfig(int headNumber) {
        return new AXOWindowConfig(headNumber);
    }
	
	/**
	 * Ignores other types and windows not in the list. A held scaler goes back to the pool, and
	 * the pool's notification triggers scalerPoolUpdated.
	 */
	public void release(WindowConfig config) {
        if (config instanceof AXOWindowConfig) {
            synchronized (usedWindows) {
                int index = usedWindows.indexOf(config);
                if (index != -1) {
                    AXOWindowConfig window = usedWindows.remove(index);
                    WindowConfig scaler = window.getAttachedScaler();
                    if (scaler != null) {
                        getScalerPool().releaseScaler(scaler);
                    }
                }
            }
        }
    }

    public void releaseAllWindows() {
        // Java monitors are re-entrant, so the nested synchronized block in release does not block
        // on this lock.
        synchronized (usedWindows) {
            // Iterate over a copy, since release() removes from usedWindows.
            Iterator<AXOWindowConfig> iter = new ArrayList<AXOWindowConfig>(usedWindows).iterator();
            while (iter.hasNext()) {
                release(iter.next());
            }    
        }
    }

    /**
     * @see ScalerPoolListener#scalerPoolUpdated()
     */
    public void scalerPoolUpdated() {
        // Re-runs the layout for this head whenever any scaler returns to the pool, giving waiting
        // windows a chance to claim it.
        HardwareLayoutManager.getInstance(-1, headNumber).applyLayout();
    }
}
