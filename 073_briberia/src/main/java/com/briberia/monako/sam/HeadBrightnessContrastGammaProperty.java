/*
 * Holds brightness, contrast and gamma bytes for the red, green and blue channels of one head
 * number. It fills them from XML attributes and renders them as indented text. The XMLFormat's
 * read sets each field from its attribute and then delegates to CONTROL_XML_FORMAT, while its
 * write emits nothing. Every field starts at -1, and toString treats -1 as unset.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class HeadBrightnessContrastGammaProperty extends AbstractControl implements XMLSerializable {

	protected static final XMLFormat<HeadBrightnessContrastGammaProperty> HEAD_BCG_XML_FORMAT = 
		new XMLFormat<HeadBrightnessContrastGammaProperty>(HeadBrightnessContrastGammaProperty.class) {


			public void write(HeadBrightnessContrastGammaProperty hbcg, XMLFormat.OutputElement xml) throws XMLStreamException {
			}


			public void read(XMLFormat.InputElement xml, HeadBrightnessContrastGammaProperty hbcg) throws XMLStreamException {
				// When an attribute is absent, getAttribute returns the int default -1. When it is
				// present, the cast to byte keeps only the low eight bits, so 200 becomes -56 and
				// -1 stays -1, the unset marker.
				hbcg.setHeadNo(((byte)xml.getAttribute("headNo",-1)));
				hbcg.setRedBrightness(((byte)xml.getAttribute("redBrightness",-1)));
				hbcg.setRedContrast(((byte)xml.getAttribute("redContrast",-1)));
				hbcg.setRedGamma(((byte)xml.getAttribute("redGamma",-1)));
				hbcg.setGreenBrightness(((byte)xml.getAttribute("greenBrightness",-1)));
				hbcg.setGreenContrast(((byte)xml.getAttribute("greenContrast",-1)));
				hbcg.setGreenGamma(((byte)xml.getAttribute("greenGamma",-1)));
				// The three blue values are read from attributes named bluesBrightness,
				// bluesContrast and bluesGamma, so input elements must use those exact names.
				hbcg.setBlueBrightness(((byte)xml.getAttribute("bluesBrightness",-1)));
				hbcg.setBlueContrast(((byte)xml.getAttribute("bluesContrast",-1)));
				hbcg.setBlueGamma(((byte)xml.getAttribute("bluesGamma",-1)));
				// This runs after all head fields are set and hands the same element to
				// CONTROL_XML_FORMAT, which is declared outside this class.
				CONTROL_XML_FORMAT.read(xml, hbcg);
			}
		};

	/**
	 * -1 is the unset marker shared by the read defaults and by the checks in toString.
	 */
	private byte headNo = -1;
	private byte redBrightness = -1;
	private byte redContrast = -1;
	private byte redGamma = -1;
	private byte greenBrightness = -1;
	private byte greenContrast = -1;
	private byte greenGamma = -1;
	private byte blueBrightness = -1;
	private byte blueContrast = -1;
	private byte blueGamma = -1;

	public byte getBlueBrightness() {
		return blueBrightness;
	}

	public void setBlueBrightness(byte blueBrightness) {
		this.blueBrightness = blueBrightness;
	}

	public byte getBlueContrast() {
		return blueContrast;
	}

	public void setBlueContrast(byte blueContrast) {
		this.blueContrast = blueContrast;
	}

	public byte getBlueGamma() {
		return blueGamma;
	}

	public void setBlueGamma(byte blueGamma) {
		this.blueGamma = blueGamma;
	}

	public byte getGreenBrightness() {
		return greenBrightness;
	}

	public void setGreenBrightness(byte greenBrightness) {
		this.greenBrightness = greenBrightness;
	}

	public byte getGreenContrast() {
		return greenContrast;
	}

	public void setGreenContrast(byte greenContrast) {
		this.greenContrast = greenContrast;
	}

	public byte getGreenGamma() {
		return greenGamma;
	}

	public void setGreenGamma(byte greenGamma) {
		this.greenGamma = greenGamma;
	}

	public byte getHeadNo() {
		return headNo;
	}

	public void setHeadNo(byte heandNo) {
		this.headNo = heandNo;
	}

	public byte getRedBrightness() {
		return redBrightness;
	}

	public void setRedBrightness(byte redBrightness) {
		this.redBrightness = redBrightness;
	}

	public byte getRedContrast() {
		return redContrast;
	}

	public void setRedContrast(byte redContrast) {
		this.redContrast = redContrast;
	}

	public byte getRedGamma() {
		return redGamma;
	}

	public void setRedGamma(byte redGamma) {
		this.redGamma = redGamma;
	}


	/**
	 * Builds a block that starts with a newline, then the indent, class name and an opening brace.
	 * The next line holds the indent, id, headNo and three R,G,B triples, and the closing brace
	 * line carries no indent. Any field equal to -1 prints nothing, so headNo 2 with only red
	 * brightness 10 set gives headNo='2'; Brightness (R,G,B)='(10,,)'.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		// The platform line separator is used, so the text differs between systems.
		String newLine = System.getProperty("line.separator");

		result.append(newLine);
		result.append(indent);
		result.append(HeadBrightnessContrastGammaProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(indent);
		result.append(" id=");
		result.append(getId());
		result.append("; headNo='");
		if(headNo != -1)
			result.append(headNo);
		result.append("'");
		result.append("; Brightness (R,G,B)='(");
		if(redBrightness != -1)
			result.append(redBrightness);
		result.append(",");
		if(greenBrightness != -1)
			result.append(greenBrightness);
		result.append(",");
		if(blueBrightness != -1)
			result.append(blueBrightness);
		result.append(")'");
		result.append("; Contrast (R,G,B)='(");
		if(redContrast != -1)
			result.append(redContrast);
		result.append(",");
		if(greenContrast != -1)
			result.append(greenContrast);
		result.append(",");
		if(blueContrast != -1)
			result.append(blueContrast);
		result.append(")'");
		result.append("; Gamma (R,G,B)='(");
		if(redGamma != -1)
			result.append(redGamma);
		result.append(",");
		if(greenGamma != -1)
			result.append(greenGamma);
		result.append(",");
		if(blueGamma != -1)
			result.append(blueGamma);
		result.append(")'");
		result.append(newLine);
		result.append("} //");
		result.append(HeadBrightnessContrastGammaProperty.class.getName());
		result.append(newLine);

		return result.toString();
	}
}
