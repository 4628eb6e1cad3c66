/*
 * Holds an ordered list of card types for a frame; types are added one at a time and looked up by
 * equality. XML reading only fills the shared model fields, so the list is filled by addCardType,
 * for example when a CardType's visit is called with this container. accept and visit are the two
 * sides of visitor dispatch.
 */
package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Cardware extends AbstractModel implements Model, XMLSerializable {
	/** factory for serializing cardware to XML */
	protected final static XMLFormat<Cardware> CARDWARE_XML_FORMAT = new XMLFormat<Cardware>(Cardware.class) {
		public void read(javolution.xml.XMLFormat.InputElement xml,	Cardware cardware) throws XMLStreamException {
			MODEL_XML_FORMAT.read(xml, cardware);			
		}
		public void write(Cardware cardware, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
		}
	};

	/**
	 * Duplicates are kept, and types stay in the order they were added.
	 */
	private List<CardType> cardTypes = new ArrayList<CardType>();

	public void addCardType(CardType theType) {
		this.cardTypes.add(theType);
	}

	public CardType[] getCardTypeArray() {
		// Copies into a new array, so changes to the array do not affect the list.
		return cardTypes.toArray(new CardType[cardTypes.size()]);
	}

	public boolean containsCardType(CardType theType) {
		// A null argument returns false at once. Other lookups use CardType.equals, which needs
		// numeric ids.
		if (theType == null) {
			return false;
		}
		return cardTypes.contains(theType);
	}

	public String toString() {
		return this.toString("    ");
	}

	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		result.append(indent);
		result.append(Cardware.class.getName());
		result.append(" { ");
		if (this.cardTypes != null) {
			result.append(" cardTypes=");
			result.append("[");
			for (int i = 0; i < this.cardTypes.size(); i++) {
				// Each type prints through CardType.toString(), which carries its own four-space
				// indent.
				result.append(this.cardTypes.get(i).toString());
				if (i + 1 < this.cardTypes.size()) {
					result.append(", ");
				}
			}
			result.append("]");
		}
		result.append("} // ");
		result.append(Cardware.class.getName());
		result.append(newLine);
		return result.toString();
	}

	/**
	 * Returns the live list, so callers that add or remove entries change this container.
	 */
	public List<CardType> getCardTypes() {
		return this.cardTypes;
	}

	public void accept(SamVisitor v) {
		// Visitor entry point: hands this object to the visitor's Cardware overload.
		v.visit(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.Frame)
	 */
	public void visit(Frame v) {
		// The frame passed in receives this cardware through addCardware.
		v.addCardware(this);
	}
}
