/*
 * Holds a fixed set of scaler windows created up front and splits them into a free list and an
 * in-use list. getScaler moves the lowest-id free scaler to in-use. releaseScaler resets the
 * scaler, puts it back in id order and then tells each listener. Both lists are guarded by the
 * free list's monitor.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.local.LocalVideoWindowConfig;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScalerPool {

    private static WindowConfigComparator comparator = new WindowConfigComparator(); 

    protected List<WindowConfig> scalerPool = new ArrayList<WindowConfig>(getMaxScalers());

    private List<WindowConfig> inUseScalers = new ArrayList<WindowConfig>();

    private List<ScalerPoolListener> listeners = new ArrayList<ScalerPoolListener>();

    protected final int headNumber;

    private final int maxScalers;

    ScalerPool(int maxScalers) {
        this(0, maxScalers);
    }

    ScalerPool(int headNumber, int maxScalers) {
        this.headNumber = headNumber;
        this.maxScalers = maxScalers;
        init();
    }

    protected void init() {
        WriterFactory writerFactory = WriterFactorySelector.getInstance().getWriterFactory();
        // Scaler ids run from 0 to maxScalers - 1. Each scaler is laid out once, given head number
        // 1, and laid out again.
        for (byte i = 0; i < getMaxScalers(); i++) {
            WindowConfig window = new LocalVideoWindowConfig(writerFactory.newWriter(), (byte)0, i);
            scalerPool.add(window);
            window.applyWindowLayout();
            window.setHeadNumber((byte)1);
            window.applyWindowLayout();
        }
    }

    /**
     * Returns null when every scaler is in use; the layout manager then steals one from another
     * window.
     */
    public WindowConfig getScaler() {
        WindowConfig window = null; 
        synchronized (scalerPool) {
            if (scalerPool.size() > 0) {
                window = scalerPool.remove(0);
                inUseScalers.add(window);
            }
        }
        return window;
    }

    /**
     * Null scalers, unknown scalers and scalers already released are ignored and cause no
     * notification.
     */
    public void releaseScaler(WindowConfig scaler) {
        if (scaler != null) {
            boolean poolChanged = false;
            synchronized (scalerPool) {
                int index = inUseScalers.indexOf(scaler);
                if (index != -1) {
                    WindowConfig window = inUseScalers.remove(index);
                    scalerPool.add(window);
                    window.reset();
                    window.applyWindowLayout();
                    // Put back sorted order
                    Collections.sort(scalerPool, comparator);
                    poolChanged = true;
                }
            }
            // Listeners are notified after the pool lock is released.
            if (poolChanged) {
                notifyListeners();
            }
        }
    }

    public int getAvailableScalers() {
        return scalerPool.size();
    }

    public int getMaxScalers() {
        return maxScalers;
    }

    public int getUsedScalers() {
        return inUseScalers.size();
    }

    public void addListener(ScalerPoolListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScalerPoolListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (ScalerPoolListener listener : listeners) {
                listener.scalerPoolUpdated();
            }
        }
    }
}
