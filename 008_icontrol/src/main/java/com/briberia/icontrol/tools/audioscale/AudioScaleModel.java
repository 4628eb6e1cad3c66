/*
 * Holds five audio meter scales together with their zone thresholds, zone colors and two-entry
 * overload limits, and keeps each scale's zone settings in step with its arrays. The constructor
 * takes the scales from AudioScale.createDefaultScales, pushes the default thresholds and colors
 * into them and fills three descending level tables. Callers address a scale by index 0 to 4, in
 * the order the default list returns them, and every switch here uses that same mapping; indexes
 * outside the range yield null or no change. The setters replace one array element and then hand
 * the whole array back to the matching scale.
 */
package com.briberia.icontrol.tools.audioscale;

import com.briberia.streaming.tools.media.renderer.video.AudioScale;

import java.awt.Color;
import java.util.List;

public class AudioScaleModel {
	private AudioScale lDigitalPM, lDigitalPMVU, lAnalogPM, lAnalogPMB, lVU;

	/**
	 * Index view of the five scales in the same 0 to 4 order the switch methods use; filled by the
	 * constructor.
	 */
	private final AudioScale[] all = new AudioScale[5];

	/**
	 * Level tables of 63 entries each, filled in descending order by the constructor.
	 */
	private int[] analogValues = new int[63];

	private int[] digitalValues = new int[63];

	private int[] vuValues = new int[63];

	// Default values for AudioScale thresholds.
	private int[] lDigitalPMColorLimits = new int[]{-20, -16};

	private int[] lDigitalPMVUColorLimits = new int[]{-20, -16};

	/**
	 * Each threshold array has two entries and each color array three; the digital thresholds are
	 * negative, the others positive.
	 */
	private int[] lAnalogPMColorLimits = new int[]{16, 20};

	private int[] lAnalogPMBColorLimits = new int[]{16, 20};

	private int[] lVUColorLimits = new int[]{16, 20};

	// Default values for AudioScale Colors.
	private Color[] lDigitalPMColors = new Color[]{Color.GREEN, Color.YELLOW,
			Color.RED};

	private Color[] lDigitalPMVUColors = new Color[]{Color.GREEN,
			Color.YELLOW, Color.RED};

	private Color[] lAnalogPMColors = new Color[]{Color.GREEN, Color.YELLOW,
			Color.RED};

	private Color[] lAnalogPMBColors = new Color[]{Color.GREEN, Color.YELLOW,
			Color.RED};

	private Color[] lVUColors = new Color[]{Color.GREEN, Color.YELLOW, Color.RED};

	/**
	 * Overload limits, two entries per scale, addressed by ch 0 or 1 in setOverloadValues; they
	 * are only stored and returned here, not passed to a scale.
	 */
	private int[] lDigitalPMOverloadLimits = new int[]{5, 5};

	private int[] lDigitalPMVUOverloadLimits = new int[]{5, 5};

	private int[] lAnalogPMOverloadLimits = new int[]{5, 5};

	private int[] lAnalogPMBOverloadLimits = new int[]{5, 5};

	private int[] lVUOverloadLimits = new int[]{5, 5};

	/**
	 * Constructor.
	 */
	public AudioScaleModel() {

		// The casts below need the list to hold at least five AudioScale objects in this order;
		// fewer entries throw IndexOutOfBoundsException.
		List lst = AudioScale.createDefaultScales();

		this.lDigitalPM = (AudioScale) lst.get(0);
		this.lDigitalPMVU = (AudioScale) lst.get(1);
		this.lAnalogPM = (AudioScale) lst.get(2);
		this.lAnalogPMB = (AudioScale) lst.get(3);
		this.lVU = (AudioScale) lst.get(4);

		// Hands each array object to its scale; setColorLimit and setColor later change one
		// element of the same array and pass it again.
		lDigitalPM.setZoneLevelsByInputUnit(lDigitalPMColorLimits);
		lDigitalPM.setZoneColors(lDigitalPMColors);

		lDigitalPMVU.setZoneLevelsByInputUnit(lDigitalPMVUColorLimits);
		lDigitalPMVU.setZoneColors(lDigitalPMVUColors);

		lAnalogPM.setZoneLevelsByInputUnit(lAnalogPMColorLimits);
		lAnalogPM.setZoneColors(lAnalogPMColors);

		lAnalogPMB.setZoneLevelsByInputUnit(lAnalogPMBColorLimits);
		lAnalogPMB.setZoneColors(lAnalogPMBColors);

		lVU.setZoneLevelsByInputUnit(lVUColorLimits);
		lVU.setZoneColors(lVUColors);

		// index for the list.
		all[0] = lDigitalPM;
		all[1] = lDigitalPMVU;
		all[2] = lAnalogPM;
		all[3] = lAnalogPMB;
		all[4] = lVU;

		// initializing analog, digital and VU values.
		for (int i = 0; i < analogValues.length; i++) {
			// Writing from the end makes each table descend by one per index: with i = 0 the last
			// entries are -38, -62 and -42, and with i = 62 the first entries are 24, 0 and 20.
			analogValues[analogValues.length - i - 1] = i - 38;
			digitalValues[analogValues.length - i - 1] = i - 62;
			vuValues[analogValues.length - i - 1] = i - 42;
		}
	}

	/**
	 * Returns the internal array, not a copy, so changes by the caller alter the model's table.
	 */
	public int[] getAnalogValues() {
		return this.analogValues;
	}

	public int[] getVuValues() {
		return this.vuValues;
	}

	public int[] getDigitalValues() {
		return this.digitalValues;
	}

