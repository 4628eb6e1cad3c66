/*
 * Keeps a static proxy-to-resource registry and checks permissions for a proxy by asking the
 * PrivilegeManager singleton about the resource registered for it, passing the key's string form.
 * A proxy with no registered resource passes every check.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;

import java.util.HashMap;

public class ServicePermissionChecker {
    /**
     * The cast selects the Object overload below, so this call does not recurse.
     */
    public static boolean isPermitted(MTGenericAccess proxy, Object key) {
        // delegate to the PrivilegeManager-backed check
        return isPermitted((Object) proxy, key);
    }

    /**
     * Shared by all callers; lookups use the proxy's equals and hashCode.
     */
    private static HashMap resourcesMap = new HashMap();

    
    
    public static ResourceIdentifier getResource(Object proxy) throws PrivilegeManagerException {
        return (ResourceIdentifier) resourcesMap.get(proxy);
    }
    
    public static void addResource(Object proxy, ResourceIdentifier ri) {
        resourcesMap.put(proxy, ri);
    }
    
    public static boolean isPermitted(Object proxy, Object key) {
        try {
            checkPermission(proxy, key);
            return true;
        } catch (PrivilegeDeniedException pde) {
            return false;
        } catch (SecurityException se) {
            return false;
        }
    }
    
    
    public static void checkPermission(Object proxy, Object key)
    throws PrivilegeDeniedException {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        try {            
            ResourceIdentifier ri = getResource(proxy);
            
            if (ri != null) {
                pm.checkPermission(ri, key.toString());
            }
        } catch (PrivilegeManagerException pe) {
            throw new SecurityException("permission check failed: " + pe.getMessage());
        }
    } 

}
