package com.briberia.icontrol.directory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

/**
 * Abstract class to represent an object from directory. It provides some 
 * useful methods  
 * 
 */
public abstract class DirectoryObject {
    /** Directory context object */
    private DirContext dirContext;
    
    /** Name of the directory object  */
    private String name;
    
    /** Modifications items */
    private HashMap modItems = new HashMap();
        
    /**
     * @return Returns the dirContext.
     */
    public DirContext getDirContext() {
        // Null until the object is loaded from or created in the directory, and null again after
        // remove.
        return dirContext;
    }
    /**
     * @param dirContext The dirContext to set.
     */
    public DirectoryObject(DirContext dirContext) {
        this.dirContext = dirContext;
    }
    
    /**
     * Empty constructor 
     */
    public DirectoryObject(){
    	
    }

    /**
     * Creates new instance of this class
     * 
     * @param name name of the directory object
     */
    public DirectoryObject(String name) {
        this.name = name; 
    }    


    /**
     * @return objectClass used in directory
     */
    public String getObjectClass() {
		return getDirectoryObjectFactory().getObjectClass();
    }

    
    /**
     * @return the directory object factory instance
     */
    public abstract DirectoryObjectFactory getDirectoryObjectFactory();
		
    
    /**
     * Gets the distinguished name of this directory object
     * 
     * @return dn for object
     * 
     * @throws DirectoryException in case of problems in getting the DN
     */
    public String getDN() throws DirectoryException {
    	String dn = null;
    	if (this.getDirContext() != null) {
    		try {
    			dn = this.getDirContext().getNameInNamespace();
    		} catch (NamingException en) {
    			throw new DirectoryException("Cannot obtain object DN", en);
    		}
    	}
    	// Null for objects that are not in the directory.
    	return dn;
    }
    
    
    /**
     * Called by subclasses (internal use) to load object with its directory data
     * 
     * @param attrs Directory data to load
     * @throws DirectoryException In case of directory object
     */
    protected void init(Attributes attrs) throws DirectoryException {
    	try {
    		if (attrs == null) {
				throw new DirectoryException("Cannot obtain directory object data");
    		}
    		
			// The name is read from the attribute whose ID is the factory's RDN prefix; without
			// that attribute, loading fails.
			Attribute attr = attrs.get( getDirectoryObjectFactory().getRDNPrefix());
			if (attr == null) {
				throw new DirectoryException("Cannot obtain directory object name");
			}
    		// Only the attribute's first value is taken, and it is expected to be a String.
    		this.setName((String)attr.get());
    		
    	} catch (NamingException en) {
    		throw new DirectoryException(
    				"Cannot create directory object object from Directory data", en);
    	}
    }

    
    
    /**
     * Appends a (string) attribute to modification list. Checks that empty strings
     * are considered the same as null values
     * 
     * @param attrStr The attribute name
     * @param oldVal Old Value
     * @param newVal New value 
     */
    protected void addToStrModList(String attrStr, String oldVal, String newVal) {
		// Empty strings count as absent, so changing "" to null, or null to "", records no
		// modification.
		if ("".equals(newVal)) {
			newVal = null;
		}
		if ("".equals(oldVal)) {
			oldVal = null;
		}
		addToModList(attrStr, oldVal, newVal);
    }
    
