package com.briberia.icontrol.directory;

import com.briberia.icontrol.directory.caches.ReferralsCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.ReferralException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * An abstract factory whose implementations create new DirectoryObjects
 *
 */
public abstract class DirectoryObjectFactory {
	
	protected String RDNPrefix;
	protected String objectClass;
	protected String filter1Attribute;
	protected String filter2Attribute;
	
	private List changeListeners = null;
	
	/**
	 * This is the search time limit in milliseconds, read from a system property and 2000 by
	 * default. JNDI treats 0 as no limit.
	 */
	private static final int ldapTimeout = Integer.getInteger("DirectoryManager.ldapTimeout", 2000).intValue();

	/**
	 * Creates a new DirectoryObject
	 * 
	 * @param namingContext The naming context to which this object
	 * will be bound
	 * 
	 * @param attrs The attributes of this object
	 * 
	 * @return A new DirectoryObject
	 * 
	 * @throws DirectoryException
	 */
	public abstract DirectoryObject createObject(DirContext namingContext, Attributes attrs) throws DirectoryException;

	/**
	 * Returns the RDN prefix for this kind of object.
	 * 
	 * For example, since all of the UserObjects are in directory objects
	 * of the form
	 * 
	 * cn="user name",o=company,c=US
	 * 
	 * this method will return "cn"
	 * 
	 * @return The RDN prefix for this kind of object
	 */
	public String getRDNPrefix() {
		return RDNPrefix;
	}

	/**
	 * Returns the objectClass corresponding to this object factory
	 * 
	 * @return The objectClass corresponding to this object factory
	 */
	public String getObjectClass() {
		return objectClass;
	}
	
	/**
	 * Returns the AttributeID by which Directory Objects can be filtered
	 * 
	 * @return The AttributeID by which Directory Objects can be filtered
	 */
	public String getFilter1Attribute() {
		return filter1Attribute;
	}

	/**
	 * Returns the AttributeID by which Directory Objects can be (further) filtered
	 * 
	 * @return The AttributeID by which Directory Objects can be (further) filtered
	 */
	public String getFilter2Attribute() {
		return filter2Attribute;
	}

	/**
	 * Returns the objectClass filter for this factory.
	 * 
	 * The filter consists of the string "objectClass=" preceeded by an
	 * opening parenthesis and followed by the result of getObjectClass()
	 * and a closing parenthesis.
	 * 
	 * @return The objectClass filter for this factory.
	 */
	public String getObjectClassFilter() {
		// The object class is inserted as is, without escaping.
		return '(' + "objectClass=" + getObjectClass() + ')';
	}

	/**
	 * Returns the  RDN for this kind of object and the desired name.
	 * 
	 * For example, the RDN for a user named "abc" would be
	 * 
	 * cn=abc
	 * 
	 * @param name The name in question
	 * 
	 * @return The (possible relative ) distinguished name for this object
	 */
	public String getRDN(String name) {
		// The name is not escaped here; callers building filters escape it first.
		return getRDNPrefix() + '=' + name;
	}
	
	/**
	 * Returns the filter for this kind of object and the desired name.
	 * 
	 * For example, the filter for a user named "abc" would be
	 * 
	 * (&(objectClass=MY-USER-CLASS)(filter1Attribute=abc))
	 * 
	 * @param name The name in question
	 * 
	 * @return The filter for this object
	 */
	public String getFilter(String name) {
		String filter1 = getFilter1Attribute();
		// With no name or no filter attribute, only the object class is matched, so every object
		// of this class is selected.
		if (name == null || filter1 == null) {
			return getObjectClassFilter();
		}

		return "(&" + getObjectClassFilter() + '(' + filter1 +
				'=' + escapeFilterValue(name) + "))";
	}

	public String getRDNFilter(String rdn) {
		// Only the value is escaped, before the prefix is added. For example, with prefix "cn",
		// "a*b" becomes "(&(objectClass=X)(cn=a\2ab))".
		return "(&" + getObjectClassFilter() + '(' +
			getRDN(escapeFilterValue(rdn)) + "))";
	}

	/**
	 * Escapes the characters that are special inside an LDAP filter value as a backslash and two
	 * hex digits, so a name cannot change the filter's structure. For example "a*b(c)" becomes
	 * "a\2ab\28c\29". A null value stays null.
	 */
	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the filter for this kind of object and the desired names.
	 * 
	 * For example, the filter for a Site with the desired name "abc" and desired homeSeverName "xyz" would be:
	 * 
	 * (&(objectClass=MY-SITE-CLASS)(filter1Attribute=abc)(filter2Attribute=xyz))
	 * 
	 * @param name1 filter1Attribute
	 * @param name2 filter2Attribute
	 * 
	 * @return The filter for this object
	 */
	public String getFilter(String name1, String name2) {
		String filter1 = getFilter1Attribute();
		if (filter1 == null) {
			return getObjectClassFilter();
		}
		
		String filter2 = getFilter2Attribute();
		// Without a second filter attribute, name2 is ignored and the one-attribute filter is
		// used.
		if (filter2 == null) {
			return getFilter(name1);
		}

		return "(&" + getObjectClassFilter() + '(' + filter1 +
				'=' + escapeFilterValue(name1) + ")(" + filter2 + "=" + escapeFilterValue(name2) + "))";
	}

