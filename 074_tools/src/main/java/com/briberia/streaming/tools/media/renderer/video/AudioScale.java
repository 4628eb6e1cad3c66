package com.briberia.streaming.tools.media.renderer.video;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A meter scale: three parallel tables indexed by the same step (display percent, tick flag,
 * label), two zone boundaries stored as steps, and a factor and offset that convert a step to
 * input units as step * factor + offset. Equality and ordering use only the name.
 */
public class AudioScale implements Comparable {

	private static final Logger log = Logger.getLogger(AudioScale.class);

	private static final long serialVersionUID = 1L;

	protected String mName = "Kaleido Classic Presence Meter"; //$NON-NLS-1$

	protected static final Color[] sDefaultZoneColors = { Color.green,
			Color.yellow, Color.red };

	protected Color[] mZonesColor = sDefaultZoneColors;

	/**
	 * Shared static default. Each constructor replaces it through setZoneLevelsByInputUnit, so
	 * instances do not write into it.
	 */
	protected static final int[] sDefaultZoneLevels = { 10, 13 };

	protected int[] mZonesLevel = sDefaultZoneLevels;

	protected static final double[] sDefaultDynamicTable = new double[17];

	protected double[] mDynamicTable = sDefaultDynamicTable;
	static {
		// Evenly spaced from 0 to 100 in 16 steps: index 1 is 6.25 and index 8 is 50.0.
		for (int i = 0; i < sDefaultDynamicTable.length; i++)
			sDefaultDynamicTable[i] = i * 100.0
					/ (sDefaultDynamicTable.length - 1);
	}

	protected static final boolean[] sDefaultTicksTable = new boolean[17];

	protected boolean[] mTicksTable = sDefaultTicksTable;

	protected static final String[] sDefaultLabelsTable = new String[17];

	protected String[] mLabelsTable = sDefaultLabelsTable;

	/**
	 * Default bounds match the 17-entry default table.
	 */
	protected int mMin = 0;

	protected int mMax = 16;

	/**
	 * Audio Level is an Analog value.
	 */
	public final static int ANALOG = 1;

	/**
	 * Audio Level is a Digital value.
	 */
	public final static int DIGITAL = 2;

	/**
	 * The type of dynamic table associated with this scale
	 */
	protected int mScaleType = ANALOG;

	/**
	 * The reference of this audio scale (dbm, dbf, dbu, etc.)
	 */
	protected int mReference = 0;

	/*
	 * The units of the incoming audio data.
	 */
	protected String mInputUnit = ""; //$NON-NLS-1$

	/*
	 * The units shown in the draw.
	 */
	protected String mScaleUnit = ""; //$NON-NLS-1$

	protected String mPresentationUnit = ""; //$NON-NLS-1$

	protected int mPresentationUnitOffset = 0;

	/*
	 * Offset value to compute the level in unit.
	 */
	protected int mOffset = 0;

	/*
	 * Multiplication factor to compute the level in unit.
	 */
	protected double mFactor = 1.0;

	/**
	 * Ballistic Peak mode
	 */
	public final static int PEAK = 1;

	/**
	 * Ballistic VU mode
	 */
	public final static int VU = 2;

	/**
	 * Ballistic presence mode
	 */
	public final static int PRESENCE = 0;

	/*
	 * Current Ballistic type VU or Peak
	 */
	protected int mBallisticType = PRESENCE;

	/**
	 * Creates an audio scale whose presentation unit is the input unit.
	 * 
	 * @param iName
	 *            Name of the audio scale.
	 * @param iType
	 *            Type of the audio scale
	 * @param iBallistic
	 *            Default ballistic
	 * @param iDynTable
	 *            Dynamic Table
	 * @param iTicks
	 *            Ticks Table
	 * @param iLabels
	 *            Labels Table
	 * @param iInputUnit
	 *            Input unit
	 * @param iScaleUnit
	 *            Scale unit
	 * @param iFactor
	 * @param iOffset
	 * @param iMax
	 * @param iMin
	 * @param iZoneLevelsByInputUnit
	 * @param iZoneColors
	 */
	public AudioScale(String iName, int iType, int iBallistic,
			double[] iDynTable, boolean[] iTicks, String[] iLabels,
			String iInputUnit, String iScaleUnit, double iFactor, int iOffset,
			int iMax, int iMin, int[] iZoneLevelsByInputUnit,
			Color[] iZoneColors) throws IllegalArgumentException {
		// The presentation unit defaults to the input unit, with a presentation offset of 0.
		this(iName, iType, iBallistic, iDynTable, iTicks, iLabels, iInputUnit,
				iScaleUnit, iFactor, iOffset, iMax, iMin,
				iZoneLevelsByInputUnit, iZoneColors, iInputUnit, 0);
	}

