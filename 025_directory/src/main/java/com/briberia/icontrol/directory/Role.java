package com.briberia.icontrol.directory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;

import org.apache.log4j.Logger;

/**
 * A Role holds its committed permissions plus pending added and removed sets. Pending changes
 * reach the directory only through commit(); until then findPermission() reports the combined
 * view.
 */
public class Role extends DirectoryObject {
    static private final Logger log = Logger.getLogger(Role.class);
    /**
     * The DirectoryObjectFactory for Role.
     */
    public static DirectoryObjectFactory directoryObjectFactory = new DirectoryObjectFactory() {
        {
            RDNPrefix = "cn";
            objectClass = "MTRole";
            filter1Attribute = "MTVisible";
            filter2Attribute = "MTPermissions";
        }
        
        public DirectoryObject createObject(DirContext dirContext, Attributes attributes)
        throws DirectoryException {
            return new Role(dirContext, attributes);
        }
    };
    
    // attributes
    private String description;
    private Set permissions;
    private Set addedPermissions;
    private Set removedPermissions;
    private boolean visible;
    
    public DirectoryObjectFactory getDirectoryObjectFactory() {
        return directoryObjectFactory;
    }
    
    /**
     * Searches for a permission (locally) in the permissions and added permissions
     * sets.
     * 
     * @param p the permission to look for
     * @return true if the permission exists in the permissions + added permissions
     *  minus removed permissions sets
     */
    public boolean findPermission(Permission p) {
        // Removals are checked first. addPermission() and removePermission() keep the two pending
        // sets disjoint, so the most recent call for a permission decides the answer.
        if ((removedPermissions != null) && removedPermissions.contains(p)) return false;
        if ((addedPermissions != null) && addedPermissions.contains(p)) return true;
        return permissions.contains(p);
    }
    
    public Role(DirContext dirContext, Attributes attributes)
    throws DirectoryException {
        super(dirContext);
        init(attributes);
    }
    
    public void init(Attributes attributes) throws DirectoryException {
        // Each init starts from a new set, so a repeated init replaces the permissions instead of
        // merging into them.
        permissions = new HashSet();
        try {
            super.init(attributes);
            Attribute attr = attributes.get("description");
            if (attr != null) description = (String) attr.get();
            
            attr = attributes.get("MTPermissions");
            if (attr != null) {
                for (int i = 0; i < attr.size(); i++) {
                    String permString = (String) attr.get(i);
                    Permission perm = new Permission(permString);
                    log.debug("Reading permission " + perm + " hashcode = " + perm.hashCode());
                    permissions.add(perm);
                }
            }
            
            // Only the text "true", in any case, parses to true; any other value gives false. A
            // missing attribute leaves the field unchanged.
            attr = attributes.get("MTVisible");
            if (attr != null)
                visible = new Boolean((String) attr.get()).booleanValue();
        } catch (NamingException nex) {
            throw new DirectoryException("Cannot read Role ", nex);
        }
    }
    
    /**
     * Constructor for a new, visible Role.
     */
    public Role() {
        super();
        permissions = new HashSet();
        // visible starts as false, so this records a FALSE to TRUE change for the new entry.
        setVisible(true);
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("name = ");
        buf.append(getName());
        buf.append(" permissions = ");
        buf.append(permissions);
        return buf.toString();
    }
    
    /**
     * Add a Permission to the added set. Doesn't do any checking. 
     * The permission will be applied to the Directory on commit().
     * 
     * @param perm permission to add.
     */
    public void addPermission(Permission perm) {
        if (addedPermissions == null) addedPermissions = new HashSet();
        // always add the perm to the new list even if it's there already
        // since the user might be doing a modify operation and we don't want
        // add a perm to the removed list and then re-add it ...
        if (removedPermissions != null) removedPermissions.remove(perm);
        addedPermissions.add(perm);
    }
    
    /**
     * Add a Permission to the removed set. It will be removed from the 
     * Directory on the next commit.
     * 
     * @param perm Permission to remove
     */
    public void removePermission(Permission perm) {
        // Taking the permission out of the added set keeps the pending sets disjoint. An add
        // followed by a remove leaves only the removal.
        if (removedPermissions == null) removedPermissions = new HashSet();
        if (addedPermissions != null) addedPermissions.remove(perm);
        removedPermissions.add(perm);
    }
    
    public String getDescription() {
        return description;
    }
    
    /**
     * Commit the Role changes and operations to the Directory.
     */
    public void commit() throws DirectoryException {
        boolean modified = false;
        // Measured before the pending sets are merged, so the mod list knows whether the attribute
        // had values before. For example, 0 values before and 2 after.
        boolean hasOldVal = permissions.size() > 0;
        if (addedPermissions != null) {
            permissions.addAll(addedPermissions);
            // Reset to null so wasModified() returns false once the change has been queued.
            addedPermissions = null;
            modified = true;
        }
        
        if (removedPermissions != null) {
            permissions.removeAll(removedPermissions);
            removedPermissions = null;
            modified = true;
        }
        if (modified) {
            boolean hasNewVal = permissions.size() > 0;
            // The attribute carries the whole resulting set, not the delta.
            BasicAttribute ba = new BasicAttribute("MTPermissions");
            for (Iterator it = permissions.iterator(); it.hasNext(); ) {
                Permission p = (Permission) it.next();
                ba.add(p.getPermissionString());
            }
            addToModList(hasOldVal, hasNewVal, ba);
        }
        
        // The merge above must come first, or the permission change would not be part of this
        // commit.
        super.commit();
    }
    
    /**
     * Let user know if there are any pending permission additions or removals.
     * 
     * @return if something was changed.
     */
    public boolean wasModified() {
        if ((addedPermissions == null) && (removedPermissions == null))
            return false;
        return true;
    }
    
    /**
     * Clear the lists of permission additions or removals.
     */
    public void dropPermissionChanges() {
        addedPermissions = null;
        removedPermissions = null;
    }
    
    /**
     * Returns the committed set itself. Pending additions and removals are not in it until
     * commit().
     */
    public Collection getPermissions() {
        return permissions;
    }
    
    public boolean getVisible() {
        return visible;
    }
    
    public void setVisible(boolean newVal) {
        addToStrModList("MTVisible", visible ? "TRUE" : "FALSE", newVal ? "TRUE" : "FALSE");
        visible = newVal;
    }
    
    public static final String SUPER_ROLE_ID = "super";
    public static final String NO_ROLE_ID = "no role";
}
