package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.util.scope.SourceInfo;

public interface VectorScopeCalculator {
	
	public void dispose();
	
	/**
	 * @return Returns buffer with the two demodulated color components interleaved per sample
	 */
	public int[] calculateVectorScope(SourceInfo sourceInfo, int[] waveform, int datalen);
	
}
