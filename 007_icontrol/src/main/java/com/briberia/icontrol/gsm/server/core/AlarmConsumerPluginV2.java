package com.briberia.icontrol.gsm.server.core;

/** Marker extension of {@link AlarmConsumerPlugin}.
 *
 */
public interface AlarmConsumerPluginV2 extends AlarmConsumerPlugin {
}
