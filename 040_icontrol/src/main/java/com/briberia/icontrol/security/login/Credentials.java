package com.briberia.icontrol.security.login;

import com.briberia.icontrol.security.PrivilegeManagerException;

/**
 * Encapsulates the logic of validating and encoding passwords.
 * <P>Subclasses do the auctual password type-specific work.
 * <br>Currently, two types of passwords are supported: MD5 encoded and cleartext.
 * 
 */
abstract public class Credentials {
	
	/**
	 * Build a set of credentials from the provided definition.
	 * @param def definition, e.g. "{CLEARTEXT}SECRET". 
	 * @return {@link MD5Credentials} or {@link CleartextCredentials}, depending on the prefix. 
	 * @throws PrivilegeManagerException in case of unknown prefix.
	 */
	static public Credentials getCredentials(String def)
		throws PrivilegeManagerException
	{
		if (def.startsWith(CleartextCredentials.PREFIX)) {
			return new CleartextCredentials(def);
		} else if (def.startsWith(MD5Credentials.PREFIX)) {
			return new MD5Credentials(def);
		} else {
			throw new PrivilegeManagerException(new StringBuffer()
					.append("Unknown credentials prefix ")
					.append(def)
					.toString());
		}
	}
	/**
	 * Credentials in the output format.
	 * <br>If the password is cleartext, encode the MD5 hash.
	 * @return MD5 credentials or null if there were any processing errors.
	 */
	private Credentials getOutputCredentials() {
		if (this instanceof CleartextCredentials) {
			try {
				return new MD5Credentials((CleartextCredentials) this);
			} catch (PrivilegeManagerException pe) {
				return null;
			}
		} else if (this instanceof MD5Credentials) {
			return this;
		} else {
			return null;
		}
	}
	
	/**
	 * Create a canonicalized string representation.
	 * @return encoded representation
	 */
	abstract public String encode();
	/**
	 * Provide a string that can be stored in application preferences.
	 * <BR>If the password is cleartext, it will be encoded as MD5 for safety.
	 * @return prefixed MD5 representation, or null if the credentials cannot be converted
	 */
	public String encodeForPreferences() {
		Credentials oCreds = getOutputCredentials();
		if (oCreds == null) {
			return null;
		} else {
			return oCreds.encode(); 
		}
	}
	/**
	 * Provide the string representation of these credentials
	 * that works for the LDAP directory.
	 * <br>This method allows for transparent password conversion.
	 * 
	 * @return MD5 encoded hash, or null if the credentials cannot be converted.
	 */
	public String encodeForDirectory() {
		Credentials oCreds = getOutputCredentials();
		if (oCreds == null) {
			return null;
		} else {
			return oCreds.toString();
		}
	}
}
