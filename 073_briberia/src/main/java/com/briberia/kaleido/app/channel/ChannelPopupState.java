package com.briberia.kaleido.app.channel;

import java.awt.Point;

/**
 * Interface that defines the behaviour according to the mouse cursor location.
 * 
 */
public interface ChannelPopupState {

	public void showChannelPopupMenu();

	/**
	 * Returns the state to move to. It may be the same instance.
	 */
	public ChannelPopupState getNextState(Point mousePoint);
}
