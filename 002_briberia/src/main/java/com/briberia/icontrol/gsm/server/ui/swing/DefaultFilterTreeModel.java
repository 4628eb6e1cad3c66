/*
 * Presents a filtered view of another TreeModel. A node shows if the TreeFilter allows it or if
 * any descendant shows; with no filter, every non-null node shows. Navigation walks the source
 * model's children and counts only visible ones, so filtered indices differ from source indices.
 * Visibility, leaf status, child counts and children are cached in four maps, and setFilter leaves
 * them untouched, so clearCache or resetFilters must follow a filter change. The inner listener
 * clears every cache on each source event and re-fires the event with translated indices only when
 * the affected parent is visible.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.Alarm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DefaultFilterTreeModel extends DefaultTreeModel
   implements FilterTreeModel
{
   private TreeModel mTreeModel;
   private TreeFilter mTreeFilter;
   private TreeModelListener mListener;
   
   private Map<Object, Integer> cacheChildCount = Collections.synchronizedMap(new HashMap<Object, Integer>());
   private Map<Object, Boolean> nodeVisibilityCache = Collections.synchronizedMap(new HashMap<Object, Boolean>());
   private Map<Object, Boolean> cacheIsLeaf = Collections.synchronizedMap(new HashMap<Object, Boolean>());
   /**
    * Keyed by the parent's hashCode, an underscore and the filtered index.
    */
   private Map<String,Object> childCcache = Collections.synchronizedMap(new HashMap<String, Object>());
  
   public DefaultFilterTreeModel(TreeModel pTreeModel, TreeFilter filter)
   {
      // The source root must be a TreeNode, otherwise the cast throws ClassCastException.
      super((TreeNode)pTreeModel.getRoot());
      
      mTreeFilter = filter;
      mTreeModel = pTreeModel;
      
      mListener = new InternalTreeModelListener();

      // From here on, every change in the source model reaches InternalTreeModelListener.
      mTreeModel.addTreeModelListener(mListener);
   }

   public DefaultFilterTreeModel(TreeModel pTreeModel)
   {
      this(pTreeModel, null);
   }
   

   public TreeModel getModel()
   {
      return mTreeModel;
   }
   
   public void clearCache()
   {
      cacheChildCount.clear();
      nodeVisibilityCache.clear();
      cacheIsLeaf.clear();
      childCcache.clear();
   }
   
   public TreeFilter getFilter()
   {
      return mTreeFilter;
   }
   
   /**
    * Does not clear the caches.
    */
   public synchronized void setFilter(TreeFilter filter)
   {
      mTreeFilter = filter;
   }
   
   /**
    * Caches are cleared first, so later lookups recompute against the reset filter.
    */
   public synchronized void resetFilters()
   {
      clearCache();
      if (mTreeFilter != null)
      {
         mTreeFilter.resetFilters();
      }
   }
   
   
   @Override
   public boolean isLeaf(Object pNode)
   {
      // Null is never cached; a null node always yields false.
      if (pNode != null && cacheIsLeaf.containsKey(pNode))
      {
         return cacheIsLeaf.get(pNode).booleanValue();
      }
      
      boolean isLeaf = false;
      if (isNodeVisible(pNode))
      {
         isLeaf = mTreeModel.isLeaf(pNode);
      }
   
      // A node counts as a leaf when none of its source children is visible, even if the source
      // model gives it children; for example, a folder whose alarms are all filtered out shows as
      // a leaf.
      if (! isLeaf && pNode != null)
      {
         isLeaf = true;
         int childCount = mTreeModel.getChildCount(pNode);
   
         for (int i = 0; i < childCount; i++)
         {
            Object child = mTreeModel.getChild(pNode, i);
            if (isNodeVisible(child))
            {
               isLeaf = false;
               break;
            }
         }
      } 
   
      if (pNode != null)
      {
         cacheIsLeaf.put(pNode, new Boolean(isLeaf));
      }
      return isLeaf;
   }
   
   @Override
   public int getIndexOfChild(Object parent, Object pChild)
   {
      if ((parent == null) || (pChild == null) || (mTreeModel == null))
      {
         return -1;
      }
      // Counts the visible siblings before pChild: for source children A visible, B hidden, C
      // visible, C gets index 1. If pChild is not found, the result is the count of all visible
      // children.
      int            visibleChildIndex = 0;
      int            childCount = mTreeModel.getChildCount(parent);
   
      for (int i = 0; i < childCount; i++)
      {
         Object child = mTreeModel.getChild(parent, i);
         if (pChild.equals(child))
         {
            break;
         }
         if (isNodeVisible(child))
         {
            visibleChildIndex++; 
         }
      }
      return visibleChildIndex;
   }
   
   
   /**
    * Maps each child index of a source event to its filtered position. If the event names no
    * children or the parent is hidden, the source indices are returned unchanged.
    */
   private int[] convertIndexOfChildrensToFilteredIndex(TreeModelEvent e)
   {
      Object[] path = e.getPath();
      Object[] children = e.getChildren();
      
      if(children != null)
      {
         int[] unfilteredIndex = e.getChildIndices();
         int[] validIndex = new int[children.length];
         
         Object parent = path[path.length-1];
         if (isNodeVisible(parent))
         {
            for (int i = 0; i < children.length; i++)
            {
               validIndex[i] = getFilteredIndexOfChild(parent, children[i], unfilteredIndex[i]);
            }
            
            return validIndex;
         }
      }
      return e.getChildIndices();
   }
   
   private int getFilteredIndexOfChild(Object parent, Object pChild, int unfilteredIndex)
   {
      if ((parent == null) || (pChild == null) || (mTreeModel == null))
      {
         return -1;
      }
      
      int            visibleChildIndex = 0;
            
      // Only siblings before the source index are counted, so source index 3 with one hidden
      // sibling among 0 to 2 maps to 2.
      for (int i = 0; i < unfilteredIndex; i++)
      {
         Object child = mTreeModel.getChild(parent, i);
         if (isNodeVisible(child))
         {
            visibleChildIndex++; 
         }
      }
      return visibleChildIndex;
   }
   
   @Override
   public Object getChild(Object parent, int index)
   {
      Object child                   = null;
      int            childCount = -1;
      
      // cached by parent hash and filtered index
      if (parent != null)
      {
         String key = parent.hashCode() + "_" + index;
         child = childCcache.get(key);
         if (child != null)
         {
            return child;
         }
      }

      childCount = mTreeModel.getChildCount(parent);

      int            visibleChildCount = 0;
   
      // Walks the source children, counting visible ones until the index-th visible child; index 1
      // over A visible, B hidden, C visible returns C.
      for (int i = 0; i < childCount; i++)
      {
         child = mTreeModel.getChild(parent, i);
         
         if (isNodeVisible(child))
         {
            if (visibleChildCount == index)
            {
               break;
            }
            
            visibleChildCount++;
            // Cleared after each passed-over visible child, so that child is not returned.
            child = null;
         }
      }
      
      if (child != null)
      {
         String key = parent.hashCode() + "_" + index;
         childCcache.put(key, child);
      }
      
      return child;  
   }
   
       
   @Override
   public void valueForPathChanged(TreePath path, Object newValue)
   {
      // Edits are passed to DefaultTreeModel only when the last node of the path is visible.
      if (isEventVisible(path.getPath()))
      {
         super.valueForPathChanged(path, newValue);
      }
   }
   
   @Override
   public Object getRoot() 
   {
      // Null when the root is filtered out and has no visible descendant.
      if (isNodeVisible(mTreeModel.getRoot()))
      {
         return mTreeModel.getRoot();
      }
      return null;
   }
   
   @Override
   public int getChildCount(Object parent)
   {
      if (parent != null && cacheChildCount.containsKey(parent))
      {
         return cacheChildCount.get(parent).intValue();
      }
      
      int visibleChildCount = 0;
      int childCount = mTreeModel.getChildCount(parent);
      
      for (int i = 0; i < childCount; i++)
      {
         Object child = getChild(parent, i);
         
         if (isNodeVisible(child))
         {
            visibleChildCount++;
         }
      }
      
      cacheChildCount.put(parent, new Integer(visibleChildCount));
      return visibleChildCount;   
   }
   
   protected boolean isNodeVisible(Object obj)
   {
      if (obj == null)
      {
         return false;
      }
      
      // Results from the recursion below are cached for the descendants as well.
      Boolean visibleCache = nodeVisibilityCache.get(obj);
      if (visibleCache != null)
      {
         return visibleCache.booleanValue();
      }
      
      boolean visible = true;
   
      TreeFilter f = getFilter();
      if (f != null)
      {
         boolean allowed = f.allows(obj);
         
         
         if(allowed)
         {
            visible = true;
         }
         else
         {
            visible = false;
            
            // a filtered-out node stays visible if any descendant is visible
            if (obj instanceof TreeNode)
            {
               TreeNode treeNode = (TreeNode)obj;
            
               // Recursion follows the node's own TreeNode children, not the source model, and
               // stops at the first visible descendant; a rejected object that is not a TreeNode
               // stays hidden.
               for (int i = 0; i < treeNode.getChildCount(); i++)
               {
                  if (isNodeVisible(treeNode.getChildAt(i)))
                  {
                     visible = true;
                     break;
                  }
               }
            }
         }
      }
   
      nodeVisibilityCache.put(obj, new Boolean(visible));

      if (obj instanceof DefaultMutableTreeNode)
      {
         DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)obj;
         Object userObject = myNode.getUserObject();
         if (userObject instanceof Alarm)
         {
            Alarm alarm = (Alarm)userObject;
            String extraInfo = alarm.getExtraInfo();
            if (extraInfo != null)
            {
               System.out.println(" --> alarm: " + alarm.getDescriptor() + "\n" + extraInfo);
            }
         }
      }
                  
      return visible;
   }
   

   /**
    * Selects how treeNodesChanged propagates: false reloads the whole view, true fires a
    * translated nodes-changed event.
    */
   public void setIsSystemsTask(boolean isSystemsTask)
   {
      this.isSystemsTask = isSystemsTask;
   }
   
   /**
    * Visible when the last node of the path is visible and, if the event names children, the last
    * of those is visible too.
    */
   private boolean isEventVisible(TreeModelEvent e)
   {
      boolean isVisible = false;
      
      Object[] objects = e.getPath();
      Object[] children = e.getChildren();
      
      isVisible = isEventVisible(objects);
      
      if(isVisible && children != null)
      {
         isVisible = isEventVisible(children);
      }
      
      return isVisible;
   }
   
   
   private boolean isEventVisible(Object[] path)
   {
      boolean isVisible  = false;
      
      // An empty array counts as not visible.
      if(path.length > 0 && isNodeVisible(path[path.length - 1]) )
      {
         isVisible = true;
      }
      
      return isVisible;
   }
   
   
   private boolean isSystemsTask =  false;

   private class InternalTreeModelListener implements TreeModelListener
   {   
      public void treeNodesChanged(TreeModelEvent e)
      {
         // Clearing comes before the source check, so events this model fires itself also
         // invalidate the caches.
         clearCache();
         if (e.getSource() == DefaultFilterTreeModel.this)
         {
            return;
         }
         
         if(isEventVisible(e))
         {
            if(! isSystemsTask )
            {
               // DefaultTreeModel.reload tells listeners the whole structure under the root
               // changed.
               reload();
            }
            else
            {
               fireTreeNodesChanged(DefaultFilterTreeModel.this, e.getPath(), convertIndexOfChildrensToFilteredIndex(e), e.getChildren());
            }
         }
      }


      public void treeNodesInserted(TreeModelEvent e)
      {
         clearCache();
         if (e.getSource() == DefaultFilterTreeModel.this)
         {
            return;
         }
         
         if (isEventVisible(e))
         {
            fireTreeNodesInserted(DefaultFilterTreeModel.this, e.getPath(), convertIndexOfChildrensToFilteredIndex(e), e.getChildren());
         }
      }

      public void treeNodesRemoved(TreeModelEvent e)
      {
         clearCache();
         if (e.getSource() == DefaultFilterTreeModel.this)
         {
            return;
         }
         
         if (isEventVisible(e))
         {
            fireTreeNodesRemoved(DefaultFilterTreeModel.this, e.getPath(), convertIndexOfChildrensToFilteredIndex(e),e.getChildren());
         }
      }

      public void treeStructureChanged(TreeModelEvent e)
      {
         clearCache();
         if (e.getSource() == DefaultFilterTreeModel.this)
         {
            return;
         }
         
         // A structure change at the source root is passed on even when the root is hidden.
         if (isEventVisible(e) || e.getTreePath().getLastPathComponent() == mTreeModel.getRoot())
         {
            fireTreeStructureChanged(DefaultFilterTreeModel.this, e.getPath(), convertIndexOfChildrensToFilteredIndex(e),e.getChildren());
         }
      } 
   }
}