    /**
     * Appends an attribute to modification list.  
     */
    protected void addToModList(String attrStr, Object oldVal, Object newVal) {
		this.addToModList((oldVal!=null),(newVal!=null),
				new BasicAttribute(attrStr,newVal));
    }

    
    /**
     * @return true is object was modified, false otherwise
     */
    public boolean wasModified() {
    	if (this.modItems.size() > 0) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Drop all changes made on this object.
     */
    public void dropChanges() {
    	this.modItems.clear();
    }
    
    /**
     * Appends an attribute into modification list. Logic applied:
     *      have old value    have new value      
     *          true               true        REPLACE
     *          true               false       REMOVE
     *          false              false       NOOP
     *          false              true        ADD
     *      
     *      When a modification already exists for the attribute:
     *          ADD     followed by no new value  -> dropped
     *          REPLACE followed by no new value  -> REMOVE
     *          REMOVE  followed by no new value  -> REMOVE
     *          ADD     followed by a new value   -> ADD
     *          REPLACE followed by a new value   -> REPLACE
     *          REMOVE  followed by a new value   -> REPLACE
     */
    protected void addToModList(boolean hasOldVal, boolean hasNewVal, Attribute newAttr) {
    	String attrStr = newAttr.getID();
    	// Items are keyed by attribute ID, so each attribute has at most one pending modification,
    	// and later calls merge into it.
    	ModificationItem mi = (ModificationItem)modItems.get(attrStr);
    	if (!hasNewVal) {
    		// No new Value
    		if (mi == null) {
    			// Nothing else to do
    			if (!hasOldVal) {
    				return;
    			}
    			// Add item as a remove operation
    			this.modItems.put(attrStr, 
    					new ModificationItem(DirContext.REMOVE_ATTRIBUTE, newAttr));
    		} else {
    			// Have a modification for this value
    			switch(mi.getModificationOp()) {
    			// The directory never held a value, so an add followed by a clear leaves nothing
    			// to send.
    			case DirContext.ADD_ATTRIBUTE:
    				// Previous operation was add. Current operation new value is null, therefore
    				// will remove previous operation
    				this.modItems.remove(attrStr);
    				break;
    			case DirContext.REPLACE_ATTRIBUTE:
				//  Previous operation was replace. New operation is REMOVE
    					this.modItems.put(attrStr, 
    							new ModificationItem( 
    									DirContext.REMOVE_ATTRIBUTE, newAttr));
    					break;
    			case DirContext.REMOVE_ATTRIBUTE:
    				// Already removed
    				break;
    			}
    		}
    	} else {
    		// New val is not null    		
    		if (mi == null) {
    			// No previous modification: ADD if there was no old value,
    			// REPLACE otherwise
    			if (!hasOldVal) {    			
    				this.modItems.put(attrStr, new ModificationItem(
    						DirContext.ADD_ATTRIBUTE, newAttr));
    			} else {
    				this.modItems.put(attrStr, new ModificationItem(
		    				DirContext.REPLACE_ATTRIBUTE, newAttr));
    			}
    		} else {
    			// Have previous modification
    			switch(mi.getModificationOp()) {
    			// This stays ADD because the directory still has no value for the attribute.
    			case DirContext.ADD_ATTRIBUTE:
    				//  Previous operation was add. New operation is ADD 
    				this.modItems.put(attrStr, new ModificationItem(
    						DirContext.ADD_ATTRIBUTE, newAttr));
    				break;
    			case DirContext.REPLACE_ATTRIBUTE:
    				//  Previous operation was replace. New operation is REPLACE
    				this.modItems.put(attrStr, new ModificationItem(
    						DirContext.REPLACE_ATTRIBUTE, newAttr));
    				break;
    			// The directory still holds the old value, so setting the attribute again must
    			// replace it, not add to it.
    			case DirContext.REMOVE_ATTRIBUTE:
    				//  Previous operation was remove. New operation is REPLACE
    				this.modItems.put(attrStr, new ModificationItem(
    						DirContext.REPLACE_ATTRIBUTE, newAttr));
    				break;
    			}
    		}
    	}
    }
    
    
    /**
     * Will try to committ object to directory. If object does not exist, then
     * DirectoryException is thrown
     * 
     * @throws DirectoryException
     */
    public void commit() throws DirectoryException {
		if (this.dirContext == null) {
			throw new DirectoryException("Cannot commit object " + this.name + " to directory");
		}
		// Nothing else to do
		if (modItems.size() == 0) {
			return;
		}
		
		try {
			// Items are sent in HashMap order, not call order; that is harmless because each
			// attribute has only one item.
			ModificationItem[] mi = (ModificationItem[])
					modItems.values().toArray(new 
			        ModificationItem[modItems.size()]);
			// The empty name targets this object's own entry. Listeners are notified only after
			// the directory accepts the change, and items are cleared only after the listeners
			// have seen them.
			dirContext.modifyAttributes("", mi);
			
			//Notify listeners
			getDirectoryObjectFactory().callChangeListeners(this, modItems);
			
			// clear modifitems 
			modItems.clear();
		} catch (NamingException ne) {
			// On failure the pending items are kept, so commit can be retried or dropChanges
			// called.
			throw new DirectoryException("Cannot modify user data " + ne.getClass(), ne);
		}
    }

    /**
     * 
     * @return initial attributes which will be used to create the object
     */
    private Attributes getInitialAttributes() {
		Attributes attrs = new BasicAttributes();
		attrs.put("objectClass", this.getObjectClass());
					
		// If no attribute in modification items, then leave
		if (modItems.size() == 0) {
			return attrs;
		}
		
		// Add only non-null values
		Collection coll = modItems.values();
		Iterator it = coll.iterator(); 
		while(it.hasNext()) {
			ModificationItem mi = (ModificationItem)it.next();
			// Only items with a non-null first value become initial attributes, so pending
			// removals are skipped. A failure while reading the value also skips the item.
			if (mi == null) {
				continue;
			}
			Attribute attr = mi.getAttribute();
			if (attr == null) {
				continue;
			} 
			try {
				if (attr.get() == null) {
					continue;
				}
			} catch (Exception e) {
				continue;
			}
			attrs.put(attr);
		}
    	return attrs;
    }
    
    /**
	 * Creates the object as sub-context of the specified context
     *  
	 * @param parent context that this object will be sub context to
	 * @param replace whether an existing object with the same name is replaced
	 *  
	 * @return the object created as sub context
     * @throws NameAlreadyBoundException
	 */
	public DirContext commitAsChild(DirContext parent, boolean replace) 
				throws DirectoryException, NameAlreadyBoundException {
    	// For an object already in the directory, pending changes are committed instead, and
    	// replace is ignored.
    	if (getDirContext() != null) {
    		commit();
    		return getDirContext();
    	}

		Attributes attrs = getInitialAttributes();
		// The RDN is "prefix=name", with the prefix taken from the factory.
		String rdn = getDirectoryObjectFactory().getRDNPrefix() + "=" + name;	
		try {
			this.dirContext = parent.createSubcontext(rdn, attrs);
		} catch (NameAlreadyBoundException nabe) {
			if (!replace) {
				throw nabe;
			}
			// Replace object
			try {				
				dirContext = (DirContext) parent.lookup(rdn);
				// Only the attributes in attrs are replaced; other attributes of the existing
				// entry stay as they are.
				dirContext.modifyAttributes("", DirContext.REPLACE_ATTRIBUTE, attrs);
			} catch (NamingException ne) {
				throw new DirectoryException("Cannot modify directory object " + 
						name, ne);
			}
		} catch (NamingException ne) {
			throw new DirectoryException("Cannot create directory object " + name, ne);
		}
				
		// Creation notifies no change listeners; the pending items were used as initial attributes
		// and are cleared.
		modItems.clear();
		return getDirContext();
    }
    

    
    
	/**
	 * Removes from the directory this object
     *  
     * @throws DirectoryException in case of problems
	 */
	public void remove() throws DirectoryException {
		if (this.dirContext == null) {
			throw new DirectoryException("Cannot remove object " + this.name + 
					" from directory");
		}
		// Listeners run before the entry is destroyed, while it can still be read. If destroying
		// then fails, they have already been notified.
		try {
			// Dispatch even to listeners about object will be deleted
			getDirectoryObjectFactory().callChangeListenersForRemoval(this);
			
			
			// Destroy sub context 
			dirContext.destroySubcontext("");
			// Cleared so that a later commit or remove on this object throws.
			dirContext = null;
		} catch (NamingException ne) {
			throw new DirectoryException(
					"Cannot remove object " + name + " from directory", ne);
		}
	}

    /**
     * @return Name Returns the name of the directory object
     */
    public String getName() {
        return name;
    }
    

    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }
    
   
    /**
     * @return String representation of this directory object
     */
    public String toString() {
		return name;
    }
    
