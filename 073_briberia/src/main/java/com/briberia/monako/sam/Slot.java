package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * This model hold the slot data probing master configuration.
 */
public class Slot extends AbstractProbingDataGroup implements XMLSerializable {

    /**
     * Attributes missing from the element keep the same values as the field initializers, so a
     * Slot read without them matches a newly built one.
     */
    protected static final XMLFormat<Slot> SLOT_XML_FORMAT = new XMLFormat<Slot>(Slot.class) {
        @Override
        public void read(final InputElement xml, final Slot slot) throws XMLStreamException {
            slot.setNumber(xml.getAttribute("number", -1));
            // These ids are read as text so that an absent attribute stays null instead of
            // becoming a number. Integer.valueOf throws NumberFormatException, not
            // XMLStreamException, on non-numeric text such as "3a".
            final String hardId = xml.getAttribute("hardId", (String) null);

            if (hardId != null) {
                slot.setHardId(Integer.valueOf(hardId));
            }
            final String logicalId = xml.getAttribute("logicalId", (String) null);
            if (logicalId != null) {
                slot.setLogicalId(Integer.valueOf(logicalId));
            }
            slot.setPrototype(xml.getAttribute("prototype", null));
            slot.setCardwareId(xml.getAttribute("cardwareId", null));
            slot.setFactoryCardType(xml.getAttribute("factoryCardType", null));


           // The XML name "maxCardAbsenceCount" differs from the local variable name.
           final String maxAbsenceCount = xml.getAttribute("maxCardAbsenceCount", (String) null);
            if (maxAbsenceCount != null) {
                slot.setMaxCardAbsenceCount(Integer.valueOf(maxAbsenceCount));
            }

            final String cardOffset = xml.getAttribute("cardOffset", (String) null);
            if (cardOffset != null) {
                slot.setCardOffset(Integer.valueOf(cardOffset));
            }

            slot.setVirtual(xml.getAttribute("virtual", Boolean.FALSE));
            slot.setRemovable(xml.getAttribute("removable", Boolean.TRUE));

            slot.setIp(xml.getAttribute("ip", null));
            // Zero buffer size and -1 offsets and fifo port are the "not set" values. A fifo port
            // of -1 makes hasFifoPort false.
            slot.setBufferSize(xml.getAttribute("bufferSize", 0));
            slot.setCardPresenceSrcOffset(xml.getAttribute("cardPresenceSrcOffset", -1));
            slot.setCardPresenceDestOffset(xml.getAttribute("cardPresenceDestOffset", -1));
            slot.setDoubleBuffer(xml.getAttribute("doubleBuffer", Boolean.FALSE));
            slot.setFifoPort(xml.getAttribute("fifoPort", -1));

            slot.setXadminVisible(xml.getAttribute("xadminVisible", true));

            // Own attributes come first because Javolution requires attributes to be read before
            // any nested element.
            AbstractProbingDataGroup.PROBING_XML_FORMAT.read(xml, slot);
        }

        // Writing emits nothing, so a written Slot loses all of its attributes.
        public void write(final Slot frame, final OutputElement xml) throws XMLStreamException {
        }
    };

    /** Name used to store the card identifier. */
    public static final String CARD_INDEX_NAME = "cardIndex";
    public static final String CARD_ID_NAME = "cardId";
    public static final String CARD_HW_TYPE_NAME = "cardHwType";

    /** Separator used in a comma separated list of card identifiers. */
    public static final String CARD_ID_NAME_SEPARATOR = ",";

    /** Property name used to store the card presence value.  */
    public static final String CARD_PRESENT_NAME = "cardPresent";

    /** Property name used to store the card offset value.  */
    public static final String CARD_OFFSET_NAME = "cardOffset";

    /** Property name used to store the card major version number.  */
    public static final String CARD_MAJOR_VERSION_NAME = "majorVersion";

    /** Property name used to store the card minor version number.  */
    public static final String CARD_MINOR_VERSION_NAME = "minorVersion";

    /** Property name used to store the hard identifier.  */
    public static final String HARD_ID_NAME = "hardId";

    /** Property friendly name used in the xadmin interface. */
    public static final String HARD_ID_FRIENDLY_NAME = "hardware identifier";

