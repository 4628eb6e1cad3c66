package com.briberia.icontrol.streaming.encoder;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Processor;

class StateManager
{
    private Object stateLock = new Object();
    private boolean failed = false;

    public StateManager()
    {
    }

    public Object getStateLock()
    {
        return stateLock;
    }

    public void setFailed()
    {
        failed = true;
    }

    public synchronized boolean waitForState(Processor processor, int state)
    {
        StateListener stateListener = new StateListener();
        // The listener is added and failed is cleared before the transition starts, so no event is
        // missed.
        processor.addControllerListener(stateListener);
        failed = false;

        // Call the required method on the processor
        if (state == Processor.Configured)
            processor.configure();
        else if (state == Processor.Realized)
            processor.realize();
        else if (state == Processor.Prefetched)
            processor.prefetch();

        // Wait until we get an event that confirms the
        // success of the method, or a failure event.
        // See StateListener inner class
        synchronized (getStateLock())
        {
            try
            {
                // JMF states are ordered integers, so '<' waits until the target or a later state
                // is reached. A state other than the three handled starts no transition and only
                // waits.
                while ((processor.getState() < state) && !failed)
                {
                    // Every controller event wakes this wait, and the loop condition re-checks the
                    // state.
                    getStateLock().wait();
                }
            }
            catch (InterruptedException ie)
            {
                // An interrupt gives false, and the listener is still removed.
                processor.removeControllerListener(stateListener);
                return false;
            }
        }

        processor.removeControllerListener(stateListener);
        return !failed;
    }

    class StateListener implements ControllerListener
    {
        public void controllerUpdate(ControllerEvent controllerEvent)
        {
            // If there was an error during configure or
            // realize, the processor will be closed
            if (controllerEvent instanceof ControllerClosedEvent)
                setFailed();

            // All controller events, send a notification
            // to the waiting thread in waitForState method.
            synchronized (getStateLock())
            {
                getStateLock().notifyAll();
            }
        }
    }
}
