package com.briberia.monako.sam;

import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.StatusDebouncing;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract representation of any probing property in xml file.
 * <p>
 * Probing properties are children of {@link AbstractProbingDataGroup}.
 * <p>
 * 
 */
public abstract class AbstractProbingProperty extends AbstractProperty implements ProbingProperty, XMLSerializable {

	/**
	 * Attribute defaults apply when an attribute is absent. AbstractProperty.PROPERTY_XML_FORMAT
	 * reads the common attributes last.
	 */
	protected static final XMLFormat<AbstractProbingProperty> PROBING_PROPERTY_XML_FORMAT =
		new XMLFormat<AbstractProbingProperty>(AbstractProbingProperty.class) {

		@Override
		public void read(InputElement xml, AbstractProbingProperty probingProperty) throws XMLStreamException {
			// The default "0" yields a single offset of 0. A value that is not a comma list of
			// integers throws NumberFormatException from setOffset.
			probingProperty.setOffset(xml.getAttribute("offset", "0"));
			probingProperty.setSignalMultiplierOffset(xml.getAttribute("signalMultiplierOffset", 0));
			// The default "0" makes hasVariableOffset false.
			probingProperty.setOffsetIndexSelectionCode( xml.getAttribute("offsetIndexSelectionCode", "0"));
			String resettable = xml.getAttribute("resettable", (String) null);
			if (resettable != null) {
				probingProperty.setResettable(Boolean.parseBoolean(resettable));
			}
			// When read from XML, an absent mask becomes Mask.MAX_HEX_MASK, not the field's
			// initial Mask.LONG_HEX_MASK.
			probingProperty.setMask(xml.getAttribute("mask", Mask.MAX_HEX_MASK));
			probingProperty.setDebouncer(xml.getAttribute("debouncer", "NO"));
			probingProperty.setDebouncerLatch(xml.getAttribute("debouncerLatch", false));
			// The set part uses StatusDebouncing.DURATION and the clear part uses
			// StatusDebouncing.LATCH. An absent attribute passes null to the builder.
			probingProperty.setSetDurationValue(DurationDebouncingValue.buildNewDurationDebouncingValue(StatusDebouncing.DURATION, xml
					.getAttribute("durationSet", (String) null)));
			probingProperty.setClearDurationValue(DurationDebouncingValue.buildNewDurationDebouncingValue(StatusDebouncing.LATCH, xml
					.getAttribute("durationClear", (String) null)));
			probingProperty.setGetter(xml.getAttribute("getter", ""));
			probingProperty.setParentType(xml.getAttribute("parentType", ""));
			// Read as a string so that setDefaultEnabled, which also sets enableStateAllowed, runs
			// only when the attribute is present.
			String defaultEnabled = xml.getAttribute("defaultEnabled", (String) null);
			if (defaultEnabled != null) {
				probingProperty.setDefaultEnabled(Boolean.parseBoolean(defaultEnabled));
			}
			probingProperty.setProbeName(xml.getAttribute("probeName", (String) null));
			probingProperty.setProbeAttributeIndex(xml.getAttribute("probeAttributeIndex", -1));
			// A null or blank option leaves optionId "" and optionRequired false.
			probingProperty.setOptionId(xml.getAttribute("optionId", (String) null));
			probingProperty.setXAdminVisible(xml.getAttribute("xadminVisible", true));
			AbstractProperty.PROPERTY_XML_FORMAT.read(xml, probingProperty);
		}

		@Override
		public void write(AbstractProbingProperty probingProperty, OutputElement xml) throws XMLStreamException {}
	};

	/**
	 * List of the different offsets.
	 * <p>
	 * In the xml description, the offsets are given in the offset attribute,
	 * separated with ",". All these offsets are bufferized in a list in memory.
	 */
	protected final List<Integer> offsets = new ArrayList<Integer>();

