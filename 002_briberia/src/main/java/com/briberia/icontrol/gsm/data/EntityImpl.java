package com.briberia.icontrol.gsm.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for entities. Subclasses must implement {@link Comparable} and
 * {@link Entity#getKey()}.
 */
public abstract class EntityImpl implements Entity {

  private Integer hashcodeValue;

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return String.valueOf(getKey());
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Requires an exact class match, so a subclass instance never equals a base-class instance
    // with the same key.
    if ((other == null) || (other.getClass() != this.getClass())) {
      return false;
    }
    Object key = this.getKey();
    Object otherKey = ((Entity) other).getKey();
    if (key == null || otherKey == null) {
      // entities without a key are never equal to another instance
      return false;
    }
    return key.equals(otherKey);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */
  public int hashCode() {
    // Computed once and then cached, so a key set or changed later does not change the hash.
    // Without a key, the identity hash is used.
    if (hashcodeValue == null) {
      Object key = getKey();
      if (key == null) {
        hashcodeValue = new Integer(super.hashCode());
      } else {
        hashcodeValue = new Integer(key.hashCode());
      }
    }
    return hashcodeValue.intValue();
  }

  /**
   * Converts a collection of entities into a list of their keys.
   */
  public static List asKeyList(Collection entities) {
    // A null input gives an empty list. Order and duplicate keys are kept.
    ArrayList keys = new ArrayList();
    if (entities != null) {
      for (Iterator iter = entities.iterator(); iter.hasNext();) {
        Entity e = (Entity) iter.next();
        keys.add(e.getKey());
      }
    }
    return keys;
  }

}