	/**
	 * Returns the desired DirectoryObject
	 * 
	 * @param bindName The name of the context to search, relative
	 * to the given directory
	 * 
	 * @param dirContext The directory in which the name can be found
	 * @param name The name of the desired object
	 * 
	 * @return The desired DirectoryObject
	 * @throws DirectoryException
	 */
	DirectoryObject getNamedDirectoryObject(String bindName, DirContext dirContext, String name) throws DirectoryException {
		Collection coll = getNamedDirectoryObjects(bindName, dirContext, name);
		// This returns the first match, or null when nothing matched. When several objects match,
		// the rest are ignored.
		for (Iterator it = coll.iterator(); it.hasNext();) {
			return (DirectoryObject) it.next();
		}

		return null;
	}

	/**
	 * Returns the DirectoryObjects found in the given DirContext
	 * 
	 * @param bindName The name of the context to search, relative
	 * to the given directory
	 * 
	 * @param dirContext The directory in which the name can be found
	 * 
	 * @return The DirectoryObjects found in the given directory
	 *  
	 * @throws DirectoryException
	 */
	Collection getDirectoryObjects(String bindName, DirContext dirContext) throws DirectoryException {
		return getFilteredDirectoryObjects(bindName, dirContext, getObjectClassFilter());
	}

	Collection getNamedDirectoryObjects(String bindName, DirContext dirContext, String rdn) throws DirectoryException {
		return getFilteredDirectoryObjects(bindName, dirContext, getRDNFilter(rdn));
	}
	
	Collection getNamedDirectoryObjects(String bindName, DirContext dirContext, String rdn, String name) throws DirectoryException {
		// Both the RDN prefix and the filter1 attribute must match, and both values are escaped.
		String filter = "(&" + getObjectClassFilter() + '(' +
			getRDNPrefix() + '=' + escapeFilterValue(rdn) + ")(" +
			filter1Attribute + '=' + escapeFilterValue(name) + "))";
		return getFilteredDirectoryObjects(bindName, dirContext, filter);
	}

	/**
	 * Returns the DirectoryObjects found in the given DirContext
	 * 
	 * @param bindName The name of the context to search, relative
	 * to the given directory
	 * 
	 * @param dirContext The directory in which the name can be found
	 * @param name the specific object we are looking for in the filter.
	 * 
	 * @return The DirectoryObjects found in the given directory
	 *  
	 * @throws DirectoryException
	 */
	Collection getDirectoryObjects(String bindName, DirContext dirContext, String name) throws DirectoryException {
		return getFilteredDirectoryObjects(bindName, dirContext, getFilter(name));
	}

	/**
	 * Returns the DirectoryObjects found in the given DirContext
	 * 
	 * @param bindName The name of the context to search, relative
	 * to the given directory
	 * 
	 * @param dirContext The directory in which the name can be found
	 * @param name1 see getFilter(name1, name2)
	 * @param name2 see getFilter(name1, name2)
	 * 
	 * @return The DirectoryObjects found in the given directory
	 *  
	 * @throws DirectoryException
	 */
	Collection getDirectoryObjects(String bindName, DirContext dirContext, String name1, String name2) throws DirectoryException {
		return getFilteredDirectoryObjects(bindName, dirContext, getFilter(name1, name2));
	}

	/**
	 * Follows an LDAP referral and returns the corresponding DirContext
	 * to which we were referred.
	 * 
	 * @param dirContext The context from which we are seeking a referral
	 * @param lre The referral exception
	 * 
	 * @return the corresponding DirContext to which we were referred.
	 * 
	 * @throws DirectoryException
	 */
	public static DirContext getReferralContext(DirContext dirContext, ReferralException lre) throws DirectoryException {
		String ri = null;
		Hashtable newEnv = null;
		try {
			try {
				Hashtable origEnv = dirContext.getEnvironment();
				
				ReferralsCache rc = ReferralsCache.getInstance();
				String[] rli = rc.getReferredLdapInfo(lre);
			
				// Without cached connection details for this referral there is nothing to connect
				// to, so the referral is not followed.
				if (rli == null) {
					throw new DirectoryException("Cannot follow referral ", lre);
				}
				
				// The original environment is copied so that the caller's context keeps its own
				// settings. Only the provider URL and principal are replaced, with the values the
				// ReferralsCache holds for this referral.
				newEnv = new Hashtable<Object, Object>(origEnv);
				newEnv.put(Context.PROVIDER_URL, rli[0]);
				newEnv.put(Context.SECURITY_PRINCIPAL, rli[1]);
	
				Object obj = lre.getReferralContext(newEnv);
				if (obj instanceof DirContext) {
					return (DirContext) obj;
				}
			}
			catch (AuthenticationException ae) {
				// Retry the referral anonymously
				newEnv.put(Context.SECURITY_AUTHENTICATION, "none");
				try {
					// The referral is reset before the same referral is requested again with
					// anonymous authentication.
					lre.retryReferral();
					Object obj = lre.getReferralContext(newEnv);
					if (obj instanceof DirContext) {
						return (DirContext) obj;
					}
				}
				catch (AuthenticationException nae) {
					// Fall through to next exception
					
					// It would be nice to log this message.
				}

				// This point is reached only when the anonymous retry also failed authentication
				// or did not yield a DirContext.
				throw new DirectoryAuthenticationException("User not authorized to access " + ri);
			}
		}
		catch (NamingException ne) {
			throw new DirectoryException("Cannot follow referral", ne);
		}

		throw new DirectoryException("Cannot follow referral");
	}

