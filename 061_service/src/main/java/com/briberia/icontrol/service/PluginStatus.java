/*
 * Jini attribute entry describing a plugin: its id, class, description, host, active flag and
 * timestamp. Identity rests on the id alone, which lets find pick the matching entry out of a
 * service's attribute array.
 */
package com.briberia.icontrol.service;

import net.jini.core.entry.Entry;
import net.jini.entry.AbstractEntry;

/**
 * Plugin Status that is published to Jini and used for attributes.
 */
public class PluginStatus extends AbstractEntry {

	/**
	 * Entry fields are public object types (Boolean, Long) because Jini entry matching only
	 * considers public non-static object fields.
	 */
	private static final long serialVersionUID = 330L;

	public String id;
	public String className;
	public String description;
	public String host;
	public Boolean active;
	public Long timestamp;

	/**
	 * Constructs an empty entry.
	 */
	public PluginStatus() {
		super();
	}

	/**
	 * Constructs an entry initialized with the provided values.
	 */
	public PluginStatus(String id, String className, String description,
			String host, Boolean active, Long timestamp) {

		this.id = id;
		this.className = className;
		this.description = description;
		this.host = host;
		this.active = active;
		this.timestamp = timestamp;
	}

	public static PluginStatus create(String id, String className,
			String description, String host, boolean active,
			long timestamp) {
		return new PluginStatus(id, className, description, host, new Boolean(
				active), new Long(timestamp));

	}

	/**
	 * Creates a placeholder carrying only the id, with active false and timestamp -1, which is
	 * enough as a lookup key for find.
	 */
	public static PluginStatus create(String id) {
		return create(id, null, null, null, false, -1);

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String gsmHost) {
		this.host = gsmHost;
	}

	/**
	 * A null active field counts as inactive.
	 */
	public boolean isActive() {
		Boolean value = getActive();

		return value != null && value.booleanValue();
	}

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Consistent with equals: only the id matters, and a null id hashes to 1.
	 */
	public int hashCode() {
		String thisId = getId();
		return (thisId == null) ? 1 : thisId.hashCode();
	}

	/**
	 * Two statuses are equal when their ids match and are not null; a status with a null id equals
	 * nothing, not even itself.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof PluginStatus) {
			PluginStatus other = (PluginStatus) obj;

			String thisId = getId();
			if (thisId != null && thisId.equals(other.getId())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Look through an Entry[] to find matching PluginStatus.
	 */
	public static PluginStatus find(Entry[] attrs, PluginStatus status) {
		// Returns the first element equal to status by id; elements of other entry types or null
		// fail the instanceof check in equals and are skipped.
		if (attrs != null && status != null) {
			for (int i = 0; i < attrs.length; ++i) {
				if (status.equals(attrs[i])) {
					return (PluginStatus) attrs[i];
				}
			}
		}

		return null;
	}
}
