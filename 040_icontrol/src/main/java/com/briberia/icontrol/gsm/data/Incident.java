package com.briberia.icontrol.gsm.data;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * API class for an incident.
 */
public class Incident extends EntityImpl {

  /**
   * Changing this value stops incidents serialized under the old value from deserializing.
   */
  private static final long serialVersionUID = 300;
  
  /** Association name: {@value}. */
  public static final String ASSOC_DESCRIPTORS = "descriptors";
  /** Association name: {@value}. */
  public static final String ASSOC_HISTORIES = "histories";
  /** Association name: {@value}. */
  public static final String ASSOC_CHILDREN = "children";
  /** Association name: {@value}. */
  public static final String ASSOC_PARENT = "parent";
  
  /** List of all assoc names. */
  public static final String[] ALL_ASSOCS = new String[] {
    ASSOC_DESCRIPTORS,
    ASSOC_HISTORIES,
    ASSOC_CHILDREN,
    ASSOC_PARENT
  };
  
  /**
   * Only declared bounds; setEscalations() does not check against them.
   */
  public static final int ESCALATIONS_MIN = 0;
  public static final int ESCALATIONS_MAX = Integer.MAX_VALUE;
  
  private Integer id;
  private String summary;
  private long startTime;
  private long ackTime;                  // 0 if none
  private long resolvedTime;
  private long clearTime;                // 0 if none
  private int escalations;
  private Object source;
  private String resolution;
  private long timeToLive;
  private Serializable customData;
  
  /**
   * Created lazily as a TreeSet, so added IncidentHistory objects must be mutually comparable, and
   * ones that compare equal are kept once.
   */
  private Set histories;
  private Set descriptors;
  
  /**
   * Insertion-ordered set of children. Each child's parent field is kept in step by addChild and
   * removeChild.
   */
  private Set children;
  private Incident parent;
    
  public Incident() { }
  
  /**
   * The ack and clear times stay 0, so a new incident is neither acked nor cleared.
   */
  public Incident(long start, String sum, Object source) {
    this.startTime = start;
    this.source = source;
    this.summary = sum; 
  }

  /**
   * Null until an id has been assigned.
   */
  public Serializable getKey(){
	  return getId();
  }
  
  /**
   * Get the id.
   * @return
   */
  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * Get the summary.
   * @return
   */
  public String getSummary() {
    return summary;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  /**
   * Get the startTime.
   * @return
   */
  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  /**
   * Get the ackTime.
   * @return
   */
  public long getAckTime() {
    return ackTime;
  }

  public void setAckTime(long acked) {
    this.ackTime = acked;
  }
  
  /**
   * Get the resolvedTime.
   * @return
   */
  public long getResolvedTime() {
    return resolvedTime;
  }

  public void setResolvedTime(long resolved) {
    this.resolvedTime = resolved;
  }

  /**
   * Get the computed field <code>true</code> if {@link #getAckTime()} 
   * is non-zero.
   * @return
   */
  public boolean isAcked() {
    return ackTime != 0;
  }

  /**
   * Get the clearTime.
   * @return
   */
  public long getClearTime() {
    return clearTime;
  }

  public void setClearTime(long cleared) {
    this.clearTime = cleared;
  }
  
  /**
   * Get the computed field <code>true</code> if {@link #getClearTime()} 
   * is non-zero.
   * @return
   */
  public boolean isCleared() {
    return clearTime != 0;
  }
  
  /**
   * Get the escalations.
   * @return
   */
  public int getEscalations() {
    return escalations;
  }
  
  public void setEscalations(int escalations) {
    this.escalations = escalations;
  }
  
  /**
   * Get the source.
   * @return
   */
  public Object getSource() {
    return source;
  }

  public void setSource(Object source) {
    this.source = source;
  }

  /**
   * Get the resolution.
   * @return
   */
  public String getResolution() {
    return resolution;
  }

  public void setResolution(String resolution) {
    this.resolution = resolution;
  }
  
  /**
   * Get the timeToLive.
   * @return
   */
  public long getTimeToLive() {
    return timeToLive;
  }

  public void setTimeToLive(long timeToLive) {
    this.timeToLive = timeToLive;
  }

  /**
   * Get the customData.
   * @return
   */
  public Serializable getCustomData() {
    return customData;
  }

  public void setCustomData(Serializable customData) {
    this.customData = customData;
  }

  /**
   * Get the histories.
   * Note: use {@link #addHistory(IncidentHistory)} to add to this collection.
   * @return mutable Set<IncidentHistory>
   */
  public Set getHistories() {
    if (histories == null) {
      histories = new TreeSet();
    }
    return histories;
  }

  private void setHistories(Set histories) {
    this.histories = histories;
  }
  
  public void addHistory(IncidentHistory his) {
    getHistories().add(his);
  }

  /**
   * Get the descriptors.
   * @return mutable Set
   */
  public Set getDescriptors() {
    if (descriptors == null) {
      descriptors = createCollection();
    }
    return descriptors;
  }
  
  public void setDescriptors(Set descs) {
    this.descriptors = descs;
  }
  
  /**
   * Get the parent.
   * Note: the parent is set privately because the relationship is managed
   * by {@link #addChild(Incident)} and {@link #removeChild(Incident)}.
   * @return
   */
  public Incident getParent() {
    return parent;
  }
  
  /**
   * Called only from addChild and removeChild. It overwrites the back-reference without taking the
   * child out of a previous parent's set.
   */
  private void setParent(Incident parent) {
    assert !equals(parent);
    this.parent = parent;
  }

  /**
   * Get the children.
   * @return mutable Set<Incident>
   */
  public Set getChildren() {
    if (children == null) {
      children = createCollection();
    }
    return children;
  }
  
  /**
   * Get computed isParent field - <code>true</code> if this incident has children.
   * @return
   */
  public boolean hasChildren() {
    // Unlike getChildren(), this does not create the set.
    return children != null && !children.isEmpty();
  }
  
  /**
   * Get a Set containing all this incident's descendants (children,
   * grandchildren etc), or the empty Set if it has no children. 
   * @return Set<Incident>
   */
  public Set getAllDescendants() {
    // Fresh set in depth-first order. With children B and C, where B has child D, the result is
    // {B, D, C}. Recursion goes as deep as the hierarchy.
    Set descendants = createCollection();
    if (children != null) {
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
        Incident child = (Incident)iter.next();
        descendants.add(child);
        descendants.addAll(child.getAllDescendants());
      }
    }
    return descendants;
  }
  
