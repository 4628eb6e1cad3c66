package com.briberia.icontrol.security;

import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.directory.DirectoryAuthenticationException;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.directory.caches.PermissionVerifier;
import com.briberia.icontrol.gsm.common.PrincipalImpl;
import com.briberia.icontrol.security.login.Credentials;
import com.briberia.icontrol.security.login.LoginCallback;
import com.briberia.icontrol.security.login.MD5Credentials;
import com.briberia.icontrol.security.login.MirandaPrincipal;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * The PrivilegeManager is used to check permissions of the current user.
 * It also performs login functions.
 */
public class PrivilegeManager implements Serializable {

    public static final int PERMISSION_GRANTED = 1;
    public static final int PERMISSION_GRANTED_UNKNOWN_RESOURCE = 2;
    public static final int PERMISSION_GRANTED_UNKNOWN_ACTION = 3;
    public static final int PERMISSION_DENIED = 4;

	private String configSectionName ;
	
	private DirectoryManager directoryManager;
    
	private static boolean securityEnabled = true;
	private static String SSOUserID = null;

	// default user credentials for single sign-on
	MD5Credentials SSODefaultUserCredentials = new MD5Credentials("{MD5}REPLACE_WITH_DEFAULT_USER_HASH");

	public Credentials getSSODefaultUserCredentials() {
		return SSODefaultUserCredentials ;
	}
	
	/**
	 * Listener notified when the security system user has changed.
	 */
	public interface UserChangedListener {
		public void userChanged();
	}
	
	protected List userChangedListeners = new ArrayList();
	public void addUserChangedListener(UserChangedListener userChangedListener) {
		userChangedListeners.add(userChangedListener);
	}
	public void removeUserChangedListener(UserChangedListener userChangedListener) {
		userChangedListeners.remove(userChangedListener);
	}
	
    public PrivilegeManager() {
        this(System.getProperty("PrivilegeManager.loginSection", "Miranda"));
    }

	private PrivilegeManager(String configSectionName) {
		this.configSectionName = configSectionName;
		directoryManager = new DirectoryManager();
		log.info("<init> - Security is " + (securityEnabled ? "enabled" : "disabled"));
	}

    public DirectoryManager getDirectoryManager() {
        return directoryManager;
    }

    /**
     * Enable or disable the specified resource
     * @param ri the id of the resource to enable
     * @param state if true, then enable the resource.  if false, then disable the resource
     * @exception PrivilegeManagerException
     */
     public void enableResource(ResourceIdentifier ri, boolean state) throws PrivilegeManagerException{
        if (!securityEnabled) {
            return;
        }

        try {
            Domain domain = directoryManager.getDomain(ri.getDomainPath());
            if (domain == null) {
                throw new PrivilegeManagerException("Cannot obtain domain " + ri.getDomainPath() + " for resource " + ri.getID());
            }
            domain.enableResource(ri, state);
        }
        catch (DirectoryException de) {
            throw new PrivilegeManagerException("Cannot save resource", de);
        }
     }

	private static PrivilegeManager privilegeMananager;

	public static PrivilegeManager getInstance() {
		if(privilegeMananager == null) {
			// if no one set it, then set it as disabled
			System.setProperty("PrivilegeManager.securityEnabled", "false");
			securityEnabled = false;
			privilegeMananager = new PrivilegeManager();
		}
		return privilegeMananager;
	}

	public static void setInstance(PrivilegeManager pm) {
		privilegeMananager = pm;
	}

	/**
	 * Checks whether the current user has the given permission.
	 * This method returns a boolean value unlike checkDomainPermission().
	 */ 
	public static boolean checkDomainPermissionBoolean(String permKey) {
		boolean enabled = true;
        try {
            PrivilegeManager pm = PrivilegeManager.getInstance();
			pm.checkDomainPermission(permKey);
		}
		catch (PrivilegeDeniedException pde) {
			enabled = false;
			if (log.isInfoEnabled()) {
				log.info("checkPermissions - privilege denied: " + permKey);
			}
		}

		return enabled;
	}

