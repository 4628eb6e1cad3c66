/*
 * Static helpers for code that hosts Rhino scripts. They keep a per-thread stack of Master objects
 * that new slaves register with, falling back to the global APPLICATION_MASTER. They read named
 * properties of script objects as trimmed text and convert that text to booleans, numbers, arrays
 * and durations. They convert between script arrays and Java arrays or collections, escape strings
 * for JavaScript literals, and adapt a Map or a Scriptable's ids for use from the other side.
 * Every pushMaster must be matched by a popMaster on the same thread; destroySlaves does this in a
 * finally block.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.TimeUnit;
import com.briberia.common.util.Util;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;

import javax.swing.filechooser.FileFilter;

import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public final class JSUtils {
  private static final Logger log = Logger.getLogger(JSUtils.class);

  /**
   * One stack per thread. pushMaster creates it on first use, and the stack stays in the
   * ThreadLocal after it empties.
   */
  private static final ThreadLocal<Stack<Master>> currentMasterStack = new ThreadLocal<>();
  public static Master APPLICATION_MASTER = null;
  
  /**
   * Returns the top of this thread's stack. With no stack, or an empty one, it returns
   * APPLICATION_MASTER, which may itself be null.
   */
  public static Master getCurrentMaster() {
    Stack<Master> masters = currentMasterStack.get();
    if(masters == null) {
      return APPLICATION_MASTER;
    }
    if(masters.size() <= 0) {
      return APPLICATION_MASTER;
    }
    return masters.peek();
  }
  
  /**
   * The first push on a thread puts APPLICATION_MASTER at the bottom, if it is set then. So
   * pushMaster(m) followed by popMaster() leaves getCurrentMaster() returning the application
   * master again.
   */
  public static void pushMaster(Master m) {
    Stack<Master> masters = currentMasterStack.get();
    if(masters == null) {
      masters = new Stack<>();
      if(APPLICATION_MASTER != null) {
        masters.push(APPLICATION_MASTER);
      }
      currentMasterStack.set(masters);
    }
    masters.push(m);
  }
  
  /**
   * Precondition: pushMaster must have run on this thread. Otherwise the stack is null and this
   * throws a NullPointerException; on an empty stack it throws EmptyStackException.
   */
  public static Master popMaster() {
    Stack<Master> masters = currentMasterStack.get();
    Master m = masters.pop();
    return m;
  }
  
  /**
   * With no current master the slave is not registered anywhere; only a debug log with a stack
   * trace records it.
   */
  public static void addSlave(Object slave) {
    Master master = getCurrentMaster();
    if(master != null) {
      master.addSlave(slave);
    } else {
      if(log.isDebugEnabled()) {
        log.debug("addSlave - no master defined for "+slave,new Throwable());
      }
    }
  }
  
  /**
   * While the slaves are destroyed, the given master is current, so any addSlave call made inside
   * destroy() registers with it. Elements that are not Destroyable are just dropped by clear(). If
   * a destroy() throws, the collection is left uncleared but the master is still popped.
   */
  public static void destroySlaves(Master master,Collection<?> slaves) {
    try {
      pushMaster(master);
      synchronized(slaves) {
        for (Iterator<?> iterator = slaves.iterator(); iterator.hasNext();) {
          Object object = iterator.next();
          if(object instanceof Destroyable) {
            ((Destroyable) object).destroy();
          }
        }
        slaves.clear();
      }
    } finally {
      popMaster();
    }
  }
  
  public static String getString(Scriptable data,String name) {
    return getString(data,name,null);
  }
  
  /**
   * Non-Scriptable data, a missing property and a null value all give defaultValue. A found value
   * is converted with toString and trimmed, e.g. " 42 " becomes "42".
   */
  public static String getString(Object data,String name,String defaultValue) {
    if(data == null || !(data instanceof Scriptable)) {
      return defaultValue;
    }
    Scriptable object = (Scriptable) data;
    Object value = object.get(name,object);
    if(value == Scriptable.NOT_FOUND) {
      return defaultValue;
    } else {
      return StringUtils.trim(ObjectUtils.toString(value,defaultValue));
    }
  }
  
  /**
   * Uses commons-lang word matching such as "true"/"yes"/"on" and "false"/"no"/"off", ignoring
   * case; any other text, or a missing property, gives null.
   */
  public static Boolean getBoolean(Scriptable data,String name) {
    return BooleanUtils.toBooleanObject(getString(data,name));
  }  

  /**
   * A missing or unrecognised value counts as false.
   */
  public static boolean getBooleanValue(Scriptable data,String name) {
    Boolean obj = BooleanUtils.toBooleanObject(getString(data,name));
    return BooleanUtils.isTrue(obj);
  }  

  /**
   * Fractions are truncated: "3.7" parses to a Float and intValue gives 3.
   */
  public static Integer getInteger(Scriptable data,String name) {
    Number num = getNumber(data,name);
    return num == null ? null : new Integer(num.intValue());
  }

  public static Long getLong(Scriptable data,String name) {
    Number num = getNumber(data,name);
  
    return num == null ? null : new Long(num.longValue());
  }

  /**
   * A missing property yields a null string, which createNumber turns into null without a warning.
   * Unparsable text throws NumberFormatException, which is caught and also gives null, but with a
   * warning.
   */
  private static Number getNumber(Scriptable data, String name) {
    String str = null;
    try {
      str = JSUtils.getString(data,name);
      return NumberUtils.createNumber(str);
    } catch(RuntimeException x) {
      log.warn("getNumber - failed: "+name+"="+str);
      return null;
    }
  }
  
  /**
   * Text containing "||" is split by Util.stringToStringArrays. Other text is split on spaces and
   * commas, with runs of separators counted as one, so "1, 2 3" gives [1, 2, 3]. A single bad
   * element makes the whole result null.
   */
  public static Integer[] getIntegersFromString(Scriptable data,String name) {
    String str = JSUtils.getString(data,name);
    if(str == null) {
      return null;
    }
    String[] split;
    if(str.contains("||")) {
      split = Util.stringToStringArrays(str);
    } else {
      split = StringUtils.split(str," ,");
    }
    Integer[] states = new Integer[split.length];
    for(int i=0; i < split.length; i++) {
      try {
        Integer splitValue = new Integer(split[i]);
        states[i] = splitValue;
      } catch(NumberFormatException x) {
        if(log.isInfoEnabled()) {
          log.info("getIntegersFromString - invalid: "+str);
        }
        return null;
      }
    }
    return(states);
  }

  public static String[] getStrings(Scriptable data,String name) {
    String str = JSUtils.getString(data,name);
    if(str == null) {
      return null;
    }
    String[] split = Util.stringToStringArrays(str);
    return(split);
  }
  
  /**
   * The offset is added to every value, so an Array [1, 2] with offset -1 gives [0, 1] and the
   * text "5" with offset 1 gives [6]. Array elements must be Numbers or the cast throws.
   * Unparsable text logs a warning and falls through to the null return.
   */
  public static int[] toIntArray(Object o,int offset) {
    if(o instanceof NativeArray) {
      NativeArray na = (NativeArray) o;
      int[] array = new int[(int) na.getLength()];
      for(int i=array.length-1; i >= 0; i--) {
        array[i] = ((Number) na.get(i,na)).intValue() + offset;
      }
      return array;
    } else if(o instanceof Number) {
      return new int[] { ((Number) o).intValue() + offset};
    } else if(o != null) {
      // attempt to parse
      try {
        return new int[] { Integer.parseInt(o.toString()) + offset };
      } catch(NumberFormatException xcpt) {
        log.warn("toIntArray - parsing value as String",xcpt);
      }
    }

    log.warn("toIntArray - unexpected object type for '"+o+"' ("+(o == null ? "null" : o.getClass().getName())+"), expected number, Array or a String containing a number");
    return null;
  }
  
  /**
   * A ParseException from Util.parseElapsedTimeCriterion is logged and gives null.
   */
  public static Long getElapsedTime(Scriptable data,String name) {
    Long result = null;
    String value = null;
    try {
      value = getString(data,name);
      result = Util.parseElapsedTimeCriterion(value);
    } catch(ParseException x) {
      log.warn("getElapsedTime - failed: "+name+"="+value);
    }

    return result;
  }
  
  /**
   * The amount is the integer property name, multiplied by the getMilliMultiple() of the unit read
   * from property unitName. A missing or unknown unit falls back to TimeUnit.SECONDS. A missing
   * amount gives null whatever the unit.
   */
  public static Long getDuration(Scriptable data,String name, String unitName) {
    Long result = null;
    Long value = getLong(data,name);
    if(value != null) {
      TimeUnit unit = TimeUnit.getInstance(getString(data,unitName));
      if(unit == null) {
        unit = TimeUnit.SECONDS;
      }
      long millis = value.longValue() * unit.getMilliMultiple();
      result = new Long(millis);
    }
    return result;
  }
  
  /** Convert a JavaScript array object to a Java String array.
   */
  public static String[] scriptableToStringArray(Scriptable array) {
    // Ids come back from getIds as String or Integer keys. Each value is cast to String, so a
    // non-string element throws ClassCastException. A null id leaves its slot null.
    Object[] ids = array.getIds();
    String[] strings = new String[ids.length];
    for(int i=0; i < ids.length; ++i) {
      if(ids[i] == null) {
        log.warn("scriptableToStringArray - null index at "+i);
      } else if(ids[i] instanceof String) {
        strings[i] = (String) array.get((String) ids[i],array);
      } else {
        strings[i] = (String) array.get(((Integer) ids[i]).intValue(),array);
      }
    }
    return strings;
  }

  /**
   * Same id handling as scriptableToStringArray, but without the null check, so a null id would be
   * treated as an Integer and fail.
   */
  public static Object[] scriptableToObjectArray(Scriptable array) {
    Object[] ids = array.getIds();
    Object[] objects = new Object[ids.length];
    for(int i=0; i < ids.length; ++i) {
      if(ids[i] instanceof String) {
        objects[i] = array.get((String) ids[i],array);
      } else {
        objects[i] = array.get(((Integer) ids[i]).intValue(),array);
      }
    }
    return objects;
  }

  /** Convert a Java collection (e.g., a {@link java.util.Set}) to a JavaScript object.
   */
  public static Scriptable collectionToScriptable(Collection coll) {
    // Copies the collection's current elements into a new NativeArray; later changes to coll are
    // not reflected.
    return new NativeArray(coll.toArray());
  }
  
  /** Convert a Java iterator to a JavaScript object.
   */
  public static Scriptable iteratorToScriptable(Iterator iter) {
    List list = new ArrayList();
    while(iter.hasNext()) {
      list.add(iter.next());
    }
    return collectionToScriptable(list);
  }
  
  /**
   * Each element is replaced by t.transform(element) before the array is built.
   */
  public static Scriptable iteratorToScriptable(Iterator iter,Transformer t) {
    List list = new ArrayList();
    while(iter.hasNext()) {
      list.add(t.transform(iter.next()));
    }
    return collectionToScriptable(list);
  }
  
  /** Copy properties from source to target.
   */
  public static void copyScriptableProperties(Scriptable source,Scriptable target) {
    // A shallow copy of each id that getIds reports, overwriting any property of the same key on
    // target.
    Object[] ids = source.getIds();
    for (int i = 0; i < ids.length; i++) {
      Object id = ids[i];
      if(id instanceof String) {
        target.put((String) id,target,source.get((String) id,source));
      } else {
        target.put(((Integer) id).intValue(),target,source.get(((Integer) id).intValue(),source));
      }
    }
  }

  /** Escape backslashes, tabs, quotes and newlines for use in a JavaScript string literal.
   */
  public static String escapeJSString(String str) {
    if(str == null) {
      return null;
    }
    // Backslashes are doubled first, so the backslashes added by the later replacements are not
    // doubled again. For example, a"b becomes a\"b. Carriage returns are left as they are.
    return str.replaceAll("\\\\","\\\\\\\\").replaceAll("\t","\\\\t").replaceAll("\"","\\\\\"")
        .replaceAll("'","\\\\'").replaceAll("\n","\\\\n");
  }

  /** Undo the escapes of {@link #escapeJSString(String)}.
   */
  public static String unescapeJSString(String str) {
    if(str == null) {
      return null;
    }
    // Reverses each escape, doing \\ last so that a doubled backslash produced by escapeJSString
    // is not reused as the start of another escape.
    return str.replaceAll("\\\\\\\"",Matcher.quoteReplacement("\""))
        .replaceAll("\\\\\\'",Matcher.quoteReplacement("'"))
        .replaceAll("\\\\t",Matcher.quoteReplacement("\t")).replaceAll("\\\\n",Matcher.quoteReplacement("\n"))
        .replaceAll("\\\\\\\\",Matcher.quoteReplacement("\\"));
  }

  public static void main(String[] args) {
    System.out.println(unescapeJSString("\\\\\\n\\\"\\\'\\t\\\\"));
  }
  
  /**
   * Directories are accepted so a file chooser can still navigate into them; files need a "js"
   * extension in any case.
   */
  public static class JSFileFilter extends FileFilter {
    public boolean accept(File fileObject) {
      if(fileObject.isDirectory()) {
        return true;
      }

      String extension = getExtension(fileObject);
      return "js".equalsIgnoreCase(extension);
    }

    /**
     * A dot at index 0, as in ".js", or a trailing dot gives a null extension, which accept
     * rejects.
     */
    private String getExtension(File fileObject) {
      String ext = null;
      String s = fileObject.getName();
      int i = s.lastIndexOf('.');

      if (i > 0 &&  i < s.length() - 1) {
        ext = s.substring(i+1).toLowerCase();
      }
      return ext;
    }

    public final String getDescription(){
      return "JavaScript file";
    }
  }
  
  /** Wrapper for the Scriptable interface around java.util.Map instances. 
   */
  public static class ScriptableMapWrapper implements Scriptable {
    /**
     * Used directly, not copied, so puts and deletes change the caller's map.
     */
    private Map<Object,Object> map;
    private Scriptable prototype;
    private Scriptable parentScope;
    
    public ScriptableMapWrapper(Map<Object,Object> map) {
      this.map = map;
    }

    public String getClassName() {
      return "ScriptableMapWrapper";
    }

    public Object get(String key, Scriptable start) {
      return this.map.get(key);
    }

    /**
     * Walks the key set in iteration order and returns the key, not the mapped value, at that
     * position: with keys k0, k1, index 1 gives k1. A negative index gives null, and an index past
     * the end gives the last key.
     */
    public Object get(int key, Scriptable start) {
      Iterator iter = this.map.keySet().iterator();
      Object value = null;
      while(key-- >= 0 && iter.hasNext()) {
        value = iter.next();
      }
      return value;
    }

    /**
     * A key mapped to null counts as absent.
     */
    public boolean has(String name, Scriptable start) {
      return get(name,start) != null;
    }

    public boolean has(int index, Scriptable start) {
      return get(index,start) != null;
    }

    public void put(String name, Scriptable start, Object value) {
      this.map.put(name,value);
    }

    /**
     * Stores under the decimal text of the index, so put(0, …) is visible to get("0"), while
     * get(0) still reads by position.
     */
    public void put(int index, Scriptable start, Object value) {
      put(String.valueOf(index),start,value);
    }

    public void delete(String name) {
      this.map.remove(name);
    }

    /**
     * Removes the entry at that position in iteration order; a negative index or one past the end
     * removes nothing.
     */
    public void delete(int index) {
      if(index < 0) {
        return;
      }
      Iterator<Object> iter = map.keySet().iterator();
      while(iter.hasNext()) {
        if(index == 0) {
          iter.remove();
          return;
        } else {
          --index;
          iter.next();
        }
      }
    }

    public Scriptable getPrototype() {
      return this.prototype;
    }

    public void setPrototype(Scriptable prototype) {
      this.prototype = prototype;
    }

    public Scriptable getParentScope() {
      return this.parentScope;
    }

    public void setParentScope(Scriptable parentScope) {
      this.parentScope = parentScope;
    }

    public Object[] getIds() {
      return this.map.keySet().toArray();
    }
    
    public Object getDefaultValue(Class typeHint) {
      return null;
    }

    public boolean hasInstance(Scriptable instance) {
      return false;
    }
  }
  
  /**
   * Ids are taken once, when iterator() is called. remove() deletes the id last returned by
   * next(), so it must follow a call to next().
   */
  public static Iterable<Object> keys(final Scriptable s) {
    return new Iterable<Object>() {
      public Iterator<Object> iterator() {
        return new Iterator<Object>() {
          Object[] ids = s.getIds();
          int index = 0;
          
          public boolean hasNext() {
            return(index < ids.length);
          }

          public Object next() {
            return ids[index++];
          }

          public void remove() {
            Object key = ids[index-1];
            if(key instanceof String) {
              s.delete((String) key);
            } else {
              s.delete(((Integer) key).intValue());
            }
            
          }
        };
      }
    };
  }
  
  /** Get an iterator for values in a Scriptable instance.
   * @param s The scriptable object.
   * @return The iterable object. */
  public static Iterable<Object> values(final Scriptable s) {
    // Values are looked up in s at each next() call, so a value changed after the ids were taken
    // is seen with its new contents.
    return new Iterable<Object>() {
      public Iterator<Object> iterator() {
        return new Iterator<Object>() {
          Object[] ids = s.getIds();
          int index = 0;
          
          public boolean hasNext() {
            return(index < ids.length);
          }

          public Object next() {
            Object key = ids[index++];
            if(key instanceof String) {
              return s.get((String) key, s);
            }
            return s.get(((Integer) key).intValue(), s);
          }

          public void remove() {
            Object key = ids[index-1];
            if(key instanceof String) {
              s.delete((String) key);
            } else {
              s.delete(((Integer) key).intValue());
            }
            
          }
        };
      }
    };
  }
}