	/**
	 * Creates an audio scale.
	 * 
	 * @param iName
	 *            Name of the audio scale.
	 * @param iType
	 *            Type of the audio scale
	 * @param iBallistic
	 *            Default ballistic
	 * @param iDynTable
	 *            Dynamic Table
	 * @param iTicks
	 *            Ticks Table
	 * @param iLabels
	 *            Labels Table
	 * @param iInputUnit
	 *            Input unit
	 * @param iScaleUnit
	 *            Scale unit
	 * @param iFactor
	 * @param iOffset
	 * @param iMax
	 * @param iMin
	 * @param iZoneLevelsByInputUnit
	 * @param iZoneColors
	 * @param iPresentationUnit
	 * @param iPresentationUnitOffset
	 */
	public AudioScale(String iName, int iType, int iBallistic,
			double[] iDynTable, boolean[] iTicks, String[] iLabels,
			String iInputUnit, String iScaleUnit, double iFactor, int iOffset,
			int iMax, int iMin, int[] iZoneLevelsByInputUnit,
			Color[] iZoneColors, String iPresentationUnit,
			int iPresentationUnitOffset) throws IllegalArgumentException {

		// The three tables must share one length because they are indexed by the same step. Null
		// arrays throw NullPointerException here. Arrays are stored as given, not copied.
		if ((iDynTable.length != iTicks.length)
				|| (iTicks.length != iLabels.length))
			throw new IllegalArgumentException(
					"The dynamic table, tick table and Label table do not have the same length."); //$NON-NLS-1$
		if (iZoneLevelsByInputUnit.length != 2)
			throw new IllegalArgumentException(
					"The zone levels array must be of length 2."); //$NON-NLS-1$
		if (iZoneColors.length != 3)
			throw new IllegalArgumentException(
					"The Zone color argument must be of length 3."); //$NON-NLS-1$

		// set values
		setName(iName);
		setType(iType);
		setBallistic(iBallistic);
		setDynamicTable(iDynTable);
		setInputUnit(iInputUnit);
		setFactor(iFactor);
		setOffset(iOffset);
		setTicks(iTicks);
		setLabels(iLabels);
		setScaleUnit(iScaleUnit);
		mMax = iMax;
		mMin = iMin;
		// Must follow setDynamicTable, setFactor and setOffset, because it converts with mOffset
		// and mFactor and clamps to the table length.
		setZoneLevelsByInputUnit(iZoneLevelsByInputUnit);
		setZoneColors(iZoneColors);
		setPresentationUnit(iPresentationUnit);
		setPresentationUnitOffset(iPresentationUnitOffset);
	}

	/**
	 * Set the name of the new audio scale.
	 * 
	 * @param iName
	 *            The audio scale name.
	 */
	public void setName(String iName) {
		mName = iName;
	}

	/**
	 * Get the audio scale name.
	 * 
	 * @return The audio scale name.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Set the colors associated to the Danger zones of the new audio scale.
	 * 
	 * @param iZones
	 *            The colors.
	 */
	public void setZoneColors(Color[] iZones) {
		mZonesColor = iZones;
	}

	/**
	 * Get the colors associated to the Danger zones of the new audio scale.
	 * 
	 * @return The colors.
	 */
	public Color[] getZoneColors() {
		return mZonesColor;
	}

	/**
	 * Set the Dynamic table of the new audio scale.
	 * 
	 * @param iTable
	 *            The dynamic table.
	 */
	public void setDynamicTable(double[] iTable) {
		mDynamicTable = iTable;
	}