	/**
	* Checks the action against the default domain.
	*/
	public int checkDomainPermission(String action) throws PrivilegeDeniedException {
        if (!securityEnabled) {
            return PERMISSION_GRANTED;
        }
		ResourceIdentifier res = null;
		try {
			res = directoryManager.getDefaultDomain();
		} catch(DirectoryException de) {
			log.error("checkDomainPermission - Cannot obtain domain resource.  Using null.", de);
		}
		return checkPermission(new Permission(res, action));
	}
    public int checkDomainPermission(ResourceIdentifier ri, String action) throws PrivilegeDeniedException, PrivilegeManagerException {
        if (!securityEnabled) {
            return PERMISSION_GRANTED;
        }

        DirectoryManager dm = getDirectoryManager();
        try {
            Domain domain = dm.getDomain(ri.getDomainPath());
            return checkPermission(domain, action);
        }
        catch(DirectoryException de) {
            throw new PrivilegeManagerException("Problem accessing the directory.", de);
        }
    }

	public int checkPermission(ResourceIdentifier res, String action) throws PrivilegeDeniedException, PrivilegeManagerException{
        if (!securityEnabled) {
            return PERMISSION_GRANTED;
        }
		return checkPermission(new Permission(res, action));
	}

    public ResourceIdentifier createAndCommitResource(String type, String id, String domainPath, String actionSetVersion) throws PrivilegeManagerException {
        if (!securityEnabled) {
            return null;
        }

        try {
            Domain domain = directoryManager.getDomain(domainPath);
            return domain.createAndCommitResource(type, id, actionSetVersion);
        }
        catch(DirectoryException de) {
            throw new PrivilegeManagerException("Cannot create resource " + id, de);
        }

    }

    public ResourceIdentifier createAndCommitResource(ResourceIdentifier ri) throws PrivilegeManagerException {
        if (!securityEnabled) {
            return null;
        }

        try {
            Domain domain = directoryManager.getDomain(ri.getDomainPath());
            return domain.createAndCommitResource(ri);
        }
        catch(DirectoryException de) {
            throw new PrivilegeManagerException("Cannot create resource " + ri.getID(), de);
        }
    }

    /**
     * Does a resource by this name already exist?
     * If the resource exists, but is disabled, we will return true
     * @param ri resource identifier
     * @return true if it exists, false if it doesn't or we had a problem finding out
     */
    public boolean isResourceExistent(ResourceIdentifier ri) {
        if (!securityEnabled) {
            return false;
        }

        try {
            Domain domain = directoryManager.getDomain(ri.getDomainPath());
            Resource res = domain.getResource(ri);
            return (res != null);
        }
        catch (DirectoryException de) {
            log.error("isResourceEnabled", de);
            return false;
        }
    }


	public boolean isResourceEnabled(ResourceIdentifier ri) {
        if (!securityEnabled) {
            return false;
        }
        
        try {
            Domain domain = directoryManager.getDomain(ri.getDomainPath());
            Resource res = domain.getResource(ri);
            return ((res != null) && (res.isEnabled()));
        }
        catch (DirectoryException de) {
            log.error("isResourceEnabled", de);
            return false;
        }
    }

