package com.briberia.icontrol.common.gui.progress;

import java.awt.Component;

import javax.swing.ProgressMonitor;

import org.jdesktop.swing.event.ProgressEvent;
import org.jdesktop.swing.event.ProgressListener;

/**
 * Shows and manages a progress bar under a progress listener. Provides a simple mechanism
 * to monitor a process.
 * 
 * This object is not reusable: each begin() call should be followed by an end().
 */
public class ProgressSupport {
	private final ProgressMonitor monitor;
	private ProgressListener listener;
	private Object source;
	private int step;

	/**
	 * Constructs a progress monitor without progress listener.
	 * 
	 * @param parent
	 *            - parent window
	 * @param message
	 *            - a message describing the operation
	 * @param max
	 *            - the maximum value for monitoring
	 */
	public ProgressSupport(Component parent, Object message, int max) {
		this(new ProgressMonitor(parent, message, "", 0, max));
	}

	/**
	 * Constructs a progress monitor without a progress listener
	 * ({@code millisToDecideToPopup} is set at 0).
	 * 
	 * @param monitor
	 *            - the progress monitor
	 */
	public ProgressSupport(ProgressMonitor monitor) {
		this(monitor, null, null);
	}

	/**
	 * Constructs a progress monitor.
	 * 
	 * @param monitor
	 *            - the progress monitor
	 * @param listener
	 *            - an (optional) progress listener
	 * @param source
	 *            - the source for all the notifications
	 */
	public ProgressSupport(ProgressMonitor monitor, ProgressListener listener, Object source) {
		this.monitor = monitor;
		this.listener = listener;
		this.source = source;
		// Starting at the monitor's minimum means the first increment() reports minimum + 1.
		step = monitor.getMinimum();
		// The monitor decides on the first progress update instead of waiting first, and pops up
		// the dialog if the predicted total time exceeds 500 ms.
		this.monitor.setMillisToDecideToPopup(0);
		this.monitor.setMillisToPopup(500);
	}

	/**
	 * Display a note prefixed with the current percentage of progress.
	 * 
	 * @param obj
	 *            string describing the current operation
	 */
	public void setNote(Object obj) {
		String note = obj == null ? null : String.valueOf(obj);

		// The 1.0 factor forces floating-point division: step 3 of maximum 8 gives 37.5, floored
		// to 37%.
		int percent = (int) Math.floor(1.0 * step / monitor.getMaximum() * 100);

		StringBuffer buf = new StringBuffer();
		buf.append(percent).append('%');
		if (note != null)
			buf.append(" - ").append(note);

		monitor.setNote(buf.toString());
	}

	/**
	 * Notifies the listener that the operation has started.
	 */
	public synchronized ProgressSupport begin() {
		if (listener != null)
			listener.progressStarted(new ProgressEvent(source, monitor.getMinimum(), monitor
					.getMaximum()));
		return this;
	}

	/**
	 * Increments the processed steps. This method returns {@code false} if the operation
	 * was cancelled by the end user; otherwise, it returns {@code true}.
	 * 
	 * @return {@code true} to continue the operation; {@code false} to cancel it.
	 */
	public synchronized boolean increment() {
		// Checked before incrementing so a cancelled operation neither advances the step nor
		// notifies the listener.
		if (isCancelled())
			return false;

		monitor.setProgress(++step);
		if (listener != null)
			listener.progressIncremented(new ProgressEvent(source, step));

		// Checked again because the user may cancel while the progress is being updated.
		return !isCancelled();
	}

	/**
	 * Ends the operation and closes the associated progress dialog. The listener receives
	 * -1 if the operation was cancelled.
	 */
	public synchronized void end() {
		// -1 tells the listener the operation was cancelled rather than how many steps ran.
		int value = isCancelled() ? -1 : step;

		if (listener != null)
			listener.progressEnded(new ProgressEvent(source, value));

		monitor.close();

		// Clearing these means a later end() still closes the monitor but notifies no one.
		listener = null;
		source = null;
	}

	/**
	 * Indicates whether the operation was cancelled. This is an unsynchronized access and
	 * can be called from any thread.
	 * 
	 * @return {@code true} if the operation was cancelled; {@code false} otherwise.
	 */
	public boolean isCancelled() {
		return monitor.isCanceled();
	}
}
