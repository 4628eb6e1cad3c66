package com.qualelio.util.ds;

import com.qualelio.util.Assert;
import com.qualelio.util.log.SysInfo;

/**
 * Circular buffer of objects. Elements run from head up to, but not including, tail, wrapping at
 * totalSlots. head == tail between calls always means empty, because an insert that fills the last
 * free slot grows the buffer at once.
 */
public class Queue {
	/* =============================================================
	 =========================== DATA ============================
	 ============================================================= */

	protected Object[] buffer;
	
	protected int head, tail;
	protected int totalSlots, growth;
	
	/* =============================================================
	 ========================= UTILITY ===========================
	 ============================================================= */
	
	protected void grow() {
		// Called only when full (head == tail), so every one of the totalSlots slots holds an
		// element.
		Object[] newBuffer = new Object[totalSlots + growth];
		
		// copy in entries from old buffer
		System.arraycopy(buffer, head, newBuffer, 0, totalSlots - head);
		// Unrolls the ring into order from index 0. For example, with totalSlots 4, head 2 and
		// growth 2, old slots 2,3 then 0,1 go to new slots 0..3, giving head 0 and tail 4 in a
		// buffer of 6.
		System.arraycopy(buffer, 0, newBuffer, totalSlots - head, head);
		
		buffer = newBuffer;
		
		head = 0;
		tail = totalSlots;

		totalSlots += growth;
	}

	/**
	 * @return the current number of slots in the queue
	 */
	public synchronized int capacity() {
		return totalSlots;
	}

	/**
	 * @return the number of elements in the queue
	 */
	public synchronized int size() {
		if (head < tail) {
			return tail - head;
		} else if (head > tail) {
			// Wrapped case: the slots from head to the end, plus the slots before tail.
			return (totalSlots - head) + tail;
		} else {			// head == tail
			return 0;
		}
	}

	/**
	 * @return an array of all the objects in the queue (waits while the queue is empty)
	 */
	public synchronized Object[] removeAll() {
	  Object[] result;

		// An interrupt is logged and the wait resumes, so this returns only once something has
		// been inserted.
		while (head == tail) {
			try {
				wait();
			} catch (InterruptedException e) {
				SysInfo.getLog().info("Queue.removeAll(): Interrupted, but continuing");
			}
		}
	
		if (head < tail) {
			result = new Object[tail - head];
			System.arraycopy(buffer, head, result, 0, tail - head);
		} else {
		  result = new Object[totalSlots - head + tail];
			System.arraycopy(buffer, head, result, 0, totalSlots - head);
			System.arraycopy(buffer, 0, result, totalSlots - head, tail);
		}

		// A fresh array drops the old references, so removed objects are not kept reachable by the
		// queue.
		buffer = new Object[totalSlots];
		head = tail = 0;

		return result;
	}

	/** drops all elements in queue */
	public synchronized void clear() {
		buffer = new Object[totalSlots];
		head = tail = 0;
	}
	
	/**
	 * @return head of queue (without removing object from queue); waits while the queue is empty
	 */
	public synchronized Object peek() {
		while (head == tail) {
			try {
				wait();
			} catch (InterruptedException e) {
				SysInfo.getLog().info("Queue.peek(): Interrupted, but continuing");
			}
		}
	
		return buffer[head];
	}

	/**
	 * @return the object at the head of the queue (also removes it from the queue); waits while the queue is empty
	 */
	public synchronized Object remove() {
		while (head == tail) {
			try {
				wait();
			} catch (InterruptedException e) {
				SysInfo.getLog().info("Queue.remove(): Interrupted, but continuing");
			}
		}
	
		Object result = buffer[head];
		// Clearing the slot keeps the queue from holding a reference to the removed object.
		buffer[head] = null;
	
	    head = (head + 1) % totalSlots;
	    
	    return result;
	}

	/**
	 * insert a new element at the "front" of the queue
	 */
	public synchronized void insertFront(Object value) {
		// Steps head back one slot with wrap-around: from 0 it moves to totalSlots - 1.
		head = (((head - 1) + totalSlots) % totalSlots);
		buffer[head] = value;
		
		if (head == tail) {
			grow();
		}
		
		// Wakes one thread blocked in peek(), remove() or removeAll().
		notify();
	}

	/** 
	 * insert an object into queue
	 * @param inst to insert
	 */
	public synchronized Object insert(Object inst) {
		buffer[tail] = inst;
		tail = (tail + 1) % totalSlots;
		
		if (head == tail) {
			grow();
		}
		notify();

		return inst;
	}

	/**
	 * define a queue object
	 * @param initialCapacity - the number of elements the queue can initially hold
	 * @param stepSize - number of additional elements the queue will grow by if it runs out of capacity
	 */
	public Queue(int initialCapacity, int stepSize) {
		Assert.notFalse(initialCapacity > 0);
		Assert.notFalse(stepSize > 0);
		
		buffer = new Object[initialCapacity];
		
		head = tail = 0;
		
		totalSlots = initialCapacity;
		growth = stepSize;
	}
}
