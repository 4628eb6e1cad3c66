/*
 * Operations that a client drives on the update dashboard window, on top of the UpdateLogger
 * calls.
 */
package com.briberia.monako.update.manager.client;

import com.briberia.monako.update.logging.UpdateLogger;

import org.apache.commons.lang.ClassUtils;

public interface UpdateDashboardMBean extends UpdateLogger {
    /**
     * Expands to "com.briberia.monako.update.manager.client:name=UpdateDashboardMBean,head=",
     * ending at the head value.
     */
    String MBEAN_NAME = ClassUtils.getPackageName( UpdateDashboardMBean.class )+":name="
                            + UpdateDashboardMBean.class.getSimpleName()+",head=";

    void setVisible(boolean visible);

    boolean notifyOfUpdate();
    void updateAborted();
    void waitForReboot();
    void confirmReboot();
    void poke();
}
