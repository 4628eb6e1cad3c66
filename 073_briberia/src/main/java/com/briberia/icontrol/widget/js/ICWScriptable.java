/*
 * Base for script objects that wrap a UI peer and support aliases: a property name maps to one or
 * more dotted paths that point at properties of other objects. get and put on an aliased name go
 * to those targets instead of this object. A path is resolved segment by segment through "widget",
 * "document" and getElementById("id") steps, with the enclosing Document found by walking `parent`
 * properties. getIds reports aliases next to real properties, and includeJS runs a script fetched
 * from a URL with this object as scope.
 */
package com.briberia.icontrol.widget.js;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public abstract class ICWScriptable extends ScriptableObject {

	/**
	 * A path segment such as getElementById("z1") is recognised by this prefix; the id is taken by
	 * dropping the prefix and the closing two characters.
	 */
	private static final String GET_EBI = "getElementById(\"";
	/**
	 * Maps each alias name to its target paths; putAlias appends, so one path added twice is kept
	 * twice.
	 */
	private Map<String, List<Object>> additionalProperties = new Hashtable<String, List<Object>>();
	
	
	public abstract void setPeer(Object ui);
	
	public abstract Object getPeer();
	
	public void putAlias(String property, Object value) {
		List<Object> l = this.additionalProperties.get(property);
		if (l == null) {
			l = new ArrayList<Object>(1);
			this.additionalProperties.put(property, l);
		}
		l.add(value);
	}
	
	/**
	 * Removes one occurrence of the path and deletes the target property; the name keeps its list
	 * even when it becomes empty.
	 */
	public void removeAlias(String property, Object value) {
		List<Object> l = this.additionalProperties.get(property);
		if (l != null) {
			l.remove(value);
			removeAliasValue(value.toString());
		}
	}

	@Override
	public Object[] getIds() {
		ArrayList<Object> arr = new ArrayList<Object>();
		Object[] ids = super.getIds();
		if (ids != null) {
		    for ( Object id : ids) arr.add(id);
		}
		Iterator<String> it = this.additionalProperties.keySet().iterator();
		while (it.hasNext()) {
		    arr.add(it.next());
		}
		return arr.toArray();
	}

	public Object[] getAliases() {
		return this.additionalProperties.keySet().toArray();
	}
	
	@Override
	public void put(String name, Scriptable start, Object value) {
		if (this.additionalProperties.containsKey(name)) {
			List<Object> l = this.additionalProperties.get(name);
			for (int x = 0; x < l.size(); x++) {
				setAliasValue(l.get(x).toString(), value);
			}
		} else {
			super.put(name, start, value);
		}
	}
	
	/**
	 * For "document.getElementById(\"z1\").visible" the property is "visible" and the path is
	 * everything before the last dot; with no dot the property is set on this object.
	 */
	private void setAliasValue(String alias, Object value) {
		String prop = alias.substring(alias.lastIndexOf('.') + 1);
		String hierarchy = null;
		int dot = alias.lastIndexOf('.');
		if (dot >= 0) hierarchy = alias.substring(0, dot);
		Scriptable pSet = getScriptable(hierarchy);
		ScriptableObject.putProperty(pSet, prop, value);
	}

	private void removeAliasValue(String alias) {
		String prop = alias.substring(alias.lastIndexOf('.') + 1);
		String hierarchy = null;
		int dot = alias.lastIndexOf('.');
		if (dot >= 0) hierarchy = alias.substring(0, dot);
		Scriptable pSet = getScriptable(hierarchy);
		ScriptableObject.deleteProperty(pSet, prop);
	}

	@Override
	public Object get(String name, Scriptable start) {
		if (this.additionalProperties.containsKey(name)) {
			List<Object> l = this.additionalProperties.get(name);
			Object lastValue = null;
			for (int x = 0; x < l.size(); x++) {
				String alias = l.get(x).toString();
				Object value = getValueForAlias(alias);
				if (lastValue != null && !lastValue.equals(value)) {
					return Context.getUndefinedValue();
				}
				lastValue = value;
			}
			return lastValue;
		} else {
			return super.get(name, start);
		}
	}
	
	private Object getValueForAlias(String alias) {
		String prop = alias.substring(alias.lastIndexOf('.') + 1);
		// A path ending in a getElementById segment names the element itself, not a property of
		// it.
		if (prop.startsWith(GET_EBI)) return getScriptable(alias);
		String hierarchy = null;
		int dot = alias.lastIndexOf('.');
		if (dot >= 0) hierarchy = alias.substring(0, dot);
		Scriptable pSet = getScriptable(hierarchy);
		return ScriptableObject.getProperty(pSet, prop);
	}
	
	private String[] splitName(String name) {
		// An "assignment[" name keeps its last two segments together as one part
		if (name.indexOf("assignment[") > -1) {
			// E.g. "document.assignment[1].x" becomes ["document", "assignment[1].x"].
			String[] parts = name.split("\\.");
			String[] subParts = new String[parts.length - 1];
			System.arraycopy(parts, 0, subParts, 0, subParts.length);
			subParts[subParts.length - 1] = parts[parts.length - 2] + "." + parts[parts.length - 1];			
			return subParts;
		} else {
			return name.split("\\.");
		}				
	}

	/**
	 * A null path means this object. Segments other than the three known forms are ignored, and
	 * the last element found wins over the document. For "widget" the document must be a Widget,
	 * either this object or the nearest Document ancestor; otherwise null is returned.
	 */
	private ICWScriptable getScriptable(String alias) {
		if (alias == null) return this;
		String[] parts = splitName(alias);
		Document doc = null;
		ICWScriptable scope = null;
		for (String peice : parts) {
			if (peice.equals("widget")) {
				if (this instanceof Widget) {
					doc = (Document) this;
				} else {
					doc = (Document) findDocument(this, "parent");
					if (doc == null || !(doc instanceof Widget)) {
						return null;						
					}					
				}
			} else if (peice.equals("document")) {
				doc = (Document) findDocument(this, "parent");
				if (doc == null) {
					return null;
				}
			} else if (peice.startsWith(GET_EBI)) {
				peice = peice.substring(GET_EBI.length(), peice.length() - 2);

				if (this instanceof Document && doc == null) {
					doc = (Document) this;
					Object o = doc.jsFunction_getElementById(peice);
					if (o instanceof Document){
						doc = (Document) o;					
					} else {
						scope = (ICWScriptable) o;
					}					
				} else {
					Object o = doc.jsFunction_getElementById(peice);
					if (o instanceof Document){
						doc = (Document) o;
					} else {
						scope = (ICWScriptable) o;
					}					
				}
			}
		}
		return scope != null ? scope : doc;
	}	
	
	/**
	 * Walks `parent` properties upward from this object (the arguments are not used) until a
	 * Document is met, returning null if the chain ends first.
	 */
	private Scriptable findDocument(Scriptable obj, String name) {
		ICWScriptable document = (ICWScriptable) ScriptableObject.getProperty(this, "parent");
		while (!(document instanceof Document)) {
			document = (ICWScriptable) ScriptableObject.getProperty(document, "parent");
			if (document == null) return null;
		}
		return document;
	}
	
	protected void includeJS(String file) throws Exception {
		try {
			Context cx = Context.enter();
			// The file must be an absolute URL, or MalformedURLException is thrown.
			URL request = new URL(file);
			URLConnection connection = request
					.openConnection();
			// This setter changes the default for URL connections created afterwards, not only for
			// this one.
			connection.setDefaultUseCaches(false);
			InputStream oInput = connection.getInputStream();
			// The script is decoded with the platform's default charset.
			InputStreamReader aReader = new InputStreamReader(oInput);
			Script script = cx.compileReader(aReader, file, 1,
					null);
			script.exec(cx, this);
		} finally {
			Context.exit();
		}
	}
	
}
