/*
 * Base for query objects that hold shared paging and mode fields, which subclasses extend with
 * their own criteria. toString reflects over both the subclass's fields and BaseQuery's own, and
 * setFieldValue assigns a subclass field by name.
 */
package com.briberia.icontrol.gsm.data;

import com.briberia.common.util.Util;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Set;

public abstract class BaseQuery implements Serializable, Cloneable  {
	private static final long serialVersionUID = 300L;

	/** Optional subset of Entity IDs which all query results must match;
	 * for example, device names.
	 */
	public Set idSubset;
	
	public int firstRow;
	public int maxRows;
	public boolean forDelete;
	public boolean lenient;
	public boolean counting;
	public String command;
	public Integer limitId;
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public String toString() {
		// Loads the BaseQuery class once into a static and reuses it after that; a
		// ClassNotFoundException is rethrown as NoClassDefFoundError with the original as its
		// cause.
		if (baseQueryClass==null)
			baseQueryClass = classForName("com.briberia.icontrol.gsm.data.BaseQuery");
		Field[] fields = baseQueryClass.getDeclaredFields();
		StringBuffer buf = new StringBuffer();
		buf.append( Util.getShortName(this.getClass())).append( Util.getFieldString(this));
		buf.append( Util.getFieldString(this, fields));
		return buf.toString();
	}
	
	public void setFieldValue(String name, Object value) throws SecurityException, NoSuchFieldException, IllegalAccessException {
		assert name!=null;
		// getDeclaredField searches only the runtime class, so fields declared in BaseQuery, such
		// as firstRow, cannot be set this way and throw NoSuchFieldException.
		Field f = this.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(this, value);
	}
	
	static Class baseQueryClass; 
	static Class classForName(String name) {	
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
		}
	}
}
