/*
 * A synchronized FIFO that passes objects between threads: send appends an item and wakes one
 * waiter, get blocks until an item is present, get(int) waits at most once, and close wakes all
 * waiters. Each queue method holds the queue's own monitor, so the list and the closed flag change
 * only under that lock.
 */
package com.briberia.icontrol.densite.upgrade.iap.communicator;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * This class handles the communication between 2 threads.
 */
public class MTTimedQueue {
  
  private LinkedList elements = new LinkedList();
  private boolean closed = false;
  
  public class Closed extends RuntimeException {
	  private Closed() {
      super( "Tried to access closed Blocking_queue" );
    }
  }
  
  public final synchronized void send( Object a ) throws Closed {
    // Sending after close throws, but items already queued can still be taken.
    if( closed ) throw new Closed();
    elements.addLast( a );
    this.notify();
  }
  
  /**
   * Blocks while empty. Closed is thrown once the queue is closed and empty. Items that remain
   * are still returned after close.
   */
  public final synchronized Object get() throws InterruptedException,Closed {
    try {
      while( elements.size() <= 0 ) {
        if( closed ) throw new Closed();
        // The loop re-checks the size after every wakeup, so a notify whose item another reader
        // already took just waits again.
        this.wait();
      }

      return elements.removeFirst();
    }

    catch( NoSuchElementException e ) {
      throw new Error( "Internal error (com.holub.asynch.Blocking_queue)" );
    }
  }
  
  public final synchronized Object get(int timeout) throws InterruptedException,Closed {
	    try {
	    	if (elements.size() >0) {
	    		return elements.removeFirst();
	    	}
	        // Waits only once, so a wakeup from close or a lost race returns null early; a timeout
	        // of 0 waits with no limit.
	        this.wait(timeout);
	        if (elements.size() == 0) {
	        	return null;	
	        }
	        return elements.removeFirst();
	    }
	    catch( NoSuchElementException e ) {
	    	throw new Error( "Internal error (com.holub.asynch.Blocking_queue)" );
	    }
  }
  
  public final synchronized boolean is_empty() {
	return (elements.size()==0);
  }
  
  public synchronized int getListSize() {
     return elements.size();
  } 
  
  public synchronized void clearList() {
     elements.clear();
  }
  
  public synchronized void close() { closed = true; this.notifyAll(); }
}
