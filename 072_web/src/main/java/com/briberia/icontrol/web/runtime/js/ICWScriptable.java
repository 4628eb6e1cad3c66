package com.briberia.icontrol.web.runtime.js;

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

/**
 * Base class for all properties and methods that are exposed to the Rhino javascript engine
 */
public abstract class ICWScriptable extends ScriptableObject {
  
  private static final String GET_EBI = "getElementById(\"";
	private Map additionalProperties;
	
	public ICWScriptable(){
		super();
    additionalProperties = new Hashtable();
	}
  
  /**
   * Sets the javascript peer for this object
   * @param peer 
   */
  public abstract void setPeer(Object peer);
  /**
   * Gets the javascript peer for this object
   * @return the peer
   */
  public abstract Object getPeer();

	/**
	 * Adds a new javascript alias: ie: aWidget.bar, mapped to parent.foo
	 * @param parent 
	 * @param alias 
	 */
	public void putAlias(String parent, Object alias) {
		List values = (List) additionalProperties.get(parent);
    if(values == null){
      values = new ArrayList(1);
      additionalProperties.put(parent, values);//new alias
    }
		values.add(alias);
	}
	
	/**
	 * Removes a javascript alias: ie: aWidget.bar, mapped to parent.foo
	 * @param parent 
	 * @param alias 
	 */
	public void removeAlias(String parent, Object alias) {
		List values = (List) additionalProperties.get(parent);
		if(values!=null){
			values.remove(alias);
			removeAliasValue(alias.toString());						
		}
	}

    /* (non-Javadoc)
     * @see org.mozilla.javascript.ScriptableObject#getIds()
     */
    public Object[] getIds() {
    	Object[] ids = super.getIds();
    	ArrayList arr = new ArrayList();
    	if(ids!=null){
	    	for(int i=0;i<ids.length;i++){
	    		arr.add(ids[i]);
	    	}    		
    	}
    	Iterator it = additionalProperties.keySet().iterator();
    	while(it.hasNext()){
    		arr.add(it.next());
    	}
    	return arr.toArray();
    }
    
    /**
     * Gets the aliases.
     * @return the aliases
     */
    public Object[] getAliases() {
    	return additionalProperties.keySet().toArray();
    }
    
    /* (non-Javadoc)
     * @see org.mozilla.javascript.ScriptableObject#put(java.lang.String, org.mozilla.javascript.Scriptable, java.lang.Object)
     */
    public void put(String name, Scriptable start, Object value) {
    	if(additionalProperties.containsKey(name)){
        List aliases = (List) additionalProperties.get(name);
        for(int x=0;x<aliases.size();x++){
          setAliasValue(aliases.get(x).toString(), value); 
        }    		
    	}else{
    		super.put(name,start,value);
    	}
    }
    
    /**
     * Sets the alias value.
     * @param alias 
     * @param value 
     */
	private void setAliasValue(String alias, Object value) {
    // if the alias path contains assignment[" then the property is set through the player's assignment object
    if(alias.indexOf("[\"") > 0) {
      String hierarchy = alias.substring(0, alias.lastIndexOf('.'));
      hierarchy = hierarchy.substring(0, hierarchy.lastIndexOf('.'));
      Player player = (Player) getScriptable(hierarchy);
      String prop = alias.substring(alias.indexOf("[\"") +2, alias.indexOf("\"]"));
      Scriptable scriptableParams = (Scriptable) player.jsGet_assignment();
      ScriptableObject.putProperty(scriptableParams, prop, value);
      player.jsSet_assignment(scriptableParams);
    } else {
      String prop = alias.substring(alias.lastIndexOf('.') + 1);
      String hierarchy = null;
      int dot = alias.lastIndexOf('.');
      if (dot >= 0) {
        hierarchy = alias.substring(0, dot);
      }
      ScriptableObject.putProperty(getScriptable(hierarchy), prop, value);
    }
	}
	
    /**
     * Removes the alias value.
     * @param alias 
     */
	private void removeAliasValue(String alias) {
    String prop = alias.substring(alias.lastIndexOf('.') + 1);
    String hierarchy = null;
    int dot = alias.lastIndexOf('.');
    if (dot >= 0) {
      hierarchy = alias.substring(0, dot);
    }
		ScriptableObject.deleteProperty(getScriptable(hierarchy), prop);
	}

