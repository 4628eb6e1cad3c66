package com.briberia.icontrol.directory;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
 * A User maps a directory entry with RDN prefix "uid". Setters record each change through
 * addToStrModList as well as updating the field. compareTo() orders users by uid.
 */
public class User extends DirectoryObject implements Comparable {
	/**
	 * The factory that returns User objects.
	 */
	public static DirectoryObjectFactory directoryObjectFactory = new DirectoryObjectFactory() {
		{
			RDNPrefix = "uid";
			objectClass = "MTUser";
			filter1Attribute = "MTVisible";
			filter2Attribute = null;
		}

		public DirectoryObject createObject(DirContext dirContext, Attributes attributes)
				throws DirectoryException {
			return new User(dirContext, attributes);
		}
	};

	// attributes
	/**
	 * Last name of the user.
	 */
	private String surname;
	/**
	 * First name of the user.
	 */
	private String givenName;
	/**
	 * Name of the use (combination first name surname).
	 */
	private String commonName;
	/**
	 * Email address of the user.
	 */
	private String email;
	/**
	 * Phone number of the user.
	 */
	private String phone;
	/**
	 * Dir Path of the User's supervisor (UID)
	 */
	private String supervisorDN;

	/**
	 * Whether the user (and his children) is visible.
	 */
	private boolean visible;

	/**
	 * User's password. See set method for details.
	 */
	private String password;

	/**
	 * Related to authentication. True if a user is blocked,
	 */
	private boolean blocked;

	/**
	 * Converts a String in the form uid@group to a DirPath of the form
	 * uid=<name>,cn=people,<domain dir path>
	 * 
	 * @param uid
	 *            format: "uid@group"
	 * @return the Dir Path of the User, or null if uid is not in that format
	 */
	public static String getDN(String uid) {
		// "alice@grp" splits into two parts and gives "uid=alice,cn=people," followed by the DN
		// for "grp". "alice" and "a@b@c" give null. "alice@" also gives null, because split drops
		// the trailing empty part. "@grp" gives "uid=,cn=people,...".
		String[] splitted = uid.split("@");
		if (splitted.length != 2)
			return null;
		String domainDN = Domain.getDNFromDomainPath(splitted[1]);
		return "uid=" + splitted[0] + ",cn=people," + domainDN;
	}

	/**
	 * Returns the factory associated with this
	 * 
	 * @return the factory used to create this object.
	 */
	public DirectoryObjectFactory getDirectoryObjectFactory() {
		return directoryObjectFactory;
	}

	/**
	 * Constructor for creating a new User instance from a base Directory object.
	 * 
	 * @param dirContext
	 *            the base dir object retrieved from a search
	 * @throws DirectoryException
	 *             error occurred during processing.
	 */
	public User(DirContext dirContext, Attributes attributes) throws DirectoryException {
		super(dirContext);
		init(attributes);
	}

	public void init(Attributes attributes) throws DirectoryException {
		// With null attributes the method returns before super.init, so every field stays unset.
		if (attributes == null)
			return;
		try {
			super.init(attributes);
			Attribute attr = attributes.get("sn");
			if (attr != null)
				surname = (String) attr.get();

			attr = attributes.get("givenName");
			if (attr != null)
				givenName = (String) attr.get();

			attr = attributes.get("cn");
			if (attr != null)
				commonName = (String) attr.get();

			attr = attributes.get("telephoneNumber");
			if (attr != null)
				phone = (String) attr.get();

			attr = attributes.get("userPassword");
			// Only presence is recorded. The stored password text is never read into this object.
			if (attr != null) // we use a dummy value to signify that
				password = "WeHaveLDAPPaswordSet"; // the password is set

			attr = attributes.get("mail");
			if (attr != null)
				email = (String) attr.get();

			attr = attributes.get("MTSupervisorDN");
			if (attr != null)
				supervisorDN = (String) attr.get();

			attr = attributes.get("MTVisible");
			if (attr != null)
				visible = Boolean.valueOf((String) attr.get()).booleanValue();
		} catch (NamingException nex) {
			throw new DirectoryException("Cannot read User ", nex);
		}
	}

	public int compareTo(Object obj) {
		// Any non-User compares as smaller, whatever its contents.
		if (!(obj instanceof User))
			return -1;
		else
			return getUid().compareTo(((User) obj).getUid());
	}

	/**
	 * Gets the user id for this User. Fully qualified in the format: <user name>@<group
	 * full path>
	 * 
	 * @return Returns the uid.
	 */
	public String getUid() {
		return getName();
	}

	/**
	 * Set the name for this User. Should be the fully qualified path.
	 * 
	 * @param uid
	 *            The uid to set.
	 */
	public void setUid(String uid) {
		setName(uid);
	}

	public static String buildUID(String name, String domain) {
		return name + "@" + domain;
	}

	/**
	 * Gets the parent domain path from the Name.
	 * 
	 * @return the full parent domain path
	 */
	public String getDomainPath() {
		return getName().replaceFirst("^.*@", "");
	}

	/**
	 * Constructor for a new, empty User.
	 */
	public User() {
		super();
	}

