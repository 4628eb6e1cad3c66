package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;

/**
 * Abstract base that keeps the HD aspect-ratio converter in step with the device page data and
 * sends crop, position, size and lock changes through it. A subclass fills pageBuf and the
 * MAX_TABLE_* arrays.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient,
	GenericControlParameterListener, RGBGenericProcampListener {
	protected static String SET_S = "SET";
	protected static String INC_S = "INC";
	protected static String DEC_S = "DEC";

	
	protected boolean pagesReady = false;

	// HD	
	protected int inFormat_val=-1;

	protected double hd_ratio=-1;
	protected AR_Converter hdConverter;
	protected HashMap hd_mapArc = new HashMap();

	// HD	

	protected int hdOut_val=-1;
	protected int  hd_type = -1;
	protected int presetHD_val=-1;

	protected int hd_idx_Vcrop=-1;
	protected int hd_idx_Hcrop=-1;
	protected int hd_idx_Vmax_IN=-1;
	protected int hd_idx_Hmax_IN=-1;

	protected int hd_idx_Vmax_OUT=-1;
	protected int hd_idx_Hmax_OUT=-1;


	
	protected int hd_vcrop_sent=-1;
	protected int hd_hcrop_sent=-1;
	protected int hd_vpos_sent =-1;
	protected int hd_hpos_sent=-1;
	protected int hd_hsize_sent=-1;
	protected int hd_center_v=-1;
	protected int hd_center_h=-1;
	
	
	protected boolean presetHD_val_Modified;
	protected boolean sending_state_HD = false;

	//SD
	
	
	protected AR_Converter sdConverter;

	protected int sd_type=-1;

	protected int [] masks_HD_val={-1,-1,-1,-1};

	protected boolean hd_ana_lock;
	
	
	protected boolean hd_side_lock;
	protected boolean hd_hcrop_lock;

	protected int hd_rcp_lock;
	protected int sd_rcp_lock;

	
	static  double RATIO_AR =  1.0;
	static  double RATIO_UP =  4.0/3.0;

	/***************************************
	 *************** HD specifics **********
	 ***************************************/

	protected void checkARC_HD() {
		int tmp = DataParser.getValueFromBitStream(pageBuf[2], 32, 8);
		hd_mapArc.put(H_CROP_P,  new Integer(tmp));
		// While a user change is being sent, the locally tracked *_sent value is kept so the tilt
		// checks use what was sent. Device data replaces it only before the first read or when
		// nothing is being sent.
		if ((hd_hcrop_sent == -1) || (!sending_state_HD)) {
			hd_hcrop_sent = tmp;
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 40, 8);
		hd_mapArc.put(V_CROP_P, new Integer(tmp));
		if ((hd_vcrop_sent == -1) || (!sending_state_HD)) {
			hd_vcrop_sent = tmp;
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 48, 8);
		hd_mapArc.put(V_POS_P,  new Integer(tmp));
		if ((hd_vpos_sent == -1) || (!sending_state_HD)) {
			hd_vpos_sent  = tmp;
		}
		// This byte means H position for the AR converter (hd_type 0) and H size for the UP
		// converter, so the map holds only one of the two.
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 56, 8);
		if (hd_type == 0) {
			hd_mapArc.put(H_POS_P,  new Integer(tmp));
			if ((hd_hpos_sent == -1) || (!sending_state_HD)) {
				hd_hpos_sent = tmp;
			}
		} else {
			hd_mapArc.put(H_SIZE_P,  new Integer(tmp));
			if ((hd_hsize_sent == -1) || (!sending_state_HD)) {
				hd_hsize_sent = tmp;
			}
		}
	}

	/**
	 * Each mask is a 4-bit field. Bottom sits at bit 68, between top (64) and left (72), not in
	 * TLBR order. A parameter is raised only when the value changes.
	 */
	protected void checkMask_HD() {
	
		int tmp = 0;
		
		
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 64, 4);
		if (masks_HD_val[0] != tmp) {
			masks_HD_val[0] = tmp;
			addSST("vHD_MaskT",new MTParameter(new Integer(masks_HD_val[0]),1,true,1));
		}
		
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 72, 4);
		if (masks_HD_val[1] != tmp) {
			masks_HD_val[1] = tmp;
			addSST("vHD_MaskL",new MTParameter(new Integer(masks_HD_val[1]),1,true,1));
		}
		
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 68, 4);
		if (masks_HD_val[2] != tmp) {
			masks_HD_val[2] = tmp;
			addSST("vHD_MaskB",new MTParameter(new Integer(masks_HD_val[2]),1,true,1));
		}
				
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 76, 4);
		if (masks_HD_val[3] != tmp) {
			masks_HD_val[3] = tmp;
			addSST("vHD_MaskR",new MTParameter(new Integer(masks_HD_val[3]),1,true,1));
		}
	}

	
	/**
	 * Maps the device value to a preset index. For formats 0..1: 0->0, 2->1, 3->2, 4->3, 6->4,
	 * 7->5. Otherwise 4..7 -> 0..3. Out-of-range values fall to 0. Returns null when nothing
	 * changed or the input format is still unknown.
	 */
	public Object getPrstHD(Object item) {
		if (inFormat_val == -1)
			return null;
		MTParameter ret=null;
		pItem pi = (pItem)item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (inFormat_val <= 1) {
				if (val == 0) {
					val = 0;
				} else if (val <= 4) {
					val = val - 1;
				} else {
					val = val -2;
				}
				if (val > 5) {
					val = 0;
				}
			} else {
				val = val -4;
				if (val > 3) {
					val = 0;
				}
			}
			if (val < 0) {
				val = 0;
			}
			if (presetHD_val != val) {
				presetHD_val = val;
				// The first read before the pages are ready is not flagged as a modification.
				if (pagesReady) {
					presetHD_val_Modified = true;
				}
				ret = new MTParameter(new Integer(presetHD_val),1,true,2);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}	
		return ret;
	}
	
	public void setPrstHD(String type, Object value, Object item) {
		pItem pi = (pItem)item;
		int val = 0;
		// Inverse of the mapping in getPrstHD. For example, preset 4 is sent as 6 and preset 1 as
		// 2.
		if (inFormat_val <= 1) {
			val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), presetHD_val, 0, 5);
			// Integer.MAX_VALUE from getNewIntVal is treated as nothing to send.
			if (val == Integer.MAX_VALUE) {
				return;
			}
			if ((val == 1) || (val == 2) || (val == 3)) {
				++val;
			} else if ((val == 4) || (val == 5)) {
				val = val + 2;
			}
		} else {
			val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), presetHD_val, 0, 3);
			if (val == Integer.MAX_VALUE) {
				return;
			}
			// presets 0..3 map to device values 4..7
			val += 4;			
		}
		doSet(pi.key, SET_S, pi.page, pi.min, pi.max, val, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Needs inFormat_val, hdOut_val and presetHD_val first. The old converter is cleaned up before
	 * a new one replaces it, and hdConverter is never null after this runs.
	 */
	protected  void updateConverter_HD() {
		if (hdConverter != null) {
			hdConverter.cleanup();
			hdConverter = null;
		}
		
		switch (inFormat_val) {
		case 0:
			hd_idx_Hcrop=0;
			hd_idx_Vcrop=0;
			hd_idx_Hmax_IN=0;
			hd_idx_Vmax_IN=0;
			
			// The output table indexes depend only on hdOut_val: 0 gives H index 2 and V index 3,
			// anything else gives 1 and 2.
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		case 1:
			hd_idx_Hcrop=0;
			hd_idx_Vcrop=1;
			hd_idx_Hmax_IN=0;
			hd_idx_Vmax_IN=1;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		case 2:
		case 3:
			hd_idx_Hcrop=2;
			hd_idx_Vcrop=3;
			hd_idx_Hmax_IN=2;
			hd_idx_Vmax_IN=3;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		case 4:
		case 5:
			hd_idx_Hcrop=1;
			hd_idx_Vcrop=2;
			hd_idx_Hmax_IN=1;
			hd_idx_Vmax_IN=2;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		default:
			hd_idx_Hcrop=1;
			hd_idx_Vcrop=2;
			hd_idx_Hmax_IN=1;
			hd_idx_Vmax_IN=2;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;	
		}
		
		// hd_type 1 selects the UP converter at a 4/3 ratio and hd_type 0 selects the AR converter
		// at 1.0. The lock, tilt and checkARC_HD logic all branch on this.
		if (inFormat_val <= 1) {
			if (presetHD_val <= 2) {
				hd_type = 1;
				hd_ratio = RATIO_UP;
				hdConverter = new UP_Converter();
			} else {
				hd_type = 0;
				hd_ratio = RATIO_AR;
				hdConverter = new AR_Converter();
				hdConverter.setHcropWindow(1);
			}
		} else {
			if (presetHD_val == 1) {
				hd_type = 1;
				hd_ratio = RATIO_UP;				
				hdConverter = new UP_Converter();
			} else {
				hd_type = 0;
				hd_ratio = RATIO_AR;	
				hdConverter = new AR_Converter();
			}
		}

		hdConverter.setListener(this);
		
		hdConverter.setStep_Hcrop(8);
		hdConverter.setStep_Vcrop(4);
		
		hdConverter.setMax_Hcrop(MAX_TABLE_HCROP[hd_idx_Hcrop]);
		hdConverter.setMax_Vcrop(MAX_TABLE_VCROP[hd_idx_Vcrop]);
		
		hdConverter.setHmax_IN(MAX_TABLE_Hmax[hd_idx_Hmax_IN]);
		hdConverter.setVmax_IN(MAX_TABLE_Vmax[hd_idx_Vmax_IN]);
		
		hdConverter.setHmax_OUT(MAX_TABLE_Hmax[hd_idx_Hmax_OUT]);
		hdConverter.setVmax_OUT(MAX_TABLE_Vmax[hd_idx_Vmax_OUT]);
		
		
		hdConverter.setStep_HSize(8);
		
		hdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[hd_idx_Hmax_OUT]);
		
		hdConverter.setStep_VSize(4);
		hdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[hd_idx_Vmax_OUT]);		
	}

	/**
	 * Blocks an upward move for formats 2..3 once V crop has reached vcropMax while V position is
	 * below 26.
	 */
	protected boolean checkHD_Tilt_Top(int vcropMax) {
		if (((inFormat_val == 2) || (inFormat_val == 3))
			  && (hd_vcrop_sent>=vcropMax)
			  && (hd_vpos_sent <26)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * from: 0 = V crop/pos, 1 = H crop, 2 = H size, 3 = anamorphic. With vertical centering on, or
	 * for formats 0..1, no limit applies. For H, H size and anamorphic changes, the check applies
	 * only when the locked dimension makes the change also move the vertical.
	 */
	protected boolean checkHD_TiltRangeTop(int from) {
		if ((hd_center_v == 1) || (inFormat_val<2)) {
			return true;
		}
		if (from==0) { // V
			return checkHD_Tilt_Top(55);
		} else if (from==1) { // H
			if (hd_ana_lock) {
				return checkHD_Tilt_Top(54);
			}
		} else if (from==2) { // Hsize
			if (hd_ana_lock) {
				return checkHD_Tilt_Top(55);
			}
		} else if (from==3) { // ana lock
			if (hd_type==1) {
				if (hd_side_lock) {
					return checkHD_Tilt_Top(55);
				}
			} else if (hd_type==0) {
				if (hd_hcrop_lock) {
					return checkHD_Tilt_Top(55);
				}
			}
		}
		return true;
	}
	
	/**
	 * Blocks a downward move for formats 4..5 once V position reaches 74.
	 */
	protected boolean checkHD_Tilt_Bottom() {
		if (((inFormat_val == 4) || (inFormat_val == 5))
			  && (hd_vpos_sent >=74)) {
			return false;
		} else {
			return true;
		}
	}

	protected boolean checkHD_TiltRangeBottom(int from) {
		if ((hd_center_v == 1) || (inFormat_val<2)) {
			return true;
		}
		if (from==0) { // V
			return checkHD_Tilt_Bottom();
		} else if (from==1) { // H
			if (hd_ana_lock) {
				return checkHD_Tilt_Bottom();
			}
		} else if (from==2) { // Hsize
			if (hd_ana_lock) {
				return checkHD_Tilt_Bottom();
			}
		} else if (from==3) { // ana lock
			if (hd_type==1) {
				if (hd_side_lock) {
					return checkHD_Tilt_Bottom();
				}
			} else if (hd_type==0) {
				if (hd_hcrop_lock) {
					return checkHD_Tilt_Bottom();
				}
			}
		}
		return true;
	}
	
	public void setHcrop_HD(String key, Object val) {
		// Set before acting so checkARC_HD stops overwriting the sent values while this change is
		// in flight.
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			// Only the increase is range-checked. A decrease of H crop is always passed on.
			if  (checkHD_TiltRangeTop(1)) {
				hdConverter.inc(H_CROP_P);
			}
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(H_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(H_CROP_P, (Double)val);
		}
	}

	public void setVcrop_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			if  (checkHD_TiltRangeTop(0)) {
				hdConverter.inc(V_CROP_P);
			}
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(V_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(V_CROP_P, (Double)val);
		}
	}


	public void setHpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			hdConverter.inc(H_POS_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(H_POS_P);
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(H_POS_P, ((Integer)val).intValue());
		}
	}

	public void setVpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			// Moving down checks the bottom limit and moving up checks the top limit.
			if  (checkHD_TiltRangeBottom(0)) {
				hdConverter.inc(V_POS_P);
			}
		} else if (key.equalsIgnoreCase(DEC_S)) {
			if  (checkHD_TiltRangeTop(0)) {
				hdConverter.dec(V_POS_P);
			}
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(V_POS_P, ((Integer)val).intValue());
		}
	}

	public void setHsize_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			hdConverter.inc(H_SIZE_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			if  (checkHD_TiltRangeTop(2)) {
				hdConverter.dec(H_SIZE_P);
			}
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(H_SIZE_P, (Double)val);
		}
	}
	
	public void setAna_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			hdConverter.inc(ANA_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			if  (checkHD_TiltRangeTop(3)) {
				hdConverter.dec(ANA_P);
			}
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(ANA_P, (Double)val);
		}
	}

	
	/**
	 * DEC is ignored, so a lock can only be selected, never cleared, through these setters.
	 */
	public void setLock_Vcrop_HD(String key, Object val) {
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(V_CROP_P);
	}

	public void setLock_Hcrop_HD(String key, Object val) {
		// An H crop lock is offered only with the AR converter.
		if (hd_type==1) {
			return;
		}
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(H_CROP_P);
	}

	public void setLock_Ana_HD(String key, Object val) {
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(ANA_P);
	}

	public void setLock_HV_HD(String key, Object val) {
		// An H size lock is offered only with the UP converter.
		if (hd_type==0) {
			return;
		}
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(H_SIZE_P);
	}


	/**
	 * Steps the lock through a fixed cycle. AR goes 0 (V crop) -> 1 (H crop) -> 4 (anamorphic),
	 * and UP goes 0 -> 2 (H size) -> 4. The ends stay put. hd_rcp_lock is not changed here, and no
	 * call is made when the step lands on the current value.
	 */
	public void setLock_RCP_HD(String key, Object val) {
		int temp = hd_rcp_lock;

		if (hd_type == 0) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = hd_rcp_lock == 0 ? 1 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = hd_rcp_lock == 4 ? 1 : 0;
			}
		} else if (hd_type == 1) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = hd_rcp_lock == 0 ? 2 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = hd_rcp_lock == 4 ? 2 : 0;
			}
		} else {
			return;
		}
		if (temp == hd_rcp_lock)
			return;
		switch (temp) {
		case 0: hdConverter.setLock(V_CROP_P); break;
		case 1: hdConverter.setLock(H_CROP_P); break;
		case 4: hdConverter.setLock(ANA_P); break;
		case 2: hdConverter.setLock(H_SIZE_P); break;
		default:hdConverter.setLock(ANA_P); break;
		}
	}
	public void setLock_RCP_SD(String key, Object val) {
		int temp = sd_rcp_lock;
		if (sd_type == 0) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = sd_rcp_lock == 0 ? 1 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = sd_rcp_lock == 4 ? 1 : 0;
			}

		} else if (sd_type == 1) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = sd_rcp_lock == 0 ? 2 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = sd_rcp_lock == 4 ? 2 : 0;
			}
		} else if (sd_type == 2) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = sd_rcp_lock == 1 ? 3 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = sd_rcp_lock == 4 ? 3 : 1;
			}
		} else {
			return;          
		}
		if (temp == sd_rcp_lock)
			return;
		switch (temp) {
			case 0: sdConverter.setLock(V_CROP_P); break;
			case 1: sdConverter.setLock(H_CROP_P); break;
			case 4: sdConverter.setLock(ANA_P); break;
			case 2: sdConverter.setLock(H_SIZE_P); break;
			case 3: sdConverter.setLock(V_SIZE_P); break;
			default:sdConverter.setLock(ANA_P); break;
		}
	}   

	public void setCenter_V_HD(String key, Object val) {
		sending_state_HD = true;
		// The value is limited to 0..1, and 1 turns centering on.
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), hd_center_v, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		hdConverter.setCenter_V((v == 1));
	}	
	public void setCenter_H_HD(String key, Object val) {
		sending_state_HD = true;
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), hd_center_h, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		hdConverter.setCenter_H((v == 1));
	}	
}