	/**
	 * Code to select the offset to use in the list.
	 * <p>
	 * By default the code = "0" meaning that only the first offset is used.
	 * Any other code means a variable offset.
	 */
	protected String offsetIndexSelectionCode;

	/**
	 * Offset (in number of bits) of the signal multiplier.
	 */
	protected int signalMultiplierOffset;

	/**
	 * Optional attribute telling if the event can be reset or not default state
	 * is "true" (could be changed to false in xml definition).
	 */
	private Boolean resettable;

	/**
	 * Mask object built from {@link #mask}.
	 */
	protected Mask maskObject = Mask.DEFAULT;

	/**
	 * String representation of {@link Mask}.
	 */
	protected String mask = Mask.LONG_HEX_MASK;

	/**
	 * Debouncing policy for the binary value of the property.
	 * <p>
	 * Default value : NO.
	 */
	protected DebouncerType debouncerType = DebouncerType.NO;

	/**
	 * If true set the debouncer with the latch option, default is "false".
	 */
	protected boolean debouncerLatch = false;

	/**
	 * The duration value used for the set part of the debouncing.
	 * {@code Null} by default.
	 */
	private DurationDebouncingValue setDurationValue;

	/**
	 * The duration value used for the clear part of the debouncing.
	 * {@code Null} by default.
	 */
	private DurationDebouncingValue clearDurationValue;

	/**
	 * Getter of the aggregator to get the probe from the parent property.
	 * <p>
	 * If the @getter or @parentType attribute is empty, the property is not
	 * data driven.
	 */
	protected String getter = "";

	/**
	 * Parent type of the probe property.
	 * <p>
	 * If the @getter or @parentType attribute is empty, the property is not
	 * data driven.
	 */
	protected String parentType = "";

	/**
	 * Initial enabled state of the property.
	 */
	protected boolean defaultEnabled;
	/**
	 * Becomes true only through setDefaultEnabled and is never cleared.
	 */
	protected boolean enableStateAllowed = false;

	/**
	 * Name of the probe required for the property.
	 */
	private String probeName = "";

	/**
	 * Index of the property in the probe.
	 */
	private int probeAttributeIndex = -1;

	/**
	 * Changed only together with optionRequired in setOptionId.
	 */
	private String optionId = "";

	private boolean optionRequired = false;

	/**
	 * Indicate if the property to link must be visible by XAdmin or not.
	 * Default value is true
	 */
	private boolean xadminVisible = true;

	public boolean hasResettable() {
		if (resettable != null) {
			return true;
		}
		return false;
	}

	/**
	 * Check if the event can be reset or not.
	 * <p>
	 * Beware !, this operation returns "true" if the attribute was not found in
	 * the XML description.
	 * 
	 * @return true if the event can be reset false otherwise
	 */
	public boolean isResettable() {
		if (resettable == null) {
			return true;
		} else {
			return resettable;
		}
	}

	/**
	 * Set the "resettable" attribute.
	 * 
	 * @param resettable true if the event can be reset
	 */
	public void setResettable(boolean resettable) {
		if (resettable) {
			this.resettable = Boolean.TRUE;
		} else {
			this.resettable = Boolean.FALSE;
		}
	}
	
	public boolean isXAdminVisible() {
		return xadminVisible;
	}
	
	private void setXAdminVisible(boolean xadminVisible) {
		this.xadminVisible = xadminVisible;
	}

	@Override
	public final boolean isEntityProperty() {
		return true;
	}

	@Override
	public final boolean isProbingProperty() {
		return true;
	}

	@Override
	public String toString() {
		return this.toString("    ");
	}

	@Override
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();

		String newLine = System.getProperty("line.separator");
		String separator = ", ";
		String tab = "   ";

		String level1 = indent + tab;

