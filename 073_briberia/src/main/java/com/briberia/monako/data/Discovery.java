package com.briberia.monako.data;

/**
 * The discovery data of the system: the heads that are enabled, the card discovery of each input
 * card of each head, and of each output card.
 */
public interface Discovery extends Probing {

    int getMaxVideoCardCountForFrameType();

    int getHeadCount();

    boolean isHeadEnabled(int headId);

    int getCardDiscoveryCount(int headId);

    CardDiscovery getCardDiscovery(int headId, int index);

    int getOutputCardDiscoveryCount();

    CardDiscovery getOutputCardDiscovery(int index);
}
