/*
 * Holds a password as a Base64 MD5 digest, either read from a stored definition with an optional
 * {MD5} prefix or computed from cleartext credentials. encode() adds the prefix back, and
 * toString() returns the bare digest.
 */
package com.briberia.icontrol.security.login;

import com.briberia.icontrol.security.PrivilegeManagerException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import java.util.Base64;

/**
 * A password in MD5-hashed form.
 */
public class MD5Credentials extends Credentials {

	public static final String PREFIX = "{MD5}"; //$NON-NLS-1$
	private String creds;
	
	public MD5Credentials(String def) {
		if (def.startsWith(PREFIX)) {
			creds = def.substring(PREFIX.length());
		} else {
			creds = def;
		}
	}
	public MD5Credentials(CleartextCredentials pc) throws PrivilegeManagerException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			md.update(pc.toString().getBytes());
			byte[] digest = md.digest();
			// The 16-byte MD5 digest becomes a 24-character Base64 string ending in "==", the form
			// that encodeForDirectory() hands to the userPassword search.
			creds = Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException nsae) {
			throw new PrivilegeManagerException("Cannot encode cleartext password to MD5", nsae);
		}
	}
	/**
	 * {@inheritDoc}
	 * @see com.briberia.icontrol.security.login.Credentials#encode()
	 */
	public String encode() {
		return new StringBuffer().append(PREFIX).append(creds).toString();
	}
	public String toString() {
		return creds;
	}
}