		result.append(indent);
		result.append(AbstractProbingProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(super.toString(level1));

		result.append("offset: ");
		result.append(this.getOffset());
		result.append(separator);
		result.append("type: ");
		result.append(type);
		result.append(separator);
		result.append("mask: ");
		result.append(mask);
		result.append(separator);

		result.append(separator);
		result.append("max: ");
		result.append(getMax());
		result.append(separator);
		result.append("min: ");
		result.append(getMin());
		result.append(separator);
		result.append("initial: ");
		result.append(getInitial());
		result.append(separator);

		result.append("probeName: ");
		result.append(probeName);
		result.append(separator);
		result.append("probeAttributeIndex: ");
		result.append(probeAttributeIndex);

		if (states != null) {
			result.append(separator);
			result.append("states: '");
			result.append(states);
			result.append("'");
		}

		result.append(newLine);

		if (getUnit() != null) {
			result.append(level1);
			result.append("unit: '");
			result.append(getUnit());
			result.append("'");
			result.append(newLine);
		}

		result.append(indent);
		result.append("} //");
		result.append(AbstractProbingProperty.class.getName());
		result.append(newLine);

		return result.toString();
	}

	/** @return string representation of the mask */
	public String getMask() {
		return mask;
	}

	/**
	 * A null mask keeps the string null while maskObject falls back to Mask.DEFAULT.
	 */
	public void setMask(String aMask) {
		this.mask = aMask;
		if (aMask != null) {
			this.maskObject = new Mask(aMask);
		} else {
			this.maskObject = Mask.DEFAULT;
		}
	}

	/** @return the mask as an object */
	public Mask getMaskObject() {
		return maskObject;
	}

	/**
	 * Sets offsets (in number of bits).
	 * 
	 * @param allOffsetString is the offset separated with "," e.g. 27 or
	 * 125,126,249.
	 */
	public void setOffset(String allOffsetString) {
		// Clearing first makes this replace the whole list. Example: "125, 126,249" gives [125,
		// 126, 249], with spaces trimmed. An empty string throws NumberFormatException after the
		// list is already cleared.
		offsets.clear();

		String[] offsetStrings = allOffsetString.split(",");
		for (String offsetString : offsetStrings) {
			int offset = Integer.parseInt(offsetString.trim());
			offsets.add(offset);
		}
	}

	/** Sets ONE offset (in number of bits). */
	public void setOffset(int theOffset) {
		// Replaces only index 0 and keeps the others. Example: [125, 126, 249] then setOffset(5)
		// gives [5, 126, 249].
		setOffset(0, theOffset);
	}

	/**
	 * Add an offset into the list.
	 * <p>
	 * Beware ! The list has no hole within the offset indices. As soon as the
	 * caller set offset for an index higher than the size, all the intermediate
	 * offsets are set to null.
	 */
	private void setOffset(int index, int theOffset) {
		// Padding with null keeps indices dense. The shown callers only pass index 0, which pads
		// at most an empty list.
		while (offsets.size() <= index) {
			offsets.add(null);
		}
		offsets.set(index, theOffset);
	}

	public int getOffset() {
		return getOffset(0);
	}

	public int getOffset(int index) {
		// An index past the end reads as 0, the same as for an empty list. A negative index is not
		// guarded and throws from the list.
		if (offsets.size() <= index) {
			return 0;
		} else {
			return offsets.get(index);
		}
	}

	public void setOffsetIndexSelectionCode(String offsetIndexSelectionCode) {
		this.offsetIndexSelectionCode = offsetIndexSelectionCode;
	}

	public String getOffsetIndexSelectionCode() {
		return offsetIndexSelectionCode;
	}

	/**
	 * @return true if the offset index selection code is not "0", i.e. the
	 * offset is selected dynamically.
	 */
	public boolean hasVariableOffset() {
		// A null code also counts as variable, because only the exact string "0" means fixed.
		return !"0".equals(getOffsetIndexSelectionCode());
	}

