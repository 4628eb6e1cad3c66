package com.briberia.icontrol.gsm.data;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * An incident with timestamps, a history set and a parent/children tree. A timestamp of 0 means
 * the matching event has not happened.
 */
public class Incident extends EntityImpl {

    private static final long serialVersionUID = 300;

    public static final String ASSOC_DESCRIPTORS = "descriptors";

    public static final String ASSOC_HISTORIES = "histories";

    public static final String ASSOC_CHILDREN = "children";

    public static final String ASSOC_PARENT = "parent";

    public static final String[] ALL_ASSOCS = {ASSOC_DESCRIPTORS,
        ASSOC_HISTORIES,
        ASSOC_CHILDREN,
        ASSOC_PARENT};

    public static final int ESCALATIONS_MIN = 0;
    public static final int ESCALATIONS_MAX = Integer.MAX_VALUE;


    // attributes ------------------------------------------------------------
    /**
     *  Primary Key
     */
    private Integer id;

    /**
     * Summary attribute
     */
    private String summary;

    /**
     * Start time attribute
     */
    private long startTime;

    /**
     * Acked time attribute
     */
    private long ackTime;

    /**
     * Resolved time attribute
     */
    private long resolvedTime;

    /**
     * Cleared time attribute
     */
    private long clearTime;

    /**
     * Escalations attribute
     */
    private int escalations;
    private int occurences;

    /**
     * Source attribute
     */
    private Object source;

    /**
     * Resolution attribute
     */
    private String resolution;

    /**
     * Time to live attribute
     */
    private long timeToLive;

    private DeviceInfo metadata;

    private Serializable customData;

    // associations ----------------------------------------------------------

    /**
     * No access to set methods.
     */
    private Set<IncidentHistory> histories;

    /**
     * Collection wrapper
     */
    private Set<String> descriptors;

    private Incident parent;

    private Set<Incident> children;

    // methods ---------------------------------------------------------------
    /**
     * Constructor
     */
    public Incident() {
    }

    /**
     * Additional constructor, inits source and summary
     * @param startTime
     * @param summary
     * @param source
     */
    public Incident(long startTime, String summary, Object source) {
        // The other times stay 0, so a new incident reports itself as not acked, not resolved and
        // not cleared.
        this.startTime = startTime;
        this.source = source;
        this.summary = summary;
    }

    /**
     * Key is the PK
     */
    public  Serializable getKey() {
        // Null until an id has been assigned.
        return getId();
    }

    /**
     * Returns id value of the class.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets the id of the class.
     * @param id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Sets summary
     * @param summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * set start time
     * @param startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Get time last acked
     */
    public long getAckTime() {
        return ackTime;
    }

    /**
     * Set time last acked
     * @param acked
     */
    public void setAckTime(long acked) {
        this.ackTime = acked;
    }

    /**
     * Is incident still acked
     * @return A boolean value
     */
    public boolean isAcked(){
        // 0 is the "not acked" marker, so setAckTime(0) clears the acknowledgement.
        return this.ackTime != 0;
    }

    /** Time last resolved */
    public long getResolvedTime() {
        return resolvedTime;
    }

    /**
     * Sets time last resolved
     * @param resolved
     */
    public void setResolvedTime(long resolved) {
        this.resolvedTime = resolved;
    }

    /**
     * Is incident still resolved
     * @return A boolean value
     */
    public boolean isResolved(){
        // 0 is the "not resolved" marker, so setResolvedTime(0) clears it.
        return this.resolvedTime != 0;
    }

    /** Time last cleared */
    public long getClearTime() {
        return clearTime;
    }

    /**
     * Sets time last cleared
     * @param cleared
     */
    public void setClearTime(long cleared) {
        this.clearTime = cleared;
    }

    /**
     * Is incident still cleared
     * @return A boolean value
     */
    public boolean isCleared(){
        // 0 is the "not cleared" marker, so setClearTime(0) clears it.
        return this.clearTime != 0;
    }

    /** Gets the number of escalations
     * @return This value
     */
    public int getEscalations() {
        return escalations;
    }

    public void setOccurences(int occurences) {
        this.occurences = occurences;
    }

    public int getOccurences() {
        return occurences;
    }

    /** 
     * 
     * @param escalations
     */
    public void setEscalations(int escalations) {
        this.escalations = escalations;
    }

    /**
     * Returns source
     * 
     * @return This value
     */
    public Object getSource() {
        return source;
    }

    /**
     * Sets the source
     * @param source
     */
    public void setSource(Object source) {
        this.source = source;
    }

    /**
     * Returns resolution
     * 
     * @return This value
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * Sets the resolution
     * @param resolution
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Returns time
     * 
     * @return This value
     */
    public long getTimeToLive() {
        return timeToLive;
    }

    /**
     * Sets the time to live
     * @param timeToLive
     */
    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    /**
     * Gets an instance of DeviceInfo.
     *
     * @return This value
     */
    public DeviceInfo getMetadata() {
        return metadata;
    }

    /**
     * Sets the metadata
     *
     * @param info
     */
    protected void setMetadata(DeviceInfo info) {
        metadata = info;
    }

    public Serializable getCustomData() {
        return customData;
    }

    public void setCustomData(Serializable customData) {
        this.customData = customData;
    }

    // named association methods -------------------------------------
    /**
     * Gets the history collection
     */
    public Set<IncidentHistory> getHistories() {
        // Created lazily as a TreeSet, so histories are kept in IncidentHistory's natural order.
        // Each history added must be comparable with the others.
        if(histories == null) {
            histories = new TreeSet<IncidentHistory>();
        }
        return histories;
    }

