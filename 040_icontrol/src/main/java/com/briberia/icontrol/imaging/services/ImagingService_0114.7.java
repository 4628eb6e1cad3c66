package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;

public class ImagingService_0114 extends MTGenImagingService_1
		implements UAP712i_0114Interface {

	private int currentmonitsel=0;
//	internal state variables	
	private boolean lockOn34 = false;
	private boolean lockOnOut34 = false;
	/**
	 * This starting value is outside the 0..216 range the setters clamp to. The first poll
	 * therefore takes the device reading in place of this value.
	 */
	private int slLvl1L = 0x186a0;
	private int slLvl1R = 0x186a0;
	private int slLvl2L = 0x186a0;
	private int slLvl2R = 0x186a0;
	private int diff1 = 0;
	private int diff3 = 0;
	/**
	 * Set after each write to the device. While set, a poll that reads a different value is
	 * ignored until the device reports the written level, so an older reading cannot overwrite
	 * what the client just sent.
	 */
	private boolean slLvl2L_Sent;
	private boolean slLvl2R_Sent;
	private int slLvlOut1R = 0x186a0;
	private int slLvlOut1L = 0x186a0;
	private int slLvlOut2R = 0x186a0;
	private int slLvlOut2L = 0x186a0;
	private int diff1O = 0;
	private int diff3O = 0;
	private boolean slLvlOut2L_Sent;
	private boolean slLvlOut2R_Sent;	
	private int aes1RcpVal=-1;
	private int aes2RcpVal=-1;
	private int aes1ORcpVal=-1;
	private int aes2ORcpVal=-1;
	private boolean[] updateRcpOAes = {false, false}; // [0] is for output 1, [1] is for output 2 
	
	private void setGenInt(String type, Object val, Object item)
	{
		
		int tmp=((Integer)val).intValue();
		pItem pi= (pItem)item;
		
		// For inc and dec the step is always 1, whatever value was passed.
		if (type.compareTo("SET")==0)
			tmp=((Integer)val).intValue();
		else
			tmp=1; // for inc, dec 	
		
		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);		
	}
	
	private Object getGenInt(Object item)
	{	
		
		pItem pi=(pItem)item;
		MTParameter ret = null;
		Integer tmp;
		 try {
		// On a ParameterException the trace is printed and null is returned.
		tmp = new Integer(doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max));
		ret = new MTParameter(tmp, 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
		 
	}
	
	private Object getLock34(Object item){
		
		Integer tmp;
		
		if  (!lockOn34)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);
		
		return new MTParameter(tmp, 1, true, 2);
		
	}
	
	private void setLock34(String type, Object val, Object item){
		
		int tmp;
		boolean updateClient=false;
	
		// The state toggles only when it actually changes. SET compares against 0 and 1, inc turns
		// the lock on, and any other type turns it off.
		if (type.equalsIgnoreCase("SET"))
			{
				tmp=((Integer)val).intValue();
				if ((tmp==1) && (lockOn34==false))
					updateClient=true;
				else if ((tmp==0) && (lockOn34==true))
					updateClient=true;
			}
		else if(type.equalsIgnoreCase("inc"))
			{
				if (lockOn34==false)
					updateClient=true;
			}					
		else // any other type acts as dec
			{
				if (lockOn34==true)
					updateClient=true;
			}		

		if (updateClient){
			lockOn34=!lockOn34;
			// The table is cleared so that the notification carries only the lock key.
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockIn2", getLock34(null));
			notifyProxyListeners();
		}					
		
		// While locked, the current level difference is captured on every call, so later slider
		// moves keep this offset.
		if (lockOn34)
			diff3=slLvl2L - slLvl2R; 
	}

	private Object getLockOut34(Object item){
		
		Integer tmp;
		
		if  (!lockOnOut34)
			tmp = new Integer(0);
		else
			tmp = new Integer(1);
		
		return new MTParameter(tmp, 1, true, 2);
		
	}
	
	private void setLockOut34(String type, Object val, Object item){
		
		int tmp;
		boolean updateClient=false;
	
		if (type.equalsIgnoreCase("SET"))
			{
				tmp=((Integer)val).intValue();
				if ((tmp==1) && (lockOnOut34==false))
					updateClient=true;
				else if ((tmp==0) && (lockOnOut34==true))
					updateClient=true;
			}
		else if(type.equalsIgnoreCase("inc"))
			{
				if (lockOnOut34==false)
					updateClient=true;
			}					
		else // any other type acts as dec
			{
				if (lockOnOut34==true)
					updateClient=true;
			}		

		if (updateClient){
			lockOnOut34=!lockOnOut34;
			ServiceStateTable.clear();
			ServiceStateTable.put("aLockOut2", getLockOut34(null));
			notifyProxyListeners();
		}					
		
		// While locked, the current output level difference is captured as the offset kept by
		// setOutput34.
		if (lockOnOut34)
			diff3O=slLvlOut2L - slLvlOut2R;
		
		
	}
	
	private Object getLvlin2l(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		
		int stat;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			// The first poll adopts the device value as the cached level.
			if (slLvl2L == 0x186a0)
				slLvl2L=stat;
			
		 if (slLvl2L_Sent){
		 	if (slLvl2L ==stat)// we are in sync
		 		slLvl2L_Sent=false;		 
		 }
		 else //we're out of sync, unless were the threads just started
		 {
	    	// A device-side change is taken into the cache only when no client write is pending.
	    	// The lock offset then follows it.
	    	if (slLvl2L != stat)
	    	{
	    		slLvl2L= stat;
	    		if (lockOn34)
	    			diff3= slLvl2L-slLvl2R;			
	    	}
		 }
		 
		// Both levels of the pair are reported together, whichever side was polled.
		updateRcpAesVal(1,slLvl2L,slLvl2R);
			
		ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	private void setLvlin2l(String type, Object val, Object item){
		
		pItem pi = (pItem)item; 
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvl2L = tmp;
		else
		{	
			// Only inc and dec are capped at 12 per step and clamped to 0..216. A SET value is
			// stored as given.
			if (tmp > 12)
				tmp=12;
		
			if (type.equalsIgnoreCase("dec"))
					slLvl2L-= tmp;
			else
					slLvl2L+=tmp;
					
			if (slLvl2L>216)
				slLvl2L=216;
		
			if (slLvl2L<0)
				slLvl2L=0;
		}
			
			
		// When locked, the right level follows through setInput34. That call also sets both sent
		// flags and sends the packed pair, so the single-key write is skipped.
		if (lockOn34)
			setInput34(3); // (from client)lvlin2l changed
		else
		{		
			slLvl2L_Sent=true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2L, pi.lsb, pi.msb, pi.wb);		
		}		
	}
	
	private Object getLvlin2r(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		int stat=0;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (slLvl2R == 0x186a0)
				slLvl2R=stat;
			
		 if (slLvl2R_Sent){
		 	if (slLvl2R==stat) // we're in sync
		 		slLvl2R_Sent=false;
		 }
		 else //we're out of sync, unless were the threads are just starting
		 {			
	    	if (slLvl2R != stat)
	    	{
	    		slLvl2R= stat;
	    		if (lockOn34)
	    			diff3= slLvl2L-slLvl2R;			
	    	}
		 }
		 
		updateRcpAesVal(1,slLvl2L,slLvl2R);
			
		ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	private void setLvlin2r(String type, Object val, Object item){
		
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvl2R= tmp;
		else
		{
			if (tmp > 12)
				tmp= 12;
					
			if (type.equalsIgnoreCase("dec"))
					slLvl2R -= tmp;
			else
					slLvl2R +=tmp;
					
			if (slLvl2R>216)
				slLvl2R=216;
					
			if (slLvl2R<0)
				slLvl2R=0;						
		}			
		
		if (lockOn34)
			setInput34(4); // (from client)lvlin2r changed
		else
		{
			slLvl2R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvl2R, pi.lsb, pi.msb, pi.wb);		
		}
	}
	
	private Object getLvlout2l(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		int stat=0;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (slLvlOut2L == 0x186a0)
				slLvlOut2L=stat;
			
		 if (slLvlOut2L_Sent){
		 	if (slLvlOut2L==stat) // we're in sync
		 		slLvlOut2L_Sent=false;
		 }
		 else //we're out of sync, unless were the threads are just starting
		 {			
	    	if (slLvlOut2L != stat)
	    	{
	    		slLvlOut2L= stat;
	    		if (lockOnOut34)
	    			diff3O= slLvlOut2L-slLvlOut2R;			
	    	}
		 }
		 
		 updateRcpAesOVal(1,slLvlOut2L,slLvlOut2R);
			
		 ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	private void setLvlout2l(String type, Object val, Object item){
				
		pItem pi = (pItem)item; 
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvlOut2L= tmp;
		else	
		{
			if (tmp > 12)
				tmp= 12;
			
			if (type.equalsIgnoreCase("dec"))
					slLvlOut2L-= tmp;
			else
					slLvlOut2L+=tmp;
					
			if (slLvlOut2L>216)
				slLvlOut2L=216;
				
			if (slLvlOut2L<0)
				slLvlOut2L=0;
		}			
		if (lockOnOut34)
			setOutput34(3); // (from client)lvlout2l changed
		else
		{
			slLvlOut2L_Sent=true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut2L, pi.lsb, pi.msb, pi.wb);		
		}		
	}
	
	private Object getLvlout2r(Object item){
		
		pItem pi = (pItem)item; //p-item for page item
		MTParameter ret=null;
		int stat=0;
		
		try 
		{
			stat = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (slLvlOut2R == 0x186a0)
				slLvlOut2R=stat;
			
		 if (slLvlOut2R_Sent){
		 	if (slLvlOut2R==stat) // we're in sync
		 		slLvlOut2R_Sent=false;
		 }
		 else //we're out of sync, unless were the threads are just starting
		 {			
	    	if (slLvlOut2R != stat)
	    	{
	    		slLvlOut2R= stat;
	    		if (lockOnOut34)
	    			diff3O= slLvlOut2L-slLvlOut2R;			
	    	}
		 }
	
		updateRcpAesOVal(1,slLvlOut2L,slLvlOut2R);
			
		ret = new MTParameter(new Integer(stat), 1, true, 2);
		} catch (ParameterException ex) { ex.printStackTrace(); }

		 return ret;
				
	}
	
	private void setLvlout2r(String type, Object val, Object item){
		
		pItem pi = (pItem)item;
		int tmp=((Integer)val).intValue();
			
		if (type.compareTo("SET")==0)
			slLvlOut2R= tmp;
		else		
		{
			if (tmp > 12)
				tmp= 12;
		
			if (type.equalsIgnoreCase("dec"))
					slLvlOut2R -= tmp;
			else
					slLvlOut2R +=tmp;
					
			if (slLvlOut2R>216)
				slLvlOut2R=216;
					
			if (slLvlOut2R<0)
				slLvlOut2R=0;
		}
									
		if (lockOnOut34)
			setOutput34(4); // (from client)lvlout2r changed
		else
		{
			slLvlOut2R_Sent = true;
			doSet(pi.key, "SET", pi.page, pi.min, pi.max, slLvlOut2R, pi.lsb, pi.msb, pi.wb);		
		}


	}

	/**
	 * Moves the partner slider so the L-R difference in diff3 is kept. Clamping can break that
	 * difference, so diff3 is recomputed afterwards. Example: diff3=20 and R set to 210 gives
	 * L=230, clamped to 216, so diff3 becomes 6.
	 */
	private void setInput34(int source) // source can 3=altered l slider or 4=altered r slider
	{
		switch (source)
		{
		case 3:
			// alter the right slider vale
			slLvl2R = slLvl2L - diff3;
			
			if (slLvl2R>216)
				slLvl2R=216;
						
			if (slLvl2R<0)
				slLvl2R=0;
			
			break;
		case 4:
			// alter the left slider vale
			slLvl2L = slLvl2R + diff3;
			
			if (slLvl2L>216)
				slLvl2L=216;
					
			if(slLvl2L<0)
				slLvl2L=0;

			break;
		}
		
		// This must come after the clamping, so that the stored offset matches the levels actually
		// sent.
		diff3=slLvl2L - slLvl2R; // update diff 3 
		
		// Both flags are set because both halves go out in the single packed write below.
		slLvl2L_Sent=true;
		slLvl2R_Sent=true;
		
		 // Both levels are packed into one 16-bit field, left in the low byte and right in the
		 // high byte. Each fits in 8 bits because it is clamped to 0..216. Example: L=100, R=90
		 // gives 100 | (90<<8) = 23140.
		 doSet("LEVELS34", "SET",5,0,65535,(slLvl2L | (slLvl2R<<8 )),48,63,new int[]{19});
	}
	
	private void setOutput34(int source) // source can 3=altered l slider or 4=altered r slider
	{
		switch (source)
		{
		case 3:
			// alter the right slider vale
			slLvlOut2R = slLvlOut2L - diff3O;
			
			if (slLvlOut2R>216)
				slLvlOut2R=216;
						
			if (slLvlOut2R<0)
				slLvlOut2R=0;
			
			break;
		case 4:
			// alter the left slider vale
			slLvlOut2L = slLvlOut2R + diff3O;
			
			if (slLvlOut2L>216)
				slLvlOut2L=216;
					
			if(slLvlOut2L<0)
				slLvlOut2L=0;

			break;
		}
		
		diff3O=slLvlOut2L - slLvlOut2R; // update diff 3 
		
		slLvlOut2L_Sent=true;
		slLvlOut2R_Sent=true;
		
		 // Same packing as the input pair, left in the low byte and right in the high byte,
		 // written to bits 64..79.
		 doSet("LEVELS34Out", "SET",5,0,65535,(slLvlOut2L | (slLvlOut2R<<8 )),64,79,new int[]{19});
	}
	
	private Object rcpGetI1(Object item){		
		return new MTParameter(new Integer(aes1RcpVal), 1, true, 2);
	}
	
	private Object rcpGetI2(Object item){
		return new MTParameter(new Integer(aes2RcpVal), 1, true, 2);
	}
	
	private void rcpSetI1(String type, Object val, Object item){
		
		int tmp=((Integer)val).intValue();

		diff1 = slLvl1L - slLvl1R;
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			// When either side is at its limit, the request is dropped rather than shrinking the
			// other side's step.
			if ((slLvl1R == 216) || (slLvl1L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvl1L >=slLvl1R))
				{	
					// alter left slider 
					slLvl1L += tmp;
					if (slLvl1L>216)
						slLvl1L=216;
					setInput12(1); // alter left 		
				}
				else
				{
					// alter right slider
					slLvl1R += tmp;
					if (slLvl1R>216)
						slLvl1R=216;
					setInput12(2); //alter right slider
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvl1R == 0) || (slLvl1L == 0))// impossible to decrement
			{				
					return;
			}
			else
			{
				if (slLvl1L <=slLvl1R)
				{  // alter left slider 
					slLvl1L -= tmp;
					if (slLvl1L<0)
						slLvl1L=0;
					setInput12(1); // alter left 	
				}
				else
				{
					// alter right slider
					slLvl1R -= tmp;
					if (slLvl1R<0)
						slLvl1R=0;
					setInput12(2); // alter right 
				}
			}
		}	
	} 
	
	private void rcpSetI2(String type, Object val, Object item){

		int tmp=((Integer)val).intValue();
		
		// The offset is taken from the current levels whatever the lock state, so the partner
		// keeps the present offset.
		diff3 = slLvl2L - slLvl2R;	
		
		// One step is capped at 12. Any type other than inc or dec changes nothing.
		if (tmp > 12)
			tmp=12;
		
		// Inc moves the higher (or equal) side and dec moves the lower side. The partner then
		// follows through setInput34. Nothing happens once either side is already at 216 (inc) or
		// 0 (dec).
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvl2R == 216) || (slLvl2L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvl2L >=slLvl2R))
				{	
					// alter left slider 
					slLvl2L += tmp;
					if (slLvl2L>216)
						slLvl2L=216;
					setInput34(3); // alter left			
				}
				else
				{
					// alter right slider
					slLvl2R += tmp;
					if (slLvl2R>216)
						slLvl2R=216;
					setInput34(4);	
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvl2R == 0) || (slLvl2L == 0))// impossible to decrement
				return;
			else
			{
				if (slLvl2L <=slLvl2R)
				{  // alter left slider 
					slLvl2L -= tmp;
					if (slLvl2L<0)
						slLvl2L=0;
					setInput34(3); // alter left	
				}
				else
				{
					// alter right slider
					slLvl2R -= tmp;
					if (slLvl2R<0)
						slLvl2R=0;
					setInput34(4);	
				}
			}
		}
	}
	
	private Object getSrcSel(Object item){
		int tmp1,tmp2;
		// These are two 2-bit fields at bits 22 and 24. A single value is reported only when both
		// agree; otherwise the result is 3.
		tmp1=DataParser.getValueFromBitStream(pageBuf[1],22,2);
		tmp2=DataParser.getValueFromBitStream(pageBuf[1],24,2);
		return new MTParameter((tmp1==tmp2)? new Integer(tmp1):new Integer(3), 1, true, 2);
		
	}	
	private void setSrcSel(String type, Object val, Object item){
		
		int tmp1,tmp2;
		tmp1=DataParser.getValueFromBitStream(pageBuf[1],22,2);
		tmp2=DataParser.getValueFromBitStream(pageBuf[1],24,2);
		
		// When the two fields disagree, nothing is written.
		if (tmp1 != tmp2)
			return;
		
		if (type.equalsIgnoreCase("inc"))
		{			
			// Inc stops at 3 and dec stops at 0.
			if (tmp1==3)
				return;
			else
				tmp1++;
		}
		
		if (type.equalsIgnoreCase("dec"))
		{
			if (tmp1==0)
				return;
			else
				tmp1--;
		}
				
		// The same 2-bit value is written into both fields at once. Example: tmp1=2 gives 2 |
		// (2<<2) = 10.
		doSet("Selection","SET",1,0,10, tmp1|(tmp1<<2), 22, 25, new int[]{19});
	}
	
	private Object rcpGetO1(Object item){				
		return new MTParameter(new Integer(aes1ORcpVal), 1, true, 2);
		}
	
	private Object rcpGetO2(Object item){
		return new MTParameter(new Integer(aes2ORcpVal), 1, true, 2);
	}
	
	private void rcpSetO1(String type, Object val, Object item){
		
		int tmp=((Integer)val).intValue();

		diff1O = slLvlOut1L - slLvlOut1R;
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvlOut1R == 216) || (slLvlOut1L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvlOut1L >=slLvlOut1R))
				{	
					// alter left slider 
					slLvlOut1L += tmp;
					if (slLvlOut1L>216)
						slLvlOut1L=216;
					setOutput12(1); // alter left 		
				}
				else
				{
					// alter right slider
					slLvlOut1R += tmp;
					if (slLvlOut1R>216)
						slLvlOut1R=216;
					setOutput12(2); //alter right slider
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvlOut1R == 0) || (slLvlOut1L == 0))// impossible to decrement
			{				
					return;
			}
			else
			{
				if (slLvlOut1L <=slLvlOut1R)
				{  // alter left slider 
					slLvlOut1L -= tmp;
					if (slLvlOut1L<0)
						slLvlOut1L=0;
					setOutput12(1); // alter left 	
				}
				else
				{
					// alter right slider
					slLvlOut1R -= tmp;
					if (slLvlOut1R<0)
						slLvlOut1R=0;
					setOutput12(2); // alter right 
				}
			}
		}	
	}	

	
	
	private void rcpSetO2(String type, Object val, Object item){

		int tmp=((Integer)val).intValue();
		
		diff3O = slLvlOut2L - slLvlOut2R;	
		
		if (tmp > 12)
			tmp=12;
		
		if (type.equalsIgnoreCase("inc"))
		{
			if ((slLvlOut2R == 216) || (slLvlOut2L == 216))// impossible to increment
				return;
			else
			{
				if ((slLvlOut2L >=slLvlOut2R))
				{	
					// alter left slider 
					slLvlOut2L += tmp;
					if (slLvlOut2L>216)
						slLvlOut2L=216;
					setOutput34(3); // alter left			
				}
				else
				{
					// alter right slider
					slLvlOut2R += tmp;
					if (slLvlOut2R>216)
						slLvlOut2R=216;
					setOutput34(4);	
				}
			}
		}
		else if (type.equalsIgnoreCase("dec")) 
		{
			if ((slLvlOut2R == 0) || (slLvlOut2L == 0))// impossible to decrement
				return;
			else
			{
				if (slLvlOut2L <=slLvlOut2R)
				{  // alter left slider 
					slLvlOut2L -= tmp;
					if (slLvlOut2L<0)
						slLvlOut2L=0;
					setOutput34(3); // alter left	
				}
				else
				{
					// alter right slider
					slLvlOut2R -= tmp;
					if (slLvlOut2R<0)
						slLvlOut2R=0;
					setOutput34(4);	
				}
			}
		}
	}
	
	// Computes the RCP value for an output pair from its levels (0 = at max, 4 = at min, 2 otherwise)
	// and flags the output for update when the value changed
	private void updateRcpAesOVal(int output, int lLevel, int rLevel)
	{		
		// Levels of 216 take priority over 0: when one side is at 216 and the other at 0, the
		// result is 0.
		int v=2;
		
			if ((lLevel==216) || (rLevel==216))
				v=0;
			else 
				if ((lLevel==0) || (rLevel==0))
					v=4;
				else
					v=2;
			
			// Only index 0 or 1 is stored. Any other index is ignored. The -1 starting values make
			// the first computation always flag an update.
			if (output == 0) // for output 1
			{
				if (aes1ORcpVal!= v)
				{
					aes1ORcpVal=v;
					updateRcpOAes[output]=true;
				}
			}
			else if  (output == 1) // for output 2
			{
				if (aes2ORcpVal!= v)
				{
					aes2ORcpVal=v;
					updateRcpOAes[output]=true;
				}
			}
	}
	
	private Object getRCPSelMon(Object item)
	{    		
		// When bit 39 is set, the 3-bit field at bit 41 is shifted up by one to give 1..8. A
		// result of 0 means no monitor is selected.
		if (DataParser.getValueFromBitStream(pageBuf[1], 39,1)==1) // monitor selection bit is set
    		{	
    			currentmonitsel=DataParser.getValueFromBitStream(pageBuf[1], 41, 3) + 1 ;
    		}
    	else
    		{
    			currentmonitsel=0;
    		}
      
    	
    	return new MTParameter(new Integer(currentmonitsel), 1, true, 2); 		

	}
    
}
