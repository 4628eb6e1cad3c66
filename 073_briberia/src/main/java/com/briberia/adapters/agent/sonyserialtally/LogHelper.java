/*
 * Formats the first size entries of an int array as comma-separated hex after a header and logs
 * them at debug level.
 */
package com.briberia.adapters.agent.sonyserialtally;

import org.apache.commons.logging.Log;

public class LogHelper {

    /**
     * size must not exceed data.length, or indexing throws.
     */
    public static void debug(Log log, String header, int[] data, int size) {
        StringBuffer msg = new StringBuffer();
        msg.append(header);
        for (int i = 0; i < size; i++) {
            msg.append(Integer.toHexString(data[i]) + ",");
        }

        log.debug(msg.toString());
    }
}