    /**
     * Sets the history collection
     * @param histories
     */
    private void setHistories(Set<IncidentHistory> histories) {
        this.histories = histories;
    }

    public void addHistory(IncidentHistory his) {
        getHistories().add(his);
    }

    /**
     * Returns the descriptors, creating the collection if needed
     * @return The descriptor set
     */
    public Set<String> getDescriptors() {
        // Created lazily as a LinkedHashSet, which keeps insertion order and drops duplicates.
        if(descriptors == null)
            descriptors = createCollection(String.class);
        return descriptors;
    }

    /**
     * Sets the descriptors
     * @param descs
     */
    public void setDescriptors(Set<String> descs) {
        this.descriptors = descs;
    }

    /**
     * Gets the parent event
     */
    public Incident getParent() {
        return parent;
    }

    /**
     * Sets the parent event
     * @param parent
     */
    private void setParent(Incident parent) {
        // Only stops an incident from becoming its own parent, and only with -ea. Longer cycles
        // are not checked.
        assert ( ! equals(parent));
        this.parent = parent;
    }

    /**
     * Returns the children, creating the collection if needed
     */
    public Set<Incident> getChildren() {
        if(children == null) {
            children = createCollection(Incident.class);
        }
        return children;
    }

    /**
     * Checks for any child incidents
     *
     * @return A boolean value
     */
    public boolean hasChildren() {
        // Reads the field directly, so this check does not create an empty set.
        return children != null && ! children.isEmpty();
    }

    public Set<Incident> getAllDescendants() {
        // The LinkedHashSet gives a depth-first, parent-before-children order and keeps a
        // descendant reached twice only once.
        Set<Incident> descendants = createCollection(Incident.class);
        if(children != null) {
            for (Iterator<Incident> it = children.iterator(); it.hasNext();) {
                Incident child = it.next();
                descendants.add(child);
                // The recursion has no cycle guard. The tree must stay acyclic, or this call ends
                // in StackOverflowError.
                descendants.addAll(child.getAllDescendants());
            }
        }
        return descendants;
    }

    public boolean hasDescendant(Incident inc) {
        assert (inc != null);
        // Rebuilds the whole descendant set on each call, so the cost grows with the size of the
        // subtree.
        Set<Incident> descendants = getAllDescendants();
        return descendants.contains(inc);
    }

    /**
     * Sets the children collection
     * @param children
     */
    private void setChildren(Set<Incident> children) {
        this.children = children;
    }

    /**
     * Links child to parent
     *
     * @param child The child to link
     */
    public void addChild(Incident child) {
        assert (child != null && ! equals(child));

        // Adds to the set first, then points the child back at this incident, so both sides of the
        // link agree.
        getChildren().add(child);
        child.setParent(this);
    }

    /**
     * @param incs
     */
    public void addChildren(Collection <Incident> incs) {
        // A null collection, or this incident's own children set, leaves everything unchanged.
        if(incs != null && incs != children) {
            for (Iterator <Incident>it = incs.iterator(); it.hasNext();) {
                addChild(it.next());
            }
        }
    }

    /**
     * Unlinks child from parent
     *
     * @param child
     */
    public void removeChild(Incident child) {
        getChildren().remove(child);
        // Clears the child's parent even if the child was not in this set. A null child throws
        // NullPointerException here.
        child.setParent(null);
    }

    /**
     * @param incs
     */
    public void removeChildren(Collection<Incident> incs) {
        if(incs != null) {
            // To avoid ConcurrentModificationException when iterating,
            // copy the array before iterating
            if(incs == children) {
                incs = createCollection(incs);
            }
            for (Iterator<Incident> it = incs.iterator(); it.hasNext();) {
                removeChild(it.next());
            }
        }
    }

    /** 
     * @return This string value
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).
        append("id", id).
        append("summary", summary).
        append("startTime", startTime).
        append("ackTime", ackTime).
        append("resolvedTime", resolvedTime).
        append("clearTime", clearTime).
        append("escalations", escalations).
        append("source", source).
        append("parent", (parent == null) ? null : parent.getId()).
        toString();
    }

    public boolean isLive() {
        // An incident counts as live only once it has an id, a summary and a positive start time.
        return id != null && summary != null && startTime > 0;
    }

 /**
 * The return value will be the same as the return value of <code>getId().compareTo(other.getId())</code>
 * @param other
 * @return The result value
 */
 public int compareTo(Object other) {
 // Throws ClassCastException for anything that is not an Incident.
 return compareTo( (Incident)(other) );
 }

 /**
 * Compares the ids.
 *
 * @param other the other incident against which to compare.
 * @return an int value
 */
 public int compareTo(Incident other) {
 Integer thisValue = getId();
 Integer otherValue = other.getId();
 // Orders by ascending id. Throws NullPointerException if either id is null.
 return thisValue.compareTo(otherValue);
 }


    /** Creates a collection of <T> objects */
    protected static<T> Set<T> createCollection(Class<T> t) {
        // The class argument only fixes T. Every call returns a new, empty LinkedHashSet.
        return new LinkedHashSet<T>();
    }

    /** 
     * @return This result
     */
    protected static Set<Incident> createCollection(Collection<Incident> copy) {
        // Copies into a new set in the same iteration order. A null collection throws
        // NullPointerException.
        return new LinkedHashSet<Incident>(copy);
    }

}
