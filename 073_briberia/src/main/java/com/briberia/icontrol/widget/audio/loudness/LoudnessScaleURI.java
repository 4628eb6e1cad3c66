/*
 * Loudness-specific scale URI that hands its string unchanged to AudioScaleURI.
 */
package com.briberia.icontrol.widget.audio.loudness;

import com.briberia.icontrol.widget.audio.AudioScaleURI;

public class LoudnessScaleURI extends AudioScaleURI {

	public LoudnessScaleURI(String uri) {
		super(uri);
	}

}
