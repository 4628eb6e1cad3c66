package com.briberia.icontrol.web.creator;

import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.SecurityConstants;
import com.briberia.icontrol.web.WebPrivilegeManager;

import java.net.URL;

import org.apache.log4j.Logger;

/** Class managing access control.
 *
 */
public class CreatorPrivilegeManager extends WebPrivilegeManager implements SecurityConstants {

    private static final Logger log = Logger.getLogger(CreatorPrivilegeManager.class);

    /**
     * Instance constant returned by getPreferencesPath; unlike the logger it is not static.
     */
    private final String PREFERENCES_PATH = "miranda/icontrol/Creator";

    /** dummy UserIdDisplayer for the GUI elements to use */
    public static UserIdDisplayer userIdDisplayer = new UserIdDisplayer() {
        // Discards the ID, so calls from GUI elements have no visible effect.
        public void setUID(String uid) {
        }
    };

    /** Path under which the Creator's preferences are stored.
     */
    public String getPreferencesPath() {
        return PREFERENCES_PATH;
    }

    public String getStartActionName(){
        return "startCreator";
    }

    public UserIdDisplayer getUserIdDisplayer() {
        return userIdDisplayer;
    }

    /**
     * All four commits share one try block, so a PrivilegeManagerException from any commit is
     * logged and the later action sets are not committed; earlier commits are not undone here.
     */
    protected void customizeAccessControl() {
        try {
            ActionSet as = new ActionSet("domain", "1.0");
            as.addAction("Creator","iControl Web Creator");
            commitActionSetInDefaultDomain(as);
            as = new ActionSet("website", "1.0");
            // Per-object actions take the form "Creator $ operation", while the domain set holds
            // the bare "Creator" action.
            as.addAction("Creator $ publishWebsite","Publish website");
            as.addAction("Creator $ deleteWebsite","Delete website");
            commitActionSetInDefaultDomain(as);
            as = new ActionSet("webpage", "1.0");
            as.addAction("Creator $ openWebpage","Open webpage");
            as.addAction("Creator $ deleteWebpage","Delete webpage");
            commitActionSetInDefaultDomain(as);
            as = new ActionSet("widgetpage", "1.0");
            as.addAction("Creator $ openWidgetpage","Edit widget");
            as.addAction("Creator $ deleteWidgetpage","Delete widget");
            commitActionSetInDefaultDomain(as);
        } catch (PrivilegeManagerException pe) {
            log.error("Error setting actions for Access Control", pe);
        }
    }

    public void checkSitePermission(URL siteURL){}

    public void checkPagePermission(URL pageURL){}
}
