package com.briberia.icontrol.directory;

import com.briberia.icontrol.directory.caches.CachedPermissionVerifier;
import com.briberia.icontrol.directory.caches.DomainCache;
import com.briberia.icontrol.directory.caches.UncachedPermissionVerifier;
import com.briberia.icontrol.directory.tree.BasicTreeNode;
import com.briberia.icontrol.security.login.MirandaPrincipal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.directory.DirContext;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

/**
 * Facade class to directory 
 * @see DirectoryObject
 */
public class DirectoryManager implements DirectoryObjectChangeListener {
	private static final Logger log = Logger.getLogger(DirectoryManager.class);
	
	/** 
	 * Default Domain
	 */
	private String defaultDomainPath = null; 
	
	/** 
	 * The directory context associated to this manager
	 */
    private DirContext dirContext = null;
    
    /** 
	 * The directory context associated to this manager for anonymous user
	 */
    private DirContext anonymousDirContext = null;


    private DomainCache domainCache = null;

    /**
     * Constructor 
     */
    public DirectoryManager(){
    	// Without the "DirectoryManager.domain" system property, the default domain path is the
    	// literal "NoDomain".
    	this(System.getProperty("DirectoryManager.domain", "NoDomain"));
    }
    
    
    /**
     * Constructor
     * 
     * @param defaultDomainPath the default domain path
     */
    public DirectoryManager(String defaultDomainPath) {
    	this.defaultDomainPath = defaultDomainPath;
    	// The cache is created before this manager registers as a listener, because change
    	// notifications reach timeStampDomain, which reads domains through the cache.
    	this.domainCache = new DomainCache(this);
    	//Register as listener for notification when an object is modified
    	
        User.directoryObjectFactory.addChangeListener(this);
        // Listening to every object type's factory means commits and removals of users, resources,
        // actions, roles and user roles all reach objectChanged or objectWillBeDeleted. Each new
        // instance registers itself again on these static factories.
        com.briberia.icontrol.directory.Resource.directoryObjectFactory.addChangeListener(this);
        com.briberia.icontrol.directory.Action.directoryObjectFactory.addChangeListener(this);
        com.briberia.icontrol.directory.Role.directoryObjectFactory.addChangeListener(this);
        com.briberia.icontrol.directory.UserRole.directoryObjectFactory.addChangeListener(this);

    	// Give the verifiers access to this manager
    	CachedPermissionVerifier.setDirectoryManager(this);
    	UncachedPermissionVerifier.setDirectoryManager(this);
    }

    
    /**
     * Returns the anonymous context that this manager is using
     * 
     * @return anonymous context 
     */
    public DirContext getAnonymousContext() {
    	// Null until setAnonymousSubject receives a subject that carries a MirandaPrincipal.
    	return anonymousDirContext;
    } 
    

    /**	
     * @return return the default domain path of the DirectoryManager
     */
    public String getDefaultDomainPath() {
    	return defaultDomainPath;
    }
    
    /**
     * Sets the context to be used by the DirectoryManager 
     * 
     * @param dirContext the dir context to be used
     */
    public void setDirContext(DirContext dirContext) {
        this.dirContext = dirContext;
    }
    
    /**
     * Retrieves Domains available. 
     * 
     * @return Collection of Domain
     * @throws DirectoryException In case of directory directoryException
     */
    private Collection getDomains(DirContext dirContext) throws DirectoryException {  
		// The DN is split on commas and searched from its last (top) component downwards. For
		// components [x, y, z] the tried DNs are "z", then "y,z", then "x,y,z".
		String defaultDomainDN = Domain.getDNFromDomainPath(defaultDomainPath);
    
		Collection coll = null;
		String[] splitted = defaultDomainDN.split(",");
		String dn = "";
		dn = splitted[splitted.length - 1];

		// Search for domains starting from the top component of the default
		// domain DN, extending the DN one component at a time on failure
		for(int i = splitted.length - 1; i >= 0; i--) {
			try {
				coll = Domain.directoryObjectFactory.getDirectoryObjects(dn, dirContext);				
			} catch (DirectoryException de) {				
				// Only a failure with the full DN propagates; earlier failures just extend the DN
				// by one component.
				if (i==0) {
					throw de; // cannot find any domain of which defaultDomain is 
							  // a descendent
				}
				
				// Prepend the next lower DN component
				dn = splitted[i-1] + "," + dn;
			}
		}
		return coll; 
	}

