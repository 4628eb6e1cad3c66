package com.briberia.monako.data;

/**
 * The value a channel gives for one level.
 */
public interface ChannelItem {

    String getLevelId();

    String getValue();
}
