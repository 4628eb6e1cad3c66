/*
 * Click callbacks for the caption and the left and right boxes of a parameter row.
 */
package com.briberia.icontrol.beans.statustree;

public interface ParamStatusListener extends NodeStatusListener
{
	public void textAreaClicked(StatusNode node);
	public void leftButtonAreaClicked(StatusNode node);
	public void rightButtonAreaClicked(StatusNode node);
}
