package com.briberia.icontrol.gsm.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base implementation of Entity, based on the entity key.
 *
 */
public abstract class EntityImpl implements Entity {

	// Cached hash code, computed on first use
	private Integer hashcodeValue;

	public String toString() {
		return String.valueOf( getKey() );
	}
	
	/**
	 * Two entities are equal when they have the same class and equal non-null keys.
	 *
	 * @param other an object that may be an entity
	 * @return <code>true</code> if this entity is equal to
	 *           <code>other</code>
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Exact class match, so a subclass instance never equals a superclass instance with the
		// same key.
		if (other == null || other.getClass() != this.getClass()) {
			return false;
		}

		Object key = getKey();
		Object otherKey = ( (Entity) other).getKey();
		// Entities without a key are equal only by identity.
		if (key == null || otherKey == null)
			return false;

		return key.equals(otherKey);
	}
	/**
	 * Hash code of the key, or the identity hash code when there is no key.
	 *
	 * @return the Java object's hash code
	 */
	public int hashCode() {
		// Computed once and cached. If the key is set or changed afterwards the hash no longer
		// follows it, so set the key before storing the entity in hashed collections.
		if (hashcodeValue == null) {
			Object key = getKey();
			if ( key==null )
				hashcodeValue = new Integer(super.hashCode());
			else
				hashcodeValue = new Integer(key.hashCode());
		}
		return hashcodeValue.intValue();
	}
	
	/**
	 * Keys come in iteration order, null keys included. A null collection gives an empty list, and
	 * a non-Entity element throws ClassCastException.
	 */
	public static List asKeyList(Collection entities) {
		ArrayList keys = new ArrayList();
		if (entities!=null) {
			Iterator iter = entities.iterator();
			while (iter.hasNext()) {
				Entity e = (Entity)iter.next();
				keys.add( e.getKey());
			}
		}
		return keys;
	}


}
