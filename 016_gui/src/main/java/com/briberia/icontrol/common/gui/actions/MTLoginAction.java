/*
 * Swing action that switches the logged-in user. It asks the PrivilegeManager singleton for the
 * list of domains without logging in, builds a GUICallbackHandler around the owning frame, that
 * list and the directory's default domain path, and runs the login through it. It then passes the
 * new user id to an optional displayer.
 */
package com.briberia.icontrol.common.gui.actions;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.gui.GUICallbackHandler;
import com.briberia.icontrol.security.login.LoginCancelledException;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.security.auth.login.LoginException;
import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Action that lets the user log in as a different user.
 *
 */
public class MTLoginAction extends AbstractAction
{

	private static final Logger log = Logger.getLogger(MTLoginAction.class);
	private Frame frame;
	
	UserIdDisplayer userIdDisplayer;


	/**
	 * The frame is the parent of the login and error dialogs. The displayer may be null, in which
	 * case no user id is shown.
	 */
	public MTLoginAction(String txt, Frame frame, UserIdDisplayer userIdDisplayer)
	{
		super(txt);
		this.frame = frame;
		this.userIdDisplayer = userIdDisplayer;
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		PrivilegeManager pm = PrivilegeManager.getInstance();
		Collection domainPaths = null;
		try
		{
			try
			{
				// A failure here is only logged, and the login still goes ahead with a null domain
				// list.
				domainPaths = pm.getDomainPathsAnonymous();
			} catch (PrivilegeManagerException pme)
			{
				log.error("Cannot obtain list of domains by login in anonymously", pme);
			}

			String defaultDomainPath = pm.getDirectoryManager().getDefaultDomainPath();
			GUICallbackHandler gcch = new GUICallbackHandler(frame, domainPaths, defaultDomainPath);
			pm.loginAsDifferentUser(gcch);
			String uid = pm.getUID();
			// The displayer is updated only after a login that returns normally and yields a
			// non-null UID.
			if (uid != null && userIdDisplayer != null) userIdDisplayer.setUID(uid);
		} catch (LoginCancelledException lce)
		{
			// this is normal - no need to report
		} catch (LoginException lex)
		{
			log.error("Cannot log in", lex);
			// A cancelled login is ignored above, so only real login failures reach the user, with
			// the exception's message shown in the dialog.
			ErrorDialog.showErrorDialog(frame, "Error", lex.getMessage(), lex);
		}

	}

}
