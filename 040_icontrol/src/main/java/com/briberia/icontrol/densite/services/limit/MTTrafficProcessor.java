package com.briberia.icontrol.densite.services.limit;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.tools.MTQueue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * MTTrafficProcessor: a traffic processor implements the communication
 * with multiple DENSiTE cards. Independently of the number of ports and the port
 * type it limits the number of commands sent to the card.<br> 
 */
public class MTTrafficProcessor 
{
	private static final Logger log = Logger.getLogger( MTTrafficProcessor.class );
  public static final int VCP_ID = 29;
  public static final int ACP_ID = 30;
  public static final int SCP_ID = 31;
  
  public static final int FULL_BANDWIDTH = 100;
  public static final int ONE_DATA_BANDWIDTH = 200;
  public static final int ONE_DATASEQ_BANDWIDTH = 300;
  public static final int NO_BANDWIDTH = 400;
  
  /**
   * Indexed by slot minus one, so only slots 1 to 20 have a node; an empty entry means that slot
   * has no traffic node.
   */
  private MTTrafficControl[] raw_nodes = new MTTrafficControl[20]; 
  
  private volatile boolean worker1_full = false;
  /**
   * Holds the slot this worker serves, or -1 when it is free. It is volatile because the reset
   * thread reads it without holding the lock.
   */
  private volatile byte worker1 = -1; 
  private long resetTime_w1 = 0;
  
  private volatile boolean worker2_full = false;
  private volatile byte worker2 = -1; 
  private long resetTime_w2 = 0;
  
  private MTDensiteFrame densite = null;
  
  //queue and flow limiter
  private List poll = null;
  private boolean roundRobinEnabled = true;
  private ResetThread resetThread = new ResetThread();
  private MyWorkerThread wt = new MyWorkerThread();
  
  private Object lock = new Object();
  private int current = 0;
  private Properties strategy = new Properties();
  
  
  //=======================================================================
  //
  //                        constructors & destructors
  //
  //=======================================================================
  /**
   * Specific constructor. Round robin processing is only enabled when the
   * system property "icontrol.densite.round" is set.
   * @param df the DensiteFrame instance that handles communication with devices
   * and services.
   */
  public MTTrafficProcessor( MTDensiteFrame df )
  {
  	densite = df;
  	// Synchronized because the caller, the reset thread and segmentFinished all read or change
  	// this list.
  	poll = Collections.synchronizedList( new ArrayList( 20 ));
  	  	 String us = System.getProperty( "icontrol.densite.round" );
    // The reset and worker threads start only when the property is set. Otherwise requests always
    // pass, responses are dropped and updateDevID does nothing.
    if(us != null) {
    	defaultStrategy();
    	resetThread.start();
  	  wt.start();
    }
    else {
    	roundRobinEnabled = false;
    }
    
  }
  
  
   /**
   * Passes the request to the node of its destination slot for analysis.
   * @param mw The request to be analyzed.
   * @return the node's verdict, or true if there is no node to ask.
   */ 
  public boolean analyzeRequest(MTDensiteMW mw)
  {
    
    if (log.isDebugEnabled()) {
    	log.debug( "analyzeRequest - for slot " + mw.getDestination() );
    }
  if(roundRobinEnabled) {
    int slot = mw.getDestination();
    if ((slot > 0) && (slot < 21) && (raw_nodes[slot - 1] != null))
      return raw_nodes[slot - 1].analyzeRequest(mw);
    else
      return true;
  }
  else
    return true;
  }
  
