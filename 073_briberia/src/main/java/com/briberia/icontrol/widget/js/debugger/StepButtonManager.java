/*
 * Holds three step-control flags (step over, run, close) in one shared instance that getInstance
 * creates on first call; each flag starts false and keeps whatever its setter last stored.
 */
package com.briberia.icontrol.widget.js.debugger;

/**
 * Manage all button clicked action
 * 
 * 
 */
class StepButtonManager {

	private static StepButtonManager buttonManager;

	private boolean isStepOver = false;

	private boolean isRun = false;

	private boolean isClose = false;

	private StepButtonManager() {
	}

	public void setStepOver(boolean value) {
		isStepOver = value;
	}

	public void setRun(boolean value) {
		isRun = value;
	}

	public void setClose(boolean value) {
		isClose = value;
	}

	public boolean isStepOver() {
		return isStepOver;
	}

	public boolean isRun() {
		return isRun;
	}

	public boolean isClose() {
		return isClose;
	}

	/**
	 * Later calls return that same instance, so a flag set by one caller is seen by every other
	 * caller.
	 */
	public static StepButtonManager getInstance() {
		if (buttonManager == null) {
			buttonManager = new StepButtonManager();
		}

		return buttonManager;
	}
}