	public DirectoryObject lookup(DirContext dirContext, String subName) throws DirectoryException {
		return lookupByRDN(dirContext, getRDNPrefix() + "=" + subName);
	}

	public DirectoryObject lookupByRDN(DirContext dirContext, String pseudoName) throws DirectoryException {
		if (dirContext == null) {
			throw new DirectoryException("Cannot obtain directory object. DirContext is null");
		}
		
		DirectoryObject dObj = null;
		try {
			DirContext newCtx = (DirContext) dirContext.lookup(pseudoName);
			Attributes attrs = newCtx.getAttributes("");
			Object obj = createObject(newCtx, attrs);
			dObj = (DirectoryObject) obj;
			return dObj;
		}
		catch (ReferralException lre) {
			// Each referral hop repeats the lookup with the same name against the referred
			// context.
			DirContext refDirContext = getReferralContext(dirContext, lre);
			return lookupByRDN(refDirContext, pseudoName);
		}
		catch (NamingException ne) {
			throw new DirectoryException("Cannot get directory object " + pseudoName, ne);
		}
	}

	/**
	 * Returns the DirectoryObjects found in the given DirContext
	 * 
	 * @param bindName The name of the context to search, relative
	 * to the given directory
	 * 
	 * @param dirContext The directory in which the name can be found
	 * @param filter the LDAP search filter to apply.
	 * 
	 * @return The DirectoryObjects found in the given directory
	 *  
	 * @throws DirectoryException
	 */
	private Collection getFilteredDirectoryObjects(String bindName,
			DirContext dirContext, String filter) throws DirectoryException {
		if (dirContext == null) {
			throw new DirectoryException("Cannot obtain directory object. DirContext is null");
		}
		SearchControls ctrls = new SearchControls();
		// The search covers the whole subtree below bindName, not just its direct children.
		ctrls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		ctrls.setTimeLimit(ldapTimeout);
		// The entry objects must be returned, because only results whose object is a DirContext
		// are turned into DirectoryObjects below.
		ctrls.setReturningObjFlag(true);
		SearchResult sr = null;
		Attributes attrs;
		ArrayList list = new ArrayList();
		try {
			for (NamingEnumeration ne = dirContext.search(bindName, filter, ctrls);
					ne.hasMore();) {
				sr = (SearchResult) ne.next();
				if (sr.getObject() instanceof DirContext) {
					DirContext newCtx = (DirContext) sr.getObject();
		
		
					attrs = sr.getAttributes();
					Object obj = createObject(newCtx, attrs);
					list.add(obj);
				}
			}
		}
		catch (ReferralException re) {
			DirContext refContext = getReferralContext(dirContext, re);
			Collection subColl = getFilteredDirectoryObjects(bindName, refContext, filter);
			if (subColl != null) {
				list.addAll(subColl);
			}
		}
		catch (NamingException nex) {
			// Only report the failure if nothing was found;
			// otherwise return the partial results.
			if (list.size() == 0) {
				throw new DirectoryException("Cannot find LDAP object with filter " + filter, nex);
			}
		}
		// When nothing matched, an empty list is returned, never null.
		return list;
		
	}
	
	/**
	 * Listeners are called in the order they were added. Nothing is called if none was ever added.
	 */
	void callChangeListeners(DirectoryObject dobj, Map modItems) {
		if (changeListeners == null) {
			return;
		}
		for (Iterator it = changeListeners.iterator(); it.hasNext();) {
			DirectoryObjectChangeListener docl = (DirectoryObjectChangeListener) it.next();
			docl.objectChanged(dobj, modItems);
		}
	}

	void callChangeListenersForRemoval(DirectoryObject dobj) {
		if (changeListeners == null) {
			return;
		}
		for (Iterator it = changeListeners.iterator(); it.hasNext();) {
			DirectoryObjectChangeListener docl = (DirectoryObjectChangeListener) it.next();
			// Listeners are told before the object is removed.
			docl.objectWillBeDeleted(dobj);
		}
	}

	public void addChangeListener(DirectoryObjectChangeListener docl) {
		if (changeListeners == null) {
			// The list is created only when the first listener is added.
			changeListeners = new ArrayList();
		}
		changeListeners.add(docl);
	}
	
	public void removeChangeListener(DirectoryObjectChangeListener docl) {
		if (changeListeners == null) {
			return;
		}
		// Removing a listener that was never added has no effect.
		changeListeners.remove(docl);
	}
}