    /**
   * Queues a message got from a device for analysis by the node
   * of its source slot.
   * @param mw The message got from the device.
   */
  public void analyzeResponse(MTDensiteMW mw)
  {
  	
    if (log.isDebugEnabled()) {
    	log.debug( "analyzeResponse - for slot " + mw.getSource() );
    }
    if(roundRobinEnabled)
    	wt.t_queue.send(mw);
  }
  
  
  /**
   * Creates the traffic node for a discovered card, replacing an existing
   * node of another card type.
   * @param slot The slot associated with new communication.
   * @param cc_id The model number associated with the new card.
   * @param f_version The firmware version number.
   */
  public void updateDevID(byte slot, int cc_id, String f_version)
  {
    if(roundRobinEnabled) {
	  	switch(cc_id) {
	  	case VCP_ID:
			  // Slot must be 1 to 20, because it indexes raw_nodes with no range check here.
			  if (raw_nodes[slot - 1] == null) {
			  	log.info( "updateDevID - new VCP node" );
					raw_nodes[slot - 1] = new MTVcpNode(slot,this);
		    }
		    else if(raw_nodes[slot - 1].getSlotType() != VCP_ID) {
		    	try {
		    	// The node of the old card type is taken out of the round robin before being
		    	// replaced, so the poll list keeps no node that raw_nodes no longer holds.
		    	poll.remove(raw_nodes[slot - 1]);
		    	} catch (Exception exc) {
		    	 log.error( "updateDevID - VCP", exc );
		    	}
					raw_nodes[slot - 1] = new MTVcpNode(slot,this);
		    	
		    }
		    break;
	  	case ACP_ID:
	  		if(raw_nodes[slot - 1] == null) {
	  			log.info( "updateDevID - new ACP node" );
				  raw_nodes[slot - 1] = new MTAcpNode(slot,this);
	  		}
	  		else if(raw_nodes[slot - 1].getSlotType() != ACP_ID) {
			  	try {
			  	poll.remove(raw_nodes[slot - 1]);
			  	} catch (Exception exc) {
			  	 log.error( "updateDevID - ACP", exc );
			  	}
			  	raw_nodes[slot - 1] = new MTAcpNode(slot,this);
		    	
		    }
		  	break;
		  case SCP_ID:
		  	if(raw_nodes[slot - 1] == null) {
		  		log.info( "updateDevID - new SCP node" );
		  		raw_nodes[slot - 1] = new MTScpNode(slot,this);
		  	}
		  	else if(raw_nodes[slot - 1].getSlotType() != SCP_ID) {
			  	try {
			  	poll.remove(raw_nodes[slot - 1]);
			  	} catch (Exception exc) {
			  	 log.error( "updateDevID - SCP", exc );
			  	}
			  	raw_nodes[slot - 1] = new MTScpNode(slot,this);
		    	
		    }
		    break;
      default: break;
	  	}
    }
  }

  /**
   * Cleans up the traffic state of a slot whose card was removed.
   */
  public void cardRemoved(byte slot)
  {
    if(roundRobinEnabled) {
    if((slot > 0) && (slot < 21)) {
    	// Taking the slot out of the poll list first means the worker released next cannot be
    	// handed straight back to this slot.
    	removeFromBandwidth(slot);
      removeFromFullBandwidth(slot);
      raw_nodes[slot - 1] = null;
      // A worker the slot still held without full bandwidth is passed on here as well.
      if ((worker1 == slot) || (worker2 == slot))
	   	  segmentFinished(slot);
	  }
    }
  }
  
   /**
    * Returns the reset time for the first worker.
    */
  public synchronized long getResetWorker1()
  {
      return resetTime_w1;
  }
  
  /**
    * Sets the worker 1 reset time. 
    * @param time A new reset time value.
    */
  public void resetWorker1(long time)
  {
      resetTime_w1 = time;
  }
  
  
  /**
   * Returns the reset time for worker 2.
   * @return the reset time of worker2
   */
  public synchronized long getResetWorker2()
  {
      return resetTime_w2;
  }
  
     /**
     * Sets worker2 reset time.
     * @param time The new reset time.
     */
  public void resetWorker2(long time)
  {
      resetTime_w2 = time;
  }

  /**
   * Notifies the processor that a segment has completed its work, so that
   * its worker may be given to the next node for processing. This method
   * provides the rules that operate the loop and limit traffic. 
   * @param slot The slot from which the processor is notified.
   */
  public void segmentFinished(byte slot)
  {
    
    if (log.isDebugEnabled()) {
    	log.debug( "segmentFinished - slot: " + slot );
    }
    
    MTTrafficControl tmp = null;
    long timestamp;
	  // Picking the next node and reassigning the worker happen under one lock, so two finishing
	  // slots cannot claim the same worker.
	  synchronized(lock) {
    tmp = getNext();
    timestamp = System.currentTimeMillis();
    
    if(tmp != null) 
    {
      
      // A worker that is free (-1) can take the next node too. If both workers serve other slots,
      // the picked node gets no worker and is skipped this round.
      if((worker1 == slot)|| (worker1 == -1)) {
      	log.debug( "segmentFinished - on worker1" );
      	worker1 = tmp.getSlotNumber();
      	resetWorker1(timestamp);
      	tmp.work();
      }
      else
      if((worker2 == slot) || (worker2 == -1)) {
      	log.debug( "segmentFinished - on worker2" );
      	worker2 = tmp.getSlotNumber();
      	resetWorker2(timestamp);
      	tmp.work();
      }
    }
    else {
    	// With nothing to poll, the worker the slot held becomes free.
    	if(worker1 == slot) {
    		worker1 = -1;
	    }
	    else if(worker2 == slot) {
	    	worker2 = -1;
	    }
    }
	}//synchronized
  }

