package com.briberia.streaming.tools.rtsp;

/**
 * A State object in the RTSPSession State Design Pattern.
 * Defines default behavior which attempted methods
 * usually have : nothing.
 */
abstract class AbstractRTSPSessionState {
	///////////////////////////////////////////////////
	// Methods meant to be overridden by sub-classes.
	///////////////////////////////////////////////////

	public boolean requiresUpdate(RTSPSession context) {
		// A true answer also calls context.setNextUpdate, so this check is not read-only.
		boolean finalAnswer = System.currentTimeMillis()
		>= context.nextScheduledUpdate;

		if (finalAnswer)
			context.setNextUpdate();

		return finalAnswer;
	}

	/**
	 * The defaults do nothing, so a state silently ignores requests it does not override.
	 */
	public void update(RTSPSession context) {
	}

	public void initStreaming(RTSPSession context) {
	}

	public void startStreaming(RTSPSession context) {
	} // EO startStreaming

	public void stopStreaming(RTSPSession context) {
	} // EO_stopStreaming

	public void resumeStreaming(RTSPSession context) {}

	public void pauseStreaming(RTSPSession context) {
	}

	public void stopImmediate(RTSPSession context) {	}

	///////////////////////////////////////////////////
	// Methods meant to be overridden by sub-classes:
	// Provide a name for this state.
	///////////////////////////////////////////////////
	public abstract String getStateName();

	/**
	 * By default a state is neither streaming, paused nor failed; subclasses override these flags.
	 */
	public boolean isStreaming() {
		return false;
	}

	public boolean isPaused() {
		return false;
	}

	public boolean hasFailed() {
		return false;
	}

	// /////////////////////////////////////////////////
	// Methods meant to be overridden by sub-classes.
	// ///////////////////////////////////////////////
	public abstract void renderSessionInfo(RTSPSession context);
}
