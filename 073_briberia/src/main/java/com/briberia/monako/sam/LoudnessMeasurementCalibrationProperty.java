/*
 * Holds three bytes (an input video number, a probe number and a mode), fills them from XML and
 * prints them as indented text. Read sets all three from attributes and then delegates the same
 * element to CONTROL_XML_FORMAT, while write emits nothing.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class LoudnessMeasurementCalibrationProperty extends AbstractControl implements XMLSerializable {

	private static final long serialVersionUID = 1L;

	protected static final XMLFormat<LoudnessMeasurementCalibrationProperty> LEQMC_XML_FORMAT = new XMLFormat<LoudnessMeasurementCalibrationProperty>(LoudnessMeasurementCalibrationProperty.class) {


		public void write(LoudnessMeasurementCalibrationProperty leqMC, XMLFormat.OutputElement xml) throws XMLStreamException {
		}

		public void read(XMLFormat.InputElement xml, LoudnessMeasurementCalibrationProperty leqMC) throws XMLStreamException {
			// The defaults differ by field: a missing inputVideoNb becomes -1, while a missing
			// probeNb or mode becomes 0, matching the field initialisers.
			leqMC.setInputVideoNb(((byte)(xml.getAttribute("inputVideoNb",-1))));
			leqMC.setProbeNb(((byte)(xml.getAttribute("probeNb",0))));
			leqMC.setMode(((byte)(xml.getAttribute("mode",0))));
			CONTROL_XML_FORMAT.read(xml, leqMC);
		}
	};

	/**
	 * These initial values equal the read defaults. An object that was never read and one read
	 * from an element without these attributes therefore hold the same state.
	 */
	private byte inputVideoNb = -1;
	private byte probeNb = 0;
	private byte mode = 0;

	public byte getProbeNb() {
		return probeNb;
	}

	public void setProbeNb(byte probeNb) {
		this.probeNb = probeNb;
	}


	public byte getInputVideoNb() {
		return inputVideoNb;
	}

	public void setInputVideoNb(byte inputVideoNb) {
		this.inputVideoNb = inputVideoNb;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	/**
	 * Unlike the head properties, every field is printed as it stands, with no unset check. A
	 * default object therefore shows inputVideoNb='-1'; probeNb='0'; mode='0'.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");

		result.append(newLine);
		result.append(indent);
		result.append(LoudnessMeasurementCalibrationProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(indent);
		result.append(" id=");
		result.append(getId());
		result.append("; inputVideoNb='");
		result.append(inputVideoNb);
		result.append("'");
		result.append("; probeNb='");
		result.append(probeNb);
		result.append("'");
		result.append("; mode='");
		result.append(mode);
		result.append(")'");
		result.append(newLine);
		result.append("} //");
		result.append(LoudnessMeasurementCalibrationProperty.class.getName());
		result.append(newLine);

		return result.toString();
	}
}
