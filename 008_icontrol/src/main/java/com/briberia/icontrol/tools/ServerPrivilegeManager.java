package com.briberia.icontrol.tools;

import com.briberia.icontrol.gsm.common.PrincipalImpl;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.login.Credentials;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Properties;

import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Implements user-based security.
 * 
 * <ul>
 * <li>Reads both server user name and server credentials from a specified file.</li>
 * <li>Defaults to the compiled server user name and credentials, if the file with the server 
 * 		configuration information is not found or is not accessible.</li>
 * </ul>
 */
public class ServerPrivilegeManager extends PrivilegeManager {

    private static final long serialVersionUID = 300L;
    
    private static final Logger log = Logger.getLogger(ServerPrivilegeManager.class);
    
    /**
     * Fixed absolute path. When it cannot be read, the compiled defaults are used.
     */
    private static String propsFile = "/usr/local/iControl/ldap/serverSecurity.properties";
    
    private static String serverUidKey = "serverUid";
    private static String serverCredsKey = "serverCreds";
    
    private static String defaultServerUid = "server@sub1.company.example";
    private static String defaultServerCreds = "{MD5}PLACEHOLDER_SERVER_CREDENTIALS";
    
	/** 
	 * Reads Server user name and Server credentials from a properties file.
	 * If the properties file cannot be opened, uses the default server user name
	 * and credentials; if the credentials are rejected, retries with the default
	 * server credentials.
	 * 
	 * @see com.briberia.icontrol.security.PrivilegeManager#login(java.security.PrivilegedAction, java.lang.Object)
	 */
    public Object login(PrivilegedAction action, Object helper) throws LoginException {
        // With security disabled, the action runs without any login.
        if (isSecurityDisabled()) {
            log.warn("login - Security is disabled");
            return action.run();
        }
        Properties props = new Properties();
		// The stream is closed even when load fails. An IOException leaves props possibly empty,
		// so the defaults apply.
		try (InputStream is = new FileInputStream(propsFile)) {
			props.load(is);
		} catch (IOException ioe) {
			log.error("login - Cannot load server properties file " + propsFile + ", using defaults", ioe);
		}
		
		// Each key falls back separately, so the file may set only the user name.
		String uid = props.getProperty(serverUidKey, defaultServerUid);
		String creds = props.getProperty(serverCredsKey, defaultServerCreds);
		try {
			return super.login(action, uid, Credentials.getCredentials(creds));
		} catch (PrivilegeManagerException pe) {
			log.error("login - Invalid server credentials", pe);
			// If the defaults already failed, a retry with the same credentials cannot succeed.
			// The retry keeps uid from the file and changes only the credentials.
			if (defaultServerCreds.equals(creds)) {
				throw new LoginException("Invalid server credentials");
			} else {
				try {
					return super.login(action, uid, Credentials.getCredentials(defaultServerCreds));
				} catch (PrivilegeManagerException defaultException) {
					log.error("login - Invalid default server credentials");
					throw new LoginException("Invalid default server credentials");
				}
			}
		}
    }

    /**
     * The principal is "GSM_" plus the host name, for example "GSM_ctl1". The host address is used
     * if the name is null, and "unknown_host" if the local host cannot be resolved.
     */
    public Principal getPrincipal() {
        String uid;
        try {
            InetAddress host = InetAddress.getLocalHost();
            uid = host.getHostName();
            if (uid == null) {
            	uid = host.getHostAddress();
            }
        } catch (UnknownHostException xcpt) {
            uid = "unknown_host";
            log.error("getPrincipal - failed to get host name, will use " + uid, xcpt);
        }
        return new PrincipalImpl("GSM_" + uid);
    }
 
    
}
