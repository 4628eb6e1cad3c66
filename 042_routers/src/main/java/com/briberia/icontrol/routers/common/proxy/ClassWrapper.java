package com.briberia.icontrol.routers.common.proxy;

/**
 * Wrapper around a class whose equality holds for any class of the same
 * hierarchy.
 */
public class ClassWrapper {
    Class m_class;

    public ClassWrapper(Class aclass) {
        m_class = aclass;
    }

    public Class getInnerClass() {
        return m_class;
    }

   /**
    * Returns 0 for every wrapper, so that wrappers of the same hierarchy,
    * which are equal, always share a hash code. All items therefore end up
    * in the same bucket of a hash based collection.
    */
    @Override
    public int hashCode() { return 0; }

    /**
     * Check for equality of two classes.
     * Return true if any class from the same hierarchy.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        Class c = null;
        if( obj instanceof ClassWrapper) {
            c = ((ClassWrapper)obj).getInnerClass();
        }
        else if (obj instanceof Class) {
            // A bare Class is accepted as well, so a wrapper can be compared directly with a
            // class.
            c = (Class) obj;
        }
        else {
            return false;
        }
        // Matches when either class is a supertype of the other: Number matches Integer, but
        // Integer does not match String.
        return c.isAssignableFrom(m_class) || m_class.isAssignableFrom(c);
    }
}
