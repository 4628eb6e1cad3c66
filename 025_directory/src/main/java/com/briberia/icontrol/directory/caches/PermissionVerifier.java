/*
 * Declares what a verifier answers for a user id: whether the user is super, has a role or holds a
 * permission, and how it clears cached state.
 */
package com.briberia.icontrol.directory.caches;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.Permission;

public interface PermissionVerifier {
    public abstract boolean isSuper(String uid) throws DirectoryException;
    public abstract boolean hasRole(String uid) throws DirectoryException;
    public boolean contains(Permission perm, String uid) throws DirectoryException;
    public void reset();
}
