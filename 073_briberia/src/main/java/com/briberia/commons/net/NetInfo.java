package com.briberia.commons.net;

import com.briberia.commons.lang.NativeInfo;

/**
 * This machine's place on the network of frames.
 */
public final class NetInfo {

    private NetInfo() {
    }

    /**
     * Whether this machine is the master of its frames, the one that runs the shared services: the
     * setting com.briberia.native.master, true when not set (a machine alone is its own master).
     */
    public static boolean isMaster() {
        return Boolean.parseBoolean(System.getProperty(NativeInfo.PREFIX + "master", "true"));
    }
}
