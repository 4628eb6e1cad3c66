package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.directory.UserRole;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

/**
 * Queries the directory on every call. Nothing is kept between calls.
 */
public class UncachedPermissionVerifier implements PermissionVerifier {
    private static final Logger log = Logger.getLogger(UncachedPermissionVerifier.class);
    private Domain domain;

    /**
     * Static and shared by all instances. It must be set before role inheritance needs to resolve
     * a parent domain.
     */
    private static DirectoryManager directoryManager;

    public static void setDirectoryManager(DirectoryManager dm) {
        UncachedPermissionVerifier.directoryManager = dm;
    }

    public UncachedPermissionVerifier(Domain domain) {
        this.domain = domain;
    }

    /**
     * Gets a set of roles that belong to a specific uid.
     *
     * @param uid  User identifier for which to obtain role.
     * @return An array of roles belonging to user, or <CODE>null</CODE> if
     * there is not role.
     */
    private static String[] getRoles(String uid, Domain domain) throws DirectoryException {
        // filter on basic ID
        String rdn = "ou=userRoles";
        // Searches the ou=userRoles subtree of each domain for the uid's record and returns the
        // values of its MTRoles attribute. The first domain whose record has MTRoles wins. A
        // record without MTRoles does not stop the walk to parent domains.
        String filter = UserRole.directoryObjectFactory.getRDNFilter(uid);
        SearchControls ctrls = new SearchControls();

        ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        ctrls.setReturningObjFlag(false);

        SearchResult sr = null;
        String[] roles = null;

        for(Domain targetDomain = domain; targetDomain != null; ) {
            try {
                NamingEnumeration ne = targetDomain.getDirContext().search(rdn,filter,ctrls);
                if( ne.hasMore() ) {
                    sr = (SearchResult)ne.next();
                    // Only the first match is used, and any further match is logged.
                    if( ne.hasMore() ) {
                        // should'n have more than one, log and ignore
                        log.error("Found second UserRole for uid " + uid + " in domain " +
                                targetDomain.getPath());
                    }
                    Attributes attrs = sr.getAttributes();
                    Attribute attr = attrs.get("MTRoles");

                    if( attr != null ) {
                        roles = new String[ attr.size() ];
                        for(int i=0;i<attr.size();i++) {
                            roles[i] = (String)attr.get(i);
                        }

                        return roles;
                    }
                }
            } catch (NamingException nex) {
                // Any naming failure ends the whole walk, and parent domains are not tried.
                throw new DirectoryException("Cannot find LDAP object with filter " + filter, nex);
            }

            // Inheritance is checked only after the current domain has been searched, so the
            // starting domain is always searched.
            if( !DirectoryManager.allowRoleInheritance() )
                break;

            if( !targetDomain.allowRoleInheritance() )
                break;

            // search in all the parents of domain for a role record
            String parentDomainPath = targetDomain.getParentDomainPath();
            if( parentDomainPath == null )
                break;

            targetDomain = directoryManager.getDomain(parentDomainPath);
        }

        return null;
    }

    /**
     * Returns whether user is a super user. If there is no equivallent
     * permission term, it might be better to implement this
     * functionality within the verifier, rather than using a directory
     * role/permission.
     *
     * @param uid UID of context user.
     * @return <code>true</code> if user is super user.  <code>false</code> if
     *         user is not super user.
     */
    public boolean isSuper(String uid) throws DirectoryException {
        String [] roles = getRoles(uid, domain);
        if( roles == null )
            return false;

        // A user is super when any of the user's roles is named "super".
        for(int i=0;i<roles.length;i++) {
            // the pseudo permission will be referenced by name
            if( "super".equals( roles[i] ) )
                return true;
        }
        return false;
    }

    /**
     * Returns whether a user has contains a specific permission.
     *
     * @param perm  Permission to verify.
     * @param uid UID of context user.
     * @return <code>true</code> if user has <code>perm</code> permission.
     *         <code>false</code> if user does not have <code>perm</code>
     *         permission.
     */
    public boolean contains(Permission perm, String uid) throws DirectoryException {
        String [] roles = getRoles(uid, domain);
        if( roles == null )
            return false;

        // Roles are checked in stored order and "super" is not looked up as a role entry. A "no
        // role" entry returns false at once, even if a later role would grant perm.
        for(int i=0;i<roles.length;i++) {
            // the pseudo permission will be referenced by name
            if( !"super".equals( roles[i] ) ) {

                // user that has "no role"
                // by definition does not have a role, therefore may not
                // have access to any operation
                if( "no role".equals( roles[i] ) )
                    return false;

                // see if role has the requested permission
                if( contains(roles[i], perm) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns whether a user has a role. Only the super role is
     * checked here.
     *
     * @param uid UID of context user.
     * @return <code>true</code> if user has the super role.
     * <code>false</code> if user does not have the super role.
     */
    public boolean hasRole(String uid) throws DirectoryException {
        // Uses the same test as isSuper: any role named "super".
        String [] roles = getRoles(uid, domain);
        if( roles == null )
            return false;

        for(int i=0;i<roles.length;i++) {
            // the pseudo permission will be referenced by name
            if( "super".equals( roles[i] ) )
                return true;
        }
        return false;
    }

    /**
     * Checks one role with an object-scope search on its entry under ou=roles, filtered on the
     * permission string. A match means that entry carries perm. The search always runs in this
     * verifier's domain, not in the domain where the user role was found.
     */
    private boolean contains(String role, Permission perm) throws DirectoryException {
        StringBuffer buf = new StringBuffer(Role.directoryObjectFactory.getRDN(role));
        buf.append(",");
        buf.append("ou=roles");
        String filter = Role.directoryObjectFactory.getFilter("*", perm.getPermissionString());

        SearchControls ctrls = new SearchControls();
        // the Role object should hold 1 or 0 attributes that corresponds
        // to the role, so scope could be OBJECT_SCOPE
        ctrls.setSearchScope(SearchControls.OBJECT_SCOPE);
        ctrls.setReturningObjFlag(false);

        try {
            NamingEnumeration ne = domain.getDirContext().search(buf.toString(),filter,ctrls);
            if( ne.hasMore() ) {
                return true;
            }
        } catch (NamingException nex) {
            throw new DirectoryException("Cannot find LDAP object with filter " + filter, nex);
        }

        return false;
    }

    /**
     * Nothing is stored, so there is nothing to clear.
     */
    public void reset() {
    }
}
