package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Mirrors device registers (pItem page/lsb/msb) into UI values. Several registers hold signed
 * two's-complement fields that are shown as offset, non-negative UI values.
 */
public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface
{
   /**
    * Index 2 holds the "dSelectUserConfig" item that the user-config methods look up.
    */
   private HashMap[] params = new HashMap[4];
   
   private boolean outputAspectRatioChanged = true;
   private boolean tcInsertionLineChanged = true;
   private int srvModifiedOutWnd = 0;
   private int srvModifiedInWnd = 0;
   
   private int outputAr = 1;
   
   private int inputFormat = 0;
   private int inHCrop = 0;
   private int inPosX = 0;
  
   private int tcInsertionLine = 10;
   private int minTcInsertionLine = 10;
   private int maxTcInsertionLine = 20;

   private int panCentered = 1;
   
   private int refPresence = 0;
 
   /**
    * Scratch buffer for the compaction in getInPosX. It swaps roles with lastInPosX after each
    * pass, so both arrays must stay the same length.
    */
   private int[] tempArray = new int[30];
   private int[] lastInPosX = new int[30];
   private int nextIndexInPosX = 0;
   
   private boolean factoryDone = true;
   private boolean saveDone = true;
   private boolean loadDone = true;
   
   /**
    * -1 means no readback yet. The first getHTiming seeds lastHTimingSent from the register.
    */
   private int hTiming = -1;
   private int lastHTimingSent = -1;
   private boolean hTimingDone = true;
   /**
    * -50 is outside the ±40 range, so the first getFineTiming seeds lastFineTimingSent from the
    * register.
    */
   private int fineTiming = -50;
   private int lastFineTimingSent = -50;
   private boolean fineTimingDone = true;
   private boolean allDataInProgress = false;
  
   /**
    * Republishes one key about _delay ms after a save, load or factory action, so listeners see
    * the value the device reports after the pulse of 1 they were sent. Each task owns a Timer and
    * therefore its own thread.
    */
   public class RcpTask extends TimerTask 
   { 
     Timer timer;
     String key; 
     RcpTask(String _key,int _delay)	    	 
	 { 
    	 key    = _key;
		 timer = new Timer();
	 	 timer.schedule(this,_delay);	    	      
	 
	 } 
	
	
  public void run()
  {
	    try
	    {
	       // Runs on the timer thread, so it locks the outer service like the other state-table
	       // updates.
	       synchronized(ImagingService_0117.this)
	      {
		    // Cleared first so the notification carries only this key.
		    ServiceStateTable.clear();
            ServiceStateTable.put(key, getParam(key));
            notifyProxyListeners();	    	      
		    // Cancelling ends the timer thread. Without it, each task would leave a thread behind.
		    timer.cancel(); //Terminate the timer thread
		    timer=null;
	      }
	    }//try
	    catch (Exception e)
	    {
	    
	    	// The timer is cancelled on failure too, so the thread never outlives the task.
	    	if(timer!=null)
	    	{
	    	 timer.cancel(); //Terminate the timer thread
	    	 timer =null;
	    	}
	    }
  }
}	 
	 
	 
	 /**
	  * Bit 0x40 of srvModifiedInWnd marks a pending local position write. While it is set, values
	  * found in lastInPosX count as echoes and return null. Any other value is taken as an
	  * external change.
	  */
	 private Object getInPosX(Object object)
	 {
		 MTParameter ret = null;
		 pItem item = (pItem)object;
		 try
		 {
			 int x = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 if (allDataInProgress)
			 {
				 ret = new MTParameter (new Integer(x),1,true,2);
			 }
			 else if (((srvModifiedInWnd&0x40) !=0 )&& (inPosX==x))
			 {
				 nextIndexInPosX=0;
				 srvModifiedInWnd &= ~0x40;
				 ret = new MTParameter (new Integer(inPosX),1,true,2);
			 }
			 else if ((srvModifiedInWnd&0x40) ==0)
			 {
				 // pan-centred is recomputed only for a real change after all pages have arrived.
				 // The redraw keys are raised either way.
				 if((inPosX!=x) && sync.allPageArrived)
				 {
					 if(!isInputCentered(inHCrop, x, 0x40)){
						 panCentered = 0;
					 }else{
						 panCentered = 1;
					 }
					 ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered),1,true,2));	
					 
					 ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),1,true,2));
					 ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),1,true,2));
					 inPosX=x;
					 ret = new MTParameter (new Integer(x),1,true,2);
				 }
				 else
				 {
					 ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),1,true,2));
					 ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),1,true,2));
					
			     	 inPosX=x;
			     	ret = new MTParameter (new Integer(x),1,true,2);
				 }
			  }
			 else
			 {
			     //Check lastInPosX
			     int k=0;
			     boolean exists = false;
			     for (int j=0;j<nextIndexInPosX;j++) 
			     {
			       // Only the first match counts. Resetting k drops the entries before the match,
			       // so only the entries after it survive. Example: list [5,7,9], x=7 leaves [9].
			       if(lastInPosX[j]==x&&(!exists))
			       {
			         k=0;
			         exists = true;
			       }//if
			       else
			       {
			        tempArray[k++]=lastInPosX[j];
			       }  
			     }//for
			     if(!exists)
			     { 
			       // An unknown value means an external change. The echo list is discarded, even
			       // though tempArray was filled.
			       nextIndexInPosX = 0;
				   if(!isInputCentered(inHCrop, x, 0x40)){
					   panCentered = 0;
				   }else{
					   panCentered = 1;
				   }
				   ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered),1,true,2));
					   
		    	   ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),1,true,2));
		    	   ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),1,true,2));
		    	   inPosX=x;
		    	   ret = new MTParameter (new Integer(x),1,true,2);
			    }
			    else
			    {
			    	nextIndexInPosX=k;
			    }//else
			    
			    // Double-buffer swap. The compacted list becomes lastInPosX and no array is
			    // allocated.
			    int[]temp1 = lastInPosX;
			    lastInPosX = tempArray;
			    tempArray = temp1;
			  }//else
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	 
	 private void setInPosX(String type,Object val,Object object)
	 {
		 // Types other than SET, INC and DEC return before any validation or notification.
		 if(type.compareTo("SET")==0)
		 {

			 inPosX = ((Integer)val).intValue();

		 }
		 else if(type.compareTo("INC")==0)
		 {

			 inPosX++;

		 }
		 else if(type.compareTo("DEC")==0)
		 {

			 inPosX--;
			 
		 }
		 else
		 {
		    return;
		 }
	
		 // Validation runs before re-centring, so the pan is computed from the corrected position.
		 validInputPosition(0x40);
     	 if(panCentered==1)
     	 {
     	   setPanCenter("SET", 0, null);
     	  
     	 }	 
       
		 ServiceStateTable.clear();
		 ServiceStateTable.put("vHPositionIn", new MTParameter(new Integer(inPosX), 1, true, 2));
		 ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
		 ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
		 notifyProxyListeners();
		 setInputWnd(0x40);
	 }
	 
	 private Object getOutputAr(Object object)
	 {
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 outputAr = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // The flag is set before updateRatio so the recalculation sees the new ratio.
			 outputAspectRatioChanged = true;
			 updateRatio();
			 ret = new MTParameter(new Integer(outputAr), 1, true, 2);
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	 
	
	private Object getTcInLine(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			tcInsertionLine = i;
			tcInsertionLineChanged = true;
			// The UI value is relative to the minimum line. Example: register 13 gives UI 3.
			i-=minTcInsertionLine;
			 ret = new MTParameter(new Integer(i), 1, true, 2);
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	
	
	 private void setTcInLine(String type, Object val, Object object)
	 {
		 pItem item = (pItem)object;
		 int i=0;
		 try
		 {
			 if(type.compareTo("SET")==0)
			 {	  
				i= ((Integer)val).intValue();
				// Example: UI 3 writes register 13.
				i+=minTcInsertionLine;
				doSet(item.key, type, item.page, item.min, item.max, i,
						item.lsb, item.msb, item.wb);
				return;
			 }//end SET
			 else if(type.compareTo("INC")==0)
			 {
		        i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i++;
				// INC stops below maxTcInsertionLine, so INC can reach 19 at most. DEC stops at
				// minTcInsertionLine (10).
				if(i>=maxTcInsertionLine)
			     return;
			    else
			     doSet(item.key, "SET", item.page, item.min, item.max, i,item.lsb, item.msb, item.wb); 	
			  
				
			 }//end INC
			 else if(type.compareTo("DEC")==0)
			 {
			    i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 i--;
			    if(i>=minTcInsertionLine)
				 doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
				
			 }//end dec
	   }
		 catch(Exception ex)
		 {
		 }
	 
	 }	
	 
	private Object getTcDup(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // Reported as 0 when the insertion line is above 18, which means 19 or 20.
			 if(tcInsertionLine>(maxTcInsertionLine-2))
			  i=0;
			 ret = new MTParameter(new Integer(i), 1, true, 2);
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	 
	private Object getVDetail(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // sign-extend the 4-bit register value
			 if ((i&8)!=0)
			 {
				 i|=(0xFFFFFFF0);
			 }		 
			 // Maps -8..7 to UI 0..15. Example: register 0xE becomes -2, then UI 6.
			 i+=8;
			 ret = new MTParameter(new Integer(i), 1, true, 2);			
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	  
	 private void setVDetail(String type, Object val, Object object)
	 {
		
		 try
		 {
			 pItem item = (pItem)object;
			 int i=1;
			 if(type.compareTo("SET")==0)
			 {
				 i = ((Integer) val).intValue();
				
				
				 // Negative values go back to 4-bit two's complement. Example: UI 6 gives -2,
				 // which is written as 0xE.
				 i-=8;
				 if(i<0)
					 i&=0xf;
				 doSet(item.key, type, item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
			   
			 }//end SET

			 else if(type.compareTo("INC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
			     i++;
				 // INC and DEC keep the signed value within -8..7 and do nothing at either limit.
				 if(i>7)
				   return;
				 else
				 {
					   if(i<0)
						   i&=0xf;
					   doSet(item.key, "SET", item.page, item.min, item.max, i,
							   item.lsb, item.msb, item.wb);
				 }

			 }//end INC
			 else if(type.compareTo("DEC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
				 i--;
				 if(i<-8)
					   return;
				 else
				 {
				   if(i<0)
					 i&=0xf;
				   doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
				 }


			 }//end dec
		 }
		 
		 catch(Exception ex)
		 {
		 }
	 }		
	 
	 private Object getAudDelay(Object object)
	 {
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 
			 if ((i&8)!=0)
			 {
				 i|=(0xFFFFFFF8);
			 }		 
			 // The offset of 6 maps the signed delay to a non-negative UI value. Example: register
			 // 0xE gives -2, then UI 4.
			 i+=audioDelayOffset;
			 ret = new MTParameter(new Integer(i), 1, true, 2);	
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	  
	 private void setAudDelay(String type, Object val, Object object)
	 {
		
		 try
		 {
			 pItem item = (pItem)object;
			 int i=1;
			 if(type.compareTo("SET")==0)
			 {
				 i = ((Integer) val).intValue();
				
				
				 i-=audioDelayOffset;
				 if(i<0)
					 i&=0xf;
				 
				 doSet(item.key, type, item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
			   
			 }//end SET

			 else if(type.compareTo("INC")==0)
			  {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
			     i++;
				 // INC and DEC keep the signed delay within -6..6, which is UI 0..12.
				 if(i>6)
				   return;
				 else
				 {
					   if(i<0)
						   i&=0xf;
					   doSet(item.key, "SET", item.page, item.min, item.max, i,
							   item.lsb, item.msb, item.wb);
				 }

			  }//end INC
				 
			 else if(type.compareTo("DEC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
				 i--;
				 if(i<-6)
					   return;
				 else
				 {
				   if(i<0)
					 i&=0xf;
				   doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
				 }


			 }//end dec
		 }
		 
		 catch(Exception ex)
		 {
			 ex.printStackTrace();
		 }
	 }		
	 
	private Object getVTiming(Object object)
	{
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		
		 try
		 {
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 if ((i&8)!=0)
			 {
				 i|=(0xFFFFFFF0);
			 }		 
			 i+=8;
			 ret = new MTParameter(new Integer(i), 1, true, 2);			
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	}
	
	private void setVTiming(String type, Object val, Object object)
	 {
		
		 try
		 {
			 pItem item = (pItem)object;
			 int i=1;
			 if(type.compareTo("SET")==0)
			 {
				 i = ((Integer) val).intValue();
				
				 i-=8;
				 if(i<0)
					 i&=0xf;
				 doSet(item.key, type, item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
			   
			 }//end SET

			 else if(type.compareTo("INC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
			     i++;
				 if(i>7)
				   return;
				 else
				 {
					   if(i<0)
						   i&=0xf;
					   doSet(item.key, "SET", item.page, item.min, item.max, i,
							   item.lsb, item.msb, item.wb);
				 }

			 }//end INC
			 else if(type.compareTo("DEC")==0)
			 {
				 i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				 if((i&8)!=0)
					 i|=(0xFFFFFFF0);
				 i--;
				 if(i<-8)
					   return;
				 else
				 {
				   if(i<0)
					 i&=0xf;
				   doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb);
				 }


			 }//end dec
		 }
		 catch(Exception ex)
		 {
		 }
	 }		
	
	 private Object getHTiming(Object object) {
	        MTParameter ret = null;
	        pItem pi = (pItem) object;
	        try {
	            Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
	            ret = new MTParameter(i, 1, true, 2);
	            if (lastHTimingSent == -1) {
	            	lastHTimingSent = i.intValue();
	            }
	            hTiming = i.intValue();
	            
	            // setHTiming clears hTimingDone. Until the register reads back the value sent,
	            // lastHTimingSent is kept, so repeated INC/DEC steps build on the pending target
	            // and not on a stale readback.
	            if(hTiming == lastHTimingSent && hTimingDone == false) {
	            	hTimingDone = true;
	            }else if(hTimingDone == true) {
	            	lastHTimingSent = hTiming;
	            }

	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	        return ret;
	    }  
	 
	 private void setHTiming(String type, Object val, Object object) {
	    	pItem item = (pItem) object;
	    	hTimingDone = false;
	    	try {
	    		if (type.compareTo("SET") == 0) {
	    			setGenInt(type, val, object);
	    			hTiming = ((Integer)val).intValue();
	    			lastHTimingSent = ((Integer)val).intValue();
	    		}else if (type.compareTo("INC") == 0) {
	    			lastHTimingSent += ((Integer)val).intValue();

	    			// Upper clamp depends on the input format: 1715 for NTSC, 1725 otherwise. DEC
	    			// floors at 0.
	    			if (isNtscFormat(inputFormat) && lastHTimingSent>1715) {
	    				lastHTimingSent = 1715;
	    			}
	    			if(!isNtscFormat(inputFormat) && lastHTimingSent>1725) {
	    				lastHTimingSent = 1725;
	    			}        
	    			doSet(item.key, "SET", item.page, item.min, item.max, lastHTimingSent, item.lsb, item.msb, item.wb);
	    		}else if (type.compareTo("DEC") == 0) {
	    			lastHTimingSent -= ((Integer)val).intValue();
	    			if (lastHTimingSent < 0) {
	    				lastHTimingSent = 0;
	    			}
	    			doSet(item.key, "SET", item.page, item.min, item.max, lastHTimingSent, item.lsb, item.msb, item.wb);
	    		}
	    	}catch (Exception ex) {
	    		return;
	    	}
	    }
	 
	 private Object getFineTiming(Object object)
	 {
		 MTParameter ret =null;
		 pItem item = (pItem)object;
		 try
		 {
			 
			 int i = doGet(item.page,item.lsb,item.msb,item.min,item.max);
			 // sign-extend the 7-bit register value
			 if ((i&0x40) != 0) {
				 i |= 0xFFFFFF80;
			 }
			 
			 // Out of range only before the first read. That read seeds the value.
			 if(lastFineTimingSent < -40 || lastFineTimingSent > 40) {
				 lastFineTimingSent = i;
			 } 
			 fineTiming = i;
			 
			 if(fineTiming == lastFineTimingSent && fineTimingDone == false) {
				 fineTimingDone = true;
			 }else if(fineTimingDone == true) {
				 lastFineTimingSent = fineTiming;
			 } 
			 
			 // Maps -40..40 to UI 0..80. Example: register 0x7B becomes -5, then UI 35.
			 i += 40;
			 ret = new MTParameter(new Integer(i), 1, true, 2);	
		 }
		 catch (Exception ex)
		 {
			 ex.printStackTrace();
		 }
		 return ret;
	 }
	 
	 private void setFineTiming(String type, Object val, Object object)
	 {
		 pItem item = (pItem)object;
		 // The flag is cleared before the reference check. With no reference, nothing is written
		 // and readbacks no longer update lastFineTimingSent.
		 fineTimingDone = false;
		 
		 if (refPresence == 0) {
			 return;
		 }
		 
		 try
		 {
			 if(type.compareTo("SET")==0)
			 {
				 fineTiming=((Integer)val).intValue();
				 fineTiming-=40;
				 lastFineTimingSent = fineTiming;	 
			 }
			 else if(type.compareTo("INC")==0)
			 {
				 // A single step is capped at 10, and the result is clamped to ±40.
				 if(((Integer)val).intValue() > 10) {
					 lastFineTimingSent += 10;
				 }else {
					 lastFineTimingSent += ((Integer)val).intValue();
				 }
				 if (lastFineTimingSent > 40) {
					 lastFineTimingSent = 40;
				 }
			 }
			 else if(type.compareTo("DEC")==0)
			 {
				 if(((Integer)val).intValue() > 10) {
					 lastFineTimingSent -= 10;
				 }else {
					 lastFineTimingSent -= ((Integer)val).intValue();
				 }
				 if (lastFineTimingSent < -40) {
					 lastFineTimingSent = -40;
				 }
			 }
			 
			 int i = lastFineTimingSent;
			 if (i < 0) {
				 // Negative values go back to 7-bit two's complement. Example: -5 is written as
				 // 0x7B.
				 i &= 0x7F;
			 }
			 doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
		 }
		
		 catch(Exception ex)
		 {
		 }
	 }	
	 
	private Object getSelectUsr(Object object)
	{
		MTParameter ret =null;
		pItem pi = (pItem)object;
		try
		{
		 int i = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
         // Valid registers are 1..4, shown as users 0..3. Any other value rewrites the stored
         // selectedUser, and the result is null unless allDataInProgress is set.
         if(i==0||i>4)
         {
        	 setSelectUsr("SET", Integer.valueOf(selectedUser),params[2].get("dSelectUserConfig") );
        	 if(allDataInProgress)
        	 {
        		 ret = new MTParameter(Integer.valueOf(selectedUser), 1, true, 2);
        		
        	 }
         }
         else
         ret = new MTParameter(Integer.valueOf(i-1), 1, true, 2);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;	
	}
	
	
	private void setSelectUsr(String type, Object val, Object object) {
		pItem item = (pItem) object;
		try {
			int i = 0;
			if  (type.compareTo("SET") == 0) {
				// The register is one-based. Example: user 2 writes 3.
				i = ((Integer)val).intValue()+1;
				doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, new int[] { 0x12 });
			}
			else if  (type.compareTo("INC") == 0) {
				i = doGet(item.page, item.lsb ,item.msb ,item.min , item.max);
				i++;
				// INC and DEC stay within registers 1..4 and leave selectedUser unchanged at
				// either limit.
				if (i>4)
				{
					return;
				}
				else 
				{
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[] { 0x12 });
				}
				
			}
			else if  (type.compareTo("DEC") == 0) {
				i = doGet(item.page, item.lsb ,item.msb ,item.min , item.max);
				i--;
				if (i<1)
				{
					return;
				}
				else
				{
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[] { 0x12 });
				}
				
			}
			selectedUser = i-1;
		}
		catch (Exception ex)
		{ 
		}
	}
	
	private void saveConfig(String type,Object val,Object object)
	{
		try
		{
			pItem item = (pItem) object;
			 // saveDone blocks a second save while one is in progress. The UI sees 1 at once, and
			 // RcpTask republishes the key after 1000 ms.
			 if (((type.compareTo("SET") == 0) || (type.compareTo("INC")==0))&&saveDone)
			 {
				 saveDone = false;
				 int i = ((Integer)val).intValue();
				 doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb,true,true);
				 ServiceStateTable.clear();
				 ServiceStateTable.put("dSaveUserConfig", new MTParameter(new Integer(1),1,true,2));
				 notifyProxyListeners();
				 new RcpTask("dSaveUserConfig", 1000);
			 
			 }
		 
			else if (type.compareTo("DEC") == 0)
			{
			}
		}
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116: Exception occurs during saveConfig : " + ex.getMessage());
		}
	}//save
	
	private void autoSave(String type, Object val, Object object)
	{
	  // Writes only when a save was requested, then clears the request so repeated calls do not
	  // resave.
	  if (saveNeeded)
	  {
		  doSet("dSaveConfig","SET", 2, 0, 7, 0, 
				  0x13,0x15, new int[] { 0x12, 0x16 });
		  
		  saveNeeded = false;
	  }
		
	}
	
	private void loadFactory(String type,Object val,Object object)
	{ 
		try
		{
			pItem item = (pItem) object;
			pItem itemSelect = (pItem) params[2].get("dSelectUserConfig");	
			// Both pending-window flags are cleared even when a reset is already in progress.
			srvModifiedOutWnd = 0;
			srvModifiedInWnd  = 0;
			if (((type.compareTo("SET") == 0) || (type.compareTo("INC") == 0))&&factoryDone)
			{
			  
			  factoryDone = false;
			  // Uses the select-user register's location with the fixed value 7, not the item's
			  // own bits.
			  doSet(item.key, "SET", item.page, itemSelect.min, itemSelect.max, 7, itemSelect.lsb,
					  itemSelect.msb, new int[] { 0x12,0x17 },true,true);
			  ServiceStateTable.clear();
		      ServiceStateTable.put("dFactoryReset", new MTParameter(new Integer(1),1,true,2));
		      notifyProxyListeners();
		      new RcpTask("dFactoryReset", 1000);
			}
		}
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116 : Exception occurs during loadFactory : " + ex.getMessage());
		}
	}
	
	private void loadConfig(String type, Object val, Object object)
	{
		try
		{
			pItem item = (pItem) object;
			 if ((type.compareTo("SET") == 0) || (type.compareTo("INC")==0))
			 {
			   // loadDone blocks a second load while one is in progress.
			   if(loadDone)
			   {
			     
			    loadDone = false;
				 int i = ((Integer) val).intValue();
				 doSet(item.key, "SET", item.page, item.min, item.max, i,
						 item.lsb, item.msb, item.wb,true,true);
				 ServiceStateTable.clear();
				 ServiceStateTable.put("dLoadConfig", new MTParameter(new Integer(1),1,true,2));
				 notifyProxyListeners();
				 new RcpTask("dLoadConfig", 1000);
			   }
			  
			 }
			 else if (type.compareTo("DEC") == 0)
			 {
			 }
		}
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116: Exception occurs during loadConfig : " + ex.getMessage());
		}
	}
	
	private void saveToEprom(String type, Object val, Object object)
	{
		try
		{
			pItem item = (pItem) object;
			pItem itemSelect = (pItem) params[2].get("dSelectUserConfig");
			if ((type.compareTo("SET") == 0) || (type.compareTo("INC")==0)) 
			{
				// Writes 0 at the select-user register's location, with write-back list 0x12,
				// 0x16.
				doSet(item.key, "SET", item.page, itemSelect.min, itemSelect.max, 0, itemSelect.lsb,
						 itemSelect.msb, new int[] { 0x12,0x16 },true,true);
				
			
			}//set
			else if (type.compareTo("DEC") == 0) {
					
			}
		}//try
		catch (Exception ex)
		{
			System.out.println("ImagingService_0116 : Exception occurs during saveToEprom: " + ex.getMessage());
		}
	}
	  
	private Sync sync  = new Sync();
	   
  
   private boolean saveNeeded = false;

   
   private int selectedUser = 0;
   private int audioDelayOffset = 6;
 
}
