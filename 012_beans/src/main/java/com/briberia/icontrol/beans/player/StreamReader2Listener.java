/*
 * Callbacks driven by StreamReader2. The status methods run on its notifier thread, with their
 * result stored in statusOK, and configure and prefetch receive the processor.
 */
package com.briberia.icontrol.beans.player;

import javax.media.Processor;

public interface StreamReader2Listener {

	boolean idleStatus();
	boolean connectionStatus();
	boolean connectionFailedStatus();
	boolean restartedStatus();
	boolean exitedStatus();
	boolean configuredStatus();
	boolean realizedStatus();
	boolean prefetchedStatus();

	boolean isRestartAfterConnectioFailed_Required();

	boolean configure(Processor processor);

	boolean prefetch(Processor processor);

}
