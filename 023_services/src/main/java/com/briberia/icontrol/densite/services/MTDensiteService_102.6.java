package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

/**
 * Aspect-ratio converter handling: reads converter values into the service state table
 * for the HD and SD paths, builds the ARC update messages for the card, and applies
 * crop changes.
 */
public class MTDensiteService_102 extends MTDensiteCardService2
	implements XVP1801_0073Interface,
				MSBRelationInterface,
                RGBGenericProcampListener, 
                MTRawDataProducer,
                MSBAdapterParent,
                GenericControlParameterListener,
                AR_ConverterListener,
                MillisCountTimerClient
{

	/**
	 * Only the SD path reads this. When it is 0, the SD message carries horizontal position in the
	 * third parameter and vertical position or size in the fourth; otherwise the two swap.
	 */
	private int outAspectRatio = -1;


	/**
	 * Set by the setters before they drive the converter. The converter-value handlers forward to
	 * the card only while it is true, and clear it when a callback brings no card value.
	 */
	private boolean sending_state = false;

	private AR_Converter converter;

	/**
	 * Copied into the message after the 2-byte header, then bytes 2..7 are overwritten. It must
	 * hold at least 6 bytes or the writes go past the array.
	 */
	private byte[] arcBytes;
	private int typeConv = -1;

	/**
	 * -1 until the first send. If nothing has been sent yet, a fallback writes -1, which goes out
	 * as 0xFF.
	 */
	private int vcrop_sent = -1;
	private int hcrop_sent = -1;
	private int vpos_sent = -1;
	private int hpos_sent = -1;
	private int hsize_sent = -1;

	private int center_v = -1;
	private int center_h = -1;

	private boolean ana_lock, side_lock, vcrop_lock, hcrop_lock;
	private int rcp_lock;

	/**
	 * Must hold at least 8 bytes, since the SD message writes up to index 9.
	 */
	private byte[] arcBytes_SD;
	private int typeConv_SD = -1;
	
	private int vcrop_sent_SD = -1;
	private int hcrop_sent_SD = -1;
	private int vpos_sent_SD = -1;
	private int hpos_sent_SD = -1;
	private int hsize_sent_SD = -1;
	private int vsize_sent_SD = -1;

	private int center_v_SD = -1;
	private int center_h_SD = -1;

	private int rcp_lock_SD;

	
	private int hPos_out =-1;
	
	private int hPos_out_SD =-1;
	private int vPos_out_SD =-1;
	

	
	/**
	 * Copies one converter callback into the HD state keys. It sends an ARC update to the card
	 * only if an integer crop, position or size value arrived and a setter raised sending_state.
	 */
	protected void updateHDConverterValues(Map data) {
		int bits_32 = -1;
		int bits_40 = -1;
		int bits_48 = -1;
		int bits_56 = -1;

		boolean isUpdateCard = false;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
			Object x;

			// Horizontal Crop
			if(typeConv == 0) {
				x = data.get(AR_ConverterConstants.H_CROP_P_INT);
				if(x != null) {
					ServiceStateTable.put("vHcropInt", new MTParameter(x, 1, true, 1) );
					// Card units are the converter value divided by 8, truncated: 64 gives 8, 71
					// also gives 8.
					bits_32 = ((Integer)x).intValue()/8;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.H_CROP_P);
				if(x != null) {
					ServiceStateTable.put("vHcrop", new MTParameter(x, 1, true, 1) );
				}
			}
			else {
				ServiceStateTable.put("vHcropInt", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHcrop", new MTParameter(new Double(0), 1, true, 1) );
			}

			// Horizontal Crop Position
			if(typeConv == 0) {
				x = data.get(AR_ConverterConstants.H_POS_P);
				if(x != null) {
					ServiceStateTable.put("vHpos_IC", new MTParameter(x, 1, true, 1) );
					ServiceStateTable.put("vHpos", new MTParameter(x, 1, true, 1) );
					// bits_56 carries horizontal position (/4) when typeConv is 0 and horizontal
					// size (/8) when it is 1. Only one of them is ever filled.
					bits_56 = ((Integer)x).intValue()/4;
					isUpdateCard = true;
				}
			}
			else {
				ServiceStateTable.put("vHpos_IC", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHpos", new MTParameter(new Integer(0), 1, true, 1) );
			}

			// Vertical Crop
			x = data.get(AR_ConverterConstants.V_CROP_P_INT);
			if(x != null) {
				ServiceStateTable.put("vVcropInt", new MTParameter(x, 1, true, 1) );
				// Vertical crop is divided by 4 and vertical position by 2: 100 gives 25 and 50.
				bits_40 = ((Integer)x).intValue()/4;
				isUpdateCard = true;
			}
			x = data.get(AR_ConverterConstants.V_CROP_P);
			if(x != null) {
				ServiceStateTable.put("vVcrop", new MTParameter(x, 1, true, 1) );
			}
			
			// Vertical Crop Position
			x = data.get(AR_ConverterConstants.V_POS_P);
			if(x != null) {
				ServiceStateTable.put("vVpos_IC", new MTParameter(x, 1, true, 1) );
				ServiceStateTable.put("vVpos", new MTParameter(x, 1, true, 1) );
				bits_48 = ((Integer)x).intValue()/2;
				isUpdateCard = true;
			}
			
			// Horizontal Size
			if(typeConv == 1) {
				x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
				if(x != null) {
					ServiceStateTable.put("vHSizeInt", new MTParameter(x, 1, true, 1) );
					bits_56 = ((Integer)x).intValue()/8;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.H_SIZE_P);
				if(x != null) {
					ServiceStateTable.put("vHSize", new MTParameter(x, 1, true, 1) );
				}
			}
			else {
				ServiceStateTable.put("vHSizeInt", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHSize", new MTParameter(new Double(0), 1, true, 1) );
			}
			
			
			// Anamorphic
			x = data.get(AR_ConverterConstants.ANA_P);
			if(x != null) {
				ServiceStateTable.put("vAna", new MTParameter(x, 1, true, 1) );
			}
			
			// Centers
			x = data.get(AR_ConverterConstants.V_CENTER_P);
			if(x != null) {
				center_v = (((Boolean)x).booleanValue()) ? 1 : 0;
				ServiceStateTable.put("vVcropCenter", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			}
			// The horizontal center flag is kept only when typeConv is 0; otherwise the stored
			// center_h is left as it was.
			if(typeConv == 0) {
				x = data.get(AR_ConverterConstants.H_CENTER_P);
				if(x != null) {
					center_h = (((Boolean)x).booleanValue()) ? 1 : 0;
					ServiceStateTable.put("vHcropCenter", (((Boolean)x).booleanValue()) ?
						ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				}
			}
			
			// Param locking
			x = data.get(AR_ConverterConstants.VCROP_LOCK);
			if(x != null) {
				vcrop_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vVcropLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(vcrop_lock) {
					rcp_lock = 0;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[0]);
				}
			}

			x = data.get(AR_ConverterConstants.HCROP_LOCK);
			if(x != null) {
				hcrop_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vHcropLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(hcrop_lock) {
					rcp_lock = 1;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[1]);
				}
			}

			x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
			if(x != null) {
				side_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vHVSizeLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(side_lock) {
					rcp_lock = 2;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[2]);
				}
			}

			x = data.get(AR_ConverterConstants.ANA_LOCK);
			if(x != null) {
				ana_lock = ((Boolean)x).booleanValue();
				ServiceStateTable.put("vAnaLock", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(ana_lock) {
					rcp_lock = 4;
					ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[4]);
				}
			}
		}

		// Called after the table lock is released, so listeners are not notified while it is held.
		notifyProxy();

		if(isUpdateCard) {
			if(sending_state) {
				updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
			}
		}
		else {
			// A callback with no card value ends the sending state, so later callbacks are not
			// forwarded until a setter runs again.
			sending_state = false;
		}
	}

	/**
	 * SD counterpart. typeConv_SD 0 crops both axes, 1 crops vertically and sizes horizontally,
	 * and 2 crops horizontally and sizes vertically. Keys of an unused axis are reset to zero.
	 */
	private void updateSDConverterValues(Map data) {
		int bits_32 = -1;
		int bits_40 = -1;
		int bits_48 = -1;
		int bits_56 = -1;
		
		boolean isUpdateCard = false;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
			Object x;

			// Horizontal Crop
		    if(typeConv_SD == 0 || typeConv_SD == 2) {
		    	x = data.get(AR_ConverterConstants.H_CROP_P_INT);
		    	if(x != null) {
		    		ServiceStateTable.put("vHcropInt_SD", new MTParameter(x, 1, true, 1) );
		    		bits_32 = ((Integer)x).intValue()/8;
		    		isUpdateCard = true;
		    	}
			    x = data.get(AR_ConverterConstants.H_CROP_P);
				if(x != null) {
				    ServiceStateTable.put("vHcrop_SD", new MTParameter(x, 1, true, 1) );
				    // Unlike HD, the fractional H crop alone also triggers a send. bits_32 then
				    // stays -1, and the last sent H crop is reused.
				    isUpdateCard = true;
				}
		    }
		    else {
		    	ServiceStateTable.put("vHcropInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
			    ServiceStateTable.put("vHcrop_SD", new MTParameter(new Double(0), 1, true, 1) );
				ServiceStateTable.put("vHpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1) );
			    ServiceStateTable.put("vHpos_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vVSize_SD", new MTParameter(new Double(0), 1, true, 1) );
			    ServiceStateTable.put("vVSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
		    }

		    // Vertical Crop
		    if(typeConv_SD == 0 || typeConv_SD == 1) {
		    	x = data.get(AR_ConverterConstants.V_CROP_P_INT);
		    	if(x != null) {
		    		ServiceStateTable.put("vVcropInt_SD", new MTParameter(x, 1, true, 1) );
		    		bits_40 = ((Integer)x).intValue()/4;
		    		isUpdateCard = true;
		    	}
		    	x = data.get(AR_ConverterConstants.V_CROP_P);
		    	if(x != null) {
		    		ServiceStateTable.put("vVcrop_SD", new MTParameter(x, 1, true, 1) );
		    	}
		    }
			else {
				ServiceStateTable.put("vVcropInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vVcrop_SD", new MTParameter(new Double(0), 1, true, 1) );
				ServiceStateTable.put("vVpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vVpos_SD", new MTParameter(new Integer(0), 1, true, 1) );
				ServiceStateTable.put("vHSize_SD", new MTParameter(new Double(0), 1, true, 1) );
				ServiceStateTable.put("vHSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1) );
			}

		    
		    // Horizontal Position
		    if(outAspectRatio == 0) {
		    	if(typeConv_SD == 0 || typeConv_SD == 2) {
		    		x = data.get(AR_ConverterConstants.H_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_48 = ((Integer)x).intValue()/4;
			    		isUpdateCard = true;
			    	}
		    	}
		    }
		    else {
			    // Vertical Position
			    if(typeConv_SD == 0 || typeConv_SD == 1) {
			    	x = data.get(AR_ConverterConstants.V_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_48 = ((Integer)x).intValue()/2;
			    		isUpdateCard = true;
			    	}
		    	}
		    }

		    // Vertical Position or Vertical Size
		    if(outAspectRatio == 0) {
		    	if(typeConv_SD == 0) {
		    		x = data.get(AR_ConverterConstants.V_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_56 = ((Integer)x).intValue()/2;
			    		isUpdateCard = true;
			    	}
		    	}
		    	else if(typeConv_SD == 2) {
			    	x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
			    	if(x != null) {
			    		ServiceStateTable.put("vVSizeInt_SD", new MTParameter(x, 1, true, 1) );
			    		bits_56 = ((Integer)x).intValue()/4;
			    		isUpdateCard = true;
			    	}
			    	x = data.get(AR_ConverterConstants.V_SIZE_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vVSize_SD", new MTParameter(x, 1, true, 1) );
			    	}
		    	}
			}
		    else {
				// Horizontal Position or Horizontal Size
			    if(typeConv_SD == 0) {
			    	x = data.get(AR_ConverterConstants.H_POS_P);
			    	if(x != null) {
			    		ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1) );
			    		ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1) );
			    		bits_56 = ((Integer)x).intValue()/4;
			    		isUpdateCard = true;
			    	}
			    }
			    else if(typeConv_SD == 1) {
					x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
					if(x != null) {
						ServiceStateTable.put("vHSizeInt_SD", new MTParameter(x, 1, true, 1) );
						bits_56 = ((Integer)x).intValue()/8;
						isUpdateCard = true;
					}
					x = data.get(AR_ConverterConstants.H_SIZE_P);
					if(x != null) {
						ServiceStateTable.put("vHSize_SD", new MTParameter(x, 1, true, 1) );
					}
				}
		    }

			// Anamorphic
			x = data.get(AR_ConverterConstants.ANA_P);
			if(x != null) {
				ServiceStateTable.put("vAna_SD", new MTParameter(x, 1, true, 1) );
			}

			// Centers
		    x = data.get(AR_ConverterConstants.V_CENTER_P);
			if(x != null) {
				center_v_SD = (((Boolean)x).booleanValue()) ? 1 : 0;
				ServiceStateTable.put("vVcropCenter_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			}
			x = data.get(AR_ConverterConstants.H_CENTER_P);
			if(x != null) {
				center_h_SD = (((Boolean)x).booleanValue()) ? 1 : 0;
				ServiceStateTable.put("vHcropCenter_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			}

			// Param locking
			x = data.get(AR_ConverterConstants.VCROP_LOCK);
			if(x != null) {
				ServiceStateTable.put("vVcropLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					rcp_lock_SD = 0;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[0]);
				}
			}

			x = data.get(AR_ConverterConstants.HCROP_LOCK);
			if(x != null) {
				ServiceStateTable.put("vHcropLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					rcp_lock_SD = 1;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[1]);
				}
			}

			x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
			if(x != null) {
				ServiceStateTable.put("vHVSizeLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					// The side lock maps to 3 for type 2 and 2 for type 1. For type 0 the RCP lock
					// is left unchanged.
					if(typeConv_SD == 2) {
						rcp_lock_SD = 3;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[3]);
					}
					else if(typeConv_SD == 1) {
						rcp_lock_SD = 2;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[2]);
					}
				}
			}

			x = data.get(AR_ConverterConstants.ANA_LOCK);
			if(x != null) {
				ServiceStateTable.put("vAnaLock_SD", (((Boolean)x).booleanValue()) ?
					ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
				if(((Boolean)x).booleanValue()) {
					rcp_lock_SD = 4;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[4]);
				}
			}
		}

		notifyProxy();

		if(isUpdateCard) {
			if(sending_state) {
				updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
			}
		}
		else {
			sending_state = false;
		}
	}

	/**
	 * Message layout: 0x10 0x48 header, then 2 = H crop, 3 = H pos, 4 = V crop, 5 = V pos, 6 = H
	 * size, 7 = hPos_out. The rest comes from arcBytes. Any argument of -1 is replaced by the last
	 * sent value.
	 */
	private void updateCard_ARC_HD(int hcropValue, int vcropValue, int vposValue, int hposSizeValue) {
		byte[] msg = new byte[arcBytes.length + 2];
		msg[0] = (byte)0x10; msg[1] = (byte)0x48;
		System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
		
		// -1 means "unchanged": reuse the last value sent
		if(hcropValue == -1) {
			hcropValue = hcrop_sent;
		} 
		// The cast keeps the low 8 bits, so values above 255 wrap.
		msg[2] = (byte)hcropValue;

		if(vcropValue == -1) {
			vcropValue = vcrop_sent;
		} 
		msg[4] = (byte)vcropValue;

		if(vposValue == -1) {	
			vposValue = vpos_sent;

		} 
		msg[5] = (byte)vposValue;
		
		if(hposSizeValue == -1) {
			// Only the slot for the current typeConv is written. The other keeps its arcBytes
			// content.
			if(typeConv == 0) {
				hposSizeValue = hpos_sent;
				msg[3] = (byte)hposSizeValue;

			}
			else {
				hposSizeValue = hsize_sent;
				msg[6] = (byte)hposSizeValue;
				msg[7] = (byte)hPos_out;
			}
		}
		else {
			
			if(typeConv == 0) {
				
				msg[3] = (byte)hposSizeValue;
			}
			else {
				msg[6] = (byte)hposSizeValue;
				msg[7] = (byte)hPos_out;
			}
		}
		
		// The sent values are updated after the message is built. The slot unused by the current
		// typeConv is recorded as 0, so switching type starts that slot from 0 rather than a stale
		// value.
		hcrop_sent = hcropValue;
		vcrop_sent = vcropValue;
		vpos_sent = vposValue;
		if(typeConv == 0) {
			hpos_sent = hposSizeValue;
			hsize_sent = 0;
		}
		else {
			hsize_sent = hposSizeValue;
			hpos_sent = 0;
		}

		setCommand(0x1048, msg, "ARC_UPDATE", false);
		// Timer id 0 is the HD path and 1 is the SD path, both 1000 ms.
		MillisCountTimer.startCount(this, 0, 1000);
	}

	/**
	 * Same layout, plus 8 = V size and 9 = vPos_out_SD. vposValue and hposSizeValue land in
	 * different slots depending on outAspectRatio and typeConv_SD, matching how
	 * updateSDConverterValues filled them.
	 */
	private void updateCard_ARC_SD(int hcropValue, int vcropValue, int vposValue, int hposSizeValue) {
		byte[] msg = new byte[arcBytes_SD.length + 2];
		msg[0] = (byte)0x10; msg[1] = (byte)0x48;
		System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);

		// -1 means "unchanged": reuse the last value sent
		if(hcropValue == -1) {
			hcropValue = hcrop_sent_SD;
		} 
		else {
			// Here the sent value is stored per branch, unlike HD. A -1 leaves the stored value
			// untouched.
			hcrop_sent_SD = hcropValue;
		}
		msg[2] = (byte)hcropValue;

		if(vcropValue == -1) {
			vcropValue = vcrop_sent_SD;
		} 
		else {
			vcrop_sent_SD = vcropValue;
		}
		msg[4] = (byte)vcropValue;

		// With outAspectRatio 0, this argument is horizontal position and its fallback is
		// hpos_sent_SD.
		if(vposValue == -1) {
			if(outAspectRatio == 0) {
				vposValue = hpos_sent_SD;
				msg[3] = (byte)vposValue;
			}
			else {
				vposValue = vpos_sent_SD;
				msg[5] = (byte)vposValue;
			}
		}
		else {
			if(outAspectRatio == 0) {
				hpos_sent_SD = vposValue;
				msg[3] = (byte)vposValue;
			}
			else {
				vpos_sent_SD = vposValue;
				msg[5] = (byte)vposValue;
			}
		}

		if(hposSizeValue == -1) {
			// A typeConv_SD that does not match the aspect (1 with outAspectRatio 0, 2 otherwise)
			// writes no fourth parameter.
			if(outAspectRatio == 0) {
				if(typeConv_SD == 0) {
					hposSizeValue = vpos_sent_SD;
					msg[5] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 2){
					hposSizeValue = vsize_sent_SD;
					msg[8] = (byte)hposSizeValue;
					msg[9] = (byte)vPos_out_SD;
				}
			}
			else {
				if(typeConv_SD == 0) {
					hposSizeValue = hpos_sent_SD;
					msg[3] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 1) {
					hposSizeValue = hsize_sent_SD;
					msg[6] = (byte)hposSizeValue;
					msg[7] = (byte)hPos_out_SD;
				}
			}
		}
		else {
			if(outAspectRatio == 0) {
				if(typeConv_SD == 0) {
					vpos_sent_SD = hposSizeValue;
					
					msg[5] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 2){
					vsize_sent_SD = hposSizeValue;
					msg[8] = (byte)hposSizeValue;
					msg[9] = (byte)vPos_out_SD;
				}
			}
			else {
				if(typeConv_SD == 0) {
					hpos_sent_SD = hposSizeValue;
					msg[3] = (byte)hposSizeValue;
				}
				else if(typeConv_SD == 1) {
					hsize_sent_SD = hposSizeValue;
					msg[6] = (byte)hposSizeValue;
					msg[7] = (byte)hPos_out_SD;
				}
			}
		}

		setCommand(0x1048, msg, "ARC_UPDATE", false);
		MillisCountTimer.startCount(this, 1, 1000);
	}



	/**
	 * Key is matched case-insensitively. An unknown key does nothing, but sending_state is still
	 * left true.
	 */
	public void setHcrop(String key, Object val) {
		// Raised before driving the converter; the converter-value handlers forward to the card
		// only while it is set.
		sending_state = true;
		if(key.equalsIgnoreCase("INC")) {
			converter.inc(H_CROP_P);
		}
		else if(key.equalsIgnoreCase("DEC")) {
			converter.dec(H_CROP_P);
		}
		else if(key.equalsIgnoreCase("SET")) {
			// val must be a Double or the cast throws ClassCastException.
			converter.set(H_CROP_P, (Double)val);
		}
	}
}