	/**
	 * Create a non-server-complient (not having the domain Group) uid object Used by ui,
	 * to on prompting for username, once the domain is selected
	 * 
	 * @param uid
	 *            the username to set for this user (does not include domain info)
	 */
	public User(String uid) {
		super(uid);
		// Each of these setters rebuilds the common name, so a new User(uid) ends with cn "- -".
		setSurname("-");
		setGivenName("-");
		setVisible(true);
	}

	public String toString() {
		return getUid();
	}

	public String toString2() {
		return new StringBuffer().append("uid = ").append(getUid())
				.append(" givenName = ").append(givenName).append(" surname = ").append(
						surname).toString();
	}

	/**
	 * Gets the email for this User.
	 * 
	 * @return Returns the email.
	 */
	public String getEmail() {
		// Getters turn null into "", so callers cannot tell an absent attribute from an empty one.
		return email == null ? "" : email;
	}

	/**
	 * Set the email for this User.
	 * 
	 * @param newVal
	 *            The email to set.
	 */
	public void setEmail(String newVal) {
		addToStrModList("mail", email, newVal);
		email = newVal;
	}

	// obtain the uid from the supervisorDN (uid=<uid>,dc=...)
	public String getSupervisorUID() {
		if (supervisorDN == null)
			return "";
		// "uid=alice,cn=people,dc=x" gives "alice" after both steps. Without a comma only the
		// "uid=" prefix is removed.
		String uid = supervisorDN.replaceFirst("uid=", "");
		uid = uid.replaceFirst(",.+$", "");
		return uid;
	}

	public void setSupervisorUID(String uid) {
	}

	/**
	 * Get the Supervisor Directory Path value for this User.
	 * 
	 * @return Returns the supervisorDN.
	 */
	public String getSupervisorDN() {
		return supervisorDN == null ? "" : supervisorDN;
	}

	/**
	 * Set the supervisor Directory Path value for this User.
	 * 
	 * @param newVal
	 *            The supervisorDN to set.
	 */
	public void setSupervisorDN(String newVal) {
		addToStrModList("MTSupervisorDN", supervisorDN, newVal);
		supervisorDN = newVal;
	}

	/**
	 * Gets the visible attribute for this User.
	 * 
	 * @return Returns the visible.
	 */
	public boolean getVisible() {
		return visible;
	}

	/**
	 * Sets the visible attribute for this User.
	 * 
	 * @param newVal
	 *            whether this user and his children are visible.
	 */
	public void setVisible(boolean newVal) {
		addToStrModList("MTVisible", visible ? "TRUE" : "FALSE", newVal ? "TRUE"
				: "FALSE");
		visible = newVal;
	}

	/**
	 * Set a new password. Can only be set.
	 * 
	 * @param newVal
	 *            the new password value.
	 */
	public void setPassword(String newVal) {
		// The old password is not kept, so a fixed placeholder stands in as the old value. The
		// field itself never holds the new password.
		addToStrModList("userPassword",
				"WeDontKnowTheOldValueSinceWeDontKeepItAround", newVal);
		// Once set, the field stays non-null, so isPasswordSet() remains true.
		if (password == null)
			password = "WeHaveLDAPPaswordSet";
	}

	public boolean isPasswordSet() {
		return password != null;
	}

	/**
	 * Gets the phone for this User.
	 * 
	 * @return Returns the phone.
	 */
	public String getPhone() {
		return phone == null ? "" : phone;
	}

	/**
	 * Set the phone for this User.
	 * 
	 * @param newVal
	 *            The phone to set.
	 */
	public void setPhone(String newVal) {
		addToStrModList("telephoneNumber", phone, newVal);
		phone = newVal;
	}

	/**
	 * Gets the givenName for this User.
	 * 
	 * @return Returns the givenName.
	 */
	public String getGivenName() {
		return givenName == null ? "" : givenName;
	}

	/**
	 * Set the given name for this User.
	 * 
	 * @param newVal
	 *            The givenName to set.
	 */
	public void setGivenName(String newVal) {
		addToStrModList("givenName", givenName, newVal);
		givenName = newVal;
		setCommonName();
	}

	/**
	 * Gets the surname for this User.
	 * 
	 * @return Returns the surname.
	 */
	public String getSurname() {
		return surname == null ? "" : surname;
	}

	/**
	 * Set the sir name for this user.
	 * 
	 * @param newVal
	 *            The surname to set.
	 */
	public void setSurname(String newVal) {
		addToStrModList("sn", surname, newVal);
		surname = newVal;
		setCommonName();
	}

	private void setCommonName() {
		// A null part becomes "", so "Ann" with a null surname gives "Ann ". The space is always
		// present.
		String cn = (givenName == null ? "" : givenName) + " "
				+ (surname == null ? "" : surname);
		addToStrModList("cn", commonName, cn);
		commonName = cn;
	}

	/**
	 * Tag a user as blocked.
	 * 
	 * @param state
	 *            user blocked state.
	 */
	public void blockUser(boolean state) {
		// blocked lives only in memory. It is neither read from the attributes nor added to the
		// mod list.
		blocked = state;
	}

	/**
	 * Whether a user is blocked.
	 * 
	 * @return whether we are allowed to authentify this user.
	 */
	public boolean isBlocked() {
		return blocked;
	}

}
