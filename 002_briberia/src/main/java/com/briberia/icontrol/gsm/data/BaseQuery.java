package com.briberia.icontrol.gsm.data;

import com.briberia.common.util.Util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

/**
 * Object to represent a query.
 */
public abstract class BaseQuery
    implements Serializable, Cloneable {

    private static final long serialVersionUID = 300L;

    // ------------------ fields ------------------

    public boolean counting;
    public int firstRow;
    public int maxRows;
    public boolean forDelete;
    public boolean lenient;
    public String command;
    public Integer limitId;
    public Set idSubset;

    private HashMap customParams = new HashMap();

    // ------------------- implementation ------------------

    public Object getParameter(Object key) {
        return customParams.get(key);
    }

    public void setParameter(Object key, Object value) {
        // Only writes lock the map. getParameter reads it without the lock.
        synchronized (customParams) {
            customParams.put(key, value);
        }
    }

    /**
     * The same as Object.clone, except it can throw 
     * CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // This is a shallow copy except for customParams: the clone shares idSubset with the
        // original, but gets its own parameter map.
        BaseQuery copy = (BaseQuery) super.clone();
        synchronized (customParams) {
            copy.customParams = new HashMap(customParams);
        }
        return copy;
    }

    public String toString() {
        Field[] fields = BaseQuery.class.getDeclaredFields();
        return Util.getShortName(getClass()) 
            + Util.getFieldString(this)
            + Util.getFieldString(this, fields);
    }

    /**
     * Sets a field declared by the concrete class through reflection.
     */
    public void setFieldValue(String name, Object value) 
        throws SecurityException, 
               NoSuchFieldException,
               IllegalAccessException
    {
        // The assert runs only when assertions are enabled. Otherwise a null name fails inside
        // getDeclaredField.
        assert name != null;
        // getDeclaredField sees only fields declared by the runtime class itself. An inherited
        // field, such as a public BaseQuery field, throws NoSuchFieldException.
        Field f = getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(this, value);
    }

} // end class