    /**
     * Retrieves anonymous Domains paths 
     * 
     * @return Collection of Paths (String)
     * @throws DirectoryException In case of directory exception
     */
    public Collection getDomainPathsAnonymous()  throws DirectoryException  {
    	if (anonymousDirContext == null) {
    		// Null, not an empty collection, when no anonymous subject has been set.
    		return null;
    	}
    	// The anonymous result is searched from the same default domain DN but is never added to
    	// domainCache.
    	Collection coll = getDomains(anonymousDirContext);    	
    	Iterator it = coll.iterator();
    	ArrayList stringList = new ArrayList();
    	while (it.hasNext()) {
    		stringList.add(((Domain) it.next()).getPath());
    	}
    	return stringList;
    }
    
    /**
     * Retrieves Domains available.
     * 
     * Note: The sequence of the returned domain is random
     * 
     * @return Collection of Domain
     * @throws DirectoryException In case of directory exception
     */
    public Collection getDomains() throws DirectoryException {
    	Collection coll = getDomains(dirContext);
    	
    	// A null result from the directory is passed through, and the cache is left untouched.
    	if (coll == null) {
    		return coll;
    	}
    	
    	Iterator it = coll.iterator();
    	while (it.hasNext()) {
    		Domain domain = (Domain)it.next();
    		// Entries already cached under the same path are kept, not replaced by the freshly
    		// loaded domain.
    		if (!domainCache.contains(domain.getPath())) {
    			domainCache.addDomain(domain);
    		}
    	}    	
    	// The cache's collection is returned, not coll, so it can also hold domains cached
    	// earlier.
    	return domainCache.getDomains(); 
	}

    /**
     * Retrieve the tree of domains
     * 
     * @return basic tree node containing the tree of domains, or null if no 
     * domains found
     * @throws DirectoryException
     */
    public BasicTreeNode getDomainTree() throws DirectoryException {
        Collection domains = getDomains();

        Iterator it = domains.iterator();        
        HashMap nodes = new HashMap();
        while (it.hasNext()) {
        	Domain domain = (Domain) it.next();
        	// Nodes are keyed by domain path; a duplicate path keeps the last domain seen.
        	nodes.put(domain.getPath(), new BasicTreeNode(null, domain));
        }

        Set keySet = nodes.keySet();        
        it = keySet.iterator();        
        while (it.hasNext()) {
        	String domainPath = (String) it.next();
            // The parent path is the path without its first dot-separated label: "a.b.c" gives
            // "b.c". A path with no dot is unchanged, so it is treated as a root.
            String parentPath = domainPath.replaceFirst("^[^\\.]*\\.", "");
           
            if (parentPath.equals(domainPath)) {
            	continue;
            }

            BasicTreeNode parent = (BasicTreeNode) nodes.get(parentPath);            
            // A parent missing from the loaded domains leaves the child unattached, which makes it
            // another root candidate.
            if (parent == null) {
            	continue;
            }
            BasicTreeNode child = (BasicTreeNode) nodes.get(domainPath);
            
            parent.addChild(child);                
        }

        Collection values = nodes.values();        
        it = values.iterator();        
        while (it.hasNext()) {
        	BasicTreeNode btn = (BasicTreeNode) it.next();      	
        	// The first parentless node wins. With several roots, HashMap iteration order decides
        	// which one is returned.
        	if (btn.getParent() == null) {
        		return btn;
        	}
        }
        // Reached only when no node lacks a parent, for example when no domains were loaded.
        return null;
    }


    /**
     * Retrieves domain with path specified. Note: this object is 'fresh' loaded
     * from directory
     * 
     * @param domainPath
     * @return domain if find one, null otherwise
     * @throws DirectoryException In case of directory exception
     */
    public Domain getDomainFromDirectory(String domainPath)
    		throws DirectoryException {

    	String dn = Domain.getDNFromDomainPath(domainPath);
    	// This lookup bypasses domainCache, and the result is not stored in it.
    	return (Domain)Domain.directoryObjectFactory.lookupByRDN(dirContext, dn);
    } 
    