  /**
   * Whether the given incident is a (discrete) descendant of this incident.
   * @param inc
   * @return <code>true</code> if this contains <code>inc</code> in its child hierarchy
   */
  public boolean hasDescendant(Incident inc) {
    assert inc != null;
    // Rebuilds the whole descendant set on every call.
    Set descendants = getAllDescendants();
    return descendants.contains(inc); // assuming by equals()
  }
  
  /**
   * Set the children.
   * @param children
   */
  private void setChildren(Set children) {
    assert children == null || !children.contains(this);
    this.children = children;
  }

  public void addChild(Incident child) {
    assert child != null && !equals(child);
    getChildren().add(child);
    // The child is added to this set before its parent reference is set.
    child.setParent(this);
  }
  
  public void addChildren(Collection incs) {
    // Passing this incident's own children set does nothing, since every element is already a
    // child.
    if (incs != null && incs != children) {
      Iterator it = incs.iterator();
      while (it.hasNext()) {
        Incident child = (Incident)it.next();
        addChild(child);
      }
    }
  }
  
  public void removeChild(Incident child) {
    // The child's parent is cleared even if it was not in this set.
    getChildren().remove(child);
    child.setParent(null);
  }
  
  public void removeChildren(Collection incs) {
    if (incs != null) {
      // Iterate over a copy, because removeChild removes from the set being walked.
      if (incs == children) {  // prevent ConcurrentModExceptions!
        incs = createCollection(incs);
      }
      Iterator iter = incs.iterator();
      while (iter.hasNext()) {
        Incident child = (Incident)iter.next();
        removeChild(child);
      }
    }
  }
  
  /**
   * @see java.lang.Object#toString()
   * @return String
   */
  public String toString() {
    // The parent is shown by id only, so its full description is not nested here.
    return new ToStringBuilder(this)
        .append("id", id)
        .append("summary", summary)
        .append("startTime", startTime)
        .append("ackTime", ackTime)
        .append("resolvedTime", resolvedTime)
        .append("clearTime", clearTime)
        .append("escalations", escalations)
        .append("source", source)
        .append("parent", parent == null ? null : parent.getId())
        .toString();
  }
  
  public boolean isLive() {
    // Requires an assigned id, a summary and a positive start time.
    return id != null && summary != null && startTime > 0;
  }
  
  /**
   * Throws ClassCastException for anything other than an Incident.
   */
  public int compareTo (Object o) {
    return compareTo ((Incident)o);
  }
  
  // order by id
  public int compareTo (Incident other) {

    // Both ids must be non-null, or this throws NullPointerException.
    Integer thisValue = this.getId();
    Integer otherValue = other.getId();
    return thisValue.compareTo(otherValue);
    
  }
 
  /**
   * LinkedHashSet keeps insertion order for children, descriptors and descendants.
   */
  protected static Set createCollection() {
    return new LinkedHashSet();
  }
  
  protected static Set createCollection(Collection copy) {
    return new LinkedHashSet(copy);
  }
}
