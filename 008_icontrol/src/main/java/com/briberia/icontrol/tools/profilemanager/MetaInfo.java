/*
 * Stores named parameters for one profile item, each as a MetaParam carrying a value and a
 * selected flag; the string constants are the usual keys. Setting a null value removes the key.
 * New parameters take the default selected flag unless one is passed. Reads return the stored
 * MetaParam itself, while the name array, the parameter array and toString work on copies.
 */
package com.briberia.icontrol.tools.profilemanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MetaInfo {
	private static final long serialVersionUID = 330L;
			
	public static final String ID = "id";
	public static final String SHORT_ID = "shortID";
	public static final String NAME = "name";
	public static final String SHORT_LABEL = "shortLabel";

	public static final String SOURCE_ID = "sourceID";
	public static final String COMMENTS = "comments";

	public static final String TYPE = "serviceNameInfo";

	public static final String FRAME = "frame";
	public static final String RACK = "rack";
	public static final String SLOT = "slot";
	public static final String ADDRESS = "address";

	public static final String REFERENCE = "reference";

	public static final String LOGICAL_PATH = "logicalPath";
	public static final String NETWORK_PATH = "networkPath";

	public static final String SID_MAJOR = "serviceID-major";
	public static final String SID_MINOR = "serviceID-minor";
	
	/**
	 * Synchronized so that each single get, put or remove is atomic.
	 */
	private final Map paramStore;
	/**
	 * Only affects parameters set afterwards through the two-argument setParamValue.
	 */
	private boolean defaultSelected;
	
	public MetaInfo() {
            paramStore = Collections.synchronizedMap(new HashMap());
	}

	public MetaParam getParam(String name) {
		return (MetaParam)paramStore.get(name);
	}
	
	public Object getParamValue(String name) {
		MetaParam param = getParam(name);
		return (param != null) ? param.getValue() : null;
	}

	/**
	 * Null when the parameter is absent or its value is null; otherwise the value's toString.
	 */
	public String getParamValueString(String name) {
		String str = null;
		MetaParam param = getParam(name);
		if (param != null) {
			Object value = param.getValue();
			if (value != null)
				str = value.toString();
		}
		return str;
	}

	public MetaParam setParamValue(String name, Object value) {
		return setParamValue(name, value, isDefaultSelected());
	}
	
	/**
	 * Each call stores a new MetaParam, so one fetched earlier by getParam no longer belongs to
	 * the store. The method returns null when the value is null and the key was removed.
	 */
	public MetaParam setParamValue(String name, Object value, boolean selected) {
		MetaParam param = null;
		if (value == null) {
			paramStore.remove(name);
		}
		else {
			param = new MetaParam(name, value, selected);
			paramStore.put(name, param);
		}
		return param;
	}
	
	/**
	 * The order follows the hash map and is not fixed.
	 */
	public String[] getParamNames() {
		Set keySet = new HashSet(paramStore.keySet());
		String[] names = (String[])keySet.toArray(new String[keySet.size()]);
		return names;
	}

	public MetaParam[] getParams() {
		ArrayList list = new ArrayList(paramStore.values());
		return (MetaParam[])list.toArray(new MetaParam[list.size()]);
	}
	
	/**
	 * Does nothing and returns null for an unknown name; it never creates a parameter.
	 */
	public MetaParam setParamSelected(String name, boolean selected) {
		MetaParam param = getParam(name);
		if (param != null)
			param.setSelected(selected);
		return param;
	}
	
	public boolean isDefaultSelected() {
		return defaultSelected;
	}
	
	public void setDefaultSelected(boolean defaultSelected) {
		this.defaultSelected = defaultSelected;
	}

	/**
	 * Example: name "Dev" and id "7" give "Dev (7)". With no name the id alone is returned,
	 * possibly null, and a name without an id gives "Dev (null)".
	 */
	public String getIdString() {
		String id = getParamValueString(MetaInfo.ID);
		String name = getParamValueString(MetaInfo.NAME);
		if (name == null)
			return id;
		
		StringBuffer buf = new StringBuffer(name);
		buf.append(" (").append(id).append(')');
		return buf.toString();
	}

	public String toString() {
		return (new HashMap(paramStore)).toString();
	}
	
	public static class MetaParam {
		private static final long serialVersionUID = 330L;
		
		private String name;
		private Object value;
		private boolean selected;
		
		public MetaParam() {
		}

		public MetaParam(String name, Object value) {
			this(name, value, false);
		}

		public MetaParam(String name, Object value, boolean selected) {
			this.name = name;
			this.value = value;
			this.selected = selected;
		}
		
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
		/**
		 * Example: "id=7(true)" when selected, plain "id=7" otherwise.
		 */
		public String toString() {
			StringBuffer buf = new StringBuffer();
			buf.append(getName()).append('=').append(getValue());
			if (isSelected())
				buf.append('(').append(isSelected()).append(')');
			return buf.toString();
		}
		
	}

}
