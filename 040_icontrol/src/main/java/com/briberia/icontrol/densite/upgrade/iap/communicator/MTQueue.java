package com.briberia.icontrol.densite.upgrade.iap.communicator;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Unbounded FIFO between threads; get blocks until an element arrives.
 */
public class MTQueue {

	private LinkedList elements = new LinkedList();
	private boolean closed = false;

	public class Closed extends RuntimeException{
		private Closed(){
			super("Tried to access closed Blocking_queue");
		}
	}

	public final synchronized void send(Object new_element)
			throws Closed{
		// After close, send throws Closed.
		if( closed ) throw new Closed();
		elements.addLast( new_element );
		notify();
	}

	public final synchronized Object get()
			throws InterruptedException, Closed{
		try{
			while( true ){
				if(elements.size()>0){	
					return elements.removeFirst();
				}
			
				// A get that finds the queue empty throws Closed once closed. A get that finds an
				// element returns it even when closed.
				if( closed ) throw new Closed();
				wait();
			}
		}catch( NoSuchElementException e ){
			throw new Error("Internal error (com.holub.asynch.Blocking_queue)");
		}
	}

	public final synchronized boolean is_empty(){
		if(elements.size()>0){	
			return false;
		}
		else return true;
	}


	public synchronized void close() {
		closed = true;
		notifyAll();
	}

}
