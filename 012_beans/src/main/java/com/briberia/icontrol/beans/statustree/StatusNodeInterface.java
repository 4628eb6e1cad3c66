/*
 * Lets a node be told to refresh; StatusNode responds by asking its display to repaint.
 */
package com.briberia.icontrol.beans.statustree;

public interface StatusNodeInterface 
{
	public void refreshStatus();
}
