/*
 * Supplies a GUI privilege manager for routers with a fixed preferences path and start action
 * name. Its user-id displayer appends the logged-in user id to the title of a parent frame that
 * must be set beforehand.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.security.gui.GUIPrivilegeManager;

import java.awt.Frame;

/**
 * A router privilege manager that handles adjusting the title of a router gui
 * to reflect the logged user.
 */
public class RouterPrivilegeManager extends GUIPrivilegeManager 
{
	private final String PREFERENCES_PATH = "miranda/icontrol/Router";
	
	private Frame parentFrame = null;
	
	/**
	 * @see com.briberia.icontrol.security.gui.GUIPrivilegeManager#getPreferencesPath()
	 */
	public String getPreferencesPath()
	{
		return PREFERENCES_PATH;
	}
	
	/**
	 * @see com.briberia.icontrol.security.gui.GUIPrivilegeManager#getStartActionName()
	 */
	public String getStartActionName()
	{
		return "startRouter";
	}
	
	public UserIdDisplayer userIdDisplayer = new UserIdDisplayer()
	{
		// Each call appends to the current title rather than replacing an earlier suffix, so two
		// calls with "x" turn "Router" into "Router: x: x". Until setParentFrame is called, it
		// does nothing.
		public void setUID(String uid) 
		{
			if (parentFrame != null)
			{
				String oldTitle = parentFrame.getTitle();
				oldTitle = oldTitle + ": " + uid;
				parentFrame.setTitle(oldTitle);
			}
		}
	};
	
	public UserIdDisplayer getUserIdDisplayer()
	{
		return userIdDisplayer;
	}
	
	protected void customizeAccessControl()
	{
	}
	
	public void setParentFrame(Frame parentFrame)
	{
		this.parentFrame = parentFrame;
	}

}
