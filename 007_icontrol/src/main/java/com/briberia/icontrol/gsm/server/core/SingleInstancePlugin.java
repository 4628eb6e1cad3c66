package com.briberia.icontrol.gsm.server.core;

/**
 * Marker: only 1 instance of a single plug-in per class is allowed.
 */
public interface SingleInstancePlugin {

}