	/**
	 * Returns the live threshold array for the scale; use setColorLimit to change a value so it is
	 * also passed to the scale.
	 */
	public int[] getZoneValue(int audioScaleIdx) {
		switch (audioScaleIdx) {
			case 0 :
				return lDigitalPMColorLimits;

			case 1 :
				return lDigitalPMVUColorLimits;

			case 2 :
				return lAnalogPMColorLimits;

			case 3 :
				return lAnalogPMBColorLimits;

			case 4 :
				return lVUColorLimits;

			default :
				return null;
		}
	}

	public int[] getOverloadValues(int audioScaleIdx) {
		switch (audioScaleIdx) {
			case 0 :
				return lDigitalPMOverloadLimits;

			case 1 :
				return lDigitalPMVUOverloadLimits;

			case 2 :
				return lAnalogPMOverloadLimits;

			case 3 :
				return lAnalogPMBOverloadLimits;

			case 4 :
				return lVUOverloadLimits;

			default :
				return null;
		}
	}

	/**
	 * ch must be 0 or 1, since each overload array has two entries; other values throw
	 * ArrayIndexOutOfBoundsException. An unknown scale index changes nothing.
	 */
	public void setOverloadValues(int audioScaleIdx, int ch, int value) {
		switch (audioScaleIdx) {
			case 0 :
				lDigitalPMOverloadLimits[ch] = value;
				break;

			case 1 :
				lDigitalPMVUOverloadLimits[ch] = value;
				break;

			case 2 :
				lAnalogPMOverloadLimits[ch] = value;
				break;

			case 3 :
				lAnalogPMBOverloadLimits[ch] = value;
				break;

			case 4 :
				lVUOverloadLimits[ch] = value;
				break;

			default :
		}
	}

	/**
	 * @return all the available audio scale titles.
	 */
	public String[] getAudioScaleTitles() {
		// Needs all five slots filled, which the constructor ensures; the names come from the
		// scales themselves.
		return new String[]{all[0].getName(), all[1].getName(),
				all[2].getName(), all[3].getName(), all[4].getName()};
	}

	/**
	 * @param audioScaleIdx
	 * @return the required audio scales colors.
	 */
	public Color[] getColors(int audioScaleIdx) {
		switch (audioScaleIdx) {
			case 0 :
				return lDigitalPMColors;

			case 1 :
				return lDigitalPMVUColors;

			case 2 :
				return lAnalogPMColors;

			case 3 :
				return lAnalogPMBColors;

			case 4 :
				return lVUColors;

			default :
				return null;
		}
	}

	/**
	 * 
	 * @param idx
	 * @return - the required audioscale, or null.
	 */
	public AudioScale selectAudioScale(int idx) {
		// The bounds check makes an out-of-range index return null instead of throwing.
		if (idx >= 0 && idx < all.length) {
			return all[idx];
		}

		return null;
	}

	/**
	 * Currently does nothing.
	 * 
	 * @param dbfs
	 */
	public void update0dbfs(int dbfs) {
	}

	/**
	 * Set one of the color limits of one of the AudioScales.
	 * 
	 * @param audioScaleIdx
	 * @param colorLimitIdx
	 * @param value
	 */
	public void setColorLimit(int audioScaleIdx, int colorLimitIdx, int value) {
		// colorLimitIdx must be 0 or 1. Example: setColorLimit(2, 1, 18) turns the analog
		// thresholds from {16, 20} into {16, 18} and passes them to that scale. Unknown scale
		// indexes fall through with no change.
		switch (audioScaleIdx) {
			case 0 :
				lDigitalPMColorLimits[colorLimitIdx] = value;
				lDigitalPM.setZoneLevelsByInputUnit(lDigitalPMColorLimits);
				break;

			case 1 :
				lDigitalPMVUColorLimits[colorLimitIdx] = value;
				lDigitalPMVU.setZoneLevelsByInputUnit(lDigitalPMVUColorLimits);
				break;

			case 2 :
				lAnalogPMColorLimits[colorLimitIdx] = value;
				lAnalogPM.setZoneLevelsByInputUnit(lAnalogPMColorLimits);
				break;

			case 3 :
				lAnalogPMBColorLimits[colorLimitIdx] = value;
				lAnalogPMB.setZoneLevelsByInputUnit(lAnalogPMBColorLimits);
				break;

			case 4 :
				lVUColorLimits[colorLimitIdx] = value;
				lVU.setZoneLevelsByInputUnit(lVUColorLimits);
				break;
		}
	}

	/**
	 * Set the colors for one of the color limits on screen by one of the
	 * AudioScales.
	 * 
	 * @param audioScaleIdx
	 * @param colorIdx
	 * @param c
	 */
	public void setColor(int audioScaleIdx, int colorIdx, Color c) {
		// colorIdx must be 0 to 2; the whole color array is passed to the scale again after the
		// element is replaced.
		switch (audioScaleIdx) {
			case 0 :
				lDigitalPMColors[colorIdx] = c;
				lDigitalPM.setZoneColors(lDigitalPMColors);
				break;

			case 1 :
				lDigitalPMVUColors[colorIdx] = c;
				lDigitalPMVU.setZoneColors(lDigitalPMVUColors);
				break;

			case 2 :
				lAnalogPMColors[colorIdx] = c;
				lAnalogPM.setZoneColors(lAnalogPMColors);
				break;

			case 3 :
				lAnalogPMBColors[colorIdx] = c;
				lAnalogPMB.setZoneColors(lAnalogPMBColors);
				break;

			case 4 :
				lVUColors[colorIdx] = c;
				lVU.setZoneColors(lVUColors);
				break;
		}
	}
}