	/**
	 * Get the dynamic table of the new audio scale.
	 * 
	 * @return iTable The dynamic table.
	 */
	public double[] getDynamicTable() {
		return mDynamicTable;
	}

	/**
	 * Set the Ticks table of the new audio scale.
	 * 
	 * @param iTicks
	 *            The ticks table.
	 */
	public void setTicks(boolean[] iTicks) {
		mTicksTable = iTicks;
	}

	/**
	 * Get the Ticks table of the new audio scale.
	 * 
	 * @return iTicks The ticks table.
	 */
	public boolean[] getTicks() {
		return mTicksTable;
	}

	/**
	 * Set the Labels table of the new audio scale.
	 * 
	 * @param iLabels
	 *            The labels table.
	 */
	public void setLabels(String[] iLabels) {
		mLabelsTable = iLabels;
	}

	/**
	 * Get the Labels table of the new audio scale.
	 * 
	 * @return iLabels The labels table.
	 */
	public String[] getLabels() {
		return mLabelsTable;
	}

	/**
	 * Set the type of the new audio scale.
	 * 
	 * @param iType
	 *            The type.
	 */
	public void setType(int iType) {
		mScaleType = iType;
	}

	/**
	 * Get the type of the new audio scale.
	 * 
	 * @return The type.
	 */
	public int getType() {
		return mScaleType;
	}

	/**
	 * Set the reference of the new audio scale.
	 * 
	 * @param iRef
	 *            The reference.
	 */
	public void setReference(int iRef) {
		mReference = iRef;
	}

	/**
	 * Get the reference of the new audio scale.
	 * 
	 * @return The reference.
	 */
	public int getReference() {
		return mReference;
	}

	/**
	 * Set the input unit of the new audio scale.
	 * 
	 * @param iUnit
	 *            The input unit.
	 */
	public void setInputUnit(String iUnit) {
		mInputUnit = iUnit;
	}

	/**
	 * Get the input unit of the new audio scale.
	 * 
	 * @return The input unit.
	 */
	public String getInputUnit() {
		return mInputUnit;
	}

	/**
	 * Set the Offset for incoming audio data value conversion.
	 * 
	 * @param iOffset
	 *            The offset.
	 */
	public void setOffset(int iOffset) {
		mOffset = iOffset;
	}

	/**
	 * Get the offset for incoming audio data value conversion.
	 * 
	 * @return The offset.
	 */
	public int getOffset() {
		return mOffset;
	}

	/**
	 * Set the multiply factor for incoming audio data value conversion.
	 * 
	 * @param iFactor
	 *            The multiply factor.
	 */
	public void setFactor(double iFactor) {
		mFactor = iFactor;
	}

	/**
	 * Get the multiply factor for incoming audio data value conversion.
	 * 
	 * @return The multiply factor.
	 */
	public double getFactor() {
		return mFactor;
	}

	/**
	 * Set the scale unit of the new audio scale.
	 * 
	 * @param iUnit
	 *            The scale unit.
	 */
	public void setScaleUnit(String iUnit) {
		mScaleUnit = iUnit;
	}

	/**
	 * Get the scale unit of the new audio scale.
	 * 
	 * @return The scale unit.
	 */
	public String getScaleUnit() {
		return mScaleUnit;
	}

	/**
	 * Sets the presentation unit of the new audio scale.
	 * 
	 * @param iUnit
	 *            The presentation unit.
	 */
	public void setPresentationUnit(String iUnit) {
		mPresentationUnit = iUnit;
	}

	/**
	 * Get the presentation unit of the new audio scale.
	 * 
	 * @return The presentation unit.
	 */
	public String getPresentationUnit() {
		return mPresentationUnit;
	}

	public void setPresentationUnitOffset(int iOffset) {
		mPresentationUnitOffset = iOffset;
	}

	/**
	 * Get the presentation unit offset.
	 * 
	 * @return The presentation unit offset.
	 */
	public int getPresentationUnitOffset() {
		return mPresentationUnitOffset;
	}

