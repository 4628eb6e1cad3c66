package com.briberia.monako.config.local;

/**
 * Shuts down the given head configuration when run.
 */
public class HeadShutdownHook extends Thread {

	private LocalHeadConfig config;

	public HeadShutdownHook(LocalHeadConfig config) {
		this.config = config;
	}

	@Override
	public void run() {
		// Runs on this hook's thread, not the thread that created it; the config must be non-null.
		config.shutdown();
	}
}
