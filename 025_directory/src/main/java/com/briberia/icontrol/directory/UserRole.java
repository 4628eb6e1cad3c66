package com.briberia.icontrol.directory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;

/**
 * UserRole holds a user's role IDs. Additions and removals wait in pending sets until commit() or
 * commitAsChild() merges them and writes the full MTRoles list.
 */
public class UserRole extends DirectoryObject {
	/**
	 * The factory that returns UserRole objects.
	 */
	public static DirectoryObjectFactory directoryObjectFactory = new DirectoryObjectFactory() {
		{
			RDNPrefix = "uid";
			objectClass = "MTUserRole";
			filter1Attribute = null;
			filter2Attribute = null;
		}

		public DirectoryObject createObject(DirContext dirContext, Attributes attributes)
				throws DirectoryException {
			return new UserRole(dirContext, attributes);
		}
	};

	/**
	 * Returns the factory associated with this
	 * 
	 * @return the factory used to create this object.
	 */
	public DirectoryObjectFactory getDirectoryObjectFactory() {
		return directoryObjectFactory;
	}

	/**
	 * Role IDs (for this user).
	 */
	private Collection roleIDs = new ArrayList();

	private Set addedRoles = new HashSet();

	private Set removedRoles = new HashSet();

	/**
	 * These literals match Role.SUPER_ROLE_ID and Role.NO_ROLE_ID. hasRole() is true when the list
	 * is empty.
	 */
	public boolean isSuper() {
		return roleIDs.contains("super");
	}

	public boolean hasRole() {
		return !roleIDs.contains("no role");
	}

	public Collection getRoleIDs() {
		return roleIDs;
	}

	public void addRole(String roleID) {
		// The pending sets are kept disjoint, so the last add or remove call for a role wins.
		removedRoles.remove(roleID);
		addedRoles.add(roleID);
	}

	public void removeRole(String roleID) {
		addedRoles.remove(roleID);
		removedRoles.add(roleID);
	}

	public DirContext commitAsChild(DirContext parent, boolean allowOverwrite)
			throws DirectoryException, NameAlreadyBoundException {
		// Pending role changes are merged first, so both branches below write them.
		addToModList();
		// An already bound entry is modified in place, and allowOverwrite is not used on that
		// path.
		if (getDirContext() != null) { // already bound
			super.commit();
			return getDirContext();
		} else
			return super.commitAsChild(parent, allowOverwrite);
	}

	private void addToModList() {
		boolean modified = false;
		boolean hasOldVal = roleIDs.size() > 0;
		if (!addedRoles.isEmpty()) {
			roleIDs.addAll(addedRoles);
			addedRoles.clear();
			modified = true;
		}
		if (!removedRoles.isEmpty()) {
			roleIDs.removeAll(removedRoles);
			removedRoles.clear();
			modified = true;
		}
		if (modified) {
			boolean hasNewVal = roleIDs.size() > 0;
			BasicAttribute ba = new BasicAttribute("MTRoles");
			for (Iterator it = roleIDs.iterator(); it.hasNext();) {
				String role = (String) it.next();
				ba.add(role);
			}
			addToModList(hasOldVal, hasNewVal, ba);
		}
	}

	public void commit() throws DirectoryException {
		addToModList();
		super.commit();
	}

	/**
	 * Let user know if there are any pending role additions or removals.
	 * 
	 * @return if something was changed.
	 */
	public boolean wasModified() {
		return !addedRoles.isEmpty() || !removedRoles.isEmpty();
	}

	/**
	 * Clear all pending operations - throw them all out.
	 */
	public void dropChanges() {
		addedRoles.clear();
		removedRoles.clear();
	}

	public String getFirstRoleID() {
		// Pending additions come first. With several of them, HashSet order decides which one is
		// returned. Returns null when no role would remain.
		if (addedRoles.size() > 0)
			return (String) addedRoles.iterator().next();
		for (Iterator it = roleIDs.iterator(); it.hasNext();) {
			Object role = it.next();
			if (!removedRoles.contains(role))
				return (String) role;
		}
		return null;
	}

	public void removeAllRoles() {
		// This only queues removals for committed roles. Added roles that are not yet in roleIDs
		// stay pending unless removeAllAddedRoles() is also called.
		for (Iterator it = roleIDs.iterator(); it.hasNext();) {
			String role = (String) it.next();
			removeRole(role);
		}
	}

	public void removeAllAddedRoles() {
		addedRoles.clear();
	}

	public UserRole(DirContext dirContext, Attributes attributes)
			throws DirectoryException {
		super(dirContext);
		init(attributes);
	}

	public void init(Attributes attributes) throws DirectoryException {
		if (attributes == null)
			return;
		try {
			super.init(attributes);
			Attribute attr = attributes.get("MTRoles");
			if (attr != null) {
				// Each value is stored as returned. Other methods later cast these entries to
				// String.
				for (int i = 0; i < attr.size(); i++)
					roleIDs.add(attr.get(i));
			}
		} catch (NamingException nex) {
			throw new DirectoryException("Cannot read user", nex);
		}
	}

	public String getUid() {
		return super.getName();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("user = ");
		buf.append(getUid());
		buf.append(" rolesIDs = ");
		buf.append(roleIDs);
		return buf.toString();
	}

	/**
	 * Create a non-server-complient (not having the domain Group) uid object. Used by ui,
	 * to on prompting for username, once the domain is selected
	 * 
	 * @param uid
	 *            the username to set for this user (does not include domain info)
	 */
	public UserRole(String uid) {
		super(uid);
	}

}
