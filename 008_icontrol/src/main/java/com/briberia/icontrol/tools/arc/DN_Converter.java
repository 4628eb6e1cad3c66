/*
 * Moves two stepped controls, horizontal crop and vertical size, and ties them to the ratio ana_p
 * = 1-(1-hcrop)(1-vSize)/ratio. The *_soft_f methods turn step counters into fractions and the
 * *_hard_f methods turn them back. setLock picks which of crop, size or ratio stays fixed, and
 * each step then moves the others to match. Step methods return OR-ed change bits, 0x20 for
 * vertical size and 0x4000 for the ratio.
 */
package com.briberia.icontrol.tools.arc;

import java.util.HashMap;

public class DN_Converter extends AR_Converter{
	/**
	 * Vertical crop stays fixed here: both steps report no change.
	 */
	protected int inc_vcrop(){
		return 0;
	}
	protected int dec_vcrop(){
		return 0;
	}
	/**
	 * Under the ratio lock, raising crop lowers vertical size, so it stops once vSize_s is 0.
	 */
	protected boolean isIncHCrop(){
		if((lock_ana)&&(vSize_s==0))
			return false;
		return true;
	}
	protected boolean isDecHCrop(){
		if((lock_ana)&&(vSize_s==max_vSize))
			return false;		
		return true;
	}
	protected int process_hcrop(){
		int result=0;
		hcrop_p=hcrop_soft_f(hcrop_s);
		if(lock_ana){
			// Holds ana at its lock: ratio 1.5, ana 0.1 and crop 0.25 give vSize 1-0.9*1.5/0.75 =
			// -0.8, whose step is clamped to 0 while vSize_p keeps -0.8.
			vSize_p=vSize_f(ana_p_lock,hcrop_p,0,0);
			int new_vSizeInt=0;
			if(vSize_p<0)
				new_vSizeInt=0;
			else
	 			new_vSizeInt=vSize_hard_f(vSize_p);
 			if(vSize_s!=new_vSizeInt){
 				vSize_s=new_vSizeInt;
 				// vertical size changed
 				result=result|0x20;
		 			if(center_V){
		 				result=result|maintainCenter_V();		 				
		 			}
		 			else{
		 				result=result|checkPos_V();	
		 			}
 			}
		}
		else{
			if(lock_side_lbox){
 				ana_p=ana_f(hcrop_p,0.0,0.0,vSize_p);
 				// anamorphic ratio changed
				result=result|0x4000;
			}
		}
		if(center_H){
			result=result|maintainCenter_H();			
		}
		return result;
	};
	protected int inc_vsize(){
		// Under the ratio lock a taller picture needs less crop, so it refuses when hcrop_s is 0;
		// with the size locked it never moves.
		if((!lock_side_lbox)&&(vSize_s+1<=max_vSize)&&((!lock_ana)||(hcrop_s!=0))){
			int result=0;
			vSize_s++;
			result=result|0x20;
			result=result|process_vsize(true);
			return result;
		}			
		return 0;
	}
	protected int dec_vsize(){
		if((!lock_side_lbox)&&(vSize_s-1>=0)&&((!lock_ana)||(hcrop_s+1)<=(max_hcrop))){
			int result=0;
			vSize_s--;
			result=result|0x20;
			result=result|process_vsize(false);
			return result;
		}			
		return 0;
	}
	protected int process_vsize(boolean isInc){
		int result=0;
		vSize_p=vSize_soft_f(vSize_s);
		if(lock_ana){

			// Keeps ana fixed by moving the crop opposite to the size.
			if(isInc){
				result=result|dec_hcrop();
			}
			else{
				result=result|inc_hcrop();					
			}
		}	
		else{
			if(lock_hcrop){
				ana_p=ana_f(hcrop_p,0,0,vSize_p);
				result=result|0x4000;						
			}
		}
		return result;
	}
	protected int inc_ana(){
		// ana grows with either crop or vertical size, so the unlocked one is stepped; with
		// neither of these locks set it returns 0.
		if(lock_hcrop){
			return inc_vsize();
		}
		else{
			if(lock_side_lbox){
				return inc_hcrop(); 
			}
		}
		return 0;
	}
	protected int dec_ana(){
		if(lock_hcrop){
			return dec_vsize();
		}
		else{
			if(lock_side_lbox){
				return dec_hcrop(); 
			}
		}
		return 0;		
	}
	/**
	 * Makes the chosen value the one lock: it snapshots that value, restores and reports any other
	 * locked value that drifted, clears the other flags and passes all three flags to
	 * updateListener. Re-locking the current lock or passing an unknown key returns with no
	 * update.
	 */
	public void setLock(Integer key){
		HashMap update=new HashMap();
		if(key.equals(V_SIZE_P)){
			if(lock_side_lbox){
				return;
			}
			lock_side_lbox=true;
			vSize_p_lock=vSize_p;
			if((lock_hcrop)&&(hcrop_p!=hcrop_p_lock)){
				hcrop_p=hcrop_p_lock;				
				update.put(H_CROP_P,new Double(hcrop_p));
				// The integer value is steps times step size, e.g. 18 steps of 4 give 72.
				update.put(H_CROP_P_INT,new Integer(hcrop_s*hcropStep));
			}
			if((lock_ana)&&(ana_p!=ana_p_lock)){
				ana_p=ana_p_lock;
				update.put(ANA_P,new Double(ana_p));
			}
			lock_hcrop=false;
			lock_ana=false;
		}
		else{
			if(key.equals(H_CROP_P)){					
					if(lock_hcrop){
						return;
					}
					lock_hcrop=true;
					hcrop_p_lock=hcrop_p;
					if((lock_side_lbox)&&(vSize_p!=vSize_p_lock)){
						vSize_p=vSize_p_lock;
						update.put(V_SIZE_P,new Double(vSize_p));
						update.put(V_SIZE_P_INT,new Integer(vSize_s*vSizeStep));
					}
					if((lock_ana)&&(ana_p!=ana_p_lock)){
						ana_p=ana_p_lock;
						update.put(ANA_P,new Double(ana_p));
					}
					lock_side_lbox=false;
					lock_ana=false;
			}
			else{
				if(key.equals(ANA_P)){
					if(lock_ana){
						return;						
					}
					lock_ana=true;					
					ana_p_lock=ana_p;
					if((lock_side_lbox)&&(vSize_p!=vSize_p_lock)){
						vSize_p=vSize_p_lock;		
						update.put(V_SIZE_P,new Double(vSize_p));
						update.put(V_SIZE_P_INT,new Integer(vSize_s*vSizeStep));
					}
					if((lock_hcrop)&&(hcrop_p!=hcrop_p_lock)){
						hcrop_p=hcrop_p_lock;						
						update.put(H_CROP_P,new Double(hcrop_p));
						update.put(H_CROP_P_INT,new Integer(hcrop_s*hcropStep));
					}
					lock_side_lbox=false;
					lock_hcrop=false;
				}
				else{
					return;
				}
			}
		}
		update.put(HCROP_LOCK,((lock_hcrop)?(Boolean.TRUE):(Boolean.FALSE)));
		update.put(SIDE_LBOX_LOCK,((lock_side_lbox)?(Boolean.TRUE):(Boolean.FALSE)));
		update.put(ANA_LOCK,((lock_ana)?(Boolean.TRUE):(Boolean.FALSE)));
		updateListener(update);
		return;
	}
	protected double vcrop_soft_f(int hardVal){
		return 0;
	};
	protected int vcrop_hard_f(double softVal){
		return 0;
	};
	protected int vpos_soft_f(int hardVal){
		return 0;
	}
	protected int vpos_hard_f(int softVal){
		return 0;
	}
		//HORIZONTAL PARAMETERS
	protected double hcrop_soft_f(int hardVal){
		// 18 steps of 4 over Hmax_IN 720 give 0.1; hcrop_hard_f rounds up, so 0.1 maps back to 18.
		return 1.0*hardVal*hcropStep/Hmax_IN;	
	};
	protected int hcrop_hard_f(double softVal){
		return (int)(Math.ceil(softVal*Hmax_IN/hcropStep));
	};
	protected int hpos_soft_f(int hardVal){
		// A position step is half a crop step by integer halving: step 4 turns hard 3 into 6, and
		// hpos_hard_f turns 6 back into 3.
		return (hardVal*(hcropStep/2));
	}
	protected int hpos_hard_f(int softVal){
		return (2*softVal/(hcropStep));
	}	
	protected double hSize_soft_f(int hardVal){
		return 1.0*hardVal*hSizeStep/Hmax_OUT;		
	};
	protected int hSize_hard_f(double softVal){
		return (int)(Math.ceil(softVal*Hmax_OUT/hSizeStep));
	};
	//VERTICAL PARAMETERS
	protected double vSize_soft_f(int hardVal){
		return 1.0*hardVal*vSizeStep/Vmax_OUT;		
	};
	protected int vSize_hard_f(double softVal){
		return (int)(Math.ceil(softVal*Vmax_OUT/vSizeStep));
	};
	//ANAMORPHIC	
	protected double ana_f(){	
		return (1-(1-hcrop_p)*(1-vSize_p)/(ratio));		
	}
	protected double ana_f(double _hcrop_p, double _vcrop_p,double _hSize_p, double _vSize_p){	
		return (1-(1-_hcrop_p)*(1-_vSize_p)/(ratio));		
	}
	protected double vcrop_f(double _ana_p, double _hcrop_p,double _hSize_p,double _vSize_p){
		return 0;	
	}
	protected double hSize_f(double _ana_p, double _hcrop_p, double _vcrop_p, double _vSize_p){
		return 0;
	};
	protected double hcrop_f(double _ana_p, double _vcrop_p,double _hSize_p,double _vSize_p){
		return 1-(1-_ana_p)*ratio/(1-_vSize_p);
	}	
	protected double vSize_f(double _ana_p, double _hcrop_p,double _vcrop_p,double _hSize_p){
		return 1-(1-_ana_p)*ratio/(1-_hcrop_p);
	};	
	protected void processLocks(){
		// These snapshots are the values setLock compares against.
		ana_p_lock=ana_p;
		hcrop_p_lock=hcrop_p;
		vSize_p_lock=vSize_p;		
	}
}
