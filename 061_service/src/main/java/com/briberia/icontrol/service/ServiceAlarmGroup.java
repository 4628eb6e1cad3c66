package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A {@code ServiceAlarmGroup} is a simple tree structure
 * containing service alarm information for a specific device or
 * service.
 * <p>
 * We define here an alarm group simply as a container of
 * a set of {@code ServiceAlarm2}s or other groups that we want to display
 * as a group.  There is also an <em>overall</em> LED setting for the whole group.
 * </p>
 * <h2>Using {@code ServiceAlarmGroup}</h2>
 * <p>
 * The key components of a class instance consist of a
 * string identifying the group instance followed by a list of
 * {@code ServiceAlarm2} objects and nested {@code ServiceAlarmGroup} objects.
 * The list elements are added to the group using {@code addAlarmGroup} and
 * {@code addLeafAlarm} in the order in which they are to be added.
 * </p>
 *
 * <H2>References</H2>
 * {@code ServiceAlarm2}
 */
public class ServiceAlarmGroup implements Serializable {

  /**
   * Keep this value fixed, or groups serialized earlier will fail to deserialize.
   */
  private static final long serialVersionUID = -7984040659042914546L;

  private static final String ROOT_XML_TAG = "AlarmGroup" ;

  /**
   * The unique key of this alarm group.
   */
  protected String key ;

  /**
   * The title.
   */
  protected String title ;
  
  /**
   * The alarm group containing this alarm group.
   */
  protected ServiceAlarmGroup parentGroup;

  /**
   * List of {@code ServiceAlarm2}s or other {@code ServiceAlarmGroup}s.
   */
  protected List subEntries = new ArrayList();
  
  /**
   * This field is transient, so it is null after deserialization and gets rebuilt on the first
   * lookup.
   */
  protected transient List leafAlarms;
  
  protected Map<String,ServiceAlarm2> mapAlarmByKeys;
  protected boolean  includeLedColorEqOverallControl ;
  
  private boolean leafAlarmsDirty;

  protected boolean ledOverallEquals ;

  protected String[] fixedPathAddress ;
  /**
   * Creates an empty alarm group with no key and no title.
   */
  public ServiceAlarmGroup() {
  }

  /**
   * Sets the title ({@code title}) and key {@code key} of this alarm group.
   *
   * @param key string with unique key associate to this alarm group.
   * @param title alarm group description title.
   */
  public ServiceAlarmGroup(String key, String title) {
    this(key, title, false);
  }

  /**
   * Sets the title ({@code title}) and key {@code key} of this alarm group.
   *
   * @param key string with unique key associate to this alarm group.
   * @param title alarm group description title.
   * @param includeLedColorEqOverallControl whether the overall LED equality control is included.
   */
  public ServiceAlarmGroup(String key, String title, boolean includeLedColorEqOverallControl) {
    this.key = key;
    this.title = title;
    this.includeLedColorEqOverallControl = includeLedColorEqOverallControl ;
  }

  public void setFixedPathAddress(String[] fixedPathAddress) {
    this.fixedPathAddress = fixedPathAddress;
  }

