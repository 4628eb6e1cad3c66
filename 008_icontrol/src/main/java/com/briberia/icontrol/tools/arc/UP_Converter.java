/*
 * Steps vertical crop and horizontal size and ties them to the ratio ana_p =
 * 1-1/((1-vcrop)(1-hSize)*ratio); the horizontal-crop conversions and vSize_hard_f give 0. setLock
 * chooses whether crop, size or ratio stays fixed, and each step moves the unlocked values to
 * match. Step methods return OR-ed change bits, 0x10 for horizontal size and 0x4000 for the ratio.
 */
package com.briberia.icontrol.tools.arc;

import java.util.HashMap;

public class UP_Converter extends AR_Converter{
	/**
	 * Horizontal crop stays fixed here: both steps report no change.
	 */
	protected int inc_hcrop(){
		return 0;
	}
	protected int dec_hcrop(){
		return 0;
	}
	/**
	 * Under the ratio lock, raising crop lowers horizontal size, so it stops once hSize_s is 0.
	 */
	protected boolean isIncVCrop(){
		if((lock_ana)&&(hSize_s==0))
			return false;
		return true;
	}
	protected boolean isDecVCrop(){
		// Under the ratio lock, lowering crop raises horizontal size, so it stops at max_hSize.
		if((lock_ana)&&(hSize_s==max_hSize))
			return false;		
		return true;
	}
	protected int process_vcrop(){
		int result=0;
		vcrop_p=vcrop_soft_f(vcrop_s);
		if(lock_ana){
			// Holds ana at its lock: ratio 1.5625, ana 0.2 and crop 0 give hSize
			// 1-1/(1*0.8*1.5625) = 0.2; a negative result clamps the step to 0.
			hSize_p=hSize_f(ana_p_lock,0,vcrop_p,0);
			int new_hSizeInt=0;
			if(hSize_p<0)
				new_hSizeInt=0;
			else
	 			new_hSizeInt=hSize_hard_f(hSize_p);
	 			// The else covers only the line above, so under the ratio lock the step is always
	 			// stored and bit 0x10 set, even when the step is unchanged.
	 			hSize_s=new_hSizeInt;
	 			// horizontal size changed
	 			result=result|0x10;
	 			if(center_H){
	 				result=result|maintainCenter_H();		 				
	 			}
	 			else{
	 				result=result|checkPos_H();	
	 			}
		}
		else{
			if(lock_side_lbox){
 				// With horizontal size locked, the ratio follows the new crop.
 				ana_p=ana_f(0,vcrop_p,hSize_p,0);
 				// anamorphic ratio changed
				result=result|0x4000;
			}
		}
		if(center_V){
			result=result|maintainCenter_V();
		}
		return result;
	};
	protected int inc_hsize(){
		// Under the ratio lock a wider picture needs less crop, so it refuses when vcrop_s is 0;
		// with the size locked it never moves.
		if((!lock_side_lbox)&&(hSize_s+1<=max_hSize)&&((!lock_ana)||(vcrop_s!=0))){
			int result=0;
			hSize_s++;
			result=result|0x10;
			result=result|process_hsize(true);			
			return result;
		}			
		return 0;
	}
	protected int dec_hsize(){
		// Checks only the size lock and the lower bound of 0.
		if((!lock_side_lbox)&&(hSize_s-1>=0)){
			int result=0;
			hSize_s--;
			result=result|0x10;
			result=result|process_hsize(false);
			return result;
		}			
		return 0;
	}
	protected int process_hsize(boolean isInc){
		int result=0;
		hSize_p=hSize_soft_f(hSize_s);
		if(lock_ana){

			if(isInc){
				result=result|dec_vcrop();
			}
			else{
				result=result|inc_vcrop();					
			}
		}	
		else{
			if(lock_vcrop){
				ana_p=ana_f(0,vcrop_p,hSize_p,0);
				result=result|0x4000;						
			}
		}
		return result;
	}
	/**
	 * ana falls as crop or horizontal size grows, so raising it steps the unlocked one down; with
	 * neither of these locks set it returns 0.
	 */
	protected int inc_ana(){
		if(lock_vcrop){
			return dec_hsize();
		}
		else{
			if(lock_side_lbox){
				return dec_vcrop(); 
			}
		}
		return 0;
	}
	protected int dec_ana(){
		if(lock_vcrop){
			return inc_hsize();
		}
		else{
			if(lock_side_lbox){
				return inc_vcrop(); 
			}
		}
		return 0;		
	}
	/**
	 * The same lock switch on this converter's keys: H_SIZE_P locks the size, V_CROP_P the crop
	 * and ANA_P the ratio. Drifted locked values are restored and reported, and other keys or
	 * re-locking return with no update.
	 */
	public void setLock(Integer key){
		HashMap update=new HashMap();
		if(key.equals(H_SIZE_P)){
			if(lock_side_lbox){
				return;
			}
			lock_side_lbox=true;
			hSize_p_lock=hSize_p;
			if((lock_vcrop)&&(vcrop_p!=vcrop_p_lock)){
				vcrop_p=vcrop_p_lock;				
				update.put(V_CROP_P,new Double(vcrop_p));
				update.put(V_CROP_P_INT,new Integer(vcrop_s*vcropStep));
			}
			if((lock_ana)&&(ana_p!=ana_p_lock)){
				ana_p=ana_p_lock;
				update.put(ANA_P,new Double(ana_p));
			}
			lock_vcrop=false;
			lock_ana=false;
		}
		else{
			if(key.equals(V_CROP_P)){					
					if(lock_vcrop){
						return;
					}
					lock_vcrop=true;
					vcrop_p_lock=vcrop_p;
					if((lock_side_lbox)&&(hSize_p!=hSize_p_lock)){
						hSize_p=hSize_p_lock;
						update.put(H_SIZE_P,new Double(hSize_p));
						update.put(H_SIZE_P_INT,new Integer(hSize_s*hSizeStep));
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
					if((lock_side_lbox)&&(hSize_p!=hSize_p_lock)){
						hSize_p=hSize_p_lock;		
						update.put(H_SIZE_P,new Double(hSize_p));
						update.put(H_SIZE_P_INT,new Integer(hSize_s*hSizeStep));
					}
					if((lock_vcrop)&&(vcrop_p!=vcrop_p_lock)){
						vcrop_p=vcrop_p_lock;						
						update.put(V_CROP_P,new Double(vcrop_p));
						update.put(V_CROP_P_INT,new Integer(vcrop_s*vcropStep));
					}
					lock_side_lbox=false;
					lock_vcrop=false;
				}
				else{
					return;
				}
			}
		}
		update.put(VCROP_LOCK,((lock_vcrop)?(Boolean.TRUE):(Boolean.FALSE)));
		update.put(SIDE_LBOX_LOCK,((lock_side_lbox)?(Boolean.TRUE):(Boolean.FALSE)));
		update.put(ANA_LOCK,((lock_ana)?(Boolean.TRUE):(Boolean.FALSE)));
		updateListener(update);
		return;
	}
	protected double vcrop_soft_f(int hardVal){
		// Converts steps to a fraction of the input height; vcrop_hard_f rounds up on the way
		// back.
		return 1.0*hardVal*vcropStep/Vmax_IN;		
	};
	protected int vcrop_hard_f(double softVal){
		return (int)(Math.ceil(softVal*Vmax_IN/vcropStep));
	};
	protected int vpos_soft_f(int hardVal){
		// Position moves half a crop step, by integer halving of vcropStep.
		return (hardVal*(vcropStep/2));
	}
	protected int vpos_hard_f(int softVal){
		return (2*softVal/(vcropStep));
	}
		//HORIZONTAL PARAMETERS
	protected double hcrop_soft_f(int hardVal){
		return 0;	
	};
	protected int hcrop_hard_f(double softVal){
		return 0;
	};
	protected int hpos_soft_f(int hardVal){
		return 0;
	}
	protected int hpos_hard_f(int softVal){
		return 0;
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
		return 0;
	};
	//ANAMORPHIC	
	protected double ana_f(){	
		// Guards the division: a crop or size of 1, or a ratio of 0, gives 0.
		if((vcrop_p!=1.0)&&(hSize_p!=1.0)&&(ratio!=0))
			return (1-1/((1-vcrop_p)*(1-hSize_p)*(ratio)));		
		return 0;
	}
	protected double ana_f(double _hcrop_p, double _vcrop_p,double _hSize_p, double _vSize_p){	
		if((_vcrop_p!=1.0)&&(_hSize_p!=1.0)&&(ratio!=0))
			return (1-1/((1-_vcrop_p)*(1-_hSize_p)*(ratio)));		
		return 0;
	}
	protected double vcrop_f(double _ana_p, double _hcrop_p,double _hSize_p,double _vSize_p){
		// Inverse of ana_f solved for the crop, holding ana and size.
		return 1-1/((1-_ana_p)*(1-_hSize_p)*(ratio));
	}
	protected double hSize_f(double _ana_p, double _hcrop_p, double _vcrop_p, double _vSize_p){
		return 1-1/((1-_vcrop_p)*(1-_ana_p)*(ratio));
	};
	protected double hcrop_f(double _ana_p, double _vcrop_p,double _hSize_p,double _vSize_p){
		return 0;
	}	
	protected double vSize_f(double _ana_p, double _hcrop_p,double _vcrop_p,double _hSize_p){
		return 0;
	}
	protected void processLocks(){
		ana_p_lock=ana_p;
		vcrop_p_lock=vcrop_p;
		hSize_p_lock=hSize_p;		
	}
}
