package com.briberia.icontrol.routers.common.proxy;

/**
 * Class that wraps a Java Class object to make it usable within a HashSet or HashMap in ServiceTemplate for instance.
 */
public class ClassWrapper {
	Class m_class;

	public ClassWrapper(Class innerClass) {
		super();
		m_class = innerClass;
	}

	public Class getInnerClass() {
		return m_class;
	}

	/**
	 * A constant is needed because equals also matches related classes, so a class and its
	 * subclass must share a hash bucket.
	 */
	public int hashCode() {
		return 0;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		Class c = null;
		if (obj instanceof ClassWrapper)
			c = ((ClassWrapper) obj).getInnerClass();
		else if (obj instanceof Class)
			c = (Class) obj;
		else
			return false;
		// Two classes match when either one is assignable from the other, so Object matches every
		// class.
		return c.isAssignableFrom(m_class) || m_class.isAssignableFrom(c);
	}
}
