package com.briberia.icontrol.security.login;

import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.caches.ReferralsCache;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ReferralException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.Rdn;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.log4j.Logger;

/**
 * An UI-neutral LoginModule for MirDir.
 *
 */
public class MirandaLoginModule implements LoginModule {
	private static final Logger log = Logger.getLogger(MirandaLoginModule.class);
	/**
	 * The CallbackHandler is used to communicate with the user using UI-provided
	 * methods
	 */
	CallbackHandler callbackHandler;
	/**
	 * The authenticated subject to be populated with Principals if the login is
	 * successful
	 */
	Subject subject;
	/**
	 * A hashmap containing authentication state information shared by other login
	 * modules in this authentication collection.
	 * Not currently used.
	 */
	Map sharedState;
	/**
	 * A map containing options for the MirandaLoginModule as defined in the JAAS
	 * configuration.
	 * <br>Relevant options are:
	 * <LI>debug=true - debug trace will be activated</LI>
	 * <LI>ldap.url=ldap(s)://host:port - the URL of the LDAP server to authenticate against</LI>
	 * <LI>domain.path=domain path - The path of the default user domain</LI>
	 * <LI>authType=(simple|DIGEST-MD5|...) - an LDAP authentication type</LI>
	 * 
	 */
	Map options;
	/**
	 * A vector containing the public credentials for the authenticated subject used 
	 * until the commit() method of LoginModule is called.
	 */
	Vector tempPublicCredentials = new Vector();
	/**
	 * A vector containing the Credentials for the authenticated subject used 
	 * until the commit() method of LoginModule is called.
	 */
	Vector tempPrivateCredentials = new Vector();
	/**
	 * A vector containing the Principals for the authenticated subject used 
	 * until the commit() method of LoginModule is called.
	 */
	Vector tempPrincipals = new Vector();

	/**
	 * Trace flag.
	 * Set to true if the "debug" option is true. 
	 */
	private boolean debug = false;
	/**
	 * Set to true if credentials match. 
	 */
	boolean success = false;
	
	/**
	 * stores the LDAP authentication type.
	 */
	String authType;
	/**
	 * stores the ldap URL to connect to
	 */
	String ldapURL;
	
	/**
	 * default domain used for authentication
	 */
	String defaultDomainDN;
	
	/**
	 * default domain path.
	 */
	String defaultDomainPath;
	
	public static final String LDAP_TIMEOUT = Integer.getInteger("DirectoryManager.ldapTimeout", 2000).toString();
	
