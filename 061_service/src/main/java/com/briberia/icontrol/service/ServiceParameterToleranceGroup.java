package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A {@code ServiceParameterToleranceGroup} is a simple tree structure
 * containing tolerance  information for each parameter  for a specific device or
 * service.
 * <p>
 * We define here an parameter group simply as a container of
 * a set of {@code MTParamInfo}s or other groups that we want to display
 * as a group.  
 * </p>
 */
public class ServiceParameterToleranceGroup implements Serializable {

  
  /**
   * Keep this value fixed, or groups serialized earlier will fail to deserialize.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * The title of this group.
   */
  protected String title ;
  
  /**
   * The group that contains this group.
   */
  protected ServiceParameterToleranceGroup parentGroup;

  /**
   * List of {@code MTParamInfo}s or other {@code ServiceParameterToleranceGroup}s.
   */
  protected List subEntries = new ArrayList();
  
  protected List leafTolerance;
  
  protected Map mapToleranceByKeys;
  
  protected String key ;
  
  public ServiceParameterToleranceGroup() {}
  
  public ServiceParameterToleranceGroup(String title, String key) {
    super();
    this.title = title;
    this.key = key ;
  }
  
  public String getKey() {
    return this.key ;
  }

  public void setKey(String key) {
    this.key = key ;
  }
  /**
   * Returns the title.
   *
   * @return group title.
   */
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
  /**
   * Returns the group containing this group.
   * 
   * @return the group containing this  group - {@code null}
   * until {@code setParentGroup} is called.  For the top level
   * group the parent group will be {@code null} forever.
   */
  public ServiceParameterToleranceGroup getParentGroup() {
    return this.parentGroup;
  }

  /**
   * Sets the parent  group.  This member function will
   * be called automatically when groups are added.
   *
   * @param group parent  group.
   */
  public void setParentGroup(ServiceParameterToleranceGroup group) {
    this.parentGroup = group;
  }
  
  
  /**
   * Adds another group to the end of this  group list.
   *
   * @param childGroup the group to be added.
   */
  public void addServiceParameterToleranceGroup(ServiceParameterToleranceGroup  childGroup) {
    this.subEntries.add(childGroup);
    // The child's parent link is what getAncestorsGroupCount and fillPathToRoot walk.
    childGroup.setParentGroup(this);
  }


  public synchronized  void  addLeafParameterTolerance(String fullName, MTParamInfo p) {
    // The key is overwritten with fullName, and toMap and getToleranceByKey look leaves up by this
    // key.
    p.key = fullName ;
    this.subEntries.add(p) ;
  }

  
  /**
   * Returns <code>getTitle()</code>.
   *
   * @return The title.
   */
  @Override
  public String toString() {
    return title;
  }

  /**
   * Cleans up resources used by this group: detaches it from its parent,
   * cleans up its subgroups and discards all of its entries.
   */
  public synchronized void cleanUp() {
    parentGroup = null;
    // First, recursively, clean up any subgroups.
    Iterator it = subEntries.iterator() ;
    while(it.hasNext()) {
      Object sub = it.next() ;
      if(sub instanceof ServiceParameterToleranceGroup) {
         ((ServiceParameterToleranceGroup) sub).cleanUp() ;
      }
    }
    subEntries.clear() ;
    // After this, methods that iterate subEntries throw NullPointerException, including a second
    // cleanUp.
    subEntries = null;
  }

  /**
   * Returns the number of  groups routed to and contained
   * within this group (including this group).
   *
   * @return the number of routed subgroups.
   */
  public synchronized int getGroupCount() {
    // Leaves count as well as groups. Example: one direct leaf plus a subgroup holding two leaves
    // gives 1 + 1 + (1 + 2) = 5.
    int count = 1 ;
    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;
      if(sub instanceof ServiceParameterToleranceGroup) {
        count += ((ServiceParameterToleranceGroup) sub).getGroupCount();
      } else {
        count++ ;
      }
    }
    return count;
  }

  /**
   * Returns the number of  groups routed to and up the
   * tree to the root node (including this group).
   *
   * @return the number of routed and upstream groups.
   */
  public int getAncestorsGroupCount() {
    ServiceParameterToleranceGroup parent = parentGroup;
    if (parent == null) {
      return 1;
    }
    // The root returns 1, so a direct child of the root returns 2.
    return 1 + parent.getAncestorsGroupCount();
  }

  /**
   * Stores into {@code map} every leaf {@code MTSliderInfo} of this group and
   * of its subgroups, keyed by the leaf key.
   *
   * @param map the map receiving the leaves.
   */
  public synchronized void toMap(Map map) {
    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;           // Advances the pointer.
      if(sub instanceof ServiceParameterToleranceGroup) {
        ((ServiceParameterToleranceGroup) sub).toMap(map) ;
      } else {
        // Every leaf must be an MTSliderInfo, or this cast throws ClassCastException. Leaves with
        // equal keys overwrite earlier ones in the map.
        MTSliderInfo xx =  (MTSliderInfo)sub;
        map.put(xx.key,xx) ;
      }
    }
  }
  
  /**
   * Inserts at the front of {@code list} the titles of this group and of its
   * ancestors, ordered from ancestor to descendant.  The root group's title
   * is not included.
   * 
   *  @param list to store the path(title) to this group.
   */
  public void  fillPathToRoot(List list) {
    if(parentGroup != null) {
      // The title goes in at index 0 before recursing, so ancestor titles end up ahead of it.
      // Example: for root > A > B, calling this on B yields [A, B].
      list.add(0,title) ;
      parentGroup.fillPathToRoot(list) ;
    }
  }

  /**
   * Returns the current subgroup.
   *
   * @return the subgroup.
   */
  public List getSubGroup() {
    return this.subEntries;
  }
 
  
  public synchronized  void  toLeafs(List destination) {
    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;          // Advances the pointer.
      if(sub instanceof ServiceParameterToleranceGroup) {
        ((ServiceParameterToleranceGroup) sub).toLeafs(destination) ;
      } else {
        destination.add(sub) ;
      }
    }
  }

  /**
   * Stores into {@code destination}, a depth first list of routed
   * leaves and {@code ServiceParameterToleranceGroup}s encountered
   * relative to this  group node (including this  group).
   *
   * @param destination the depth first array of group entries.
   */
  public synchronized void toDepthFirstArray(List destination) {

    // The group is added before its entries, so every group precedes its contents.
    destination.add(this) ;
    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;           // Advances the pointer.
      if(sub instanceof ServiceParameterToleranceGroup) {
        ((ServiceParameterToleranceGroup) sub).toDepthFirstArray(destination) ;
      } else {
        destination.add(sub) ;
      }
    }
  }

  public MTSliderInfo getToleranceByKey(String key) {
    // The leaf list and map are built on the first call only and reused on later calls. With
    // duplicate keys the later leaf in depth-first order wins.
    if(this.mapToleranceByKeys == null) {
      this.mapToleranceByKeys = new HashMap() ;
      if(leafTolerance == null) {
        toLeafs(leafTolerance = new ArrayList()) ;
      }
      Iterator it = leafTolerance.iterator() ;
      while(it.hasNext()) {
        // Every leaf must be an MTSliderInfo, or this cast throws ClassCastException.
        MTSliderInfo info = (MTSliderInfo) it.next() ;
        mapToleranceByKeys.put(info.key, info) ;
      }
    } 
    return (MTSliderInfo) this.mapToleranceByKeys.get(key) ;
  }

}
