/*
 * Receives the clicked node from StatusNode.processClick.
 */
package com.briberia.icontrol.beans.statustree;

public interface NodeStatusListener 
{
	public void nodeClicked(StatusNode node);
}
