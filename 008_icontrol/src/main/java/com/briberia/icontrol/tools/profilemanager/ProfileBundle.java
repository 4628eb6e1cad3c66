/*
 * Holds a bundle's header fields and its entry list, which ProfileBuilder fills while building or
 * reading a bundle file and walks while writing one. The entry list is guarded by synchronizing on
 * itself, and callers only ever receive a copy.
 */
package com.briberia.icontrol.tools.profilemanager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.list.SetUniqueList;
import org.apache.log4j.Logger;

/**
 * Represents a collection of related profile entries.  
 * XML Input and Output are implemented by ProfileBuilder. 
 */

public class ProfileBundle {
	
	// Constants - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 

	private static final long serialVersionUID = 330;

	private static final Logger log = Logger.getLogger(ProfileBundle.class);

	// Properties - - - - - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	private String name;
	private String owner;
	private String appVersion;
	private String description;
	private String dateString;
	/**
	 * SetUniqueList keeps insertion order and refuses elements equal to one already held.
	 */
	private final List entries = SetUniqueList.decorate(new ArrayList());

	// Constructor  - - - - - - - - - - - - - - - - - - - - - - - - - - - 

	public ProfileBundle(String name) {
		setName(name);
	}
	
	// Public Methods  - - - - - - - - - - - - - - - - - - - - - - - - - 
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
	
	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDateString() {
		return dateString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public List getEntries() {
		// Callers get a copy taken under the lock, so they can iterate while entries are added or
		// removed.
		synchronized(this.entries) {
			return new ArrayList(this.entries);
		}
	}
	
	public void addEntry(ProfileEntry e) {
		// A null id is refused so that removeEntry can always compare ids without a null check.
		if (e.getId() == null) {
			throw new IllegalArgumentException("null id");
		}
		synchronized(entries) {
			// Checking first turns a duplicate into a logged error instead of a silent rejection
			// by the list.
			if (entries.contains(e)) {
				log.error("addEntry - already exists: " + e);
			} else {
				entries.add(e);
			}
		}
	}
	
	public void removeEntry(String id) {
		synchronized(entries) {
			Iterator iter = entries.iterator();
			while (iter.hasNext()) {
				ProfileEntry e = (ProfileEntry) iter.next();
				// Only the first entry with the id is removed, and an unknown id changes nothing.
				if (e.getId().equals(id)) {
					iter.remove();
					break;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// A bundle named "a.pf" with description "Weekly" prints "a.pf(Weekly)", or just its name
		// when there is no description.
		buf.append(getName());
		String desc = getDescription();
		if (desc != null) {
			buf.append('(').append(desc).append(')');
		}
		return buf.toString();
	}
	
}