    /**
     * @return a hash code based on directory objectname and dn/namespace. It can 
     *         identify two objects across namespaces
     */
    public int hashCode() {
    	int code = getName().hashCode(); 
		DirContext dc = getDirContext();
		if (dc != null) {	
			try {
				String dn = dc.getNameInNamespace();
				if (dn != null) {
					// The hash XORs the name's hash with the DN's hash, when the DN can be read.
					code ^= dn.hashCode();
				}
			} catch (Exception e) {
				//Ignore if not available 
			}
		}
		return code;
    }

    /**
     * Two directory objects are equal when neither is in the directory and
     * they have the same name, or both are in the directory and do not have different DNs
     */
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	}
    	if (obj == null) {
    		return false;
    	}
    	if (!(obj instanceof DirectoryObject)) {
    		return false;
    	}
    	DirectoryObject dobj = (DirectoryObject) obj;
  
		DirContext dc1 = getDirContext();
    	DirContext dc2 = dobj.getDirContext();
    	
		// When either one lacks a context, two DirectoryObject instances compare equal only if
		// both lack one and their names match.
		if ((dc1 == null) || (dc2 == null)) {
			// At least one of the objects is not in the directory
			return (dc1 == null) && (dc2 == null) && (getName() == null
					? dobj.getName() == null : getName().equals(dobj.getName()));
		}
		// both are in directory, then check the dn  
		String dn1 = null;
		String dn2 = null;
		try {
			dn1 = dc1.getNameInNamespace();
		} catch (Exception e) {
			// Ignore if not available	
		}
		try {
			dn2 = dc2.getNameInNamespace();
		} catch (Exception e) {
			// Ignore if not available	
		}

    	// A DN that cannot be read on this side counts as equal; one that cannot be read only on
    	// the other side counts as unequal.
    	if (dn1 == null || dn1.equals(dn2)) {
    		return true;
    	}
    	return false;
    }
}
