/*
 * Management view of a RemoteKontrollerReplayImpl: connection state, PCodes sent since the last
 * reset, and the cached PCodes as text.
 */
package com.briberia.monako.command.spi.remote;

import org.apache.commons.lang.ClassUtils;

public interface RemoteKontrollerReplayMBean {
    public static final String MBEAN_NAME = ClassUtils.getPackageName(RemoteKontrollerReplayMBean.class) + ":name=RemoteKontrollerReplay";

    boolean isConnected();

    int getSentPcodeCount();

    int getPcodeInCacheCount();

    void resetSentCount();

    String[] getPCodesInCache();
}