    /**
     * Retrieves domain with path specified
     * 
     * @param domainPath
     * @return domain if find one, null otherwise
     * @throws DirectoryException In case of directory exception
     */
    public Domain getDomain(String domainPath) throws 
    			DirectoryAuthenticationException, DirectoryException {
    	return domainCache.getDomain(domainPath);
    } 
    
    
    /**
     * @return the Default Domain
     * 
     * @throws DirectoryException in case of any directory problem
     * @throws DirectoryAuthenticationException in case of authentication problem
     */
    public Domain getDefaultDomain() throws DirectoryException, 
    	DirectoryAuthenticationException {
    	
    	if (defaultDomainPath == null) {
    		return null;
    	}
    	return getDomain(defaultDomainPath);
    }
    
    /**
     * @return Returns the dirContext.
     */
    public DirContext getDirContext() {
        return dirContext;
    }
    
    
    /**
     * @param subject the login subject
     * @return the directory context of the subject's principal, or null
     */
    private DirContext getDirContext(Subject subject) {
        // Retrieve login of the user
        if (subject == null) {
        	return null;
        }
        
        // Only the first MirandaPrincipal is used; with several, the set's iteration order decides
        // which one.
        Collection set = subject.getPrincipals(MirandaPrincipal.class);
        Iterator it = set.iterator();
        if (it.hasNext()) {
        	MirandaPrincipal princ = (MirandaPrincipal)it.next(); 
        	return princ.getContext();
        }
        return null;
    }

    
    /**
     * Sets Anonymous Connection. Use this method when a new login occurs
     * 
     * @param subject the Login Conext of the user
     */
    public void setAnonymousSubject(Subject subject) {
        // A null subject, or one without a MirandaPrincipal, clears the anonymous context.
        anonymousDirContext = getDirContext(subject);
    }
    
    /**
     * Sets Connection to Directory. Use this method when a new login occurs
     * 
     * @param subject the Login Conext of the user
     */
    public void initDir(Subject subject) {
        // As with the anonymous context, a subject without a MirandaPrincipal leaves the manager
        // with a null context.
        setDirContext(getDirContext(subject));
    }
    
    
    /**
     * Resets caches 
     */
    public void resetCaches() {
    	if (domainCache == null) {
    		return;
    	}
    	domainCache.reset();
    }
    
    
    /**
     * Handle object modification notification 
     * 
     * @param obj Directory Object which was modified
     * @param modItems modification items (attribute modifications)
     */
    public void objectChanged(DirectoryObject obj, Map modItems) {
    	if (modItems == null) {
    		// Without modification items the domain is not time stamped.
    		log.error("objectChanged - No modification items");
    		return;
    	}
    	log.debug("objectChanged - " + obj + " parameters=" + modItems.keySet());
    	timeStampDomain(obj);
    }


	/* (non-Javadoc)
	 * @see com.briberia.icontrol.directory.DirectoryObjectChangeListener#
	 * objectWillBeDeleted(com.briberia.icontrol.directory.DirectoryObject)
	 */
    public void objectWillBeDeleted(DirectoryObject obj) {
    	log.debug("objectWillBeDeleted - " + obj);
    	// Only a user deletion cascades; other object types are just time stamped.
    	if (obj instanceof User) {
    		User user = (User)obj;
    		String uid = user.getUid();
    		// Delete all user roles that associates to this user id
    		try {
    			// All domains are searched, so the user's role entry is removed from every domain,
    			// not only the default one.
    			Collection coll = getDomains();
    			Iterator it = coll.iterator();
    			
    			while (it.hasNext()) {
    				Domain domain = (Domain)it.next();
    				UserRole ur = domain.getUserRole(uid);
    				if (ur != null) {
    					log.debug("objectWillBeDeleted - Removing userRole " + ur);
    					// Each removal notifies the listeners again, so objectWillBeDeleted also
    					// runs for every removed UserRole and time stamps its domain.
    					ur.remove();
    				}
    			}
    		} catch (DirectoryException de) {
    			// A directory failure stops the cascade partway, but the user removal itself goes
    			// on and the domain is still time stamped.
    			log.warn( "objectWillBeDeleted", de);
    		}
    	}
    	// This is called before the object's subcontext is destroyed, so its context can still be
    	// read here.
    	timeStampDomain(obj);
    }
    
    
    
