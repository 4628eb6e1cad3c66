package com.briberia.streaming.tools.media.renderer.video;

import java.awt.Font;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Display settings for one meter plus the selected AudioScale. Level lookups read the scale's
 * dynamic table, shifted by offset_0dbfs and clamped to its ends.
 */
public class AudioMeter {

	protected String mFontName = "Arial";

	protected int mFontSize = 10;

	/**
	 * Built on the first getFont call and then kept. Later changes to the font name or size do not
	 * rebuild it.
	 */
	private java.awt.Font currFont = null;

	/**
	 * Vertical Audio Mode
	 */
	public final static int VERTICAL_AUDIO = 1;

	/**
	 * Horizontal Audio Mode
	 */
	public final static int HORIZONTAL_AUDIO = 2;

	/**
	 * Peak Audio Mode
	 */
	public final static int PEAK = 1;

	/**
	 * VU Audio Mode
	 */
	public final static int VU = 2;

	/**
	 * Presence Audio Scale Type
	 */
	public final static int PRESENCE = 0;

	/**
	 * STEREO Audio Scale Type
	 */
	public final static int STEREO = 0;

	/**
	 * LEFT Audio Scale Type
	 */
	public final static int LEFT = 1;

	/**
	 * RIGHT Audio Scale Type
	 */
	public final static int RIGHT = 2;

	/**
	 * Current AudioScale
	 */
	private AudioScale mAudioScale;

	/*
	 * Current Meter Size
	 */
	private int meterSize = VERTICAL_AUDIO;

	/*
	 * Current Meter Orientation
	 */
	private int meterOrientation = VERTICAL_AUDIO;

	/*
	 * Current Meter Audio Mode
	 */
	private int meterMode = PRESENCE;

	/*
	 * Current Meter State (disabled)
	 */
	private boolean meterDisabled;

	private boolean meterError;

	/*
	 * Current Offset 0dbfs
	 */
	private int offset_0dbfs = 0;

	protected boolean mTicksVisible = true;

	protected boolean mLabelsVisible = true;

	/**
	 * Scale chosen at construction: the one whose name contains "Digital Peak+VU", otherwise the
	 * first default scale.
	 */
	private AudioScale asVU = null; // used for vu

	/**
	 * AudioScales available for this meter
	 */
	private Vector audioScales = new Vector();

