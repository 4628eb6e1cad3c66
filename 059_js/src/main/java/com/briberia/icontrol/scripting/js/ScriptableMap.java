/*
 * Exposes a Rhino Scriptable's properties through java.util.Map for reading. The constructor
 * captures the property ids once; size and key iteration use that captured array, while get and
 * containsKey look up live on the Scriptable. Mutators, values and entrySet do nothing or return
 * null.
 */
package com.briberia.icontrol.scripting.js;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.Scriptable;

/**
 * Read-only Map view of the properties of a Scriptable.
 */
public class ScriptableMap implements Map {
	
	Scriptable channels = null;
	Object[] ids = null;
	
	// must be initiliased by a Scriptable
	public ScriptableMap(Scriptable vector) {
		channels = vector;
		// Ids are read only here, so later property changes do not alter size or keys.
		ids = channels.getIds();		
	}

	public int size() {
		return ids.length;
	}

	public boolean isEmpty() {
		return(size() == 0);
	}

	public boolean containsKey(Object key) {
		// Rhino's get returns NOT_FOUND for an absent property, which this comparison relies on.
		return(get(key) != Scriptable.NOT_FOUND);
	}

	public boolean containsValue(Object value) {
		return(false);
	}

	public Object get(Object key) {
		// Integer keys use indexed lookup; any other key, including a Long, becomes a name via
		// String.valueOf.
		if (key instanceof Integer) {
			return(channels.get(((Integer)key).intValue(), channels));
		} else {
			return(channels.get(String.valueOf(key), channels));
		}	
	}

	public Object put(Object key, Object value) {
		return(null); // unsupported
	}

	public Object remove(Object key) {
		return(null); // unsupported		
	}

	public void putAll(Map t) {
		// unsupported			
	}

	public void clear() {
		// unsupported
	}

	// must be correct for iterator
	public Set keySet() {
		return(new AbstractSet() {
			public Iterator iterator() {
				return(new Iterator() {
					// Starting at -1 lets next pre-increment; with two ids, hasNext is true at -1
					// and 0 and false at 1.
					int i = -1;
					public boolean hasNext() { return(i + 1 < size()); }
					public Object next() { return(ids[++i]); }	
					public void remove() { 
						// unsupported
					}				
				});
			}
			public int size() {
				return(ScriptableMap.this.size());
			}
		});
	}

	public Collection values() {
		return(null); // unsupported
	}

	public Set entrySet() {
		return(null); // unsupported
	}


}
