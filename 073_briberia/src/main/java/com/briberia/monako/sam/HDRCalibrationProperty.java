/*
 * Calibration control whose XML reading is delegated entirely to the shared control format. Its
 * only addition is a text form showing the class name and id.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class HDRCalibrationProperty extends AbstractControl implements
		XMLSerializable {

	// ========================================================================
	//
	// XML Serialization
	//
	// ========================================================================
	protected static final XMLFormat<HDRCalibrationProperty> HDR_XML_FORMAT = new XMLFormat<HDRCalibrationProperty>(
			HDRCalibrationProperty.class) {

		@Override
		public void read(InputElement xml, HDRCalibrationProperty hdrCalibrationProperty) throws XMLStreamException {
			AbstractControl.CONTROL_XML_FORMAT.read(xml, hdrCalibrationProperty);
		}

		@Override
		public void write(HDRCalibrationProperty hdrCalibrationProperty, OutputElement output) throws XMLStreamException {
		}
	};

	/**
	 * The output starts with a line break. The id line is indented, but the closing brace is not.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator"); //$NON-NLS-1$

		result.append(newLine);
		result.append(indent);
		result.append(HDRCalibrationProperty.class.getName());
		result.append(" {"); //$NON-NLS-1$
		result.append(newLine);
		result.append(indent);
		result.append(" id=");
		result.append(getId());
		result.append(newLine);
		result.append("} //"); //$NON-NLS-1$
		result.append(HDRCalibrationProperty.class.getName());
		result.append(newLine);
		return result.toString();
	}

}
