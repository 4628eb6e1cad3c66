/*
 * Holds an equipment's version strings, an optional cluster and lazily created lists of cards and
 * devices. Its XML format reads the two version attributes, then hands the rest of the element to
 * the shared model format. Cards and devices are appended one at a time or replaced through the
 * setters. The list getters create an empty list on first use, so callers such as the flattening
 * utility can always iterate the result. The text form shows only the id, the name and the
 * cluster.
 */
package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Equipment extends AbstractModel implements XMLSerializable {
	// ========================================================================
	//
	// XML Serialization
	//
	// ========================================================================
	protected static final XMLFormat<Equipment> EQUIPMENT_XML_FORMAT = new XMLFormat<Equipment>(Equipment.class) {
		@Override
		public void read(javolution.xml.XMLFormat.InputElement xml, Equipment equipment) throws XMLStreamException {
			// Both version attributes become null when the element lacks them, and they are read
			// before the inherited model fields.
			equipment.setMajorVersion(xml.getAttribute("majorVersion", null));
			equipment.setMinorVersion(xml.getAttribute("minorVersion", null));
			MODEL_XML_FORMAT.read(xml, equipment);
		}

		@Override
		public void write(Equipment equipment, OutputElement output) throws XMLStreamException {
		}
	};

	// ========================================================================
	//
	// Childrens
	//
	// ========================================================================
	private String majorVersion;
	private String minorVersion;
	private Cluster cluster;
	private List<Card> cards;
	private List<Device> devices;

	// ========================================================================
	//
	// Methods
	//
	// ========================================================================
	public void addCard(Card aCard) {
		// The list is created on the first add, so an equipment that never gets a card keeps a
		// null field until a getter runs.
		if (cards == null) {
			cards = new ArrayList<Card>();
		}
		cards.add(aCard);
	}

	public void addDevice(Device aDevice) {
		if (devices == null) {
			devices = new ArrayList<Device>();
		}
		devices.add(aDevice);
	}

	/**
	 * Linear scan that returns the first card whose id equals aId. It returns null when no card
	 * matches or the list was never created, so a null aId also yields null.
	 */
	public Card findCard(String aId) {
		if (cards != null) {
			for (int i = 0; i < cards.size(); i++) {
				Card element = cards.get(i);
				if (element.getId().equals(aId))
					return element;
			}
		}
		return null;
	}

	public List<Card> getCards() {
		// A null list, whether never created or set to null through setCards, is replaced by a
		// fresh empty one. The result is therefore never null, and additions made to it are kept.
		if (cards == null) {
			cards = new ArrayList<Card>();
		}
		return cards;
	}

	public void setCards(List<Card> theCards) {
		this.cards = theCards;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster theCluster) {
		this.cluster = theCluster;
	}

	public String toString() {
		return toString("    ");
	}

	/**
	 * Cards and devices are not printed. The cluster is rendered one tab level deeper than
	 * initialTab, or "cluster=null" is written when there is none.
	 */
	public String toString(String initialTab) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator"); //$NON-NLS-1$
		String separator = ", "; //$NON-NLS-1$
		String tab = "   "; //$NON-NLS-1$
		String level1 = initialTab + tab;
		result.append(initialTab);
		result.append(this.getClass().getName());
		result.append(" {"); //$NON-NLS-1$
		result.append(level1);
		result.append("id: ");
		result.append(getId());
		result.append(separator);
		result.append(level1);
		result.append("name: ");
		result.append(getName());
		result.append(newLine);
		if (this.cluster != null) {
			result.append(this.cluster.toString(level1));
		} else {
			result.append("cluster=null"); //$NON-NLS-1$
		}
		result.append(initialTab);
		result.append("} //"); //$NON-NLS-1$
		result.append(this.getClass().getName());
		result.append(newLine);
		return result.toString();
	}

	// ========================================================================
	//
	// Getters and setters
	//
	// ========================================================================
	public String getMajorVersion() {
		return majorVersion;
	}

	public void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	public String getMinorVersion() {
		return minorVersion;
	}

	public void setMinorVersion(String minorVersion) {
		this.minorVersion = minorVersion;
	}

	public List<Device> getDevices() {
		// Same lazy creation as getCards, so this never returns null.
		if (devices == null) {
			devices = new ArrayList<Device>();
		}
		return devices;
	}

	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	/**
	 * Double dispatch: the visitor overload taking Equipment is chosen from this static type.
	 */
	public void accept(SamVisitor v) {
		v.visit(this);
	}
}
