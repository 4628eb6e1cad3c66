/*
 * Second-channel box callbacks, which LatchStatusParam2Ch fires for its second and fourth boxes.
 */
package com.briberia.icontrol.beans.statustree;

public interface ParamStatusListener2Ch extends ParamStatusListener
{
	public void leftButtonAreaClickedCh2(StatusNode node);
	public void rightButtonAreaClickedCh2(StatusNode node);
}