	/**
	 * Get the Maximum index of the new audio scale.
	 * 
	 * @return The Maximum index.
	 */
	public int getMax() {
		return mMax;
	}

	/**
	 * Get the Minimum index of the new audio scale.
	 * 
	 * @return The Minimum index.
	 */
	public int getMin() {
		return mMin;
	}

	/**
	 * Set the ballistic of the new audio scale.
	 * 
	 * @param iBall
	 *            The ballistic of the new audio scale.
	 */
	public void setBallistic(int iBall) {
		mBallisticType = iBall;
	}

	/**
	 * Get the ballistic of the new audio scale.
	 * 
	 * @return The ballistic of the new audio scale.
	 */
	public int getBallistic() {
		return mBallisticType;
	}

	/**
	 * Get the audio level in percent to represent in the meter from the scale
	 * unit.
	 * 
	 * @param iLevel
	 *            The audio level measured.
	 * @return The level in percent.
	 */
	public double getPercentLevelFromScaleUnit(int iLevel) {

		double lReturn = 0;

		try {

			// Out-of-range levels read the nearest end. The catch is reached only for an empty
			// table, which yields 0.
			if ((iLevel < 0) || (iLevel >= mDynamicTable.length)) {

				if (iLevel < 0) {
					lReturn = mDynamicTable[0];
				} else {
					lReturn = mDynamicTable[mDynamicTable.length - 1];
				}

			} else {

				lReturn = mDynamicTable[iLevel];
			}

		} catch (IndexOutOfBoundsException ex) {
			lReturn = 0;
		}

		return lReturn;
	}

	/**
	 * Sets the values of the Zone level limits, bases on the percent level in
	 * the dynamic table.
	 * 
	 * @param iLevels
	 *            The list of levels for the zone.
	 */
	public void setZoneLevelsByPercent(double[] iLevels) {

		// Any array not of length 2 is ignored. A percent maps linearly from mMin (0%) to mMax
		// (100%), rounded to the nearest step. With the built-in bounds max 0 and min 63, 50%
		// gives (50 * -63) / 100 + 63 + 0.5 = 32. Unlike the other zone setters, the result is not
		// clamped to the table.
		if (iLevels.length == 2) {

			int lFirstLevel = (int) ((iLevels[0] * (double) (mMax - mMin)) / 100.
					+ mMin + 0.5);
			int lSecondLevel = (int) ((iLevels[1] * (double) (mMax - mMin)) / 100.
					+ mMin + 0.5);

			// Writes into the current array, so an array earlier returned by
			// getZoneLevelsInScaleUnit changes too. The other zone setters install a new array
			// instead.
			mZonesLevel[0] = lFirstLevel;
			mZonesLevel[1] = lSecondLevel;
		}
	}

	/**
	 * Returns the values of the Zone levels limits in percent, based on the
	 * dynamic table.
	 * 
	 * @return the zone levels in percent.
	 */
	public double[] getZoneLevelsInPercent() {

		double[] lReturn = new double[2];

		// Zone steps index the dynamic table directly.
		lReturn[0] = mDynamicTable[mZonesLevel[0]];
		lReturn[1] = mDynamicTable[mZonesLevel[1]];

		return lReturn;
	}

	/**
	 * Sets the values of the Zone level limits, based on the DynUnit table.
	 * 
	 * @param iLevels
	 *            The list of levels for the zone.
	 */
	public void setZoneLevelsByScaleUnit(int iLevels[]) {

		if (iLevels.length == 2) {

			int lFirstLevel = iLevels[0];
			int lSecondLevel = iLevels[1];

			if (lFirstLevel < 0) {
				lFirstLevel = 0;
			}
			if (lFirstLevel > (mDynamicTable.length - 1)) {
				lFirstLevel = mDynamicTable.length - 1;
			}
			if (lSecondLevel < 0) {
				lSecondLevel = 0;
			}
			if (lSecondLevel > (mDynamicTable.length - 1)) {
				lSecondLevel = mDynamicTable.length - 1;
			}

			mZonesLevel = new int[] { lFirstLevel, lSecondLevel };
		}
	}

