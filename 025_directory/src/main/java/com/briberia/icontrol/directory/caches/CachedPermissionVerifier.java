package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Permission;
import com.briberia.icontrol.directory.UserRole;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Answers permission questions for each uid from a map of entries that are filled on first use.
 * Entries stay in the map until reset clears it.
 */
public class CachedPermissionVerifier implements PermissionVerifier {
    private Domain domain;
    /**
     * Static, so the one manager set through setDirectoryManager serves every instance. It
     * resolves parent domains when role inheritance walks upward.
     */
    private static DirectoryManager directoryManager;
    private HashMap uidPermissionCache = new HashMap();

    public CachedPermissionVerifier(Domain domain) {
        this.domain = domain;
    }

    public static void setDirectoryManager(DirectoryManager dm) {
        CachedPermissionVerifier.directoryManager = dm;
    }

    /**
     * Clears cache.
     */
    public void reset() {
        uidPermissionCache.clear();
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
        // Checks the domain timestamp first, then fills the uid's entry if it is not yet valid,
        // before the entry is read.
        populate(uid);
        UIDPermissionCache upc = (UIDPermissionCache)uidPermissionCache.get(uid);
        if( upc == null )
            return false;
        return upc.isSuper();
    }

    /**
     * Returns whether user has a role. If there is no equivallent
     * permission term, it might be better to implement this
     * functionality within the verifier, rather than using a directory
     * role/permission.
     *
     * @param uid UID of context user.
     * @return <code>true</code> if user has a role.  <code>false</code> if
     *         user does not have a role.
     */
    public boolean hasRole(String uid) throws DirectoryException {
        populate(uid);
        UIDPermissionCache upc = (UIDPermissionCache)uidPermissionCache.get(uid);
        if( upc == null )
            return false;
        return upc.hasRole();
    }

    /**
     * Returns whether a user has contains a specific permission.
     *
     * @param perm  Permission to verify.
     * @param uid UID of context user.
     * @return <code>true</code> if user has <code>perm</code> permission. <code>false</code>
     *         if user does not have <code>perm</code> permission.
     */
    public boolean contains(Permission perm, String uid) throws DirectoryException {
        populate(uid);
        UIDPermissionCache upc = (UIDPermissionCache)uidPermissionCache.get(uid);
        if( upc == null )
            return false;
        return upc.contains(perm);
    }

    private void populate(String uid) throws DirectoryException {
        // Runs before the lookup, so any clearing it does happens before an entry is read or
        // created.
        domain.checkTimeStampAndClearCaches();
        UIDPermissionCache upc = (UIDPermissionCache)uidPermissionCache.get(uid);
        if( upc == null ) {
            upc = new UIDPermissionCache(domain, uid);
            uidPermissionCache.put(uid, upc);
        }

        // Cheap on repeat calls, because the entry's populate returns at once while it is valid.
        upc.populate();
    }

    public String toString() {
        return uidPermissionCache.toString();
    }

    /**
     * Dumps cache contents to console.
     */
    public void dump() {
        if( uidPermissionCache.size() == 0 )
            System.out.println("Permission cache is empty.");

        System.out.println("Permission cache dump:" + uidPermissionCache);
    }

    /**
     * Holds the answers for one uid. valid means the entry has been filled and noRole means no
     * user role was found. For a super user no permissions are loaded, so contains returns false
     * and callers ask isSuper on its own.
     */
    private class UIDPermissionCache {
        private boolean valid = false;
        private HashSet cache = new HashSet();
        private boolean superUser = false;
        private boolean noRole = false;
        private Domain domain;
        private String uid;

        public String toString() {
            if( !valid ) return "Not valid";
            return cache.toString();
        }

        public UIDPermissionCache(Domain domain, String uid) {
            this.domain = domain;
            this.uid = uid;
        }

        private void populate() throws DirectoryException {
            if( valid )
                return;

            UserRole userRole = null;
            Domain targetDomain;

            // Walks from this domain toward the root. It stops at the first domain with a user
            // role, when inheritance is off globally or for the current domain, or when there is
            // no parent path.
            for(targetDomain = domain; targetDomain!=null; ) {
                userRole = targetDomain.getUserRole(uid);

                if( userRole != null || !DirectoryManager.allowRoleInheritance())
                    break;

                if( !targetDomain.allowRoleInheritance() )
                    break;

                String parentDomainPath = targetDomain.getParentDomainPath();

                if( parentDomainPath == null) 
                    break;

                // directoryManager must have been set through setDirectoryManager before
                // inheritance reaches this line.
                targetDomain = directoryManager.getDomain(parentDomainPath);
            }

            // A missing role is still marked valid, so the directory is not searched again for
            // this uid until the entry is cleared.
            if( userRole == null || targetDomain == null ) {
                // no role found for this user, just flag this
                valid = true;
                noRole = true;
                return;
            }

            superUser = userRole.isSuper();

            valid = true;

            if( superUser )
                return;

            // Permissions are read through the starting domain, even when the role was found in a
            // parent domain.
            Collection perms = domain.getPermissionsFromDirectory(userRole);
            cache.clear();
            cache.addAll(perms);
        }

        public boolean isSuper() throws DirectoryException {
            populate();
            return superUser;
        }

        public boolean hasRole() throws DirectoryException {
            populate();
            return !noRole ;
        }

        public boolean contains(Permission perm) throws DirectoryException {
            populate();
            return cache.contains(perm);
        }

        public boolean isValid() {
            return valid;
        }

        public void invalidate() {
            valid = false;
            cache.clear();
        }
    }
}