	private int checkPermission(Permission permToCheck) throws PrivilegeDeniedException {
        if (!securityEnabled) {
            return PERMISSION_GRANTED;
        }
        
		String uid = getUID();
        if (uid == null) {
            return PERMISSION_GRANTED;
        }

        try {
            log.debug("checkPermission - Checking permission " + permToCheck + " for user " + uid);

            ResourceIdentifier ri = permToCheck.getResource();
            if (ri != null) {
                Domain domain = directoryManager.getDomain(ri.getDomainPath());
                Resource res = domain.getResource(ri);
                if (res == null) {
                    return PERMISSION_GRANTED_UNKNOWN_RESOURCE;
                }
                if (res.isEnabled() == false) {
                    return PERMISSION_GRANTED;
                }

                PermissionVerifier pv = domain.getPermissionVerifier();
                boolean permFound = false;
                boolean hasRole = false;
                // we need to synchronized because the permission verifier could be
                // changed underneath us.
                    synchronized(pv) {
                    if (pv.isSuper(uid)) {
                        return PERMISSION_GRANTED;
                    }

                    // check to see if we have a role.
                    // if we have a role, then we can look at the permission set and grant access based on the setting of the permissionSetType.
                        hasRole = pv.hasRole(uid);
                        if (hasRole) {
                        log.debug("checkPermission - permtocheck=" + permToCheck + " hashcode=" + permToCheck.hashCode());
                        permFound = pv.contains(permToCheck, uid);
                    }
                }

                if (hasRole) {
                    // if the permission set type is inclusive (0) for this resource and the permission was found then
                    // we're ok.  If the permission set type is exclusive (1) for this resource and the permission was not found
                    // then we're ok
                    //
                    int setType = res.getPermissionSetType();
                    if (permFound) {
                        if (setType == 0) {
					        return PERMISSION_GRANTED;
				        }                
                    }
                    else {
                        if (setType == 1){
					        return PERMISSION_GRANTED;
                        }
                    }
                }
            }

            throw new PrivilegeDeniedException("Permission denied " + permToCheck,
                uid, permToCheck.getResourceType(), permToCheck.getResourceName(), permToCheck.getActionString());

        }
        catch(DirectoryAuthenticationException dae) {
            throw new PrivilegeDeniedException("Permission Denied because user has no access to domain",
                uid, permToCheck.getResourceType(), permToCheck.getResourceName(), permToCheck.getActionString());
        }
        catch(DirectoryException de) {
                log.error("checkPermission - Problem communicating with LDAP", de);
            throw new PrivilegeDeniedException("Permission Denied because there was a problem communicating with ldap " + permToCheck,
                uid, permToCheck.getResourceType(), permToCheck.getResourceName(), permToCheck.getActionString());
        }
    }

	/**
	* Deletes all the caches related to group membership and ACIs for resources
	* and domains creates a clean environment for later use.
	*/
	public void resetCaches() {
        if (!securityEnabled) {
            return;
        }
		directoryManager.resetCaches();
	}

	/**
	 * Logs in the user using supplied credentials, sets up privilege manager
	 * appropriately.  Call this version if you have all the information.
	 * @param action the action to run.  The action should do whatever you wanted
	 * to do before the login and return an object.  That object is returned
	 * by this method.
	 * @param userID the login name of the user.
	 * @param creds the credentials of the user.
	 * @exception javax.security.auth.login.LoginException
	 */
	public Object login(PrivilegedAction action, String userID, Credentials creds) throws LoginException {
        if (!securityEnabled) {
            return action.run();
        }

        CallbackHandler callbackHandler = new SilentCallbackHandler(userID, creds);
        LoginContext lc = new LoginContext(configSectionName, callbackHandler);

        lc.login();
        Subject subject = lc.getSubject();
        directoryManager.initDir(subject);
        resetCaches();

        return Subject.doAs(subject, action);
    }

	/**
	 * Logs the user in and sets up all the permissions appropriately.
	 * The userID and credentials are obtained through the callback handler.
	 * @param action the action to run.  The action should do whatever you wanted
	 * to do before the login and return an object.  That object is returned
	 * by this method.
	 * @exception javax.security.auth.login.LoginException.
	*/
	protected Object login(PrivilegedAction action, CallbackHandler callbackHandler) throws LoginException {
        if (!securityEnabled) {
            return action.run();
        }
        LoginContext lc = new LoginContext(configSectionName, callbackHandler);
        
        lc.login();
        Subject subject = lc.getSubject();
        directoryManager.initDir(subject);
        resetCaches();
        
        return Subject.doAs(subject, action);
    }

	/**
	* Logs in anonymously and gets the domain paths from the directory.
	* @return Collection a collection of strings of the domain paths, or null
	* if security is disabled.
	* @exception LoginException
	* @exception PrivilegeManagerException if we have a problem accessing the
	* data in the directory.
	*/
	public Collection getDomainPathsAnonymous()
		throws PrivilegeManagerException, LoginException {
        if (!securityEnabled) {
            return null;
        }

		anonymousLogin();
		try {
			return getDirectoryManager().getDomainPathsAnonymous();
		} catch(DirectoryException de) {
			throw new PrivilegeManagerException("Cannot obtain list of domain paths", de);
		}
	}
	
	private void anonymousLogin() throws LoginException {
        if (!securityEnabled) {
            return;
        }
        LoginContext lc = new LoginContext(configSectionName);
		lc.login();
		Subject subject = lc.getSubject();
		directoryManager.setAnonymousSubject(subject);
	}

