package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

/**
 * Audio-processing setters for 16 channels taken as 8 pairs. Channels 2k and 2k+1 share lock index
 * k and register page 8+k. Every setter unboxes val as Integer, so a null val throws
 * NullPointerException and any other type throws ClassCastException.
 */
public abstract class ImagingService_XVP extends
		MTGenImagingService_32 implements  
		XVP801i_124Interface,
		AR_ConverterListener,
		MillisCountTimerClient,
		GenericControlParameterListener,
		RGBGenericProcampListener
{
	/**
	 * These type strings are compared case-insensitively. The lock check only limits INC and DEC,
	 * so any other non-SET type reaches the parameter unchanged.
	 */
	protected static String SET_S="SET";
	protected static String INC_S="INC";
	protected static String DEC_S="DEC";
	
	/**
	 * Passed unchanged as the last argument of every doSet call in this class.
	 */
	protected final static int[] APROC_WEB={ 21 };
	/**
	 * Current state per channel 0..15. It is handed to getNewIntVal as the base for relative
	 * changes, and this class never writes it.
	 */
	protected int[] mute_val=new int[16];
	protected int[] phase_val=new int[16];
	/**
	 * The array entries start null and must be assigned before the matching setter runs, or the
	 * call throws NullPointerException.
	 */
	protected GenericControlParameterClass[] param_AP_DelayC=new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_DelayF=new GenericControlParameterClass[16];
	protected GenericControlParameterClass[] param_AP_LVL=new GenericControlParameterClass[16];
	
	/**
	 * Mute for channel 2k+c goes to page 8+k, bit 24 for even channels and 27 for odd ones. For
	 * example, channel 10 is page 13, bit 24.
	 */
	public void setMute_8(String type, Object val)
	{	setMute(8,type,(Integer)val,12,24);		}
	public void setMute_9(String type, Object val)
	{	setMute(9,type,(Integer)val,12,27);		}
	public void setMute_10(String type, Object val)
	{	setMute(10,type,(Integer)val,13,24);	}
	public void setMute_11(String type, Object val)
	{	setMute(11,type,(Integer)val,13,27);	}
	public void setMute_12(String type, Object val)
	{	setMute(12,type,(Integer)val,14,24);	}
	public void setMute_13(String type, Object val)
	{	setMute(13,type,(Integer)val,14,27);	}
	public void setMute_14(String type, Object val)
	{	setMute(14,type,(Integer)val,15,24);	}
	public void setMute_15(String type, Object val)
	{	setMute(15,type,(Integer)val,15,27);	}
	/**
	 * Resolves SET/INC/DEC against mute_val[idx], held to 0..1, then writes a one-bit field, since
	 * the start and end bit are both bit.
	 */
	protected void setMute(int idx, String type, int val, int page, int bit)
	{
		val=DensiteByteParser.getNewIntVal(type,val,mute_val[idx],0,1);
		// Integer.MAX_VALUE from getNewIntVal means nothing is written.
		if (val==Integer.MAX_VALUE) return;
		doSet("AUDIOPROC_KEY",SET_S,page,0,1,val,bit,bit,APROC_WEB);
	}
	
	// Phase Inversion------
	public void setPhInv_0(String type, Object val)
	{	setPhInv(0,type,(Integer)val,8,25);		}
	public void setPhInv_1(String type, Object val)
	{	setPhInv(1,type,(Integer)val,8,28);		}
	public void setPhInv_2(String type, Object val)
	{	setPhInv(2,type,(Integer)val,9,25);		}
	public void setPhInv_3(String type, Object val)
	{	setPhInv(3,type,(Integer)val,9,28);		}
	public void setPhInv_4(String type, Object val)
	{	setPhInv(4,type,(Integer)val,10,25);	}
	public void setPhInv_5(String type, Object val)
	{	setPhInv(5,type,(Integer)val,10,28);	}
	public void setPhInv_6(String type, Object val)
	{	setPhInv(6,type,(Integer)val,11,25);	}
	public void setPhInv_7(String type, Object val)
	{	setPhInv(7,type,(Integer)val,11,28);	}
	public void setPhInv_8(String type, Object val)
	{	setPhInv(8,type,(Integer)val,12,25);	}
	public void setPhInv_9(String type, Object val)
	{	setPhInv(9,type,(Integer)val,12,28);	}
	public void setPhInv_10(String type, Object val)
	{	setPhInv(10,type,(Integer)val,13,25);	}
	public void setPhInv_11(String type, Object val)
	{	setPhInv(11,type,(Integer)val,13,28);	}
	public void setPhInv_12(String type, Object val)
	{	setPhInv(12,type,(Integer)val,14,25);	}
	public void setPhInv_13(String type, Object val)
	{	setPhInv(13,type,(Integer)val,14,28);	}
	public void setPhInv_14(String type, Object val)
	{	setPhInv(14,type,(Integer)val,15,25);	}
	public void setPhInv_15(String type, Object val)
	{	setPhInv(15,type,(Integer)val,15,28);	}
	/**
	 * Same scheme as setMute, with bits 25 and 28. For example, channel 13 is page 14, bit 28, and
	 * channel 0 is page 8, bit 25.
	 */
	protected void setPhInv(int idx, String type, int val, int page, int bit)
	{
		val=DensiteByteParser.getNewIntVal(type,val,phase_val[idx],0,1);
		if (val==Integer.MAX_VALUE) return;
		doSet("AUDIOPROC_KEY",SET_S,page,0,1,val,bit,bit,APROC_WEB);
	}

	// Delay C----------
	public void setDelayC_0(String type, Object val)
	{	param_AP_DelayC[0].setParameterValue(type,(Integer)val);	}
	/**
	 * Coarse delay passes straight through, and no lock limit is applied here.
	 */
	public void setDelayC_1(String type, Object val)
	{	param_AP_DelayC[1].setParameterValue(type,(Integer)val);	}
	public void setDelayC_2(String type, Object val)
	{	param_AP_DelayC[2].setParameterValue(type,(Integer)val);	}
	public void setDelayC_3(String type, Object val)
	{	param_AP_DelayC[3].setParameterValue(type,(Integer)val);	}
	public void setDelayC_4(String type, Object val)
	{	param_AP_DelayC[4].setParameterValue(type,(Integer)val);	}
	public void setDelayC_5(String type, Object val)
	{	param_AP_DelayC[5].setParameterValue(type,(Integer)val);	}
	public void setDelayC_6(String type, Object val)
	{	param_AP_DelayC[6].setParameterValue(type,(Integer)val);	}
	public void setDelayC_7(String type, Object val)
	{	param_AP_DelayC[7].setParameterValue(type,(Integer)val);	}
	public void setDelayC_8(String type, Object val)
	{	param_AP_DelayC[8].setParameterValue(type,(Integer)val);	}
	public void setDelayC_9(String type, Object val)
	{	param_AP_DelayC[9].setParameterValue(type,(Integer)val);	}
	public void setDelayC_10(String type, Object val)
	{	param_AP_DelayC[10].setParameterValue(type,(Integer)val);	}
	public void setDelayC_11(String type, Object val)
	{	param_AP_DelayC[11].setParameterValue(type,(Integer)val);	}
	public void setDelayC_12(String type, Object val)
	{	param_AP_DelayC[12].setParameterValue(type,(Integer)val);	}
	public void setDelayC_13(String type, Object val)
	{	param_AP_DelayC[13].setParameterValue(type,(Integer)val);	}
	public void setDelayC_14(String type, Object val)
	{	param_AP_DelayC[14].setParameterValue(type,(Integer)val);	}
	public void setDelayC_15(String type, Object val)
	{	param_AP_DelayC[15].setParameterValue(type,(Integer)val);	}

	// Delay F------------
	public void setDelayF_0(String type, Object val)
	{	
		// Fine delay, range 0..2000. Channel 0 is paired with channel 1 under lock 0.
		int tmp=(Integer)val;
		// An absolute SET skips the lock limit, so a locked pair is only held in range for INC/DEC
		// steps.
		if (!type.equalsIgnoreCase(SET_S))
		{
			// The arguments are ordered changed-then-other. The odd setter of each pair swaps them
			// and keeps the same lock index.
			tmp=checkLockDependent(type,tmp,0,param_AP_DelayF[0],param_AP_DelayF[1],0,2000);
			// A zero step, whether requested or clamped to zero because one side already sits at a
			// limit, writes nothing.
			if (tmp==0) return;
		}			
		param_AP_DelayF[0].setParameterValue(type,tmp);
	}
	public void setDelayF_1(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,0,param_AP_DelayF[1],param_AP_DelayF[0],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[1].setParameterValue(type,tmp);
	}
	public void setDelayF_2(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_DelayF[2],param_AP_DelayF[3],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[2].setParameterValue(type,tmp);
	}
	public void setDelayF_3(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_DelayF[3],param_AP_DelayF[2],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[3].setParameterValue(type,tmp);
	}
	public void setDelayF_4(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_DelayF[4],param_AP_DelayF[5],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[4].setParameterValue(type,tmp);
	}
	public void setDelayF_5(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_DelayF[5],param_AP_DelayF[4],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[5].setParameterValue(type,tmp);
	}
	public void setDelayF_6(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_DelayF[6],param_AP_DelayF[7],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[6].setParameterValue(type,tmp);
	}
	public void setDelayF_7(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_DelayF[7],param_AP_DelayF[6],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[7].setParameterValue(type,tmp);
	}
	public void setDelayF_8(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_DelayF[8],param_AP_DelayF[9],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[8].setParameterValue(type,tmp);
	}
	public void setDelayF_9(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_DelayF[9],param_AP_DelayF[8],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[9].setParameterValue(type,tmp);
	}
	
	public void setDelayF_10(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_DelayF[10],param_AP_DelayF[11],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[10].setParameterValue(type,tmp);
	}
	public void setDelayF_11(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_DelayF[11],param_AP_DelayF[10],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[11].setParameterValue(type,tmp);
	}
	public void setDelayF_12(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_DelayF[12],param_AP_DelayF[13],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[12].setParameterValue(type,tmp);
	}
	public void setDelayF_13(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_DelayF[13],param_AP_DelayF[12],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[13].setParameterValue(type,tmp);
	}
	public void setDelayF_14(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_DelayF[14],param_AP_DelayF[15],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[14].setParameterValue(type,tmp);
	}
	public void setDelayF_15(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_DelayF[15],param_AP_DelayF[14],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[15].setParameterValue(type,tmp);
	}
	
	
	
	/**
	 * One entry per channel pair, indexed by the lock index. Only the value 1 turns on clamping.
	 */
	protected int[] lock_val=new int[8];
	// When the pair is locked, limits an INC/DEC step so that both values stay within [min,max]
	protected int checkLockDependent(String type, int val,int idxLock,
			GenericControlParameterClass pChanged, GenericControlParameterClass pOther,
			int min, int max)
	{
		// With the lock off, or for a type other than INC/DEC, the step comes back unchanged.
		int ret=val;
		if (lock_val[idxLock]==1)
		{
			if (type.equalsIgnoreCase(INC_S))
			{
				// The step is capped at the smaller headroom of the two values. For example, with
				// max 2000, changed 1990 and other 1995, mx is min(10,5)=5, so an INC of 10
				// becomes 5.
				int mx=Math.min(max-pChanged.getValue(),max-pOther.getValue());
				if (val>mx) ret=mx;
			} else if (type.equalsIgnoreCase(DEC_S))
			{
				// The step is capped at the smaller distance above min. For example, with min 0,
				// changed 40 and other 12, mn is 12, so a DEC of 30 becomes 12.
				int mn=Math.min(pChanged.getValue()-min,pOther.getValue()-min);
				if (val>mn) ret=mn;
			}	
		}
		// Only pOther is read, never changed here. A result smaller than val means the request was
		// clamped.
		return ret;
	}
	
	// Level
	public void setLvl_0(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			// Level uses the same pairing and lock rules as fine delay, over the range 0..216.
			tmp=checkLockDependent(type,tmp,0,param_AP_LVL[0],param_AP_LVL[1],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[0].setParameterValue(type,tmp);
	}
	public void setLvl_1(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,0,param_AP_LVL[1],param_AP_LVL[0],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[1].setParameterValue(type,tmp);
	}
	public void setLvl_2(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_LVL[2],param_AP_LVL[3],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[2].setParameterValue(type,tmp);
	}
	public void setLvl_3(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_LVL[3],param_AP_LVL[2],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[3].setParameterValue(type,tmp);
	}
	public void setLvl_4(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_LVL[4],param_AP_LVL[5],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[4].setParameterValue(type,tmp);
	}
	public void setLvl_5(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_LVL[5],param_AP_LVL[4],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[5].setParameterValue(type,tmp);
	}
	public void setLvl_6(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_LVL[6],param_AP_LVL[7],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[6].setParameterValue(type,tmp);
	}
	public void setLvl_7(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_LVL[7],param_AP_LVL[6],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[7].setParameterValue(type,tmp);
	}
	public void setLvl_8(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_LVL[8],param_AP_LVL[9],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[8].setParameterValue(type,tmp);
	}
	public void setLvl_9(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_LVL[9],param_AP_LVL[8],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[9].setParameterValue(type,tmp);
	}
	public void setLvl_10(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_LVL[10],param_AP_LVL[11],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[10].setParameterValue(type,tmp);
	}
	public void setLvl_11(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_LVL[11],param_AP_LVL[10],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[11].setParameterValue(type,tmp);
	}
	public void setLvl_12(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_LVL[12],param_AP_LVL[13],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[12].setParameterValue(type,tmp);
	}
	public void setLvl_13(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_LVL[13],param_AP_LVL[12],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[13].setParameterValue(type,tmp);
	}
	public void setLvl_14(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_LVL[14],param_AP_LVL[15],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[14].setParameterValue(type,tmp);
	}
	public void setLvl_15(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_LVL[15],param_AP_LVL[14],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[15].setParameterValue(type,tmp);
	}

	// Locks-------------
	public void setLock_0(String type,Object val)
	{	setLock(0,type,(Integer)val,8,22);
	}	
	/**
	 * Lock k is the pair control for channels 2k and 2k+1 and uses page 8+k, bit 22, the same page
	 * as that pair's mute and phase bits.
	 */
	public void setLock_1(String type,Object val)
	{	setLock(1,type,(Integer)val,9,22);
	}	
	public void setLock_2(String type,Object val)
	{	setLock(2,type,(Integer)val,10,22);
	}	
	public void setLock_3(String type,Object val)
	{	setLock(3,type,(Integer)val,11,22);
	}	
	public void setLock_4(String type,Object val)
	{	setLock(4,type,(Integer)val,12,22);
	}	
	public void setLock_5(String type,Object val)
	{	setLock(5,type,(Integer)val,13,22);
	}	
	public void setLock_6(String type,Object val)
	{	setLock(6,type,(Integer)val,14,22);
	}	
	public void setLock_7(String type,Object val)
	{	setLock(7,type,(Integer)val,15,22);
	}	
}
