/*
 * Property flagged as a measurement, whose XML reading is handed to the parent probing-property
 * format and whose write step emits nothing. It reports DataCategories.MEASUREMENT as its
 * category, and its visit overloads register it on a Device, EntityPrototype or Entity through
 * their addMeasurement methods.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Represents a measurement property.
 * 
 */
public class MeasurementProperty extends AbstractProbingProperty implements
		XMLSerializable {
	/**
	 * Holds the XML format settings.
	 */
	protected static final XMLFormat<MeasurementProperty> MEASUREMENT_XML_FORMAT = new XMLFormat<MeasurementProperty>(
			MeasurementProperty.class) {

		@Override
		public void read(InputElement xml, MeasurementProperty measurement)
				throws XMLStreamException {
			// No attributes of its own are read; everything comes from the parent format.
			AbstractProbingProperty.PROBING_PROPERTY_XML_FORMAT.read(xml,
					measurement);
		}

		// Writing adds no attributes or content.
		public void write(MeasurementProperty measurement, OutputElement xml)
				throws XMLStreamException {
		}
	};

	/**
	 * Holds static instance of this property type category.
	 */
	public static final DataCategories CATEGORY = DataCategories.MEASUREMENT;

	@Override
	public boolean isMeasurement() {
		return true;
	}

	@Override
	public DataCategories getPropertyCategory() {
		return CATEGORY;
	}

	@Override
	public String toString() {
		return toString("    ");
	}

	@Override
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String level1 = indent + "    ";

		result.append(newLine);
		result.append(indent);
		result.append(MeasurementProperty.class.getName());
		result.append(" {");
		result.append(newLine);

		// Parent fields are printed one level deeper, inside the braces.
		result.append(super.toString(level1));

		result.append(indent);
		result.append("} //");
		result.append(MeasurementProperty.class.getName());
		result.append(newLine);
		return result.toString();
	}

	@Override
	public void visit(Device v) {
		v.addMeasurement(this);
	}

	@Override
	public void visit(EntityPrototype v) {
		v.addMeasurement(this);
	}

	@Override
	public void visit(Entity v) {
		v.addMeasurement(this);
	}
}
