package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102
    extends MTDensiteCardService2
    implements XVP1801_0073Interface, MSBRelationInterface,
               RGBGenericProcampListener,MTRawDataProducer,MSBAdapterParent,
    GenericControlParameterListener,
    AR_ConverterListener,MillisCountTimerClient
  {

    /**
     * 1f and 0.75f are exact in float, so widening them to double keeps their values. 4d / 3d is
     * about 1.3333.
     */
    private static double RATIO_AR = 1f, RATIO_DN = 0.75f, RATIO_UP = 4d / 3d;



    ///////////// VALUES //////////////

    private int in1Format = -1;

    private int outAspectRatio = -1;



    /**
     * Shared by the HD and SD paths: a timeout on either one clears it for both.
     */
    private boolean sending_state = false;


    private AR_Converter converter;
    private HashMap mapArc = new HashMap();
    private byte[] arcBytes;

    private int[] current_presets;

    private int typeConv = -1;

    private int vcrop_sent = -1;
    private int hcrop_sent = -1;
    private int vpos_sent = -1;
    private int hpos_sent = -1;
    private int hsize_sent = -1;

    // mask values in the order: top, left, bottom, right
    private int[] masks_val = new int[]
        {
        -1, -1, -1, -1
  };

    private AR_Converter converter_SD;
    private HashMap mapArc_SD = new HashMap();
    private byte[] arcBytes_SD;

    private int[] current_presets_SD;
    private int typeConv_SD = -1;
    private double ratioConv_SD = -1;

    private int idx_Vcrop_SD = -1;
    private int idx_Hcrop_SD = -1;
    private int idx_Vmax_IN_SD = -1;
    private int idx_Hmax_IN_SD = -1;
    private int idx_Vmax_OUT_SD = -1;
    private int idx_Hmax_OUT_SD = -1;

    private int vcrop_sent_SD = -1;
    private int hcrop_sent_SD = -1;
    private int vpos_sent_SD = -1;
    private int hpos_sent_SD = -1;
    private int hsize_sent_SD = -1;
    private int vsize_sent_SD = -1;

    // mask values in the order: top, left, bottom, right
    private int[] masks_val_SD = new int[]
        {
        -1, -1, -1, -1
  };

    private int hPos_out = -1;
    private int hPos_out_SD = -1;
    private int vPos_out_SD = -1;

    /**
     * typeConv_SD 0 keeps the size (RATIO_AR), 1 uses UP_Converter (RATIO_UP), 2 uses DN_Converter
     * (RATIO_DN). Formats above 1 ignore isInput43. A new converter replaces the old one on every
     * call, so its limits are all set again below.
     */
    protected void updateConverter_SD()
      {

	// table for max values
	switch(in1Format)
	    {
	    case 0:
		idx_Hcrop_SD = 0;
		idx_Vcrop_SD = 0;
		idx_Hmax_IN_SD = 0;
		idx_Vmax_IN_SD = 0;
		idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
		idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
		break;

	    case 1:
		idx_Hcrop_SD = 0;
		idx_Vcrop_SD = 1;
		idx_Hmax_IN_SD = 0;
		idx_Vmax_IN_SD = 1;
		idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
		idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
		break;

	    case 2:
	    case 3:
		idx_Hcrop_SD = 2;
		idx_Vcrop_SD = 3;
		idx_Hmax_IN_SD = 2;
		idx_Vmax_IN_SD = 3;
		// Formats 2..5 share the output limits of formats 0 and 1: even formats take Vmax index 0,
		// odd ones index 1.
		idx_Hmax_OUT_SD = 0;
		if(in1Format == 2)
		    idx_Vmax_OUT_SD = 0;
		else
		    idx_Vmax_OUT_SD = 1;
		break;

	    case 4:
	    case 5:
		idx_Hcrop_SD = 1;
		idx_Vcrop_SD = 2;
		idx_Hmax_IN_SD = 1;
		idx_Vmax_IN_SD = 2;
		idx_Hmax_OUT_SD = 0;
		if(in1Format == 4)
			idx_Vmax_OUT_SD = 0;
		else
			idx_Vmax_OUT_SD = 1;
		break;

	    // Any other format keeps the indices of the previous call. They start at -1, so in1Format
	    // must be 0..5 before the first call, or the table lookups below fail.
	    default:
		break;
	    }

	// Check the format to select the type of conv
	if(in1Format<=1) {

	    if(outAspectRatio==0) {
		if(isInput43()) { // SAME IN/OUT SIZE HERE
		    typeConv_SD = 0;
		    ratioConv_SD = RATIO_AR;
		    converter_SD = new AR_Converter();
		    converter_SD.setHcropWindow(1);
		} else {
		    typeConv_SD = 2;
		    ratioConv_SD = RATIO_DN;
		    converter_SD = new DN_Converter();
		}
	    } else {
		if(isInput43()) {
		    typeConv_SD = 1;
		    ratioConv_SD = RATIO_UP;
		    converter_SD = new UP_Converter();
		} else {
		    typeConv_SD = 0;
		    ratioConv_SD = RATIO_AR;
		    converter_SD = new AR_Converter();
		}
	    }
	} else {
	    if(outAspectRatio==0) {
		typeConv_SD = 2;
		ratioConv_SD = RATIO_DN;
		converter_SD = new DN_Converter();
	    } else {
		typeConv_SD = 0;
		ratioConv_SD = RATIO_AR;
		converter_SD = new AR_Converter();
	    }
	}

	// init
	converter_SD.setListener(this);

	// Horizontal crop and size move in steps of 8, vertical ones in steps of 4.
	converter_SD.setStep_Hcrop(8);
	converter_SD.setStep_Vcrop(4);

	converter_SD.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop_SD]);
	converter_SD.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop_SD]);


	converter_SD.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN_SD]);
	converter_SD.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN_SD]);
	converter_SD.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT_SD]);
	converter_SD.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT_SD]);

	converter_SD.setStep_HSize(8);
	converter_SD.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT_SD]);
	converter_SD.setStep_VSize(4);
	converter_SD.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT_SD]);

      }

    private void updatePresets(Map exMap)
      {
	int [] psets = null;

	// current_presets and the choice list always have the same length, 5 or 2. psets picks entries
	// of PRESET_KEYS and RCP_PRESET_KEYS by position.
	if(in1Format<=1) {
	    if(isInput43()) {
		current_presets = new int[] {3, 1, 2, 4, 0};
		//All values for PRESETS 's SB
		psets = new int[] {0, 1, 2, 3, 4};
	    } else {
		current_presets = new int[] {1, 0};
		//All values for PRESETS 's SB
		psets = new int[] {5, 4};
	    }
	} else {
	    current_presets = new int[] {1, 0};
	    //All values for PRESETS 's SB
	    psets = new int[] {5, 4};
	}

	if(psets != null) {
	    MTChoiceInfo chInfo = new MTChoiceInfo();
	    chInfo.name = LEX.GenericTitles[126];
	    chInfo.choices = new MTChoice[psets.length];

	    for (int i = 0; i < psets.length; i++) {
		chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]],
						 RCP_PRESET_KEYS[psets[i]], true);
	    }

	    exMap.put("vPreset_INFO", new MTParameter(chInfo, 22, true, 2));
	}
    }

    private void updatePresets_SD(Map exMap)
    {
	int[] psets = null;

	if (in1Format<=1)
	{
		if (outAspectRatio==0)
		{
			if (isInput43())
			{
				current_presets_SD = new int[] {1, 0};
				//All values for PRESETS 's SB
				psets = new int[] {5, 4};
			}
			else
			{
				// This layout puts key 9 in the second slot, where the 4:3 up-conversion layout
				// uses key 1.
				current_presets_SD = new int[] {3, 1, 2, 4, 0};
				//All values for PRESETS 's SB
				psets = new int[] {0, 9, 2, 3, 4};
			}
		}
		else
		{
			if (isInput43())
			{
				current_presets_SD = new int[] {3, 1, 2, 4, 0};
				//All values for PRESETS 's SB
				psets = new int[] {0, 1, 2, 3, 4};
			}
			else
			{
				current_presets_SD = new int[] {1, 0};
				//All values for PRESETS 's SB
				psets = new int[] {5, 4};
			}
		}
	}
	else
	{
		if (outAspectRatio==0)
		{
			current_presets_SD = new int[] {3, 1, 2, 4, 0};
			//All values for PRESETS 's SB
			psets = new int[] {0, 9, 2, 3, 4};
		}
		else
		{
			current_presets_SD = new int[] {1, 0};
			//All values for PRESETS 's SB
			psets = new int[] {5, 4};
		}
	}

	if(psets != null)
	{
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = LEX.GenericTitles[126];
		chInfo.choices = new MTChoice[psets.length];

		for (int i = 0; i < psets.length; i++) {
			chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
		}

		exMap.put("vPreset_SD_INFO", new MTParameter(chInfo, 22, true, 2));
	}
    }



    private void checkARC(Map exMap)
    {
	int tmp;

	// Each byte is masked into 0..255, e.g. byte -1 becomes 255. Layout: 0 hcrop, 1 hpos, 2 vcrop,
	// 3 vpos, 4 hsize, 5 horizontal output position, 6 vsize, 7 vertical output position, 8..11
	// masks.
	if(arcBytes != null) {
	    // update the converter values from the received bytes
	    mapArc.put(H_CROP_P, new Integer(arcBytes[0]&0xff));

	    // While a send is pending, the device echo must not overwrite the last value sent. The
	    // value is taken from the bytes only when it is unset (-1) or when no send is pending, so
	    // timeout_HD can tell whether the user's value still differs.
	    if(hcrop_sent==-1 || !sending_state) {
		hcrop_sent=arcBytes[0]&0xff;
	    }


	    mapArc.put(V_CROP_P, new Integer(arcBytes[2]&0xff));

	    if(vcrop_sent==-1 || !sending_state) {
		vcrop_sent=arcBytes[2]&0xff;
	    }

	    mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xff));

	    if(vpos_sent==-1 || !sending_state) {
		vpos_sent=arcBytes[3]&0xff;
	    }




	    if(typeConv==0) {

		mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xff));

		if(hpos_sent==-1 || !sending_state) {
		    hpos_sent=arcBytes[1]&0xff;
		}


	    } else {


		mapArc.put(H_SIZE_P, new Integer(arcBytes[4]&0xff));

		// The result indexes IntegerParams. hPos_out starts at -1, so the first reading is always
		// put in exMap.
		tmp = checkRange(arcBytes[5], 0,2);

		if(hPos_out!=tmp) {
		    hPos_out = tmp;
		    exMap.put("dDveH", ServiceConstants.IntegerParams[tmp]);
		}



		if(hsize_sent==-1 || !sending_state) {
		    hsize_sent=arcBytes[4]&0xff;
		}
	    }

	}



	checkMask(exMap);
    }

    private void checkARC_SD(Map exMap)
    {
	int tmp;

	// Masks are only read once SD bytes have arrived.
	if(arcBytes_SD != null)
	{
		// update the converter values from the received bytes
		mapArc_SD.put(H_CROP_P, new Integer(arcBytes_SD[0]&0xff));

		if(hcrop_sent_SD==-1 || !sending_state) {
			hcrop_sent_SD=arcBytes_SD[0]&0xff;
		}

		mapArc_SD.put(V_CROP_P, new Integer(arcBytes_SD[2]&0xff));

		if(vcrop_sent_SD==-1 || !sending_state) {
			vcrop_sent_SD=arcBytes_SD[2]&0xff;
		}

		// With outAspectRatio 0, the horizontal position comes from byte 1. DN conversion forces
		// the vertical position to 0 and reads the vertical size from byte 6 and the vertical
		// output position from byte 7. Other ratios mirror this on the horizontal axis with bytes
		// 3, 4 and 5.
		if(outAspectRatio == 0)
		{
			mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1]&0xff));

			if(hpos_sent_SD==-1|| !sending_state) {
				hpos_sent_SD=arcBytes_SD[1]&0xff;
			}

			if(typeConv_SD == 0)
			{
				mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3]&0xff));

				if(vpos_sent_SD==-1 || !sending_state) {
					vpos_sent_SD=arcBytes_SD[3]&0xff;
				}

				mapArc_SD.put(V_SIZE_P, new Integer(0));

				vsize_sent_SD = 0;
			}
			else
			{
				mapArc_SD.put(V_POS_P, new Integer(0));
				vpos_sent_SD = 0;

				if (typeConv_SD == 2)
				{
					mapArc_SD.put(V_SIZE_P, new Integer(arcBytes_SD[6]&0xff));

					tmp = checkRange(arcBytes_SD[7], 0,2);

					if(vPos_out_SD!=tmp) {
						vPos_out_SD = tmp;
						exMap.put("dDveV_SD", ServiceConstants.IntegerParams[tmp]);
					}

					if(vsize_sent_SD==-1 || !sending_state) {
						vsize_sent_SD=arcBytes_SD[6]&0xff;
					}

					mapArc_SD.put(V_POS_P, new Integer(0));
					vpos_sent_SD = 0;

				}
			}
		}
		else
		{
			mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3]&0xff));

			if(vpos_sent_SD==-1 || !sending_state) {
				vpos_sent_SD=arcBytes_SD[3]&0xff;
			}

			if(typeConv_SD == 0)
			{
				mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1]&0xff));

				if(hpos_sent_SD==-1|| !sending_state) {
					hpos_sent_SD=arcBytes_SD[1]&0xff;
				}

				mapArc_SD.put(H_SIZE_P, new Integer(0));

				hsize_sent_SD = 0;
			}
			else
			{
				mapArc_SD.put(H_POS_P, new Integer(0));
				hpos_sent_SD = 0;

				if (typeConv_SD == 1)
				{
					mapArc_SD.put(H_SIZE_P, new Integer(arcBytes_SD[4]&0xff));

					tmp = checkRange(arcBytes_SD[5], 0,2);

					if(hPos_out_SD!=tmp) {
						hPos_out_SD = tmp;
						exMap.put("dDveH_SD", ServiceConstants.IntegerParams[tmp]);
					}

					if(hsize_sent_SD==-1 || !sending_state) {
						hsize_sent_SD=arcBytes_SD[4]&0xff;
					}

					mapArc_SD.put(H_POS_P, new Integer(0));
					hpos_sent_SD = 0;
				}
			}
		}

		checkMask_SD(exMap);
	}
    }

    private void checkMask(Map exMap)
    {
	int x;

	// The bytes come in the order top, bottom, left, right, while masks_val is top, left, bottom,
	// right. arcBytes must hold at least 12 bytes. masks_val starts at -1, so the first received
	// mask (always 0..255) differs and is reported.
	x = arcBytes[8]&0xff;
	if(masks_val[0]!=x) {
	    masks_val[0]=x;
	    exMap.put("vMaskT",new MTParameter(new Integer(masks_val[0]),1,true, 1));
	}
	x = arcBytes[9]&0xff;
	if(masks_val[2]!=x) {
	    masks_val[2]=x;
	    exMap.put("vMaskB",new MTParameter(new Integer(masks_val[2]),1,true, 1));
	}
	x = arcBytes[10]&0xff;
	if(masks_val[1]!=x) {
	    masks_val[1]=x;
	    exMap.put("vMaskL",new MTParameter(new Integer(masks_val[1]),1,true, 1));
	}
	x = arcBytes[11]&0xff;
	if(masks_val[3]!=x) {
	    masks_val[3]=x;
	    exMap.put("vMaskR",new MTParameter(new Integer(masks_val[3]),1,true, 1));
	}
    }

    private void checkMask_SD(Map exMap)
    {
	int x;

	x = arcBytes_SD[8]&0xff;
	if(masks_val_SD[0]!=x) {
	    masks_val_SD[0]=x;
	    exMap.put("vMaskT_SD",new MTParameter(new Integer(masks_val_SD[0]),1,true, 1));
	}
	x = arcBytes_SD[9]&0xff;
	if(masks_val_SD[2]!=x) {
	    masks_val_SD[2]=x;
	    exMap.put("vMaskB_SD",new MTParameter(new Integer(masks_val_SD[2]),1,true, 1));
	}
	x = arcBytes_SD[10]&0xff;
	if(masks_val_SD[1]!=x) {
	    masks_val_SD[1]=x;
	    exMap.put("vMaskL_SD",new MTParameter(new Integer(masks_val_SD[1]),1,true, 1));
	}
	x = arcBytes_SD[11]&0xff;
	if(masks_val_SD[3]!=x) {
	    masks_val_SD[3]=x;
	    exMap.put("vMaskR_SD",new MTParameter(new Integer(masks_val_SD[3]),1,true, 1));
	}
    }

    public void timeout(int idx) {

	// Index 0 selects the HD path; any other index selects SD.
	if(idx==0) {
	    timeout_HD();
	} else {
	    timeout_SD();
	}

    }

    /**
     * Clears the pending-send state and passes mapArc to the converter only if a watched value
     * differs from the one last sent. Expects checkARC to have put every key read here: H_POS_P
     * for typeConv 0, otherwise H_SIZE_P.
     */
    private void timeout_HD() {
	sending_state = false;
	boolean sendIt = false;

	int tmp = ((Integer)mapArc.get(H_CROP_P)).intValue();
	if(hcrop_sent!=tmp) {
	    hcrop_sent = tmp;
	    mapArc.put(H_CROP_P, new Integer(hcrop_sent));
	    sendIt = true;
	}



	tmp = ((Integer)mapArc.get(V_CROP_P)).intValue();
	if(vcrop_sent!=tmp) {
	    vcrop_sent = tmp;
	    mapArc.put(V_CROP_P, new Integer(vcrop_sent));
	    sendIt = true;
	}


	tmp = ((Integer)mapArc.get(V_POS_P)).intValue();
	if(vpos_sent!=tmp) {
	    vpos_sent = tmp;
	    mapArc.put(V_POS_P, new Integer(vpos_sent));
	    sendIt = true;
	}

	if(typeConv==0) {
	    tmp = ((Integer)mapArc.get(H_POS_P)).intValue();
	    if(hpos_sent!=tmp) {
		hpos_sent = tmp;
		mapArc.put(H_POS_P, new Integer(hpos_sent));
		sendIt = true;
	    }

	} else {

	    tmp = ((Integer)mapArc.get(H_SIZE_P)).intValue();
	    if(hsize_sent!=tmp) {
		hsize_sent = tmp;
		mapArc.put(H_SIZE_P, new Integer(hsize_sent));
		sendIt = true;
	    }
	}

	if(sendIt && converter != null)
	    converter.getValues(mapArc);
    }

    private void timeout_SD()
    {
	sending_state = false;
	boolean sendIt = false;

	int tmp = ((Integer)mapArc_SD.get(H_CROP_P)).intValue();
	if(hcrop_sent_SD!=tmp) {
	    hcrop_sent_SD = tmp;
	    mapArc_SD.put(H_CROP_P, new Integer(hcrop_sent_SD));
	    sendIt = true;
	}



	tmp = ((Integer)mapArc_SD.get(V_CROP_P)).intValue();
	if(vcrop_sent_SD!=tmp) {
	    vcrop_sent_SD = tmp;
	    mapArc_SD.put(V_CROP_P, new Integer(vcrop_sent_SD));
	    sendIt = true;
	}

	// Each conversion type watches the keys checkARC_SD fills for it: 0 both positions, 1 vertical
	// position and horizontal size, 2 horizontal position and vertical size.
	if(typeConv_SD == 0)
	{
		tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
		if(vpos_sent_SD!=tmp) {
			vpos_sent_SD = tmp;
			mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
			sendIt = true;
		}

		tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
		if(hpos_sent_SD!=tmp) {
			hpos_sent_SD = tmp;
			mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
			sendIt = true;
		}
	}
	else if (typeConv_SD == 1)
	{
		tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
		if(vpos_sent_SD!=tmp) {
			vpos_sent_SD = tmp;
			mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
			sendIt = true;
		}

		tmp = ((Integer)mapArc_SD.get(H_SIZE_P)).intValue();
		if(hsize_sent_SD!=tmp) {
			hsize_sent_SD = tmp;
			mapArc_SD.put(H_SIZE_P, new Integer(hsize_sent_SD));
			sendIt = true;
		}
	}
	else
	{

		 tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
		 if(hpos_sent_SD!=tmp) {
			 hpos_sent_SD = tmp;
			 mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
			 sendIt = true;
		 }

		tmp = ((Integer)mapArc_SD.get(V_SIZE_P)).intValue();

		if(vsize_sent_SD!=tmp) {
			vsize_sent_SD = tmp;
			mapArc_SD.put(V_SIZE_P, new Integer(vsize_sent_SD));
			sendIt = true;
		}
	}

	if(sendIt && converter_SD != null)
	{
		converter_SD.getValues(mapArc_SD);
	}
    }

    public void updateParameters(AR_Converter source, Map data) {

	// Routed by identity: any source other than converter_SD updates the HD values.
	if (source == converter_SD)
	{
		updateSDConverterValues(data);
	}
	else
	{
		updateHDConverterValues(data);
	}
    }

}
