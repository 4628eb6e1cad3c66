/*
 * Demodulates one line of composite samples into two color-difference components for a vector
 * scope. calculateVectorScope band-pass filters the line into buf_INTERNAL_2, takes the burst
 * phase from BurstAngleEstimator, rebuilds sine and cosine tables starting at that phase, then
 * mixes the filtered line with each table and low-pass filters each product into interleaved
 * output. Tables are cached in a static map shared by all instances, keyed by whole degrees of
 * phase. The working buffers belong to one instance and are reused on every call, so one instance
 * must not serve two threads at once.
 */
package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class NTSCVectorScopeCalculator implements VectorScopeCalculator {

	private static final Logger log = Logger.getLogger(NTSCVectorScopeCalculator.class);

	private static final int coef_BPF_length = 12;	// FIR filter coefficients (length)
	private static final int padding_BPF = 11;	// padding zone length
	private static final int coef_LPF_length = 10;	// FIR filter coefficients (length)
	private static final int padding_LPF = 9;	// padding zone length

	/**
	 * Static, so shared by every instance; cached tables are handed out by reference, so sin_Fsc
	 * and cos_Fsc must never be written in place.
	 */
	private static HashMap hm_subcarriers = new HashMap();	// key:Double (angle), value:SC_HM_Entry

	private BurstAngleEstimator aBurstAngleEstimator;

	private double fSubcarrier;
	private double fSampling;
	
	private int[] sin_Fsc;
	private int[] cos_Fsc;
	
	private int[] buf_INTERNAL_1;
	private int[] buf_INTERNAL_2;
	/**
	 * Holds 2*900 entries, so datalen given to calculateVectorScope must be at most 900; the same
	 * array is returned from every call and overwritten by the next.
	 */
	private int[] buf_OUTPUT;
	
	private final int MAX_DATA_LEN = 1024;

	public NTSCVectorScopeCalculator() {
		this(0.0, 227.5, 858.0);
	}
	
	public NTSCVectorScopeCalculator(double phaseshift_deg, double fSubcarrier, double fSampling) {

		createBuffers(900);
		// The first argument goes straight to Math.sin and Math.cos as a starting phase in
		// radians; the first calculateVectorScope call replaces these tables with ones built from
		// the burst angle.
		createNTSCSubcarrier(phaseshift_deg, fSubcarrier, fSampling);

		// Hard-coded to 111 samples
		aBurstAngleEstimator = new BurstAngleEstimator(fSubcarrier, fSampling, 111);
		
		this.fSubcarrier = fSubcarrier;
		this.fSampling = fSampling;
	}

	@Override
	public void dispose() {
		buf_INTERNAL_1 = null;
		buf_INTERNAL_2 = null;
		buf_OUTPUT = null;
	}
	
	@Override
	public int[] calculateVectorScope(SourceInfo sourceInfo, int[] waveform, int datalen) {

		if (waveform==null || waveform.length<datalen) {
			throw new IllegalArgumentException("Waveform datalen < datalen");
		}

		// STEP 1: filter Fsc. from luma

		System.arraycopy(waveform, 0, buf_INTERNAL_1, padding_BPF, datalen);
		// Data sits at offset 11, with 11 copies of the first and last sample on each side, so the
		// 23-tap window for output i, spanning i..i+22, is centered on input sample i.
		fillPaddedZones(buf_INTERNAL_1, padding_BPF, waveform[0], waveform[datalen-1], datalen);

		for (int i=0; i<datalen; i++) {
			// Coefficients sum to 2*(-123)+248 = 2, so a flat level of 100 leaves only 200 while
			// subcarrier components are boosted; no shift brings the result back down.
			buf_INTERNAL_2[i] =
					 -3 * (buf_INTERNAL_1[i]    + buf_INTERNAL_1[i+22])
					+ 5 * (buf_INTERNAL_1[i+1]  + buf_INTERNAL_1[i+21])
					+ 2 * (buf_INTERNAL_1[i+2]  + buf_INTERNAL_1[i+20])
					+ 3 * (buf_INTERNAL_1[i+3]  + buf_INTERNAL_1[i+19])
					+ 9 * (buf_INTERNAL_1[i+4]  + buf_INTERNAL_1[i+18])
					+-45 * (buf_INTERNAL_1[i+5]  + buf_INTERNAL_1[i+17])
					+-27 * (buf_INTERNAL_1[i+6]  + buf_INTERNAL_1[i+16])
					+126 * (buf_INTERNAL_1[i+7]  + buf_INTERNAL_1[i+15])
					+ 33 * (buf_INTERNAL_1[i+8]  + buf_INTERNAL_1[i+14])
					+-211* (buf_INTERNAL_1[i+9]  + buf_INTERNAL_1[i+13])
					+-15 * (buf_INTERNAL_1[i+10] + buf_INTERNAL_1[i+12])
					+ 248* (buf_INTERNAL_1[i+11]);
		}
		// STEP 2: get the phase of burst from filtered data
		double angle = aBurstAngleEstimator.estimateBurstAngle(buf_INTERNAL_2);

		createNTSCSubcarrier(angle, fSubcarrier, fSampling);

		// STEP 3: mixing: N-PHI output

		// Demodulating with N(B-Y)
		for (int i=0; i<datalen; i++) {
			// With a table value of 1024 and a filtered sample of 2048, 2048*1024 >> 20 = 2; the
			// product stays within int range only while filtered values stay below 2^21 in size.
			buf_INTERNAL_1[i+padding_BPF-2] = ((buf_INTERNAL_2[i] * sin_Fsc[i])>>20);
		}
		fillPaddedZones(buf_INTERNAL_1, padding_BPF-2, buf_INTERNAL_1[padding_BPF-2], buf_INTERNAL_1[padding_BPF-2+datalen-1], datalen);
		for (int i=0; i<datalen; i++) {
			// Low-pass coefficients sum to 2*383+257 = 1023 and >> 7 divides by 128, so a constant
			// mixed value of 128 comes out as 1023; even slots take the sine product.
			buf_OUTPUT[i*2] = ( 2 * (buf_INTERNAL_1[i]    + buf_INTERNAL_1[i+18])
					+0 * (buf_INTERNAL_1[i+1]  + buf_INTERNAL_1[i+17])
					+-10 * (buf_INTERNAL_1[i+2]  + buf_INTERNAL_1[i+16])
					+-23 * (buf_INTERNAL_1[i+3]  + buf_INTERNAL_1[i+15])
					+-26 * (buf_INTERNAL_1[i+4]  + buf_INTERNAL_1[i+14])
					+0 * (buf_INTERNAL_1[i+5]  + buf_INTERNAL_1[i+13])
					+63 * (buf_INTERNAL_1[i+6]  + buf_INTERNAL_1[i+12])
					+150 * (buf_INTERNAL_1[i+7]  + buf_INTERNAL_1[i+11])
					+227* (buf_INTERNAL_1[i+8]  + buf_INTERNAL_1[i+10])
					+257* (buf_INTERNAL_1[i+9]) ) >> 7;
		}

		// STEP 3: mixing: M-PHI output

		// Demodulating with M(R-Y)
		for (int i=0; i<datalen; i++) {
			// This overwrites the sine product in buf_INTERNAL_1, so the sine low-pass pass must
			// finish first; odd slots take the cosine result.
			buf_INTERNAL_1[i+padding_BPF-2] = ((buf_INTERNAL_2[i] * cos_Fsc[i])>>20);
		}
		fillPaddedZones(buf_INTERNAL_1, padding_BPF-2, buf_INTERNAL_1[padding_BPF-2], buf_INTERNAL_1[padding_BPF-2+datalen-1], datalen);
		for (int i=0; i<datalen; i++) {
			buf_OUTPUT[i*2+1] = ( 2 * (buf_INTERNAL_1[i]    + buf_INTERNAL_1[i+18])
					+0 * (buf_INTERNAL_1[i+1]  + buf_INTERNAL_1[i+17])
					+-10 * (buf_INTERNAL_1[i+2]  + buf_INTERNAL_1[i+16])
					+-23 * (buf_INTERNAL_1[i+3]  + buf_INTERNAL_1[i+15])
					+-26 * (buf_INTERNAL_1[i+4]  + buf_INTERNAL_1[i+14])
					+0 * (buf_INTERNAL_1[i+5]  + buf_INTERNAL_1[i+13])
					+63 * (buf_INTERNAL_1[i+6]  + buf_INTERNAL_1[i+12])
					+150 * (buf_INTERNAL_1[i+7]  + buf_INTERNAL_1[i+11])
					+227* (buf_INTERNAL_1[i+8]  + buf_INTERNAL_1[i+10])
					+257* (buf_INTERNAL_1[i+9]) ) >> 7;
		}

		return buf_OUTPUT;
	}

	private void createBuffers(int datalen) {
		if (datalen < 1 || datalen > MAX_DATA_LEN - 2*Math.max(padding_BPF, padding_LPF)) {
			throw new IllegalArgumentException("Data length must be within 1 and " + MAX_DATA_LEN);
		}
		buf_INTERNAL_1 = new int[MAX_DATA_LEN];
		buf_INTERNAL_2 = new int[MAX_DATA_LEN];
		buf_OUTPUT = new int[2 * datalen];
	}

	/**
	 * Radians are converted to degrees and floored: 0.5 rad is 28.65 degrees, key 28.0; -0.1 rad
	 * gives -5.73, key -6.0. Any later phase in the same whole degree reuses the first table built
	 * there.
	 */
	static Double getSC_HM_key(double phaseshift) {
		return new Double(Math.floor(Math.toDegrees(phaseshift)));
	}
	
	/**
	 * Lookup and store are separate synchronized blocks, so two misses on one key may each build
	 * tables, and the later put replaces the earlier entry.
	 */
	private void createNTSCSubcarrier(double phaseshift, double fSubcarrier, double fSampling) {
		// look for subcarrier in hashmap
		Double dbl = getSC_HM_key(phaseshift);
		synchronized (hm_subcarriers) {
			SC_HM_Entry entry = (SC_HM_Entry)hm_subcarriers.get(dbl);
			if (entry!=null) {
				sin_Fsc = entry.sin_Fsc;
				cos_Fsc = entry.cos_Fsc;
				return;
			}
		}
		
		// if not found, build one (takes time)
		double TWO_PI = 2.0*Math.PI;
		double delta_phi = TWO_PI * fSubcarrier / fSampling;
		double phi = phaseshift;
		
		sin_Fsc = new int[MAX_DATA_LEN];
		cos_Fsc = new int[MAX_DATA_LEN];

		for (int i=0; i<MAX_DATA_LEN; i++) {
			sin_Fsc[i] = (int)(Math.sin(phi)*1024.0);
			cos_Fsc[i] = (int)(Math.cos(phi)*1024.0);
			phi+=delta_phi;
			if (phi>TWO_PI)
				phi-=TWO_PI;
		}

		log.debug("[createNTSCSubcarrier] New subcarrier phaseshift at " + dbl + " degree");
		
		// save entry in hashmap
		synchronized (hm_subcarriers) {
			hm_subcarriers.put(dbl, new SC_HM_Entry(phaseshift, sin_Fsc, cos_Fsc));
		}
	}

	/**
	 * With padding 11 and datalen 900, fillFront goes to indexes 0..10 and fillBack to 911..921;
	 * the data must already lie between them.
	 */
	private static void fillPaddedZones(int[] buffer, int padding, int fillFront, int fillBack, int datalen) {
		// padding zones
		for (int i=0; i<padding; i++) {	// Front
			buffer[i] = fillFront;
		}
		for (int i=0; i<padding; i++) {		// Back
			buffer[i+padding+datalen] = fillBack;
		}
	}
	
	static class SC_HM_Entry {
	
		double phaseshift;
		int[] sin_Fsc;
		int[] cos_Fsc;
		
		public SC_HM_Entry(double phaseshift_degree, int[] sin, int[] cos) {
			this.phaseshift = phaseshift_degree;
			this.sin_Fsc = sin;
			this.cos_Fsc = cos;
		}
	}
}
