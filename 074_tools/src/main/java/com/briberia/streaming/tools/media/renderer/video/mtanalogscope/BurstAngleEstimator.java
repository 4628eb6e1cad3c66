package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

/**
 * Measures the phase of the colour burst at the start of a band-pass filtered line, by
 * correlating its first samples with the subcarrier. The angle returned is the phase of the
 * reference subcarrier (opposite to the burst, which sits at 180 degrees of the B-Y axis), in
 * radians within [0, 2 pi).
 */
public class BurstAngleEstimator {

	private final double[] sin_Fsc;
	private final double[] cos_Fsc;

	/**
	 * @param fSubcarrier subcarrier cycles per line
	 * @param fSampling samples per line
	 * @param nbSamples number of samples, from the start of the line, that hold the burst
	 */
	public BurstAngleEstimator(double fSubcarrier, double fSampling, int nbSamples) {
		sin_Fsc = new double[nbSamples];
		cos_Fsc = new double[nbSamples];
		double delta_phi = 2.0 * Math.PI * fSubcarrier / fSampling;
		for (int i = 0; i < nbSamples; i++) {
			sin_Fsc[i] = Math.sin(i * delta_phi);
			cos_Fsc[i] = Math.cos(i * delta_phi);
		}
	}

	public double estimateBurstAngle(int[] filtered) {
		double s = 0.0, c = 0.0;
		int n = Math.min(filtered.length, sin_Fsc.length);
		for (int i = 0; i < n; i++) {
			s += filtered[i] * sin_Fsc[i];
			c += filtered[i] * cos_Fsc[i];
		}
		// burst = A.sin(w.i + theta): s ~ cos(theta), c ~ sin(theta)
		double angle = Math.atan2(c, s) + Math.PI;
		if (angle >= 2.0 * Math.PI)
			angle -= 2.0 * Math.PI;
		if (angle < 0.0)
			angle += 2.0 * Math.PI;
		return angle;
	}
}
