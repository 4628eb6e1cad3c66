/*
 * Specializes GUIPrivilegeManager for routers with a fixed preferences path and start action name,
 * and supplies a UserIdDisplayer that appends the user id to the parent frame's title.
 * setParentFrame must be called first; until then setUID does nothing.
 */
package com.briberia.icontrol.routers.common;

import com.briberia.icontrol.common.gui.UserIdDisplayer;
import com.briberia.icontrol.security.gui.GUIPrivilegeManager;

import java.awt.Frame;

public class RouterPrivilegeManager extends GUIPrivilegeManager {
        private final String PREFERENCES_PATH = "miranda/icontrol/Router";
        private Frame parentFrame=null;
        public String getPreferencesPath() { return PREFERENCES_PATH; }
		public String getStartActionName() {return "startRouter";}

public UserIdDisplayer userIdDisplayer = new UserIdDisplayer(){
	public void setUID(String userId){
		if (RouterPrivilegeManager.this.parentFrame != null){
			String newTitle = RouterPrivilegeManager.this.parentFrame.getTitle();
			// E.g. a title of Router and id u1 give Router: u1.
			newTitle = newTitle+ ": "+userId;
			RouterPrivilegeManager.this.parentFrame.setTitle(newTitle);
		}
	}
};

public  UserIdDisplayer getUserIdDisplayer(){
	return userIdDisplayer;
}


 	protected void customizeAccessControl(){		
 	}
	
	public void setParentFrame(Frame parentFrame){
		this.parentFrame=parentFrame;
	}
}
