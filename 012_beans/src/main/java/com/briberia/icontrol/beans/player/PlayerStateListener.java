/*
 * Callback that receives player status strings, handed to the player by PlayerProxyProcessor.
 */
package com.briberia.icontrol.beans.player;

public interface PlayerStateListener {

	void status(String s);

}