	/**
	 * Log in as a different user
	 * @param callbackHandler used to obtain the userID and password
	 */
	public void loginAsDifferentUser(CallbackHandler callbackHandler) throws LoginException {
        // The current Subject is kept; its principals and credentials are
        // replaced with those of the new login.

        if (!securityEnabled) {
            return;
        }

		LoginContext lc = new LoginContext(configSectionName, callbackHandler);
		lc.login();
		Subject newSubject = lc.getSubject();
		Subject origSubject = getSubject();

		Set newPrinc = newSubject.getPrincipals();
		Set origPrinc = origSubject.getPrincipals();
		origPrinc.clear();
		origPrinc.addAll(newPrinc);

		Set newCreds = newSubject.getPrivateCredentials();
		Set origCreds = origSubject.getPrivateCredentials();
		origCreds.clear();
		origCreds.addAll(newCreds);

		newCreds = newSubject.getPublicCredentials();
		origCreds = origSubject.getPublicCredentials();
		origCreds.clear();
		origCreds.addAll(newCreds);

        resetCaches();
		callUserChangedListeners();
	}
	
	private void callUserChangedListeners() {
		Iterator it = userChangedListeners.iterator();
		while(it.hasNext()) {
			UserChangedListener listener = (UserChangedListener) it.next();
			listener.userChanged();
		}
	}

	/**
	 * Commits the ActionSet in the default domain.  Will overwrite the existing
	 * action set with the user supplied one.  If one doesn't exist, then it will
	 * create one.
	 */
	public void commitActionSetInDefaultDomain(ActionSet as) throws PrivilegeManagerException {
        if (!securityEnabled) {
            return;
        }

		try {
			Domain domain = directoryManager.getDefaultDomain();
			domain.commitActionSet(as);
		}
		catch(DirectoryException de) {
			throw new PrivilegeManagerException("Cannot commit action set for resource type " + as.getResourceType(), de);
		}
	}
	
	/**
	* Get the Subject for the current login.
	* For this to work properly, there must be an initial Subject protecting the
	* thread this is being run in.  This also means you can't change the Subject
	* at a whim, you must call an action using Subject.doAs().
	*/
	public Subject getSubject() {
		return Subject.getSubject(AccessController.getContext());
	}

	/**
	* Get the UID for the current user
	*/
	public String getUID() {
        if (!securityEnabled) {
            return null;
        }
		Subject subject = getSubject();
		if (subject == null) {
			return null;
		}

		Set princs = subject.getPrincipals(MirandaPrincipal.class);
		if (princs == null) {
			return null;
		}

		Iterator it = princs.iterator();
		if (it.hasNext() == false) {
			return null;
		}
		MirandaPrincipal p = (MirandaPrincipal) it.next();
        String dn = p.getName();
		return dn;
	}
	
	/**
	 * Return a principal for the current user, or for the local host
	 * if there is no current user.
	 */
	  public Principal getPrincipal() {
        String uid = getUID();
		  if (uid == null) {
              try {
                  InetAddress host = InetAddress.getLocalHost();
                  uid = host.getHostName();
                  if (uid == null) {
                      uid = host.getHostAddress();
                  }
              } catch(UnknownHostException xcpt) {
                  uid = "Unknown host";
                  log.error("getPrincipal - failed to get host name, will use " + uid, xcpt);

              }
          }
        return new PrincipalImpl(uid);
    }
	
    /**
    * Get the Credentials for the current user if they have been supplied.
    */
    public Credentials getCredentials() {
        if (!securityEnabled) {
            return null;
        }
        Subject subject = getSubject();

        if (subject == null) {
            return null;
        }

        Set credSet = subject.getPrivateCredentials(Credentials.class);
        Iterator it = credSet.iterator();
        if (it.hasNext()) {
            return (Credentials)it.next();
        }

        return null;
    }

    public void saveCurrentUserAsDefault() {
        // does nothing
	}
	
    public void resetDefaultUser() {
	}
	
    public String getDefaultUser() {
        // ignored
        return null;
	}

	public static boolean isSecurityDisabled() {
		return !securityEnabled;
	}

