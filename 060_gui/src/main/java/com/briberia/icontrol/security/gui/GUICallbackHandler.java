/*
 * Answers login callbacks by showing a password dialog that offers the given domain paths, then
 * filling the login callback from what the user entered. Each call to handle builds a new dialog
 * and centres it on the screen when there is no parent frame. On cancel it marks the first
 * LoginCallback cancelled; on accept it fills each LoginCallback with the user ID and cleartext
 * password and rejects any other callback type. The retrying flag is handed to every new dialog,
 * so a caller sets it before calling handle again after a failed attempt.
 */
package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.common.gui.dialogs.PasswordDialog;
import com.briberia.icontrol.directory.User;
import com.briberia.icontrol.security.login.CleartextCredentials;
import com.briberia.icontrol.security.login.LoginCallback;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Collection;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * This class handles login callbacks when credentials are requested.
 * In GUI applications this is just a convenient way to popup a password dialog
 * window.
 * 
 */
public class GUICallbackHandler implements CallbackHandler
{
	private Frame	parentFrame;
	/**
	 * Passed to each dialog built in handle; it stays as last set by setRetrying.
	 */
	private boolean retrying = false;
	private Collection domainPaths;
	private String defaultDomainPath;
	
	/**
	 * the constructor
	 * 
	 * parentFrame: the frame above which the login dialog will be centered
	 */
	public GUICallbackHandler(final Frame parentFrame)
	{
		this.parentFrame = parentFrame;
	}
	
	public GUICallbackHandler(final Frame parentFrame, Collection domainPaths,String defaultDomainPath) {
		this(parentFrame);
		this.domainPaths= domainPaths;
		this.defaultDomainPath = defaultDomainPath;
	}
	
	
	public void setRetrying(boolean val) {
		retrying=val;
	}

	/* (non-Javadoc)
	 * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
	 */
	public void handle(final Callback[] callbacks)
	throws IOException, UnsupportedCallbackException
	{
		
		final PasswordDialog pwd = new PasswordDialog(parentFrame,domainPaths,defaultDomainPath,retrying);
		if (parentFrame == null)
		{
			// Centring example: a 1920x1080 screen and a 400x200 dialog give the location (760,
			// 440).
			Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dialogSize = pwd.getSize();
			pwd.setLocation((int) (resolution.getWidth() - dialogSize.getWidth()) / 2,
					(int) (resolution.getHeight() - dialogSize.getHeight()) / 2);
		}
		
		if (!pwd.showDialog())
		{ // user cancelled?
			// Only the first LoginCallback is marked cancelled, and other callback types are not
			// rejected on this path.
			for (int i = 0; i < callbacks.length; i++)
			{
				if (callbacks[i] instanceof LoginCallback)
				{
                			LoginCallback lcb = (LoginCallback)callbacks[i];
					lcb.setCancelled(true);
					break;
				}
			}
		}
		else
		{
			for (int i = 0; i < callbacks.length;i++)
			{
				if (callbacks[i] instanceof LoginCallback)
				{
					final LoginCallback lcb =
						(LoginCallback) callbacks[i];
					String name= pwd.getName();
					String domain= pwd.getDomain();
					// A null domain leaves the name as typed; otherwise User.buildUID combines
					// name and domain into the ID.
					if (domain != null)
						name = User.buildUID(name,domain);
					lcb.setUserID(name);
					lcb.setCredentials(new CleartextCredentials(pwd.getPass()));
				}
				else
				{
					throw new UnsupportedCallbackException(callbacks[i], "Callback class not supported");
				}
					
			}
		}
		
		pwd.dispose();
	}
}
