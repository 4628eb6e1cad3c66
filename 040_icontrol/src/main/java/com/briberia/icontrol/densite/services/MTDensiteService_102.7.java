package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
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

public class MTDensiteService_102 extends MTDensiteCardService2 implements
		XVP1801_0073Interface, MSBRelationInterface,
		RGBGenericProcampListener, MTRawDataProducer,MSBAdapterParent,
		GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient,
		DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface,GenericParamClassOwner{	
	
	/**
	 * -1 means not yet known. The *_sent fields hold the last value written into each message
	 * slot, so a partial update can resend the others.
	 */
	private int outAspectRatio = -1 ;
	private boolean sending_state = false ;

	private AR_Converter converter;
	private byte[] arcBytes;
	private int typeConv = -1;
	private int vcrop_sent = -1;
	private int hcrop_sent = -1;
	private int vpos_sent = -1;
	private int hpos_sent = -1;
	private int hsize_sent = -1;
		
	private AR_Converter converter_SD;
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

	private int hPos_out = -1;
	private int hPos_out_SD = -1;
	private int vPos_out_SD = -1;
	
	/**
	 * The hpos_send and vpos_send locals carry message slots, not axes. With outAspectRatio 0,
	 * hpos_send holds H_POS_P / 4 and vpos_send holds V_POS_P / 2 (or V_SIZE_P_INT / 4). Otherwise
	 * hpos_send holds V_POS_P / 2 and vpos_send holds H_POS_P / 4 (or H_SIZE_P_INT / 8).
	 * updateCard_ARC_SD takes them in swapped order to match.
	 */
	private void updateSDConverterValues(Map data) {
		Object x;
		int hcrop_send = -1;
		int vcrop_send = -1;
		int hpos_send = -1;
		int vpos_send = -1;
		boolean isUpdateCard = false;

		synchronized (ServiceStateTable) {
			// The flag is raised before any state-table change so that notifyProxy publishes it
			// along with the new values.
			ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
			
			// typeConv_SD 0 and 2 have a horizontal crop; 1 has none, so its H crop, H position
			// and V size entries are zeroed instead. Integer values are scaled for the card: an
			// H_CROP_P_INT of 80 sends 10.
			if (typeConv_SD == 0
					|| typeConv_SD == 2) {	
				x = data.get(AR_ConverterConstants.H_CROP_P_INT);
				if (x != null) {
					ServiceStateTable.put("vHcropInt_SD", new MTParameter(x, 1, true, 1));
					hcrop_send = ((Integer) x).intValue() / 8;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.H_CROP_P);
				if (x != null) {
					ServiceStateTable.put("vHcrop_SD", new MTParameter(x, 1, true, 1));
					isUpdateCard = true;
				}
			} else {
				ServiceStateTable.put("vHcropInt_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vHcrop_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vHpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vHpos_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vVSize_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vVSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1));
			}
			
			// typeConv_SD 0 and 1 have a vertical crop; 2 has none, so its V crop, V position and
			// H size entries are zeroed. The V_CROP_P double only updates the table and never
			// triggers a card write.
			if (typeConv_SD == 0
					|| typeConv_SD == 1) {
				x = data.get(AR_ConverterConstants.V_CROP_P_INT);
				if (x != null) {
					ServiceStateTable.put("vVcropInt_SD", new MTParameter(x, 1, true, 1));
					vcrop_send = ((Integer) x).intValue() / 4;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.V_CROP_P);
				if (x != null) {
					ServiceStateTable.put("vVcrop_SD", new MTParameter(x, 1, true, 1));
				}				
			} else {
				ServiceStateTable.put("vVcropInt_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vVcrop_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vVpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vVpos_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vHSize_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vHSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1));
			}

			if (outAspectRatio == 0) {
				if (typeConv_SD == 0
						|| typeConv_SD == 2) {
					x = data.get(AR_ConverterConstants.H_POS_P);
					if (x != null) {
						ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1));
						hpos_send = ((Integer) x).intValue() / 4;
						isUpdateCard = true;
					}
				}
			} else {
				if (typeConv_SD == 0
						|| typeConv_SD == 1) {
					x = data.get(AR_ConverterConstants.V_POS_P);
					if (x != null) {
						ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1));
						hpos_send = ((Integer) x).intValue() / 2;
						isUpdateCard = true;
					}
				} 
			}

			// The second position-type slot is the other axis position for typeConv_SD 0. With
			// outAspectRatio 0 and typeConv_SD 2 it is the V size; with outAspectRatio not 0 and
			// typeConv_SD 1 it is the H size. Example: H_SIZE_P_INT 160 sends 20.
			if (outAspectRatio == 0) {
				if (typeConv_SD == 0){
					x = data.get(AR_ConverterConstants.V_POS_P);
					if (x != null) {
						ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 2;
						isUpdateCard = true;
					}
				} else if (typeConv_SD == 2) {
					x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
					if (x != null) {
						ServiceStateTable.put("vVSizeInt_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 4;
						isUpdateCard = true;
					}
					x = data.get(AR_ConverterConstants.V_SIZE_P);
					if (x != null) {
						ServiceStateTable.put("vVSize_SD", new MTParameter(x, 1, true, 1));
					}
				}
			} else {
				if (typeConv_SD == 0){
					x = data.get(AR_ConverterConstants.H_POS_P);
					if (x != null) {
						ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 4;
						isUpdateCard = true;
					}
				} else if (typeConv_SD == 1) {
					x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
					if (x != null) {
						ServiceStateTable.put("vHSizeInt_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 8;
						isUpdateCard = true;
					}
					x = data.get(AR_ConverterConstants.H_SIZE_P);
					if (x != null) {
						ServiceStateTable.put("vHSize_SD", new MTParameter(x, 1, true, 1));
					}	
				}	
			}

			x = data.get(AR_ConverterConstants.ANA_P);
			if (x != null) {
				ServiceStateTable.put("vAna_SD", new MTParameter(x, 1, true, 1));
			}

			x = data.get(AR_ConverterConstants.V_CENTER_P);
			if (x != null) {
				center_v_SD = (((Boolean) x).booleanValue() == true ? 1 : 0);
				ServiceStateTable.put("vVcropCenter_SD",
						((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
								: ServiceConstants.IntegerParams[0]);
			}

			x = data.get(AR_ConverterConstants.H_CENTER_P);
			if (x != null) {
				center_h_SD = (((Boolean) x).booleanValue() == true ? 1 : 0);
				ServiceStateTable.put("vHcropCenter_SD",
						((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
								: ServiceConstants.IntegerParams[0]);
			}

			// The lock checks run in this order, so when several locks report true, the last one
			// sets rcp_lock_SD: ANA wins over side/letterbox, H crop and V crop. A false lock
			// never clears rcp_lock_SD.
			x = data.get(AR_ConverterConstants.VCROP_LOCK);
			if (x != null) {				
				ServiceStateTable
						.put("vVcropLock_SD",((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
										: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					rcp_lock_SD = 0;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[0]);					
				}
			}

			x = data.get(AR_ConverterConstants.HCROP_LOCK);
			if (x != null) {
				ServiceStateTable
						.put("vHcropLock_SD",((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
										: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					rcp_lock_SD = 1;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[1]);
				}
			}

			x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
			if (x != null) {				
				ServiceStateTable
						.put("vHVSizeLock_SD",((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
										: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					// With typeConv_SD 0, a side/letterbox lock updates only vHVSizeLock_SD and
					// leaves rcp_lock_SD unchanged.
					if (typeConv_SD == 2) {
						rcp_lock_SD = 3;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[3]);
					} else if (typeConv_SD == 1) {
						rcp_lock_SD = 2;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[2]);
					}
				}
			}
	
			x = data.get(AR_ConverterConstants.ANA_LOCK);
			if (x != null) {
				ServiceStateTable
					.put("vAnaLock_SD", ((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
						: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					rcp_lock_SD = 4;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[4]);
				}
			}
		}

		// Called outside the ServiceStateTable lock, after all entries for this update are in
		// place.
		notifyProxy();

		rcp200_updateHVSizeOut_SD(data);

		// The card is written only when a card-relevant value changed while sending_state is set,
		// which the setters do. Any other update only refreshes the state table and clears
		// sending_state.
		if (isUpdateCard) {
			if (sending_state)
				updateCard_ARC_SD(hcrop_send, vcrop_send, hpos_send, vpos_send);
		} else {
			sending_state = false;
		}
	}	
	
	// An argument of -1 resends the value last sent to the card.
	private void updateCard_ARC_HD(int hcrop_send, int vcrop_send, int vpos_send, int hpos_send) {
		// Same frame as the SD version, but only up to msg[7], so arcBytes needs at least 6 bytes.
		// Slot values are cast to byte, so anything above 255 wraps: 300 is sent as 44.
		byte[] msg = new byte[arcBytes.length + 2];

		msg[0] = 16;
		msg[1] = 72;
		System.arraycopy(arcBytes, 0, msg, 2,
				arcBytes.length);

		if (hcrop_send == -1) {
			hcrop_send = hcrop_sent;
		}

		msg[2] = (byte) hcrop_send;

		if (vcrop_send == -1) {
			vcrop_send = vcrop_sent;
		}

		msg[4] = (byte) vcrop_send;

		if (vpos_send == -1) {
			vpos_send = vpos_sent;
		}

		msg[5] = (byte) vpos_send;

		if (hpos_send == -1) {
			if (typeConv == 0) {
				hpos_send = hpos_sent;
				msg[3] = (byte) hpos_send;
			} else { 
				hpos_send = hsize_sent;
				msg[6] = (byte) hpos_send;
				msg[7] = (byte) hPos_out;
			}	
		} else {
			if (typeConv == 0) {
				msg[3] = (byte) hpos_send;
			} else {
				msg[6] = (byte) hpos_send;
				msg[7] = (byte) hPos_out;
			}
		}

		// Unlike the SD path, every last-sent value is rewritten after each send. Only one of
		// hpos_sent and hsize_sent is kept non-zero, chosen by typeConv.
		hcrop_sent = hcrop_send;
		vcrop_sent = vcrop_send;
		vpos_sent = vpos_send;
		if (typeConv == 0) {
			hpos_sent = hpos_send;
			hsize_sent = 0;
		} else {
			hsize_sent = hpos_send;
			hpos_sent = 0;
		}
						
		setCommand(0x1048, msg, "ARC_UPDATE", false);

		// Timer id 0 is used for HD and id 1 for SD, each with a 1000 ms count.
		MillisCountTimer.startCount(this, 0, 1000);
	}

	// An argument of -1 resends the value last sent to the card.
	private void updateCard_ARC_SD(int hcrop_send, int vcrop_send, int vpos_send, int hpos_send) {
		// Frame layout: msg[0..1] = 16, 72 (the two bytes of 0x1048). arcBytes_SD is copied from
		// msg[2], then these slots are overwritten: 2 hcrop, 3 hpos, 4 vcrop, 5 vpos, 6 hsize, 7
		// hPos_out_SD, 8 vsize, 9 vPos_out_SD. arcBytes_SD must hold at least 8 bytes, or writing
		// msg[9] throws.
		byte[] msg = new byte[arcBytes_SD.length + 2];
		msg[0] = 16;
		msg[1] = 72;
		System.arraycopy(arcBytes_SD, 0, msg, 2,
				arcBytes_SD.length);
		
		// Only explicit values are remembered. A -1 argument leaves the stored value as is. Since
		// -1 is the resend marker, it can never be sent as a value; before the first send,
		// resending casts the initial -1 to 0xFF.
		if (hcrop_send == -1) {
			hcrop_send = hcrop_sent_SD;
		} else {
			hcrop_sent_SD = hcrop_send;
		}
		msg[2] = (byte) hcrop_send;

		if (vcrop_send == -1) {
			vcrop_send = vcrop_sent_SD;
		} else {
			vcrop_sent_SD = vcrop_send;
		}
		msg[4] = (byte) vcrop_send;

		// With outAspectRatio 0, this argument is the horizontal position for msg[3]. Otherwise it
		// is the vertical position for msg[5].
		if (vpos_send == -1) {
			if (outAspectRatio == 0) {
				vpos_send = hpos_sent_SD;
				msg[3] = (byte) vpos_send;
			} else {
				vpos_send = vpos_sent_SD;
				msg[5] = (byte) vpos_send;
			}	
		} else {
			if (outAspectRatio == 0) {
				hpos_sent_SD = vpos_send;
				msg[3] = (byte) vpos_send;
			} else {
				vpos_sent_SD = vpos_send;
				msg[5] = (byte) vpos_send;
			}
		}

		// This argument goes to whichever slot the mode leaves over. With outAspectRatio 0 and
		// typeConv_SD 1, or with typeConv_SD 1 and outAspectRatio not 0, it is neither written nor
		// stored. Those slots keep the arcBytes_SD content.
		if (hpos_send == -1) {
			if (outAspectRatio == 0) {
				if (typeConv_SD == 0) {
					hpos_send = vpos_sent_SD;
					msg[5] = (byte) hpos_send;
				} else if (typeConv_SD == 2) { 
					hpos_send = vsize_sent_SD;
					msg[8] = (byte) hpos_send;
					msg[9] = (byte) vPos_out_SD;
				}
			} else {
				if (typeConv_SD == 0) {
					hpos_send = hpos_sent_SD;
					msg[3] = (byte) hpos_send;
				} else if (typeConv_SD == 1) {
					hpos_send = hsize_sent_SD;
					msg[6] = (byte) hpos_send;
					msg[7] = (byte) hPos_out_SD;
				}
			}	
		} else {
			if (outAspectRatio == 0) {
				if (typeConv_SD == 0) {
					vpos_sent_SD = hpos_send;
					msg[5] = (byte) hpos_send;
					
				} else if (typeConv_SD == 2) {
					vsize_sent_SD = hpos_send;
					msg[8] = (byte) hpos_send;
					msg[9] = (byte) vPos_out_SD;
				}
			} else {
				if (typeConv_SD == 0) {
					hpos_sent_SD = hpos_send;
					msg[3] = (byte) hpos_send;
				} else if (typeConv_SD == 1) {
					hsize_sent_SD = hpos_send;
					msg[6] = (byte) hpos_send;
					msg[7] = (byte) hPos_out_SD;

				}
			}
		}		

		setCommand(0x1048, msg, "ARC_UPDATE", false);

		MillisCountTimer.startCount(this, 1, 1000);
	}	
	
	// Aspect Ratio Converter parameter controls
	public void setHcrop(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(H_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(H_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(H_CROP_P, (Double) param);
		}
	}

	public void setHcrop_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(H_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(H_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(H_CROP_P, (Double) param);
		}
	}	

	public void setVcrop(String command, Object param) {		
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(V_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(V_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(V_CROP_P, (Double) param);
		}
	}

	public void setVcrop_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(V_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(V_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(V_CROP_P, (Double) param);
		}
	}

	public void setHpos(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(H_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(H_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			// The raw SET value is divided before reaching the converter: 100 becomes 25. setVpos
			// divides by 2 instead.
			converter.set(H_POS_P, (((Integer) param).intValue()) / 4);
		}
	}

	public void setHpos_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(H_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(H_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			converter_SD.set(H_POS_P, (((Integer) param).intValue()) / 4);
		}
	}
	
	public void setVpos(String command, Object param) {		
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(V_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(V_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			converter.set(V_POS_P, (((Integer) param).intValue()) / 2);
		}
	}

	public void setVpos_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(V_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(V_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			converter_SD.set(V_POS_P, (((Integer) param).intValue()) / 2);
		}
	}

	public void setHsize(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(H_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(H_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(H_SIZE_P, (Double) param);
		}
	}

	public void setHsize_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(H_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(H_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(H_SIZE_P, (Double) param);
		}
	}	
	
	public void setVsize(String command, Object param) {		
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(V_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(V_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(V_SIZE_P, (Double) param);
		}
	}
	
	public void setVsize_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(V_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(V_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(V_SIZE_P, (Double) param);
		}
	}

	public void setAna(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(ANA_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(ANA_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(ANA_P, (Double) param);
		}
	}

	public void setAna_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(ANA_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(ANA_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(ANA_P, (Double) param);
		}
	}	

	/**
	 * DEC is ignored. Any other command, including unknown ones, applies the lock. Lock setters
	 * leave sending_state unchanged.
	 */
	public void setLock_Vcrop(String command, Object param) {		
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter.setLock(V_CROP_P);
	}

	public void setLock_Vcrop_SD(String command, Object param) {
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter_SD.setLock(V_CROP_P);
	}

	public void setLock_Hcrop(String command, Object param) {
		// Horizontal crop cannot be locked when typeConv is 1.
		if (typeConv == 1)
			return;
		if (command.equalsIgnoreCase("DEC")) 
			return;
		converter.setLock(H_CROP_P);
	}

	public void setLock_Hcrop_SD(String command, Object param) {
		if (typeConv_SD == 1)
			return;
		if (command.equalsIgnoreCase("DEC")) 
			return;
		converter_SD.setLock(H_CROP_P);
	}
	

	public void setLock_Ana(String command, Object param) {
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter.setLock(ANA_P);
	}

	public void setLock_Ana_SD(String command, Object param) {
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter_SD.setLock(ANA_P);
	}
	
}
