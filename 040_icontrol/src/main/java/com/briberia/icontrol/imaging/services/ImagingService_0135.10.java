package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Map;

/**
 * Image service that drives HD and SD aspect-ratio conversion (ARC): it turns converter values
 * into UI parameters and card writes, and tracks presets and masks.
 */
public class ImagingService_0135 extends MTGenImagingService_32 
  implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient,
  GenericControlParameterListener, RGBGenericProcampListener {
	
	protected static double		RATIO_AR	        = 100.0 / 100.0;
	protected static double		RATIO_DN	        = 75.0 / 100.0;
	/**
	 * Each ratio is the output over input scale for its converter. DN shrinks to 0.75, UP enlarges
	 * by the inverse, 4/3, and AR keeps 1.0.
	 */
	protected static double		RATIO_UP	        = 100.0 / 75.0;
	
	protected static String		SET_S	            = "SET";
	protected static String		ARC_HD_KEY	        = "ARC_HD_KEY";

	// ***********************************************************************
	// ************************          HD ARC         **********************
	// ***********************************************************************
	protected int				inFormat_val	    = -1;
	protected int				hd_type	            = -1;
	protected int				inAspectRatio_HD	= -1;
	
	/**
	 * Last byte values written to the card for HD ARC; -1 until the first write.
	 */
	protected int				hd_vcrop_sent	    = -1;
	protected int				hd_hcrop_sent	    = -1;
	protected int				hd_vpos_sent	    = -1;
	protected int				hd_hpos_sent	    = -1;
	protected int				hd_hsize_sent	    = -1;
	protected int				hd_center_v         = -1;
	protected int				hd_center_h         = -1;
	
	protected boolean			sending_state_HD	= false;

	protected double			sd_ratio	      = -1;
	protected AR_Converter	sdConverter;
	protected HashMap			sd_mapArc	      = new HashMap();
	
	protected int				sdOut_val	      = -1;
	/**
	 * sd_type selects which pair of values timeout_SD tracks besides crop.
	 */
	protected int				sd_type	          = -1;	// 0ar  1up    2dn
	protected int				presetSD_val	  = -1;
	protected int				sd_idx_Vcrop	  = -1;
	protected int				sd_idx_Hcrop	  = -1;
	protected int				sd_idx_Vmax_IN	  = -1;
	protected int				sd_idx_Hmax_IN	  = -1;
	protected int				sd_idx_Vmax_OUT	  = -1;
	protected int				sd_idx_Hmax_OUT	  = -1;
	protected int				sd_vcrop_sent	  = -1;
	protected int				sd_hcrop_sent	  = -1;
	protected int				sd_vpos_sent	  = -1;
	protected int				sd_hpos_sent	  = -1;
	protected int				sd_hsize_sent	  = -1;
	protected int				sd_vsize_sent	  = -1;
	
	protected boolean			sending_state_SD  = false;
  
  protected int               hd_rcp_lock;
  protected boolean           hd_vcrop_lock;
  protected boolean           hd_hcrop_lock;
  protected boolean           hd_side_lock;
  protected boolean           hd_ana_lock;
	
	// deinterlace flags
	protected boolean 					deinterlaceHD;
	protected boolean 					deinterlaceSD;
  
	/**
	 * Maps a preset choice index to the card's preset code; rebuilt by updatePresets_HD.
	 */
	protected int[]				        current_presets_HD;
	protected int				        preset_HD_PR_val = -1;
	protected int[]				        masks_HD_val = {-1, -1, -1, -1};

	/**
	 * Publishes converter output as UI parameters and, while sending_state_HD is set, writes the
	 * card. Values for the card are divided by their step. For example, an H crop of 64 with step
	 * 8 gives 8, and a V pos of 10 gives 5.
	 */
	protected void updateHDConverterValues(Map data) {
		// card values, -1 means "keep the last value sent"
		int bits_32 = -1;
		int bits_40 = -1;
		int bits_48 = -1;
		int bits_56 = -1;
		boolean isUpdateCard = false;
		
		addSST("HD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);
		
		// Horizontal crop and position apply only to type 0; other types publish zeros so the UI
		// doesn't show stale values.
		if (hd_type == 0) {
			Object x = data.get(AR_ConverterConstants.H_CROP_P_INT);
			if (x != null) {
				addSST("vHD_HcropInt", new MTParameter(x, 1, true, 1));
				bits_32 = ((Integer) x).intValue() / 8;
				isUpdateCard = true;
			}
			x = data.get(AR_ConverterConstants.H_CROP_P);
			if (x != null) {
				addSST("vHD_Hcrop", new MTParameter(x, 1, true, 1));
			}
		} else {
			addSST("vHD_HcropInt", new MTParameter(new Integer(0), 1, true, 1));
			addSST("vHD_Hcrop", new MTParameter(new Double(0.0), 1, true, 1));
		}
		
		if (hd_type == 0) {
			Object x = data.get(AR_ConverterConstants.H_POS_P);
			if (x != null) {
				addSST("vHD_Hpos_IC", new MTParameter(x, 1, true, 1));
				// With deinterlacing, the remote panel shows H pos scaled by 4/3 (30 -> 40);
				// otherwise it shows the raw value.
				int hd_hpos_rcp = (int) Math.round(((Integer) x).intValue() * 1.3333333333333333);
				addSST("vHD_Hpos", new MTParameter(deinterlaceHD ? new Integer(hd_hpos_rcp) : x, 1, true, 1));
				bits_56 = ((Integer) x).intValue() / 4;
				isUpdateCard = true;
			}
		} else {
			addSST("vHD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1));
			addSST("vHD_Hpos", new MTParameter(new Integer(0), 1, true, 1));
		}
		
		Object x = data.get(AR_ConverterConstants.V_CROP_P_INT);
		if (x != null) {
			addSST("vHD_VcropInt", new MTParameter(x, 1, true, 1));
			bits_40 = ((Integer) x).intValue() / 4;
			isUpdateCard = true;
		}
		x = data.get(AR_ConverterConstants.V_CROP_P);
		if (x != null) {
			addSST("vHD_Vcrop", new MTParameter(x, 1, true, 1));
		}
		
		x = data.get(AR_ConverterConstants.V_POS_P);
		if (x != null) {
			addSST("vHD_Vpos_IC", new MTParameter(x, 1, true, 1));
			// With deinterlacing, the remote panel shows V pos scaled by 1.5 (20 -> 30).
			int hd_vpos_rcp = (int) Math.round(((Integer) x).intValue() * 1.5);
			addSST("vHD_Vpos", new MTParameter(deinterlaceHD ? new Integer(hd_vpos_rcp) : x, 1, true, 1));
			bits_48 = ((Integer) x).intValue() / 2;
			isUpdateCard = true;
		}
		
		// Type 1 puts H size in the same card byte that type 0 uses for H pos.
		if (hd_type == 1) {
			x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
			if (x != null) {
				addSST("vHD_HSizeInt", new MTParameter(x, 1, true, 1));
				bits_56 = ((Integer) x).intValue() / 8;
				isUpdateCard = true;
			}
			x = data.get(AR_ConverterConstants.H_SIZE_P);
			if (x != null) {
				addSST("vHD_HSize", new MTParameter(x, 1, true, 1));
			}
		} else {
			addSST("vHD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1));
			addSST("vHD_HSize", new MTParameter(new Double(0.0), 1, true, 1));
		}
		
		x = data.get(AR_ConverterConstants.ANA_P);
		if (x != null) {
			addSST("vHD_Ana", new MTParameter(x, 1, true, 1));
		}
		
		x = data.get(AR_ConverterConstants.V_CENTER_P);
		if (x != null) {
			hd_center_v = ((Boolean) x).booleanValue() ? 1 : 0;
			addSST("vHD_VcropCenter",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
		}
		if (hd_type == 0) {
			x = data.get(AR_ConverterConstants.H_CENTER_P);
			if (x != null) {
				hd_center_h = ((Boolean) x).booleanValue() ? 1 : 0;
				addSST("vHD_HcropCenter",
						((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
						: ServiceConstants.IntegerParams[0]);
			}
		}
		
		// locks
		x = data.get(AR_ConverterConstants.VCROP_LOCK);
		if (x != null) {
			hd_vcrop_lock = (Boolean) x;
			addSST("vHD_VcropLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_vcrop_lock) {
				hd_rcp_lock = 0;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[0]);
			}
		}
		x = data.get(AR_ConverterConstants.HCROP_LOCK);
		if (x != null) {
			hd_hcrop_lock = (Boolean) x;
			addSST("vHD_HcropLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_hcrop_lock) {
				hd_rcp_lock = 1;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[1]);
			}
		}
		x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
		if (x != null) {
			hd_side_lock = (Boolean) x;
			addSST("vHD_HVSizeLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_side_lock) {
				hd_rcp_lock = 2;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[2]);
			}
		}
		x = data.get(AR_ConverterConstants.ANA_LOCK);
		if (x != null) {
			hd_ana_lock = (Boolean) x;
			addSST("vHD_AnaLock",
					((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			if (hd_ana_lock) {
				hd_rcp_lock = 4;
				addSST("vHD_RCPLock", ServiceConstants.IntegerParams[4]);
			}
		}
		
		notifyP_Listeners();
		
		// With no card value in this update, sending stops until it is enabled again.
		if (isUpdateCard) {
			if (sending_state_HD) {
				updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
			}
		} else {
			sending_state_HD = false;
		}
	}

	/**
	 * Writes the four ARC bytes as one int and remembers them. A -1 argument resends the last
	 * value, and the slot not used by hd_type is recorded as 0.
	 */
	protected void updateCard_ARC_HD(int v1, int v2, int v3, int v4) {
		// -1 keeps the value sent last time
		if (v1 == -1) {
			v1 = hd_hcrop_sent;
		}
		if (v2 == -1) {
			v2 = hd_vcrop_sent;
		}
		if (v3 == -1) {
			v3 = hd_vpos_sent;
		}
		if (v4 == -1) {
			v4 = hd_type == 0 ? hd_hpos_sent : hd_hsize_sent;
		}
		
		hd_hcrop_sent = v1;
		hd_vcrop_sent = v2;
		hd_vpos_sent = v3;
		if (hd_type == 0) {
			hd_hpos_sent = v4;
			hd_hsize_sent = 0;
		} else {
			hd_hsize_sent = v4;
			hd_hpos_sent = 0;
		}
		
		// pack the four byte values into one int
		int v = v1;
		v |= v2 << 8;
		v |= v3 << 16;
		v |= v4 << 24;
		
		doSet(ARC_HD_KEY, SET_S, 2, Integer.MIN_VALUE, Integer.MAX_VALUE, v, 32, 63, new int[]{31});
		MillisCountTimer.startCount(this, 0, 1000);
	}

	protected void updatePresets_HD() {
		int[] psets = null;
		
		// Formats 0 and 1 use a different order of presets than the others. Non-zero aspect ratios
		// get a two-entry list. current_presets_HD and psets must keep the same length, because a
		// choice index addresses both arrays.
		if (inFormat_val <= 1) {
			if (inAspectRatio_HD == 0) {
				current_presets_HD = new int[]{3, 1, 2, 4, 0};
				psets = new int[]{0, 1, 2, 3, 4};
			} else {
				current_presets_HD = new int[]{1, 0};
				psets = new int[]{5, 4};
			}
		} else if (inAspectRatio_HD == 0) {
			current_presets_HD = new int[]{1, 2, 3, 4, 0};
			psets = new int[]{1, 2, 0, 3, 4};
		} else {
			current_presets_HD = new int[]{1, 0};
			psets = new int[]{5, 4};
		}
		
		if (psets != null) {
			MTChoiceInfo chInfo = new MTChoiceInfo();
			chInfo.name = LEX.GenericTitles[126];
			chInfo.choices = new MTChoice[psets.length];
			for (int i = 0; i < psets.length; i++) {
				chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
			}
			addSST("vHDPresets_INFO", new MTParameter(chInfo, 22, true, 2));
		}
	}

	/**
	 * Ignored until presets exist. Integer.MAX_VALUE from getNewIntVal means there is nothing to
	 * send.
	 */
	public void setPresets_HD(String key, Object val) {
		if (current_presets_HD == null)
			return;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
				preset_HD_PR_val, 0, current_presets_HD.length - 1);
		if (v == Integer.MAX_VALUE)
			return;
		
		// Stops ARC updates from being written to the card while the preset is applied.
		sending_state_HD = false;
		doSet("vHDPresets", SET_S, 2, 0, current_presets_HD.length - 1, current_presets_HD[v], 27, 29, new int[]{26});
	}

	protected void checkPresetsChange_HD() {
		if (current_presets_HD == null)
			return;
		
		// Reads the same 3-bit field (bits 27..29) that setPresets_HD writes. A code that is not
		// in current_presets_HD leaves the selection unchanged.
		int tmp = DataParser.getValueFromBitStream(pageBuf[2], 27, 3);
		int val = -1;
		// find the choice index of the card's preset
		for (int i = 0; i < current_presets_HD.length; i++) {
			if (tmp == current_presets_HD[i]) {
				val = i;
				break;
			}
		}
		if (val != -1 && preset_HD_PR_val != val) {
			preset_HD_PR_val = val;
			addSST("vHDPresets", new MTParameter(new Integer(preset_HD_PR_val), 1, true, 1));
		}
	}

	public void setMask_HD_T(String type, Object val) {
		setMask("vHD_MaskT", type, masks_HD_val[0], (Integer) val, 2, 64);
	}

	public void setMask_HD_L(String type, Object val) {
		setMask("vHD_MaskL", type, masks_HD_val[1], (Integer) val, 2, 72);
	}

	public void setMask_HD_B(String type, Object val) {
		setMask("vHD_MaskB", type, masks_HD_val[2], (Integer) val, 2, 68);
	}

	public void setMask_HD_R(String type, Object val) {
		setMask("vHD_MaskR", type, masks_HD_val[3], (Integer) val, 2, 76);
	}

	/**
	 * updateConverter_SD replaces sdConverter, so it must run before the converter calls below.
	 * The map is cleared first so the converter refills it from scratch.
	 */
	protected void initArcParameters_SD() {
		sd_mapArc.clear();
		updateConverter_SD();
		updatePresets_SD();
		checkARC_SD();
		checkMask_SD();

		sdConverter.setRatio(sd_ratio);
		sdConverter.getValues(sd_mapArc);
		sdConverter.checkForCenters();
		sdConverter.setLock(ANA_P);
		
	}

	/**
	 * Drops the old converter. It then picks max-table indexes from the input format and a
	 * converter type from the output format and preset.
	 */
	protected void updateConverter_SD() {
		deinterlaceSD = false;
		
		if (sdConverter != null) {
			sdConverter.cleanup();
			sdConverter = null;
		}

		// pick the table indexes for the input format
		switch (inFormat_val) {
		case 0:
			sd_idx_Hcrop = 0;
			sd_idx_Vcrop = 0;
			sd_idx_Hmax_IN = 0;
			sd_idx_Vmax_IN = 0;
			
			sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
			sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
			break;
		case 1:
			sd_idx_Hcrop = 0;
			sd_idx_Vcrop = 1;
			sd_idx_Hmax_IN = 0;
			sd_idx_Vmax_IN = 1;
			
			sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
			sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
			break;
		// Formats 2 and 3 also enable deinterlacing. Output width always uses table index 0.
		case 2:
		case 3:
			sd_idx_Hcrop = 3;
			sd_idx_Vcrop = 2;
			sd_idx_Hmax_IN = 3;
			sd_idx_Vmax_IN = 2;
			sd_idx_Hmax_OUT = 0;
			
			if (inFormat_val == 2)
				sd_idx_Vmax_OUT = 0;
			else
				sd_idx_Vmax_OUT = 1;

			deinterlaceSD = true;
			break;
		case 4:
		case 5:
			sd_idx_Hcrop = 1;
			sd_idx_Vcrop = 2;
			sd_idx_Hmax_IN = 1;
			sd_idx_Vmax_IN = 2;
			
			//output size
			sd_idx_Hmax_OUT = 0;
			if (inFormat_val == 4)	
				sd_idx_Vmax_OUT = 0;
			else
				sd_idx_Vmax_OUT = 1;

			break;
		// In this branch, inFormat_val is never 4, so the vertical output index is always 1.
		default:
			sd_idx_Hcrop = 1;
			sd_idx_Vcrop = 2;
			sd_idx_Hmax_IN = 1;
			sd_idx_Vmax_IN = 2;
			
			//output size
			sd_idx_Hmax_OUT = 0;
			if (inFormat_val == 4)	
				sd_idx_Vmax_OUT = 0;
			else
				sd_idx_Vmax_OUT = 1;
			break;
		}
		
		// pick the converter for the output format and preset
		if (sdOut_val == 0) {
			if (presetSD_val == 0) {
				sd_type = 0;
				sd_ratio = RATIO_AR;
				sdConverter = new AR_Converter();
				sdConverter.setHcropWindow(1);	// 0/1
			} else {
				sd_type = 2;
				sd_ratio = RATIO_DN;
				sdConverter = new DN_Converter();
			}
		} else {
			if (presetSD_val == 0) {
				sd_type = 1;
				sd_ratio = RATIO_UP;
				sdConverter = new UP_Converter();
			} else {
				sd_type = 0;
				sd_ratio = RATIO_AR;
				sdConverter = new AR_Converter();
			}
		}
		
		
		sdConverter.setListener(this);

		sdConverter.setStep_Hcrop(8);
		sdConverter.setStep_Vcrop(4);
		sdConverter.setMax_Hcrop(MAX_TABLE_HCROP[sd_idx_Hcrop]);
		sdConverter.setMax_Vcrop(MAX_TABLE_VCROP[sd_idx_Vcrop]);
		sdConverter.setHmax_IN(MAX_TABLE_Hmax[sd_idx_Hmax_IN]);
		sdConverter.setVmax_IN(MAX_TABLE_Vmax[sd_idx_Vmax_IN]);
		sdConverter.setHmax_OUT(MAX_TABLE_Hmax[sd_idx_Hmax_OUT]);
		sdConverter.setVmax_OUT(MAX_TABLE_Vmax[sd_idx_Vmax_OUT]);
		
		//digitalZooming
		sdConverter.setStep_HSize(8);
		sdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[sd_idx_Hmax_OUT]);
		sdConverter.setStep_VSize(4);
		sdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[sd_idx_Vmax_OUT]);
	}

	/**
	 * Ends the SD sending state and compares the map with the last sent values. The converter
	 * reloads the map only if some value changed. The map must already hold every key read here,
	 * because a missing key fails at the Integer cast.
	 */
	protected void timeout_SD() {
		sending_state_SD = false;

		boolean sendIt = false;
		int tmp = ((Integer) sd_mapArc.get(H_CROP_P)).intValue();
		if (sd_hcrop_sent != tmp) {
			sd_hcrop_sent = tmp;
			sd_mapArc.put(H_CROP_P, new Integer(sd_hcrop_sent));
			sendIt = true;
		}
		tmp = ((Integer) sd_mapArc.get(V_CROP_P)).intValue();
		if (sd_vcrop_sent != tmp) {
			sd_vcrop_sent = tmp;
			sd_mapArc.put(V_CROP_P, new Integer(sd_vcrop_sent));
			sendIt = true;
		}

		// Besides crop, type 0 (AR) tracks V and H position, type 1 (UP) tracks V position and H
		// size, and type 2 (DN) tracks H position and V size.
		if (sd_type == 0) {
			tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
			if (sd_vpos_sent != tmp) {
				sd_vpos_sent = tmp;
				sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
				sendIt = true;
			}
			tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
			if (sd_hpos_sent != tmp) {
				sd_hpos_sent = tmp;
				sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
				sendIt = true;
			}
		} else if (sd_type == 1) {
			tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
			if (sd_vpos_sent != tmp) {
				sd_vpos_sent = tmp;
				sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
				sendIt = true;
			}
			tmp = ((Integer) sd_mapArc.get(H_SIZE_P)).intValue();
			if (sd_hsize_sent != tmp) {
				sd_hsize_sent = tmp;
				sd_mapArc.put(H_SIZE_P, new Integer(sd_hsize_sent));
				sendIt = true;
			}
		} else {
			// type 2 DN
			tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
			if (sd_hpos_sent != tmp) {
				sd_hpos_sent = tmp;
				sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
				sendIt = true;
			}
			tmp = ((Integer) sd_mapArc.get(V_SIZE_P)).intValue();
			if (sd_vsize_sent != tmp) {
				sd_vsize_sent = tmp;
				sd_mapArc.put(V_SIZE_P, new Integer(sd_vsize_sent));
				sendIt = true;
			}
		}

		if (sendIt && sdConverter != null) {
			sdConverter.getValues(sd_mapArc);
		}
	}
	
}