  public String[] getFixedPathAddress() {
    return fixedPathAddress;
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
   * @return alarm group title.
   */
  public String getTitle() {
    return title ;
  }

  public void setTitle(String title) {
    this.title = title ;
  }

  public boolean isLedOverallEqualsControlled() {
    return this.includeLedColorEqOverallControl ;
  }
  
  public void setLedOverallEquals(boolean flg) {
    this.ledOverallEquals = flg ;
  }
  
  public boolean isLedOverallEquals() {
    return this.ledOverallEquals ;
  }
  
  /**
   * Returns the alarm group containing this alarm group.
   * 
   * @return the alarm group containing this alarm group - {@code null}
   * until {@code setParentGroup} is called.  For the top level
   * alarm group the parent group will be {@code null} forever.
   */
  public ServiceAlarmGroup getParentGroup() {
    return this.parentGroup;
  }

  /**
   * Sets the parent alarm group.  This member function will
   * be called automatically when alarm groups are added.
   *
   * @param group parent alarm group.
   */
  public void setParentGroup(ServiceAlarmGroup group) {
    this.parentGroup = group;
  }
  
  private boolean isLeafAlarmsDirty() {
    return leafAlarmsDirty ;
  }
  
  private void setLeafAlarmsDirty(boolean flg) {
    this.leafAlarmsDirty = flg ;
    if(flg && parentGroup != null) {
      parentGroup.setLeafAlarmsDirty(true) ;
    }
  }
  
  private List getLeafAlarms() {
    // The leaf list is rebuilt if it was never built, if it is null after deserialization, or if
    // this group's entries have changed. The dirty flag is cleared only after the rebuild.
    if(this.leafAlarms == null || this.isLeafAlarmsDirty() ) {
      // The key map is built from the leaf list, so it goes stale with it.
      mapAlarmByKeys = null ;
      toLeafAlarms(this.leafAlarms = new ArrayList()) ;
      setLeafAlarmsDirty(false);
    }
    return this.leafAlarms ;
  }

  private Map<String,ServiceAlarm2> getAlarmsMap() {
    // The dirty check must run before getLeafAlarms, because that call clears the flag.
    // getLeafAlarms also nulls the map, so a rebuilt leaf list always gets a fresh map.
    if(mapAlarmByKeys == null || this.isLeafAlarmsDirty()) {
      Iterator it = getLeafAlarms().iterator() ;
      mapAlarmByKeys = new HashMap<String,ServiceAlarm2>() ;
      while(it.hasNext()) {
        ServiceAlarm2 alarm = (ServiceAlarm2) it.next() ;
        // With duplicate keys the last leaf in depth-first order wins here, while getServiceAlarm
        // returns the first.
        mapAlarmByKeys.put(alarm.getKey(), alarm) ;
      }
    }
    return mapAlarmByKeys ;
  }
  /**
   * Adds another alarm group to the end of this alarm group list.
   *
   * @param childGroup the group to be added.
   */
  public void addAlarmGroup(ServiceAlarmGroup childGroup) {
    this.subEntries.add(childGroup);
    // The child's parent link is what getAncestorsGroupCount and fillPathToRoot walk.
    childGroup.setParentGroup(this);
    setLeafAlarmsDirty(true) ;
  }

  /**
   * Adds a {@code ServiceAlarm2} to the end of the alarm
   * group list.
   *
   * @param alarm the {@code ServiceAlarm2} to be added.
   */
  public synchronized void addLeafAlarm(ServiceAlarm2 alarm) {
    this.subEntries.add(alarm);
    alarm.setAlarmGroup(this) ;
    setLeafAlarmsDirty(true) ;
  }

  public synchronized void insertLeafAlarms(List<ServiceAlarm2> alarms, int index) {
    // An index of 0 or below appends at the end rather than inserting at the front. An index past
    // the current size throws IndexOutOfBoundsException.
    if(index > 0) {
      this.subEntries.addAll(index, alarms) ;
    } else {
      this.subEntries.addAll(alarms) ;
    }
    for(ServiceAlarm2 alarm : alarms) {
      alarm.setAlarmGroup(this);
    }
    setLeafAlarmsDirty(true);
  }

  public synchronized void removeLeafAlarm(ServiceAlarm2 alarm) {
    this.subEntries.remove(alarm) ;
    setLeafAlarmsDirty(true);    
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
   * Cleans up resources used by this alarm group: detaches it from its
   * parent, cleans up its subgroups and discards all of its entries.
   */
  public synchronized void cleanUp() {
    parentGroup = null;
    if (subEntries != null) {
 
      // First, recursively, clean up any subgroups.
      Iterator it = subEntries.iterator() ;
      while(it.hasNext()) {
        Object sub = it.next() ;
        if(sub instanceof ServiceAlarmGroup) {
           ((ServiceAlarmGroup) sub).cleanUp() ;
        }
      }
      subEntries.clear() ;
      // After this, methods that iterate subEntries throw NullPointerException. A second cleanUp
      // does nothing because of the null check above. Leaf alarms are dropped without being
      // detached from this group.
      subEntries = null;
    }
  }

  /**
   * Returns the number of alarm groups routed to and contained
   * within this group (including this group).
   *
   * @return the number of routed subgroups.
   */
  public synchronized int getGroupCount() {
    // Leaf alarms count as well as groups. Example: one direct alarm plus a subgroup holding two
    // alarms gives 1 + 1 + (1 + 2) = 5.
    int count = 1 ;
    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;
      if(sub instanceof ServiceAlarmGroup) {
        count += ((ServiceAlarmGroup) sub).getGroupCount();
      } else {
        count++ ;
      }
    }
    return count;
  }

  /**
   * Returns the number of alarm groups routed to and up the
   * tree to the root node (including this group).
   *
   * @return the number of routed and upstream groups.
   */
  public int getAncestorsGroupCount() {
    if (parentGroup == null) {
      return 1;
    }
    return 1 + parentGroup.getAncestorsGroupCount();
  }

  /**
   * Stores into {@code destination}, a depth first list of routed
   * {@code ServiceAlarm2} and {@code ServiceAlarmGroup} encountered
   * relative to this alarm group node (including this alarm group).
   *
   * @param destination the depth first array of group entries - {@code ServiceAlarmGroup}
   * and {@code ServiceAlarm2}.
   */
  public synchronized void toDepthFirstArray(List destination) {

    // The group is added before its entries, so every group precedes its contents.
    destination.add(this) ;
    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;           // Advances the pointer.
      if(sub instanceof ServiceAlarmGroup) {
        ((ServiceAlarmGroup) sub).toDepthFirstArray(destination) ;
      } else {
        destination.add(sub) ;
      }
    }
  }

