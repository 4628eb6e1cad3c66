package com.briberia.icontrol.web.util;

import java.io.Serializable;

/**
 * A property that a page, widget or figure exposes to its scripts: a name, a type (such as
 * "string"), a value and a default value. An alias property stands for another object of the
 * page (its value names it).
 */
public class ScriptableProperty implements Serializable, Cloneable {

	private String name;
	private String type;
	private String value;
	private String defaultValue;
	private boolean alias;

	public ScriptableProperty() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isAlias() {
		return alias;
	}

	public void setAlias(boolean alias) {
		this.alias = alias;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	/** Two properties are equal when every field is. */
	public boolean equals(Object o) {
		if (!(o instanceof ScriptableProperty)) {
			return false;
		}
		ScriptableProperty p = (ScriptableProperty) o;
		return same(name, p.name) && same(type, p.type) && same(value, p.value)
				&& same(defaultValue, p.defaultValue) && alias == p.alias;
	}

	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public String toString() {
		return name;
	}
}
