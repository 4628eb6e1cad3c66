/*
 * Callback that receives the string map of a threshold command built by a tree node.
 */
package com.briberia.icontrol.panel.cdmp.ts;

import java.util.Map;

public interface TS_SetCommandListener {

	public void setCommand( Map map );
	
}