	/**
	 * Get the values of the Zone levels limits in scale unit, based on the
	 * DynUnit table.
	 * 
	 * @return the list of level.
	 */
	public int[] getZoneLevelsInScaleUnit() {
		// Returns the stored array itself, so changes to it alter this scale.
		return mZonesLevel;
	}

	/**
	 * Sets the values of the Zone levels limits, based on the incoming audio
	 * value.
	 * 
	 * @param iLevels
	 *            The list of levels for the zone.
	 */
	public void setZoneLevelsByInputUnit(int iLevels[]) {

		if (iLevels.length == 2) {

			// Step = (input - offset) / factor, truncated toward zero, then clamped. Example with
			// factor -1 and offset 24: input 8 gives step 16, and input 1 gives step 23. A factor
			// of 0 gives an infinite or NaN quotient, which the int cast turns into
			// Integer.MAX_VALUE, Integer.MIN_VALUE or 0 before clamping.
			int lFirstLevel = (int) ((iLevels[0] - ((double) mOffset)) / mFactor);
			int lSecondLevel = (int) ((iLevels[1] - ((double) mOffset)) / mFactor);

			if (lFirstLevel < 0) {
				lFirstLevel = 0;
			}
			if (lFirstLevel > (mDynamicTable.length - 1)) {
				lFirstLevel = mDynamicTable.length - 1;
			}
			if (lSecondLevel < 0) {
				lSecondLevel = 0;
			}
			if (lSecondLevel > (mDynamicTable.length - 1)) {
				lSecondLevel = mDynamicTable.length - 1;
			}

			mZonesLevel = new int[] { lFirstLevel, lSecondLevel };
		}
	}

	/**
	 * Get the values of the Zone levels limits in scale unit based on the
	 * incomming audio vlaue.
	 * 
	 * @return the list of levels.
	 */
	public int[] getZoneLevelsInInputUnit() {

		int[] lReturn = new int[2];

		// Inverse of setZoneLevelsByInputUnit: step 16 with factor -1 and offset 24 gives 8.
		// Because of truncation and clamping, a round trip need not return the original input.
		lReturn[0] = (int) (((double) mZonesLevel[0] * mFactor) + (double) mOffset);
		lReturn[1] = (int) (((double) mZonesLevel[1] * mFactor) + (double) mOffset);

		return lReturn;
	}

	/**
	 * Get the audio level in percent to represent in the meter from the
	 * percentage level.
	 * 
	 * @param iPercent
	 *            The level in percentage.
	 * @return The audio level to represent in the meter.
	 */
	public double getAudioPercentLevel(double iPercent) {

		// mMax may be below mMin. The built-in tables run from 100 at index 0 down to 0 at index
		// 63, so they pass max 0 and min 63, and 100% lands on index 0. The index is not clamped,
		// so a percent far enough outside 0 to 100 throws ArrayIndexOutOfBoundsException.
		int lIndex = (int) ((iPercent * (double) (mMax - mMin)) / 100. + mMin + 0.5);

		return mDynamicTable[lIndex];
	}

