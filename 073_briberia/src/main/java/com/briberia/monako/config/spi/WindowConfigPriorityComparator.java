/*
 * Orders windows by dotted numeric priority strings so that larger numbers sort first, with window
 * type breaking ties.
 */
package com.briberia.monako.config.spi;

import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;

import java.util.Comparator;
import java.util.StringTokenizer;

public class WindowConfigPriorityComparator implements Comparator<WindowConfig> {

	/**
	 * Windows without a priority sort before those that have one. Otherwise levels are compared
	 * pair by pair: for "2.3" and "2.1" the first pair ties and 3 > 1 returns -1, so "2.3" sorts
	 * first. When one string runs out, as with "2" and "2.5", the type check decides. A
	 * non-numeric level makes parseInt throw NumberFormatException.
	 */
	public int compare(WindowConfig o1, WindowConfig o2) {
        String priority1 = o1.getUnprocessedWindowPriority();
        String priority2 = o2.getUnprocessedWindowPriority();
        if (priority1 == null && priority2 == null) {
            return 0;
        } else if (priority1 == null && priority2 != null) {
            return -1;
        } else if (priority2 == null && priority1 != null) {
            return 1;
        } else {
            StringTokenizer tokens1 = new StringTokenizer(priority1, ".");
            StringTokenizer tokens2 = new StringTokenizer(priority2, ".");

            while (tokens1.hasMoreTokens() && tokens2.hasMoreTokens()) {
                int level1 = Integer.parseInt(tokens1.nextToken());
                int level2 = Integer.parseInt(tokens2.nextToken());
                if (level1 > level2) {
                    return -1;
                } if (level1 < level2) {
                    return 1;
                }
            }

            if (o1.getWindowConfigType() != o2.getWindowConfigType()) {
                // Video windows sort ahead of other window types.
                if (o1.getWindowConfigType() == WindowConfigType.VIDEO_WINDOW_CFG) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
        return 0;
	}
}
