/*
 * Describes one named property exposed to a widget's JavaScript scope, read from and written as
 * <param> XML elements. processScriptableProperties parses the param children of a node into a
 * list, and writeScriptablePropertiesToElement serialises such a list back into param children.
 * initScriptableProperties installs a list on an ICWScriptable scope, and
 * removeScriptableProperties undoes it. An alias entry maps name to value through putAlias, while
 * any other entry becomes a plain property holding defaultValue. Equality compares all five
 * fields, while hashing and ordering use the name alone.
 */
package com.briberia.icontrol.widget.util;

import com.briberia.icontrol.widget.js.ICWScriptable;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * A scriptable property for a component.
 * 
 * If alias is setted to true, then an alias for property (value)
 * is created.
 * 
 * Otherwise a property (name) is created and setted to the defaulValue.
 * 
 */
public class ScriptableProperty implements Comparable<ScriptableProperty>, Cloneable{
	
	private String type = "";
	
	private String name = "";
	
	private boolean alias = false;
	
	/**
	 * Starts empty, but parsing sets this and defaultValue to null when the attribute is missing,
	 * so readers must allow null.
	 */
	private String value = "";
	
	private String defaultValue = "";
	
	/**
	 * A null list does nothing. Entries apply in list order, so a later plain entry with the same
	 * name overwrites the earlier value.
	 */
	public static void initScriptableProperties(ICWScriptable jsScope, List<ScriptableProperty> props) {
		if (props == null)
			return;
		
		for (ScriptableProperty wp : props){
			if (wp.isAlias()){
				jsScope.putAlias(wp.getName(), wp.getValue());	
			}else{
				jsScope.put(wp.getName(), jsScope, wp.getDefaultValue());	
			}
		}
	}
	
	/**
	 * Mirrors initScriptableProperties: aliases are removed by the same name and value pair, and
	 * plain properties are deleted by name. Pass the list that was used for init.
	 */
	public static void removeScriptableProperties(ICWScriptable jsScope, List<ScriptableProperty> props) {
		if (props == null)
			return;
		
		for (ScriptableProperty wp : props){
			if (wp.isAlias()){
				jsScope.removeAlias(wp.getName(), wp.getValue());
			}else{
				ScriptableObject.deleteProperty(jsScope,wp.getName());
			}
		}
	}

	/**
	 * Returns null, not an empty list, when no usable param child exists. A param without a name
	 * attribute, or with an empty name, is skipped. A missing type becomes "string", while a
	 * missing value or defaultValue stays null.
	 */
	public static List<ScriptableProperty> processScriptableProperties(Node node) {
		List<ScriptableProperty> props = null;
		 NodeList paramNodes = node.getChildNodes();
	     for (int i = 0; i < paramNodes.getLength(); i++) {
	    	 // Reuses the parameter variable for each child; the parent is no longer needed once
	    	 // its child list is taken.
	    	 node = paramNodes.item(i);
	         // Only direct children named exactly param are read; deeper descendants are ignored.
	         if (node.getNodeName().equals("param")){
	        	 Node name = node.getAttributes().getNamedItem("name");
	        	 if (name != null && !name.getNodeValue().equals("")){

	        		 //Reading data from xml
	        		 Node value = node.getAttributes().getNamedItem("value");
	        		 Node defaultValue = node.getAttributes().getNamedItem("defaultValue");
	        		 Node type = node.getAttributes().getNamedItem("type");
	        		 Node alias = node.getAttributes().getNamedItem("alias");

	        		 ScriptableProperty prop = new ScriptableProperty();
	        		 //Setting property
	        		 prop.setName(name.getNodeValue());
	        		 prop.setType(type==null ? "string": type.getNodeValue() );
	        		 prop.setValue(value==null ?  null : value.getNodeValue() );
	        		 prop.setDefaultValue(defaultValue==null ? null: defaultValue.getNodeValue() );
	        		 // Boolean.valueOf is true only for "true" in any letter case, so alias="yes"
	        		 // or alias="1" gives false.
	        		 prop.setAlias(alias != null && Boolean.valueOf(alias.getNodeValue()));
	        		 if (props == null) {
		        		 props = new ArrayList<ScriptableProperty>();
	        		 }
	        		 props.add(prop);
	        	 }
	         }
	     }
	     return props;
	}

	/**
	 * Does nothing if any argument is null. Each property becomes a param child appended after the
	 * existing children, with all five attributes, alias written as "true" or "false". This is the
	 * shape processScriptableProperties reads back.
	 */
	public static void writeScriptablePropertiesToElement(Document document, Element element, List<ScriptableProperty> scriptableProperties) {
        if (scriptableProperties != null && document != null && element != null){
	        for (ScriptableProperty prop : scriptableProperties){
	    		Element param = document.createElement("param");
	    		
	    		Attr attribute = document.createAttribute("name");
	            attribute.setNodeValue(prop.getName());
	            param.setAttributeNode(attribute);
	            
	            attribute = document.createAttribute("value");
	            attribute.setNodeValue(prop.getValue());
	            param.setAttributeNode(attribute);
	            
	            attribute = document.createAttribute("defaultValue");
	            attribute.setNodeValue(prop.getDefaultValue());
	            param.setAttributeNode(attribute);
	            
	            attribute = document.createAttribute("type");
	            attribute.setNodeValue(prop.getType());
	            param.setAttributeNode(attribute);
	            
	            attribute = document.createAttribute("alias");
	            attribute.setNodeValue(Boolean.toString(prop.isAlias()));
	            param.setAttributeNode(attribute);
	            
	            element.appendChild(param);
	        }
        }
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try {
			// A field-by-field copy; every field is a String or a boolean, so the clone shares no
			// mutable state with the original.
			return super.clone();
		} catch (java.lang.Exception e) {
			return null;
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// All five fields must match. Two null fields match each other, but not a non-null one.
		if(!(obj instanceof ScriptableProperty)){
			return false;
		}
		ScriptableProperty comp = (ScriptableProperty)obj;
		if (same(type, comp.type) &&
				same(name, comp.name) &&
				alias == comp.alias &&
				same(value, comp.value) && 
				same(defaultValue, comp.defaultValue))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Uses the name only, which agrees with equals because equal objects have equal names; a
		// null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}

	public int compareTo(ScriptableProperty o) {
		// Orders by name alone, case-sensitively by String.compareTo. Two properties that differ
		// only in value compare as 0 even though equals is false. Both names must be non-null.
		return this.name.compareTo(o.getName());
	}

	// ---------------------------------------------------------------
	// Getter's and Setter's
	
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

	public boolean isAlias() {
		return alias;
	}

	public void setAlias(boolean alias) {
		this.alias = alias;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
}
