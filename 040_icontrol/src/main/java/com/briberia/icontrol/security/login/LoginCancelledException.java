package com.briberia.icontrol.security.login;

import javax.security.auth.login.LoginException;

/**
 * An exception that is thrown whenever a login dialog is canceled.
 * <br>Since there is no InterruptedException in JAAS, we use this one
 * as the closest substitute.
 *
 */
public class LoginCancelledException extends LoginException {

	private static final long serialVersionUID = 1393187308482267027L;

	public LoginCancelledException() {
		super();
	}

	public LoginCancelledException(String msg) {
		super(msg);
	}
}