  /**
   * Stores into {@code destination}, an in order list of routed
   * {@code ServiceAlarm2}s encountered relative to this alarm group node.
   *
   * @param destination the in order list of routed {@code ServiceAlarm2}
   * leaves.
   */
  public synchronized void toLeafAlarms(List destination) {

    Iterator it = subEntries.iterator() ;
    
    while(it.hasNext()) {
      Object sub = it.next() ;          // Advances the pointer.
      if(sub instanceof ServiceAlarmGroup) {
        ((ServiceAlarmGroup) sub).toLeafAlarms(destination) ;
      } else {
        destination.add(sub) ;
      }
    }
  }
  
  /**
   * Inserts at the front of {@code list} the titles of this alarm group and
   * of its ancestors, ordered from ancestor to descendant.  The root group's
   * title is not included.
   * 
   * @param list the list receiving the titles.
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
 
  /**
   * Returns the leaf service alarm identified by key {@code aid}.
   *
   * @param aid the key of the search item.
   *
   * @return {@code ServiceAlarm2} that has key {@code aid} or {@code null} if
   *   the search fails.
   */
  public ServiceAlarm2 getServiceAlarm(String aid) {

    Iterator it = getLeafAlarms().iterator() ;

    while(it.hasNext()) {
      ServiceAlarm2 alarm = (ServiceAlarm2) it.next() ;
      // This is a linear scan that returns the first leaf with this key in depth-first order.
      if (alarm.getKey().equals(aid)) {
        return alarm ;
      } 
    }
    return null ;
  }
  
  public int  getServiceAlarmIndex(String aid) {
    // Calling getLeafAlarms in the condition makes sure the leafAlarms field read below is built.
    // The index counts leaves in depth-first order across nested groups, so it matches
    // getServiceAlarmByIndex.
    for(int i = 0; i < getLeafAlarms().size(); i++) {
      ServiceAlarm2 alarm = (ServiceAlarm2) leafAlarms.get(i) ;
      if (alarm.getKey().equals(aid)) {
        return i ;
      } 
    }
    return -1 ;
  }
  
  public ServiceAlarm2 getServiceAlarmByName(String name) {
    
    Iterator it = getLeafAlarms().iterator() ;

    while(it.hasNext()) {
      ServiceAlarm2 alarm = (ServiceAlarm2) it.next() ;
      if (alarm.getName().equals(name)) {
        return alarm ;
      } 
    }
    return null ;
  }
  
  public ServiceAlarm2 getServiceAlarmByKey(String key) {
    return getAlarmsMap().get(key) ;
  }
  
  public ServiceAlarm2 getServiceAlarmByIndex(int idx) {
    return (ServiceAlarm2) getLeafAlarms().get(idx) ;
  }
  
  public static String getXMLRootTag() {
    return ROOT_XML_TAG;
  }
  public String  toXML() {
    String eol = "\n" ;
    String tab = "  " ;
    StringBuilder sb = new StringBuilder();
    sb.append('<').append(ROOT_XML_TAG).append(" device=\"");
    sb.append(title).append("\" led_overall=\"");
    sb.append(this.ledOverallEquals)
         .append("\">").append(eol) ;
    // This uses a fresh list rather than the cached leaves. Nested groups are flattened, so only
    // leaf alarms are written, in depth-first order.
    List  list = new ArrayList();
    toLeafAlarms(list) ;
    Iterator it = list.iterator();
    while(it.hasNext()) {
      ServiceAlarm2 alarm = (ServiceAlarm2)it.next();
      sb.append(tab).append(alarm.toXML()).append(eol) ;
    }
    sb.append("</").append(ROOT_XML_TAG).append('>').append(eol) ;
    return sb.toString();
  }

  public void  initAlarmGroupFromXML(Element elt) throws Exception {
    String x = elt.getAttribute("led_overall") ;
    // Boolean.valueOf gives true only for "true", ignoring case. DOM returns an empty string for
    // an absent attribute, so a missing attribute sets the flag to false.
    if(x != null)
      this.ledOverallEquals = Boolean.valueOf(x) ;
  }
}

//--- End Of File -------------------------------------------------------------
