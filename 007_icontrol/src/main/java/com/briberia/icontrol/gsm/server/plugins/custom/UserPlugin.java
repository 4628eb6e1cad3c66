package com.briberia.icontrol.gsm.server.plugins.custom;

import com.briberia.icontrol.gsm.server.core.Plugin;

/** Extensions of {@link Plugin Plugins} that can be set up by the user start implementing this interface.
  */
public interface UserPlugin extends Plugin
{   UserPluginDescriptor getTemplateId();
    /**
     * Stores the descriptor that getTemplateId later returns.
     */
    void setTemplateId(UserPluginDescriptor templateId);
}
