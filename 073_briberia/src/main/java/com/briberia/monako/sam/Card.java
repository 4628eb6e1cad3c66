/*
 * Models a card device whose only state of its own is an optional maximum card-absence count read
 * from XML; everything else comes from Device. Reading takes the maxCardAbsenceCount attribute
 * when present, then hands the element to the device format. Type queries report the single data
 * type name CardData and the CARD device type, and visit registers the card on an Equipment
 * through addCard.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DeviceType;

import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public final class Card extends Device implements XMLSerializable {
    /** factory for serializing card to XML */
    protected final static XMLFormat<Card> CARD_XML_FORMAT =
        new XMLFormat<Card>(Card.class) {
            public void read(javolution.xml.XMLFormat.InputElement xml, Card card)
                throws XMLStreamException {
                // A null default tells an absent attribute, which leaves the count null, apart
                // from a present one. Integer.valueOf throws NumberFormatException on non-numeric
                // text such as "3a".
                String maxAbsenceCount = xml.getAttribute("maxCardAbsenceCount", (String)null);
                if (maxAbsenceCount != null) {
                    card.setMaxCardAbsenceCount(Integer.valueOf(maxAbsenceCount));
                }

                // Device attributes are read after the card-specific one, from the same element.
                DEVICE_XML_FORMAT.read(xml, card);
            }

            public void write(Card card, javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {
            }
        };

    public static final String DATA_TYPE_NAME = "CardData";
    /**
     * getValidTypeNames returns this shared array as is, so writing into it changes what every
     * caller sees. DATA_TYPE_LIST is a fixed-size view backed by the same array.
     */
    public static final String[] DATA_TYPE_NAMES = new String[] { DATA_TYPE_NAME };
    public static final List<String> DATA_TYPE_LIST = Arrays.asList(Card.DATA_TYPE_NAMES);
    
    /**
     * Null means the attribute was absent; no default count is applied.
     */
    private Integer maxCardAbsenceCount;
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Device#getDeviceType()
     */
    public DeviceType getDeviceType() {
        return DeviceType.CARD;
    }
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.ProbingDataGroup#getType()
     */
    public String getType() {
        return DATA_TYPE_NAME;
    }
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.ProbingDataGroup#getValidTypeNames()
     */
    public String[] getValidTypeNames() {
        return DATA_TYPE_NAMES;
    }
    
    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.ProbingDataGroup#getValidTypeNamesList()
     */
    public List<String> getValidTypeNamesList() {
        // Builds a fresh fixed-size list view over the shared array on each call, rather than
        // returning DATA_TYPE_LIST.
        return Arrays.asList(DATA_TYPE_NAMES);
    }
    
    /**
     * Returns the maxCardAbsenceCount.
     * @return The maxCardAbsenceCount to get.
     */
    public Integer getMaxCardAbsenceCount() {
        return maxCardAbsenceCount;
    }

    /**
     * Sets the maxCardAbsenceCount.
     * @param maxCardAbsenceCount The maxCardAbsenceCount to set.
     */
    public void setMaxCardAbsenceCount(Integer maxCardAbsenceCount) {
        this.maxCardAbsenceCount = maxCardAbsenceCount;
    }
    
    /**
     * @param indent the indent to prepend to the result
     * @return a string representation of this
     */
    public String toString(String indent) {
        // Passes indent plus four spaces to the Device rendering, so the inherited content nests
        // one level under the class-name header. The closing brace is followed by // and the class
        // name.
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String tab = indent + "    ";
        
        result.append(indent);
        result.append(Card.class.getName());
        result.append(" { ");
        result.append(newLine);
        result.append(super.toString(tab));
        result.append(newLine);
        result.append("} //");
        result.append(Card.class.getName());
        return result.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.Equipment)
     */
    public void visit(Equipment v) { 
        // Double dispatch: the equipment passed in receives this card through addCard.
        v.addCard(this);
    }
}
