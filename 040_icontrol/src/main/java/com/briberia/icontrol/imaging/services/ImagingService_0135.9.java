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

public class ImagingService_0135 extends MTGenImagingService_32
		implements XVP801i_124Interface, AR_ConverterListener,
		MillisCountTimerClient, GenericControlParameterListener,
		RGBGenericProcampListener {

	protected static String SET_S = "SET";

	protected static String INC_S = "INC";

	protected static String DEC_S = "DEC";

	protected static double RATIO_AR = 1;

	protected static double RATIO_UP = 4.0 / 3.0;

	protected int[] masks_HD_val = new int[] { -1, -1, -1, -1 };

	protected void checkMask_HD() {

		// The four 4-bit mask fields in pageBuf[2] are not in T, L, B, R order: top is at bit 64,
		// bottom at 68, left at 72, right at 76.
		int tmp = DataParser.getValueFromBitStream(pageBuf[2], 64, 4);

		// A parameter is published only when the field changed. The -1 start value never matches a
		// 4-bit value (0..15), so the first read always publishes.
		if (this.masks_HD_val[0] != tmp) {
			masks_HD_val[0] = tmp;
			addSST("vHD_MaskT", new MTParameter(new Integer(
					this.masks_HD_val[0]), 1,
					true, 1));
		}

		tmp = DataParser.getValueFromBitStream(pageBuf[2], 72, 4);
		if (this.masks_HD_val[1] != tmp) {
			masks_HD_val[1] = tmp;
			addSST("vHD_MaskL", new MTParameter(
					new Integer(this.masks_HD_val[1]), 1,
					true, 1));
		}

		tmp = DataParser.getValueFromBitStream(pageBuf[2], 68, 4);
		if (this.masks_HD_val[2] != tmp) {
			masks_HD_val[2] = tmp;
			addSST("vHD_MaskB", new MTParameter(new Integer(
					this.masks_HD_val[2]), 1,
					true, 1));
		}

		tmp = DataParser.getValueFromBitStream(pageBuf[2], 76, 4);
		if (this.masks_HD_val[3] != tmp) {
			masks_HD_val[3] = tmp;
			addSST("vHD_MaskR", new MTParameter(
					new Integer(this.masks_HD_val[3]), 1,
					true, 1));
		}

	}

	protected AR_Converter hdConverter;

	protected boolean pagesReady = false;

	protected int inAspectRatio_HD = -1;

	protected int hd_type = -1;

	protected boolean hd_ana_lock, hd_side_lock, hd_hcrop_lock;

	protected boolean inAspectRatio_HD_Modified;

	protected boolean sending_state_HD = false;

	protected AR_Converter sdConverter;

	protected int sd_type = -1;

	protected int deInterlaceVal;

	public Object getAspectIn_HD(Object item) {

		MTParameter ret = null;

		pItem pi = (pItem) item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// Returns null when the aspect is unchanged. The -1 start value makes the first read
			// always report.
			if (inAspectRatio_HD != val) {
				this.inAspectRatio_HD = val;
				// The modified flag is raised only after the pages are ready, so the initial load
				// does not count as a change.
				if (pagesReady)
					inAspectRatio_HD_Modified = true;
				ret = new MTParameter(new Integer(inAspectRatio_HD),
						1, true, 2);
			}

		} catch (ParameterException ex) {
			log.error("getAspectIn_HD", ex);
		}

		return ret;
	}

	protected int inFormat_val = -1;

	protected double hd_ratio = -1;

	protected int hdOut_val = -1;

	protected int hd_idx_Vcrop = -1;

	protected int hd_idx_Hcrop = -1;

	protected int hd_idx_Vmax_IN = -1;

	protected int hd_idx_Vmax_OUT = -1;

	protected int hd_idx_Hmax_IN = -1;

	protected int hd_idx_Hmax_OUT = -1;

	protected boolean deinterlaceHD;

	protected void updateConverter_HD() {
		deinterlaceHD = false;
		if (hdConverter != null) {
			// The previous converter is cleaned up before it is replaced.
			this.hdConverter.cleanup();
			hdConverter = null;
		}

		// pick the crop / size table indexes for the current input format
		switch (this.inFormat_val) {
		case 0:
			hd_idx_Hcrop = 0;
			hd_idx_Vcrop = 0;
			hd_idx_Hmax_IN = 0;
			hd_idx_Vmax_IN = 0;
			// For every input format, hdOut_val 0 selects output table indexes 2/3 and any other
			// value selects 1/2.
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			break;

		case 1:
			hd_idx_Hcrop = 0;
			hd_idx_Vcrop = 1;
			hd_idx_Hmax_IN = 0;
			hd_idx_Vmax_IN = 1;
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			break;

		case 2:
		case 3:
			// Deinterlaced output (deInterlaceVal 1, hdOut_val 1) uses its own table row and sets
			// deinterlaceHD, which checkHD_TiltRangeBottom relies on.
			if (this.deInterlaceVal == 1 && hdOut_val == 1) {
				hd_idx_Hcrop = 0x3;
				hd_idx_Vcrop = 0x2;
				hd_idx_Hmax_IN = 0x3;
				hd_idx_Vmax_IN = 0x2;
				hd_idx_Hmax_OUT = 0x3;
				hd_idx_Vmax_OUT = 0x2;
				deinterlaceHD = true;
			} else {
				hd_idx_Hcrop = 0x2;
				hd_idx_Vcrop = 0x3;
				hd_idx_Hmax_IN = 0x2;
				hd_idx_Vmax_IN = 0x3;
				hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
				hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			}
			break;
		case 4:
		case 5:
			hd_idx_Hcrop = 0x1;
			hd_idx_Vcrop = 0x2;
			hd_idx_Hmax_IN = 0x1;
			hd_idx_Vmax_IN = 0x2;
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			break;

		default:
			hd_idx_Hcrop = 1;
			hd_idx_Vcrop = 2;
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0 ? 3 : 2;
			hd_idx_Hmax_IN = 1;
			hd_idx_Vmax_IN = 2;
			break;

		}

		// Aspect 0 selects the UP converter with ratio 4/3 (about 1.333). Any other value selects
		// AR with ratio 1. hd_type records the choice for the lock handlers.
		if (inAspectRatio_HD == 0) {
			this.hd_type = 1; // UP
			hd_ratio = RATIO_UP;
			hdConverter = new UP_Converter();
		} else {
			hd_type = 0; // AR
			hd_ratio = RATIO_AR;
			hdConverter = new AR_Converter();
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
		// The output size maxima use the same indexes as the output H/V maxima.
		hdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[hd_idx_Hmax_OUT]);
		hdConverter.setStep_VSize(4);
		hdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[hd_idx_Vmax_OUT]);
	}

	protected int hd_vcrop_sent = -1;

	protected int hd_vpos_sent = -1;

	protected int hd_center_v = -1;

	protected int hd_center_h = -1;

	protected boolean checkHD_Tilt_Top(int vcropMax) {
		// For formats 2 and 3, once the sent vertical crop reaches vcropMax, a further top move is
		// allowed only while the sent V position is at least 26.
		if ((inFormat_val == 2 || inFormat_val == 3) && hd_vcrop_sent >= vcropMax)
		{
			if (hd_vpos_sent >= 26)
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * The from argument identifies the caller: 0 is V crop INC and V pos DEC, 1 is H crop INC, 2
	 * is H size DEC, 3 is ana DEC. Vertical centering or a format below 2 always allows the move.
	 */
	protected boolean checkHD_TiltRangeTop(int from) {

		if (hd_center_v == 1)
			return true;
		if (inFormat_val < 2)
			return true;

		if (from == 0) {
			return checkHD_Tilt_Top(55);
		} else if (from == 1) {
			// H crop and H size are limited only while ana is locked.
			if (hd_ana_lock)
				return checkHD_Tilt_Top(54);
		} else if (from == 2) {
			if (hd_ana_lock)
				return checkHD_Tilt_Top(55);
		} else if (from == 3) {
			// For ana, the limit depends on the side lock under UP and on the H crop lock under
			// AR.
			if (hd_type == 1) {// UP
				if (hd_side_lock)
					return checkHD_Tilt_Top(55);
			} else if (hd_type == 0) {
				if (hd_hcrop_lock)
					return checkHD_Tilt_Top(55);
			}
		}
		return true;
	}

	protected boolean checkHD_Tilt_Bottom() {
		if (!(inFormat_val == 4 || inFormat_val == 5))
			return true;

		if (hd_vpos_sent >= 74) {
			return false;
		} else
			return true;

	}

	protected boolean checkHD_TiltRangeBottom() {

		// Only non-centered, deinterlaced format 2/3 input stops downward moves, at a sent V
		// position of 74 or more.
		if (hd_center_v == 0 && deinterlaceHD && (inFormat_val == 2 || inFormat_val == 3)) {
			if (hd_vpos_sent >= 74)
				return false;
		}
		return true;
	}

	public void setHcrop_HD(String key, Object val) {
		// The flag is set even when a limit check blocks the step. hdConverter must already be
		// built by updateConverter_HD.
		sending_state_HD = true;

		if (key.equalsIgnoreCase(INC_S) && checkHD_TiltRangeTop(1)) {
			hdConverter.inc(H_CROP_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(H_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S))
			hdConverter.set(H_CROP_P,
					((Double) val).doubleValue());

	}

	public void setVcrop_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S) && checkHD_TiltRangeTop(0)) {
			hdConverter.inc(V_CROP_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(V_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S))

			hdConverter.set(V_CROP_P,
					((Double) val).doubleValue());

	}

	public void setHpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S))
			hdConverter.inc(H_POS_P);
		else if (key.equalsIgnoreCase(DEC_S))
			hdConverter.dec(H_POS_P);
		else if (key.equalsIgnoreCase(SET_S))
			hdConverter.set(H_POS_P,
					((Integer) val).intValue() / 4);

	}

	public void setVpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S) && checkHD_TiltRangeBottom()) {
			hdConverter.inc(V_POS_P);
		} else if (key.equalsIgnoreCase(DEC_S) && checkHD_TiltRangeTop(0)) {
			hdConverter.dec(V_POS_P);
		} else if (key.equalsIgnoreCase(SET_S))

			hdConverter.set(V_POS_P,
					((Integer) val).intValue() / 2);

	}

	public void setHsize_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S))
			hdConverter.inc(H_SIZE_P);// +8

		else if (key.equalsIgnoreCase(DEC_S) && checkHD_TiltRangeTop(2))
			hdConverter.dec(H_SIZE_P);// -8
		else if (key.equalsIgnoreCase(SET_S))

			hdConverter.set(H_SIZE_P,
					((Double) val).doubleValue());

	}

	public void setAna_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S))
			hdConverter.inc(ANA_P);

		else if (key.equalsIgnoreCase(DEC_S) && checkHD_TiltRangeTop(3))
			hdConverter.dec(ANA_P);

		else if (key.equalsIgnoreCase(SET_S))
			hdConverter.set(ANA_P,
					((Double) val).doubleValue());
	}

	public void setLock_Vcrop_HD(String key, Object val) {
		// DEC is ignored. Any other key applies the lock.
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(V_CROP_P);

	}

	public void setLock_Hcrop_HD(String key, Object val) {
		// The H crop lock does not apply to UP.
		if (hd_type == 1)
			return;
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(H_CROP_P);

	}

	public void setLock_Ana_HD(String key, Object val) {
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(ANA_P);

	}

	public void setLock_HV_HD(String key, Object val) {
		// The H size lock does not apply to AR.
		if (hd_type == 0)
			return;
		if (key.equalsIgnoreCase(DEC_S))
			return;

		hdConverter.setLock(H_SIZE_P);
	}

	protected int hd_rcp_lock;

	public void setLock_RCP_HD(String key, Object val) {
		int temp = hd_rcp_lock;

		// UP cycles 0, 2, 4 and AR cycles 0, 1, 4. For example, INC from 0 under UP gives 2, and
		// INC again gives 4. The ends stay put, and an unset type does nothing.
		if (hd_type == 1) {
			if (key.equalsIgnoreCase(INC_S))
				temp = hd_rcp_lock == 0 ? 2 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = hd_rcp_lock == 4 ? 2 : 0;

		} else if (hd_type == 0) {
			if (key.equalsIgnoreCase(INC_S))
				temp = hd_rcp_lock == 0 ? 1 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = hd_rcp_lock == 4 ? 1 : 0;
		} else
			return;

		if (temp == hd_rcp_lock)
			return;

		switch (temp) {
		case 0:
			hdConverter.setLock(V_CROP_P);
			break;

		case 1:
			hdConverter.setLock(H_CROP_P);
			break;
		case 2:
			hdConverter.setLock(H_SIZE_P);
			break;
		case 4:
			hdConverter.setLock(ANA_P);
			break;
		default:
			hdConverter.setLock(ANA_P);
		}

	}

	protected int sd_rcp_lock;

	public void setLock_RCP_SD(String key, Object val) {

		int temp = sd_rcp_lock;

		if (sd_type == 0) {
			if (key.equalsIgnoreCase(INC_S))
				temp = sd_rcp_lock == 0 ? 1 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = sd_rcp_lock == 4 ? 1 : 0;

		} else if (sd_type == 1) {
			if (key.equalsIgnoreCase(INC_S))
				temp = sd_rcp_lock == 0 ? 2 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = sd_rcp_lock == 4 ? 2 : 0;

		} else if (sd_type == 2) {
			// Type 2 cycles 1, 3, 4 and uses the V size lock.
			if (key.equalsIgnoreCase(INC_S))
				temp = sd_rcp_lock == 1 ? 3 : 4;
			else if (key.equalsIgnoreCase(DEC_S))
				temp = sd_rcp_lock == 4 ? 3 : 1;
		} else
			return;

		if (temp == sd_rcp_lock)
			return;

		switch (temp) {
		case 0:
			sdConverter.setLock(V_CROP_P);
			break;

		case 1:
			sdConverter.setLock(H_CROP_P);
			break;
		case 2:
			sdConverter.setLock(H_SIZE_P);
			break;
		case 3:
			sdConverter.setLock(V_SIZE_P);
			break;
		case 4:
			sdConverter.setLock(ANA_P);
			break;
		default:
			sdConverter.setLock(ANA_P);
		}

	}

	public void setCenter_V_HD(String key, Object val) {
		sending_state_HD = true;

		int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
				hd_center_v, 0, 1);
		// Integer.MAX_VALUE is treated as no usable value, so nothing is sent.
		if (v == Integer.MAX_VALUE)
			return;

		hdConverter.setCenter_V(v == 1);

	}

	public void setCenter_H_HD(String key, Object val) {
		sending_state_HD = true;
		int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
				hd_center_h, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		hdConverter.setCenter_H(v == 1);

	}

}
