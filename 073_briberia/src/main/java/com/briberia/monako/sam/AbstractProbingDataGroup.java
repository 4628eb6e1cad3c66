/*
 * Holds a group's probing properties and indexes them by id in separate maps for each kind, such
 * as measurements, controls, calibrations, detected, text, threshold, diagnostic and simple
 * properties. Each map is created on the first add of its kind. Every add also registers the
 * property through the inherited addProperty, and each status kind goes through putStatusProperty
 * so it also lands in the shared statuses map. The typed lookups resolve an id with getProperty
 * and narrow it step by step, from probing to status to threshold or diagnostic, throwing
 * IllegalArgumentException when the kind does not match. XML reading fills the offset, deviceId
 * and resettable attributes before handing the rest to the parent data group format.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.util.FastMap;
import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.collections.ListUtils;

/**
 * This class describes a group of data holding probing properties.
 * 
 */
public abstract class AbstractProbingDataGroup extends AbstractDataGroup implements ProbingDataGroup, XMLSerializable {

	/**
	 * Reads the probing-specific attributes onto an existing instance, then reuses the inherited
	 * data group format for the remaining content.
	 */
	protected static final XMLFormat<AbstractProbingDataGroup> PROBING_XML_FORMAT =
		new XMLFormat<AbstractProbingDataGroup>(AbstractProbingDataGroup.class) {

		@Override
		public void read(InputElement xml, AbstractProbingDataGroup probing) throws XMLStreamException {
			// A missing offset attribute gives 0.
			probing.setOffset(xml.getAttribute("offset", 0));

			// The default -1 marks the attribute as absent and leaves deviceId null, so an
			// explicit deviceId of -1 in the XML is also ignored.
			short deviceId = (short) xml.getAttribute("deviceId", -1);
			if (deviceId != -1) {
				probing.setDeviceId(deviceId);
			}
			// Reading the attribute as a string keeps an absent attribute distinct from false, so
			// resettable stays null, isResettable reports true and hasResettable reports false.
			String resettable = xml.getAttribute("resettable", (String) null);
			if (resettable != null) {
				probing.setResettable(Boolean.parseBoolean(resettable));
			}
			DATA_GROUP_XML_FORMAT.read(xml, probing);
		}

		@Override
		public void write(AbstractProbingDataGroup probing, OutputElement xml) throws XMLStreamException {}
	};
	
	/**
	 * These shared empty arrays are returned whenever no calibration or detected property was
	 * added, so every such caller receives the same instance.
	 */
	public static final Calibration[] EMPTY_CALIBRATIONS = {};
	public static final DetectedStatusProperty[] EMPTY_DETECTEDS = {};

	protected int offset;

	/**
	 * Stays null unless the XML carries a deviceId other than -1 or setDeviceId is called.
	 */
	protected Short deviceId = null;
	
	/**
	 * Optional attribute telling if the event can be reset or not
	 * default state is "true" (could be changed to false in xml definition)
	 */
	private Boolean resettable = null;

	/**
	 * Each map is keyed by property id, so adding a second property with the same id replaces the
	 * first one in that map.
	 */
	private Map<String, DetectedStatusProperty> detecteds;

	/**
	 * Collects every status kind (detected, text, threshold, diagnostic and plain status) through
	 * putStatusProperty, in addition to any per-kind map.
	 */
	private Map<String, StatusProperty> statuses;
	protected Map<String, MeasurementProperty> measurements;
	protected Map<String, Calibration> calibrations;
	protected Map<String, Control> controls;
	private Map<String, TextStatusProperty> texts;

	private Map<String, SimpleProbingProperty> simples;
	private Map<String, ThresholdStatusProperty> thresholds;

	private Map<String, DiagnosticStatusProperty> diagnostics;
	
	
	/**
	 * The assertion only runs when assertions are enabled; with them off, a null argument fails
	 * with NullPointerException at getId.
	 */
	public void addMeasurement(MeasurementProperty aMeasurement) {
		assert aMeasurement != null : "Missing mandatory measurement argument";

		if (measurements == null) {
			measurements = new FastMap<String, MeasurementProperty>();
		}
		measurements.put(aMeasurement.getId(), aMeasurement);
		addProperty(aMeasurement);
	}
	

