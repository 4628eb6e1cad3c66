/*
 * Models a card type identified by a string id plus an optional hardware type and card id, each -1
 * when undefined. XML reading parses the two numeric attributes when present, then hands the
 * element to the model format for the shared fields. Equality and hashing use the id parsed as an
 * integer together with both numbers, while ordering compares the ids as strings. visit adds the
 * type to a Cardware container.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class CardType extends AbstractModel implements Model,Comparable<CardType>, XMLSerializable {
    /** factory for serializing card types */
    protected final static XMLFormat<CardType> CARD_TYPE_XML_FORMAT = new XMLFormat<CardType>(CardType.class) {

        public void read(javolution.xml.XMLFormat.InputElement xml, CardType type) throws XMLStreamException {
            // Absent or empty attributes keep the -1 defaults. The model format runs after both
            // numbers are read.
            type.setCardHwType(xml.getAttribute("cardHwType", (String)null));
            type.setCardId(xml.getAttribute("cardId",(String)null));
            AbstractModel.MODEL_XML_FORMAT.read(xml, type);
        }
        public void write(CardType type, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
        }
    };
    /**
     * The value -1 marks an unset number and makes toString omit the matching field.
     */
    public static final int UNDEFINED_CARD_ID = -1;
    public static final int UNDEFINED_CARD_HW_TYPE = -1;
    
    private int cardHwType = UNDEFINED_CARD_HW_TYPE;
    private int cardId = UNDEFINED_CARD_ID;
    
    public CardType() {
        super();
        // This placeholder id stays until the model format assigns one. getNumericalId throws
        // NumberFormatException while it stands, so equals and hashCode need a numeric id first.
        setId("?");
    }
    
    public int getNumericalId() {
        // Parses with Integer.parseInt, so "07" gives 7 and a non-numeric id throws
        // NumberFormatException.
        return Integer.parseInt(getId());
    }
    
    /**
     * @param cardHwType the cardHwType to set
     */
    private void setCardHwType(String cardHwType) {
        // Null or empty text keeps the current value. Non-numeric text throws
        // NumberFormatException.
        if(!StringUtils.isEmpty(cardHwType)) {
            this.cardHwType = Integer.parseInt(cardHwType);
        }
        
    }

    /**
     * @return the cardHwType
     */
    public int getCardHwType() {
        return cardHwType;
    }

    /**
     * @param cardId the cardId to set
     */
    private void setCardId(String cardId) {
        if(!StringUtils.isEmpty(cardId)) {
            this.cardId = Integer.parseInt(cardId);
        }
    }

    /**
     * @return the cardId
     */
    public int getCardId() {
        return cardId;
    }
   
    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(CardType other) {
        // Compares ids in lexicographic string order, so id "10" sorts before "9".
        return getId().compareTo(other.getId());
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Requires an exact class match rather than instanceof, so a subclass never equals a plain
        // CardType.
        if (obj == null || !obj.getClass().equals(this.getClass())) {
            return false;
        }
        
        CardType argCardType = (CardType)obj;
        
        return getNumericalId() == argCardType.getNumericalId() && 
            getCardHwType() == argCardType.getCardHwType() &&
            getCardId() == argCardType.getCardId();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Starts at 25 and folds in the same three values that equals compares, so equal types
        // hash alike. For example, id 2, hardware type -1 and card id 5 give ((25*31+2)*31-1)*31+5
        // = 746671.
        final int prime = 31;
        int result = 25;
        
        result = prime * result + getNumericalId();
        result = prime * result + getCardHwType();
        result = prime * result + getCardId();
        
        return result;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return toString("    ");
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#toString(java.lang.String)
     */
    public String toString(String indent) {
        StringBuilder builder = new StringBuilder();
        
        builder.append(indent).append("id=").append(getId());
        // Undefined numbers are skipped, so a type with only id 3 prints "    id=3" through
        // toString().
        if(cardHwType != UNDEFINED_CARD_HW_TYPE) {
            builder.append(" cardHwType=").append(getCardHwType());
        }
        if(cardId != UNDEFINED_CARD_ID) {
            builder.append(" cardId=").append(getCardId());
        }
        
        return builder.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.Model#visit(com.briberia.monako.sam.Cardware)
     */
    public void visit(Cardware v) {
        // Double dispatch: the Cardware passed in receives this type through addCardType.
        v.addCardType(this);
    }

}
