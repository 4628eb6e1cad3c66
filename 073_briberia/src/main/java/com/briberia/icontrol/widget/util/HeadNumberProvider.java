package com.briberia.icontrol.widget.util;

/**
 * This interface is to be implemented by a Component who provide a head number.
 * 
 * Generaly this is the top container.
 */
public interface HeadNumberProvider {

    /**
     * Returns this providers associated head number.
     * 
     * @return this providers associated head number.
     */
    int getHeadNumber();

    /**
     * Read by DisplayProperties.getHeadId for the nearest provider among a component's ancestors.
     */
    int getHeadId();

    /**
     * Read by DisplayProperties.getSlotNumber the same way.
     */
    int getSlotNumber();

}