	/**
	 * Initialize this <code>LoginModule</code>.
	 * <p>
	 * @param subject the <code>Subject</code> to be authenticated.<p>
	 *
	 * @param callbackHandler a <code>CallbackHandler</code> for communicating
	 *				with the end user (prompting for usernames and
	 *				passwords, for example). <p>
	 *
	 * @param sharedState shared <code>LoginModule</code> state. <p>
	 *
	 * @param options options specified in the login
	 *			<code>Configuration</code> for this particular
	 *			<code>LoginModule</code>.
	 */
	public void initialize(Subject subject, CallbackHandler callbackHandler,
			Map sharedState, Map options) {
		this.callbackHandler = callbackHandler;
		this.subject = subject;
		this.sharedState = sharedState;
		this.options = options;
		if (options.containsKey("debug")) {
			debug = "true".equalsIgnoreCase((String) options.get("debug"));
		}
		ldapURL = (String) options.get("ldap.url");
		defaultDomainPath = (String) options.get("domain.path");
		authType = (String) options.get("authType");
		defaultDomainDN = Domain.getDNFromDomainPath(defaultDomainPath);
		ReferralsCache.initialize(defaultDomainDN);
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer()
				.append("initialize - ")
				.append("ldap.url=").append(ldapURL)
				.append(" domain=").append(defaultDomainDN)
				.append(" authType=").append(authType)
				.toString());
		}
	}

	/**
	 * Perform "simple" LDAP bind.
	 * <br>Steps:
	 * <OL>
	 * <LI>If ldap.url was not provided, throw LoginException("Error: ldap URL not specified")
	 * 	</LI>
	 * <LI>If callbackHandler was not provided, connect to LDAP as anonymous</LI>
	 * <LI>Otherwise, call the callbackHandler.handle() method passing it a LoginCallback
	 * 	instance. The callbackHandler will get userID and password information from the user.
	 * </LI>	
	 * </OL>
	 */
	public boolean login() throws LoginException {
		if (log.isDebugEnabled()) {
			log.debug("login");
		}
		if (ldapURL == null) {
			throw new LoginException("Error: ldap URL not specified");
		}
		try {
			if (callbackHandler == null) {
				success = anonymousValidate();
				return success;
			} else {
				LoginCallback lcb = new LoginCallback();
				Callback[] callbacks = new Callback[1];
				callbacks[0] = lcb;
				callbackHandler.handle(callbacks);
				if (lcb.wasCancelled()) {
					throw new LoginCancelledException();
				} else {
					String username = lcb.getUserID();
					Credentials creds = lcb.getCredentials();
					success = simpleValidate(username,creds);
					callbacks[0] = null;
					if (! success) {
						throw new LoginException("Authentication failed: Password does not match");
					}
					return true;
				}
			}
		} catch (LoginException ex) {
			throw ex;
		} catch (Exception ex) {
			success = false;
			log.error("login - Cannot log in", ex);
			throw new LoginException(ex.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#commit()
	 */
	public boolean commit() throws LoginException {
		log.debug("commit");
		if (success) {
			if (subject.isReadOnly()) {
				throw new LoginException("Subject is read-only");
			}
			try {
				Iterator it = tempPrincipals.iterator();
				if (debug) {
					while (it.hasNext()) {
						log
								.debug(new StringBuffer()
										.append("commit - Principal: ")
										.append(it.next()).toString());
					}
				}
				subject.getPrincipals().addAll(tempPrincipals);
				subject.getPublicCredentials().addAll(tempPublicCredentials);
				subject.getPrivateCredentials().addAll(tempPrivateCredentials);
				tempPrincipals.clear();
				tempPublicCredentials.clear();
				tempPrivateCredentials.clear();
				return true;
			} catch (Exception ex) {
				log.error("commit", ex);
				throw new LoginException(ex.getMessage());
			}
		}
		tempPrincipals.clear();
		tempPublicCredentials.clear();
		tempPrivateCredentials.clear();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#abort()
	 */
	public boolean abort() throws LoginException {
		if (log.isDebugEnabled()) {
			log.debug("abort");
		}
		success = false;
		tempPrincipals.clear();
		tempPublicCredentials.clear();
		tempPrivateCredentials.clear();
		logout();
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.security.auth.spi.LoginModule#logout()
	 */
	public boolean logout() throws LoginException {
		if (log.isDebugEnabled()){
			log.debug("logout");
		}
		tempPrincipals.clear();
		tempPublicCredentials.clear();
		tempPrivateCredentials.clear();
		Iterator it = subject.getPrincipals(MirandaPrincipal.class).iterator();
		while (it.hasNext()) {
			MirandaPrincipal p = (MirandaPrincipal) it.next();
			if (debug) {
				log.debug(new StringBuffer()
						.append("logout - removing principal ")
						.append(p).toString());
			}
			subject.getPrincipals().remove(p);
		}
		return true;
	}

	/**
	 * Bind as the manager and check whether the provided credentials match the user's password.
	 * <br>User DN as constructed as follows: uid=[username],ou=people,[domain DN]
	 * <br>If the creds.encodeForDirectory() method returns null, we assume that the credentials were provided
	 * in an unsupported format and throw an exception.
	 * @param user username in the form userName@domain.path
	 * @param creds credentials provided by the user through the {@link #login()} callbackHandler.
	 * @return true if the credentials are valid, false otherwise.
	 * @throws Exception
	 */
	private boolean simpleValidate(String user, Credentials creds) throws Exception {
		ReferralsCache rc = ReferralsCache.getInstance();
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, ldapURL);
		env.put(Context.SECURITY_AUTHENTICATION, authType);
		env.put(Context.REFERRAL, "throw"); // referrals are handled below with their own principal
		String securityPrincipal = new StringBuffer()
			.append(rc.getManagerRDN())
			.append(",").append(defaultDomainDN).toString();
		env.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
		env.put(Context.SECURITY_CREDENTIALS, rc.getManagerCredentials());
		try {
			DirContext ctx = new InitialDirContext(env);// throws NamingException
			MirandaPrincipal p = new MirandaPrincipal(ctx, user);
			tempPrincipals.add(p);
			tempPrivateCredentials.add(creds);
			String[] splitted = user.split("@");
			if (splitted.length != 2) {
				throw new LoginException("Cannot authenticate user " + user);
			}
			String userDomainDN = Domain.getDNFromDomainPath(splitted[1]);
			String userDN = new StringBuffer().append("uid=").append(Rdn.escapeValue(splitted[0])).append(",ou=people,")
					.append(userDomainDN).toString();
			String encodedCreds = creds.encodeForDirectory();
			if (encodedCreds == null) {
				throw new LoginException("Cannot authenticate user " + user);
			}
			SearchControls ctrls = new SearchControls();
			ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			ctrls.setReturningObjFlag(true);
			ctrls.setCountLimit(1);
			ctrls.setReturningAttributes(new String[] {});
			NamingEnumeration ne;
			while(true) {
				try {
					ne = ctx.search(
							userDN, 
							"(userPassword={0})",
							new Object[] { encodedCreds },
					   			ctrls);
					return ne.hasMore();
				} catch (ReferralException re) {
					String[] rli = rc.getReferredLdapInfo(re);
					if (rli == null) {
						throw new LoginException("Cannot authenticate user " + user);
					}
					Hashtable newEnv = new Hashtable(env);
					newEnv.put(Context.PROVIDER_URL, rli[0]);
					newEnv.put(Context.SECURITY_PRINCIPAL, rli[1]);
					Object obj = re.getReferralContext(newEnv);
					if (obj instanceof DirContext) {
						ctx = (DirContext) obj;
					}
				}
			}
		} catch (NamingException e) {
			log.error("simpleValidate - Cannot authenticate user ", e);
			throw new LoginException("Cannot authenticate user " + user);
		}
	}
	
	/**
	 * Connect to the directory anonymously.
	 * <br>If this connection succeeded, put a MirandaPrincipal in the temporary (non-authenticated)
	 * Subject's principals.
	 * @throws Exception
	 * @return true. In case of exceptions, throws LoginException
	 */
	private boolean anonymousValidate() throws Exception {
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"); //$NON-NLS-1$
		env.put(Context.PROVIDER_URL, ldapURL);
		env.put(Context.SECURITY_AUTHENTICATION, "none"); //$NON-NLS-1$
		env.put(Context.REFERRAL, "follow"); //$NON-NLS-1$
		env.put("com.sun.jndi.ldap.connect.timeout", LDAP_TIMEOUT); //$NON-NLS-1$
		try {
			DirContext ctx = new InitialDirContext(env);// throws NamingException
			MirandaPrincipal p = new MirandaPrincipal(ctx, null);
			tempPrincipals.add(p);
			return true;
		} catch (NamingException e) {
			log.error("anonymousValidate - Cannot connect to directory anonymously", e);
			throw new LoginException("Cannot connect to directory anonymously");
		}
	}
}
