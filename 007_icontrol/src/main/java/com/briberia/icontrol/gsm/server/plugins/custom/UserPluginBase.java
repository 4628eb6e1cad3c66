package com.briberia.icontrol.gsm.server.plugins.custom;

/** Base class for {@link UserPlugin UserPlugins}, plug-ins that can be set up by the user.
  */
public abstract class UserPluginBase implements UserPlugin
{   private UserPluginDescriptor templateId;

    public UserPluginDescriptor getTemplateId()
    {   return this.templateId;
    }

    /**
     * Keeps the reference as given; null is accepted and later returned by getTemplateId.
     */
    public void setTemplateId(UserPluginDescriptor id)
    {   this.templateId = id;
    }
}
