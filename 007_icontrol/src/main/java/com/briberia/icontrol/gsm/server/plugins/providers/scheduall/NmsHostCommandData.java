package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * Base class for NMS Host commands
 * <p>
 * 
 */
public abstract class NmsHostCommandData
    extends NmsData
    implements NmsHostCommand
{

}