	/**
	 * Sets the signal multiplier offset (in number of bits).
	 * 
	 * @param attribute is the offset (in number of bits) of the signal
	 * multiplier property.
	 */
	protected void setSignalMultiplierOffset(int attribute) {
		this.signalMultiplierOffset = attribute;
	}

	/**
	 * @return true if signalMultiplierOffset is not equal to zero.
	 */
	public boolean hasSignalMultiplierOffset() {
		// Zero doubles as "no multiplier", so bit offset 0 cannot denote a real multiplier
		// position.
		return signalMultiplierOffset != 0;
	}

	/** @return the offset (in number of bits) for the signal multiplier. */
	public int getSignalMultiplierOffset() {
		return signalMultiplierOffset;
	}

	/** @return the debouncing policy for the binary value of the property. */
	public DebouncerType getDebouncerType() {
		return debouncerType;
	}

	/**
	 * @return the duration value that is used to build the set part of a
	 * duration-debouncing.
	 */
	public DurationDebouncingValue getSetDurationValue() {
		return setDurationValue;
	}

	private void setSetDurationValue(DurationDebouncingValue setDurationValue) {
		this.setDurationValue = setDurationValue;
	}

	/**
	 * @return the duration value that is used to build the clear part of a
	 * duration-debouncing.
	 */
	public DurationDebouncingValue getClearDurationValue() {
		return clearDurationValue;
	}

	private void setClearDurationValue(DurationDebouncingValue clearDurationValue) {
		this.clearDurationValue = clearDurationValue;
	}

	/** @return true if the property is debounced. */
	public boolean isDebounced() {
		return debouncerType != DebouncerType.NO;
	}

	public void setDebouncer(String debouncerType) {
		this.debouncerType = DebouncerType.getDebouncerType(debouncerType);
	}

	public boolean isDebouncerLatch() {
		return debouncerLatch;
	}

	public void setDebouncerLatch(boolean latch) {
		this.debouncerLatch = latch;
	}

	/**
	 * @return true if the property has a getter and a parentType.
	 * <p>
	 * In this case, the probing property is data driven. If the @getter or
	 * @parentType attribute is empty, the property is not data driven.
	 */
	@Override
	public boolean isDataDriven() {
		// Both getter and parentType must be non-empty. The XML defaults "" keep a property
		// non-data-driven.
		return !getter.equals("") && !parentType.equals("");
	}

	/**
	 * @return the getter of the aggregator to get the probe from the parent
	 * property.
	 */
	public String getGetter() {
		return getter;
	}

	public void setGetter(String getter) {
		this.getter = getter;
	}

	/** @return the parent type of the probe property. */
	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	/**
	 * @return the initial enabled state of the property. Set to false if not
	 * specified.
	 */
	public boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public void setDefaultEnabled(boolean defaultEnabled) {
		this.defaultEnabled = defaultEnabled;
		// Any explicit call, even with false, marks the enabled state as allowed.
		enableStateAllowed = true;
	}

	public boolean isEnableStateAllowed() {
		return enableStateAllowed;
	}

	/** @return the name of the probe needed by the property. */
	public String getProbeName() {
		return probeName;
	}

	public void setProbeName(String probeName) {
		this.probeName = probeName;
	}

	/**
	 * @return the index of the property in the probe.
	 */
	public int getProbeAttributeIndex() {
		return probeAttributeIndex;
	}

	public void setProbeAttributeIndex(int probeAttributeIndex) {
		this.probeAttributeIndex = probeAttributeIndex;
	}
	
	public void setOptionId(String option) {
		// Blank input keeps the previous value. Once an option is set, optionRequired stays true.
		if (StringUtils.isNotBlank(option)) {
			this.optionId = option;
			optionRequired = true;
		}
	}
	
	public String getOptionId() {
		return optionId;
	}
	
	public boolean isOptionRequired() {
		return optionRequired;
	}
	
	public boolean isInvalidValueSupported() {
		return false;
	}
}
