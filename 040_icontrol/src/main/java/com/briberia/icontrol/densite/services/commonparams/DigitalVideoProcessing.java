/*
 * Builds the tolerance group for a digital video processing stage by adding one leaf for each
 * gain, offset and hue setting whose info field inherited from the base class is set. Each leaf
 * goes under a fixed parameter key, and settings without info are left out.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.MTGenericService;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;

public class DigitalVideoProcessing extends VideoProcessing {
	public DigitalVideoProcessing(MTGenericService owner, String extraPrefix) {
		super(owner, extraPrefix);
		
	}
	
	@Override
	public ServiceParameterToleranceGroup getToleranceHandlerGroup(String description, String Tag) {
		ServiceParameterToleranceGroup G = new ServiceParameterToleranceGroup(description, Tag);
		// Each check reads the inherited field but adds the value from its getter. A null field
		// skips that entry, so the group comes back empty when no info is set.
		if (allGainInfo!=null) G.addLeafParameterTolerance("vAllGain", getAllGainInfo());
		if (chromaGainInfo!=null) G.addLeafParameterTolerance("vChroma", getChromaGainInfo());
		if (lumaInfo!=null) G.addLeafParameterTolerance("vLuma", getLumaInfo());
		if (cbGainInfo!=null) G.addLeafParameterTolerance("vBGain", getCbGainInfo());
		if (crGainInfo!=null) G.addLeafParameterTolerance("vRGain", getCrGainInfo());
		if (blackLevelInfo!=null) G.addLeafParameterTolerance("vOffsetG", getBlackLevelInfo());
		if (blackOffsetInfo!=null) G.addLeafParameterTolerance("vOffsetG", getBlackOffsetInfo());
		if (cbOffsetInfo!=null) G.addLeafParameterTolerance("vOffsetB", getCbOffsetInfo());
		if (crOffsetInfo!=null) G.addLeafParameterTolerance("vOffsetR", getCrOffsetInfo());
		if (hueInfo!=null) G.addLeafParameterTolerance("vHue", getHueInfo());
		return G;
	}

}
