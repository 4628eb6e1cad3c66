package com.briberia.monako.sam;

import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class ChannelLineupProperty extends AbstractControl implements XMLSerializable {
	
	private static final long serialVersionUID = 1L;
	
	/** Factory for serializing channel lineup to XML */
	protected final static XMLFormat<ChannelLineupProperty> CHANNELLINEUP_XML_FORMAT = new XMLFormat<ChannelLineupProperty>(ChannelLineupProperty.class) {
			
		public void read(InputElement xml, ChannelLineupProperty channelLineup) throws XMLStreamException {
			// The int attribute is narrowed to byte, so values outside -128..127 wrap, e.g. 200
			// becomes -56.
			channelLineup.setInputVideoNb((byte) xml.getAttribute("inputVideoNb", -1));
			channelLineup.setProgNb((byte) xml.getAttribute("progNb", 0));

			String lineupInitValueFront = xml.getAttribute("lineupInitValueFront", (String) null);
			if (lineupInitValueFront != null) {
				// Long.decode accepts decimal, "0x" or "#" hex, and leading-zero octal. Malformed
				// text throws NumberFormatException. An absent attribute keeps 0xFFFFFFFF.
				channelLineup.setLineupInitValueFront(Long.decode(lineupInitValueFront));
			}
			
			String lineupInitValueRear = xml.getAttribute("lineupInitValueRear", (String) null);
			if (lineupInitValueRear != null) {
				channelLineup.setLineupInitValueRear(Long.decode(lineupInitValueRear));
			}
			
			// Own attributes first, since Javolution reads attributes before nested elements.
			CONTROL_XML_FORMAT.read(xml, channelLineup);
		}

		public void write(ChannelLineupProperty channelLineup, OutputElement xml) throws XMLStreamException {
			// nothing is actually written
		}
	};
	
	/**
	 * inputVideoNb - number of the input video: attribute of the XML channel lineup element
	 */
	private byte inputVideoNb = -1;
	
	/**
	 * progNb - program number: attribute of the XML channel lineup element
	 */
	private byte progNb = 0;
	
	/*
	 * Packed lineup init values, one byte per channel, lowest byte first:
	 *     front: L, R, C, LFE
	 *     rear:  Ls, Rs, LBs, RBs
	 * Both default to 0xFFFFFFFF.
	 */
	private long lineupInitValueFront = 0xFFFFFFFFL;
	/**
	 * Only the low 32 bits of each packed value are read by getChannelLineupInitValue.
	 */
	private long lineupInitValueRear = 0xFFFFFFFFL;
		
	/**
	 * Default constructor required by {@link XMLSerializable}.
	 */
	public ChannelLineupProperty() {
	   super();
	}
	
	/**
	 * Gets the program Nb attribute. 
	 * 
	 * @return prog Nb
	 */
	public byte getProgNb() {
		return progNb;
	}
	
	/**
	 * Sets the program Nb attribute
	 * 
	 * @param progNb - program Nb attribute
	 */
	public void setProgNb(byte progNb) {
		this.progNb = progNb;
	}
	
	/**
	 * Gets the channel input Video Nb
	 * 
	 * @return input Video Nb
	 */
	public byte getInputVideoNb() {
		return inputVideoNb;
	}

	/**
	 * Sets the channel input video Nb attribute
	 * 
	 * @param inputVideoNb - number of the input video
	 */
	public void setInputVideoNb(byte inputVideoNb) {
		this.inputVideoNb = inputVideoNb;
	}

	/**
	 * Picks one byte of a packed value. For front 0x04030201, LEFT gives 1, RIGHT 2, CENTER 3 and
	 * LOW_FREQUENCY_EFFECT 4. With the 0xFFFFFFFF defaults every channel gives -1, the same as the
	 * default branch for other locations.
	 */
	public byte getChannelLineupInitValue(AudioChannelSpaceLocation location) {
		switch(location) {
		case LEFT:
			return (byte) (lineupInitValueFront & 0xFF);
		case RIGHT:
			// Shift, then keep the low byte. The inner byte cast and the 0xFF mask do not change
			// which eight bits are returned.
			return (byte) ((byte) (lineupInitValueFront >> 8) & 0xFF);
		case CENTER:
			return (byte) ((byte) (lineupInitValueFront >> 16) & 0xFF);
		case LOW_FREQUENCY_EFFECT:
			return (byte) ((byte) (lineupInitValueFront >> 24) & 0xFF);
		case LEFT_SURROUND:
			return (byte) ((byte) (lineupInitValueRear) & 0xFF);
		case RIGHT_SURROUND:
			return (byte) ((byte) (lineupInitValueRear  >> 8) & 0xFF);
		case LEFT_BACK_SURROUND:
			return (byte) ((byte) (lineupInitValueRear  >> 16) & 0xFF);
		case RIGHT_BACK_SURROUND:
			return (byte) ((byte) (lineupInitValueRear  >> 24) & 0xFF);
		default:
			return (byte) -1;
		}
	}
	
	public void setLineupInitValueFront(long initValueFront) {
		this.lineupInitValueFront = initValueFront;
	}
	
	public void setLineupInitValueRear(long initValueRear) {
		this.lineupInitValueRear = initValueRear;
	}
	
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");

		// Output starts with a line break before the indent.
		result.append(newLine);
		result.append(indent);
		result.append(ChannelLineupProperty.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(indent);
		result.append(" id="); result.append(getId()); result.append("; ");
		result.append("inputVideoNb='");
		result.append(inputVideoNb);
		result.append("'");
		result.append("; ");
		result.append("progNb='");
		result.append(progNb);
		result.append("'");
		result.append(newLine);
		result.append("} //");
		result.append(ChannelLineupProperty.class.getName());
		result.append(newLine);
		return result.toString();
		
	}
	
	/**
	 * Prints the byte chosen for each location from packed values whose bytes are 1 to 8.
	 */
	public static void main(String[] args) {
		ChannelLineupProperty cl = new ChannelLineupProperty();
		cl.setLineupInitValueFront(0x04030201);
		cl.setLineupInitValueRear(0x08070605);
		
		System.out.println("L: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.L));
		System.out.println("R: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.R));
		System.out.println("C: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.C));
		System.out.println("LFE: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.LFE));
		
		System.out.println("Ls: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.Ls));
		System.out.println("Rs: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.Rs));
		System.out.println("LBs: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsl));
		System.out.println("RBs: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsr));
		
		System.out.println("Le: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.Le));
		System.out.println("Re: " + cl.getChannelLineupInitValue(AudioChannelSpaceLocation.Re));
	}
}
