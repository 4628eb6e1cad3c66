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
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2
	implements XVP1801_0073Interface,
		MSBRelationInterface,
		RGBGenericProcampListener,
		MTRawDataProducer,
		MSBAdapterParent,
		GenericControlParameterListener,
		AR_ConverterListener,
		MillisCountTimerClient,
		DynamicProcClass.DynamicProcClassOwner,
    XVP3901_0102Interface,
    GenericParamClassOwner
{
  private int outAspectRatio = -1;
  private boolean sending_state = false;
  
  //HD
  private AR_Converter converter;
  private HashMap mapArc = new HashMap();
  private byte[] arcBytes;
  private int typeConv = -1;
  private int vcrop_sent = -1, hcrop_sent = -1, vpos_sent = -1, hpos_sent = -1, hsize_sent = -1;
  private int center_v = -1, center_h = -1;
  private boolean ana_lock, side_lock, vcrop_lock, hcrop_lock;
  private int rcp_lock;
  private int[] masks_val = new int[] { -1, -1, -1, -1 };
  
  //SD
  private AR_Converter converter_SD;
  private HashMap mapArc_SD = new HashMap();
  private byte[] arcBytes_SD;
  
  private int typeConv_SD = -1;
  private int vcrop_sent_SD = -1, hcrop_sent_SD = -1, 
  			vpos_sent_SD = -1, hpos_sent_SD = -1, 
  			hsize_sent_SD = -1, vsize_sent_SD = -1;
  //Guarda os valores das mascaras enviadas à interface
  private int[] masks_val_SD = new int[] { -1, -1, -1, -1 };
  
  private int hPos_out_SD = -1, vPos_out_SD = -1;
  
  private void checkARC_SD(Map exMap) {
  	if (arcBytes_SD != null) {
	  	// Bytes are read with & 0xFF to give 0..255. Layout: 0 H crop, 1 H pos, 2 V crop, 3 V pos,
	  	// 4 H size, 6 V size, 8 to 11 masks; bytes 5 and 7 feed dDveH_SD and dDveV_SD.
	  	mapArc_SD.put(H_CROP_P, new Integer(arcBytes_SD[0] & 0xFF));
	  	// While sending_state is set, each _sent value keeps what was last pushed, so a card
	  	// readback only lands in mapArc_SD and timeout_SD can see the difference. Otherwise, or
	  	// while the value is still -1, it follows the card.
	  	if (hcrop_sent_SD == -1 || !sending_state) hcrop_sent_SD = arcBytes_SD[0] & 0xFF;
	  	mapArc_SD.put(V_CROP_P, new Integer(arcBytes_SD[2] & 0xFF));
	  	if (vcrop_sent_SD == -1 || !sending_state) vcrop_sent_SD = arcBytes_SD[2] & 0xFF;
  	
  		// With outAspectRatio 0, H pos follows the card and the vertical axis depends on
  		// typeConv_SD: 0 uses position, 2 uses size, anything else zero. Otherwise the axes swap,
  		// with type 1 using H size.
  		if (outAspectRatio == 0) {
  			mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1] & 0xFF));
		    if (hpos_sent_SD == -1 || !sending_state) hpos_sent_SD = arcBytes_SD[1] & 0xFF;
		    if (typeConv_SD == 0) {
		    	mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3] & 0xFF));
			    if (vpos_sent_SD == -1 || !sending_state) vpos_sent_SD = arcBytes_SD[3] & 0xFF;
			    mapArc_SD.put(V_SIZE_P, new Integer(0));
			    // Fields forced to 0 are written straight to _sent whatever sending_state is, so
			    // the timeout finds no change in them.
			    vsize_sent_SD = 0;
  			}
  			else {
  				mapArc_SD.put(V_POS_P, new Integer(0));
			    vpos_sent_SD = 0;
  				if (typeConv_SD == 2) {
			    	mapArc_SD.put(V_SIZE_P, new Integer(arcBytes_SD[6] & 0xFF));
				    if (vsize_sent_SD == -1 || !sending_state) vsize_sent_SD = arcBytes_SD[6] & 0xFF;
				    mapArc_SD.put(V_POS_P, new Integer(0));
				    vpos_sent_SD = 0;
  				}
  			}
  			// The result indexes ServiceConstants.IntegerParams, so it must stay in 0..2. It is
  			// published only when it changes, and the -1 start forces the first publish.
  			int tmp = checkRange(arcBytes_SD[7], 0, 2);
  			if (vPos_out_SD != tmp) {
  				vPos_out_SD = tmp;
	      		exMap.put("dDveV_SD", ServiceConstants.IntegerParams[tmp]);
	      		rcp200_updateArcOutPosValue_SD(exMap);
  			}
  		}
  		else {
	      	mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3] & 0xFF));
		    if (vpos_sent_SD == -1 || !sending_state) vpos_sent_SD = arcBytes_SD[3] & 0xFF;
		    if (typeConv_SD == 0) {
		    	mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1] & 0xFF));
			    if (hpos_sent_SD == -1 || !sending_state) hpos_sent_SD = arcBytes_SD[1] & 0xFF;
			    mapArc_SD.put(H_SIZE_P, new Integer(0));
			    hsize_sent_SD = 0;
  			}
  			else {
  				mapArc_SD.put(H_POS_P, new Integer(0));
			    hpos_sent_SD = 0;
  				if (typeConv_SD == 1) {
			    	mapArc_SD.put(H_SIZE_P, new Integer(arcBytes_SD[4] & 0xFF));
				    if (hsize_sent_SD == -1 || !sending_state) hsize_sent_SD = arcBytes_SD[4] & 0xFF;
				    mapArc_SD.put(H_POS_P, new Integer(0));
				    hpos_sent_SD = 0;
  				}
  			}
  			int tmp = checkRange(arcBytes_SD[5], 0, 2);
  			if (hPos_out_SD != tmp) {
  				hPos_out_SD = tmp;
	      		exMap.put("dDveH_SD", ServiceConstants.IntegerParams[tmp]);
	      		rcp200_updateArcOutPosValue_SD(exMap);
  			}
  		}
  	
	  	checkMask_SD(exMap);
  	}
  }
  
  private void checkMask(Map exMap) {
  	// Bytes 8 to 11 are top, bottom, left and right, but masks_val is indexed top 0, left 1,
  	// bottom 2, right 3. The -1 start never matches a 0..255 byte, so the first pass publishes all
  	// four.
  	int x = arcBytes[8] & 0xFF;
	  if (masks_val[0] != x) {
	    masks_val[0] = x;
	    exMap.put("vMaskT", new MTParameter(new Integer(masks_val[0]), 1, true, 1));
	  }
	  x = arcBytes[9] & 0xFF;
	  if (masks_val[2] != x) {
	    masks_val[2] = x;
	    exMap.put("vMaskB", new MTParameter(new Integer(masks_val[2]), 1, true, 1));
	  }
	  x = arcBytes[10] & 0xFF;
	  if (masks_val[1] != x) {
	    masks_val[1] = x;
	    exMap.put("vMaskL", new MTParameter(new Integer(masks_val[1]), 1, true, 1));
	  }
	  x = arcBytes[11] & 0xFF;
	  if (masks_val[3] != x) {
	    masks_val[3] = x;
	    exMap.put("vMaskR", new MTParameter(new Integer(masks_val[3]), 1, true, 1));
	  }
  }
  
  private void checkMask_SD(Map exMap) {
  	//SD
	  int x = arcBytes_SD[8] & 0xFF;
	  if (masks_val_SD[0] != x) {
	    masks_val_SD[0] = x;
	    exMap.put("vMaskT_SD", new MTParameter(new Integer(masks_val_SD[0]), 1, true, 1));
	  }
	  x = arcBytes_SD[9] & 0xFF;
	  if (masks_val_SD[2] != x) {
	    masks_val_SD[2] = x;
	    exMap.put("vMaskB_SD", new MTParameter(new Integer(masks_val_SD[2]), 1, true, 1));
	  }
	  x = arcBytes_SD[10] & 0xFF;
	  if (masks_val_SD[1] != x) {
	    masks_val_SD[1] = x;
	    exMap.put("vMaskL_SD", new MTParameter(new Integer(masks_val_SD[1]), 1, true, 1));
	  }
	  x = arcBytes_SD[11] & 0xFF;
	  if (masks_val_SD[3] != x) {
	    masks_val_SD[3] = x;
	    exMap.put("vMaskR_SD", new MTParameter(new Integer(masks_val_SD[3]), 1, true, 1));
	  }
  }
 
  /**
   * Método do MillisCountTimerClient
   */
  public void timeout(int idx)
  {
  	// Index 0 is the HD timer; any other index runs the SD path.
  	if (idx == 0) timeout_HD();
  	else timeout_SD();  	
  }
  
  private void timeout_HD() {
  	// Clearing sending_state lets later card readbacks overwrite the _sent values again.
  	sending_state = false;
    
  	boolean sendIt = false;
  	// mapArc must already hold every key read here; a missing key makes intValue() throw
  	// NullPointerException.
  	int tmp = ((Integer)mapArc.get(H_CROP_P)).intValue();
  	if (hcrop_sent != tmp) {
  		hcrop_sent = tmp;
  		mapArc.put(H_CROP_P, new Integer(hcrop_sent));
  		sendIt = true;
  	}
  	tmp = ((Integer)mapArc.get(V_CROP_P)).intValue();
  	if (vcrop_sent != tmp) {
  		vcrop_sent = tmp;
  		mapArc.put(V_CROP_P, new Integer(vcrop_sent));
  		sendIt = true;
  	}
  	tmp = ((Integer)mapArc.get(V_POS_P)).intValue();
  	if (vpos_sent != tmp) {
  		vpos_sent = tmp;
  		mapArc.put(V_POS_P, new Integer(vpos_sent));
  		sendIt = true;
  	}
  	if (typeConv == 0) {
  		tmp = ((Integer)mapArc.get(H_POS_P)).intValue();
  		if (hpos_sent != tmp) {
      	  		hpos_sent = tmp;
      	  		mapArc.put(H_POS_P, new Integer(hpos_sent));
      	  		sendIt = true;
      	}
    }
    else {
      	tmp = ((Integer)mapArc.get(H_SIZE_P)).intValue();
      	if (hsize_sent != tmp) {
      	  		hsize_sent = tmp;
      	  		mapArc.put(H_SIZE_P, new Integer(hsize_sent));
      	  		sendIt = true;
      	}
    }
    // The converter hears only of values that changed since the last send. A null converter skips
    // the push, but _sent is still updated.
    if (sendIt && converter != null) {
    	converter.getValues(mapArc);
    }
  }
  
  private void timeout_SD() {
  	sending_state = false;
  	boolean sendIt = false;
  	// H_SIZE_P is put only when outAspectRatio is not 0, and V_SIZE_P only when it is 0. Either
  	// may be missing unless some earlier checkARC_SD pass took that branch, and then intValue()
  	// throws NullPointerException.
  	int tmp = ((Integer)mapArc_SD.get(H_CROP_P)).intValue();
  	if (hcrop_sent_SD != tmp) {
  		hcrop_sent_SD = tmp;
  		mapArc_SD.put(H_CROP_P, new Integer(hcrop_sent_SD));
  		sendIt = true;
  	}
  	tmp = ((Integer)mapArc_SD.get(V_CROP_P)).intValue();
  	if (vcrop_sent_SD != tmp) {
  		vcrop_sent_SD = tmp;
  		mapArc_SD.put(V_CROP_P, new Integer(vcrop_sent_SD));
  		sendIt = true;
  	}
  	
  	if (typeConv_SD == 0) {
	  	tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
	  	if (vpos_sent_SD != tmp) {
	  		vpos_sent_SD = tmp;
	  		mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
	  		sendIt = true;
	  	}
	  	tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
	  	if (hpos_sent_SD != tmp) {
	  		hpos_sent_SD = tmp;
	  		mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
	  		sendIt = true;
	  	}
  	}      
  	else if (typeConv_SD == 1) {
	  	tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
	  	if (vpos_sent_SD != tmp) {
	  		vpos_sent_SD = tmp;
	  		mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
	  		sendIt = true;
	  	}
	  	tmp = ((Integer)mapArc_SD.get(H_SIZE_P)).intValue();
	  	if (hsize_sent_SD != tmp) {
	  		hsize_sent_SD = tmp;
	  		mapArc_SD.put(H_SIZE_P, new Integer(hsize_sent_SD));
	  		sendIt = true;
	  	}
  	}
  	else {
	  	tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
	  	if (hpos_sent_SD != tmp) {
	  		hpos_sent_SD = tmp;
	  		mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
	  		sendIt = true;
	  	}
	  	tmp = ((Integer)mapArc_SD.get(V_SIZE_P)).intValue();
	  	if (vsize_sent_SD != tmp) {
	  		vsize_sent_SD = tmp;
	  		mapArc_SD.put(V_SIZE_P, new Integer(vsize_sent_SD));
	  		sendIt = true;
	  	}
  	}
    
  	if (sendIt && converter_SD != null) {
  		converter_SD.getValues(mapArc_SD);
  	}
  }
  
  /**
   * Recebe o Map com os valores preenchidos e encaminha-os conforme o conversor de origem (SD ou HD)
   */
  public void updateParameters(AR_Converter source, Map data)
  {
    // Sources are told apart by identity: only converter_SD takes the SD path, and every other
    // source is treated as HD.
    if (source == converter_SD) updateSDConverterValues(data);
  	else updateHDConverterValues(data);
  }
    
  protected void updateHDConverterValues(Map data)
  {
  	// Each bits_ value stays -1 unless data carried its field. bits_56 holds H pos when typeConv
  	// is 0 and H size when typeConv is 1, so the two never both write it.
  	int bits_32 = -1, bits_40 = -1, bits_48 = -1, bits_56 = -1;
  	
    boolean isUpdateCard = false;
  	
  	// All table writes happen under one lock on ServiceStateTable; notifyProxy is called only
  	// after it is released.
  	synchronized(ServiceStateTable) {
	  	ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
	  	
	  	Object x;
	    
	    // Horizontal
	    if (typeConv == 0) {
	    	x = data.get(AR_ConverterConstants.H_CROP_P_INT);
		    if (x != null) {
			  	ServiceStateTable.put("vHcropInt",new MTParameter(x, 1, true, 1));
			  	// Register units differ per field: H crop and H size are divided by 8, V crop and
			  	// H pos by 4, V pos by 2. For example, an H crop of 96 becomes 12.
			  	bits_32 = ((Integer)x).intValue()/8;
			  	isUpdateCard = true;
		    }
		    x = data.get(AR_ConverterConstants.H_CROP_P);
			if (x != null) {
			  	ServiceStateTable.put("vHcrop",new MTParameter(x, 1, true, 1));
			}
	    }
	    else {
	    	// When typeConv is not 0, horizontal crop and position are published as zero and
	    	// produce no card bits.
	    	ServiceStateTable.put("vHcropInt",new MTParameter(new Integer(0), 1, true, 1));
	    	ServiceStateTable.put("vHcrop",new MTParameter(new Double(0), 1, true, 1));
	    }
	    if (typeConv == 0) {
	    	x = data.get(AR_ConverterConstants.H_POS_P);
	    	if (x != null) {
		    	ServiceStateTable.put("vHpos_IC",new MTParameter(x, 1, true, 1));
		    	ServiceStateTable.put("vHpos",new MTParameter(x, 1, true, 1));
		    	bits_56 = ((Integer)x).intValue()/4;
		    	isUpdateCard = true;
	    	}
	    }
	    else {
	    	ServiceStateTable.put("vHpos_IC",new MTParameter(new Integer(0), 1, true, 1));
	    	ServiceStateTable.put("vHpos",new MTParameter(new Integer(0), 1, true, 1));
	    }
	    
	    // Vertical
		x = data.get(AR_ConverterConstants.V_CROP_P_INT);
	    if (x != null)
	    {
		  	ServiceStateTable.put("vVcropInt",new MTParameter(x, 1, true, 1));
		  	bits_40 = ((Integer)x).intValue()/4;
		  	isUpdateCard = true;
	    }
		x = data.get(AR_ConverterConstants.V_CROP_P);
		if (x != null)
	    {
		  	ServiceStateTable.put("vVcrop",new MTParameter(x, 1, true, 1));
	    }
		x = data.get(AR_ConverterConstants.V_POS_P);
		if (x != null)
	    {
		  	ServiceStateTable.put("vVpos_IC",new MTParameter(x, 1, true, 1));
		  	ServiceStateTable.put("vVpos",new MTParameter(x, 1, true, 1));
		  	bits_48 = ((Integer)x).intValue()/2;
		  	isUpdateCard = true;
	    }
	    if (typeConv == 1) {
		    x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
		    if (x != null)
		    {
			  	ServiceStateTable.put("vHSizeInt",new MTParameter(x, 1, true, 1));
			  	bits_56 = ((Integer)x).intValue()/8;
			  	isUpdateCard = true;
		    }
		    x = data.get(AR_ConverterConstants.H_SIZE_P);
		    if (x != null)
		    {
				ServiceStateTable.put("vHSize",new MTParameter(x, 1, true, 1));
				ServiceStateTable.put("vHVSizeOutHD",new MTParameter(x, 1, true, 1));
		    }
	    }
	    else {
	    	ServiceStateTable.put("vHSizeInt",new MTParameter(new Integer(0), 1, true, 1));
	    	ServiceStateTable.put("vHSize",new MTParameter(new Double(0), 1, true, 1));
	    	ServiceStateTable.put("vHVSizeOutHD",new MTParameter(new Double(0), 1, true, 1));
	    }
  	
	    x = data.get(AR_ConverterConstants.ANA_P);
	    if (x != null) {
	    	ServiceStateTable.put("vAna",new MTParameter(x, 1, true, 1));
	    }
	    
	    x = data.get(AR_ConverterConstants.V_CENTER_P);
	    if (x != null) {
	      // Boolean flags map to 1 or 0. A null value is skipped, and a non-Boolean value would
	      // throw ClassCastException.
	      center_v = (((Boolean)x).booleanValue() == true ? 1 : 0);
		  ServiceStateTable.put("vVcropCenter", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    }
	    if (typeConv == 0) {
		    x = data.get(AR_ConverterConstants.H_CENTER_P);
		    if (x != null) {
		      center_h = (((Boolean)x).booleanValue() == true ? 1 : 0);
			  ServiceStateTable.put("vHcropCenter", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
		    }
	    }
		  
		// The lock checks run in this order, so when several locks are true in one update the last
		// one wins for vRCPLock: ANA (4), then side letterbox (2), then H crop (1), then V crop
		// (0). A false lock leaves rcp_lock unchanged.
		x = data.get(AR_ConverterConstants.VCROP_LOCK);
	    if (x != null)
	    {
	    	vcrop_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vVcropLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (vcrop_lock) {
	    		rcp_lock = 0;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[0]);
	    	}
		}
		x = data.get(AR_ConverterConstants.HCROP_LOCK);
	    if (x != null)
	    {
	    	hcrop_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vHcropLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (hcrop_lock) {
	    		rcp_lock = 1;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[1]);
	    	}
		}
	    x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
	    if (x != null)
	    {
	    	side_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vHVSizeLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (side_lock) {
	    		rcp_lock = 2;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[2]);
	    	}
		}
		x = data.get(AR_ConverterConstants.ANA_LOCK);
	    if (x != null)
	    {
	    	ana_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vAnaLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (ana_lock) {
	    		rcp_lock = 4;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[4]);
	    	}
		}
  	}
  	
  	notifyProxy();
  
    if (isUpdateCard) {
    	// Card bits go out only while sending_state is set. A pass with no position, crop or size
    	// data clears sending_state instead, but the table values above are still published.
    	if (sending_state) updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
    }
  	else sending_state = false;
  }

}
