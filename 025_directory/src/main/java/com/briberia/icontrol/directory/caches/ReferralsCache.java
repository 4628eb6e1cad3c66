/*
 * Turns an LDAP referral into the server URL to follow and the manager DN to bind with there, and
 * remembers the answer per URL. One shared instance is created by initialize and fetched with
 * getInstance. On a miss it builds candidate base DNs from the default domain and from the
 * referral's target domain. It then probes the referred server anonymously for an ou=people entry
 * under each candidate. Base DNs found this way are left out of later candidate sets.
 */
package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.security.login.MirandaLoginModule;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.ReferralException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.log4j.Logger;

public class ReferralsCache {
    private static final Logger log = Logger.getLogger(ReferralsCache.class);
    private String managerRDN = "cn=Manager";
    private String managerCredentials = System.getProperty("DirectoryManager.managerCredentials", "secret");
    private String defaultDomainDN;
    private Map referralsCache = new HashMap();
    private Set foundDomains = new HashSet();
    private static ReferralsCache instance; 

    /**
     * Returns null until initialize has been called. Each initialize call replaces the instance,
     * which drops its cached mappings.
     */
    public static ReferralsCache getInstance() {
        return instance;
    }

    public static void initialize( String defaultDomainDN ) {
        instance = new ReferralsCache(defaultDomainDN);
    }

    private ReferralsCache( String defaultDomainDN ) {
        this.defaultDomainDN = defaultDomainDN;
    }

    /**
     * Adds the DN and each ancestor made by stripping the leading dc= component, but skips DNs
     * already found. For dc=a,dc=b,dc=c it adds all three suffixes. On dc=c the pattern needs a
     * trailing comma, so the string is unchanged and the loop stops.
     */
    private void fillDomainSet(Set set, String domain) {
        for(;domain.length() != 0;) {
            if( !foundDomains.contains(domain) ) {
                set.add(domain);
            }
            String parentDomain = domain.replaceFirst("^dc=[^,]+,","");
            if( domain.equals(parentDomain) )
                break;
            domain = parentDomain;
        }
    }

    public String getManagerCredentials() {
        return managerCredentials;
    }

    public String getManagerRDN() {
        return managerRDN;
    }

    public String[] getReferredLdapInfo(ReferralException re) {
        String [] ret = new String[2];

        Object referralInfo = re.getReferralInfo();
        if( !(referralInfo instanceof String) ) {
            log.error("getReferredLdapInfo - Cannot log in be following referral. Info=" +
                    referralInfo);
            return null;
        }
        String ri = (String)referralInfo;
        // Keeps only the scheme and the dotted-numeric host, then fixes port 389. If the referral
        // does not start that way, the whole string is kept and the suffix is still appended.
        String urlToFollow = ri.replaceFirst("^(ldap://[0-9\\.]+)/.*$","$1");
        urlToFollow += ":389/";
        ret[0] = urlToFollow;

        Object obj = referralsCache.get(urlToFollow);

        if( obj != null ) {
            ret[1] = (String)obj;
            return ret;
        }

        // search for mapping from referral DN to 
        // actual domain/server.

        String[] splitted = ri.split("dc=", 2);
        // If the referral has no dc=, the split yields a one-element array.
        if( splitted.length < 2 ) {
            log.error("getReferredLdapInfo - No domain in referral. Info=" + ri);
            return null;
        }
        // For ou=x,dc=a,dc=b??base the split tail is a,dc=b??base. Prefixing dc= and stripping the
        // ?? suffix gives dc=a,dc=b.
        String targetDomain = "dc=" + splitted[1];
        targetDomain = targetDomain.replaceFirst("\\?\\?.*$","");

        // traverse LDAP domain tree starting with targetDomain, 
        // looking for corresponding ou=people
        // traverse up a LDAP domain tree until one of parent is found

        Set domainsToTry = new HashSet();
        fillDomainSet(domainsToTry, defaultDomainDN);
        fillDomainSet(domainsToTry, targetDomain);

        String serverBaseDN = getServerBaseDomainDN(urlToFollow, domainsToTry);

        if( serverBaseDN == null )
            return null;

        String managerDN = managerRDN + "," + serverBaseDN;

        // Only successful lookups are cached, so a null result is retried on the next referral to
        // the same URL.
        referralsCache.put(urlToFollow, managerDN);
        foundDomains.add(serverBaseDN);

        ret[1] = managerDN;

        return ret;
    }

    /**
     * Binds anonymously with referrals ignored and tries candidates shortest first, which is
     * closest to the root. It returns the first candidate whose ou=people entry can be looked up.
     * Any lookup failure counts as not found, and a connection failure is logged; both end with
     * null. The context is closed in finally.
     */
    private String getServerBaseDomainDN(String ldapURL, Set domainSet) {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, ldapURL);
        env.put(Context.SECURITY_AUTHENTICATION, "none");
        env.put(Context.REFERRAL, "ignore");
        env.put("com.sun.jndi.ldap.connect.timeout", MirandaLoginModule.LDAP_TIMEOUT );

        DirContext ctx = null;
        try {
            ctx = new InitialDirContext( env );

            String [] sortedDomainSet = (String[]) domainSet.toArray( new String[ domainSet.size() ] ) ;
            Arrays.sort(sortedDomainSet, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((String)o1).length() - ((String)o2).length();
                }
            });

            for(int i = 0; i < sortedDomainSet.length; i++) {
                String domain = sortedDomainSet[i];
                String someDN = "ou=people," + domain;
    
                try {
                    ctx.lookup( someDN );
                    return domain;
                } catch (Exception exp) {
                    // can't find domain
                }
            }
        } catch (Exception exp) {
            log.error("getServerBaseDomainDN", exp);
            // can't connect
        } finally {
            if( ctx != null ) {
                try {
                    ctx.close();
                } catch (Exception exp) {
                    // ignore close failure
                }
            }
        }
        return null;
    }
}
