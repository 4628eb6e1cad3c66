package com.briberia.icontrol.security.gui;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.login.Credentials;
import com.briberia.icontrol.security.login.LoginCancelledException;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.security.PrivilegedAction;
import java.util.Collection;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public abstract class GUIPrivilegeManager extends PrivilegeManager {

	// Log4j logger
	private static final Logger log = Logger.getLogger(GUIPrivilegeManager.class);

	/**
	 * Both keys are stored under getPreferencesPath(). resetDefaultUser writes empty strings,
	 * which the getters treat the same as absent.
	 */
	private final String 
		DEFAULT_USER_NAME_KEY = "defaultUserName",
		DEFAULT_USER_CREDENTIALS_KEY="defaultUserCredentials";


	/**
	 * This is static, so it is shared by every instance and read by SecureEventQueue on each
	 * event. GUIPrivilegedAction sets it once login has passed its checks.
	 */
	private static Subject guiSubject = null; 


	public abstract String getPreferencesPath();
	public abstract String getStartActionName();
	public abstract UserIdDisplayer getUserIdDisplayer();
	protected abstract void customizeAccessControl();

	/**
	 * Method getGuiSubject.
	 * @return Subject
	 */

	public static Subject getGuiSubject() {
		return guiSubject;	
	}

	/**
	 * Method setGuiSubject.
	 * @param subject
	 */

	public static void setGuiSubject(Subject subject) {
		guiSubject = subject;	
	}

	/**
	 * Method getSubject.
	 * @return Subject
	 * @see com.briberia.icontrol.security.PrivilegeManager#getSubject()
	 */

	public Subject getSubject()	{

        // Falls back to the GUI subject when the inherited lookup returns null.
        Subject subject = super.getSubject();
        
        if (subject == null)
        {
            subject = getGuiSubject();
        }
        
        return subject;
	}


	public GUIPrivilegeManager()
	{
		log.debug("Setting event queue for privilege management");
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		EventQueue queue = toolkit.getSystemEventQueue();
		// The pushed queue takes over the system queue, so every AWT event from here on passes
		// through SecureEventQueue.dispatchEvent.
		queue.push(new SecureEventQueue());
	}


	// a trivial event queue which sets the privileged subject of the EventQueue
	// thread to the one of the apps GUI
	// This is necessary to have a thread suitable for doAs() calls also 
	// for events triggered from the GUI.
	public static class SecureEventQueue extends EventQueue
	{
		/**
		 * Runs each event inside Subject.doAs when a GUI subject is set, so code reached from GUI
		 * events sees that subject. Before login, events are dispatched plainly.
		 */
		protected void dispatchEvent(final AWTEvent e)
		{
			Subject subject = GUIPrivilegeManager.getGuiSubject();
			
			if (subject != null)
			{ // if we have a subject for the GUI make this the privileged subject for the event queue thread	
				Subject.doAs(
					subject,
					new PrivilegedAction()
					{
						public Object run()
						{
							dispatchEventInternal(e);
							return null;
						}
					}
				);
			}
			else
			{
				dispatchEventInternal(e);
			}
		}

		private void dispatchEventInternal(final AWTEvent e)
		{
			// Any Throwable from dispatching is logged and not rethrown, so dispatching goes on
			// after a failing handler.
			try
			{
				super.dispatchEvent(e);    
			}
			catch (Throwable t)
			{
				log.error("SecureEventQueue.dispatchEventInternal - Exception occurred during event dispatching:", t);
			}
		}
	}

	// this class is an interface between a PrivilegedAction and actions triggered directly or indirectly through the GUI
	// It delegates calls to the PrivlegedAction commited as parameter by initializing access
	// control but passing on the current UserIdDisplayer object associated
	// with a PrivilegeManager extending this class.
	private static class GUIPrivilegedAction implements PrivilegedAction {
		
		PrivilegedAction action;
		UserIdDisplayer userIdDisplayer;


		/**
		 * Constructor for GUIPrivilegedAction.
		 * @param action
		 */

		public GUIPrivilegedAction(PrivilegedAction action,UserIdDisplayer uid) 
		{
			this.action = action;
			this.userIdDisplayer = uid;
		}

		/**
		 * Order matters: access control is set up and the start action is checked before the
		 * subject is published and the wrapped action runs. If the check throws, neither of the
		 * later steps happens.
		 */
		public Object run() 
		{

			PrivilegeManager pm = PrivilegeManager.getInstance();

			if (pm instanceof GUIPrivilegeManager)
			{
				GUIPrivilegeManager gpm = (GUIPrivilegeManager)pm;

				gpm.initAccessControl();
				gpm.checkDomainPermission(gpm.getStartActionName());

				String uid = gpm.getUID();

				if (uid != null && userIdDisplayer != null) {
					userIdDisplayer.setUID(uid);

				}
			}

			// This runs for any PrivilegeManager, not only GUI ones.
			GUIPrivilegeManager.setGuiSubject( pm.getSubject() );

			return action.run();

		}
	}

	// logs in with the given user name and credentials and executes the action
	// wrapped so that the uid is shown by the UserIdDisplayer
	
	public Object login(PrivilegedAction action, String userName, com.briberia.icontrol.security.login.Credentials creds) throws LoginException
	{
		// With security off, the action runs directly, with no wrapping, login or GUI subject.
		if (! isSecurityEnabled()) {
			return action.run();
		}
		else {
			return super.login(new GUIPrivilegedAction(action,getUserIdDisplayer()), userName, creds);
		}

	}

	/**
	 * Makes up to retries attempts; with 3, the third LoginException is rethrown. A cancel ends at
	 * once, without another attempt.
	 */
	private Object login(GUIPrivilegedAction action, GUICallbackHandler callbackHandler, int retries) throws LoginException {

		int i= retries;

		while (true) {
			try {
				return super.login(action, callbackHandler);
			} catch (LoginCancelledException lce) {
				throw lce;
			} catch (LoginException le) {
				if (--i==0) { // if number of call backs have been exhausted re-throw the LoginException
					throw le;
				}
			}
			// Only reached after a failed attempt, so the next dialog shows the retrying state.
			callbackHandler.setRetrying(true);	
		}	
	}

	private boolean SSOLogin(PrivilegedAction action, JFrame frame) {
            // An ID without '@' gets "@" and the default domain path appended.
            String SSOUserID = getSSOUserID();
            if (SSOUserID.indexOf('@') == -1)
            {
                SSOUserID = SSOUserID+"@"+getDirectoryManager().getDefaultDomainPath();
            }
            Credentials SSOUserCredentials = getSSODefaultUserCredentials();
            // Returns true only when login succeeds. Every failure shows an error dialog and
            // returns false, and the caller then moves on to the password dialog.
            try {
            	login(action,SSOUserID,SSOUserCredentials);
            	return true; //login succeeded, return true 
            }
            catch (LoginException le) 
            {
                JOptionPane.showMessageDialog(frame, "Cannot log in. Single Sign-On user " + SSOUserID + " is not defined in Miranda's user directory.", "Error", JOptionPane.ERROR_MESSAGE);
            } 
            catch (PrivilegeDeniedException pde) 
            {
                PrivilegeDeniedErrorDialog.showErrorDialog(frame, "Error", "Single Sign-On user " + SSOUserID + " has insufficient privileges to log in.", pde);
            }
            catch (Exception ex)  
            {
                JOptionPane.showMessageDialog(frame, "Encountered problems login with Single Sign-On user " + SSOUserID + ".", "Error", JOptionPane.ERROR_MESSAGE);
            }
            return false;
	}
	
	
	// The window to present the login dialog above, when it is one
	public Object login(PrivilegedAction action, Object helper)
	{
		return login(action, helper instanceof JFrame ? (JFrame) helper : null);
	}

	// Login after presenting a login dialog 
	// If login fails retry a fixed number of times before aborting the whole app 
	public Object login(PrivilegedAction action, JFrame frame)
	{
		
		// Login order: first the default user from preferences (when SSO is off) or the SSO user,
		// then the domain list from an anonymous lookup, then the password dialog.
		if (! isSecurityEnabled())
		{
			return action.run();
		}
		
		GUIPrivilegedAction guiAction = new GUIPrivilegedAction(action,getUserIdDisplayer());
		String defaultUserName = null;
		
		// A failed or denied default-user login is only logged, and control falls through to the
		// dialog.
		if (!isSSOEnabled())
		{
			defaultUserName = getDefaultUser();
		
			try  
			{
				if (defaultUserName != null) 
				{
					log.debug("Trying to log in as default user " + defaultUserName);
					Credentials defaultUserCreds = getDefaultUserCredentials();
					return login(guiAction, defaultUserName, defaultUserCreds);
				}
			}
			catch (PrivilegeDeniedException pde)
			{
				log.error("User " + defaultUserName + " does not have permission to log in.");
			}
			catch (LoginException le) 
			{
				log.error("Cannot login using the default user " + defaultUserName, le);   
			}
		}
		else
		{
			if (SSOLogin(guiAction,frame))
			{
				return null;
			}
			
		}

		Collection domainPaths = null;
		
			try {
				domainPaths = getDomainPathsAnonymous();
			} catch (PrivilegeManagerException pme) {
				log.error("Cannot obtain list of domains by login in anonymously", pme);
			} catch (LoginException le) {
				log.error("Cannot obtain list of domains by login in anonymously", le);	
			}
			
			// Without a domain list the dialog cannot be filled, so the process exits with -1.
			if (domainPaths == null) {
				JOptionPane.showMessageDialog(frame, "Cannot communicate with LDAP server. This application will be closed.", "Error", JOptionPane.ERROR_MESSAGE);
				System.exit(-1);
			}

			String defaultDomainPath= getDirectoryManager().getDefaultDomainPath();

			// Each pass makes up to 3 dialog attempts with a fresh handler, so the retrying flag
			// starts false. A LoginException after those attempts exits the process. A privilege
			// denial shows an error and starts a new pass.
			while(true) {
				try {
					
					if (frame == null){
						return login(guiAction, new GUICallbackHandler(null,domainPaths,defaultDomainPath), 3);
					}
					else {
						return login(guiAction, new GUICallbackHandler(frame,domainPaths,defaultDomainPath), 3);
					}
				} 
				catch (LoginException le)
				{
					JOptionPane.showMessageDialog(frame, "Cannot log in. This application will be closed.", "Error", JOptionPane.ERROR_MESSAGE);
					System.exit(-1);
				}
				catch (PrivilegeDeniedException pde)
				{
					PrivilegeDeniedErrorDialog.showErrorDialog(frame, "Error", "User has insufficient privileges to log in. Try again as a different user.", pde);  
				}
			}
	}
	
	//gets the user with which to log in automatically when [login] is called
	public String getDefaultUser() 
	{
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		
			
		String uid = prefs.get(getPreferencesPath(), DEFAULT_USER_NAME_KEY, null);
			
		// An empty value counts as unset, because resetDefaultUser stores empty strings.
		if (uid == null || uid.length() == 0) 
		{
			uid = null;
		}
            
		return uid;

	}

	// gets credentials of the user with which to log in automatically when [login] is called
	public Credentials getDefaultUserCredentials() 
	{

		Credentials creds = null;
		
		PreferencesFacade prefs = PreferencesFacade.getInstance();

		String strCreds = prefs.get(getPreferencesPath(), DEFAULT_USER_CREDENTIALS_KEY, null);

		// An empty value counts as unset, as in getDefaultUser.
		if (strCreds == null || strCreds.length() == 0) 
		{
			return null;
		}

		try  
		{
			creds = Credentials.getCredentials(strCreds);
		}catch (PrivilegeManagerException pe) 
		{
			log.error("Cannot read default user credentials "+creds);
			creds = null;
		}
		return creds;
	}
	
	// saves the credentials of the currently logged in user associated with this PM as the default user
	public void saveCurrentUserAsDefault() 
	{
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		
		String currentUid = getUID();

		// With no logged-in user, nothing is written or saved.
		if (currentUid == null) return;	

		prefs.put(getPreferencesPath(), DEFAULT_USER_NAME_KEY, currentUid);

		Credentials creds = getCredentials();

		prefs.put(getPreferencesPath(), DEFAULT_USER_CREDENTIALS_KEY, creds.encodeForPreferences());
			
		// Writes the preferences file so the default user survives a restart.
		prefs.saveFile(PreferencesFacade.makePathName("iControl"));
	}
		
	// resets the default user, so that login() will no longer log in automatically with
	// a user name and credentials specified at an earlier invocation of [login] 
	public void resetDefaultUser() 
	{

		PreferencesFacade prefs = PreferencesFacade.getInstance();

		prefs.put(getPreferencesPath(), DEFAULT_USER_NAME_KEY, "");
		prefs.put(getPreferencesPath(), DEFAULT_USER_CREDENTIALS_KEY, "");

		prefs.saveFile(PreferencesFacade.makePathName("iControl"));	
	}
		
	
	     

		
	
	/**
	 * Common actions are registered first, then the subclass adds its own.
	 */
	private void initAccessControl()
	{
		initCommonAccessControl();
		customizeAccessControl();
	}


	protected void initCommonAccessControl()
	{

		try
		{

            ActionSet as = null;
            
			as = new ActionSet("domain", "1.0");

			// Registers the alarm actions in the "domain" action set, version 1.0.
			as.addAction("acknowledgeAlarms","Acknowledge alarms");
			as.addAction("resetLatchAlarms",   "Reset latch on alarms");
			as.addAction("resetLatchAllAlarms", "Reset latch on all alarms");
			as.addAction("setOperationalModeAlarms","Set operational mode on alarms");
			as.addAction("scheduleAlarms", "Schedule alarms");
			as.addAction("snoozeAlarms", "Snooze alarms");
			
			// A failure here is only logged, and initAccessControl still goes on to
			// customizeAccessControl.
			commitActionSetInDefaultDomain(as);
			
		}
		catch( PrivilegeManagerException x )
		{
			log.error("initCommonAccessControl - failed", x);
		}
	}
}