    /** Property description  used in the xadmin interface. */
    public static final String HARD_ID_DESCRIPTION = "Hardware slot internal identifier";

    /** Unique identifier used to group all slot properties. */
    public static final String DATA_TYPE_NAME = "SlotData";

    /** Array of valid types name for this class. */
    public static final String[] DATA_TYPE_NAMES =
    {DATA_TYPE_NAME};

    /** List of valid types name for this class. */
    public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);

    /**
     * -1 means no slot number was given.
     */
    private int number = -1;

    private Integer hardId;

    private Integer logicalId;

    private String prototype = null;
    private EntityPrototype entityPrototype = null;

    private String cardwareId = null;
    private List<CardType> cardTypes = null;

    private String factoryCardType = null;

    /**
     * These two are null, not zero, when the attribute is absent.
     */
    private Integer cardOffset;

    private Integer maxCardAbsenceCount;

    /** Define is the slot is a virtual slot.
     */
    private boolean virtual = Boolean.FALSE;

    private boolean removable = Boolean.TRUE;

    /** IP address of the slot. */
    private String ip = null;
    private int bufferSize = 0;
    private int cardPresenceSrcOffset = -1;
    private int cardPresenceDestOffset = -1;
    private boolean doubleBuffer = Boolean.FALSE;
    private int fifoPort = -1;

    private boolean xadminVisible = true;

    @Override
    public String toString() {
        return toString("    ");
    }

    /**
     * The maximum offset is taken from the probing properties only.
     */
    public int getMaxOffset() {
		return getProbingPropertiesMaxOffset();
	}
    
    /**
     * Only the slot number is printed from this class's own fields, and the parent part is
     * indented two levels (level2).
     */
    @Override
    public String toString(final String indent) {

        StringBuffer result = new StringBuffer();
        final String newLine = System.getProperty("line.separator");

        final String tab = "    ";
        final String level1 = indent + tab;
        final String level2 = level1 + tab;
        final String itemSeparator = ", ";
        
        result.append(indent);
        result.append(Slot.class.getName());
        result.append(" { ");
        result.append("number=");
        result.append(this.number);
        result.append(itemSeparator);
        result.append(super.toString(level2));
        result.append(indent);
        result.append("} // ");
        result.append(Slot.class.getName());
        result.append(newLine);
        return result.toString();
    }

    /**
     * GEtter for the slot number.
     * @return number The slot number.
     */
    public int getNumber() {
        return this.number;
    }

    /**
     * Setter for the slot number.
     * @param number The slot number.
     */
    public void setNumber(final int number) {
        this.number = number;
    }

    @Override
    public String getType() {
        return DATA_TYPE_NAME;
    }

    @Override
    public DataClassEnum getDataType() {
        return DataClassEnum.SLOT;
    }

    @Override
    public String[] getValidTypeNames() {
        return Slot.DATA_TYPE_NAMES;
    }

    @Override
    public List<String> getValidTypeNamesList() {
        return Slot.DATA_TYPE_LIST;
    }

    public String getPrototype() {
        return prototype;
    }

    public void setPrototype(String prototype) {
        this.prototype = prototype;
    }

    public EntityPrototype getEntityPrototype() {
        return entityPrototype;
    }

    /**
     * Needs a non-null prototype. Its status properties and then its simple probing properties are
     * added to this slot through the normal add methods.
     */
    public void setEntityPrototype(EntityPrototype prototype) {
        this.entityPrototype = prototype;
        //add prototype props and statuses
        List<StatusProperty> prototypeStatuses = entityPrototype.getStatusProperties();
        if (prototypeStatuses != null) {
        	for (StatusProperty sp : prototypeStatuses) {
				addStatusProperty(sp);
			}
        }
		List<SimpleProbingProperty> simplePrototypeProperties = entityPrototype
				.getSimpleProbingProperties();
        if (simplePrototypeProperties != null) {
        	for (SimpleProbingProperty simple : simplePrototypeProperties) {
				addSimpleProbingProperty(simple);
			}
        }        
    }

    /**
     * Returns the card that uses this id for the cardId member.
     *
     * @param cardId The identifier of the card.
     * @param cardHwType The hardware type of the card.
     * @return The card model.
     */
    public CardType getCardType(int cardId, int cardHwType) {
        // First match wins; returns null when nothing matches or no card types are set. An entry
        // whose cardId is -1 is matched on its numerical id instead, so cardId -1 with numerical
        // id 12 matches a request for card 12 with the same hardware type.
        CardType result = null;
        if (cardTypes != null) {
            for (int i = 0; i < cardTypes.size(); i++) {
                CardType item = cardTypes.get(i);
                // -1 means the card id was not set, fall back to the numerical id
                int metaModelCardId = (item.getCardId() != -1) ? item
                        .getCardId() : item.getNumericalId();
                int metaModelHwType = item.getCardHwType();
                if ((metaModelCardId == cardId) && (metaModelHwType == cardHwType)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Matches on the string id, first match wins. Every entry needs a non-null id, and a null
     * argument matches nothing.
     */
    public CardType getCardType(String theId) {
        CardType result = null;
        if (cardTypes != null) {
            for (int i = 0; i < cardTypes.size(); i++) {
                CardType item = cardTypes.get(i);
                if (item.getId().equals(theId)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }

    public List<CardType> getCardTypes() {
        return this.cardTypes;
    }

    public void setCardTypes(final List<CardType> cardModels) {
        // The given list is kept as is, so later changes made through either reference are shared.
        this.cardTypes = cardModels;
    }

    public String getCardwareId() {
        return this.cardwareId;
    }

    public void setCardwareId(String cardwareId) {
        this.cardwareId = cardwareId;
    }

    public Integer getCardOffset() {
        return this.cardOffset;
    }

    public void setCardOffset(Integer cardOffset) {
        this.cardOffset = cardOffset;
    }

    /**
     * @return the hardId
     */
    public Integer getHardId() {
        return hardId;
    }

    /**
     * @param hardId the hardId to set
     */
    public void setHardId(Integer hardId) {
        this.hardId = hardId;
    }

    public Integer getLogicalId() {
        return logicalId;
    }

    public void setLogicalId(Integer logicalId) {
        this.logicalId = logicalId;
    }

    /**
     * Returns the identifier of the card factory card type.
     *
     * @return The card type identifier.
     */
    public final String getFactoryCardType() {
        return this.factoryCardType;
    }

    /**
     * Set the card identifier of the factory card type.
     * @param factoryCardTypeId The card identifier.
     */
    public final void setFactoryCardType(final String factoryCardTypeId) {
        this.factoryCardType = factoryCardTypeId;
    }

    public Integer getMaxCardAbsenceCount() {
        return this.maxCardAbsenceCount;
    }

    public void setMaxCardAbsenceCount(Integer maxCardAbsenceCount) {
        this.maxCardAbsenceCount = maxCardAbsenceCount;
    }

    public boolean isVirtual() {
        return this.virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int i) {
        bufferSize = i;
    }

    public void setCardPresenceSrcOffset(int i) {
        cardPresenceSrcOffset = i;
    }

    public int getCardPresenceSrcOffset() {
        return cardPresenceSrcOffset;
    }

    public void setCardPresenceDestOffset(int i) {
        cardPresenceDestOffset = i;
    }

    public int getCardPresenceDestOffset() {
        return cardPresenceDestOffset;
    }

    public boolean isDoubleBuffer() {
        return doubleBuffer;
    }

    public void setDoubleBuffer(boolean b) {
        doubleBuffer = b;
    }

    public int getFifoPort() {
        return fifoPort;
    }

    public void setFifoPort(int fifoPortParam) {
        this.fifoPort = fifoPortParam;
    }

    /**
     * @return True if this slot has a fifo parameter.
     */
    public boolean hasFifoPort() {
        // -1 is the same "not set" value used by the field default and the XML reader.
        return fifoPort != -1;
    }

    public void setXadminVisible(boolean xadminVisible) {
        this.xadminVisible = xadminVisible;
    }

    public boolean isXadminVisible() {
        return xadminVisible;
    }

	/**
	 * Registers this slot with the frame being built.
	 */
	@Override
	public void visit(Frame v) {
		v.addSlot(this);
	}

}
