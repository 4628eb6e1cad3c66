/*
 * Supplies a C status level, an M status level and an enabled flag for each parameter node.
 */
package com.briberia.icontrol.beans.statustree;

public  interface ParamStatusProviderInterface extends NodeStatusProviderInterface
{
	public int getCStatus(StatusNode node);
	public int getMStatus(StatusNode node);
	public boolean isEnabled(StatusNode node);
}