	{
		// The default scale is picked by name, so renaming the built-in Peak+VU scale changes
		// which scale a new meter starts with.
		List list = AudioScale.createDefaultScales();
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			AudioScale as = null;
			if (obj instanceof AudioScale) {
				as = (AudioScale) obj;
				if (as.getName().indexOf("Digital Peak+VU") != -1) { //$NON-NLS-1$
					asVU = as; // used when vu active
				}
				audioScales.add(as);
			}
			// Takes the first entry only while no match has been seen, and a later name match
			// still replaces it. An empty list leaves asVU null, and setAudioScale then throws
			// NullPointerException.
			if (asVU == null)
				asVU = as;
		}
		setAudioScale(asVU);
	}

	/**
	 * Return the current Audio mode.
	 * 
	 * @return current Audio mode.
	 */
	public int getAudioMode() {
		return meterMode;
	}

	/**
	 * Return the current AudioScale
	 * 
	 * @return current AudioScale
	 */
	public AudioScale getAudioScale() {
		return mAudioScale;
	}

	/**
	 * Return current AudioMeter orientation: HORIZONTAL_AUDIO or VERTICAL_AUDIO
	 * 
	 * @return current AudioMeter orientation.
	 */
	public int getOrientation() {
		return meterOrientation;
	}

	/**
	 * Return current AudioMeter size.
	 */
	public int getSize() {
		return meterSize;
	}

	public void setSize(int size) {

		// Sizes start at 1. Zero and negatives are rejected and the old size is kept.
		if (size < 1)
			throw new IllegalArgumentException("Wrong size!"); //$NON-NLS-1$
		meterSize = size;
	}

	/**
	 * Return the ballistic of the current AudioScale.
	 * 
	 * @return the ballistic of the current AudioScale.
	 */
	public int getBallistic() {
		return mAudioScale.getBallistic();
	}

	/**
	 * Return true if the Peak mode of the current AudioScale is active.
	 * 
	 * @return true if the Peak mode of the current AudioScale is active.
	 */
	public boolean isBallisticPeak() {
		// The ballistic is a bit set: 1 is peak, 2 is VU, and 3 (PEAK + VU) makes both tests true.
		// These constants must keep the values of AudioScale.PEAK and AudioScale.VU.
		return ((mAudioScale.getBallistic() & PEAK) == PEAK);
	}

	/**
	 * Return true if the VU mode of the current AudioScale is active.
	 * 
	 * @return true if the VU mode of the current AudioScale is active.
	 */
	public boolean isBallisticVU() {
		return ((mAudioScale.getBallistic() & VU) == VU);
	}

	/**
	 * Return true if the meter is disabled.
	 */
	public boolean isDisable() {
		return meterDisabled;
	}

	/**
	 * Return true if the meter is in error.
	 */
	public boolean isInError() {
		return meterError;
	}

	/**
	 * Return true if the Labels are visible
	 * 
	 * @return true if the Labels are visible
	 */
	public boolean isLabelsVisible() {
		return mLabelsVisible;
	}

	/**
	 * Set the state of visibility of labels.
	 * 
	 * @param enabled
	 */
	public void setLabelsVisible(boolean enabled) {
		mLabelsVisible = enabled;
	}

	/**
	 * Return true if the Ticks are visible
	 * 
	 * @return true if the Ticks are visible
	 */
	public boolean isTicksVisible() {
		return mTicksVisible;
	}

	/**
	 * Set the visibility of ticks
	 * 
	 * @param enabled
	 */
	public void setTicksVisible(boolean enabled) {
		mTicksVisible = enabled;
	}

	/**
	 * Return the list of AudioScales available for this meter
	 * 
	 * @return list of AudioScales available for this meter
	 */
	public AudioScale[] getAudioScales() {

		// A new array on each call. An entry that is not an AudioScale would stay null.
		AudioScale[] ret = new AudioScale[audioScales.size()];
		Object[] src = audioScales.toArray();
		for (int i = 0; i < src.length; i++) {
			if (src[i] instanceof AudioScale) {
				ret[i] = (AudioScale) src[i];
			}
		}

		return ret;
	}

	/**
	 * Set the current AudioScale
	 * 
	 * @param as
	 *            New AudioScale
	 */
	public void setAudioScale(AudioScale as) {
		mAudioScale = as;
		// Holds the scale's table array itself, so a later setDynamicTable on the scale is not
		// seen until setAudioScale is called again.
		currDynamicTable = as.getDynamicTable();
		// this sets the default value of the 0dbfs.
		offset_0dbfs = 0;
	}

	/**
	 * Get the current Font
	 */
	public java.awt.Font getFont() {
		if (currFont == null) {
			currFont = new java.awt.Font(mFontName, java.awt.Font.BOLD,
					mFontSize);
		}
		return currFont;
	}

	/**
	 * Get font name
	 */
	public String getFontName() {
		return mFontName;
	}

	/**
	 * Get font size
	 */
	public int getFontSize() {
		return mFontSize;
	}

	/**
	 * Set level value reached for a digital source when analog range is fully
	 * reached. (example: when 0dbu is reached for -20dbfs).
	 * 
	 * @param _0dbfs
	 *            percentage level reached by the digital source when the analog
	 *            level is fully reached.
	 */
	public void set0dBFS(int _0dbfs) {
		// Only analog scales keep an offset; any other type, including a type of 0, resets it.
		// Example: scale offset 24 and _0dbfs 20 give offset_0dbfs 4, and get0dBFS then returns
		// 20.
		if (mAudioScale.getType() == AudioScale.ANALOG)
			offset_0dbfs = mAudioScale.getOffset() - _0dbfs;
		else
			offset_0dbfs = 0;
	}

	/**
	 * Return the level reached for a digital source when analog range is fully
	 * reached. (example: when 0dbu is reached for -20dbfs).
	 * 
	 * @return the percentage level reached by the digital source when the
	 *         analog level is fully reached.
	 */
	public int get0dBFS() {
		return mAudioScale.getOffset() - offset_0dbfs;
	}

	/**
	 * Return the offset for 0dbfs as a relative value (ie: if the digital value
	 * reaches 50% should be -10, if 100% then offset_0dbfs=0)
	 * 
	 * @return the offset for 0dbfs
	 */
	public int getOffset_0dBFS() {
		return offset_0dbfs;
	}

	/**
	 * Get the audio level to be used in static mode. The correct dynamic table
	 * is used according to current scale.
	 * 
	 * @param iInput
	 *            int Level of audio signal between 0 - 63
	 * @return Actual level based on the current scale.
	 */
	public double getAudioSignalLevel(int iInput) {
		// Example: with offset_0dbfs 4, input 10 reads table index 14.
		iInput += offset_0dbfs;
		return getStaticLevel(iInput);
	}

	/**
	 * Get the audio level at a specific index in the current dynamic table.
	 * 
	 * @param iInput
	 *            int Level of audio signal between 0 - Size of dynamic table 63
	 * @return the level at the index, clamped to the table bounds.
	 */
	public double getStaticLevel(int iInput) {
		// Out-of-range indexes read the first or last entry. An empty table still throws
		// ArrayIndexOutOfBoundsException.
		if (iInput < 0)
			iInput = 0;
		if (iInput >= currDynamicTable.length)
			iInput = currDynamicTable.length - 1;
		return currDynamicTable[iInput];
	}

	/**
	 * Curent dynamic table based on current scale.
	 */
	private double[] currDynamicTable;

}