  /**
   * Adds the traffic source controller identified by 
   * the provided slot to the processor.
   * @param slot The slot to be added.
   */
  public void addForBandwidth(byte slot)
  {
    if (log.isInfoEnabled()) {
    	log.info( "addForBandwidth - slot: " + slot );
    }
    // The contains check keeps a node from being listed twice, which would give it two turns per
    // round.
    if (!poll.contains(raw_nodes[slot - 1])) {
    	poll.add(raw_nodes[slot - 1]);
    	log.info( "addForBandwidth - poll list size = " + poll.size() );
    }
    // While a worker is free, the new node starts work at once rather than waiting for its turn.
    if((worker1 == -1) || (worker2 == -1)) {
    	raw_nodes[slot - 1].work();
      if(worker1 == -1) {
	    	worker1 = slot;
	    	resetWorker1(System.currentTimeMillis());
      }
      else if(worker2 == -1) {
	    	worker2 = slot;
	    	resetWorker2(System.currentTimeMillis());
      }
    }
  
  }
  
  public void removeFromBandwidth(byte slot)
  {
    	log.info( "removeFromBandwidth - slot=" + slot + "; w1=" + worker1 + "; w2=" + worker2);
    	poll.remove(raw_nodes[slot - 1]);
    	log.info( "removeFromBandwidth - poll list size = " + poll.size() );
    
  }
  
 
  /**
   * Releases the full bandwidth held by the given slot and passes its
   * worker on to the next node.
   * @param slot The slot to which the action refers.
   */
  public void removeFromFullBandwidth(int slot)
  {
    log.info( "removeFromFullBandwidth - slot: " + slot );
    if(worker1 == slot) {
    	  worker1_full = false;
      	// The worker is freed before segmentFinished so that call treats it as free and gives it
      	// to the next node. If nothing is queued, it stays -1.
      	worker1 = -1;
      	segmentFinished((byte)slot);
    } else if(worker2 == slot) {
    	  worker2_full = false;
      	worker2 = -1;
      	segmentFinished((byte)slot);
    } 

  }
  
  //sending messages to devices or to services
  /**
   * Method called for sending messages to the service.
   * @param mw The message to be sent
   */
  public void sendMessageToService(MTDensiteMW mw)
  {
    try {
      densite.sendMessageToService(mw);
    } catch (Exception exc) {
			log.error( "sendMessageToService", exc );
    }
  }
  
  /**
   * Method called for sending messages to the devices.
   * @param mw The message to be sent.
   */
  public void sendMessageToDevice(MTDensiteMW mw)
  {
  	try {
       densite.sendMessageToDevice(mw);
  	} catch (Exception exc) {
	  	log.error("sendMessageToDevice", exc);
  	}
  }
   
  /**
   * Reserves full bandwidth (like that associated with continuous data)
   * for the slot on a free worker, if one is available.
   * @return true if the bandwidth was reserved.
   */
  public boolean getFullBandwidth(byte slot)
  {
  	// Fails only when both workers already hold full bandwidth for other slots.
  	if ((!worker1_full) || (!worker2_full)) {
      //check
      if((worker1_full) && (worker1 != slot)) {
				if((worker2_full) && (worker2 != slot)) {
					return false;
				} else {
					// Any slot this worker was serving is replaced without a call to
					// segmentFinished.
					worker2_full = true;
					worker2 = slot;
					return true;
				}
			}
			else {
				//now this real traffic can be done
				worker1_full = true;
				worker1 = slot;
				return true; //this should allow to process real traffic from this slot
			}
		}
		return false;
	}
  
  /**
   * Notifies about a full bandwidth being used.
   * @param slot The slot from which the fullbandwidth may be used.
   */
  public boolean fullBandwidthUsed(byte slot)
  {
  	if (!getFullBandwidth(slot)) {
			return false;
		}
		return true;
   
  }
  
  /**
   * Returns available bandwidth
   * @param slot The slot for which the bandwidth is requested.
   */
  public int bandwidthAvailable(byte slot)
  {

  	// ONE_DATA_BANDWIDTH is never returned here. Without full bandwidth, a slot gets
  	// ONE_DATASEQ_BANDWIDTH unless both workers are held full by other slots.
  	if (((worker1 == slot) && worker1_full) || 
			 ((worker2 == slot) && worker2_full)) {
			return FULL_BANDWIDTH;
		} 
    else
    if(worker1_full && worker2_full) {
    	return NO_BANDWIDTH;
    }
    else {
    	return ONE_DATASEQ_BANDWIDTH; 
    }
			
  }
 