	/**
	 * Copies all the fields (name, dynamic tables, scale unit, ...) of the
	 * source object in parameter into the current object. The object must be of
	 * the same type of the current object.
	 * 
	 * @param audioScale
	 *            The object's fields we want to copied.
	 */
	public void copyDataField(AudioScale audioScale) {

		// walks up from the current class through its superclasses
		try {
			// Walks the whole class chain up to Object and copies every non-static, non-transient
			// field by reference, so both objects then share the same table arrays. If the
			// argument lacks a field declared by a subclass, Field.get throws
			// IllegalArgumentException, which is not caught.
			for (Class lCurrentClass = this.getClass(); lCurrentClass != null; lCurrentClass = lCurrentClass
					.getSuperclass()) {

				// returnes all the fields of the current class
				Field[] fields = lCurrentClass.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					if (!Modifier.isStatic(fields[i].getModifiers())
							&& !Modifier.isTransient(fields[i].getModifiers())) {

						// sets the new value for this field
						fields[i].setAccessible(true);
						fields[i].set(this, fields[i].get(audioScale));
					}
				}
			}

		} catch (IllegalAccessException e) {
			// An access failure stops the copy midway. Fields already copied keep their new
			// values.
			log.error("copyDataField",e); //$NON-NLS-1$
		}
	}

	/**
	 * Returnes true if the 2 Scales have the same name.
	 * 
	 * @param o
	 *            The object to compare.
	 * @return True if the 2 names are equal.
	 */
	public boolean equals(Object o) {
		// Name match is case-sensitive while compareTo ignores case, so names differing only in
		// case compare as 0 yet are not equal.
		if (o != null && o instanceof AudioScale) {
			return getName().equals(((AudioScale) o).getName());
		}
		return false;
	}

	/**
	 * Compare the Scales with their name, ignoring case.
	 * 
	 * @param o
	 *            The object to compare.
	 * @return a negative integer, zero or a positive integer in alphabetical
	 *         order.
	 */
	public int compareTo(Object o) {
		// Compares against o.toString(), so any object is ordered by its string form. A null
		// argument throws NullPointerException.
		return getName().compareToIgnoreCase(o.toString());
	}

	/**
	 * Returns the name of the scale.
	 * 
	 * @return The name of the scale.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Loads locale independant standard AudioScales into list.
	 */
	public static List createDefaultScales() {
		// Returns five scales in this order: digital peak, digital peak+VU, UK PPM, EBU PPM, VU.
		// AudioMeter searches this list by name for the peak+VU entry.
		Vector lReturn = new Vector();

		// Step 0 is full scale (100%) and step 63 is 0%. With factor -1 and offset 0, a step
		// converts to -step dBFS, which matches the labels: step 20 is "-20".
		double[] lDPMDynTable = { 100.0, 97.5, 95.0, 92.5, 90.0, 87.5, 85.0,
				82.5, 80.0, 77.5, 75.0, 72.5, 70.0, 67.5, 65.0, 62.5, 60.0,
				57.5, 55.0, 52.5, 50.0, 48.0, 46.0, 44.0, 42.0, 40.0, 38.0,
				36.0, 34.0, 32.0, 30.0, 28.5, 27.0, 25.5, 24.0, 22.5, 21.0,
				19.5, 18.0, 16.5, 15.0, 14.25, 13.5, 12.75, 12.0, 11.25, 10.5,
				9.75, 9.0, 8.25, 7.5, 7.0, 6.5, 6.0, 5.5, 5.0, 4.5, 4.0, 3.5,
				3.0, 2.5, 1.7, 0.9, 0.0 };
		// Ticks fall on every step from 0 to 20, then on 30, 40 and 45.
		boolean[] lDPMTicks = new boolean[64];
		for (int i = 0; i < 21; i++)
			lDPMTicks[i] = true;
		lDPMTicks[30] = true;
		lDPMTicks[40] = true;
		lDPMTicks[45] = true;
		String[] lDPMLabels = new String[64];
		lDPMLabels[0] = " 0"; //$NON-NLS-1$
		lDPMLabels[5] = "-5"; //$NON-NLS-1$
		lDPMLabels[10] = "-10"; //$NON-NLS-1$
		lDPMLabels[15] = "-15"; //$NON-NLS-1$
		lDPMLabels[20] = "-20"; //$NON-NLS-1$
		lDPMLabels[30] = "-30"; //$NON-NLS-1$
		lDPMLabels[40] = "-40"; //$NON-NLS-1$
		lDPMLabels[50] = "-50"; //$NON-NLS-1$
		lDPMLabels[60] = "-60"; //$NON-NLS-1$

		// Argument order is factor, offset, max, min: factor -1, offset 0, max 0, min 63. Zone
		// input levels {0, 0} put both boundaries on step 0.
		AudioScale lDigitalPM = new AudioScale(
				"Digital Peak Meter - EBU Digital (IEC60268-18)", AudioScale.DIGITAL, AudioScale.PEAK, //$NON-NLS-1$
				lDPMDynTable, lDPMTicks, lDPMLabels, "dBFS", "dBFS", -1.0, 0, 0, //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				63, new int[] { 0, 0 }, new Color[] { Color.green, Color.red,
						Color.red });

		// Ballistic 3 sets both the peak and VU bits. The name contains "Digital Peak+VU", which
		// AudioMeter matches when choosing its default scale. The tables are the same array
		// instances as the peak scale's, so a change through one scale shows in the other.
		AudioScale lDigitalPMVU = new AudioScale(
				"Digital Peak+VU Meter - EBU Digital (IEC60268-18)", AudioScale.DIGITAL, AudioScale.PEAK //$NON-NLS-1$
						+ AudioScale.VU, lDPMDynTable, lDPMTicks, lDPMLabels,
				"dBFS", "dBFS", -1.0, 0, 0, 63, new int[] { 0, 0 }, new Color[] { Color.green, Color.red, Color.red }); //$NON-NLS-1$//$NON-NLS-2$

		lReturn.add(lDigitalPM);
		lReturn.add(lDigitalPMVU);

		// Analog PMs

		double[] lAPMDynTable = { 100.0, 99.7, 99.4, 99.0, 98.7, 98.3, 98.0,
				97.3, 97.0, 96.3, 94.9, 92.8, 90.0, 86.67, 83.33, 80.0, 76.67,
				73.33, 70.0, 66.67, 63.33, 60.0, 56.67, 53.33, 50.0, 46.67,
				43.33, 40.0, 36.67, 33.33, 30.0, 26.67, 23.33, 20.0, 16.67,
				13.33, 10.0, 7.6, 6.2, 5.2, 4.5, 4.0, 3.8, 3.4, 3.1, 3.1, 2.8,
				2.8, 2.8, 2.4, 2.1, 2.1, 2.1, 2.1, 1.7, 1.7, 1.7, 1.7, 1.4,
				1.48, 1.11, 0.7, 0.37, 0.0 };

		boolean[] lAPMTicks = new boolean[64];
		lAPMTicks[36] = true;
		lAPMTicks[32] = true;
		lAPMTicks[28] = true;
		lAPMTicks[24] = true;
		lAPMTicks[20] = true;
		lAPMTicks[16] = true;
		lAPMTicks[12] = true;
		String[] lAPMLabels = new String[64];
		lAPMLabels[36] = "1"; //$NON-NLS-1$
		lAPMLabels[32] = "2"; //$NON-NLS-1$
		lAPMLabels[28] = "3"; //$NON-NLS-1$
		lAPMLabels[24] = "4"; //$NON-NLS-1$
		lAPMLabels[20] = "5"; //$NON-NLS-1$
		lAPMLabels[16] = "6"; //$NON-NLS-1$
		lAPMLabels[12] = "7"; //$NON-NLS-1$

		// Offset 24 with factor -1 converts step n to 24 - n in the input unit. Zone input levels
		// {8, 8} become step 16 for both boundaries.
		AudioScale lAnalogPM = new AudioScale(
				"Analog Peak Meter - UK PPM (IEC60268-10 type IIa)", AudioScale.ANALOG, AudioScale.PEAK, //$NON-NLS-1$
				lAPMDynTable, lAPMTicks, lAPMLabels, "dBu", "dBFS", -1.0, 24, //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				0, 63, new int[] { 8, 8 }, new Color[] { Color.white, Color.red, Color.red });

		lReturn.add(lAnalogPM);

		boolean[] lAPMTicksB = new boolean[64];
		lAPMTicksB[12] = true;
		lAPMTicksB[14] = true;
		lAPMTicksB[15] = true;
		lAPMTicksB[16] = true;
		lAPMTicksB[18] = true;
		lAPMTicksB[20] = true;
		lAPMTicksB[22] = true;
		lAPMTicksB[24] = true;
		lAPMTicksB[26] = true;
		lAPMTicksB[28] = true;
		lAPMTicksB[30] = true;
		lAPMTicksB[32] = true;
		lAPMTicksB[34] = true;
		lAPMTicksB[36] = true;

		// Labels follow the 24 - step conversion: step 20 is "+4" and step 36 is "-12".
		String[] lAPMLabelsB = new String[64];
		lAPMLabelsB[36] = "-12"; //$NON-NLS-1$
		lAPMLabelsB[32] = "-8"; //$NON-NLS-1$
		lAPMLabelsB[28] = "-4"; //$NON-NLS-1$
		lAPMLabelsB[24] = "test"; //$NON-NLS-1$  
		lAPMLabelsB[20] = "+4"; //$NON-NLS-1$
		lAPMLabelsB[16] = "+8"; //$NON-NLS-1$
		lAPMLabelsB[12] = "+12"; //$NON-NLS-1$

		// Shares the lAPMDynTable array with the UK PPM scale. Zone input levels {9, 9} become
		// step 15.
		AudioScale lAnalogPMB = new AudioScale(
				"Analog Peak Meter - EBU PPM (IEC60268-10 type IIb)", AudioScale.ANALOG, AudioScale.PEAK, //$NON-NLS-1$
				lAPMDynTable, lAPMTicksB, lAPMLabelsB, "dBu", "dBFS", -1.0, 24, //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				0, 63, new int[] { 9, 9 }, new Color[] { Color.white, Color.red, Color.red });

		lReturn.add(lAnalogPMB);

		double[] lVUDynTable = { 100.0, 99.6, 99.6, 99.6, 99.2, 99.2, 98.8,
				98.5, 98.1, 97.7, 97.3, 96.5, 96.0, 95.8, 95.0, 94.2, 92.7,
				90.0, 82.0, 74.0, 66.0, 60.0, 54.0, 48.0, 42.0, 36.0, 33.0,
				30.0, 28.0, 26.0, 24.0, 23.0, 22.0, 21.0, 20.0, 19.0, 18.0,
				17.0, 16.0, 15.0, 14.0, 13.39, 12.78, 12.17,
				11.57, 10.96, 10.35, 9.74, 9.13, 8.52,
				7.91, 7.3, 6.7, 6.09, 5.48, 4.87,
				4.26, 3.65, 3.04, 2.43, 1.83, 1.22,
				0.61, 0.0 };
		boolean[] lVUTicks = new boolean[64];
		lVUTicks[40] = true;
		lVUTicks[30] = true;
		lVUTicks[27] = true;
		lVUTicks[26] = true;
		lVUTicks[25] = true;
		lVUTicks[24] = true;
		lVUTicks[23] = true;
		lVUTicks[22] = true;
		lVUTicks[21] = true;
		lVUTicks[20] = true;
		lVUTicks[19] = true;
		lVUTicks[18] = true;
		lVUTicks[17] = true;

		String[] lVULabels = new String[64];
		lVULabels[40] = "-20"; //$NON-NLS-1$
		lVULabels[30] = "-10"; //$NON-NLS-1$
		lVULabels[27] = "-7"; //$NON-NLS-1$
		lVULabels[25] = "-5"; //$NON-NLS-1$
		lVULabels[23] = "-3"; //$NON-NLS-1$
		lVULabels[22] = "-2"; //$NON-NLS-1$
		lVULabels[21] = "-1"; //$NON-NLS-1$
		lVULabels[20] = " 0"; //$NON-NLS-1$
		lVULabels[19] = " 1"; //$NON-NLS-1$
		lVULabels[18] = " 2"; //$NON-NLS-1$
		lVULabels[17] = " 3"; //$NON-NLS-1$

		// Type 0 is neither ANALOG nor DIGITAL, so AudioMeter.set0dBFS keeps no offset for it.
		// Zone input levels {1, 4} become steps {23, 20}. The " 0" label sits on step 20, which
		// converts to 4 dBu. The presentation unit "dB" carries an offset of -4.
		AudioScale lVU = new AudioScale("VU Meter (IEC60268-17)", 0, //$NON-NLS-1$
				AudioScale.VU, lVUDynTable, lVUTicks, lVULabels, "dBu", "dBFS", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				-1.0, 24, 0, 63, new int[] { 1, 4 }, new Color[] { Color.green,
						Color.yellow, Color.red }, "dB", -4); //$NON-NLS-1$

		lReturn.add(lVU);

		return lReturn;
	}
}
