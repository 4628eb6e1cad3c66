package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface
{

	/**
	 * All start true, so each group reads as changed before anything clears the flag.
	 */
	private boolean inVCropChanged = true;
	private boolean inHCropChanged = true;
	private boolean outputMaskChanged = true;

	private boolean refPresenceChanged = true;
	private boolean ccPresenceChanged = true;
	private boolean tcPresenceChanged = true;
	private boolean audioPresenceChanged = true;

  /**
   * Bits mark a service-initiated change in progress: 0x10 vertical crop, 0x20 horizontal crop,
   * 0x80 vertical position.
   */
  private int srvModifiedInWnd = 0x00;
 
  // Profile parameters  
  private int inHCrop = 0x00;
  private int inVCrop = 0x00;
  private int inPosX = 0x00;
  private int inPosY = 0x00;

  private int audioPresence = 0x00; // one bit per channel

  private int maxInHcrop = 0;
  private int maxInVcrop = 0;

  private int hCropLock = 0x00;
  private int vCropLock = 0x00;
         
  /**
   * Pan and tilt start out centred.
   */
  private int panCentered = 0x01;
  private int tiltCentered = 0x01;

  private int refPresence = 0x00;

	/**
	 * Scratch buffer shared by the three history filters. It is swapped with whichever history
	 * list was just filtered, so its contents mean nothing between calls.
	 */
	private int[ ] tempArray = new int[30];	
		
	/**
	 * Values expected back from the device while a change is in flight. Only the first nextIndex
	 * entries are valid.
	 */
	private int[ ] lastInPosY = new int[30];	
	private int nextIndexInPosY = 0x00;

	private int[ ] lastInHCrop = new int[30];	
	private int nextIndexInHCrop = 0x00;

	private int[ ] lastInVCrop = new int[30];	
	private int nextIndexInVCrop = 0x00;
	
	private boolean allDataInProgress = false;		

    // Alarms
	private OverallStatusSupportedAlarm logID_Input_Err;
	private OverallStatusSupportedAlarm logID_Ref_Mismatch;
	private OverallStatusSupportedAlarm logID_Ref_Present;	
    private OverallStatusSupportedAlarm logID_AsyncRefInput;
	private OverallStatusSupportedAlarm logID_LocalConfig;
	private OverallStatusSupportedAlarm logID_Test;
	private OverallStatusSupportedAlarm logID_CarrierDetect;	
	private OverallStatusSupportedAlarm logID_AncCCPresence;
	private OverallStatusSupportedAlarm logID_AncTCPresence;
	private OverallStatusSupportedAlarm logID_GpiPresence;
	private OverallStatusSupportedAlarm logID_AudioPresence1;
	private OverallStatusSupportedAlarm logID_AudioPresence2;
	private OverallStatusSupportedAlarm logID_AudioPresence3;
	private OverallStatusSupportedAlarm logID_AudioPresence4;
	
	private Sync sync = new Sync();
  
    private Object getInputError(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{
			Integer i = new Integer (doGet(item.page, item.lsb, item.msb, item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);			
			dispatchAlarm(logID_Input_Err, i.intValue());
			
			//invalidate the visual params
			ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
					 
		return ret;
	}
		
    private Object getCarrDetect(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{
			Integer i = new Integer (doGet(item.page, item.lsb, item.msb, item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);					
			// The alarm is raised (1) when no carrier is detected (0).
			dispatchAlarm(logID_CarrierDetect, i.intValue() ==  0x00 ? 0x01 : 0x00);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
					 
		return ret;
	}	
  
  	private Object getInputStatus(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{		
			int i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			// The low nibble is the format and the remaining bits the error flag; the result
			// interleaves them as fmt*2 plus 1 on error. For example 0x15 gives fmt 5 with an
			// error, so 11, and 0x05 gives 10.
			int fmt = i & 0x0F;
			int err = i >> 4;
			
			// Formats 14 and 15 fold into 0, so the result stays within 0..27.
			if (fmt > 13) //unknown formats map to 0
                fmt = 0x00;
								   
			if (err == 0x00)
			{
				ret = new MTParameter(new Integer (fmt * 2), 1, true, 2);	
			}
			else
			{
				ret = new MTParameter(new Integer (fmt * 2 + 1), 1, true, 2);						
			}
						
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
								 
		return ret;
	}	 

    private Object getRefPresent(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// Absence raises the alarm. The raw value is also kept and flagged for the
			// reference-presence consumer.
			dispatchAlarm(logID_Ref_Present, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
			
			refPresence = tmp.intValue();
			refPresenceChanged = true;
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getRefError(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));		
			ret = new MTParameter(tmp, 1, true, 2);			
			dispatchAlarm(logID_Ref_Mismatch, tmp.intValue());	
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}	
	
	private Object getRefStatus(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// 1 maps to 0, and 2 or 3 map to 2. Every other value, including 0, maps to 1.
			if (i == 1)
			{
				ret = new MTParameter(new Integer(0), 1, true, 2);			
			}
			else if ((i == 2) || (i == 3))
			{
				ret = new MTParameter(new Integer(2), 1, true, 2);							
			}
			else
			{
				ret = new MTParameter(new Integer(1), 1, true, 2);			
			}

		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}	
	
    private Object getAsynRef(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_AsyncRefInput, tmp.intValue());
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAccPres(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			ccPresenceChanged = true;
			dispatchAlarm(logID_AncCCPresence, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAtcPres(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			tcPresenceChanged = true;
			dispatchAlarm(logID_AncTCPresence, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}

	private Object getGpiPres(Object item)
	{
        MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			// Any value other than 1 raises the GPI alarm.
			dispatchAlarm(logID_GpiPresence, tmp.intValue() ==  0x01 ? 0x00 : 0x01);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getUmidPres(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres1(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
						
			audioPresenceChanged = true;
			// Bit 0x01 is channel 1. Any value other than 1 clears it.
			if (tmp.intValue() == 1)
			{
				audioPresence |= 0x01;			
			}
			else
			{
				audioPresence &= ~0x01;
			}
			
			dispatchAlarm(logID_AudioPresence1, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres2(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			
			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				// Bit 0x02 is channel 2.
				audioPresence |= 0x02;			
			}
			else
			{
				audioPresence &= ~0x02;
			}

			dispatchAlarm(logID_AudioPresence2, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres3(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);

			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				// Bit 0x04 is channel 3.
				audioPresence |= 0x04;			
			}
			else
			{
				audioPresence &= ~0x04;
			}
			
			dispatchAlarm(logID_AudioPresence3,  tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getAudioPres4(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			
			audioPresenceChanged = true;
			if (tmp.intValue() == 1)
			{
				// Bit 0x08 is channel 4.
				audioPresence |= 0x08;			
			}
			else
			{
				audioPresence &= ~0x08;
			}
			
			dispatchAlarm(logID_AudioPresence4, tmp.intValue() ==  0x00 ? 0x01 : 0x00);
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}
	
	private Object getLocalCfg(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_LocalConfig, tmp.intValue());	
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}	

	private Object getTest(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		
		try
		{
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_Test, tmp.intValue());				
		}
	    catch (Exception ex)
	    {
	        ex.printStackTrace();
	    }
						 
		return ret;
	}	

	private Object getMask(Object object)
	{
		// The flag is set before delegating, so it is set even if the read fails.
		outputMaskChanged = true;
		
		return getGenInt(object);
	}
      	
	private Object getInVCrop(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{			
			int v = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			
			// While a full read is running, report the raw value without touching the window state
			// or the stored crop.
			if (allDataInProgress)
			{
				ret = new MTParameter(new Integer(v), 1, true, 2);	
			}
			else if (((srvModifiedInWnd & 0x10) != 0) && (inVCrop == v))
			{
				nextIndexInVCrop = 0x00;				
				srvModifiedInWnd &= ~0x10;		
			}
			else if ((srvModifiedInWnd & 0x10) == 0)
			{
				// The value changed on the device itself, so it is not adopted here. Centring is
				// recomputed and the change goes through computeSystemReaction with the same 16
				// used as the window bit. ret stays null.
				if (v != inVCrop && sync.allPageArrived) //the value has changed outside the window
				{				
					boolean centered = isInputCentered(v, inPosY, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
					else
					{
						tiltCentered = 0x01;
					}
	
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  															
					updateClientValues(computeSystemReaction(16, v, true), false);			
				}
				else
				{
					inVCrop = v;
					ret = new MTParameter(new Integer(v), 1, true, 2);	
				}
			}
			else //within the window
			{
				boolean found = false;
				int j = 0x00;
				
				// Drop the first history entry equal to v and everything recorded before it. Only
				// the entries after the match stay, packed at the front of tempArray. For example
				// [3,4,5] with v=4 leaves [5], so the count becomes 1.
				for (int i = 0; i < nextIndexInVCrop; i++)
				{
					if ((lastInVCrop[i] == v) && (found == false))
					{
						j = 0x00;
						found = true;
					}
					else
					{
						tempArray[j++] = lastInVCrop[i];				
					}
				}
				
				// A value that is not in the history came from outside this service. Treat it like
				// an external change and reset the history.
				if (!found) //it's a new entry made outside the planned window
				{			
					nextIndexInVCrop = 0x00;
					
					boolean centered = isInputCentered(v, inPosY, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
													
					else
					{
						tiltCentered = 0x01;
					}
	
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  
					updateClientValues(computeSystemReaction(16, v, true), false);			
				}
				else
				{
					nextIndexInVCrop = j;
				}							
			
				// Swap instead of copying back; the old history becomes the next scratch buffer.
				// When nothing matched, the count is already 0, so the swapped contents are never
				// read.
				int[] tmp = lastInVCrop;
				lastInVCrop = tempArray;
				tempArray = tmp;				
			}
    	
			inVCropChanged = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
							 
		return ret;
	}
		
    private void setInVCrop(String type, Object val, Object item)
	{		
		// A locked crop ignores every request, including unknown types.
		if (vCropLock == 1)
		{
			return;
		}
		
		synchronized (this)
		{
		    int trialValue = inVCrop;
		    
		    // Only SET, INC and DEC are handled. Any other type returns without effect.
		    if (type.compareTo("SET") == 0)
		    {
		    	trialValue = ((Integer)val).intValue();
		    }
		    else if (type.compareTo("INC") == 0)
		    {
		    	trialValue++;
		    }
		    else if (type.compareTo("DEC") == 0)
		    {
		    	trialValue--;
		    }
		    else
		    {
		    	return;
		    }
		    
		    // A trial value outside 0..maxInVcrop is dropped silently. inVCrop itself is only
		    // changed by what comes back from the device.
		    if ((trialValue >= 0) && (trialValue <= maxInVcrop))
		    {
				updateClientValues(computeSystemReaction(16, trialValue, false), true);
		    }
		}
	}
    
	private Object getInHCrop(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{
			int h = doGet(item.page, item.lsb, item.msb, item.min, item.max);
									
			// During a full read only a snapshot is returned.
			if (allDataInProgress) //just provide a snapshot
			{				
				ret = new MTParameter(new Integer(h), 1, true, 2);																		
			}
			else if (((srvModifiedInWnd & 0x20) != 0) && (inHCrop == h))
			{
				nextIndexInHCrop = 0x00;				
				srvModifiedInWnd &= ~0x20;					
			}
			else if ((srvModifiedInWnd & 0x20) == 0) //outside the window
			{
				if (inHCrop != h && sync.allPageArrived) //the value has changed outside the window
				{										
					// Pan centring uses the horizontal crop with inPosX over a span of 64.
					boolean centered = isInputCentered(h, inPosX, 64);
					if (centered == false)
					{
						panCentered = 0x00; //not centered				
					}						
					else
					{
						panCentered = 0x01;
					}

					ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered), 1, true, 2));		  

					updateClientValues(computeSystemReaction(32, h, true), false);										
				}
				else
				{
					inHCrop = h;
					ret = new MTParameter(new Integer(h), 1, true, 2);	
				}
			}
			else //within the window
			{
				boolean found = false;
				int j = 0x00;
				
				for (int i = 0; i < nextIndexInHCrop; i++)
				{
					if ((lastInHCrop[i] == h) && (found == false))
					{
						j = 0x00;
						found = true;
					}
					else
					{
						tempArray[j++] = lastInHCrop[i];				
					}
				}
				
				if (!found) //it's a new entry made outside the planned window
				{			
					nextIndexInHCrop = 0x00;
					
					boolean centered = isInputCentered(h, inPosX, 64);
					if (centered == false)
					{
						panCentered = 0x00; //not centered				
					}
													
					else
					{
						panCentered = 0x01;
					}

					ServiceStateTable.put("vCenterPanIn", new MTParameter(new Integer(panCentered), 1, true, 2));		  

					updateClientValues(computeSystemReaction(32, h, true), false);															
				}
				else
				{
					nextIndexInHCrop = j;
				}							
			
				int[] tmp = lastInHCrop;
				lastInHCrop = tempArray;
				tempArray = tmp;				
			}
			
			inHCropChanged = true;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
							 
		return ret;
	}
	
	private void setInHCrop(String type, Object val, Object object)
	{
		if (hCropLock == 1)
		{
			return;
		}
		
    	int trialValue = inHCrop;		    
		
		if (type.compareTo("SET") == 0)
		{
		   	trialValue = ((Integer)val).intValue();
		}
		else if (type.compareTo("INC") == 0)
		{
		    trialValue++;
		}
		else if (type.compareTo("DEC") == 0)
		{
		    trialValue--;
		}
		else
		{
		    return;
		}
		    
		// Same range rule as the vertical crop, bounded by maxInHcrop.
		if ((trialValue >= 0) && (trialValue <= maxInHcrop))
		{
			updateClientValues(computeSystemReaction(32, trialValue, false), true);
		}
	}
    
	private Object getInPosY(Object object)
	{
		MTParameter ret = null;
		pItem item = (pItem)object;
		
		try
		{										
    		int y = doGet(item.page, item.lsb, item.msb, item.min, item.max);
    		
    		   		
			if (allDataInProgress)
			{
				ret = new MTParameter(new Integer(y), 1, true, 2);						
			}
			else if (((srvModifiedInWnd & 0x80) != 0) && (inPosY == y))
			{
				nextIndexInPosY = 0x00;				
				srvModifiedInWnd &= ~0x80;
				
				ret = new MTParameter(new Integer(inPosY), 1, true, 2);																		
			}
			else if ((srvModifiedInWnd & 0x80) == 0)
			{
				// The stored position is updated here too, and both views are marked for redraw.
				if (inPosY != y && sync.allPageArrived) //the value has changed outside the window
				{
					// Tilt centring depends on both the vertical crop and the vertical position,
					// with 128 as the span.
					boolean centered = isInputCentered(inVCrop, y, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
					else
					{
						tiltCentered = 0x01;
					}
										
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  
					
					this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));		
					this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
															
					inPosY = y;
			
					ret = new MTParameter(new Integer(y), 1, true, 2);						
				}
				else
				{
					inPosY = y;
				
					ret = new MTParameter(new Integer(y), 1, true, 2);
				}
			}
			else //within the window
			{
				boolean found = false;
				int j = 0x00;
				
				for (int i = 0; i < nextIndexInPosY; i++)
				{
					if ((lastInPosY[i] == y) && (found == false))
					{
						j = 0x00;
						found = true;
					}
					else
					{
						tempArray[j++] = lastInPosY[i];				
					}
				}
				
				if (!found) //it's a new entry made outside the planned window
				{			
					nextIndexInPosY = 0x00;
	
					boolean centered = isInputCentered(inVCrop, y, 128);
					if (centered == false)
					{
						tiltCentered = 0x00; //not centered				
					}
													
					else
					{
						tiltCentered = 0x01;
					}
										
					ServiceStateTable.put("vCenterTiltIn", new MTParameter(new Integer(tiltCentered), 1, true, 2));		  
				    
					this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));		
					this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
					
  					inPosY = y;
					ret = new MTParameter(new Integer(y), 1, true, 2);
				}
				else
				{
					nextIndexInPosY = j;
				}							
			
				int[] tmp = lastInPosY;
				lastInPosY = tempArray;
				tempArray = tmp;				
			}					
		
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
				
		return ret;
	}
    
    private void setInPosY(String type, Object val, Object object)
	{
		
		//take the operator intended value, validate it, recenter if needed,
		//then post the new vertical offset to the device
	    if (type.compareTo("SET") == 0)
	    {
	    	inPosY = ((Integer)val).intValue();
	    }
	    else if (type.compareTo("INC") == 0)
	    {
	    	inPosY++;
	    }
	    else if (type.compareTo("DEC") == 0)
	    {
	    	inPosY--;
	    }
	    else
	    {
	    	return;
	    }
	    
		// Validate before centring and publishing, so everything downstream sees the checked
		// inPosY.
		validInputPosition(128);

		// When tilt is centred, re-apply centring against the new position.
		if (tiltCentered == 1)
		{
			setTiltCenter("SET", new Integer(0x00), null); //refresh field
		}
		
		//let's clear the servicestatetable so that whatever might be in there now is not stale!
		
		this.ServiceStateTable.clear();				

		this.ServiceStateTable.put("vVPositionIn", new MTParameter(new Integer(inPosY), 1, true, 2));		  
		
		this.ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0), 1, true, 2));		
		this.ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true, 2));
					
		notifyProxyListeners();
		
		// Listeners are notified first, then the new offset is posted to the device.
		setInputWnd(128); //post the setting event to the device
	}

}
