/*
 * Orders scaler windows by ascending id, which sets the order in which ScalerPool hands them out.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;

import java.util.Comparator;

public class WindowConfigComparator implements Comparator<WindowConfig> {
    public int compare(WindowConfig window1, WindowConfig window2) {
        return window1.getId() - window2.getId();
    }
}
