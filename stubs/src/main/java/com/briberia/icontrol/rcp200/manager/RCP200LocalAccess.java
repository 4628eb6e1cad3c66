/*
 * Stand-in for the RCP-200 control panel's configuration manager, which is not part of this
 * code: the panel's settings as parameters, kept in this JVM. Setting one tells the state
 * listeners its key, as a service does.
 */
package com.briberia.icontrol.rcp200.manager;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceStateListener;

/** The configuration manager as the scripts reach it in the panel's own JVM. */
public interface RCP200LocalAccess extends MTGenericAccess {

    void addServiceStateListener(ServiceStateListener listener);

    void removeServiceStateListener(ServiceStateListener listener);
}
