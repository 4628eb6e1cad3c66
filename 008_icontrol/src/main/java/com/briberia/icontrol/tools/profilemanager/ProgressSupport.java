package com.briberia.icontrol.tools.profilemanager;

import java.awt.Component;

import javax.swing.ProgressMonitor;

import org.jdesktop.swing.event.ProgressEvent;
import org.jdesktop.swing.event.ProgressListener;

/**
 * <p>Encapsulates the <code>ProgressMonitor</code> and the 
 * <code>ProgressListener</code>, offering a method to inform the 
 * ProgressBar value and one to terminate the operation.</p>
 */
public class ProgressSupport
{
	private final ProgressMonitor monitor;
	private ProgressListener listener;
	private Object source;
	private int step;

	/**
	 * <p>Initializes a new instance of the ProgressSupport object, 
	 * using the specified parent, message and maximum progress value.</p>
	 * @param parent 
	 * @param message 
	 * @param max 
	 */
	public ProgressSupport(
		Component parent,
		Object message, 
		int max)
	{
		// Minimum is 0. With no initial note the dialog has no note area to update later.
		this(new ProgressMonitor(parent, message, "", 0, max));
	}

	/**
	 * <p>Initializes a new instance of the ProgressSupport object, 
	 * using the specified progress monitor.</p>
	 * <p>Organizes an event mecanism to inform a progress listener 
	 * about the progress of this class's current operation.</p>
	 * @param monitor 
	 */
	ProgressSupport(
		ProgressMonitor monitor)
	{
		this(monitor, null, null);
	}

	/**
	 * <p>Initializes a new instance of the ProgressSupport object, 
	 * using the specified progress monitor, progress listener and 
	 * the source object, usually the class communicating with the progress.</p>
	 * <p>Organizes an event mecanism to inform a progress listener 
	 * about the progress of this class's current operation.</p>
	 * @param monitor 
	 * @param listener 
	 * @param source 
	 */
	ProgressSupport(
		ProgressMonitor monitor,
		ProgressListener listener,
		Object source)
	{
		this.monitor = monitor;
		this.listener = listener;
		this.source = source;
		// Steps count up from the monitor's minimum.
		step = monitor.getMinimum();
		
		// Decide at once, and show the dialog whenever the operation is predicted to take longer
		// than half a second.
		this.monitor.setMillisToDecideToPopup(0);
		this.monitor.setMillisToPopup(500);
	}

	/**
	 * <p>Updates the current progress note as the specified object &amp; current step.</p>
	 * @param obj 
	 */
	public void setNote(Object obj)
	{
		String note = String.valueOf(obj);

		// Percent of the maximum, rounded down, for example step 3 of 8 gives 37%. This assumes a
		// minimum of 0.
		int percent = (int)Math.floor((step * 1.0 / monitor.getMaximum()) * 100.0);
		StringBuffer buf = new StringBuffer();
		buf.append(percent).append('%');
		if (note != null)
		{
			buf.append(" - ").append(note);
		}

		monitor.setNote(buf.toString());
	}

	/**
	 * <p>Notifies the progress listener, if any, that the operation has now started.</p>
	 * @return the current instance.
	 */
	public synchronized ProgressSupport begin()
	{
		if (listener != null)
		{
			listener.progressStarted(new ProgressEvent(source, monitor.getMinimum(), monitor.getMaximum()));
		}
		return this;
	}

	/**
	 * <p>Informs the registered progress interface about the current progress step and increment the value.</p>
	 * @return true if the operation can carry on, false otherwise.
	 */
	public synchronized boolean increment()
	{
		// Once cancelled, the step no longer advances and the listener gets no more events.
		if (this.isCancelled())
		{
			return false;
		}

		monitor.setProgress(++step);
		if (listener != null)
		{
			listener.progressIncremented(new ProgressEvent(source, step));
		}
		// Checked again because cancellation may be seen after the update.
		return !this.isCancelled();
	}

	/**
	 * <p>Ends this progress operation, notifies the registered interface.</p>
	 */
	public synchronized void end()
	{
		// -1 tells the listener the run was cancelled rather than completed.
		int value = (this.isCancelled()) ? -1 : step;
		if (listener != null)
		{
			listener.progressEnded(new ProgressEvent(source, value));
		}
		monitor.close();

		// Drops the references, so calls made after end notify no one.
		listener = null;
		source = null;
	}

    /**
     * <p>Tells whether or not the operation has been cancelled.</p> 
     * @return true if the operation has been cancelled, false otherwise.
     */
    public boolean isCancelled()
    {
        return monitor.isCanceled();
    }
}
