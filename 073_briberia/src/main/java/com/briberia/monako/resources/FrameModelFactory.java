/*
 * Chooses and builds the FrameModel implementation for a frame model id. The no-argument form
 * reads the model, rear module and housing frame ids from NativeInfo, while the String and int
 * forms pass null for the last two. All forms end in the three-argument method, which matches the
 * id against the FrameModel constants and builds a new instance on each call.
 */
package com.briberia.monako.resources;

import com.briberia.commons.lang.NativeInfo;

public class FrameModelFactory {

	public static FrameModel getModel() {
		return getModel(NativeInfo.getFrameModelId(), NativeInfo.getRearModuleId(), NativeInfo.getHousingFrameId());
	}

	public static FrameModel getModel(final String modelId) {
		return getModel(modelId, null, null);
	}

	public static FrameModel getModel(final int modelId) {
		return getModel(Integer.toString(modelId));
	}

	/**
	 * modelId must not be null, since it is the receiver of every equals call. rearModuleId
	 * reaches only the Axo2 and Pmv models, and housingFrameId reaches only the Pmv one.
	 */
	public static FrameModel getModel(final String modelId, final String rearModuleId, final String housingFrameId) {

		FrameModel frameModel = null;
		if (modelId.equals(FrameModel.FR1_DEVICE_MODEL_ID) || modelId.equals(FrameModel.FR1S_DEVICE_MODEL_ID)) {
			frameModel = new FrameModelEcho(modelId);

		} else if (modelId.equals(FrameModel.AXO_DEVICE_MODEL_ID)) {
			frameModel = new FrameModelAxo(modelId);

		} else if (modelId.equals(FrameModel.AXO2_64_DEVICE_MODEL_ID)) {
			frameModel = new FrameModelAxo2(modelId, rearModuleId);

		} else if (modelId.equals(FrameModel.RAINBOW2_DEVICE_MODEL_ID) || modelId.equals(FrameModel.RAINBOW4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.RAINBOW6_DEVICE_MODEL_ID)) {
			// Rainbow models use only modelId from the arguments and read their two flags from
			// NativeInfo at creation.
			frameModel = new FrameModelRainbow(modelId, NativeInfo.isKIPVirtualMachine(), NativeInfo.isGpuLess());

		} else if (modelId.equals(FrameModel.FR4_DEVICE_MODEL_ID) || modelId.equals(FrameModel.FR7_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.FR7EXP_DEVICE_MODEL_ID) || modelId.equals(FrameModel.FR7EXP_FRAMEB_DEVICE_MODEL_ID)) {
			frameModel = new FrameModelKx(modelId);

		} else if (modelId.equals(FrameModel.STBP_1_DEVICE_MODEL_ID) || modelId.equals(FrameModel.STBP_2_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.STBP_4_DEVICE_MODEL_ID) || modelId.equals(FrameModel.STBP_1_SDI_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.STBP_2_SDI_DEVICE_MODEL_ID) || modelId.equals(FrameModel.STBP_4_SDI_DEVICE_MODEL_ID)) {
			frameModel = new FrameModelStbp(modelId);

		} else if (modelId.equals(FrameModel.KMX_3921_9_2_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_4911_9_2_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_3921_18_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_4911_18_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_3921_27_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_4911_27_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_3921_36_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_4911_36_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_3921_54_4_DEVICE_MODEL_ID)
				|| modelId.equals(FrameModel.KMX_4911_54_4_DEVICE_MODEL_ID)) {
			frameModel = new FrameModelPmv(modelId, rearModuleId, housingFrameId);

		} else {
			// For example, getModel(99) becomes "99", matches no branch and throws; any id not
			// listed above, such as "1" or "8", throws too.
			throw new RuntimeException("Unknown frame model ID " + modelId);
		}

		return frameModel;
	}
}
