package com.briberia.monako.sam;

import com.briberia.monako.sam.snapshot.Snap;
import com.briberia.monako.sam.snapshot.SnapCard;
import com.briberia.monako.sam.snapshot.SnapEquipment;
import com.briberia.monako.sam.snapshot.SnapFrame;
import com.briberia.monako.sam.snapshot.SnapOption;
import com.briberia.monako.sam.snapshot.SnapProperty;
import com.briberia.monako.sam.snapshot.SnapSlot;
import com.briberia.monako.sam.snapshot.SnapStatus;
import com.briberia.monako.sam.snapshot.SnapType;

/**
 * A singleton class for the creation of {@link Snap} elements.
 */
public final class SnapFactory {
 
    /** Singleton instance of the factory. */
    private static SnapFactory instance;
    
        
    /**
     * Private constructor of this singleton.
     */
    private SnapFactory() {
        
    }
    
    /**
     * Returns the singleton instance of this factory.
     * 
     * @return The single instance of this class.
     */
    public static SnapFactory getInstance() {
        // The instance is created on the first call and reused afterwards.
        if (instance == null) {
            instance = new SnapFactory();
        }
        return instance;
    }
    
    /**
     * Parses an XML string and returns the corresponding snap.
     * 
     * @param theXmlString A compatible XML string.
     * @return The corresponding snap element.
     */
    public Snap parse(final String theXmlString) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    
    /**
     * Creates and returns a new snap element with specified arguments.
     * 
     * 
     * @param uri The URI of the snapshot node.
     * @param aFriendlyName The friendly name of the snapshot node.
     * @param aDescription The description of the node.
     * @param aType The type of the snapshot node.
     * @return The corresponding snapshot node.
     */
    public <T extends Snap> T newSnapElement(final String uri, final String aFriendlyName, final String aDescription, 
            final SnapType<T> aType) {
        
        // SnapType constants are compared by identity. Any other value, null included, reaches the
        // IllegalArgumentException below.
        Snap result;
        if (aType == SnapType.EQUIPMENT) {
            result = new SnapEquipment(uri, aFriendlyName, aDescription);
        } else if (aType == SnapType.FRAME) {
            result = new SnapFrame(uri, aFriendlyName, aDescription);
        } else if (aType == SnapType.CARD) {
            result = new SnapCard(uri, aFriendlyName, aDescription);
        } else if (aType == SnapType.SLOT) {
            result = new SnapSlot(uri, aFriendlyName, aDescription);
        } else if (aType == SnapType.PROPERTY) {
            result = new SnapProperty(uri, aFriendlyName, aDescription);
        } else if (aType == SnapType.OPTION) {
            result = new SnapOption(uri, aFriendlyName, aDescription);
        } else if (aType == SnapType.STATUS) {
            result = new SnapStatus(uri, aFriendlyName, aDescription);
        } else {
            throw new IllegalArgumentException("The snap factory does not sdupport creration of element with " +
                    "type=" + aType);
        }
        // Class.cast checks at run time what the unchecked (T) cast cannot. A SnapType whose class
        // does not match the element created for it fails here with ClassCastException.
        return aType.getType().cast(result);
    }
}
