package com.briberia.icontrol.browser.treetable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * This model implements the <code>TreeTableModel</code> methods by calling
 * getter and setter methods of the nodes by name. It is BASED on a
 * <code>DefaultTreeModel</code>, such that all <code>DefaultTreeModel</code>
 * methods are still available.
 *
 */
public abstract class DynamicTreeTableModel
   extends DefaultTreeModel
   implements TreeTableModel
{
  private final static Logger log = Logger.getLogger(DynamicTreeTableModel.class);

  /**
   * The four arrays run in parallel by column index, and the add methods must extend all of them
   * together.
   */
  private String[] columnNames;
  private String[] methodNames;
  private String[] setterMethodNames;
  private Class[] cTypes;

  public DynamicTreeTableModel(TreeNode root,
                        String[] columnNames,
                        String[] methodNames,
                        String[] setterMethodNames,
                        Class[] cTypes)
  {
      super(root);

      this.columnNames = columnNames;
      this.methodNames = methodNames;
      this.setterMethodNames = setterMethodNames;
      this.cTypes = cTypes;
  }

  // ---------- TreeModel implementation ----------

  public int getChildCount(Object node)
  {
    TreeNode treeNode = (TreeNode) node;
    return treeNode.getChildCount();
  }

  public Object getChild(Object node, int i)
  {
    TreeNode treeNode = (TreeNode) node;
    return treeNode.getChildAt(i);
  }

  public boolean isLeaf(Object node)
  {
    TreeNode treeNode = (TreeNode) node;
    return treeNode.isLeaf();
  }

  // ---------- end of TreeModel implementation ----------

  /**
   * Gets the number of columns in the table.
   * @return int
   */
  public int getColumnCount(){
    return this.columnNames.length;
  }

  /**
   * Gets a name for the column.
   * @param column int
   * @return String
   */
  public String getColumnName(int column){
    // The bounds check uses the type array, so a name is only returned for columns that also have
    // a type.
    return ((this.cTypes != null) && (column >= 0) && (column < this.cTypes.length))?this.columnNames[column]:null;
  }

  /**
   * Gets the class of the data in the column.
   * @param column int
   * @return Class
   */
  public Class getColumnClass(int column){
    return ((this.cTypes != null) && (column >= 0) && (column < this.cTypes.length))?this.cTypes[column]:null;
  }


  /**
   * Gets the value of the node for the column by calling the column's getter on the node.
   * @param node Object
   * @param column int
   * @return Object
   */
  public Object getValueAt(Object node, int column){

      try{
        // getMethod finds public methods, including inherited ones. A column past methodNames
        // throws, which is caught below and gives null.
        Method getter = node.getClass().getMethod(this.methodNames[column], null);
        if (getter == null) return null;
        return getter.invoke(node, null);

      } catch (NoSuchMethodException x) {
        // A missing getter is expected for some node types, so it is only logged at debug level.
        if(log.isDebugEnabled())
          log.debug("getValueAt - column " + column + " : " + x);
        return null;
      } catch (Throwable th){
        log.warn("getValueAt - column " + column, th);
        return null;
      }
  }

  public boolean isCellEditable(Object node, int column)
  {
  	// Needs only a setter name. Subclasses narrow this by node type.
  	return (setterMethodNames != null) && (setterMethodNames[column] != null);
  }

  /**
   * Sets the value via the column's setter and notifies the tree model listeners.
   * @param aValue Object
   * @param node Object
   */
  public void setValueAt(Object aValue, Object node, int column)
  {
  	// The change event is fired only when a setter was found and called.
  	if(doSetValueAt(aValue, node, column))
    {
      TreeNode parent = ((TreeNode)node).getParent();

      fireTreeNodesChanged(
      	this,
        getPathToRoot(parent),
        new int[] { getIndexOfChild(parent, node) },
        new Object[] { node });
    }
  }

  private boolean doSetValueAt(Object value, Object node, int column)
  {
    boolean found = false;
    String name = setterMethodNames[column];

    try {
      // The exact-type setter is tried first, then a converting one.
      invokeSetter(value, node, name);
      found = true;
    } catch (Exception x) {
      if (log.isDebugEnabled())
        log.debug("doSetValueAt - " + name + "(" + value + ") not found - will try compatible version");

      found = invokeCompatibleSetter(value, node, name);
    }

    return found;
  }

  // CAUTION: <aValue> is either an object or a wrapper of a prim. type - the exact class does not match the latter
  private void invokeSetter(Object aValue, Object node, String name) throws Exception
  {
    // Returns without error, which doSetValueAt counts as success, so a null value fires a change
    // event without calling a setter.
    if (aValue == null || node == null) return;

    boolean found = false;

    // first try: use the exact class of "aValue"
    // this should work for Strings, Dates ...
    try {
      // getDeclaredMethod only sees methods declared on the node's own class, not inherited ones.
      invokeMethod(node, name, aValue, null);
      found = true;

    } catch (Exception x) {
      if(log.isDebugEnabled())
        log.debug("invokeSetter - "+ name + "(" + aValue.getClass() + ") not found - will try primitive version");
    }

    if (! found)
    {
      // second try: use TYPE field of "aValue" to get elementary type and try again
      Field field = aValue.getClass().getField("TYPE");
      Class basicType = (Class)field.get(null);
      invokeMethod(node, name, aValue, new Class[] { basicType });
    }
  }

  private Method invokeMethod(Object obj, String name, Object param, Class[] paramTypes)
    throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
  {
    if (paramTypes == null)
      paramTypes = new Class[] { param.getClass() };

    Method method = obj.getClass().getDeclaredMethod(name, paramTypes);
    method.invoke(obj, param);

    return method;
  }

  // when we get here, first try has failed, now we can try a bit more :
  // - use String constructor
  // - possibly set null value (e.g. to empty string)
  private boolean invokeCompatibleSetter(Object aValue, Object node, String methodName)
  {
    boolean found = false;

    try {
    	// Public methods, including inherited ones. The first single-parameter method with that
    	// name found from the end of the array wins.
    	Method[] methods = node.getClass().getMethods();
      for(int counter = methods.length - 1; counter >= 0; counter--)
      {
      	if(methods[counter].getName().equals(methodName))
        {
          if(methods[counter].getParameterTypes() != null)
          {

            if(methods[counter].getParameterTypes().length == 1)
            {
              Class param = methods[counter].getParameterTypes()[0];

              if (! param.isInstance(aValue))
              {
                // An empty string becomes null. For a primitive parameter the invoke then throws
                // and is caught below.
                if (aValue instanceof String && ((String)aValue).length() == 0)
                {
                  // if <aValue> is empty string, set "aValue" to null
                  aValue = null;
                }
                else
                {
                  // Converts through a String constructor, so "42" becomes new Integer("42"). A
                  // missing constructor throws rather than returning null, and that is caught
                  // below.
                  Constructor cs = param.getConstructor(new Class[] { String.class });
                  if (cs != null)
                    aValue = cs.newInstance(new Object[] { aValue });
                  else
                    aValue = null;
                }
              }

              methods[counter].invoke(node, new Object[] { aValue });
              found = true;
              break;
            }
          }
        }
      }
    } catch (Throwable th) {
      // Any conversion or call failure is logged and reported as not found.
      log.info("invokeCompatibleSetter", th);
    }

    if (! found) log.error("invokeCompatibleSetter - not found: " + methodName);

    return found;
  }


  public TreeNode[] getPathToRoot(TreeNode aNode)
  {
  	return getPathToRoot(aNode, 0);
  }

  protected TreeNode[] getPathToRoot(TreeNode aNode, int depth)
  {
    TreeNode[] retNodes;
    // This method recurses, traversing towards the root in order
    // size the array. On the way back, it fills in the nodes,
    // starting from the root and working back to the original node.

    /* Check for null, in case someone passed in a null node, or
      they passed in an element that isn't rooted at root. */
    if (aNode == null) {
    	// Null at the top level returns null. Null further up means the node is not under root,
    	// and the path then starts at its topmost ancestor.
    	if (depth == 0)
        return null;
      else
        retNodes = new TreeNode[depth];
    } else {
      depth++;
      if (aNode == root)
        retNodes = new TreeNode[depth];
      else
        retNodes = getPathToRoot(aNode.getParent(), depth);

      // For root → B → C, the depths reach 3 at root, so the array has 3 slots and is filled as
      // [root, B, C].
      retNodes[retNodes.length - depth] = aNode;
    }
    return retNodes;
  }

  /**
   * Always appends at the end, ignoring the sorted place used by the Bookmarks classes.
   */
  public void insertNode(DefaultMutableTreeNode newChild, DefaultMutableTreeNode parent){
      int index = parent.getChildCount();
      parent.insert(newChild,index);
      this.nodesWereInserted(parent,new int[]{index});
  }

  protected void addMethodNames(String[] methodNames)
  {
    // ArrayUtils.addAll returns a new array and treats a null side as empty.
    this.methodNames = (String[]) ArrayUtils.addAll(this.methodNames, methodNames);
  }

  protected void addSetterMethodNames(String[] setterMethodNames)
  {
    this.setterMethodNames = (String[]) ArrayUtils.addAll(this.setterMethodNames, setterMethodNames);
  }

  protected void addColumnNames(String[] columnNames)
  {
    this.columnNames = (String[]) ArrayUtils.addAll(this.columnNames, columnNames);
  }

  protected void addTypes(Class[] types){
    this.cTypes = (Class[]) ArrayUtils.addAll(this.cTypes,types);
  }

}