	public static boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public void enableSecurity(boolean state) {
		securityEnabled = state;
	}

    /**
     * Inititalize the properties for the client.
     * This is called on the client and it brings in a properties file or uses
     * an existing properties file and sets the JVM properties.
     * @param remoteIP is the ip address of the host system
     */
    public static void initProperties(String remoteIP) {
		String propsURL = null;
        log.debug("initProperties - Initializing client security properties");
        try {
			String defaultUrl = "file:///usr/local/iControl/ldap/localClientSecurity.properties";
			if (remoteIP != null) {
				defaultUrl = "http://" + remoteIP + "/clientSecurity.properties";
			}
			propsURL = System.getProperty("PrivilegeManager.clientPropsUrl", defaultUrl);
            log.debug("initProperties - clientSecurity properties file = " + propsURL
				+ " defaultURL = " + defaultUrl);

			URL huc = new URL(propsURL);
			URLConnection uc = huc.openConnection();
			Properties props = new Properties();
			props.load(uc.getInputStream());

			Enumeration keys = props.keys();
			while(keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				String prop = props.getProperty(key);
				System.setProperty(key, prop);
				log.debug("initProperties - Adding property to system property - "
					+ " key=" + key
					+ " property=" + prop);
			}
        }
        catch (IOException e) {
            log.warn("initProperties - Cannot load client properties " + propsURL + "; security will be disabled");
        }
        catch (Exception e) {
            log.error("initProperties", e);
        }

        String secEnabledProp = System.getProperty("PrivilegeManager.securityEnabled", "false");
        securityEnabled = Boolean.valueOf(secEnabledProp).booleanValue();
            
        SSOUserID = System.getProperty("sm_user");
        
    }

	/**
	 * Single sign-on is enabled when an SSO user ID was set
	 * from the sm_user property.
	 */
	public boolean isSSOEnabled() {
		return (SSOUserID != null);
	}

	/**
	 * Return the single sign-on user id.
	 */
	public String getSSOUserID() {
		return SSOUserID;
	}
	
	/**
	 * Runs the action without logging in.
	 */
	public Object login(PrivilegedAction action) throws LoginException {
		return action.run();
	}

	/**
	 * Logs in with what the kind of manager needs beside the action: here a callback handler
	 * that supplies the user and credentials (any other helper gives none); a server manager
	 * reads them from its settings, a GUI manager asks the user above the given window.
	 */
	public Object login(PrivilegedAction action, Object helper) throws LoginException {
		return login(action, helper instanceof CallbackHandler ? (CallbackHandler) helper : null);
	}
	
	public void dumpCaches() {
		
	}
	
	/**
	 * Callback handler that supplies an already known userid and credentials.
	 */
	public class SilentCallbackHandler implements CallbackHandler {

		private String userID;
		private Credentials creds;

		public SilentCallbackHandler(String userID, Credentials creds) {
			this.userID = userID;
			this.creds = creds;
		}

		public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
			for(int i = 0; i < callbacks.length; i++) {
				if (callbacks[i] instanceof LoginCallback == false) {
					throw new UnsupportedCallbackException(callbacks[i], "Callback class not supported");
				}

				LoginCallback lcb = (LoginCallback) callbacks[i];
				lcb.setUserID(userID);
				lcb.setCredentials(creds);
			}
		}
	}

    /**
     * Get the first role of the current user.  If the user has multiple roles,
     * the first one is returned.
     */
    public Role getFirstRoleOfCurrentUser() throws PrivilegeManagerException {
        try {
            return getDirectoryManager().getFirstRoleOfUser(getUID());
        }
        catch(DirectoryException dme) {
            throw new PrivilegeManagerException("Cannot obtain role of current user", dme);
        }
    }

    public String getFirstRoleIDOfCurrentUser() throws PrivilegeManagerException {
        try {
            return getDirectoryManager().getFirstRoleIDOfUser(getUID());
        }
        catch(DirectoryException dme) {
            throw new PrivilegeManagerException("Cannot obtain role ID of current user", dme);
        }
    }
    private static final Logger log = Logger.getLogger(PrivilegeManager.class);

    private static final long serialVersionUID = 300L;
}
