/*
 * Timer task that hands each firing to MenuManager.tick for its idle-timeout check.
 */
package com.briberia.adapters.agent.densite.gui;

import java.util.TimerTask;

public class DensiteTimerTask extends TimerTask {

	@Override
	public void run() {
		MenuManager.getInstance().tick();
	}

}
