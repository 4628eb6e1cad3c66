/*
 * Models a frame device with boolean capability flags read from XML, cardware definitions keyed by
 * id and an ordered list of slots. Adding a slot resolves its entity prototype from the inherited
 * prototypes map and copies card types from the cardware the slot names. Cardware and prototypes
 * must therefore be registered before any slot that refers to them. The frame reports fixed
 * data-type names and prints its cardware, prototypes and slots. Through visit it joins a cluster
 * by calling the cluster's addFrame.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Frame extends Device implements XMLSerializable {

	// ========================================================================
	//
	// XML Serialization
	//
	// ========================================================================
	protected static final XMLFormat<Frame> FRAME_XML_FORMAT = new XMLFormat<Frame>(Frame.class) {
		@Override
		public void read(InputElement xml, Frame frame) throws XMLStreamException {
			// Absent attributes default to false, except snmpTrapConfig, which defaults to true.
			// Device-level attributes are read afterwards by the device format.
			frame.setSnmp(xml.getAttribute("snmp", false));
			frame.setSnmpTrapConfig(xml.getAttribute("snmpTrapConfig", true));
			frame.setLogging(xml.getAttribute("logging", false));
			frame.setGateway(xml.getAttribute("gateway", false));
			frame.setStreamingOut(xml.getAttribute("streamingOut", false));
			frame.setGsm(xml.getAttribute("gsm", false));
			DEVICE_XML_FORMAT.read(xml, frame);
		}

		@Override
		public void write(Frame frame, OutputElement output) throws XMLStreamException {
		}
	};
	public static final String MASTER_TAG = "master";
	public static final String SLAVE_TAG = "slave";
	public static final String MODEL_TAG = "frameModel";
	private static Log log = LogFactory.getLog(Frame.class);
	public static final String DATA_TYPE_NAME = "FrameData";
	/**
	 * One-element list of valid type names, shared by every frame through getValidTypeNamesList.
	 */
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };
	public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);

	// ========================================================================
	//
	// Attributes
	//
	// ========================================================================
	private boolean snmp;
	private boolean snmpTrapConfig;
	private boolean gateway;
	private boolean logging;
	private boolean streamingOut;
	private boolean gsm;
	// ========================================================================
	//
	// Children
	//
	// ========================================================================
	private Map<String, Cardware> cardwares = new HashMap<String, Cardware>();
	private List<Slot> slots = new ArrayList<Slot>();

	// ========================================================================
	//
	// Methods
	//
	// ========================================================================
	public void addCardware(Cardware theCardware) {
		cardwares.put(theCardware.getId(), theCardware);
	}

	public Cardware[] getCardwareArray() {
		// The order follows HashMap iteration, not the order in which cardware was added.
		return cardwares.values().toArray(new Cardware[cardwares.values().size()]);
	}

	public Cardware getCardwareItem(String theId) {
		return cardwares.get(theId);
	}

	public void addSlot(Slot theSlot) {
		// A slot naming a prototype must either already carry a prototype with exactly that id or
		// get the one registered under that id. A mismatch or an unknown id throws
		// IllegalArgumentException before the slot is stored.
		String prototypeId = theSlot.getPrototype();
		if (!StringUtils.isEmpty(prototypeId)) {
			EntityPrototype proto = theSlot.getEntityPrototype();
			if (proto != null) {
				// prototype exists, assert that the prototype id is the one
				// that
				// the slot definition is defining
				if (!proto.getId().equals(prototypeId)) {
					throw new IllegalArgumentException("addSlot - The slot with name '" + theSlot.getName()
							+ "' already have a prototype setted with a different id=" + theSlot.getEntityPrototype().getId());
				}
			} else {
				proto = prototypes.get(prototypeId);
				if (proto == null) {
					throw new IllegalArgumentException("addSlot - Unkonwn prototype id: " + prototypeId);
				}
				// prototype does not exist and must be found, use it
				theSlot.setEntityPrototype(proto);
			}
		}
		// The slot is stored before the cardware check, so it stays in the list even if that check
		// throws.
		slots.add(theSlot);
		// With a known cardware id the slot takes that cardware's card types. An unknown id is
		// logged and raises IllegalStateException when warn logging is enabled. A slot with no
		// cardware id is kept with only a warning.
		if (theSlot.getCardwareId() != null) {
			Cardware cwo = cardwares.get(theSlot.getCardwareId());
			if (cwo != null) {
				theSlot.setCardTypes(cwo.getCardTypes());
			} else {
				if (log.isWarnEnabled()) {
					String msg = "Slot id '" + theSlot.getId() + "' in frame '" + getName() + "' has an unknown cardware id="
							+ theSlot.getCardwareId();
					log.warn(msg);
					throw new IllegalStateException(msg);
				}
			}
		} else {
			if (log.isWarnEnabled()) {
				String msg = "Slot id '" + theSlot.getId() + "' in frame '" + getName() + "' does not have a cardware defined";
				log.warn(msg);
			}
		}
	}

	/**
	 * @return Returns the number of slots.
	 */
	public int getMaxSlots() {
		// The result is the number of slots added so far, taken from the list size.
		if (slots == null) {
			return 0;
		} else {
			return slots.size();
		}
	}

	/**
	 * Returns the live list, so changes made by a caller affect the frame directly.
	 */
	public List<Slot> getSlots() {
		return slots;
	}

	public Slot[] getSlotArray() {
		return slots.toArray(new Slot[slots.size()]);
	}

	public String toString() {
		return toString("    ");
	}

	/**
	 * Everything inside the braces, including the inherited device text, is indented two tab
	 * levels below indent.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "    ";
		String level1 = indent + tab;
		String level2 = level1 + tab;
		result.append(indent);
		result.append(Frame.class.getName());
		result.append(" { ");
		result.append(newLine);
		result.append(super.toString(level2));
		for (Cardware cardware : cardwares.values()) {
			result.append(cardware.toString(level2));
		}
		for (EntityPrototype proto : prototypes.values()) {
			result.append(proto.toString(level2));
		}
		for (Slot slot : slots) {
			result.append(slot.toString(level2));
		}
		result.append(indent);
		result.append("} // ");
		result.append(Frame.class.getName());
		result.append(newLine);
		return result.toString();
	}
	
	@Override
	public String getType() {
		return DATA_TYPE_NAME;
	}

	@Override
	public DataClassEnum getDataType() {
		return DataClassEnum.FRAME;
	}

	@Override
	public String[] getValidTypeNames() {
		return DATA_TYPE_NAMES;
	}

	@Override
	public List<String> getValidTypeNamesList() {
		return DATA_TYPE_LIST;
	}

	// ========================================================================
	//
	// Getters
	//
	// ========================================================================
	public boolean isSnmpTrapDestinationConfigSupported() {
		// Reports the "snmp" XML attribute.
		return snmp;
	}

	public boolean isXMLGatewaySupported() {
		return gateway;
	}

	public boolean isLoggingSupported() {
		return logging;
	}

	public boolean isRemoteGSMSupported() {
		return gsm;
	}

	public boolean isStreamingOut() {
		return streamingOut;
	}

	public boolean isSnmpTrapConfigSupported() {
		// True only when both snmp and snmpTrapConfig are set. snmpTrapConfig, though true by
		// default, gives nothing while snmp is false.
		return isSnmpTrapDestinationConfigSupported() && snmpTrapConfig;
	}

	public void setSnmp(boolean snmp) {
		this.snmp = snmp;
	}

	public void setGateway(boolean gateway) {
		this.gateway = gateway;
	}

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	public void setStreamingOut(boolean streamingOut) {
		this.streamingOut = streamingOut;
	}

	public void setGsm(boolean gsm) {
		this.gsm = gsm;
	}

	public void setSnmpTrapConfig(boolean snmpTrapConfig) {
		this.snmpTrapConfig = snmpTrapConfig;
	}

	@Override
	public void accept(SamVisitor v) {
		v.visit(this);
	}

	@Override
	public void visit(Cluster v) {
		// When given a cluster, the frame registers itself through the cluster's addFrame.
		v.addFrame(this);
	}

}
