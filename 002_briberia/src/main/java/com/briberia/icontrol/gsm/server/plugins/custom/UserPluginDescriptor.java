package com.briberia.icontrol.gsm.server.plugins.custom;

import com.briberia.icontrol.gsm.common.PluginDescriptor;

/**
 * Describes a plugin that a user made from a template (a driver packaged in the SNMP driver
 * creator): the plugin class, its name and the id of its template configuration in the alarm
 * server's store.
 */
public class UserPluginDescriptor extends PluginDescriptor {

    private static final long serialVersionUID = 1L;

    private final String id;

    public UserPluginDescriptor(String className, String description, String id) {
        super(className, description);
        this.id = id;
    }

    public UserPluginDescriptor(String className, String description, String featureID, String id) {
        super(className, description, featureID);
        this.id = id;
    }

    /** The id of the template configuration. */
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserPluginDescriptor)) {
            return false;
        }
        UserPluginDescriptor d = (UserPluginDescriptor) o;
        return id != null && id.equals(d.id) && getClassName().equals(d.getClassName());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
