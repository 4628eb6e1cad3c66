package com.briberia.icontrol.panel.tools.profile;

/**
 * Implementers must match the method name profileWIndowClosed exactly as spelled.
 */
public interface ProfileOwnerWindow 
{
	/**
	 * Notifies that the profile window has been closed.
	 */	
	public void profileWIndowClosed();
	
	public boolean isEquals( Object lObject1, Object lObject2);

}
