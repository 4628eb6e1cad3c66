package com.briberia.adapters.gateway;

import java.net.URI;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class for URI parsing.
 */
public class GatewaySessionURIParser {
	private URI currentUri;
	private String credential;
	private String userUid;
	private String scheme;
	private String systemName;
	private String roomName;
	private String userInfo;
	private static final Log log = LogFactory.getLog(GatewaySessionURIParser.class);

	public GatewaySessionURIParser(final URI uriToParse) throws GatewayException {
		currentUri = uriToParse;
		parseUri();
	}

	private void parseUri() throws GatewayException {
		scheme = currentUri.getScheme();
		systemName = currentUri.getHost();
		roomName = currentUri.getPath();
		userInfo = currentUri.getUserInfo();

		if (StringUtils.isEmpty(scheme)) {
			throw new GatewayException("empty scheme");
		}
		validateSystemName();
		validateRoomName();
		validateScheme();
		validateUserInfo();
	}

	/**
	 * Takes the system name (and user info) from the authority when the host
	 * could not be parsed, then checks it against this system's name.
	 *
	 * @throws GatewayException
	 */

	private void validateSystemName() throws GatewayException {
		// validate systemName

		if (StringUtils.isEmpty(systemName)) {
			String authority = currentUri.getAuthority();
			if (authority != null) {
				int i = authority.lastIndexOf('@');
				if (i != -1) {
					systemName = authority.substring(i + 1);
					userInfo = authority.substring(0, i);
				} else {
					systemName = authority;
				}
			}
		}

		String ourSystemName = System.getProperty("com.briberia.executive.systemname", "");

		if (!StringUtils.isEmpty(systemName) && !systemName.equals(ourSystemName)) {
			log.warn("invalid system name. expected [" + ourSystemName + "] received [" + systemName + "]");
			throw new GatewayException("Bad System Name");
		}
	}

	/**
	 * Verify if the roomName is empty or null.
	 *
	 * @throws GatewayException
	 */
	private void validateRoomName() throws GatewayException {
		if (StringUtils.isEmpty(roomName)) {
			throw new GatewayException("empty room name");
		}
		if (roomName.startsWith("/"))
			roomName = roomName.substring(1);
	}

	/**
	 * Verify if the scheme is valid for the current session.
	 *
	 * @throws GatewayException
	 */
	private void validateScheme() throws GatewayException {
		if (!scheme.equals(GatewaySession.MIRANDA_GATEWAY)) {
			throw new GatewayException("Wrong expression expected: " + GatewaySession.MIRANDA_GATEWAY);
		}
	}

	/**
	 * Verify if the userInfo is valid.
	 * 
	 * @throws GatewayException
	 */
	private void validateUserInfo() throws GatewayException {
		if (StringUtils.isEmpty(userInfo)) {
			throw new GatewayException("empty userInfo");
		}
		String[] id = userInfo.split("\\:", 2);
		switch (id.length) {
			case 1:
				userUid = id[0];
				credential = "";
				break;
			case 2:
				userUid = id[0];
				credential = id[1];
				break;
			default:
				log.warn("invalid user info [" + userInfo + "]");
				throw new GatewayException("invalid user info");
		}
	}

	public URI getCurrentUri() {
		return currentUri;
	}

	public String getCredential() {
		return credential;
	}

	public String getUserUid() {
		return userUid;
	}

	public String getScheme() {
		return scheme;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getRoomName() {
		return roomName;
	}
}
