package com.briberia.adapters.gateway.util;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/** 
  * Multi-threaded message queue.
  * This class can be used in two ways : In a infinite wait-loop with a
  * `get' method that does not return until a message is queued or with
  * a polling method that returns if the queue is empty.  The
  * infinite-waiting `get' method blocks until a message is queued and is
  * suitable for service-threads that should be stopped only when a
  * `kill' message is queued.
  */

public class MTQueue 
{
  public class Closed extends RuntimeException {
    private Closed() { super("Tried to access closed MTQueue");  }
  }

  /** Gets a message from the queue. */
  public final synchronized Object get ()
    throws InterruptedException, Closed
  { 
    try {
      // wait until we have a message in the queue.
      while (elements.size() <= 0) {
        // The closed flag is tested only while the queue is empty, so queued messages are still
        // handed out after close.
        if (closed)
          throw new Closed();
        wait();
      } 
      return elements.remove(0);
    } catch (NoSuchElementException e) {
      throw new Error("Internal error (com.briberia.icontrol.tools.MTQueue)");
    }
  }

  /** Gets a message from the queue.
    * @param timeout_ms  This method does not return until a message is ready
    *                    or a timeout of timeout_ms milliseconds has passed.
    * @return  The method will return null if no message is ready.
    */
  public final synchronized Object get (int timeout_ms)
    throws InterruptedException, Closed
  { 
    try {
      // wait until we have a message in the queue.
      do {
        // Messages already queued are returned before closed is checked.
        if (elements.size() > 0)
          return elements.remove(0);
        if (closed && timeout_ms == 0)
          throw new Closed();
        wait(timeout_ms);
        //  The wait may end because of a time out or a spurious wakeup.
        if (timeout_ms != 0 && elements.size() <= 0)
          return null;
      } while (!closed);
      throw new Closed();
    } catch (NoSuchElementException e) {
      throw new Error("Internal error (com.briberia.icontrol.tools.MTQueue)");
    }
  }
  
  /** Returns true if queue is empty. */
  public final synchronized boolean  isEmpty() 
  { 
    return elements.size() <= 0; 
  }
  
  /** @see #isEmpty */
  public final synchronized boolean is_empty() { return isEmpty(); }

  /** Appends a message to the queue. */
  public final synchronized void send (Object new_element) 
	  throws Closed 
  { 
    if (closed)
      throw new Closed();

    elements.add(new_element);
    // notify wakes one waiter, which matches the one message added.
    notify();
  }
  
  /** Returns the number of queued messages. */
  public synchronized int size() { return elements.size(); }
  
  /** Clear the queue. */
  public synchronized void clear() { elements.clear(); }
  
  private boolean closed = false;

  /** Close the queue. */
  public synchronized void close () {
    closed = true;
    // notifyAll wakes every blocked get so that each one can see closed.
    notifyAll();
  }

  protected List elements = new ArrayList(500);
}
