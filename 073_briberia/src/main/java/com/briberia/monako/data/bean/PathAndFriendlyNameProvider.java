package com.briberia.monako.data.bean;

/**
 * Anything that stands at a path under a friendly name, as the DAOs sort and list their entries.
 */
public interface PathAndFriendlyNameProvider {

    String getPath();

    String getFriendlyName();
}
