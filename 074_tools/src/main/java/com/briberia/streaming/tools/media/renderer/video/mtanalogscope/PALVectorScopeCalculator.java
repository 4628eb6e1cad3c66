/*
 * Demodulates two consecutive lines, given back to back in one waveform, into interleaved
 * color-difference pairs for a vector scope. calculateVectorScope checks the source, runs
 * doCalculate on each half and copies each result into buf_OUTPUT_PAL. doCalculate band-pass
 * filters the half line, takes the burst phase from BurstAngleEstimator, shifts it by plus or
 * minus pi/4 by line parity and color frame, rebuilds the subcarrier tables at that phase, then
 * mixes and low-pass filters twice. Tables live in a static map shared by all instances; working
 * buffers belong to one instance and are reused on every call.
 */
package com.briberia.streaming.tools.media.renderer.video.mtanalogscope;

import com.briberia.streaming.tools.media.util.scope.SourceInfo;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class PALVectorScopeCalculator implements VectorScopeCalculator {

	private static final Logger log = Logger.getLogger(PALVectorScopeCalculator.class);

	private static final int coef_BPF_length = 12;	// FIR filter coefficients (length)
	private static final int padding_BPF = 11;	// padding zone length
	private static final int coef_LPF_length = 10;	// FIR filter coefficients (length)
	private static final int padding_LPF = 9;	// padding zone length

	/**
	 * Shared by all instances and handing out arrays by reference, so cached sine and cosine
	 * tables must never be written in place.
	 */
	private static HashMap hm_subcarriers = new HashMap();	// key:Double (angle), value:SC_HM_Entry

	private BurstAngleEstimator aBurstAngleEstimator;

	private double fSubcarrier;
	private double fSampling;
	
	private int[] sin_Fsc;
	private int[] cos_Fsc;
	
	private int[] buf_INTERNAL_1;
	private int[] buf_INTERNAL_2;
	private int[] buf_OUTPUT;
	/**
	 * Sized 4*900 entries; the second line's results start at index datalen, so datalen may be at
	 * most 1800, that is 900 samples per line.
	 */
	private int[] buf_OUTPUT_PAL;

	private final int MAX_DATA_LEN = 1024;
	
	public PALVectorScopeCalculator() {
		this(0.0, 4.43361875, 54.0/4.0);
	}
	
	
	public PALVectorScopeCalculator(double phaseshift_deg, double fSubcarrier, double fSampling) {

		createBuffers(900);
		createSubcarrier(phaseshift_deg, fSubcarrier, fSampling);
		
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
		buf_OUTPUT_PAL = null;
	}

	@Override
	public int[] calculateVectorScope(SourceInfo sourceInfo, int[] waveform, int datalen) {

		if (waveform==null || waveform.length<datalen) {
			throw new IllegalArgumentException("Waveform datalen < datalen");
		}
		
		if (sourceInfo == null) {
			throw new IllegalArgumentException("SourceInfo null");
		}
		
		if (sourceInfo.getVideoFormat() != 1 /* 0-base.PAL */) {
			throw new IllegalArgumentException("Source video not PAL (strict)");
		}
		
		// Example: 450 samples per line requires datalen 900; each half of 450 samples then yields
		// 900 interleaved entries, filling buf_OUTPUT_PAL up to index 1799.
		if (datalen != 2*sourceInfo.getSamplesPerLine()) {
			throw new IllegalArgumentException("datalen not sure (actual) " + datalen + " != (expected) " + 2*sourceInfo.getSamplesPerLine());
		}
		
		// First half of the waveform is line N, second half is line N+1
		
		int targetAddress = 0, srcAddress = 0;
		int targetLenght = datalen;
		int srcLenght = datalen/2;
		int[] buf;

		buf = doCalculate(sourceInfo, waveform, srcAddress, srcLenght);
		// doCalculate returns the same buf_OUTPUT for both lines, so the first result must be
		// copied out before the second call overwrites it.
		System.arraycopy(buf, 0, buf_OUTPUT_PAL, targetAddress, targetLenght);

		targetAddress += targetLenght;
		srcAddress += srcLenght;

		// The second half is described by a clone with the line number one higher, so its parity,
		// and with it the sign of the pi/4 offset, differs from the first half.
		SourceInfo nextLine = (SourceInfo)sourceInfo.clone();
		nextLine.setLineNumber(sourceInfo.getLineNumber()+1);

		buf = doCalculate(nextLine, waveform, srcAddress, srcLenght);
		System.arraycopy(buf, 0, buf_OUTPUT_PAL, targetAddress, targetLenght);
		return buf_OUTPUT_PAL;
	}
	
	private int[] doCalculate(SourceInfo sourceInfo, int[] waveform, int srcAddress, int srcLenght)
	{
		int datalen = srcLenght;
		
		// STEP 1: filter Fsc. from luma

		System.arraycopy(waveform, 0 + srcAddress, buf_INTERNAL_1, padding_BPF, datalen);
		// Padding uses the first and last samples of this half rather than of the whole waveform,
		// so each line is filtered on its own.
		fillPaddedZones(buf_INTERNAL_1, padding_BPF, waveform[0 + srcAddress], waveform[datalen-1 + srcAddress], datalen);

		for (int i=0; i<datalen; i++) {
			// Coefficients sum to 2*(-101)+203 = 1, so a flat level passes at gain 1 while
			// subcarrier components are boosted; no shift follows.
			buf_INTERNAL_2[i] =
					 0 * (buf_INTERNAL_1[i]    + buf_INTERNAL_1[i+22])
					 -1 * (buf_INTERNAL_1[i+1]  + buf_INTERNAL_1[i+21])
					+11 * (buf_INTERNAL_1[i+2]  + buf_INTERNAL_1[i+20])
					-18 * (buf_INTERNAL_1[i+3]  + buf_INTERNAL_1[i+19])
					-13 * (buf_INTERNAL_1[i+4]  + buf_INTERNAL_1[i+18])
					+68 * (buf_INTERNAL_1[i+5]  + buf_INTERNAL_1[i+17])
					-63 * (buf_INTERNAL_1[i+6]  + buf_INTERNAL_1[i+16])
					-49 * (buf_INTERNAL_1[i+7]  + buf_INTERNAL_1[i+15])
					+158 * (buf_INTERNAL_1[i+8]  + buf_INTERNAL_1[i+14])
					-101* (buf_INTERNAL_1[i+9]  + buf_INTERNAL_1[i+13])
					-93* (buf_INTERNAL_1[i+10] + buf_INTERNAL_1[i+12])
					+203* (buf_INTERNAL_1[i+11]);
		}

		// STEP 2: get the phase of burst from filtered data
		
		double angle = aBurstAngleEstimator.estimateBurstAngle(buf_INTERNAL_2);

		// Set phase: PAL switch shifts the angle by -pi/4 or +pi/4

		boolean colorFieldOirentation;
		switch (sourceInfo.getColorFrame()) {
			case 0:
			case 3:
			case 4:
			case 7:
				colorFieldOirentation = true;
				break;
			default:
				colorFieldOirentation = false;
				break;
		}
		// Java's remainder keeps the sign, so a negative odd line number gives -1 and counts as
		// even here.
		boolean oddLine = ((sourceInfo.getLineNumber() % 2) == 1) ? true : false;

		// The switch flips with the line parity, inverted by the color field orientation
		
		boolean _PAL_switch = colorFieldOirentation ^ oddLine;
		angle = angle + ((_PAL_switch) ? (-0.785398163397448309) : (0.785398163397448309));

		// The cache key floors the shifted angle to whole degrees, so any angle in an already
		// cached degree reuses the table built for the first angle seen there.
		createSubcarrier(angle, fSubcarrier, fSampling);

		// STEP 3: mixing: N-PHI output

		// Demodulating with N(B-Y)
		for (int i=0; i<datalen; i++) {
			// Table values lie in -1024..1024; a table value of 1024 times a sample of 2048,
			// shifted right 20, gives 2, and the product stays in int range only below 2^21 in
			// size.
			buf_INTERNAL_1[i+padding_BPF-2] = ((buf_INTERNAL_2[i] * sin_Fsc[i])>>20);
		}
		fillPaddedZones(buf_INTERNAL_1, padding_BPF-2, buf_INTERNAL_1[padding_BPF-2], buf_INTERNAL_1[padding_BPF-2+datalen-1], datalen);
		for (int i=0; i<datalen; i++) {
			// Low-pass coefficients sum to 2*383+257 = 1023 and >> 7 divides by 128, so a constant
			// mixed value of 128 becomes 1023; even slots take the sine product.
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
			// Overwrites the sine product, so the sine low-pass pass must finish first; odd slots
			// take the cosine result.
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
		// The bound keeps datalen plus two padding zones of 11 within MAX_DATA_LEN, giving a limit
		// of 1024 - 22 = 1002.
		if (datalen < 1 || datalen > MAX_DATA_LEN - 2*Math.max(padding_BPF, padding_LPF)) {
			throw new IllegalArgumentException("Data length must be within 1 and " + MAX_DATA_LEN);
		}
		buf_INTERNAL_1 = new int[MAX_DATA_LEN];
		buf_INTERNAL_2 = new int[MAX_DATA_LEN];
		buf_OUTPUT = new int[2 * datalen];

		// Output buffer holding two lines of interleaved results
		buf_OUTPUT_PAL = new int[2 * 2 * datalen];
	}

	static Double getSC_HM_key(double phaseshift) {
		return new Double(Math.floor(Math.toDegrees(phaseshift)) );
	}
	
	/**
	 * Lookup and store are separate synchronized blocks, so two concurrent misses on one key may
	 * each build tables, and the later put wins.
	 */
	private void createSubcarrier(double phaseshift, double fSubcarrier, double fSampling) {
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
			if (phi>TWO_PI) {
				phi-=TWO_PI;			// wrap phi back below 2PI
			}
		}

		log.debug("[createSubcarrier] New subcarrier phaseshift at " + dbl + " degree");
		
		// save entry in hashmap
		synchronized (hm_subcarriers) {
			hm_subcarriers.put(dbl, new SC_HM_Entry(phaseshift, sin_Fsc, cos_Fsc));
		}
	}

	/**
	 * With padding 9 and datalen 450, fillFront fills indexes 0..8 and fillBack 459..467; the data
	 * must already lie between them.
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
