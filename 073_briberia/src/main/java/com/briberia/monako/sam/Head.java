/*
 * Head device carrying a prototype id, a resolved entity prototype and a signal number, with its
 * type name fixed to "HeadData". Setting the entity prototype copies that prototype's controls,
 * ports, calibrations, simple probing properties and sub-entities into the head through the
 * inherited add methods. Heads cannot nest: addHead rejects any non-null head. Through visit a
 * head attaches itself to a device.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceType;

import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public final class Head extends Device implements XMLSerializable {

	// ========================================================================
	//
	// XML Serialization
	//
	// ========================================================================
	protected static final XMLFormat<Head> HEAD_XML_FORMAT = new XMLFormat<Head>(Head.class) {
		@Override
		public void read(InputElement xml, Head head) throws XMLStreamException {
			// A missing prototype attribute leaves the id null. A missing signal leaves -1,
			// matching the field default. Device attributes are read last.
			head.setPrototype(xml.getAttribute("prototype", (String) null));
			head.setSignal(xml.getAttribute("signal", -1));
			DEVICE_XML_FORMAT.read(xml, head);
		}

		@Override
		public void write(Head head, OutputElement output) throws XMLStreamException {
		}
	};
	public static final String DATA_TYPE_NAME = "HeadData";
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };

	// ========================================================================
	//
	// Attributes
	//
	// ========================================================================
	private String prototype = null;
	private EntityPrototype entityPrototype = null;
	private int signal = -1;

	// ========================================================================
	//
	// Getters and setters
	//
	// ========================================================================
	public DeviceType getDeviceType() {
		return DeviceType.HEAD;
	}

	/**
	 * A Head can not contain other Heads. This method is not supported, and will
	 * throw an exception if invoked with a non-null head.
	 */
	public void addHead(Head theHead) {
		// A null argument is accepted and ignored.
		if (theHead != null)
			throw new IllegalArgumentException("A head can not contains sub-heads");
	}

	public String getType() {
		return DATA_TYPE_NAME;
	}

	/**
	 * No-op, so getType keeps returning "HeadData".
	 */
	public void setType(String aType) {
		//does nothing
	}

	public DataClassEnum getDataType() {
		return DataClassEnum.HEAD;
	}

	public String[] getValidTypeNames() {
		return DATA_TYPE_NAMES;
	}

	public List<String> getValidTypeNamesList() {
		// Builds a new fixed-size list view on each call, backed by the shared array.
		return Arrays.asList(DATA_TYPE_NAMES);
	}

	/**
	 * @return Returns the prototype.
	 */
	final public String getPrototype() {
		return prototype;
	}

	final public void setPrototype(String prototype) {
		this.prototype = prototype;
	}

	final public EntityPrototype getEntityPrototype() {
		return entityPrototype;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}

	// ========================================================================
	//
	// Methods
	//
	// ========================================================================

	final public void setEntityPrototype(EntityPrototype entityPrototype) {
		// entityPrototype must not be null, because its getters are called right after it is
		// stored. Each copied group is skipped when the prototype returns null for it.
		this.entityPrototype = entityPrototype;
		List<Control> prototypeControls = entityPrototype.getControls();
		if (prototypeControls != null) {
			for (Control cp : prototypeControls) {
				addControl(cp);
			}
		}
		Port[] prototypePorts = entityPrototype.getPortArray();
		if (prototypePorts != null) {
			int count = prototypePorts.length;
			for (int i = 0; i < count; i++)
				addPort(prototypePorts[i]);
		}
		List<Calibration> prototypeCalibrations = entityPrototype.getCalibrations();
		if (prototypeCalibrations != null) {
			for (Calibration cp : prototypeCalibrations) {
				addCalibration(cp);
			}
		}
		List<SimpleProbingProperty> prototypeSimpleProperties = entityPrototype.getSimpleProbingProperties();
		if (prototypeSimpleProperties != null) {
			for (SimpleProbingProperty simple : prototypeSimpleProperties) {
				addSimpleProbingProperty(simple);
			}
		}
		List<SubEntity> subEntities = entityPrototype.getSubEntities() ;
		if (subEntities != null) {
			for (SubEntity sub : subEntities) {
				addEntity(sub);
			}
		}
	}

	@Override
	public void visit(Device v) {
		//this is a head
		//this will call device passing the head to device
		//device will add this head to heads
		v.addHead(this);
	}


}
