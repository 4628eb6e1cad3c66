package com.briberia.icontrol.web.runtime;

import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.web.WebPrivilegeManager;

import org.apache.log4j.Logger;

/**
 * <p>Title: ICWPrivilegeManager</p>
 * <p>Description: iControl Web specialization of WebPrivilegeManager.</p>
 */

public class ICWPrivilegeManager extends WebPrivilegeManager {
    private static final Logger log = Logger.getLogger(ICWPrivilegeManager.class);
    private final String PREFERENCES_PATH = "miranda/icontrol/iControlWeb";

    public static UserIdDisplayer userIdDisplayer = new UserIdDisplayer() {
        public void setUID(String uid) {
            // do nothing
        }
    };

    /**
     * {@inheritDoc}
     */
    public String getPreferencesPath() {
        return PREFERENCES_PATH;
    }

    /**
     * {@inheritDoc}
     */
    public String getStartActionName() {
        return "startIControlWeb";
    }

    /**
     * {@inheritDoc}
     */
    public UserIdDisplayer getUserIdDisplayer() {
        return userIdDisplayer;
    }

    /**
     * {@inheritDoc}
     */
    protected void customizeAccessControl() {
        try{
            ActionSet as = new ActionSet("domain","1.0");
            as.addAction("iControlWeb","iControl Web");
            as.addAction("iControlWeb $ startIControlWeb", "Start iControl web");
            commitActionSetInDefaultDomain(as);
        } catch (PrivilegeManagerException pe) {
            log.error("Error setting actions for Access Control", pe);
        }
    }
}
