/*
 * Holds a plain-text password: the constructor strips an optional {CLEARTEXT} prefix, toString()
 * returns the bare password, and encode() puts the prefix back.
 */
package com.briberia.icontrol.security.login;

/**
 * A password specified in clear text.
 */
public class CleartextCredentials extends Credentials {
	public static final String PREFIX = "{CLEARTEXT}"; //$NON-NLS-1$
	private String password;
	public CleartextCredentials(String def) {
		// The prefix is optional, so "{CLEARTEXT}abc" and "abc" both store "abc".
		if (def.startsWith(PREFIX)) {
			password = def.substring(PREFIX.length());
		} else {
			password = def;
		}
	}
	public String toString() {
		return password;
	}
	/**
	 * {@inheritDoc}
	 * @see com.briberia.icontrol.security.login.Credentials#encode()
	 */
	public String encode() {
		return encode(password);
	}
	static public String encode(String pw) {
		return new StringBuffer().append(PREFIX).append(pw).toString();
	}
}
