/*
 * Supplies the navigator's settings to the shared GUI privilege manager: its preferences path, the
 * name of its start action, and a displayer that writes the signed-in user into the main frame
 * title. The constructor also installs, for all ProxyProcessorImplPanel instances, a displayer
 * that turns a denied privilege into an error dialog, and customizeAccessControl registers the
 * navigator's actions in the default domain.
 */
package com.briberia.icontrol.browser;

import com.briberia.icontrol.beans.ProxyProcessorImplPanel;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeExceptionDisplayer;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.gui.GUIPrivilegeManager;

import org.apache.log4j.Logger;

public class NavigatorPrivilegeManager extends GUIPrivilegeManager {
    private static final Logger log = Logger.getLogger(NavigatorPrivilegeManager.class);
	private final String PREFERENCES_PATH = "miranda/icontrol/iNavigator";
	
	private final String START_ACTION_NAME = "startNavigator";

	public static UserIdDisplayer userIdDisplayer = new UserIdDisplayer() {	
		
		public void setUID( String uid)
		{
			String title = IControlBrowserAppl.frame.getTitle();
			// Replaces everything from the first colon to the end with ": " and the user ID, so
			// "Navigator: old" becomes "Navigator: new"; a title without a colon stays unchanged.
			title = title.replaceFirst(":.+", ": " + uid);
			IControlBrowserAppl.frame.setTitle(title);
        }
    };
	
	public String getPreferencesPath()
	{
		return PREFERENCES_PATH ;
	}
	
	public String getStartActionName() 
    {
        return START_ACTION_NAME ;
    }
	
	public UserIdDisplayer getUserIdDisplayer()
	{
		return userIdDisplayer;
	}
    
    public NavigatorPrivilegeManager()
	{	
		super();
		
		// Static setter, so this dialog handler applies to every panel, not just to this manager.
		ProxyProcessorImplPanel.setDefaultPrivilegeExceptionDisplayer( new PrivilegeExceptionDisplayer()
		{
			public void displayException( PrivilegeDeniedException pde)
			{
				PrivilegeDeniedErrorDialog.showErrorDialog("Permission Denied", pde);
			}
		});		
	} 
		
    protected void customizeAccessControl() 
	{
		try 
        {
            ActionSet as = new ActionSet( "domain", "1.0");
            
            as.addAction("iNavigator", "iControl Navigator");

            as.addAction("iNavigator $ editGroups", "Add/Delete/Rename groups");
			as.addAction("iNavigator $ startNavigator", "Start iControl Navigator");
            // If the commit throws, the error is only logged and none of these actions get
            // registered.
            commitActionSetInDefaultDomain( as); 
        } 
        catch (PrivilegeManagerException pme) 
        {
            log.error( "Cannot commit action set", pme);
        }
							
	}
		
}
