package com.briberia.icontrol.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Unbounded FIFO queue. Every access synchronizes on this object, and the blocking reads wait on
 * its monitor.
 */
public class MTQueue implements MTReader, MTWriter {

    public class Closed extends RuntimeException {
		private static final long serialVersionUID = 2655147502940280030L;
		private Closed() {
	    super("Tried to access closed MTQueue");
	}
    }

    protected List elements = new ArrayList(500);
    private boolean closed=false;

    public final synchronized Object get() throws InterruptedException, Closed  {
    	try {
			// The size is re-checked after each wakeup, because notify, interrupt() or a spurious
			// wakeup can return while the queue is still empty. Closed is only checked while the
			// queue is empty, so elements left after close are still handed out.
			while (elements.size() <= 0) {
				if (closed) throw new Closed();
				wait();
			}
			return(elements.remove(0));
    	} catch (NoSuchElementException e) {
			throw new Error ("Internal error (com.briberia.icontrol.tools.MTQueue)");
    	}
    }
    /**
     * time is in milliseconds. Returns null when the wait times out and the queue is still empty.
     */
    public final synchronized Object get(int time /* 0 = wait forever */) throws InterruptedException, Closed {
    	try {
			do {
				if (elements.size() > 0) {
					return(elements.remove(0));
				}
				else {
					if (closed && time == 0) throw new Closed();
					wait(time);
					if (time != 0 && elements.size() <= 0) return(null);
				}
			} while (!closed);
			throw new Closed();
		} catch (NoSuchElementException e) {
			throw new Error ("Internal error (com.briberia.icontrol.tools.MTQueue)");
		}
    }
    public final synchronized Object front() throws InterruptedException, Closed  {
		try {
			while (elements.size() <= 0) {
				if (closed) throw new Closed();
				wait();
			}
			return elements.get(0);
		} catch (NoSuchElementException e) {
			throw new Error ("Internal error (com.briberia.icontrol.tools.MTQueue)");
		}
    }
    public final synchronized boolean isEmpty() {
	return(elements.size() <= 0);
    }
    public final synchronized boolean is_empty() {
	return isEmpty();
    }
    public final synchronized void send(Object new_element) throws Closed {
	if (closed) {
	    throw new Closed();
	}
	elements.add(new_element);
	// Wake all waiters, since a front() caller does not take the element and a get() caller must still see it.
	notifyAll();
    }
    public synchronized int size() {
	return elements.size();
    }
    public synchronized void clear() {
	elements.clear();
    }
    public synchronized void close() {
	closed=true;
	notifyAll();
    }
    public synchronized void interrupt() {
	// Wakes waiters without closing the queue: get() goes back to waiting, and a timed get returns
	// null if the queue is still empty.
	notifyAll();
    }
}