  // does nothing
  public void setRRStrategy(Object data)
  { 
    
  }
  
  public Object getRRStrategy()
  {
    return strategy;
  }

  
  public void defaultStrategy()
  {
    strategy.put("strategy_type","sharing");
    strategy.put("reserved_slot","none");   
  }
  
  /**
   * Returns the next node of the poll list in round-robin order,
   * or null if the list is empty.
   */
  protected MTTrafficControl getNext()
  {
  	int xx = poll.size();
      if(xx == 0)
        return null;
      else {
      	// current is moved on before it is read and wraps to 0 once it reaches the list size. With
      	// 3 entries and current 2, this returns entry 0. The same check also resets current when
      	// the list has shrunk.
      	current++;
      	if(current >= poll.size())
        	current = 0;
        return (MTTrafficControl) poll.get(current);
    }//else
  }
 
  //=======================================================================
  //
  //                            service
  //
  //=======================================================================
  public void stopProcessor() {
  	resetThread.stopRunning();
  	wt.stopRunning();
  	
  }
  


  //=======================================================================
  //
  //                          worker threads
  //
  //=======================================================================
  class ResetThread extends Thread
{
    boolean running = true;
    
    public ResetThread()
    {
    	super( "MTTrafficProcessor.ResetThread" );
    }
    
    /**
     *main thread loop 
     */
    public void run()
    {
        while(isRunning()) {
            long t1 = getResetWorker1();
            long t2 = getResetWorker2();
            long t = System.currentTimeMillis();
            if(poll.size() > 0) {
            	// A worker reset more than 10 s ago is handed on. With 5 s between checks, this
            	// happens 10 to 15 s after its last reset. Workers holding full bandwidth are
            	// never timed out.
            	if(t-t1 > 10000)
                {
                	if(!worker1_full && worker1 != -1)
                		segmentFinished(worker1);
                	else if((worker1 == -1) && (poll.size() > 1)) {
                		segmentFinished(worker1);
                }
                }
                if((t-t2) > 10000)
                {
                	if(!worker2_full && worker2 != -1)
	                segmentFinished(worker2);
	                else if((worker2 == -1) && (poll.size() > 1)) {
                		segmentFinished(worker2);
                	}
            } //(t-t2) > 10000)
        }//if() 
        //sleep
        try{
        	Thread.sleep(5000);
        } catch (java.lang.InterruptedException exc)  {
	    	  log.error( "ResetThread.run - sleep interrupted", exc);
            
        }
      } //1st while 
     	 
    }//public void run()
    
  synchronized public boolean isRunning() { return running; }
  
  synchronized public void stopRunning() { running = false; }
}
    
    
    class MyWorkerThread extends Thread {
    boolean running = true;
    public MTQueue t_queue = new MTQueue();
  	
  	public MyWorkerThread()
    {
    	super( "MTTrafficProcessor.MyWorkerThread" );
    }
    
    /**
     * main thread loop
     */
  	public void run()
  	{
  		while(isRunning())
  			{
  				try {
  				  // The 5 s timeout lets the loop recheck the running flag even when no responses
  				  // arrive.
  				  Object _tmp = t_queue.get(5000);
  				if(_tmp != null) {
	  				MTDensiteMW tmp =(MTDensiteMW) _tmp;
	          int slot = tmp.getSource();
		        if ((slot > 0) && (slot < 21) && 
		        (raw_nodes[slot - 1] != null)) {
		            try {
		              raw_nodes[slot - 1].analyzeResponse(tmp);
		            } catch (RuntimeException exc) {
		              log.error( "MyWorkerThread.run - analyzeResponse for slot " + slot, exc );
		            }
		        }
		      }
	        // Above 2000 queued responses, all pending ones are dropped at once.
	        if(t_queue.size() > 2000) {
		      	log.warn("MyWorkerThread.run - clearing queue");
		      	t_queue.clear();
		      }
	        }catch (Exception exc) {
  				// Any exception ends the loop, and the thread then stops itself and closes the
  				// queue.
  				break;
  			}
  		}
  		stopRunning();
  	}
  	
  	synchronized public boolean isRunning() { return running; }
  	
  	synchronized public void stopRunning() { 
  		running = false;
  		try {
  			t_queue.close();
  		} catch (Exception exc) {
  			log.error( "MyWorkerThread.stopRunning", exc );
  		}
  	}
  	
  }
  
}