    /** 
     * 
     * @param dobj a Directory Object
     * @return the domain DN of the specified directory object
     */
    private  String getDomainDN(DirectoryObject dobj) {
    	if (dobj == null) {
    		return null;
    	}
    	DirContext dirContext = dobj.getDirContext();
    	if (dirContext == null) {
    		return null;
    	}
		try{
			String dn = dirContext.getNameInNamespace();
			if (dn == null) {
				return null;
			}

			// The domain DN is the suffix from the first "dc=": "uid=x,ou=y,dc=a,dc=b" gives
			// "dc=a,dc=b". The match is case-sensitive.
			int pos = dn.indexOf("dc=");
			if (pos == -1) {
				return null;
			}		
			return dn.substring(pos);
	    } catch (Exception e) {
	    	// Any failure while reading the name yields null rather than an exception.
	    	return null;
	    } 
    }

	/**
	 * 
	 * Sets the Domain last modification time timestamp
	 */
    private void timeStampDomain(DirectoryObject dobj){
    	// dn from object context
    	String domainDN = getDomainDN(dobj);
    	if (domainDN == null) {
    		log.error( "timeStampDomain - " +
					"Cannot time stamp domain using object " + dobj.getName());
    	}

    	String domainPath = Domain.getDomainPathFromDN(domainDN);
		try {
			// Failures here, including an unknown domain, are only logged, so time stamping never
			// makes a commit or removal fail.
			Domain domain = getDomain(domainPath);
	        domain.setTimeStampToDirectory();
		} catch (Exception ex) {
			log.error( "timeStampDomain - " +
					"Cannot set timestamp on domain " + 
					domainPath, ex);
		} 
    }
    

    
    /**
     * Checks if the user with uid is super in the specified domain
     * 
     * @param domain the domain to check for super user
     * @param uid User login
     * @return true if is super, false otherwise
     * @throws DirectoryException
     */
    public boolean isSuper(Domain domain, String uid) 
    		throws DirectoryException{
    	// Retrieve roles of the user at this domain
    	UserRole userRole = domain.getUserRole(uid);
    	
    	// The nearest domain that has a role entry for the user decides; a non-super entry below
    	// is not overridden by a super entry higher up.
    	if (userRole != null) {
    		return userRole.isSuper();
    	}
    	
    	// If not found, check the parent domain
    	
    	String parentDomainPath = domain.getParentDomainPath();
    	if (parentDomainPath == null){
    		return false;
    	}
    	try {
    		Domain parentDomain = this.getDomain(parentDomainPath);
    		return isSuper(parentDomain, uid);
    	} catch (Exception e) {
    		return false;
    	}
    	
    }
    
    /** 
     * Whether roles are inherited; always enabled
     */
    private static boolean allowRoleInheritance = true; 
    public static boolean allowRoleInheritance() {
    	return allowRoleInheritance;
    }
        
    /**
     * Retrieves the role of the user in the default domain, only the 
     * First Role is found  (more than one not supported)
     * 
     * @param userID The user (login) to find its role
     * @return Role of the user Will return a role if and only if the user has a 
     * 		   Role 
     * @throws DirectoryException
     */
    public Role getFirstRoleOfUser(String userID) throws DirectoryException {
    	String roleID = getFirstRoleIDOfUser(userID);    	
    	if (roleID == null) {
    		return null;
    	}
    	return getDefaultDomain().getRole(roleID);
    }

    /**
     * Retrieves the Role ID of the user in the default domain, only the 
     * First Role is found  (more than one not supported)
     * 
     * @param userID The user (login) to find its role
     * @return Role ID of the user Will return a roleID if and only if the user 
     *         has a Role 
     * @throws DirectoryException
     */
    public String getFirstRoleIDOfUser(String userID) throws DirectoryException {
    	UserRole ur = getDefaultDomain().getUserRole(userID);
    	if (ur == null) {
    		return null;
    	}
   	    Collection col = ur.getRoleIDs();
   	    if ((col == null) || (col.size() < 1)) {
   	    	return null;
   	    }
   	    // Only the first role ID is used; which ID comes first depends on the collection's
   	    // iteration order.
   	    return col.iterator().next().toString();
    }
}