  /* (non-Javadoc)
   * @see org.mozilla.javascript.ScriptableObject#get(java.lang.String, org.mozilla.javascript.Scriptable)
   */
  public Object get(String name, Scriptable start) {
    if(additionalProperties.containsKey(name)){
      List aliases = (List) additionalProperties.get(name);

      Object lastValue = null;
      for(int x=0;x<aliases.size();x++){
        String alias = aliases.get(x).toString();
        Object value = getValueForAlias(alias);
        if(lastValue==null) {
          lastValue=value;
        }else if(!lastValue.equals(value)){
          // Return undefined - means all aliases must return the same value
          return Context.getUndefinedValue();
        }
      }
      return lastValue;
    }else{
       return super.get(name,start);
    }
  }
  
  /**
   * Gets the value for an alias.
   * @param alias the alias
   * @return the value
   */
  private Object getValueForAlias(String alias) {
    if (alias.indexOf("[\"") > 0) {
      String hierarchy=alias.substring(0,alias.lastIndexOf('.'));
      hierarchy=hierarchy.substring(0,hierarchy.lastIndexOf('.'));
      Player player = (Player) getScriptable(hierarchy);
      String prop = alias.substring(alias.indexOf("[\"") +2, alias.indexOf("\"]"));
      Scriptable scriptableParams = (Scriptable) player.jsGet_assignment();
      return ScriptableObject.getProperty(scriptableParams, prop);
    } else {
      String prop = alias.substring(alias.lastIndexOf('.') + 1);
      if(prop.startsWith("getElementById(\"")) {
        return getScriptable(alias);
      } else {
        String hierarchy = null;
        int dot = alias.lastIndexOf('.');
        if (dot >= 0) {
          hierarchy = alias.substring(0, dot);
        }
        return ScriptableObject.getProperty(getScriptable(hierarchy), prop);
      }
    }
  }
  
  /**
   * Splits any part of a name that has an assignment[" into one part
   * @param name a hierarchical javascript object name 
   * @return the split name
   */
  private String[] splitName(String name) {
    if(name.indexOf("assignment[") > -1) {
      String[] parts = name.split("\\.");
      String[] subParts = new String[parts.length-1];
      System.arraycopy(parts, 0, subParts, 0, subParts.length);
      subParts[subParts.length-1] = parts[parts.length - 2] + "." + parts[parts.length - 1];
      return subParts;
    } else {
      return name.split("\\.");
    }
  }

  
  /**
   * Finds a scriptable object based on its name
   * @param name the name
   * @return the scriptable object
   */
  private ICWScriptable getScriptable(String name) {
    if(name==null) {
      return this;
    }
    String[] parts = splitName(name);
    Document doc = null;
    ICWScriptable scope = null;
    for(int i=0;i<parts.length;i++){
      String peice = parts[i];
      if(peice.equals("widget")) {
        if(this instanceof Widget) {
          doc = (Document)this;          
        } else {
          doc = (Document) findDocument(this, "parent");
          if(doc!=null && doc instanceof Widget){

          } else {
            return null;
          }
        }
      } else if(peice.equals("document")) {
        doc = (Document) findDocument(this, "parent");
        if(doc==null){
          return null;
        }
      } else if(peice.startsWith(GET_EBI)) {
        peice = peice.substring(GET_EBI.length(), peice.length()-2);
        if(this instanceof Document && doc==null) {
          doc= (Document)this;
          Object o = doc.jsFunction_getElementById(peice);
          if(o instanceof Document){
            doc = (Document)o;  
          } else {
            scope = (ICWScriptable) o;
          }
        }
        else{
          Object o = doc.jsFunction_getElementById(peice);
          if(o instanceof Document){
            doc = (Document)o;  
          } else {
            scope = (ICWScriptable) o;
          }
        }
      }
    }
    return (scope!=null)?scope:doc;
  }
  
  private Scriptable findDocument(Scriptable obj, String name) {
    ICWScriptable document = (ICWScriptable) ScriptableObject.getProperty(this, "parent");
    while (!(document instanceof Document)) {
      document = (ICWScriptable) ScriptableObject.getProperty(document, "parent");
      if (document == null) {
        return null;
      }
    }
    return document;
  }
  
  /**
   * Replace the page.includeJS function by implementing it as a base function
   * @param baseUrl - the base URL
   * @param file - the file to include
   * @throws Exception If the JS code is not valid
   */
  protected void includeJS(URL baseUrl, String file) throws Exception {
    try {
      Context cx = Context.enter();
      URL request = new URL(baseUrl, file);

      URLConnection connection = request.openConnection();
      connection.setDefaultUseCaches(false);

      InputStream oInput = connection.getInputStream();
      InputStreamReader aReader = new InputStreamReader(oInput);

      Script script = cx.compileReader(aReader, file, 1, null);

      script.exec(cx, this);
    } finally {
      Context.exit();
    }
  }
}
