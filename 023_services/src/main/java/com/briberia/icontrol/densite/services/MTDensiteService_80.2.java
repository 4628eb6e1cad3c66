package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

public class MTDensiteService_80 extends MTDensiteCardService2 
										implements UAP1781_0042Interface, 
										GenericControlParameterListener, 
										MSBRelationInterface,
										MSBAdapterParent, 
										MTRawDataProducer {

	static MTChoice[] onOffChoice = new MTChoice[2];
	static MTStatus[] offOnStatus = new MTStatus[2];

	/**
	 * Kept identical to the first half of channelSel_16, so an index from 0 to 7 gives the same
	 * label in either list.
	 */
	private final static MTChoice[] channelSel_8 = new MTChoice[] {
		// 0
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),

	};

	/**
	 * The first eight entries must match channelSel_8. Entries 8 to 15 use keys 192 to 199, not
	 * 130 onward.
	 */
	private final static MTChoice[] channelSel_16 = new MTChoice[] {
		// 0
		new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
		new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
		new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
		new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
		new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
		new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
		new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
		new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),

		// 8
		new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
		new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
		new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
		new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
		new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
		new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
		new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
		new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true),

	};
	final static String[] CS_AUDIO_VALS = { "Not Connected on Audio Bus",
			"Slave 1 of Video Card",
			"Slave 1 of Video Card, Slave 2 is present",
			"Slave 2 of Video Card, Slave 1 is present", "Master",
			"Slave of Audio Master Card",
			"Slave 2 of Video Card, Slave 1 is present, Serial Mode",
	};
	/**
	 * Same labels as CS_AUDIO_VALS in a different order: the Serial Mode entry moves from index 6
	 * to 4, which pushes Master and Slave of Audio Master Card to 5 and 6. An index is only
	 * meaningful against the array it was taken from.
	 */
	final static String[] CS_AUDIO_VALS_2 = { "Not Connected on Audio Bus",
		"Slave 1 of Video Card",
		"Slave 1 of Video Card, Slave 2 is present",
		"Slave 2 of Video Card, Slave 1 is present", 
		"Slave 2 of Video Card, Slave 1 is present, Serial Mode",
		"Master",
		"Slave of Audio Master Card"
		 
};
	/**
	 * Index-aligned with CS_AUDIO_VALS: MSTR at 4 and VA2S at 6.
	 */
	final static String[] CS_AUDIO_VALS_RCP = { "NONE", "V-A1", "A1-2",
			"V-A2", "MSTR", "A2", "VA2S", };
	/**
	 * Each entry must stay at the same index as its long label in CS_AUDIO_VALS_2, so VA2S is at 4
	 * here and MSTR at 5. Reordering one array without the other shows mismatched short and long
	 * texts.
	 */
	final static String[] CS_AUDIO_VALS_RCP_2 = { "NONE", "V-A1", "A1-2",
		"V-A2", "VA2S","MSTR",  "A2", };

	static {

		// Index 0 takes key 19 and index 1 takes key 18. offOnStatus below uses the same keys in
		// the same order.
		onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);

		// The status value equals the array index, so a value of 0 or 1 can index this array
		// directly.
		offOnStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		offOnStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
	}

	static HashMap staticInfo = new HashMap();
	static {
		// Static initializers run in source order, so staticInfo is already assigned a new map
		// when this runs. Keep the call below that field.
		initStaticInfoparams();
	}

	
	
	private int lm100_MeasState = -1;
	private int lm100_addr = -1;
	private int lm100_chSel = -1;
	private int lm100_method = -1;
	private int lm100ElapsedTime = -1;

	private int[] aesSRConvVal = new int[]{-1, -1, -1, -1};
	private byte aesSRByte;
	private int currentFrameRate = -1;
	
	private int lm100Status_pres = -1, lm100Status_IN_SRC = -1;
	private int lm100Status_IN_FMT= -1, lm100Status_DEC_FMT = -1;
	private int lm100Status_STR_TYP= -1, lm100Status_AES_LOCK = -1;

	private int lm100Status_AES_RATE = -1;
	private int lm100Status_RF_PRES = -1;

	private int mdConfig_Generator = -1;
	private byte metaDnmixByes[];
	
	private int adv_dnmixType = -1;
	private int adv_dnmixLvlCenter = -1; 
	private int adv_dnmixLvlSurr  = -1;

	private int adv_dnmixDialnorm = -1;
	
	private int meta_dnmixCenterLevel 	= -1;

	private int meta_dnmixSurrLevel 	= -1;
	
	//************************ 559D VALUES ***********************
	private int cat559D_encoderStatus = -1;
	private int cat559D_refStatus = -1;
	private int cat559D_bitstreamStatus = -1;
	
	private int cat559D_encoderMode = -1;
	private int cat559D_streamNumber = -1;
	private int cat559D_bitstreamFormat = -1;
	private int cat559D_dataRate = -1;
	private int cat559D_metaSource = -1;
	private int cat559D_reversionMode = -1;
	private int cat559D_encoderLatency = -1;
	//inputs
	private int[] cat559D_inSel = new int[]{-1, -1, -1, -1, -1, -1, -1, -1} ;
	private int cat559D_outSel = -1;
	private byte[] cat559D_IOSelBytes;
	/* GPI */
	private int
	gpi_status_1 = -1,  gpi_status_2 = -1, gpi_status_3 = -1,
	gpi_status_4 = -1,  gpi_status_5 = -1, gpi_status_6 = -1,
		
	gpi_enable_1 = -1, gpi_enable_2 = -1,	gpi_enable_3 = -1,
	gpi_enable_4 = -1, gpi_enable_5 = -1,	gpi_enable_6 = -1;		
	/**
	 * The preset fields below start at 0, unlike the fields above, which start at -1.
	 */
	private byte gpiConfigBytes[];
	/* PRESETS */
	private int
	mdPreset_in = 0x00,
	mdPreset_load = 0x00,
	mdPreset_save = 0x00;
	



	/* 559E VALUES */

	private int cat559E_encoderMode = -1;
	
	private int cat559E_bitDepth = -1;
	private int cat559E_pullMode = -1;
	
	private int cat559E_reversionMode = -1;
	
	private byte[] cat559E_ConfigBytes;
	
	private int cat559E_encoderStatus = -1;
	private int cat559E_syncStatus = -1;
	private int cat559E_refStatus = -1;
	private int cat559E_bitstreamStatus = -1; 

	// MSB source codes
	final static int[] MSB_SOURCES = new int[] {0x10, 0x32, 0x54, 0x76, 0x00, 0x11,
		                                   0x22, 0x33, 0x44, 0x55,
		                                   0x66, 0x77};

	/* ALARM RELATED */
	protected byte loudnessAlarmBytes[];
	private static HashMap mapAccessIndxAlarm = new HashMap();
	static {
		// Runs after mapAccessIndxAlarm is assigned above, for the same source-order reason.
		initMapAccessIndxAlarm();
	}


	private int factoryParams = 0;
	private int factoryAlarms = 0;

}
