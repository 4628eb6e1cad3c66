/*
 * Holds a head number and a colour saturation byte, fills both from XML attributes and prints them
 * as indented text. Both start at -1, which read uses as its default and toString treats as unset;
 * read delegates to CONTROL_XML_FORMAT once both are set.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class HeadColorSaturationProperty extends AbstractControl implements XMLSerializable {

	protected static final XMLFormat<HeadColorSaturationProperty> COLOR_SATURATION_XML_FORMAT = 
		new XMLFormat<HeadColorSaturationProperty>(HeadColorSaturationProperty.class) {


		public void write(HeadColorSaturationProperty colorSat, XMLFormat.OutputElement xml) throws XMLStreamException {

		}


		public void read(XMLFormat.InputElement xml, HeadColorSaturationProperty colorSat) throws XMLStreamException {
			// A missing attribute yields -1. A present one is cast from int to byte, which keeps
			// the low eight bits, so 300 becomes 44.
			colorSat.setHeadNo(((byte)xml.getAttribute("headNo",-1)));
			colorSat.setColorSaturation(((byte)xml.getAttribute("colorSaturation",-1)));
			CONTROL_XML_FORMAT.read(xml, colorSat);
		}
	};

	private byte headNo = -1;
	private byte colorSaturation = -1;



	public byte getColorSaturation() {
		return colorSaturation;
	}

	public void setColorSaturation(byte colorSaturation) {
		this.colorSaturation = colorSaturation;
	}

	public byte getHeadNo() {
		return headNo;
	}

	public void setHeadNo(byte heandNo) {
		this.headNo = heandNo;
	}

	/**
	 * Each field equal to -1 leaves empty quotes, so headNo 1 with no saturation prints
	 * headNo='1', colorSaturation=''.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");

		result.append(newLine);
		result.append(indent);
		result.append(HeadColorSaturationProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(indent);
		result.append(" id=");
		result.append(getId());
		result.append("; headNo='");
		if(headNo != -1)
			result.append(headNo);
		result.append("'");
		result.append(", colorSaturation='");
		if(colorSaturation != -1)
			result.append(colorSaturation);
		result.append("'");
		result.append(newLine);
		result.append("} //");
		result.append(HeadColorSaturationProperty.class.getName());
		result.append(newLine);

		return result.toString();
	}
}