	public void insertMeasurement(MeasurementProperty aMeasurement) {

		addMeasurement(aMeasurement);
	}
	
	
	public MeasurementProperty findMeasurement(String theId) {
		if (measurements != null) {
			return measurements.get(theId);
		} else {
			return null;
		}
	}
	
	
	/**
	 * The map values are copied into a new list so the caller can change it freely; with no
	 * measurements, the shared immutable ListUtils.EMPTY_LIST is returned instead, and adding to
	 * it throws.
	 */
	public List<MeasurementProperty> getMeasurements() {
		if (measurements != null) {
			return new ArrayList<MeasurementProperty>(measurements.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	
	public void addControl(Control aControl) {
		assert aControl != null : "Missing mandatory control argument";

		if (controls == null) {
			controls = new HashMap<String, Control>();
		}
		controls.put(aControl.getId(), aControl);
		addProperty(aControl);
	}

	
	public void addCalibration(Calibration aParameter) {
		assert aParameter != null : "Missing mandatory calibration argument";

		if (calibrations == null) {
			calibrations = new FastMap<String, Calibration>();
		}
		addProperty(aParameter);
		calibrations.put(aParameter.getId(), aParameter);
	}
	
	
	/**
	 * Arrays.asList gives a fixed-size list over a fresh array, or over the shared
	 * EMPTY_CALIBRATIONS when none were added.
	 */
	public List<Calibration> getCalibrations() {
		return Arrays.asList(getCalibrationArray());
	}
	
		
	public Calibration[] getCalibrationArray() {
		if(calibrations!=null){
		return calibrations.values().toArray(
				new Calibration[calibrations.values().size()]);
		} else {
			return EMPTY_CALIBRATIONS;
		}
	}
	

	public Control findControl(String theId) {
		if (controls != null) {
			return controls.get(theId);
		} else {
			return null;
		}
	}
	
	
	public List<Control> getControls() {
		if (controls != null) {
			return new ArrayList<Control>(controls.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	public List<TextStatusProperty> getTexts() {
		if (texts != null) {
			return new ArrayList<TextStatusProperty>(texts.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	
	public boolean isEntity() {
		return false;
	}
	
	
	public boolean isDevice() {
		return false;
	}
	
	
	public void setOffset(int theOffset) {
		offset = theOffset;
	}
	
	
	public int getOffset() {
		return offset;
	}
	
	
	@Override
	public final boolean isProbing() {
		return true;
	}
	
	
	public void addDetected(DetectedStatusProperty aStatus) {
		assert aStatus != null : "setDetected - The status argument is 'null'";

		if (detecteds == null) {
			detecteds = new FastMap<String, DetectedStatusProperty>();
		}

		// A duplicate id is only reported when assertions are enabled; otherwise the put below
		// silently replaces the earlier detected status.
		assert detecteds.get(aStatus.getId()) == null : "addDetected - A detected status with id="
				+ aStatus.getId() + " is already present. The new one is overriding the oldest";

		detecteds.put(aStatus.getId(), aStatus);

		// Fill this class statuses
		putStatusProperty(aStatus);
	}
	
	
	public DetectedStatusProperty[] getDetecteds() {
		if (detecteds != null) {
			return detecteds.values().toArray(new DetectedStatusProperty[detecteds.values().size()]);
		} else {
			return EMPTY_DETECTEDS;
		}
	}

	/**
	 * Returns false both when the map was never created and when it is empty.
	 */
	public boolean hasDetected() {
		if (detecteds != null) {
			return detecteds.size() > 0;
		} else {
			return false;
		}
	}

	/**
	 * check if the event can be reset or not
	 * beware !, this operation returns "true" if the attribute was not found
	 * in the XML description 
	 * 
	 * @return true if the event can be reset false otherwise
	 */
	public boolean isResettable() {
		// An absent attribute counts as resettable.
		if(resettable == null) {
			return true;
		} else {
			return resettable;
		}
	}



	public boolean hasResettable() {
		if(resettable != null) {
			return true;
		}
		return false;
	}

	/**
	 * set the "resettable" attribute
	 * 
	 * @param resettable true if the event can be reset
	 */
	public void setResettable(boolean resettable) {
		if(resettable) {
			this.resettable = Boolean.TRUE;
		} else {
			this.resettable = Boolean.FALSE;
		}
	}
	
	
	/**
	 * Goes only into the statuses map and the inherited property list, not into any per-kind map,
	 * so getThresholdStatuses and similar getters do not return it.
	 */
	public void addStatusProperty(StatusProperty aStatus) {
		assert aStatus.getId() != null : "addStatusProperty - Missing Id in the status argument";
		putStatusProperty(aStatus);
	}
	
	public void addText(TextStatusProperty aText) {
		assert aText.getId() != null : "Missing mandatory id in text argument";

		if (texts == null) {
			texts = new FastMap<String, TextStatusProperty>();
		}
		texts.put(aText.getId(), aText);
		putStatusProperty(aText);
	}
	
	@Override
	public String getType() {
		return null;
	}

	@Override
	public String[] getValidTypeNames() {
		return null;
	}

	@Override
	public List<String> getValidTypeNamesList() {
		return null;
	}

	@Override
	public abstract DataClassEnum getDataType();

	/**
	 * This is the single path for status kinds; it records the status in statuses and then in the
	 * inherited property list.
	 */
	private void putStatusProperty(StatusProperty aStatus) {
		if (statuses == null) {
			statuses = new FastMap<String, StatusProperty>();
		}
		statuses.put(aStatus.getId(), aStatus);
		addProperty(aStatus);
	}


	public List<StatusProperty> getStatusProperties() {
		if (statuses != null) {
			return new ArrayList<StatusProperty>(statuses.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	
	/**
	 * A threshold that is not data driven is bound to its input property, which is looked up by id
	 * among the properties already added. The input must therefore be added first: adding
	 * threshold "t1" with input "temp" before measurement "temp" throws IllegalArgumentException,
	 * and "t1" is not stored.
	 */
	public void addThresholdStatus(ThresholdStatusProperty aThreshold) {
		assert aThreshold.getId() != null : "addThresholdStatus - Missing Id in the threshold argument";

		if (thresholds == null) {
			thresholds = new FastMap<String, ThresholdStatusProperty>();
		}
		// A data-driven threshold skips the binding step and is stored without an input property.
		if (!aThreshold.isDataDriven()) {

			Property input = getProperty(aThreshold.getInput());
			if (input == null) {
				throw new IllegalArgumentException("addThresholdStatus - The input id '" + aThreshold.getInput()
						+ "' is undefined for threshold id " + aThreshold.getId());
			}
			// The input must be a probing property because setInputProperty takes a
			// ProbingProperty.
			if (!input.isProbingProperty()) {
				throw new IllegalArgumentException("addThresholdStatus - The input '" + aThreshold.getInput()
						+ "' is not a probing property (in threshold with id " + aThreshold.getId() + "'");
			}
			aThreshold.setInputProperty((ProbingProperty) input);
		}
		thresholds.put(aThreshold.getId(), aThreshold);
		putStatusProperty(aThreshold);
	}
	
	
	public void addDiagnosticStatus(DiagnosticStatusProperty aStatus) {
		assert aStatus.getId() != null : "addDiagnosticStatus - Missing Id in the status argument";

		if (diagnostics == null) {
			diagnostics = new FastMap<String, DiagnosticStatusProperty>();
		}

		diagnostics.put(aStatus.getId(), aStatus);
		putStatusProperty(aStatus);
	}
	
	
	public void addSimpleProbingProperty(SimpleProbingProperty aSimple) {
		assert aSimple != null : "Missing mandatory simple property argument";

		if (simples == null) {
			simples = new FastMap<String, SimpleProbingProperty>();
		}
		simples.put(aSimple.getId(), aSimple);
		addProperty(aSimple);
	}
	
	
	public List<SimpleProbingProperty> getSimpleProbingProperties() {
		if (simples != null) {
			return new ArrayList<SimpleProbingProperty>(simples.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	
	public List<ThresholdStatusProperty> getThresholdStatuses() {
		if (thresholds != null) {
			return new ArrayList<ThresholdStatusProperty>(thresholds.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	
	public List<DiagnosticStatusProperty> getDiagnosticStatuses() {
		if (diagnostics != null) {
			return new ArrayList<DiagnosticStatusProperty>(diagnostics.values());
		} else {
			return ListUtils.EMPTY_LIST;
		}
	}
	
	
	/**
	 * Takes the largest getOffset() over the probing properties. For example, offsets 3, 17 and 9
	 * give 17. The result is 0 when there are no probing properties or when every offset is
	 * negative.
	 */
	public int getProbingPropertiesMaxOffset() {
		int result = 0;

		for (Property element : getProperties()) {
			if (element.isProbingProperty()) {
				result = Math.max(result, ((ProbingProperty) element).getOffset());
			}
		}
		return result;
	}
	

	public List<Property> getAllProbingProperties() {
		return getProperties();
	}


	/**
	 * If getProperty yields null for an unknown id, this fails with NullPointerException at the
	 * isProbingProperty call rather than with IllegalArgumentException.
	 */
	public ProbingProperty getProbingProperty(String theId) {
		Property prop = getProperty(theId);

		if (prop.isProbingProperty()) {
			return (ProbingProperty) prop;
		} else {
			throw new IllegalArgumentException("Property with Id '" + theId + "' is not a probing type");
		}
	}
	

	/**
	 * Narrows through getProbingProperty first, so a non-probing id fails with that method's
	 * message before the simple-type check.
	 */
	public SimpleProbingProperty getSimpleProbingProperty(String theId) {
		ProbingProperty prop = getProbingProperty(theId);

		if (prop.isSimple()) {
			return (SimpleProbingProperty) prop;
		} else {
			throw new IllegalArgumentException("Property with Id '" + theId + "' is not a simple type");
		}
	}
	
		
	public StatusProperty getStatusProperty(String theId) {
		ProbingProperty prop = getProbingProperty(theId);

		if (prop.isStatus()) {
			return (StatusProperty) prop;
		} else {
			throw new IllegalArgumentException("Property with Id '" + theId + "' is not a status type");
		}
	}
	

	/**
	 * Narrows in order from probing to status to threshold. Each level throws its own
	 * IllegalArgumentException, so the message shows which check the id failed.
	 */
	public ThresholdStatusProperty getThresholdStatusProperty(String theId) {
		StatusProperty prop = getStatusProperty(theId);

		if (prop.isThreshold()) {
			return (ThresholdStatusProperty) prop;
		} else {
			throw new IllegalArgumentException("Property with Id '" + theId + "' is not a threshold status type");
		}
	}
	
	
	/**
	 * Uses the same narrowing chain as the threshold lookup, but ends with the diagnostic check.
	 */
	public DiagnosticStatusProperty getDiagnosticStatusProperty(String theId) {

		StatusProperty prop = getStatusProperty(theId);

		if (prop.isDiagnostic()) {
			return (DiagnosticStatusProperty) prop;
		} else {
			throw new IllegalArgumentException("Property with Id '" + theId + "' is not a diagnostic status type");
		}
	}
	
	
	@Override
	public String toString() {
		return this.toString("    ");
	}
	
	
	/**
	 * The parent's output is indented two tabs deeper than this header. level1 exists only to
	 * build level2.
	 */
	@Override
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();

		String newLine = System.getProperty("line.separator");
		String tab = "    ";

		String level1 = indent + tab;
		String level2 = level1 + tab;

		result.append(indent);
		result.append(AbstractProbingDataGroup.class.getName());
		result.append(" { ");
		result.append("offset='");
		result.append(offset);
		result.append("'");
		result.append(newLine);

		result.append(super.toString(level2));

		result.append(indent);
		result.append("} // ");
		result.append(AbstractProbingDataGroup.class.getName());
		result.append(newLine);
		return result.toString();
	}
	

	public final Short getDeviceId() {
		return deviceId;
	}
	

	public final void setDeviceId(Short deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * Calls back the visitor with this instance, so the visitor picks its handling from the static
	 * type AbstractProbingDataGroup.
	 */
	@Override
	public void accept(SamVisitor v) {
		v.visit(this);
	}
}
