package com.briberia.icontrol.directory;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 * A UserPreference is keyed by user, resource type, resource name and preference name. Identity
 * for equals() and hashCode() also includes the value.
 */
public class UserPreference extends DirectoryObject {
	/**
	 * The DirectoryObjectFactory that will create the UserPreference objects.
	 */
	public static DirectoryObjectFactory directoryObjectFactory = new DirectoryObjectFactory() {
		{
			RDNPrefix = "cn";
			objectClass = "MTUserPreference";
			filter1Attribute = "MTUser";
			filter2Attribute = "MTResourceType";
		}

		public DirectoryObject createObject(DirContext dirContext, Attributes attributes)
				throws DirectoryException {
			return new UserPreference(dirContext, attributes);
		}
	};

	/**
	 * The user that "owns" the preference. There can only be one uid for a preference.
	 */
	private String userUid;

	/**
	 * The name of the resource the preference applies to - can be the empty string (i.e.
	 * not set) for generic preferences.
	 */
	private String resourceName;

	/**
	 * The type of the resource the preference applies to - can be the empty string (i.e.
	 * not set) for generic preferences.
	 */
	private String resourceType;

	/**
	 * The value for the preference - can be an empty string
	 */
	private String value;

	/**
	 * The name of the preference.
	 */
	private String preferenceName;

	/**
	 * Returns the factory associated with this
	 * 
	 * @return the factory used to create this object.
	 */
	public DirectoryObjectFactory getDirectoryObjectFactory() {
		return directoryObjectFactory;
	}

	/**
	 * Constructor for creating a new UserPreference
	 * 
	 */
	public UserPreference() {
	}

	/**
	 * Constructor for creating a new UserPreference instance from a base Directory object.
	 * 
	 * @param dirContext
	 *            the base dir object retrieved from a search
	 * @param attributes
	 *            UserPreference attributes.
	 * @throws DirectoryException
	 *             error occurred during processing.
	 */
	public UserPreference(DirContext dirContext, Attributes attributes)
			throws DirectoryException {
		super(dirContext);
		init(attributes);
	}

	/**
	 * Creates a new preference.
	 * 
	 * @param name
	 *            the name of the preference
	 * @param userUid
	 *            the user the preference applies to
	 * @param resourceType
	 *            the type of the resource
	 * @param resourceName
	 *            the name of the resource
	 * @param value
	 *            the value of the preference
	 */
	public UserPreference(String name, String userUid, String resourceType,
			String resourceName, String value) {
		// The entry name is built before super() runs, which is why the helper has to be static.
		super(getUserPreferenceStringName(name, userUid, resourceType, resourceName));
		// These run after super(), so each field is recorded as a change from null to the given
		// value.
		setUserUid(userUid);
		setResourceType(resourceType);
		setResourceName(resourceName);
		setValue(value);
		setPreferenceName(name);
	}

	// need this only because the call to super() has to be the
	// first statement.
	private static String getUserPreferenceStringName(String name, String userUid,
			String resourceType, String resourceName) {
		return userUid + "." + resourceType + "." + resourceName + "." + name;
	}

	private String getUserPreferenceStringName() {
		return getUserPreferenceStringName(preferenceName, userUid, resourceType,
				resourceName);
	}

	public void init(Attributes attributes) throws DirectoryException {
		super.init(attributes);
		Attribute attr = attributes.get("MTUser");
		try {
			userUid = (String) attr.get();
			attr = attributes.get("MTResourceName");
			if (attr != null)
				resourceName = (String) attr.get();
			attr = attributes.get("MTResourceType");
			if (attr != null)
				resourceType = (String) attr.get();
			attr = attributes.get("MTPreferenceName");
			if (attr != null)
				preferenceName = (String) attr.get();
			attr = attributes.get("MTValue");
			if (attr != null)
				value = (String) attr.get();
		} catch (NamingException nex) {
			throw new DirectoryException("Cannot read UserPreference ", nex);
		}
	}

	public String toString() {
		// The value is part of this string, and equals() and hashCode() both depend on it.
		return getUserPreferenceStringName() + "." + value;
	}

	/**
	 * Used by Collection functions like Collection.contains() to identify equivalent
	 * UserPreference objects.
	 * 
	 * @return the hash code of this object.
	 */
	public int hashCode() {
		// The hash changes whenever setValue() or init() changes a field. An instance already
		// stored in a hashed collection is then no longer found under its old hash.
		return this.toString().hashCode();
	}

	/**
	 * Compares this UserPreference object to another object. If the object is a
	 * UserPreference object, the String representation (i.e toString()) of the objects is
	 * compared.
	 * 
	 * @param obj
	 *            the Object to compare to
	 * @return true if this object is the same as the obj argument; false otherwise.
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof UserPreference))
			return false;
		UserPreference up = (UserPreference) obj;
		// Because toString() is compared, a null field and the text "null" in the same field
		// compare equal.
		return up.toString().equals(this.toString());
	}

	/**
	 * Gets the resourceName the preference applies to.
	 * 
	 * @return Returns the resourceName.
	 */
	public String getResourceName() {
		return resourceName;
	}

	/**
	 * Set the resource name this preference applies to - could be the empty string (i.e.
	 * not set) for generic preferences.
	 * 
	 * @param resourceName
	 *            the resource name this preference applies to
	 */
	private void setResourceName(String resourceName) {
		addToStrModList("MTResourceName", this.resourceName, resourceName);
		this.resourceName = resourceName;
	}

	/**
	 * Gets the resourceType the preference applies to.
	 * 
	 * @return Returns the resourceType.
	 */
	public String getResourceType() {
		return resourceType;
	}

	/**
	 * Set the resource type this preference applies to - could be the empty string (i.e.
	 * not set) for generic preferences.
	 * 
	 * @param resourceType
	 *            the resource type this preference applies to
	 */
	private void setResourceType(String resourceType) {
		addToStrModList("MTResourceType", this.resourceType, resourceType);
		this.resourceType = resourceType;
	}

	/**
	 * Gets the uid the preference applies to.
	 * 
	 * @return Returns the uid.
	 */
	public String getUserUid() {
		return userUid;
	}

	/**
	 * Set the uid for this preference.
	 * 
	 * @param userUid
	 *            the uid this preference applies to
	 */
	private void setUserUid(String userUid) {
		addToStrModList("MTUser", this.userUid, userUid);
		this.userUid = userUid;
	}

	/**
	 * Gets the value of the preference.
	 * 
	 * @return Returns the value.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            The value to set.
	 */
	public void setValue(String value) {
		// This is the only public setter. The other fields are fixed after construction, except
		// through init().
		addToStrModList("MTValue", this.value, value);
		this.value = value;
	}

	/**
	 * @return the preferenceName
	 */
	public String getPreferenceName() {
		return preferenceName;
	}

	/**
	 * @param preferenceName
	 *            the preferenceName to set
	 */
	private void setPreferenceName(String preferenceName) {
		addToStrModList("MTPreferenceName", this.preferenceName, preferenceName);
		this.preferenceName = preferenceName;
	}

}
