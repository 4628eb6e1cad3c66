/*
 * Parses a probe list of videoSource:audioProgram pairs into two parallel byte arrays and answers
 * lookups by one-based probe number. Read calls the parser only when the attribute is non-empty,
 * then delegates to CONTROL_XML_FORMAT. Both arrays stay null until
 * setVideoSourcesAndAudioPrograms runs, and until then the lookups return -1.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class LoudnessProbeAssignmentCalibrationProperty  extends AbstractControl implements XMLSerializable {

	private static final long serialVersionUID = 1L;

	protected static final XMLFormat<LoudnessProbeAssignmentCalibrationProperty> PROBE_ASSIGNMENT_XML_FORMAT = 
		new XMLFormat<LoudnessProbeAssignmentCalibrationProperty>(LoudnessProbeAssignmentCalibrationProperty.class) {


		public void write(LoudnessProbeAssignmentCalibrationProperty probeAssignment, XMLFormat.OutputElement xml) throws XMLStreamException {

		}


		public void read(XMLFormat.InputElement xml, LoudnessProbeAssignmentCalibrationProperty probeAssignment) throws XMLStreamException {
			// With an empty default, an absent or empty attribute leaves the arrays as they were.
			String videoSourcesAndAudioPrograms = xml.getAttribute("videoSourcesAndAudioPrograms", "");
			if(videoSourcesAndAudioPrograms.length() > 0)
				probeAssignment.setVideoSourcesAndAudioPrograms(videoSourcesAndAudioPrograms);
			CONTROL_XML_FORMAT.read(xml, probeAssignment);
		}
	};

	private byte[] probeVideoSources;
	private byte[] probeAudioPrograms;
	private static final byte invalid = -1;
	/**
	 * @param videoSourcesAndAudioPrograms probes separated by '_', each given as videoSource:audioProgram
	 */
	public void setVideoSourcesAndAudioPrograms(String videoSourcesAndAudioPrograms) {

		// The input "3:1_4:2" splits into two probes, giving probeVideoSources {3,4} and
		// probeAudioPrograms {1,2}. Both arrays are replaced on each call, never merged.
		String[] probes = videoSourcesAndAudioPrograms.split("_");
		this.probeVideoSources = new byte[probes.length];
		this.probeAudioPrograms = new byte[probes.length];

		for(int i = 0; i < probes.length; i++) {

			String probe = probes[i];
			String[] params = probe.split(":");
			// Byte.valueOf throws NumberFormatException for non-numeric text or values outside
			// -128..127. A probe without ':' makes params[1] throw ArrayIndexOutOfBoundsException.
			this.probeVideoSources[i] = Byte.valueOf(params[0]);
			this.probeAudioPrograms[i] = Byte.valueOf(params[1]);
		}
	}


	/**
	 * Probe numbers are one-based. With two probes, 1 and 2 map to indexes 0 and 1, while 0,
	 * negatives or 3 return -1.
	 */
	public byte getVideoSourceForProbe(int probeNb) {

		if(probeNb > 0 && probeVideoSources != null && probeVideoSources.length >= probeNb)
			return probeVideoSources[probeNb-1];
		else return invalid;
	}
	
	public byte getAudioProgramForProbe(int probeNb) {

		if(probeNb > 0 && probeAudioPrograms != null && probeAudioPrograms.length >= probeNb)
			return probeAudioPrograms[probeNb-1];
		else return invalid;
	}

	/**
	 * Each pair is printed with a trailing underscore, so the arrays {3,4} and {1,2} give
	 * 3:1_4:2_.
	 */
	public String toString(String indent) {

		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");

		result.append(newLine);
		result.append(indent);
		result.append(LoudnessProbeAssignmentCalibrationProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(indent);
		result.append(" id=");
		result.append(getId());
		result.append("; videoSourcesAndAudioPrograms=");
		for(int i = 0; i < probeVideoSources.length; i++)
			result.append(probeVideoSources[i] + ":" + probeAudioPrograms[i] + "_");
		result.append(newLine);
		result.append("} //");
		result.append(LoudnessProbeAssignmentCalibrationProperty.class.getName());
		result.append(newLine);

		return result.toString();
	}

}
